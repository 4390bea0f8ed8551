/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Plain helpers.
 */
public final class SharedUtils {

    private SharedUtils() {
    }

    /**
     * Builds a default report file name such as {@code HydroCAT_1234_Deployment_20240131_120000.pdf}:
     * instrument type, serial number, tag and the current time in the given zone. Characters not
     * allowed in file names are replaced by '-'.
     */
    public static String getDefaultFilename(TimeZone tz, String instrumentType, String serialNumber,
            String prefix, String extension) {
        SimpleDateFormat stamp = new SimpleDateFormat("yyyyMMdd_HHmmss");
        stamp.setTimeZone(tz == null ? TimeZone.getDefault() : tz);
        StringBuilder name = new StringBuilder();
        append(name, instrumentType);
        append(name, serialNumber);
        append(name, prefix);
        name.append(stamp.format(new Date()));
        String ext = extension == null ? "" : extension.trim();
        if (!ext.isEmpty() && !ext.startsWith(".")) {
            ext = "." + ext;
        }
        return name.toString().replaceAll("[\\\\/:*?\"<>|\\s]", "-") + ext;
    }

    private static void append(StringBuilder name, String part) {
        if (part != null && !part.trim().isEmpty()) {
            name.append(part.trim()).append('_');
        }
    }
}
