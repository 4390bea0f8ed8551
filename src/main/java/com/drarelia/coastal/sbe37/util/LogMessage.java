/*
 * Each constant pairs an integer code with text looked up from Messages under the key
 * "LogMessage." plus that code, and the lookup runs once when the enum class is initialised.
 * getText and getCode return the stored pair, while getCodeString builds a prefixed display form
 * of the code. SBE37_MODULE holds a fixed module name alongside the constants.
 */
package com.drarelia.coastal.sbe37.util;

import com.satlantic.dacnet.util.Message;

/**
 * Log messages for the SBE37 package.  Assign unique message ID's starting at 1000 for the
 * HydroCAT.
 */
public enum LogMessage implements Message {
	/**
	 * Message constants
	 */
	M1000(1000, Messages.getString("LogMessage.1000")),
	/**
	 * For every constant the code argument equals the numeric suffix of its resource key, so a
	 * message's text can be found from its code alone.
	 */
	M1001(1001, Messages.getString("LogMessage.1001")),
	M1002(1002, Messages.getString("LogMessage.1002")),
	M1003(1003, Messages.getString("LogMessage.1003")),
	M1004(1004, Messages.getString("LogMessage.1004")),
	M1005(1005, Messages.getString("LogMessage.1005")),
	M1006(1006, Messages.getString("LogMessage.1006")),
	M1007(1007, Messages.getString("LogMessage.1007")),
	M1008(1008, Messages.getString("LogMessage.1008")),
	M1009(1009, Messages.getString("LogMessage.1009")),
    M1010(1010, Messages.getString("LogMessage.1010")),
    M1011(1011, Messages.getString("LogMessage.1011")),
    M1012(1012, Messages.getString("LogMessage.1012")),
    M1013(1013, Messages.getString("LogMessage.1013")),
    M1014(1014, Messages.getString("LogMessage.1014")),
    M1015(1015, Messages.getString("LogMessage.1015")),
    M1016(1016, Messages.getString("LogMessage.1016")),
    M1017(1017, Messages.getString("LogMessage.1017")),
    M1018(1018, Messages.getString("LogMessage.1018")),
    M1019(1019, Messages.getString("LogMessage.1019")),
    M1020(1020, Messages.getString("LogMessage.1020")),
    M1021(1021, Messages.getString("LogMessage.1021")),
    M1022(1022, Messages.getString("LogMessage.1022")),
    M1023(1023, Messages.getString("LogMessage.1023")),
    M1024(1024, Messages.getString("LogMessage.1024")),
    M1025(1025, Messages.getString("LogMessage.1025")),
    M1026(1026, Messages.getString("LogMessage.1026")),
    M1027(1027, Messages.getString("LogMessage.1027")),
    M1028(1028, Messages.getString("LogMessage.1028")),
    M1029(1029, Messages.getString("LogMessage.1029")),
    M1030(1030, Messages.getString("LogMessage.1030")),
    M1031(1031, Messages.getString("LogMessage.1031")),
    M1032(1032, Messages.getString("LogMessage.1032")),
    M1033(1033, Messages.getString("LogMessage.1033")),
    M1034(1034, Messages.getString("LogMessage.1034")),
    M1035(1035, Messages.getString("LogMessage.1035")),
    M1036(1036, Messages.getString("LogMessage.1036")),
    M1037(1037, Messages.getString("LogMessage.1037")),
    M1038(1038, Messages.getString("LogMessage.1038")),
    M1039(1039, Messages.getString("LogMessage.1039")),
    M1040(1040, Messages.getString("LogMessage.1040")),
    M1041(1041, Messages.getString("LogMessage.1041")),
    M1042(1042, Messages.getString("LogMessage.1042")),
    M1043(1043, Messages.getString("LogMessage.1043")),
    M1044(1044, Messages.getString("LogMessage.1044"))
    ;
	
	/**
	 * Module name of the HydroCAT
	 */
	public static final String SBE37_MODULE = "HydroCAT";

	// the message and code
	private final String text;
	/**
	 * Both fields are final and set only by the constructor, so a constant's code and text never
	 * change after class loading.
	 */
	private final int code;
	
	/**
	 * Enum constructors are implicitly private, so the constants above are the only instances.
	 */
	private LogMessage(int code, String text) {		
		this.code = code;
		this.text = text;
	}

	@Override
	public String getText() {
		return text;
	}

	@Override
	public int getCode() {
		return code;
	}
	
	/**
	 * Returns the SBE37 version of the message code
	 */
    @Override
    public String getCodeString() {
        // %04d sets only a minimum width, so code 1007 gives "HCT-1007", a code of 7 would pad to
        // "HCT-0007", and a code of 12345 would keep all five digits as "HCT-12345".
        String codeStr = "HCT-"+String.format("%04d", getCode());
        return codeStr;
    }

}
