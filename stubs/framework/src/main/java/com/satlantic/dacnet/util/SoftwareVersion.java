/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.dacnet.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A dotted software version ("5.0.0", "0.2.1", "Loader_0.3.0"), compared numerically part by
 * part. Text around the numbers is ignored; missing parts count as 0.
 */
public class SoftwareVersion {

    private static final Pattern NUMBER = Pattern.compile("\\d+");

    private final String version;
    private final List<Long> parts = new ArrayList<>();

    public SoftwareVersion(String version) {
        this.version = version == null ? "" : version.trim();
        Matcher m = NUMBER.matcher(this.version);
        while (m.find()) {
            try {
                parts.add(Long.parseLong(m.group()));
            } catch (NumberFormatException ex) {
                parts.add(Long.MAX_VALUE);
            }
        }
    }

    /** @return &lt;0, 0 or &gt;0 as this version is older than, equal to or newer than other */
    public int compare(SoftwareVersion other) {
        int n = Math.max(parts.size(), other.parts.size());
        for (int i = 0; i < n; i++) {
            long a = i < parts.size() ? parts.get(i) : 0L;
            long b = i < other.parts.size() ? other.parts.get(i) : 0L;
            if (a != b) {
                return a < b ? -1 : 1;
            }
        }
        return 0;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return version;
    }
}
