package com.cyrinor.beehive.core.capi.locking;

import java.util.Date;

/**
 * This interface is intented to give information about the current acquisition of a resource. A resource can only be acquired by one process at a time.
 */
public interface AcquisitionStatus
{

    /**
     * Returns the flag that indicates if the resource is acquired currently.
     *
     */
    public boolean isAcquired();


    /**
     * Returns the begin of the acquisition, or null if the resource is currently not acquired.
     *
     */
    public Date getAcquisitionStartDate();


    /**
     * Returns the end date of the acquisition, or null if the resource is currently not acquired or the acquisition is infinite.
     *
     */
    public Date getAcquisitionEndDate();

}
