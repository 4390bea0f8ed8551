/*
 * Holds one converted sample's EP-specific values on top of the base sample fields. The
 * constructor sets pH, turbidity, fluorescence, both standard deviations and oxygen saturation to
 * NaN, so anything the converter does not set stays NaN and prints as "NaN". Event flags are not
 * preset and default to zero.
 */
package com.drarelia.coastal.hcat_ep.data;

import com.drarelia.coastal.sbe37.data.ConvertSample;

public class ConvertSampleHcatEp extends ConvertSample {
    /**
     * Stays NaN when pH output is off, or is set to NaN when no matching calibration serial number
     * is found.
     */
    private double pH;
    private double turbidity;
    private double fluorescence;
    private double turbidityStdDev;
    private double fluorescenceStdDev;
    /**
     * Set only when oxygen is installed and saturation output is enabled.
     */
    private double oxSat;
    /**
     * Raw flag bits copied unchanged from the raw sample; zero until they are set.
     */
    private int eventFlags;
    
    public ConvertSampleHcatEp (long timeStamp) {
        super(timeStamp);
        pH = Double.NaN;
        turbidity = Double.NaN;
        fluorescence = Double.NaN;
        turbidityStdDev = Double.NaN;
        fluorescenceStdDev = Double.NaN;
        oxSat = Double.NaN;
    }
    
    public void setPH (double convPH) {
        pH = convPH;
    }
    
    public double getPH() {
        return pH;
    }
    
    public void setTurbidity (double convTurb) {
        turbidity =	convTurb;
    }
    
    public double getTurbidity() {
        return turbidity;
    }
    
    public void setFluorescence (double convFluor) {
        fluorescence = convFluor;
    }
    
    public double getFluorescence() {
        return fluorescence;
    }
    
    public void setTurbidityStdDev (double stdDev) {
        turbidityStdDev = stdDev;
    }
    
    public double getTurbidityStdDev() {
        return turbidityStdDev;
    }
    
    public void setFluorescenceStdDev (double stdDev) {
        fluorescenceStdDev = stdDev;
    }
    
    public double getFluorescenceStdDev() {
        return fluorescenceStdDev;
    }
    
    public double getOxSat() {
		return oxSat;
	}

	public void setOxSat(double oxSat) {
		this.oxSat = oxSat;
	}

    public int getEventFlags() {
        return eventFlags;
    }
    
    public void setEventFlags (int rawFlags) {
        eventFlags = rawFlags;
    }
}
