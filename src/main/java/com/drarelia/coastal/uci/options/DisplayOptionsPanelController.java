/*
 * Connects the NetBeans options dialog to one DisplayPanel. The dialog calls update, isValid,
 * applyChanges and cancel, and the controller forwards them to the panel. The panel calls back
 * changed() or reverted() as its fields move away from or back to the stored preferences. The
 * changed flag is the state both sides share: the panel's callbacks set it, and update,
 * applyChanges and cancel clear it. The dialog learns of it through PROP_CHANGED and PROP_VALID
 * events.
 */
package com.drarelia.coastal.uci.options;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.netbeans.spi.options.OptionsPanelController;
import org.openide.util.HelpCtx;
import org.openide.util.Lookup;

/**
 * Controller of the Display options category. It creates the DisplayPanel on first use, hands
 * load, store and validation to it, and tells the options dialog when the panel reports that its
 * values differ from, or again equal, the stored preferences. The category is registered in the
 * module layer.
 */
public final class DisplayOptionsPanelController extends OptionsPanelController
{
    /**
     * Null until getPanel first runs; from then on the same panel serves every call.
     */
    private DisplayPanel panel;
    /**
     * Carries PROP_CHANGED and PROP_VALID events to the listeners the dialog registers.
     */
    private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);
    /**
     * True while the panel last reported some value differing from its stored preference.
     */
    private boolean changed;

    /**
     * Fills the panel from the stored preferences each time the dialog shows it.
     */
    @Override
    public void update()
    {
        this.getPanel().load();
        // Cleared after load, because freshly loaded values equal the stored ones; no event fires
        // for this reset.
        this.changed = false;
    }

    /**
     * OK was pressed. The options dialog may call this off the event thread, so the panel, which
     * updates open windows and may show a dialog, stores its values on the event thread.
     */
    @Override
    public void applyChanges()
    {
        // applyChanges returns before the store runs, so isChanged can still answer true until the
        // queued task has run.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                DisplayOptionsPanelController.this.getPanel().store();
                DisplayOptionsPanelController.this.changed = false;
            }
        });
    }

    /**
     * Nothing was stored before OK, so cancelling needs no undo; the next update() reloads the
     * panel from the preferences.
     */
    @Override
    public void cancel()
    {
        this.changed = false;
    }

    @Override
    public boolean isValid()
    {
        // The panel alone decides validity; the controller keeps no copy of it.
        return this.getPanel().valid();
    }

    @Override
    public boolean isChanged()
    {
        return this.changed;
    }

    @Override
    public HelpCtx getHelpCtx()
    {
        // No help topic is named for this category.
        return null;
    }

    @Override
    public JComponent getComponent(final Lookup masterLookup)
    {
        // Every call returns the same lazily built panel, so the dialog shows the very instance
        // that load and store act on.
        return this.getPanel();
    }

    @Override
    public void addPropertyChangeListener(final PropertyChangeListener l)
    {
        this.pcs.addPropertyChangeListener(l);
    }

    @Override
    public void removePropertyChangeListener(final PropertyChangeListener l)
    {
        this.pcs.removePropertyChangeListener(l);
    }

    private DisplayPanel getPanel()
    {
        // Created on first use, on whichever call the dialog makes first.
        if (this.panel == null)
        {
            // The panel receives this controller so that it can call changed() and reverted().
            this.panel = new DisplayPanel(this);
        }
        return this.panel;
    }

    /**
     * Called by the panel when a value differs from its stored preference.
     */
    void changed()
    {
        // PROP_CHANGED fires only on the step from unchanged to changed, so a run of edits sends
        // it once.
        if (!this.changed)
        {
            this.changed = true;
            this.pcs.firePropertyChange(OptionsPanelController.PROP_CHANGED, false, true);
        }
        // PROP_VALID fires on every report, because an edit can change validity even when the
        // changed flag stays where it was.
        this.pcs.firePropertyChange(OptionsPanelController.PROP_VALID, null, null);
    }

    /**
     * Called by the panel when every value equals its stored preference again.
     */
    void reverted()
    {
        // Mirrors changed(): PROP_CHANGED fires only when the flag actually drops back to false.
        if (this.changed)
        {
            this.changed = false;
            this.pcs.firePropertyChange(OptionsPanelController.PROP_CHANGED, true, false);
        }
        this.pcs.firePropertyChange(OptionsPanelController.PROP_VALID, null, null);
    }
}
