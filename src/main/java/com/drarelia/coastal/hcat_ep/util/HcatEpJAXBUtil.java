/*
 * Converts the instrument's XML responses into JAXB-generated objects and back, and turns those
 * objects into the calibration and unit types used elsewhere. Each parse method builds a
 * JAXBContext for one response package and unmarshals through a StAX reader that has DTD and
 * external entity support switched off; any JAXBException is logged as a warning and rethrown as
 * an SBE37Exception. Each write method marshals the matching object to a caller-supplied Writer as
 * an indented fragment, with a JAXBEventHandler that records problems that do not abort
 * marshalling. The coefficient converters take a CalibrationCoefficients produced by
 * parseCalibrationCoeffs, pick one Calibration entry by id, and copy its fields, giving null when
 * that entry is absent; the units converters map enum constants by name.
 */
package com.drarelia.coastal.hcat_ep.util;

import com.satlantic.dacnet.util.EventLog;
import com.satlantic.shared.settings.ConductivityUnits;
import com.satlantic.shared.settings.OxygenUnits;
import com.satlantic.shared.settings.PressureUnits;
import com.satlantic.shared.settings.TemperatureUnits;
import com.drarelia.coastal.hcat_ep.calibration.HCOCoefficients;
import com.drarelia.coastal.hcat_ep.calibration.HCOSingleChannelCoeff;
import com.drarelia.coastal.hcat_ep.calibration.PHCoefficients;
import com.drarelia.coastal.hcat_ep.response.getCC.Calibration;
import com.drarelia.coastal.hcat_ep.response.getCC.CalibrationCoefficients;
import com.drarelia.coastal.hcat_ep.response.getCD.ConductivityUnitsEnum;
import com.drarelia.coastal.hcat_ep.response.getCD.ConfigurationData;
import com.drarelia.coastal.hcat_ep.response.getCD.OxygenUnitsEnum;
import com.drarelia.coastal.hcat_ep.response.getCD.PressureUnitsEnum;
import com.drarelia.coastal.hcat_ep.response.getCD.TempUnitsEnum;
import com.drarelia.coastal.hcat_ep.response.getHD.HardwareData;
import com.drarelia.coastal.hcat_ep.response.getHD.ObjectFactory;
import com.drarelia.coastal.hcat_ep.response.getSD.StatusData;
import com.drarelia.coastal.hcat_ep.response.preflushStartTime.PreflushStartTime;
import com.drarelia.coastal.sbe37.calibration.ConductivityCoefficients;
import com.drarelia.coastal.sbe37.calibration.OxygenCoefficients;
import com.drarelia.coastal.sbe37.calibration.PressureCoefficients;
import com.drarelia.coastal.sbe37.calibration.TemperatureCoefficients;
import com.drarelia.coastal.sbe37.util.JAXBEventHandler;
import com.drarelia.coastal.sbe37.util.SBE37Exception;

import java.io.StringReader;
import java.io.Writer;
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

public final class HcatEpJAXBUtil
{
	/**
	 * Private so the class cannot be instantiated; every member is static.
	 */
	private HcatEpJAXBUtil()
	{
	}

	/**
	 * Takes the status record's date-time and interprets its clock fields as UTC.
	 */
	public static Date getStatusInfoDate(StatusData statusInfo)
	{
		XMLGregorianCalendar xmlGregorianCal = statusInfo.getDateTime();
		// setTimezone only relabels the offset and does not shift the clock fields, so 10:00 with
		// +02:00 in the XML becomes 10:00 UTC here, not 08:00 UTC.
		xmlGregorianCal.setTimezone(0);
		Date statusDateTime = xmlGregorianCal.toGregorianCalendar().getTime();
		return statusDateTime;
	}

	// Reader with DTD and external entity processing switched off.
	private static XMLStreamReader createXmlReader(String xml)
			throws JAXBException
	{
		XMLInputFactory inputFactory = XMLInputFactory.newInstance();
		inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
		inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		try
		{
			// Reads from the in-memory string, so nothing outside the response text is fetched
			// while parsing.
			return inputFactory.createXMLStreamReader(new StringReader(xml));
		}
		catch (XMLStreamException ex)
		{
			// Rewrapping the StAX failure lets every parse method handle reader creation and
			// unmarshalling in its single JAXBException catch.
			throw new JAXBException(ex);
		}
	}

	/**
	 * Parses a configuration-data response into its JAXB object, or throws SBE37Exception carrying
	 * message M1002 after logging the same code.
	 */
	public static ConfigurationData parseConfigurationInfo(String getCdResponse)
			throws SBE37Exception
	{
		ConfigurationData configurationData = null;

		try
		{
			// A new context is built on every call, so each parse pays the JAXB context setup
			// cost.
			JAXBContext context
					= JAXBContext.newInstance(GETCD_JAXB_PACKAGE);
			Unmarshaller unmarshaller = context.createUnmarshaller();
			XMLStreamReader xmlSource = createXmlReader(getCdResponse);
			JAXBElement<ConfigurationData> configData
					= unmarshaller.unmarshal(xmlSource, ConfigurationData.class);
			configurationData = configData.getValue();
		}
		catch (JAXBException ex)
		{
			EventLog.instance().warn(com.drarelia.coastal.sbe37.util.LogMessage.M1002,
					LogMessage.HCAT_EP_MODULE,
					ex);

			throw new SBE37Exception(com.drarelia.coastal.sbe37.util.LogMessage.M1002, ex);
		}

		return configurationData;
	}

	/**
	 * Same pattern as parseConfigurationInfo for hardware data; failures are reported with M1003.
	 */
	public static HardwareData parseHardwareInfo(String getHdResponse)
			throws SBE37Exception
	{
		HardwareData hardwareData = null;

		try
		{
			JAXBContext context
					= JAXBContext.newInstance(GETHD_JAXB_PACKAGE);
			Unmarshaller unmarshaller = context.createUnmarshaller();
			XMLStreamReader xmlSource = createXmlReader(getHdResponse);
			JAXBElement<HardwareData> hwData
					= unmarshaller.unmarshal(xmlSource, HardwareData.class);
			hardwareData = hwData.getValue();
		}
		catch (JAXBException ex)
		{
			EventLog.instance().warn(com.drarelia.coastal.sbe37.util.LogMessage.M1003,
					LogMessage.HCAT_EP_MODULE,
					ex);

			throw new SBE37Exception(com.drarelia.coastal.sbe37.util.LogMessage.M1003, ex);
		}

		return hardwareData;
	}

	/**
	 * Same pattern for status data; failures are reported with M1004.
	 */
	public static StatusData parseStatusInfo(String getSdResponse)
			throws SBE37Exception
	{
		StatusData statusData = null;

		try
		{
			JAXBContext context
					= JAXBContext.newInstance(GETSD_JAXB_PACKAGE);
			Unmarshaller unmarshaller = context.createUnmarshaller();
			XMLStreamReader xmlSource = createXmlReader(getSdResponse);
			JAXBElement<StatusData> statData
					= unmarshaller.unmarshal(xmlSource, StatusData.class);
			statusData = statData.getValue();
		}
		catch (JAXBException ex)
		{
			EventLog.instance().warn(com.drarelia.coastal.sbe37.util.LogMessage.M1004,
					LogMessage.HCAT_EP_MODULE,
					ex);

			throw new SBE37Exception(com.drarelia.coastal.sbe37.util.LogMessage.M1004, ex);
		}

		return statusData;
	}

	/**
	 * Same pattern for calibration coefficients; failures are reported with M1013. The result is
	 * the input the convert...FromJaxb methods expect.
	 */
	public static CalibrationCoefficients parseCalibrationCoeffs(String getCcResponse)
			throws SBE37Exception
	{
		CalibrationCoefficients calibrationCoeffs = null;

		try
		{
			JAXBContext context = JAXBContext.newInstance(GETCC_JAXB_PACKAGE);
			Unmarshaller unmarshaller = context.createUnmarshaller();
			XMLStreamReader xmlSource = createXmlReader(getCcResponse);
			JAXBElement<CalibrationCoefficients> calCoefficients
					= unmarshaller.unmarshal(xmlSource, CalibrationCoefficients.class);
			calibrationCoeffs = calCoefficients.getValue();
		}
		catch (JAXBException ex)
		{
			EventLog.instance().warn(com.drarelia.coastal.sbe37.util.LogMessage.M1013,
					LogMessage.HCAT_EP_MODULE,
					ex);

			throw new SBE37Exception(com.drarelia.coastal.sbe37.util.LogMessage.M1013, ex);
		}

		return calibrationCoeffs;
	}

	/**
	 * Same pattern for the preflush start time response.
	 */
	public static PreflushStartTime parsePreflushStartTime(String xmlResponse)
		throws SBE37Exception
	{
		PreflushStartTime preflushStartTime = null;
		try
		{
			JAXBContext context = JAXBContext.newInstance(PREFLUSH_JAXB_PACKAGE);
			Unmarshaller unmarshaller = context.createUnmarshaller();
			XMLStreamReader xmlSource = createXmlReader(xmlResponse);
			JAXBElement<PreflushStartTime> preflushStartTimeElement
					= unmarshaller.unmarshal(xmlSource, PreflushStartTime.class);
			preflushStartTime = preflushStartTimeElement.getValue();
		}
		catch (JAXBException ex)
		{
			// Unlike the other parse methods, this one logs and throws with this module's
			// LogMessage.M1013, whose code string is HEP-1013, not the sbe37 message of the same
			// number.
			EventLog.instance().warn(LogMessage.M1013,
					LogMessage.HCAT_EP_MODULE,
					ex);

			throw new SBE37Exception(LogMessage.M1013, ex);
		}
		return preflushStartTime;
	}

	/**
	 * Builds a marshaller for one JAXB package. It is shared by all four write methods.
	 */
	private static Marshaller getMarshaller(String jaxbPackage)
			throws JAXBException
	{
		JAXBContext jaxbCon = JAXBContext.newInstance(jaxbPackage);
		Marshaller marshaller = jaxbCon.createMarshaller();
		// Fragment mode leaves out the XML declaration, so the output can be placed inside a
		// larger document written to the same Writer.
		marshaller.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.TRUE);
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		return marshaller;
	}

	/**
	 * Writes hardware data as XML to the given Writer. Setup failures throw M5001 (marshaller) or
	 * M5002 (handler, with the type name as parameter); marshalling failures throw M5003.
	 */
	public static void writeHardwareData(HardwareData dataHardware, Writer writer)
	throws SBE37Exception
	{
		Marshaller marshaller;

		try
		{
			marshaller = getMarshaller(GETHD_JAXB_PACKAGE);
		} catch (JAXBException jaxbEx)
		{
			throw new SBE37Exception(com.satlantic.dacnet.util.LogMessage.M5001, jaxbEx);
		}
		
		// A new handler per call, so no error state carries over from an earlier write.
		JAXBEventHandler eventHandler = new JAXBEventHandler();

		try
		{
			// Register event handls to capture errors during Xml generation.
			marshaller.setEventHandler(eventHandler);
		} catch (JAXBException jaxbEx)
		{
			Object[] evtParams = { "HardwareData" };
			throw new SBE37Exception(com.satlantic.dacnet.util.LogMessage.M5002, evtParams, jaxbEx);
		}

		ObjectFactory factory = new ObjectFactory();
		// HardwareData is wrapped in its root element through the generated factory before marshal
		// is called with it.
		JAXBElement<HardwareData> hardwareData = factory.createHardwareData(dataHardware);
		
		try
		{
			marshaller.marshal(hardwareData, writer);
		} catch (JAXBException e)
		{
			// The handler's message is preferred over the exception text because it describes the
			// specific event that stopped marshalling.
			Object[] evtParams = { eventHandler.getErrorCaught() ? eventHandler.getErrorMsg() : e.toString() };
			throw new SBE37Exception(com.satlantic.dacnet.util.LogMessage.M5003, evtParams, e);
		}

		// The handler can record an error while marshal still returns normally. Any XML already
		// written stays in the Writer, but the call still fails with M5003.
		if (eventHandler.getErrorCaught())
		{
			Object[] evtParams = { eventHandler.getErrorMsg() };
			throw new SBE37Exception(com.satlantic.dacnet.util.LogMessage.M5003, evtParams);
		}

	}

	/**
	 * Same marshalling sequence and error codes as writeHardwareData, for status data and the
	 * getSD factory.
	 */
	public static void writeStatusData(StatusData dataStatus, Writer writer)
	throws SBE37Exception
	{
		Marshaller marshaller;

		// Initialize the Marshaller.
		try
		{
			marshaller = getMarshaller(GETSD_JAXB_PACKAGE);

		} catch (JAXBException jaxbEx)
		{
			throw new SBE37Exception(com.satlantic.dacnet.util.LogMessage.M5001, jaxbEx);
		}

		JAXBEventHandler eventHandler = new JAXBEventHandler();

		try
		{
			// Register event handls to capture errors during Xml generation.
			marshaller.setEventHandler(eventHandler);
		} catch (JAXBException jaxbEx)
		{
			Object[] evtParams =
			{
				"StatusData"
			};
			throw new SBE37Exception(com.satlantic.dacnet.util.LogMessage.M5002, evtParams, jaxbEx);
		}

		com.drarelia.coastal.hcat_ep.response.getSD.ObjectFactory factory = 
			new com.drarelia.coastal.hcat_ep.response.getSD.ObjectFactory();
		JAXBElement<StatusData> statusData = factory.createStatusData(dataStatus);

		try
		{
			marshaller.marshal(statusData, writer);
		} catch (JAXBException e)
		{
			Object[] evtParams = { eventHandler.getErrorCaught() ? eventHandler.getErrorMsg() : e.toString() };
			throw new SBE37Exception(com.satlantic.dacnet.util.LogMessage.M5003, evtParams, e);
		}

		// Catches errors the handler recorded while marshalling still completed.
		if (eventHandler.getErrorCaught())
		{
			Object[] evtParams = { eventHandler.getErrorMsg() };
			throw new SBE37Exception(com.satlantic.dacnet.util.LogMessage.M5003, evtParams);
		}

	}

	/**
	 * Same sequence for configuration data, using the getCD factory.
	 */
	public static void writeConfigurationData(ConfigurationData dataConfig, Writer writer)
	throws SBE37Exception
	{
		Marshaller marshaller;

		// Initialize the marshaller.
		try
		{
			marshaller = getMarshaller(GETCD_JAXB_PACKAGE);
		} catch (JAXBException jaxbEx)
		{
			throw new SBE37Exception(com.satlantic.dacnet.util.LogMessage.M5001, jaxbEx);
		}

		JAXBEventHandler eventHandler = new JAXBEventHandler();

		try
		{
			// Register event handls to capture errors during Xml generation.
			marshaller.setEventHandler(eventHandler);
		}
		catch (JAXBException jaxbEx)
		{
			Object[] evtParams =
			{
				"ConfigurationData"
			};
			throw new SBE37Exception(com.satlantic.dacnet.util.LogMessage.M5002, evtParams, jaxbEx);
		}

		com.drarelia.coastal.hcat_ep.response.getCD.ObjectFactory factory = 
			new com.drarelia.coastal.hcat_ep.response.getCD.ObjectFactory();
		
		JAXBElement<ConfigurationData> statusData = 
			factory.createConfigurationData(dataConfig);

		try
		{
			marshaller.marshal(statusData, writer);
		}
		catch (JAXBException e)
		{
			Object[] evtParams = { eventHandler.getErrorCaught() ? eventHandler.getErrorMsg() : e.toString() };
			throw new SBE37Exception(com.satlantic.dacnet.util.LogMessage.M5003, evtParams, e);
		}

		// Errors recorded by the handler during an otherwise normal marshal still fail the call.
		if (eventHandler.getErrorCaught())
		{
			Object[] evtParams = { eventHandler.getErrorMsg() };
			throw new SBE37Exception(com.satlantic.dacnet.util.LogMessage.M5003, evtParams);
		}
	}

	/**
	 * Same sequence for calibration coefficients, using the getCC factory.
	 */
	public static void writeCalibrationCoeffs(CalibrationCoefficients calCoeffs, Writer writer)
	throws SBE37Exception
	{
		Marshaller marshaller;

		// Initialize the marshaller.
		try
		{
			marshaller = getMarshaller(GETCC_JAXB_PACKAGE);
		} catch (JAXBException jaxbEx)
		{
			throw new SBE37Exception(com.satlantic.dacnet.util.LogMessage.M5001, jaxbEx);
		}

		JAXBEventHandler eventHandler = new JAXBEventHandler();

		try
		{
			// Register event handls to capture errors during Xml generation.
			marshaller.setEventHandler(eventHandler);
		}
		catch (JAXBException jaxbEx)
		{
			Object[] evtParams =
			{
				"CalibrationCoefficients"
			};
			throw new SBE37Exception(com.satlantic.dacnet.util.LogMessage.M5002, evtParams, jaxbEx);
		}

		com.drarelia.coastal.hcat_ep.response.getCC.ObjectFactory factory =
			new com.drarelia.coastal.hcat_ep.response.getCC.ObjectFactory();

		JAXBElement<CalibrationCoefficients> calibrationCoeffs
			= factory.createCalibrationCoefficients(calCoeffs);

		try
		{
			marshaller.marshal(calibrationCoeffs, writer);
		}
		catch (JAXBException e)
		{
			Object[] evtParams = { eventHandler.getErrorCaught() ? eventHandler.getErrorMsg() : e.toString() };
			throw new SBE37Exception(com.satlantic.dacnet.util.LogMessage.M5003, evtParams, e);
		}

		// Errors recorded by the handler during an otherwise normal marshal still fail the call.
		if (eventHandler.getErrorCaught())
		{
			Object[] evtParams = { eventHandler.getErrorMsg() };
			throw new SBE37Exception(com.satlantic.dacnet.util.LogMessage.M5003, evtParams);
		}
	}

	/**
	 * Linear search by id, ignoring case, so "pressure" matches "Pressure". The first match wins,
	 * later entries with the same id are ignored, and it returns null when no entry matches.
	 */
	private static Calibration getCalibration(CalibrationCoefficients coefficients, String calibrationID)
	{
		List<Calibration> calibrationList = coefficients.getCalibration();
		Calibration requiredCalibration = null;
		for (Calibration calibration : calibrationList)
		{
			if (calibration.getId().equalsIgnoreCase(calibrationID))
			{
				requiredCalibration = calibration;
				break;
			}
		}
		return requiredCalibration;
	}

	/**
	 * Builds pressure coefficients from the entry with id "Pressure", or returns null when the
	 * response has no such entry.
	 */
	public static PressureCoefficients convertPressureCoeffFromJaxb (CalibrationCoefficients coefficients)
	{
		PressureCoefficients pressureCoeffs = null;
		Calibration pressureCalib = getCalibration(coefficients, "Pressure");
		if (pressureCalib != null)
		{
			// Arguments are passed in constructor order: the three PA terms, then PTCA, PTCB and
			// PTEMPA (three each), then offset and range.
			pressureCoeffs = new PressureCoefficients(
					pressureCalib.getPA0(), pressureCalib.getPA1(), pressureCalib.getPA2(),
					pressureCalib.getPTCA0(), pressureCalib.getPTCA1(), pressureCalib.getPTCA2(),
					pressureCalib.getPTCB0(), pressureCalib.getPTCB1(), pressureCalib.getPTCB2(),
					pressureCalib.getPTEMPA0(), pressureCalib.getPTEMPA1(), pressureCalib.getPTEMPA2(),
					pressureCalib.getPOFFSET(), pressureCalib.getPRANGE());
		}
		return pressureCoeffs;
	}


	/**
	 * Builds oxygen coefficients from the "Oxygen" entry, or returns null when it is absent.
	 */
	public static OxygenCoefficients convertOxygenCoeffFromJaxb(CalibrationCoefficients coefficients)
	{
		OxygenCoefficients oxygenCoeffs = null;
		Calibration oxygenCalib = getCalibration(coefficients, "Oxygen");
		if (oxygenCalib != null)
		{
			oxygenCoeffs = new OxygenCoefficients(
					oxygenCalib.getTAU20(), oxygenCalib.getOXA0(), oxygenCalib.getOXA1(), oxygenCalib.getOXA2(),
					oxygenCalib.getOXB0(), oxygenCalib.getOXB1(), oxygenCalib.getOXC0(), oxygenCalib.getOXC1(),
					oxygenCalib.getOXC2(), oxygenCalib.getOXTA0(), oxygenCalib.getOXTA1(), oxygenCalib.getOXTA2(),
					oxygenCalib.getOXTA3(), oxygenCalib.getOXE());
		}
		return oxygenCoeffs;
	}

	/**
	 * Builds conductivity coefficients from the "Conductivity" entry, or returns null when it is
	 * absent.
	 */
	public static ConductivityCoefficients convertConductivityCoeffFromJaxb(CalibrationCoefficients coefficients)
	{
		ConductivityCoefficients conductivityCoeff = null;
		Calibration conductivityCalib = getCalibration(coefficients, "Conductivity");
		if (conductivityCalib != null)
		{
			conductivityCoeff = new ConductivityCoefficients(
					conductivityCalib.getG(), conductivityCalib.getH(), conductivityCalib.getI(),
					conductivityCalib.getJ(), conductivityCalib.getPCOR(), conductivityCalib.getTCOR(),
					conductivityCalib.getWBOTC(), conductivityCalib.getZ());
		}
		return conductivityCoeff;
	}

	/**
	 * Builds the four temperature coefficients A0 to A3 from the "Temperature" entry, or returns
	 * null when it is absent.
	 */
	public static TemperatureCoefficients convertTemperatureCoeffFromJaxb(CalibrationCoefficients coefficients)
	{
		TemperatureCoefficients temperatureCoeff = null;
		Calibration tempCalib = getCalibration(coefficients, "Temperature");
		if (tempCalib != null)
		{
			temperatureCoeff = new TemperatureCoefficients(
					tempCalib.getA0(), tempCalib.getA1(), tempCalib.getA2(), tempCalib.getA3());
		}
		return temperatureCoeff;
	}

	/**
	 * Unlike the other converters, this one also returns null when the pH entry exists but has no
	 * slope or no offset.
	 */
	public static PHCoefficients convertPhCoeffFromJaxb(CalibrationCoefficients coefficients)
	{
		Calibration phCalib = getCalibration(coefficients, PH_CALIB_ID );
		PHCoefficients phCoeff = null;
		if (phCalib == null)
		{
			return phCoeff;
		}
		Double slope = phCalib.getSLOPE();
		Double offset = phCalib.getOFFSET();
		// Both values are checked before construction, so a partial pH entry gives null rather
		// than a half-filled object.
		if ( (slope != null) && (offset != null) )
		{
			phCoeff = new PHCoefficients(slope, offset);
		}
		return phCoeff;
	}

	/**
	 * Builds six per-channel coefficient sets from the HCO entry: three F channels and three N
	 * channels. Each set takes its D term followed by four numbered terms.
	 */
	public static HCOCoefficients convertHcoCoeffFromJaxb(CalibrationCoefficients coefficients)
	{
		HCOCoefficients hcoCoeff = null;
		Calibration hcoCalib = getCalibration(coefficients, HCO_CALIB_ID);
		if (hcoCalib != null)
		{
			HCOSingleChannelCoeff f1 = new HCOSingleChannelCoeff(hcoCalib.getFD1(),
					hcoCalib.getF11(), hcoCalib.getF12(), hcoCalib.getF13(), hcoCalib.getF14());
			HCOSingleChannelCoeff f2 = new HCOSingleChannelCoeff(hcoCalib.getFD2(),
					hcoCalib.getF21(), hcoCalib.getF22(), hcoCalib.getF23(), hcoCalib.getF24());
			HCOSingleChannelCoeff f3 = new HCOSingleChannelCoeff(hcoCalib.getFD3(),
					hcoCalib.getF31(), hcoCalib.getF32(), hcoCalib.getF33(), hcoCalib.getF34());
			HCOSingleChannelCoeff n1 = new HCOSingleChannelCoeff(hcoCalib.getND1(),
					hcoCalib.getN11(), hcoCalib.getN12(), hcoCalib.getN13(), hcoCalib.getN14());
			HCOSingleChannelCoeff n2 = new HCOSingleChannelCoeff(hcoCalib.getND2(),
					hcoCalib.getN21(), hcoCalib.getN22(), hcoCalib.getN23(), hcoCalib.getN24());
			HCOSingleChannelCoeff n3 = new HCOSingleChannelCoeff(hcoCalib.getND3(),
					hcoCalib.getN31(), hcoCalib.getN32(), hcoCalib.getN33(), hcoCalib.getN34());
			hcoCoeff = new HCOCoefficients(f1, f2, f3, n1, n2, n3);
		}
		return hcoCoeff;
	}

	/**
	 * Maps by constant name. valueOf throws IllegalArgumentException when TemperatureUnits has no
	 * constant with the same name, and a null argument fails on name().
	 */
	public static TemperatureUnits convertTempUnitsFromJaxb(TempUnitsEnum units)
	{
		String unitsName = units.name();
		TemperatureUnits tempUnits = TemperatureUnits.valueOf(unitsName);
		return tempUnits;
	}

	/**
	 * Maps by constant name. It fails the same way when ConductivityUnits has no constant with
	 * that name.
	 */
	public static ConductivityUnits convertConductivityUnitsFromJaxb(ConductivityUnitsEnum units)
	{
		String unitsName = units.name();
		ConductivityUnits conductivityUnits = ConductivityUnits.valueOf(unitsName);
		return conductivityUnits;
	}

	/**
	 * Maps by constant name. It fails the same way when PressureUnits has no constant with that
	 * name.
	 */
	public static PressureUnits convertPressureUnitsFromJaxb(PressureUnitsEnum units)
	{
		String unitsName = units.name();
		PressureUnits pressureUnits = PressureUnits.valueOf(unitsName);
		return pressureUnits;
	}

	/**
	 * Maps by constant name. It fails the same way when OxygenUnits has no constant with that
	 * name.
	 */
	public static OxygenUnits convertOxygenUnitsFromJaxb(OxygenUnitsEnum units)
	{
		String unitsName = units.name();
		OxygenUnits oxygenUnits = OxygenUnits.valueOf(unitsName);
		return oxygenUnits;
	}
	
	/**
	 * JAXB context path for configuration data. It must name the package that holds the generated
	 * classes and their ObjectFactory.
	 */
	private static final String GETCD_JAXB_PACKAGE
			= "com.drarelia.coastal.hcat_ep.response.getCD";

	private static final String GETHD_JAXB_PACKAGE
			= "com.drarelia.coastal.hcat_ep.response.getHD";
	private static final String GETSD_JAXB_PACKAGE
			= "com.drarelia.coastal.hcat_ep.response.getSD";

	private static final String GETCC_JAXB_PACKAGE
			= "com.drarelia.coastal.hcat_ep.response.getCC";

	private static final String PREFLUSH_JAXB_PACKAGE
			= "com.drarelia.coastal.hcat_ep.response.preflushStartTime";
	
	/**
	 * Entry ids for getCalibration, which compares them without regard to case.
	 */
	public static final String PH_CALIB_ID = "pH";
	public static final String HCO_CALIB_ID = "HCO";
}
