/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.ui.controller;

public class DisconnectedMode extends SharedMode {

    public DisconnectedMode() {
        super("Disconnected", "Idle");
    }

    protected DisconnectedMode(String state, String mode) {
        super(state, mode);
    }
}
