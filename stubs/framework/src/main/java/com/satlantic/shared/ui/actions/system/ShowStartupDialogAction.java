/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.ui.actions.system;

import com.satlantic.shared.ui.actions.ActionUtil;
import com.satlantic.shared.ui.panels.StartupDirPanel;
import com.satlantic.shared.util.SharedPreferences;

import java.io.File;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * At start-up asks for the data directory (when the "show default directory dialog" preference is
 * on), refuses a folder that cannot be written, stores the choice and hands it to
 * {@link #updateDataLoggingWindow(String)}.
 */
public class ShowStartupDialogAction extends CallableSystemAction {

    @Override
    public void performAction() {
        String dataDir = SharedPreferences.getDefaultDataDirPref();
        if (SharedPreferences.getShowDefaultDirDialogPref()) {
            StartupDirPanel panel = new StartupDirPanel(dataDir, true);
            Object[] options = {ActionUtil.OK_BUTTON, ActionUtil.CANCEL_BUTTON};
            while (true) {
                DialogDescriptor dd = new DialogDescriptor(panel, "Data Directory", true, options,
                        ActionUtil.OK_BUTTON, DialogDescriptor.DEFAULT_ALIGN, getHelpCtx(), null);
                Object result = DialogDisplayer.getDefault().notify(dd);
                if (!ActionUtil.OK_BUTTON.equals(result)) {
                    break;
                }
                File dir = panel.getSelectedDirectory();
                if (StartupDirPanel.prepareDirectory(dir)) {
                    dataDir = dir.getAbsolutePath();
                    SharedPreferences.storeDefaultDataDir(dataDir);
                    SharedPreferences.storeShowDefaultDirDialog(panel.isShowAtStartup());
                    break;
                }
                StartupDirPanel.showNotWritableDirectoryMessage(dir);
            }
        }
        updateDataLoggingWindow(dataDir);
    }

    /** Hands the chosen data directory on (e.g. to the instruments' logging windows). */
    protected void updateDataLoggingWindow(String dataDirPath) {
    }

    @Override
    public String getName() {
        return "Data Directory";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }
}
