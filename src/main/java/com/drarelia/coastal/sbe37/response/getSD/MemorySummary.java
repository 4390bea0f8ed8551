package com.drarelia.coastal.sbe37.response.getSD;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MemorySummary complex type.
 *
 * <pre>
 * &lt;complexType name="MemorySummary">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Bytes" type="{http://www.w3.org/2001/XMLSchema}nonNegativeInteger"/>
 *         &lt;element name="Samples" type="{http://www.w3.org/2001/XMLSchema}nonNegativeInteger"/>
 *         &lt;element name="SamplesFree" type="{http://www.w3.org/2001/XMLSchema}nonNegativeInteger"/>
 *         &lt;element name="SampleLength" type="{http://www.w3.org/2001/XMLSchema}nonNegativeInteger"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MemorySummary", propOrder = {
    "bytes",
    "samples",
    "samplesFree",
    "sampleLength"
})
public class MemorySummary
{

	// The four counts are required and are marshalled in the order Bytes, Samples, SamplesFree,
	// SampleLength, as listed in propOrder. BigInteger imposes no upper bound, and the setters do
	// not reject negative values.
	@XmlElement(name = "Bytes", required = true)
	@XmlSchemaType(name = "nonNegativeInteger")
	protected BigInteger bytes;
	// A missing element leaves its field null rather than zero, so check for null before doing
	// arithmetic.
	@XmlElement(name = "Samples", required = true)
	@XmlSchemaType(name = "nonNegativeInteger")
	protected BigInteger samples;
	@XmlElement(name = "SamplesFree", required = true)
	@XmlSchemaType(name = "nonNegativeInteger")
	protected BigInteger samplesFree;
	// Nothing here ties SampleLength to Bytes or Samples; any relation between the counts is left
	// to callers.
	@XmlElement(name = "SampleLength", required = true)
	@XmlSchemaType(name = "nonNegativeInteger")
	protected BigInteger sampleLength;

	/**
	 * Gets the value of the bytes property.
	 *
	 * @return
	 *     possible object is
	 *     {@link BigInteger }
	 *
	 */
	public BigInteger getBytes()
	{
		return bytes;
	}

	/**
	 * Sets the value of the bytes property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link BigInteger }
	 *
	 */
	public void setBytes(BigInteger value)
	{
		this.bytes = value;
	}

	/**
	 * Gets the value of the samples property.
	 *
	 * @return
	 *     possible object is
	 *     {@link BigInteger }
	 *
	 */
	public BigInteger getSamples()
	{
		return samples;
	}

	/**
	 * Sets the value of the samples property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link BigInteger }
	 *
	 */
	public void setSamples(BigInteger value)
	{
		this.samples = value;
	}

	/**
	 * Gets the value of the samplesFree property.
	 *
	 * @return
	 *     possible object is
	 *     {@link BigInteger }
	 *
	 */
	public BigInteger getSamplesFree()
	{
		return samplesFree;
	}

	/**
	 * Sets the value of the samplesFree property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link BigInteger }
	 *
	 */
	public void setSamplesFree(BigInteger value)
	{
		this.samplesFree = value;
	}

	/**
	 * Gets the value of the sampleLength property.
	 *
	 * @return
	 *     possible object is
	 *     {@link BigInteger }
	 *
	 */
	public BigInteger getSampleLength()
	{
		return sampleLength;
	}

	/**
	 * Sets the value of the sampleLength property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link BigInteger }
	 *
	 */
	public void setSampleLength(BigInteger value)
	{
		this.sampleLength = value;
	}

}
