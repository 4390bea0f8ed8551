package com.drarelia.coastal.hcat_ep.ui.deployment;

import com.drarelia.coastal.sbe37.ui.deployment.BatteryEnduranceBean;
import com.drarelia.coastal.sbe37.ui.deployment.DeploymentOperatingMode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;

/**
 * The wizard panel to select:
 *
 * The sample interval or polling interval.
 *
 * For each of these two modes, the appropriate item is shown and/or enabled.
 */
public class DeploymentWizardPanel5 implements WizardDescriptor.Panel<WizardDescriptor> {

	/**
	 * The visual component that displays this panel. If you need to access the
	 * component from this class, just use getComponent().
	 */
	private DeploymentVisualPanel5 component;
	// The list of listeners on this panel.
	private final Set<ChangeListener> listeners = new HashSet<ChangeListener>(1);
	  // The current operating mode for the deployment wizard
	private DeploymentOperatingMode operatingMode;

	// Container class for computed battery endurance and capacity
	private HcatEpDeploymentEndurance deployEndurance;

	// Used to determine if the "Finish" button is enabled.
    private boolean sampleIntervalValid = false;
    /**
     * Polled mode starts valid, but autonomous mode keeps Finish disabled until a sample interval
     * has been validated once.
     */
    private boolean pollingIntervalValid = true;

	// Fire the change event to listeners monitoring this panel.
	protected final void fireChangeEvent() {
		Iterator<ChangeListener> it;
		synchronized (listeners) {
			// The listeners are copied under the lock and called outside it. A listener can then
			// add or remove listeners during its callback without a
			// ConcurrentModificationException.
			it = new HashSet<ChangeListener>(listeners).iterator();
		}
		ChangeEvent ev = new ChangeEvent(this);
		while (it.hasNext()) {
			it.next().stateChanged(ev);
		}
	}

	public void setSampleIntervalValid(boolean sampleIntervalValid)
	{
		if (this.sampleIntervalValid != sampleIntervalValid) {
			this.sampleIntervalValid = sampleIntervalValid;
		}
		// This fires even when the flag did not change, so isValid runs again and the message area
		// refreshes on every edit.
		fireChangeEvent();
	}

	public void setPollingIntervalValid(boolean pollingIntervalValid)
	{
		if (this.pollingIntervalValid != pollingIntervalValid) {
			this.pollingIntervalValid = pollingIntervalValid;
		}
		fireChangeEvent();
	}

	@Override
	public DeploymentVisualPanel5 getComponent() {
		if (component == null) {
			// Listeners are attached only here, inside the null check, so each one is added
			// exactly once.
			component = new DeploymentVisualPanel5(this);

			component.addSampleIntervalSpinnerActionListener(new SampleIntervalActionListener());

			// Monitor key pressed to update the valid status of the next/finish buttons in the wizard GUI
			component.addSampleIntervalTextKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent e)
				{
					// Check whether the entered sample interval text is valid
					boolean isValid = component.isSampleIntervalEnteredTextValid();
		    		// keyReleased is used because the typed character is already in the field by
		    		// then.
		    		setSampleIntervalValid(isValid);
				}
			});

			component.addPollingIntervalSpinnerActionListener(new PollingIntervalActionListener());

			// Monitor key pressed to update the valid status of the next/finish buttons in the wizard GUI
			component.addPollingIntervalTextKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent e)
				{
					boolean isValid = component.isPollingIntervalEnteredTextValid();
		    		setPollingIntervalValid(isValid);
				}
			});
		}
		return component;
	}

	@Override
	public HelpCtx getHelp() {
		// Show no Help button for this panel:
		return HelpCtx.DEFAULT_HELP;
	}

	@Override
	public void readSettings(WizardDescriptor wiz) {
		DeploymentVisualPanel5 visualComponent = getComponent();

		deployEndurance = (HcatEpDeploymentEndurance) wiz.getProperty("deploymentEndurance");

		operatingMode = (DeploymentOperatingMode) wiz.getProperty("operatingMode");
		visualComponent.setOperatingMode(operatingMode);

		// The property must hold an Integer set before this panel is shown; a null fails on
		// unboxing.
		int sampleInterval = (Integer) wiz.getProperty("sampleIntervalTime");
		visualComponent.setSampleInterval(sampleInterval);

		// Update the endurance model with the current operating mode
		deployEndurance.setOperatingMode(operatingMode);

		if (operatingMode == DeploymentOperatingMode.AUTONOMOUS) {
			boolean txRealTime = (Boolean) wiz.getProperty("txRealTime");
			deployEndurance.setTransmitRealTime(txRealTime);
		}
	}

	@Override
	public void storeSettings(WizardDescriptor wiz) {
		DeploymentVisualPanel5 visualComponent = getComponent();

	   	  // Create the endurance bean and store it in properties
	    BatteryEnduranceBean enduranceBean;

		// For the autonomous mode, the interval is the sample interval
	   	if (operatingMode == DeploymentOperatingMode.AUTONOMOUS) {
	   		  // Retrieve the sample interval from the UI
	        int sampleInterval = visualComponent.getSampleInterval();

	   		// Save the sample interval time
	        wiz.putProperty("sampleIntervalTime", sampleInterval);

	        // The bean records the interval but carries the endurance from the last
	        // calcBatteryEndurance call; it is not recomputed here.
	        enduranceBean = deployEndurance.getEnduranceBean(sampleInterval);
	   	}
	   	else { // "polled" mode with the interval being the polling interval
	   		// Only the sample interval is written back as a property; the polling interval reaches
	   		// later panels only inside the endurance bean.
	   		int pollingInterval = visualComponent.getPollingInterval();

	   		enduranceBean = deployEndurance.getEnduranceBean(pollingInterval);
	   	}

	   	// Save the bean in the properties for use on finish
		wiz.putProperty("batteryEnduranceBean", enduranceBean);
	}

	@Override
	public boolean isValid() {
		DeploymentVisualPanel5 visualComponent = getComponent();

		// Is the sample parameter valid?
		boolean isValid = false;

		// Only the flag of the current mode decides validity; the other mode's flag is ignored.
		if (operatingMode == DeploymentOperatingMode.AUTONOMOUS) {
			isValid = sampleIntervalValid;
		}
		else {
			isValid = pollingIntervalValid;
		}

		if (isValid) {
			// isValid also shows or hides the endurance message, so each fired change event
			// updates that text.
			visualComponent.showMessageTextArea(deployEndurance);
		}
		else {
			visualComponent.hideMessageTextArea();
		}

		return isValid;
	}

	@Override
	public final void addChangeListener(ChangeListener l) {
		synchronized (listeners) {
			listeners.add(l);
		}
	}

	@Override
	public final void removeChangeListener(ChangeListener l) {
		synchronized (listeners) {
			listeners.remove(l);
		}
	}

	/**
	 *
	 * This class implement the spinner listener behavior.
	 */

    private class SampleIntervalActionListener implements ActionListener
    {
      @Override
      public void actionPerformed(ActionEvent evt)
      {
    	  // Validation is posted to a later event-queue pass so it reads the spinner value after
    	  // the current action event is handled.
    	  SwingUtilities.invokeLater(new Runnable()
    	  {
    	    @Override
    	    public void run()
    	    {
				// Check whether the sample interval value is valid
				boolean isValid = getComponent().isSampleIntervalValueValid();
	    		setSampleIntervalValid(isValid);
    	    }
    	  });
      }
    }

    private class PollingIntervalActionListener implements ActionListener
    {
      @Override
      public void actionPerformed(ActionEvent evt)
      {
    	  SwingUtilities.invokeLater(new Runnable()
    	  {
    	    @Override
    	    public void run()
    	    {
				// Check whether the polling interval value is valid
				boolean isValid = getComponent().isPollingIntervalValueValid();
	    		setPollingIntervalValid(isValid);
    	    }
    	  });
      }
    }
}
