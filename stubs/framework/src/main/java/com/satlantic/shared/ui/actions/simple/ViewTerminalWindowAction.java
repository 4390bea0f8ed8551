/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.ui.actions.simple;

import com.satlantic.shared.ui.terminal.TerminalWindowTopComponent;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Opens and activates a command terminal window (nothing happens for a null window).
 */
public class ViewTerminalWindowAction extends AbstractAction {

    private final TerminalWindowTopComponent window;

    public ViewTerminalWindowAction(TerminalWindowTopComponent window) {
        super("Terminal");
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (window == null) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                window.open();
                window.requestActive();
            }
        };
        if (EventQueue.isDispatchThread()) {
            r.run();
        } else {
            EventQueue.invokeLater(r);
        }
    }
}
