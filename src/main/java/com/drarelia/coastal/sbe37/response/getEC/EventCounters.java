package com.drarelia.coastal.sbe37.response.getEC;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for EventCounters complex type.
 *
 * <pre>
 * &lt;complexType name="EventCounters">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="EventSummary" type="{}EventSummary"/>
 *         &lt;element name="Event" type="{}Event" minOccurs="0" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="DeviceType" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="SerialNumber" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EventCounters", propOrder = {
    "eventSummary",
    "eventList"
})
public class EventCounters
{

	// propOrder writes EventSummary ahead of the Event elements when marshalling. The names listed
	// there must match these field names, or the JAXB context fails to build.
	@XmlElement(name = "EventSummary", required = true)
	protected EventSummary eventSummary;
	// There is no setter; unmarshalling adds to this field directly. It stays null when no Event
	// element is present, until getEventList is called.
	@XmlElement(name = "Event")
	protected List<Event> eventList;
	// Optional attribute; it is null when absent and omitted on output when null.
	@XmlAttribute(name = "DeviceType")
	protected String deviceType;
	@XmlAttribute(name = "SerialNumber")
	protected String serialNumber;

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
	 * Gets the value of the eventList property.
	 *
	 * &lt;p&gt;
	 * This accessor method returns a managed object -- do not try to set one.
	 * you make the changes in this managed list.
	 * </p>
	 *
	 * <pre>
	 * getEventList().add(newEvent);
	 * </pre>
	 *
	 *
	 * &lt;p&gt;
	 * Objects of the following type(s) are allowed in the list
	 * {@link Event }
	 *
	 *
	 */
	public List<Event> getEventList()
	{
		// Lazy creation means callers never see null. The returned list is live, so adding or
		// removing entries changes what gets marshalled, and an empty list writes no Event
		// elements.
		if(eventList == null)
		{
			eventList = new ArrayList<Event>();
		}
		return this.eventList;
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
