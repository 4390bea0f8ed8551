/*
 * Checks the pH fit end to end on synthetic buffer readings. standard() turns each buffer's 25
 * degree pH into raw counts through a known slope and offset, and PHCalibration.fit must recover
 * them. residualsPass then sets and judges each standard's residual the way the wizard does. A fit
 * that cannot be solved and the drift slope are tested separately.
 */
package com.drarelia.coastal.hcat_ep.calibration;

import com.drarelia.coastal.sbe37.util.SBE37Exception;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The pH calibration's fit as the wizard's results step runs it: three buffers fitted together,
 * then each buffer's residual judged against the fit.
 */
public class PHCalibrationTest {

    /**
     * Every synthetic reading is taken at 25 degrees C, matching the T25 entry read from each
     * lookup table.
     */
    private static final double TEMP_C = 25.0;
    private static final double SLOPE = -1.70e9;
    private static final double OFFSET = 1.25e6;
    /** Volts per pH unit at 25 degrees C (Nernst). */
    private static final double NERNST_25C = 19.8416E-5 * (TEMP_C + 273.15);

    private static PHCalStandard standard(HashMap<PHTempsEnum, Double> lookup, double phError) {
        // phError moves the reading away from the buffer's table pH, so a test can put one
        // standard off the line.
        double ph = lookup.get(PHTempsEnum.T25) + phError;
        // Counts change by SLOPE × NERNST_25C per pH unit, with NERNST_25C = 19.8416e-5 × 298.15 ≈
        // 0.05916 V, giving about -1.006e8 per unit. So pH 4.0 gives 1.25e6 + 3 × 1.006e8 ≈ 3.03e8
        // counts, well inside int range. Rounding moves a reading by at most half a count.
        int counts = (int) Math.round(OFFSET + SLOPE * NERNST_25C * (ph - 7.0));
        return new PHCalStandard(lookup, counts, TEMP_C, 120);
    }

    /** What PhCalibrationWizardPanel5 does with the fit: a residual per standard, all must pass. */
    private static boolean residualsPass(PHCalStandard[] standards, PHCoefficients coeffs) {
        boolean passed = true;
        for (PHCalStandard s : standards) {
            s.setResidual(PHCalibration.calculateResidual(s.getPh(), s.getPhRawCounts(), s.getTempC(), coeffs));
            // The loop never stops early, so every standard gets its residual even after one has
            // failed; the later per-standard asserts rely on that.
            passed &= s.isResidualPassed();
        }
        return passed;
    }

    @Test
    public void threeBuffersGiveTheKnownSlopeAndOffsetAndPass() throws Exception {
        PHCalStandard[] standards = {standard(PHStandardLookupTables.phStandard4Lookup, 0.0),
                                     standard(PHStandardLookupTables.phStandard7Lookup, 0.0),
                                     standard(PHStandardLookupTables.phStandard10Lookup, 0.0)};

        PHCoefficients coeffs = PHCalibration.fit(standards);

        // The slope tolerance is relative, one part per million. The offset tolerance of 2 counts
        // is a few times the half-count rounding done in standard().
        assertEquals(SLOPE, coeffs.getSlope(), Math.abs(SLOPE) * 1e-6);
        assertEquals(OFFSET, coeffs.getOffset(), 2.0);
        assertTrue(residualsPass(standards, coeffs));
        for (PHCalStandard s : standards) {
            assertEquals(0.0, s.getResidual(), 0.001);
        }
    }

    @Test
    public void aBufferOffTheLineFailsTheResiduals() throws Exception {
        // The pH 7 reading is 0.2 pH away from the line through the other two.
        PHCalStandard[] standards = {standard(PHStandardLookupTables.phStandard4Lookup, 0.0),
                                     standard(PHStandardLookupTables.phStandard7Lookup, 0.2),
                                     standard(PHStandardLookupTables.phStandard10Lookup, 0.0)};

        // With 0.2 pH added to the middle buffer, the fitted line no longer passes through all
        // three points, so that residual crosses the threshold and the overall result is false.
        assertFalse(residualsPass(standards, PHCalibration.fit(standards)));
        assertFalse(standards[1].isResidualPassed());
        assertTrue(Math.abs(standards[1].getResidual()) > PHCalStandard.RESIDUAL_FAIL_THRESHOLD);
    }

    @Test
    public void oneBufferRepeatedCannotBeFitted() {
        PHCalStandard ph7 = standard(PHStandardLookupTables.phStandard7Lookup, 0.0);
        try {
            // Three copies of one standard give a single pH value, so no slope can be fitted and
            // fit must throw SBE37Exception.
            PHCalibration.fit(new PHCalStandard[]{ph7, ph7, ph7});
            fail("a fit through a single pH value must fail");
        } catch (SBE37Exception expected) {
            // the wizard shows this message and keeps Next disabled
        }
    }

    @Test
    public void driftIsTheLeastSquaresSlopePerHour() {
        // 15 points 5 s apart rising 0.01 mV a second: 36 mV an hour, above the settled rate of 12.
        Double[] secs = new Double[15];
        Double[] mv = new Double[15];
        for (int i = 0; i < 15; i++) {
            secs[i] = 100.0 + 5 * i;
            // The ±0.01 mV alternation drops out of the least-squares slope, because the even and
            // odd samples sit symmetrically about the middle one. Only the rise of 0.05 mV per 5 s
            // counts: 0.01 × 3600 = 36.
            mv[i] = -170.0 + 0.05 * i + (i % 2 == 0 ? 0.01 : -0.01);
        }
        assertEquals(36.0, PHCalibration.derivative(Arrays.asList(secs), Arrays.asList(mv)), 0.5);
    }
}
