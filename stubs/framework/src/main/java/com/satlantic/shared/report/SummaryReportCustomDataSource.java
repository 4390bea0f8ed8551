/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.report;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * Report rows built from numbered columns: each map names a field (e.g. "settings", "setValues")
 * and holds its values keyed 1..N; row i gives every field its value at key i ("" if missing).
 */
public class SummaryReportCustomDataSource implements JRDataSource {

    private final Map<String, TreeMap<Integer, String>> columns = new HashMap<>();
    private final int rowCount;
    private int row;

    public SummaryReportCustomDataSource(Collection<HashMap<String, TreeMap<Integer, String>>> data) {
        int max = 0;
        if (data != null) {
            for (HashMap<String, TreeMap<Integer, String>> map : data) {
                for (Map.Entry<String, TreeMap<Integer, String>> e : map.entrySet()) {
                    TreeMap<Integer, String> values = e.getValue() == null ? new TreeMap<>() : e.getValue();
                    columns.put(e.getKey(), values);
                    if (!values.isEmpty()) {
                        max = Math.max(max, values.lastKey());
                    }
                }
            }
        }
        rowCount = max;
    }

    @Override
    public boolean next() throws JRException {
        if (row < rowCount) {
            row++;
            return true;
        }
        return false;
    }

    @Override
    public Object getFieldValue(JRField field) throws JRException {
        TreeMap<Integer, String> values = columns.get(field.getName());
        if (values == null) {
            return "";
        }
        String value = values.get(row);
        return value == null ? "" : value;
    }
}
