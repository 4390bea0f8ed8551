/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.command;

/**
 * A command for an instrument: the exact text sent to the port, line terminator included.
 * Subclasses set it in their constructors and offer a static getTypes() list for the terminal window.
 */
public abstract class Command {

    private String command = "";

    protected Command() {
    }

    public String getCommand() {
        return command;
    }

    protected void setCommand(String command) {
        this.command = command == null ? "" : command;
    }

    @Override
    public String toString() {
        return command.trim();
    }
}
