package com.drarelia.coastal.sbe37.response.getEC;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Event complex type.
 *
 * <pre>
 * &lt;complexType name="Event">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="type" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="count" use="required" type="{http://www.w3.org/2001/XMLSchema}nonNegativeInteger" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Event")
public class Event
{

	/**
	 * Fields are bound directly through field access, so unmarshalling never calls the setters.
	 * required only marks the schema; without schema validation, a missing attribute leaves this
	 * null.
	 */
	@XmlAttribute(name = "type", required = true)
	protected String type;
	/**
	 * BigInteger holds a count of any size. Nothing here rejects a negative value, despite the
	 * schema's nonNegativeInteger.
	 */
	@XmlAttribute(name = "count", required = true)
	@XmlSchemaType(name = "nonNegativeInteger")
	protected BigInteger count;

	/**
	 * Gets the value of the type property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 *
	 */
	public String getType()
	{
		return type;
	}

	/**
	 * Sets the value of the type property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *
	 */
	public void setType(String value)
	{
		this.type = value;
	}

	/**
	 * Gets the value of the count property.
	 *
	 * @return
	 *     possible object is
	 *     {@link BigInteger }
	 *
	 */
	public BigInteger getCount()
	{
		return count;
	}

	/**
	 * Sets the value of the count property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link BigInteger }
	 *
	 */
	public void setCount(BigInteger value)
	{
		this.count = value;
	}

}
