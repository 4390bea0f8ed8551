package com.drarelia.coastal.hcat_ep.response.getSD;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for EventSummary complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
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
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EventSummary")
public class EventSummary {

    /**
     * BigInteger means large counts cannot overflow. nonNegativeInteger only annotates the schema:
     * the setter accepts negatives and null, and without validation a missing numEvents attribute
     * leaves null despite required = true.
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
    public BigInteger getNumEvents() {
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
    public void setNumEvents(BigInteger value) {
        this.numEvents = value;
    }

}
