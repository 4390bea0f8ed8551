/*
 * Registry JAXB uses to create ConfigurationData objects and to wrap them as the top-level
 * ConfigurationData element in no namespace.
 */
package com.drarelia.coastal.hcat_ep.response.getCD;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    /**
     * The empty namespace URI makes the element name unqualified, matching the namespace "" in the
     * declaration below.
     */
    private final static QName _ConfigurationData_QNAME = new QName("", "ConfigurationData");

    public ObjectFactory() {
    }

    /**
     * Plain creation with no arguments, available to JAXB when it builds objects during
     * unmarshalling.
     */
    public ConfigurationData createConfigurationData() {
        return new ConfigurationData();
    }

    @XmlElementDecl(namespace = "", name = "ConfigurationData")
    public JAXBElement<ConfigurationData> createConfigurationData(ConfigurationData value) {
        // A null scope marks the element as global. The wrapper lets a ConfigurationData be
        // marshalled as a document root even though the class has no @XmlRootElement.
        return new JAXBElement<ConfigurationData>(_ConfigurationData_QNAME, ConfigurationData.class, null, value);
    }

}
