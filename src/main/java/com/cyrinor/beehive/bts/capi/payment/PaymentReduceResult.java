package com.cyrinor.beehive.bts.capi.payment;

/**
 * Holds the result of an reduce PaymentReduceResult.
 * Depending on the result specific details are added to this result.
 * {@link #getReduceStatus()} indicates the
 * success or failure of the reduce request.
 *
 */
public class PaymentReduceResult extends BasePaymentResult
{
    /**
     * This constant represents successful status of transaction reduce.
     */
    public static final int REDUCE_OK = 0;

    /**
     *  This constant represents unknown failure of transaction reduce.
     */
    public static final int REDUCE_ERROR = -1;

    /**
     * Defaults to REDUCE_OK, so an untouched result reads as a successful reduce.
     */
    private int _reduceStatus = REDUCE_OK;

    public int getReduceStatus() { return _reduceStatus; }

    public void setReduceStatus(int status) { this._reduceStatus = status; }

}
