package com.drarelia.coastal.hcat_ep.response.getSD;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MemorySummary complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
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
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MemorySummary", propOrder = {
    "bytes",
    "samples",
    "samplesFree",
    "sampleLength"
})
public class MemorySummary {

    // BigInteger holds any count the device reports without overflow, so compare values with
    // equals or compareTo, not ==. nonNegativeInteger is not checked by the setters, which accept
    // negatives and null.
    @XmlElement(name = "Bytes", required = true)
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger bytes;
    // A missing element leaves the field null rather than zero, because required = true is not
    // enforced without schema validation.
    @XmlElement(name = "Samples", required = true)
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger samples;
    @XmlElement(name = "SamplesFree", required = true)
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger samplesFree;
    // Marshalling always writes Bytes, Samples, SamplesFree, SampleLength in that order, fixed by
    // propOrder. Renaming a field needs a matching propOrder edit.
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
    public BigInteger getBytes() {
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
    public void setBytes(BigInteger value) {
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
    public BigInteger getSamples() {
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
    public void setSamples(BigInteger value) {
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
    public BigInteger getSamplesFree() {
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
    public void setSamplesFree(BigInteger value) {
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
    public BigInteger getSampleLength() {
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
    public void setSampleLength(BigInteger value) {
        this.sampleLength = value;
    }

}
