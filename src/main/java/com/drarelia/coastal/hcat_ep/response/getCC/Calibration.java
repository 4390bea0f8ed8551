package com.drarelia.coastal.hcat_ep.response.getCC;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Calibration complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Calibration">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="SerialNum" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="CalDate" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="A0" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="A1" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="A2" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="A3" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="G" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="H" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="I" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="J" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="PCOR" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="TCOR" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="WBOTC" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="Z" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="PA0" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="PA1" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="PA2" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="PTCA0" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="PTCA1" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="PTCA2" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="PTCB0" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="PTCB1" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="PTCB2" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="PTEMPA0" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="PTEMPA1" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="PTEMPA2" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="POFFSET" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="PRANGE" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="TAU20" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="OXA0" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="OXA1" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="OXA2" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="OXB0" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="OXB1" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="OXC0" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="OXC1" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="OXC2" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="OXTA0" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="OXTA1" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="OXTA2" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="OXTA3" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="OXE" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="SLOPE" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="OFFSET" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="F14" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="F13" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="F12" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="F11" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="F24" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="F23" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="F22" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="F21" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="F34" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="F33" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="F32" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="F31" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="FD1" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="FD2" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="FD3" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="N14" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="N13" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="N12" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="N11" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="N24" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="N23" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="N22" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="N21" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="N34" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="N33" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="N32" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="N31" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="ND1" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="ND2" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="ND3" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="format" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Calibration", propOrder = {
    "serialNum",
    "calDate",
    "a0",
    "a1",
    "a2",
    "a3",
    "g",
    "h",
    "i",
    "j",
    "pcor",
    "tcor",
    "wbotc",
    "z",
    "pa0",
    "pa1",
    "pa2",
    "ptca0",
    "ptca1",
    "ptca2",
    "ptcb0",
    "ptcb1",
    "ptcb2",
    "ptempa0",
    "ptempa1",
    "ptempa2",
    "poffset",
    "prange",
    "tau20",
    "oxa0",
    "oxa1",
    "oxa2",
    "oxb0",
    "oxb1",
    "oxc0",
    "oxc1",
    "oxc2",
    "oxta0",
    "oxta1",
    "oxta2",
    "oxta3",
    "oxe",
    "slope",
    "offset",
    "f14",
    "f13",
    "f12",
    "f11",
    "f24",
    "f23",
    "f22",
    "f21",
    "f34",
    "f33",
    "f32",
    "f31",
    "fd1",
    "fd2",
    "fd3",
    "n14",
    "n13",
    "n12",
    "n11",
    "n24",
    "n23",
    "n22",
    "n21",
    "n34",
    "n33",
    "n32",
    "n31",
    "nd1",
    "nd2",
    "nd3"
})
public class Calibration {

    // With field access, JAXB reads and writes these fields directly and never calls the getters
    // or setters below. Logic added to an accessor therefore does not run during unmarshalling or
    // marshalling. Every field name must appear, spelled the same, in propOrder, and every
    // propOrder entry needs a field. Otherwise creating the JAXBContext fails. SerialNum and
    // CalDate are the two required elements and are kept as plain text.
    @XmlElement(name = "SerialNum", required = true)
    protected String serialNum;
    @XmlElement(name = "CalDate", required = true)
    protected String calDate;
    // Every coefficient element is optional. An element absent from the XML leaves its field null,
    // which is distinct from 0.0, and a null field is left out entirely on output. Values follow
    // xs:double lexical rules, so INF, -INF and NaN are read as the matching Double values.
    @XmlElement(name = "A0")
    protected Double a0;
    @XmlElement(name = "A1")
    protected Double a1;
    @XmlElement(name = "A2")
    protected Double a2;
    @XmlElement(name = "A3")
    protected Double a3;
    // The @XmlElement name, not the field name, decides what is read and written. Here the two
    // differ only in case.
    @XmlElement(name = "G")
    protected Double g;
    @XmlElement(name = "H")
    protected Double h;
    @XmlElement(name = "I")
    protected Double i;
    @XmlElement(name = "J")
    protected Double j;
    // From here the getters use upper-case names such as getPCOR while the fields stay lower-case.
    // Only the annotation name matters to the XML, so renaming a getter does not change the
    // format.
    @XmlElement(name = "PCOR")
    protected Double pcor;
    @XmlElement(name = "TCOR")
    protected Double tcor;
    @XmlElement(name = "WBOTC")
    protected Double wbotc;
    @XmlElement(name = "Z")
    protected Double z;
    @XmlElement(name = "PA0")
    protected Double pa0;
    @XmlElement(name = "PA1")
    protected Double pa1;
    @XmlElement(name = "PA2")
    protected Double pa2;
    @XmlElement(name = "PTCA0")
    protected Double ptca0;
    @XmlElement(name = "PTCA1")
    protected Double ptca1;
    @XmlElement(name = "PTCA2")
    protected Double ptca2;
    @XmlElement(name = "PTCB0")
    protected Double ptcb0;
    @XmlElement(name = "PTCB1")
    protected Double ptcb1;
    @XmlElement(name = "PTCB2")
    protected Double ptcb2;
    @XmlElement(name = "PTEMPA0")
    protected Double ptempa0;
    @XmlElement(name = "PTEMPA1")
    protected Double ptempa1;
    @XmlElement(name = "PTEMPA2")
    protected Double ptempa2;
    @XmlElement(name = "POFFSET")
    protected Double poffset;
    @XmlElement(name = "PRANGE")
    protected Double prange;
    @XmlElement(name = "TAU20")
    protected Double tau20;
    @XmlElement(name = "OXA0")
    protected Double oxa0;
    @XmlElement(name = "OXA1")
    protected Double oxa1;
    @XmlElement(name = "OXA2")
    protected Double oxa2;
    @XmlElement(name = "OXB0")
    protected Double oxb0;
    @XmlElement(name = "OXB1")
    protected Double oxb1;
    @XmlElement(name = "OXC0")
    protected Double oxc0;
    @XmlElement(name = "OXC1")
    protected Double oxc1;
    @XmlElement(name = "OXC2")
    protected Double oxc2;
    @XmlElement(name = "OXTA0")
    protected Double oxta0;
    @XmlElement(name = "OXTA1")
    protected Double oxta1;
    @XmlElement(name = "OXTA2")
    protected Double oxta2;
    @XmlElement(name = "OXTA3")
    protected Double oxta3;
    @XmlElement(name = "OXE")
    protected Double oxe;
    @XmlElement(name = "SLOPE")
    protected Double slope;
    @XmlElement(name = "OFFSET")
    protected Double offset;
    // Within each block the F and N groups run in descending order (14, 13, 12, 11), as propOrder
    // follows the schema sequence. Elements are written in propOrder order, so reordering that
    // list changes the output.
    @XmlElement(name = "F14")
    protected Double f14;
    @XmlElement(name = "F13")
    protected Double f13;
    @XmlElement(name = "F12")
    protected Double f12;
    @XmlElement(name = "F11")
    protected Double f11;
    @XmlElement(name = "F24")
    protected Double f24;
    @XmlElement(name = "F23")
    protected Double f23;
    @XmlElement(name = "F22")
    protected Double f22;
    @XmlElement(name = "F21")
    protected Double f21;
    @XmlElement(name = "F34")
    protected Double f34;
    @XmlElement(name = "F33")
    protected Double f33;
    @XmlElement(name = "F32")
    protected Double f32;
    @XmlElement(name = "F31")
    protected Double f31;
    @XmlElement(name = "FD1")
    protected Double fd1;
    @XmlElement(name = "FD2")
    protected Double fd2;
    @XmlElement(name = "FD3")
    protected Double fd3;
    @XmlElement(name = "N14")
    protected Double n14;
    @XmlElement(name = "N13")
    protected Double n13;
    @XmlElement(name = "N12")
    protected Double n12;
    @XmlElement(name = "N11")
    protected Double n11;
    @XmlElement(name = "N24")
    protected Double n24;
    @XmlElement(name = "N23")
    protected Double n23;
    @XmlElement(name = "N22")
    protected Double n22;
    @XmlElement(name = "N21")
    protected Double n21;
    @XmlElement(name = "N34")
    protected Double n34;
    @XmlElement(name = "N33")
    protected Double n33;
    @XmlElement(name = "N32")
    protected Double n32;
    @XmlElement(name = "N31")
    protected Double n31;
    @XmlElement(name = "ND1")
    protected Double nd1;
    @XmlElement(name = "ND2")
    protected Double nd2;
    @XmlElement(name = "ND3")
    protected Double nd3;
    // format and id are attributes of the Calibration element, which is why propOrder, listing
    // only child elements, leaves them out.
    @XmlAttribute(name = "format", required = true)
    protected String format;
    @XmlAttribute(name = "id", required = true)
    protected String id;

    /**
     * Gets the value of the serialNum property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSerialNum() {
        // The schema marks this as required, but JAXB does not reject a missing element unless a
        // schema is set on the unmarshaller, so this can still return null.
        return serialNum;
    }

    /**
     * Sets the value of the serialNum property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSerialNum(String value) {
        this.serialNum = value;
    }

    /**
     * Gets the value of the calDate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCalDate() {
        // This is the raw text from the XML; no date format is checked.
        return calDate;
    }

    /**
     * Sets the value of the calDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCalDate(String value) {
        this.calDate = value;
    }

    /**
     * Gets the value of the a0 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getA0() {
        // Returns null when A0 was absent. Assigning the result to a primitive double then throws
        // NullPointerException, and the same holds for every Double getter in this class.
        return a0;
    }

    /**
     * Sets the value of the a0 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setA0(Double value) {
        // Passing null removes A0 from the marshalled output.
        this.a0 = value;
    }

    /**
     * Gets the value of the a1 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getA1() {
        return a1;
    }

    /**
     * Sets the value of the a1 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setA1(Double value) {
        this.a1 = value;
    }

    /**
     * Gets the value of the a2 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getA2() {
        return a2;
    }

    /**
     * Sets the value of the a2 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setA2(Double value) {
        this.a2 = value;
    }

    /**
     * Gets the value of the a3 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getA3() {
        return a3;
    }

    /**
     * Sets the value of the a3 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setA3(Double value) {
        this.a3 = value;
    }

    /**
     * Gets the value of the g property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getG() {
        return g;
    }

    /**
     * Sets the value of the g property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setG(Double value) {
        this.g = value;
    }

    /**
     * Gets the value of the h property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getH() {
        return h;
    }

    /**
     * Sets the value of the h property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setH(Double value) {
        this.h = value;
    }

    /**
     * Gets the value of the i property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getI() {
        return i;
    }

    /**
     * Sets the value of the i property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setI(Double value) {
        this.i = value;
    }

    /**
     * Gets the value of the j property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getJ() {
        return j;
    }

    /**
     * Sets the value of the j property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setJ(Double value) {
        this.j = value;
    }

    /**
     * Gets the value of the pcor property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getPCOR() {
        return pcor;
    }

    /**
     * Sets the value of the pcor property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setPCOR(Double value) {
        this.pcor = value;
    }

    /**
     * Gets the value of the tcor property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getTCOR() {
        return tcor;
    }

    /**
     * Sets the value of the tcor property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setTCOR(Double value) {
        this.tcor = value;
    }

    /**
     * Gets the value of the wbotc property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getWBOTC() {
        return wbotc;
    }

    /**
     * Sets the value of the wbotc property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setWBOTC(Double value) {
        this.wbotc = value;
    }

    /**
     * Gets the value of the z property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getZ() {
        return z;
    }

    /**
     * Sets the value of the z property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setZ(Double value) {
        this.z = value;
    }

    /**
     * Gets the value of the pa0 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getPA0() {
        return pa0;
    }

    /**
     * Sets the value of the pa0 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setPA0(Double value) {
        this.pa0 = value;
    }

    /**
     * Gets the value of the pa1 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getPA1() {
        return pa1;
    }

    /**
     * Sets the value of the pa1 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setPA1(Double value) {
        this.pa1 = value;
    }

    /**
     * Gets the value of the pa2 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getPA2() {
        return pa2;
    }

    /**
     * Sets the value of the pa2 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setPA2(Double value) {
        this.pa2 = value;
    }

    /**
     * Gets the value of the ptca0 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getPTCA0() {
        return ptca0;
    }

    /**
     * Sets the value of the ptca0 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setPTCA0(Double value) {
        this.ptca0 = value;
    }

    /**
     * Gets the value of the ptca1 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getPTCA1() {
        return ptca1;
    }

    /**
     * Sets the value of the ptca1 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setPTCA1(Double value) {
        this.ptca1 = value;
    }

    /**
     * Gets the value of the ptca2 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getPTCA2() {
        return ptca2;
    }

    /**
     * Sets the value of the ptca2 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setPTCA2(Double value) {
        this.ptca2 = value;
    }

    /**
     * Gets the value of the ptcb0 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getPTCB0() {
        return ptcb0;
    }

    /**
     * Sets the value of the ptcb0 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setPTCB0(Double value) {
        this.ptcb0 = value;
    }

    /**
     * Gets the value of the ptcb1 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getPTCB1() {
        return ptcb1;
    }

    /**
     * Sets the value of the ptcb1 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setPTCB1(Double value) {
        this.ptcb1 = value;
    }

    /**
     * Gets the value of the ptcb2 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getPTCB2() {
        return ptcb2;
    }

    /**
     * Sets the value of the ptcb2 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setPTCB2(Double value) {
        this.ptcb2 = value;
    }

    /**
     * Gets the value of the ptempa0 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getPTEMPA0() {
        return ptempa0;
    }

    /**
     * Sets the value of the ptempa0 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setPTEMPA0(Double value) {
        this.ptempa0 = value;
    }

    /**
     * Gets the value of the ptempa1 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getPTEMPA1() {
        return ptempa1;
    }

    /**
     * Sets the value of the ptempa1 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setPTEMPA1(Double value) {
        this.ptempa1 = value;
    }

    /**
     * Gets the value of the ptempa2 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getPTEMPA2() {
        return ptempa2;
    }

    /**
     * Sets the value of the ptempa2 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setPTEMPA2(Double value) {
        this.ptempa2 = value;
    }

    /**
     * Gets the value of the poffset property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getPOFFSET() {
        return poffset;
    }

    /**
     * Sets the value of the poffset property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setPOFFSET(Double value) {
        this.poffset = value;
    }

    /**
     * Gets the value of the prange property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getPRANGE() {
        return prange;
    }

    /**
     * Sets the value of the prange property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setPRANGE(Double value) {
        this.prange = value;
    }

    /**
     * Gets the value of the tau20 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getTAU20() {
        return tau20;
    }

    /**
     * Sets the value of the tau20 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setTAU20(Double value) {
        this.tau20 = value;
    }

    /**
     * Gets the value of the oxa0 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getOXA0() {
        return oxa0;
    }

    /**
     * Sets the value of the oxa0 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setOXA0(Double value) {
        this.oxa0 = value;
    }

    /**
     * Gets the value of the oxa1 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getOXA1() {
        return oxa1;
    }

    /**
     * Sets the value of the oxa1 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setOXA1(Double value) {
        this.oxa1 = value;
    }

    /**
     * Gets the value of the oxa2 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getOXA2() {
        return oxa2;
    }

    /**
     * Sets the value of the oxa2 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setOXA2(Double value) {
        this.oxa2 = value;
    }

    /**
     * Gets the value of the oxb0 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getOXB0() {
        return oxb0;
    }

    /**
     * Sets the value of the oxb0 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setOXB0(Double value) {
        this.oxb0 = value;
    }

    /**
     * Gets the value of the oxb1 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getOXB1() {
        return oxb1;
    }

    /**
     * Sets the value of the oxb1 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setOXB1(Double value) {
        this.oxb1 = value;
    }

    /**
     * Gets the value of the oxc0 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getOXC0() {
        return oxc0;
    }

    /**
     * Sets the value of the oxc0 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setOXC0(Double value) {
        this.oxc0 = value;
    }

    /**
     * Gets the value of the oxc1 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getOXC1() {
        return oxc1;
    }

    /**
     * Sets the value of the oxc1 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setOXC1(Double value) {
        this.oxc1 = value;
    }

    /**
     * Gets the value of the oxc2 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getOXC2() {
        return oxc2;
    }

    /**
     * Sets the value of the oxc2 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setOXC2(Double value) {
        this.oxc2 = value;
    }

    /**
     * Gets the value of the oxta0 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getOXTA0() {
        return oxta0;
    }

    /**
     * Sets the value of the oxta0 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setOXTA0(Double value) {
        this.oxta0 = value;
    }

    /**
     * Gets the value of the oxta1 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getOXTA1() {
        return oxta1;
    }

    /**
     * Sets the value of the oxta1 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setOXTA1(Double value) {
        this.oxta1 = value;
    }

    /**
     * Gets the value of the oxta2 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getOXTA2() {
        return oxta2;
    }

    /**
     * Sets the value of the oxta2 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setOXTA2(Double value) {
        this.oxta2 = value;
    }

    /**
     * Gets the value of the oxta3 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getOXTA3() {
        return oxta3;
    }

    /**
     * Sets the value of the oxta3 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setOXTA3(Double value) {
        this.oxta3 = value;
    }

    /**
     * Gets the value of the oxe property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getOXE() {
        return oxe;
    }

    /**
     * Sets the value of the oxe property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setOXE(Double value) {
        this.oxe = value;
    }

    /**
     * Gets the value of the slope property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getSLOPE() {
        return slope;
    }

    /**
     * Sets the value of the slope property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setSLOPE(Double value) {
        this.slope = value;
    }

    /**
     * Gets the value of the offset property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getOFFSET() {
        return offset;
    }

    /**
     * Sets the value of the offset property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setOFFSET(Double value) {
        this.offset = value;
    }

    /**
     * Gets the value of the f14 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getF14() {
        return f14;
    }

    /**
     * Sets the value of the f14 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setF14(Double value) {
        this.f14 = value;
    }

    /**
     * Gets the value of the f13 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getF13() {
        return f13;
    }

    /**
     * Sets the value of the f13 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setF13(Double value) {
        this.f13 = value;
    }

    /**
     * Gets the value of the f12 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getF12() {
        return f12;
    }

    /**
     * Sets the value of the f12 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setF12(Double value) {
        this.f12 = value;
    }

    /**
     * Gets the value of the f11 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getF11() {
        return f11;
    }

    /**
     * Sets the value of the f11 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setF11(Double value) {
        this.f11 = value;
    }

    /**
     * Gets the value of the f24 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getF24() {
        return f24;
    }

    /**
     * Sets the value of the f24 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setF24(Double value) {
        this.f24 = value;
    }

    /**
     * Gets the value of the f23 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getF23() {
        return f23;
    }

    /**
     * Sets the value of the f23 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setF23(Double value) {
        this.f23 = value;
    }

    /**
     * Gets the value of the f22 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getF22() {
        return f22;
    }

    /**
     * Sets the value of the f22 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setF22(Double value) {
        this.f22 = value;
    }

    /**
     * Gets the value of the f21 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getF21() {
        return f21;
    }

    /**
     * Sets the value of the f21 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setF21(Double value) {
        this.f21 = value;
    }

    /**
     * Gets the value of the f34 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getF34() {
        return f34;
    }

    /**
     * Sets the value of the f34 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setF34(Double value) {
        this.f34 = value;
    }

    /**
     * Gets the value of the f33 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getF33() {
        return f33;
    }

    /**
     * Sets the value of the f33 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setF33(Double value) {
        this.f33 = value;
    }

    /**
     * Gets the value of the f32 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getF32() {
        return f32;
    }

    /**
     * Sets the value of the f32 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setF32(Double value) {
        this.f32 = value;
    }

    /**
     * Gets the value of the f31 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getF31() {
        return f31;
    }

    /**
     * Sets the value of the f31 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setF31(Double value) {
        this.f31 = value;
    }

    /**
     * Gets the value of the fd1 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getFD1() {
        return fd1;
    }

    /**
     * Sets the value of the fd1 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setFD1(Double value) {
        this.fd1 = value;
    }

    /**
     * Gets the value of the fd2 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getFD2() {
        return fd2;
    }

    /**
     * Sets the value of the fd2 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setFD2(Double value) {
        this.fd2 = value;
    }

    /**
     * Gets the value of the fd3 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getFD3() {
        return fd3;
    }

    /**
     * Sets the value of the fd3 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setFD3(Double value) {
        this.fd3 = value;
    }

    /**
     * Gets the value of the n14 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getN14() {
        return n14;
    }

    /**
     * Sets the value of the n14 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setN14(Double value) {
        this.n14 = value;
    }

    /**
     * Gets the value of the n13 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getN13() {
        return n13;
    }

    /**
     * Sets the value of the n13 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setN13(Double value) {
        this.n13 = value;
    }

    /**
     * Gets the value of the n12 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getN12() {
        return n12;
    }

    /**
     * Sets the value of the n12 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setN12(Double value) {
        this.n12 = value;
    }

    /**
     * Gets the value of the n11 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getN11() {
        return n11;
    }

    /**
     * Sets the value of the n11 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setN11(Double value) {
        this.n11 = value;
    }

    /**
     * Gets the value of the n24 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getN24() {
        return n24;
    }

    /**
     * Sets the value of the n24 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setN24(Double value) {
        this.n24 = value;
    }

    /**
     * Gets the value of the n23 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getN23() {
        return n23;
    }

    /**
     * Sets the value of the n23 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setN23(Double value) {
        this.n23 = value;
    }

    /**
     * Gets the value of the n22 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getN22() {
        return n22;
    }

    /**
     * Sets the value of the n22 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setN22(Double value) {
        this.n22 = value;
    }

    /**
     * Gets the value of the n21 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getN21() {
        return n21;
    }

    /**
     * Sets the value of the n21 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setN21(Double value) {
        this.n21 = value;
    }

    /**
     * Gets the value of the n34 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getN34() {
        return n34;
    }

    /**
     * Sets the value of the n34 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setN34(Double value) {
        this.n34 = value;
    }

    /**
     * Gets the value of the n33 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getN33() {
        return n33;
    }

    /**
     * Sets the value of the n33 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setN33(Double value) {
        this.n33 = value;
    }

    /**
     * Gets the value of the n32 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getN32() {
        return n32;
    }

    /**
     * Sets the value of the n32 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setN32(Double value) {
        this.n32 = value;
    }

    /**
     * Gets the value of the n31 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getN31() {
        return n31;
    }

    /**
     * Sets the value of the n31 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setN31(Double value) {
        this.n31 = value;
    }

    /**
     * Gets the value of the nd1 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getND1() {
        return nd1;
    }

    /**
     * Sets the value of the nd1 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setND1(Double value) {
        this.nd1 = value;
    }

    /**
     * Gets the value of the nd2 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getND2() {
        return nd2;
    }

    /**
     * Sets the value of the nd2 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setND2(Double value) {
        this.nd2 = value;
    }

    /**
     * Gets the value of the nd3 property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getND3() {
        return nd3;
    }

    /**
     * Sets the value of the nd3 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setND3(Double value) {
        this.nd3 = value;
    }

    /**
     * Gets the value of the format property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFormat() {
        // Can return null when the attribute is missing, since required is not checked without a
        // schema.
        return format;
    }

    /**
     * Sets the value of the format property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFormat(String value) {
        this.format = value;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        // Can return null for the same reason as format.
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value) {
        this.id = value;
    }

}
