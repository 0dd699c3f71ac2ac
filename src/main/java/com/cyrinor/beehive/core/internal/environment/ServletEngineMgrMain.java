package com.cyrinor.beehive.core.internal.environment;

/**
 * The implementation of the main method for a stand alone servlet engine
 */
public class ServletEngineMgrMain
{
    /**
     * Main program method
     *
     * @param args
     *            Command line arguments
     */
    public static void main(final String[] args)
    {
        // start the servlet engine
        ServletEngineMgr servletEngineMgr = ServletEngineMgr.getInstance();
        // Blocks main until "SHUTDOWN" arrives on port 22222, then returns.
        servletEngineMgr.startServletEngine(true, 22222, "SHUTDOWN");
    }
}
