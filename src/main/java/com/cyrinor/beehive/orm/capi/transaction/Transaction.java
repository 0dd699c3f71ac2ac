/*
 * Declares a transaction's operations: listener registration, a batch-processing flag, the begin,
 * store, flush, commit and rollback steps, rollback-only marking, and a synchronization mode.
 */
package com.cyrinor.beehive.orm.capi.transaction;

import com.cyrinor.beehive.orm.capi.synchronization.SynchronizationMode;

import java.util.Collection;

public interface Transaction {

	void addTransactionListener(TransactionListener listener);
	void removeTransactionListener(TransactionListener listener);
	Collection<TransactionListener> getTransactionListeners();
	boolean isBatchProcessingEnabled();
	void setBatchProcessingEnabled(boolean b);
	void begin();	
	void commit();
	void rollback();
	void store();
	void flush();
	boolean isActive();
	void markRollbackOnly();
	boolean isRollbackOnly();
	boolean isJTAEnabled();
	/**
	 * Takes one of NONE, INSTANCE, CLASS or CACHE.
	 */
	void setSynchronizationMode(SynchronizationMode syncMode);
	SynchronizationMode getSynchronizationMode();
	
}
