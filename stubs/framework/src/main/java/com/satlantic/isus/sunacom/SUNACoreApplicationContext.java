/* Stand-in replacement of the maker's framework class, written from the project's callers.
 * The SUNA instrument program is not part of this project: this is a plain stand-in that lets the
 * project's uci code run (the SUNA controller stays disconnected, SUNA actions report that the
 * SUNA is not available, preferences keep their defaults). */
package com.satlantic.isus.sunacom;

/**
 * Application context of the SUNA module: the company logo resource.
 */
public class SUNACoreApplicationContext {

    private static volatile String companyLogoResourcePath;

    private SUNACoreApplicationContext() {
    }

    public static void setContext(String companyLogoResourcePath) {
        SUNACoreApplicationContext.companyLogoResourcePath = companyLogoResourcePath;
    }

    public static String getCompanyLogoResourcePath() {
        return companyLogoResourcePath;
    }
}
