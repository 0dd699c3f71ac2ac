package com.cyrinor.beehive.orm.capi.monitoring;

/**
 * The <code>TransactionMonitor</code> interface is the base interface
 * for the transaction specific monitoring.
 * It depends on the interface of the <code>TransactionManager</code>.
 *
 * @see MonitoringManager#getTransactionMonitor()
 */
public interface TransactionMonitor extends Monitor
{
    /**
     * @return the count value
     */
    long getTransactionBeginCount();

    /**
     * @return the count value
     */
    long getTransactionCommitCount();

    /**
     * @return the count value
     */
    long getTransactionStoreCount();

    /**
     * @return the count value
     */
    long getTransactionRollbackCount();
}
