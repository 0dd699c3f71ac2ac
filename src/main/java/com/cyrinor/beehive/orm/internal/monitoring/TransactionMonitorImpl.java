/*
 * Counts transaction begins, commits, stores and rollbacks as plain long fields exposed as managed
 * attributes. Callers invoke the inc methods as each event occurs. These methods, reset and three
 * of the getters are synchronized on the instance. That makes each ++ (a read, add and write on a
 * long) indivisible and lets reset clear the counters without a locked increment slipping in.
 */
package com.cyrinor.beehive.orm.internal.monitoring;

import com.cyrinor.beehive.jmx.capi.annotation.jsr255.Description;
import com.cyrinor.beehive.jmx.capi.annotation.jsr255.MBean;
import com.cyrinor.beehive.jmx.capi.annotation.jsr255.ManagedAttribute;
import com.cyrinor.beehive.jmx.capi.annotation.jsr255.ManagedOperation;
import com.cyrinor.beehive.orm.capi.monitoring.TransactionMonitor;

/**
 * Implementation for {@link TransactionMonitor}.
 */
@MBean
public class TransactionMonitorImpl implements TransactionMonitor
{
    /**
     * Starts at 0 and only grows until reset; it is written only while holding this instance's
     * lock.
     */
    private long transactionBeginCount = 0;
    private long transactionCommitCount = 0;
    private long transactionStoreCount = 0;
    private long transactionRollbackCount = 0;

    /** {@inheritDoc} */
    @Override
    @ManagedAttribute
    @Description("The count how often transactions were begun.")
    public long getTransactionBeginCount()
    {
        return transactionBeginCount;
    }
    
    /**
     * Increment the transaction begin count.
     */
    public synchronized void incTransactionBeginCount()
    {
        // The lock matters because ++ on a long is not atomic: two unlocked callers could read the
        // same value and one increment would be lost.
        transactionBeginCount++;
    }


    /** {@inheritDoc} */
    @Override
    @ManagedAttribute
    @Description("The count how often transactions were committed.")
    public synchronized long getTransactionCommitCount()
    {
        return transactionCommitCount;
    }
    
    /**
     * Increment the transaction commit count.
     */
    public synchronized void incTransactionCommitCount()
    {
        transactionCommitCount++;
    }


    /** {@inheritDoc} */
    @Override
    @ManagedAttribute
    @Description("The count how often transactions were stored.")
    public synchronized long getTransactionStoreCount()
    {
        return transactionStoreCount;
    }

    /**
     * Increment the transaction store count.
     */
    public synchronized void incTransactionStoreCount()
    {
        transactionStoreCount++;
    }


    /** {@inheritDoc} */
    @Override
    @ManagedAttribute
    @Description("The count how often transactions were rolled back.")
    public synchronized long getTransactionRollbackCount()
    {
        return transactionRollbackCount;
    }
    
    /**
     * Increment the rollback count.
     */
    public synchronized void incTransactionRollbackCount()
    {
        transactionRollbackCount++;
    }
    
    /**
     * Reset all statistics to zero.
     */
    @Override
    @ManagedOperation
    @Description("Resets all counters to zero.")
    public synchronized void reset()
    {
        // Cleared inside the lock, so no synchronized increment can interleave with these four
        // assignments.
        transactionBeginCount = 0;
        transactionCommitCount = 0;
        transactionStoreCount = 0;
        transactionRollbackCount = 0;
    }
}
