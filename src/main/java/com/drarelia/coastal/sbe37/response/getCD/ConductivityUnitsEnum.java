package com.drarelia.coastal.sbe37.response.getCD;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Conductivity units
 * 
 * <p>Java class for ConductivityUnitsEnum.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="ConductivityUnitsEnum">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}token">
 *     &lt;enumeration value="S/m"/>
 *     &lt;enumeration value="mS/cm"/>
 *     &lt;enumeration value="uS/cm"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "ConductivityUnitsEnum")
@XmlEnum
public enum ConductivityUnitsEnum {

    /**
     * The XmlEnumValue strings, not the constant names, appear in the XML. Each must equal the
     * string passed to its constructor so JAXB and fromValue agree.
     */
    @XmlEnumValue("S/m")
    S_M("S/m"),
    @XmlEnumValue("mS/cm")
    M_S_CM("mS/cm"),
    @XmlEnumValue("uS/cm")
    U_S_CM("uS/cm");
    private final String value;

    ConductivityUnitsEnum(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matching is exact and case-sensitive, so "mS/cm" and "uS/cm" stay distinct. Null or any
     * other string throws IllegalArgumentException.
     */
    public static ConductivityUnitsEnum fromValue(String v) {
        for (ConductivityUnitsEnum c: ConductivityUnitsEnum.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
