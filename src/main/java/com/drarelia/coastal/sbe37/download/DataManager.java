package com.drarelia.coastal.sbe37.download;

import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.source.PureJavaSerialSource;
import com.satlantic.dacnet.util.CommInterfaceException;
import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.dacnet.util.EventLog;
import com.satlantic.shared.util.DiagnosticDataRepository;
import com.satlantic.shared.util.DiagnosticFileType;
import com.satlantic.shared.util.InstrumentType;
import com.drarelia.coastal.sbe37.ancillary.Ancillary;
import com.drarelia.coastal.sbe37.ancillary.AncillaryBean;
import com.drarelia.coastal.sbe37.data.ConvertHcat;
import com.drarelia.coastal.sbe37.download.applicationData.ApplicationData;
import com.drarelia.coastal.sbe37.instrPkg.HcatInstrPkgUtility;
import com.drarelia.coastal.sbe37.response.uploadData.SBEDataUpload;
import com.drarelia.coastal.sbe37.settings.Configuration;
import com.drarelia.coastal.sbe37.settings.SettingsBean;
import com.drarelia.coastal.sbe37.ui.HcatInstaller;
import com.drarelia.coastal.sbe37.ui.acquisition.ReplayLoggedData;
import com.drarelia.coastal.sbe37.ui.actions.simple.ViewTransferProgressDialogAction;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;
import com.drarelia.coastal.sbe37.ui.panels.TransferProgressPanel;
import com.drarelia.coastal.sbe37.util.CRC;
import com.drarelia.coastal.sbe37.util.JAXBUtil;
import com.drarelia.coastal.sbe37.util.LogMessage;
import com.drarelia.coastal.sbe37.util.SBE37Exception;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Stack;
import java.util.TimeZone;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

/**
 * Manage access to instrument data to download and save to file.
 */
public class DataManager {
    /**
     * Keys into the module's message bundle; the title and the MessageFormat pattern for the
     * transfer error dialog are looked up once, when the class loads.
     */
    private static final String DATA_TRANSFER_ERROR_TITLE =
            NbBundle.getMessage(DataManager.class, "DataManager.0");
    private static final String DATA_TRANSFER_ERROR_FORMAT =
            NbBundle.getMessage(DataManager.class, "DataManager.1");
    private static final String UTC_TIME_ZONE = "UTC";
    private static final String UTF8_CHARSET = "UTF-8";
    private static final String HEX_EXT = ".hex";
    /**
     * Printed verbatim, CRLFs included, before the first tag of every XML archive.
     */
    private static final String XML_VERSION = "<?xml version=\"1.0\"?>\r\n<!-- SCPlusV2_RS232 -->\r\n";
    /**
     * Tag names in index order; the TI_* constants below index into this array, so reordering it
     * changes which tags they write.
     */
    private static final String[] XML_TAGS = {"SBEDataUploadFile", "InstrumentState", "InstrumentRawData",
        "CastHeader", "UserHeaderInsert", "headers"};
    private static final int TI_FILE = 0;
    private static final int TI_INSTRUMENT_STATE = 1;
    private static final int TI_INSTRUMENT_DATA = 2;
    /**
     * Indices of the tags opened so far, so closing tags come out in the reverse order of opening
     * and the XML stays nested.
     */
    private final Stack<Integer> vectorTags = new Stack<>();
    private final SBE37UIController uiController;
    private final UploadParameters uploadParams;
    private final ReplayLoggedData replayer;
    private final ConvertHcat converter;
    private TransferProgressPanel progressPanel;
    private PrintWriter archiveWriter;
    private File hexOutputFile;
    /**
     * Counts bytes written to the hex file across all blocks of one upload; writeInstrumentData
     * resets it before the first block.
     */
    private long totalDataBytesWrote;
    private long totalBytesRequested;
    public static final int MAX_TRIES_FOR_EACH_BLOCK_SIZE = 2;
    public static final int MINIMUM_BLOCK_SIZE = 32;
    private static final int HEX_RADIX = 16;
    private static final long SLEEP_TIME = 100;

    public DataManager(SBE37UIController uiController, UploadParameters uploadParams, ConvertHcat converter, ReplayLoggedData replayer) {
        this.uiController = uiController;
        this.uploadParams = uploadParams;
        this.converter = converter;
        this.replayer = replayer;
    }

    /**
     * Marks the transfer stopped and wakes a thread waiting on the panel's monitor. The panel must
     * already be assigned, which happens only after writeInstrumentData creates the progress dialog.
     */
    private void closeAbortedProgressDialog() {
        synchronized (progressPanel) {
            progressPanel.setTransferStopped();
            progressPanel.notify();
        }
    }

    /**
     * An index outside XML_TAGS writes nothing and returns false. Every tag is flushed at once so
     * the file on disk follows the upload.
     */
    public boolean writeOpenTag(int nTagIndex) {
        if (nTagIndex < 0 || nTagIndex >= XML_TAGS.length) {
            return false;
        }

        String xmlTag = String.format("<%s>", XML_TAGS [nTagIndex]);
        archiveWriter.println(xmlTag);
        archiveWriter.flush();
        vectorTags.push(nTagIndex);
        return true;
    }

    /**
     * Returns false once the stack is empty; the drain loops in writeInstrumentData rely on that
     * to stop.
     */
    public boolean writeClosingTag() {
        if (vectorTags.empty()) {
            return false;
        }

        int nTagIndex = vectorTags.pop();
        if (nTagIndex < 0 || nTagIndex >= XML_TAGS.length) {
            return false;
        }

        String xmlTag = String.format("</%s>", XML_TAGS [nTagIndex]);
        archiveWriter.println(xmlTag);
        archiveWriter.flush();

        return true;
    }

    private void writeApplicationElement() throws SBE37Exception {
        final ApplicationData applicationData = JAXBUtil.createApplicationData(HcatInstaller.getAppBuild());

        JAXBUtil.writeApplicationData(applicationData, archiveWriter);

        archiveWriter.println();
        archiveWriter.flush();
    }

    /**
     * The byte-to-char cast sign-extends, so byte 0x80 reaches updateCRC as 0xFF80. Changing the
     * cast changes the value compared with the instrument's reported CRC.
     */
    private long calculateCRC(byte[] dataBytes) {
        CRC crc = new CRC();
        for (byte b : dataBytes) {
            crc.updateCRC((char)b);
        }
        return crc.getCrcCode();
    }

    /**
     * Two uppercase hex digits per byte, with a line break after every sampleLength bytes counted
     * across blocks. With sampleLength 10 and a 25-byte block, breaks follow bytes 10 and 20, and
     * the last 5 bytes continue on the next block's line. sampleLength must be non-zero, or the
     * modulo throws.
     */
    private void writeDataBlockToHexFile(PrintWriter hexWriter, byte[] dataBytes) {
        final int sampleLength = uploadParams.getSampleLength();

        for (byte aByte : dataBytes) {
            hexWriter.write(String.format("%02X", aByte));

            ++totalDataBytesWrote;
            if ((totalDataBytesWrote % sampleLength) == 0) {
                hexWriter.println();
            }
        }

        hexWriter.flush();
    }

    /**
     * Uploads one block, checks its CRC and length, then writes it to the XML archive and the hex
     * file, in that order. The result code tells the caller whether to retry, shrink the block or
     * stop.
     */
    private DataBlockUploadReturn uploadAndArchiveDataBlock(PrintWriter hexWriter, long nStart, int nBytes) {
        // Binary upload data type
        final int nDataType = 1;

        EventLog.instance().debug("Uploading " + nBytes + " from address " + nStart, "HydroCAT");

        int nBytesRec;

        // CRC value returned by instrument
        long nCRC;

        // Actual array of data received from instrument
        byte[] dataBytes;

        // Result of calculation of CRC over data array
        long calcCRC;

        Ancillary ancillary = uiController.getAncillary();
        SBEDataUpload dataUpload;
        try {
            // Any failure here ends the whole upload as catastrophic; it is not retried.
            dataUpload = ancillary.retrieveLoggedData(nDataType, nStart, nBytes);
        } catch (DacnetException dacEx) {
            PureJavaSerialSource serialSource = uiController.getSerialSource();

            try {
                // Then sleep for 0.1 seconds and skip all input bytes in hopes that
                // those bytes are from the tail end of the data that is being
                // uploaded.
                Thread.sleep(SLEEP_TIME);
            } catch (InterruptedException e) {
                // DoNothing
            }

            // The escape is sent after the pause and before the input is flushed, so any tail of
            // the interrupted transfer is discarded.
            ancillary.sendEscapeCommand();

            // Now skip (throw away) any bytes that were received previously
            // that may have been from the tail end of the data upload.
            try {
                serialSource.skip();
            } catch (CommInterfaceException e) {
                // DoNothing
            }

            EventLog.instance().warn(LogMessage.M1006, "HydroCAT", dacEx);
            return DataBlockUploadReturn.UAAD_CATASTROPHIC_ERROR;
        }

        // if abort was requested, stop here
        if (uploadParams.isbAbort()) {
            return DataBlockUploadReturn.UAAD_ABORTED;
        }

        nBytesRec = dataUpload.getBytes().intValue();
        // The instrument reports the CRC as a hex string; "1A2B" parses to 6699.
        nCRC = Long.valueOf(dataUpload.getDataCRC(), HEX_RADIX);

        dataBytes = dataUpload.getData();

        calcCRC = calculateCRC(dataBytes);

        final String message = String.format
                ("Checksum: %08X - reported, %08X - computed.", nCRC, calcCRC);
        EventLog.instance().debug(message, "HydroCAT");

        if (nCRC == calcCRC) {
            int nBytesReceived = dataBytes.length;
            // The array length must match both the instrument's reported count and the requested
            // count. A mismatch is returned as retryable.
            if (nBytesReceived != nBytesRec || nBytesReceived != nBytes) {
                EventLog.instance().warn(LogMessage.M1007, "HydroCAT",
                        new Object[]{nBytes, nBytesReceived});

                return DataBlockUploadReturn.UAAD_WRONG_SIZE;
            }

            if (uploadParams.isbAbort()) {
                return DataBlockUploadReturn.UAAD_ABORTED;
            }

            // This is an XML file archive
            try {
                JAXBUtil.writeDataUpload(dataUpload, archiveWriter);
                archiveWriter.println();
                archiveWriter.flush();
            } catch (SBE37Exception sbeEx) {
                EventLog.instance().error(LogMessage.M1008, "HydroCAT", sbeEx);
                return DataBlockUploadReturn.UAAD_CATASTROPHIC_ERROR;
            }

            if (uploadParams.isbAbort()) {
                return DataBlockUploadReturn.UAAD_ABORTED;
            }

            // This is a hex data file
            writeDataBlockToHexFile(hexWriter, dataBytes);
        } else {
            // Nothing from this block has been written, so the caller can retry it from the same
            // address.
            EventLog.instance().debug("Checksum failed.", "HydroCAT");
            return DataBlockUploadReturn.UAAD_CHECKSUM_FAILED;
        }

        return DataBlockUploadReturn.UAAD_SUCCESS;
    }

    /**
     * State retrieval must run first, because it fills the ancillary bean that the writes below
     * read from. The sections are written in a fixed order inside one InstrumentState element.
     */
    private boolean writeInstrumentState(Configuration configuration, Ancillary ancillary) {
        // We must first create the ancillary bean that holds all of the instrument state
        // before attempting to write the instrument state contained in that bean.
        try {
            converter.retrieveInstrumntState(configuration, ancillary);
        } catch (DacnetException dacEx) {
            EventLog.instance().warn(LogMessage.M1009, "HydroCAT", dacEx);
            return false;
        }

        if (!writeOpenTag(TI_INSTRUMENT_STATE)) {
            EventLog.instance().warn(LogMessage.M1010, "HydroCAT");
            return false;
        }

        try {
            ancillary.writeHardwareInfo(archiveWriter);
            archiveWriter.println();

            ancillary.writeStatusInfo(archiveWriter);
            archiveWriter.println();

            configuration.writeConfigurationData(archiveWriter);
            archiveWriter.println();

            ancillary.writeCalibrationCoefficients(archiveWriter);
            archiveWriter.println();

            ancillary.writePhCalibrationHistory(archiveWriter);

            ancillary.writeEventCounterInfo(archiveWriter);
            archiveWriter.println();
        } catch (SBE37Exception sbEx) {
            archiveWriter.flush();
            EventLog.instance().warn(LogMessage.M1010, "HydroCAT", sbEx);
            return false;
        }

        // Close the tag that was opened at the beginning of this method
        writeClosingTag();
        return true;
    }

    /**
     * This function can be used to output instrument data to file.
     * @param outputFilePath The path to the file to write instrument data.
     * @param nStartingAddress The starting address for the data to be retrieved.
     * @param nNumberOfBytes The number of data bytes to be retrieved.
     * @return True if the attempt to output instrument data was successful, or otherwise false.
     * @throws IOException If the write of the instrument data to file failed with an IO error.
     */
    public boolean writeInstrumentData(String outputFilePath, long nStartingAddress, long nNumberOfBytes) throws IOException {

        // used to track the overall success of this operation
        boolean uploadError = false;

        DataBlockUploadReturn nResult;

        // Total number of bytes written to the output file so far
        long nTotalBytesWritten;

        // Starting address for the next upload
        long nStart;

        Configuration configuration = uiController.getConfiguration();
        Ancillary ancillary = uiController.getAncillary();
        int nBlockSize = uploadParams.getBlockSize();
        EventLog.instance().info(LogMessage.M1011, "HydroCAT", new Object[]{nStartingAddress, nNumberOfBytes});

        // Only a logged failure if the delete fails; constructing the PrintWriter truncates an
        // existing file anyway.
        File xmlOutputFile = new File(outputFilePath);
        if (xmlOutputFile.exists()) {
            boolean deleted = xmlOutputFile.delete();
            if (!deleted) {
                EventLog.instance().debug("Failed to delete XML output data file.", "HydroCAT");
            }
        }
        // Writes its tags and stays open until the end of this method.
        archiveWriter = new PrintWriter(xmlOutputFile, UTF8_CHARSET);

        // Write archive stuff here
        archiveWriter.print(XML_VERSION);
        archiveWriter.flush();

        // Open the SBEDataUploadFile Tag
        if (!writeOpenTag(TI_FILE)) {
            EventLog.instance().debug("Upload failed when writing the opening tages", "HydroCAT");
            return false;
        }

        // Write out the application build information
        try {
            writeApplicationElement();
        } catch (SBE37Exception ex) {
            EventLog.instance().debug("Upload failed when writing the application element", "HydroCAT");
            return false;
        }

        // Here I prepare and show the dialog that tracks progress
        final ViewTransferProgressDialogAction viewAction = new ViewTransferProgressDialogAction(replayer, uploadParams);
        SwingUtilities.invokeLater(() -> {
            // Show the progress dialog from the event thread
            uiController.getStateController().executeAction(viewAction);
        });

        // Initialize the progress bar panel
        progressPanel = viewAction.getProgressPanel();

        // The instrument is woken before its state is read.
        progressPanel.setInstrumentStateRetrievalStatus();
        uiController.wakeupInstrument();

        // Write out the instrument state information
        if (!writeInstrumentState(configuration, ancillary)) {
            EventLog.instance().debug("Upload failed when writing the instrument state", "HydroCAT");
            closeAbortedProgressDialog();
            return false;
        }

        if (uploadParams.isbAbort()) {
            closeAbortedProgressDialog();
            return false;
        }

        // Open the InstrumentRawData tag
        if (!writeOpenTag(TI_INSTRUMENT_DATA)) {
            EventLog.instance().debug("Upload failed when writing the opening tag for the data", "HydroCAT");
            closeAbortedProgressDialog();
            return false;
        }

        // Now we must configure the SBE 37 to output in binary format
        boolean isBinaryType = true;
        try {
            configuration.updateUploadType(isBinaryType);
        } catch (DacnetException dacEx) {
            EventLog.instance().debug("Upload failed when setting the upload type on the instrument", "HydroCAT");
            closeAbortedProgressDialog();
            return false;
        }

        nResult = DataBlockUploadReturn.UAAD_SUCCESS;
        int nTriesAtThisBlockSize = 0;
        nTotalBytesWritten = 0;
        nStart = nStartingAddress;

        // The progress bar takes an int, so counts are cast and assume the request fits in that
        // range.
        totalBytesRequested = nNumberOfBytes;

        // raw data gets archived to a temporary file, which then gets
        // converted to a user-friendly form
        hexOutputFile = File.createTempFile("temp", HEX_EXT);
        hexOutputFile.deleteOnExit();

        // PrintWriter to write raw data to hex-formatted data hexOutputFile
        PrintWriter hexWriter = new PrintWriter(hexOutputFile, UTF8_CHARSET);

        progressPanel.startProgress((int)totalBytesRequested);

        totalDataBytesWrote = 0;

        // Runs until every byte is written, the block size reaches 0, an error ends the upload, or
        // abort is requested.
        while ((nTotalBytesWritten < totalBytesRequested) && (nBlockSize != 0) && !uploadError && !uploadParams.isbAbort()) {
            // block size to try uploading this time through the loop
            int nBytesToWrite = nBlockSize;
            // The last block is trimmed to what remains, and the block size follows it. Requesting
            // 25000 bytes with blocks of 10000 gives 10000, 10000, 5000.
            if (nBytesToWrite + nTotalBytesWritten > totalBytesRequested) {
                nBytesToWrite = (int)(totalBytesRequested - nTotalBytesWritten);
                nBlockSize = nBytesToWrite;
            }
            nResult = uploadAndArchiveDataBlock(hexWriter, nStart, nBytesToWrite);

            switch (nResult) {
                case UAAD_SUCCESS:
                    // After data is successfully retrieved, update some tracking
                    // values.
                    nTotalBytesWritten += nBytesToWrite;
                    nStart += nBytesToWrite;
                    nTriesAtThisBlockSize = 0;

                    // Update the upload transfer progress view.
                    updateTransferProgress((int)nTotalBytesWritten);
                    break;

                // Both remaining tags are closed so the archive stays well formed even after a
                // failure.
                case UAAD_CATASTROPHIC_ERROR:
                case UAAD_BLOCK_SIZE_ZERO:
                    // Close the InstrumentRawData and XML file tags
                    while (writeClosingTag()) {
                        // DoNothing
                    }
                    uploadError = true;
                    break;

                case UAAD_CHECKSUM_FAILED:
                case UAAD_SEND_FAILED:
                case UAAD_WRONG_SIZE:
                case UAAD_PARSE_FAILED:
                case UAAD_NODATAUPLOADTAG:
                    // The post-increment compares the old count, so the third failure at a size
                    // halves the block. The counter is reset only on success, so after the first
                    // halving each further failure halves again: 10000, 5000, 2500, and so on.
                    if (nTriesAtThisBlockSize++ >= MAX_TRIES_FOR_EACH_BLOCK_SIZE) {
                        nBlockSize = nBytesToWrite / 2;

                        // A block of 40 halves to 20, which is below 32 and ends the upload with
                        // an error.
                        if (nBlockSize < MINIMUM_BLOCK_SIZE) {
                            // Close the InstrumentRawData and XML file tags
                            while (writeClosingTag()) {
                                // DoNothing. Continue until all tags have been closed
                            }
                            uploadError = true;
                        } else {
                            try {
                                // The pause happens only when the block shrinks; retries at the
                                // same size go out immediately.
                                Thread.sleep(SLEEP_TIME);
                            } catch (InterruptedException e) {
                                // DoNothing
                            }
                        }
                    }
                    break;

                // UAAD_ABORTED lands here; the loop then ends on its isbAbort check.
                default:
                    break;
            }
        }

        if (!uploadError) {
            // Close the InstrumentRawData tag
            writeClosingTag();

            // Close the XML file tag
            while (writeClosingTag()) {
                // DoNothing
            }
        }

        hexWriter.close();
        archiveWriter.close();

        if (uploadParams.isbAbort()) {
            closeAbortedProgressDialog();
        } else {
            progressPanel.finishProgress(uploadError);
        }

        // Both files are registered whether the upload succeeded, failed or was aborted.
        DiagnosticDataRepository diagRepo = DiagnosticDataRepository.instance();
        diagRepo.addDiagnosticFile(getInstrumentType(), DiagnosticFileType.TRANSFERRED, xmlOutputFile);
        diagRepo.addDiagnosticFile(getInstrumentType(), DiagnosticFileType.TRANSFERRED, hexOutputFile);

        if (uploadError) {
            // The message names the last block result, which is the one that ended the loop.
            final Object params[] = {nResult.name(), HcatInstaller.getAppCompanyName()};
            final String errorMsg = MessageFormat.format(DATA_TRANSFER_ERROR_FORMAT, params);

            // Take down the progress dialog before showing the error message
            viewAction.closeProgressDialog();

            // Display the error message in UI AWT Swing thread
            SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                    errorMsg, DATA_TRANSFER_ERROR_TITLE, JOptionPane.ERROR_MESSAGE));
        }

        // Return the overall success of this upload operation
        return !uploadError;
    }

    /**
     To write an engineering units file ( .csv ) based on the previously downloaded hex file.
     * @param instrPkgUtility The HcatInstrPkgUtility created to allow conversion to engineering
     *          units based on instrument and calibration date.
     * @param utcTimeStamps If true, the time will be represented as UTC.
     * @throws IOException If the method failed due to IOException.
     */
    public void writeEngineeringUnitsFile(HcatInstrPkgUtility instrPkgUtility,
            boolean utcTimeStamps) throws IOException {
        // Requires a completed writeInstrumentData, since hexOutputFile and progressPanel come
        // from it.
        Ancillary ancillary = uiController.getAncillary();
        SettingsBean settings = uiController.getConfiguration().getSettingsBean();

        AncillaryBean ancBean = (AncillaryBean) ancillary.getAncillaryBean();
        TimeZone timeZone = TimeZone.getDefault();
        if (utcTimeStamps) {
            timeZone = TimeZone.getTimeZone(UTC_TIME_ZONE);
        }
        InstrumentPackage instrPackage = instrPkgUtility.createConvertedInstrumentPkg(settings, ancBean, timeZone);

        // Each hex line is taken to be 2*sampleLength digits plus a two-character line end. With
        // sampleLength 30 that is 62 bytes per line, so a 6200-byte file counts as 100 samples.
        final int totalSamples = ((int) hexOutputFile.length()) / ((uploadParams.getSampleLength()+1) * 2);

        progressPanel.startConvertProgress(totalSamples);

        converter.writeEngineeringUnitsFile(progressPanel, instrPackage, timeZone,
                settings, ancillary, hexOutputFile,
                uploadParams.getCsvOutputFile(), uploadParams.getFirstScan());

        // Finishing the conversion progress is posted to the event thread, like the transfer
        // progress updates.
        SwingUtilities.invokeLater(() -> {
            // Finish the conversion progress on the event thread
            progressPanel.finishConvertProgress();
        });

        DiagnosticDataRepository diagRepo = DiagnosticDataRepository.instance();
        diagRepo.addDiagnosticFile(getInstrumentType(), DiagnosticFileType.TRANSFERRED, uploadParams.getCsvOutputFile());

    }

    /**
     * Upload scan number range
     * @return boolean true if the upload succeeded, false otherwise.
     * @throws java.io.IOException If writing the instrument data failed with an IO error.
     */
    public boolean uploadScanNumberRange() throws IOException {
        // Get the starting address and the number of bytes to upload.
        int nSampleLength = uploadParams.getSampleLength(); // the number of bytes in one sample
        // Scan numbers are 1-based. With sampleLength 30, first scan 5 starts at address 120, and
        // 10 scans request 300 bytes.
        long nStartingAddress = (uploadParams.getFirstScan() - 1) * nSampleLength;
        long nNumberOfBytesToUpload = uploadParams.getNumberOfScans() * nSampleLength;
        return writeInstrumentData(uploadParams.getOutputFilePath(), nStartingAddress, nNumberOfBytesToUpload);
    }

    /**
     * Update the progress of the data transfer as currently represented by the
     * progress bar in the TransferProgressPanel instance.
     * @param totalBytesUploaded The number of bytes that have been transferred so far.
     */
    private void updateTransferProgress(final int totalBytesUploaded) {
        // The panel is updated on the event thread, because this method runs on the upload thread.
        SwingUtilities.invokeLater(() -> progressPanel.updateProgress(totalBytesUploaded));
    }

    protected InstrumentType getInstrumentType() {
        return uiController.getInstrumentType();
    }
}
