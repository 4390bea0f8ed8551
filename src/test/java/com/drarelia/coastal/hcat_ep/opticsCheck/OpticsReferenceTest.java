/*
 * Tests the optics reference check and cap pairing by driving ConfigurationHcatEp through a
 * scripted CommandInvoker instead of an instrument. The invoker records each command text and
 * answers every command with one canned reply. The first test parses a stored reference and judges
 * averaged packets against it. The second checks the setOpticsRef text that pairing sends, then
 * feeds it back as the getOpticsRef answer.
 */
package com.drarelia.coastal.hcat_ep.opticsCheck;

import com.drarelia.coastal.hcat_ep.settings.ConfigurationHcatEp;
import com.satlantic.dacnet.source.ControlSource;
import com.satlantic.shared.command.Command;
import com.satlantic.shared.command.CommandInvoker;
import com.satlantic.shared.response.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The optics reference check and the cap pairing through the configuration, below the serial
 * port: the stored cap reference is read with getOpticsRef, the averaged packets are judged
 * against it, and pairing stores a reference with setOpticsRef that the check reads back.
 */
public class OpticsReferenceTest {

    /** Answers every command with the given reply and keeps the command texts. */
    private static final class ScriptedInvoker extends CommandInvoker {
        /**
         * Command texts in the order they were sent, so a test can assert what the configuration
         * wrote.
         */
        final List<String> sent = new ArrayList<>();
        /**
         * Mutable, so a test can change the answer between calls; every command gets the current
         * value.
         */
        String reply = "";

        @Override
        public ControlSource getSource() {
            // Returns no source; the scripted invoker answers through execute alone.
            return null;
        }

        @Override
        public List<Class<? extends Command>> getCommands() {
            return new ArrayList<>();
        }

        @Override
        public Response execute(Command command) {
            // The one-argument form delegates, so both paths record the command and return the
            // canned reply.
            return execute(command, getWaitTime());
        }

        @Override
        public Response execute(Command command, long waitTime) {
            sent.add(command.getCommand());
            return new Response(reply);
        }
    }

    private static OpticsCheckValues average(int... fl1Values) {
        List<OpticsCheckValues> packets = new ArrayList<>();
        for (int fl1 : fl1Values) {
            // Only FL1 varies; the other five values equal those in the reference reply used
            // below, so they match it exactly.
            packets.add(new OpticsCheckValues(fl1, 2650, 12600, 410, 2010, 9800));
        }
        return OpticsCheckValues.getAvgOpticsCheckValues(packets);
    }

    @Test
    public void averagesAreJudgedAgainstTheStoredCapReference() throws Exception {
        ScriptedInvoker invoker = new ScriptedInvoker();
        // The reply holds six sensor values, a date and the cap serial number, in that order.
        invoker.reply = "540,2650,12600,410,2010,9800,20-Feb-24,CAP18001";
        OpticsCheckValues reference = new ConfigurationHcatEp(invoker).retrieveOpticsCheckReferenceValues();
        assertEquals("CAP18001", reference.getCapSerialNumber());

        // The FL1 average is (520 + 560 + 545) / 3 ≈ 541.7, about 0.3 % above the reference 540.
        OpticsCheckValues near = average(520, 560, 545);
        Map<HCOSensors, Boolean> passing = near.compareWithReference(reference);
        assertTrue(near.getReferenceCheckPassed());
        assertFalse(passing.containsValue(Boolean.FALSE));

        // FL1 reads 30 % high; the default limit is 20 %.
        OpticsCheckValues far = average(700, 704);
        // (700 + 704) / 2 = 702 and 702 / 540 = 1.30. The map holds one pass flag per sensor, so
        // FL1 fails alone while NTU3, given the reference value, still passes.
        Map<HCOSensors, Boolean> failing = far.compareWithReference(reference);
        assertFalse(far.getReferenceCheckPassed());
        assertFalse(failing.get(HCOSensors.FL1));
        assertTrue(failing.get(HCOSensors.NTU3));
    }

    @Test
    public void pairingStoresAReferenceTheCheckReadsBack() throws Exception {
        ScriptedInvoker invoker = new ScriptedInvoker();
        ConfigurationHcatEp config = new ConfigurationHcatEp(invoker);
        // Three of these values differ from the first test's reference, so the read-back can only
        // match what pairing sent.
        OpticsCheckValues averages = new OpticsCheckValues(540, 2651, 12605, 410, 2010, 9796);

        config.updateOpticsCalCapReference(averages.getOpticsValues(), "CAP77");

        String sent = invoker.sent.get(0);
        // The date is the current one, so only its shape is matched: two digits, a three-letter
        // month, two digits. The command ends in CR LF.
        assertTrue(sent, sent.matches("setOpticsRef=540,2651,12605,410,2010,9796,\\d\\d-\\w{3}-\\d\\d,CAP77\r\n"));

        // The instrument answers getOpticsRef with the stored value.
        invoker.reply = sent.substring("setOpticsRef=".length()).trim();
        OpticsCheckValues stored = config.retrieveOpticsCheckReferenceValues();
        // Arrays.toString compares the contents and shows both arrays in full if the assertion
        // fails.
        assertEquals(Arrays.toString(averages.getOpticsValues()), Arrays.toString(stored.getOpticsValues()));
        assertEquals("CAP77", stored.getCapSerialNumber());
    }
}
