/*
 * Specializes the shared diagnostics collection action for the HcatEp instrument by plugging in
 * its instrument type, UI controller, dashboard window and connect dialog action. It builds an
 * HcatEp summary report from the controller's ancillary bean and settings bean, and adds a pH
 * calibration history section read from the instrument. The inherited collection flow calls these
 * overrides; each one reads the HcatEpUIController singleton, so all of them act on the same
 * connection and state.
 */
package com.drarelia.coastal.hcat_ep.ui.actions.system;

import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.shared.response.Response;
import com.satlantic.shared.util.InstrumentType;
import com.satlantic.shared.util.SharedCoreException;
import com.drarelia.coastal.hcat_ep.ancillary.AncillaryHcatEp;
import com.drarelia.coastal.hcat_ep.report.HcatEpSummaryReport;
import com.drarelia.coastal.hcat_ep.settings.SettingsBeanHcatEp;
import com.drarelia.coastal.hcat_ep.ui.HcatEpDashboardTopComponent;
import com.drarelia.coastal.hcat_ep.ui.controller.HcatEpUIController;
import com.drarelia.coastal.sbe37.ancillary.AncillaryBean;
import com.drarelia.coastal.sbe37.report.SummaryReport;
import com.drarelia.coastal.sbe37.ui.actions.system.CollectDiagnosticsSystemActionHcat;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;

import java.io.PrintWriter;

import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;

/**
 * HydroCAT EP specific diagnostic data collection action.
 */
public class CollectDiagnosticsSystemActionHcatEp extends CollectDiagnosticsSystemActionHcat
{
  private static final long serialVersionUID = 7830865220078098142L;

  /**
   * Header text and fallback text for the pH section, looked up once when the class loads from
   * keys .0 and .1 of this class's bundle.
   */
  private static final String PH_CAL_HISTORY_HEADER =
            NbBundle.getMessage(CollectDiagnosticsSystemActionHcatEp.class, "CollectDiagnosticsSystemActionHcatEp.0");
    private static final String PH_CAL_HX_NOT_AVAILABLE =
            NbBundle.getMessage(CollectDiagnosticsSystemActionHcatEp.class, "CollectDiagnosticsSystemActionHcatEp.1");

  @Override
  protected InstrumentType getInstrumentType()
  {
    return InstrumentType.HYDROCAT_EP;
  }

  /**
   * Returns the HcatEpUIController singleton; createInstrumentSummaryReport and
   * writePhCalibrationHistory cast its result back to the HcatEp types, so this override must keep
   * returning that controller.
   */
  @Override
  protected SBE37UIController getUiController()
  {
    return HcatEpUIController.getInstance();
  }

  /**
   * Instead of opening a port directly, runs the HcatEp connect dialog action through the
   * controller's state controller, so connecting goes through the same path as the menu action.
   */
  @Override
  protected void connect()
  {
    SystemAction action = SystemAction.get(HcatEpShowConnectDialogAction.class);
    getUiController().getStateController().executeAction(action);
  }

  @Override
  protected TopComponent getTopComponent()
  {
    return HcatEpDashboardTopComponent.findInstance();
  }

  /**
   * Combines the ancillary bean and the current settings bean, cast to SettingsBeanHcatEp, into a
   * report; the third argument is passed as an empty string and the last is fixed text naming the
   * automatic diagnostic source.
   */
  @Override
  protected SummaryReport createInstrumentSummaryReport() throws SharedCoreException
  {
    HcatEpUIController controller = (HcatEpUIController) getUiController();
    AncillaryBean ancBean = ((AncillaryBean) controller.getAncillaryInterface().getAncillaryBean());
    SettingsBeanHcatEp settings = (SettingsBeanHcatEp) controller.getConfiguration().getSettingsBean();
    return new HcatEpSummaryReport(ancBean, settings, "",
            "Summary Report created automatically by the UCI Diagnostic Data Collection tool.");
  }

  @Override
  protected void writePhCalibrationHistory(PrintWriter writer) throws DacnetException
  {
    // Write the pH calibration information reported by the instrument, or a
    // not-available message when none is returned.
    AncillaryHcatEp ancillary = (AncillaryHcatEp) getUiController().getAncillary();
    // Queries the instrument, so this needs a live connection and can throw DacnetException, which
    // goes to the caller before anything is written.
    Response response = ancillary.retrievePhCalibrationHistory();

    String pHCalHist = response.getValue();
    // Both a null and an empty reply are treated as no history, for example a value of "" is
    // replaced with the not-available text.
    if ((pHCalHist == null) || pHCalHist.isEmpty())
    {
      pHCalHist = PH_CAL_HX_NOT_AVAILABLE;
    }

    // Writes the header line, then the history as returned with print so its own line breaks are
    // kept, then one line break to end the section.
    writer.println(PH_CAL_HISTORY_HEADER);
    writer.print(pHCalHist);
    writer.println();
  }
}
