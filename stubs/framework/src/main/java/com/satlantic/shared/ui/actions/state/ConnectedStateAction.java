/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.ui.actions.state;

/**
 * Marker: the action is enabled in {@link com.satlantic.shared.ui.controller.ConnectedSetupMode}
 * (see {@link com.satlantic.shared.ui.controller.StateController#setActionState}).
 */
public interface ConnectedStateAction {
}
