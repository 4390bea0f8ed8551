package com.drarelia.coastal.hcat_ep.ui.deployment;

import com.drarelia.coastal.hcat_ep.settings.ConfigurationHcatEp;
import com.drarelia.coastal.hcat_ep.settings.SettingsBeanHcatEp;
import com.drarelia.coastal.hcat_ep.ui.panels.PumpSettingsPanel;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

import org.openide.util.NbBundle;

/**
 * Wizard panel used to show current pump settings.
 */
public final class DeploymentVisualPanel7 extends JPanel {

	private static final long serialVersionUID = -6292950274145713700L;
	PropertyChangeListener propChgListener;

	/**
	 * Creates new form DeploymentVisualPanel7
	 *
	 * @param propChgListener listener notified when the pump settings change
	 */
	public DeploymentVisualPanel7(PropertyChangeListener propChgListener) {
		this.propChgListener = propChgListener;
		initComponents();
	}

	/**
	 * Shows the given pump settings in the UI.
	 *
	 * @param origSettings
	 * @param zeroCondFreq
	 * @param isPolledVisible
	 */
	public void showCurrentSettings(SettingsBeanHcatEp origSettings, Double zeroCondFreq, boolean isPolledVisible) {
		// Create a property change support object with the pump settings panel as
		// its source and forward its events to the wizard panel's listener.
		PropertyChangeSupport pcSupport = new PropertyChangeSupport(pumpSettingsPanel);
		// The listener is registered before initialize so that events the settings panel fires
		// through pcSupport, including any during initialization, reach the wizard panel.
		pcSupport.addPropertyChangeListener(propChgListener);

		// Initialize the pump settings panel with the settings and the property change support.
		pumpSettingsPanel.initialize(origSettings, zeroCondFreq, isPolledVisible, pcSupport);

		// Notify listeners when a key is released in the preflush duration text
		pumpSettingsPanel.addPreflushDurationTextKeyListener(new KeyAdapter()
		{
			@Override
			public void keyReleased(KeyEvent evt)
			{
				// Both values are null on purpose: PropertyChangeSupport drops an event only when
				// old and new are equal and non-null, so this always fires.
				pcSupport.firePropertyChange("childUpdated", null, null);
			}
		});
	}

	/**
	 * A fresh bean is filled from the UI on every call, so any field the pump panel does not set
	 * keeps the bean's default.
	 */
	public SettingsBeanHcatEp getUpdatedSettings() {
		final SettingsBeanHcatEp updatedSettings = new SettingsBeanHcatEp();
		pumpSettingsPanel.getSettingsFromUI(updatedSettings);

		return updatedSettings;
	}

	public boolean IsPreflushDurationValid() {
		return pumpSettingsPanel.IsPreflushDurationValid();
	}

	public boolean IsPreflushStartTimeEnabled()
	{
		// The start time is read back from the UI, not from the settings passed in; a null start
		// time counts as disabled.
		final SettingsBeanHcatEp currentSettings = getUpdatedSettings();

		Date preflushStartTime = currentSettings.getPreflushStartTime();
		if ((preflushStartTime == null)) {
    		return false;
    	}
		else {
			return !ConfigurationHcatEp.isPreflushStartTimeDisabled(preflushStartTime);
		}
	}

    public boolean IsFutureTime()
    {
		final SettingsBeanHcatEp currentSettings = getUpdatedSettings();

		Date preflushStartTime = currentSettings.getPreflushStartTime();
		Date now = new Date();

    	// Requires a non-null start time. The wizard panel calls this only after
    	// IsPreflushStartTimeEnabled returned true. The comparison uses the clock at call time, so
    	// a time that passes can turn invalid later.
    	return preflushStartTime.compareTo(now) > 0;
    }

	@Override
	public String getName() {
		return NbBundle.getMessage(DeploymentVisualPanel7.class, "DeploymentVisualPanel7.name");
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
    private void initComponents() {

        pumpSettingsPanel = new PumpSettingsPanel();

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup( 
            layout.createParallelGroup(GroupLayout.Alignment.LEADING) 
            .addGroup(layout.createSequentialGroup() 
                .addContainerGap() 
                .addComponent(pumpSettingsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE) 
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)) 
        );
        layout.setVerticalGroup( 
            layout.createParallelGroup(GroupLayout.Alignment.LEADING) 
            .addGroup(layout.createSequentialGroup() 
                .addContainerGap() 
                .addComponent(pumpSettingsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE) 
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)) 
        );
    }

    private PumpSettingsPanel pumpSettingsPanel;
}
