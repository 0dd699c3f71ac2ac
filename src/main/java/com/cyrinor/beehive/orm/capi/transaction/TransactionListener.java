package com.cyrinor.beehive.orm.capi.transaction;

/**
 * This interface provides the description of the
 * listener for transactions on the engine level or on a single
 * transaction.
 */
public interface TransactionListener {

	/**
	 * Execute some sub transactions
	 * 
	 * @param transaction
	 *            Interface to the main transaction.
	 */
	void transactionBeginning(Transaction transaction);

	/**
	 * Execute some sub transactions
	 * 
	 * @param transaction
	 *            Interface to the main transaction.
	 */
	void transactionBegun(Transaction transaction);
	
	/**
	 * Some tasks before flushing
	 * 
	 * @param transaction
	 *            Interface to the main transaction.
	 */
	void transactionPreparing(Transaction transaction);
	
	/**
	 * Some tasks before flushing
	 * 
	 * @param transaction
	 *            Interface to the main transaction.
	 */
	void transactionPrepared(Transaction transaction);

	/**
	 * In this case existing locks can be extended or new locks can be set.
	 * 
	 * @param transaction
	 *            Interface to the main transaction.
	 */
	void transactionFlushing(Transaction transaction);
	
	/**
	 * Some tasks after flushing
	 * 
	 * @param transaction
	 *            Interface to the main transaction.
	 */
	void transactionFlushed(Transaction transaction);

	/**
	 * In this case existing locks can be extended or new locks can be set. This
	 * method is called before the transaction is commited by any engine so that the
	 * transaction can still be marked as roll back only.
	 * 
	 * @param transaction
	 *            Interface to the main transaction.
	 */
	void transactionCommitting(Transaction transaction);
	
	/**
	 * Clean up some resources if
	 * necessary
	 */
	void transactionCommitted(Transaction mainTransaction);
	
	/**
	 * In this case existing locks can be extended or new locks can be set
	 * Isolated locks must be released. This event is called before the
	 * transaction is rolled back by any engine.
	 * 
	 * @param transaction
	 *            Interface to the main transaction.
	 */
	void transactionRollingback(Transaction transaction);
	
	/**
	 * Clean up some resources.
	 * 
	 * @param transaction
	 *            Interface to the main transaction.
	 */
	void transactionRolledback(Transaction transaction);
}
