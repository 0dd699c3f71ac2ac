package com.cyrinor.beehive.bts.capi.payment;

import com.cyrinor.beehive.foundation.quantity.Money;

/**
 * Complex return type of the
 * getTenderBalance method of the payment service.
 * <p>
 * @deprecated
 */
@Deprecated
public class TenderBalanceResult extends BasePaymentResult
{
    // constants ----------------------------------------------------------------

    /**
     * return status of getTenderBalance method:
     * indicates success.
     */
    public static final int STATUS_OK = 0;

    /**
     * return status of getTenderBalance method:
     * indicates failure.
     */
    public static final int STATUS_ERROR = -1;


    // instance variables -------------------------------------------------------

    private Money tenderBalance = Money.NOT_AVAILABLE;
    /**
     * The status stays STATUS_ERROR until setStatus is called, so an unset result reads as a
     * failure.
     */
    private int responseStatus = STATUS_ERROR;


    // public methods ---------------------------------------------------------

    /** Returns the tender balance.
     * Money.NOT_AVAILABLE if the value wasn't set.
     * @return The tender balance as money object.
     */
    public Money getTenderBalance()
    {
        // Money.NOT_AVAILABLE, not null, is returned until a balance is set.
        return tenderBalance;
    }

    /** Sets the tender balance.
     * @param tenderBalance The tender balance as money object.
     */
    public void setTenderBalance(Money tenderBalance)
    {
        // No null check is done, so passing null makes getTenderBalance return null instead of
        // Money.NOT_AVAILABLE.
        this.tenderBalance = tenderBalance;
    }

    /** Returns the status.
     * -1 if the status value wasn't set.
     * @return int status.
     */
    public int getStatus()
    {
        return responseStatus;
    }

    /** Sets the status.
     * @param status responseStatus.
     */
    public void setStatus(int status)
    {
        this.responseStatus = status;
    }
}
