/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.command;

import java.util.ArrayList;

/**
 * A line typed in the terminal window, sent verbatim; "\r\n" is appended when it has no line end.
 */
public class TerminalWindowCommand extends Command {

    public TerminalWindowCommand(String commandText) {
        String text = commandText == null ? "" : commandText;
        if (!text.endsWith("\r") && !text.endsWith("\n")) {
            text = text + "\r\n";
        }
        setCommand(text);
    }

    public static ArrayList<String> getTypes() {
        return new ArrayList<>();
    }
}
