package com.cyrinor.beehive.orm.internal.transaction;

import com.cyrinor.beehive.orm.capi.transaction.TransactionManager;

/**
 * Internal extension to the transaction manager interface.
 */
public interface TransactionManagerInternal extends TransactionManager
{
}
