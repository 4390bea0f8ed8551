/*
 * Sets up the event log and the diagnostic repository, writes one log entry, then runs the
 * diagnostics action's two steps in order. The action first copies the event logs into the
 * repository, then zips the repository into a temporary folder. Initialisation is skipped when it
 * has already been done, because both are process-wide instances. The zip name is rebuilt from the
 * action's own timestamp format and the same Date passed to createZipFile, so both sides format
 * one instant.
 */
package com.drarelia.coastal.sbe37.ui.actions.system;

import com.drarelia.coastal.hcat_ep.ui.actions.system.CollectDiagnosticsSystemActionHcatEp;
import com.satlantic.dacnet.util.EventLog;
import com.satlantic.shared.util.DiagnosticDataRepository;
import com.satlantic.shared.util.LogMessage;

import java.awt.HeadlessException;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.openide.util.actions.SystemAction;

import static org.junit.Assert.assertTrue;

/**
 * Collect diagnostics without an instrument (the disconnected path): the action copies the event
 * logs into the repository under its instrument type and zips the repository into the chosen
 * folder under the name it builds.
 */
public class CollectDiagnosticsZipTest {

    @Test
    public void disconnectedCollectionZipsTheEventLogsUnderTheInstrumentType() throws Exception {
        File appData = new File(System.getenv("APPDATA"), "Example-Marine/UCI 2");
        if (!EventLog.instance().isInitComplete()) {
            EventLog.instance().initalize(appData, "UCI", null);
        }
        if (!DiagnosticDataRepository.instance().isInitComplete()) {
            DiagnosticDataRepository.instance().initialize(appData);
        }
        // One entry is logged before the log path is read; that file's name is what the zip has to
        // contain.
        EventLog.instance().info(LogMessage.M1103, "HydroCAT", "diagnostics test");
        String logName = new File(EventLog.instance().getEventLogPath()).getName();

        CollectDiagnosticsSystemActionHcatEp action = SystemAction.get(CollectDiagnosticsSystemActionHcatEp.class);
        File outDir = Files.createTempDirectory("diag").toFile();
        Date now = new Date();
        // Copying must come before zipping, or the zip would not hold the event logs.
        action.copyEventLogfiles();
        try {
            // A HeadlessException is tolerated because the check that follows looks only at the
            // file on disk.
            action.createZipFile(outDir.getAbsolutePath(), now);
        } catch (HeadlessException expected) {
            // the zip is written first; its confirmation dialog cannot show headless
        }

        File zip = new File(outDir, "HydroCAT-EP-Diagnostics-" + action.timeStampFormat.format(now) + ".zip");
        assertTrue(zip.getName(), zip.isFile());
        List<String> names = new ArrayList<>();
        try (ZipFile zf = new ZipFile(zip)) {
            for (ZipEntry e : Collections.list(zf.entries())) {
                names.add(e.getName());
            }
        }
        // The expected entry puts the log under the instrument-type folder, then EVENTLOGS, joined
        // with forward slashes as zip entry names are.
        assertTrue(names.toString(), names.contains("HYDROCAT_EP/EVENTLOGS/" + logName));
    }
}
