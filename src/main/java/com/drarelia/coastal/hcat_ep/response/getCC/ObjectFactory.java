package com.drarelia.coastal.hcat_ep.response.getCC;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object factory knows how to create Java instances from XML.
 *
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Empty namespace: the root element is read and written unqualified.
     */
    private final static QName _CalibrationCoefficients_QNAME = new QName("", "CalibrationCoefficients");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.drarelia.coastal.hcat_ep.response.getCC
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link CalibrationCoefficients }
     * 
     */
    public CalibrationCoefficients createCalibrationCoefficients() {
        return new CalibrationCoefficients();
    }

    /**
     * Create an instance of {@link Calibration }
     * 
     */
    public Calibration createCalibration() {
        return new Calibration();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CalibrationCoefficients }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "CalibrationCoefficients")
    public JAXBElement<CalibrationCoefficients> createCalibrationCoefficients(CalibrationCoefficients value) {
        // CalibrationCoefficients has no @XmlRootElement, so it can only be marshalled as a root
        // when wrapped in this element. The null scope makes it a global element.
        return new JAXBElement<>(
            _CalibrationCoefficients_QNAME, CalibrationCoefficients.class, 
            null, value);
    }

}
