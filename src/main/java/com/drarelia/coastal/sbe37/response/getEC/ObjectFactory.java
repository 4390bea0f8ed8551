package com.drarelia.coastal.sbe37.response.getEC;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * generated in the com.drarelia.coastal.sbe37.response.getEC package.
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
	 * The empty namespace keeps the root element unqualified, matching the "{}" type references in
	 * the schema fragments.
	 */
	private static final QName _EventCounters_QNAME = new QName("", "EventCounters");

	public ObjectFactory(){}

	/**
	 * Create a new EventCounters object.
	 * This is public constructor call.
	 * @return
	 *     The new EventCounters object.
	 */
	public EventCounters createEventCounters()
	{
		return new EventCounters();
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
	 * Create a new Event object.
	 * This is public constructor call.
	 * @return
	 *     The new Event object.
	 */
	public Event createEvent()
	{
		return new Event();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link EventCounters }{@code >}}
	 *
	 * @param value Java instance of content model.
	 * @return
	 *     The new EventCounters object.
	 */
	@XmlElementDecl(namespace = "", name = "EventCounters")
	public JAXBElement<EventCounters> createEventCounters(EventCounters value)
	{
		// EventCounters has no @XmlRootElement, so it must be wrapped here to marshal as a root
		// element. Unmarshalling likewise yields a JAXBElement, whose getValue() holds the object.
		// The null scope declares a global element.
		return new JAXBElement<EventCounters>(_EventCounters_QNAME, EventCounters.class, null, value);
	}

}
