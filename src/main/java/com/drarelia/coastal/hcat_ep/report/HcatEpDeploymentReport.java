/*
 * Supplies the instrument-specific content of the deployment report. It tags the report with the
 * HYDROCAT_EP instrument type and pulls setting labels and values from SettingsBeanHcatEp
 * according to the chosen operating mode. It also writes the deployment interval and battery
 * figures into the summary parameters.
 */
package com.drarelia.coastal.hcat_ep.report;

import com.satlantic.shared.util.InstrumentType;
import com.satlantic.shared.util.SharedCoreException;
import com.drarelia.coastal.hcat_ep.settings.SettingsBeanHcatEp;
import com.drarelia.coastal.sbe37.ancillary.AncillaryBean;
import com.drarelia.coastal.sbe37.report.DeploymentReport;
import com.drarelia.coastal.sbe37.ui.deployment.BatteryEnduranceBean;
import com.drarelia.coastal.sbe37.ui.deployment.DeploymentOperatingMode;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.TreeMap;

public class HcatEpDeploymentReport extends DeploymentReport
{
  public HcatEpDeploymentReport(AncillaryBean ancillaryBean, SettingsBeanHcatEp settingsBean, BatteryEnduranceBean enduranceBean, String operator, String comments)
    throws SharedCoreException
  {
    super(ancillaryBean, settingsBean, enduranceBean, operator, comments);

    // Assigned after the base constructor has finished, so this value replaces whatever the field
    // held at that point.
    instrType = InstrumentType.HYDROCAT_EP;
  }

  @Override
  protected TreeMap<Integer, String> createInstrumentSettingFieldMap(DeploymentOperatingMode operatingMode, AncillaryBean ancillary)
  {
    SettingsBeanHcatEp settings = ((SettingsBeanHcatEp)settingsBean);
    // Only AUTONOMOUS counts as autonomous; every other mode is treated as polled, so the two
    // flags are always opposite.
    boolean isAutoDeployment = operatingMode.equals(DeploymentOperatingMode.AUTONOMOUS);
    boolean isPollDeployment = !isAutoDeployment;
    
    return settings.getReportFields(ancillary, isAutoDeployment, isPollDeployment);
  }

  /**
   * Uses the same flag rule as the field map, so labels and values are both selected for the same
   * deployment mode.
   */
  @Override
  protected TreeMap<Integer, String> createInstrumentSettingValueMap(DeploymentOperatingMode operatingMode, AncillaryBean ancillary)
  {    
    SettingsBeanHcatEp settings = ((SettingsBeanHcatEp)settingsBean);
    boolean isAutoDeployment = operatingMode.equals(DeploymentOperatingMode.AUTONOMOUS);
    boolean isPollDeployment = !isAutoDeployment;
    
    return settings.getReportValues(ancillary, isAutoDeployment, isPollDeployment);
  }

  @Override
  protected void setDeploymentEnduranceParameters(HashMap<String, Object> summaryParams, DecimalFormat decFormat)
  {
    // Concatenating with "" stores the interval as a String without decimal formatting. Capacity
    // and endurance, by contrast, go through the supplied DecimalFormat.
    summaryParams.put("DeployInterval",  ""+enduranceBean.getDeploymentSampleInterval());
    summaryParams.put("BattCapacity", decFormat.format(enduranceBean.getBatteryCapacity()));
    summaryParams.put("BattEndurance", decFormat.format(enduranceBean.getBatteryEndurance()));
  }
}
