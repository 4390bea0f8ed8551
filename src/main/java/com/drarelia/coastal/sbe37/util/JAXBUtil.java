package com.drarelia.coastal.sbe37.util;

import com.satlantic.dacnet.util.EventLog;
import com.satlantic.dacnet.util.ServicesBuild;
import com.satlantic.shared.response.Response;
import com.satlantic.shared.settings.ConductivityUnits;
import com.satlantic.shared.settings.OxygenUnits;
import com.satlantic.shared.settings.PressureUnits;
import com.satlantic.shared.settings.TemperatureUnits;
import com.drarelia.coastal.sbe37.calibration.ConductivityCoefficients;
import com.drarelia.coastal.sbe37.calibration.OxygenCoefficients;
import com.drarelia.coastal.sbe37.calibration.PressureCoefficients;
import com.drarelia.coastal.sbe37.calibration.TemperatureCoefficients;
import com.drarelia.coastal.sbe37.download.applicationData.Application;
import com.drarelia.coastal.sbe37.download.applicationData.ApplicationData;
import com.drarelia.coastal.sbe37.response.getCC.Calibration;
import com.drarelia.coastal.sbe37.response.getCC.CalibrationCoefficients;
import com.drarelia.coastal.sbe37.response.getCD.ConductivityUnitsEnum;
import com.drarelia.coastal.sbe37.response.getCD.ConfigurationData;
import com.drarelia.coastal.sbe37.response.getCD.OxygenUnitsEnum;
import com.drarelia.coastal.sbe37.response.getCD.PressureUnitsEnum;
import com.drarelia.coastal.sbe37.response.getCD.TempUnitsEnum;
import com.drarelia.coastal.sbe37.response.getEC.EventCounters;
import com.drarelia.coastal.sbe37.response.getHD.HardwareData;
import com.drarelia.coastal.sbe37.response.getHD.ObjectFactory;
import com.drarelia.coastal.sbe37.response.getSD.StatusData;
import com.drarelia.coastal.sbe37.response.uploadData.SBEDataUpload;

import java.io.StringReader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Utility class for parsing XML response into JAXB object.
 * 
 */
@SuppressWarnings("deprecation")
public class JAXBUtil {
    /**
     * Private constructor
     */
    private JAXBUtil() {
    }

    /**
     * The string containing the jaxb cd object package name
     */
    private static final String GETCD_JAXB_PACKAGE = "com.drarelia.coastal.sbe37.response.getCD";
    /**
     * The string containing the jaxb hd object package name
     */
    private static final String GETHD_JAXB_PACKAGE = "com.drarelia.coastal.sbe37.response.getHD";
    /**
     * The string containing the jaxb sd object package name
     */
    private static final String GETSD_JAXB_PACKAGE = "com.drarelia.coastal.sbe37.response.getSD";
    /**
     * The string containing the jaxb cc object package name
     */
    private static final String GETCC_JAXB_PACKAGE = "com.drarelia.coastal.sbe37.response.getCC";
    /**
     * The string containing the jaxb ec object package name
     */
    private static final String GETEC_JAXB_PACKAGE = "com.drarelia.coastal.sbe37.response.getEC";
    /**
     * The string containing the jaxb application data object package name
     */
    private static final String APP_DATA_JAXB_PACKAGE = "com.drarelia.coastal.sbe37.download.applicationData";
    /**
     * The string containing the jaxb data upload object package name
     */
    private static final String UPLOAD_DATA_JAXB_PACKAGE = "com.drarelia.coastal.sbe37.response.uploadData";
    /**
     * Regex for the <Data> tags in the xml output
     */
    private static final String DATA_TAG_REGEX = "</?Data>";
    /**
     * A string containing the XML tag to open the data element
     */
    private static final String DATA_TAG_OPEN = "<Data>";
    /**
     * A string containing the XML tag to close the data element
     */
    private static final String DATA_TAG_CLOSE = "</Data>";
    /**
     * Charset name used to decode the raw received bytes
     */
    private static final String UTF8_CHARSET = "UTF-8";
    /**
     * CRLF sequence
     */
    private static final String CRLF = "\r\n";
    /**
     * Temperature string used in JAXB Calibration 'Id' property
     */
    public static final String TEMPERATURE_CALIB_ID = "Temperature";
    /**
     * Conductivity string used in JAXB Calibration 'Id' property
     */
    public static final String CONDUCTIVITY_CALIB_ID = "Conductivity";
    /**
     * Pressure string used in JAXB Calibration 'Id' property
     */
    public static final String PRESSURE_CALIB_ID = "Pressure";
    /**
     * Oxygen string used in JAXB Calibration 'Id' property
     */
    public static final String OXYGEN_CALIB_ID = "Oxygen";
    /**
     * Get the date time from the StatusData object, interpreting it as UTC
     * 
     * @param statusInfo
     *            Status data object
     * @return the date time in UTC format
     */
    public static Date getStatusInfoDate(StatusData statusInfo) {
	XMLGregorianCalendar xmlGregorianCal = statusInfo.getDateTime();
	// This replaces the offset without shifting the fields, so the device's wall-clock reading is
	// taken as UTC rather than converted. For example, 12:00 at +02:00 becomes 12:00Z. The
	// calendar inside statusInfo is changed too. A missing date time throws NullPointerException.
	xmlGregorianCal.setTimezone(0); // treat the received time as UTC
	Date statusDateTime = xmlGregorianCal.toGregorianCalendar().getTime();
	return statusDateTime;
    }

    /**
     * Creates an XML stream reader that does not resolve DTDs or external entities
     * 
     * @param xml
     *            XML content to read
     * @return XML stream reader over the content
     * @throws JAXBException
     *             Thrown if the reader cannot be created
     */
    private static XMLStreamReader createXmlReader(String xml) throws JAXBException {
	XMLInputFactory inputFactory = XMLInputFactory.newInstance();
	// With DTDs and external entities off, a document that declares or references them is not
	// expanded from outside the given string.
	inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
	inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
	try {
	    // The stream error is wrapped as JAXBException so each parse method needs only one catch
	    // block to turn it into SBE37Exception.
	    return inputFactory.createXMLStreamReader(new StringReader(xml));
	} catch (XMLStreamException ex) {
	    throw new JAXBException(ex);
	}
    }

    /**
     * Parse configuration info from getCD xml string
     * 
     * @param getCdResponse
     *            XML response string
     * @return configuration object containing returned values from HydroCAT
     * @throws SBE37Exception
     */
    public static ConfigurationData parseConfigurationInfo(String getCdResponse) throws SBE37Exception {
	try {
	    // Instantiate JAXB classes and read in XML
	    JAXBContext context = JAXBContext.newInstance(GETCD_JAXB_PACKAGE);
	    Unmarshaller unmarshaller = context.createUnmarshaller();
	    XMLStreamReader xmlSource = createXmlReader(getCdResponse);
	    // Unmarshalling against a declared type binds the root element to ConfigurationData
	    // whatever its name, so a response from a different command is not rejected by name.
	    JAXBElement<ConfigurationData> configData = unmarshaller.unmarshal(xmlSource, ConfigurationData.class);
	    ConfigurationData configurationData = configData.getValue();
	    return configurationData;
	} catch (JAXBException ex) {
	    // The failure is logged as a warning before it is rethrown, so callers that also log will
	    // record it twice.
	    EventLog.instance().warn(LogMessage.M1002, "HydroCAT", ex);
	    throw new SBE37Exception(LogMessage.M1002, ex);
	}
    }

    /**
     * Parse hardware info from getHD xml string
     * 
     * @param getHdResponse
     *            XML response string
     * @return hardware object containing returned values from HydroCAT
     * @throws SBE37Exception
     *             Thrown in case of any error unmarshalling the HD XMl content to
     *             object
     */
    public static HardwareData parseHardwareInfo(String getHdResponse) throws SBE37Exception {
	try {
	    // Instantiate JAXB classes and read in XML
	    JAXBContext context = JAXBContext.newInstance(GETHD_JAXB_PACKAGE);
	    Unmarshaller unmarshaller = context.createUnmarshaller();
	    XMLStreamReader xmlSource = createXmlReader(getHdResponse);
	    // The root element name is not checked; the content is bound to HardwareData by declared
	    // type.
	    JAXBElement<HardwareData> hwData = unmarshaller.unmarshal(xmlSource, HardwareData.class);
	    HardwareData hardwareData = hwData.getValue();
	    return hardwareData;
	} catch (JAXBException ex) {
	    EventLog.instance().warn(LogMessage.M1003, "HydroCAT", ex);
	    throw new SBE37Exception(LogMessage.M1003, ex);
	}
    }

    /**
     * Parse status info from getSD xml string
     * 
     * @param getSdResponse
     *            XML response string
     * @return status object containing returned values from HydroCAT
     * @throws SBE37Exception
     *             Thrown in case of any error unmarshalling the SD XMl content to
     *             object
     */
    public static StatusData parseStatusInfo(String getSdResponse) throws SBE37Exception {
	try {
	    // Instantiate JAXB classes and read in XML
	    JAXBContext context = JAXBContext.newInstance(GETSD_JAXB_PACKAGE);
	    Unmarshaller unmarshaller = context.createUnmarshaller();
	    XMLStreamReader xmlSource = createXmlReader(getSdResponse);
	    // The root element name is not checked; the content is bound to StatusData by declared
	    // type.
	    JAXBElement<StatusData> statData = unmarshaller.unmarshal(xmlSource, StatusData.class);
	    StatusData statusData = statData.getValue();
	    return statusData;
	} catch (JAXBException ex) {
	    EventLog.instance().warn(LogMessage.M1004, "HydroCAT", ex);
	    throw new SBE37Exception(LogMessage.M1004, ex);
	}
    }

    /**
     * Parse calibration coefficients from getCC xml string
     * 
     * @param getCcResponse
     *            XML response string
     * @return calibration coefficients object containing returned values from
     *         HydroCAT
     * @throws SBE37Exception
     *             Thrown in case of any error unmarshalling the CC XMl content to
     *             object
     */
    public static CalibrationCoefficients parseCalibrationCoeffs(String getCcResponse) throws SBE37Exception {
	try {
	    // Instantiate JAXB classes and read in XML
	    JAXBContext context = JAXBContext.newInstance(GETCC_JAXB_PACKAGE);
	    Unmarshaller unmarshaller = context.createUnmarshaller();
	    XMLStreamReader xmlSource = createXmlReader(getCcResponse);
	    // The root element name is not checked; the content is bound to CalibrationCoefficients by
	    // declared type.
	    JAXBElement<CalibrationCoefficients> calCoefficients = unmarshaller.unmarshal(xmlSource,
		    CalibrationCoefficients.class);
	    CalibrationCoefficients calibrationCoeffs = calCoefficients.getValue();
	    return calibrationCoeffs;
	} catch (JAXBException ex) {
	    EventLog.instance().warn(LogMessage.M1013, "HydroCAT", ex);
	    throw new SBE37Exception(LogMessage.M1013, ex);
	}
    }

    /**
     * Parse event counters information from getEC xml string
     * 
     * @param getEcResponse
     *            XML response string
     * @return event counters object containing returned values from HydroCAT
     * @throws SBE37Exception
     *             Thrown in case of any error unmarshalling the EC XMl content to
     *             object
     */
    public static EventCounters parseEventCounterInfo(String getEcResponse) throws SBE37Exception {
	try {
	    // Instantiate JAXB classes and read in XML
	    JAXBContext context = JAXBContext.newInstance(GETEC_JAXB_PACKAGE);
	    Unmarshaller unmarshaller = context.createUnmarshaller();
	    XMLStreamReader xmlSource = createXmlReader(getEcResponse);
	    // The root element name is not checked; the content is bound to EventCounters by declared
	    // type.
	    JAXBElement<EventCounters> statData = unmarshaller.unmarshal(xmlSource, EventCounters.class);
	    EventCounters eventCounters = statData.getValue();
	    return eventCounters;
	} catch (JAXBException ex) {
	    EventLog.instance().warn(LogMessage.M1014, "HydroCAT", ex);
	    throw new SBE37Exception(LogMessage.M1014, ex);
	}
    }

    /**
     * Parse data upload response into proper SBEDataUpload object
     * 
     * @param dataType
     *            The data format type received from the HydroCAT
     * @param response
     *            The response to the data upload command received from the HydroCAT
     * @return Parsed data
     * @throws SBE37Exception
     */
    public static SBEDataUpload parseDataUpload(int dataType, Response response) throws SBE37Exception {
	String xmlResponse = response.getValue();
	// The response must hold exactly one Data element: part 0 is the text before it, part 1 its
	// content, part 2 the text after it. Split drops trailing empty strings, so part 2 exists only
	// if at least one character follows the closing tag. With a second Data element, everything
	// from its opening tag onward is lost in the rebuild below.
	String[] xmlSplit = xmlResponse.split(DATA_TAG_REGEX);
	String xmlConverted = null;
	// Formatting/converting data to appropriate type
	if (dataType == 0) {
	    // Here we strip out any CR/LFs from the ASCII data
	    xmlSplit[1] = xmlSplit[1].replaceAll(CRLF, "");
	} else {// Convert binary data into a hex string
	    byte[] binResponse = response.getReceivedBytes();
	    // The raw bytes are decoded only to find where the opening tag sits. The hex conversion
	    // below reads binResponse directly, because binary content does not survive decoding.
	    String temp = new String(binResponse, Charset.forName(UTF8_CHARSET));
	    // Get the actual position of the XML data from the UTF-8 string
	    int start = temp.indexOf(DATA_TAG_OPEN) + DATA_TAG_OPEN.length();
	    // The byte count is taken from the character length of the data section in getValue(). It
	    // must match the number of raw bytes between the tags, or the loop below reads the wrong
	    // range or runs past the array.
	    int numBytes = xmlSplit[1].length();
	    StringBuilder builder = new StringBuilder();
	    // Convert the raw binary bytes to hex
	    for (int i = start; i < (start + numBytes); i++) {
		// Each byte becomes two upper-case hex digits, and negative bytes print as their unsigned
		// value. For example, bytes 0x01, 0x7F, 0xA0 become "017FA0".
		builder.append(String.format("%02X", binResponse[i]));
	    }
	    xmlSplit[1] = builder.toString();
	}
	// Rebuild the XML with the converted data
	xmlConverted = xmlSplit[0] + DATA_TAG_OPEN + xmlSplit[1] + DATA_TAG_CLOSE + xmlSplit[2];
	try {
	    // Instantiate JAXB classes and read in XML
	    JAXBContext context = JAXBContext.newInstance(UPLOAD_DATA_JAXB_PACKAGE);
	    Unmarshaller unmarshaller = context.createUnmarshaller();
	    XMLStreamReader xmlSource = createXmlReader(xmlConverted);
	    // The data section now holds either CR LF-free ASCII or a hex string.
	    JAXBElement<SBEDataUpload> sbeUploadData = unmarshaller.unmarshal(xmlSource, SBEDataUpload.class);
	    SBEDataUpload dataUpload = sbeUploadData.getValue();
	    return dataUpload;
	} catch (JAXBException jaxbEx) {
	    EventLog.instance().warn(LogMessage.M1002, "HydroCAT", jaxbEx);
	    throw new SBE37Exception(LogMessage.M1002, jaxbEx);
	}
    }

    /**
     * Private convenience utility function to get JAXB marshaller
     * 
     * @param jaxbPackage
     *            The JAXB package to get the marshaller for
     * @return A JAXB marshaller configured for the required package
     * @throws JAXBException
     *             Thrown if any errors occur getting the marshaller
     */
    private static Marshaller getMarshaller(String jaxbPackage) throws JAXBException {
	// A new context is created per marshaller, so every write call pays the context setup cost.
	JAXBContext jaxbCon = JAXBContext.newInstance(jaxbPackage);
	Marshaller marshaller = jaxbCon.createMarshaller();
	// Marshal as a fragment, without an XML declaration
	marshaller.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.TRUE);
	// Indented output
	marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
	return marshaller;
    }

    /**
     * Write Hardware Data to Writer
     * 
     * @param dataHardware
     *            Hardware data object
     * @param writer
     *            The Writer to write serialized data to
     * @throws SBE37Exception
     *             Thrown if an error occurs serializing the data
     */
    public static void writeHardwareData(HardwareData dataHardware, Writer writer) throws SBE37Exception {
	Marshaller marshaller;
	try {
	    marshaller = getMarshaller(GETHD_JAXB_PACKAGE);
	} catch (JAXBException jaxbEx) {
	    throw new SBE37Exception(com.satlantic.dacnet.util.LogMessage.M5001, jaxbEx);
	}
	// The handler must be installed before marshalling, because the check after marshal reads
	// errors recorded by this instance.
	JAXBEventHandler eventHandler = new JAXBEventHandler();
	try {
	    marshaller.setEventHandler(eventHandler);
	} catch (JAXBException jaxbEx) {
	    Object[] evtParams = { "HardwareData" };
	    throw new SBE37Exception(com.satlantic.dacnet.util.LogMessage.M5002, evtParams, jaxbEx);
	}
	ObjectFactory factory = new ObjectFactory();
	// The ObjectFactory wraps the object in its root element so it can be marshalled; the bare
	// object has no element name of its own.
	JAXBElement<HardwareData> hardwareData = factory.createHardwareData(dataHardware);
	// A JAXBException from marshal is reported as M5003, with the handler's message if eventHandler
	// recorded one, else the exception text. An error recorded without an exception is also M5003.
	// Output may already be partly written to the writer when that happens.
	try {
	    marshaller.marshal(hardwareData, writer);
	} catch (JAXBException e) {
	    Object[] evtParams = { eventHandler.getErrorCaught() ? eventHandler.getErrorMsg() : e.toString() };
	    throw new SBE37Exception(com.satlantic.dacnet.util.LogMessage.M5003, evtParams, e);
	}
	if (eventHandler.getErrorCaught()) {
	    Object[] evtParams = { eventHandler.getErrorMsg() };
	    throw new SBE37Exception(com.satlantic.dacnet.util.LogMessage.M5003, evtParams);
	}
    }

    /**
     * Write Status Data to Writer
     * 
     * @param dataStatus
     *            Status data object
     * @param writer
     *            The Writer to write serialized data to
     * @throws SBE37Exception
     *             Thrown if an error occurs serializing the data
     */
    public static void writeStatusData(StatusData dataStatus, Writer writer) throws SBE37Exception {
	Marshaller marshaller;
	try {
	    marshaller = getMarshaller(GETSD_JAXB_PACKAGE);
	} catch (JAXBException jaxbEx) {
	    throw new SBE37Exception(com.satlantic.dacnet.util.LogMessage.M5001, jaxbEx);
	}
	JAXBEventHandler eventHandler = new JAXBEventHandler();
	try {
	    marshaller.setEventHandler(eventHandler);
	} catch (JAXBException jaxbEx) {
	    Object[] evtParams = { "StatusData" };
	    throw new SBE37Exception(com.satlantic.dacnet.util.LogMessage.M5002, evtParams, jaxbEx);
	}
	// The getSD package has its own ObjectFactory, which is why the fully qualified name is used.
	com.drarelia.coastal.sbe37.response.getSD.ObjectFactory factory = new com.drarelia.coastal.sbe37.response.getSD.ObjectFactory();
	JAXBElement<StatusData> statusData = factory.createStatusData(dataStatus);
	// A JAXBException from marshal is reported as M5003, with the handler's message if eventHandler
	// recorded one, else the exception text. An error recorded without an exception is also M5003.
	try {
	    marshaller.marshal(statusData, writer);
	} catch (JAXBException e) {
	    Object[] evtParams = { eventHandler.getErrorCaught() ? eventHandler.getErrorMsg() : e.toString() };
	    throw new SBE37Exception(com.satlantic.dacnet.util.LogMessage.M5003, evtParams, e);
	}
	if (eventHandler.getErrorCaught()) {
	    Object[] evtParams = { eventHandler.getErrorMsg() };
	    throw new SBE37Exception(com.satlantic.dacnet.util.LogMessage.M5003, evtParams);
	}
    }

    /**
     * Write Configuration Data to Writer
     * 
     * @param dataConfig
     *            Configuration data object
     * @param writer
     *            The Writer to write serialized data to
     * @throws SBE37Exception
     *             Thrown if an error occurs serializing the data
     */
    public static void writeConfigurationData(ConfigurationData dataConfig, Writer writer) throws SBE37Exception {
	Marshaller marshaller;
	try {
	    marshaller = getMarshaller(GETCD_JAXB_PACKAGE);
	} catch (JAXBException jaxbEx) {
	    throw new SBE37Exception(com.satlantic.dacnet.util.LogMessage.M5001, jaxbEx);
	}
	JAXBEventHandler eventHandler = new JAXBEventHandler();
	try {
	    marshaller.setEventHandler(eventHandler);
	} catch (JAXBException jaxbEx) {
	    Object[] evtParams = { "ConfigurationData" };
	    throw new SBE37Exception(com.satlantic.dacnet.util.LogMessage.M5002, evtParams, jaxbEx);
	}
	com.drarelia.coastal.sbe37.response.getCD.ObjectFactory factory = new com.drarelia.coastal.sbe37.response.getCD.ObjectFactory();
	JAXBElement<ConfigurationData> statusData = factory.createConfigurationData(dataConfig);
	// A JAXBException from marshal is reported as M5003, with the handler's message if eventHandler
	// recorded one, else the exception text. An error recorded without an exception is also M5003.
	try {
	    marshaller.marshal(statusData, writer);
	} catch (JAXBException e) {
	    Object[] evtParams = { eventHandler.getErrorCaught() ? eventHandler.getErrorMsg() : e.toString() };
	    throw new SBE37Exception(com.satlantic.dacnet.util.LogMessage.M5003, evtParams, e);
	}
	if (eventHandler.getErrorCaught()) {
	    Object[] evtParams = { eventHandler.getErrorMsg() };
	    throw new SBE37Exception(com.satlantic.dacnet.util.LogMessage.M5003, evtParams);
	}
    }

    /**
     * Write Calibration Coefficients to Writer
     * 
     * @param calCoeffs
     *            Calibration coefficients object
     * @param writer
     *            The Writer to write serialized data to
     * @throws SBE37Exception
     *             Thrown if an error occurs serializing the data
     */
    public static void writeCalibrationCoeffs(CalibrationCoefficients calCoeffs, Writer writer) throws SBE37Exception {
	Marshaller marshaller;
	try {
	    marshaller = getMarshaller(GETCC_JAXB_PACKAGE);
	} catch (JAXBException jaxbEx) {
	    throw new SBE37Exception(com.satlantic.dacnet.util.LogMessage.M5001, jaxbEx);
	}
	JAXBEventHandler eventHandler = new JAXBEventHandler();
	try {
	    marshaller.setEventHandler(eventHandler);
	} catch (JAXBException jaxbEx) {
	    Object[] evtParams = { "CalibrationCoefficients" };
	    throw new SBE37Exception(com.satlantic.dacnet.util.LogMessage.M5002, evtParams, jaxbEx);
	}
	com.drarelia.coastal.sbe37.response.getCC.ObjectFactory factory = new com.drarelia.coastal.sbe37.response.getCC.ObjectFactory();
	JAXBElement<CalibrationCoefficients> calibrationCoeffs = factory.createCalibrationCoefficients(calCoeffs);
	// A JAXBException from marshal is reported as M5003, with the handler's message if eventHandler
	// recorded one, else the exception text. An error recorded without an exception is also M5003.
	try {
	    marshaller.marshal(calibrationCoeffs, writer);
	} catch (JAXBException e) {
	    Object[] evtParams = { eventHandler.getErrorCaught() ? eventHandler.getErrorMsg() : e.toString() };
	    throw new SBE37Exception(com.satlantic.dacnet.util.LogMessage.M5003, evtParams, e);
	}
	if (eventHandler.getErrorCaught()) {
	    Object[] evtParams = { eventHandler.getErrorMsg() };
	    throw new SBE37Exception(com.satlantic.dacnet.util.LogMessage.M5003, evtParams);
	}
    }

    /**
     * Write Event Data to Writer
     * 
     * @param countersEvent
     *            event counter data object
     * @param writer
     *            The Writer to write serialized data to
     * @throws SBE37Exception
     *             Thrown if an error occurs serializing the data
     */
    public static void writeEventCounters(EventCounters countersEvent, Writer writer) throws SBE37Exception {
	Marshaller marshaller;
	try {
	    marshaller = getMarshaller(GETEC_JAXB_PACKAGE);
	} catch (JAXBException jaxbEx) {
	    throw new SBE37Exception(com.satlantic.dacnet.util.LogMessage.M5001, jaxbEx);
	}
	JAXBEventHandler eventHandler = new JAXBEventHandler();
	try {
	    marshaller.setEventHandler(eventHandler);
	} catch (JAXBException jaxbEx) {
	    Object[] evtParams = { "EventCounters" };
	    throw new SBE37Exception(com.satlantic.dacnet.util.LogMessage.M5002, evtParams, jaxbEx);
	}
	// Setup our object factory
	com.drarelia.coastal.sbe37.response.getEC.ObjectFactory factory = new com.drarelia.coastal.sbe37.response.getEC.ObjectFactory();
	JAXBElement<EventCounters> eventCounters = factory.createEventCounters(countersEvent);
	// A JAXBException from marshal is reported as M5003, with the handler's message if eventHandler
	// recorded one, else the exception text. An error recorded without an exception is also M5003.
	try {
	    marshaller.marshal(eventCounters, writer);
	} catch (JAXBException e) {
	    Object[] evtParams = { eventHandler.getErrorCaught() ? eventHandler.getErrorMsg() : e.toString() };
	    throw new SBE37Exception(com.satlantic.dacnet.util.LogMessage.M5003, evtParams, e);
	}
	if (eventHandler.getErrorCaught()) {
	    Object[] evtParams = { eventHandler.getErrorMsg() };
	    throw new SBE37Exception(com.satlantic.dacnet.util.LogMessage.M5003, evtParams);
	}
    }

    /**
     * Write data upload to writer
     * 
     * @param dataUpload
     *            SBE Data upload object to write out
     * @param writer
     *            The writer to write serialized data to
     * @throws SBE37Exception
     *             Thrown if an error occurs serializing the data
     */
    public static void writeDataUpload(SBEDataUpload dataUpload, Writer writer) throws SBE37Exception {
	Marshaller marshaller;
	try {
	    marshaller = getMarshaller(UPLOAD_DATA_JAXB_PACKAGE);
	} catch (JAXBException jaxbEx) {
	    throw new SBE37Exception(com.satlantic.dacnet.util.LogMessage.M5001, jaxbEx);
	}
	JAXBEventHandler eventHandler = new JAXBEventHandler();
	try {
	    marshaller.setEventHandler(eventHandler);
	} catch (JAXBException jaxbEx) {
	    Object[] evtParams = { "DataUpload" };
	    throw new SBE37Exception(com.satlantic.dacnet.util.LogMessage.M5002, evtParams, jaxbEx);
	}
	com.drarelia.coastal.sbe37.response.uploadData.ObjectFactory factory = new com.drarelia.coastal.sbe37.response.uploadData.ObjectFactory();
	JAXBElement<SBEDataUpload> sbeUploadData = factory.createSBEDataUpload(dataUpload);
	// A JAXBException from marshal is reported as M5003, with the handler's message if eventHandler
	// recorded one, else the exception text. An error recorded without an exception is also M5003.
	try {
	    marshaller.marshal(sbeUploadData, writer);
	} catch (JAXBException e) {
	    Object[] evtParams = { eventHandler.getErrorCaught() ? eventHandler.getErrorMsg() : e.toString() };
	    throw new SBE37Exception(com.satlantic.dacnet.util.LogMessage.M5003, evtParams, e);
	}
	if (eventHandler.getErrorCaught()) {
	    Object[] evtParams = { eventHandler.getErrorMsg() };
	    throw new SBE37Exception(com.satlantic.dacnet.util.LogMessage.M5003, evtParams);
	}
    }

    /**
     * Convenience function to return a JAXB ApplicationData object
     * 
     * @param appBuild
     *            The ServiceBuild object containing build info to put into the
     *            ApplicationData
     * @return A JAXB ApplicationData object
     */
    public static ApplicationData createApplicationData(ServicesBuild appBuild) {
	Application application = new Application();
	// The version and build time are copied from appBuild as they are, with no check for null.
	application.setSoftwareVersion(appBuild.getVersion());
	application.setBuildDate(appBuild.getBuildTime());
	ApplicationData applicationData = new ApplicationData();
	// The Application is stored through setUCI, the only element set on ApplicationData here.
	applicationData.setUCI(application);
	return applicationData;
    }

    /**
     * Take a JAXB ApplicationData object and serialize it to the writer object
     * passed in
     * 
     * @param dataApplication
     *            JAXB object to write out
     * @param writer
     *            Writer object to write out to
     * @throws SBE37Exception
     *             Thrown if an error occurs serializing the data
     */
    public static void writeApplicationData(ApplicationData dataApplication, Writer writer) throws SBE37Exception {
	Marshaller marshaller;
	try {
	    marshaller = getMarshaller(APP_DATA_JAXB_PACKAGE);
	} catch (JAXBException jaxbEx) {
	    throw new SBE37Exception(com.satlantic.dacnet.util.LogMessage.M5001, jaxbEx);
	}
	JAXBEventHandler eventHandler = new JAXBEventHandler();
	try {
	    marshaller.setEventHandler(eventHandler);
	} catch (JAXBException jaxbEx) {
	    Object[] evtParams = { "ApplicationData" };
	    throw new SBE37Exception(com.satlantic.dacnet.util.LogMessage.M5002, evtParams, jaxbEx);
	}
	com.drarelia.coastal.sbe37.download.applicationData.ObjectFactory factory = new com.drarelia.coastal.sbe37.download.applicationData.ObjectFactory();
	JAXBElement<ApplicationData> applicationData = factory.createApplicationData(dataApplication);
	// A JAXBException from marshal is reported as M5003, with the handler's message if eventHandler
	// recorded one, else the exception text. An error recorded without an exception is also M5003.
	try {
	    marshaller.marshal(applicationData, writer);
	} catch (JAXBException e) {
	    Object[] evtParams = { eventHandler.getErrorCaught() ? eventHandler.getErrorMsg() : e.toString() };
	    throw new SBE37Exception(com.satlantic.dacnet.util.LogMessage.M5003, evtParams, e);
	}
	if (eventHandler.getErrorCaught()) {
	    Object[] evtParams = { eventHandler.getErrorMsg() };
	    throw new SBE37Exception(com.satlantic.dacnet.util.LogMessage.M5003, evtParams);
	}
    }

    /**
     * Convenience function to return the matching Calibration object from the
     * CalibrationCoefficients object. This function will match the Id attribute of
     * JAXB Calibration object against the given ID and return it
     * 
     * @param coefficients
     *            The CalibrationCoeffients to extract the Calibration from
     * @param calibrationID
     *            The value for the Calibration's 'Id' property to match against
     * @return The Calibration found, returns null if not found
     */
    private static Calibration getCalibration(CalibrationCoefficients coefficients, String calibrationID) {
	List<Calibration> calibrationList = coefficients.getCalibration();
	Calibration requiredCalibration = null;
	for (Calibration calibration : calibrationList) {
	    // The match ignores case, and the first match wins if several entries share an Id. A
	    // Calibration with a null Id throws NullPointerException. An empty list gives null.
	    if (calibration.getId().equalsIgnoreCase(calibrationID)) {
		requiredCalibration = calibration;
		break;
	    }
	}
	return requiredCalibration;
    }

    /**
     * Converts the JaxB CalibrationCoeffients to an object encompassing the
     * PressureCoefficients
     * 
     * @param coefficients
     *            The CalibrationCoeffients to convert into the
     *            PressureCoefficients
     * @return PressureCoeffients on success
     */
    public static PressureCoefficients convertPressureCoeffFromJaxb(CalibrationCoefficients coefficients) {
	PressureCoefficients pressureCoeffs = null;
	// When there is no "Pressure" entry, the method returns null instead of throwing.
	Calibration pressureCalib = getCalibration(coefficients, PRESSURE_CALIB_ID);
	if (pressureCalib != null) {
	    // The argument order must follow the PressureCoefficients constructor exactly. The values
	    // are all passed positionally, so swapping two of them would not be caught by the compiler
	    // if they share a type.
	    pressureCoeffs = new PressureCoefficients(
		    // Here we do the conversions of the JaxB coefficients to our coefficients object
		    pressureCalib.getPA0(), pressureCalib.getPA1(), pressureCalib.getPA2(),
		    pressureCalib.getPTCA0(), pressureCalib.getPTCA1(), pressureCalib.getPTCA2(),
		    pressureCalib.getPTCB0(), pressureCalib.getPTCB1(), pressureCalib.getPTCB2(),
		    pressureCalib.getPTEMPA0(), pressureCalib.getPTEMPA1(), pressureCalib.getPTEMPA2(),
		    pressureCalib.getPOFFSET(), pressureCalib.getPRANGE());
	}
	return pressureCoeffs;
    }

    /**
     * Converts the JaxB CalibrationCoeffients to an object encompassing the
     * OxygenCoefficients
     * 
     * @param coefficients
     *            The CalibrationCoeffients to convert into the
     *            OxygenCoefficients
     * @return OxygenCoeffients on success
     */
    public static OxygenCoefficients convertOxygenCoeffFromJaxb(CalibrationCoefficients coefficients) {
	OxygenCoefficients oxygenCoeffs = null;
	// When there is no "Oxygen" entry, the method returns null.
	Calibration oxygenCalib = getCalibration(coefficients, OXYGEN_CALIB_ID);
	if (oxygenCalib != null) {
	    // Arguments are positional and must match the OxygenCoefficients constructor order.
	    oxygenCoeffs = new OxygenCoefficients(oxygenCalib.getTAU20(), oxygenCalib.getOXA0(),
		    oxygenCalib.getOXA1(), oxygenCalib.getOXA2(), oxygenCalib.getOXB0(), oxygenCalib.getOXB1(),
		    oxygenCalib.getOXC0(), oxygenCalib.getOXC1(), oxygenCalib.getOXC2(), oxygenCalib.getOXTA0(),
		    oxygenCalib.getOXTA1(), oxygenCalib.getOXTA2(), oxygenCalib.getOXTA3(), oxygenCalib.getOXE());
	}
	return oxygenCoeffs;
    }

    /**
     * Converts the JaxB CalibrationCoeffients to an object encompassing the
     * ConductivityCoefficients
     * 
     * @param coefficients
     *            The CalibrationCoeffients to convert into the
     *            ConductivityCoefficients
     * @return ConductivityCoeffients on success
     */
    public static ConductivityCoefficients convertConductivityCoeffFromJaxb(CalibrationCoefficients coefficients) {
	ConductivityCoefficients conductivityCoeff = null;
	// When there is no "Conductivity" entry, the method returns null.
	Calibration conductivityCalib = getCalibration(coefficients, CONDUCTIVITY_CALIB_ID);
	if (conductivityCalib != null) {
	    // Arguments are positional and must match the ConductivityCoefficients constructor order.
	    conductivityCoeff = new ConductivityCoefficients(conductivityCalib.getG(), conductivityCalib.getH(),
		    conductivityCalib.getI(), conductivityCalib.getJ(), conductivityCalib.getPCOR(),
		    conductivityCalib.getTCOR(), conductivityCalib.getWBOTC(), conductivityCalib.getZ());
	}
	return conductivityCoeff;
    }

    /**
     * Converts the JaxB CalibrationCoeffients to an object encompassing the
     * TemperatureCoefficients
     * 
     * @param coefficients
     *            The CalibrationCoeffients to convert into the
     *            TemperatureCoefficients
     * @return TemperatureCoeffients on success
     */
    public static TemperatureCoefficients convertTemperatureCoeffFromJaxb(CalibrationCoefficients coefficients) {
	TemperatureCoefficients temperatureCoeff = null;
	// When there is no "Temperature" entry, the method returns null.
	Calibration tempCalib = getCalibration(coefficients, TEMPERATURE_CALIB_ID);
	if (tempCalib != null) {
	    temperatureCoeff = new TemperatureCoefficients(tempCalib.getA0(), tempCalib.getA1(), tempCalib.getA2(),
		    tempCalib.getA3());
	}
	return temperatureCoeff;
    }

    /**
     * Converts JAXB TempUnitsEnum to satlantic dacnet api TemperatureUnits
     * 
     * @param units
     *            The TempUnitsEnum to convert
     * @return TemperatureUnits on success
     */
    public static TemperatureUnits convertTempUnitsFromJaxb(TempUnitsEnum units) {
	String unitsName = units.name();
	// The mapping is by constant name, so both enums must keep identical names. An unmatched name
	// throws IllegalArgumentException, and a null units argument throws NullPointerException.
	TemperatureUnits tempUnits = TemperatureUnits.valueOf(unitsName);
	return tempUnits;
    }

    /**
     * Converts JAXB ConductivityUnitsEnum to satlantic dacnet api
     * ConductivityUnits
     * 
     * @param units
     *            The ConductivityUnitsEnum to convert
     * @return Satlantic dacnet api ConductivityUnits {@link ConductivityUnits}
     */
    public static ConductivityUnits convertConductivityUnitsFromJaxb(ConductivityUnitsEnum units) {
	String unitsName = units.name();
	// The mapping is by constant name. An unmatched name throws IllegalArgumentException, and null
	// throws NullPointerException.
	ConductivityUnits conductivityUnits = ConductivityUnits.valueOf(unitsName);
	return conductivityUnits;
    }

    /**
     * Converts JAXB PressureUnitsEnum to satlantic dacnet api PressureUnits
     * 
     * @param units
     *            The PressureUnitsEnum to convert
     * @return PressureUnits on success
     */
    public static PressureUnits convertPressureUnitsFromJaxb(PressureUnitsEnum units) {
	String unitsName = units.name();
	// The mapping is by constant name. An unmatched name throws IllegalArgumentException, and null
	// throws NullPointerException.
	PressureUnits pressureUnits = PressureUnits.valueOf(unitsName);
	return pressureUnits;
    }

    /**
     * Converts JAXB OxygenUnitsEnum to satlantic dacnet api OxygenUnits
     * 
     * @param units
     *            The OxygenUnitsEnum to convert
     * @return OxygenUnits on success
     */
    public static OxygenUnits convertOxygenUnitsFromJaxb(OxygenUnitsEnum units) {
	String unitsName = units.name();
	// The mapping is by constant name. An unmatched name throws IllegalArgumentException, and null
	// throws NullPointerException.
	OxygenUnits oxygenUnits = OxygenUnits.valueOf(unitsName);
	return oxygenUnits;
    }
}
