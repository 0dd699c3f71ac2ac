/*
 * Gathers session statistics and session configuration switches and puts them into the pipeline
 * dictionary. The counts and switches come from the session manager, looked up by name. The
 * sessions-per-day rate is derived from the total count and the time elapsed since the server
 * environment's start date.
 */
package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.SessionMgr;
import com.cyrinor.beehive.core.internal.environment.ServerEnvironment;

import java.util.Date;

/**
 * This pipelet determines the following session related information:
 * <ul>
 * <li>ActiveSessionCount
 * <li>TotalSessionCount
 * <li>SessionsPerDay
 * <li>SessionCookiesEnabled
 * <li>SessionPersistenceEnabled
 * <li>CheckRestoredSessionsEnabled
 * </ul>
 */
public class DetermineSessionInformation
    extends Pipelet
{
	/**
	 * Milliseconds in one day, 86,400,000, which still fits in an int.
	 */
	private static int MSECS_PER_DAY = 24 * 60 * 60 * 1000;

    /**
     * Determines session information.
     * 
     * @exception SystemException
     *                is thrown if an error during pipelet execution occures.
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    public int execute(PipelineDictionary aDictionary) throws SystemException
    {
        // determine session information using session manager
        SessionMgr sessionMgr = (SessionMgr)NamingMgr.getInstance().lookupManager("SessionMgr");
        ServerEnvironment se = ServerEnvironment.getInstance();

        int totalSessions = sessionMgr.getTotalSessionCount();
        Date startDate = se.getStartDate();
        long runtime = System.currentTimeMillis() - startDate.getTime();
        // Elapsed time as fractional days, e.g. a runtime of 129,600,000 ms gives 1.5 days.
        double days = (double) runtime / (double) MSECS_PER_DAY;
        // Continuing the example, 300 total sessions over 1.5 days gives 200; the cast truncates
        // toward zero. With no elapsed time the division by 0.0 gives infinity, which the cast
        // turns into Integer.MAX_VALUE, or NaN and thus 0 when there are also no sessions.
        int sessionsPerDay = (int) ((double) totalSessions / days);

        aDictionary.put("ActiveSessionCount", new Integer(sessionMgr.getSessionCount()));
        aDictionary.put("TotalSessionCount", new Integer(totalSessions));
        aDictionary.put("SessionsPerDay", new Integer(sessionsPerDay));
        
        // gather session configuration information
        aDictionary.put("SessionCookiesEnabled", new Boolean(sessionMgr.isSessionCookieEnabled()));
        aDictionary.put("SessionPersistenceEnabled", new Boolean(sessionMgr.isSessionPersistenceEnabled()));
        aDictionary.put("CheckRestoredSessionsEnabled", new Boolean(sessionMgr.isCheckRestoredSessionsEnabled()));
		return PIPELET_NEXT;
    }

}
