package com.drarelia.coastal.sbe37.response.getEC;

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
	 * Required by the schema, yet null if the attribute is missing and no schema validation is
	 * done. A same-named class in getSD maps the same XML type but is a distinct Java type.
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
