package com.cyrinor.beehive.bts.capi.payment;

/**
 * Holds the result of an authorization call.
 * Depending on the result specific details are added to this result.
 * {@link #getAuthStatus()} indicates the success or failure of the authorization request.
 *
 */
public class PaymentAuthorizationResult extends BasePaymentResult
{
    /**
     * This constant represents successful status of transaction authorization
     */
    public static final int AUTH_OK = 0;

    /**
     * This constant represents unknown failure of transaction authorization
     */
    public static final int AUTH_ERROR = -1;

    /**
     * Starts as AUTH_OK, so a result whose status is never set reports success. A failure has to
     * be recorded by explicitly setting AUTH_ERROR or another code.
     */
    private int authStatus = AUTH_OK;

    /**
     * Gets the authorization status.
     *
     * @return the authorization status, {@link #AUTH_OK} by default
     */
    public int getAuthStatus() {
        return authStatus;
    }

    /**
     * Sets the authorization status.
     *
     * @param authStatus the authorization status to set
     */
    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }

}
