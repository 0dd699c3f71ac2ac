package com.cyrinor.beehive.core.internal.currency;

import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

import java.util.Date;

/**
 * CurrencyPO is the persistent object that
 * connects to a database currency object.
 * 
 */
public class CurrencyPO extends ORMObject implements Currency
{
    /**
     * smallest valid value x (smallest unit in monetary transactions)
     */
    public static AttributeDescription smallestUnitAttribute = null;

    /**
     * the current currency code
     */
    public static AttributeDescription currencyCodeAttribute = null;

    /**
     * number of sub-units assigned to one whole unit e.g.: 1 EUR = 100 ct -> 100
     */
    public static AttributeDescription ratioOfFractionToWholeAttribute = null;

    /**
     * count of digits in fraction E.g.: 1.01234 EUR -> 5
     */
    public static AttributeDescription precisionAttribute = null;

    /**
     * three letter currency mnemonic
     */
    public static AttributeDescription mnemonicAttribute = null;

    /**
     * string representation of currency symbol
     */
    public static AttributeDescription currencySymbolAttribute = null;

    /**
     * string representation of the most distinguished currency symbol
     */
    public static AttributeDescription distinguishedCurrencySymbolAttribute = null;

    /**
     * string representation of currency fraction symbol
     */
    public static AttributeDescription fractionSymbolAttribute = null;

    /**
     * mnemonic of the reference currency
     */
    public static AttributeDescription referenceCurrencyAttribute = null;

    /**
     * name of currency
     */
    public static AttributeDescription currencyNameAttribute = null;

    /**
     * name of currency fraction
     */
    public static AttributeDescription fractionNameAttribute = null;

    /**
     * last modified
     */
    public static AttributeDescription lastModifiedAttribute = null;

    public static AttributeDescription ocaAttribute = null;

	/**
	 * Creates the persistent object for the given factory and key.
	 */	
	public CurrencyPO(ORMObjectFactory factory, CurrencyPOKey primaryKey)
	{
		super(factory, primaryKey);
	}


    /**
     * Returns the name of this class as factory name.
     * @return the class name
     */
    public String getFactoryName()
    {
        // The name is taken from the runtime class, so a subclass reports its own name rather than
        // CurrencyPO.
        return this.getClass().getName();
    }

    /**
     * This method is invoked by the JDM engine whenever the object should
     * be loaded. The class may override this method to conduct some actions
     * just after the object is loaded.
     */
    public void load()
    {
        refresh();
    }

    /**
     * Called whenever an attribute value of this object was changed.
     * Subclasses may override this method.
     */
    public void onChange() { }




    public double getSmallestUnit()
    {
        Double value = (Double) getAttributeValue(CurrencyPO.smallestUnitAttribute);
        // Getters map an unset value to 0 or "", so a stored zero or empty string looks the same
        // as no value. Where a matching get...Null method exists, it tells the two apart.
        return (value != null) ? value.doubleValue() : 0;
    }

    public void setSmallestUnit(double aValue)
    {
        // Double
        if (setAttributeValue(CurrencyPO.smallestUnitAttribute, new Double(aValue)))
        {
            // onChange runs only when setAttributeValue returns true; a false result skips it.
            onChange();
        }
    }

    public int getCurrencyCode()
    {
        Integer value = (Integer) getAttributeValue(CurrencyPO.currencyCodeAttribute);
        return (value != null) ? value.intValue() : 0;
    }

    public void setCurrencyCode(int aValue)
    {
        if (setAttributeValue(CurrencyPO.currencyCodeAttribute, new Integer(aValue)))
        {
            onChange();
        }
    }

    public int getRatioOfFractionToWhole()
    {
        Integer value = (Integer) getAttributeValue(CurrencyPO.ratioOfFractionToWholeAttribute);
        return (value != null) ? value.intValue() : 0;
    }

    public void setRatioOfFractionToWhole(int aValue)
    {
        if (setAttributeValue(CurrencyPO.ratioOfFractionToWholeAttribute, new Integer(aValue)))
        {
            onChange();
        }
    }

    public int getPrecision()
    {
        Integer value = (Integer) getAttributeValue(CurrencyPO.precisionAttribute);
        return (value != null) ? value.intValue() : 0;
    }

    public void setPrecision(int aValue)
    {
        if (setAttributeValue(CurrencyPO.precisionAttribute, new Integer(aValue)))
        {
            onChange();
        }
    }

    /**
     * There is no setter for the mnemonic. CurrencyMgrImpl finds currencies through a
     * CurrencyPOKey built from this value.
     */
    public String getMnemonic()
    {
        String value = (String) getAttributeValue(CurrencyPO.mnemonicAttribute);
        return (value != null) ? value : "";
    }

    public String getCurrencySymbol()
    {
        String value = (String) getAttributeValue(CurrencyPO.currencySymbolAttribute);
        return (value != null) ? value : "";
    }

    public void setCurrencySymbol(String aValue)
    {
        // String
        if (setAttributeValue(CurrencyPO.currencySymbolAttribute, aValue))
        {
            onChange();
        }
    }

    public String getDistinguishedCurrencySymbol()
    {
        String value = (String) getAttributeValue(CurrencyPO.distinguishedCurrencySymbolAttribute);
        return (value != null) ? value : "";
    }

    public void setDistinguishedCurrencySymbol(String aValue)
    {
        // String
        if (setAttributeValue(CurrencyPO.distinguishedCurrencySymbolAttribute, aValue))
        {
            onChange();
        }
    }

    public String getFractionSymbol()
    {
        String value = (String) getAttributeValue(CurrencyPO.fractionSymbolAttribute);
        return (value != null) ? value : "";
    }

    public void setFractionSymbol(String aValue)
    {
        // String
        if (setAttributeValue(CurrencyPO.fractionSymbolAttribute, aValue))
        {
            onChange();
        }
    }

    public String getReferenceCurrency()
    {
        String value = (String) getAttributeValue(CurrencyPO.referenceCurrencyAttribute);
        return (value != null) ? value : "";
    }

    public void setReferenceCurrency(String aValue)
    {
        // String
        if (setAttributeValue(CurrencyPO.referenceCurrencyAttribute, aValue))
        {
            onChange();
        }
    }


    public boolean getReferenceCurrencyNull()
    {
    	// This method is needed because getReferenceCurrency turns null into "".
    	return getAttributeValue(CurrencyPO.referenceCurrencyAttribute) == null;
    }

    public void setReferenceCurrencyNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(CurrencyPO.referenceCurrencyAttribute, null))
        {
            onChange();
        }
    }

    public String getCurrencyName()
    {
        String value = (String) getAttributeValue(CurrencyPO.currencyNameAttribute);
        return (value != null) ? value : "";
    }

    public void setCurrencyName(String aValue)
    {
        // String
        if (setAttributeValue(CurrencyPO.currencyNameAttribute, aValue))
        {
            onChange();
        }
    }

    public String getFractionName()
    {
        String value = (String) getAttributeValue(CurrencyPO.fractionNameAttribute);
        return (value != null) ? value : "";
    }

    public void setFractionName(String aValue)
    {
        // String
        if (setAttributeValue(CurrencyPO.fractionNameAttribute, aValue))
        {
            onChange();
        }
    }


    public Date getLastModified()
    {
        // Unlike the other getters, this returns null when the value is unset.
        return (Date) getAttributeValue(CurrencyPO.lastModifiedAttribute);
    }

    public void setLastModified(Date aValue)
    {
        if (setAttributeValue(CurrencyPO.lastModifiedAttribute, aValue))
        {
            onChange();
        }
    }


    public boolean getLastModifiedNull()
    {
    	return getAttributeValue(CurrencyPO.lastModifiedAttribute) == null;
    }

    public void setLastModifiedNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(CurrencyPO.lastModifiedAttribute, null))
        {
            onChange();
        }
    }

    
    /**
     * Returns 0 when unset. setOca and setOcaNull do nothing, so this class never changes the
     * stored value itself.
     */
    public int getOca()
    {
        Integer value = (Integer) getAttributeValue(CurrencyPO.ocaAttribute);
        return (value != null) ? value.intValue() : 0;
    }

    public void setOca(int aValue)
    {
        // intentionally does nothing
    }

    public boolean getOcaNull()
    {
        return getAttributeValue(CurrencyPO.ocaAttribute) == null;
    }

    public void setOcaNull(boolean aFlag)
    {
        // intentionally does nothing
    }

	
    /**
     * A currency whose reference is its own mnemonic counts as having none. EUR referencing EUR
     * returns false, as does EUR with no reference; EUR referencing USD returns true.
     */
    public boolean hasReferenceCurrency()
	{
		if (getReferenceCurrencyNull())
			return false;
		else
			return !getMnemonic().equals(getReferenceCurrency());
	}	
}
