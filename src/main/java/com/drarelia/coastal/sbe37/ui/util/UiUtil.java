/*
 * Checks the instrument's reply to a start-sampling command. Any reply other than the exact text
 * "<Executed/>" raises a warning dialog, with a localized title and a message built from the
 * instrument type and the raw reply.
 */
package com.drarelia.coastal.sbe37.ui.util;

import com.satlantic.shared.response.Response;
import com.satlantic.shared.util.DialogUtil;
import com.satlantic.shared.util.InstrumentType;

import org.openide.util.NbBundle;

public class
UiUtil
{
    public static void
    checkStartSamplingResponse( InstrumentType instrType, Response response )
    {
        String rspStr = response.getValue();

        // The comparison is exact, so surrounding whitespace or different letter case is treated
        // as a failed start.
        if( !rspStr.equals( "<Executed/>" ) )
        {
            String title = NbBundle.getMessage( UiUtil.class,
                                                "UiUtil.0" );

            String msg = NbBundle.getMessage( UiUtil.class,
                                              "UiUtil.1",
                                              instrType,
                                              rspStr );

            DialogUtil.showWarningDialog( msg, title );
        }
    }
}
