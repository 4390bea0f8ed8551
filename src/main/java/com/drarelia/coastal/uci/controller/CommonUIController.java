package com.drarelia.coastal.uci.controller;

import com.satlantic.dacnet.instPkg.BaudRate;
import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.source.PureJavaSerialSource;
import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.dacnet.util.EventLog;
import com.satlantic.isus.sunacom.ui.SUNAComDashboardTopComponent;
import com.satlantic.isus.sunacom.ui.actions.simple.SUNASerialConnectAction;
import com.satlantic.isus.sunacom.ui.controller.SUNAComUIController;
import com.satlantic.isus.sunacom.ui.util.SUNAInstrTypePrefs;
import com.satlantic.shared.listener.SerialDeviceListener;
import com.satlantic.shared.ui.actions.SharedAction;
import com.satlantic.shared.ui.controller.MultiInstController;
import com.satlantic.shared.ui.controller.UIController;
import com.satlantic.shared.ui.panels.EventDetails;
import com.satlantic.shared.util.GUIAppender;
import com.satlantic.shared.util.InstrumentType;
import com.satlantic.shared.util.LogMessage;
import com.drarelia.coastal.hcat_ep.ui.HcatEpDashboardTopComponent;
import com.drarelia.coastal.hcat_ep.ui.actions.simple.HcatEpSerialConnectAction;
import com.drarelia.coastal.hcat_ep.ui.controller.HcatEpUIController;
import com.drarelia.coastal.hcat_ep.ui.util.HcatEpInstrTypePrefs;
import com.drarelia.coastal.sbe37.ui.HydroCATDashboardTopComponent;
import com.drarelia.coastal.sbe37.ui.actions.simple.HcatSerialConnectAction;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;
import com.drarelia.coastal.sbe37.ui.util.HcatInstrTypePrefs;
import com.drarelia.coastal.uci.CommonDashboardTopComponent;
import com.drarelia.coastal.uci.acquisition.ReplayTimeSeriesGraphTopComponent;
import com.drarelia.coastal.uci.util.InstrumentInfo;
import com.drarelia.coastal.uci.util.UCIPreferences;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.Collection;
import java.util.TreeMap;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;

/**
 * Shared controller between the various instrument controllers representing 
 * the common GUI components or functions such as log files and active instrument.
 *
 */
public class CommonUIController implements MultiInstController {
	
	/**
	 * Slot 1 holds the simple class name of the last action run by executeAction. Slot 0 is read
	 * as the instrument mode by populateEventUI. Both slots stay set after the action ends, so a
	 * later error reports the last action attempted.
	 */
	private Object[] logVars = new Object[2]; // to hold log variables
	/**
	 * Becomes true once the three instrument controllers have been given this instance.
	 */
	private static boolean initiated = false;
	/**
	 * Null until setReplayTimeSeriesGraph is called. While null, closeReplayTimeSeriesGraph does
	 * nothing.
	 */
	private ReplayTimeSeriesGraphTopComponent replayTimeSeriesGraph = null;
	
	/**
	 * Private ctor.
	 */
	private CommonUIController() {
		
	}

	/**
	 * Return thread-safe singleton instance.
	 * 
	 * @return
	 * 		the common UI controller
	 */
	public static CommonUIController getInstance() {
		
	   	// The holder class creates the instance on the first access here.
	   	CommonUIController _instance = CommonUIControllerHolder.INSTANCE;

	   	// Registration runs only on the first call, so each instrument controller is linked to
	   	// this shared controller once.
	   	if (initiated == false){
	   		SUNAComUIController.getInstance().setMultiInstController(_instance);
	   		SBE37UIController.getInstance().setMultiInstController(_instance);
	   		HcatEpUIController.getInstance().setMultiInstController(_instance);
	   		initiated = true;
	   	}
	   	
	   	return CommonUIControllerHolder.INSTANCE;
	}

	/**
	 * Store the instantiated replay time series graph top component 
	 * as a member variable so close can be called from this or any other controller.
	 * 
	 * @param replayTimeSeriesGraph
	 */
	public void setReplayTimeSeriesGraph(ReplayTimeSeriesGraphTopComponent replayTimeSeriesGraph){
    	// Only the most recently set graph is the one closeReplayTimeSeriesGraph acts on.
    	this.replayTimeSeriesGraph = replayTimeSeriesGraph;
    }
	
	/**
	 * Close the replay time series graph, and store its
	 * current docking mode.
	 */
	public void closeReplayTimeSeriesGraph(){

		if (replayTimeSeriesGraph != null){
			// The mode is stored before close, so the next open can restore the same position.
			storeReplayTimeSeriesGraphDockingMode(replayTimeSeriesGraph);
			replayTimeSeriesGraph.close();
		}			
	}
	
	/**
	 * Store the current window docking position for the replay time series graph.
	 *  
	 * @param replayTimeSeriesGraph
	 */
	public void storeReplayTimeSeriesGraphDockingMode(ReplayTimeSeriesGraphTopComponent replayTimeSeriesGraph){
		
		Mode mode = UIController.getTopComponentMode( replayTimeSeriesGraph );
		
		// A component that reports no mode leaves the stored preference unchanged.
		if ( mode != null ){
						
			String modeName = mode.getName();
			
			UCIPreferences.storeReplayTimeSeriesDockingMode(modeName);
		}
	}
	
	
    /**
     * Return the list of serial ports available to the machine.
     * 
     * @return the list of serial ports
     */
    public static Collection<String> getSerialPorts() {

        // Starts empty, so a failed lookup returns an empty list rather than null.
        Collection<String> serialPorts = new ArrayList<String>();

        try {
            serialPorts = PureJavaSerialSource
                    .getAllAvailableSerialPortNames();
        } catch (Exception genEx) {
            
            // Couldn't find any serial ports, log error
            EventLog.instance().error(
                    LogMessage.M6807, "UCI", genEx);
        }

        return serialPorts;
    }

    /**
	 * Return the list of serial ports available to the machine.
	 * 
	 * @param appendUnavail
	 * 		Whether unavailable should be appended to the port
	 * 		name if the port cannot currently be used.
	 * 
     * @return the list of serial ports
     */
    public static Collection<String> getSerialPorts(boolean appendUnavail) {
        
        // Starts empty, so a failed lookup yields an empty port list. Keys come back in the
        // TreeMap's sorted order.
        TreeMap<String, Boolean> serialPortsAndStatus = new TreeMap<String, Boolean>();

        try {
        	serialPortsAndStatus = PureJavaSerialSource
                    .getAllSerialPortNamesAndAvailability();
        } catch (Exception genEx) {
            
            // Log error
            EventLog.instance().error(
                    LogMessage.M6807, "UCI", genEx);

        }
        
        Collection<String> portNames = new ArrayList<String>();
        
        if (appendUnavail){
        	// populate list with all ports
        	for (String key : serialPortsAndStatus.keySet()) {
        		
        		// Example: "COM3" mapped to false becomes "COM3 (Unavailable)". Available ports
        		// keep their plain name. Callers that open a port must not pass the suffixed text.
        		if (serialPortsAndStatus.get(key) == false){
        			// append unavailable to port name
        			portNames.add(key +  " (Unavailable)");
        		}
        		else{
        			portNames.add(key);
        		}	
        	}
        }
        else{
        	// Without the flag, unavailable ports are listed by plain name alongside available
        	// ones.
        	portNames = new ArrayList<String>(serialPortsAndStatus.keySet());
        }
        	
        return portNames;
    }
    
    /* (non-Javadoc)
     * @see com.satlantic.shared.ui.controller.MultiInstController#updateInstrumentMode(com.satlantic.shared.util.InstrumentType, 
     * com.satlantic.dacnet.instPkg.InstrumentPackage, com.satlantic.shared.ui.controller.Mode, boolean)
     */
    @Override
    public void updateInstrumentMode(InstrumentType instrType,
    		final InstrumentPackage instrPkg, final com.satlantic.shared.ui.controller.Mode currentMode,
    		boolean isLogging){
    	
    	// InstrumentInfo is built on the calling thread. Only the dashboard update is deferred to
    	// the Swing event dispatch thread, where Swing components must be touched.
    	final InstrumentInfo instrInfo 
    		= new InstrumentInfo(instrType, instrPkg, currentMode);
    	
    	instrInfo.setLoggingStarted(isLogging);
    	
    	SwingUtilities.invokeLater(new Runnable() {

			@Override
            public void run() {
				// instance of the comm dashboard
		    	CommonDashboardTopComponent component 
		    		= CommonDashboardTopComponent.findInstance();
		    	
		    	component.updateInstrumentState(instrInfo);				
            }    		
    	});
    }
    
    /**
     * Remembers the instrument type and, for that type only, its baud rate, port and autobaud
     * choice as connection defaults. A type with no case here stores only the type preference.
     */
    private void storeConnectionPreferences(InstrumentType instrType, 
	        BaudRate baudRate, String comPort, Boolean autobaud){
    	
    	UCIPreferences.storeDefaultInstrumentTypePref(instrType);
    	
    	switch(instrType){
        case HYDROCAT:
            HcatInstrTypePrefs.getInstance().storeDefaultBaudRatePref(
            	    baudRate);
            HcatInstrTypePrefs.getInstance().storeDefaultComPortPref(comPort);
            HcatInstrTypePrefs.getInstance().storeDefaultAutobaudPref(autobaud);
            break;
        case HYDROCAT_EP:
            HcatEpInstrTypePrefs.getInstance().storeDefaultBaudRatePref(
            	    baudRate);
            HcatEpInstrTypePrefs.getInstance().storeDefaultComPortPref(comPort);
            HcatEpInstrTypePrefs.getInstance().storeDefaultAutobaudPref(autobaud);
            break;
        case SUNA:
            SUNAInstrTypePrefs.getInstance().storeDefaultBaudRatePref(
            	    baudRate);
            SUNAInstrTypePrefs.getInstance().storeDefaultComPortPref(comPort);
            SUNAInstrTypePrefs.getInstance().storeDefaultAutobaudPref(autobaud);
            break;
    	}
    }
    
    /* (non-Javadoc)
     * @see com.satlantic.shared.ui.controller.MultiInstController#doConnection
     * (com.satlantic.shared.listener.SerialDeviceListener, javax.swing.JDialog, 
     * com.satlantic.shared.util.InstrumentType, com.satlantic.dacnet.instPkg.BaudRate, 
     * java.lang.String, boolean)
     */
    @Override
    public void doConnection(SerialDeviceListener listener, JDialog conDialog,
    		InstrumentType instrType, BaudRate baudRate, String portName, 
    		boolean autoBaud){
    	
    	// Each case builds that instrument's connect action, runs it through that instrument's
    	// state controller, then queues its dashboard to open and take focus on the event dispatch
    	// thread.
    	switch(instrType){
    	case HYDROCAT:

    		final HcatSerialConnectAction hcatAction 
    			= new HcatSerialConnectAction(baudRate, portName, autoBaud);
	        
	        // Only the two HydroCAT cases pass the connect dialog. The SUNA action gets just the
	        // listener.
	        hcatAction.setConnectDialog(conDialog);
    		
	        hcatAction.setAutoListener(listener);
	        
	        UIController uiController = SBE37UIController.getInstance();
	        
			uiController.getStateController().executeAction(hcatAction);

	        // add this window to display it
	        EventQueue.invokeLater(new Runnable() {
	
	            @Override
	            public void run() {
	                TopComponent topComponent 
	                	= HydroCATDashboardTopComponent.findInstance();
	                topComponent.open();
	                topComponent.requestActive();
	            }
	        });	        
    		
    		break;
    		
    	case HYDROCAT_EP:
    		
    		// The HcatEp action is held through its HcatSerialConnectAction parent type, so it
    		// reuses the same dialog and listener setters.
    		final HcatSerialConnectAction hcatAction1 
    			= new HcatEpSerialConnectAction(baudRate, portName, autoBaud);
	        
	        hcatAction1.setConnectDialog(conDialog);
    		
	        hcatAction1.setAutoListener(listener);
	        
	        UIController uiController1 = HcatEpUIController.getInstance();
	        
	        uiController1.getStateController().executeAction(hcatAction1);

	        // add this window to display it
	        EventQueue.invokeLater(new Runnable() {
	
	            @Override
	            public void run() {
	                TopComponent topComponent 
	                	= HcatEpDashboardTopComponent.findInstance();
	                topComponent.open();
	                topComponent.requestActive();
	            }
	        });	        
    		
    		break;
    		
    	case SUNA:
    		
        	final SUNASerialConnectAction action 
        		= new SUNASerialConnectAction(baudRate, portName, autoBaud);
        	
        	action.setAutoListener(listener);
        	
        	UIController uiController2 = SUNAComUIController.getInstance();
                        
        	uiController2.getStateController().executeAction(action);
        	
            // add this window to display it
            EventQueue.invokeLater(new Runnable() {
            	
            	@Override
            	public void run() {
            		TopComponent topComponent 
            			= SUNAComDashboardTopComponent.findInstance();
            		topComponent.open();
            		topComponent.requestActive();
            	}
            });
    		break;
    	}
    	
    	// Preferences are saved after the switch whatever case matched. The outcome of the connect
    	// action is not checked here.
    	storeConnectionPreferences(instrType, baudRate, portName, autoBaud);
    }
    
    
    /* (non-Javadoc)
     * @see com.satlantic.shared.ui.controller.MultiInstController#abortAutoBaudConnection(com.satlantic.shared.util.InstrumentType)
     */
    public void abortAutoBaudConnection(InstrumentType instrType) {
    	
    	// Routes the abort to the controller for the given type. A type with no case does nothing.
    	switch(instrType){
        case HYDROCAT:
        	SBE37UIController.getInstance().abortAutoBaudConnection();
            break;
        case HYDROCAT_EP:
        	HcatEpUIController.getInstance().abortAutoBaudConnection();
            break;
        case SUNA:
        	SUNAComUIController.getInstance().abortAutoBaudConnection();
            break;
    	}	
    }

    /**
     * Executes an action via call back within the calling thread.
     * 
     * @param systemAction
     *            the system action to execute
     */
    public void executeAction(CallableSystemAction systemAction) {

        // Log acquisition action begins
        String className = systemAction.getClass().getSimpleName();
    	// Records the action name so handleError can show it as the action attempted.
    	logVars[1] = className;
        EventLog.instance().debug(LogMessage.M1100, "SharedCommon", logVars);

        // default pass as an error handler to shared actions
        if (systemAction instanceof SharedAction) {
            ((SharedAction) systemAction).setErrorHandler(this);
        }

        // Runs on the caller's thread. The end message is logged only if performAction returns
        // normally.
        systemAction.performAction();

        // Log acquisition action ends
        EventLog.instance().debug(LogMessage.M1101, 
        		"SharedCommon", logVars);
    }
    
    
 /* (non-Javadoc)
     * @see com.satlantic.shared.controller.ErrorHandler#handleError(com.satlantic.dacnet.util.DacnetException)
     */
    @Override
    public void handleError(DacnetException logEx) {
        // Message and parameters come from the exception itself. Its cause, which may be null,
        // goes to the details panel.
        EventLog.instance().error(
        		logEx.getEventMessage(), 
        		"SharedCommon", logEx.getEventParameters());
                
        populateEventUI(logEx.getCause());
    }
    
    /**
     * Populates the event log UI panel with the
     * necessary details.
     * 
     * @param ex the exception
     */
    private void populateEventUI(Throwable ex){
    	
        // Empty strings replace unset slots, so the panel is never given null text for mode or
        // action.
        String actionMode = "";
        String action = "";
        
        if (logVars[0] != null){
        	actionMode = logVars[0].toString();
        }
        
        if (logVars[1] != null){
        	action = logVars[1].toString();
        }
            
        // Use the GUI appender to append the exception stacktrace
        // to the detail JPanel
        EventDetails eventPanel = GUIAppender.getEventPanel();
        eventPanel.setInstrumentMode(actionMode);
        eventPanel.setActionAttempted(action);
        eventPanel.setStackTrace(ex);
    }
    
    /**
	 * Private internal holder class that holds the singleton instance in order
	 * of its class to be loaded.
	 */
	private static class CommonUIControllerHolder {
		/**
		 * The JVM initialises the holder class once, on first use, under its class-initialisation
		 * lock. That gives a single lazily created instance.
		 */
		private static final CommonUIController INSTANCE 
			= new CommonUIController();
	}
}
