/*
 * Keeps one transaction per thread and relays transaction lifecycle events to a shared list of
 * global listeners. getCurrentTransaction lazily creates a TransactionImpl from the engine for the
 * calling thread and stores it in a thread-local slot. closeCurrentTransaction rolls back that
 * transaction if it is still active and then empties the slot, so the next get on that thread
 * starts a fresh one. getTransactionContext wraps whatever getCurrentTransaction returns. Each
 * lifecycle callback forwards the same transaction to every registered global listener in list
 * order.
 */
package com.cyrinor.beehive.orm.internal.transaction;

import com.cyrinor.beehive.orm.capi.transaction.Transaction;
import com.cyrinor.beehive.orm.capi.transaction.TransactionContext;
import com.cyrinor.beehive.orm.capi.transaction.TransactionListener;
import com.cyrinor.beehive.orm.internal.engine.ManagerImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Default implementation of transaction manager.
 */
public class TransactionManagerImpl extends ManagerImpl
    implements TransactionManagerInternal, TransactionListener
{
    /**
     * Separate for each thread; empty until the first getCurrentTransaction call, and empty again
     * after closeCurrentTransaction.
     */
    private final ThreadLocal<Transaction> currentTransaction = new ThreadLocal<Transaction>();
    /**
     * Shared by all threads, hence synchronized; order follows the add calls and duplicates are
     * kept, so a listener added twice is notified twice.
     */
    private final List<TransactionListener> globalListeners = Collections.synchronizedList(new ArrayList<TransactionListener>());

    public Transaction getCurrentTransaction()
    {
        Transaction txn = currentTransaction.get();
        if (txn == null)
        {
            txn = new TransactionImpl(getEngine());
            currentTransaction.set(txn);
        }
        return txn;
    }

    public void closeCurrentTransaction()
    {
        Transaction txn = currentTransaction.get();
        if (txn != null)
        {
            try
            {
                // An inactive transaction is not rolled back; only the slot is cleared.
                if (txn.isActive())
                {
                    txn.rollback();
                }
            }
            finally
            {
                // Runs in finally so the slot is cleared even when rollback throws; without it the
                // thread would keep getting the same transaction back.
                currentTransaction.set(null);
            }
        }
    }

    public void addGlobalTransactionListener(TransactionListener listener)
    {
        globalListeners.add(listener);
    }

    public void removeGlobalTransactionListener(TransactionListener listener)
    {
        globalListeners.remove(listener);
    }

    public void transactionBeginning(Transaction txn)
    {
        // The size is re-read on each pass, so a listener appended during dispatch is also called;
        // an exception thrown by a listener stops dispatch to the ones after it.
        for (int i=0; i<globalListeners.size(); i++)
        {
            TransactionListener l = globalListeners.get(i);
            l.transactionBeginning(txn);
        }
    }

    public void transactionBegun(Transaction txn)
    {
        for (int i=0; i<globalListeners.size(); i++)
        {
            TransactionListener l = globalListeners.get(i);
            l.transactionBegun(txn);
        }
    }

    public void transactionPreparing(Transaction txn)
    {
        for (int i=0; i<globalListeners.size(); i++)
        {
            TransactionListener l = globalListeners.get(i);
            l.transactionPreparing(txn);
        }
    }

    public void transactionPrepared(Transaction txn)
    {
        for (int i=0; i<globalListeners.size(); i++)
        {
            TransactionListener l = globalListeners.get(i);
            l.transactionPrepared(txn);
        }
    }

    public void transactionFlushing(Transaction txn)
    {
        for (int i=0; i<globalListeners.size(); i++)
        {
            TransactionListener l = globalListeners.get(i);
            l.transactionFlushing(txn);
        }
    }

    public void transactionFlushed(Transaction txn)
    {
        for (int i=0; i<globalListeners.size(); i++)
        {
            TransactionListener l = globalListeners.get(i);
            l.transactionFlushed(txn);
        }
    }

    public void transactionCommitting(Transaction txn)
    {
        for (int i=0; i<globalListeners.size(); i++)
        {
            TransactionListener l = globalListeners.get(i);
            l.transactionCommitting(txn);
        }
    }

    public void transactionCommitted(Transaction txn)
    {
        for (int i=0; i<globalListeners.size(); i++)
        {
            TransactionListener l = globalListeners.get(i);
            l.transactionCommitted(txn);
        }
    }

    public void transactionRollingback(Transaction txn)
    {
        for (int i=0; i<globalListeners.size(); i++)
        {
            TransactionListener l = globalListeners.get(i);
            l.transactionRollingback(txn);
        }
    }

    public void transactionRolledback(Transaction txn)
    {
        for (int i=0; i<globalListeners.size(); i++)
        {
            TransactionListener l = globalListeners.get(i);
            l.transactionRolledback(txn);
        }
    }

    public TransactionContext getTransactionContext()
    {
        // getCurrentTransaction creates the thread's transaction if none exists yet, so the
        // context never wraps null.
        return new TransactionContextImpl(getCurrentTransaction());
    }
}
