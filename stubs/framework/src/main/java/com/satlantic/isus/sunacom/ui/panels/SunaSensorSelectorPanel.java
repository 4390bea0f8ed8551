/* Stand-in replacement of the maker's framework class, written from the project's callers.
 * The SUNA instrument program is not part of this project: this is a plain stand-in that lets the
 * project's uci code run (the SUNA controller stays disconnected, SUNA actions report that the
 * SUNA is not available, preferences keep their defaults). */
package com.satlantic.isus.sunacom.ui.panels;

import com.satlantic.shared.ui.panels.SensorSelectorPanel;
import java.util.Collection;

/**
 * Sensor selection for a replayed SUNA file: the shared panel, offering every sensor of the
 * frame (the nitrate sensor among them when asked for).
 */
public class SunaSensorSelectorPanel extends SensorSelectorPanel {

    private final boolean createNitrateSensor;

    public SunaSensorSelectorPanel(boolean createNitrateSensor) {
        super((Collection<String>) null);
        this.createNitrateSensor = createNitrateSensor;
    }

    public boolean isCreateNitrateSensor() {
        return createNitrateSensor;
    }
}
