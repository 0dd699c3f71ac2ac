package com.cyrinor.beehive.core.capi.process;

import com.cyrinor.beehive.core.capi.log.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * The process status constants helper to manage the status name with corresponding values.
 */
public class ProcessConstants implements com.cyrinor.beehive.core.capi.locking.ProcessConstants
{
    // Parameterconstants
    public static final Integer STATUS_SUCCESS = 0;
    /**
     * Each status is its own bit, so statuses combine with OR, e.g. WARNING|ERROR = 1|4 = 5.
     * SUCCESS is 0, meaning no bit is set.
     */
    public static final Integer STATUS_WARNING = 1;
    public static final Integer STATUS_FAILURE = 2;
    public static final Integer STATUS_ERROR = 4;
    public static final Integer STATUS_NOTFOUND = 8;
    public static final Integer STATUS_INTERRUPTED = 16;
    public static final String STATUS_NAME_SEPARATOR = ",";
    public static final String STATUS_SUCCESS_NAME = "SUCCESS";
    public static final String STATUS_WARNING_NAME = "WARNING";
    public static final String STATUS_FAILURE_NAME = "FAILURE";
    public static final String STATUS_ERROR_NAME = "ERROR";
    public static final String STATUS_NOTFOUND_NAME = "NOTFOUND";
    public static final String STATUS_INTERRUPTED_NAME = "INTERRUPTED";

    public static final String DN_PROCESS_CHAIN_RESULT = "ProcessChainResult";

    /**
     * map goes from name to value and rev from value to name. Both are written only through
     * registerStatus.
     */
    public final static HashMap<String, Integer> map = new HashMap<String, Integer>();

    public final static HashMap<Integer, String> rev = new HashMap<Integer, String>();

    static
    {
        // Registration order does not affect lookups. getStatus(Integer) lists names in HashMap
        // iteration order, not in this order.
        registerStatus(STATUS_SUCCESS_NAME, STATUS_SUCCESS);
        registerStatus(STATUS_ERROR_NAME, STATUS_ERROR);
        registerStatus(STATUS_FAILURE_NAME, STATUS_FAILURE);
        registerStatus(STATUS_NOTFOUND_NAME, STATUS_NOTFOUND);
        registerStatus(STATUS_WARNING_NAME, STATUS_WARNING);
        registerStatus(STATUS_INTERRUPTED_NAME, STATUS_INTERRUPTED);
    }

    /**
     * Gets the status of the keys as a combined number.
     *
     * @param keys
     *      THe keys which are available in the map.
     * @return
     *      The status as a combined number.
     */
    public static int getStatus(String keys)
    {
        int result = 0;
        // Empty items from leading, trailing or doubled commas are skipped, so "" gives 0. An
        // unknown name throws.
        String [] arr = keys.split(",");

        for (String s : arr)
        {
            if (s != null && !s.isEmpty())
            {
                Integer i = map.get(s);
                if (i == null)
                {
                    throw new RuntimeException("status key does not exists key: " + keys);
                }
                // Duplicate names do no harm, because OR is idempotent: "WARNING,WARNING" gives 1.
                result |= i;
            }
        }
        return  result;
    }


    /**
     * Gets the status name for the given status number.
     *
     * @param status
     *      The number of the status.
     * @return
     *      The combined status names.
     */
    public static String getStatus(Integer status)
    {
        Collection<String> result = new ArrayList<String>(map.size());
        for (Map.Entry<String, Integer> entry : map.entrySet())
        {
            // This is a bit test, so SUCCESS (0) never matches here, and bits with no registered
            // name are dropped. For example, 5 yields ERROR and WARNING.
            if ((status.intValue() & entry.getValue().intValue()) > 0)
            {
                result.add(entry.getKey());
            }
        }
        // A status with no registered bit set, including 0, maps to SUCCESS.
        if (result.isEmpty())
        {
            result.add(STATUS_SUCCESS_NAME);
        }
        return StringUtils.join(result, STATUS_NAME_SEPARATOR);
    }


    /**
     * Gets all available status.
     *
     * @return
     *      The available status.
     */
    public static Collection<Integer> getAvailableStatus()
    {
        // This is a view of the map's values, so later registrations show up in it.
        return map.values();
    }

    /**
     * Adds a new status to this instances.
     *
     * @param keys
     *      The name of the status.
     * @param status
     *      The status as a combined number.
     */
    public static void registerStatus(String keys, Integer status)
    {
        // The first registration of a name wins. Re-registering it with the same value does
        // nothing; with a different value it only logs an error.
        Integer old = map.get(keys);
        if (old == null)
        {
            map.put(keys, status);
            rev.put(status, keys);
        }
        else
        {
            if (!old.equals(status))
            {
                Logger.error(ProcessConstants.class, "can not overwrite existing status key: {}", keys);
            }
        }
    }

}
