/*
 * Stand-in for the instrument: part of a simulated HydroCAT / HydroCAT-EP, not the real device.
 */
package com.drarelia.coastal.simulator;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/**
 * Formats the ASCII sample lines: the header (FrameSync followed by the serial number), then every
 * field preceded by a comma, in the order the program's frame definitions expect. No padding
 * blanks are written. Date "dd MMM yyyy" and time "HH:mm:ss" are UTC.
 */
final class SampleLines
{
    private static final DateTimeFormatter DATE =
            DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US).withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter TIME =
            DateTimeFormatter.ofPattern("HH:mm:ss", Locale.US).withZone(ZoneOffset.UTC);

    private SampleLines()
    {
    }

    /**
     * OutputFormat=1: engineering values in the units and with the fields GetCD shows; the sample
     * number only when TxSampleNum is on and the line is numbered.
     */
    static String converted(Instrument in, SeaModel.Sample s, boolean numbered)
    {
        StringBuilder b = header(in);
        if (in.outTemp) {
            field(b, "%.4f", in.tempUnits == 1 ? s.temp * 9.0 / 5.0 + 32.0 : s.temp);
        }
        if (in.outCond) {
            condField(b, in, s.cond);
        }
        if (in.hasPressure && in.outPress) {
            field(b, "%.3f", in.pressUnits == 1 ? s.press * 1.450377 : s.press);
        }
        if (in.hasOxygen && in.outOx) {
            field(b, "%.3f", in.oxUnits == 1 ? s.oxygen * SeaModel.ML_L_TO_MG_L : s.oxygen);
        }
        if (in.ep && in.outPh) {
            field(b, "%.3f", s.ph);
        }
        if (in.ep && in.hasHco) {
            if (in.outFl) {
                field(b, "%.3f", s.chl);
            }
            if (in.outTbd) {
                field(b, "%.3f", s.turb);
            }
            if (in.outFl) {
                field(b, "%.3f", s.chlSd);
            }
            if (in.outTbd) {
                field(b, "%.3f", s.turbSd);
            }
        }
        if (in.outSal) {
            field(b, "%.4f", s.salinity);
        }
        if (in.outSV) {
            field(b, "%.3f", s.soundVel);
        }
        if (in.outSC) {
            condField(b, in, s.specCond);
        }
        if (in.ep && in.hasOxygen && in.outOxSat) {
            field(b, "%.2f", s.oxSat);
        }
        dateTime(b, s.time);
        if (in.txSampleNum && numbered) {
            b.append(',').append(s.number);
        }
        if (in.ep) {
            b.append(',').append(s.eventFlags);
        }
        return b.toString();
    }

    /** OutputFormat=0: raw values; the fields depend on the sensors only. */
    static String raw(Instrument in, SeaModel.Sample s)
    {
        StringBuilder b = header(in);
        b.append(',').append(s.tempCounts);
        field(b, "%.3f", s.condFreq);
        if (in.hasPressure) {
            b.append(',').append(s.pressCounts).append(',').append(s.pressTempCounts);
        }
        if (in.hasOxygen) {
            field(b, "%.3f", s.oxPhase);
            field(b, "%.6f", s.oxVolts);
        }
        if (in.ep) {
            b.append(',').append(s.phCounts);
            if (in.hasHco) {
                for (int v : s.fl) {
                    b.append(',').append(v);
                }
                for (int v : s.tu) {
                    b.append(',').append(v);
                }
                for (float v : s.flSd) {
                    field(b, "%.2f", v);
                }
                for (float v : s.tuSd) {
                    field(b, "%.2f", v);
                }
            }
        }
        dateTime(b, s.time);
        if (in.ep) {
            b.append(',').append(s.eventFlags);
        }
        return b.toString();
    }

    /** pHfieldcal line: temperature in degrees Celsius whatever the units, raw pH counts. */
    static String phCalibration(Instrument in, double temp, int phCounts)
    {
        StringBuilder b = header(in);
        field(b, "%.4f", temp);
        return b.append(',').append(phCounts).toString();
    }

    /** tOptics line: event flags, motor current (mA), FL 1x 5x 25x, TU 1x 5x 25x counts. */
    static String opticsCheck(Instrument in, int eventFlags, int motorCurrent, int[] counts)
    {
        StringBuilder b = header(in).append(',').append(eventFlags).append(',').append(motorCurrent);
        for (int v : counts) {
            b.append(',').append(v);
        }
        return b.toString();
    }

    private static StringBuilder header(Instrument in)
    {
        return new StringBuilder(in.frameSync).append(in.serial);
    }

    private static void field(StringBuilder b, String format, double value)
    {
        b.append(',').append(String.format(Locale.US, format, value));
    }

    /** Conductivity in S/m, mS/cm or uS/cm. */
    private static void condField(StringBuilder b, Instrument in, double condSm)
    {
        switch (in.condUnits) {
            case 1 -> field(b, "%.4f", condSm * 10.0);
            case 2 -> field(b, "%.1f", condSm * 10000.0);
            default -> field(b, "%.5f", condSm);
        }
    }

    private static void dateTime(StringBuilder b, long secondsSince2000)
    {
        Instant t = Instant.ofEpochSecond(secondsSince2000 + SeaModel.EPOCH_2000);
        b.append(',').append(DATE.format(t)).append(',').append(TIME.format(t));
    }
}
