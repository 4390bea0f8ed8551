/*
 * Keeps factory calibration and test settings in a NetBeans preferences node named
 * UCIFactorySettings, one key per setting, each with a fixed default. Each public getter reads its
 * key and falls back to the default when the key is absent, so callers get a value without any
 * prior setup. The writers are private and are called only from createPreferencesFile, which
 * copies every current value back so each key exists in the node. The two directory getters turn
 * stored paths into File objects and create the directories on demand. One shared instance is
 * reached through getInstance.
 */
package com.drarelia.coastal.hcat_ep.factory;

import java.io.File;
import java.util.prefs.Preferences;

import org.openide.util.NbPreferences;

public class FactorySettingsPrefs {

    /**
     * Holder idiom: INSTANCE is created when this nested class is first initialised, on the first
     * getInstance call. JVM class initialisation makes that creation happen once, even across
     * threads.
     */
    private static class FactorySettingsPrefsHolder {
        private static final FactorySettingsPrefs INSTANCE = new FactorySettingsPrefs();
    }
    
    private static final String FACTORY_PREFS_PATH = "UCIFactorySettings";
    private static final String KEY_PH_PDF_REPORT_FN_PREFIX = "pHPdfReportFnPrefix";
    private static final String KEY_PH_PDF_REPORT_PATH = "pHPdfReportDirPath";
    private static final String KEY_PH_OUTPUT_DIRECTORY_PATH = "pHOutputDirectoryPath";
    private static final String KEY_TEMP_STABLE_CRITERIA = "TempStableCriteria";
    private static final String KEY_TEMP_STABLE_TIME = "TempStableTime";
    private static final String KEY_MAX_TEMP_STABLE_WAIT_TIME = "MaxTempStableWaitTime";
    private static final String KEY_IDEAL_SLOPE = "IdealSlope";
    private static final String KEY_IDEAL_OFFSET = "IdealOffset";
    private static final String KEY_PH4_LOW = "pH4Low";
    private static final String KEY_PH4_HIGH = "pH4High";
    private static final String KEY_PH7_LOW = "pH7Low";
    private static final String KEY_PH7_HIGH = "pH7High";
    private static final String KEY_PH10_LOW = "pH10Low";
    private static final String KEY_PH10_HIGH = "pH10High";
    private static final String KEY_SETTLED_RATE = "SettledRate";
    private static final String KEY_FIT_LENTH = "FitLength";
    private static final String KEY_FIT_STEP = "FitStep";
    private static final String KEY_OPTICS_CHECK_LIMIT = "OpticsCheckLimit";
    private static final String KEY_OPTICS_CHECK_NUM_PACKETS = "OpticsCheckNumPackets";
    private static final String KEY_OPTICS_SAMPLES_PER_PACKET = "OpticsSamplesPerPacket";
    
    /**
     * Defaults returned whenever a key is missing. The pH bands meet at 5.5 and 8.5, so the code
     * comparing against them decides whether a boundary reading counts in one band or in both.
     */
    private static final String DEF_PH_PDF_REPORT_FN_PREFIX = "HCpH";
    private static final String DEF_PH_PDF_REPORT_PATH = "";
    private static final String DEF_PH_OUTPUT_DIRECTORY_PATH = "";
    private static final double DEF_TEMP_STABLE_CRITERIA = 0.10;
    private static final int DEF_TEMP_STABLE_TIME = 20;
    private static final int DEF_MAX_TEMP_STABLE_WAIT_TIME = 60;
    private static final double DEF_IDEAL_SLOPE = -1721756281.93;
    private static final double DEF_IDEAL_OFFSET = 0.0;
    private static final double DEF_PH4_LOW = 3.5;
    private static final double DEF_PH4_HIGH = 5.5;
    private static final double DEF_PH7_LOW = 5.5;
    private static final double DEF_PH7_HIGH = 8.5;
    private static final double DEF_PH10_LOW = 8.5;
    private static final double DEF_PH10_HIGH = 11.5;
    private static final double DEF_SETTLED_RATE = 12.0;
    private static final int DEF_FIT_LENGTH = 15;
    private static final int DEF_FIT_STEP = 5;
    private static final double DEF_OPTICS_CHECK_LIMIT = 20;
    private static final int DEF_OPTICS_CHECK_NUM_PACKETS = 1;
    private static final int DEF_OPTICS_SAMPLES_PER_PACKET = 30;
    
    /**
     * Resolved once when the singleton is built; every getter and writer works on this same node.
     */
    private final Preferences prefs = NbPreferences.root().node(FACTORY_PREFS_PATH);

    private FactorySettingsPrefs() {
    }

    public static FactorySettingsPrefs getInstance() {
        return FactorySettingsPrefsHolder.INSTANCE;
    }

    /**
     * Private writer. It and the other store methods run only from createPreferencesFile, and the
     * backing store may persist put calls asynchronously.
     */
    private void storeTempStableCriteria(double tempStableCriteria) {
        prefs.putDouble(KEY_TEMP_STABLE_CRITERIA, tempStableCriteria);
    }

    public double getTempStableCriteria() {
        // Preferences.getDouble also returns the default when the stored text does not parse as a
        // double, so a corrupted entry reads as 0.10 rather than failing; getInt behaves the same
        // for the integer settings.
        return prefs.getDouble(KEY_TEMP_STABLE_CRITERIA, DEF_TEMP_STABLE_CRITERIA);
    }

    private void storeTempStableTime(int tempStableTime) {
        prefs.putInt(KEY_TEMP_STABLE_TIME, tempStableTime);
    }

    public int getTempStableTime() {
        return prefs.getInt(KEY_TEMP_STABLE_TIME, DEF_TEMP_STABLE_TIME);
    }

    private void storeMaxTempStableWaitTime(int maxTempStableWaitTime) {
        prefs.putInt(KEY_MAX_TEMP_STABLE_WAIT_TIME, maxTempStableWaitTime);
    }

    public int getMaxTempStableWaitTime() {
        return prefs.getInt(KEY_MAX_TEMP_STABLE_WAIT_TIME, DEF_MAX_TEMP_STABLE_WAIT_TIME);
    }

    private void storeIdealSlope(double idealSlope) {
        prefs.putDouble(KEY_IDEAL_SLOPE, idealSlope);
    }

    public double getIdealSlope() {
        return prefs.getDouble(KEY_IDEAL_SLOPE, DEF_IDEAL_SLOPE);
    }

    private void storeIdealOffset(double idealOffset) {
        prefs.putDouble(KEY_IDEAL_OFFSET, idealOffset);
    }

    public double getIdealOffset() {
        return prefs.getDouble(KEY_IDEAL_OFFSET, DEF_IDEAL_OFFSET);
    }

    private void storePh4Low(double ph4Low) {
        prefs.putDouble(KEY_PH4_LOW, ph4Low);
    }

    public double getPh4Low() {
        return prefs.getDouble(KEY_PH4_LOW, DEF_PH4_LOW);
    }

    private void storePh4High(double ph4High) {
        prefs.putDouble(KEY_PH4_HIGH, ph4High);
    }

    public double getPh4High() {
        return prefs.getDouble(KEY_PH4_HIGH, DEF_PH4_HIGH);
    }

    private void storePh7Low(double ph7Low) {
        prefs.putDouble(KEY_PH7_LOW, ph7Low);
    }

    public double getPh7Low() {
        return prefs.getDouble(KEY_PH7_LOW, DEF_PH7_LOW);
    }

    private void storePh7High(double ph7High) {
        prefs.putDouble(KEY_PH7_HIGH, ph7High);
    }

    public double getPh7High() {
        return prefs.getDouble(KEY_PH7_HIGH, DEF_PH7_HIGH);
    }

    private void storePh10Low(double ph10Low) {
        prefs.putDouble(KEY_PH10_LOW, ph10Low);
    }

    public double getPh10Low() {
        return prefs.getDouble(KEY_PH10_LOW, DEF_PH10_LOW);
    }

    private void storePh10High(double ph10High) {
        prefs.putDouble(KEY_PH10_HIGH, ph10High);
    }

    public double getPh10High() {
        return prefs.getDouble(KEY_PH10_HIGH, DEF_PH10_HIGH);
    }

    private void storeSettledRate(double settledRate) {
        prefs.putDouble(KEY_SETTLED_RATE, settledRate);
    }

    public double getSettledRate() {
        return prefs.getDouble(KEY_SETTLED_RATE, DEF_SETTLED_RATE);
    }

    private void storeFitLength(int fitLength) {
        prefs.putInt(KEY_FIT_LENTH, fitLength);
    }

    public int getFitLength() {
        return prefs.getInt(KEY_FIT_LENTH, DEF_FIT_LENGTH);
    }

    private void storeFitStep(int fitStep) {
        prefs.putInt(KEY_FIT_STEP, fitStep);
    }

    public int getFitStep() {
        return prefs.getInt(KEY_FIT_STEP, DEF_FIT_STEP);
    }

    private void storeOpticsCheckLimit(double opticsCheckLimit) {
        prefs.putDouble(KEY_OPTICS_CHECK_LIMIT, opticsCheckLimit);
    }

    public double getOpticsCheckLimit() {
        return prefs.getDouble(KEY_OPTICS_CHECK_LIMIT, DEF_OPTICS_CHECK_LIMIT);
    }

    private void storeOpticsSamplesPerPacket(int numSamples) {
        prefs.putInt(KEY_OPTICS_SAMPLES_PER_PACKET, numSamples);
    }

    public int getOpticsSamplesPerPacket() {
        return prefs.getInt(KEY_OPTICS_SAMPLES_PER_PACKET, DEF_OPTICS_SAMPLES_PER_PACKET);
    }

    private void storeOpticsCheckNumSamplePackets(int numPackets) {
        prefs.putInt(KEY_OPTICS_CHECK_NUM_PACKETS, numPackets);
    }

    public int getOpticsCheckNumSamplePackets() {
        return prefs.getInt(KEY_OPTICS_CHECK_NUM_PACKETS, DEF_OPTICS_CHECK_NUM_PACKETS);
    }
    
    private void storePhOutputDirectoryPath(String directoryPath) {
        prefs.put(KEY_PH_OUTPUT_DIRECTORY_PATH, directoryPath);
    }

    private String getPhOutputDirectoryPath() {
        // Private; callers get this path only as a File, through getPhOutputDirectory.
        return prefs.get(KEY_PH_OUTPUT_DIRECTORY_PATH, DEF_PH_OUTPUT_DIRECTORY_PATH);
    }
    
    public File getPhOutputDirectory() {
        File outputDirectory = null;
        String directoryPath = getPhOutputDirectoryPath();
        // An empty path, which is also the default, yields null, so callers must handle having no
        // output directory.
        if (!directoryPath.isEmpty()) {
            outputDirectory = new File(directoryPath);
            // mkdirs also creates missing parent directories. The File is returned whether or not
            // mkdirs creates it, so a caller writing into it meets any failure only at that point.
            if (!outputDirectory.exists()) {
                // Try to create the directory.
                outputDirectory.mkdirs();
            }
        }
        return outputDirectory;
    }

    private void storePhPdfReportDirPath(String directoryPath) {
        prefs.put(KEY_PH_PDF_REPORT_PATH, directoryPath);
    }

    private String getPhPdfReportDirPath() {
        return prefs.get(KEY_PH_PDF_REPORT_PATH, DEF_PH_PDF_REPORT_PATH);
    }

    /**
     * Returns a file object for the full path of the pH calibration pdf report directory
     * @return the report directory, or null if no path is set
     */
    public File getPhPdfReportDir() {
        File pdfReportDir = null;
        String dirPath = getPhPdfReportDirPath();
        // Same rule as getPhOutputDirectory: with the default empty path the method returns null
        // and creates nothing.
        if (!dirPath.isEmpty()) {
            // Want to return null if the path is empty.
            pdfReportDir = new File(dirPath);
            if (!pdfReportDir.exists()) {
                // Try to create the directory.
                pdfReportDir.mkdirs();
            }
        }
        return pdfReportDir;
    }
    
    private void storePhPdfReportFnPrefix( String fnPrefix) {
        prefs.put(KEY_PH_PDF_REPORT_FN_PREFIX, fnPrefix);
    }
    
    public String getPhPdfReportFnPrefix() {
        return prefs.get(KEY_PH_PDF_REPORT_FN_PREFIX, DEF_PH_PDF_REPORT_FN_PREFIX);
    }

    /**
     * Writes each setting's current value back to the node. Keys already stored keep their values
     * and missing ones receive their defaults, so after the call every key is present. For
     * example, if only IdealOffset had been stored, as 0.5, it stays 0.5 while the other nineteen
     * keys are added with their defaults. The calls are independent, so their order does not
     * matter.
     */
    public void createPreferencesFile() {
        // Making this call creates the base node for UCI preferences
        storePhPdfReportFnPrefix(getPhPdfReportFnPrefix());
        storePhPdfReportDirPath(getPhPdfReportDirPath());
        // Storing the raw path rather than getPhOutputDirectory's File creates no directories here
        // and keeps an empty path empty.
        storePhOutputDirectoryPath(getPhOutputDirectoryPath());
        storeTempStableCriteria(getTempStableCriteria());
        storeTempStableTime(getTempStableTime());
        storeMaxTempStableWaitTime(getMaxTempStableWaitTime());
        storeIdealSlope(getIdealSlope());
        storeIdealOffset(getIdealOffset());
        storePh4Low(getPh4Low());
        storePh4High(getPh4High());
        storePh7Low(getPh7Low());
        storePh7High(getPh7High());
        storePh10Low(getPh10Low());
        storePh10High(getPh10High());
        storeSettledRate(getSettledRate());
        storeFitLength(getFitLength());
        storeFitStep(getFitStep());
        storeOpticsCheckLimit(getOpticsCheckLimit());
        storeOpticsSamplesPerPacket(getOpticsSamplesPerPacket());
        storeOpticsCheckNumSamplePackets(getOpticsCheckNumSamplePackets());
    }
}
