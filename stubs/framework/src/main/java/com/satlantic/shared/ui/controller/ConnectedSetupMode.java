/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.ui.controller;

public class ConnectedSetupMode extends SharedMode {

    public ConnectedSetupMode() {
        super("Connected", "Setup");
    }

    protected ConnectedSetupMode(String state, String mode) {
        super(state, mode);
    }
}
