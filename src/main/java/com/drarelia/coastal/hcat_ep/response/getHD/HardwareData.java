package com.drarelia.coastal.hcat_ep.response.getHD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for HardwareData complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="HardwareData">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Manufacturer" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="FirmwareVersion" type="{}FirmwareVersion"/>
 *         &lt;element name="FirmwareDate" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="CommandSetVersion" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="PCBAssembly" type="{}PCBAssembly" maxOccurs="unbounded"/>
 *         &lt;element name="MfgDate" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="FirmwareLoader" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="InternalSensors" type="{}InternalSensors"/>
 *         &lt;element name="ExternalSensors" type="{}ExternalSensors"/>
 *       &lt;/sequence>
 *       &lt;attribute name="DeviceType" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="SerialNumber" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HardwareData", propOrder = {
    "manufacturer",
    "firmwareVersion",
    "firmwareDate",
    "commandSetVersion",
    "pcbAssemblyList",
    "mfgDate",
    "firmwareLoader",
    "internalSensors",
    "externalSensors"
})
public class HardwareData {

    // propOrder names Java fields, not XML names, and fixes the element order on marshal. Renaming
    // any field here means editing propOrder to match. The required flags are not checked unless a
    // schema is set on the unmarshaller, so any of these fields can be null after reading.
    @XmlElement(name = "Manufacturer", required = true)
    protected String manufacturer;
    // One object carries both the version text and its build attribute. It is null when the
    // FirmwareVersion element is absent.
    @XmlElement(name = "FirmwareVersion", required = true)
    protected FirmwareVersion firmwareVersion;
    @XmlElement(name = "FirmwareDate", required = true)
    protected String firmwareDate;
    @XmlElement(name = "CommandSetVersion", required = true)
    protected String commandSetVersion;
    // Repeated PCBAssembly elements map straight into this list in document order, with no wrapper
    // element. The XML name is PCBAssembly even though the field name ends in List.
    @XmlElement(name = "PCBAssembly", required = true)
    protected List<PCBAssembly> pcbAssemblyList;
    // MfgDate and FirmwareDate are kept as plain strings. No date parsing or format check happens
    // here.
    @XmlElement(name = "MfgDate", required = true)
    protected String mfgDate;
    @XmlElement(name = "FirmwareLoader", required = true)
    protected String firmwareLoader;
    // InternalSensors and ExternalSensors are wrapper objects that can be null when absent. Once a
    // wrapper exists, its getSensor list is never null.
    @XmlElement(name = "InternalSensors", required = true)
    protected InternalSensors internalSensors;
    @XmlElement(name = "ExternalSensors", required = true)
    protected ExternalSensors externalSensors;
    // DeviceType and SerialNumber are optional attributes, not elements. They are null when absent
    // and are not part of propOrder.
    @XmlAttribute(name = "DeviceType")
    protected String deviceType;
    @XmlAttribute(name = "SerialNumber")
    protected String serialNumber;

    /**
     * Gets the value of the manufacturer property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getManufacturer() {
        return manufacturer;
    }

    /**
     * Sets the value of the manufacturer property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setManufacturer(String value) {
        this.manufacturer = value;
    }

    /**
     * Gets the value of the firmwareVersion property.
     * 
     * @return
     *     possible object is
     *     {@link FirmwareVersion }
     *     
     */
    public FirmwareVersion getFirmwareVersion() {
        return firmwareVersion;
    }

    /**
     * Sets the value of the firmwareVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link FirmwareVersion }
     *     
     */
    public void setFirmwareVersion(FirmwareVersion value) {
        this.firmwareVersion = value;
    }

    /**
     * Gets the value of the firmwareDate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFirmwareDate() {
        return firmwareDate;
    }

    /**
     * Sets the value of the firmwareDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFirmwareDate(String value) {
        this.firmwareDate = value;
    }

    /**
     * Gets the value of the commandSetVersion property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCommandSetVersion() {
        return commandSetVersion;
    }

    /**
     * Sets the value of the commandSetVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCommandSetVersion(String value) {
        this.commandSetVersion = value;
    }

    /**
     * Gets the value of the pcbAssemblyList property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the pcbAssemblyList property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPCBAssemblyList().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PCBAssembly }
     * 
     * 
     */
    public List<PCBAssembly> getPCBAssemblyList() {
        // Lazy creation means callers never see null. The list is live, which is why there is no
        // setter: to replace the contents, clear the list and add to it.
        if (pcbAssemblyList == null) {
            pcbAssemblyList = new ArrayList<PCBAssembly>();
        }
        return this.pcbAssemblyList;
    }

    /**
     * Gets the value of the mfgDate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMfgDate() {
        return mfgDate;
    }

    /**
     * Sets the value of the mfgDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMfgDate(String value) {
        this.mfgDate = value;
    }

    /**
     * Gets the value of the firmwareLoader property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFirmwareLoader() {
        return firmwareLoader;
    }

    /**
     * Sets the value of the firmwareLoader property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFirmwareLoader(String value) {
        this.firmwareLoader = value;
    }

    /**
     * Gets the value of the internalSensors property.
     * 
     * @return
     *     possible object is
     *     {@link InternalSensors }
     *     
     */
    public InternalSensors getInternalSensors() {
        return internalSensors;
    }

    /**
     * Sets the value of the internalSensors property.
     * 
     * @param value
     *     allowed object is
     *     {@link InternalSensors }
     *     
     */
    public void setInternalSensors(InternalSensors value) {
        this.internalSensors = value;
    }

    /**
     * Gets the value of the externalSensors property.
     * 
     * @return
     *     possible object is
     *     {@link ExternalSensors }
     *     
     */
    public ExternalSensors getExternalSensors() {
        return externalSensors;
    }

    /**
     * Sets the value of the externalSensors property.
     * 
     * @param value
     *     allowed object is
     *     {@link ExternalSensors }
     *     
     */
    public void setExternalSensors(ExternalSensors value) {
        this.externalSensors = value;
    }

    /**
     * Gets the value of the deviceType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDeviceType() {
        return deviceType;
    }

    /**
     * Sets the value of the deviceType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDeviceType(String value) {
        this.deviceType = value;
    }

    /**
     * Gets the value of the serialNumber property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * Sets the value of the serialNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSerialNumber(String value) {
        this.serialNumber = value;
    }

}
