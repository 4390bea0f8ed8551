package com.drarelia.coastal.hcat_ep.ui.actions.simple;

import com.satlantic.dacnet.util.DacnetException;
import com.drarelia.coastal.hcat_ep.settings.ConfigurationHcatEp;
import com.drarelia.coastal.hcat_ep.settings.SettingsBeanHcatEp;
import com.drarelia.coastal.sbe37.ui.actions.simple.UpdateSettingsAction;

import java.awt.event.ActionEvent;

/**
 * The action for writing settings to HydroCAT-EP.
 */
public class HcatEpUpdateSettingsAction extends UpdateSettingsAction {
    /**
     * Kept as the HydroCAT-EP type so saveAllSettings can be called without a cast.
     */
    private final ConfigurationHcatEp configuration;

    public HcatEpUpdateSettingsAction(ConfigurationHcatEp config, SettingsBeanHcatEp origSettings, SettingsBeanHcatEp editedSettings) {
        super(config, origSettings, editedSettings);
        configuration = config;
    }
    
    /**
     * Saves the edited settings, passing any failure to the error handler.
     *
     * @param evt Button press
     */
    @Override
    public void actionPerformed(ActionEvent evt) {
        try {
            // The constructor takes SettingsBeanHcatEp for both beans, and these casts rely on
            // that.
            configuration.saveAllSettings((SettingsBeanHcatEp)originalSettings, (SettingsBeanHcatEp)updatedSettings);
        } catch (DacnetException ex) {
            // Only DacnetException goes to the handler, and other exceptions propagate to the
            // caller.
            handler.handleError(ex);
        }
    }
}
