/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.dacnet.util;

import java.util.ResourceBundle;

/**
 * Version information of an application. A subclass fills the fields, usually from a
 * product-version bundle (keys company, copyright.year, name, major.version.number,
 * minor.version.number, build.date, build.version.number), e.g. through {@link #readBundle}.
 */
public class ServicesBuild {

    public String name = "";
    public String majorVersion = "0";
    public String minorVersion = "0";
    public String buildDate = "";
    public String buildNumber = "0";
    public String copyRight = "";

    public ServicesBuild() {
    }

    /** Fills every field from the named product-version bundle (a missing key throws). */
    public ServicesBuild(String bundleBaseName) {
        readBundle(ResourceBundle.getBundle(bundleBaseName));
    }

    /** Fills every field from a product-version bundle (a missing key throws). */
    protected final void readBundle(ResourceBundle bundle) {
        copyRight = "(c) " + bundle.getString("copyright.year") + ", " + bundle.getString("company");
        name = bundle.getString("name");
        majorVersion = bundle.getString("major.version.number");
        minorVersion = bundle.getString("minor.version.number");
        buildDate = bundle.getString("build.date");
        buildNumber = bundle.getString("build.version.number");
    }

    public String getName() {
        return name;
    }

    /** @return "major.minor" */
    public String getVersion() {
        return majorVersion + "." + minorVersion;
    }

    /** @return "major.minor.build" */
    public String getVersionAndBuild() {
        return getVersion() + "." + buildNumber;
    }

    public String getBuildTime() {
        return buildDate;
    }

    public String getBuildNumber() {
        return buildNumber;
    }

    public String getCopyRight() {
        return copyRight;
    }

    /** @return one line for the startup log, e.g. "UCI 2.0 (build 1, 2024-01-01) (c) 2024, Company" */
    public String returnFormattedString() {
        return name + " " + getVersion() + " (build " + buildNumber + ", " + buildDate + ") " + copyRight;
    }

    @Override
    public String toString() {
        return returnFormattedString();
    }
}
