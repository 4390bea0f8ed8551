/*
 * JAXB binding for a CalibrationCoefficients XML element. It holds a list of Calibration child
 * elements and two optional attributes, DeviceType and SerialNumber. Each field maps directly to
 * XML because field access is declared.
 */
package com.drarelia.coastal.sbe37.response.getCC;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CalibrationCoefficients", propOrder = {
    "calibration"
})
public class CalibrationCoefficients
{

    // Marked required in the schema, yet the field is null until JAXB fills it or getCalibration
    // is first called.
    @XmlElement(name = "Calibration", required = true)
    protected List<Calibration> calibration;
    @XmlAttribute(name = "DeviceType")
    protected String deviceType;
    @XmlAttribute(name = "SerialNumber")
    protected String serialNumber;

    // Creates the list on first use and returns the object's own list, so callers add or remove
    // entries through it; no setter exists.
    public List<Calibration> getCalibration()
    {
        if (calibration == null)
        {
            calibration = new ArrayList<Calibration>();
        }
        return this.calibration;
    }

    /**
     * Gets the value of the deviceType property.
     * 
     */
    public String getDeviceType()
    {
        return deviceType;
    }

    /**
     * Sets the value of the deviceType property.
     * 
     */
    public void setDeviceType(String value)
    {
        this.deviceType = value;
    }

    /**
     * Gets the value of the serialNumber property.
     * 
     */
    public String getSerialNumber()
    {
        return serialNumber;
    }

    /**
     * Sets the value of the serialNumber property.
     * 
     */
    public void setSerialNumber(String value)
    {
        this.serialNumber = value;
    }

}
