package com.cyrinor.beehive.core.capi.locking;

import java.util.Date;

/**
 * This class encapsulates properties of a resource acquisition.
 * The following describes the possible properties:
 *
 * <ul>
 *  <li><strong>expiration date</strong> the resource is acquired until that date</li>
 *  <li><strong>time out</strong> the acquisition will fail after this time if a lock contention occurs</li>
 *  <li><strong>contention logging</strong> if true all failed acquisition will be logged together with the contention resource/process</li>
 *  <li><strong>recursive locking</strong> if true an acquisition of a Resource or an Instance Resource that is already locked by the same resource will be acquired
 *   otherwise an error code 7 response is generated, default is false.</li>
 * </ul>
 */
public class AcquisitionProperties
{
    /**
     * No expiration date is set by default; it stays null until setExpirationDate is called.
     */
    private Date expirationDate;
    /**
     * The default of 0 means no wait, so a contention fails at once unless a caller sets a
     * timeout.
     */
    private int timeout = 0;
    /**
     * Contention logging is on by default. This class can only switch it off, so an instance that
     * has been disabled stays disabled.
     */
    private boolean logContention = true;
    /**
     * By default, locking a resource already held by the same process is refused rather than
     * granted again.
     */
    private boolean recursiveLocking = false;

    /**
     * Returns the expiration date of the acquisition.
     *
     */
    public Date getExpirationDate()
    {
        return expirationDate;
    }


    /**
     * Sets the expiration date of the acquisition. The acquisition expires at
     * this time.
     *
     */
    public void setExpirationDate( Date value )
    {
        expirationDate = value;
    }

    /**
     * Returns the time out value in milliseconds.
     *
     */
    public int getTimeout()
    {
        return timeout;
    }


    /**
     * Sets the timeout value. The time out value has the same meaning as in
     * {@link java.lang.Object#wait(long timeout)}, but additionally 0 means no
     * wait and -1 means wait forever.
     *
     */
    public void setTimeout( int value )
    {
        timeout = value;
    }

    /**
     * Disables contention logging.
     *
     */
    public void disableContentionLogging()
    {
        logContention = false;
    }

    /**
     * Returns true if contention logging is enabled, otherwise false.
     *
     */
    public boolean isContentionLoggingEnabled()
    {
        return logContention;
    }

    /**
     * Enables or disables recursive locking.
     *
     */
    public void enableRecursiveLocking(boolean recursiveLocking)
    {
        this.recursiveLocking = recursiveLocking;
    }

    /**
     * Returns true if recursive locking is allowed, otherwise false.
     *
     */
    public boolean isRecursiveLockingEnabled()
    {
        return recursiveLocking;
    }
}
