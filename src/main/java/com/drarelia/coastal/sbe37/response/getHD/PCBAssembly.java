package com.drarelia.coastal.sbe37.response.getHD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PCBAssembly complex type.
 *
 * <pre>
 * &lt;complexType name="PCBAssembly">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="SerialNum" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="AssemblyNum" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PCBAssembly")
public class PCBAssembly
{

	/**
	 * Both attributes are optional strings, so leading zeros or letters survive unchanged. Each
	 * stays null when missing and is left out on output when null.
	 */
	@XmlAttribute(name = "SerialNum")
	protected String serialNum;
	/**
	 * The XML name is AssemblyNum, and it must match the document exactly.
	 */
	@XmlAttribute(name = "AssemblyNum")
	protected String assemblyNum;

	/**
	 * Gets the value of the serialNum property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 *
	 */
	public String getSerialNum()
	{
		return serialNum;
	}

	/**
	 * Sets the value of the serialNum property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *
	 */
	public void setSerialNum(String value)
	{
		this.serialNum = value;
	}

	/**
	 * Gets the value of the assemblyNum property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 *
	 */
	public String getAssemblyNum()
	{
		return assemblyNum;
	}

	/**
	 * Sets the value of the assemblyNum property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *
	 */
	public void setAssemblyNum(String value)
	{
		this.assemblyNum = value;
	}

}
