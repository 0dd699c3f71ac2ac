/*
 * Starts the server environment when the servlet context is initialized, handing it the servlet
 * context before calling startup. If anything is thrown during startup, it logs the error to the
 * servlet context and starts an ErrorShutdownThread to stop the servlet engine. contextDestroyed
 * does nothing.
 */
package com.cyrinor.beehive.core.internal.environment;

import com.cyrinor.beehive.core.capi.log.Logger;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * This class is a listener for the ServletContext lifecycle. This listener is used to start up the ServerEnvironment.
 *
 */
public class ApplicationContextListener implements ServletContextListener
{

    @Override
    public void contextInitialized(ServletContextEvent sce)
    {
        try
        {
            ServerEnvironment serverEnv = ServerEnvironment.getInstance();

            serverEnv.setStandardServletContext(sce.getServletContext());

            serverEnv.startup();

            sce.getServletContext().log("Cyrinor Commerce Management successfully started.");
        }
        catch(Throwable t)
        {
            sce.getServletContext().log("Error starting Cyrinor Commerce Management: ", t);

            try
            {
                String errorMsg = "Stopping the ServletEngine due to failures in the Cyrinor Commerce Management application!";
                sce.getServletContext().log(errorMsg);

                // The shutdown runs on its own thread so this callback can return. The thread
                // checks the connector once a second and stops the engine 2 seconds after it is
                // available, or after more than 600 unavailable checks.
                Thread shutdownThread = new ErrorShutdownThread(); // separate shutdown via connection validation
                shutdownThread.start();

            }
            catch(Exception ex)
            {
                // A failure while scheduling the shutdown is only logged at debug level, so the
                // startup error logged above remains the reported cause.
                Logger.debug(this, ex.getMessage(), ex);
            }
        }
    }

    @Override
    public void contextDestroyed(ServletContextEvent sce)
    {
    }


}
