/*
 * Gives typed access to one table-description record held by the ORM layer, reading every value
 * from the inherited attribute store through the static attribute descriptions. String getters
 * turn a missing value into an empty string and getOca turns it into 0, while the matching ...Null
 * methods report whether the stored value is really null. The lastModified setters write through
 * setAttributeValue and call onChange only when that call returns true, and nothing is cached in
 * this class.
 */
package com.cyrinor.beehive.core.internal.database;

public class EnfinityTablePO extends com.cyrinor.beehive.orm.capi.common.ORMObject
{
	/**
	 * These are static and stay null until EnfinityTablePOFactory is constructed. Every accessor
	 * passes them to the attribute store.
	 */
	public static com.cyrinor.beehive.orm.capi.description.AttributeDescription tableNameAttribute = null;
	public static com.cyrinor.beehive.orm.capi.description.AttributeDescription cartridgeNameAttribute = null;
	public static com.cyrinor.beehive.orm.capi.description.AttributeDescription categoryAttribute = null;
	public static com.cyrinor.beehive.orm.capi.description.AttributeDescription versionAttribute = null;
	public static com.cyrinor.beehive.orm.capi.description.AttributeDescription commentsAttribute = null;
	public static com.cyrinor.beehive.orm.capi.description.AttributeDescription lastModifiedAttribute = null;
	public static com.cyrinor.beehive.orm.capi.description.AttributeDescription ocaAttribute = null;

	public EnfinityTablePO ( com.cyrinor.beehive.orm.capi.common.ORMObjectFactory aFactory,
	                         EnfinityTablePOKey aKey)
	{
		// The factory and key go to ORMObject unchanged; this class declares no instance fields,
		// so all per-object state lives in the superclass store.
		super (aFactory, aKey);
	}

	public String getFactoryName()
	{
		// This equals EnfinityTablePOFactory.FACTORY_NAME only for this exact class.
		return getClass().getName();
	}

	public void load()
	{
		// Loading re-reads the object state through refresh.
		refresh();
	}

	public void onChange()
	{
	}

	public String getTableName()
	{
		String ret = (String)getAttributeValue(EnfinityTablePO.tableNameAttribute);
		// A null value reads as an empty string. getCategoryNull and getCommentsNull tell null
		// apart from empty where needed.
		return (ret != null) ? ret : "";
	}

	public String getCartridgeName()
	{
		String ret = (String)getAttributeValue(EnfinityTablePO.cartridgeNameAttribute);
		return (ret != null) ? ret : "";
	}

	public String getCategory()
	{
		String ret = (String)getAttributeValue(EnfinityTablePO.categoryAttribute);
		return (ret != null) ? ret : "";
	}

	public boolean getCategoryNull()
	{
		// This reads the raw value, so it returns true for a missing category and false for a
		// stored empty string, although getCategory returns "" in both cases.
		return getAttributeValue(EnfinityTablePO.categoryAttribute) == null;
	}

	public String getVersion()
	{
		String ret = (String)getAttributeValue(EnfinityTablePO.versionAttribute);
		return (ret != null) ? ret : "";
	}

	public String getComments()
	{
		String ret = (String)getAttributeValue(EnfinityTablePO.commentsAttribute);
		return (ret != null) ? ret : "";
	}

	public boolean getCommentsNull()
	{
		return getAttributeValue(EnfinityTablePO.commentsAttribute) == null;
	}

	public java.util.Date getLastModified()
	{
		// Unlike the String getters there is no default here, so an unset value comes back as null
		// and callers must check for it.
		return (java.util.Date)getAttributeValue(EnfinityTablePO.lastModifiedAttribute);
	}

	public void setLastModified(java.util.Date aValue)
	{
		// onChange runs only when setAttributeValue returns true.
		if (setAttributeValue(EnfinityTablePO.lastModifiedAttribute, aValue))
			onChange();
	}

	public boolean getLastModifiedNull()
	{
		return getAttributeValue(EnfinityTablePO.lastModifiedAttribute) == null;
	}

	public void setLastModifiedNull(boolean aFlag)
	{
		// A false flag does nothing and never restores an earlier value; a true flag stores null
		// and fires onChange only when setAttributeValue returns true.
		if (aFlag && setAttributeValue(EnfinityTablePO.lastModifiedAttribute, null))
			onChange();
	}

	public int getOca()
	{
		Integer ret = (Integer)getAttributeValue(EnfinityTablePO.ocaAttribute);
		// An unset oca reads as 0.
		return (ret != null) ? ret.intValue() : 0;
	}

	public void setOca(int aValue)
	{
	}

	public boolean getOcaNull()
	{
		// Lets callers tell an unset oca from a stored 0, because getOca returns 0 for both.
		return getAttributeValue(EnfinityTablePO.ocaAttribute) == null;
	}

	public void setOcaNull(boolean aFlag)
	{
	}
}
