/*
 * Builds the text of HydroCAT configuration commands sent on the serial line. A get command is its
 * enum name plus CR LF, and a set command is "Name=value" plus CR LF, with the value also kept as
 * a string. Each public constructor fills either getType or setType, never both. The static
 * getTypes builds the terminal-mode command list, reading installed sensors from the ancillary
 * bean held by the UI controller singleton.
 */
package com.drarelia.coastal.sbe37.command;

import com.satlantic.shared.command.Command;
import com.drarelia.coastal.sbe37.ancillary.Ancillary;
import com.drarelia.coastal.sbe37.ancillary.AncillaryBean;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;

import java.util.ArrayList;

/**
 * The class to represent the HydroCAT Configuration commands that are
 * sent on the serial interface.
 */
public class ConfigCommand extends Command
{
    /**
     * Enum to describe the type.
     */
    public enum GetType
    {
        GetHD,
        GetSD,
        GetCD,
        GetEC,
        GetCC,
        DS
    }

    /**
     * The field the constructor does not use stays null, which is how isGetType tells the two
     * kinds apart.
     */
    private GetType getType;
    private SetType setType;

    /** String value of set command; "Y" or "N" for boolean settings */
    protected String value;

    /** Set value for bool type when the related property is true */
    protected static final String Y = "Y";

    /** Set value for bool type when the related property is false */
    protected static final String N = "N";

    /** Replacement text for VALUE commands in terminal mode */
    protected static final String TERMINAL_CMD_PLACEHOLDER = "=[value]";

    /**
     * Enum to describe the type.
     */
    public enum SetType
    {
        DateTime,
        BaudRate,
        OutputExecutedTag,
        TxRealTime,
        ReferencePressure,
        MinCondFreq,
        AdaptivePumpControl,
        OxNTau,
        SampleNumber,
        OutputFormat,
        OutputTemp,
        OutputCond,
        OutputPress,
        OutputOx,
        OutputSal,
        OutputSV,
        OutputSC,
        TxSampleNum,
        SetTempUnits,
        SetCondUnits,
        SetPressUnits,
        SetOxUnits,
        SetSCA,
        UseSCDefault,
        SampleInterval,
        StartDateTime,
        SetAddress,
        SetSdi12Flag,
        SetUploadType,
        POffset
    }

    protected ConfigCommand()
    {
        // do not let tests create bare ConfigCommand
    }

    public ConfigCommand(GetType type)
    {
        this.getType = type;
        setCommand(type + "\r\n");
    }

    public ConfigCommand(SetType type, int value)
    {
        this.setType = type;
        // For example, (SampleInterval, 300) produces "SampleInterval=300\r\n".
        this.value = Integer.toString(value);
        setCommand(type + "=" + value + "\r\n");
    }

    public ConfigCommand(SetType type, double value)
    {
        this.setType = type;
        this.value = Double.toString(value);
        // Concatenation uses the same text as Double.toString, so 2 is sent as "2.0" and 1.5 as
        // "1.5".
        setCommand(type + "=" + value + "\r\n");
    }

    public ConfigCommand(SetType type, boolean value)
    {
        this.setType = type;
        // Booleans go out as Y or N, so (TxRealTime, true) produces "TxRealTime=Y\r\n".
        this.value = (value ? Y : N);
        setCommand(type + "=" + this.value + "\r\n");
    }

    public ConfigCommand(SetType type, String value)
    {
        this.setType = type;
        this.value = value;
        setCommand(type + "=" + value + "\r\n");
    }

    public boolean isGetType()
    {
        // True only after the GetType constructor ran with a non-null type.
        return (getType != null);
    }

    public GetType getType()
    {
        return getType;
    }

    public SetType setType()
    {
        return setType;
    }

    public String getSetValue()
    {
        return value;
    }

    private static AncillaryBean getAncillaryBean()
    {
        Ancillary ancController = SBE37UIController.getInstance().getAncillary();
        // The cast needs the controller's ancillary bean to be an AncillaryBean.
        return (AncillaryBean) ancController.getAncillaryBean();
    }

    /**
     * Taking the bean as a parameter lets the list be built without going through the UI
     * controller.
     */
    protected static ArrayList<String> getTypes(AncillaryBean ancillaryBean)
    {
        ArrayList<String> typeArray = new ArrayList<String>();

        for (GetType type : GetType.values())
        {
            // Get names are added bare, with no placeholder, since they take no value.
            typeArray.add(type.toString());
        }

        for (SetType type : SetType.values())
        {
            // Baud rate and upload type are not offered in terminal mode
            if (type.equals(SetType.BaudRate) || type.equals(SetType.SetUploadType))
            {
                continue;
            }

            if (type.equals(SetType.OutputOx) || type.equals(SetType.SetOxUnits))
            {
                // Oxygen output and units are offered only when the bean reports an oxygen sensor.
                if (ancillaryBean.isOxygenInstalled())
                {
                    typeArray.add(type.toString() + TERMINAL_CMD_PLACEHOLDER);
                }
            }
            else if (type.equals(SetType.OutputPress) || type.equals(SetType.SetPressUnits))
            {
                // Without a pressure sensor, OutputPress and SetPressUnits are left out of the
                // list.
                if (ancillaryBean.isPressureInstalled())
                {
                    typeArray.add(type.toString() + TERMINAL_CMD_PLACEHOLDER);
                }
            }
            else
            {
                // All remaining set names get the placeholder, giving for example
                // "SampleInterval=[value]".
                typeArray.add(type.toString() + TERMINAL_CMD_PLACEHOLDER);
            }
        }

        return typeArray;
    }

    public static ArrayList<String> getTypes()
    {
        AncillaryBean ancillaryBean = getAncillaryBean();

        ArrayList<String> typeArray = getTypes(ancillaryBean);

        return typeArray;
    }
}
