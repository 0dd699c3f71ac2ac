package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.RequestMgr;
import com.cyrinor.beehive.core.internal.environment.ServerEnvironment;

import java.util.Date;

/**
 * This pipelet determines the following request related information:
 * <ul>
 * <li>ActiveRequestCount
 * <li>TotalRequestCount
 * <li>RequestsPerDay
 * </ul>
 */
public class DetermineRequestInformation extends Pipelet
{
    private static int MSECS_PER_DAY = 24 * 60 * 60 * 1000;

    /**
     * Determines request related informations.
     * 
     * @exception SystemException
     *                is thrown if an error during pipelet execution occures.
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    public int execute(PipelineDictionary aDictionary) throws SystemException
    {
        // determine request information using request manager
        RequestMgr requestMgr = (RequestMgr)NamingMgr.getInstance().lookupManager("RequestMgr");
        ServerEnvironment se = ServerEnvironment.getInstance();

        int totalRequests = requestMgr.getTotalRequestCount();
        Date startDate = se.getStartDate();
        long runtime = System.currentTimeMillis() - startDate.getTime();
        double days = (double) runtime / (double) MSECS_PER_DAY;
        int requestsPerDay = (int) ((double) totalRequests / days);

        aDictionary.put("ActiveRequestCount", new Integer(requestMgr.getRequestCount()));
        aDictionary.put("TotalRequestCount", new Integer(totalRequests));
        aDictionary.put("RequestsPerDay", new Integer(requestsPerDay));
		return PIPELET_NEXT;
    }

}
