/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.command;

/**
 * A command that starts a file transfer from the instrument.
 */
public class FileTransferCommand extends Command {

    public FileTransferCommand(String commandText) {
        setCommand(commandText);
    }
}
