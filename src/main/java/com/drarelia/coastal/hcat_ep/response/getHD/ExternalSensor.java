package com.drarelia.coastal.hcat_ep.response.getHD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ExternalSensor complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ExternalSensor">
 *   &lt;complexContent>
 *     &lt;extension base="{}InternalSensor">
 *       &lt;sequence>
 *         &lt;element name="MfgDate" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="PCBAssembly" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="PCBSerialNum" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExternalSensor", propOrder = {
    "mfgDate",
    "pcbAssembly",
    "pcbSerialNum"
})
public class ExternalSensor
    extends InternalSensor
{

    // JAXB writes the base-class elements type and SerialNumber before these three, because
    // superclass content comes first. propOrder here lists only this class's own fields, by Java
    // field name.
    @XmlElement(name = "MfgDate")
    protected String mfgDate;
    // All three elements are optional in the schema, so each field stays null when its element is
    // absent, and every getter here can return null.
    @XmlElement(name = "PCBAssembly")
    protected String pcbAssembly;
    // PCBSerialNum is also an attribute name on PCBAssembly. The two are mapped separately and
    // never share a value.
    @XmlElement(name = "PCBSerialNum")
    protected String pcbSerialNum;

    /**
     * Gets the value of the mfgDate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMfgDate() {
        return mfgDate;
    }

    /**
     * Sets the value of the mfgDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMfgDate(String value) {
        this.mfgDate = value;
    }

    /**
     * Gets the value of the pcbAssembly property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPCBAssembly() {
        return pcbAssembly;
    }

    /**
     * Sets the value of the pcbAssembly property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPCBAssembly(String value) {
        this.pcbAssembly = value;
    }

    /**
     * Gets the value of the pcbSerialNum property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPCBSerialNum() {
        return pcbSerialNum;
    }

    /**
     * Sets the value of the pcbSerialNum property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPCBSerialNum(String value) {
        this.pcbSerialNum = value;
    }

}
