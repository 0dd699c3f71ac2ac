package com.cyrinor.beehive.bts.capi.payment;

/**
 * Indicates that, an authorization request has been executed unsuccessfully. The result of the failed
 * authorization is included in this exception.
 *
 */
public class PaymentAuthorizationException extends Exception
{
    /**
     * The only carrier of failure details, because the constructor passes no message or cause to
     * Exception.
     */
    private PaymentAuthorizationResult result;

    /**
     * Default constructor. Sets the authorization result object associated with this exception. This result
     * holds information about the failure of an authorization.
     *
     * @param _result the failed AuthorizationResult.
     */
    public PaymentAuthorizationException(PaymentAuthorizationResult _result)
    {
        // No message is handed to the superclass, so getMessage() returns null. Callers must read
        // the status from the result instead.
        result = _result;
    }

    /**
     * Returns the associated authorization result.
     *
     * @return the authorization result
     */
    public PaymentAuthorizationResult getAuthorizationResult()
    {
        return result;
    }

}
