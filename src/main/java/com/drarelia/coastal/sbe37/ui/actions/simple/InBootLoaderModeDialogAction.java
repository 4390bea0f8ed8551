package com.drarelia.coastal.sbe37.ui.actions.simple;

import com.satlantic.dacnet.source.PureJavaSerialSource;
import com.satlantic.dacnet.util.CommInterfaceException;
import com.satlantic.shared.ui.actions.state.DisconnectedStateAction;
import com.satlantic.shared.ui.controller.UIController;
import com.drarelia.coastal.sbe37.fwupgrade.FirmwareUpgrade;
import com.drarelia.coastal.sbe37.ui.actions.system.ShowUpgradeFirmwareDialogAction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

/**
 *  Action that handles the process, of user-selection from a dialog window, 
 *  regarding what operation to perform or leave checked when in boot loader 
 *  mode.
 *  
 */
public class InBootLoaderModeDialogAction extends AbstractAction 
	implements DisconnectedStateAction
{
    /** Boot Loader Message Title. */
    private static final String BOOT_LOADER_TITLE =
        NbBundle.getMessage(InBootLoaderModeDialogAction.class,
            "InBootLoaderModeDialogAction.0");

    /** Boot Loader Message. */
    protected static final String BOOT_LOADER_MESSAGE =
        NbBundle.getMessage(InBootLoaderModeDialogAction.class,
            "InBootLoaderModeDialogAction.1");

    /** Restart Option. */
    protected static final String RESTART_OPTION =
        NbBundle.getMessage(InBootLoaderModeDialogAction.class,
            "InBootLoaderModeDialogAction.2");

    /** Upgrade Option. */
    protected static final String UPGRADE_OPTION =
        NbBundle.getMessage(InBootLoaderModeDialogAction.class,
            "InBootLoaderModeDialogAction.3");

    /** Disconnect Option. */
    protected static final String DISCONNECT_OPTION =
        NbBundle.getMessage(InBootLoaderModeDialogAction.class,
            "InBootLoaderModeDialogAction.4");

    /** An instance of the boot loader controller. */
    private final FirmwareUpgrade fwUpgrade;

    /** Controller this instance utilizes */
    private final UIController uiController;

    /**
     * Default constructor.
     */
    public InBootLoaderModeDialogAction(UIController uiController, 
    	FirmwareUpgrade fwUpgrade)
    {
        this.uiController = uiController;
        this.fwUpgrade = fwUpgrade;
    }

    /**
     * Gets an instance of the System Action class for showing the
     * Firmware Upgrade Dialog.
     * @return Instance of the ShowUpgradeFirmwareDialogAction class.
     */
    protected ShowUpgradeFirmwareDialogAction getFirmwareUpgradeDialogAction()
    {
        // SystemAction.get returns the shared instance, so the boot-loader flag set on it is seen
        // wherever that action is used.
        return SystemAction.get(ShowUpgradeFirmwareDialogAction.class);
    }

    /**
     *  Carries out specific actions depending on the user's 
     *  selection.  <br>This action listener provides the user 
     *  three options when the software attempts to connect to 
     *  an instrument and the instrument is in Boot Loader mode:<br>
     *  
     *  <ol>
     *  	<li><b>Restart Instrument</b>: Restarts the instrument and
     *  		return back to the connect state, disconnecting upon
     *  		success or failure of this action.
     *  
     *  	<li><b>Upgrade Firmware</b>: Open the 'Upgrade Firmware'
     *  		dialog and return back to the connect state, staying
     *  		connected to the instrument which is still in Boot
     *  		Loader mode.
     *  
     *  	<li><b>Disconnect</b>: Leaves the instrument in Boot Loader 
     *  		mode, and the software gets disconnected.
     *  </ol>
     *  
     * 
     * @param evt Action event
     */
    public void actionPerformed(ActionEvent evt)
    {
    	// Show a dialog for user select action
        String[] options = {DISCONNECT_OPTION, RESTART_OPTION, UPGRADE_OPTION};
        // Restart is the default option. Closing the dialog returns neither Restart nor Upgrade,
        // so it falls through to the disconnect branch.
        NotifyDescriptor nd = 
            new NotifyDescriptor(BOOT_LOADER_MESSAGE, BOOT_LOADER_TITLE,
            NotifyDescriptor.YES_NO_OPTION,
            NotifyDescriptor.QUESTION_MESSAGE, options, RESTART_OPTION);

        Object selectedValue = 
        	DialogDisplayer.getDefault().notify(nd);

        // The port comes from the same FirmwareUpgrade that performed the boot-loader check.
        final PureJavaSerialSource serialSource = fwUpgrade.getSerialSource();
        if (selectedValue.equals(RESTART_OPTION))
        {
            // Attempt to start the instruments firmware
            try
            {
                // Failures to open or to jump are ignored. The port is closed and the UI
                // disconnected either way.
                serialSource.open();
                fwUpgrade.jumpToInstrumentProgram();
            }
            catch (CommInterfaceException cie)
            {
            }

            // Disconnect and make sure UI is updated
            serialSource.close();
            uiController.disconnect();
            uiController.safeUpdateUIforMode(false);
        }
        else if (selectedValue.equals(UPGRADE_OPTION))
        {
            // Execute the Firmware Upgrade
            final boolean inBootLoader = true;
            ShowUpgradeFirmwareDialogAction dialogAction = 
            	getFirmwareUpgradeDialogAction();
            // Only this branch leaves the port open, with the instrument still in boot loader mode
            // for the upgrade.
            dialogAction.setInBootLoader(inBootLoader);
            uiController.getStateController().executeAction(dialogAction);
        }
        else
        {
            // Disconnect and make sure UI is updated
            serialSource.close();
            uiController.disconnect();
            uiController.safeUpdateUIforMode(false);
        }
    }

}
