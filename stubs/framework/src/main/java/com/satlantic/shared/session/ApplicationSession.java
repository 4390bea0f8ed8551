/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.session;

import java.io.Serializable;

/**
 * A user session of an instrument module, saved between runs: its name, user and version.
 */
public class ApplicationSession implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String sessionName;
    private final String userName;
    private final int version;

    public ApplicationSession(String sessionName, String userName, int version) {
        this.sessionName = sessionName;
        this.userName = userName;
        this.version = version;
    }

    public String getSessionName() {
        return sessionName;
    }

    public String getUserName() {
        return userName;
    }

    public int getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return sessionName + " (" + userName + ", v" + version + ")";
    }
}
