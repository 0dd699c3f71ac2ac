/*
 * Holds one scaled price read from an import file: the product and user-group key, currency,
 * net-price flag, oca and a map from quantity to price value. Setters are filled while parsing,
 * the bulker reads the getters and iterates the quantities to build one entry row each, and clear
 * resets every field so the same object can hold the next price. Quantities and values are kept as
 * strings, with no parsing or ordering.
 */
package com.cyrinor.beehive.xcs.internal.impex.price;

import com.cyrinor.beehive.core.capi.impex.BooleanFormatException;
import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.foundation.util.Iterators;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * The class ElementScaledPrice is a data container class for collecting data from the import file.
 */
public class ElementScaledPrice extends Element

{
    /**
     * Fixed name returned by getClassName and printed first by toString.
     */
    private static final String scaledPriceClassName = "com.cyrinor.beehive.xcs.capi.price.ScaledPrice";
    /**
     * Value that clear gives oca.
     */
    public static final int INITIAL_OCA = -1;

    private String productSKU;
    private String productDomainName;
    private String userGroupID;
    private String userGroupDomainID;
    private String userGroupDomainName;
    private String currency;
    private Boolean isNetPrice;
    private int oca;
    /**
     * Maps each quantity string to its value string; a repeated quantity replaces the earlier
     * value, and Hashtable throws a NullPointerException for a null quantity or value.
     */
    private Hashtable values = new Hashtable();
    
    /**
     * Constructor for ElementScaledPrice.
     */
    public ElementScaledPrice()
    {
        super();
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.impex.Element#clear()
     */
    @Override
    public void clear()
    {
        // The base class is cleared first; values gets a new empty table instead of being emptied
        // in place.
        super.clear();
        productSKU = null;
        productDomainName = null;
        userGroupID = null;
        userGroupDomainID = null;
        userGroupDomainName = null;
        currency = null;
        values = new Hashtable();
        isNetPrice = null;
        oca = INITIAL_OCA;
    }

    /**
     * Method setProductSKU.
     * @param aProductSKU
     */
    public void setProductSKU(String aProductSKU)
    {
        productSKU = aProductSKU;
    }
    
    /**
     * Method getProductSKU.
     * @return String
     */
    public String getProductSKU()
    {
        return productSKU;
    }

    /**
     * Method setProductDomainName.
     * @param aProductDomainName
     */
    public void setProductDomainName(String aProductDomainName)
    {
        productDomainName = aProductDomainName;
    }
    
    /**
     * Method getProductDomainName.
     * @return String
     */
    public String getProductDomainName()
    {
        return productDomainName;
    }

    /**
     * Method setUserGroupID.
     * @param anUserGroupID
     */
    public void setUserGroupID(String anUserGroupID)
    {
        userGroupID = anUserGroupID;
    } 
    
    /**
     * Method getUserGroupID.
     * @return String
     */
    public String getUserGroupID()
    {
        return userGroupID;
    }

    /**
     * Method setUserGroupDomainID.
     * @param anUserGroupDomainID
     */
    public void setUserGroupDomainID(String anUserGroupDomainID)
    {
        userGroupDomainID = anUserGroupDomainID;
    } 
    
    /**
     * Method getUserGroupDomainID.
     * @return String
     */
    public String getUserGroupDomainID()
    {
        return userGroupDomainID;
    }

    /**
     * Method setUserGroupDomainName.
     * @param anUserGroupDomainName
     */
    public void setUserGroupDomainName(String anUserGroupDomainName)
    {
        userGroupDomainName = anUserGroupDomainName;
    } 
    
    /**
     * Method getUserGroupDomainName.
     * @return String
     */
    public String getUserGroupDomainName()
    {
        return userGroupDomainName;
    }

    /**
     * Method putValue.
     * @param quantity
     * @param value
     */
    public void putValue(String quantity, String value)
    {
        // Overwrites any value already stored for the same quantity.
        values.put(quantity, value);
    }
    
    /**
     * Method getValue.
     * @param quantity
     * @return String
     */
    public String getValue(String quantity)
    {
        // Returns null for a quantity that was never put.
        return (String)values.get(quantity);
    }
    
    /**
     * Method createQuantitiesIterator.
     * @return Iterator
     */
    public Iterator createQuantitiesIterator()
    {
        // Built on the table's key enumeration, so the order is the Hashtable's own and not
        // numeric; toString and the bulker both read in this order.
        return Iterators.createIterator(values.keys());
    }
    
    /**
     * Method setCurrency.
     * @param aCurrency
     */
    public void setCurrency(String aCurrency)
    {
        currency = aCurrency;
    }
    
    /**
     * Method getCurrency.
     * @return String
     */
    public String getCurrency()
    {
        return currency;
    }
    
    /**
     * Method setNetPrice.
     * @param isNetPriceFlag
     */
    public void setNetPrice(String isNetPriceFlag) throws BooleanFormatException
    {
        // Only "1" and "0" are accepted; any other text, null included, sets TRUE and then throws,
        // so after the exception the flag reads TRUE.
        if ("1".equals(isNetPriceFlag))
        {
            isNetPrice = Boolean.TRUE;
        }
        else
        {
            if ("0".equals(isNetPriceFlag))
            {
                isNetPrice = Boolean.FALSE;
            }
            else
            {
                isNetPrice = Boolean.TRUE;
                throw new BooleanFormatException("Illegal boolean specified for net price flag: " + isNetPriceFlag);
            }
        }
    }

    /**
     * Method setNetPrice.
     * @param isNetPriceFlag
     */
    public void setNetPrice(boolean isNetPriceFlag)
    {
        // Stores the shared Boolean constants rather than boxing a new object.
        isNetPrice = isNetPriceFlag ? Boolean.TRUE : Boolean.FALSE;
    }
    
    /**
     * Method getNetPrice.
     * @return Boolean
     */
    public Boolean getNetPrice()
    {
        // Null until one of the setNetPrice methods has run after a clear.
        return isNetPrice;
    }

    /**
     * Method setOca.
     * @param ocaParam
     */
    public void setOca(int ocaParam)
    {
        oca = ocaParam;
    }
    
    /**
     * Method getOca.
     * @return int
     */
    public int getOca()
    {
        return oca;
    }

   	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.impex.Element#getClassName()
	 */
	public String getClassName() 
	{
		// Always the same constant, whatever the field values.
		return scaledPriceClassName;
	}

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // The "selling domain" line prints productDomainName, "user group domain" prints the
        // domain name and "user group domain uuid" prints userGroupDomainID.
        StringBuffer s = new StringBuffer(2048);

        s.append(scaledPriceClassName).append(":\n")
            .append("sku:                    ").append(productSKU).append("\n")
            .append("selling domain:         ").append(productDomainName).append("\n")
            .append("user group:             ").append(userGroupID).append("\n")
            .append("user group domain:      ").append(userGroupDomainName).append("\n")
            .append("user group domain uuid: ").append(userGroupDomainID).append("\n")
            .append("currency:               ").append(currency).append("\n")
            .append("price-entries:          ").append("\n");

        // One line per quantity, in key-enumeration order, such as "quantity:10=9.00".
        Iterator qs = createQuantitiesIterator();
        while (qs.hasNext())
        {
            String q = (String) qs.next();
            String v = getValue(q);
            s.append("     quantity:").append(q).append("=").append(v).append("\n");
        }
            
        // Null fields are printed as the text null.
        s.append("isNetPrice:             ").append(isNetPrice).append("\n")
            .append("oca:                    ").append(oca).append("\n");            

        return s.toString();
    }
}
