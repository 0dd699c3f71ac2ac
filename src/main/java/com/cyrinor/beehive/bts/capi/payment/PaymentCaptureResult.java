package com.cyrinor.beehive.bts.capi.payment;

/**
 * Encapsulates the result of a capture call.
 * Depending on the result specific details are added to this result. {@link #getCaptureStatus()} indicates the
 * success or failure of the capture request.
 *
 */
public class PaymentCaptureResult extends BasePaymentResult
{
    /**
     * This constant represents successful status of transaction capture.
     */
    public static final int CAPTURE_OK = 0;

    /**
     *  This constant represents unknown failure of transaction capture.
     */
    public static final int CAPTURE_ERROR = -1;

    /**
     * Defaults to CAPTURE_OK, so a result whose status is never set reports a successful capture.
     * A failing implementation must set the error status explicitly.
     */
    private int captureStatus = CAPTURE_OK;

    /**
     * Returns the capture status.
     *
     * @return the capture status
     */
    public int getCaptureStatus() {
        return captureStatus;
    }

    /**
     * Sets the capture status.
     *
     * @param status the captureStatus to set
     * @see #getCaptureStatus()
     */
    public void setCaptureStatus(int status) {
        this.captureStatus = status;
    }

}
