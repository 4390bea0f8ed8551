/*
 * Terminal window tied to the singleton HcatEpUIController and one instrument package. When the
 * window is closed, it aborts any command still running through the controller's Ancillary and
 * shows a wait cursor over the main window while that runs.
 */
package com.drarelia.coastal.hcat_ep.ui.terminal;

import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.source.TelemetrySource;
import com.satlantic.shared.ui.terminal.TerminalWindowTopComponent;
import com.drarelia.coastal.hcat_ep.ui.controller.HcatEpUIController;
import com.drarelia.coastal.sbe37.ancillary.Ancillary;

import java.awt.Cursor;

import javax.swing.JFrame;

import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

@TopComponent.Description(preferredID = HcatEpTerminalWindowTopComponent.PREFERRED_ID)
public class HcatEpTerminalWindowTopComponent extends TerminalWindowTopComponent {

    static final String PREFERRED_ID = "HcatEpTerminalWindowTopComponent";
    /**
     * Passed to abortCommandExecution when closing interrupts a running command. The calibration
     * step passes its own, smaller value.
     */
    private static final int MAX_ESCAPES = 40;
    /**
     * Taken once at construction, so canClose always works with this same Ancillary.
     */
    private final Ancillary ancillary;
    
    public HcatEpTerminalWindowTopComponent(final InstrumentPackage instrPackage) {
        super(HcatEpUIController.getInstance(), instrPackage);
        ancillary = HcatEpUIController.getInstance().getAncillary();
    }

    @Override
    public boolean canClose() {
        
        boolean canClose = true;
        final JFrame mainWin = (JFrame) WindowManager.getDefault().getMainWindow();

        // Shows the wait cursor over the whole main window until the abort below returns.
        mainWin.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        mainWin.getGlassPane().setVisible(true);

        if (isExecutingCommand()) {
            final TelemetrySource telemSource = ancillary.getTelemetrySource();
            telemSource.abortRecvCommandResponse();
            // The window closes only if this abort reports success. With no command running, it
            // closes at once.
            canClose = ancillary.abortCommandExecution(MAX_ESCAPES);
        }

        mainWin.getGlassPane().setCursor(Cursor.getDefaultCursor());
        mainWin.getGlassPane().setVisible(false);

        return canClose;
    }

    @Override
    protected String preferredID() {
        return PREFERRED_ID;
    }
}
