/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.ui;

import com.satlantic.shared.ancillary.AncillaryBeanInterface;

/**
 * The main dashboard window of one instrument.
 */
public interface InstrumentDashboard {

    /** Refreshes the dashboard for the current mode; with forceReload the instrument info is reloaded. */
    void updateUIforMode(boolean forceReload);

    /** Starts the displayed instrument clock from the bean's clock time. */
    void startClockUpdate(AncillaryBeanInterface ancBean);

    void stopClockUpdate();
}
