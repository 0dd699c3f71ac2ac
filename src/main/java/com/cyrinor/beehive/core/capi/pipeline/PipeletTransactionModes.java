package com.cyrinor.beehive.core.capi.pipeline;

/**
 * <code>PipeletTransactionModes</code> define the possible transactional modes for a pipelet
 *
 */
public abstract class PipeletTransactionModes
{
    /**
     * The pipelet must be executed only if there is ONE active transaction context!
     * Otherwise the
     * framework throws an exception.
     */
    public static final int TRANSACTION_REQUIRED = 0;

    /**
     * The pipelet can be executed with or without a transaction context.
     * But if there is a transaction
     * context enroll for commit/rollback method call.
     */
    public static final int TRANSACTION_SUPPORTED = 1;
}
