/*
 * JAXB registry that creates SBEDataUpload objects and wraps them as the SBEDataUpload element in
 * the empty namespace, so a JAXBContext can marshal and unmarshal them.
 */
package com.drarelia.coastal.sbe37.response.uploadData;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _SBEDataUpload_QNAME = new QName("", "SBEDataUpload");

    public ObjectFactory() {
    }

    public SBEDataUpload createSBEDataUpload() {
        return new SBEDataUpload();
    }

    @XmlElementDecl(namespace = "", name = "SBEDataUpload")
    public JAXBElement<SBEDataUpload> createSBEDataUpload(SBEDataUpload value) {
        // The null scope declares a global element, so this wrapper can be a document root.
        return new JAXBElement<SBEDataUpload>(_SBEDataUpload_QNAME, SBEDataUpload.class, null, value);
    }

}
