/*
 * Immutable value holding the outcome of a resource acquisition: a success flag plus optional
 * start and end dates, which the getters return unchanged.
 */
package com.cyrinor.beehive.core.internal.locking;

import com.cyrinor.beehive.core.capi.locking.AcquisitionStatus;

import java.util.Date;

/**
 * Implementation class of AcquisitionStatus.
 */
public class AcquisitionStatusImpl implements AcquisitionStatus
{
	private boolean isAcquired = false;
	private Date start;
	private Date end;

	
	/**
	 * Leaves start and end null, so both date getters return null for a status built this way.
	 */
	protected AcquisitionStatusImpl(boolean isAcquired)
	{
		super();
		this.isAcquired = isAcquired;
	}
	
	
	protected AcquisitionStatusImpl(boolean isAcquired, Date start, Date end)
	{
		super();
		this.isAcquired = isAcquired;
		// The Date objects are stored by reference, not copied, so later changes to them show
		// through the getters.
		this.start = start;
		this.end = end;
	}

	
	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.locking.AcquisitionStatus#isAcquired()
	 */
	public boolean isAcquired()
	{
		return isAcquired;
	}

	
	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.locking.AcquisitionStatus#getAcquisitionStartDate()
	 */
	public Date getAcquisitionStartDate()
	{
		return start;
	}

	
	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.locking.AcquisitionStatus#getAcquisitionEndDate()
	 */
	public Date getAcquisitionEndDate()
	{
		return end;
	}
}
