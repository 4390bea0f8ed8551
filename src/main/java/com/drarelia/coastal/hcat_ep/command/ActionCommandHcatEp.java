/*
 * Builds the text of the HydroCAT-EP action commands. The constructor stores the chosen TypeEp and
 * sets the base command string from it. The type is kept separately so callers can dispatch on
 * getTypeEp rather than on the command text.
 */
package com.drarelia.coastal.hcat_ep.command;

import com.drarelia.coastal.sbe37.command.ActionCommand;

import java.util.ArrayList;

/**
 * The HydroCAT-EP action commands. They are sent as their enum name followed by CR LF, for example
 * "resync\r\n". The base type stays null, so getTypeEp identifies the command, and the EP invoker
 * and parser handle it before the HydroCAT ones are reached.
 */
public class ActionCommandHcatEp extends ActionCommand {

    /**
     * Fixed at construction.
     */
    private final TypeEp type;

    public enum TypeEp {
        /**
         * Sent before the pH calibration and the optics jobs; answered by the executed prompt.
         */
        resync,
        /**
         * Stores the pH calibration; the instrument asks for it to be repeated to confirm.
         */
        phStoreCal
    }

    /**
     * The constant name is the text sent, so renaming a constant changes the command.
     */
    public ActionCommandHcatEp(ActionCommandHcatEp.TypeEp type) {
        super();
        this.type = type;
        this.setCommand(type + "\r\n");
    }

    /**
     * Returns the constant given to the constructor, which never changes afterwards.
     */
    public ActionCommandHcatEp.TypeEp getTypeEp() {
        return this.type;
    }

    /**
     * Always a new empty list, like the other command classes of this package.
     */
    public static ArrayList<String> getTypes() {
        ArrayList<String> list = new ArrayList<>();
        return list;
    }
}
