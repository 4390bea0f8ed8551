/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.util;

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

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.lang3.Range;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Writes and reads the instrument package header of logged and converted data files: the first
 * line of such a file is the package as one line of (ASCII) XML, ended by CR LF.
 */
public class InstrumentPkgConfig {

    public static final String ROOT = "InstrumentPackage";
    private static final String LINE_END = "\r\n";
    private static final int MAX_HEADER_CHARS = 4 * 1024 * 1024;
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    private static final InstrumentPkgConfig INSTANCE = new InstrumentPkgConfig();

    private String packageFileHeader = "";

    private InstrumentPkgConfig() {
    }

    public static InstrumentPkgConfig getInstance() {
        return INSTANCE;
    }

    /** @return the header of the file last read, exactly as it starts the file (line end included) */
    public synchronized String getPackageFileHeader() {
        return packageFileHeader;
    }

    /** Writes the package header line. */
    public void writePackageFile(InstrumentPackage pkg, PrintWriter out) throws SharedCoreException {
        out.print(createPackageFileHeader(pkg));
        out.flush();
        if (out.checkError()) {
            throw new SharedCoreException(LogMessage.M6696, new Object[]{pkg.getIdentifier()});
        }
    }

    /** @return the package header line (XML, CR LF) for a data file */
    public String createPackageFileHeader(InstrumentPackage pkg) throws SharedCoreException {
        try {
            Document doc = newBuilder().newDocument();
            doc.appendChild(toElement(doc, pkg));
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            t.setOutputProperty(OutputKeys.INDENT, "no");
            t.setOutputProperty(OutputKeys.ENCODING, "US-ASCII");
            StringWriter text = new StringWriter();
            t.transform(new DOMSource(doc), new StreamResult(text));
            return text.toString().replace("\r", "&#13;").replace("\n", "&#10;") + LINE_END;
        } catch (ParserConfigurationException | TransformerException ex) {
            throw new SharedCoreException(LogMessage.M6696, new Object[]{pkg.getIdentifier()}, ex);
        }
    }

    /**
     * Reads the package header at the start of a data file.
     *
     * @param addSatHeaders kept for the callers (all pass false): no extra frame definitions are added
     * @throws SharedCoreException when the file cannot be read or does not start with a package header
     */
    public InstrumentPackage readPackageFileHeader(File dataFile, boolean addSatHeaders) throws SharedCoreException {
        String header;
        try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            StringBuilder sb = new StringBuilder();
            int c;
            while ((c = reader.read()) >= 0 && sb.length() < MAX_HEADER_CHARS) {
                sb.append((char) c);
                if (c == '\n') {
                    break;
                }
            }
            header = sb.toString();
        } catch (IOException ex) {
            throw new SharedCoreException(LogMessage.M6695, new Object[]{dataFile.getName()}, ex);
        }
        if (!header.trim().startsWith("<" + ROOT)) {
            throw new SharedCoreException(LogMessage.M6694, new Object[]{dataFile.getName()});
        }
        InstrumentPackage pkg = parsePackage(header.trim(), dataFile.getName());
        synchronized (this) {
            packageFileHeader = header;
        }
        return pkg;
    }

    /** Parses a package from its XML text. */
    private InstrumentPackage parsePackage(String xml, String sourceName) throws SharedCoreException {
        try {
            Document doc = newBuilder().parse(new InputSource(new StringReader(xml)));
            Element root = doc.getDocumentElement();
            if (!ROOT.equals(root.getTagName())) {
                throw new SharedCoreException(LogMessage.M6694, new Object[]{sourceName});
            }
            return fromElement(root);
        } catch (ParserConfigurationException | SAXException | IOException | DacnetException
                | RuntimeException ex) {
            if (ex instanceof SharedCoreException) {
                throw (SharedCoreException) ex;
            }
            throw new SharedCoreException(LogMessage.M6694, new Object[]{sourceName}, ex);
        }
    }

    private static DocumentBuilder newBuilder() throws ParserConfigurationException {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        f.setExpandEntityReferences(false);
        return f.newDocumentBuilder();
    }

    // ---- writing

    private static Element toElement(Document doc, InstrumentPackage pkg) {
        Element e = doc.createElement(ROOT);
        set(e, "identifier", pkg.getIdentifier());
        set(e, "packageType", pkg.getPackageType());
        set(e, "version", pkg.getVersion());
        if (pkg.getPackageDate() != null) {
            SimpleDateFormat f = new SimpleDateFormat(DATE_FORMAT, Locale.ROOT);
            f.setTimeZone(pkg.getPackageDate().getTimeZone());
            set(e, "packageDate", f.format(pkg.getPackageDate().getTime()));
        }
        set(e, "generatedBy", pkg.getGeneratedBy());
        set(e, "generatedByVersion", pkg.getGeneratedByVersion());
        set(e, "voltage", Double.toString(pkg.getVoltage()));
        set(e, "maximumCurrent", Double.toString(pkg.getMaximumCurrent()));
        set(e, "nominalCurrent", Double.toString(pkg.getNominalCurrent()));
        for (Instrument instrument : pkg.getInstruments()) {
            e.appendChild(toElement(doc, instrument));
        }
        return e;
    }

    private static Element toElement(Document doc, Instrument instrument) {
        Element e = doc.createElement("Instrument");
        set(e, "identifier", instrument.getIdentifier());
        set(e, "manufacturer", instrument.getManufacturer());
        set(e, "instrumentType", instrument.getInstrumentType());
        set(e, "serialNumber", instrument.getSerialNumber());
        set(e, "version", instrument.getVersion());
        set(e, "powerUpTime", Integer.toString(instrument.getPowerUpTime()));
        if (instrument.getReferencePressure() != null) {
            set(e, "referencePressure", instrument.getReferencePressure().toString());
        }
        for (TelemetryFrameDefn frame : instrument.getFrameDefns()) {
            e.appendChild(toElement(doc, frame));
        }
        return e;
    }

    private static Element toElement(Document doc, TelemetryFrameDefn frame) {
        Element e = doc.createElement("Frame");
        set(e, "class", frame.getClass().getSimpleName());
        set(e, "identifier", frame.getIdentifier());
        set(e, "frameType", frame.getFrameType());
        set(e, "frameRate", Double.toString(frame.getFrameRate()));
        set(e, "headerBase", frame.getHeaderBase());
        set(e, "headerSerial", frame.getHeaderSerial());
        if (frame instanceof VarAsciiFrameDefn) {
            VarAsciiFrameDefn va = (VarAsciiFrameDefn) frame;
            set(e, "fieldDelimiter", Integer.toString(va.getFieldDelimiter() & 0xff));
            set(e, "terminator", bytesToText(va.getTerminator()));
        }
        for (Group group : frame.getSensorGroupMap().values()) {
            Element g = doc.createElement("Group");
            set(g, "name", group.getName());
            set(g, "groupType", group.getGroupType());
            set(g, "units", group.getUnits());
            set(g, "dataType", group.getDataType());
            for (Sensor sensor : group.getSensors()) {
                g.appendChild(toElement(doc, sensor));
            }
            e.appendChild(g);
        }
        return e;
    }

    private static Element toElement(Document doc, Sensor sensor) {
        Element e = doc.createElement("Sensor");
        set(e, "class", sensor.getClass().getSimpleName());
        set(e, "sensorId", sensor.getSensorId());
        set(e, "sequence", Integer.toString(sensor.getSequence()));
        if (sensor.getPlotColour() != null) {
            set(e, "plotColour", sensor.getPlotColour().name());
        }
        set(e, "dataType", sensor.getDataType());
        set(e, "units", sensor.getUnits());
        set(e, "sensorType", sensor.getSensorType());
        set(e, "useable", Boolean.toString(sensor.isUseable()));
        if (sensor instanceof VarAsciiSensor) {
            set(e, "delimiter", Integer.toString(((VarAsciiSensor) sensor).getDelimiter() & 0xff));
        }
        Range<Double> range = sensor.getRange();
        if (range != null) {
            set(e, "rangeMin", range.getMinimum().toString());
            set(e, "rangeMax", range.getMaximum().toString());
        }
        BaseFitType fit = sensor.getBaseFitType();
        if (fit != null) {
            set(e, "fitType", fit.getFitTypeName());
            if (fit instanceof BaseTimeFitType) {
                set(e, "fitTimeZone", ((BaseTimeFitType) fit).getTimeZone().getID());
            }
        }
        return e;
    }

    private static void set(Element e, String name, String value) {
        if (value != null) {
            e.setAttribute(name, value);
        }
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

    // ---- reading

    private static InstrumentPackage fromElement(Element e) throws DacnetException {
        InstrumentPackage pkg = new InstrumentPackage();
        pkg.setIdentifier(attr(e, "identifier", null));
        pkg.setPackageType(attr(e, "packageType", null));
        pkg.setVersion(attr(e, "version", null));
        String date = attr(e, "packageDate", null);
        if (date != null) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(DATE_FORMAT, Locale.ROOT);
                Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                cal.setTime(f.parse(date));
                pkg.setPackageDate(cal);
            } catch (ParseException ex) {
                // the date is informative only
            }
        }
        pkg.setGeneratedBy(attr(e, "generatedBy", null));
        pkg.setGeneratedByVersion(attr(e, "generatedByVersion", null));
        pkg.setVoltage(Double.parseDouble(attr(e, "voltage", "0")));
        pkg.setMaximumCurrent(Double.parseDouble(attr(e, "maximumCurrent", "0")));
        pkg.setNominalCurrent(Double.parseDouble(attr(e, "nominalCurrent", "0")));
        for (Element ie : children(e, "Instrument")) {
            pkg.addInstrument(instrumentFrom(ie));
        }
        return pkg;
    }

    private static Instrument instrumentFrom(Element e) throws DacnetException {
        Instrument instrument = new Instrument();
        instrument.setIdentifier(attr(e, "identifier", null));
        instrument.setManufacturer(attr(e, "manufacturer", null));
        instrument.setInstrumentType(attr(e, "instrumentType", null));
        instrument.setSerialNumber(attr(e, "serialNumber", null));
        instrument.setVersion(attr(e, "version", null));
        instrument.setPowerUpTime(Integer.parseInt(attr(e, "powerUpTime", "0")));
        String refPressure = attr(e, "referencePressure", null);
        if (refPressure != null) {
            instrument.setReferencePressure(Double.parseDouble(refPressure));
        }
        for (Element fe : children(e, "Frame")) {
            if (!VarAsciiFrameDefn.class.getSimpleName().equals(attr(fe, "class", VarAsciiFrameDefn.class.getSimpleName()))) {
                continue; // no other frame format is known
            }
            VarAsciiFrameDefn frame = new VarAsciiFrameDefn();
            frame.setIdentifier(attr(fe, "identifier", null));
            frame.setFrameType(attr(fe, "frameType", null));
            frame.setFrameRate(Double.parseDouble(attr(fe, "frameRate", "0")));
            frame.setHeaderBase(attr(fe, "headerBase", ""));
            frame.setHeaderSerial(attr(fe, "headerSerial", ""));
            frame.setFieldDelimiter((byte) Integer.parseInt(attr(fe, "fieldDelimiter", "44")));
            frame.setTerminator(textToBytes(attr(fe, "terminator", "13 10")));
            Map<String, Group> groups = new TreeMap<>();
            for (Element ge : children(fe, "Group")) {
                VarAsciiSensorGroup group = new VarAsciiSensorGroup();
                group.setName(attr(ge, "name", null));
                group.setGroupType(attr(ge, "groupType", ""));
                group.setUnits(attr(ge, "units", ""));
                group.setDataType(attr(ge, "dataType", ""));
                for (Element se : children(ge, "Sensor")) {
                    group.addSensor(sensorFrom(se));
                }
                groups.put(group.getName(), group);
            }
            frame.setSensorGroupMap(groups);
            frame.setInstrument(instrument);
            instrument.addFrameDefn(frame);
        }
        return instrument;
    }

    private static VarAsciiSensor sensorFrom(Element e) throws DacnetException {
        VarAsciiSensor sensor = VarAsciiDateTime.class.getSimpleName().equals(attr(e, "class", ""))
                ? new VarAsciiDateTime() : new VarAsciiSensor();
        sensor.setSensorId(attr(e, "sensorId", null));
        sensor.setSequence(Integer.parseInt(attr(e, "sequence", "0")));
        String colour = attr(e, "plotColour", null);
        if (colour != null) {
            try {
                sensor.setPlotColour(SensorPlotColour.valueOf(colour));
            } catch (IllegalArgumentException ex) {
                // keep the default colour
            }
        }
        sensor.setDataType(attr(e, "dataType", sensor.getDataType()));
        sensor.setUnits(attr(e, "units", ""));
        sensor.setSensorType(attr(e, "sensorType", ""));
        sensor.setIsUseable(Boolean.parseBoolean(attr(e, "useable", "false")));
        sensor.setDelimiter((byte) Integer.parseInt(attr(e, "delimiter", "44")));
        String min = attr(e, "rangeMin", null);
        String max = attr(e, "rangeMax", null);
        if (min != null && max != null) {
            sensor.setRange(Range.of(Double.valueOf(min), Double.valueOf(max)));
        }
        String fit = attr(e, "fitType", null);
        if (fit != null) {
            String zone = attr(e, "fitTimeZone", null);
            sensor.setBaseFitType(zone != null ? new BaseTimeFitType(fit, TimeZone.getTimeZone(zone)) : new BaseFitType(fit));
        }
        return sensor;
    }

    private static String attr(Element e, String name, String def) {
        return e.hasAttribute(name) ? e.getAttribute(name) : def;
    }

    private static java.util.List<Element> children(Element parent, String tag) {
        java.util.List<Element> list = new java.util.ArrayList<>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            if (n instanceof Element && tag.equals(((Element) n).getTagName())) {
                list.add((Element) n);
            }
        }
        return list;
    }

    private static byte[] textToBytes(String text) {
        String t = text.trim();
        if (t.isEmpty()) {
            return new byte[0];
        }
        String[] parts = t.split("\\s+");
        byte[] bytes = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            bytes[i] = (byte) Integer.parseInt(parts[i]);
        }
        return bytes;
    }
}
