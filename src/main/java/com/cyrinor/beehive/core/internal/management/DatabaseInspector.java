/*
 * Reports database health by running a trivial SQL query on a separate thread and reporting OK
 * only if the query returns 1 within a bounded time, otherwise PAUSE_APPSERVER. The constructor
 * reads the timeout once from a property. inspect() stores a pessimistic default, starts a runner
 * thread on this object and waits on its own monitor. run() performs the query, stores its verdict
 * and calls notify to end the wait early. If the timeout elapses first, the runner is interrupted
 * and its late verdict is discarded.
 */
package com.cyrinor.beehive.core.internal.management;

import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.management.Inspector;

import javax.inject.Inject;

/**
  *  Heartbeat implementation
 * 
 */

public class DatabaseInspector implements Inspector, Runnable
{
    /**
     *      Name to register this inspector to the naming mgr.
     */
    public static final String REGISTRY_NAME = "AppserverDatabaseInspector";

    /**
     * Wait limit in milliseconds. It is replaced only by a property value between 1 and 30
     * seconds, for example "12" gives 12000.
     */
    private long timeout = 5 * 1000; // Default to 5s
    private Inspector.InspectionResult inspectionResult;

    /**
     * @param propertyMgr property manager
     */
    @Inject
    public DatabaseInspector(PropertyMgr propertyMgr)
    {

        String timeoutString = propertyMgr.getProperty("cyrinor.appserver.checkDB.timeout", "5");
        try
        {
            // A non-numeric value throws NumberFormatException and keeps the 5000 ms default.
            Integer seconds = Integer.valueOf(timeoutString);
            if (seconds.intValue() >= 1 && seconds.intValue() <= 30)
            {
                this.timeout = seconds.intValue() * 1000;
                Logger.debug(this, "Setting timeout for AppserverDatabaseInspector to {}ms.", this.timeout);
            }
            else
            {
                Logger.warn(this, "'cyrinor.appserver.checkDB.timeout' is {}s, which is out of range (1..30s). Keeping default of 5s.",
                                timeoutString);

            }
        }
        catch (NumberFormatException ex)
        {
            Logger.error(this, "Unable to parse 'cyrinor.appserver.checkDB.timeout': {}. Keeping default of 5s.", timeoutString);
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
        runner.setName("DatabaseInspector");

        synchronized (this)
        {
            // Set before the runner starts, so a query that does not answer within the timeout
            // yields PAUSE_APPSERVER.
            inspectionResult = InspectionResult.PAUSE_APPSERVER;

            // Starting the runner while holding the monitor means its notify block cannot run
            // until wait releases the lock, so the wake-up is not lost.
            runner.start();

            try
            {
                wait(this.timeout);
                // The interrupt flags the runner, so a verdict that arrives after the wait has
                // ended is dropped instead of being stored.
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
        // On a working connection this query returns 1, and any other value counts as failure.
        int result = JDBCUtils.getSingleIntThroughJDBC("select 1 from dual", null);

        // ignore value, if we are interrupted
        if (Thread.interrupted())
        {
            return;
        }

        if (result == 1)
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
