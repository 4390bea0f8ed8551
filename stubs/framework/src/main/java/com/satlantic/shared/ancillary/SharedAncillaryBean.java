/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.ancillary;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Base of the instrument status beans: type, serial number, firmware, boot loader version, clock
 * and acquire-mode flag.
 */
public class SharedAncillaryBean implements AncillaryBeanInterface {

    /** Format of {@link #clockTime}, always in UTC. */
    public static final String CLOCK_FORMAT = "dd MMM yyyy HH:mm:ss";

    protected String type = "";
    protected String serialNumber = "";
    protected String firmwareRev = "";
    protected String clockTime = "";

    private String bootLoaderVer = "";
    private Date clockDate;
    private volatile boolean acquireMode;

    public SharedAncillaryBean() {
    }

    @Override
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type == null ? "" : type;
    }

    @Override
    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber == null ? "" : serialNumber;
    }

    @Override
    public String getFirmwareRev() {
        return firmwareRev;
    }

    public void setFirmwareRev(String firmwareRev) {
        this.firmwareRev = firmwareRev == null ? "" : firmwareRev;
    }

    public String getBootLoaderVer() {
        return bootLoaderVer;
    }

    public void setBootLoaderVer(String bootLoaderVer) {
        this.bootLoaderVer = bootLoaderVer == null ? "" : bootLoaderVer;
    }

    /** The software version of the instrument, which is its firmware revision. */
    @Override
    public String getVersion() {
        return firmwareRev;
    }

    /**
     * Stores the instrument time and its UTC display text.
     */
    public void setClockDate(Date clockDate) {
        this.clockDate = clockDate == null ? null : new Date(clockDate.getTime());
        if (clockDate == null) {
            clockTime = "";
        } else {
            SimpleDateFormat format = new SimpleDateFormat(CLOCK_FORMAT, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            clockTime = format.format(clockDate);
        }
    }

    /**
     * @return the stored instrument time; when only the text is known it is parsed
     * @throws ParseException when the clock text cannot be parsed
     */
    @Override
    public Date getClockDate() throws ParseException {
        if (clockDate == null && clockTime != null && !clockTime.isEmpty()) {
            SimpleDateFormat format = new SimpleDateFormat(CLOCK_FORMAT, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            clockDate = format.parse(clockTime);
        }
        return clockDate == null ? null : new Date(clockDate.getTime());
    }

    @Override
    public boolean getAcquireMode() {
        return acquireMode;
    }

    @Override
    public void setAcquireMode(boolean acquireMode) {
        this.acquireMode = acquireMode;
    }
}
