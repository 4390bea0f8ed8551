/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.session;

import com.satlantic.dacnet.util.EventLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Reads and writes an ApplicationSession as a Java-serialized file.
 */
public class ApplicationSessionLoader {

    private static final String SOURCE = "SharedCommon";

    public ApplicationSessionLoader() {
    }

    /** @return the saved session, or null when the file is missing or unreadable */
    public ApplicationSession readSession(File sessionFile) {
        if (sessionFile == null || !sessionFile.isFile()) {
            return null;
        }
        try (InputStream in = Files.newInputStream(sessionFile.toPath());
                ObjectInputStream ois = new ObjectInputStream(in)) {
            // only the session and the JDK types it holds
            ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
                    "java.base/*;" + ApplicationSession.class.getName() + ";!*"));
            Object obj = ois.readObject();
            return obj instanceof ApplicationSession ? (ApplicationSession) obj : null;
        } catch (IOException | ClassNotFoundException | RuntimeException ex) {
            EventLog.instance().debug("Unable to read the session " + sessionFile, SOURCE, ex);
            return null;
        }
    }

    /** Writes the session (through a temporary file, so a failed write leaves the old one). */
    public void writeSession(ApplicationSession session, File sessionFile) {
        if (session == null || sessionFile == null) {
            return;
        }
        File dir = sessionFile.getAbsoluteFile().getParentFile();
        try {
            if (dir != null) {
                Files.createDirectories(dir.toPath());
            }
            File tmp = new File(dir, sessionFile.getName() + ".tmp");
            try (OutputStream out = Files.newOutputStream(tmp.toPath());
                    ObjectOutputStream oos = new ObjectOutputStream(out)) {
                oos.writeObject(session);
            }
            Files.move(tmp.toPath(), sessionFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException | RuntimeException ex) {
            EventLog.instance().debug("Unable to write the session " + sessionFile, SOURCE, ex);
        }
    }
}
