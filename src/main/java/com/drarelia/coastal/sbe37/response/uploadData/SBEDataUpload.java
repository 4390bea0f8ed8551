package com.drarelia.coastal.sbe37.response.uploadData;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.HexBinaryAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Field access binds the fields directly, so marshalling and unmarshalling bypass the getters and
 * setters. propOrder fixes the order of the child elements, and each name in it must match a
 * field.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SBEDataUpload", propOrder = {
        "type",
        "dataFormat",
        "bytes",
        "data",
        "dataCRC",
        "bytesSent"
})
public class SBEDataUpload {

    // The schema types only describe the XML. The setters accept any value, including null or
    // negative numbers.
    @XmlElement(name = "Type", required = true)
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger type;
    @XmlElement(name = "DataFormat", required = true)
    protected String dataFormat;
    @XmlElement(name = "Bytes", required = true)
    @XmlSchemaType(name = "positiveInteger")
    protected BigInteger bytes;
    // In the XML, Data is hex text. The adapter converts it to and from bytes, so {0x0A, 0xFF} is
    // written as "0AFF".
    @XmlElement(name = "Data", required = true, type = String.class)
    @XmlJavaTypeAdapter(HexBinaryAdapter.class)
    @XmlSchemaType(name = "hexBinary")
    protected byte[] data;
    @XmlElement(name = "DataCRC", required = true)
    protected String dataCRC;
    @XmlElement(name = "BytesSent", required = true)
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger bytesSent;
    // Bound as an attribute of the SBEDataUpload element, not as a child element.
    @XmlAttribute(name = "startAddr", required = true)
    @XmlSchemaType(name = "positiveInteger")
    protected BigInteger startAddr;

    /**
     * Gets the value of the type property.
     *
     * @return possible object is
     * {@link BigInteger }
     */
    public BigInteger getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     *
     * @param value allowed object is
     *              {@link BigInteger }
     */
    public void setType(BigInteger value) {
        this.type = value;
    }

    /**
     * Gets the value of the dataFormat property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getDataFormat() {
        return dataFormat;
    }

    /**
     * Sets the value of the dataFormat property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setDataFormat(String value) {
        this.dataFormat = value;
    }

    /**
     * Gets the value of the bytes property.
     *
     * @return possible object is
     * {@link BigInteger }
     */
    public BigInteger getBytes() {
        return bytes;
    }

    /**
     * Sets the value of the bytes property.
     *
     * @param value allowed object is
     *              {@link BigInteger }
     */
    public void setBytes(BigInteger value) {
        this.bytes = value;
    }

    /**
     * Gets the value of the data property.
     *
     * @return possible object is
     * byte[]
     */
    public byte[] getData() {
        return data;
    }

    // Stores the caller's array itself, not a copy, so later changes to that array appear in the
    // marshalled output.
    public void setData(byte[] value) {
        this.data = value;
    }

    /**
     * Gets the value of the dataCRC property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getDataCRC() {
        return dataCRC;
    }

    /**
     * Sets the value of the dataCRC property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setDataCRC(String value) {
        this.dataCRC = value;
    }

    /**
     * Gets the value of the bytesSent property.
     *
     * @return possible object is
     * {@link BigInteger }
     */
    public BigInteger getBytesSent() {
        return bytesSent;
    }

    /**
     * Sets the value of the bytesSent property.
     *
     * @param value allowed object is
     *              {@link BigInteger }
     */
    public void setBytesSent(BigInteger value) {
        this.bytesSent = value;
    }

    /**
     * Gets the value of the startAddr property.
     *
     * @return possible object is
     * {@link BigInteger }
     */
    public BigInteger getStartAddr() {
        return startAddr;
    }

    /**
     * Sets the value of the startAddr property.
     *
     * @param value allowed object is
     *              {@link BigInteger }
     */
    public void setStartAddr(BigInteger value) {
        this.startAddr = value;
    }

}
