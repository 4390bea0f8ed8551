package com.drarelia.coastal.sbe37.data;

import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.instPkg.frame.TelemetryFrameDefn;
import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.dacnet.util.EventLog;
import com.satlantic.shared.util.InstrumentPkgConfig;
import com.satlantic.shared.util.SharedCoreException;
import com.drarelia.coastal.sbe37.ancillary.Ancillary;
import com.drarelia.coastal.sbe37.ancillary.AncillaryBean;
import com.drarelia.coastal.sbe37.instrPkg.HcatInstrPkgUtility;
import com.drarelia.coastal.sbe37.settings.Configuration;
import com.drarelia.coastal.sbe37.settings.SettingsBean;
import com.drarelia.coastal.sbe37.ui.panels.TransferProgressPanel;
import com.drarelia.coastal.sbe37.util.LogMessage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.SwingUtilities;

/**
 * Provides conversion from binary/hex format to engineering units CSV file.
 * 
 */
public class ConvertHcat {
    /** The line terminator. */
    protected static final String CRLF = "\r\n";
    /** The Excel time format pattern. */
    private static final String EXCEL_TIME_FORMAT_PATTERN = "MM/dd/yyyy HH:mm:ss";
    /** The date/time time format pattern. */
    private static final String DATE_TIME_FORMAT_PATTERN = "dd MMM yyyy, HH:mm:ss";
    /** The UTC time zone label. */
    private static final String UTC_TIME_ZONE = "UTC";
    /** The UTF-8 charset	.*/
    protected static final String UTF8_CHARSET = "UTF-8";
    /** Milliseconds per second. */
    protected static final int MSEC_PER_SEC = 1000;
    /** The hexidecimal number base. */
    private static final int HEX_RADIX = 16;

    /** The instrument package handling class. */
    protected HcatInstrPkgUtility instrPkgUtility = HcatInstrPkgUtility.getInstance();
    /** A time format, which displays day, month, year, hour:minute:second. */
    protected SimpleDateFormat timeFormat;
    /** A time format, which displays month, day, year, hour:minute:second. */
    protected SimpleDateFormat excelFormat;
    /** The total samples converted. */
    private int totalSamplesConverted;

    /**
     * Disable instantiation.
     */
    protected ConvertHcat() {
    }

    /**
     * Return the singleton instance.
     * 
     * @return The singleton instance of this class.
     */
    public static ConvertHcat getInstance() {
        // Every caller gets this one shared instance, so the date formats and the converted-sample
        // counter that writeEngineeringUnitsFile sets are shared between calls.
        return ConvertHcatHolder.INSTANCE;
    }

    /**
     * Retrieve settings and state from the instrument.
     * 
     * @param configuration
     *            Used to retrieve configuration settings.
     * @param ancillary
     *            Used to retrieve ancillary settings.
     * @throws DacnetException
     *             in the event of an error during an instrument communication
     *             operation.
     */
    public void retrieveInstrumntState(Configuration configuration, Ancillary ancillary) throws DacnetException {
        // The same ancillary bean is handed to the configuration, so configuration settings land
        // in the bean that the later steps and the CSV writer read.
        AncillaryBean ancBean = (AncillaryBean)ancillary.getAncillaryBean();
        configuration.retrieveConfigurationSettings(ancBean);
        ancillary.retrieveCalibrationCoefficients();
        ancillary.retrieveEventCounterInfo();
    }

    /**
     * Creates the units label portion of a column header.
     * 
     * @param units
     *            The units of measure.
     * @return The units label surrounded with parentheses.
     */
    protected static String createUnitsString(String units) {
        // Null units become " (null)" through string concatenation. For example, "psu" gives "
        // (psu)".
        String unitsStr = " (" + units + ")";
        return unitsStr;
    }

    /**
     * create the column headers.
     * 
     * @param instrPkg
     *            The instrument package.
     * @param settings
     *            Used to determine which columns to output.
     * @param ancillary
     *            Ancillary information part of the AncillaryBean
     * @param addDateTime
     *            Whether to add a column for a date/time.
     * @return The column headers as a string.
     */
    public String createColumnHeaders(InstrumentPackage instrPkg, SettingsBean settings, AncillaryBean ancillary, boolean addDateTime) {
        byte[] delimBytes = {','};
        // The delimiter is a single comma. Column order here must match the print order in
        // writeConvertedSample, or values shift under the wrong headers.
        String delim = new String(delimBytes, Charset.forName(UTF8_CHARSET));
        String header = "FrameSync";
        if (addDateTime) {
            header = header + delim + "DateTime";
            // The DateTime units come from the instrument package's time sensor zone. The values
            // are formatted with the zone passed to writeEngineeringUnitsFile.
            header = header + createUnitsString(HcatInstrPkgUtility.getTimeSensorTimeZone(instrPkg));
        } // end if (addDateTime) ...
        if (settings.isOutputTemperature()) {
            header = header + delim;
            header = header + "Temperature" + createUnitsString(settings.getTemperatureUnits().value());
        } // end if (settings.isOutputTemperature()) ...
        if (settings.isOutputConductivity()) {
            header = header + delim;
            header = header + "Conductivity" + createUnitsString(settings.getConductivityUnits().value());
        } // end if (settings.isOutputConductivity()) ...
        // Pressure and Oxygen need both the installed sensor and the output flag.
        // writeConvertedSample checks the same pair, so header and row column counts stay equal.
        if (ancillary.isPressureInstalled() && settings.isOutputPressure()) {
            header = header + delim;
            header = header + "Pressure" + createUnitsString(settings.getPressureUnits().value());
        } // end if (ancillary.isPressureInstalled() && settings.isOutputPressure()) ...
        if (ancillary.isOxygenInstalled() && settings.isOutputOxygen()) {
            header = header + delim;
            header = header + "Oxygen" + createUnitsString(settings.getOxygenUnits().value());
        } // end if (ancillary.isOxygenInstalled() && settings.isOutputOxygen()) ...
        if (settings.isOutputSalinity()) {
            header = header + delim;
            header = header + "Salinity" + createUnitsString("psu");
        } // end if (settings.isOutputSalinity()) ...
        if (settings.isOutputSoundVelocity()) {
            header = header + delim;
            header = header + "Sound Velocity" + createUnitsString("m/sec");
        } // end if (settings.isOutputSoundVelocity()) ...
        if (settings.isOutputSpecConductivity()) {
            header = header + delim;
            // Spec Conductivity shares the conductivity units, and its values use the same
            // condFormat.
            header = header + "Spec Conductivity" + createUnitsString(settings.getConductivityUnits().value());
        } // end if (settings.isOutputSpecConductivity()) ...
        // Date and Time are always present. They are filled by one timeFormat string whose pattern
        // contains a comma, for example "01 Jan 2000, 00:00:00", which splits into two CSV fields.
        header = header + delim + "Date";
        header = header + delim + "Time";
        header = header + createUnitsString(HcatInstrPkgUtility.getTimeSensorTimeZone(instrPkg));
        // Sample Number is the last column. Rows write it as ", " followed by the number.
        if (settings.isOutputSampleNum()) {
            header = header + delim;
            header = header + "Sample Number";
        } // end if (settings.isOutputSampleNum()) ...
        return header;
    }

    /**
     * Converts from a raw sample to a ConvertSample.
     * 
     * @param rawSample
     *            The raw sample data.
     * @param settings
     *            Used to determine which values to compute.
     * @param ancillary
     *            Used to extract metadata.
     * @param epochTime
     *            The instrument time zero epoch time.
     * @param sampleNum
     *            The sample number.
     * @return A ConvertSample object, which contains the converted sample along
     *         with the time stamp.
     */
    protected ConvertSample convertSamples(RawSample rawSample, SettingsBean settings, Ancillary ancillary, Date epochTime, long sampleNum) {
        AncillaryBean ancBean = (AncillaryBean)ancillary.getAncillaryBean();
        // The raw time is seconds after the instrument epoch, converted here to milliseconds. For
        // example, 86400 s gives epoch + 86,400,000 ms, which is 2 Jan 2000 00:00:00 UTC.
        long timeStamp = epochTime.getTime() + (rawSample.getTime() * MSEC_PER_SEC);
        ConvertSample convSample = new ConvertSample(timeStamp);

        // Convert temperature ALWAYS.
        double temp = DataCnvUtility.convertTemperature(rawSample.getTemp(), ancillary.getTemperatureCoeffs());
        convSample.setTemperature(temp);

        // Conductivity uses pressure, so first deal with pressure.
        double press;
        // Without a pressure sensor, the reference pressure from settings stands in. Conductivity
        // and salinity still get a pressure, but no Pressure column is written.
        if (ancBean.isPressureInstalled()) {
            press = DataCnvUtility.convertPressure(rawSample.getPressure(), rawSample.getPressTemp(), ancillary.getPressureCoeffs());
        } else {
            press = settings.getReferencePressure();
        }//end if (ancBean.isPressureInstalled()) ...
        convSample.setPressure(press);

        // Convert conductivity ALWAYS.
        double cond = DataCnvUtility.convertConductivity(rawSample.getCond(), temp, press, ancillary.getConductivityCoeffs());
        convSample.setConductivity(cond);

        // Salinity is used for oxygen, compute as needed.
        if ((settings.isOutputSalinity()) || settings.isOutputSoundVelocity() || (ancBean.isOxygenInstalled() && settings.isOutputOxygen())) {
            double salin = DataCnvUtility.calcSalinity(cond, temp, press);
            convSample.setSalinity(salin);

            if (ancBean.isOxygenInstalled() && settings.isOutputOxygen()) {
                ConvertedOxygenSample oxSample = DataCnvUtility.convertOxygen(rawSample.getOxPhase(), rawSample.getOxThermistor(), salin, press, ancillary.getOxygenCoeffs());
                convSample.setOxygen(oxSample.getOxygen());
            } // end if (ancBean.isOxygenInstalled() && settings.isOutputOxygen()) ...
        }

        // Sound velocity needs salinity, temperature, and pressure.
        if (settings.isOutputSoundVelocity()) {
            double sndvel = DataCnvUtility.calculateSoundVelocity(convSample.getSalinity(), temp, press);
            convSample.setSoundVelocity(sndvel);
        }

        // Specific conductivity needs temperature.
        if (settings.isOutputSpecConductivity()) {
            // The temperature coefficient comes from settings, not from calibration coefficients.
            double spcond = DataCnvUtility.calcSpecificConductance(cond, temp, settings.getSpecCondTempCoef());
            convSample.setSpecificConductivity(spcond);
        }
        return convSample;
    }

    /**
     * Converts a data buffer from the HCAT, contained in a byte array, to a
     * RawSample object.
     * 
     * @param binSample
     *            The read-only data buffer to convert.
     * @param ancBean
     *            Ancillary information
     * @return A RawSample object, which contains the sample values.
     */
    protected RawSample convertDataBufferToRawSample(byte[] binSample, AncillaryBean ancBean) {
        // The buffer layout depends on which optional sensors are installed. The caller treats an
        // ArrayIndexOutOfBoundsException from here as a short line and skips it.
        RawSample rawSample = RawSample.convertDataBufToRawSample(binSample, ancBean.isOxygenInstalled(), ancBean.isPressureInstalled());
        return rawSample;
    }

    /**
     * Write a converted sample to the CSV file.
     * 
     * @param csvWriter
     *            The PrintWriter instance to use.
     * @param settings
     *            Used to determine which columns to output.
     * @param ancillary
     *            Used to determine which columns to output.
     * @param utcCalendar
     *            The calendar to write the sample time stamp.
     * @param condFormat
     *            The conductivity column format.
     * @param frameHeader
     *            The beginning of the frame header string with the header ID in
     *            hexidecimal format.
     * @param sample
     *            The converted sample.
     * @param sampleNum
     *            The sample number.
     */
    protected void writeConvertedSample(PrintWriter csvWriter, SettingsBean settings, AncillaryBean ancillary, Calendar utcCalendar, String condFormat, String frameHeader, ConvertSample sample,
            long sampleNum) throws IOException {
        // The caller's calendar is reused and overwritten for every row. The Date it yields is an
        // absolute instant, so the calendar's own zone does not affect the output.
        utcCalendar.setTimeInMillis(sample.getTimeStamp());
        csvWriter.print(String.format("%s,", frameHeader));
        // excelFormat carries the zone chosen by the caller, so the DateTime column is shown in
        // that zone.
        csvWriter.print(excelFormat.format(utcCalendar.getTime()) + ",");
        if (settings.isOutputTemperature()) {
            double engTemp = DataCnvUtility.convertTemperatureUnits(sample.getTemperature(), settings.getTemperatureUnits());
            // Every value format ends with a comma, so the final value is followed directly by the
            // Date/Time text below.
            csvWriter.print(String.format(Locale.ROOT, "%9.4f,", engTemp));
        } 
        if (settings.isOutputConductivity()) {
            double engCond = DataCnvUtility.convertConductivityUnits(sample.getConductivity(), settings.getConductivityUnits());
            csvWriter.print(String.format(Locale.ROOT, condFormat, engCond));
        } 
        if (ancillary.isPressureInstalled() && settings.isOutputPressure()) {
            double engPress = DataCnvUtility.convertPressureUnits(sample.getPressure(), settings.getPressureUnits());
            csvWriter.print(String.format(Locale.ROOT, "%9.3f,", engPress));
        } //end if (ancillary.isPressureInstalled() && settings.isOutputPressure()) ...
        if (ancillary.isOxygenInstalled() && settings.isOutputOxygen()) {
            double engOxy = DataCnvUtility.convertOxygenUnits(sample.getOxygen(), settings.getOxygenUnits());
            csvWriter.print(String.format(Locale.ROOT, "%7.3f,", engOxy));
        }
        if (settings.isOutputSalinity()) {
            double engSalin = sample.getSalinity();
            csvWriter.print(String.format(Locale.ROOT, "%9.4f,", engSalin));
        } // end if (settings.isOutputSalinity()) ...
        if (settings.isOutputSoundVelocity()) {
            double engSndVel = sample.getSoundVelocity();
            csvWriter.print(String.format(Locale.ROOT, "%9.3f,", engSndVel));
        } // end if (settings.isOutputSoundVelocity()) ...
        if (settings.isOutputSpecConductivity()) {
            double engSpCond = DataCnvUtility.convertConductivityUnits(sample.getSpecificConductivity(), settings.getConductivityUnits());
            csvWriter.print(String.format(Locale.ROOT, condFormat, engSpCond));
        }
        // The comma in DATE_TIME_FORMAT_PATTERN fills both the Date and Time columns. Month
        // abbreviations follow the default locale.
        csvWriter.print(" " + timeFormat.format(utcCalendar.getTime()));
        if (settings.isOutputSampleNum()) {
            csvWriter.print(", " + sampleNum);
        }
        csvWriter.print(CRLF);
        // Each row is flushed, so rows already written reach the file even if a later line throws.
        csvWriter.flush();
    }

    /**
     * Converts the hex data file, hexInputFile, to engineering units, which are
     * written to the CSV file, csvOutputFile.
     * 
     * @param progressPanel
     *            The progress panel on which to report progress.
     * @param instrPackage
     *            The instrument package.
     * @param timeZone
     *            The time zone to use.
     * @param settings
     *            The current instrument settings.
     * @param ancillary
     *            The current ancillary data.
     * @param hexInputFile
     *            The hex data input file to convert.
     * @param csvOutputFile
     *            The engineering units data output file to write.
     * @param firstSample
     *            The first sample number.
     */
    public void writeEngineeringUnitsFile(final TransferProgressPanel progressPanel, InstrumentPackage instrPackage, TimeZone timeZone, SettingsBean settings, Ancillary ancillary, File hexInputFile,
            File csvOutputFile, long firstSample) throws IOException {
        boolean addDateTime = true;
        Calendar utcCalendar = Calendar.getInstance();
        // This UTC calendar sets the instrument epoch and later stamps each row. Only the output
        // formats use timeZone.
        utcCalendar.setTimeZone(TimeZone.getTimeZone(UTC_TIME_ZONE));
        // Used to display date in the CSV file.
        excelFormat = new SimpleDateFormat(EXCEL_TIME_FORMAT_PATTERN);
        excelFormat.setTimeZone(timeZone);
        // Used to display time in the CSV file.
        timeFormat = new SimpleDateFormat(DATE_TIME_FORMAT_PATTERN);
        timeFormat.setTimeZone(timeZone);

        // The output file is created or truncated before anything else is checked.
        PrintWriter csvWriter = new PrintWriter(csvOutputFile, UTF8_CHARSET);

        //
        // Output the instrument package at the beginning of the CSV file.
        //
        try {
            InstrumentPkgConfig pkgConfig = InstrumentPkgConfig.getInstance();
            // If the package cannot be written, the error is logged and the output file is closed
            // and returned without data. The hex input is never opened.
            pkgConfig.writePackageFile(instrPackage, csvWriter);
        } catch (SharedCoreException scEx) {
            EventLog.instance().error(LogMessage.M1012, "HydroCAT", scEx);
            csvWriter.close();
            return;
        }
        TelemetryFrameDefn frameDefn = instrPkgUtility.getInstrumentTelemetryFrame(instrPackage);
        AncillaryBean ancBean = (AncillaryBean)ancillary.getAncillaryBean();
        String colHeader = createColumnHeaders(instrPackage, settings, ancBean, addDateTime);
        // println ends the header with the platform line separator. Data rows always end with
        // CRLF.
        csvWriter.println(colHeader);
        FileInputStream inputStream = new FileInputStream(hexInputFile);
        BufferedReader hexReader = new BufferedReader(new InputStreamReader(inputStream, UTF8_CHARSET));
        String hexSample;
        // Ensure sufficient digits after the decimal point without using too many
        String condFormat = "%9.5f,";
        // The decimals change with the conductivity unit while the field width stays 9. Any other
        // unit keeps %9.5f.
        switch (settings.getConductivityUnits()) {
        case S_M:
            condFormat = "%9.5f,";
            break;
        case M_S_CM:
            condFormat = "%9.4f,";
            break;
        case U_S_CM:
            condFormat = "%9.1f,";
            break;
        default:
            break;
        } // end of switch (settings.getConductivityUnits()) ...
        // Instrument time zero: 1 January 2000, 00:00:00 UTC.
        utcCalendar.set(2000, Calendar.JANUARY, 1, 0, 0, 0);

        // The epoch is captured here before writeConvertedSample starts moving the calendar.
        Date epochTime = utcCalendar.getTime();
        totalSamplesConverted = 0;
        // sampleNum advances for every input line, including skipped ones, so it tracks line
        // position. totalSamplesConverted counts only rows written.
        long sampleNum = firstSample;

        while ((hexSample = hexReader.readLine()) != null) {
            // Two hex characters make one byte. An odd trailing character is dropped, so "A1B2C"
            // gives 2 bytes.
            byte binSample[] = new byte[hexSample.length() / 2];
            for (int i = 0; i < binSample.length; i++) {
                String hexValue = hexSample.substring(2 * i, 2 * i + 2);
                // "FF" parses to 255, and byteValue makes it -1. A non-hex pair throws
                // NumberFormatException out of this method.
                binSample[i] = Integer.valueOf(hexValue, HEX_RADIX).byteValue();
            } // end for (int i = 0; i < binSample.length; i++) ...
            RawSample rawSample;
            try {
                rawSample = convertDataBufferToRawSample(binSample, ancBean);
            } catch (ArrayIndexOutOfBoundsException aiEx) {
                // A line too short for the expected layout is logged with its sample number and
                // skipped.
                EventLog.instance().warn(LogMessage.M1017, "HydroCAT", sampleNum, aiEx);
                sampleNum++;
                continue;
            }
            ConvertSample conSample;
            try {
                // Any runtime failure in unit conversion skips the row instead of stopping the
                // file.
                conSample = convertSamples(rawSample, settings, ancillary, epochTime, sampleNum);
            } catch (RuntimeException rtEx) {
                EventLog.instance().warn(LogMessage.M1025, "HydroCAT", sampleNum, rtEx);
                sampleNum++;
                continue;
            }
            writeConvertedSample(csvWriter, settings, ancBean, utcCalendar, condFormat, frameDefn.getFrameHeader(), conSample, sampleNum);
            sampleNum++;
            totalSamplesConverted++;
            // The runnable reads the counter when it runs on the Swing event thread. The panel may
            // therefore show a later count, which only ever grows.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    progressPanel.updateConvertProgress(totalSamplesConverted);
                } // end of public void run () ...
            }); // end of SwingUtilities.invokeLater(new Runnable() ...
        } // end While there are more data samples ...

        // All done, close the output stream and reader.
        csvWriter.close();
        // The reader closes after the writer, and only on normal completion of the loop.
        hexReader.close();
    }
    
    /**
     * The nested class is loaded on the first getInstance call, and the JVM initialises INSTANCE
     * exactly once.
     */
    private static class ConvertHcatHolder {
        private static final ConvertHcat INSTANCE = new ConvertHcat();
    }

}
