package com.drarelia.coastal.hcat_ep.response.getHD;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.drarelia.coastal.hcat_ep.response.getHD package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * The empty namespace makes the HardwareData root element unqualified, matching the schema's
     * unprefixed {} type references.
     */
    private final static QName _HardwareData_QNAME = new QName("", "HardwareData");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.drarelia.coastal.hcat_ep.response.getHD
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link HardwareData }
     * 
     */
    public HardwareData createHardwareData() {
        // The no-argument overload builds a bare object. The overload taking a value wraps one for
        // use as a document root.
        return new HardwareData();
    }

    /**
     * Create an instance of {@link InternalSensors }
     * 
     */
    public InternalSensors createInternalSensors() {
        return new InternalSensors();
    }

    /**
     * Create an instance of {@link ExternalSensor }
     * 
     */
    public ExternalSensor createExternalSensor() {
        return new ExternalSensor();
    }

    /**
     * Create an instance of {@link PCBAssembly }
     * 
     */
    public PCBAssembly createPCBAssembly() {
        return new PCBAssembly();
    }

    /**
     * Create an instance of {@link ExternalSensors }
     * 
     */
    public ExternalSensors createExternalSensors() {
        return new ExternalSensors();
    }

    /**
     * Create an instance of {@link InternalSensor }
     * 
     */
    public InternalSensor createInternalSensor() {
        return new InternalSensor();
    }

    /**
     * Create an instance of {@link FirmwareVersion }
     * 
     */
    public FirmwareVersion createFirmwareVersion() {
        return new FirmwareVersion();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link HardwareData }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "HardwareData")
    public JAXBElement<HardwareData> createHardwareData(HardwareData value) {
        // HardwareData has no @XmlRootElement, so marshalling it as a root needs this JAXBElement
        // wrapper, and the null scope declares a global element. Unmarshalling such a document
        // yields a JAXBElement whose getValue() returns the HardwareData.
        return new JAXBElement<HardwareData>(_HardwareData_QNAME, HardwareData.class, null, value);
    }

}
