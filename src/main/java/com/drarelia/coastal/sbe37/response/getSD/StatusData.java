package com.drarelia.coastal.sbe37.response.getSD;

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
 * <pre>
 * &lt;complexType name="StatusData">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="DateTime" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
 *         &lt;element name="EventSummary" type="{}EventSummary"/>
 *         &lt;element name="Power" type="{}Power"/>
 *         &lt;element name="MemorySummary" type="{}MemorySummary"/>
 *         &lt;element name="AutonomousSampling" type="{}AutonomousSamplingEnum"/>
 *       &lt;/sequence>
 *       &lt;attribute name="DeviceType" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="SerialNumber" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StatusData", propOrder = {
    "dateTime",
    "eventSummary",
    "power",
    "memorySummary",
    "autonomousSampling"
})
public class StatusData
{

	// The five elements are written in propOrder order. XMLGregorianCalendar keeps the time zone
	// as written, or none if the text has no offset; in that case toGregorianCalendar() falls back
	// on the default time zone.
	@XmlElement(name = "DateTime", required = true)
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar dateTime;
	// This EventSummary is the getSD class, not the getEC one with the same XML type.
	@XmlElement(name = "EventSummary", required = true)
	protected EventSummary eventSummary;
	@XmlElement(name = "Power", required = true)
	protected Power power;
	@XmlElement(name = "MemorySummary", required = true)
	protected MemorySummary memorySummary;
	// Held as a String rather than AutonomousSamplingEnum, so text outside the enumeration still
	// unmarshals. AutonomousSamplingEnum.fromValue converts it and throws IllegalArgumentException
	// for unlisted text.
	@XmlElement(name = "AutonomousSampling", required = true)
	protected String autonomousSampling;
	// Optional attributes; each is null when absent and omitted on output when null.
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
	public XMLGregorianCalendar getDateTime()
	{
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
	public void setDateTime(XMLGregorianCalendar value)
	{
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
	public EventSummary getEventSummary()
	{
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
	public void setEventSummary(EventSummary value)
	{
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
	public Power getPower()
	{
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
	public void setPower(Power value)
	{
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
	public MemorySummary getMemorySummary()
	{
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
	public void setMemorySummary(MemorySummary value)
	{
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
	public String getAutonomousSampling()
	{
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
	public void setAutonomousSampling(String value)
	{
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
