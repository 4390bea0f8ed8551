/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.ui.controller;

/**
 * Base of the instrument modes held by a {@link StateController}.
 */
public abstract class SharedMode implements Mode {

    private final String state;
    private final String mode;

    protected SharedMode(String state, String mode) {
        this.state = state;
        this.mode = mode;
    }

    @Override
    public String getState() {
        return state;
    }

    @Override
    public String getMode() {
        return mode;
    }

    @Override
    public String toString() {
        return state + " :" + mode;
    }
}
