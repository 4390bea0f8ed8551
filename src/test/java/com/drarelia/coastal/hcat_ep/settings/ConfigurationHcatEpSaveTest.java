/*
 * Runs HcatEpUpdateSettingsAction against a ConfigurationHcatEp whose invoker records each
 * command's text instead of writing to a port, then compares the recorded list with the expected
 * commands. Each action gets an old and a new SettingsBeanHcatEp that differ only in preflush
 * duration or start time, so only those commands should go out. Both actions share the one `sent`
 * list, so the final check also fixes the order of all commands across the two Apply calls.
 */
package com.drarelia.coastal.hcat_ep.settings;

import com.drarelia.coastal.hcat_ep.ui.actions.simple.HcatEpUpdateSettingsAction;
import com.drarelia.coastal.sbe37.ancillary.AncillaryBean;
import com.satlantic.dacnet.instPkg.BaudRate;
import com.satlantic.dacnet.source.PureJavaSerialSource;
import com.satlantic.shared.command.Command;
import com.satlantic.shared.command.CommandInvoker;
import com.satlantic.shared.response.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The HydroCAT-EP settings dialog's Apply: a changed preflush duration and start time go out as
 * Preflush= and PreflushStartTime=MMddyyyyHHmm00 (UTC), a start time switched off as 0.
 */
public class ConfigurationHcatEpSaveTest {

    /**
     * Filled by the invoker of every configuration() instance; both actions in the test append
     * here in call order.
     */
    private final List<String> sent = new ArrayList<>();

    private ConfigurationHcatEp configuration() {
        // The source is only handed back by getSource(); it is never opened, and no bytes are
        // written to it.
        final PureJavaSerialSource source =
                new PureJavaSerialSource("TEST", "ttyTEST", Collections.<String>emptyList());
        CommandInvoker invoker = new CommandInvoker() {
            @Override
            public PureJavaSerialSource getSource() {
                return source;
            }

            @Override
            public List<Class<? extends Command>> getCommands() {
                return Collections.emptyList();
            }

            @Override
            public Response execute(Command command) {
                // Routes the single-argument execute through the recording overload, so a command
                // is recorded whichever variant the configuration calls.
                return execute(command, getWaitTime());
            }

            @Override
            public Response execute(Command command, long waitTime) {
                // Trimmed so the recorded text omits the line ending the command carries.
                sent.add(command.getCommand().trim());
                // Every command gets the same reply, so the test checks only what is sent, not how
                // replies are handled.
                return new Response("<Executed/>");
            }
        };
        final AncillaryBean ancillary = new AncillaryBean();
        // Subclassed so the ancillary bean is a local one and waking the instrument sends nothing,
        // leaving only settings commands in `sent`.
        return new ConfigurationHcatEp(invoker) {
            @Override
            protected AncillaryBean getInstrumentAncillaryBean() {
                return ancillary;
            }

            @Override
            protected void wakeupInstrument() {
            }
        };
    }

    private static SettingsBeanHcatEp settings(int preflush, Date start) {
        SettingsBeanHcatEp bean = new SettingsBeanHcatEp();
        // Old and new beans carry the same baud rate, so no baud-rate command is expected.
        bean.setSerialBaudRate(BaudRate.B19200);
        bean.setPreflushDuration(preflush);
        bean.setPreflushStartTime(start);
        return bean;
    }

    @Test
    public void applySendsTheChangedPreflushSettings() {
        // The value the configuration treats as the start time being switched off; passing it in
        // the new bean must produce PreflushStartTime=0.
        Date off = ConfigurationHcatEp.getDisabledPreflushStartTime();
        // 2030-03-04 05:06:07 UTC
        Date start = new Date(1898831167000L);

        // First Apply: the duration changes from 300 to 400 and the start time is switched on, so
        // two commands go out. Second Apply: the duration stays at 400 and only the start time is
        // switched off.
        new HcatEpUpdateSettingsAction(configuration(), settings(300, off), settings(400, start)).actionPerformed(null);
        new HcatEpUpdateSettingsAction(configuration(), settings(400, start), settings(400, off)).actionPerformed(null);

        // The set start time is sent as month, day, year, hour and minute in UTC, with 00
        // replacing its seconds (the 07 seconds are dropped). The second Apply sends no Preflush
        // command because the duration did not change.
        assertEquals(Arrays.asList("Preflush=400", "PreflushStartTime=03042030050600", "PreflushStartTime=0"), sent);
    }
}
