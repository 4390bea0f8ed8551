/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.listener;

/**
 * Called when a sensor in a sensor tree is selected or deselected.
 */
public interface SensorSelectorListener {

    void sensorSelected(boolean isSelected);
}
