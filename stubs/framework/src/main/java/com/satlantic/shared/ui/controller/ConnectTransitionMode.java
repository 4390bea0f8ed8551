/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.ui.controller;

public class ConnectTransitionMode extends SharedMode {

    public ConnectTransitionMode() {
        super("Connecting", "Transition");
    }

    protected ConnectTransitionMode(String state, String mode) {
        super(state, mode);
    }
}
