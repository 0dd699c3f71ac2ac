package com.cyrinor.beehive.orm.internal.state;

import com.cyrinor.beehive.orm.capi.common.ORMException;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;
import com.cyrinor.beehive.orm.capi.transaction.TransactionListener;

/**
 * A complex attribute is an attribute which is backed by an attribute state object.
 */
public abstract class ComplexAttribute
              implements TransactionListener
{
    private final Object sharedStateMonitor = new Object();

    protected ORMEngine engine;
    protected ComplexAttributeState sharedState;
    protected final ThreadLocal<ComplexAttributeState> transactionalState = new ThreadLocal<ComplexAttributeState>();

    /**
     * The shared state class is found by naming convention: subclass name plus "State", e.g. Foo
     * needs FooState with an accessible no-arg constructor, otherwise construction fails with
     * ORMException.
     */
    public ComplexAttribute()
    {
        // assign the shared state
        String sharedStateClassName = this.getClass().getName() + "State";
        try
        {
            Class<?> clazz = Class.forName(sharedStateClassName);
            this.sharedState = (ComplexAttributeState) clazz.newInstance();
        }
        catch (Exception ex)
        {
            throw new ORMException("Error initializing shared state: " + sharedStateClassName, ex);
        }
    }

    public void assignORMAttribute(ORMObject ormObject, AttributeDescription ad)
    {
        this.engine = ormObject.getEngine();
        // delegate to the shared state
        getSharedState().assignORMAttribute(ormObject, ad);
        // is there also a tx state?
        if (transactionalState.get() != null)
        {
            transactionalState.get().assignORMAttribute(ormObject, ad);
        }
    }

    private boolean isTransactionActive()
    {
        // With no engine assigned yet this counts as an active transaction, so state goes to the
        // thread-local copy.
        return (engine == null) ||
               (engine.getTransactionManager().getCurrentTransaction().isActive());
    }

    /**
     * Inside an active transaction each thread sees its own copy; outside it, everyone sees the
     * shared state.
     */
    public ComplexAttributeState getCurrentState()
    {
        return isTransactionActive() ? getTransactionState() : getSharedState();
    }

    private ComplexAttributeState getTransactionState()
    {
        if (!isTransactionActive())
        {
            throw new ORMException("No transaction in progress.");
        }

        // The first access per thread in a transaction clones the shared state and registers this
        // object for the commit callback that publishes the copy.
        if (transactionalState.get() == null)
        {
            // connect with transaction state for cleanup
            if (engine != null) engine.getTransactionManager().getCurrentTransaction().addTransactionListener(this);
            // create clone state in case there is none
            transactionalState.set(createTransactionalState());
        }
        return transactionalState.get();
    }

    private ComplexAttributeState getSharedState()
    {
        // Read under the monitor so a reference replaced at commit is visible to other threads.
        synchronized (sharedStateMonitor)
        {
        	return sharedState;
        }
    }

    protected ComplexAttributeState createTransactionalState()
    {
        // important to synchronize - otherwise it is possible that the shared state
        // reference that is newly set during commit is overwritten by this shared
        // state cloning though it is already outdated
        synchronized (sharedStateMonitor)
        {
            return sharedState.cloneAttribute();
        }
    }
    
    /**
     * subclasses can override this if they have to do some cleanup
     */
    public void commitTransactionalState()
    {
    }
    

    public void transactionBeginning(Transaction txn)
    {
    }

    public void transactionBegun(Transaction txn)
    {
    }

    /**
     * Publishes this thread's copy as the new shared state and clears the thread-local under the
     * same monitor used for cloning, so a concurrent clone never starts from a replaced reference.
     */
    public void transactionCommitted(Transaction txn)
    {
        synchronized (sharedStateMonitor)
        {
            sharedState = transactionalState.get();
            transactionalState.set(null);
        }
    }

    public void transactionCommitting(Transaction txn)
    {
    }

    public void transactionFlushed(Transaction txn)
    {
    }

    public void transactionFlushing(Transaction txn)
    {
    }

    public void transactionPrepared(Transaction txn)
    {
    }

    public void transactionPreparing(Transaction txn)
    {
    }

    public void transactionRolledback(Transaction txn)
    {
        transactionalState.set(null);
    }

    public void transactionRollingback(Transaction txn)
    {
    }
}
