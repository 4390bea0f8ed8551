/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.dacnet.instPkg.frame;

import com.satlantic.dacnet.consumer.SensorValue;
import com.satlantic.dacnet.instPkg.frame.sensor.Sensor;
import com.satlantic.dacnet.instPkg.frame.sensor.VarAsciiSensor;
import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.dacnet.util.EventLog;
import com.satlantic.dacnet.util.LogMessage;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * A variable-length ASCII frame: {@code <header><d1><f1><d2><f2>...<terminator>}, where every
 * field is preceded by its sensor's delimiter byte (',' normally, ' ' between an Excel date and
 * time). Field texts are trimmed, so padded values ("%9.4f") parse.
 */
public class VarAsciiFrameDefn extends TelemetryFrameDefn {

    private byte fieldDelimiter = ',';
    private byte[] terminator = {'\r', '\n'};

    public VarAsciiFrameDefn() {
    }

    public byte getFieldDelimiter() {
        return fieldDelimiter;
    }

    public void setFieldDelimiter(byte fieldDelimiter) {
        this.fieldDelimiter = fieldDelimiter;
    }

    public byte[] getTerminator() {
        return terminator.clone();
    }

    public void setTerminator(byte[] terminator) {
        this.terminator = terminator == null ? new byte[0] : terminator.clone();
    }

    @Override
    public boolean matches(String line) {
        List<String> problems = new ArrayList<>();
        List<String> fields = splitFields(line, problems);
        return problems.isEmpty() && fields.size() == getSensors().size();
    }

    @Override
    public SortedMap<Integer, SensorValue> parseFrame(String line) throws DacnetException {
        List<String> problems = new ArrayList<>();
        List<String> fields = splitFields(line, problems);
        if (!problems.isEmpty()) {
            throw new DacnetException(LogMessage.M5109, new Object[]{getIdentifier(), problems.get(0)});
        }
        List<Sensor> sensors = getSensors();
        SortedMap<Integer, SensorValue> values = new TreeMap<>();
        for (int i = 0; i < sensors.size(); i++) {
            Sensor s = sensors.get(i);
            String text = fields.get(i);
            values.put(s.getSequence(), new SensorValue(s, s.parseValue(text), text));
        }
        return values;
    }

    @Override
    public SortedMap<Integer, SensorValue> parseFrame(String line, List<String> problems) {
        List<String> found = problems != null ? problems : new ArrayList<>();
        List<String> fields = splitFields(line, found);
        List<Sensor> sensors = getSensors();
        SortedMap<Integer, SensorValue> values = new TreeMap<>();
        for (int i = 0; i < sensors.size() && i < fields.size(); i++) {
            Sensor s = sensors.get(i);
            String text = fields.get(i);
            try {
                values.put(s.getSequence(), new SensorValue(s, s.parseValue(text), text));
            } catch (DacnetException ex) {
                found.add(EventLog.formatMessage(ex.getEventMessage(), ex.getEventParameters()));
            }
        }
        return values;
    }

    /** Removes surrounding line ends and terminator bytes. */
    private String stripLine(String line) {
        String s = line == null ? "" : line;
        int start = 0;
        while (start < s.length() && (s.charAt(start) == '\r' || s.charAt(start) == '\n')) {
            start++;
        }
        int end = s.length();
        while (end > start && (s.charAt(end - 1) == '\r' || s.charAt(end - 1) == '\n' || isTerminatorByte(s.charAt(end - 1)))) {
            end--;
        }
        return s.substring(start, end);
    }

    private boolean isTerminatorByte(char c) {
        for (byte b : terminator) {
            if ((char) (b & 0xff) == c) {
                return true;
            }
        }
        return false;
    }

    private byte delimiterOf(Sensor s) {
        return s instanceof VarAsciiSensor ? ((VarAsciiSensor) s).getDelimiter() : fieldDelimiter;
    }

    /**
     * Splits a line into the (trimmed) field texts of the sensors, in sequence order.
     */
    public List<String> splitFields(String line, List<String> problems) {
        List<String> fields = new ArrayList<>();
        String s = stripLine(line);
        String header = getFrameHeader();
        int pos = 0;
        while (pos < s.length() && s.charAt(pos) == ' ') {
            pos++;
        }
        if (!s.startsWith(header, pos)) {
            problems.add("frame header '" + header + "' not found");
            return fields;
        }
        pos += header.length();
        List<Sensor> sensors = getSensors();
        int len = s.length();
        for (int i = 0; i < sensors.size(); i++) {
            char d = (char) (delimiterOf(sensors.get(i)) & 0xff);
            if (d != ' ') {
                while (pos < len && s.charAt(pos) == ' ') {
                    pos++;
                }
            }
            if (pos >= len || s.charAt(pos) != d) {
                problems.add("field " + (i + 1) + " (" + sensors.get(i).getSensorId() + ") missing");
                return fields;
            }
            pos++;
            int end;
            if (i + 1 < sensors.size()) {
                char nd = (char) (delimiterOf(sensors.get(i + 1)) & 0xff);
                int scan = pos;
                if (nd == ' ') {
                    while (scan < len && s.charAt(scan) == ' ') {
                        scan++;
                    }
                }
                end = s.indexOf(nd, scan);
                if (end < 0) {
                    end = len;
                }
            } else {
                end = s.indexOf((char) (fieldDelimiter & 0xff), pos);
                if (end < 0) {
                    end = len;
                } else if (!s.substring(end + 1).trim().isEmpty()) {
                    problems.add("more fields than the " + sensors.size() + " defined");
                }
            }
            fields.add(s.substring(pos, end).trim());
            pos = end;
        }
        return fields;
    }
}
