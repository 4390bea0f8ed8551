package com.drarelia.coastal.uci.actions.system;

import com.satlantic.shared.ui.actions.SharedAction;
import com.satlantic.shared.ui.controller.ErrorHandler;
import com.satlantic.shared.util.LogMessage;
import com.satlantic.shared.util.SharedCoreException;
import com.drarelia.coastal.uci.controller.CommonUIController;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

public class ShowHomePageAction extends CallableSystemAction implements SharedAction {

    private static final String COMPANY_URL = "http://www.company.example";
    private ErrorHandler errorHandler;

    /**
     * CommonUIController is the default error handler. setErrorHandler can replace it.
     */
    public ShowHomePageAction() {

        CommonUIController uiController = CommonUIController.getInstance();
        setErrorHandler(uiController);
    }

    public final void setErrorHandler(ErrorHandler handler) {
        this.errorHandler = handler;
    }


    @Override
    public void performAction() {
        // Only an IOException from browse goes to the error handler, with the URL as its argument.
        // Any other exception propagates to the caller.
        Desktop desktop = Desktop.getDesktop();

        try {
            desktop.browse(URI.create(COMPANY_URL));
        } catch (IOException ioEx) {
            Object[] args = new Object[]{COMPANY_URL};
            SharedCoreException scEx = new SharedCoreException(LogMessage.M6664, args, ioEx);
            errorHandler.handleError(scEx);
        }

    }


    @Override
    public String getName() {
        return Bundle.CTL_CompanyHomePage();
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    public boolean asynchronous() {
        return false;
    }
}
