/*
 * Stand-in for the instrument: part of a simulated HydroCAT / HydroCAT-EP, not the real device.
 */
package com.drarelia.coastal.simulator;

import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.function.DoubleUnaryOperator;

/**
 * The water the simulated instrument sits in, and its sensors. Temperature, salinity, pressure,
 * oxygen, pH, chlorophyll and turbidity vary slowly with time. Each sample is first turned into
 * raw counts with the calibration coefficients reported by GetCC, then converted back from those
 * counts, so the real-time lines, the logged records and the program's own conversion of an
 * upload all agree.
 */
final class SeaModel
{
    static final double KELVIN = 273.15;
    /** Seconds from 1970-01-01 to 2000-01-01, the epoch of the record time field. */
    static final long EPOCH_2000 = 946684800L;

    // Temperature: T = 1 / (A0 + A1 L + A2 L^2 + A3 L^3) - 273.15, L = ln(counts)
    static final double A0 = 6.56481e-3, A1 = -2.5e-4, A2 = 1.0e-6, A3 = -2.0e-8;
    // Conductivity: f = raw / 256 Hz, f' = f sqrt(1 + WBOTC T) / 1000,
    // C = (G + f'^2 (H + f' (I + f' J))) / (1 + TCOR T + PCOR P)   [S/m]
    static final double G = -1.0, H = 0.15, I = -4.0e-4, J = 4.5e-5;
    static final double TCOR = 3.25e-6, PCOR = -9.57e-8, WBOTC = 1.0e-6;
    // Pressure (strain gauge with temperature compensation)
    static final double PA0 = 0.1, PA1 = 1.0e-4, PA2 = 0.0;
    static final double PTCA0 = 5.0e5, PTCA1 = 2.0, PTCA2 = -0.01;
    static final double PTCB0 = 25.0, PTCB1 = 2.5e-4, PTCB2 = 0.0;
    static final double PTEMPA0 = -60.0, PTEMPA1 = 2.5e-3, PTEMPA2 = 0.0;
    static final double PRANGE = 500.0;
    // Oxygen: phase (usec) = raw / 1e5 - 10, thermistor volts = raw / 1e6 - 1
    static final double OXA0 = 1.0513, OXA1 = -1.5e-3, OXA2 = 0.40, OXB0 = -0.25, OXB1 = 1.6;
    static final double OXC0 = 0.10, OXC1 = 4.4e-3, OXC2 = 5.9e-5, OXE = 1.1e-2;
    static final double OXTA0 = 1.129241e-3, OXTA1 = 2.341077e-4, OXTA2 = 0.0, OXTA3 = 8.775468e-8;
    static final double TAU20 = 1.7, NTAU = 1.0;
    static final double OX_PHASE_K = 39.4570707;
    static final double ML_L_TO_MG_L = 1.4291;
    // pH sensor as it really responds; the stored calibration may differ from it
    static final double PH_TRUE_SLOPE = -1.6959e9, PH_TRUE_OFFSET = 1.25e6;
    static final double PH_TEMP_FACTOR = 0.000198416;
    // Optics (HCO): engineering = m1 * (counts - dark), per gain channel 1x, 5x, 25x
    static final double[] FL_DARK = {40, 45, 50}, FL_M1 = {0.05, 0.01, 0.002};
    static final double[] TU_DARK = {30, 35, 40}, TU_M1 = {0.04, 0.008, 0.0016};
    static final int OPTICS_RAW_LIMIT = 14000;
    /** Counts the optics see with the reference cap fitted (tOptics). */
    static final int[] CAP_COUNTS = {540, 2650, 12600, 410, 2010, 9800};

    // Oxygen solubility (ml/L) and its salinity correction
    private static final double[] SOL_A = {2.00907, 3.22014, 4.05010, 4.94457, -0.256847, 3.88767};
    private static final double[] SOL_B = {-6.24523e-3, -7.37614e-3, -10.341e-3, -8.17083e-3};
    private static final double SOL_C0 = -4.88682e-7;

    /** Conductivity frequency (Hz) with the cell in air, reported as GetCC Z. */
    static final double ZERO_COND_FREQ = condFreqFor(0.0, 20.0, 0.0);

    /** One sample: the raw counts and the values converted from them. */
    static final class Sample
    {
        long tempCounts, condRaw, pressCounts, pressTempCounts, oxPhaseRaw, oxThermRaw;
        int phCounts, eventFlags, motorCurrent;
        final int[] fl = new int[3], tu = new int[3];
        final float[] flSd = new float[3], tuSd = new float[3];
        double temp, condFreq, cond, press, oxPhase, oxVolts, oxygen, oxSat;
        double salinity, soundVel, specCond, ph, chl, chlSd, turb, turbSd;
        /** Seconds since 2000-01-01 00:00:00 UTC. */
        long time;
        int number;
    }

    private final long startMillis = System.currentTimeMillis();
    /**
     * The noise generator always starts from the same seed, so the scatter added to every reading
     * repeats the same sequence on each run. A real instrument's sensor noise has no such
     * repeatable pattern.
     */
    private final Random noise = new Random(37);
    /** Whether the conductivity cell is in air now (it may be moved while the simulator runs). */
    private final BooleanSupplier inAir;

    SeaModel(BooleanSupplier inAir)
    {
        this.inAir = inAir;
    }

    /**
     * Takes a sample at the given instrument time.
     *
     * @param clockMillis instrument clock, ms since 1970 UTC
     * @param state the instrument state (pressure offset, pH calibration, SC coefficient)
     */
    Sample sample(long clockMillis, Instrument state)
    {
        // The water values are sine waves of the host time elapsed since this model was built, not
        // of the instrument clock passed in. Setting the instrument clock therefore changes only
        // the record time field. A real instrument measures whatever water it is in at that
        // moment.
        double t = (System.currentTimeMillis() - startMillis) / 1000.0;
        double temp = 15.0 + 0.5 * wave(t, 3600) + gauss(0.0003);
        boolean air = inAir.getAsBoolean();
        double sal = air ? 0.0 : 35.0 + 0.05 * wave(t, 5400) + gauss(0.001);
        double press = 10.0 + 0.5 * wave(t, 44712) + gauss(0.002);
        double oxygen = 5.6 + 0.2 * wave(t, 7200) + gauss(0.005);
        double ph = 8.05 + 0.02 * wave(t, 7200) + gauss(0.001);

        Sample s = new Sample();
        s.time = Math.floorDiv(clockMillis, 1000) - EPOCH_2000;

        // Temperature
        s.tempCounts = Math.round(solve(SeaModel::tempFromCounts, temp, Math.exp(10), Math.exp(16)));
        s.temp = tempFromCounts(s.tempCounts);

        // Pressure: the gauge reads the true pressure; POffset is added on conversion
        s.pressTempCounts = Math.round((s.temp - PTEMPA0) / PTEMPA1);
        double pt = pressTempFromCounts(s.pressTempCounts);
        double n = ((press / 0.6894759 + 14.7) - PA0) / PA1;
        s.pressCounts = Math.round(n * (PTCB0 + pt * (PTCB1 + pt * PTCB2)) / PTCB0
                + PTCA0 + pt * (PTCA1 + pt * PTCA2));
        s.press = pressFromCounts(s.pressCounts, s.pressTempCounts) + state.pressureOffset;

        // Conductivity from salinity, then back
        double condTrue = air ? 0.0 : solve(c -> salinity(c, s.temp, s.press), sal, 0.0, 10.0);
        s.condRaw = Math.round(condFreqFor(condTrue, s.temp, s.press) * 256.0);
        s.condFreq = s.condRaw / 256.0;
        s.cond = condFromFreq(s.condFreq, s.temp, s.press);
        s.salinity = salinity(s.cond, s.temp, s.press);
        s.soundVel = soundVelocity(s.salinity, s.temp, s.press);
        s.specCond = s.cond / (1.0 + state.scCoeff * (s.temp - 25.0));

        // Oxygen: thermistor at water temperature, phase from the wanted concentration
        double r = solve(SeaModel::oxTempFromOhms, s.temp, 1.0e3, 1.0e6);
        s.oxThermRaw = Math.round((3.3 * r / (1.0e5 + r) + 1.0) * 1.0e6);
        s.oxVolts = s.oxThermRaw / 1.0e6 - 1.0;
        double oxTemp = oxTempFromOhms(1.0e5 * s.oxVolts / (3.3 - s.oxVolts));
        double corr = oxSalinityCorr(oxTemp, s.salinity) * Math.exp(s.press * OXE / (oxTemp + KELVIN));
        double phaseV = solve(p -> oxBase(p, oxTemp), oxygen / corr, 0.2, 1.7);
        s.oxPhaseRaw = Math.round((phaseV * OX_PHASE_K + 10.0) * 1.0e5);
        s.oxPhase = s.oxPhaseRaw / 1.0e5 - 10.0;
        s.oxygen = oxBase(s.oxPhase / OX_PHASE_K, oxTemp) * corr;
        s.oxSat = s.oxygen / oxSolubility(s.temp, s.salinity) * 100.0;

        // pH: counts as the sensor gives them (low byte zero, as a record keeps 24 bits)
        s.phCounts = phCountsFor(ph, s.temp);
        s.ph = 7.0 + (s.phCounts - state.phOffset) / (state.phSlope * (s.temp + KELVIN) * PH_TEMP_FACTOR);

        // Optics in the water
        double chl = 1.5 + 0.3 * wave(t, 10800) + gauss(0.01);
        double turb = 2.0 + 0.5 * wave(t, 9000) + gauss(0.01);
        for (int k = 0; k < 3; k++) {
            s.fl[k] = clampCounts(FL_DARK[k] + chl / FL_M1[k] + gauss(2.0));
            s.tu[k] = clampCounts(TU_DARK[k] + turb / TU_M1[k] + gauss(2.0));
            s.flSd[k] = (float) (1.0 + 0.5 * k + Math.abs(gauss(0.1)));
            s.tuSd[k] = (float) (1.2 + 0.5 * k + Math.abs(gauss(0.1)));
        }
        int f = channel(s.fl), u = channel(s.tu);
        s.chl = FL_M1[f] * (s.fl[f] - FL_DARK[f]);
        s.chlSd = FL_M1[f] * s.flSd[f];
        s.turb = TU_M1[u] * (s.tu[u] - TU_DARK[u]);
        s.turbSd = TU_M1[u] * s.tuSd[u];
        // Motor current is not measured here. It is always 45 plus Gaussian noise with a sigma of
        // 1, rounded to an integer, unlike a real instrument, which reports the current it draws.
        s.motorCurrent = 45 + (int) Math.round(gauss(1.0));
        return s;
    }

    /** pH buffer reading for pHfieldcal: temperature and raw counts in a buffer of pH {@code ph}. */
    int phCountsFor(double ph, double temp)
    {
        double counts = PH_TRUE_OFFSET + (ph - 7.0) * PH_TRUE_SLOPE * (temp + KELVIN) * PH_TEMP_FACTOR
                + gauss(2.0e4);
        return (int) (Math.round(counts) >> 8 << 8);
    }

    /** One optics-check reading with the reference cap fitted: FL 1x, 5x, 25x, TU 1x, 5x, 25x. */
    int[] capCounts()
    {
        int[] counts = new int[CAP_COUNTS.length];
        for (int k = 0; k < counts.length; k++) {
            counts[k] = clampCounts(CAP_COUNTS[k] * (1.0 + gauss(0.004)));
        }
        return counts;
    }

    double gauss(double sigma)
    {
        return sigma * noise.nextGaussian();
    }

    private static double wave(double t, double period)
    {
        return Math.sin(2.0 * Math.PI * t / period);
    }

    private static int clampCounts(double v)
    {
        return (int) Math.max(0, Math.min(65535, Math.round(v)));
    }

    /** The gain channel the program uses: the highest gain below the raw limit. */
    static int channel(int[] counts)
    {
        return counts[2] < OPTICS_RAW_LIMIT ? 2 : counts[1] < OPTICS_RAW_LIMIT ? 1 : 0;
    }

    static double tempFromCounts(double n)
    {
        double l = Math.log(n);
        return 1.0 / (A0 + l * (A1 + l * (A2 + l * A3))) - KELVIN;
    }

    static double pressTempFromCounts(double pt)
    {
        return PTEMPA0 + pt * (PTEMPA1 + pt * PTEMPA2);
    }

    /** Pressure in dbar without the user offset. */
    static double pressFromCounts(double p, double ptCounts)
    {
        double t = pressTempFromCounts(ptCounts);
        double x = p - PTCA0 - t * (PTCA1 + t * PTCA2);
        double n = x * PTCB0 / (PTCB0 + t * (PTCB1 + t * PTCB2));
        double psia = PA0 + n * (PA1 + n * PA2);
        return 0.6894759 * (psia - 14.7);
    }

    static double condFromFreq(double freqHz, double temp, double press)
    {
        double f = freqHz * Math.sqrt(1.0 + WBOTC * temp) / 1000.0;
        return (G + f * f * (H + f * (I + f * J))) / (1.0 + TCOR * temp + PCOR * press);
    }

    static double condFreqFor(double cond, double temp, double press)
    {
        return solve(f -> condFromFreq(f, temp, press), cond, 100.0, 12000.0);
    }

    private static double oxTempFromOhms(double ohms)
    {
        double l = Math.log(ohms);
        return 1.0 / (OXTA0 + l * (OXTA1 + l * (OXTA2 + l * OXTA3))) - KELVIN;
    }

    /** Oxygen (ml/L) before the salinity and pressure corrections; phase in units of the K. */
    private static double oxBase(double phaseV, double oxTemp)
    {
        double numer = OXA0 + OXA1 * oxTemp + OXA2 * phaseV * phaseV;
        double denom = OXB0 + OXB1 * phaseV;
        return (numer / denom - 1.0) / (OXC0 + oxTemp * (OXC1 + oxTemp * OXC2));
    }

    private static double scaledTemp(double temp)
    {
        return Math.log((298.15 - temp) / (KELVIN + temp));
    }

    private static double oxSalinityCorr(double temp, double sal)
    {
        double ts = scaledTemp(temp);
        return Math.exp(sal * (SOL_B[0] + ts * (SOL_B[1] + ts * (SOL_B[2] + ts * SOL_B[3])))
                + SOL_C0 * sal * sal);
    }

    /** Oxygen solubility in ml/L. */
    static double oxSolubility(double temp, double sal)
    {
        double ts = scaledTemp(temp);
        double sum = 0.0;
        for (int k = SOL_A.length - 1; k >= 0; k--) {
            sum = sum * ts + SOL_A[k];
        }
        return Math.exp(sum) * oxSalinityCorr(temp, sal);
    }

    /** Practical salinity (PSS-78) from conductivity in S/m, ITS-90 temperature and dbar. */
    static double salinity(double cond, double temp, double press)
    {
        if (cond <= 0.0) {
            return 0.0;
        }
        double t = temp * 1.00024;
        double r = cond * 10.0 / 42.914;
        double rt = 0.6766097 + t * (2.00564e-2 + t * (1.104259e-4 + t * (-6.9698e-7 + t * 1.0031e-9)));
        double rp = 1.0 + press * (2.070e-5 + press * (-6.370e-10 + press * 3.989e-15))
                / (1.0 + t * (3.426e-2 + t * 4.464e-4) + r * (4.215e-1 - 3.107e-3 * t));
        double x = Math.sqrt(r / (rp * rt));
        double[] a = {0.0080, -0.1692, 25.3851, 14.0941, -7.0261, 2.7081};
        double[] b = {0.0005, -0.0056, -0.0066, -0.0375, 0.0636, -0.0144};
        double sa = 0.0, sb = 0.0;
        for (int k = 5; k >= 0; k--) {
            sa = sa * x + a[k];
            sb = sb * x + b[k];
        }
        return sa + (t - 15.0) / (1.0 + 0.0162 * (t - 15.0)) * sb;
    }

    /** Sound velocity (m/s), UNESCO (Chen and Millero) equation; IPTS-68 temperature, bars. */
    static double soundVelocity(double sal, double temp, double press)
    {
        double t = temp * 1.00024, p = press / 10.0, s = Math.max(0.0, sal);
        double c0 = ((((3.1464e-09 * t - 1.478e-06) * t + 3.342e-04) * t - 5.80852e-02) * t + 5.03711) * t + 1402.388;
        double c1 = (((-6.1185e-10 * t + 1.3621e-07) * t - 8.1788e-06) * t + 6.8982e-04) * t + 0.153563;
        double c2 = (((1.0405e-12 * t - 2.5335e-10) * t + 2.5974e-08) * t - 1.7107e-06) * t + 3.126e-05;
        double c3 = (-2.3643e-12 * t + 3.8504e-10) * t - 9.7729e-09;
        double a0 = (((-3.21e-08 * t + 2.006e-06) * t + 7.164e-05) * t - 1.262e-2) * t + 1.389;
        double a1 = (((-2.0122e-10 * t + 1.0507e-08) * t - 6.4885e-08) * t - 1.258e-05) * t + 9.4742e-05;
        double a2 = ((7.988e-12 * t - 1.6002e-10) * t + 9.1041e-09) * t - 3.9064e-07;
        double a3 = (-3.389e-13 * t + 6.649e-12) * t + 1.1e-10;
        double b = -1.922e-2 - 4.42e-5 * t + (7.3637e-05 + 1.7945e-07 * t) * p;
        double d = 1.727e-3 - 7.9836e-06 * p;
        double c = ((c3 * p + c2) * p + c1) * p + c0;
        double a = ((a3 * p + a2) * p + a1) * p + a0;
        return c + (a + b * Math.sqrt(s) + d * s) * s;
    }

    /**
     * Finds x in [lo, hi] with f(x) = target by bisection; f must be monotonic on the interval.
     */
    static double solve(DoubleUnaryOperator f, double target, double lo, double hi)
    {
        boolean rising = f.applyAsDouble(hi) > f.applyAsDouble(lo);
        for (int k = 0; k < 100; k++) {
            double mid = 0.5 * (lo + hi);
            if ((f.applyAsDouble(mid) < target) == rising) {
                lo = mid;
            } else {
                hi = mid;
            }
        }
        return 0.5 * (lo + hi);
    }
}
