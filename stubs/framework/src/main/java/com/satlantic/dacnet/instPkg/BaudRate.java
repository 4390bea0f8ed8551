/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.dacnet.instPkg;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A serial line rate.
 */
public enum BaudRate {

    B4800(4800),
    B9600(9600),
    B19200(19200),
    B38400(38400),
    B57600(57600),
    B115200(115200);

    private final int rate;

    private BaudRate(int rate) {
        this.rate = rate;
    }

    /** @return the numeric rate, e.g. 9600 */
    public int getBaudRate() {
        return rate;
    }

    /** @return every rate, lowest first */
    public static List<BaudRate> getAll() {
        return Collections.unmodifiableList(Arrays.asList(values()));
    }

    /** @return the constant for a numeric rate, or null */
    public static BaudRate fromInt(int rate) {
        for (BaudRate b : values()) {
            if (b.rate == rate) {
                return b;
            }
        }
        return null;
    }

    /** @return the constant for "9600", "B9600" or a constant name, or null */
    public static BaudRate fromString(String text) {
        if (text == null) {
            return null;
        }
        String t = text.trim();
        if (t.startsWith("B") || t.startsWith("b")) {
            t = t.substring(1);
        }
        try {
            return fromInt(Integer.parseInt(t));
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    @Override
    public String toString() {
        return Integer.toString(rate);
    }
}
