/*
 * Maps the pressure unit strings Decibar and PSI to constants used by the PressureUnits element.
 */
package com.drarelia.coastal.hcat_ep.response.getCD;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "PressureUnitsEnum")
@XmlEnum
public enum PressureUnitsEnum {

    @XmlEnumValue("Decibar")
    DECIBAR("Decibar"), PSI("PSI");
    private final String value;

    PressureUnitsEnum(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Exact match as in the other unit enums; "psi" or null throws IllegalArgumentException.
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
