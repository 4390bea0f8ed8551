package com.drarelia.coastal.sbe37.fwupgrade;

import com.satlantic.dacnet.instPkg.BaudRate;
import com.satlantic.dacnet.source.PureJavaSerialSource;
import com.satlantic.dacnet.util.CommInterfaceException;
import com.satlantic.dacnet.util.EventLog;
import com.satlantic.shared.command.CommandInvoker;
import com.satlantic.shared.response.Response;
import com.drarelia.coastal.sbe37.util.LogMessage;
import com.drarelia.coastal.sbe37.util.SBE37Exception;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * This class is used to handle the firmware upgrade
 */
public class FirmwareUpgrade {
    
    /**
     * Progress units reported to the listener: 1024 flash segments plus 10 each for the checksum
     * check, the jump and the start-up wait, giving 1054.
     */
    private static final String LOG_SOURCE = "HydroCAT";
    protected static final String UTF8_CHARSET = "UTF-8";
    private static final String CONVERTED_MP340_FN = "parsedMP340.txt";
    private static final String INFO_PREFIX = "Loader_";
    private static final String PASSWORD = "<BOOTLOADER_PASSWORD>";
    private static final String EMPTY_MEM = "ff";
    private static final String WHITE_SPACE_REGEX = "\\s";
    /**
     * Must stay equal to FW_START_ADDRESS: bank boundaries are tested against this value, while
     * file offsets are computed from the other.
     */
    private static final int MEM_ADDR_START = 0x8000;
    private static final int JUMP_TIMEOUT = 10000;
    /**
     * 128K bank = 0x20000 / 512 = 256 segments; four banks from 0x8000 make up TOTAL_SEGMENTS and
     * end at 0x88000.
     */
    private static final int BANK_SIZE = 0x20000;
    protected static final int SEGMENT_SIZE = 512;
    private static final int TOTAL_SEGMENTS = 1024;
    private static final int CRC_CHK_SEG_EQUIV = 10;
    private static final int JUMP_SEG_EQUIV = 10;
    private static final int START_TIME_SEG_EQUIV = 10;
    /**
     * 1024 + 10 + 10 + 10 = 1054; a full upgrade reports exactly this many units.
     */
    public static final int SEGMENT_EQUIVALENTS = TOTAL_SEGMENTS + CRC_CHK_SEG_EQUIV + JUMP_SEG_EQUIV + 
            START_TIME_SEG_EQUIV;
    private static final int FW_START_ADDRESS = 0x8000;
    /**
     * The image CRC covers 0x8004-0xF171 and 0x10000-0x87FFF; 0x8000-0x8003 hold the stored CRC
     * itself, and 0xF172-0xFFFF are excluded.
     */
    private static final int CHK_SUM_START_ADDR = 0x8004;
    private static final int CHK_SUM_END_ADDR = 0xF171;
    private static final int CHK_SUM_START2_ADDR = 0x10000;
    private static final int CHK_SUM_END2_ADDR = 0x87FFF;
    
    private final CommandInvoker invoker;
    private final PureJavaSerialSource serialSource;
    private FirmwareUpgradeListener fwUpgrListener;
    private File codeImageFile;
    private String codeImageFileCRC;
    
    public FirmwareUpgrade(CommandInvoker invoker) {
        this.invoker = invoker;
        // The invoker's source must be a PureJavaSerialSource, or this cast throws
        // ClassCastException.
        this.serialSource = (PureJavaSerialSource) invoker.getSource();
        this.codeImageFile = null;
        this.fwUpgrListener = null;
    }
    
    public PureJavaSerialSource getSerialSource() {
        return serialSource;
    }
    
    public void setFwUpgrListener(FirmwareUpgradeListener fwUpgrListener) {
        this.fwUpgrListener = fwUpgrListener;
    }
    
    private void updateFwUpgrListener(int numSegments) {
        if (fwUpgrListener != null) fwUpgrListener.segmentsProgrammed(numSegments);
    }
    
    /**
     * Determines if the instrument is set to the bootloader prompt
     * Returns true if the instrument is running the bootloader -- i.e.
     * the response to the information command contains the appropriate text
     * @return 
     */
    public boolean performBootLoaderCheck() {
        boolean inBootLoader = false;
        //set the baud rate to 19200
        serialSource.close();
        // The bootloader query is made at 19200 baud, and the port stays at that rate afterwards.
        serialSource.setBaudRate(BaudRate.B19200);
        
        try {
            serialSource.open();
            inBootLoader = isInBootLoader();
        }
        catch (CommInterfaceException ex) {
            //ignore it -- if it was a problem accessing the serial port, this will be seen elsewhere
        }
        // Closed whether or not the query succeeded, so the caller must reopen the port before
        // further use.
        serialSource.close();
        
        return inBootLoader;
    }
    
    /**
     * @usage perform a check to see if the instrument is in the bootLoader or not
     * @return true if in bootLoader
     * @throws CommInterfaceException - if error occurs
     */
    private boolean isInBootLoader() throws CommInterfaceException {
        
        boolean inBootLoader = false;
        
        String responseText = getBootLoaderInfo();
        
        // Any response containing the prefix anywhere counts as being in the bootloader.
        if (responseText.contains(INFO_PREFIX)) {
            inBootLoader = true;
        }
        
        return inBootLoader;
    }
    
    /**
     * Sends the information command to the bootloader and returns the response.
     * @return 
     */
    private String getBootLoaderInfo() throws CommInterfaceException {
        //request the information from the instrument by sending the bootLoader command 'I'
        BootLoaderCommand bootCommand = new BootLoaderCommand(BootLoaderCommand.BareCommand.I);
        Response response = invoker.execute(bootCommand, 3000L);
        
        return response.getValue();
    }
    
    /**
     * This method converts the sparseMSP430File into the format expected by the upgrader. 
     * The result is written to a file in the same directory as sparseMSP430File.
     * The CRC value stored in the first 8 ascii characters of the converted file is then
     * compared to the CRC value computed from the converted file (by the calculateImageFileCRC() method).
     * If these match, the method returns true -- if not false is returned.
     * Note that an SBE37Exception is thrown if any errors occur converting the file or obtaining the CRC values
     * @param sparseMSP430File
     * @return 
     */
    public boolean verifyFirmwareFile(File sparseMSP430File) throws SBE37Exception {
        
        //create the parsed version of the protected image from the input sparseMSP430File and write it
        //to parsedFile -- this will overwrite the file.
        codeImageFile = new File(sparseMSP430File.getParentFile(), CONVERTED_MP340_FN);
        // The converted image always goes to a fixed name beside the input, overwriting any
        // earlier one; codeImageFile is set even if conversion then fails.
        try {
            createCodeImage(sparseMSP430File, codeImageFile);
        }
        catch (IOException ex) {
            Object[] msgParams = new String[]{sparseMSP430File.getAbsolutePath(), codeImageFile.getAbsolutePath()};
            EventLog.instance().warn(LogMessage.M1027, LOG_SOURCE, msgParams, ex);
            throw new SBE37Exception(LogMessage.M1027, msgParams, ex);
        }
        
        //now get the CRC value from the parsed file
        int imageCRC;
        try {
            // If conversion wrote nothing (no 'q' or no '@' line), an older file of this name is
            // read, or the open fails and M1044 is raised.
            codeImageFileCRC = loadCRC(codeImageFile);
            // loadCRC returns upper case and the computed CRC is formatted in lower case, so the
            // final comparison must ignore case.
            EventLog.instance().debug("parsedfile CRC==>" + codeImageFileCRC, LOG_SOURCE);
            
            //Now get the CRC value computed from the code image
            imageCRC = calculateImageFileCRC(codeImageFile);
        }
        catch (IOException ex) {
            Object[] msgParams = new String[] {codeImageFile.getAbsolutePath()};
            EventLog.instance().warn(LogMessage.M1044, LOG_SOURCE, msgParams, ex);
            throw new SBE37Exception(LogMessage.M1044, msgParams, ex);
        }
        
        //finally compare the two values
        return codeImageFileCRC.equalsIgnoreCase(String.format("%08x", imageCRC));
    }
    
    /**
     * Performs the upgrade of the firmware specified by codeImageFile to the
     * instrument. The code image is the file created by verifyFirmwareFile().
     * It requires that the serialPort be set and that a 
     * connection already be established with the instrument via the serialPort. The
     * procedure is as follows:
     *      1. Set the serialPort baud rate to 19200
     *      2. Give the bootloader the password if not already in the bootloader
     *      3. Issue FLASH erase and reprogram commands to the instrument
     *      4. Verify the program checksum
     *      5. Cause the instrument to run the code just programmed
     *      6. Restore the baud rate
     * @param inBootLoader - indicates that the instrument was in the bootloader at the time of connection 
     * @throws SBE37Exception 
     */
    public void upgradeFirmware(boolean inBootLoader) throws SBE37Exception, CommInterfaceException {
        
        // Requires a successful verifyFirmwareFile first; it sets codeImageFile and
        // codeImageFileCRC, which are null otherwise.
        EventLog.instance().info(LogMessage.M1026, LOG_SOURCE, codeImageFile);

        //this baud rate is restored once the instrument program is running again 
        BaudRate instrBaud = serialSource.getBaudRate();

        //make sure the baud rate is set to 19200
        if (instrBaud != BaudRate.B19200) {
            // The port is reopened only on a rate change; if it is already at 19200 it must
            // already be open.
            serialSource.close();
            serialSource.setBaudRate(BaudRate.B19200);
            serialSource.open();
        }
        
        //Send the password if not already in bootLoader
        if (!inBootLoader) sendBootLoaderPassword();

        //Now flash the program
        try {
            // An image too short to fill the last segment before 0x88000 ends in EOFException,
            // reported here as M1033.
            flashProgram(codeImageFile);
            EventLog.instance().debug("program flashed successfully", LOG_SOURCE);
        }
        catch (IOException ex) {
            Object[] msgParams = new String[]{codeImageFile.getAbsolutePath()};
            EventLog.instance().warn(LogMessage.M1033, LOG_SOURCE, msgParams, ex);
            throw new SBE37Exception(LogMessage.M1033, msgParams, ex);
        }

        //Now verify the program checksum
        verifyProgramChecksum(codeImageFileCRC);
        // Together with the two following updates this adds the 30 non-segment units in
        // SEGMENT_EQUIVALENTS.
        updateFwUpgrListener(CRC_CHK_SEG_EQUIV);

        //Now jump to the instrument's program
        if (inBootLoader) jumpToInstrumentProgram();
        else jumpToInstrumentProgram(instrBaud);
        updateFwUpgrListener(JUMP_SEG_EQUIV);

        //wait for the instrument to get through the initialization phase
        try {
            // A 5 s pause lets the instrument program finish initialising before the upgrade is
            // reported done.
            Thread.sleep(5000);
        } catch (InterruptedException ex) {
            //ignore it
        }
        updateFwUpgrListener(START_TIME_SEG_EQUIV);

        EventLog.instance().info(LogMessage.M1028, LOG_SOURCE, codeImageFile);
    }
    
    /**
     * The sendBootLoaderPassword method sends the password to the bootLoader.
     * It should be called only after the bootloader is entered and before the FLASH is 
     * issued. 
     * @throws CommInterfaceException, SBE37Exception
     */
    private void sendBootLoaderPassword() throws CommInterfaceException, SBE37Exception {
        EventLog.instance().debug("Sending bootloader password", LOG_SOURCE);

        //send the bootLoader password
        BootLoaderCommand bootCommand = new BootLoaderCommand(BootLoaderCommand.PasswordCommand.PASSWD, PASSWORD);
        Response response = invoker.execute(bootCommand);
        String responseText = response.getValue();

        EventLog.instance().debug("password response==>" + responseText + "<==", LOG_SOURCE);

        //make sure a positive response was received
        if (!responseText.contains("<Executed/>")) {
            LogMessage msg = LogMessage.M1029;
            EventLog.instance().warn(msg, LOG_SOURCE, responseText);
            throw new SBE37Exception(msg, new Object[] {responseText});
        }
    }

    /**
     * Return the string to look for in the response to the command to jump to the instrument program
     * @return String
     */
    protected String getJumpResponseCheckWord() {
       // Subclasses may override this to match a different jump response.
       return "<Executed/>";  
    }
    
    /**
     * Sends the command to the instrument to jump to the instrument program.
     * Note that this routine does not wait for a response.
     * It should be used when the instrument was already in bootLoader state
     * @throws CommInterfaceException
     */
    public void jumpToInstrumentProgram() throws CommInterfaceException {
        
        //create the command to jump to the instrument program
        BootLoaderCommand bootCommand = new BootLoaderCommand(BootLoaderCommand.BareCommand.J);
        try {
            // No response is read and the baud rate is not changed, so the port stays at 19200.
            serialSource.sendCommand(bootCommand.getCommand());
        } catch (IOException ioEx) {
            throw new CommInterfaceException(com.satlantic.shared.util.LogMessage.M6690, ioEx);
        }

    }
    
    /**
     * Send the command to jump to the instrument program and (if necessary)
     * changes the baud rate to the instrument baud rate. It requires that before entry
     * the serialPort baud rate is already set to 19200.
     * Throws an CommInterfaceException if an IO error occurs or an SBE37Exception if correct response not received
     * @param instrBaud 
     * @throws SBE37Exception 
     * @throws CommInterfaceException 
     */
    private void jumpToInstrumentProgram(BaudRate instrBaud) throws CommInterfaceException, SBE37Exception {
        
        EventLog.instance().debug("Jumping to instrument program", LOG_SOURCE);
        
        // The jump command goes out at 19200, the rate the bootloader uses.
        jumpToInstrumentProgram();
        
        String responseText;
        try {
            //now reset the baudRate to the instruments baud
            if (instrBaud != BaudRate.B19200) {
                // Switched before reading so that the started program's reply is read at the
                // instrument's own rate.
                serialSource.close();
                serialSource.setBaudRate(instrBaud);
                serialSource.open();
            }
            
            //receive the response
            responseText = serialSource.recvCommandResponse(JUMP_TIMEOUT);
        }
        catch (IOException ioEx) {
            throw new CommInterfaceException(com.satlantic.shared.util.LogMessage.M6690, ioEx);
        }
        

        EventLog.instance().debug("jump response==>" + responseText + "<==", LOG_SOURCE);
        if (!responseText.contains(getJumpResponseCheckWord())) {
            LogMessage msg = LogMessage.M1031;
            EventLog.instance().warn(msg, LOG_SOURCE, responseText);
            throw new SBE37Exception(msg, new Object[] {responseText});
        }

    }
    
    /**
     * This method erases the specified segment of memory FLASH.
     * It should be called only after the bootloader is entered and all setup is completed.
     * @param segAddr
     * @throws CommInterfaceException, SBE37Exception
     */
    private void eraseSegment(String segAddr) throws CommInterfaceException, SBE37Exception {
        
        EventLog.instance().debug("Erasing segment ox{0}", LOG_SOURCE, segAddr);
        // Per-segment erase; bank 0 is erased only this way because flashProgram never issues a
        // bank erase for it.
        BootLoaderCommand bootCommand = new BootLoaderCommand(BootLoaderCommand.AddressedCommand.Z, segAddr);
        Response response = invoker.execute(bootCommand, 3000L);
        String responseText = response.getValue();

        //check for appropriate response
        EventLog.instance().debug("response for Z for address ox" + segAddr, LOG_SOURCE);
        if (!responseText.contains("<Executed/>")) {
            LogMessage msg = LogMessage.M1029;
            Object[] msgParams = {responseText, segAddr};
            EventLog.instance().warn(msg, LOG_SOURCE, msgParams);
            throw new SBE37Exception(msg, msgParams);
        }
    }
    
    /**
     * The eraseBank method erases the 128K FLASH bank at the indicated addr.
     * It should be called only after the bootloader is entered and all setup is completed.
     * @param bankAddr
     * @param numBank
     * @throws CommInterfaceException, SBE37Exception
     */
    private void eraseBank(String bankAddr, int numBank) throws CommInterfaceException, SBE37Exception {

        Object[] msgParams = {numBank, bankAddr};
        EventLog.instance().debug("Erasing FLASH bank " + numBank + " at address ox" + bankAddr, LOG_SOURCE, msgParams);

        //erase the bank  
        BootLoaderCommand bootCommand = new BootLoaderCommand(BootLoaderCommand.AddressedCommand.B, bankAddr);
        Response response = invoker.execute(bootCommand, 3000L);
        String responseText = response.getValue();

        //check for appropriate response
        if (!responseText.contains("<Executed/>")) {
            LogMessage msg = LogMessage.M1029;
            msgParams = new Object[] {responseText, bankAddr};
            EventLog.instance().warn(msg, LOG_SOURCE, msgParams);
            throw new SBE37Exception(msg, msgParams);
        }

    }
    
    /**
     * The programSegment method is used to program a single segment of memory FLASH. The segAddr
     * parameter specifies the beginning memory address to be programmed. The data String contains the
     * data to be programmed. Note that the data is expected to be ASCII hex characters. The dataSize
     * parameter is the number of characters to be programmed.
     * @param segAddr
     * @param data
     * @param dataSize
     * @return true if programmed
     * @throws CommInterfaceException, SBE37Exception 
     */
    private boolean programSegment(String segAddr, String data, int dataSize) throws CommInterfaceException, SBE37Exception {
        
        EventLog.instance().debug("Checking segment at address ox"+segAddr+ " for programming", LOG_SOURCE);

        //check if it is all 0xFF, so no programming is required
        boolean programSegment = false;
        // Only the first dataSize characters are checked; 'F' and 'f' are both accepted as empty.
        for (int i = 0; i < dataSize; i++) {
            char nibble = data.charAt(i);

            if (nibble != 'F' && nibble != 'f') {
                programSegment = true;
                break;
            }
        }

        // An all-ff segment is left as erased and false is returned, so it is not verified either.
        if (!programSegment) {
            EventLog.instance().debug("Segment ox"+segAddr+" is empty so will not be programmed", LOG_SOURCE);
        }

        //if the data does not have to be programmed don't do it
        if (programSegment) {

            EventLog.instance().debug("Programming segment at address ox"+segAddr, LOG_SOURCE, segAddr);

            //need to use the passed in data size not the actual length. This is because data may not
            //be the right length to program
            String dataStr = data.substring(0, dataSize);

            // The payload is the five-digit hex address followed directly by the data, with no
            // separator.
            BootLoaderCommand bootCommand = new BootLoaderCommand(BootLoaderCommand.AddressedCommand.P, segAddr + dataStr);
            //send the data to the bootLoader      
            Response response = invoker.execute(bootCommand, 1000L);
            String responseText = response.getValue();

            //make sure a valid response is received -- note that the <Executed/> tag is returned
            if (!responseText.contains("<Executed/>")) {
                LogMessage msg = LogMessage.M1036;
                Object[] msgParams = {responseText, segAddr};
                EventLog.instance().warn(msg, LOG_SOURCE, msgParams);
                throw new SBE37Exception(msg, msgParams);
            }

            
            EventLog.instance().debug("data send for address ox"+segAddr+" comleted", LOG_SOURCE);
        }

        return programSegment;
    }
    
    /**
     * The verifySegment method verifies the specified segment of memory that was just programmed.
     * The segAddr parameter specifies the beginning memory address to be verified. The data String
     * is expected to contain ASCII hex characters and will be used to compute the CRC (using the
     * CRC32.makeSegmentCRC32() method) and check the CRC value obtained from the instrument. If these do not
     * match, then an exception is thrown.
     * @param segAddr
     * @param data 
     * @throws CommInterfaceException, SBE37Exception
     */
    private void verifySegment(String segAddr, String data) throws CommInterfaceException, SBE37Exception {
        
        EventLog.instance().debug("Verifying segment at address ox"+segAddr, LOG_SOURCE);

        //compute the crc value and turn it into a String
        byte[] data_bin = CRC32.asciiHexToBinary(data, SEGMENT_SIZE);
        // The CRC covers data.length()/2 bytes: 512 for a full 1024-character segment, 150 for a
        // 300-character tail.
        int crc = CRC32.makeSegmentCRC32(data_bin, data.length() / 2);

        //now send the V command to the bootLoader
        BootLoaderCommand bootCommand = new BootLoaderCommand(BootLoaderCommand.AddressedCommand.V, segAddr);
        Response response = invoker.execute(bootCommand, 5000L);
        String responseTxt = response.getValue();

        //make sure a valid response is received -- note that the <Executed/> tag is returned
        if (!responseTxt.contains("<Executed/>")) {
            LogMessage msg = LogMessage.M1039;
            Object[] msgParams = {responseTxt, segAddr};
            EventLog.instance().warn(msg, LOG_SOURCE, msgParams);
            throw new SBE37Exception(msg, msgParams);
        }
    
        //compare the CRC values

        String recievedCRC = responseTxt.substring(6, 14);
        // The CRC is read from response characters 6 to 13; a shorter response throws
        // StringIndexOutOfBoundsException.
        String expectedCRC = String.format("%08x", crc);
        
        if (!recievedCRC.equalsIgnoreCase(expectedCRC)) {

            LogMessage msg = LogMessage.M1040;
            Object[] msgParams = {segAddr, expectedCRC, recievedCRC};
            
            // Not logged here; eraseProgramVerify logs it as M1041 before retrying.
            throw new SBE37Exception(msg, msgParams);
            
        } else {
            EventLog.instance().debug("Segment at address ox"+segAddr+" verified successfully.", LOG_SOURCE);
        }
    }
    
    /**
     * The eraseProgramVerify method is used to preform the erase, programming and
     * verification functions on a single segment of memory FLASH. This method allows the
     * specified segment to be tried 3 times if errors occur. After 3 failed tries, the
     * exception of the last try is thrown.
     * @param segAddr
     * @param data 
     * @throws CommInterfaceException, SBE37Exception
     */
    private void eraseProgramVerify(String segAddr, String data) throws CommInterfaceException, SBE37Exception {

        EventLog.instance().debug("Starting FLASH Erase-Program-Verify sequence...", LOG_SOURCE);

        int maxRetries = 3;
        // 512 bytes = 1024 ASCII hex characters.
        int packetSize = SEGMENT_SIZE * 2;  //note the segement size in this case corresponds to the 
                                            //length of the input ASCII hex string

        //if the data String is not 1K in size it must correspond to the last partial block of memory to program
        //so only program the indicated number of bytes
        int remainingData = data.length();
        // Only the final segment of the image can be shorter; programming then covers just its
        // actual length.
        if (remainingData < packetSize) {
            packetSize = remainingData;
            
            EventLog.instance().debug("eraseProgramVerify-->have a partial segment", LOG_SOURCE);
        }

        //loop and try the programming maxRetries times
        int numRetries = 0;
        // Each failure in any step uses one of the three attempts, and every attempt starts again
        // with the erase.
        while(numRetries < maxRetries) {

            if (numRetries > 0) {
                EventLog.instance().debug(String.format("Retry %d @ address: 0x%s.", numRetries, segAddr), LOG_SOURCE);
            }
            
            //first erase the segment
            try {
                eraseSegment(segAddr);
            }
            catch(SBE37Exception | CommInterfaceException e){
                EventLog.instance().warn(LogMessage.M1037, LOG_SOURCE, segAddr, e);
                numRetries++;
                if (numRetries >= maxRetries) {
                    // The exception from the third failed attempt is the one the caller sees.
                    throw (e) ;
                }
                //if no exception then will try again
                continue;
            }
            
            //if this segment is not to be programmed, don't program it (it's empty)
            boolean segmentProgrammed = false;
            try {
                segmentProgrammed = programSegment(segAddr, data, packetSize);
            }
            catch (SBE37Exception | CommInterfaceException e){
                EventLog.instance().warn(LogMessage.M1038, LOG_SOURCE, segAddr, e);
                numRetries++; 
                if (numRetries >= maxRetries) {
                    throw (e) ;
                }
                //if no exception then will try again
                continue;
            }
            
            if (segmentProgrammed) {
                try {
                    verifySegment(segAddr, data);
                }
                catch (SBE37Exception | CommInterfaceException e){
                    EventLog.instance().warn(LogMessage.M1041, LOG_SOURCE, segAddr, e);
                    numRetries++;
                    if (numRetries >= maxRetries) {
                        throw (e) ;
                    }
                    //if no exception then will try again
                    continue;
                }
            }
            
            // Success ends the loop.
            numRetries = maxRetries;
            EventLog.instance().debug("Segment at address ox"+segAddr+" erased/programmed/verified successfully", LOG_SOURCE);
        }
    }
    

    /**
     * This method returns the offset of the first character in the ASCII hex array that isn't 'f'
     * (which indicates empty memory), plus one...
     * so if this first character is at index 129 of the array, then 130 is returned.
     * @param data
     * @return 0 if the data array is empty (all 'f's), or the index of the first non-'f' spot plus one
     */
    private int getNonFFOffset(byte[] data) {
        
        int offset = 0;
        for (int i = 0; i < data.length; i++) {
            // Only lower-case 'f' is treated as empty; createCodeImage lower-cases every byte it
            // writes.
            if (data[i] != 'f') {
                offset = i + 1;
                break;
            }
        }
        
        return offset;
    }
    
    /**
     * The checkForCodeInBank method reads a 128K bank of FLASH memory (in ASCII hex) from the input file
     * to see if it contains any non-empty data (not 'f's). If it finds non-empty data, it returns the byte
     * offset within the bank of the beginning of the segment that contains the first code.
     * If the whole bank is empty, this method returns -1 which is distinctly
     * out of the range of any valid offset in the bank.
     * @param inputFile -- the hex file that the FLASH is being programmed from
     * @return 
     * @throws IOException - if error occurs
     */
    private int checkForCodeInBank(RandomAccessFile inputFile) throws IOException {

        // 0x20000 bytes * 2 = 262144 characters read per bank.
        final int cmdSize = BANK_SIZE * 2;//process a bank at a time...each byte is two ASCII hex characters
        byte[] bank = new byte[cmdSize];

        //read a bank into memory
        inputFile.readFully(bank);

        //looking for the first non-'f' in the array...when that is found, the segment it is in becomes the start
        int offset = getNonFFOffset(bank);//will return the index 1 above where you want to start
        
        int codeSegmentOffset;

        //does the array contain data?
        if (offset == 0) {
            // -1 marks an all-empty bank; the file pointer has still moved past the whole bank.
            codeSegmentOffset = -1;
        } 
        
        else {
            //do we start within the first segment?
            codeSegmentOffset = 0;

            if (offset > 0) {

                // Example: first non-'f' at character 1500 gives offset 1501, then byte 750, then
                // segment offset 512.
                offset = (offset - 1) / 2;     //convert the character offset to a byte offset
                codeSegmentOffset = (offset / SEGMENT_SIZE) * SEGMENT_SIZE;    //move to the beginning of the containing segment
            }
        }

        return (codeSegmentOffset);
    }
    
    /**
     * The flashProgram method reads text from parsedFile, updates the listener and calls several
     * methods to perform a FLASH Erase-Program-Verify sequence.
     * @param parsedFile
     * @return 
     * @throws IOException
     */
    private boolean flashProgram(File parsedFile) throws IOException, CommInterfaceException, SBE37Exception {

        EventLog.instance().debug("Starting the flashProgram procedure", LOG_SOURCE);

        //send each segment to erasePgm for processing
        //note that the data is currently ASCII hex...it is converted when needed
        final int maxSegSize = SEGMENT_SIZE * 2;//character length of data
        byte[] segmentData = new byte[maxSegSize];

        // The file position is always (address - 0x8000) * 2 characters, since each byte is two
        // characters.
        int address = FW_START_ADDRESS;
        int bankNum;

        //loop until the end of the last bank is reached
        try (RandomAccessFile raFile = new RandomAccessFile(parsedFile, "r")) {

            String segment = "";

            do {
                bankNum = 0;
                //when the address reaches the beginning of a bank, check it for data
                boolean startOfBank = false;
                // Bank boundaries are 0x28000, 0x48000 and 0x68000; 0x88000 ends programming. Bank
                // 0 at 0x8000 never matches, so it gets no bank erase.
                if (address == MEM_ADDR_START + BANK_SIZE) {
                    startOfBank = true;
                    bankNum = 1;
                } else if (address == MEM_ADDR_START + (2 * BANK_SIZE)) {
                    startOfBank = true;
                    bankNum = 2;
                } else if (address == MEM_ADDR_START + (3 * BANK_SIZE)) {
                    startOfBank = true;
                    bankNum = 3;
                } else if (address == MEM_ADDR_START + (4 * BANK_SIZE)) {
                    //this is the end of the data...
                    break;
                }

                //now check the bank if entering it
                if (startOfBank) {
                    
                    EventLog.instance().debug("Checking for code in bank "+bankNum, LOG_SOURCE);
                    // Reading a whole bank moves the file pointer past it; the seek below moves it
                    // back when the bank has code.
                    int codeSegOffset = checkForCodeInBank(raFile);//will return with input file just after the bank

                    // The whole bank is erased before any of its segments; each programmed segment
                    // is erased again in eraseProgramVerify.
                    String addressStr = String.format("%05x", address);
                    
                    //now erase the appropriate bank
                    eraseBank(addressStr, bankNum);
                    
                    //does the bank contain anything?
                    if (codeSegOffset >= 0) {
                        //move the file pointer so it starts in the proper place (characters = offset * 2)
                        raFile.seek(((address - FW_START_ADDRESS) + codeSegOffset) * 2);
                        
                        //move the address up to the first segment with code (address is the actual place in memory)
                        updateFwUpgrListener(codeSegOffset / SEGMENT_SIZE);
                        // Example: bank 1 with codeSegOffset 512 seeks to (0x20000 + 512) * 2 =
                        // 263168 and continues at address 0x28200; the 1 skipped segment is
                        // reported first.
                        address += codeSegOffset;
                    } else {
                        //no code...the bank is just erased
                        
                        //move the address up the bank size now that all have been dealt with
                        address += BANK_SIZE;
                        // 256 segments reported for an empty bank, keeping the total at 1024.
                        updateFwUpgrListener(BANK_SIZE / SEGMENT_SIZE);
                        //start loop over with selection of the new address
                        continue;
                    }                    
                }//end was bank area

                EventLog.instance().debug("Reading the next segment at adress "+String.format("%05x", address), LOG_SOURCE);
                
                //must now be in a bank with code or at a segment that needs to be programmed before a bank transition occurs
                raFile.readFully(segmentData);
                // readFully fills all 1024 bytes or throws EOFException, so the segment is never
                // empty here; the loop ends at the 0x88000 break or by that exception.
                segment = new String(segmentData,UTF8_CHARSET);

                if (segment.length() > 0) {
                    //the region 0xF200 - 0xFFFF is not programmed
                    if ((address < 0xF200) || (address > 0xFFFF)) { 
                        //program the segment                                
                        String addressStr = String.format("%05x", address);
                        eraseProgramVerify(addressStr, segment);
                    }

                    // Skipped segments in 0xF200-0xFFFF (seven of them) still count as progress so
                    // the total stays 1024.
                    updateFwUpgrListener(1);              
                    //update offset into the file
                    address += SEGMENT_SIZE;  //address is the actual place in memory
                }
                
            }
            while (segment.length() != 0);
        }

        EventLog.instance().debug("flashprogram procedured finished successfully", LOG_SOURCE);

        return true;
    }
    
        
    /**
     * The following method loads the CRC string from the parsed firmware text file.
     * @param parsedFile
     * @return 
     * @throws IOException 
     */
    public static String loadCRC(File parsedFile) throws IOException {

        final int CRC_LENGTH = 8;
        byte[] crcData = new byte[CRC_LENGTH];

        String crcTxt = "";

        //read the crc
        try (RandomAccessFile raFile = new RandomAccessFile(parsedFile, "r")) {
            // The first 8 characters are the 4 bytes at 0x8000-0x8003; a file shorter than that
            // throws EOFException.
            raFile.readFully(crcData);
        }

        //now convert the characters into a String, reversing the byte order
        crcTxt += (char) crcData[6];
        // The byte pairs are reversed into most-significant-first order, e.g. "78563412" becomes
        // "12345678".
        crcTxt += (char) crcData[7];
        crcTxt += (char) crcData[4];
        crcTxt += (char) crcData[5];
        crcTxt += (char) crcData[2];
        crcTxt += (char) crcData[3];
        crcTxt += (char) crcData[0];
        crcTxt += (char) crcData[1];

        // Upper case here means verifyProgramChecksum's case-sensitive comparison needs an
        // upper-case reply from the instrument.
        return crcTxt.toUpperCase();
    }

    /**
     * The verifyProgramChecksum method verifies the checksum of the program once it is
     * programmed. An exception is thrown if the checksums do not match.
     * @param programCRC
     * @throws CommInterfaceException, SBE37Exception
     */
    private void verifyProgramChecksum(String programCRC) throws CommInterfaceException, SBE37Exception {

        EventLog.instance().debug("Verifying program checksum:", LOG_SOURCE);

        
        BootLoaderCommand bootCommand = new BootLoaderCommand(BootLoaderCommand.BareCommand.C);
        // The whole-program checksum gets a 10 s timeout, longer than any per-segment command.
        Response response = invoker.execute(bootCommand, 10000);
        String responseTxt = response.getValue();

        //extract the CRC value from the response
        String recievedCRC = responseTxt.substring(1, 9);
        
        // The received CRC is taken from response characters 1 to 8.
        String msg = "Expected CRC-->" + programCRC + "\tReceived CRC==>" + recievedCRC;
        EventLog.instance().debug(msg, LOG_SOURCE);

        //make sure the CRC's match
        if (!(recievedCRC.equals(programCRC))) {
           Object[] msgParam = {programCRC, recievedCRC};
           throw new SBE37Exception(LogMessage.M1032, msgParam);
        }
    }
    
    /**
     * @Purpose convert a sparseMSP430HexFile to a parsedMSP430TxtFile
     * @param sparseMSP430HexFile
     * @param parsedMSP430File 
     * @throws java.io.IOException 
     */
    public void createCodeImage(File sparseMSP430HexFile, File parsedMSP430File) throws IOException {
        
        // codeOffset counts bytes written from 0x8000; each list entry is one byte as two hex
        // characters.
        int codeOffset = 0;
        boolean gotAddr = false;
        boolean fileEnd = false;
        boolean validAddr = false;

        ArrayList<String> codeMemory = new ArrayList<>();
        
        List<String> msp430Lines = Files.readAllLines(Paths.get(sparseMSP430HexFile.getAbsolutePath()),
                Charset.forName(UTF8_CHARSET));
        for (String msp430Line : msp430Lines) {

            if (msp430Line.isEmpty()) continue;

            // Lines before the first '@' line are ignored.
            char first = msp430Line.charAt(0);

            // 'q' marks the end; lines after it are still processed.
            if (first == 'q') {
                fileEnd = true;
                continue;
            }

            if (first == '@') {
                //address specification -- fill the gap up to it with empty memory
                int addrTarget;
                // Example: "@8010" with codeOffset 0 adds 16 "ff" bytes. An address below the
                // current position adds nothing, and the data is appended where the output already
                // stands.
                addrTarget = Integer.parseInt(msp430Line.substring(1), 16);
                while ((FW_START_ADDRESS + codeOffset) < addrTarget) {
                    codeMemory.add(EMPTY_MEM);
                    codeOffset++;
                }
                gotAddr = true;//we can start with stuff
                validAddr = true;
                continue;
            }

            if (gotAddr) {
                //line of hex
                //trim of leading/trailing whitespace
                msp430Line = msp430Line.trim();
                //split on whitespace
                String[] hexLineSplit = msp430Line.split(WHITE_SPACE_REGEX);
                for (String memData : hexLineSplit) {
                    // Lower-cased so the empty-memory checks, which look for lower-case 'f', find
                    // it.
                    codeMemory.add(memData.toLowerCase());
                    codeOffset++;
                }
            }
        }

        // The file is written only if an end marker and at least one address were seen; otherwise
        // any earlier file is left as it was.
        if (fileEnd && validAddr) {
            
            //save to file
            try (PrintWriter fw = new PrintWriter(parsedMSP430File, UTF8_CHARSET)) {
                for (String code : codeMemory) {
                    // Written with no separators, so the whole image is one line and a character
                    // offset is twice a byte offset.
                    fw.write(code);
                }
            }
        }

    }
    
    /**
     * @Purpose Calculate the CRC for the ParsedMSP340 file specified by codeImageFile
     * @param codeImageFile
     * @return
     * @throws IOException 
     */
    protected int calculateImageFileCRC(File codeImageFile) throws IOException {

        //read the entire parsedMSP430File in order to be able to extract the bytes needed
        List<String> codeImageLines = Files.readAllLines(Paths.get(codeImageFile.getAbsolutePath()), 
                Charset.forName(UTF8_CHARSET));
        
        //combine the lines into a single StringBuilder
        StringBuilder asciiHexData = new StringBuilder();
        for (String line : codeImageLines) asciiHexData.append(line);

        // (0x8004 - 0x8000) * 2 = 8; (0xF172 - 0x8000) * 2 = 58084.
        int chkSumStart = (CHK_SUM_START_ADDR - FW_START_ADDRESS)*2;//byte offset in the character string
        int chkSumEnd = ((CHK_SUM_END_ADDR + 1) - FW_START_ADDRESS)*2;//byte "1 above" offset in the char. string

        // (0x10000 - 0x8000) * 2 = 65536; (0x88000 - 0x8000) * 2 = 1048576.
        int chkSumStart2 = (CHK_SUM_START2_ADDR - FW_START_ADDRESS)*2;
        int chkSumEnd2 = ((CHK_SUM_END2_ADDR + 1) - FW_START_ADDRESS)*2;

        // An image shorter than 1048576 characters makes substring throw
        // StringIndexOutOfBoundsException, which is not an IOException.
        String crc32Str = (asciiHexData.substring(chkSumStart, chkSumEnd)) + (asciiHexData.substring(chkSumStart2, chkSumEnd2));

        byte[] data_bin = CRC32.asciiHexToBinary(crc32Str, crc32Str.length() / 2);
        int crc32 = CRC32.calcCRC32(data_bin);
        
        return crc32;
    }
 
}
