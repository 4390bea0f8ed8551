/*
 * Parses the multi-line text replies for pH calibrations and pH calibration history into lists of
 * record objects, and parses a calibration timestamp into a Date. Both parsers split the text into
 * lines, split each line on commas, trim every field and map the fields by position. A line with
 * too few fields is logged and skipped, so one bad line never stops the lines after it. The
 * returned lists keep the input line order.
 */
package com.drarelia.coastal.hcat_ep.pHCalibration;

import com.satlantic.dacnet.util.EventLog;
import com.drarelia.coastal.hcat_ep.util.LogMessage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.TimeZone;

public class PhCalUtil
{
  private final static String PH_DATE_FORMAT = "dd MMM yyyy HH:mm:ss";
  /**
   * Matches both "\n" and "\r\n" endings, so no line keeps a trailing carriage return.
   */
  private final static String PH_HX_LINE_DELIM = "\r?\n";
  private final static String PH_HX_DELIM = ",";
  private final static String UTC_TZ_ID = "UTC";

  private PhCalUtil()
  {

  }

  /**
   * Each line needs at least 13 fields, in this order: timestamp, slope, offset, the three counts,
   * the three temperatures, the three settling times and the calibration number. Any extra fields
   * are ignored. Because String.split drops trailing empty strings, a line whose last field is
   * empty has fewer than 13 tokens and is skipped.
   */
  public static Collection<PhCalibration> parsePhCalibrations(String phCalsStr)
  {
    ArrayList<PhCalibration> phCalHistory = new ArrayList<>();
    String[] calHistories = phCalsStr.split(PH_HX_LINE_DELIM);

    for (String calHistory : calHistories)
    {
      String[] calHistoryTokens = calHistory.split(PH_HX_DELIM);

      EventLog.instance().debug("Parse pH Get Calibration [" + calHistory + "]", "HydroCAT-EP");
      try
      {
        String timeStamp = calHistoryTokens[0].trim();
        String slope = calHistoryTokens[1].trim();
        String offset = calHistoryTokens[2].trim();
        String pH4Counts = calHistoryTokens[3].trim();
        String pH7Counts = calHistoryTokens[4].trim();
        String pH10Counts = calHistoryTokens[5].trim();
        String pH4Temp = calHistoryTokens[6].trim();
        String pH7Temp = calHistoryTokens[7].trim();
        String pH10Temp = calHistoryTokens[8].trim();
        String pH4Settling = calHistoryTokens[9].trim();
        String pH7Settling = calHistoryTokens[10].trim();
        String pH10Settling = calHistoryTokens[11].trim();
        String calibrationNum = calHistoryTokens[12].trim();

        PhCalibration values = new PhCalibration(timeStamp, slope, offset, pH4Counts, pH7Counts, pH10Counts,
                                                 pH4Temp, pH7Temp, pH10Temp, pH4Settling, pH7Settling,
                                                 pH10Settling, calibrationNum);

        phCalHistory.add(values);
      }
      catch (ArrayIndexOutOfBoundsException aiEx)
      {
        EventLog.instance().error(LogMessage.M1016, "HydroCAT-EP", aiEx);
      }
    }

    return phCalHistory;
  }

  /**
   * Each line needs at least five fields: sample number, serial number, slope, offset and
   * timestamp, in that order.
   */
  public static Collection<PhCalHistory> parsePhCalibrationHistory(String phCalHistStr)
  {
    ArrayList<PhCalHistory> phCalHistory = new ArrayList<>();
    String[] calHistories = phCalHistStr.split(PH_HX_LINE_DELIM);

    for (String calHistory : calHistories)
    {
      String[] calHistoryTokens = calHistory.split(PH_HX_DELIM);

      EventLog.instance().debug("Parse pH Cal History [" + calHistory + "]", "HydroCAT-EP");
      try
      {
        String sampleNum = calHistoryTokens[0].trim();
        String serialNum = calHistoryTokens[1].trim();
        String slope = calHistoryTokens[2].trim();
        String offset = calHistoryTokens[3].trim();
        String timeStamp = calHistoryTokens[4].trim();

        PhCalHistory entry = new PhCalHistory(sampleNum, serialNum, slope, offset, timeStamp);

        phCalHistory.add(entry);
      }
      catch (ArrayIndexOutOfBoundsException aiEx)
      {
        EventLog.instance().error(LogMessage.M1016, "HydroCAT-EP", aiEx);
      }
    }

    return phCalHistory;
  }

  /**
   * A new formatter is built on every call because SimpleDateFormat keeps internal state and is
   * not thread-safe. The text is read as UTC. A timestamp that does not match the pattern raises
   * ParseException to the caller.
   */
  public static Date getCalDate(PhCalibration phCal) throws ParseException
  {
    SimpleDateFormat calDateFormat = new SimpleDateFormat(PH_DATE_FORMAT);
    calDateFormat.setTimeZone(TimeZone.getTimeZone(UTC_TZ_ID));

    return calDateFormat.parse(phCal.getTimeStamp());
  }

}
