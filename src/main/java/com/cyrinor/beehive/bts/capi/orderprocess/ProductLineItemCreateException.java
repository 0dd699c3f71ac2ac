package com.cyrinor.beehive.bts.capi.orderprocess;

import com.cyrinor.beehive.core.capi.common.CreateException;

/**
 * Class encapsulating a ProductLineItem create exception. Besides the message it carries a reason
 * code, such as "ProductNotFound" or "MaxItemQuantityExceeded", that callers report or branch on.
 */
public class ProductLineItemCreateException extends CreateException
{
    private final String reason;

    /**
     * Creates the exception with the given message and reason code.
     * @param s the detail message
     * @param reason the reason code
     */
    public ProductLineItemCreateException(String s, String reason)
    {
        super(s);
        this.reason = reason;
    }

    /**
     * @return the reason code
     */
    public String getReason()
    {
        return reason;
    }
}
