package com.cyrinor.beehive.core.internal.impex;

import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Filter can be used to make a modification to InputStream while transferring
 * data from InputStream to OutputStream.
 *
 */
public abstract class Filter extends Thread
{
    protected Controller controller;
    protected ImpexLogger logger;
    protected InputStream source;
    protected OutputStream target;

    /**
     * This method must be called before the filter can be used.
     * This method initializes the filter and sets forth the source and
     * target for it to work on.
     */
    public boolean prepare(Controller controller, InputStream source, OutputStream target)
    {
        // Init vars from parameters
        this.controller = controller;
        // Fields are set before any check, so they hold the given values even when prepare returns
        // false.
        this.source = source;
        this.target = target;

        if(controller == null)
        {
            // Without a controller, and below without a logger, prepare fails without logging
            // anything.
            return false;
        }

        // Init class specific vars from configuration
        String logFacility = controller.retrieveConfigurationStringValue("Filter.LogFacility", controller.getPipeletID());
        if (logFacility == null)
        {
            logFacility = controller.retrieveConfigurationStringValue("LogFacility", controller.getPipeletID());
        }

        this.logger = controller.getLogger(logFacility);

        if (logger == null)
        {
            return false;
        }

        // Do some error checking
        if (source == null)
        {
            logger.logMessage(ImpexLogger.MSG_LEVEL_ERROR,  "core.impex.Filter_E_SOURCE_UA");
            return false;
        }

        if (target == null)
        {
            logger.logMessage(ImpexLogger.MSG_LEVEL_ERROR,  "core.impex.Filter_E_TARGET_UA");
            return false;
        }

        // Successful initialization
        return true;
    }

    /**
     * This method contains the logic of the Filter. It is called by
     * the <code>run</code> method of the <code>Filter</code> class
     * to execute the filter.
     * The method must be specified in the subclass.
     */
    public abstract void filter();

    /**
     * Overwrites the <code>run</code> method.
     * This implementation calls the <code>filter</code> method which
     * must be implemented in the subclass.
     *
     * @see #filter
     */
    @Override
    public void run()
    {
        // prepare must have returned true before start, since filter relies on the fields it sets.
        filter();
    }
}
