/*
 * Drives Ancillary with a RecordingInvoker that records each command's text instead of sending it,
 * then compares the recorded list. The terminal-window test calls twice on one invoker, so its
 * second check sees everything recorded since the start. Line endings are rewritten as visible
 * escapes so the expected strings show exactly where CR LF is sent.
 */
package com.drarelia.coastal.sbe37.ancillary;

import com.satlantic.dacnet.source.ControlSource;
import com.satlantic.dacnet.source.PureJavaSerialSource;
import com.satlantic.shared.command.Command;
import com.satlantic.shared.command.CommandInvoker;
import com.satlantic.shared.response.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Commands the ancillary sends for the terminal window and for clearing the logged memory,
 * recorded below the serial port.
 */
public class AncillaryCommandsTest {

    /**
     * Invoker whose source exists but is never opened; execute records the command and returns a
     * fixed reply, so the Ancillary carries on as if the instrument accepted every command.
     */
    static class RecordingInvoker extends CommandInvoker {
        final List<String> sent = new ArrayList<>();
        private final PureJavaSerialSource source =
                new PureJavaSerialSource("TEST", "ttyTEST", Collections.<String>emptyList());

        @Override
        public ControlSource getSource() {
            return source;
        }

        @Override
        public List<Class<? extends Command>> getCommands() {
            return Collections.emptyList();
        }

        @Override
        public Response execute(Command command) {
            // Routes the single-argument execute through the recording overload, so neither call
            // path bypasses `sent`.
            return execute(command, getWaitTime());
        }

        @Override
        public Response execute(Command command, long waitTime) {
            // CR LF is rewritten as a literal backslash-r backslash-n so that the bare wake-up
            // line, which is nothing but CR LF, stays visible in the list.
            sent.add(command.getCommand().replace("\r\n", "\\r\\n"));
            return new Response("<Executed/>");
        }
    }

    @Test
    public void terminalRefusesAnyBaudRateCommandAndSendsOthersAfterAWakeUp() throws Exception {
        RecordingInvoker invoker = new RecordingInvoker();
        Ancillary ancillary = new Ancillary(invoker, 1);

        // Lower-case input still counts as a baud-rate command, and a refused command sends
        // nothing at all, not even the wake-up.
        ancillary.executeTerminalWindowCommand("setbaudrate=9600");
        assertEquals(Collections.emptyList(), invoker.sent);

        ancillary.executeTerminalWindowCommand("GetCD");
        // A wake-up line consisting only of CR LF goes out before the command, and the command
        // itself is sent with CR LF appended.
        assertEquals(Arrays.asList("\\r\\n", "GetCD\\r\\n"), invoker.sent);
    }

    @Test
    public void clearingTheLoggedMemorySendsInitLoggingTwice() throws Exception {
        RecordingInvoker invoker = new RecordingInvoker();

        new Ancillary(invoker, 1).clearLoggedData();

        // The same command must be sent twice in a row, each with its CR LF and with no wake-up
        // line in between.
        assertEquals(Arrays.asList("InitLogging\\r\\n", "InitLogging\\r\\n"), invoker.sent);
    }
}
