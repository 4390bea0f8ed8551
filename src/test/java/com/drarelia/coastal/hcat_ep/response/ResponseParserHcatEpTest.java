/*
 * Feeds raw HydroCAT-EP reply text to the response parsers, then passes the parsed response's
 * value to HcatEpJAXBUtil, which builds ConfigurationData, StatusData or PreflushStartTime from
 * it. Each reply has the same layout: the echoed command, CR LF, one XML element, CR LF, then the
 * prompt. GetCD and GetSD go through the SBE37 ResponseParser with a ConfigCommand. The
 * PreflushStartTime query goes through ResponseParserHcatEp with a ConfigCommandHcatEp, once as
 * sent and once with a stray prompt in front of it.
 */
package com.drarelia.coastal.hcat_ep.response;

import com.drarelia.coastal.hcat_ep.command.ConfigCommandHcatEp;
import com.drarelia.coastal.hcat_ep.response.getCD.ConfigurationData;
import com.drarelia.coastal.hcat_ep.response.getCD.YesNoEnum;
import com.drarelia.coastal.hcat_ep.response.getSD.StatusData;
import com.drarelia.coastal.hcat_ep.response.preflushStartTime.PreflushStartTime;
import com.drarelia.coastal.hcat_ep.util.HcatEpJAXBUtil;
import com.drarelia.coastal.sbe37.command.ConfigCommand;
import com.drarelia.coastal.sbe37.response.ResponseParser;
import com.satlantic.shared.response.Response;

import java.math.BigInteger;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * HydroCAT-EP replies: GetCD with its extra Yes/No outputs, GetSD with a power ALERT, and the
 * PreflushStartTime query.
 */
public class ResponseParserHcatEpTest {

    /**
     * Prompt the instrument prints after every reply; each reply string ends with it, and the last
     * case also puts it in front.
     */
    private static final String PROMPT = "<HydroCAT-EP/>";

    @Test
    public void getCdReplyIsParsedIntoConfigurationData() throws Exception {
        // Full GetCD reply: the echoed command and CR LF first, then one ConfigurationData element
        // holding every setting, including the EP-only Yes/No outputs pH and OxSat and the
        // Preflush count.
        String reply = "GetCD\r\n<ConfigurationData DeviceType='HydroCAT-EP' SerialNumber='03754321'>"
                + "<PressureInstalled>no</PressureInstalled><SampleDataFormat>converted</SampleDataFormat>"
                + "<SampleTimeFormat>0</SampleTimeFormat><FrameSync>HCEP</FrameSync>"
                + "<TemperatureUnits>Celsius</TemperatureUnits><ConductivityUnits>S/m</ConductivityUnits>"
                + "<PressureUnits>Decibar</PressureUnits><OxygenUnits>mg/L</OxygenUnits>"
                + "<OutputTemperature>yes</OutputTemperature><OutputConductivity>yes</OutputConductivity>"
                + "<OutputPressure>no</OutputPressure><OutputOxygen>yes</OutputOxygen><OutputpH>yes</OutputpH>"
                + "<OutputFluorescence>no</OutputFluorescence><OutputTurbidity>no</OutputTurbidity>"
                + "<OutputSalinity>no</OutputSalinity><OutputSV>no</OutputSV><OutputSC>no</OutputSC>"
                + "<SCCoeff>0.02</SCCoeff><OutputOxSat>yes</OutputOxSat><TxSampleNumber>yes</TxSampleNumber>"
                + "<SampleInterval>600</SampleInterval><TxRealTime>no</TxRealTime><MinCondFreq>3000.0</MinCondFreq>"
                + "<AdaptivePumpControl>yes</AdaptivePumpControl><Preflush>300</Preflush>"
                + "<SDI12Address>0</SDI12Address><SDI12Flag>9999999</SDI12Flag></ConfigurationData>\r\n"
                + PROMPT;

        // The generic SBE37 parser handles this EP reply; the test passes null as its third
        // argument.
        Response response = ResponseParser.parse(reply, new ConfigCommand(ConfigCommand.GetType.GetCD), null);
        assertNotNull(response);
        // The response value must be the XML alone, without the echo or the prompt, or the JAXB
        // parse would fail.
        ConfigurationData config = HcatEpJAXBUtil.parseConfigurationInfo(response.getValue());

        // Lower-case yes/no in the XML must map onto the YesNoEnum constants.
        assertEquals(YesNoEnum.NO, config.getPressureInstalled());
        assertEquals(YesNoEnum.YES, config.getOutputpH());
        assertEquals(YesNoEnum.YES, config.getOutputOxSat());
        assertEquals(YesNoEnum.NO, config.getTxRealTime());
        // Preflush is read as a BigInteger, so the comparison uses BigInteger.valueOf rather than
        // an int.
        assertEquals(BigInteger.valueOf(300), config.getPreflush());
    }

    @Test
    public void getSdReplyCarriesThePowerAlert() throws Exception {
        // The Power element carries an ALERT child next to the two voltages, and
        // AutonomousSampling holds free text rather than a plain yes/no.
        String reply = "GetSD\r\n<StatusData DeviceType='HydroCAT-EP' SerialNumber='03754321'>"
                + "<DateTime>2024-05-01T12:34:56</DateTime><EventSummary numEvents='0'/>"
                + "<Power><vMain>6.90</vMain><vLith>3.10</vLith><ALERT>LOW BATTERY</ALERT></Power>"
                + "<MemorySummary><Bytes>0</Bytes><Samples>0</Samples><SamplesFree>100000</SamplesFree>"
                + "<SampleLength>27</SampleLength></MemorySummary>"
                + "<AutonomousSampling>no, low battery</AutonomousSampling></StatusData>\r\n" + PROMPT;

        Response response = ResponseParser.parse(reply, new ConfigCommand(ConfigCommand.GetType.GetSD), null);
        StatusData status = HcatEpJAXBUtil.parseStatusInfo(response.getValue());

        // ALERT is an element with a value, so its text is reached through getValue().
        assertEquals("LOW BATTERY", status.getPower().getALERT().getValue());
        // vMain comes back as a double and is compared within a tolerance of 1e-9.
        assertEquals(6.90, status.getPower().getVMain(), 1e-9);
    }

    @Test
    public void preflushStartTimeReplyIsParsed() throws Exception {
        String reply = "PreflushStartTime\r\n<PreflushStartTime value='01 Jan 2000 00:00:00'/>\r\n" + PROMPT;

        // The EP parser takes only the reply and the command, with no third argument.
        Response response = ResponseParserHcatEp.parse(reply,
                new ConfigCommandHcatEp(ConfigCommandHcatEp.GetTypeEp.PreflushStartTime));
        assertNotNull(response);
        // The reply is a self-closed element whose only content is the value attribute.
        PreflushStartTime start = HcatEpJAXBUtil.parsePreflushStartTime(response.getValue());

        assertEquals("01 Jan 2000 00:00:00", start.getValue());

        // A prompt left over from the wake-up comes before the reply.
        response = ResponseParserHcatEp.parse(PROMPT + reply,
                new ConfigCommandHcatEp(ConfigCommandHcatEp.GetTypeEp.PreflushStartTime));
        // The second parse must yield the same value, so a prompt in front of the echoed command
        // cannot shift or spoil the extracted XML.
        assertEquals("01 Jan 2000 00:00:00", HcatEpJAXBUtil.parsePreflushStartTime(response.getValue()).getValue());
    }
}
