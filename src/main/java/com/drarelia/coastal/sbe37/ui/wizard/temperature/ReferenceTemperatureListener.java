package com.drarelia.coastal.sbe37.ui.wizard.temperature;

/**
 * Called on each key release in the reference field, after its value updates.
 */
public interface ReferenceTemperatureListener {
	
	/**
	 * Informs the listener that someone is editing the temperature being
	 * displayed for reference
	 */
	public void referenceTempEditDetected();
}
