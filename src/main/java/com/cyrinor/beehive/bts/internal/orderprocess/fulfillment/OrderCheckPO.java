/*
 * Persistent record of one order-check interval: its start and end date, the order count and order
 * sum for that interval, and a checksum. Each value is read and written through a static
 * AttributeDescription that the OrderCheckPOFactory constructor assigns, so the accessors depend
 * on that factory having been constructed first. Every setter calls onChange only when
 * setAttributeValue returns true.
 */
package com.cyrinor.beehive.bts.internal.orderprocess.fulfillment;

import com.cyrinor.beehive.core.capi.domain.PersistentObjectPO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

import java.math.BigDecimal;
import java.util.Date;

public class OrderCheckPO extends PersistentObjectPO
{
	/**
	 * These descriptions are static and shared by all instances. They are null until an
	 * OrderCheckPOFactory is constructed and are replaced by each later factory construction.
	 */
	public static AttributeDescription startDateAttribute = null;
	public static AttributeDescription endDateAttribute = null;
	public static AttributeDescription orderCountAttribute = null;
	public static AttributeDescription orderSumAttribute = null;
	public static AttributeDescription checksumAttribute = null;

	public OrderCheckPO(ORMObjectFactory anObjectFactory, OrderCheckPOKey aKey)
    {
        super(anObjectFactory, aKey);
    }


	
	/**
	 * Returns the runtime class name, which for OrderCheckPO itself equals
	 * OrderCheckPOFactory.FACTORY_NAME.
	 */
	public String getFactoryName()
	{
		return this.getClass().getName();
	}



	public void load()
	{
		refresh();
	}


	@Override
	public void onChange()
	{
		super.onChange();
	}



	public Date getStartDate()
	{
		return (Date)getAttributeValue(startDateAttribute);
	}

	public void setStartDate(Date aValue)
	{
		if (setAttributeValue(startDateAttribute, aValue)) {
			onChange();
		}
	}



	/**
	 * getStartDate returns null rather than a default, unlike the count, sum and checksum getters.
	 */
	public boolean getStartDateNull()
	{
		return getAttributeValue(startDateAttribute) == null;
	}

	/**
	 * Passing false does nothing; this setter only ever clears the value. The same holds for the
	 * other setXNull methods.
	 */
	public void setStartDateNull(boolean aFlag)
	{
		if (aFlag && setAttributeValue(startDateAttribute, null)) {
			onChange();
		}
	}




	public Date getEndDate()
	{
		return (Date)getAttributeValue(endDateAttribute);
	}

	public void setEndDate(Date aValue)
	{
		if (setAttributeValue(endDateAttribute, aValue)) {
			onChange();
		}
	}



	public boolean getEndDateNull()
	{
		return getAttributeValue(endDateAttribute) == null;
	}

	public void setEndDateNull(boolean aFlag)
	{
		if (aFlag && setAttributeValue(endDateAttribute, null)) {
			onChange();
		}
	}




	public int getOrderCount()
	{
        // A null stored count reads as 0, so getOrderCountNull is the only way to tell it apart
        // from a real zero.
        Integer value = (Integer)getAttributeValue(orderCountAttribute);
		return (value != null) ? value.intValue() : 0;
	}

	public void setOrderCount(int aValue)
	{
		if (setAttributeValue(orderCountAttribute, new Integer(aValue))) {
			onChange();
		}
	}



	public boolean getOrderCountNull()
	{
		return getAttributeValue(orderCountAttribute) == null;
	}

	public void setOrderCountNull(boolean aFlag)
	{
		if (aFlag && setAttributeValue(orderCountAttribute, null)) {
			onChange();
		}
	}


	public BigDecimal getOrderSum()
	{
		BigDecimal value = (BigDecimal)getAttributeValue(orderSumAttribute);
        // A null stored sum reads as zero with scale 0, which BigDecimal.equals treats as
        // different from 0.00.
        return (value != null) ? value : new BigDecimal("0");
	}

	public void setOrderSum(BigDecimal aValue)
	{
		if (setAttributeValue(orderSumAttribute, aValue)) {
			onChange();
		}
	}



	public boolean getOrderSumNull()
	{
		return getAttributeValue(orderSumAttribute) == null;
	}

	public void setOrderSumNull(boolean aFlag)
	{
		if (aFlag && setAttributeValue(orderSumAttribute, null)) {
			onChange();
		}
	}



	public String getChecksum()
	{
		String value = (String)getAttributeValue(checksumAttribute);
        // A null stored checksum reads as the empty string.
        return (value != null) ? value : "";
	}

	public void setChecksum(String aValue)
	{
		if (setAttributeValue(checksumAttribute, aValue)) {
			onChange();
		}
	}



	public boolean getChecksumNull()
	{
		return getAttributeValue(checksumAttribute) == null;
	}

	public void setChecksumNull(boolean aFlag)
	{
		if (aFlag && setAttributeValue(checksumAttribute, null)) {
			onChange();
		}
	}



	
}
