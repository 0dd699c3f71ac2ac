package com.cyrinor.beehive.core.internal.security;

import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.security.StateChangeGuard;
import com.cyrinor.beehive.core.capi.security.StateChangeGuardProvider;
import com.cyrinor.beehive.core.capi.security.StateChangeSafetyMgr;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;
import com.cyrinor.beehive.orm.capi.transaction.TransactionListener;
import com.cyrinor.beehive.orm.capi.transaction.TransactionManager;

import javax.inject.Inject;

/**
 * Default implementation of the StateChangeSafetyMgr.
 * 
 */
public class StateChangeSafetyMgrImpl implements StateChangeSafetyMgr,
		TransactionListener {

	/**
	 * This holds the per-thread nesting depth of open safe blocks, starting at 0. Blocks opened on
	 * one thread never affect checks on another.
	 */
	private ThreadLocal<Integer> safeCount = new ThreadLocal<Integer>() {

		@Override
		protected Integer initialValue() {
			return new Integer(0);
		}

	};

	@Inject
	private StateChangeGuardProvider guardProvider;

	/**
	 * Create a new manager. This constructor will be called by Guice when it
	 * needs to create an instance of this class.
	 */
	public StateChangeSafetyMgrImpl() {
	}

	/**
	 * This method is the standard StateChangeSafetyMgr implementation method.
	 */
	public void startSafeChangesBlock() {
		int current = safeCount.get().intValue();
		safeCount.set(current + 1);

		// The level logged is the depth before the increment, so the outermost block logs 0.
		Logger.debug(this, "Safe block opened at nesting level: {}.", current);
	}

	/**
	 * This method is the standard StateChangeSafetyMgr implementation method.
	 */
	public void endSafeChangesBlock() {
		int current = safeCount.get().intValue();

		// An unbalanced end fails here, so the counter never goes below 0.
		if (current <= 0) {
			throw new IllegalStateException(
					"Supernumerous call to endSafeChangesBlock. (Missing a call to startSafeChangesBlock?)");
		}

		safeCount.set(current - 1);
		Logger.debug(this, "Safe block closed, remaining open blocks: {}.",
				current - 1);
	}

	/**
	 * Checks whether it is currently allowed to do unsafe state changes. This
	 * method will be called before a unsafe change is committed into a data
	 * store. This method ensures, that only state changes will be performed
	 * that are allowed in the current context.
	 */
	public void checkStateChangeAllowed() throws SecurityException {
		// The guard is consulted only at depth 0. Any open safe block allows every change on this
		// thread without asking the guard.
		if (safeCount.get().intValue() == 0) {
			Logger.trace(this, "Unsafe change detected.");

			StateChangeGuard guard = guardProvider.getCurrentStateChangeGuard();
			// With no current guard, the change is allowed.
			if (guard != null) {
				guard.checkStateChangeAllowed();
			}
		} else {
			Logger.trace(this, "Safe change detected.");
		}
	}

	/**
	 * This method gets called when all safe state blocks have to be closed. The
	 * implementation logs a warning in case there are safe state blocks that
	 * have not been closed.
	 */
	public void ensureAllSafeBlocksAreClosed() {
		int current = safeCount.get().intValue();
		// Leftover depth is reset so that later work on the same thread does not start inside a
		// safe block.
		if (current != 0) {
			Logger.warn(this, "{} safe block(s) left open for thread {}.",
					current, Thread.currentThread());
			safeCount.set(0);
		}
	}

	/**
	 * Initialize the StateChangeSafetyMgrImpl.
	 */
	public void onStartUpHook() {
		// Registering as a global transaction listener makes every transaction start run
		// checkStateChangeAllowed().
		ORMEngine engine = NamingMgr.getManager(ORMMgr.class).getORMEngine();
		TransactionManager transactionMgr = engine.getTransactionManager();
		transactionMgr.addGlobalTransactionListener(this);

		guardProvider.init();
	}

	public void transactionBeginning(Transaction theTransaction) {
		// A SecurityException from the guard propagates to the code beginning the transaction.
		checkStateChangeAllowed();
	}

	public void transactionBegun(Transaction theTransaction) {
	    // nothing to do
	}

	public void transactionPreparing(Transaction theTransaction) {
		// nothing to do
	}

	public void transactionPrepared(Transaction theTransaction) {
		// nothing to do
	}

	public void transactionFlushing(Transaction theTransaction) {
		// nothing to do
	}

	public void transactionFlushed(Transaction theTransaction) {
		// nothing to do
	}

	public void transactionCommitting(Transaction theTransaction) {
		// nothing to do
	}

	public void transactionCommitted(Transaction theTransaction) {
		// nothing to do
	}

	public void transactionRollingback(Transaction theTransaction) {
		// nothing to do
	}

	public void transactionRolledback(Transaction theTransaction) {
		// nothing to do
	}
}
