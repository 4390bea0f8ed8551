package com.drarelia.coastal.sbe37.download.applicationData;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**

 * This object contains factory methods for each Java content interface and Java
 * element interface in the com.drarelia.coastal.sbe37.download.applicationData
 * package.
 *
 * <p>An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content.
 * The Java representation of XML content can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory methods for each of these are provided in
 * this class.
 *
 */
@XmlRegistry
public class ObjectFactory {

    private static final QName _ApplicationData_QNAME = new QName("", "ApplicationData");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for
     * package: com.drarelia.coastal.sbe37.download.applicationData
     *
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link ApplicationData }
     *
     */
    public ApplicationData createApplicationData() {
        return new ApplicationData();
    }

    /**
     * Create an instance of {@link Application }
     *
     */
    public Application createApplication() {
        return new Application();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ApplicationData }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "ApplicationData")
    public JAXBElement<ApplicationData> createApplicationData(ApplicationData value) {
        // ApplicationData carries no @XmlRootElement, so marshalling it as a document root needs
        // this wrapper. The null scope makes it a global element declaration.
        return new JAXBElement<ApplicationData>(_ApplicationData_QNAME, ApplicationData.class, null, value);
    }

}
