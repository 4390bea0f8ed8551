package com.drarelia.coastal.hcat_ep.response.getHD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for InternalSensors complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="InternalSensors">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Sensor" type="{}InternalSensor" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InternalSensors", propOrder = {
    "sensor"
})
public class InternalSensors {

    // ExternalSensor instances can also sit in this list, and @XmlSeeAlso on InternalSensor lets
    // them be marshalled. With no Sensor elements and no schema validation, the field stays null
    // until first read.
    @XmlElement(name = "Sensor", required = true)
    protected List<InternalSensor> sensor;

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
     * {@link InternalSensor }
     * 
     * 
     */
    public List<InternalSensor> getSensor() {
        // Lazy creation means getSensor never returns null. The returned list is the field itself,
        // so changes to it are marshalled.
        if (sensor == null) {
            sensor = new ArrayList<InternalSensor>();
        }
        return this.sensor;
    }

}
