/*
 * Menu action that opens the current event log file, and is enabled only while a file exists at
 * the path reported by EventLog.
 */
package com.drarelia.coastal.uci.actions.system;

import com.satlantic.dacnet.util.EventLog;
import com.satlantic.shared.util.FileUtils;

import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

public class ViewCurrentMessageLogFileAction extends CallableSystemAction {

	@Override
	public void performAction() {
		
		// load the message logfile later on the event dispatch thread
		SwingUtilities.invokeLater( new Runnable(){

			@Override
            public void run() {
	            // The path is read when the task runs, not when the action fires, so it reflects
	            // the log path at that later moment.
	            String path = EventLog.instance().getEventLogPath();
	            try{
	            	FileUtils.loadFile(new File(path));
	            	
	            }
	            catch(Exception ex){
	            	// Any exception from loading is reported in a dialog over the main window that
	            	// names the path, instead of propagating off the event thread.
	            	JOptionPane.showMessageDialog( 
							WindowManager.getDefault().getMainWindow(),
							"Unable to open logfile\n" + path );	

	            }
            }
		});
	}

	@Override
	public boolean isEnabled(){
			
		String path = EventLog.instance().getEventLogPath();
		
		File logfile = new File(path);
		
		return logfile.exists();
		
	}
	
	@Override
	public String getName() {
		return Bundle.CTL_CurrentMessageLogFile();
	}

	@Override
	public HelpCtx getHelpCtx() {
		return HelpCtx.DEFAULT_HELP;
	}

	@Override
	public boolean asynchronous() {
		return false;
	}

}
