/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.ui.controller;

public class AcquisitionTransitionMode extends SharedMode {

    public AcquisitionTransitionMode() {
        super("Connected", "Transition");
    }

    protected AcquisitionTransitionMode(String state, String mode) {
        super(state, mode);
    }
}
