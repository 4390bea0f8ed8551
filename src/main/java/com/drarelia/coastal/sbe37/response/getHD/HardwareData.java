package com.drarelia.coastal.sbe37.response.getHD;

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
 * <pre>
 * &lt;complexType name="HardwareData">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Manufacturer" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="FirmwareVersion" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="FirmwareDate" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="CommandSetVersion" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="PCBAssembly" type="{}PCBAssembly" maxOccurs="unbounded"/>
 *         &lt;element name="MfgDate" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="FirmwareLoader" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="InternalSensors" type="{}InternalSensors"/>
 *       &lt;/sequence>
 *       &lt;attribute name="DeviceType" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="SerialNumber" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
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
    "internalSensors"
})
public class HardwareData
{

	// All eight child elements are required and are written in propOrder sequence. Renaming a
	// field without updating propOrder breaks JAXB context creation. A missing element still
	// unmarshals to null unless a schema is set on the unmarshaller.
	@XmlElement(name = "Manufacturer", required = true)
	protected String manufacturer;
	@XmlElement(name = "FirmwareVersion", required = true)
	protected String firmwareVersion;
	// FirmwareDate and MfgDate are kept as plain strings, with no parsing or format check. Callers
	// must interpret the device's text themselves.
	@XmlElement(name = "FirmwareDate", required = true)
	protected String firmwareDate;
	@XmlElement(name = "CommandSetVersion", required = true)
	protected String commandSetVersion;
	// The schema requires at least one PCBAssembly, since minOccurs defaults to 1, but an empty or
	// null list is not rejected here. On output the list sits between CommandSetVersion and
	// MfgDate, so its position in propOrder matters.
	@XmlElement(name = "PCBAssembly", required = true)
	protected List<PCBAssembly> pcbAssemblyList;
	@XmlElement(name = "MfgDate", required = true)
	protected String mfgDate;
	@XmlElement(name = "FirmwareLoader", required = true)
	protected String firmwareLoader;
	// Holds the sensor list; it is null if the element is absent.
	@XmlElement(name = "InternalSensors", required = true)
	protected InternalSensors internalSensors;
	// DeviceType and SerialNumber are optional attributes with the same form as on the getEC and
	// getSD roots. Each stays null when absent and is left out on output.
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
	public String getManufacturer()
	{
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
	public void setManufacturer(String value)
	{
		this.manufacturer = value;
	}

	/**
	 * Gets the value of the firmwareVersion property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 *
	 */
	public String getFirmwareVersion()
	{
		return firmwareVersion;
	}

	/**
	 * Sets the value of the firmwareVersion property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *
	 */
	public void setFirmwareVersion(String value)
	{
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
	public String getFirmwareDate()
	{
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
	public void setFirmwareDate(String value)
	{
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
	public String getCommandSetVersion()
	{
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
	public void setCommandSetVersion(String value)
	{
		this.commandSetVersion = value;
	}

	/**
	 * Gets the value of the pcbAssemblyList property.
	 *
	 * &lt;p&gt;
	 * This accessor method returns a managed object -- do not try to set one.
	 * you make the changes in this managed list.
	 * </p>
	 *
	 * <pre>
	 * getPCBAssemblyList().add(newPCBAssembly);
	 * </pre>
	 *
	 *
	 * &lt;p&gt;
	 * Objects of the following type(s) are allowed in the list
	 * {@link PCBAssembly }
	 *
	 *
	 */
	public List<PCBAssembly> getPCBAssemblyList()
	{
		// Only this lazy creation supplies a list, and there is no setter. To replace the
		// contents, clear and refill this live list.
		if(pcbAssemblyList == null)
		{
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
	public String getMfgDate()
	{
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
	public void setMfgDate(String value)
	{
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
	public String getFirmwareLoader()
	{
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
	public void setFirmwareLoader(String value)
	{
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
	public InternalSensors getInternalSensors()
	{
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
	public void setInternalSensors(InternalSensors value)
	{
		this.internalSensors = value;
	}

	/**
	 * Gets the value of the deviceType property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 *
	 */
	public String getDeviceType()
	{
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
	public void setDeviceType(String value)
	{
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
	public String getSerialNumber()
	{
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
	public void setSerialNumber(String value)
	{
		this.serialNumber = value;
	}

}
