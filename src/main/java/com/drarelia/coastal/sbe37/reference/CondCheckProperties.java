package com.drarelia.coastal.sbe37.reference;

import com.satlantic.dacnet.util.EventLog;
import com.satlantic.shared.util.SharedCoreException;
import com.satlantic.shared.util.TypedProperties;
import com.drarelia.coastal.sbe37.util.LogMessage;
import com.drarelia.coastal.sbe37.util.SBE37Exception;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;

/**
 * A Conductivity Check event performed during Conductivity Calibration
 * from the HydroCAT
 */
public class CondCheckProperties {
	/*
	 * Format of the timestamp to use in the .crc files
	 */
	private static final TimeZone UTC_TIME_ZONE = TimeZone.getTimeZone( "UTC" );
	/**
	 * With the formatter in UTC, Z renders as "+0000". The same pattern is used to write and to
	 * parse the checkTimeStamp value.
	 */
	private static final String TIME_STAMP_PATTERN = "yyyy-MM-dd'T'HH:mm:ssZ";
	/**
	 * Format pattern for the time in a CondCheck file name
	 */
	private static final String FNAME_TIME_PATTERN = "yyyy-MM-dd_HH-mm-ss";
	/**
	 * Format pattern for the conductivity values in a .crc file
	 */
	private static final String CONDUCTIVITY_PATTERN = "#0.00";
	/**
	 * The CondCheck file name prefix
	 * The final name will be " <Prefix> <SerialNumber> <TimeStamp> .crc"
	 */
	private static final String CHECK_FNAME_PREFIX = "CondCheck_";
	/**
	 * Written in place of an undefined measured conductivity
	 */
	private static final String NAN_VALUE = "NaN";
	public static final String CRC_EXT = ".crc";
	/**
	 * Used in converting 0-1 fractions into 0-100 percent
	 */
	private static final double PERCENT_FACTOR = 100.0D;
	/*
	 * Keys used in the .crc file
	 */
	private static final String CHECK_TIME_STAMP_KEY = "checkTimeStamp";
	private static final String INSTR_SERIAL_NUMBER_KEY = "instrSerialNumber";
	private static final String ZERO_COND_FREQUENCY_KEY = "zeroCondFrequency";
	private static final String MEASURED_ZERO_COND_FREQ_KEY = "measuredZeroCondFrequency";
	private static final String STANDARD_COND_VALUE_KEY = "standardCondValue";
	private static final String MEASURED_COND_VALUE_KEY = "measuredCondValue";
	private static final String ZERO_COND_FREQ_PASSED_KEY = "zeroCondFreqPassed";
	private static final String STANDARD_COND_PASSED_KEY = "standardCondPassed";
	/*
	 * Instance data
	 */
	private Date timeStamp = null;
	private String serialNumber = "";
	private boolean zerofreqCheckPassed = false;
	private boolean standardCheckPassed = false;
	private Double zeroCondFrequency = 0.0D;
	private Double measuredZeroCondFreq = 0.0D;
	private Double standardConductivity = 0.0D;
	private Double measuredConductivity = 0.0D;
	/**
	 * For formatting the timestamp
	 */
	private final SimpleDateFormat timeStampFormat = new SimpleDateFormat( TIME_STAMP_PATTERN );
	/**
	 * Instantiate the properties from a previously saved File
	 * @param propFile the saved .crc file to read from
	 * @throws SharedCoreException if anything goes wrong
	 */
	public CondCheckProperties(File propFile) throws SharedCoreException {
		// Both constructors set UTC so writeToFile formats the time with a +0000 offset. When
		// parsing, the offset is taken from the text itself.
		timeStampFormat.setTimeZone( UTC_TIME_ZONE );
		TypedProperties checkProps = new TypedProperties( propFile.getAbsolutePath() );
		getAllProperties( checkProps );
	}
	/**
	 * Instantiate from the specified values
	 * @param timeStamp time of the end of the Conductivity Check
	 * @param serialNum serial number of the HydroCAT that did the Check
	 * @param zeroCondFreq conductivity zero frequency from reference file
	 * @param measuredZeroCondFreq conductivity zero frequency measured by HydroCAT
	 * @param zerofreqPassed was the zero conductivity measurement within spec?
	 * @param standardCond standard conductivity value
	 * @param measuredCond measured conductivity value
	 * @param standardPassed was the standard conductivity measurement within spec?
	 */
	public CondCheckProperties(Date timeStamp, String serialNum,
							   double zeroCondFreq, double measuredZeroCondFreq,
							   boolean zerofreqPassed,
							   double standardCond, double measuredCond,
							   boolean standardPassed ) {
		timeStampFormat.setTimeZone( UTC_TIME_ZONE );
		// The Date is copied so later changes to the caller's Date don't alter this check. A null
		// timeStamp throws NullPointerException here.
		this.timeStamp = (Date)timeStamp.clone();
		this.serialNumber = serialNum;
		this.zeroCondFrequency = zeroCondFreq;
		this.measuredZeroCondFreq = measuredZeroCondFreq;
		this.zerofreqCheckPassed = zerofreqPassed;
		this.standardConductivity = standardCond;
		this.measuredConductivity = measuredCond;
		this.standardCheckPassed = standardPassed;
	}
	// Get all of the properties from the saved file
	private void getAllProperties(TypedProperties checkProps) {
		// With the null default, a file without a readable timestamp leaves timeStamp null.
		// getTimeStamp and writeToFile then throw NullPointerException.
		this.timeStamp = checkProps.getDateProperty( CHECK_TIME_STAMP_KEY,
				timeStampFormat, null );
		this.serialNumber = checkProps.getStringProperty( INSTR_SERIAL_NUMBER_KEY, "" );
		this.zeroCondFrequency = checkProps.getDoubleProperty( ZERO_COND_FREQUENCY_KEY, 0.0D );
		this.measuredZeroCondFreq = checkProps.getDoubleProperty( MEASURED_ZERO_COND_FREQ_KEY, 0.0D );
		this.zerofreqCheckPassed = checkProps.getBooleanProperty( ZERO_COND_FREQ_PASSED_KEY, false );
		this.standardConductivity = checkProps.getDoubleProperty( STANDARD_COND_VALUE_KEY, 0.0D );
		this.measuredConductivity = checkProps.getDoubleProperty( MEASURED_COND_VALUE_KEY, 0.0D );
		this.standardCheckPassed = checkProps.getBooleanProperty( STANDARD_COND_PASSED_KEY, false );
	}
	/**
	 * Returns a copy so callers cannot change the stored time.
	 */
	public Date getTimeStamp() { return (Date)timeStamp.clone(); }
	public double getZeroCondFrequency() { return zeroCondFrequency; }
	public double getMeasuredZeroCondFreq() { return measuredZeroCondFreq; }
	/**
	 * Reference minus measured, so the result is positive when the instrument reads below the
	 * reference frequency.
	 */
	public static double getZeroFreqCondDifference(double zeroCondFreq, double measured ) {
		return zeroCondFreq - measured;
	}
	public double getZeroFreqAbsoluteDifference() {
		Double difference =
			getZeroFreqCondDifference( this.zeroCondFrequency, this.measuredZeroCondFreq );
		return Math.abs( difference );
	}
	public double getStandardConductivity() { return standardConductivity; }
	public double getMeasuredConductivity() { return measuredConductivity; }
	public static double getCondDifference( double standard,
											double measured ) {
		return standard - measured;
	}
	public double getStandCondAbsoluteDifference() {
		Double difference =
			getCondDifference( this.standardConductivity, this.measuredConductivity );
		return Math.abs( difference );
	}
	public double getStandCondPercentDifference() {
		return getPercentDifference( this.standardConductivity,
									 this.measuredConductivity );
	}
	/**
	 * Percent of the standard by which the measurement falls short. For example, standard 50.0 and
	 * measured 49.5 give 0.5 / 50.0 * 100 = 1.0. A reading above the standard gives a negative
	 * result. A zero standard gives 0.0 when measured is also zero, otherwise NaN.
	 */
	public static double getPercentDifference(double standardConductivity,
			double measuredConductivity) {
		/* 100 * (std - meas) / std */
		Double difference = getCondDifference( standardConductivity, measuredConductivity );
		final double zeroBoundary = Double.MIN_VALUE;
		// Double.MIN_VALUE is the smallest positive double, so this range holds only 0.0 and -0.0.
		// Any nonzero standard, however tiny, takes the division. A NaN standard fails both tests
		// and also divides, giving NaN.
		if ((standardConductivity > -zeroBoundary) && (standardConductivity < zeroBoundary)) {
			/* Standard is within zeroBoundary of 0.0; don't want to divide by zero */
			if ((difference > -zeroBoundary) && (difference < zeroBoundary)) {
				/* this is 0 / 0.0 */
				return 0.0D;
			} else {
				/* this is some thing / 0.0 */
				return Double.NaN;
			}
		} else {
			/* good; will not divide by zero */
			return ((difference / standardConductivity) * PERCENT_FACTOR);
		}
	}
	public boolean getStandardCheckPassed() { return standardCheckPassed; }
	/**
	 * Convenience method to write a property to a file
	 * @param writer where to write the item's key/value pair
	 * @param props the collection to look in
	 * @param key the name of the property of intrest
	 * @throws IOException if one is thrown
	 */
	private static void writeProperty( BufferedWriter writer,
									   Properties props,
									   String key )
	throws IOException {
		String value = props.getProperty( key );
		writer.write( key + "=" + value );
		writer.newLine();
		// Flushing per line puts each property in the file as soon as it is written, so a later
		// failure leaves the earlier lines in place.
		writer.flush();
	}
	/**
	 * Save properties of the Conductivity Check to a file
	 * @param propFile the properties file to write to
	 * @throws SBE37Exception if there was a problem saving the file
	 */
	private static void writeProperties( Properties checkProps,
										 String progVer,
										 File propFile )
	throws SBE37Exception {
		BufferedWriter writer = null;
		EventLog.instance().debug("Writing Conductivity Check to " + propFile.getAbsolutePath(),
								  "HydroCAT");
		try {
			OutputStream propStream = new FileOutputStream( propFile );
			// ISO 8859-1 matches the encoding Properties.store uses for the header, so the whole
			// file shares one encoding. Closing this writer also closes propStream.
			writer = new BufferedWriter( new OutputStreamWriter( propStream,
																 "8859_1" ) );
			/* Unnecessary store to write a ending comment (timestamp) */
			Properties props = new Properties();
			// Properties.store writes its comment line and a date line straight to the file stream
			// and flushes, so they land before anything the buffered writer writes. The Properties
			// passed here is empty, so this call writes no keys.
			props.store( propStream, "Conductivity Check, Creation Program: " + progVer );
			/* Now write the (hopefully) in order properties */
			writeProperty( writer, checkProps, CHECK_TIME_STAMP_KEY );
			writeProperty( writer, checkProps, INSTR_SERIAL_NUMBER_KEY );
			writeProperty( writer, checkProps, ZERO_COND_FREQUENCY_KEY );
			writeProperty( writer, checkProps, MEASURED_ZERO_COND_FREQ_KEY );
			writeProperty( writer, checkProps, ZERO_COND_FREQ_PASSED_KEY );
			writeProperty( writer, checkProps, STANDARD_COND_VALUE_KEY );
			writeProperty( writer, checkProps, MEASURED_COND_VALUE_KEY );
			writeProperty( writer, checkProps, STANDARD_COND_PASSED_KEY );
		} catch ( java.io.IOException ioEx ) {
			Object[] params = new Object[] { propFile.getName() };
			throw new SBE37Exception( LogMessage.M1023, params, ioEx );
		} finally {
			if ( writer != null ) { try { writer.close(); } catch ( IOException ignore ) { } }
		}
	}
	/**
	 * The base file name (without the .crc extension)
	 * @param timeStamp the time of the Conductivity Check
	 * @param serialNum the serial number of HydroCAT
	 * @return the base name of the File
	 */
	private static String getBaseFileName( Date timeStamp,
										   String serialNum ) {
		SimpleDateFormat timeFormat = new SimpleDateFormat( FNAME_TIME_PATTERN );
		timeFormat.setTimeZone( UTC_TIME_ZONE );
		String baseFileName = CHECK_FNAME_PREFIX + serialNum + "_"
				+ timeFormat.format( timeStamp );
		return baseFileName;
	}
	/**
	 * Write the Calibration Conductivity Check to a file
	 * @param outputDir where to store the Conductivity Check File
	 * @param appVer the version of the application writing the properties
	 * @throws SBE37Exception wrapping any exceptions thrown
	 */
	public void writeToFile( File outputDir,
							 String appVer )
	throws SBE37Exception {
		// A failed mkdirs is only logged. The write below then cannot open the file and throws
		// SBE37Exception.
		if (!outputDir.exists()) {
			if (!outputDir.mkdirs()) {
				EventLog.instance().debug("Failed to create directory: "
										  + outputDir.getAbsolutePath(),
										  "HydroCAT");
			}
		}
		// The name is CondCheck_<serial>_<yyyy-MM-dd_HH-mm-ss in UTC>.crc. Hyphens replace colons,
		// which Windows file names cannot hold. A second check for the same serial within the same
		// second replaces the earlier file, because FileOutputStream truncates.
		File propFile = new File( outputDir, getBaseFileName( this.timeStamp, this.serialNumber ) + CRC_EXT );
		/* Before writing numbers to a .crc file, change their format to use the standard
		 * US style for decimals (period, not comma)
		 */
		DecimalFormat decFormat =
			(DecimalFormat)NumberFormat.getNumberInstance( Locale.US );
		// Two decimals with at least one integer digit: 52.1 becomes "52.10" and 0.0 becomes
		// "0.00". Values read back from the file therefore carry at most two decimals.
		decFormat.applyPattern( CONDUCTIVITY_PATTERN );
		Properties props = new Properties();
		props.setProperty( CHECK_TIME_STAMP_KEY , this.timeStampFormat.format( this.timeStamp ) );
		props.setProperty( INSTR_SERIAL_NUMBER_KEY, this.serialNumber );
		props.setProperty( ZERO_COND_FREQUENCY_KEY , decFormat.format( this.zeroCondFrequency ) );
		props.setProperty( MEASURED_ZERO_COND_FREQ_KEY, decFormat.format( this.measuredZeroCondFreq ) );
		props.setProperty( ZERO_COND_FREQ_PASSED_KEY, String.valueOf( zerofreqCheckPassed ) );
		props.setProperty( STANDARD_COND_VALUE_KEY, decFormat.format( this.standardConductivity ) );
		// NaN is written as the fixed text "NaN" rather than through decFormat, whose NaN symbol
		// comes from locale data. Only the measured conductivity gets this treatment; the other
		// numbers always go through decFormat.
		if (measuredConductivity.isNaN()) {
			props.setProperty( MEASURED_COND_VALUE_KEY, NAN_VALUE );
		} else {
			props.setProperty( MEASURED_COND_VALUE_KEY, decFormat.format( this.measuredConductivity ) );
		}
		props.setProperty( STANDARD_COND_PASSED_KEY, String.valueOf( standardCheckPassed ) );
		writeProperties( props, appVer, propFile );
	}
}
