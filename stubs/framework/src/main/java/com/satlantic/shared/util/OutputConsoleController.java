/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Decides where console output goes: to one output window per instrument (instrument console) or
 * to a single shared one, and can mirror a console into the diagnostic data repository.
 */
public class OutputConsoleController {

    private static final OutputConsoleController INSTANCE = new OutputConsoleController();

    private volatile boolean useInstrumentConsole;

    private OutputConsoleController() {
    }

    public static OutputConsoleController getInstance() {
        return INSTANCE;
    }

    public void setUseInstrumentConsole(boolean useInstrumentConsole) {
        this.useInstrumentConsole = useInstrumentConsole;
    }

    /**
     * @return the output window name for a console: per instrument ("HydroCAT - Setup Console")
     * when the instrument console is used, else the shared name
     */
    public String getConsoleName(InstrumentType type, String consoleName) {
        if (useInstrumentConsole && type != null) {
            return type + " - " + consoleName;
        }
        return consoleName;
    }

    /**
     * Wraps a console stream so that everything written to it is also appended to
     * {@code <type>-console.txt} in the CONSOLE folder of the diagnostic data repository.
     * When the file cannot be opened the console is returned unwrapped.
     */
    public OutputStream mirrorToDiagnostics(InstrumentType type, OutputStream console) {
        DiagnosticDataRepository repo = DiagnosticDataRepository.instance();
        if (type == null || console == null || !repo.isInitComplete()) {
            return console;
        }
        try {
            repo.addDiagnosticFile(type, DiagnosticFileType.CONSOLE, null);
            File file = new File(repo.getRepositoryPath(type, DiagnosticFileType.CONSOLE), type.name() + "-console.txt");
            final OutputStream copy = new FileOutputStream(file, true);
            return new FilterOutputStream(console) {
                @Override
                public void write(int b) throws IOException {
                    out.write(b);
                    copy.write(b);
                }

                @Override
                public void write(byte[] b, int off, int len) throws IOException {
                    out.write(b, off, len);
                    copy.write(b, off, len);
                }

                @Override
                public void flush() throws IOException {
                    out.flush();
                    copy.flush();
                }

                @Override
                public void close() throws IOException {
                    try {
                        super.close();
                    } finally {
                        copy.close();
                    }
                }
            };
        } catch (IOException ex) {
            return console;
        }
    }
}
