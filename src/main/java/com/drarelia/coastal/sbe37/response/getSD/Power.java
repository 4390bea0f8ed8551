package com.drarelia.coastal.sbe37.response.getSD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Power complex type.
 *
 * <pre>
 * &lt;complexType name="Power">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="vMain" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="vLith" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Power", propOrder = {
    "vMain",
    "vLith"
})
public class Power
{

	// There is no @XmlElement, so the element names come from the field names vMain and vLith. As
	// primitive doubles, a missing element leaves 0.0, which cannot be told apart from a reported
	// zero.
	protected double vMain;
	protected double vLith;

	/**
	 * Gets the value of the vMain property.
	 *
	 */
	public double getVMain()
	{
		return vMain;
	}

	/**
	 * Sets the value of the vMain property.
	 *
	 */
	public void setVMain(double value)
	{
		this.vMain = value;
	}

	/**
	 * Gets the value of the vLith property.
	 *
	 */
	public double getVLith()
	{
		return vLith;
	}

	/**
	 * Sets the value of the vLith property.
	 *
	 */
	public void setVLith(double value)
	{
		this.vLith = value;
	}

}
