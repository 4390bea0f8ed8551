package com.drarelia.coastal.sbe37.fwupgrade;

import com.satlantic.shared.command.Command;

/**
 * Enhanced implementation of <code>Command</code> that builds a complete command&mdash;with all the trimmings&mdash;
 * in a nice packaged bow.  This class helps try to maintain control over the allowed commands in each state of the
 * boot loader.  If this seems a little excessive, get this: <i>I</i> don't even want to build strings to represent
 * the commands for fear of errors.  Seemed best to stick everything in this base class so this craziness is in a single
 * place.
 * <p/>
 * Example use...
 * <pre>
 *      BootLoaderCommand command = new BootLoaderCommand(BareCommand.J);
 *  BootLoaderCommand command = new BootLoaderCommand(AddressedCommand.Z, addr);
 *      BootLoaderCommand command = new BootLoaderCommand(PasswordCommand.PASSWD, passwd);
 * </pre>
 *
 * @see com.satlantic.shared.command.Command
 */
public class BootLoaderCommand extends Command {

    /**
     * Constant for common type commands, see Type interface javadoc for more detail.
     */
    public static enum BareCommand implements Type {
        /**
         * The constant name is the command text sent, because the constructor concatenates the
         * enum's toString. Renaming a constant changes the bytes written, and "$" is itself a
         * command character.
         */
        J, I, C, $;
    }

    /**
     * Constant interface to designate a particular type of command for use in specifying parametrized methods.
     */
    private static interface Type {
    }

    /**
     * Constant for addressed type commands, see Type interface javadoc for more detail.
     */
    public static enum AddressedCommand implements Type {
        /**
         * Each of these is sent as its name followed directly by the address text, with no
         * separator.
         */
        Z, B, P, V, R;
    }

    /**
     * Constant for password type commands, see Type interface javadoc for more detail.
     */
    public static enum PasswordCommand implements Type {
        PASSWD;
    }

    /**
     * Constructor for common type commands, see Type interface javadoc for more detail.
     *
     * @param bareCommand the <code>BareCommand</code> type to create
     */
    public BootLoaderCommand(BareCommand bareCommand) {
        // This appends a carriage return as the terminator, so BareCommand.J becomes "J\r".
        setCommand(bareCommand + "\r");
    }

    /**
     * Constructor for addressed type commands, see Type interface javadoc for more detail.
     *
     * @param addressedCommand the <code>AddressedCommand</code> type to create
     * @param hexAddress       4 character hex string, lengths other will be ignored but returned prompts may
     *                         not make sense
     */
    public BootLoaderCommand(AddressedCommand addressedCommand, String hexAddress) {
        // The address is appended as given, with no padding or length check. AddressedCommand.Z
        // with "1A00" gives "Z1A00\r".
        setCommand(addressedCommand + hexAddress + "\r");
    }

    /**
     * Constructor for password type commands, see Type interface javadoc for more detail.
     *
     * @param passwordCommand the <code>PasswordCommand</code> type to create
     * @param passwd          password string
     */
    public BootLoaderCommand(PasswordCommand passwordCommand, String passwd) {
        // Only the password and the carriage return are sent. The PasswordCommand constant just
        // selects this constructor and adds no text.
        setCommand(passwd + "\r");
    }

}
