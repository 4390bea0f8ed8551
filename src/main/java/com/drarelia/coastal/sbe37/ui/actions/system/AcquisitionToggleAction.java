package com.drarelia.coastal.sbe37.ui.actions.system;

import com.satlantic.shared.ui.actions.ActionMessages;
import com.satlantic.shared.ui.actions.SharedAction;
import com.satlantic.shared.ui.actions.state.AcquisitionStateAction;
import com.satlantic.shared.ui.actions.state.ConnectedStateAction;
import com.satlantic.shared.ui.actions.system.MacBooleanStateAction;
import com.satlantic.shared.ui.controller.ErrorHandler;
import com.satlantic.shared.ui.controller.StateController;
import com.satlantic.shared.ui.controller.UIController;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;

import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

/**
 * Toolbar toggle that starts an acquisition in setup mode and stops it in acquisition mode. It
 * listens to its own property changes, so flipping the boolean state is what triggers the start or
 * stop.
 */
public class AcquisitionToggleAction extends MacBooleanStateAction
                  implements PropertyChangeListener, SharedAction,
                   ConnectedStateAction, AcquisitionStateAction
{

  private static final long serialVersionUID = -708700843326870299L;

  /** location of start icon */
  public static final String START_ICON_RES = ActionMessages.getString("ShowAcquisitionModeAction.0");

  /** location of stop icon */
  public static final String STOP_ICON_RES = ActionMessages.getString("StopAcquisitionModeAction.0");

  /** start/stop icons */
  private static final ImageIcon START_ICON, STOP_ICON;

  static
  {
    // load icons
    START_ICON = ImageUtilities.loadImageIcon(START_ICON_RES, false);
    STOP_ICON  = ImageUtilities.loadImageIcon(STOP_ICON_RES, false); 
  }
  
  protected UIController uiController;
  
  /**
   * Drives the icon, name and tooltip. It starts false, so the button first offers Start.
   */
  private Boolean startedAcquisition = false;
  
  private ErrorHandler errHandler;
  
  //--------------------------------------------------------------------------
  
  public AcquisitionToggleAction()
  {
    this.uiController  = SBE37UIController.getInstance();
    // Set before the listener is registered, so the initial state change does not start an
    // acquisition.
    setBooleanState(this.startedAcquisition);

    addPropertyChangeListener(this);
  }

  public static String getStartLabel () { return Bundle.CTL_Start_Acquisition(); }

  public static String getStopLabel() { return Bundle.CTL_Stop_Acquisition(); }
  
  //--------------------------------------------------------------------------
  // setStartedAcquisition
  /**
   * Record whether an acquisition has been started.
   */
  public synchronized void setStartedAcquisition(Boolean started)
  {
    this.startedAcquisition = started;
  }
  
  //--------------------------------------------------------------------------
  // isStartedAcquisition
  private synchronized Boolean isStartedAcquisition()
  {
    return this.startedAcquisition;
  }

  public void actionPerformed(ActionEvent ev)
  {
    // The new value only serves to raise a change event. Whether to start or stop is decided by
    // the application mode in propertyChange, not by this value.
    setBooleanState( ! getBooleanState() );
  }

  //--------------------------------------------------------------------------
  
  public final void setBooleanState(boolean value)
  {
    // putProperty returns the previous value, which may be null on the first call.
    Boolean oldValue = (Boolean)putProperty("booleanState", value);
    firePropertyChange("booleanState",oldValue,value);
  }

  
  //--------------------------------------------------------------------------
  // propertyChange
  @Override
  public void propertyChange(PropertyChangeEvent evt)
  {
    // listen for changes in the start/stop button toggle state
    if ("booleanState".equals(evt.getPropertyName()))
    {
      // get the current application state
      StateController stateController = uiController.getStateController();
      // Fetched lazily once, unless setErrorHandler already supplied a handler.
      if (errHandler == null) 
        errHandler = stateController.getErrorHandler();

      // In any other mode nothing is started or stopped and the flag keeps its value, but the icon
      // and tooltip below are still refreshed.
      if (stateController.isSetupMode())
      {
        // start an acquisition
        StartSBE37AcquisitionAction startAction = getStartAcqAction();
        startAction.startAcquisition();
        // Set only after startAcquisition returns, and before the icon block below, because
        // currentIcon and getTooltipText read this flag.
        setStartedAcquisition(true);
      }
      else if (stateController.isAcquisitionMode())
      {
        // stop an acquisition
        StopSBE37AcquisitionAction stopAction = getStopAcqAction();
        stopAction.stopAcquisition();
        // Cleared before the icon refresh so the button goes back to offering Start.
        setStartedAcquisition(false);
      }
    }

    // if either the enabled state changes or the state of the toggle also
    // change the icon on the button to indicate what the toggle state
    // would do if it were depressed (i.e. if the icon is a green arrow,
    // pressing the toggle will start acquisition, etc.)
    if ("enabled".equals(evt.getPropertyName()) ||
        "booleanState".equals(evt.getPropertyName()))
    {
      uiController.getStateController();

      // choose the correct icon for this state
      setIcon(currentIcon());

      // update the tooltip text
      String sOldValue = (String)putProperty("ShortDescription", getTooltipText());
      // Fired so that bound buttons pick up the tooltip that matches the new flag.
      firePropertyChange("ShortDescription",sOldValue, getTooltipText());
    }
  }

  //--------------------------------------------------------------------------
  // getStartAcqAction
  /**
   * Get the start acquisition action.
   * @return the start action
   */
  protected StartSBE37AcquisitionAction getStartAcqAction()
  {
    return SystemAction.get(StartSBE37AcquisitionAction.class);
  }

  //--------------------------------------------------------------------------
  // getStopAcqAction
  /**
   * Get the stop acquisition action.
   * @return the stop action
   */
  protected StopSBE37AcquisitionAction getStopAcqAction()
  {
    return SystemAction.get(StopSBE37AcquisitionAction.class);
  }

//--------------------------------------------------------------------------
  
  @Override
  protected String iconResource()
  {
    // Same rule as currentIcon: once started, the button shows what a press would do, which is
    // stop.
    if ( isStartedAcquisition() )
      return STOP_ICON_RES;
    else
      return START_ICON_RES;
  }
  
  //--------------------------------------------------------------------------
  
  @Override
  public String getName()
  {
    if ( isStartedAcquisition() )
      return NbBundle.getMessage(AcquisitionToggleAction.class, "CTL_AcquisitionStop_Action");
    else
      return NbBundle.getMessage(AcquisitionToggleAction.class, "CTL_AcquisitionStart_Action");
  }

  //--------------------------------------------------------------------------
  // getToolTipText
  /**
   * Get the tooltip text. The string returned indicates what the button
   * will do if it is pushed: 'Stop' while an acquisition has been started,
   * otherwise 'Start'.
   */
   public String getTooltipText()
   {
     if ( isStartedAcquisition() )
       return NbBundle.getMessage(AcquisitionToggleAction.class, "CTL_AcquisitionStop_Tooltip");
     else
       return NbBundle.getMessage(AcquisitionToggleAction.class, "CTL_AcquisitionStart_Tooltip");
   }

  /**
   * Get the icon based upon whether an acquisition has been started.
   * @return the icon to be used on the toggle button
   */
  protected ImageIcon currentIcon()
  {

    if ( isStartedAcquisition() )
      return STOP_ICON;
    else
      return START_ICON;
  }
  
  //--------------------------------------------------------------------------

  public HelpCtx getHelpCtx()
  {
    return HelpCtx.DEFAULT_HELP;
  }
  
  //--------------------------------------------------------------------------

  public void setErrorHandler(ErrorHandler handler)
  {
    this.errHandler = handler;
  }

}
