/*
 * Holds the text of the power alert as a JAXB binding with a single text value and no attributes
 * or child elements. Field access means JAXB reads and writes the value field directly, not
 * through the getter and setter.
 */
package com.drarelia.coastal.hcat_ep.response.getSD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * <p>Java class for ALERT complex type: the optional power alert inside the Power element of the
 * GetSD reply, kept as the text the instrument sends.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ALERT">
 *   &lt;simpleContent>
 *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>string">
 *     &lt;/extension>
 *   &lt;/simpleContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ALERT", propOrder = {
    "value"
})
public class ALERT {

    // The element's text content; an empty <ALERT/> gives an empty string, an absent element
    // leaves Power.alert null.
    @XmlValue
    protected String value;

    /**
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getValue() {
        // Returns whatever was unmarshalled or set, with no trimming; null until either happens.
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setValue(String value) {
        // Any string is accepted, including null; no check is made.
        this.value = value;
    }

}
