/*
 * Adapts the SBE37 start-acquisition action to the HcatEp instrument by overriding its hooks. It
 * uses the HcatEp controller and package utility, supplies column headers without date/time, uses
 * its own instrument type and dashboard listener, and sets the first-sample timeout. It also sets
 * the preflush duration to zero when the base class modifies the instrument configuration and puts
 * back the original value when the configuration is restored.
 */
package com.drarelia.coastal.hcat_ep.ui.actions.system;

import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.shared.listener.FrameCountListener;
import com.satlantic.shared.util.InstrumentType;
import com.drarelia.coastal.hcat_ep.data.ConvertHcatEp;
import com.drarelia.coastal.hcat_ep.instrPkg.HcatEpInstrPkgUtility;
import com.drarelia.coastal.hcat_ep.settings.ConfigurationHcatEp;
import com.drarelia.coastal.hcat_ep.settings.SettingsBeanHcatEp;
import com.drarelia.coastal.hcat_ep.ui.HcatEpDashboardTopComponent;
import com.drarelia.coastal.hcat_ep.ui.controller.HcatEpUIController;
import com.drarelia.coastal.sbe37.ancillary.AncillaryBean;
import com.drarelia.coastal.sbe37.settings.SettingsBean;
import com.drarelia.coastal.sbe37.ui.actions.system.StartSBE37AcquisitionAction;

public class StartHcatEpAcquisitionAction extends StartSBE37AcquisitionAction {

    private static final long serialVersionUID = 8215043849419776205L;

    // Extra seconds allowed before the first sample is expected.
    private static final int LOGGING_PARAM_CHECK_TIME = 10;
    
    /**
     * Preflush is switched off for the duration of acquisition.
     */
    private static final int ZERO_PREFLUSH_DURATION = 0;

    /**
     * Replaces the inherited controller and package utility so the base class logic runs against
     * HcatEp objects.
     */
    public StartHcatEpAcquisitionAction() {
        uiController = HcatEpUIController.getInstance();
        instrPkgUtility = HcatEpInstrPkgUtility.getInstance();
    }

    @Override
    protected String getColumnHeaders(InstrumentPackage instrPkg, 
            SettingsBean settings, AncillaryBean ancillary) {
        
        final boolean addDateTime = false; // Date/Time not added for the HCAT.
        final ConvertHcatEp hcatEpConverter = ConvertHcatEp.getInstance();
        return hcatEpConverter.createColumnHeaders(instrPkg, settings, ancillary, addDateTime);
    }

    @Override
    protected InstrumentType getInstrumentType() {
        return InstrumentType.HYDROCAT_EP;
    }

    @Override
    protected int calculateTimeToFirstSample(final SettingsBean settings) {
        // One sample interval plus a fixed margin.
        return LOGGING_PARAM_CHECK_TIME + settings.getSampleInterval();
    }
 
    @Override
    protected void modifyInstrumentConfig() throws DacnetException {
        // The base configuration changes are applied first, then preflush is zeroed; a
        // DacnetException from either step propagates.
        super.modifyInstrumentConfig();
        
        final ConfigurationHcatEp config = (ConfigurationHcatEp)uiController.getConfiguration();
        config.updatePreflushDuration(ZERO_PREFLUSH_DURATION);
    }

    @Override
    protected void restoreInstrumentConfig() {
        super.restoreInstrumentConfig();
        
        // Now restore the original preflush duration received from the instrument.
        if (origSettings != null) {
            // When origSettings is null the preflush duration is left as it is; otherwise it must
            // be a SettingsBeanHcatEp for the cast to succeed.
            final ConfigurationHcatEp config = (ConfigurationHcatEp)uiController.getConfiguration();
            final int preflushDuration = ((SettingsBeanHcatEp)origSettings).getPreflushDuration();
    
            try {
                config.updatePreflushDuration(preflushDuration);
            } catch (DacnetException dacEx) {
                // A failure to restore the preflush duration is ignored.
            }
        }
    }

    @Override
    protected FrameCountListener getDashboardFrameCntListener() {
        // The HcatEp dashboard receives the frame count updates.
        return HcatEpDashboardTopComponent.findInstance();
    }

}
