package com.cyrinor.beehive.core.capi.locking;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;

import java.util.Date;
import java.util.Iterator;

/**
 * A log entry of a resource acquisition.
 */
public interface AcquisitionLogEntry extends ExtensibleObject
{

    /**
     * Creates an iterator for all persisted resources of this acquisition.
     *
     */
    public Iterator createResourcesIterator();

    /**
     * Sets the releasing process.
     *
     * @param value release process
     */
    public void setProcess(Process value);

    /**
     * Returns The process, that has released the acquisition.
     *
     */
    public Process getProcess();

    /**
     * Sets the process, that caused the lock contention.
     *
     * @param value contention process
     */
    public void setContentionProcess(Process value);

    /**
     * Returns the process, that caused the lock contention.
     *
     */
    public Process getContentionProcess();

    /**
     * Sets the resource, that caused the lock contention.
     *
     * @param value contention resource
     */
    public void setContentionResource(Resource value);

    /**
     * Returns the resource, that caused the lock contention.
     *
     */
    public Resource getContentionResource();

    /**
     * Returns the acquisition date of the acquisition.
     *
     */
    public Date getAcquisitionDate();

    /**
     * Sets the acquisition date.
     *
     * @param value acquisition date
     */
    public void setAcquisitionDate(Date value);

    /**
     * Returns the time when an acquisition was released. If this date is null,
     * the acquisition was released by an application server crash or was
     * acquired at the time this try was done.
     *
     */
    public Date getReleaseDate();

    /**
     * Sets the release date.
     *
     * @param value release date
     */
    public void setReleaseDate(Date value);

    /**
     * Returns if the release date contains null values.
     *
     */
    public boolean getReleaseDateNull();

    /**
     * Marks the release date value if it contains null (true) or not (false).
     *
     * @param value true for null, false if not null.
     */
    public void setReleaseDateNull(boolean value);

    /**
     * Returns the ID of the process. Calling this method faster than
     * <code>getProcess().getID()</code>.
     *
     */
    public String getProcessID();

    /**
     * Returns The error code of the acquisition.
     *
     * The following code is used: 0 = okay 1 = lock contetion exception 2 =
     * duplicate id exception 3 = lock removal exception 4 = transaction
     * exception 5 = persistence exception
     *
     */
    public int getErrorCode();

    /**
     * Sets the error code of this acquisition.
     *
     * @param value error code
     */
    public void setErrorCode(int value);

    /**
     * Returns if the error code contains null values.
     *
     */
    public boolean getErrorCodeNull();

    /**
     * Marks the error code value if it contains null (true) or not (false).
     *
     * @param value true for null, false if not null.
     */
    public void setErrorCodeNull(boolean value);


    /**
     * Returns a failure reason of the acquisition.
     *
     */
    public String getReasonForFailure();

    /**
     * Sets the reason for a failed acquisition of resource(s).
     *
     * @param value reason for failure
     */
    public void setReasonForFailure(String value);

    /**
     * Returns if the reason for failure contains null values.
     *
     */
    public boolean getReasonForFailureNull();

    /**
     * Marks the reason for failed attribute value if it contains null (true) or
     * not (false).
     *
     * @param value true for null, false if not null.
     */
    public void setReasonForFailureNull(boolean value);

    /**
     * Returns the contention process ID.
     *
     */
    public String getContentionProcessID();

    /**
     * Returns if the contention process ID contains null values.
     */
    public boolean getContentionProcessIDNull();

    /**
     * Returns the contention resource ID.
     *
     */
    public String getContentionResourceID();

    /**
     * Returns if the contention resource ID contains null values.
     */
    public boolean getContentionResourceIDNull();
}
