package com.drarelia.coastal.sbe37.response.getCC;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binds the fields directly (FIELD access). XML names come from the annotations, not from the
 * getter names, so renaming the getters does not change what is read or written.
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
    "ntau",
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
    "oxe"
})
public class Calibration
{

    // Serial number and calibration date are kept as unparsed text.
    @XmlElement(name = "SerialNum", required = true)
    protected String serialNum;
    @XmlElement(name = "CalDate", required = true)
    protected String calDate;
    // Coefficients are boxed Doubles. Any element missing from the XML stays null, so callers must
    // check before unboxing.
    @XmlElement(name = "A0")
    protected Double a0;
    @XmlElement(name = "A1")
    protected Double a1;
    @XmlElement(name = "A2")
    protected Double a2;
    @XmlElement(name = "A3")
    protected Double a3;
    @XmlElement(name = "G")
    protected Double g;
    @XmlElement(name = "H")
    protected Double h;
    @XmlElement(name = "I")
    protected Double i;
    @XmlElement(name = "J")
    protected Double j;
    // Accessors from here on use upper-case names such as getPCOR. This does not affect binding,
    // since JAXB reads the fields.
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
    @XmlElement(name = "NTAU")
    protected Double ntau;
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
    // The required flags only affect generated schema. Without schema validation a missing
    // attribute is simply left null.
    @XmlAttribute(name = "format", required = true)
    protected String format;
    @XmlAttribute(name = "id", required = true)
    protected String id;

    /**
     * Gets the value of the serialNum property.
     * 
     */
    public String getSerialNum()
    {
        return serialNum;
    }

    /**
     * Sets the value of the serialNum property.
     * 
     */
    public void setSerialNum(String value)
    {
        this.serialNum = value;
    }

    /**
     * Gets the value of the calDate property.
     * 
     */
    public String getCalDate()
    {
        return calDate;
    }

    /**
     * Sets the value of the calDate property.
     * 
     */
    public void setCalDate(String value)
    {
        this.calDate = value;
    }

    /**
     * Gets the value of the a0 property.
     * 
     */
    public Double getA0()
    {
        return a0;
    }

    /**
     * Sets the value of the a0 property.
     * 
     */
    public void setA0(Double value)
    {
        this.a0 = value;
    }

    /**
     * Gets the value of the a1 property.
     * 
     */
    public Double getA1()
    {
        return a1;
    }

    /**
     * Sets the value of the a1 property.
     * 
     */
    public void setA1(Double value)
    {
        this.a1 = value;
    }

    /**
     * Gets the value of the a2 property.
     * 
     */
    public Double getA2()
    {
        return a2;
    }

    /**
     * Sets the value of the a2 property.
     * 
     */
    public void setA2(Double value)
    {
        this.a2 = value;
    }

    /**
     * Gets the value of the a3 property.
     * 
     */
    public Double getA3()
    {
        return a3;
    }

    /**
     * Sets the value of the a3 property.
     * 
     */
    public void setA3(Double value)
    {
        this.a3 = value;
    }

    /**
     * Gets the value of the g property.
     * 
     */
    public Double getG()
    {
        return g;
    }

    /**
     * Sets the value of the g property.
     * 
     */
    public void setG(Double value)
    {
        this.g = value;
    }

    /**
     * Gets the value of the h property.
     * 
     */
    public Double getH()
    {
        return h;
    }

    /**
     * Sets the value of the h property.
     * 
     */
    public void setH(Double value)
    {
        this.h = value;
    }

    /**
     * Gets the value of the i property.
     * 
     */
    public Double getI()
    {
        return i;
    }

    /**
     * Sets the value of the i property.
     * 
     */
    public void setI(Double value)
    {
        this.i = value;
    }

    /**
     * Gets the value of the j property.
     * 
     */
    public Double getJ()
    {
        return j;
    }

    /**
     * Sets the value of the j property.
     * 
     */
    public void setJ(Double value)
    {
        this.j = value;
    }

    /**
     * Gets the value of the pcor property.
     * 
     */
    public Double getPCOR()
    {
        return pcor;
    }

    /**
     * Sets the value of the pcor property.
     * 
     */
    public void setPCOR(Double value)
    {
        this.pcor = value;
    }

    /**
     * Gets the value of the tcor property.
     * 
     */
    public Double getTCOR()
    {
        return tcor;
    }

    /**
     * Sets the value of the tcor property.
     * 
     */
    public void setTCOR(Double value)
    {
        this.tcor = value;
    }

    /**
     * Gets the value of the wbotc property.
     * 
     */
    public Double getWBOTC()
    {
        return wbotc;
    }

    /**
     * Sets the value of the wbotc property.
     * 
     */
    public void setWBOTC(Double value)
    {
        this.wbotc = value;
    }

    /**
     * Gets the value of the z property.
     * 
     */
    public Double getZ()
    {
        return z;
    }

    /**
     * Sets the value of the z property.
     * 
     */
    public void setZ(Double value)
    {
        this.z = value;
    }

    /**
     * Gets the value of the pa0 property.
     * 
     */
    public Double getPA0()
    {
        return pa0;
    }

    /**
     * Sets the value of the pa0 property.
     * 
     */
    public void setPA0(Double value)
    {
        this.pa0 = value;
    }

    /**
     * Gets the value of the pa1 property.
     * 
     */
    public Double getPA1()
    {
        return pa1;
    }

    /**
     * Sets the value of the pa1 property.
     * 
     */
    public void setPA1(Double value)
    {
        this.pa1 = value;
    }

    /**
     * Gets the value of the pa2 property.
     * 
     */
    public Double getPA2()
    {
        return pa2;
    }

    /**
     * Sets the value of the pa2 property.
     * 
     */
    public void setPA2(Double value)
    {
        this.pa2 = value;
    }

    /**
     * Gets the value of the ptca0 property.
     * 
     */
    public Double getPTCA0()
    {
        return ptca0;
    }

    /**
     * Sets the value of the ptca0 property.
     * 
     */
    public void setPTCA0(Double value)
    {
        this.ptca0 = value;
    }

    /**
     * Gets the value of the ptca1 property.
     * 
     */
    public Double getPTCA1()
    {
        return ptca1;
    }

    /**
     * Sets the value of the ptca1 property.
     * 
     */
    public void setPTCA1(Double value)
    {
        this.ptca1 = value;
    }

    /**
     * Gets the value of the ptca2 property.
     * 
     */
    public Double getPTCA2()
    {
        return ptca2;
    }

    /**
     * Sets the value of the ptca2 property.
     * 
     */
    public void setPTCA2(Double value)
    {
        this.ptca2 = value;
    }

    /**
     * Gets the value of the ptcb0 property.
     * 
     */
    public Double getPTCB0()
    {
        return ptcb0;
    }

    /**
     * Sets the value of the ptcb0 property.
     * 
     */
    public void setPTCB0(Double value)
    {
        this.ptcb0 = value;
    }

    /**
     * Gets the value of the ptcb1 property.
     * 
     */
    public Double getPTCB1()
    {
        return ptcb1;
    }

    /**
     * Sets the value of the ptcb1 property.
     * 
     */
    public void setPTCB1(Double value)
    {
        this.ptcb1 = value;
    }

    /**
     * Gets the value of the ptcb2 property.
     * 
     */
    public Double getPTCB2()
    {
        return ptcb2;
    }

    /**
     * Sets the value of the ptcb2 property.
     * 
     */
    public void setPTCB2(Double value)
    {
        this.ptcb2 = value;
    }

    /**
     * Gets the value of the ptempa0 property.
     * 
     */
    public Double getPTEMPA0()
    {
        return ptempa0;
    }

    /**
     * Sets the value of the ptempa0 property.
     * 
     */
    public void setPTEMPA0(Double value)
    {
        this.ptempa0 = value;
    }

    /**
     * Gets the value of the ptempa1 property.
     * 
     */
    public Double getPTEMPA1()
    {
        return ptempa1;
    }

    /**
     * Sets the value of the ptempa1 property.
     * 
     */
    public void setPTEMPA1(Double value)
    {
        this.ptempa1 = value;
    }

    /**
     * Gets the value of the ptempa2 property.
     * 
     */
    public Double getPTEMPA2()
    {
        return ptempa2;
    }

    /**
     * Sets the value of the ptempa2 property.
     * 
     */
    public void setPTEMPA2(Double value)
    {
        this.ptempa2 = value;
    }

    /**
     * Gets the value of the poffset property.
     * 
     */
    public Double getPOFFSET()
    {
        return poffset;
    }

    /**
     * Sets the value of the poffset property.
     * 
     */
    public void setPOFFSET(Double value)
    {
        this.poffset = value;
    }

    /**
     * Gets the value of the prange property.
     * 
     */
    public Double getPRANGE()
    {
        return prange;
    }

    /**
     * Sets the value of the prange property.
     * 
     */
    public void setPRANGE(Double value)
    {
        this.prange = value;
    }

    /**
     * Gets the value of the tau20 property.
     * 
     */
    public Double getTAU20()
    {
        return tau20;
    }

    /**
     * Sets the value of the tau20 property.
     * 
     */
    public void setTAU20(Double value)
    {
        this.tau20 = value;
    }

    /**
     * Gets the value of the ntau property.
     * 
     */
    public Double getNTAU()
    {
        return ntau;
    }

    /**
     * Sets the value of the ntau property.
     * 
     */
    public void setNTAU(Double value)
    {
        this.ntau = value;
    }

    /**
     * Gets the value of the oxa0 property.
     * 
     */
    public Double getOXA0()
    {
        return oxa0;
    }

    /**
     * Sets the value of the oxa0 property.
     * 
     */
    public void setOXA0(Double value)
    {
        this.oxa0 = value;
    }

    /**
     * Gets the value of the oxa1 property.
     * 
     */
    public Double getOXA1()
    {
        return oxa1;
    }

    /**
     * Sets the value of the oxa1 property.
     * 
     */
    public void setOXA1(Double value)
    {
        this.oxa1 = value;
    }

    /**
     * Gets the value of the oxa2 property.
     * 
     */
    public Double getOXA2()
    {
        return oxa2;
    }

    /**
     * Sets the value of the oxa2 property.
     * 
     */
    public void setOXA2(Double value)
    {
        this.oxa2 = value;
    }

    /**
     * Gets the value of the oxb0 property.
     * 
     */
    public Double getOXB0()
    {
        return oxb0;
    }

    /**
     * Sets the value of the oxb0 property.
     * 
     */
    public void setOXB0(Double value)
    {
        this.oxb0 = value;
    }

    /**
     * Gets the value of the oxb1 property.
     * 
     */
    public Double getOXB1()
    {
        return oxb1;
    }

    /**
     * Sets the value of the oxb1 property.
     * 
     */
    public void setOXB1(Double value)
    {
        this.oxb1 = value;
    }

    /**
     * Gets the value of the oxc0 property.
     * 
     */
    public Double getOXC0()
    {
        return oxc0;
    }

    /**
     * Sets the value of the oxc0 property.
     * 
     */
    public void setOXC0(Double value)
    {
        this.oxc0 = value;
    }

    /**
     * Gets the value of the oxc1 property.
     * 
     */
    public Double getOXC1()
    {
        return oxc1;
    }

    /**
     * Sets the value of the oxc1 property.
     * 
     */
    public void setOXC1(Double value)
    {
        this.oxc1 = value;
    }

    /**
     * Gets the value of the oxc2 property.
     * 
     */
    public Double getOXC2()
    {
        return oxc2;
    }

    /**
     * Sets the value of the oxc2 property.
     * 
     */
    public void setOXC2(Double value)
    {
        this.oxc2 = value;
    }

    /**
     * Gets the value of the oxta0 property.
     * 
     */
    public Double getOXTA0()
    {
        return oxta0;
    }

    /**
     * Sets the value of the oxta0 property.
     * 
     */
    public void setOXTA0(Double value)
    {
        this.oxta0 = value;
    }

    /**
     * Gets the value of the oxta1 property.
     * 
     */
    public Double getOXTA1()
    {
        return oxta1;
    }

    /**
     * Sets the value of the oxta1 property.
     * 
     */
    public void setOXTA1(Double value)
    {
        this.oxta1 = value;
    }

    /**
     * Gets the value of the oxta2 property.
     * 
     */
    public Double getOXTA2()
    {
        return oxta2;
    }

    /**
     * Sets the value of the oxta2 property.
     * 
     */
    public void setOXTA2(Double value)
    {
        this.oxta2 = value;
    }

    /**
     * Gets the value of the oxta3 property.
     * 
     */
    public Double getOXTA3()
    {
        return oxta3;
    }

    /**
     * Sets the value of the oxta3 property.
     * 
     */
    public void setOXTA3(Double value)
    {
        this.oxta3 = value;
    }

    /**
     * Gets the value of the oxe property.
     * 
     */
    public Double getOXE()
    {
        return oxe;
    }

    /**
     * Sets the value of the oxe property.
     * 
     */
    public void setOXE(Double value)
    {
        this.oxe = value;
    }

    /**
     * Gets the value of the format property.
     * 
     */
    public String getFormat()
    {
        return format;
    }

    /**
     * Sets the value of the format property.
     * 
     */
    public void setFormat(String value)
    {
        this.format = value;
    }

    /**
     * Gets the value of the id property.
     * 
     */
    public String getId()
    {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     */
    public void setId(String value)
    {
        this.id = value;
    }

}
