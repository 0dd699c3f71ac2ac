package com.cyrinor.beehive.btc.internal.tax;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Persistent object holding a tax rate for a tax class and a tax jurisdiction.
 */
public class TaxRatePO extends ORMObject implements TaxRateConstants
{

	public static AttributeDescription rateAttribute = null;
	public static AttributeDescription previousRateAttribute = null;
	public static AttributeDescription validFromAttribute = null;
	public static AttributeDescription taxClassIDAttribute = null;
	public static AttributeDescription taxJurisdictionIDAttribute = null;
	public static AttributeDescription lastModifiedAttribute = null;
	public static AttributeDescription ocaAttribute = null;



	public TaxRatePO(ORMObjectFactory _fa, TaxRatePOKey _k)
	{
		super(_fa, _k);
	}

	public String getFactoryName()
	{
		return this.getClass().getName();
	}

	public void load()
	{
		this.refresh();
	}

	/**
	 * Empty, so the setters' onChange calls trigger no further handling in this class.
	 */
	public void onChange()
	{
	}

	// Domain independent methods
	public BigDecimal getRate()
	{
		BigDecimal result = (BigDecimal) getAttributeValue(rateAttribute);
		// An unset rate reads as zero with scale 0, never as null.
		return result != null ? result :
			new BigDecimal("0");
	}
	public void setRate(BigDecimal aValue)
	{
		if (this.setAttributeValue(rateAttribute, aValue))
		{
			onChange();
		}
	}



	public BigDecimal getPreviousRate()
	{
		BigDecimal result = (BigDecimal) getAttributeValue(previousRateAttribute);
		// Unset also reads as zero; getPreviousRateNull tells unset from a stored zero.
		return result != null ? result :
			new BigDecimal("0");
	}
	public void setPreviousRate(BigDecimal aValue)
	{
		if (this.setAttributeValue(previousRateAttribute, aValue))
		{
			onChange();
		}
	}

	public boolean getPreviousRateNull()
	{
		return this.getAttributeValue(previousRateAttribute) == null;
	}
	public void setPreviousRateNull(boolean aFlag)
	{
		if (aFlag && this.setAttributeValue(previousRateAttribute, null))
		{
			onChange();
		}
	}


	public Date getValidFrom()
	{
		// Unlike the string and decimal getters, this returns null when unset.
		return (Date) getAttributeValue(validFromAttribute);
	}
	public void setValidFrom(Date aValue)
	{
		if (this.setAttributeValue(validFromAttribute, aValue))
		{
			onChange();
		}
	}

	public boolean getValidFromNull()
	{
		return this.getAttributeValue(validFromAttribute) == null;
	}
	public void setValidFromNull(boolean aFlag)
	{
		if (aFlag && this.setAttributeValue(validFromAttribute, null))
		{
			onChange();
		}
	}


	/**
	 * No setter here. An unset value reads as an empty string.
	 */
	public String getTaxClassID()
	{
		String result = (String) getAttributeValue(taxClassIDAttribute);
		return result != null ? result :
			"";
	}

	public String getTaxJurisdictionID()
	{
		String result = (String) getAttributeValue(taxJurisdictionIDAttribute);
		return result != null ? result :
			"";
	}

	public Date getLastModified()
	{
		return (Date) getAttributeValue(lastModifiedAttribute);
	}

	public void setLastModified(Date aValue)
	{
		if (this.setAttributeValue(lastModifiedAttribute, aValue))
		{
			onChange();
		}
	}

	public boolean getLastModifiedNull()
	{
		return this.getAttributeValue(lastModifiedAttribute) == null;
	}

	public void setLastModifiedNull(boolean aFlag)
	{
		if (aFlag && this.setAttributeValue(lastModifiedAttribute, null))
		{
			onChange();
		}
	}


	public int getOca()
	{
		Integer result = (Integer) getAttributeValue(ocaAttribute);
		// An unset oca reads as 0.
		return result != null ? result.intValue() : 0;
	}

	public void setOca(int aValue)
	{

	}

	public boolean getOcaNull()
	{
		return this.getAttributeValue(ocaAttribute) == null;
	}

	public void setOcaNull(boolean aFlag)
	{

	}

	/**
	 * Provide the taxJurisdiction object of this tax rate, looked up by its
	 * taxJurisdictionID.
	 *
	 * @return the taxJurisdiction object or null if none is found.
	 */
	public TaxJurisdictionPO getTaxJurisdiction()
	{
		// The factory is looked up through NamingMgr on every call. The result is null when no
		// jurisdiction has this ID.
		TaxJurisdictionPOFactory factory = (TaxJurisdictionPOFactory) NamingMgr.getInstance().lookupFactory(TaxJurisdictionPO.class);
		return factory.getObjectByPrimaryKey(new TaxJurisdictionPOKey(getTaxJurisdictionID()));
	}

	/**
	 * @return the basicTaxClass object
	 */
	public BasicTaxClassPO getTaxClass()
	{
		// Same lookup pattern as getTaxJurisdiction, for the basic tax class.
		BasicTaxClassPOFactory factory = (BasicTaxClassPOFactory) NamingMgr.getInstance().lookupFactory(BasicTaxClassPO.class);
		return factory.getObjectByPrimaryKey(new BasicTaxClassPOKey(getTaxClassID()));
	}

	/**
	 * Provide the rate of this from a given date. If no validFrom is set or the
	 * date is after validFrom, the returned rate is the rate. Otherwise the
	 * returned rate is the previousRate. If no previousRate is set, zero will
	 * be returned.
	 *
	 * @param date
	 * @return the rate for the given date.
	 */
	public BigDecimal getRateByDate(Date date)
	{
		BigDecimal rate = null;

		// date must not be null when validFrom is set. Only a strictly later date uses the current
		// rate. Example: with validFrom at instant T, a date of exactly T gets previousRate, and T
		// plus 1 ms gets rate.
		if (getValidFromNull() || date.after(getValidFrom()))
		{
			// When rate is unset, this is zero rather than null.
			rate = getRate();
		}
		else // date is not after validFrom
		{
			// set the rate with the previosRate
			rate = getPreviousRate();

			// fall back to zero if no previous rate is available
			if (rate == null)
			{
				rate = TaxRateConstants.ZERO;
			}
		}

		return rate;
	}
}
