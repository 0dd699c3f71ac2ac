package com.cyrinor.beehive.bts.capi.orderprocess.fulfillment;

/**
* This exception is thrown on an illegal or not existing orderRef string.
*/
public class IllegalOrderRefFormatException extends Exception
{
    /**
     * Public and not final, so it can be read or overwritten directly as well as through
     * getOrderRefString. It holds whatever the caller passed, null included.
     */
    public String orderRefString;
    
    /**
     * Returns a Exception with a special given error message.
     * @param msg The specific error message.
     * @param orderRefString The offending orderRef string.
     */
     public IllegalOrderRefFormatException(String msg, String orderRefString)
     {
         super(msg);
         this.orderRefString = orderRefString;
     }
    
    public String getOrderRefString()
    {
        return orderRefString;
    }
}
