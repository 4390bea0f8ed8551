package com.drarelia.coastal.sbe37.response.getSD;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * generated in the com.drarelia.coastal.sbe37.response.getSD package.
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
	 * The root element has no namespace, matching the unqualified names used throughout the
	 * schema.
	 */
	private static final QName _StatusData_QNAME = new QName("", "StatusData");

	public ObjectFactory(){}

	/**
	 * Create a new StatusData object.
	 * This is public constructor call.
	 * @return
	 *     The new StatusData object.
	 */
	public StatusData createStatusData()
	{
		return new StatusData();
	}

	/**
	 * Create a new EventSummary object.
	 * This is public constructor call.
	 * @return
	 *     The new EventSummary object.
	 */
	public EventSummary createEventSummary()
	{
		return new EventSummary();
	}

	/**
	 * Create a new MemorySummary object.
	 * This is public constructor call.
	 * @return
	 *     The new MemorySummary object.
	 */
	public MemorySummary createMemorySummary()
	{
		return new MemorySummary();
	}

	/**
	 * Create a new Power object.
	 * This is public constructor call.
	 * @return
	 *     The new Power object.
	 */
	public Power createPower()
	{
		return new Power();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link StatusData }{@code >}}
	 *
	 * @param value Java instance of content model.
	 * @return
	 *     The new StatusData object.
	 */
	@XmlElementDecl(namespace = "", name = "StatusData")
	public JAXBElement<StatusData> createStatusData(StatusData value)
	{
		// StatusData has no @XmlRootElement, so this wrapper is needed to marshal it as a document
		// root. Unmarshalling returns the same wrapper, with the object under getValue(). The null
		// scope makes it a global element declaration.
		return new JAXBElement<StatusData>(_StatusData_QNAME, StatusData.class, null, value);
	}

}
