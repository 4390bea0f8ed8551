/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.dacnet.destination.header;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A header record of a data file (name/value pairs, plus the raw header text).
 */
public class HeaderRecord {

    private final String text;
    private final Map<String, String> fields = new LinkedHashMap<>();

    public HeaderRecord(String text) {
        this.text = text == null ? "" : text;
    }

    public String getText() {
        return text;
    }

    public void setField(String name, String value) {
        fields.put(name, value);
    }

    public String getField(String name) {
        return fields.get(name);
    }

    public Map<String, String> getFields() {
        return Collections.unmodifiableMap(fields);
    }

    @Override
    public String toString() {
        return text;
    }
}
