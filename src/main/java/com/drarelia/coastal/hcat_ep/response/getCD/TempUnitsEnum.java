/*
 * Maps the temperature unit strings Celsius and Fahrenheit to constants, converting both ways
 * through value() and fromValue().
 */
package com.drarelia.coastal.hcat_ep.response.getCD;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "TempUnitsEnum")
@XmlEnum
public enum TempUnitsEnum {

    @XmlEnumValue("Celsius")
    CELSIUS("Celsius"),
    @XmlEnumValue("Fahrenheit")
    FAHRENHEIT("Fahrenheit");
    private final String value;

    /**
     * Stores the exact text that fromValue() compares against and value() returns.
     */
    TempUnitsEnum(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Linear scan with an exact match, so "celsius" or null throws IllegalArgumentException with
     * the input as the message.
     */
    public static TempUnitsEnum fromValue(String v) {
        for (TempUnitsEnum c: TempUnitsEnum.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
