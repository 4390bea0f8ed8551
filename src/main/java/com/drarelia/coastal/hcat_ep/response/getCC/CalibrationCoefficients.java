package com.drarelia.coastal.hcat_ep.response.getCC;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CalibrationCoefficients complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CalibrationCoefficients">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Calibration" type="{}Calibration" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="DeviceType" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="SerialNumber" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CalibrationCoefficients", propOrder = {
    "calibration"
})
public class CalibrationCoefficients {

    // The schema expects at least one Calibration. Without a schema set on the unmarshaller, an
    // empty document still unmarshals and the list stays empty.
    @XmlElement(name = "Calibration", required = true)
    protected List<Calibration> calibration;
    // Both attributes are optional and are null when absent.
    @XmlAttribute(name = "DeviceType")
    protected String deviceType;
    @XmlAttribute(name = "SerialNumber")
    protected String serialNumber;

    /**
     * Gets the value of the calibration property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the calibration property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCalibration().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Calibration }
     * 
     * 
     */
    public List<Calibration> getCalibration() {
        // Created lazily so callers never receive null, even when the XML held no Calibration
        // elements.
        if (calibration == null) {
            calibration = new ArrayList<Calibration>();
        }
        return this.calibration;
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
