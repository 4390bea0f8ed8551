/*
 * Opens the replay of logged data for the HcatEp instrument by wiring the shared replay action to
 * the HcatEp controller, the HcatEp replay data singleton, an HcatEp replay utility and the
 * HYDROCAT_EP instrument type.
 */
package com.drarelia.coastal.hcat_ep.ui.actions.system;

import com.satlantic.shared.util.InstrumentType;
import com.drarelia.coastal.hcat_ep.ui.acquisition.HcatEpReplayLoggedData;
import com.drarelia.coastal.hcat_ep.ui.acquisition.ReplayLoggedDataUtilHcatEp;
import com.drarelia.coastal.hcat_ep.ui.controller.HcatEpUIController;
import com.drarelia.coastal.sbe37.ui.acquisition.ReplayLoggedDataUtil;
import com.drarelia.coastal.sbe37.ui.actions.system.ShowReplayLoggedDataAction;

/**
 * Shows replay logged data dialogs
 */
public final class HcatEpShowReplayLoggedDataAction extends ShowReplayLoggedDataAction
{

  private static final long serialVersionUID = 2355540124968736728L;

  public HcatEpShowReplayLoggedDataAction()
  {
    this.uiController = HcatEpUIController.getInstance();
     // The replay data singleton is stored once here, so every replay through this action uses the
     // same instance.
     this.replayData = HcatEpReplayLoggedData.getInstance();
  }

  @Override
  protected ReplayLoggedDataUtil getReplayLoggedDataUtil()
  {
    // Returns a new utility object on every call, so no state is carried between calls.
    return new ReplayLoggedDataUtilHcatEp();
  }

  @Override
  protected InstrumentType getInstrumentType() {
    return InstrumentType.HYDROCAT_EP;
  }

}
