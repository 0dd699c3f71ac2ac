package com.cyrinor.beehive.bts.capi.payment;

/**
 * Encapsulates the result of a refund call. Depending on the result specific details are added to this result.
 * {@link #getRefundStatus()} indicates the success or failure of the refund request.
 *
 * @see PaymentService#processRefund
 *
 */
public class PaymentRefundResult extends BasePaymentResult
{
    /**
     * The refund amount is kept as an unparsed String and stays null until setRefundAmount is
     * called.
     */
    private String _refundAmount;
    /**
     * There is no initializer, so the status starts at 0, which equals REFUND_OK. A result whose
     * status is never set therefore reports a successful refund.
     */
    private int _refundStatus;
    /**
     * Also starts at 0, the same value PaymentCaptureResult uses for CAPTURE_OK.
     */
    private int _captureStatus;

    /**
     * This constant represents successful status of refunded transaction.
     */
    public static final int REFUND_OK = 0;

    /**
     * This constant represents unknown failure of refund.
     */
    public static final int REFUND_ERROR = -1;

    /**
     * Sets the collected refund amount.
     *
     * @param amount the refund amount.
     */
    public void setRefundAmount(String amount) { _refundAmount = amount; }

    /**
     * Returns the refund status.
     *
     * @return the refund status of the payment transaction.
     */
    public int getRefundStatus() { return _refundStatus; }

    /**
     * Returns the refund capturestatus.
     *
     * @return the captured status of the payment transaction.
     */
    public int getCaptureStatus() { return _captureStatus; }

    /**
     * Sets the refund status.
     *
     * @param reduceStatus the refund status to set
     */
    public void setRefundStatus(int reduceStatus) { this._refundStatus = reduceStatus; }

    /**
     * Sets the refund capturestatus.
     *
     * @param captureStatus the captureStatus to set
     */
    public void setCaptureStatus(int captureStatus) { this._captureStatus = captureStatus; }

    /**
     * Returns the refunded amount.
     *
     * @return the amount refunded with successful refund.
     */
    public String getRefundAmount() { return _refundAmount; }
}
