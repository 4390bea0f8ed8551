/*
 * JAXB registry that creates CalibrationCoefficients and Calibration objects, and declares
 * CalibrationCoefficients as a root element so it can be read from or written as top-level XML.
 */
package com.drarelia.coastal.sbe37.response.getCC;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory
{
    /**
     * Empty namespace URI, so the root element name is unqualified.
     */
    private static final QName _CalibrationCoefficients_QNAME = new QName("", "CalibrationCoefficients");

    public ObjectFactory()
    {
    }

    public CalibrationCoefficients createCalibrationCoefficients()
    {
        return new CalibrationCoefficients();
    }

    public Calibration createCalibration()
    {
        return new Calibration();
    }

    /**
     * Wraps a value as the root element; the null scope marks the declaration as global.
     */
    @XmlElementDecl(namespace = "", name = "CalibrationCoefficients")
    public JAXBElement<CalibrationCoefficients> createCalibrationCoefficients(CalibrationCoefficients value)
    {
        return new JAXBElement<CalibrationCoefficients>(_CalibrationCoefficients_QNAME, CalibrationCoefficients.class, null, value);
    }

}
