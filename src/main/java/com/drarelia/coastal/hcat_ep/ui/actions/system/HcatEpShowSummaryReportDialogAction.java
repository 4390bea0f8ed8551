/*
 * Summary-report dialog action whose only change to the base is to supply the instrument's own
 * report action.
 */
package com.drarelia.coastal.hcat_ep.ui.actions.system;

import com.satlantic.shared.ui.panels.SummaryReportPanel;
import com.drarelia.coastal.sbe37.ui.actions.system.ShowSummaryReportDialogAction;
import com.drarelia.coastal.sbe37.ui.actions.system.SummaryReportAction;

public class HcatEpShowSummaryReportDialogAction
    extends ShowSummaryReportDialogAction
{


    /* (non-Javadoc)
     * @see com.drarelia.coastal.sbe37.ui.actions.system.ShowSummaryReportDialogAction#getSummaryReportAction(com.satlantic.shared.ui.panels.SummaryReportPanel)
     */
    @Override
    protected SummaryReportAction getSummaryReportAction(SummaryReportPanel summaryReportPanel) {
        // Each call builds a fresh report action bound to the given panel.
        return new HcatEpSummaryReportAction(summaryReportPanel);
    }

}
