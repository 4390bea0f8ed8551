package com.drarelia.coastal.sbe37.response.getCD;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Temperature units:
 * 
 * <p>Java class for TempUnitsEnum.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="TempUnitsEnum">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}token">
 *     &lt;enumeration value="Celsius"/>
 *     &lt;enumeration value="Fahrenheit"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "TempUnitsEnum")
@XmlEnum
public enum TempUnitsEnum {

    /**
     * The XML carries the XmlEnumValue text, which must equal the constructor string for fromValue
     * to return the same constant.
     */
    @XmlEnumValue("Celsius")
    CELSIUS("Celsius"),
    @XmlEnumValue("Fahrenheit")
    FAHRENHEIT("Fahrenheit");
    private final String value;

    TempUnitsEnum(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Exact, case-sensitive match: "celsius" is rejected. Null or any unknown string throws
     * IllegalArgumentException.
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
