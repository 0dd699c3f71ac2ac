package com.cyrinor.beehive.core.capi.jdbc;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;
import com.cyrinor.beehive.orm.capi.transaction.TransactionListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class is a {@link TransactionListener} which collects table names based on the modified ORMObjects in the
 * transaction and perform a auto-analyze of database statics at the commit time.
 */
public class AutoAnalyzeTablesCollector implements TransactionListener
{
    /**
     * Map with the modified tables and the number of changes made on the tables.
     */
    private Map<String, Integer> autoAnalyzeTables;

    /**
     * Creates a new collector with no collected tables.
     */
    public AutoAnalyzeTablesCollector()
    {
        // Counts accumulate over the flushing and committing callbacks and are cleared only in
        // transactionCommitted.
        autoAnalyzeTables = new HashMap<String, Integer>();
    }

    /**
     * This implementation does nothing!
     */
    @Override
    public void transactionBeginning(Transaction t)
    {
        //
    }

    /**
     * This implementation does nothing!
     */
    @Override
    public void transactionBegun(Transaction t)
    {
        //
    }

    /**
     * This implementation does nothing!
     */
    @Override
    public void transactionPreparing(Transaction t)
    {
        //
    }

    /**
     * This implementation does nothing!
     */
    @Override
    public void transactionPrepared(Transaction t)
    {
        //
    }

    /**
     * This implementation collect the modified tables based on the modified ORMObjects which will be flushed in the
     * transaction out.
     */
    @Override
    public void transactionFlushing(Transaction t)
    {
        // Both flushing and committing collect, so an object still listed at both points is
        // counted twice.
        collectTableNames(t);
    }

    /**
     * This implementation does nothing!
     * All necessary actions are implemented in {@link #transactionFlushing(Transaction)}.
     */
    @Override
    public void transactionFlushed(Transaction t)
    {
        //
    }

    /**
     * This implementation collect the modified tables based on the modified ORMObjects which will be committed
     * during the transaction.
     */
    @Override
    public void transactionCommitting(Transaction t)
    {
        collectTableNames(t);
    }

    /**
     * This implementation does perform the auto analyze statistic of the JDBC manager which trigger the auto analyze
     * for all modified tables.
     */
    @Override
    public void transactionCommitted(Transaction t)
    {
        // get the JDBC meta data manager
        JDBCMetaDataMgr jMgr = NamingMgr.getManager(JDBCMetaDataMgr.class);

        // perform the analyze statistics on all modified tables
        Iterator<Map.Entry<String, Integer>> it = autoAnalyzeTables.entrySet().iterator();
        // There is one autoAnalyzeTable call per table, passing the number of modified objects
        // seen for it. An exception here stops the loop before clear(), leaving the counts for the
        // next commit.
        Map.Entry<String, Integer> e;
        while (it.hasNext())
        {
            e = it.next();
            jMgr.autoAnalyzeTable(e.getKey(), e.getValue());
        }

        // Resets the counts so the next transaction starts from zero.
        autoAnalyzeTables.clear();
    }

    /**
     * This implementation does nothing!
     */
    @Override
    public void transactionRollingback(Transaction ignore)
    {
        //
    }

    /**
     * This implementation does nothing!
     */
    @Override
    public void transactionRolledback(Transaction ignore)
    {
        //
    }

    /**
     * Method to collect the modified table names based on the passed transaction.
     * @param t     The transaction.
     */
    @SuppressWarnings("unchecked")
    private void collectTableNames(Transaction t)
    {
        // Modified objects are found among the transaction's listeners, and only ORMObject
        // instances are counted.
        Iterator<TransactionListener> it = t.getTransactionListeners().iterator();
        while (it.hasNext())
        {
            TransactionListener l = it.next();
            if (l instanceof ORMObject)
            {
                String tableName = ((ORMObject) l).getClassDescription().getTableName();
                // Objects whose class has no table name are skipped.
                if (tableName != null && !tableName.isEmpty())
                {
                    if (autoAnalyzeTables.containsKey(tableName))
                    {
                        // Each listener adds 1, so three modified objects of one table give a
                        // count of 3.
                        autoAnalyzeTables.put(tableName, autoAnalyzeTables.get(tableName) + Integer.valueOf(1));
                    }
                    else
                    {
                        autoAnalyzeTables.put(tableName, Integer.valueOf(1));
                    }
                }
            }
        }
    }
}
