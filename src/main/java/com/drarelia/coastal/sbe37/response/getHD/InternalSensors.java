package com.drarelia.coastal.sbe37.response.getHD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for InternalSensors complex type.
 *
 * <pre>
 * &lt;complexType name="InternalSensors">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Sensor" type="{}Sensor" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InternalSensors", propOrder = {
    "sensorList"
})
public class InternalSensors
{

	// The schema needs one or more Sensor elements, but an empty list is allowed here and marshals
	// to an empty InternalSensors element.
	@XmlElement(name = "Sensor", required = true)
	protected List<Sensor> sensorList;

	/**
	 * Gets the value of the sensorList property.
	 *
	 * &lt;p&gt;
	 * This accessor method returns a managed object -- do not try to set one.
	 * you make the changes in this managed list.
	 * </p>
	 *
	 * <pre>
	 * getSensorList().add(newSensor);
	 * </pre>
	 *
	 *
	 * &lt;p&gt;
	 * Objects of the following type(s) are allowed in the list
	 * {@link Sensor }
	 *
	 *
	 */
	public List<Sensor> getSensorList()
	{
		// The list is created on first access, so callers can add without a null check. The same
		// list instance is returned every time.
		if(sensorList == null)
		{
			sensorList = new ArrayList<Sensor>();
		}
		return this.sensorList;
	}

}
