package com.drarelia.coastal.hcat_ep.ancillary;

import com.drarelia.coastal.sbe37.ancillary.AncillaryBean;

/**
 * HydroCAT-EP bean with the base fields plus firmware build number and HCO flag. AncillaryHcatEp
 * installs it in its constructor, and retrieveHardwareInfo fills both extra fields.
 */
public class AncillaryBeanHcatEp extends AncillaryBean {

	/**
	 * The firmware build number
	 */
	private String firmwareBuildNumber;
	
	/**
	 * Indicates whether or not an HCO external sensor is installed
	 */
	private boolean hcoInstalled;
	
	
	/**
	 * Default constructor
	 */
	public AncillaryBeanHcatEp() {
		super();
	}
	
	
	/**
	 * @return the firmwareBuildNumber
	 */
	public String getFirmwareBuildNumber() {
		return firmwareBuildNumber;
	}

	/**
	 * @param firmwareBuildNumber the firmwareBuildNumber to set
	 */
	public void setFirmwareBuildNumber(String firmwareBuildNumber) {
		this.firmwareBuildNumber = firmwareBuildNumber;
	}

	/**
	 * @return the hcoInstalled
	 */
	public boolean isHcoInstalled() {
		return hcoInstalled;
	}

	/**
	 * @param hcoInstalled the hcoInstalled to set
	 */
	public void setHcoInstalled(boolean hcoInstalled) {
		this.hcoInstalled = hcoInstalled;
	}
	
}
