/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.dacnet.instPkg.jaxbConfig;

import com.satlantic.dacnet.dataProc.BaseFitType;
import com.satlantic.dacnet.dataProc.BaseTimeFitType;
import com.satlantic.dacnet.instPkg.Instrument;
import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.instPkg.SensorPlotColour;
import com.satlantic.dacnet.instPkg.frame.TelemetryFrameDefn;
import com.satlantic.dacnet.instPkg.frame.VarAsciiFrameDefn;
import com.satlantic.dacnet.instPkg.frame.sensor.Group;
import com.satlantic.dacnet.instPkg.frame.sensor.Sensor;
import com.satlantic.dacnet.instPkg.frame.sensor.VarAsciiDateTime;
import com.satlantic.dacnet.instPkg.frame.sensor.VarAsciiSensor;
import com.satlantic.dacnet.instPkg.frame.sensor.VarAsciiSensorGroup;
import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.dacnet.util.LogMessage;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.apache.commons.lang3.Range;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Builds instrument packages from their XML configuration and writes them back: the whole tree
 * (package, instruments, variable-ASCII frames, groups, sensors, data types, delimiters, fit types
 * and their zones) round-trips through {@link #toXml} and {@link #fromXml}. The XML is one line.
 */
public class InstrumentBuilder {

    private static final String E_PACKAGE = "InstrumentPackage";
    private static final String E_INSTRUMENT = "Instrument";
    private static final String E_FRAME = "VarAsciiFrame";
    private static final String E_GROUP = "SensorGroup";
    private static final String E_SENSOR = "Sensor";
    private static final String E_DATE_TIME = "DateTimeSensor";

    /**
     * @return "UTC" for a zone without offset, otherwise a custom zone id such as "GMT-05:00"
     * (raw offset, daylight saving ignored); {@link TimeZone#getTimeZone(String)} accepts it back
     */
    public static String createCustomTimeZoneID(TimeZone tz) {
        if (tz == null) {
            return "UTC";
        }
        int offsetMin = tz.getRawOffset() / 60000;
        if (offsetMin == 0) {
            return "UTC";
        }
        char sign = offsetMin < 0 ? '-' : '+';
        int abs = Math.abs(offsetMin);
        return String.format("GMT%c%02d:%02d", sign, abs / 60, abs % 60);
    }

    /** @return the package as a single line of XML (no XML declaration) */
    public static String toXml(InstrumentPackage pkg) throws DacnetException {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = doc.createElement(E_PACKAGE);
            doc.appendChild(root);
            set(root, "identifier", pkg.getIdentifier());
            set(root, "packageType", pkg.getPackageType());
            set(root, "version", pkg.getVersion());
            if (pkg.getPackageDate() != null) {
                set(root, "packageDate", Long.toString(pkg.getPackageDate().getTimeInMillis()));
            }
            set(root, "generatedBy", pkg.getGeneratedBy());
            set(root, "generatedByVersion", pkg.getGeneratedByVersion());
            set(root, "voltage", Double.toString(pkg.getVoltage()));
            set(root, "maximumCurrent", Double.toString(pkg.getMaximumCurrent()));
            set(root, "nominalCurrent", Double.toString(pkg.getNominalCurrent()));
            for (Instrument instr : pkg.getInstruments()) {
                root.appendChild(instrumentElement(doc, instr));
            }
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            t.setOutputProperty(OutputKeys.INDENT, "no");
            StringWriter sw = new StringWriter();
            t.transform(new DOMSource(doc), new StreamResult(sw));
            return sw.toString().replace("\r", "&#13;").replace("\n", "&#10;");
        } catch (Exception ex) {
            throw new DacnetException(LogMessage.M5003, new Object[]{ex.getMessage()}, ex);
        }
    }

    private static Element instrumentElement(Document doc, Instrument instr) {
        Element e = doc.createElement(E_INSTRUMENT);
        set(e, "identifier", instr.getIdentifier());
        set(e, "manufacturer", instr.getManufacturer());
        set(e, "instrumentType", instr.getInstrumentType());
        set(e, "serialNumber", instr.getSerialNumber());
        set(e, "version", instr.getVersion());
        set(e, "powerUpTime", Integer.toString(instr.getPowerUpTime()));
        if (instr.getReferencePressure() != null) {
            set(e, "referencePressure", instr.getReferencePressure().toString());
        }
        for (TelemetryFrameDefn frame : instr.getFrameDefns()) {
            if (frame instanceof VarAsciiFrameDefn) {
                e.appendChild(frameElement(doc, (VarAsciiFrameDefn) frame));
            }
        }
        return e;
    }

    private static Element frameElement(Document doc, VarAsciiFrameDefn frame) {
        Element e = doc.createElement(E_FRAME);
        set(e, "identifier", frame.getIdentifier());
        set(e, "frameType", frame.getFrameType());
        set(e, "frameRate", Double.toString(frame.getFrameRate()));
        set(e, "headerBase", frame.getHeaderBase());
        set(e, "headerSerial", frame.getHeaderSerial());
        set(e, "fieldDelimiter", Integer.toString(frame.getFieldDelimiter() & 0xff));
        set(e, "terminator", bytesToText(frame.getTerminator()));
        for (Group group : frame.getSensorGroupMap().values()) {
            Element g = doc.createElement(E_GROUP);
            set(g, "name", group.getName());
            set(g, "groupType", group.getGroupType());
            set(g, "units", group.getUnits());
            set(g, "dataType", group.getDataType());
            for (Sensor s : group.getSensors()) {
                g.appendChild(sensorElement(doc, s));
            }
            e.appendChild(g);
        }
        return e;
    }

    private static Element sensorElement(Document doc, Sensor s) {
        Element e = doc.createElement(s instanceof VarAsciiDateTime ? E_DATE_TIME : E_SENSOR);
        set(e, "sensorId", s.getSensorId());
        set(e, "sequence", Integer.toString(s.getSequence()));
        set(e, "dataType", s.getDataType());
        set(e, "units", s.getUnits());
        set(e, "sensorType", s.getSensorType());
        set(e, "useable", Boolean.toString(s.isUseable()));
        if (s.getPlotColour() != null) {
            set(e, "plotColour", s.getPlotColour().name());
        }
        if (s instanceof VarAsciiSensor) {
            set(e, "delimiter", Integer.toString(((VarAsciiSensor) s).getDelimiter() & 0xff));
        }
        Range<Double> range = s.getRange();
        if (range != null) {
            set(e, "rangeMin", String.valueOf(range.getMinimum()));
            set(e, "rangeMax", String.valueOf(range.getMaximum()));
        }
        BaseFitType fit = s.getBaseFitType();
        if (fit != null) {
            set(e, "fitType", fit.getFitTypeName());
            if (fit instanceof BaseTimeFitType) {
                set(e, "timeZone", ((BaseTimeFitType) fit).getTimeZone().getID());
            }
        }
        return e;
    }

    /**
     * Builds a package from XML written by {@link #toXml}.
     *
     * @throws DacnetException if the text is not such XML
     */
    public static InstrumentPackage fromXml(String xml) throws DacnetException {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml.trim())));
            Element root = doc.getDocumentElement();
            if (!E_PACKAGE.equals(root.getTagName())) {
                throw new IllegalArgumentException("not an " + E_PACKAGE + ": " + root.getTagName());
            }
            InstrumentPackage pkg = new InstrumentPackage();
            pkg.setIdentifier(get(root, "identifier"));
            pkg.setPackageType(get(root, "packageType"));
            pkg.setVersion(get(root, "version"));
            if (root.hasAttribute("packageDate")) {
                GregorianCalendar cal = new GregorianCalendar();
                cal.setTimeInMillis(Long.parseLong(get(root, "packageDate")));
                pkg.setPackageDate(cal);
            }
            pkg.setGeneratedBy(get(root, "generatedBy"));
            pkg.setGeneratedByVersion(get(root, "generatedByVersion"));
            pkg.setVoltage(getDouble(root, "voltage"));
            pkg.setMaximumCurrent(getDouble(root, "maximumCurrent"));
            pkg.setNominalCurrent(getDouble(root, "nominalCurrent"));
            for (Element ie : children(root, E_INSTRUMENT)) {
                pkg.addInstrument(readInstrument(ie));
            }
            return pkg;
        } catch (DacnetException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new DacnetException(LogMessage.M5003, new Object[]{ex.getMessage()}, ex);
        }
    }

    private static Instrument readInstrument(Element e) throws DacnetException {
        Instrument instr = new Instrument();
        instr.setIdentifier(get(e, "identifier"));
        instr.setManufacturer(get(e, "manufacturer"));
        instr.setInstrumentType(get(e, "instrumentType"));
        instr.setSerialNumber(get(e, "serialNumber"));
        instr.setVersion(get(e, "version"));
        instr.setPowerUpTime((int) getDouble(e, "powerUpTime"));
        if (e.hasAttribute("referencePressure")) {
            instr.setReferencePressure(getDouble(e, "referencePressure"));
        }
        for (Element fe : children(e, E_FRAME)) {
            VarAsciiFrameDefn frame = new VarAsciiFrameDefn();
            frame.setIdentifier(get(fe, "identifier"));
            frame.setFrameType(get(fe, "frameType"));
            frame.setFrameRate(getDouble(fe, "frameRate"));
            frame.setHeaderBase(get(fe, "headerBase"));
            frame.setHeaderSerial(get(fe, "headerSerial"));
            frame.setFieldDelimiter((byte) getDouble(fe, "fieldDelimiter"));
            frame.setTerminator(textToBytes(get(fe, "terminator")));
            Map<String, Group> groups = new TreeMap<>();
            for (Element ge : children(fe, E_GROUP)) {
                VarAsciiSensorGroup g = new VarAsciiSensorGroup();
                g.setName(get(ge, "name"));
                g.setGroupType(get(ge, "groupType"));
                g.setUnits(get(ge, "units"));
                g.setDataType(get(ge, "dataType"));
                NodeList nl = ge.getChildNodes();
                for (int i = 0; i < nl.getLength(); i++) {
                    if (nl.item(i) instanceof Element) {
                        g.addSensor(readSensor((Element) nl.item(i)));
                    }
                }
                groups.put(g.getName(), g);
            }
            frame.setSensorGroupMap(groups);
            instr.addFrameDefn(frame);
        }
        return instr;
    }

    private static VarAsciiSensor readSensor(Element e) throws DacnetException {
        VarAsciiSensor s = E_DATE_TIME.equals(e.getTagName()) ? new VarAsciiDateTime() : new VarAsciiSensor();
        s.setSensorId(get(e, "sensorId"));
        s.setSequence((int) getDouble(e, "sequence"));
        s.setDataType(get(e, "dataType"));
        s.setUnits(get(e, "units"));
        s.setSensorType(get(e, "sensorType"));
        s.setIsUseable(Boolean.parseBoolean(get(e, "useable")));
        if (e.hasAttribute("plotColour")) {
            try {
                s.setPlotColour(SensorPlotColour.valueOf(get(e, "plotColour")));
            } catch (IllegalArgumentException ignored) {
            }
        }
        if (e.hasAttribute("delimiter")) {
            s.setDelimiter((byte) getDouble(e, "delimiter"));
        }
        if (e.hasAttribute("rangeMin") && e.hasAttribute("rangeMax")) {
            s.setRange(Range.of(getDouble(e, "rangeMin"), getDouble(e, "rangeMax")));
        }
        if (e.hasAttribute("fitType")) {
            if (e.hasAttribute("timeZone")) {
                s.setBaseFitType(new BaseTimeFitType(get(e, "fitType"), TimeZone.getTimeZone(get(e, "timeZone"))));
            } else {
                s.setBaseFitType(new BaseFitType(get(e, "fitType")));
            }
        }
        return s;
    }

    private static java.util.List<Element> children(Element parent, String tag) {
        java.util.List<Element> list = new java.util.ArrayList<>();
        NodeList nl = parent.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            if (n instanceof Element && tag.equals(((Element) n).getTagName())) {
                list.add((Element) n);
            }
        }
        return list;
    }

    private static void set(Element e, String name, String value) {
        if (value != null) {
            e.setAttribute(name, value);
        }
    }

    private static String get(Element e, String name) {
        return e.hasAttribute(name) ? e.getAttribute(name) : null;
    }

    private static double getDouble(Element e, String name) {
        String v = get(e, name);
        return v == null || v.isEmpty() ? 0.0 : Double.parseDouble(v);
    }

    private static String bytesToText(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(b & 0xff);
        }
        return sb.toString();
    }

    private static byte[] textToBytes(String text) {
        if (text == null || text.isBlank()) {
            return new byte[0];
        }
        String[] parts = text.trim().split("\\s+");
        byte[] out = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            out[i] = (byte) Integer.parseInt(parts[i]);
        }
        return out;
    }
}
