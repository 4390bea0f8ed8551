package com.drarelia.coastal.hcat_ep.response.getSD;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.drarelia.coastal.hcat_ep.response.getSD package. 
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
     * The empty namespace makes the StatusData root element unqualified, matching the schema's
     * unprefixed {} type references.
     */
    private final static QName _StatusData_QNAME = new QName("", "StatusData");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.drarelia.coastal.hcat_ep.response.getSD
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link StatusData }
     * 
     */
    public StatusData createStatusData() {
        // The no-argument overload builds a bare object. The overload taking a value wraps one for
        // use as a document root.
        return new StatusData();
    }

    /**
     * Create an instance of {@link EventSummary }
     * 
     */
    public EventSummary createEventSummary() {
        return new EventSummary();
    }

    /**
     * Create an instance of {@link ALERT }
     * 
     */
    public ALERT createALERT() {
        return new ALERT();
    }

    /**
     * Create an instance of {@link MemorySummary }
     * 
     */
    public MemorySummary createMemorySummary() {
        return new MemorySummary();
    }

    /**
     * Create an instance of {@link Power }
     * 
     */
    public Power createPower() {
        return new Power();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link StatusData }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "StatusData")
    public JAXBElement<StatusData> createStatusData(StatusData value) {
        // StatusData has no @XmlRootElement, so marshalling it as a root needs this JAXBElement
        // wrapper. Unmarshalling such a document yields a JAXBElement whose getValue() returns the
        // StatusData.
        return new JAXBElement<StatusData>(_StatusData_QNAME, StatusData.class, null, value);
    }

}
