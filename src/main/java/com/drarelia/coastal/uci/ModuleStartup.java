/*
 * Switches the shared output console to use the instrument console when run.
 */
package com.drarelia.coastal.uci;

import com.satlantic.shared.util.OutputConsoleController;

public class ModuleStartup implements Runnable {

    @Override
    public void run() {

        OutputConsoleController outputConsole = OutputConsoleController.getInstance();

        outputConsole.setUseInstrumentConsole(true);
    }

}
