package com.cyrinor.beehive.bts.capi.payment;

/**
 * Holds the result of an cancel PaymentCancelResult.
 *
 */
public class PaymentCancelResult extends BasePaymentResult
{
    /**
     * This constant represents successful cancelled transaction
     */
    public static final int CANCEL_OK = 0;

    /**
     * This constant represents unknown cancellation failure of a transaction
     */
    public static final int CANCEL_ERROR = -1;

    /**
     * Defaults to CANCEL_OK, so an untouched result reads as a successful cancellation.
     */
    private int _cancelStatus = CANCEL_OK;

    /**
     * cancel status
     * @return cancel status
     */
    public int getCancelStatus() { return _cancelStatus; }

    /**
     * sets status
     * @param cancelStatus cancel status to be set
     */
    public void setCancelStatus(int cancelStatus) { _cancelStatus = cancelStatus; }
}
