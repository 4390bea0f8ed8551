package com.drarelia.coastal.sbe37.download.applicationData;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**

 * This stores the software version and build date.
 *
 * <p>Java class for Application complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="Application">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="SoftwareVersion" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="BuildDate" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>

 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Application", propOrder = {
    "softwareVersion",
    "buildDate"
})
public class Application {

    // With field access, JAXB reads and writes this field directly, so code added to the setter
    // does not run on unmarshal.
    @XmlElement(name = "SoftwareVersion", required = true)
    protected String softwareVersion;
    // required only shapes the schema; without schema validation a missing BuildDate element just
    // leaves this null. The date is kept as plain text, with no format check.
    @XmlElement(name = "BuildDate", required = true)
    protected String buildDate;

    /**
     * Gets the value of the softwareVersion property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getSoftwareVersion() {
        // This may return null if the element was absent.
        return softwareVersion;
    }

    /**
     * Sets the value of the softwareVersion property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setSoftwareVersion(String value) {
        this.softwareVersion = value;
    }

    /**
     * Gets the value of the buildDate property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getBuildDate() {
        return buildDate;
    }

    /**
     * Sets the value of the buildDate property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setBuildDate(String value) {
        this.buildDate = value;
    }

}
