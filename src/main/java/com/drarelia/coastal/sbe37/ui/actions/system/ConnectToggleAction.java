/*
 * Provides one action whose boolean state means "connect next" when true and "disconnect next"
 * when false. Each click flips the state, and setBooleanState stores the new value as a property
 * and fires a change event. The action listens to its own event in propertyChange and acts on it.
 * Switching to true disconnects unless the controller is already disconnected. Switching to false
 * opens the connect dialog unless the controller is already in setup mode. The icon is swapped in
 * both cases, and on macOS the menu item texts are updated too. getName and iconResource read the
 * same state, so the label and the icon follow the connection direction.
 */
package com.drarelia.coastal.sbe37.ui.actions.system;

import com.satlantic.shared.ui.actions.ActionMessages;
import com.satlantic.shared.ui.actions.state.ConnectedStateAction;
import com.satlantic.shared.ui.actions.state.DisconnectedStateAction;
import com.satlantic.shared.ui.actions.system.MacBooleanStateAction;
import com.satlantic.shared.ui.controller.StateController;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;
import org.openide.util.actions.SystemAction;

/**
 * Class for the "Connect" ConnectToggle button -- decides between Disconnect and Connect
 *
 */
public class ConnectToggleAction extends MacBooleanStateAction implements
		PropertyChangeListener, ConnectedStateAction, DisconnectedStateAction {
	public static final String CONNECT_ICON_RES = ActionMessages.getString("ConnectAction.0"); //$NON-NLS-1$
	public static final String DISCONNECT_ICON_RES = ActionMessages.getString("DisconnectAction.0"); //$NON-NLS-1$
	private static final String CONNECT_NAME = NbBundle.getMessage(ConnectToggleAction.class, "CTL_SerialConnectAction");
	private static final String DISCONNECT_NAME = NbBundle.getMessage(ConnectToggleAction.class, "CTL_SerialDisconnectAction");
	private static final ImageIcon CONNECT_ICON = ImageUtilities.loadImageIcon(CONNECT_ICON_RES, false);
	private static final ImageIcon DISCONNECT_ICON = ImageUtilities.loadImageIcon(DISCONNECT_ICON_RES, false);

	/**
	 * The singleton controller, captured once at construction and used for every mode check and
	 * for every connect or disconnect call.
	 */
	protected SBE37UIController uiController;

	public ConnectToggleAction() {
		uiController = SBE37UIController.getInstance();

		// initial state of the button is connect
		setBooleanState(true);

		// add this as a listener on the button
		addPropertyChangeListener(this);
	}


 	@Override
    public String getName() {
 		if (getBooleanState()) {
            return CONNECT_NAME;
        } else {
            return DISCONNECT_NAME;
        }
    }

 	@Override
	public HelpCtx getHelpCtx() {
		return HelpCtx.DEFAULT_HELP;
	}

	@Override
    protected boolean asynchronous() {
        return false;
    }


    @Override
	protected String iconResource() {
        if (getBooleanState()) {
            return CONNECT_ICON_RES;
        } else {
            return DISCONNECT_ICON_RES;
        }
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        // change the boolean state each time it is pressed
        setBooleanState(!getBooleanState());
    }

	public final void setBooleanState(boolean value) {
		Boolean newValue = value ? Boolean.TRUE : Boolean.FALSE;
		// putProperty returns the previous value stored under the same key that propertyChange
		// checks, and that old value goes into the fired event.
		Boolean oldValue = (Boolean) putProperty("booleanState", newValue);
		firePropertyChange("booleanState", oldValue, newValue);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if ("booleanState".equals(evt.getPropertyName())) {
			Boolean state = (Boolean) evt.getNewValue();
			StateController controller = uiController.getStateController();


			// The mode checks skip the action when the controller is already in the target mode,
			// so a state change that merely mirrors the current connection does not reconnect or
			// disconnect.
			if (state.equals(Boolean.TRUE)) {
				// disconnect from the port
				if (!controller.isDisconnectedMode()) {
					disconnect();
				}
				setIcon(CONNECT_ICON);

			} else {
				// connect to the port
				if (!controller.isSetupMode()) {
					connect();
				}
				setIcon(DISCONNECT_ICON);
			}

			// on the mac, the text of the menu items shows the action that will
			// take place if you click on the option.
			if (Utilities.isMac()) {
				// menuItemsMap is inherited; every menu item registered for this action gets the
				// text for the next click.
				Set<JMenuItem> mySet = menuItemsMap.keySet();
				for (JMenuItem menuItem : mySet) {
					if (state.equals(Boolean.TRUE)) {
						menuItem.setText("Connect");
					} else {
						menuItem.setText("Disconnect");
					}
				}
			}

		}
	}

    protected void connect() {
        //connect to the instrument
        SystemAction action = SystemAction.get(ShowConnectDialogAction.class);
        uiController.getStateController().executeAction(action);
    }

    protected void disconnect() {
        //disconnect from the instrument
        SystemAction action = SystemAction.get(SBE37DisconnectSerialAction.class);
        uiController.getStateController().executeAction(action);
    }
}
