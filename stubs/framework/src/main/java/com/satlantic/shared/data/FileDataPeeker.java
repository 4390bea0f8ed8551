/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.data;

import com.satlantic.dacnet.instPkg.Instrument;
import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.instPkg.frame.TelemetryFrameDefn;
import com.satlantic.shared.util.LogMessage;
import com.satlantic.shared.util.SharedCoreException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Looks at the first frames of a logged data file to find which frame definition they follow.
 */
public class FileDataPeeker {

    private static final int MAX_LINES = 200;

    private final InstrumentPackage instrumentPkg;
    private final int headerLength;

    public FileDataPeeker(InstrumentPackage pkg, int headerLength) {
        this.instrumentPkg = pkg;
        this.headerLength = Math.max(0, headerLength);
    }

    /**
     * @return the frame definition of the instrument's first frame found in the file
     * @throws SharedCoreException when the file cannot be read or holds no frame of the instrument
     */
    public TelemetryFrameDefn doPeek(Instrument instrument, File dataFile) throws SharedCoreException {
        Instrument instr = instrument;
        if (instr == null && instrumentPkg != null) {
            instr = instrumentPkg.getInstrument(instrumentPkg.getIdentifier());
        }
        if (instr == null || dataFile == null) {
            throw new SharedCoreException(LogMessage.M6695, new Object[]{dataFile});
        }
        try (BufferedReader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            long skipped = reader.skip(headerLength);
            if (skipped < headerLength) {
                throw new SharedCoreException(LogMessage.M6695, new Object[]{dataFile});
            }
            String line;
            for (int n = 0; n < MAX_LINES && (line = reader.readLine()) != null; n++) {
                for (TelemetryFrameDefn frame : instr.getFrameDefns()) {
                    if (frame.matches(line)) {
                        return frame;
                    }
                }
            }
        } catch (IOException ex) {
            throw new SharedCoreException(LogMessage.M6695, new Object[]{dataFile}, ex);
        }
        throw new SharedCoreException(LogMessage.M6695, new Object[]{dataFile});
    }
}
