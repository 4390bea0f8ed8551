package com.drarelia.coastal.sbe37.response.getCD;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Oxygen units
 * 
 * <p>Java class for OxygenUnitsEnum.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="OxygenUnitsEnum">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}token">
 *     &lt;enumeration value="ml/L"/>
 *     &lt;enumeration value="mg/L"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "OxygenUnitsEnum")
@XmlEnum
public enum OxygenUnitsEnum {

    /**
     * The XML text comes from XmlEnumValue and must stay equal to the constructor string so
     * fromValue finds the same constant.
     */
    @XmlEnumValue("ml/L")
    ML_L("ml/L"),
    @XmlEnumValue("mg/L")
    MG_L("mg/L");
    private final String value;

    OxygenUnitsEnum(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Exact, case-sensitive match: "mg/l" is rejected. Null or any unknown string throws
     * IllegalArgumentException.
     */
    public static OxygenUnitsEnum fromValue(String v) {
        for (OxygenUnitsEnum c: OxygenUnitsEnum.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
