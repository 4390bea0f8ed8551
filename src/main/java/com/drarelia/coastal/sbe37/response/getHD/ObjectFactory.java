package com.drarelia.coastal.sbe37.response.getHD;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * generated in the com.drarelia.coastal.sbe37.response.getHD package.
 * <p>An ObjectFactory allows you to programatically
 * construct new instances of the Java representation
 * for XML content. The Java representation of XML
 * content can consist of schema derived interfaces
 * and classes representing the binding of schema
 * type definitions, element declarations and model
 * groups.  Factory methods for each of these are
 * provided in this class.
 */
@XmlRegistry
public class ObjectFactory
{

	/**
	 * The root name is unqualified and in no namespace, matching the schema's "{}" references.
	 */
	private static final QName _HardwareData_QNAME = new QName("", "HardwareData");

	public ObjectFactory(){}

	/**
	 * Create a new HardwareData object.
	 * This is public constructor call.
	 * @return
	 *     The new HardwareData object.
	 */
	public HardwareData createHardwareData()
	{
		return new HardwareData();
	}

	/**
	 * Create a new InternalSensors object.
	 * This is public constructor call.
	 * @return
	 *     The new InternalSensors object.
	 */
	public InternalSensors createInternalSensors()
	{
		return new InternalSensors();
	}

	/**
	 * Create a new PCBAssembly object.
	 * This is public constructor call.
	 * @return
	 *     The new PCBAssembly object.
	 */
	public PCBAssembly createPCBAssembly()
	{
		return new PCBAssembly();
	}

	/**
	 * Create a new Sensor object.
	 * This is public constructor call.
	 * @return
	 *     The new Sensor object.
	 */
	public Sensor createSensor()
	{
		return new Sensor();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link HardwareData }{@code >}}
	 *
	 * @param value Java instance of content model.
	 * @return
	 *     The new HardwareData object.
	 */
	@XmlElementDecl(namespace = "", name = "HardwareData")
	public JAXBElement<HardwareData> createHardwareData(HardwareData value)
	{
		// HardwareData lacks @XmlRootElement, so marshalling it as a document root needs this
		// wrapper; passing the bare object to a Marshaller fails. Unmarshalling a HardwareData
		// document returns this JAXBElement form, so read the object through getValue().
		return new JAXBElement<HardwareData>(_HardwareData_QNAME, HardwareData.class, null, value);
	}

}
