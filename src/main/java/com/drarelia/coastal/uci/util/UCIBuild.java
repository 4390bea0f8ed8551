/*
 * Fills the inherited ServicesBuild fields from a resource bundle when constructed, preferring the
 * dynamic version bundle and using the static one when the dynamic one is absent.
 */
package com.drarelia.coastal.uci.util;

import com.satlantic.dacnet.util.ServicesBuild;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 *
 * Build Class for HydroUCI modules
 */
public class UCIBuild extends ServicesBuild {

    public UCIBuild() {
        super();

        ResourceBundle resourceBundle = null;
        try {
            resourceBundle = ResourceBundle.getBundle("com.drarelia.uci.productVersionDynamic"); //$NON-NLS-1$
        } catch (MissingResourceException mrEx) {
            // If this fallback bundle is also absent, its MissingResourceException propagates out
            // of the constructor.
            resourceBundle = ResourceBundle.getBundle("com.drarelia.uci.productVersion"); //$NON-NLS-1$
        }

        // getString throws MissingResourceException for any absent key, so each key read here must
        // exist in the chosen bundle.
        String company = resourceBundle.getString("company"); //$NON-NLS-1$
        String year = resourceBundle.getString("copyright.year"); //$NON-NLS-1$
        copyRight = "(c) " + year + ", " + company; //$NON-NLS-1$ //$NON-NLS-2$

        name = resourceBundle.getString("name"); //$NON-NLS-1$
        majorVersion = resourceBundle.getString("major.version.number"); //$NON-NLS-1$
        minorVersion = resourceBundle.getString("minor.version.number"); //$NON-NLS-1$
        buildDate = resourceBundle.getString("build.date"); //$NON-NLS-1$
        buildNumber = resourceBundle.getString("build.version.number"); //$NON-NLS-1$
    }
}
