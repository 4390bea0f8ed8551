/*
 * Binds the yes/no tokens of the configuration reply to an enum. JAXB uses the XmlEnumValue texts
 * when reading and writing XML, and value with fromValue offer the same two-way mapping for code
 * handling raw strings.
 */
package com.drarelia.coastal.sbe37.response.getCD;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for YesNoEnum, the value of every on/off element of the GetCD reply
 * (PressureInstalled, the Output* flags, TxRealTime and the like).
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="YesNoEnum">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}token">
 *     &lt;enumeration value="yes"/>
 *     &lt;enumeration value="no"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "YesNoEnum")
@XmlEnum
public enum YesNoEnum {

    /**
     * Lower case, as the instrument writes "yes" in its XML replies (see AutonomousSamplingEnum in
     * the GetSD reply). The fields are tokens, so surrounding whitespace is collapsed before the
     * match, but the case must agree.
     */
    @XmlEnumValue("yes")
    YES("yes"),
    @XmlEnumValue("no")
    NO("no");
    /**
     * Holds the wire text of each constant, kept identical to its XmlEnumValue so that value() and
     * fromValue agree with JAXB.
     */
    private final String value;

    YesNoEnum(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Exact, case-sensitive match: "Yes" or "Y" throws IllegalArgumentException, as does null.
     */
    public static YesNoEnum fromValue(String v) {
        // Compares c.value with v rather than v with c.value, so a null argument matches nothing
        // and reaches the throw.
        for (YesNoEnum c: YesNoEnum.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
