/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.dacnet.instPkg;

import java.awt.Color;

/**
 * The default plot colour of a sensor.
 */
public enum SensorPlotColour {

    BLACK(Color.BLACK),
    RED(Color.RED),
    GREEN(new Color(0, 160, 0)),
    BLUE(Color.BLUE),
    MAGENTA(Color.MAGENTA),
    CYAN(new Color(0, 170, 200)),
    ORANGE(Color.ORANGE),
    GRAY(Color.GRAY),
    YELLOW(new Color(200, 180, 0)),
    PINK(Color.PINK);

    private final Color colour;

    private SensorPlotColour(Color colour) {
        this.colour = colour;
    }

    public Color getColor() {
        return colour;
    }
}
