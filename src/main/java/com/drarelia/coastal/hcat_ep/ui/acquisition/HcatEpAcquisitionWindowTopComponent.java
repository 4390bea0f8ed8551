/*
 * Extends the inherited data acquisition window so that, when it is live, each incoming frame is
 * checked for the wiper position bit in its EVENT_FLAGS sensor before the frame goes to the
 * superclass. The wiperPosnErr field carries state from one pushSensorValues call to the next. A
 * warning dialog is queued only when the bit goes from clear to set, so a flag that stays set over
 * many frames raises one dialog. Windows built with isRealTime false, as the replay path does,
 * skip the check entirely.
 */
package com.drarelia.coastal.hcat_ep.ui.acquisition;

import com.satlantic.dacnet.consumer.SensorValue;
import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.instPkg.frame.TelemetryFrameDefn;
import com.satlantic.dacnet.instPkg.frame.sensor.Sensor;
import com.drarelia.coastal.hcat_ep.ui.controller.HcatEpUIController;
import com.drarelia.coastal.sbe37.ui.acquisition.DataAcquisitionWindowTopComponent;

import java.awt.EventQueue;
import java.awt.Frame;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.Properties;
import java.util.SortedMap;

import javax.swing.JOptionPane;

import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

/**
 * The Data Acquisition Window for HydroCAT-EP. The only significant
 * HydroCAT-EP specific piece of functionality in this class is that it shows
 * an error dialog if the wiper position flag is set in the event flags.
 */
public class HcatEpAcquisitionWindowTopComponent extends DataAcquisitionWindowTopComponent {
    private static final long serialVersionUID = 4955465026513641731L;
    private static final String WIPER_POSN_ERR_TITLE = NbBundle.getMessage(HcatEpAcquisitionWindowTopComponent.class, "HcatEpAcquisitionWindowTopComponent.0");
    private static final String WIPER_POSN_ERR_MSG = NbBundle.getMessage(HcatEpAcquisitionWindowTopComponent.class, "HcatEpAcquisitionWindowTopComponent.1");
    private static final String PREFERRED_ID = "HcatEpDataAcquisitionWindowTopComponent";
    /**
     * Mask for the wiper position bit in the event flags value; for example flags 0x0006 & 0x0004
     * = 4 counts as set, while 0x0003 & 0x0004 = 0 counts as clear.
     */
    private final long HCAT_EP_WIPER_POSN_BITMASK = 0x0004;
    /**
     * Defaults to true, so the no-argument constructor gives a live window; only the
     * three-argument constructor can turn the check off.
     */
    private boolean isRealTime = true;
    /**
     * True while the last checked frame had the wiper bit set; the dialog is shown only when this
     * is false, and a clear frame resets it so the next set bit warns again.
     */
    private boolean wiperPosnErr = false;
    
    public HcatEpAcquisitionWindowTopComponent() {
        wiperPosnErr = false;
        setUiController(HcatEpUIController.getInstance());
    }
    
    public HcatEpAcquisitionWindowTopComponent(InstrumentPackage instrPackage, Collection<String> allowedSensors, boolean isRealTime) {
        super(instrPackage, allowedSensors);
        this.isRealTime = isRealTime;
        setUiController(HcatEpUIController.getInstance());
        // The display settings object is bound to the same controller after the superclass
        // constructor has created it.
        viewDisplaySettings.setUIController(HcatEpUIController.getInstance());
    }
    
    @Override
    protected void writeProperties(java.util.Properties properties) {
        super.writeProperties(properties);
    }
    
    @Override
    protected void readProperties(java.util.Properties properties) {
        super.readProperties(properties);
    }
    
    protected String preferredID() {
        return PREFERRED_ID;
    }
    
    @Override
    public void pushSensorValues(String frameID, SortedMap<Integer, SensorValue> valueMap, Date timeStamp) {
        TelemetryFrameDefn frameDefn = instrumentPackage.getTelemetryFrameDefn(frameID);
        
        // Builds the name-to-sensor cache for a frame definition the first time that frame type
        // arrives, so later frames of the same type reuse it.
        if (!sensorCache.containsKey(frameDefn)) {
            sensorCache.put(frameDefn, frameDefn.createSensorIDCache());
        }
        
        // Only check if the wiper has moved if we're live
        if (this.isRealTime) {
            Map<String, Sensor> sensorMap = sensorCache.get(frameDefn);
            Sensor eventFlagsSensor = sensorMap.get("EVENT_FLAGS");
            if (eventFlagsSensor != null) {
                // The value map is keyed by the sensor's sequence number, not its name.
                SensorValue sensorValue = valueMap.get(eventFlagsSensor.getSequence());

                // The event flags value is read as a Long so it can be masked against the bitmask
                // below.
                Long flag = (Long) sensorValue.getValue();

                if ((flag & HCAT_EP_WIPER_POSN_BITMASK) != 0) {
                    if (!wiperPosnErr) {
                        // The dialog is queued to run later on the AWT event thread, so this
                        // method returns without waiting for the user to close it.
                        EventQueue.invokeLater(new Runnable() {
                            public void run() {
                                Frame mainWindow = WindowManager.getDefault().getMainWindow();
                                JOptionPane.showMessageDialog(mainWindow,
                                        WIPER_POSN_ERR_MSG,
                                        WIPER_POSN_ERR_TITLE,
                                        JOptionPane.WARNING_MESSAGE);
                            }
                        });
                    }
                    // Set after queuing so that later frames with the bit still set do not queue
                    // further dialogs.
                    wiperPosnErr = true;
                } else
                {
                    wiperPosnErr = false;
                }
            }
        }
            
        // Every frame is passed on to the superclass whatever its flags, and only after the wiper
        // check has run.
        super.pushSensorValues(frameID, valueMap, timeStamp);
    }
}
