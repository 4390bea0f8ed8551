package com.drarelia.coastal.sbe37.response.getCD;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Contains configuration data:
 * 
 * <p>Java class for ConfigurationData complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ConfigurationData">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="PressureInstalled" type="{}YesNoEnum"/>
 *         &lt;element name="ReferencePressure" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="SampleDataFormat" type="{http://www.w3.org/2001/XMLSchema}token"/>
 *         &lt;element name="FrameSync" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="TemperatureUnits" type="{}TempUnitsEnum"/>
 *         &lt;element name="ConductivityUnits" type="{}ConductivityUnitsEnum"/>
 *         &lt;element name="PressureUnits" type="{}PressureUnitsEnum"/>
 *         &lt;element name="OxygenUnits" type="{}OxygenUnitsEnum"/>
 *         &lt;element name="OutputTemperature" type="{}YesNoEnum"/>
 *         &lt;element name="OutputConductivity" type="{}YesNoEnum"/>
 *         &lt;element name="OutputPressure" type="{}YesNoEnum"/>
 *         &lt;element name="OutputOxygen" type="{}YesNoEnum"/>
 *         &lt;element name="OutputSalinity" type="{}YesNoEnum"/>
 *         &lt;element name="OutputSV" type="{}YesNoEnum"/>
 *         &lt;element name="OutputSC" type="{}YesNoEnum"/>
 *         &lt;element name="SCCoeff" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="TxSampleNumber" type="{}YesNoEnum"/>
 *         &lt;element name="SampleInterval" type="{http://www.w3.org/2001/XMLSchema}positiveInteger" minOccurs="0"/>
 *         &lt;element name="TxRealTime" type="{}YesNoEnum"/>
 *         &lt;element name="SyncMode" type="{}YesNoEnum"/>
 *         &lt;element name="MinCondFreq" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="AdaptivePumpControl" type="{}YesNoEnum"/>
 *         &lt;element name="nTau" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="PumpOnTime" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="SDI12Address" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="SDI12Flag" type="{http://www.w3.org/2001/XMLSchema}integer"/>
 *       &lt;/sequence>
 *       &lt;attribute name="DeviceType" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="SerialNumber" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConfigurationData", propOrder = {
    "pressureInstalled",
    "referencePressure",
    "sampleDataFormat",
    "frameSync",
    "temperatureUnits",
    "conductivityUnits",
    "pressureUnits",
    "oxygenUnits",
    "outputTemperature",
    "outputConductivity",
    "outputPressure",
    "outputOxygen",
    "outputSalinity",
    "outputSV",
    "outputSC",
    "scCoeff",
    "txSampleNumber",
    "sampleInterval",
    "txRealTime",
    "syncMode",
    "minCondFreq",
    "adaptivePumpControl",
    "nTau",
    "pumpOnTime",
    "sdi12Address",
    "sdi12Flag"
})
public class ConfigurationData {

    // Access is by field, so JAXB reads and writes these fields directly and the getters and
    // setters play no part in binding. Every element field must appear under its Java name in
    // propOrder, which fixes the output order to the schema sequence. A rename that leaves
    // propOrder stale makes JAXB reject the class when the context is built. The required flag is
    // not enforced on unmarshal unless a schema is set, so required fields can still be null.
    @XmlElement(name = "PressureInstalled", required = true)
    @XmlSchemaType(name = "token")
    protected YesNoEnum pressureInstalled;
    // Optional elements use the Double wrapper: null means the element was absent on input and
    // leaves it out on output.
    @XmlElement(name = "ReferencePressure")
    protected Double referencePressure;
    // CollapsedStringAdapter trims the text and turns each run of whitespace into one space when
    // reading, so "  a   b " arrives as "a b".
    @XmlElement(name = "SampleDataFormat", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String sampleDataFormat;
    // No adapter here, unlike SampleDataFormat: leading, trailing and inner whitespace are kept
    // exactly as received.
    @XmlElement(name = "FrameSync", required = true)
    protected String frameSync;
    // Enum-typed elements must carry text that matches one of the enum's XmlEnumValue strings
    // exactly, case included.
    @XmlElement(name = "TemperatureUnits", required = true)
    @XmlSchemaType(name = "token")
    protected TempUnitsEnum temperatureUnits;
    @XmlElement(name = "ConductivityUnits", required = true)
    @XmlSchemaType(name = "token")
    protected ConductivityUnitsEnum conductivityUnits;
    @XmlElement(name = "PressureUnits", required = true)
    @XmlSchemaType(name = "token")
    protected PressureUnitsEnum pressureUnits;
    @XmlElement(name = "OxygenUnits", required = true)
    @XmlSchemaType(name = "token")
    protected OxygenUnitsEnum oxygenUnits;
    @XmlElement(name = "OutputTemperature", required = true)
    @XmlSchemaType(name = "token")
    protected YesNoEnum outputTemperature;
    @XmlElement(name = "OutputConductivity", required = true)
    @XmlSchemaType(name = "token")
    protected YesNoEnum outputConductivity;
    @XmlElement(name = "OutputPressure", required = true)
    @XmlSchemaType(name = "token")
    protected YesNoEnum outputPressure;
    @XmlElement(name = "OutputOxygen", required = true)
    @XmlSchemaType(name = "token")
    protected YesNoEnum outputOxygen;
    @XmlElement(name = "OutputSalinity", required = true)
    @XmlSchemaType(name = "token")
    protected YesNoEnum outputSalinity;
    @XmlElement(name = "OutputSV", required = true)
    @XmlSchemaType(name = "token")
    protected YesNoEnum outputSV;
    @XmlElement(name = "OutputSC", required = true)
    @XmlSchemaType(name = "token")
    protected YesNoEnum outputSC;
    // Optional like ReferencePressure: null when the element is absent.
    @XmlElement(name = "SCCoeff")
    protected Double scCoeff;
    @XmlElement(name = "TxSampleNumber", required = true)
    @XmlSchemaType(name = "token")
    protected YesNoEnum txSampleNumber;
    // Primitive int although the element is optional. When SampleInterval is absent the field
    // keeps 0, which positiveInteger never allows, so 0 is the only mark of absence. Being
    // primitive, it is always written on output.
    @XmlElement(name = "SampleInterval")
    @XmlSchemaType(name = "positiveInteger")
    protected int sampleInterval;
    @XmlElement(name = "TxRealTime", required = true)
    @XmlSchemaType(name = "token")
    protected YesNoEnum txRealTime;
    @XmlElement(name = "SyncMode", required = true)
    @XmlSchemaType(name = "token")
    protected YesNoEnum syncMode;
    // Primitive double without a required flag: an absent MinCondFreq reads as 0.0, and the
    // element is always written on output.
    @XmlElement(name = "MinCondFreq")
    protected double minCondFreq;
    @XmlElement(name = "AdaptivePumpControl", required = true)
    @XmlSchemaType(name = "token")
    protected YesNoEnum adaptivePumpControl;
    // No XmlElement here: field access names the element after the field, "nTau", matching the
    // schema. Renaming this field renames the element in the XML.
    protected Double nTau;
    @XmlElement(name = "PumpOnTime")
    protected Double pumpOnTime;
    @XmlElement(name = "SDI12Address", required = true)
    protected String sdi12Address;
    // xs:integer has no upper or lower bound, so BigInteger holds any value the document may carry
    // where int or long could overflow.
    @XmlElement(name = "SDI12Flag", required = true)
    protected BigInteger sdi12Flag;
    // Attributes are not listed in propOrder. Each is null when missing on input and omitted on
    // output when null.
    @XmlAttribute(name = "DeviceType")
    protected String deviceType;
    @XmlAttribute(name = "SerialNumber")
    protected String serialNumber;

    /**
     * Gets the value of the pressureInstalled property.
     * 
     * @return
     *     possible object is
     *     {@link YesNoEnum }
     *     
     */
    public YesNoEnum getPressureInstalled() {
        return pressureInstalled;
    }

    /**
     * Sets the value of the pressureInstalled property.
     * 
     * @param value
     *     allowed object is
     *     {@link YesNoEnum }
     *     
     */
    public void setPressureInstalled(YesNoEnum value) {
        this.pressureInstalled = value;
    }

    /**
     * Gets the value of the referencePressure property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getReferencePressure() {
        return referencePressure;
    }

    /**
     * Sets the value of the referencePressure property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setReferencePressure(Double value) {
        this.referencePressure = value;
    }

    /**
     * Gets the value of the sampleDataFormat property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSampleDataFormat() {
        return sampleDataFormat;
    }

    /**
     * Sets the value of the sampleDataFormat property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSampleDataFormat(String value) {
        this.sampleDataFormat = value;
    }

    /**
     * Gets the value of the frameSync property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFrameSync() {
        return frameSync;
    }

    /**
     * Sets the value of the frameSync property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFrameSync(String value) {
        this.frameSync = value;
    }

    /**
     * Gets the value of the temperatureUnits property.
     * 
     * @return
     *     possible object is
     *     {@link TempUnitsEnum }
     *     
     */
    public TempUnitsEnum getTemperatureUnits() {
        return temperatureUnits;
    }

    /**
     * Sets the value of the temperatureUnits property.
     * 
     * @param value
     *     allowed object is
     *     {@link TempUnitsEnum }
     *     
     */
    public void setTemperatureUnits(TempUnitsEnum value) {
        this.temperatureUnits = value;
    }

    /**
     * Gets the value of the conductivityUnits property.
     * 
     * @return
     *     possible object is
     *     {@link ConductivityUnitsEnum }
     *     
     */
    public ConductivityUnitsEnum getConductivityUnits() {
        return conductivityUnits;
    }

    /**
     * Sets the value of the conductivityUnits property.
     * 
     * @param value
     *     allowed object is
     *     {@link ConductivityUnitsEnum }
     *     
     */
    public void setConductivityUnits(ConductivityUnitsEnum value) {
        this.conductivityUnits = value;
    }

    /**
     * Gets the value of the pressureUnits property.
     * 
     * @return
     *     possible object is
     *     {@link PressureUnitsEnum }
     *     
     */
    public PressureUnitsEnum getPressureUnits() {
        return pressureUnits;
    }

    /**
     * Sets the value of the pressureUnits property.
     * 
     * @param value
     *     allowed object is
     *     {@link PressureUnitsEnum }
     *     
     */
    public void setPressureUnits(PressureUnitsEnum value) {
        this.pressureUnits = value;
    }

    /**
     * Gets the value of the oxygenUnits property.
     * 
     * @return
     *     possible object is
     *     {@link OxygenUnitsEnum }
     *     
     */
    public OxygenUnitsEnum getOxygenUnits() {
        return oxygenUnits;
    }

    /**
     * Sets the value of the oxygenUnits property.
     * 
     * @param value
     *     allowed object is
     *     {@link OxygenUnitsEnum }
     *     
     */
    public void setOxygenUnits(OxygenUnitsEnum value) {
        this.oxygenUnits = value;
    }

    /**
     * Gets the value of the outputTemperature property.
     * 
     * @return
     *     possible object is
     *     {@link YesNoEnum }
     *     
     */
    public YesNoEnum getOutputTemperature() {
        return outputTemperature;
    }

    /**
     * Sets the value of the outputTemperature property.
     * 
     * @param value
     *     allowed object is
     *     {@link YesNoEnum }
     *     
     */
    public void setOutputTemperature(YesNoEnum value) {
        this.outputTemperature = value;
    }

    /**
     * Gets the value of the outputConductivity property.
     * 
     * @return
     *     possible object is
     *     {@link YesNoEnum }
     *     
     */
    public YesNoEnum getOutputConductivity() {
        return outputConductivity;
    }

    /**
     * Sets the value of the outputConductivity property.
     * 
     * @param value
     *     allowed object is
     *     {@link YesNoEnum }
     *     
     */
    public void setOutputConductivity(YesNoEnum value) {
        this.outputConductivity = value;
    }

    /**
     * Gets the value of the outputPressure property.
     * 
     * @return
     *     possible object is
     *     {@link YesNoEnum }
     *     
     */
    public YesNoEnum getOutputPressure() {
        return outputPressure;
    }

    /**
     * Sets the value of the outputPressure property.
     * 
     * @param value
     *     allowed object is
     *     {@link YesNoEnum }
     *     
     */
    public void setOutputPressure(YesNoEnum value) {
        this.outputPressure = value;
    }

    /**
     * Gets the value of the outputOxygen property.
     * 
     * @return
     *     possible object is
     *     {@link YesNoEnum }
     *     
     */
    public YesNoEnum getOutputOxygen() {
        return outputOxygen;
    }

    /**
     * Sets the value of the outputOxygen property.
     * 
     * @param value
     *     allowed object is
     *     {@link YesNoEnum }
     *     
     */
    public void setOutputOxygen(YesNoEnum value) {
        this.outputOxygen = value;
    }

    /**
     * Gets the value of the outputSalinity property.
     * 
     * @return
     *     possible object is
     *     {@link YesNoEnum }
     *     
     */
    public YesNoEnum getOutputSalinity() {
        return outputSalinity;
    }

    /**
     * Sets the value of the outputSalinity property.
     * 
     * @param value
     *     allowed object is
     *     {@link YesNoEnum }
     *     
     */
    public void setOutputSalinity(YesNoEnum value) {
        this.outputSalinity = value;
    }

    /**
     * Gets the value of the outputSV property.
     * 
     * @return
     *     possible object is
     *     {@link YesNoEnum }
     *     
     */
    public YesNoEnum getOutputSV() {
        return outputSV;
    }

    /**
     * Sets the value of the outputSV property.
     * 
     * @param value
     *     allowed object is
     *     {@link YesNoEnum }
     *     
     */
    public void setOutputSV(YesNoEnum value) {
        this.outputSV = value;
    }

    /**
     * Gets the value of the outputSC property.
     * 
     * @return
     *     possible object is
     *     {@link YesNoEnum }
     *     
     */
    public YesNoEnum getOutputSC() {
        return outputSC;
    }

    /**
     * Sets the value of the outputSC property.
     * 
     * @param value
     *     allowed object is
     *     {@link YesNoEnum }
     *     
     */
    public void setOutputSC(YesNoEnum value) {
        this.outputSC = value;
    }

    /**
     * Gets the value of the scCoeff property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getSCCoeff() {
        // The accessor name differs from the field name scCoeff, which is harmless because binding
        // goes through the field.
        return scCoeff;
    }

    /**
     * Sets the value of the scCoeff property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setSCCoeff(Double value) {
        this.scCoeff = value;
    }

    /**
     * Gets the value of the txSampleNumber property.
     * 
     * @return
     *     possible object is
     *     {@link YesNoEnum }
     *     
     */
    public YesNoEnum getTxSampleNumber() {
        return txSampleNumber;
    }

    /**
     * Sets the value of the txSampleNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link YesNoEnum }
     *     
     */
    public void setTxSampleNumber(YesNoEnum value) {
        this.txSampleNumber = value;
    }

    /**
     * Gets the value of the sampleInterval property.
     * 
     */
    public int getSampleInterval() {
        // Returns 0 when the SampleInterval element was absent.
        return sampleInterval;
    }

    /**
     * Sets the value of the sampleInterval property.
     * 
     */
    public void setSampleInterval(int value) {
        // Stores any int as given; nothing here checks it against positiveInteger.
        this.sampleInterval = value;
    }

    /**
     * Gets the value of the txRealTime property.
     * 
     * @return
     *     possible object is
     *     {@link YesNoEnum }
     *     
     */
    public YesNoEnum getTxRealTime() {
        return txRealTime;
    }

    /**
     * Sets the value of the txRealTime property.
     * 
     * @param value
     *     allowed object is
     *     {@link YesNoEnum }
     *     
     */
    public void setTxRealTime(YesNoEnum value) {
        this.txRealTime = value;
    }

    /**
     * Gets the value of the syncMode property.
     * 
     * @return
     *     possible object is
     *     {@link YesNoEnum }
     *     
     */
    public YesNoEnum getSyncMode() {
        return syncMode;
    }

    /**
     * Sets the value of the syncMode property.
     * 
     * @param value
     *     allowed object is
     *     {@link YesNoEnum }
     *     
     */
    public void setSyncMode(YesNoEnum value) {
        this.syncMode = value;
    }

    /**
     * Gets the value of the minCondFreq property.
     * 
     */
    public double getMinCondFreq() {
        // Returns 0.0 when the MinCondFreq element was absent.
        return minCondFreq;
    }

    /**
     * Sets the value of the minCondFreq property.
     * 
     */
    public void setMinCondFreq(double value) {
        this.minCondFreq = value;
    }

    /**
     * Gets the value of the adaptivePumpControl property.
     * 
     * @return
     *     possible object is
     *     {@link YesNoEnum }
     *     
     */
    public YesNoEnum getAdaptivePumpControl() {
        return adaptivePumpControl;
    }

    /**
     * Sets the value of the adaptivePumpControl property.
     * 
     * @param value
     *     allowed object is
     *     {@link YesNoEnum }
     *     
     */
    public void setAdaptivePumpControl(YesNoEnum value) {
        this.adaptivePumpControl = value;
    }

    /**
     * Gets the value of the nTau property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getNTau() {
        // The accessor name differs from the field name nTau; binding goes through the field, so
        // only the field name affects the XML.
        return nTau;
    }

    /**
     * Sets the value of the nTau property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setNTau(Double value) {
        this.nTau = value;
    }

    /**
     * Gets the value of the pumpOnTime property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getPumpOnTime() {
        return pumpOnTime;
    }

    /**
     * Sets the value of the pumpOnTime property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setPumpOnTime(Double value) {
        this.pumpOnTime = value;
    }

    /**
     * Gets the value of the sdi12Address property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSDI12Address() {
        return sdi12Address;
    }

    /**
     * Sets the value of the sdi12Address property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSDI12Address(String value) {
        this.sdi12Address = value;
    }

    /**
     * Gets the value of the sdi12Flag property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getSDI12Flag() {
        // Can be null after unmarshal despite required, since that flag is not checked when
        // reading.
        return sdi12Flag;
    }

    /**
     * Sets the value of the sdi12Flag property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setSDI12Flag(BigInteger value) {
        this.sdi12Flag = value;
    }

    /**
     * Gets the value of the deviceType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDeviceType() {
        return deviceType;
    }

    /**
     * Sets the value of the deviceType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDeviceType(String value) {
        this.deviceType = value;
    }

    /**
     * Gets the value of the serialNumber property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * Sets the value of the serialNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSerialNumber(String value) {
        this.serialNumber = value;
    }

}
