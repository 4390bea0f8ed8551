package com.drarelia.coastal.hcat_ep.opticsCheck;

/**
 * Parses optics check response strings into optics value instances.
 */
public class OpticsCheckUtil {

    private static final String OPTICS_DELIM = ","; // delimiter used by raw optic check response string

    private OpticsCheckUtil() {
    }

    public static OpticsCheckValues parseOpticsCheckValues(String opticsValuesStr) {
        // use -1 to force split to retrieve all values
        int splitLimit = -1;
        // A limit of -1 keeps trailing empty tokens so indices stay fixed, e.g. "1,2,,," gives 5
        // tokens, not 2.
        String[] opticsTokens = opticsValuesStr.split(OPTICS_DELIM, splitLimit);

        // Tokens 0 to 5 are the six readings and token 6 is skipped. Needs at least 8 tokens, or
        // the array index throws. Non-integers throw NumberFormatException.
        int fl1 = Integer.parseInt(opticsTokens[0].trim());
        int fl2 = Integer.parseInt(opticsTokens[1].trim());
        int fl3 = Integer.parseInt(opticsTokens[2].trim());
        int ntu1 = Integer.parseInt(opticsTokens[3].trim());
        int ntu2 = Integer.parseInt(opticsTokens[4].trim());
        int ntu3 = Integer.parseInt(opticsTokens[5].trim());
        String capSerialNum = opticsTokens[7].trim();

        OpticsCheckValues values = new OpticsCheckValues(fl1, fl2, fl3, ntu1, ntu2, ntu3, capSerialNum);

        return values;
    }

    public static OpticsStatsValues parseOpticsStatsValues(String opticsStatsValuesStr) {
        // use -1 to force split to retrieve all values
        int splitLimit = -1;
        String[] opticsTokens = opticsStatsValuesStr.split(OPTICS_DELIM, splitLimit);

        // the standard deviations start at the eighth token
        int index = 7;

        // Reads tokens 7 to 12, so the string needs at least 13 tokens.
        double fl1StdDev = Double.parseDouble(opticsTokens[index++].trim());
        double fl2StdDev = Double.parseDouble(opticsTokens[index++].trim());
        double fl3StdDev = Double.parseDouble(opticsTokens[index++].trim());
        double ntu1StdDev = Double.parseDouble(opticsTokens[index++].trim());
        double ntu2StdDev = Double.parseDouble(opticsTokens[index++].trim());
        double ntu3StdDev = Double.parseDouble(opticsTokens[index++].trim());

        OpticsStatsValues values = new OpticsStatsValues(fl1StdDev, fl2StdDev, fl3StdDev, ntu1StdDev, ntu2StdDev, ntu3StdDev);

        return values;
    }
}
