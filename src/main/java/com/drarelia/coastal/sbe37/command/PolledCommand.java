/*
 * Builds polled sample commands. TypeP names are sent bare with CR LF, and TypeN names add a colon
 * and a sample number, so TSN with 5 gives "TSN:5\r\n". Both enums implement the empty Type
 * interface, so one final field can hold either.
 */
package com.drarelia.coastal.sbe37.command;

import com.satlantic.shared.command.Command;

import java.util.ArrayList;

public class PolledCommand extends Command
{
	public interface Type
	{

	}

	public enum TypeP implements Type
	{
		TS,
		TSR,
		TPS,
		TPSH,
		TPSS
	}

    public enum TypeN implements Type
    {
        TSN,
        TPSN,
        TEMPCHECK,
        CONDCHECK
    }

	private final Type type;

    public PolledCommand(TypeP type)
    {
        this.type = type;
        setCommand(type + "\r\n");
    }

    public PolledCommand(TypeN type, int sampleNumber)
    {
        this.type = type;
        setCommand(type + ":" + sampleNumber + "\r\n");
    }

    public Type getType()
    {
        return type;
    }

    /**
     * Polled commands offer no terminal command types.
     *
     * @return an empty list
     */
    public static ArrayList<String> getTypes()
    {
        ArrayList<String> typeArray = new ArrayList<String>();

        return typeArray;
    }
}
