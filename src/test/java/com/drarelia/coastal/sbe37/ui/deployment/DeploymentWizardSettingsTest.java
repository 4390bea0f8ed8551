/*
 * Checks two outputs of the deployment wizard without a serial port: the battery endurance
 * estimate, and the command lines that Configuration and ConfigurationHcatEp send. A
 * CommandInvoker subclass with no source records each trimmed command text and answers every one
 * as executed, so each update method runs its full path. The endurance object keeps state: the
 * real-time flag changes later estimates, and calcBatteryEndurance is called for an interval
 * before getEnduranceBean is asked for that same interval.
 */
package com.drarelia.coastal.sbe37.ui.deployment;

import static org.junit.Assert.assertEquals;

import com.drarelia.coastal.hcat_ep.settings.ConfigurationHcatEp;
import com.drarelia.coastal.sbe37.settings.Configuration;
import com.satlantic.dacnet.source.ControlSource;
import com.satlantic.shared.command.Command;
import com.satlantic.shared.command.CommandInvoker;
import com.satlantic.shared.response.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * The deployment wizard's endurance estimate and the commands its finished pages turn into,
 * taken one level below the serial port.
 */
public class DeploymentWizardSettingsTest {

    /** Records each command line and answers every one as executed. */
    private static final class RecordingInvoker extends CommandInvoker {
        final List<String> sent = new ArrayList<>();

        @Override
        public ControlSource getSource() {
            // No source at all, since nothing in these tests reaches a port.
            return null;
        }

        @Override
        public List<Class<? extends Command>> getCommands() {
            return Collections.emptyList();
        }

        @Override
        public Response execute(Command command) {
            sent.add(command.getCommand().trim());
            return new Response("<Executed/>");
        }

        @Override
        public Response execute(Command command, long waitTime) {
            // The wait time is ignored, so both overloads record in the same way.
            return execute(command);
        }
    }

    @Test
    public void enduranceOfHydrocatWithoutOxygen() {
        // As ShowDeploymentWizardAction sets it up without an oxygen sensor or adaptive pumping.
        HcatDeploymentEndurance endurance = new HcatDeploymentEndurance(false, 0.0);
        endurance.turnAdaptivePumpOff(1.0);
        // Real-time transmission ticked on the logging page costs battery.
        endurance.setTransmitRealTime(false);
        // At the same 10 s interval, switching real-time transmission on lowers the estimate from
        // 32.7 to 27.9; the 0.05 tolerance matches one shown decimal.
        assertEquals(32.7, endurance.calcBatteryEndurance(10), 0.05);
        endurance.setTransmitRealTime(true);
        // The interval page computes the estimate it shows; Next stores it in the bean.
        assertEquals(27.9, endurance.calcBatteryEndurance(10), 0.05);
        endurance.calcBatteryEndurance(300);
        BatteryEnduranceBean bean = endurance.getEnduranceBean(300);
        // At 300 s the bean reports a capacity of 302400 and an endurance of 754.9, in whatever
        // units the bean uses.
        assertEquals(302400.0, bean.getBatteryCapacity(), 0.5);
        assertEquals(754.9, bean.getBatteryEndurance(), 0.05);
    }

    @Test
    public void finishedPagesTurnIntoCommands() throws Exception {
        RecordingInvoker invoker = new RecordingInvoker();
        // SDI-12 page: address and a negative bad data flag.
        Configuration config = new Configuration(invoker);
        // The address is passed as a char.
        config.updateSDI12Address('5');
        config.updateSDI12BadFlag(-42);
        config.updateSDI12BadFlag(777);
        // EP pump page: duration and a preflush start time switched off.
        ConfigurationHcatEp epConfig = new ConfigurationHcatEp(invoker);
        epConfig.updatePreflushDuration(450);
        // The disabled start time is sent as PreflushStartTime=0.
        epConfig.updatePreflushStartTime(ConfigurationHcatEp.getDisabledPreflushStartTime());
        // A single updateSDI12Address call shows up as SetAddress twice. A negative flag keeps its
        // minus sign and a positive one gains an explicit plus, so 777 goes out as +777.
        assertEquals(Arrays.asList("SetAddress=5", "SetAddress=5", "SetSdi12Flag=-42", "SetSdi12Flag=+777",
                "Preflush=450", "PreflushStartTime=0"), invoker.sent);
    }
}
