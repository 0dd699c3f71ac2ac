package com.cyrinor.beehive.core.rapi.util;

import java.io.IOException;
import java.io.ObjectInputStream;

import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.transaction.TransactionManager;

/**
 * <p>TransactionalLRUHashtable implements a LRUHashtable that behaves in a
 * transaction safe manner. 
 */
public class TransactionalLRUHashtable extends LRUHashtable
{	
	
   private static final long serialVersionUID = 1L;


	/**
     * The TransactionManager retrieved from the ORM engine.
     */
    private transient TransactionManager transactionMgr ;
    
    /**
     * Looks up the transaction manager of the ORM engine.
     */
    private void initTransactionalLRUHashtable()
    {
        // Every constructor calls this after super(...), so the manager is fetched once per
        // instance at construction. Construction therefore needs the ORM manager to be available
        // through NamingMgr.
        transactionMgr = NamingMgr.getManager(ORMMgr.class).
                               getORMEngine().getTransactionManager();
    }

    /**
     * Restores the serialized state and looks up the transaction manager again.
     */
    private void readObject(ObjectInputStream anInput)
        throws IOException, ClassNotFoundException
    {
        anInput.defaultReadObject();
        initTransactionalLRUHashtable();
    }

    /**
     * Constructor for TransactionalLRUHashtable.
     */
    public TransactionalLRUHashtable()
    {
        super();
        initTransactionalLRUHashtable();
    }

    /**
     * Constructor for TransactionalLRUHashtable.
     * @param anInitialCapacity size of the initial list
     * @param aLoadFactor
     */
    public TransactionalLRUHashtable(int anInitialCapacity, float aLoadFactor)
    {
        super(anInitialCapacity, aLoadFactor);
        initTransactionalLRUHashtable();
    }

    /**
     * Constructor for TransactionalLRUHashtable.
     * @param aMaxSize maximum size of the list in the LRUHashtable
     */
    public TransactionalLRUHashtable(int aMaxSize)
    {
        super(aMaxSize);
        initTransactionalLRUHashtable();
    }

    /**
     * Constructor for TransactionalLRUHashtable.
     * @param anInitialCapacity size of the initial list
     * @param aMaxSize maximum size of the list in the LRUHashtable
     */
    public TransactionalLRUHashtable(int anInitialCapacity, int aMaxSize)
    {
        super(anInitialCapacity, aMaxSize);
        initTransactionalLRUHashtable();
    }

    /**
     * Constructor for TransactionalLRUHashtable.
     * @param anInitialCapacity size of the initial list
     * @param aLoadFactor
     * @param aMaxSize maximum size of the list in the LRUHashtable
     */
    public TransactionalLRUHashtable(int anInitialCapacity, float aLoadFactor,
                                     int aMaxSize)
    {
        super(anInitialCapacity, aLoadFactor, aMaxSize);
        initTransactionalLRUHashtable();
    }


    /**
     * Put an object into the holder, unless a transaction is currently active.
     * @return the previous value or <code>null</code> if none or if a
     * transaction is active.
     */
    public synchronized Object put(Object aKey, Object aValue)
    {		
        // nothing is stored while a transaction is active
        if (transactionMgr.getCurrentTransaction().isActive())
        {
    		// While a transaction is active the entry is dropped and null is returned. Callers
    		// cannot tell this apart from storing a new key. Values put inside an active
    		// transaction never reach the table.
    		return null;
        }
        
		// Only put is overridden here. Outside a transaction it behaves like LRUHashtable.put, and
		// the other inherited methods behave the same whether a transaction is active or not.
		return super.put(aKey, aValue);
    }

}
