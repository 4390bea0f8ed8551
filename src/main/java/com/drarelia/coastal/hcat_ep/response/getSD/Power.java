package com.drarelia.coastal.hcat_ep.response.getSD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Power complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Power">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="vMain" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="vLith" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="ALERT" type="{}ALERT" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Power", propOrder = {
    "vMain",
    "vLith",
    "alert"
})
public class Power {

    // With no @XmlElement, the element names come from the field names vMain and vLith, so
    // renaming a field changes the XML. As primitive doubles, a missing element leaves 0.0, which
    // reads the same as a real zero reading.
    protected double vMain;
    protected double vLith;
    // Optional element, so this is null whenever no ALERT element is present.
    @XmlElement(name = "ALERT")
    protected ALERT alert;

    /**
     * Gets the value of the vMain property.
     * 
     */
    public double getVMain() {
        return vMain;
    }

    /**
     * Sets the value of the vMain property.
     * 
     */
    public void setVMain(double value) {
        this.vMain = value;
    }

    /**
     * Gets the value of the vLith property.
     * 
     */
    public double getVLith() {
        return vLith;
    }

    /**
     * Sets the value of the vLith property.
     * 
     */
    public void setVLith(double value) {
        this.vLith = value;
    }

    /**
     * Gets the value of the alert property.
     * 
     * @return
     *     possible object is
     *     {@link ALERT }
     *     
     */
    public ALERT getALERT() {
        return alert;
    }

    /**
     * Sets the value of the alert property.
     * 
     * @param value
     *     allowed object is
     *     {@link ALERT }
     *     
     */
    public void setALERT(ALERT value) {
        this.alert = value;
    }

}
