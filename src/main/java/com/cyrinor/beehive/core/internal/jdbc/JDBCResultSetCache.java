package com.cyrinor.beehive.core.internal.jdbc;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.internal.environment.ServerEnvironment;
import com.cyrinor.beehive.core.rapi.util.LRUHashtable;
import com.cyrinor.beehive.core.rapi.util.ListNode;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Class to encapsulate caching for jdbc statements for JDBCSequence. Scrollable cursors
 * are buffered here and held until they are evicted.
 * The underlying hash table is synchronized.
 */
public class JDBCResultSetCache 
extends LRUHashtable
{
    private static final long serialVersionUID = 1L;
    /**
     * Used when the property is absent or not a valid integer.
     */
    private static final int DEFAULT_MAX_CACHE_SIZE = 25;

    /**
     * Implements the singleton design pattern 
     */
    private static class SingletonHolder 
    {
        /**
         * Holder idiom: the cache, and with it the cleanup thread, is created on the first
         * getInstance call, and class initialisation ensures this happens once.
         */
        private static final JDBCResultSetCache INSTANCE = new JDBCResultSetCache();
    }

    public static JDBCResultSetCache getInstance() 
    {
        return SingletonHolder.INSTANCE;
    }
    
    /**
     *  the thread that cleans up removed result sets
     */
    private CleanupThread cleanupThread = null;

    public final static String MAX_CACHED_CURSOR_PROPERTY_NAME = "cyrinor.cartridges.core.jdbc.maxCachedCursors";

    /**
     * the singleton constructor
     */
    private JDBCResultSetCache()
    {
        // make sure the initial size of the cache is worth the while
        String maxCursors = ServerEnvironment.getInstance().getProperty(MAX_CACHED_CURSOR_PROPERTY_NAME);
        int cacheSize = JDBCResultSetCache.DEFAULT_MAX_CACHE_SIZE;
        if (maxCursors != null)
        {
            try
            {
                // A non-numeric value is logged only at debug level, and the default of 25 stays
                // in effect.
                cacheSize = Integer.valueOf(maxCursors).intValue();
            }
            catch (NumberFormatException e)
            {
                Logger.debug(this, e.getMessage(), e);
            }
        }
        setMaxSize(cacheSize);

        // start the cleanup thread 
        cleanupThread = new CleanupThread();
        // The thread is started from the constructor and loops forever in run.
        cleanupThread.start();
    }

    /**
     * @see LRUHashtable#get(Object)
     */
    public synchronized Object get(Object aKey)
    throws IllegalStateException
    {
        // The generic map methods are blocked so that every entry goes through the typed methods
        // below and holds only JDBCResultSet values.
        throw new IllegalStateException("Illegal method call in JDBCResultCache.");
    }

    /**
     * @see LRUHashtable#put(Object,Object)
     */
    public synchronized Object put(Object aKey, Object aValue)
    throws IllegalStateException
    {
        throw new IllegalStateException("Illegal method call in JDBCResultCache.");
    }

    /**
     * @see LRUHashtable#remove(Object)
     */
    public synchronized Object remove(Object aKey)
    throws IllegalStateException
    {
        throw new IllegalStateException("Illegal method call in JDBCResultCache.");
    }

    /**
     * @see LRUHashtable#get(Object)
     */
    public synchronized JDBCResultSet getResultSet(Object aKey)
    {
        // super.get is needed because this.get always throws.
        return (JDBCResultSet)super.get(aKey);
    }

    /**
     * @see LRUHashtable#put(Object,Object)
     */
    public synchronized JDBCResultSet putResultSet(Object aKey, JDBCResultSet aValue)
    {
        return (JDBCResultSet)super.put(aKey, aValue);
    }

    /**
     * @see LRUHashtable#remove(Object)
     */
    public synchronized JDBCResultSet removeResultSet(Object aKey)
    {
        return (JDBCResultSet)super.remove(aKey);
    }

    /**
     * removes an object from the delegate map
     * @see LRUHashtable#removeFromDelegate(Object)
     */
    protected Object removeFromDelegate(Object aKey)
    {
        // Each node dropped from the LRU table passes through here, so its result set is handed to
        // the cleanup thread instead of being closed on the caller's thread.
        ListNode result = (ListNode)super.removeFromDelegate(aKey);

        if (result != null)
        {
            JDBCResultSet resultSet = (JDBCResultSet)result.getElement();
            // JDBCSequence.disableResultSetCaching stores null values, so a null element is
            // skipped.
            if (null != resultSet)
            {
                cleanupThread.cleanupResultSet(resultSet); 
            }
        }
        return result;
    }

    // Class-Private Methods ----------------------------------------------------
    /**
     * @see LRUHashtable#clearDelegate()
     */
    protected void clearDelegate()
    {
        // 
        // gather all JDBC result sets from this class
        // 
        ArrayList<JDBCResultSet> resultSetBuffer = new ArrayList<JDBCResultSet>();
        // The values are collected before super.clearDelegate empties the table, since afterwards
        // they can no longer be enumerated.
        Enumeration<?> en = super.elements();
        while (en.hasMoreElements())
        {
            JDBCResultSet resultSet = (JDBCResultSet)en.nextElement();
            if (null != resultSet)
            {
                resultSetBuffer.add(resultSet);
            }
        }

        // 
        // final cleanup for the class
        // 
        super.clearDelegate();

        // 
        // Give all gathered result sets 
        // to the thread for cleanup. 
        // 
        for (JDBCResultSet resultSet : resultSetBuffer)
        {
            // Cleanup is queued only after the table is cleared, so no entry still refers to a set
            // being closed.
            cleanupThread.cleanupResultSet(resultSet);             
        }               
    }

    // Class-Private Helper Classes ----------------------------------------------
    /**
     *  A thread that wraps up JDBC cursors. Closing the connection and the statement
     *  may block. Therefore this is done in a separate thread. 
     */
    static class CleanupThread
    extends Thread
    {
        // Public Instance Methods ----------------------------------------------

        List<JDBCResultSet> list = new ArrayList<JDBCResultSet>(DEFAULT_MAX_CACHE_SIZE);

        /**
         * Submit a result set for cleanup.
         * 
         * @param  resultSet
         */
        public void cleanupResultSet(JDBCResultSet resultSet)
        {
            // The list is the shared monitor. notifyAll wakes the cleanup thread if it is waiting
            // in getResultSet.
            synchronized(list)
            {
                list.add(resultSet); 
                list.notifyAll();
            }
        }

        /**
         * Fetch a result set from the list.
         * Blocks until a result set is placed into the list.
         * 
         * @return JDBCResultSet.
         */
        protected JDBCResultSet getResultSet()
        {
            JDBCResultSet result = null;

            while(null == result)
            {
                synchronized(list)
                {
                    if (list.size() > 0)
                    {
                        // First in, first out: result sets are cleaned up in the order they were
                        // submitted.
                        result = list.remove(0);
                    }
                    else
                    {
                        try
                        {
                            // Wakeups and interrupts lead back to the loop, which waits again
                            // until an element is really present.
                            list.wait();
                        }
                        catch (Exception e)
                        {
                            Logger.debug(this, e.getMessage(), e);
                        }
                    }

                }
            }
            return result;
        }

        /**
         * The main run method.
         * 
         * @see Thread#run()
         */
        public void run()
        {
            setName("JDBCResultSetCache cleanup thread");
            while(true)
            {
                JDBCResultSet resultSet = getResultSet();
                // Locking the result set serialises cleanup with JDBCSequence.performPrefetch and
                // openCursor, which hold the same monitor while using the cursor.
                synchronized(resultSet)
                {
                    resultSet.cleanup();
                }
            }
        }
    }

}
