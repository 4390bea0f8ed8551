package com.drarelia.coastal.sbe37.command;

import com.satlantic.shared.command.Command;

import java.util.ArrayList;

/**
 * The class to represent the HydroCAT action
 * commands that are sent on the serial interface.  
 */
public class ActionCommand
extends Command
{	
    private Type type;

	/**
	 * Enum to describe the type.
	 */
	public enum Type
	{
		Enter,
		StartNow,
		StartLater,
		Stop,
		UploadData,
		InitLogging,
		PumpOn,
        PumpOff,
		ResetEC,
		FlashProgram
	}
	
	protected ActionCommand()
	{
		//do not let tests create bare ActionCommand
	}
	
	public ActionCommand(Type type)
	{
		this.type = type;
		
		// Enter sends only a line ending, FlashProgram gets a "*" prefix, and every other type is
		// sent as its enum name, so renaming a constant changes the text sent to the instrument.
		switch (type)
		{
		case Enter:
			setCommand("\r\n");
			break;
		case FlashProgram:
			setCommand("*" + type + "\r\n");
			break;
		default:
			setCommand(type + "\r\n");
			break;
		}
	}
	
	/**
	 * The text sent is "name:dataSetNumber,numberDatRecords", e.g. UploadData, 1, 200 gives
	 * "UploadData:1,200\r\n".
	 */
	public ActionCommand(Type type, long dataSetNumber,
			             long numberDatRecords)
	{
		this.type = type;
		
		setCommand(type + ":" + dataSetNumber + "," 
						+ numberDatRecords + "\r\n");
		
	}
	
	public Type getType()
	{
		return type;
	}
	
	private static final String COLON = ":";
	private static final String COMMA = ",";
	private static final String STAR = "*";
	
	public static ArrayList<String> getTypes()
	{
		ArrayList<String> typeArray = new ArrayList<String>();
		
		return typeArray;
	}
}
