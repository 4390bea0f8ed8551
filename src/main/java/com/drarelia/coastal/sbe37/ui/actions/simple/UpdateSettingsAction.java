package com.drarelia.coastal.sbe37.ui.actions.simple;

import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.shared.ui.actions.SharedAction;
import com.satlantic.shared.ui.controller.ErrorHandler;
import com.drarelia.coastal.sbe37.settings.Configuration;
import com.drarelia.coastal.sbe37.settings.SettingsBean;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Update the SBE37 Settings.
 * 
 * @see DacnetException
 */
public class UpdateSettingsAction extends AbstractAction implements
		SharedAction
{

	/** Instrument configuration settings */
	private final Configuration configuration;

	/** Original Settings object */
	protected final SettingsBean originalSettings;

	/** Updated Settings object */
	protected final SettingsBean updatedSettings;

	/** Instance that handles any errors. */
	protected ErrorHandler handler;

	/**
	 * Constructor
	 * 
	 * @param config
	 *            instance of the Instrument's Configuration class
	 * @param origSettings
	 *            the original settings
	 * @param editedSettings
	 *            the updated settings
	 */
	public UpdateSettingsAction(final Configuration config,
			final SettingsBean origSettings, final SettingsBean editedSettings)
	{
		// The settings beans are kept as given, without copying.
		super();
		this.configuration = config;
		this.originalSettings = origSettings;
		this.updatedSettings = editedSettings;
	}

	/** {@inheritDoc} */
	public void setErrorHandler(ErrorHandler handler)
	{
		// Must be set before actionPerformed. A failed save with no handler throws
		// NullPointerException.
		this.handler = handler;
	}

	/** {@inheritDoc} */
	public void actionPerformed(ActionEvent evt)
	{
		try
		{
			// A failure is passed to the handler and not rethrown, and the save is not retried.
			configuration.saveAllSettings(originalSettings, updatedSettings);
		}
		catch (DacnetException ex)
		{
			handler.handleError(ex);
		}
	}
}
