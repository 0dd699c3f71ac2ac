/*
 * Reports filesystem health by checking on a separate thread that the shared directory exists,
 * reporting OK only if the check finishes in time and finds the directory, otherwise
 * PAUSE_APPSERVER. The constructor reads the timeout once from a property. inspect() stores a
 * pessimistic default, starts a runner thread on this object and waits on its own monitor. run()
 * performs the check, stores its verdict and calls notify to end the wait early. If the timeout
 * elapses first, the runner is interrupted and its late verdict is dropped.
 */
package com.cyrinor.beehive.core.internal.management;

import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.management.Inspector;

import java.io.File;

import javax.inject.Inject;

/**
  *  Heartbeat implementation
 * 
 */

public class FilesystemInspector implements Inspector, Runnable
{
    /**
     *      Name to register this inspector to the naming mgr.
     */
    public static final String REGISTRY_NAME = "AppserverFilesystemInspector";

    /**
     * Wait limit in milliseconds. It is replaced only by a property value from 1 to 30 seconds,
     * for example "8" gives 8000.
     */
    private long timeout = 5 * 1000; // Default to 5s
    private Inspector.InspectionResult inspectionResult;

    /**
     * 
     * @param propertyMgr property manager
     */
    @Inject
    public FilesystemInspector(PropertyMgr propertyMgr)
    {

        String timeoutString = propertyMgr.getProperty("cyrinor.appserver.checkFS.timeout", "5");
        try
        {
            // A non-numeric value throws NumberFormatException and keeps the 5000 ms default.
            Integer seconds = Integer.valueOf(timeoutString);
            if (seconds.intValue() >= 1 && seconds.intValue() <= 30)
            {
                this.timeout = seconds.intValue() * 1000;
                Logger.debug(this, "Setting timeout for AppserverFilesystemInspector to {}ms.", this.timeout);
            }
            else
            {
                Logger.warn(this, "'cyrinor.appserver.checkFS.timeout' is {}s, which is out of range (1..30s). Keeping default of 5s.",
                                timeoutString);

            }
        }
        catch (NumberFormatException ex)
        {
            Logger.error(this, "Unable to parse 'cyrinor.appserver.checkFS.timeout': {}. Keeping default of 5s.", timeoutString);
        }
    }

    /**
     * 
     * @see com.cyrinor.beehive.core.capi.management.Inspector#inspect()
     */
    @Override
    public Inspector.InspectionResult inspect()
    {

        Thread runner = new Thread(this);
        runner.setName("FilesystemInspector");

        synchronized (this)
        {
            // Set before the runner starts, so a check that hangs past the timeout yields
            // PAUSE_APPSERVER.
            inspectionResult = InspectionResult.PAUSE_APPSERVER;

            // Starting the runner while holding the monitor keeps its notify block waiting until
            // wait releases the lock, so the wake-up is not lost.
            runner.start();

            try
            {
                wait(this.timeout);
                // The interrupt marks the runner, so a verdict that arrives after the wait has
                // ended is not stored.
                runner.interrupt();
            }
            catch (InterruptedException e)
            {
                // nop
            }
        }
        return inspectionResult;
    }

    /**
     * 
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run()
    {
        String shareDirLocation = FileUtils.getSharedDirectory();
        File shareDir = new File(shareDirLocation);
        // Only the existence of the path is tested, and no read or write access is attempted.
        boolean result = shareDir.exists();

        // ignore value, if we are interrupted
        if (Thread.interrupted())
        {
            return;
        }

        if (result)
        {
            inspectionResult = InspectionResult.OK;
        }
        else
        {
            inspectionResult = InspectionResult.PAUSE_APPSERVER;
        }

        // wake up inspector thread
        synchronized (this)
        {
            notify();
        }
    }

}
