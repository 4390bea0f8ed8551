/*
 * Toggles data acquisition for the HcatEp instrument by wiring the shared toggle action to the
 * HcatEp controller and to the HcatEp start and stop acquisition actions. The inherited toggle
 * logic chooses which of the two actions to run.
 */
package com.drarelia.coastal.hcat_ep.ui.actions.system;

import com.drarelia.coastal.hcat_ep.ui.controller.HcatEpUIController;
import com.drarelia.coastal.sbe37.ui.actions.system.AcquisitionToggleAction;
import com.drarelia.coastal.sbe37.ui.actions.system.StartSBE37AcquisitionAction;
import com.drarelia.coastal.sbe37.ui.actions.system.StopSBE37AcquisitionAction;

import org.openide.util.actions.SystemAction;

/**
 * Action class to toggle acquisition mode.
 */
public class HcatEpAcquisitionToggleAction extends AcquisitionToggleAction
{

  public HcatEpAcquisitionToggleAction()
  {
    uiController = HcatEpUIController.getInstance();
  }

  @Override
  protected StopSBE37AcquisitionAction getStopAcqAction()
  {
    // SystemAction.get returns the one shared instance of the action class; the cast relies on
    // StopHcatEpAcquisitionAction being a StopSBE37AcquisitionAction.
    return (StopSBE37AcquisitionAction) SystemAction.get(StopHcatEpAcquisitionAction.class);
  }

  @Override
  protected StartSBE37AcquisitionAction getStartAcqAction()
  {
    return (StartSBE37AcquisitionAction) SystemAction.get(StartHcatEpAcquisitionAction.class);
  }

}
