/*
 * Stand-in for the instrument: part of a simulated HydroCAT / HydroCAT-EP, not the real device.
 */
package com.drarelia.coastal.simulator;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Map;

/**
 * The XML payloads of GetHD, GetSD, GetCD, GetCC and GetEC, built from the instrument state.
 * Element and attribute names follow the program's JAXB classes (case matters); yes/no settings
 * are written as "yes" and "no". Each leaf element sits on one line of its own.
 */
final class XmlReplies
{
    private static final DateTimeFormatter XS_DATE_TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss").withZone(ZoneOffset.UTC);
    private static final String[] TEMP_UNITS = {"Celsius", "Fahrenheit"};
    private static final String[] COND_UNITS = {"S/m", "mS/cm", "uS/cm"};
    private static final String[] PRESS_UNITS = {"Decibar", "PSI"};
    private static final String[] OX_UNITS = {"ml/L", "mg/L"};

    private XmlReplies()
    {
    }

    static String hardwareData(Instrument in)
    {
        StringBuilder b = open("HardwareData", in);
        // The manufacturer is a fixed text naming a simulator, where a real instrument reports its
        // maker.
        leaf(b, "Manufacturer", "Instrument simulator");
        if (in.ep) {
            b.append("<FirmwareVersion build='").append(in.firmwareBuild).append("'>")
                    .append(in.firmwareVersion).append("</FirmwareVersion>\r\n");
        } else {
            leaf(b, "FirmwareVersion", in.firmwareVersion);
        }
        leaf(b, "FirmwareDate", "Jan 15 2024");
        leaf(b, "CommandSetVersion", "1.2");
        b.append(in.ep ? "<PCBAssembly PCBSerialNum='" : "<PCBAssembly SerialNum='")
                .append(in.serial).append("-1' AssemblyNum='41124'/>\r\n");
        leaf(b, "MfgDate", "Feb 02 2024");
        leaf(b, "FirmwareLoader", Instrument.LOADER_VERSION);
        b.append("<InternalSensors>\r\n");
        sensor(b, "Temperature", "temperature0", "T" + in.serial, null);
        sensor(b, "Conductivity", "conductivity0", "C" + in.serial, null);
        if (in.hasPressure) {
            sensor(b, "Pressure", "strain-0", "P" + in.serial, null);
        }
        if (in.hasOxygen) {
            sensor(b, "Oxygen", "optical-0", "O" + in.serial, null);
        }
        b.append("</InternalSensors>\r\n");
        if (in.ep) {
            b.append("<ExternalSensors>\r\n");
            if (in.hasPh) {
                sensor(b, "pH", "pH-0", in.phSerial, "<MfgDate>Mar 04 2024</MfgDate>"
                        + "<PCBAssembly>41160</PCBAssembly><PCBSerialNum>" + in.phSerial + "-1</PCBSerialNum>");
            }
            if (in.hasHco) {
                sensor(b, "HCO", "optics-0", in.hcoSerial, "<MfgDate>Mar 11 2024</MfgDate>"
                        + "<PCBAssembly>41170</PCBAssembly><PCBSerialNum>" + in.hcoSerial + "-1</PCBSerialNum>");
            }
            b.append("</ExternalSensors>\r\n");
        }
        return close(b, "HardwareData");
    }

    static String statusData(Instrument in)
    {
        StringBuilder b = open("StatusData", in);
        leaf(b, "DateTime", XS_DATE_TIME.format(Instant.ofEpochMilli(in.now())));
        b.append("<EventSummary numEvents='").append(in.eventTotal()).append("'/>\r\n");
        b.append("<Power>\r\n");
        // vMain is not measured here: it starts at 13.60 and falls by 1e-5 for each logged sample,
        // so 10000 samples give 13.50. vLith is always 3.21. A real instrument reports its
        // measured supply and lithium cell voltages.
        leaf(b, "vMain", String.format(Locale.US, "%.2f", 13.60 - in.samples * 1.0e-5));
        leaf(b, "vLith", "3.21");
        b.append("</Power>\r\n<MemorySummary>\r\n");
        leaf(b, "Bytes", in.memory.size());
        leaf(b, "Samples", in.samples);
        leaf(b, "SamplesFree", in.capacity() - in.samples);
        leaf(b, "SampleLength", UploadEncoder.sampleLength(in));
        b.append("</MemorySummary>\r\n");
        leaf(b, "AutonomousSampling", in.autonomousText());
        return close(b, "StatusData");
    }

    static String configurationData(Instrument in)
    {
        StringBuilder b = open("ConfigurationData", in);
        yesNo(b, "PressureInstalled", in.hasPressure);
        leaf(b, "ReferencePressure", in.referencePressure);
        leaf(b, "SampleDataFormat", in.outputFormat == 1 ? "converted decimal" : "raw decimal");
        if (in.ep) {
            leaf(b, "SampleTimeFormat", 0);
        }
        leaf(b, "FrameSync", in.frameSync);
        leaf(b, "TemperatureUnits", TEMP_UNITS[in.tempUnits]);
        leaf(b, "ConductivityUnits", COND_UNITS[in.condUnits]);
        leaf(b, "PressureUnits", PRESS_UNITS[in.pressUnits]);
        leaf(b, "OxygenUnits", OX_UNITS[in.oxUnits]);
        yesNo(b, "OutputTemperature", in.outTemp);
        yesNo(b, "OutputConductivity", in.outCond);
        yesNo(b, "OutputPressure", in.outPress);
        yesNo(b, "OutputOxygen", in.outOx);
        if (in.ep) {
            yesNo(b, "OutputpH", in.outPh);
            yesNo(b, "OutputFluorescence", in.outFl);
            yesNo(b, "OutputTurbidity", in.outTbd);
        }
        yesNo(b, "OutputSalinity", in.outSal);
        yesNo(b, "OutputSV", in.outSV);
        yesNo(b, "OutputSC", in.outSC);
        leaf(b, "SCCoeff", in.scCoeff);
        if (in.ep) {
            yesNo(b, "OutputOxSat", in.outOxSat);
        }
        yesNo(b, "TxSampleNumber", in.txSampleNum);
        leaf(b, "SampleInterval", in.sampleInterval);
        yesNo(b, "TxRealTime", in.txRealTime);
        if (!in.ep) {
            // SyncMode is always reported as no, rather than taken from the instrument state as a
            // real instrument's setting would be.
            yesNo(b, "SyncMode", false);
        }
        leaf(b, "MinCondFreq", in.minCondFreq);
        yesNo(b, "AdaptivePumpControl", in.adaptivePump);
        if (in.hasOxygen) {
            leaf(b, "nTau", in.nTau);
        }
        leaf(b, "PumpOnTime", in.pumpOnTime);
        if (in.ep) {
            leaf(b, "Preflush", in.preflush);
        }
        leaf(b, "SDI12Address", in.sdi12Address);
        leaf(b, "SDI12Flag", in.sdi12Flag);
        return close(b, "ConfigurationData");
    }

    static String calibrationCoefficients(Instrument in)
    {
        StringBuilder b = open("CalibrationCoefficients", in);
        calibration(b, "Temperature", "TEMP1", "T" + in.serial, "A0", SeaModel.A0, "A1", SeaModel.A1,
                "A2", SeaModel.A2, "A3", SeaModel.A3);
        calibration(b, "Conductivity", "WBCOND1", "C" + in.serial, "G", SeaModel.G, "H", SeaModel.H,
                "I", SeaModel.I, "J", SeaModel.J, "PCOR", SeaModel.PCOR, "TCOR", SeaModel.TCOR,
                "WBOTC", SeaModel.WBOTC, "Z", Math.round(SeaModel.ZERO_COND_FREQ * 100.0) / 100.0);
        if (in.hasPressure) {
            calibration(b, "Pressure", "STRAIN1", "P" + in.serial, "PA0", SeaModel.PA0, "PA1", SeaModel.PA1,
                    "PA2", SeaModel.PA2, "PTCA0", SeaModel.PTCA0, "PTCA1", SeaModel.PTCA1, "PTCA2", SeaModel.PTCA2,
                    "PTCB0", SeaModel.PTCB0, "PTCB1", SeaModel.PTCB1, "PTCB2", SeaModel.PTCB2,
                    "PTEMPA0", SeaModel.PTEMPA0, "PTEMPA1", SeaModel.PTEMPA1, "PTEMPA2", SeaModel.PTEMPA2,
                    "POFFSET", in.pressureOffset, "PRANGE", SeaModel.PRANGE);
        }
        if (in.hasOxygen) {
            StringBuilder ox = new StringBuilder();
            coefficients(ox, "TAU20", SeaModel.TAU20);
            if (!in.ep) {
                coefficients(ox, "NTAU", SeaModel.NTAU);
            }
            coefficients(ox, "OXA0", SeaModel.OXA0, "OXA1", SeaModel.OXA1, "OXA2", SeaModel.OXA2,
                    "OXB0", SeaModel.OXB0, "OXB1", SeaModel.OXB1, "OXC0", SeaModel.OXC0, "OXC1", SeaModel.OXC1,
                    "OXC2", SeaModel.OXC2, "OXTA0", SeaModel.OXTA0, "OXTA1", SeaModel.OXTA1,
                    "OXTA2", SeaModel.OXTA2, "OXTA3", SeaModel.OXTA3, "OXE", SeaModel.OXE);
            calibration(b, "Oxygen", "OXY1", "O" + in.serial, ox);
        }
        if (in.ep && in.hasPh) {
            calibration(b, "pH", "PH1", in.phSerial, "SLOPE", in.phSlope, "OFFSET", in.phOffset);
        }
        if (in.ep && in.hasHco) {
            StringBuilder hco = new StringBuilder();
            for (String kind : new String[] {"F", "N"}) {
                double[] dark = kind.equals("F") ? SeaModel.FL_DARK : SeaModel.TU_DARK;
                double[] m1 = kind.equals("F") ? SeaModel.FL_M1 : SeaModel.TU_M1;
                for (int ch = 0; ch < 3; ch++) {
                    coefficients(hco, kind + (ch + 1) + "4", 0.0, kind + (ch + 1) + "3", 0.0,
                            kind + (ch + 1) + "2", 0.0, kind + (ch + 1) + "1", m1[ch]);
                }
                for (int ch = 0; ch < 3; ch++) {
                    coefficients(hco, kind + "D" + (ch + 1), dark[ch]);
                }
            }
            calibration(b, "HCO", "HCO1", in.hcoSerial, hco);
        }
        return close(b, "CalibrationCoefficients");
    }

    static String eventCounters(Instrument in)
    {
        StringBuilder b = open("EventCounters", in);
        b.append("<EventSummary numEvents='").append(in.eventTotal()).append("'/>\r\n");
        for (Map.Entry<String, Integer> e : in.events.entrySet()) {
            b.append("<Event type='").append(e.getKey()).append("' count='").append(e.getValue()).append("'/>\r\n");
        }
        return close(b, "EventCounters");
    }

    private static StringBuilder open(String root, Instrument in)
    {
        return new StringBuilder("<").append(root).append(" DeviceType='").append(in.deviceType)
                .append("' SerialNumber='").append(in.serial).append("'>\r\n");
    }

    private static String close(StringBuilder b, String root)
    {
        return b.append("</").append(root).append(">").toString();
    }

    private static void leaf(StringBuilder b, String name, Object value)
    {
        b.append('<').append(name).append('>').append(value).append("</").append(name).append(">\r\n");
    }

    private static void yesNo(StringBuilder b, String name, boolean value)
    {
        leaf(b, name, value ? "yes" : "no");
    }

    private static void sensor(StringBuilder b, String id, String type, String serial, String extra)
    {
        b.append("<Sensor id='").append(id).append("'><type>").append(type).append("</type><SerialNumber>")
                .append(serial).append("</SerialNumber>").append(extra == null ? "" : extra).append("</Sensor>\r\n");
    }

    /** Appends name/value pairs: "A0", 1.0, "A1", 2.0 ... */
    private static void coefficients(StringBuilder b, Object... pairs)
    {
        for (int k = 0; k < pairs.length; k += 2) {
            leaf(b, (String) pairs[k], pairs[k + 1]);
        }
    }

    private static void calibration(StringBuilder b, String id, String format, String serial, Object... pairs)
    {
        StringBuilder c = new StringBuilder();
        coefficients(c, pairs);
        calibration(b, id, format, serial, c);
    }

    private static void calibration(StringBuilder b, String id, String format, String serial, StringBuilder body)
    {
        b.append("<Calibration format='").append(format).append("' id='").append(id).append("'>\r\n");
        leaf(b, "SerialNum", serial);
        // Every calibration block carries the same fixed calibration date. Its coefficients are
        // SeaModel's constants, except POFFSET and the pH slope and offset, which come from the
        // instrument state. A real instrument reports each sensor's own calibration date and
        // coefficients.
        leaf(b, "CalDate", "20-Feb-24");
        b.append(body).append("</Calibration>\r\n");
    }
}
