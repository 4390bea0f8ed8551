package com.drarelia.coastal.sbe37.download.applicationData;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**

 * Application data holding the UCI software version and build date.
 *
 *
 * <p>Java class for ApplicationData complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="ApplicationData">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="UCI" type="{}Application"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>

 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApplicationData", propOrder = {
    "uci"
})
public class ApplicationData {

    // The XML name is upper case "UCI", while propOrder lists the Java field name "uci". Renaming
    // the field means updating propOrder to match.
    @XmlElement(name = "UCI", required = true)
    protected Application uci;

    /**
     * Gets the value of the uci property.
     *
     * @return
     *     possible object is
     *     {@link Application }
     *
     */
    public Application getUCI() {
        // This returns null when the document had no UCI element and no validation was done.
        return uci;
    }

    /**
     * Sets the value of the uci property.
     *
     * @param value
     *     allowed object is
     *     {@link Application }
     *
     */
    public void setUCI(Application value) {
        this.uci = value;
    }

}
