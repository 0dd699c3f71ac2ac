package com.cyrinor.beehive.orm.capi.transaction;

import com.cyrinor.beehive.orm.capi.engine.Manager;

/**
 * The TransactionManager is responsible
 * for providing a way to manage the
 * transactions and some functionalities.
 */
public interface TransactionManager extends Manager {

	/**
	 * Get the current valid transaction of this engines. If no transaction is
	 * found that is not valid. The transaction is stored in an ThreadLocal object.
	 * For redefining the Transaction per thread (ThreadPool) you must close the
	 * TransactionManager after the work is done.
	 * 
	 * @return Returns the transaction.
	 */
	Transaction getCurrentTransaction();

	/**
	 * This method closes the created transaction. In the most cases this method
	 * throws an Exception because the ORM Engines registered to this transaction
	 * and for this transaction manger didn't flush their data or didn't commit
	 * their transaction. This method should only be used in some special cases for
	 * example when all ORM engines are rolled back without commit.
	 */
	void closeCurrentTransaction();
	
	/**
	 * This method adds a global transaction listener to the system.
	 * 
	 * @param listener
	 *            the global transaction listener
	 */
	void addGlobalTransactionListener(TransactionListener listener);

	/**
	 * This method removes a global transaction listener from the system.
	 * 
	 * @param listener
	 *            the global transaction listener
	 */
	void removeGlobalTransactionListener(TransactionListener listener);
	
	/**
	 * This method provides the transaction context for executing some work inside of 
	 * a transaction.
	 * @return the new context where some work should be done
	 */
	TransactionContext getTransactionContext();
}
