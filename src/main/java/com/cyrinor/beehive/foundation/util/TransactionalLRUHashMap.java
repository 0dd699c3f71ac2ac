/*
 * A least-recently-used map that stores nothing while the current ORM transaction is active, so
 * writes made inside a transaction never reach the cache. The transaction manager is looked up at
 * construction and again after deserialization, and put and putAll both consult it unless checking
 * has been turned off.
 */
package com.cyrinor.beehive.foundation.util;

import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.transaction.TransactionManager;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Map;

public class TransactionalLRUHashMap<K,V> extends LRUHashMap<K, V> {
	private static final long serialVersionUID = 1L;

	/**
	 * Transient, so it is not serialized; readObject fetches it again.
	 */
	private transient TransactionManager  transactionMgr; 

	/**
	 * Defaults to true, so writes are dropped during an active transaction until this is set to
	 * false.
	 */
	private boolean checkTransaction = true;

	private void initTransactionalLRUHashMap() 
	{
		transactionMgr = NamingMgr.getManager(ORMMgr.class).getORMEngine().getTransactionManager();
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		in.defaultReadObject();
		// Must follow defaultReadObject; without it transactionMgr stays null and the first put
		// with checking on would throw a NullPointerException.
		initTransactionalLRUHashMap();
	}

	public TransactionalLRUHashMap(String cacheID) { 		
		super(cacheID); 
		initTransactionalLRUHashMap();
		}

	@Deprecated
    public TransactionalLRUHashMap()                         { 		super();						 initTransactionalLRUHashMap(); }

	@Deprecated
    public TransactionalLRUHashMap(int initialCapacity)   {		super(initialCapacity); 		 initTransactionalLRUHashMap(); }

	public TransactionalLRUHashMap(int initialCapacity, String cacheID) { 	super(initialCapacity, cacheID); 		 initTransactionalLRUHashMap(); }

	@Deprecated
    public TransactionalLRUHashMap(int initialCapacity, float loadFactor) { super(initialCapacity, loadFactor); 	 initTransactionalLRUHashMap(); }
	
	@Deprecated
    public TransactionalLRUHashMap(int initialCapacity, float loadFactor, boolean accessOrder) { super(initialCapacity, loadFactor, accessOrder); initTransactionalLRUHashMap(); }
	public TransactionalLRUHashMap(int initialCapacity, float loadFactor, String cacheID) {	super(initialCapacity, loadFactor, cacheID); 						 initTransactionalLRUHashMap(); }
    public TransactionalLRUHashMap(int initialCapacity, int maximumCapacity, float loadFactor, boolean accessOrder, String cacheID) { super(initialCapacity, maximumCapacity, loadFactor, accessOrder, cacheID); initTransactionalLRUHashMap();}
 
    @Override
	public synchronized V put(K key, V aNewData) 
	{
		// While a transaction is active the entry is discarded and null is returned, as Map.put
		// does for an absent key, so callers cannot tell the write was dropped.
		if (  (checkTransaction == true) &&
			  (transactionMgr.getCurrentTransaction().isActive() == true))
		{
			return null;
		}
		else
		{
			return super.put(key, aNewData);
		}
		
	}

	@Override
	public synchronized void putAll(Map<? extends K, ? extends V> theMappings) 
	{
		// Same rule as put: the whole batch is ignored, never partly written.
		if (  (checkTransaction == true) &&
			  (transactionMgr.getCurrentTransaction().isActive() == true))
		{
			return;
		}
		else
		{
			super.putAll(theMappings);
		}						 
	}

	/**
	 * @param checkTransaction the checkTransaction to set
	 */
	public void setCheckTransaction(boolean checkTransaction) 
	{
		// False lets every write through, even inside an active transaction.
		this.checkTransaction = checkTransaction;
	}


}
