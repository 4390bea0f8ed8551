/*
 * Maps the two oxygen unit strings, ml/L and mg/L, between XML text and constants, with
 * fromValue() reversing value().
 */
package com.drarelia.coastal.hcat_ep.response.getCD;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "OxygenUnitsEnum")
@XmlEnum
public enum OxygenUnitsEnum {

    @XmlEnumValue("ml/L")
    ML_L("ml/L"), @XmlEnumValue("mg/L")
    MG_L("mg/L");
    private final String value;

    OxygenUnitsEnum(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Case-sensitive search over values(): "ML/L" or null finds no match and throws
     * IllegalArgumentException carrying the input.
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
