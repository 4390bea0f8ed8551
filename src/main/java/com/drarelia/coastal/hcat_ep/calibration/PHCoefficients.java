/*
 * Holds the slope and offset of a pH calibration as boxed Double values, as built by
 * PHCalibration.fit. It gives value equality, so two fits with identical numbers compare equal.
 */
package com.drarelia.coastal.hcat_ep.calibration;

import java.util.Objects;

/**
 * Slope and offset of a pH calibration.
 */
public class PHCoefficients {
    private final Double slope;
    private final Double offset;

    /**
     * Constructor for PHCoefficients.
     *
     * @param slope slope
     * @param offset offset
     */
    public PHCoefficients(Double slope, Double offset) {
        this.slope = slope;
        this.offset = offset;
    }

    /**
     * 
     * @return slope
     */
    public Double getSlope() {
        return slope;
    }

    /**
     * 
     * @return offset
     */
    public Double getOffset() {
        return offset;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        // Objects.hashCode yields 0 for a null field, so a null slope or offset does not throw
        // here.
        hash = 89 * hash + Objects.hashCode(this.slope);
        hash = 89 * hash + Objects.hashCode(this.offset);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // The classes must match exactly, so an instance of a subclass never equals a
        // PHCoefficients.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final PHCoefficients other = (PHCoefficients) obj;
        // Double equality compares bit patterns: NaN equals NaN, while 0.0 and -0.0 differ, which
        // is consistent with hashCode.
        if (!Objects.equals(this.slope, other.slope)) {
            return false;
        }
        return Objects.equals(this.offset, other.offset);
    }
}
