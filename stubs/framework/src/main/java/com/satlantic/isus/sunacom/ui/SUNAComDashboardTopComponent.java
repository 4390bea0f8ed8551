/* Stand-in replacement of the maker's framework class, written from the project's callers.
 * The SUNA instrument program is not part of this project: this is a plain stand-in that lets the
 * project's uci code run (the SUNA controller stays disconnected, SUNA actions report that the
 * SUNA is not available, preferences keep their defaults). */
package com.satlantic.isus.sunacom.ui;

import com.satlantic.isus.sunacom.util.SunaLogMessage;
import com.satlantic.shared.util.LocalClock;
import java.awt.BorderLayout;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import org.openide.windows.TopComponent;

/**
 * The SUNA dashboard: it only says that the SUNA is not available, and keeps a clock for the
 * display options.
 */
public class SUNAComDashboardTopComponent extends TopComponent {

    private static final String PREFERRED_ID = "SUNAComDashboardTopComponent";
    private static SUNAComDashboardTopComponent instance;

    private final LocalClock clock = new LocalClock();

    private SUNAComDashboardTopComponent() {
        setName("SUNA");
        setToolTipText("SUNA dashboard");
        setLayout(new BorderLayout());
        add(new JLabel(SunaLogMessage.M9001.getText(), SwingConstants.CENTER), BorderLayout.CENTER);
    }

    public static synchronized SUNAComDashboardTopComponent findInstance() {
        if (instance == null) {
            instance = new SUNAComDashboardTopComponent();
        }
        return instance;
    }

    public LocalClock getClock() {
        return clock;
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
