/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.command;

import java.util.ArrayList;

/**
 * The escape command: the ASCII ESC character (0x1B) alone, which aborts streaming, uploads and
 * polled bursts on the instrument.
 */
public class EscapeCommand extends Command {

    public static final String ESCAPE = "\u001b";

    public EscapeCommand() {
        setCommand(ESCAPE);
    }

    public static ArrayList<String> getTypes() {
        ArrayList<String> types = new ArrayList<>();
        types.add("ESC");
        return types;
    }
}
