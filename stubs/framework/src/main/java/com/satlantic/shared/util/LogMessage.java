/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.util;

import com.satlantic.dacnet.util.Message;

/**
 * Log messages of the shared layer. The texts are MessageFormat patterns.
 */
public enum LogMessage implements Message {
    M1100(1100, "[{0}] executing action {1}"),
    M1101(1101, "[{0}] action {1} finished"),
    M1103(1103, "Report file created: {0}"),
    M1500(1500, "Connected to {0}, S/N {1}, firmware {2}"),
    M1510(1510, "Sent command: {0}"),
    M1511(1511, "Trying to connect on port {0} at {1} baud"),
    M1512(1512, "Data log file opened: {0}"),
    M1513(1513, "Data log file closed: {0}"),
    M4608(4608, "Unable to parse the instrument clock date"),
    M6615(6615, "Error replaying logged data"),
    M6616(6616, "Unable to synchronise the instrument time"),
    M6656(6656, "Error updating {0}"),
    M6660(6660, "Unable to load or compile the {0} report design"),
    M6661(6661, "Unable to fill the {0} report"),
    M6664(6664, "Unable to open a browser at {0}"),
    M6665(6665, "Unable to export the report to PDF"),
    M6666(6666, "Unable to display the {0} report file {1}"),
    M6667(6667, "Error displaying the {0} report: {1}"),
    M6690(6690, "Communication error on the serial port"),
    M6691(6691, "No response received from the instrument"),
    M6692(6692, "The instrument reply was not recognised"),
    M6693(6693, "The instrument returned error code {0}"),
    M6694(6694, "The file {0} does not start with an instrument package header"),
    M6695(6695, "Unable to read the data file {0}"),
    M6696(6696, "Unable to write the data log file {0}"),
    M6697(6697, "Error reading telemetry from {0}"),
    M6698(6698, "Unable to open the serial port {0}"),
    M6699(6699, "No instrument answered on port {0}"),
    M6717(6717, "Unable to abort the file transfer"),
    M6807(6807, "Unable to list the serial ports"),
    M6930(6930, "I/O error during {0}: {1}"),
    M6931(6931, "{0} failed: file error {1}"),
    M6932(6932, "{0} failed: communication error {1}");

    private final int code;
    private final String text;

    LogMessage(int code, String text) {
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

    @Override
    public String getCodeString() {
        return "SHR-" + String.format("%04d", code);
    }
}
