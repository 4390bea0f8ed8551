package com.drarelia.coastal.hcat_ep.response.getHD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ExternalSensors complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ExternalSensors">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Sensor" type="{}ExternalSensor" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExternalSensors", propOrder = {
    "sensor"
})
public class ExternalSensors {

    // required = true only shapes the schema. Without schema validation, input with no Sensor
    // element unmarshals with this field null, and marshalling an empty list writes no Sensor
    // element.
    @XmlElement(name = "Sensor", required = true)
    protected List<ExternalSensor> sensor;

    /**
     * Gets the value of the sensor property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the sensor property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSensor().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ExternalSensor }
     * 
     * 
     */
    public List<ExternalSensor> getSensor() {
        // Lazy creation means getSensor never returns null. The returned list is the field itself,
        // so adds and removes change what gets marshalled.
        if (sensor == null) {
            sensor = new ArrayList<ExternalSensor>();
        }
        return this.sensor;
    }

}
