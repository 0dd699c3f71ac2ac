package com.cyrinor.beehive.xcs.internal.price;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.xcs.capi.price.UserGroupPrice;

import java.math.BigDecimal;
import java.util.Date;

/**
 * PO class of the persistent object UserGroupPrice, which represents the fixed price
 * of a user group.
 */
public class UserGroupPricePO extends ORMObject implements UserGroupPrice
{

	/** place holder for the product */
	public static AttributeDescription productRefSKUAttribute = null;

	/**
	 * Like the other descriptors, this is filled by the UserGroupPricePOFactory constructor and
	 * stays null until that constructor runs.
	 */
	public static AttributeDescription productRefDomainNameAttribute = null;

	public static AttributeDescription userGroupIDAttribute = null;
    public static AttributeDescription userGroupDomainIDAttribute = null;
	public static AttributeDescription currencyAttribute = null;
	public static AttributeDescription valueAttribute = null;
	public static AttributeDescription netPriceFlagAttribute = null;
	public static AttributeDescription domainIDAttribute = null;
	public static AttributeDescription lastModifiedAttribute = null;
	public static AttributeDescription ocaAttribute = null;

	/**
	 * Creates a UserGroupPricePO.
	 *
	 * @param factory  factory of the class to which the new object belongs
	 * @param anObjectKey the key attribute of the object
	 */
	public UserGroupPricePO( ORMObjectFactory factory, UserGroupPricePOKey anObjectKey )
	{
		super(factory, anObjectKey);
	}

    
    /**
     * returns the name of the Factory of this PO.
     *
     * @return String  the name of the Factory of this PO
     **/
    public String getFactoryName()
    {
        // The class name equals UserGroupPricePOFactory.FACTORY_NAME, which ties this object to
        // that factory.
        return this.getClass().getName();
    }

	/**
	 * Loads the values of the object by refreshing it.
	 */
    public void load()
    {
    	refresh();
    }

    /** this notification is called after an attribute value has changed */
    public void onChange()
    {
    }

	/**
	 * Getter for productRef SKU.
	 * 
	 * @return productRef SKU as String
	 */
	public String getProductRefSKU()
	{
		String returnValue = (String) getAttributeValue( productRefSKUAttribute );
		// An unset value reads back as an empty string, so a caller cannot tell unset from empty
		// here.
		return (returnValue != null ? returnValue : "");
	}

    /**
     * Getter for productRef domain name.
     * @return productRef domain name as String
     */
    public String getProductRefDomainName()
    {
        String returnValue = (String) getAttributeValue( productRefDomainNameAttribute );
        return (returnValue != null ? returnValue : "");
    }
	
	/**
	 * Getter for usergroup ID.
	 * 
	 * @return usergroup  ID as String
	 * @see com.cyrinor.beehive.xcs.capi.price.UserGroupPrice#getUserGroupID()
	 */
	public String getUserGroupID()
	{
		String returnValue = (String) getAttributeValue( userGroupIDAttribute );
		return (returnValue != null ? returnValue : "");
	}
    
    /**
     * Getter for usergroup domain ID.
     * 
     * @return usergroup  domain ID as String
     * @see com.cyrinor.beehive.xcs.capi.price.UserGroupPrice#getUserGroupDomainID()
     */
    public String getUserGroupDomainID()
    {
        String returnValue = (String) getAttributeValue( userGroupDomainIDAttribute );
        return (returnValue != null ? returnValue : "");
    }

	/**
	 * Getter for currency.
	 * @return currency as String
	 * @see com.cyrinor.beehive.xcs.capi.price.UserGroupPrice#getCurrency()
	 */
	public String getCurrency()
	{
		String returnValue = (String) getAttributeValue( currencyAttribute );
		return (returnValue != null ? returnValue : "");
	}

	/**
	 * Getter for the price.
	 * 
	 * @return the price (value is default BigDecimal("0") )
	 * @see com.cyrinor.beehive.xcs.capi.price.UserGroupPrice#getValue()
	 */
	public BigDecimal getValue()
	{
		BigDecimal returnValue = (BigDecimal) getAttributeValue( valueAttribute );
		// An unset price reads as zero. Use getValueNull to tell a missing price from a zero
		// price.
		return (returnValue != null ? returnValue : new BigDecimal("0"));
	}

	/**
	 * Setter for the price.
	 * 
	 * @param aValue the value for the price
	 * @see com.cyrinor.beehive.xcs.capi.price.UserGroupPrice#setValue(java.math.BigDecimal)
	 */
	public void setValue( BigDecimal aValue)
	{
		// onChange runs only when setAttributeValue returns true.
		if ( setAttributeValue( valueAttribute, aValue ) )
		{
			onChange();
		}
	}
	
	/**
	 * Returns true if the value attribute is null
	 * 
	 * @return true value not set
	 */
	public boolean getValueNull() 
	{
		return getAttributeValue( valueAttribute ) == null;
	}
	
	/**
	 * Set the value to <code>null</code>;
	 * 
	 * @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
	 */
	public void setValueNull( boolean aFlag) 
	{
		if ( aFlag && setAttributeValue( valueAttribute, null ) )
		{
			onChange();
		}
	}

	/**
	 * Return if this price is a net price.
	 * 
	 * @return Return if the price is a net price
	 * @see com.cyrinor.beehive.xcs.capi.price.UserGroupPrice#isNetPrice()
	 */
	public boolean isNetPrice()
	{
		Boolean returnValue = (Boolean) getAttributeValue( netPriceFlagAttribute );
		// An unset flag reads as false, which means a gross price.
		return ( returnValue != null ? returnValue.booleanValue() : false );
	}

	/**
	 * Set if it is a net price.
	 * 
	 * @param aFlag <code>true</code> if a net price, <code>false</code> if gross price
	 * @see com.cyrinor.beehive.xcs.capi.price.UserGroupPrice#setNetPrice(boolean)
	 */
	public void setNetPrice(boolean aFlag)
	{
		if ( setAttributeValue( netPriceFlagAttribute, new Boolean( aFlag ) ) )
		{
			onChange();
		}

	}

	/**
	 * Getter for domain ID.
	 * 
	 * @return domain ID as String
	 * @see com.cyrinor.beehive.xcs.capi.price.UserGroupPrice#getDomainID()
	 */
	public String getDomainID()
	{
		String returnValue = (String) getAttributeValue( domainIDAttribute );
		return (returnValue != null ? returnValue : "");
	}

	/**
	 * Setter for domain ID.
	 * @param aValue the value
	 * @see com.cyrinor.beehive.xcs.capi.price.UserGroupPrice#setDomainID(java.lang.String)
	 */
	public void setDomainID(String aValue)
	{
		// This is also called by UserGroupPricePOFactory.create when partitioning is enabled.
		if ( setAttributeValue( domainIDAttribute, aValue ) )
		{
			onChange();
		}

	}

	/**
	 * Returns true if the domain ID attribute is null.
	 * @return returns true if domain ID is not set
	 */
	public boolean getDomainIDNull()
	{
		return getAttributeValue( domainIDAttribute ) == null;
	}

	/**
	 * Set the value to null.
	 * @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
	 */
	public void setDomainIDNull(boolean aFlag)
	{
		if ( aFlag && setAttributeValue( domainIDAttribute, null ) )
		{
			onChange();
		}

	}

	/**
	 * Getter for last modified
	 * 
	 * @return date
	 */
	public Date getLastModified()
	{
		return (Date) getAttributeValue( lastModifiedAttribute );
	}
	
	/**
	 * Setter for last modified
	 * 
	 * @param aValue date
	 */
	public void setLastModified(Date aValue)
	{
		if ( setAttributeValue( lastModifiedAttribute, aValue ) )
		{
			onChange();
		}
	}
	
	/**
	 * Returns true, if getLastModified() == null
	 * 
	 * @return true, if getLastModified() == null
	 */
	public boolean getLastModifiedNull()
	{
		return getAttributeValue( lastModifiedAttribute ) == null;
	}
	
	/**
	 * Sets last modified to null
	 * 
	 * @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
	 */
	public void setLastModifiedNull(boolean aFlag)
	{
		if ( aFlag && setAttributeValue( lastModifiedAttribute, null ) )
		{
			onChange();
		}
	}
	
	
	/**
	 * Getter for oca.  
	 * 
	 * @return  oca value
	 */
	public int getOca()
	{
		Integer returnValue = (Integer) getAttributeValue( ocaAttribute );
		// An unset oca reads as 0.
		return returnValue != null ? returnValue.intValue() : 0;
	}
    
	public void setOca( int aValue )
	{
	   // intentionally does nothing
	}
    
	/**
	 * Returns true, when the oca attribute is null
	 * 
	 * @return true, when the oca attribute is null
	 */
	public boolean getOcaNull()
	{
		return getAttributeValue( ocaAttribute ) == null;
	}
	
	/**
	 * Does nothing.
	 * 
	 */
	public void setOcaNull(boolean aFlag)
	{
	    // intentionally does nothing
	}

    /**
     * Returns the name of the user group's domain, or <code>null</code> if the domain is not found.
     */
    public String getUserGroupDomainName()
    {
        String returnValue = null;
        DomainMgr domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");        
        // An unset user group domain ID reaches getDomainByUUID as an empty string, not null.
        Domain domain = domainMgr.getDomainByUUID(getUserGroupDomainID());
        
        // When no domain has this UUID, the result is null rather than an exception.
        if (domain != null)
        {
            returnValue = domain.getDomainName();
        }
        return returnValue;
    }
    
}
