package com.drarelia.coastal.hcat_ep.response.getSD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for StatusData complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="StatusData">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="DateTime" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
 *         &lt;element name="EventSummary" type="{}EventSummary"/>
 *         &lt;element name="Power" type="{}Power"/>
 *         &lt;element name="MemorySummary" type="{}MemorySummary"/>
 *         &lt;element name="AutonomousSampling" type="{http://www.w3.org/2001/XMLSchema}string"/>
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
@XmlType(name = "StatusData", propOrder = {
    "dateTime",
    "eventSummary",
    "power",
    "memorySummary",
    "autonomousSampling"
})
public class StatusData {

    // propOrder fixes the element order on marshal and names Java fields, so renaming a field
    // needs a matching edit. XMLGregorianCalendar keeps the fields and offset exactly as written.
    // When the text has no offset, getTimezone() returns DatatypeConstants.FIELD_UNDEFINED, and
    // toGregorianCalendar then falls back to the JVM default zone.
    @XmlElement(name = "DateTime", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dateTime;
    // required = true is not checked without schema validation, so eventSummary, power and
    // memorySummary can each be null when their element is missing.
    @XmlElement(name = "EventSummary", required = true)
    protected EventSummary eventSummary;
    @XmlElement(name = "Power", required = true)
    protected Power power;
    @XmlElement(name = "MemorySummary", required = true)
    protected MemorySummary memorySummary;
    // This is kept as a String, so text outside AutonomousSamplingEnum does not fail
    // unmarshalling. Converting it with AutonomousSamplingEnum.fromValue throws
    // IllegalArgumentException for null or any text other than the five listed values.
    @XmlElement(name = "AutonomousSampling", required = true)
    protected String autonomousSampling;
    // DeviceType and SerialNumber are optional attributes, null when absent, and not part of
    // propOrder.
    @XmlAttribute(name = "DeviceType")
    protected String deviceType;
    @XmlAttribute(name = "SerialNumber")
    protected String serialNumber;

    /**
     * Gets the value of the dateTime property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDateTime() {
        return dateTime;
    }

    /**
     * Sets the value of the dateTime property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDateTime(XMLGregorianCalendar value) {
        this.dateTime = value;
    }

    /**
     * Gets the value of the eventSummary property.
     * 
     * @return
     *     possible object is
     *     {@link EventSummary }
     *     
     */
    public EventSummary getEventSummary() {
        return eventSummary;
    }

    /**
     * Sets the value of the eventSummary property.
     * 
     * @param value
     *     allowed object is
     *     {@link EventSummary }
     *     
     */
    public void setEventSummary(EventSummary value) {
        this.eventSummary = value;
    }

    /**
     * Gets the value of the power property.
     * 
     * @return
     *     possible object is
     *     {@link Power }
     *     
     */
    public Power getPower() {
        return power;
    }

    /**
     * Sets the value of the power property.
     * 
     * @param value
     *     allowed object is
     *     {@link Power }
     *     
     */
    public void setPower(Power value) {
        this.power = value;
    }

    /**
     * Gets the value of the memorySummary property.
     * 
     * @return
     *     possible object is
     *     {@link MemorySummary }
     *     
     */
    public MemorySummary getMemorySummary() {
        return memorySummary;
    }

    /**
     * Sets the value of the memorySummary property.
     * 
     * @param value
     *     allowed object is
     *     {@link MemorySummary }
     *     
     */
    public void setMemorySummary(MemorySummary value) {
        this.memorySummary = value;
    }

    /**
     * Gets the value of the autonomousSampling property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAutonomousSampling() {
        return autonomousSampling;
    }

    /**
     * Sets the value of the autonomousSampling property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAutonomousSampling(String value) {
        this.autonomousSampling = value;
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
