/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared;

import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.shared.command.Command;
import com.satlantic.shared.command.CommandInvoker;

/**
 * Polled sampling: the viewer reads the frames while a command asks the instrument for one
 * sample at a time. The owner stops the viewer when done.
 */
public class PolledDataAcquisition {

    private final StreamDataViewer viewer;
    private final CommandInvoker invoker;
    private final Command pollCommand;

    public PolledDataAcquisition(StreamDataViewer viewer, CommandInvoker invoker, Command pollCommand) {
        this.viewer = viewer;
        this.invoker = invoker;
        this.pollCommand = pollCommand;
    }

    /** Starts the viewer's acquisition (nothing happens when it is already running). */
    public void start() throws DacnetException {
        viewer.startAcquisition();
    }

    /** Sends the polled command once; the sample arrives as a frame at the viewer's consumers. */
    public void poll() throws DacnetException {
        invoker.execute(pollCommand);
    }
}
