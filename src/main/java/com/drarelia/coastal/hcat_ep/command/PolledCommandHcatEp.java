/*
 * Builds polled sampling commands that carry an averaging count, where each TypeEp supplies the
 * separator between keyword and count. getTypes offers no templates.
 */
package com.drarelia.coastal.hcat_ep.command;

import com.drarelia.coastal.sbe37.command.PolledCommand;

import java.util.ArrayList;

public class PolledCommandHcatEp extends PolledCommand {

	private final TypeEp type;
	
    /**
     * Each constant stores its own separator, because the two commands use different syntax.
     */
    public enum TypeEp{
    	/**
    	 * e.g. pHfieldcal=100
    	 */
    	pHfieldcal("="),
    	/**
    	 * e.g. tOptics:100
    	 */
    	tOptics(":");       
        
    	private final String delimiter;
    	
    	TypeEp(String delimiter){
			this.delimiter = delimiter;
		}
        
        /**
         * Delimiter between the command and its parameter.
         * Commands are formatted as
         * <br>
         * [command][delimiter][parameter]
         * 
         * @return the delimiter
         */
        private String getDelimiter() {
			return this.delimiter;
		}
    }
    
    public PolledCommandHcatEp(PolledCommandHcatEp.TypeEp type, int numSamplesToAverage) {
        // The base type is passed as null; the EP type is kept in this class's own field instead.
        super(null, numSamplesToAverage);
        this.type = type;
        // e.g. tOptics with 100 produces "tOptics:100\r\n", and pHfieldcal with 100 produces
        // "pHfieldcal=100\r\n".
        this.setCommand(type.toString() + type.getDelimiter() + numSamplesToAverage + "\r\n");
    }
    
    public PolledCommandHcatEp.TypeEp getTypeEp() {
        return this.type;
    }
    
    public static ArrayList<String> getTypes() {
        // A fresh empty list, so no polled command templates are offered for this instrument.
        ArrayList<String> list = new ArrayList<>();
        return list;
    }
}
