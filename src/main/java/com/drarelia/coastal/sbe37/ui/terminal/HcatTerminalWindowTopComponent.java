/*
 * A terminal window for SBE37 commands and responses, which ties the shared terminal component to
 * the controller singleton. When it is asked to close while a command is running, it first stops
 * waiting for the command response, then asks the ancillary to abort the command. The window
 * closes only if that abort succeeds. A wait cursor is shown over the main window during the
 * check.
 */
package com.drarelia.coastal.sbe37.ui.terminal;

import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.source.TelemetrySource;
import com.satlantic.shared.ui.terminal.TerminalWindowTopComponent;
import com.drarelia.coastal.sbe37.ancillary.Ancillary;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;

import java.awt.Cursor;

import javax.swing.JFrame;

import org.openide.util.HelpCtx;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Top component which displays the SBE37 commands and responses.
 * 
 */
@TopComponent.Description(preferredID = "HcatTerminalWindowTopComponent")
public class HcatTerminalWindowTopComponent extends TerminalWindowTopComponent {

    private static final String PREFERRED_ID = "HcatTerminalWindowTopComponent"; // NOI18N
    /**
     * The limit passed to abortCommandExecution when closing during a command.
     */
    private static final int MAX_ESCAPES = 40;
    private final Ancillary ancillary = SBE37UIController.getInstance().getAncillary();

    public HcatTerminalWindowTopComponent(final InstrumentPackage instrPackage) {
        super(SBE37UIController.getInstance(), instrPackage);
    }

    @Override
    public boolean canClose() {

        boolean canClose = true;
        // The glass pane is shown so the wait cursor covers the whole main window while the abort
        // runs; the cast requires the main window to be a JFrame.
        final JFrame mainWin = (JFrame) WindowManager.getDefault().getMainWindow();

        mainWin.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        mainWin.getGlassPane().setVisible(true);

        if (isExecutingCommand()) {

            // Waiting for the response is aborted before the command itself is aborted.
            final TelemetrySource telemSource = ancillary.getTelemetrySource();
            telemSource.abortRecvCommandResponse();

            canClose = ancillary.abortCommandExecution(MAX_ESCAPES);
        }

        // The normal cursor is restored whether or not a command was aborted.
        mainWin.getGlassPane().setCursor(Cursor.getDefaultCursor());
        mainWin.getGlassPane().setVisible(false);

        return canClose;
    }

    @Override
    protected String preferredID() {
        return PREFERRED_ID;
    }

    @Override
    public HelpCtx getHelpCtx() {
        // Help for this window opens at the "index" help ID.
        return new HelpCtx("index"); // NOI18N
    }
}
