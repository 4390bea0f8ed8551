/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.dacnet.instPkg.frame.sensor;

import com.satlantic.dacnet.config.xmlBind.instrument.AsciiDataTypes;
import com.satlantic.dacnet.dataProc.BaseTimeFitType;
import com.satlantic.dacnet.util.DacnetException;

/**
 * A string (AS) field holding a date or a time, converted by the time fit named in its
 * {@link BaseTimeFitType}.
 */
public class VarAsciiDateTime extends VarAsciiSensor {

    public VarAsciiDateTime() {
        setDataType(AsciiDataTypes.AS.value());
    }

    /**
     * @throws DacnetException if the fit class named by the configuration does not exist
     */
    public void setBaseTimeFitType(BaseTimeFitType fitType) throws DacnetException {
        setBaseFitType(fitType);
    }
}
