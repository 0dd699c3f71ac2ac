package com.cyrinor.beehive.core.internal.environment;

import com.cyrinor.beehive.core.capi.log.Logger;

import org.apache.catalina.connector.Connector;

/**
 * ErrorShutdownThread starts when the initialization of the Commerce
 * Management servlet failed. It waits until the Tomcat server is up and
 * then initiates the shutdown of the Tomcat server. If the Tomcat server
 * is not up after a specified amount of time, this thread will also
 * attempt to shutdown the Tomcat server.
 *
 *
 */
class ErrorShutdownThread extends Thread
{

    /**
     * Method run.
     * @see java.lang.Thread#run()
     */
    public void run()
    {
        // i counts one-second waits while a connector exists but is unavailable; 600 such waits is
        // about ten minutes. While no connector exists, i is not incremented and the loop keeps
        // waiting.
        int i = 0;
        while(true)
        {
            try
            {
                Connector connector = ServletEngineMgr.getInstance().getConnector();
                if(connector == null)
                {
                    Thread.sleep(1000);
                }
                else
                {
                    if(connector.getState().isAvailable())
                    {
                        // After the connector becomes available, the thread waits another two
                        // seconds before stopping.
                        Thread.sleep(2000); // wait some more time before shutting down
                        ServletEngineMgr.getInstance().stopServletEngine();
                        break;
                    }
                    else
                    {
                        Thread.sleep(1000);
                        // emergency shutdown should occur if server is still unavailable after about 10 minutes
                        if(++i > 600)
                        {
                            ServletEngineMgr.getInstance().stopServletEngine();
                            break;
                        }
                    }
                }
            }
            catch (Exception ex)
            {
                // Every exception, including interruption, is logged at debug level and the loop
                // continues.
                Logger.debug(this, ex.getMessage(), ex);
            }
        }
    }
}
