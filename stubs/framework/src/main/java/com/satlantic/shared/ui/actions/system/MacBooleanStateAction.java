/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.ui.actions.system;

import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JMenuItem;

import org.openide.awt.Actions;
import org.openide.util.Utilities;
import org.openide.util.actions.BooleanStateAction;

/**
 * A BooleanStateAction whose menu presenter on macOS is a plain menu item (the subclass relabels
 * it with the action that will take place) instead of a check box. The created items are kept in
 * {@link #menuItemsMap}.
 */
public abstract class MacBooleanStateAction extends BooleanStateAction {

    /** Menu items created for this action on macOS. */
    protected Map<JMenuItem, Boolean> menuItemsMap = new WeakHashMap<JMenuItem, Boolean>();

    /** Whether the action runs off the event thread; these toggles run synchronously. */
    protected boolean asynchronous() {
        return false;
    }

    @Override
    public JMenuItem getMenuPresenter() {
        if (!Utilities.isMac()) {
            return super.getMenuPresenter();
        }
        JMenuItem item = new JMenuItem();
        Actions.connect(item, this, false);
        menuItemsMap.put(item, Boolean.TRUE);
        return item;
    }
}
