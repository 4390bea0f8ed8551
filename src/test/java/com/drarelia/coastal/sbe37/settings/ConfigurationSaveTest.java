/*
 * Drives the settings Apply path with a fake invoker that records each command line together with
 * the serial source's baud rate at the moment it is sent. The tests can therefore check both which
 * set commands go out and at which rate. Configuration is subclassed to supply a fixed ancillary
 * bean, skip the wake-up step and record the default-rate update instead of storing it. Each test
 * builds the original and edited SettingsBean from the same starting values and changes only a few
 * fields, so any extra recorded command is a setting sent without having changed.
 */
package com.drarelia.coastal.sbe37.settings;

import com.drarelia.coastal.sbe37.ancillary.AncillaryBean;
import com.drarelia.coastal.sbe37.command.SerialCommandInvoker;
import com.drarelia.coastal.sbe37.ui.actions.simple.UpdateSettingsAction;
import com.satlantic.dacnet.instPkg.BaudRate;
import com.satlantic.dacnet.source.PureJavaSerialSource;
import com.satlantic.shared.command.Command;
import com.satlantic.shared.response.Response;
import com.satlantic.shared.settings.ConductivityUnits;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The settings dialog's Apply: UpdateSettingsAction hands both beans to Configuration, which sends
 * one set command per changed setting; a baud-rate change is sent at the old rate, the port is
 * switched, the command is sent again at the new rate and then the new rate is stored as the default.
 * The invoker below records what would go to the port (and the port's rate at that moment).
 */
public class ConfigurationSaveTest {

    /** Records each command with the serial source's rate; every reply is accepted. */
    static class RecordingInvoker extends SerialCommandInvoker {
        /**
         * The Configuration subclass appends its default-rate entry here too, so this one list
         * holds the full order of events.
         */
        final List<String> sent = new ArrayList<>();

        RecordingInvoker(PureJavaSerialSource source) {
            // 1000 ms only becomes the wait handed on by execute(Command); no port is opened.
            super(source, 1000L);
        }

        @Override
        public Response execute(Command command) {
            return execute(command, getWaitTime());
        }

        @Override
        public Response execute(Command command, long waitTime) {
            // The rate is read from the source at send time, so a second BaudRate entry tagged
            // with the new rate shows that the source was switched before the command was
            // repeated.
            BaudRate rate = ((PureJavaSerialSource) getSource()).getBaudRate();
            sent.add(command.getCommand().trim() + " @" + rate.getBaudRate());
            // Every command is answered as executed, so no failure branch is taken.
            return new Response("<Executed/>");
        }
    }

    /** The instrument (pressure, no oxygen) as the dashboard's ancillary would report it. */
    static Configuration configuration(final RecordingInvoker recorder) {
        final AncillaryBean ancillary = new AncillaryBean();
        ancillary.setPressureInstalled(true);
        return new Configuration(recorder) {
            @Override
            protected AncillaryBean getInstrumentAncillaryBean() {
                return ancillary;
            }

            @Override
            protected void wakeupInstrument() {
            }

            @Override
            protected void updateDefaultBaudRate(BaudRate baudRate) {
                // Records the call instead of storing it, in the same list after the commands, so
                // the test sees where it falls in the order.
                recorder.sent.add("default " + baudRate.getBaudRate());
            }
        };
    }

    static SettingsBean instrumentSettings() {
        SettingsBean bean = new SettingsBean();
        bean.setPressureInstalled(true);
        bean.setConductivityUnits(ConductivityUnits.S_M);
        bean.setOutputSoundVelocity(false);
        bean.setSampleInterval(10);
        bean.setMinConductivityFreq(3000.0);
        bean.setSerialBaudRate(BaudRate.B19200);
        return bean;
    }

    static RecordingInvoker invoker() {
        PureJavaSerialSource source = new PureJavaSerialSource("TEST", "ttyTEST", Collections.<String>emptyList());
        // The source starts at 19200, the same rate as the bean, so an entry tagged @19200 was
        // sent before any switch.
        source.setBaudRate(BaudRate.B19200);
        return new RecordingInvoker(source);
    }

    @Test
    public void applySendsOnlyTheChangedSettings() {
        RecordingInvoker invoker = invoker();
        SettingsBean original = instrumentSettings();
        SettingsBean edited = instrumentSettings();
        edited.setConductivityUnits(ConductivityUnits.U_S_CM);
        edited.setOutputSoundVelocity(true);
        edited.setSampleInterval(15);

        new UpdateSettingsAction(configuration(invoker), original, edited).actionPerformed(null);

        // Pressure, minimum conductivity frequency and baud rate are unchanged and produce no
        // command. S_M to U_S_CM becomes SetCondUnits=2 and true becomes Y. The list comparison
        // also fixes the order of the three commands.
        assertEquals(Arrays.asList("SetCondUnits=2 @19200", "OutputSV=Y @19200", "SampleInterval=15 @19200"),
                invoker.sent);
    }

    @Test
    public void baudRateChangeIsSentAtTheOldRateAndAgainAtTheNew() throws Exception {
        RecordingInvoker invoker = invoker();
        SettingsBean original = instrumentSettings();
        SettingsBean edited = instrumentSettings();
        edited.setSerialBaudRate(BaudRate.B38400);

        configuration(invoker).saveAllSettings(original, edited);

        // Trace for 19200 to 38400: the command goes out at the old rate, is repeated at 38400
        // after the source is switched, and the new default is recorded last.
        assertEquals(Arrays.asList("BaudRate=38400 @19200", "BaudRate=38400 @38400", "default 38400"), invoker.sent);
    }
}
