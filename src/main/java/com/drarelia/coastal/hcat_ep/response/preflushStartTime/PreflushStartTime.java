/*
 * Binds the preflush start time reply for JAXB as an element that holds only attributes. Its
 * single string attribute is copied into value and handed out unchanged, and date parsing is left
 * to the caller.
 */
package com.drarelia.coastal.hcat_ep.response.preflushStartTime;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PreflushStartTime complex type: the reply to the PreflushStartTime query.
 * ResponseParserHcatEp cuts the reply from "&lt;PreflushStartTime" to the first "/&gt;", so the
 * element is an empty one whose value attribute holds the start time as "dd MMM yyyy HH:mm:ss"
 * (UTC), for example &lt;PreflushStartTime value='01 Jan 2000 00:00:00'/&gt; when preflush is
 * off.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="PreflushStartTime">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="value" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PreflushStartTime")
public class PreflushStartTime {

    // Parsed as a date by ConfigurationHcatEp. Null when the attribute is missing; a leading blank
    // would make the date unreadable.
    @XmlAttribute(name = "value", required = true)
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
        // Returns the raw attribute text, for example "01 Jan 2000 00:00:00". Turning it into a
        // date is left to the caller, which must also handle null.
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
        // Stores the text as given with no date format check, so a bad value only shows up when
        // the caller parses it.
        this.value = value;
    }

}
