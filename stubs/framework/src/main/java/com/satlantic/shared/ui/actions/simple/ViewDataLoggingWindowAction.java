/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.ui.actions.simple;

import com.satlantic.shared.ui.acquisition.DataLoggingTopComponent;
import com.satlantic.shared.ui.controller.UIController;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Opens and activates the instrument's data logging window.
 */
public class ViewDataLoggingWindowAction extends AbstractAction {

    private final UIController uiController;

    public ViewDataLoggingWindowAction(UIController uiController) {
        super("Data Logging");
        this.uiController = uiController;
    }

    /** True when the instrument has a logging window (it exists once connected). */
    public boolean windowsExist() {
        return uiController != null && uiController.getDataLoggingWindow() != null;
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled() && windowsExist();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        final DataLoggingTopComponent window = uiController == null ? null : uiController.getDataLoggingWindow();
        if (window == null) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                window.openInStoredDockingMode();
                window.requestVisible();
            }
        };
        if (EventQueue.isDispatchThread()) {
            r.run();
        } else {
            EventQueue.invokeLater(r);
        }
    }
}
