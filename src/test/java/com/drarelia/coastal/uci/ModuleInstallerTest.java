/*
 * Runs the installer's restored() and checks what it leaves behind: the static build info, two
 * directories under the APPDATA environment variable, and an event log and diagnostic repository
 * that report their init as complete. The empty invokeAndWait holds the checks until the work the
 * installer queued on the event thread has run.
 */
package com.drarelia.coastal.uci;

import com.satlantic.dacnet.util.EventLog;
import com.satlantic.shared.util.DiagnosticDataRepository;

import java.awt.EventQueue;
import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import org.junit.Test;

/**
 * The start-up path: the product version is read, restored() makes the data and archive
 * directories under APPDATA (set by the build) and the UI-ready step starts the event log.
 */
public class ModuleInstallerTest {

    @Test
    public void restoredCreatesDirectoriesAndStartsTheLog() throws Exception {
        assertEquals("UCI", ModuleInstaller.uciBuild.name);
        assertTrue(ModuleInstaller.uciBuild.getVersionAndBuild().startsWith("2."));

        new ModuleInstaller().restored();
        // the UI-ready step runs on the event thread; its start-up dialog cannot show headless
        EventQueue.invokeAndWait(() -> { });

        File dataDir = ModuleInstaller.getAppDataDir();
        assertEquals(new File(System.getenv("APPDATA"), "Example-Marine/UCI 2"), dataDir);
        assertTrue(dataDir.isDirectory());
        assertTrue(new File(System.getenv("APPDATA"), "Example-Marine/UCI").isDirectory());
        assertTrue(EventLog.instance().isInitComplete());
        // The path must name an existing file, not just a configured one, so the log's init has
        // created it.
        assertTrue(new File(EventLog.instance().getEventLogPath()).isFile());
        assertTrue(DiagnosticDataRepository.instance().isInitComplete());
    }
}
