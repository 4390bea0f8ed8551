/*
 * Maps the three conductivity unit strings used in the configuration XML to Java constants. JAXB
 * reads and writes the @XmlEnumValue text, while value() and fromValue() convert by hand in each
 * direction.
 */
package com.drarelia.coastal.hcat_ep.response.getCD;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ConductivityUnitsEnum")
@XmlEnum
public enum ConductivityUnitsEnum {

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
     * The match is exact and case-sensitive, so "ms/cm" throws IllegalArgumentException. So does
     * null, because no stored text equals it.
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
