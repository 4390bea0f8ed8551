/*
 * Holds one pH calibration record as the text fields parsed from the instrument. These are the
 * timestamp, slope and offset, then the counts, temperature and settling time for each of the pH4,
 * pH7 and pH10 points, and a calibration number. Values stay as strings, and only slope and offset
 * are ever turned into numbers, by setPHCoeffs. getPHCoeffs returns null until that call has been
 * made. Equality and hashing cover the thirteen text fields but not the derived coefficients, so a
 * record compares the same before and after setPHCoeffs.
 */
package com.drarelia.coastal.hcat_ep.pHCalibration;

import com.drarelia.coastal.hcat_ep.calibration.PHCoefficients;

import java.util.Objects;

public class PhCalibration
{
  private final String timeStamp;
  private final String slope;
  private final String offset;
  private final String pH4Counts;
  private final String pH7Counts;
  private final String pH10Counts;
  private final String pH4Temp;
  private final String pH7Temp;
  private final String pH10Temp;
  private final String pH4SettlingTime;
  private final String pH7SettlingTime;
  private final String pH10SettlingTime;
  private final String calibrationNum;
  /**
   * The only mutable field, assigned only by setPHCoeffs.
   */
  private PHCoefficients phCoeffs;

  /**
   * Stores the arguments as given, without checking them. PhCalUtil.parsePhCalibrations passes
   * them in this order from fields 0 through 12 of a reply line.
   */
  public PhCalibration(String timeStamp, String slope, String offset, String pH4Counts, String pH7Counts,
                       String pH10Counts, String pH4Temp, String pH7Temp, String pH10Temp, String pH4SettlingTime,
                       String pH7SettlingTime, String pH10SettlingTime, String calibrationNum)
  {
    this.timeStamp = timeStamp;
    this.slope = slope;
    this.offset = offset;
    this.pH4Counts = pH4Counts;
    this.pH7Counts = pH7Counts;
    this.pH10Counts = pH10Counts;
    this.pH4Temp = pH4Temp;
    this.pH7Temp = pH7Temp;
    this.pH10Temp = pH10Temp;
    this.pH4SettlingTime = pH4SettlingTime;
    this.pH7SettlingTime = pH7SettlingTime;
    this.pH10SettlingTime = pH10SettlingTime;
    this.calibrationNum = calibrationNum;
  }

  public String getTimeStamp()
  {
    return timeStamp;
  }

  public String getSlope()
  {
    return slope;
  }

  public String getOffset()
  {
    return offset;
  }

  public String getpH4Counts()
  {
    return pH4Counts;
  }

  public String getpH7Counts()
  {
    return pH7Counts;
  }

  public String getpH10Counts()
  {
    return pH10Counts;
  }

  public String getpH4Temp()
  {
    return pH4Temp;
  }

  public String getpH7Temp()
  {
    return pH7Temp;
  }

  public String getpH10Temp()
  {
    return pH10Temp;
  }

  public String getpH4SettlingTime()
  {
    return pH4SettlingTime;
  }

  public String getpH7SettlingTime()
  {
    return pH7SettlingTime;
  }

  public String getpH10SettlingTime()
  {
    return pH10SettlingTime;
  }

  public String getCalibrationNum()
  {
    return calibrationNum;
  }

  /**
   * The two parses are independent, so slope "1.02" with offset "x" gives a coefficients object
   * with slope 1.02 and offset NaN. A caller can tell which value was bad by testing each
   * coefficient with Double.isNaN.
   */
  public void setPHCoeffs()
  {
    double slopeCoeff;
    double offsetCoeff;

    try
    {
      slopeCoeff = Double.parseDouble(slope);
    }
    catch (NumberFormatException nfEx)
    {
      // since slope and offset represent coefficients and there is no
      // suitable default, use Double.NaN as the indicator of a bad value
      slopeCoeff = Double.NaN;
    }

    try
    {
      offsetCoeff = Double.parseDouble(offset);
    }
    catch (NumberFormatException nfEx)
    {
      // since slope and offset represent coefficients and there is no
      // suitable default, use Double.NaN as the indicator of a bad value
      offsetCoeff = Double.NaN;
    }

    phCoeffs = new PHCoefficients(slopeCoeff, offsetCoeff);
  }

  public PHCoefficients getPHCoeffs()
  {
    return phCoeffs;
  }

  /**
   * Starts at 7 and folds in each field with multiplier 89, letting int overflow wrap around. A
   * null field adds 0 through Objects.hashCode. It uses the same thirteen fields as equals, so
   * equal records always hash alike.
   */
  @Override
  public int hashCode()
  {
    int hash = 7;
    hash = 89 * hash + Objects.hashCode(this.timeStamp);
    hash = 89 * hash + Objects.hashCode(this.slope);
    hash = 89 * hash + Objects.hashCode(this.offset);
    hash = 89 * hash + Objects.hashCode(this.pH4Counts);
    hash = 89 * hash + Objects.hashCode(this.pH7Counts);
    hash = 89 * hash + Objects.hashCode(this.pH10Counts);
    hash = 89 * hash + Objects.hashCode(this.pH4Temp);
    hash = 89 * hash + Objects.hashCode(this.pH7Temp);
    hash = 89 * hash + Objects.hashCode(this.pH10Temp);
    hash = 89 * hash + Objects.hashCode(this.pH4SettlingTime);
    hash = 89 * hash + Objects.hashCode(this.pH7SettlingTime);
    hash = 89 * hash + Objects.hashCode(this.pH10SettlingTime);
    hash = 89 * hash + Objects.hashCode(this.calibrationNum);
    return hash;
  }

  /**
   * Requires exactly the same class, not a subclass. It compares fields in declaration order and
   * returns false at the first mismatch; a null field equals only null.
   */
  @Override
  public boolean equals(Object obj)
  {
    if (obj == null)
    {
      return false;
    }
    if (getClass() != obj.getClass())
    {
      return false;
    }
    final PhCalibration other = (PhCalibration) obj;
    if (!Objects.equals(this.timeStamp, other.timeStamp))
    {
      return false;
    }
    if (!Objects.equals(this.slope, other.slope))
    {
      return false;
    }
    if (!Objects.equals(this.offset, other.offset))
    {
      return false;
    }
    if (!Objects.equals(this.pH4Counts, other.pH4Counts))
    {
      return false;
    }
    if (!Objects.equals(this.pH7Counts, other.pH7Counts))
    {
      return false;
    }
    if (!Objects.equals(this.pH10Counts, other.pH10Counts))
    {
      return false;
    }
    if (!Objects.equals(this.pH4Temp, other.pH4Temp))
    {
      return false;
    }
    if (!Objects.equals(this.pH7Temp, other.pH7Temp))
    {
      return false;
    }
    if (!Objects.equals(this.pH10Temp, other.pH10Temp))
    {
      return false;
    }
    if (!Objects.equals(this.pH4SettlingTime, other.pH4SettlingTime))
    {
      return false;
    }
    if (!Objects.equals(this.pH7SettlingTime, other.pH7SettlingTime))
    {
      return false;
    }
    if (!Objects.equals(this.pH10SettlingTime, other.pH10SettlingTime))
    {
      return false;
    }
    return Objects.equals(this.calibrationNum, other.calibrationNum);
  }

}
