/*
 * Holds one user-group price read from an import file: the product and user-group key, currency, a
 * single price value, the net-price flag and oca. Setters are filled while parsing, the user-group
 * price bulker reads the getters to build one row or one delete statement, and clear resets every
 * field so the object can be reused for the next price. All values except the flag and oca are
 * kept as unparsed strings.
 */
package com.cyrinor.beehive.xcs.internal.impex.price;

import com.cyrinor.beehive.core.capi.impex.BooleanFormatException;
import com.cyrinor.beehive.core.capi.impex.Element;

/**
 * The class ElementUserGroupPrice is a data container class for collecting data from the import file.
 */
public class ElementUserGroupPrice extends Element 
{
	/**
	 * Fixed name returned by getClassName and printed first by toString.
	 */
	private static final String UserGroupPriceClassName = "com.cyrinor.beehive.xcs.internal.price.UserGroupPrice";
    /**
     * Value that clear gives oca.
     */
    public static final int INITIAL_OCA = -1;
	
    private String productSKU;
    private String sellingDomainName;
    private String userGroupID;
	/**
	 * Only printed by toString; the bulker writes userGroupDomainUUID into the usergroupdomainid
	 * column instead.
	 */
	private String userGroupDomainID;
    /**
     * Read by the bulker as the usergroupdomainid value, both in the delete statement and in the
     * row.
     */
    private String userGroupDomainUUID;
    private String currency;
    private String value;
    private Boolean isNetPrice;
    private int oca;

    /**
     * Constructor for ElementUserGroupPrice.
     */
    public ElementUserGroupPrice() 
    {
        super();
    }
    
    /**
     * Clears the state of this object
     */
    @Override
    public void clear() 
    {
        // The base class is cleared first, then every field of this class is reset.
        super.clear();
        productSKU = null;
        sellingDomainName = null;
        userGroupID = null;
        userGroupDomainID = null;
        userGroupDomainUUID = null;
        currency = null;
        value = null;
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
     * Method setSellingDomainName.
     * @param aSellingDomainName
     */
    public void setSellingDomainName(String aSellingDomainName)
    {
        // The bulker writes this into the productrefdomainname column.
        sellingDomainName = aSellingDomainName;
    }
    
    /**
     * Method getSellingDomainName.
     * @return String
     */
    public String getSellingDomainName()
    {
        return sellingDomainName;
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
     * Method setUserGroupDomainUUID.
     * @param anUserGroupDomainUUID
     */
    public void setUserGroupDomainUUID(String anUserGroupDomainUUID)
    {
        userGroupDomainUUID = anUserGroupDomainUUID;
    } 
    
    /**
     * Method getUserGroupDomainUUID.
     * @return String
     */
    public String getUserGroupDomainUUID()
    {
        return userGroupDomainUUID;
    }

    /**
     * Method setValue.
     * @param aValue
     */
    public void setValue(String aValue)
    {
        // Stored as given; the bulker writes it into the value column without any numeric check.
        value = aValue;
    }

    /**
     * Method getValue.
     * @return String
     */
    public String getValue()
    {
        return value;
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
		return UserGroupPriceClassName;
	}

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() 
    {
        // One labelled line per field, with null fields printed as the text null; "user group
        // domain" shows userGroupDomainID and "user group domain uuid" shows userGroupDomainUUID.
        StringBuffer s = new StringBuffer(2048);
        s.append(UserGroupPriceClassName).append(":\n")
            .append("sku:                    ").append(productSKU).append("\n")
            .append("selling domain:         ").append(sellingDomainName).append("\n")
            .append("user group:             ").append(userGroupID).append("\n")
            .append("user group domain:      ").append(userGroupDomainID).append("\n")
            .append("user group domain uuid: ").append(userGroupDomainUUID).append("\n")
            .append("currency:               ").append(currency).append("\n")
            .append("value:                  ").append(value).append("\n")
            .append("isNetPrice:             ").append(isNetPrice).append("\n")
            .append("oca:                    ").append(oca).append("\n");

        return s.toString();
    }
}
