/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.ui.controller;

/**
 * Connected, with the command terminal in use.
 */
public class CommandTerminalMode extends ConnectedSetupMode {

    public CommandTerminalMode() {
        super("Connected", "Command Terminal");
    }
}
