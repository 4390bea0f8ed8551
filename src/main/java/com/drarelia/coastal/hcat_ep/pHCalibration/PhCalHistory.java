/*
 * Holds one pH calibration history record as the raw text fields it was parsed from, and turns
 * them into numbers only when asked. The sample number becomes an int through getFirstSample.
 * Slope and offset become a PHCoefficients object only once setPHCoeffs has run, so it must be
 * called before getPHCoeffs. Equality and hashing use the five text fields and ignore the derived
 * coefficients.
 */
package com.drarelia.coastal.hcat_ep.pHCalibration;

import com.drarelia.coastal.hcat_ep.calibration.PHCoefficients;

import java.util.Objects;

public class PhCalHistory
{
  private final String sampleNumber;
  private final String serialNumber;
  private final String slope;
  private final String offset;
  private final String timeStamp;
  /**
   * Not final and not set by the constructor; it stays null until setPHCoeffs builds it from slope
   * and offset.
   */
  private PHCoefficients phCoeffs;
  /**
   * The exact, case-sensitive serial number text that isSerialNumberFound treats as meaning no
   * serial number.
   */
  private final static String SERNUM_NOT_FOUND = "not found";

  public PhCalHistory(String sampleNumber, String serialNumber, String slope, String offset, String timeStamp)
  {
    this.sampleNumber = sampleNumber;
    this.serialNumber = serialNumber;
    this.slope = slope;
    this.offset = offset;
    this.timeStamp = timeStamp;
  }

  /**
   * Returns -1 when the sample number is not a decimal integer, so "12" gives 12 while "12a" or ""
   * gives -1.
   */
  public Integer getFirstSample()
  {
    int firstSample;

    try
    {
      firstSample = Integer.parseInt(sampleNumber);
    }
    catch (NumberFormatException nfEx)
    {
      firstSample = -1;
    }

    return firstSample;
  }

  public String getSerialNumber()
  {
    return serialNumber;
  }

  /**
   * Each coefficient is parsed on its own, so a slope of "abc" becomes NaN while an offset of
   * "0.5" is still kept. Calling this again rebuilds the object from the same text.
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

  public String getTimeStamp()
  {
    return timeStamp;
  }

  public boolean isSerialNumberFound()
  {
    return !serialNumber.equals(SERNUM_NOT_FOUND);
  }

  /**
   * Folds in the same five fields that equals compares, leaving phCoeffs out so the hash does not
   * change when setPHCoeffs runs.
   */
  @Override
  public int hashCode()
  {
    int hash = 7;

    hash = 89 * hash + Objects.hashCode(this.sampleNumber);
    hash = 89 * hash + Objects.hashCode(this.serialNumber);
    hash = 89 * hash + Objects.hashCode(this.slope);
    hash = 89 * hash + Objects.hashCode(this.offset);
    hash = 89 * hash + Objects.hashCode(this.timeStamp);

    return hash;
  }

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

    final PhCalHistory other = (PhCalHistory) obj;
    if (!Objects.equals(this.sampleNumber, other.sampleNumber))
    {
      return false;
    }
    if (!Objects.equals(this.serialNumber, other.serialNumber))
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

    return Objects.equals(this.timeStamp, other.timeStamp);
  }

}
