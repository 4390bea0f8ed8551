package com.drarelia.coastal.sbe37.response.getCD;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.drarelia.coastal.sbe37.response.getCD package. 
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
     * Empty namespace URI: the root element ConfigurationData lives in no namespace, matching the
     * XmlElementDecl below.
     */
    private final static QName _ConfigurationData_QNAME = new QName("", "ConfigurationData");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.drarelia.coastal.sbe37.response.getCD
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link ConfigurationData }
     * 
     */
    public ConfigurationData createConfigurationData() {
        return new ConfigurationData();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ConfigurationData }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "ConfigurationData")
    public JAXBElement<ConfigurationData> createConfigurationData(ConfigurationData value) {
        // ConfigurationData has no XmlRootElement, so a bare instance cannot be marshalled as a
        // document; this wrapper supplies the root name. The null scope makes the declaration
        // global, and unmarshalling yields a JAXBElement whose getValue() holds the data.
        return new JAXBElement<ConfigurationData>(_ConfigurationData_QNAME, ConfigurationData.class, null, value);
    }

}
