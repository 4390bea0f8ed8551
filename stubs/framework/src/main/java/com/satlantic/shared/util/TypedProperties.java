/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Properties;

/**
 * A .properties file read with typed getters that fall back to a default when a key is missing
 * or its value cannot be parsed.
 */
public class TypedProperties extends Properties {

    private static final long serialVersionUID = 1L;

    /**
     * @throws SharedCoreException when the file cannot be read
     */
    public TypedProperties(String filePath) throws SharedCoreException {
        try (InputStream in = Files.newInputStream(Paths.get(filePath))) {
            load(in);
        } catch (IOException | IllegalArgumentException ex) {
            throw new SharedCoreException(LogMessage.M6695, new Object[]{filePath}, ex);
        }
    }

    public Date getDateProperty(String key, DateFormat format, Date def) {
        String value = getProperty(key);
        if (value == null || format == null) {
            return def;
        }
        try {
            return format.parse(value.trim());
        } catch (ParseException ex) {
            return def;
        }
    }

    public String getStringProperty(String key, String def) {
        return getProperty(key, def);
    }

    public double getDoubleProperty(String key, double def) {
        String value = getProperty(key);
        if (value == null) {
            return def;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    public boolean getBooleanProperty(String key, boolean def) {
        String value = getProperty(key);
        if (value == null) {
            return def;
        }
        String v = value.trim();
        if (v.equalsIgnoreCase("true")) {
            return true;
        }
        if (v.equalsIgnoreCase("false")) {
            return false;
        }
        return def;
    }
}
