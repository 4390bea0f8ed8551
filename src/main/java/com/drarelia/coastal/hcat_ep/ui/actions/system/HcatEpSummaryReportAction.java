/*
 * Summary-report action for this instrument. It fills in the serial number and instrument type on
 * the panel it is given, and builds the instrument's configuration and report types. The report's
 * operator and comments are read from the panel when the report is created.
 */
package com.drarelia.coastal.hcat_ep.ui.actions.system;

import com.satlantic.shared.command.CommandInvoker;
import com.satlantic.shared.ui.panels.SummaryReportPanel;
import com.satlantic.shared.util.SharedCoreException;
import com.drarelia.coastal.hcat_ep.report.HcatEpSummaryReport;
import com.drarelia.coastal.hcat_ep.settings.ConfigurationHcatEp;
import com.drarelia.coastal.hcat_ep.settings.SettingsBeanHcatEp;
import com.drarelia.coastal.hcat_ep.ui.controller.HcatEpUIController;
import com.drarelia.coastal.sbe37.ancillary.AncillaryBean;
import com.drarelia.coastal.sbe37.report.SummaryReport;
import com.drarelia.coastal.sbe37.settings.Configuration;
import com.drarelia.coastal.sbe37.settings.SettingsBean;
import com.drarelia.coastal.sbe37.ui.actions.system.SummaryReportAction;

public class HcatEpSummaryReportAction
    extends SummaryReportAction
{

    public HcatEpSummaryReportAction(SummaryReportPanel summaryReportPanel) {
        super(summaryReportPanel);

        // The controller is assigned before the panel is filled in, because the lines below read
        // the ancillary bean and instrument type through it.
        this.uiController = HcatEpUIController.getInstance();
        // A null panel is allowed here and only skips filling in the serial number and instrument
        // type.
        if (summaryReportPanel != null) {
            summaryReportPanel.setSerialNumber(uiController.getAncillary().getAncillaryBean().getSerialNumber());
            summaryReportPanel.setInstrumentType(uiController.getInstrumentType());
        }
    }

    @Override
    protected Configuration createInstrumentConfiguration() {
        CommandInvoker invoker = uiController.getCommandInvoker();
        // The configuration sends its commands through the controller's command invoker.
        return new ConfigurationHcatEp(invoker);
    }

    @Override
    protected SummaryReport createInstrumentSummaryReport(AncillaryBean ancillaryBean, SettingsBean settingsBean)
        throws SharedCoreException
    {
        // The settings bean must be the instrument's own type for this cast, and the operator and
        // comments are taken from the panel as it stands at this moment.
        HcatEpSummaryReport report = new HcatEpSummaryReport(ancillaryBean, (SettingsBeanHcatEp) settingsBean, summaryReportPanel.getOperator(), summaryReportPanel.getComments());

        return report;
    }

}
