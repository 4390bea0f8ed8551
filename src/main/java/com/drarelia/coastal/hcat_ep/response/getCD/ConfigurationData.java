/*
 * Holds one instrument configuration record as bound by JAXB. With FIELD access, JAXB reads and
 * fills the fields directly, not the getters and setters, and propOrder fixes the order of child
 * elements on output. Unit fields use the sibling enums, yes/no flags use YesNoEnum, and
 * DeviceType and SerialNumber travel as attributes rather than child elements. The class has no
 * root-element annotation, so writing it as a top-level document goes through the ObjectFactory
 * wrapper. The accessors only store and return values and do no checking of their own.
 */
package com.drarelia.coastal.hcat_ep.response.getCD;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConfigurationData", propOrder = {"pressureInstalled", "referencePressure", "sampleDataFormat", "sampleTimeFormat", "frameSync", "temperatureUnits", "conductivityUnits", "pressureUnits", "oxygenUnits", "outputTemperature", "outputConductivity", "outputPressure", "outputOxygen", "outputpH", "outputFluorescence", "outputTurbidity", "outputSalinity", "outputSV", "outputSC", "scCoeff", "outputOxSat", "txSampleNumber", "sampleInterval", "txRealTime", "minCondFreq", "adaptivePumpControl", "nTau", "pumpOnTime", "preflush", "sdi12Address", "sdi12Flag"})
public class ConfigurationData {

    // This is marked required in the schema, but the field is still null after unmarshalling if
    // the element is absent and no schema validation is applied.
    @XmlElement(name = "PressureInstalled", required = true)
    @XmlSchemaType(name = "token")
    protected YesNoEnum pressureInstalled;
    // Boxed Double, so an absent ReferencePressure stays null and is left out on output, unlike
    // the primitive SCCoeff and MinCondFreq.
    @XmlElement(name = "ReferencePressure")
    protected Double referencePressure;
    // CollapsedStringAdapter trims the text and shrinks inner whitespace runs to one space when
    // reading, so " A  B " is stored as "A B".
    @XmlElement(name = "SampleDataFormat", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String sampleDataFormat;
    // BigInteger holds any nonNegativeInteger from the schema without overflow; the sign is not
    // checked here.
    @XmlElement(name = "SampleTimeFormat", required = true)
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger sampleTimeFormat;
    // There is no adapter here, so whitespace around FrameSync text is kept exactly as read,
    // unlike SampleDataFormat.
    @XmlElement(name = "FrameSync", required = true)
    protected String frameSync;
    // The element text must equal Celsius or Fahrenheit exactly to map to a TempUnitsEnum
    // constant; the other unit fields follow the same rule with their own enums.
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
    // Each Output* flag below is a required YesNoEnum. The flags are written in the order listed
    // in propOrder, not the order of the fields.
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
    @XmlElement(name = "OutputpH", required = true)
    @XmlSchemaType(name = "token")
    protected YesNoEnum outputpH;
    @XmlElement(name = "OutputFluorescence", required = true)
    @XmlSchemaType(name = "token")
    protected YesNoEnum outputFluorescence;
    @XmlElement(name = "OutputTurbidity", required = true)
    @XmlSchemaType(name = "token")
    protected YesNoEnum outputTurbidity;
    @XmlElement(name = "OutputSalinity", required = true)
    @XmlSchemaType(name = "token")
    protected YesNoEnum outputSalinity;
    @XmlElement(name = "OutputSV", required = true)
    @XmlSchemaType(name = "token")
    protected YesNoEnum outputSV;
    @XmlElement(name = "OutputSC", required = true)
    @XmlSchemaType(name = "token")
    protected YesNoEnum outputSC;
    // Primitive double: if SCCoeff is absent it stays 0.0 and is still written out as 0.0, so
    // absence and zero look the same.
    @XmlElement(name = "SCCoeff")
    protected double scCoeff;
    @XmlElement(name = "OutputOxSat", required = true)
    @XmlSchemaType(name = "token")
    protected YesNoEnum outputOxSat;
    @XmlElement(name = "TxSampleNumber", required = true)
    @XmlSchemaType(name = "token")
    protected YesNoEnum txSampleNumber;
    // The schema type is positiveInteger, but the value is held as an int, so it has int range,
    // and an absent element leaves it at 0.
    @XmlElement(name = "SampleInterval")
    @XmlSchemaType(name = "positiveInteger")
    protected int sampleInterval;
    @XmlElement(name = "TxRealTime", required = true)
    @XmlSchemaType(name = "token")
    protected YesNoEnum txRealTime;
    // Like SCCoeff, this reads as 0.0 when MinCondFreq is missing and is always written.
    @XmlElement(name = "MinCondFreq")
    protected double minCondFreq;
    // This is the only YesNoEnum field not marked required, so it can be null after reading.
    @XmlElement(name = "AdaptivePumpControl")
    @XmlSchemaType(name = "token")
    protected YesNoEnum adaptivePumpControl;
    // With no @XmlElement, FIELD access maps this under the element name nTau, taken from the
    // field itself; propOrder refers to it by that same name.
    protected Double nTau;
    @XmlElement(name = "PumpOnTime")
    protected Double pumpOnTime;
    // Any integer text parses into this BigInteger; no range is enforced here.
    @XmlElement(name = "Preflush", required = true)
    protected BigInteger preflush;
    // Plain String with no whitespace collapsing, unlike SampleDataFormat.
    @XmlElement(name = "SDI12Address", required = true)
    protected String sdi12Address;
    @XmlElement(name = "SDI12Flag", required = true)
    protected BigInteger sdi12Flag;
    // Bound as an attribute on the ConfigurationData element; when null, it is left out on output.
    @XmlAttribute(name = "DeviceType")
    protected String deviceType;
    @XmlAttribute(name = "SerialNumber")
    protected String serialNumber;

    public YesNoEnum getPressureInstalled() {
        return pressureInstalled;
    }

    public void setPressureInstalled(YesNoEnum value) {
        this.pressureInstalled = value;
    }

    public Double getReferencePressure() {
        return referencePressure;
    }

    public void setReferencePressure(Double value) {
        this.referencePressure = value;
    }

    public String getSampleDataFormat() {
        return sampleDataFormat;
    }

    public void setSampleDataFormat(String value) {
        this.sampleDataFormat = value;
    }

    public BigInteger getSampleTimeFormat() {
        return sampleTimeFormat;
    }

    public void setSampleTimeFormat(BigInteger value) {
        this.sampleTimeFormat = value;
    }

    public String getFrameSync() {
        return frameSync;
    }

    public void setFrameSync(String value) {
        this.frameSync = value;
    }

    public TempUnitsEnum getTemperatureUnits() {
        return temperatureUnits;
    }

    public void setTemperatureUnits(TempUnitsEnum value) {
        this.temperatureUnits = value;
    }

    public ConductivityUnitsEnum getConductivityUnits() {
        return conductivityUnits;
    }

    public void setConductivityUnits(ConductivityUnitsEnum value) {
        this.conductivityUnits = value;
    }

    public PressureUnitsEnum getPressureUnits() {
        return pressureUnits;
    }

    public void setPressureUnits(PressureUnitsEnum value) {
        this.pressureUnits = value;
    }

    public OxygenUnitsEnum getOxygenUnits() {
        return oxygenUnits;
    }

    public void setOxygenUnits(OxygenUnitsEnum value) {
        this.oxygenUnits = value;
    }

    public YesNoEnum getOutputTemperature() {
        return outputTemperature;
    }

    public void setOutputTemperature(YesNoEnum value) {
        this.outputTemperature = value;
    }

    public YesNoEnum getOutputConductivity() {
        return outputConductivity;
    }

    public void setOutputConductivity(YesNoEnum value) {
        this.outputConductivity = value;
    }

    public YesNoEnum getOutputPressure() {
        return outputPressure;
    }

    public void setOutputPressure(YesNoEnum value) {
        this.outputPressure = value;
    }

    public YesNoEnum getOutputOxygen() {
        return outputOxygen;
    }

    public void setOutputOxygen(YesNoEnum value) {
        this.outputOxygen = value;
    }

    public YesNoEnum getOutputpH() {
        return outputpH;
    }

    public void setOutputpH(YesNoEnum value) {
        this.outputpH = value;
    }

    public YesNoEnum getOutputFluorescence() {
        return outputFluorescence;
    }

    public void setOutputFluorescence(YesNoEnum value) {
        this.outputFluorescence = value;
    }

    public YesNoEnum getOutputTurbidity() {
        return outputTurbidity;
    }

    public void setOutputTurbidity(YesNoEnum value) {
        this.outputTurbidity = value;
    }

    public YesNoEnum getOutputSalinity() {
        return outputSalinity;
    }

    public void setOutputSalinity(YesNoEnum value) {
        this.outputSalinity = value;
    }

    public YesNoEnum getOutputSV() {
        return outputSV;
    }

    public void setOutputSV(YesNoEnum value) {
        this.outputSV = value;
    }

    public YesNoEnum getOutputSC() {
        return outputSC;
    }

    public void setOutputSC(YesNoEnum value) {
        this.outputSC = value;
    }

    // The accessor name uses SC in capitals while the field is scCoeff; with FIELD access, JAXB
    // binds the field and never calls this pair.
    public double getSCCoeff() {
        return scCoeff;
    }

    public void setSCCoeff(double value) {
        this.scCoeff = value;
    }

    public YesNoEnum getOutputOxSat() {
        return outputOxSat;
    }

    public void setOutputOxSat(YesNoEnum value) {
        this.outputOxSat = value;
    }

    public YesNoEnum getTxSampleNumber() {
        return txSampleNumber;
    }

    public void setTxSampleNumber(YesNoEnum value) {
        this.txSampleNumber = value;
    }

    // Returns 0 when SampleInterval was missing from the input.
    public int getSampleInterval() {
        return sampleInterval;
    }

    public void setSampleInterval(int value) {
        this.sampleInterval = value;
    }

    public YesNoEnum getTxRealTime() {
        return txRealTime;
    }

    public void setTxRealTime(YesNoEnum value) {
        this.txRealTime = value;
    }

    public double getMinCondFreq() {
        return minCondFreq;
    }

    public void setMinCondFreq(double value) {
        this.minCondFreq = value;
    }

    public YesNoEnum getAdaptivePumpControl() {
        return adaptivePumpControl;
    }

    public void setAdaptivePumpControl(YesNoEnum value) {
        this.adaptivePumpControl = value;
    }

    // Gives access to the field that is bound under the name nTau.
    public Double getNTau() {
        return nTau;
    }

    public void setNTau(Double value) {
        this.nTau = value;
    }

    public Double getPumpOnTime() {
        return pumpOnTime;
    }

    public void setPumpOnTime(Double value) {
        this.pumpOnTime = value;
    }

    public BigInteger getPreflush() {
        return preflush;
    }

    public void setPreflush(BigInteger value) {
        this.preflush = value;
    }

    public String getSDI12Address() {
        return sdi12Address;
    }

    public void setSDI12Address(String value) {
        this.sdi12Address = value;
    }

    // Returns whatever integer was parsed, including negatives or large values, since nothing
    // narrows it.
    public BigInteger getSDI12Flag() {
        return sdi12Flag;
    }

    public void setSDI12Flag(BigInteger value) {
        this.sdi12Flag = value;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String value) {
        this.deviceType = value;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String value) {
        this.serialNumber = value;
    }

}
