/*
 * Named integer codes for pipeline transaction modes, with their text names.
 */
package com.cyrinor.beehive.core.internal.pipeline;

/**
 * Helper class for pipeline transactions. Defines possible flags.
 */
public abstract class TransactionFlags
{

    /**
     * The values run from 0 to 6 without gaps, so each can index TRANSACTION_MODES.
     */
    public static final int 
    	TRANSACTION_NONE     = 0,
    	TRANSACTION_BEGIN    = 1,
        TRANSACTION_COMMIT   = 2,
        TRANSACTION_ROLLBACK = 3,
        TRANSACTION_SAVE     = 4,
        TRANSACTION_STORE    = 5,
        TRANSACTION_FLUSH    = 6;
    
    /**
     * Ordered to match the integer codes, so TRANSACTION_SAVE (4) is named "savepoint", not
     * "save".
     */
    public static final String[]
        TRANSACTION_MODES = { "none", "begin", "commit", "rollback", 
                              "savepoint", "store", "flush" },
        TRANSACTION_FLAGS = { "required", "supported" };

}
