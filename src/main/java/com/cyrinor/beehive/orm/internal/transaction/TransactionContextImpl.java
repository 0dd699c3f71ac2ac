package com.cyrinor.beehive.orm.internal.transaction;

import com.cyrinor.beehive.orm.capi.common.ORMException;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;
import com.cyrinor.beehive.orm.capi.transaction.TransactionContext;

/**
 * Implementation of a transaction context which manages the transaction beginning
 * and commit/rollback. If a transaction context is closed, the opened transaction
 * (if it was opened by the transaction context) will either commit if it is not
 * flagged as rollback only, and roolback if it is flagged as rollback only.
 *
 * In case the transaction was opened before creating the transaction context, the
 * transaction context will not commit/rollback this transaction. It will leave it
 * untouched.
 */
public class TransactionContextImpl implements TransactionContext
{
    private final Transaction transaction;
    /**
     * True only when this context called begin() itself; close() commits or rolls back only a
     * transaction it opened and leaves one that was already active untouched.
     */
    private final boolean transactionBegun;
    
    /**
     * Constructs a new transaction context. If the given transaction is not active,
     * the transaction context opens the transaction. If the given transaction is
     * already active, the context will not open the transaction. In that case it
     * only does nothing on closing the transaction.
     * 
     * @param txn  The transaction which will be managed by this transaction context.
     */
    public TransactionContextImpl(Transaction txn)
    {
        this.transaction = txn;
                
        if (transaction.isActive())
        {
            // if the transaction is already active, then the transaction context cannot
            // be responsible for beginning the transaction
            transactionBegun = false;
        }
        else
        {
            // otherwise begin the transaction
            transactionBegun = true;
            transaction.begin();
        }
    }

    /**
     * Returns the transaction managed by this transaction context.
     * 
     * @return The transaction managed by this transaction context.
     */
    public Transaction getTransaction()
    {
        return transaction;
    }

    /**
     * Closes the transaction context. If the transaction was opened outside the
     * transaction context (too early) then the transaction context will not close
     * the transaction. Otherwise it will commit or rollback the transaction if
     * it is still active.
     * 
     * The method will throw an ORMException if the transaction context tries to
     * commit or roll back the transaction and the transaction is not active. In
     * that case there is an internal problem, because the transaction should still
     * be active and should not be manually committed or rolled back from the outside.
     */
    public void close()
    {
        if (transactionBegun)
        {
        	// A transaction begun here must still be active at close. If it was committed or
        	// rolled back directly, close() throws rather than ignoring it.
        	if (!transaction.isActive())
        	{
        	    throw new ORMException("Unable to close the transaction opened by the current transaction context since this transacation is not active. Check the transaction flow!");
        	}
        	
            // Rollback-only is checked first because commit() throws on a transaction marked
            // rollback only.
            if (transaction.isRollbackOnly())
            {
                transaction.rollback();
            }
            else
            {
                transaction.commit();
            }
        }
    }
}
