/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.util;

import com.satlantic.dacnet.util.EventLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A folder in the application data directory collecting files useful for diagnosing problems:
 * {@code <appDataDir>/diagnostics/<INSTRUMENT_TYPE>/<KIND>/}. It can be zipped as a whole.
 */
public class DiagnosticDataRepository {

    public static final String REPOSITORY_DIR_NAME = "diagnostics";

    private static final DiagnosticDataRepository INSTANCE = new DiagnosticDataRepository();

    private File repositoryDir;

    private DiagnosticDataRepository() {
    }

    public static DiagnosticDataRepository instance() {
        return INSTANCE;
    }

    public synchronized boolean isInitComplete() {
        return repositoryDir != null;
    }

    /** Places the repository under the application data directory and creates it. */
    public synchronized void initialize(File appDataDir) {
        File base = appDataDir != null ? appDataDir : new File(System.getProperty("user.home"));
        repositoryDir = new File(base, REPOSITORY_DIR_NAME);
        if (!repositoryDir.isDirectory() && !repositoryDir.mkdirs()) {
            EventLog.instance().debug("Unable to create " + repositoryDir, "SharedCommon");
        }
    }

    /** @return the repository's root folder (initialised under the user home if not yet set) */
    private synchronized File getRepositoryDir() {
        if (repositoryDir == null) {
            initialize(null);
        }
        return repositoryDir;
    }

    /** @return the folder for this instrument type and kind of file (it may not exist yet) */
    public String getRepositoryPath(InstrumentType type, DiagnosticFileType kind) {
        return new File(new File(getRepositoryDir(), type.name()), kind.name()).getAbsolutePath();
    }

    /**
     * Creates the folder for this type and kind and copies the file into it. A null file only
     * creates the folder; a file already in the folder is left where it is.
     */
    public void addDiagnosticFile(InstrumentType type, DiagnosticFileType kind, File file) throws IOException {
        File dir = new File(getRepositoryPath(type, kind));
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Unable to create the folder " + dir.getAbsolutePath());
        }
        if (file == null) {
            return;
        }
        if (!file.isFile()) {
            throw new IOException("No such file: " + file.getAbsolutePath());
        }
        File target = new File(dir, file.getName());
        if (!target.getCanonicalFile().equals(file.getCanonicalFile())) {
            Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING,
                    StandardCopyOption.COPY_ATTRIBUTES);
        }
    }

    /**
     * Zips the repository's whole content into {@code outputDir/zipFileName}.
     *
     * @return the zip file
     */
    public File createRepositoryZipfile(File outputDir, String zipFileName) throws IOException {
        if (!outputDir.isDirectory() && !outputDir.mkdirs()) {
            throw new IOException("Unable to create the folder " + outputDir.getAbsolutePath());
        }
        File zipFile = new File(outputDir, zipFileName);
        Path root = getRepositoryDir().toPath();
        List<Path> files = new ArrayList<>();
        if (Files.isDirectory(root)) {
            try (Stream<Path> walk = Files.walk(root)) {
                walk.filter(Files::isRegularFile).forEach(files::add);
            }
        }
        Path zipPath = zipFile.toPath().toAbsolutePath();
        try (OutputStream out = new FileOutputStream(zipFile); ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Path path : files) {
                if (path.toAbsolutePath().equals(zipPath)) {
                    continue;
                }
                String name = root.relativize(path).toString().replace(File.separatorChar, '/');
                ZipEntry entry = new ZipEntry(name);
                entry.setTime(Files.getLastModifiedTime(path).toMillis());
                zip.putNextEntry(entry);
                Files.copy(path, zip);
                zip.closeEntry();
            }
        }
        return zipFile;
    }
}
