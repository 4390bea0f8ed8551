/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.command;

import com.satlantic.dacnet.source.ControlSource;
import com.satlantic.dacnet.util.CommInterfaceException;
import com.satlantic.shared.response.Response;

import java.util.List;

/**
 * Sends commands to a control source and returns their responses. The base class keeps the default
 * response wait time; the subclass does the I/O under its own (synchronized) lock.
 * A null response means that no acceptable reply arrived; I/O failures come as CommInterfaceException.
 */
public abstract class CommandInvoker {

    private volatile long waitTime = 1000L;

    public CommandInvoker() {
    }

    /** Sets the default response wait time in milliseconds. */
    public void setWaitTime(long waitTime) {
        this.waitTime = waitTime;
    }

    /** @return the default response wait time in milliseconds */
    public long getWaitTime() {
        return waitTime;
    }

    public abstract ControlSource getSource();

    /** @return the command classes offered in the terminal window */
    public abstract List<Class<? extends Command>> getCommands();

    /** Executes the command with the default wait time. */
    public abstract Response execute(Command command) throws CommInterfaceException;

    public abstract Response execute(Command command, long waitTime) throws CommInterfaceException;
}
