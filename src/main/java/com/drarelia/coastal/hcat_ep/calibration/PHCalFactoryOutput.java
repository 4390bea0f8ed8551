package com.drarelia.coastal.hcat_ep.calibration;

import com.drarelia.coastal.hcat_ep.util.LogMessage;
import com.drarelia.coastal.sbe37.util.SBE37Exception;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Outputs PH factory calibration data to a text file.
 */
public class PHCalFactoryOutput {

    // The UTF-8 charset.
    private static final String UTF8_CHARSET = "UTF-8";
    
    // Pattern for the date string.
    private static final String CALDATE_PATTERN = "dd-MMM-yy";
    
    // The factory output file extension.
    private static final String FACTORY_OUTPUT_FILE_EXT = ".CAL";
    
    // The key for the pH serial number.
    private static final String SER_NUM_KEY = "SERIALNO";
    
    // The key for the calibration date.
    private static final String CAL_DATE_KEY = "CALDATE";

    // The key for the slope.
    private static final String SLOPE_KEY = "SLOPE";
    
    // The key for the offset.
    private static final String OFFSET_KEY = "OFFSET";
    
    // Equal sign.
    private static final String EQUALS = "=";
    
    // Data format.
    private static final String DATA_FORMAT = "%8.6e";
    
    /**
     * Outputs the PH calibration information in factory calibration format.
     *
     * @param outputDirectory the directory in which to write the file
     * @param pHSerialNumber the pH serial number
     * @param pHCalDate the calibration date
     * @param slope the slope
     * @param offset the offset
     * @throws SBE37Exception if there is any kind of failure
     */
    public static void outputPhCalFactoryTextFile(File outputDirectory, 
            String pHSerialNumber, Date pHCalDate, double slope, double offset) 
            throws SBE37Exception {
        
        // A new formatter is created per call because SimpleDateFormat is not thread-safe. The
        // month abbreviation is always in English.
        SimpleDateFormat dateFormat = new SimpleDateFormat(CALDATE_PATTERN, Locale.US);
        // The file name is the serial number plus ".CAL", so an existing file for the same serial
        // is overwritten. A null serial gives "null.CAL".
        String fname = pHSerialNumber + FACTORY_OUTPUT_FILE_EXT;
        File textFile = new File(outputDirectory, fname);
        // Failures opening the file, or an unknown charset, reach the catch below. PrintWriter
        // does not throw on later write errors.
        try (PrintWriter printWriter = new PrintWriter(textFile, UTF8_CHARSET)) {
            printWriter.println(SER_NUM_KEY + EQUALS + pHSerialNumber);
            printWriter.println(CAL_DATE_KEY + EQUALS + dateFormat.format(pHCalDate));
            // "%8.6e" gives six decimals in exponent form, e.g. 1.2345678 becomes 1.234568e+00.
            // The decimal separator is always a period.
            printWriter.println(SLOPE_KEY + EQUALS + String.format(Locale.US, DATA_FORMAT, slope));
            printWriter.println(OFFSET_KEY + EQUALS + String.format(Locale.US, DATA_FORMAT, offset));
        } catch (IOException ioEx) {
            // The absolute path is the message parameter, so the error shows where the write was
            // attempted.
            Object[] msgParams = { textFile.getAbsolutePath() };
            throw new SBE37Exception(LogMessage.M1008, msgParams, ioEx);
        }
        
    }
    
}
