/*
 * Builds the command lines that read or change the instrument's pH, fluorescence, turbidity,
 * oxygen-saturation, preflush and optics settings. Each line is the enum constant's name, then "="
 * and a value when there is one, then CR LF. Each constructor records either a set type or a get
 * type, fills the inherited value field, and hands the finished line to setCommand. isGetTypeEp
 * tells the two kinds apart afterwards. getTypes builds the list of command templates offered to
 * the user: it starts from the base class list for the current ancillary bean and adds entries
 * only for sensors that are installed.
 */
package com.drarelia.coastal.hcat_ep.command;

import com.drarelia.coastal.hcat_ep.ancillary.AncillaryBeanHcatEp;
import com.drarelia.coastal.hcat_ep.ui.controller.HcatEpUIController;
import com.drarelia.coastal.sbe37.ancillary.Ancillary;
import com.drarelia.coastal.sbe37.command.ConfigCommand;

import java.util.ArrayList;

public class ConfigCommandHcatEp extends ConfigCommand {
    
    /**
     * Set only by the constructors that take a SetTypeEp, so it stays null for get commands.
     */
    private ConfigCommandHcatEp.SetTypeEp setType;
    /**
     * Set only by the GetTypeEp constructors; isGetTypeEp relies on it being null for every set
     * command.
     */
    private ConfigCommandHcatEp.GetTypeEp getType;
    
    /**
     * Constant names are sent to the instrument exactly as written, because the command text is
     * built from the enum's default toString, so renaming a constant changes the command the
     * instrument receives.
     */
    public enum SetTypeEp{
        OutputpH,
		OutputFL,
		OutputTbd,
		OutputOxSat,
		pHCal4,
		pHCal7,
		pHCal10,
		pHCoeff,
		Preflush,
		PreflushStartTime,
		setOpticsRef, 
    }
      
    public enum GetTypeEp{
        pHCalNum,
        pHGetCals,
        pHCalHist,
		PreflushStartTime,
		getOpticsRef,
		opticsStats
    }
    
    /**
     * A bare query with no value, e.g. pHCalNum produces "pHCalNum\r\n"; value is left unset.
     */
    public ConfigCommandHcatEp (GetTypeEp type) {
        this.getType = type;
        this.setCommand(type +  "\r\n");   
    }

    /**
     * The two parameters are joined with a comma, e.g. getOpticsRef with "A" and "5" produces
     * "getOpticsRef=A,5\r\n".
     */
    public ConfigCommandHcatEp (GetTypeEp type, String opticsParam, String startVal) {
        this.getType = type;
        this.value =  opticsParam + "," + startVal;
        this.setCommand (type + "=" + value + "\r\n");
    }
    
    public ConfigCommandHcatEp (SetTypeEp id, String value) {
        this.setType = id;
        this.value = value;
        this.setCommand(id + "=" + value + "\r\n");
    }

	/**
	 * A boolean is sent as Y or N, e.g. Preflush with true produces "Preflush=Y\r\n".
	 */
	public ConfigCommandHcatEp (SetTypeEp type, boolean parameter) {
        this.setType = type;
        if (parameter) {
            value = "Y";
        }
        else {
            value = "N";
        }
        this.setCommand (type + "=" + value + "\r\n");
    }
    
    public ConfigCommandHcatEp (SetTypeEp type, int parameter) {
        this.setType = type;
        value = Integer.toString(parameter);
        // Appending the int directly gives the same digits as value, e.g. 30 produces
        // "...=30\r\n".
        this.setCommand (type + "=" + parameter + "\r\n");
    }

    public ConfigCommandHcatEp (SetTypeEp type, double parameter) {
        this.setType = type;
        value = Double.toString(parameter);
        // Double.toString may use exponent notation for very small or large numbers, e.g. 0.0001
        // is sent as "1.0E-4".
        this.setCommand (type + "=" + parameter + "\r\n");
    }
    
    public ConfigCommandHcatEp (SetTypeEp type, double pHVolts, double pHTemp, String voltFormat, String tempFormat) {
        this.setType = type;
        // The caller's format strings set the precision, e.g. "%.4f" and "%.2f" with 0.1234567 and
        // 25.0 give "0.1235,25.00".
        this.value = String.format (voltFormat, pHVolts) + "," + String.format (tempFormat, pHTemp);
        this.setCommand (type + "=" + value + "\r\n");
    }
    
    public ConfigCommandHcatEp (SetTypeEp type, int pHStdbuffer, double pHCoeff, int numberCoeffPlaces, String pHFormat) {
        this.setType = type;
        // Buffer, formatted coefficient and place count, e.g. 7, 1.23456, 3 and "%.3f" give
        // "7,1.235,3".
        this.value = "" + pHStdbuffer + "," + String.format (pHFormat, pHCoeff) + "," + numberCoeffPlaces;
        this.setCommand (type + "=" + value + "\r\n");
    }

    public ConfigCommandHcatEp (SetTypeEp type, int[] pHStdbufferSN, String pHPreCalDateTime, String PHPrePostCal) {
        this.setType = type;
        this.value = "";
		// Each serial number is followed by a comma, so {1,2} with "D" and "P" gives "1,2,D,P"; an
		// empty array gives just "D,P".
		for (int i : pHStdbufferSN) {
			this.value = this.value + i + ",";
		}
		this.value = this.value + pHPreCalDateTime + "," + PHPrePostCal;
        this.setCommand (type + "=" + value + "\r\n");

    }

	public boolean isGetTypeEp() {
		return this.getType != null;
	}
    public GetTypeEp getGetType() {
        return this.getType;
    }
    
    public SetTypeEp getSetType() {
        return this.setType;
    }
    
    /**
     * Reads the bean through the UI controller singleton; the cast assumes the ancillary bean is
     * the HcatEp subclass.
     */
    private static AncillaryBeanHcatEp getAncillaryBean () {
        Ancillary ancillary = HcatEpUIController.getInstance().getAncillary();
        return (AncillaryBeanHcatEp) ancillary.getAncillaryBean();
    }
    
    public static ArrayList<String> getTypes() {
        AncillaryBeanHcatEp ancillary = getAncillaryBean();
        ArrayList<String> list = ConfigCommand.getTypes(ancillary);

        // The base list's adaptive pump control template is dropped, so that command is never
        // offered here.
        if (list.contains(SetType.AdaptivePumpControl.toString()+"=[value]")){
        	list.remove(SetType.AdaptivePumpControl.toString()+"=[value]");
        }
        
        // The four calibration set types are never added. OutputOxSat needs oxygen and OutputFL
        // and OutputTbd need the HCO sensor. Every other set type is always appended, and no
        // GetTypeEp entries are added.
        for (SetTypeEp t : SetTypeEp.values()) {
            switch (t) {
            case pHCal4:
            case pHCal7:
            case pHCal10:
            case pHCoeff:
                //OutputpH is not dependent on any installed pH
                break;
            default:
                if (t.equals(SetTypeEp.OutputOxSat)) {
                    if (ancillary.isOxygenInstalled()) {
                        list.add(t.toString() + "=[value]");
                    }
                }
                else if (t.equals(SetTypeEp.OutputFL) || t.equals(SetTypeEp.OutputTbd)) {
                    if (ancillary.isHcoInstalled()) {
                        list.add(t.toString() + "=[value]");
                    }
                }
                else {
                    list.add(t.toString() + "=[value]");
                }
                break;
            }
        }
        
        return list;
    }
    
}
