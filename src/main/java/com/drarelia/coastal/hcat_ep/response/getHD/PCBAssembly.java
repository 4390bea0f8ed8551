package com.drarelia.coastal.hcat_ep.response.getHD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PCBAssembly complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="PCBAssembly">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="PCBSerialNum" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="AssemblyNum" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PCBAssembly")
public class PCBAssembly {

    /**
     * This is an attribute-only type, so the element has no content and needs no propOrder. Both
     * attributes are optional and null when absent.
     */
    @XmlAttribute(name = "PCBSerialNum")
    protected String pcbSerialNum;
    @XmlAttribute(name = "AssemblyNum")
    protected String assemblyNum;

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

    /**
     * Gets the value of the assemblyNum property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAssemblyNum() {
        return assemblyNum;
    }

    /**
     * Sets the value of the assemblyNum property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAssemblyNum(String value) {
        this.assemblyNum = value;
    }

}
