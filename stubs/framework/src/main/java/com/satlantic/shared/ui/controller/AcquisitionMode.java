/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.ui.controller;

public class AcquisitionMode extends SharedMode {

    public AcquisitionMode() {
        super("Connected", "Acquisition");
    }

    protected AcquisitionMode(String state, String mode) {
        super(state, mode);
    }
}
