/* Stand-in replacement of the maker's framework class, written from the project's callers.
 * The SUNA instrument program is not part of this project: this is a plain stand-in that lets the
 * project's uci code run (the SUNA controller stays disconnected, SUNA actions report that the
 * SUNA is not available, preferences keep their defaults). */
package com.satlantic.isus.common.ui.acquisition;

import java.awt.BorderLayout;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * The SUNA total absorbance graph window (empty without the SUNA program).
 */
public class AbsorbanceGraphTopComponent extends TopComponent {

    private static final String PREFERRED_ID = "AbsorbanceGraphTopComponent";
    private static final String DOCKING_MODE = "output";

    public AbsorbanceGraphTopComponent() {
        setName("Absorbance");
        setLayout(new BorderLayout());
        add(new JLabel("No absorbance data", SwingConstants.CENTER), BorderLayout.CENTER);
    }

    /** Opens the window docked in its usual mode and shows it. */
    public void openInStoredDockingMode() {
        Mode mode = WindowManager.getDefault().findMode(DOCKING_MODE);
        if (mode != null && !isOpened()) {
            mode.dockInto(this);
        }
        open();
        requestVisible();
    }

    @Override
    public int getPersistenceType() {
        return TopComponent.PERSISTENCE_NEVER;
    }

    @Override
    protected String preferredID() {
        return PREFERRED_ID;
    }
}
