/*
 * Defines the two upload range choices, each holding a display label that toString returns instead
 * of the constant name.
 */
package com.drarelia.coastal.sbe37.download;

public enum UploadRangeType {

    ALL_DATA_RANGE("All Data"),
    SCAN_NUMBER_RANGE("Scan Number Range");
    private final String value;

    UploadRangeType(String value) {
            this.value = value;
    }

    @Override
    public String toString() {
            return value;
    }
}
