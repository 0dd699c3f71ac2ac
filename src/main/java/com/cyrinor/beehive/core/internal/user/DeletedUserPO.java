package com.cyrinor.beehive.core.internal.user;

import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

import java.util.Date;

/**
 * Persistent record of a deleted user, keyed by userID only. domainID, deletedIn and lastModified
 * are plain attributes.
 */
public class DeletedUserPO
extends ORMObject
{
	/**
	 * These descriptions stay null until a DeletedUserPOFactory is constructed, so every accessor
	 * depends on that factory existing first.
	 */
	public static AttributeDescription userIDAttribute = null;
	public static AttributeDescription domainIDAttribute = null;
	public static AttributeDescription deletedInAttribute = null;
	public static AttributeDescription lastModifiedAttribute = null;
	public static AttributeDescription ocaAttribute = null;

	/**
	 * Constructor.
	 */
	public DeletedUserPO(ORMObjectFactory factory, DeletedUserPOKey key)
	{
		super(factory, key);
	}
	
	/**
	 * get the name of the corresponding factory
	 * @return the factory name
	 */
	public String getFactoryName()
	{
		// Matches DeletedUserPOFactory.FACTORY_NAME.
		return getClass().getName();
	}
	
	public void load()
	{
		refresh();
	}
	
	/**
	 * Called only when setAttributeValue reports a change. It does nothing here.
	 */
	public void onChange()
	{
	}

	/**
	 * Get the attribute 'userID'.
	 *
	 * @return   the value of the attribute
	 *
	 */
	public String getUserID()
	{	
		String value = (String)getAttributeValue(userIDAttribute);
		// A null stored value is returned as "". Callers cannot tell unset from empty through this
		// getter.
		return ( value != null ) ? value : "";
	}

	/**
	 * Get the attribute 'domainID'.
	 *
	 * @return   the value of the attribute
	 *
	 */
	public String getDomainID()
	{	
		String value = (String)getAttributeValue(domainIDAttribute);
		return ( value != null ) ? value : "";
	}
	
	/**
	 * Set the attribute 'domainID'.
	 *
	 * @param aValue The attribute value
	 *
	 */
	public void setDomainID(String aValue)
	{
		if ( setAttributeValue(domainIDAttribute, aValue) )
		{
			onChange();
		}				
	}
	
	/**
	 * Get the attribute 'deletedIn'.
	 *
	 * @return   the value of the attribute
	 *
	 */
	public String getDeletedIn()
	{	
		String value = (String)getAttributeValue(deletedInAttribute);
		return ( value != null ) ? value : "";
	}
	
	/**
	 * Set the attribute 'deletedIn'.
	 *
	 * @param aValue The attribute value
	 *
	 */
	public void setDeletedIn(String aValue)
	{
		if ( setAttributeValue(deletedInAttribute, aValue) )
		{
			onChange();
		}				
	}
	
	/**
	 * Distinguishes null from empty, which getDeletedIn cannot do because it maps null to "".
	 */
	public boolean getDeletedInNull()
	{
		return (getAttributeValue(deletedInAttribute) == null);
	}
	
	public void setDeletedInNull(boolean aFlag)
	{
		if ( aFlag && setAttributeValue(deletedInAttribute, null) )
		{
			onChange();
		}				
	}

	/**
	 * Get the attribute 'lastModified'.
	 *
	 * @return   the value of the attribute
	 *
	 */
	public Date getLastModified()
	{	
		// Unlike the String getters, this returns null when unset.
		return (Date)getAttributeValue(lastModifiedAttribute);	
	}	
	
	/**
	 * Set the attribute 'lastModified'.
	 *
	 * @param aValue The attribute value
	 *
	 */
	public void setLastModified(Date aValue)
	{
		if ( setAttributeValue(lastModifiedAttribute, aValue) )
		{
			onChange();
		}				
	}
	
	public boolean getLastModifiedNull()
	{
		return (getAttributeValue(lastModifiedAttribute) == null);
	}
	
	public void setLastModifiedNull(boolean aFlag)
	{
		if ( aFlag && setAttributeValue(lastModifiedAttribute, null) )
		{
			onChange();
		}				
	}
                            
	/**
	 * Get the attribute 'oca'.
	 *
	 * @return   the value of the attribute
	 *
	 */
	public int getOca()
	{	
		Integer value = (Integer)getAttributeValue(ocaAttribute);
		// A null stored value is returned as 0.
		return ( value != null ) ? value.intValue() : 0;
	}	
	
	public void setOca(int aValue)
	{
	}
	
	public boolean getOcaNull()
	{
		return (getAttributeValue(ocaAttribute) == null);
	}
	
	public void setOcaNull(boolean aFlag)
	{
	}
}
