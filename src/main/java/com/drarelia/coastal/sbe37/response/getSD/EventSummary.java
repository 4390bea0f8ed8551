package com.drarelia.coastal.sbe37.response.getSD;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for EventSummary complex type.
 *
 * <pre>
 * &lt;complexType name="EventSummary">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="numEvents" use="required" type="{http://www.w3.org/2001/XMLSchema}nonNegativeInteger" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EventSummary")
public class EventSummary
{

	/**
	 * This is the same XML type as the getEC EventSummary but a separate Java class; the two are
	 * not interchangeable. The field is null if the attribute is absent and unmarshalling is not
	 * validated. The setter does not reject negative values.
	 */
	@XmlAttribute(name = "numEvents", required = true)
	@XmlSchemaType(name = "nonNegativeInteger")
	protected BigInteger numEvents;

	/**
	 * Gets the value of the numEvents property.
	 *
	 * @return
	 *     possible object is
	 *     {@link BigInteger }
	 *
	 */
	public BigInteger getNumEvents()
	{
		return numEvents;
	}

	/**
	 * Sets the value of the numEvents property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link BigInteger }
	 *
	 */
	public void setNumEvents(BigInteger value)
	{
		this.numEvents = value;
	}

}
