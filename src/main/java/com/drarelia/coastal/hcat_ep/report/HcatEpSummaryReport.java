/*
 * Supplies the instrument-specific content of the summary report. It marks the report with the
 * HYDROCAT_EP instrument type and takes setting labels and values from SettingsBeanHcatEp. Unlike
 * the deployment report, no operating mode is involved.
 */
package com.drarelia.coastal.hcat_ep.report;

import com.satlantic.shared.util.InstrumentType;
import com.satlantic.shared.util.SharedCoreException;
import com.drarelia.coastal.hcat_ep.settings.SettingsBeanHcatEp;
import com.drarelia.coastal.sbe37.ancillary.AncillaryBean;
import com.drarelia.coastal.sbe37.report.SummaryReport;

import java.util.TreeMap;

public class HcatEpSummaryReport extends SummaryReport
{
  public HcatEpSummaryReport(AncillaryBean ancillaryBean, SettingsBeanHcatEp settingsBean, String operator, String comments)
    throws SharedCoreException
  {
    super(ancillaryBean, settingsBean, operator, comments);
    
    instrType = InstrumentType.HYDROCAT_EP;
  }

  /**
   * Labels here and values in the next method come from two separate calls on the same settings
   * object with the same ancillary bean.
   */
  @Override
  protected TreeMap<Integer, String> createInstrumentSettingFieldMap(AncillaryBean ancillary)
  {
    SettingsBeanHcatEp settings = ((SettingsBeanHcatEp)settingsBean);
    
    return settings.getReportFields(ancillary);
  }

  @Override
  protected TreeMap<Integer, String> createInstrumentSettingValueMap(AncillaryBean ancillary)
  {
    SettingsBeanHcatEp settings = ((SettingsBeanHcatEp)settingsBean);
    
    return settings.getReportValues(ancillary);
  }
}
