/*
 * Opens the company home page in the desktop's default browser. If the page cannot be opened, the
 * failure is wrapped with the address and passed to the error handler, which is
 * `CommonUIController` unless replaced.
 */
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
     * Uses the `CommonUIController` singleton as the default error handler; `setErrorHandler` can
     * replace it later.
     */
    public ShowHomePageAction() {

        CommonUIController uiController = CommonUIController.getInstance();
        setErrorHandler(uiController);
    }

    /**
     * Final, so a subclass cannot override this method, which the constructor calls.
     */
    public final void setErrorHandler(ErrorHandler handler) {
        this.errorHandler = handler;
    }


    @Override
    public void performAction() {
        // When no browser can be opened (browse fails, or the platform cannot browse), the error
        // handler gets the failure with the URL as its argument.
        try {
            Desktop desktop = Desktop.getDesktop();
            desktop.browse(URI.create(COMPANY_URL));
        } catch (IOException | UnsupportedOperationException ioEx) {
            Object[] args = new Object[]{COMPANY_URL};
            // Message M6664 is sent with the address as its only argument and the original
            // exception as the cause.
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
