package com.drarelia.coastal.sbe37.response.getCD;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Pressure units
 * 
 * <p>Java class for PressureUnitsEnum.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="PressureUnitsEnum">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}token">
 *     &lt;enumeration value="Decibar"/>
 *     &lt;enumeration value="PSI"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "PressureUnitsEnum")
@XmlEnum
public enum PressureUnitsEnum {

    @XmlEnumValue("Decibar")
    DECIBAR("Decibar"),
    /**
     * Without XmlEnumValue JAXB uses the constant name, which here equals the value string "PSI".
     * Renaming the constant would change the XML form.
     */
    PSI("PSI");
    private final String value;

    PressureUnitsEnum(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Exact, case-sensitive match: "psi" or "decibar" is rejected. Null or an unknown string
     * throws IllegalArgumentException.
     */
    public static PressureUnitsEnum fromValue(String v) {
        for (PressureUnitsEnum c: PressureUnitsEnum.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
