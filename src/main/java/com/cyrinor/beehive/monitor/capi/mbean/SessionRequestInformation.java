/*
 * Exposes session and request counters over JMX by delegating to the session and request managers.
 * It also derives per-day averages from the server start date. The constructor fetches the
 * managers and the start date once and caches them in fields, so every getter reads live counts
 * against a fixed start time. Each average divides a total count by the fractional number of days
 * since that start.
 */
package com.cyrinor.beehive.monitor.capi.mbean;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.request.RequestMgr;
import com.cyrinor.beehive.core.capi.request.SessionMgr;
import com.cyrinor.beehive.core.internal.environment.ServerEnvironment;

import java.util.Date;

/**
 * This class implements the MBean that provides access to the session and 
 * request statistics.
 * If oneself wants to add session or request relevant MBean attribute, this
 * should be done in this MBean class.
 * So information about sessions and requests can be retrieved via JMX.
 */
public class SessionRequestInformation implements SessionRequestInformationMBean
{
    private RequestMgr      requestMgr = null;
    private SessionMgr      sessionMgr = null;
    private ServerEnvironment se = null;
    private Date            startDate = null;
    
    /**
     * Milliseconds in one day: 24*60*60*1000 = 86,400,000, which fits in an int.
     */
    private static int MSECS_PER_DAY = 24*60*60*1000;
    
    public SessionRequestInformation()
    {
        requestMgr = (RequestMgr) NamingMgr.getInstance().lookupManager("RequestMgr");
        sessionMgr = (SessionMgr) NamingMgr.getInstance().lookupManager("SessionMgr");
        
        se = ServerEnvironment.getInstance();

        // Captured once, so getRuntime measures elapsed time against this fixed value on every
        // call.
        startDate = se.getStartDate();
    }
    
    /**
     * @see com.cyrinor.beehive.monitor.capi.mbean.SessionRequestInformationMBean#getSessionPersistenceEnabled()
     */
    public boolean getSessionPersistenceEnabled()
    {
        return sessionMgr.isSessionPersistenceEnabled();
    }
    
    /**
     * @see com.cyrinor.beehive.monitor.capi.mbean.SessionRequestInformationMBean#getCheckRestoredSessionsEnabled()
     */
    public boolean getCheckRestoredSessionsEnabled()
    {
        return sessionMgr.isCheckRestoredSessionsEnabled();
    }
    
    /**
     * @see com.cyrinor.beehive.monitor.capi.mbean.SessionRequestInformationMBean#getNumberOfActiveSessions()
     */
    public int getNumberOfActiveSessions()
    {
        return sessionMgr.getSessionCount();
    }

    /**
     * @see com.cyrinor.beehive.monitor.capi.mbean.SessionRequestInformationMBean#getTotalNumberOfSessions()
     */
    public int getTotalNumberOfSessions()
    {
        return sessionMgr.getTotalSessionCount();
    }

    /**
     * @see com.cyrinor.beehive.monitor.capi.mbean.SessionRequestInformationMBean#getAverageNumberOfSessionsPerDay()
     */    
    public int getAverageNumberOfSessionsPerDay()
    {
        // An int divided by a double gives a double, which the cast truncates toward zero.
        // Example: 300 sessions after 12 hours gives 300 / 0.5 = 600 per day. Shortly after start
        // the day fraction is tiny, so the result can far exceed the total. A positive total over
        // 0.0 days gives Infinity, which the cast turns into Integer.MAX_VALUE.
        return (int)(getTotalNumberOfSessions() / getDays());
    }

    
    /**
     * @see com.cyrinor.beehive.monitor.capi.mbean.SessionRequestInformationMBean#getNumberOfActiveRequests()
     */    
    public int getNumberOfActiveRequests()
    {
        return requestMgr.getRequestCount();
    }
    
    /**
     * @see com.cyrinor.beehive.monitor.capi.mbean.SessionRequestInformationMBean#getTotalNumberOfRequests()
     */    
    public int getTotalNumberOfRequests()
    {
        return requestMgr.getTotalRequestCount();
    }

    /**
     * @see com.cyrinor.beehive.monitor.capi.mbean.SessionRequestInformationMBean#getAverageNumberOfRequestsPerDay()
     */    
    public int getAverageNumberOfRequestsPerDay()
    {
        // Same computation as the session average, using the request total instead.
        return (int)(getTotalNumberOfRequests() / getDays());
    }
    
    
    private long getRuntime()
    {
        // Elapsed milliseconds since the cached server start date.
        return System.currentTimeMillis() - startDate.getTime();
    }
    
    private double getDays() 
    {
        // Both operands are converted to double so the fraction is kept: 129,600,000 ms /
        // 86,400,000 = 1.5 days.
        return (double)getRuntime() / (double)MSECS_PER_DAY;
    }
}
