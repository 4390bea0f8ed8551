/*
 * Registers the JAXB factory for the PreflushStartTime response element in the empty namespace.
 * The no-argument method makes a bare PreflushStartTime, and the other wraps a given value in a
 * JAXBElement named by the shared QName, with no scope class.
 */
package com.drarelia.coastal.hcat_ep.response.preflushStartTime;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private static final QName _PreflushStartTime_QNAME = new QName("", "PreflushStartTime");

    public ObjectFactory() {
    }

    public PreflushStartTime createPreflushStartTime() {
        return new PreflushStartTime();
    }

    @XmlElementDecl(namespace = "", name = "PreflushStartTime")
    public JAXBElement<PreflushStartTime> createPreflushStartTime(PreflushStartTime value) {
        return new JAXBElement<PreflushStartTime>(_PreflushStartTime_QNAME, PreflushStartTime.class, null, value);
    }

}
