package com.cyrinor.beehive.core.internal.job;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.event.EventHandler;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.request.RequestMgr;
import com.cyrinor.beehive.core.internal.jdbc.DBDate;

import javax.inject.Inject;

/**
 * the class represents a timer for further use in the JobControlMgr
 */

public class Timer extends Thread
{

    /**
     * needed for initialization purpose
     */
    @Inject
    private DomainMgr domainMgr;

    /**
     * needed for initialization purpose
     */
    @Inject
    private ORMMgr ormMgr;

    /**
     * needed for initialization purpose
     */
    @Inject
    private RequestMgr requestMgr;

    /**
     * One second
     */
    public final static long SECOND = 1000;

    /**
     * One Minute
     */
    public final static long MINUTE = SECOND * 60;

    /**
     * One hour
     */
    public final static long HOUR = MINUTE * 60;

    /**
     * One day
     */
    public final static long DAY = HOUR * 24;

    /**
     * the name of the remote event channel
     */
    private static final String EVENT_CHANNEL = "jobprocessor";

    /**
     * Time granularity
     */
    private long granularity;

    /**
     * The time registered handlers.
     */
    private EventHandler eventHandler;

    /**
     * termination flag
     */
    private boolean terminate;

    /**
     * Constructor
     * 
     * @param aGranularity
     *            Granularity of the sent events.
     * @param anEventHandler
     *            Eventhandler for the sent events.
     */
    public Timer(long aGranularity, EventHandler anEventHandler)
    {
        // The granularity must be positive; run() divides the current time by it.
        granularity = aGranularity;
        eventHandler = anEventHandler;
        terminate = false;
        setName("JobTimer" + hashCode());
        // As a daemon, the timer never keeps the JVM alive on its own.
        setDaemon(true);
    }

    /**
     * Timer Thread.
     */
    @Override
    public void run()
    {
        while (!terminate)
        {
            try
            {
                // The root site is read before sleeping so the temporary request uses its default
                // application.
                Domain root = domainMgr.getRootSite();

                // Alignment follows the database clock. With a one-minute granularity (60000) and
                // a time of 125000, the remainder is 5000, the sleep is 55000 and the event time
                // is 180000.
                long currentTime = DBDate.currentDBDate().getTime();
                long diffTime = currentTime % granularity;

                // calculate and sleep to the next second, minute, hour or day
                // respectively
                Thread.sleep(granularity - diffTime);

                // Calculate the exact target time for the new event.
                long targetTime = currentTime + (granularity - diffTime);

                // Create the time event object.
                TimeEvent event = new TimeEvent(targetTime, granularity);

                // Create a temporary request and send the event.
                requestMgr.createTemporaryRequest(root.getDefaultApplication(), "JobTimer");
                // A failing handler is only logged; the request is still removed and the timer
                // waits for the next boundary.
                try
                {
                    // pass it to the event handler
                    eventHandler.handleEvent(event, EVENT_CHANNEL);
                }
                catch (Exception ex)
                {
                    Logger.error(this, "Error sending job time event!", ex);
                }
                finally
                {
                    requestMgr.removeCurrentRequest();
                }

            }
            catch (InterruptedException ie)
            {
                // An interrupt only ends the loop if terminate was set first; otherwise the timer
                // aligns again and goes on.
                Logger.debug(this, "Job timer was interrupted!");
            }
            catch (Throwable th)
            {
                Logger.error(this, "Error in job timer thread occurred!", th);
            }
            finally
            {
                // always close the orm resources of the timer thread
                ormMgr.closeCurrentResources();
            }
        }
    }

    /**
     * Returns the timing granularity.
     * 
     * @return the granularity.
     */
    public long getTimerGranularity()
    {
        return granularity;
    }

    /**
     * Terminates the Thread
     */
    public synchronized void terminate()
    {
        // Sets the flag before interrupting, so the woken loop sees it and exits; join() waits
        // until run() has returned.
        if (isAlive())
        {
            terminate = true;
            interrupt();
            try
            {
                join();
            }
            catch (InterruptedException e)
            {
                // do nothing
            }
        }
    }
}
