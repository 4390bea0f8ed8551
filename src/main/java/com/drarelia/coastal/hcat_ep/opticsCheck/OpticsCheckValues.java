/*
 * Holds one optics reading of three FL and three NTU channel counts plus a cap serial number, and
 * offers the checks run on it. withinRange tests each count against a fixed ceiling, and
 * compareWithReference tests each against a percentage band around a reference and records the
 * overall pass in the only mutable field. getAvgOpticsCheckValues merges many readings into one.
 * Equality and hashing use the six counts alone.
 */
package com.drarelia.coastal.hcat_ep.opticsCheck;

import com.drarelia.coastal.hcat_ep.factory.FactorySettingsPrefs;

import java.util.Collection;
import java.util.HashMap;

/**
 * Optics check values of the HCO sensors.
 */
public class OpticsCheckValues {

    /**
     * Inclusive ceilings used by withinRange, all 14000; there is no lower bound, so negative
     * counts pass.
     */
    private static final int MAX_FL1 = 14000;
    private static final int MAX_FL2 = 14000;
    private static final int MAX_FL3 = 14000;
    private static final int MAX_NTU1 = 14000;
    private static final int MAX_NTU2 = 14000;
    private static final int MAX_NTU3 = 14000;
    private final int fl1;
    private final int fl2;
    private final int fl3;
    private final int ntu1;
    private final int ntu2;
    private final int ntu3;
    private final String capSerialNumber;
    /**
     * Null until compareWithReference runs, then the result of its latest call.
     */
    private Boolean referenceCheckPassed;

    public OpticsCheckValues(int fl1, int fl2, int fl3, int ntu1, int ntu2, int ntu3) {
        // Readings built from frames or averages carry an empty serial number.
        this(fl1, fl2, fl3, ntu1, ntu2, ntu3, "");
    }

    public OpticsCheckValues(int fl1, int fl2, int fl3, int ntu1, int ntu2, int ntu3, String capSerialNumber) {
        this.fl1 = fl1;
        this.fl2 = fl2;
        this.fl3 = fl3;
        this.ntu1 = ntu1;
        this.ntu2 = ntu2;
        this.ntu3 = ntu3;
        this.capSerialNumber = capSerialNumber;
        referenceCheckPassed = null;
    }

    public int getFl1() {
        return fl1;
    }

    public int getFl2() {
        return fl2;
    }

    public int getFl3() {
        return fl3;
    }

    public int getNtu1() {
        return ntu1;
    }

    public int getNtu2() {
        return ntu2;
    }

    public int getNtu3() {
        return ntu3;
    }

    /**
     * A count of 14000 passes and 14001 fails; all six channels must pass.
     */
    public boolean withinRange() {
        boolean flWithinRange = (fl1 <= MAX_FL1) && (fl2 <= MAX_FL2) && (fl3 <= MAX_FL3);
        boolean ntuWithinRange = (ntu1 <= MAX_NTU1) && (ntu2 <= MAX_NTU2) && (ntu3 <= MAX_NTU3);
        return (flWithinRange && ntuWithinRange);
    }
    /**
     * Gets the optics check values as an array of ints.
     *
     * @return an array of ints, presented in the following order FLU1, FLU2,
     * FLU3, NTU1, NTU2, NTU3
     */
    public int[] getOpticsValues() {
        // A new array on each call, so changing it leaves this reading untouched.
        int[] opticsRefValues = new int[]{fl1, fl2, fl3, ntu1, ntu2, ntu3};
        return opticsRefValues;
    }

    public String getCapSerialNumber() {
        return capSerialNumber;
    }

    /**
     * Returns whether the reference check passed all. This attribute's state is
     * updated whenever the compareWithReference() is called.
     *
     * @return true if compareWithReference() was called and it passed all the
     * reference limits, false if it failed, null if it was never called
     */
    public Boolean getReferenceCheckPassed() {
        return referenceCheckPassed;
    }

    /**
     * Compare the optics values with the reference optics values and returns
     * the status. In addition it updates this object's attribute
     * referenceCheckPassed attribute.
     *
     * @param reference reference optic values
     * @return status of reference check, one entry per optics type
     */
    public HashMap<HCOSensors, Boolean> compareWithReference(OpticsCheckValues reference) {

        // The factory limit is a percentage, so 10 becomes a tolerance of 0.10.
        double compareRng = FactorySettingsPrefs.getInstance().getOpticsCheckLimit();
        compareRng = compareRng / 100.0;

        HashMap<HCOSensors, Boolean> results = new HashMap<HCOSensors, Boolean>();
        // Starts true and any failing channel sets it false, so it reflects only this latest
        // comparison.
        referenceCheckPassed = true;
        for (HCOSensors sensor : HCOSensors.values()) {
            double value = 0;
            double refValue = 0;
            switch (sensor) {
                case FL1:
                    value = getFl1();
                    refValue = reference.getFl1();
                    break;
                case FL2:
                    value = getFl2();
                    refValue = reference.getFl2();
                    break;
                case FL3:
                    value = getFl3();
                    refValue = reference.getFl3();
                    break;
                case NTU1:
                    value = getNtu1();
                    refValue = reference.getNtu1();
                    break;
                case NTU2:
                    value = getNtu2();
                    refValue = reference.getNtu2();
                    break;
                case NTU3:
                    value = getNtu3();
                    refValue = reference.getNtu3();
                    break;
                default:
                    break;
            }

            // Open band around the reference: with a 10 percent limit and reference 1000, values
            // strictly between 900 and 1100 pass, so 1100 fails; a reference of 0 gives an empty
            // band and that channel always fails.
            double lowerLimit = (1.0 - compareRng) * refValue;
            double upperLimit = (1.0 + compareRng) * refValue;
            boolean successful = ((lowerLimit < value) && (value < upperLimit));
            if (!successful) {
                referenceCheckPassed = false;
            }
            results.put(sensor, successful);
        }
        return results;
    }

    /**
     * Sums each channel in double, so large totals cannot overflow int, then rounds with
     * Math.rint, which rounds halves to even: counts 10 and 11 average 10.5 and give 10, while
     * counts 11 and 12 give 12. An empty collection divides 0.0 by 0.0, and the NaN results cast
     * to 0. The serial number is not carried into the result.
     */
    public static OpticsCheckValues getAvgOpticsCheckValues(Collection<OpticsCheckValues> opticCheckValues) {

        double fl1Sum = 0.0;
        double fl2Sum = 0.0;
        double fl3Sum = 0.0;
        double ntu1Sum = 0.0;
        double ntu2Sum = 0.0;
        double ntu3Sum = 0.0;

        for (OpticsCheckValues value : opticCheckValues) {
            fl1Sum += value.fl1;
            fl2Sum += value.fl2;
            fl3Sum += value.fl3;
            ntu1Sum += value.ntu1;
            ntu2Sum += value.ntu2;
            ntu3Sum += value.ntu3;
        }

        double noPoints = opticCheckValues.size();
        int fl1Avg = (int) Math.rint(fl1Sum / noPoints);
        int fl2Avg = (int) Math.rint(fl2Sum / noPoints);
        int fl3Avg = (int) Math.rint(fl3Sum / noPoints);
        int ntu1Avg = (int) Math.rint(ntu1Sum / noPoints);
        int ntu2Avg = (int) Math.rint(ntu2Sum / noPoints);
        int ntu3Avg = (int) Math.rint(ntu3Sum / noPoints);

        OpticsCheckValues avgValues = new OpticsCheckValues(fl1Avg, fl2Avg, fl3Avg, ntu1Avg, ntu2Avg, ntu3Avg);

        return avgValues;
    }

    /**
     * Covers the same six counts as equals, ignoring the serial number and check result, so equal
     * readings hash alike.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        hash = 47 * hash + this.fl1;
        hash = 47 * hash + this.fl2;
        hash = 47 * hash + this.fl3;
        hash = 47 * hash + this.ntu1;
        hash = 47 * hash + this.ntu2;
        hash = 47 * hash + this.ntu3;
        return hash;
    }

    /**
     * Readings with equal counts are equal even when serial numbers or reference-check results
     * differ.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final OpticsCheckValues other = (OpticsCheckValues) obj;
        if (this.fl1 != other.fl1) {
            return false;
        }
        if (this.fl2 != other.fl2) {
            return false;
        }
        if (this.fl3 != other.fl3) {
            return false;
        }
        if (this.ntu1 != other.ntu1) {
            return false;
        }
        if (this.ntu2 != other.ntu2) {
            return false;
        }
        if (this.ntu3 != other.ntu3) {
            return false;
        }
        return true;
    }
}
