/*
 * Feeds two canned instrument replies through ResponseParser.parse and then through JAXBUtil. Each
 * reply is the command echo, an XML document and a trailing <Executed/> prompt. The tests check
 * that the parser keeps only the XML element and that the binder maps its text onto typed fields.
 * Parsing must come first because JAXBUtil receives response.getValue(), not the raw reply, so an
 * echo or prompt left in the value would fail the startsWith/endsWith checks or the binding. The
 * two tests share no state; each builds its own ConfigCommand for its request type.
 */
package com.drarelia.coastal.sbe37.response;

import com.drarelia.coastal.sbe37.command.ConfigCommand;
import com.drarelia.coastal.sbe37.response.getCD.ConductivityUnitsEnum;
import com.drarelia.coastal.sbe37.response.getCD.ConfigurationData;
import com.drarelia.coastal.sbe37.response.getCD.TempUnitsEnum;
import com.drarelia.coastal.sbe37.response.getCD.YesNoEnum;
import com.drarelia.coastal.sbe37.response.getSD.StatusData;
import com.drarelia.coastal.sbe37.util.JAXBUtil;
import com.satlantic.shared.response.Response;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * GetCD and GetSD replies, as the HydroCAT sends them (echo, XML, prompt), cut out by
 * ResponseParser and read by JAXBUtil into ConfigurationData and StatusData.
 */
public class ResponseParserTest {

    /**
     * Every line ends in \r\n except the final prompt, so the parser has to find the prompt with
     * no line end after it. ReferencePressure is not among these elements, which is what the
     * assertNull below checks.
     */
    static final String GET_CD_REPLY = "GetCD\r\n"
            + "<ConfigurationData DeviceType='HydroCAT-ODO-SDI12' SerialNumber='03712345'>\r\n"
            + "<PressureInstalled>yes</PressureInstalled>\r\n"
            + "<SampleDataFormat>converted</SampleDataFormat>\r\n"
            + "<FrameSync>HCAT</FrameSync>\r\n"
            + "<TemperatureUnits>Celsius</TemperatureUnits>\r\n"
            + "<ConductivityUnits>mS/cm</ConductivityUnits>\r\n"
            + "<PressureUnits>Decibar</PressureUnits>\r\n"
            + "<OxygenUnits>ml/L</OxygenUnits>\r\n"
            + "<OutputTemperature>yes</OutputTemperature>\r\n"
            + "<OutputConductivity>yes</OutputConductivity>\r\n"
            + "<OutputPressure>yes</OutputPressure>\r\n"
            + "<OutputOxygen>yes</OutputOxygen>\r\n"
            + "<OutputSalinity>no</OutputSalinity>\r\n"
            + "<OutputSV>no</OutputSV>\r\n"
            + "<OutputSC>yes</OutputSC>\r\n"
            + "<SCCoeff>0.0200</SCCoeff>\r\n"
            + "<TxSampleNumber>no</TxSampleNumber>\r\n"
            + "<SampleInterval>300</SampleInterval>\r\n"
            + "<TxRealTime>yes</TxRealTime>\r\n"
            + "<SyncMode>no</SyncMode>\r\n"
            + "<MinCondFreq>3000.0</MinCondFreq>\r\n"
            + "<AdaptivePumpControl>no</AdaptivePumpControl>\r\n"
            + "<PumpOnTime>1.0</PumpOnTime>\r\n"
            + "<SDI12Address>0</SDI12Address>\r\n"
            + "<SDI12Flag>9999999</SDI12Flag>\r\n"
            + "</ConfigurationData>\r\n"
            + "<Executed/>";

    /**
     * Covers nested elements (Power, MemorySummary) and an attribute on an empty element
     * (EventSummary numEvents), so both nesting and attribute binding are exercised; the DateTime
     * carries no zone designator.
     */
    static final String GET_SD_REPLY = "GetSD\r\n"
            + "<StatusData DeviceType='HydroCAT-ODO-SDI12' SerialNumber='03712345'>\r\n"
            + "<DateTime>2024-05-01T12:34:56</DateTime>\r\n"
            + "<EventSummary numEvents='3'/>\r\n"
            + "<Power>\r\n<vMain>13.60</vMain>\r\n<vLith>3.20</vLith>\r\n</Power>\r\n"
            + "<MemorySummary>\r\n<Bytes>2100</Bytes>\r\n<Samples>100</Samples>\r\n"
            + "<SamplesFree>499900</SamplesFree>\r\n<SampleLength>21</SampleLength>\r\n</MemorySummary>\r\n"
            + "<AutonomousSampling>no, stop command</AutonomousSampling>\r\n"
            + "</StatusData>\r\n"
            + "<Executed/>";

    @Test
    public void getCdReplyIsParsedIntoConfigurationData() throws Exception {
        // The third argument is passed as null; the returned Response's value is what every later
        // assertion reads.
        Response response = ResponseParser.parse(GET_CD_REPLY,
                new ConfigCommand(ConfigCommand.GetType.GetCD), null);

        assertNotNull(response);
        // Both ends are checked, so the echo line before the element and the prompt after it,
        // along with the \r\n after the closing tag, must all be stripped.
        assertTrue(response.getValue().startsWith("<ConfigurationData "));
        assertTrue(response.getValue().endsWith("</ConfigurationData>"));

        ConfigurationData config = JAXBUtil.parseConfigurationInfo(response.getValue());

        assertEquals("HydroCAT-ODO-SDI12", config.getDeviceType());
        assertEquals(YesNoEnum.YES, config.getPressureInstalled());
        assertEquals(YesNoEnum.NO, config.getOutputSalinity());
        assertEquals(YesNoEnum.YES, config.getTxRealTime());
        assertEquals(YesNoEnum.NO, config.getSyncMode());
        assertEquals(TempUnitsEnum.CELSIUS, config.getTemperatureUnits());
        assertEquals(ConductivityUnitsEnum.M_S_CM, config.getConductivityUnits());
        // SampleInterval is compared as an int and MinCondFreq with zero tolerance, since 3000.0
        // is exact in binary. SCCoeff is compared as a boxed Double, so the text 0.0200 must parse
        // to exactly the same value as the literal 0.02.
        assertEquals(300, config.getSampleInterval());
        assertEquals(3000.0, config.getMinCondFreq(), 0.0);
        assertEquals(Double.valueOf(0.02), config.getSCCoeff());
        assertNull(config.getReferencePressure());
        assertEquals(BigInteger.valueOf(9999999), config.getSDI12Flag());
    }

    @Test
    public void getSdReplyIsParsedIntoStatusData() throws Exception {
        Response response = ResponseParser.parse(GET_SD_REPLY,
                new ConfigCommand(ConfigCommand.GetType.GetSD), null);

        assertNotNull(response);
        StatusData status = JAXBUtil.parseStatusInfo(response.getValue());

        assertEquals("03712345", status.getSerialNumber());
        // Integer counts bind to BigInteger, so the comparisons use BigInteger.valueOf rather than
        // int literals; numEvents is read from an attribute, not from element text.
        assertEquals(BigInteger.valueOf(3), status.getEventSummary().getNumEvents());
        // 13.60 has no exact double form, hence the small tolerance.
        assertEquals(13.60, status.getPower().getVMain(), 1e-9);
        assertEquals(BigInteger.valueOf(2100), status.getMemorySummary().getBytes());
        assertEquals(BigInteger.valueOf(21), status.getMemorySummary().getSampleLength());
        // The text is kept whole, comma and spaces included, as a single string.
        assertEquals("no, stop command", status.getAutonomousSampling());

        // clear() zeroes the milliseconds the GregorianCalendar took from the current time;
        // without it the Date could differ from the parsed one by up to 999 ms. Building the
        // expected instant in UTC means getStatusInfoDate must read the zone-less
        // 2024-05-01T12:34:56 as UTC.
        Calendar expected = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        expected.clear();
        expected.set(2024, Calendar.MAY, 1, 12, 34, 56);
        assertEquals(expected.getTime(), JAXBUtil.getStatusInfoDate(status));
    }
}
