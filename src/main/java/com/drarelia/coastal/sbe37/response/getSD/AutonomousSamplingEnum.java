package com.drarelia.coastal.sbe37.response.getSD;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for AutonomousSamplingEnum.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="AutonomousSamplingEnum">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="yes"/>
 *     &lt;enumeration value="no, stop command"/>
 *     &lt;enumeration value="no, low battery"/>
 *     &lt;enumeration value="no, out of memory"/>
 *     &lt;enumeration value="unexpected mode"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 *
 */
@XmlType(name = "AutonomousSamplingEnum")
@XmlEnum
public enum AutonomousSamplingEnum
{

	@XmlEnumValue("yes")
	YES("yes"),
	@XmlEnumValue("no, stop command")
	NO_STOP_COMMAND("no, stop command"),
	@XmlEnumValue("no, low battery")
	NO_LOW_BATTERY("no, low battery"),
	@XmlEnumValue("no, out of memory")
	NO_OUT_OF_MEMORY("no, out of memory"),
	@XmlEnumValue("unexpected mode")
	UNEXPECTED_MODE("unexpected mode");

	private final String value;

	AutonomousSamplingEnum(String v)
	{
		value = v;
	}

	public String value()
	{
		return value;
	}

	/**
	 * Matches the device text exactly and case-sensitively. Any other string, including null,
	 * throws IllegalArgumentException with the input as message.
	 */
	public static AutonomousSamplingEnum fromValue(String v)
	{
		for(AutonomousSamplingEnum c : AutonomousSamplingEnum.values())
		{
			if(c.value.equals(v))
			{
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}
