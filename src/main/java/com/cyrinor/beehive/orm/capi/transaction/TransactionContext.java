package com.cyrinor.beehive.orm.capi.transaction;

/**
 * The TransactionContext class caches a transaction
 * for later the use. TransactionContext must be closed.
 * Use this class with resource statement.
 */
public interface TransactionContext extends AutoCloseable {

	/**
	 * You should return the current transaction
	 * from TransactionContext.
	 * 
	 * @return a transaction from context
	 */
	Transaction getTransaction();
	
	/**
	 * You should close TransactionContext for it's release.
	 * All cached object should be released
	 */
	@Override
	void close();
}
