package com.cyrinor.beehive.core.internal.staging;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.staging.StagingEntityMgr;
import com.cyrinor.beehive.core.capi.staging.StagingEntityPreparer;
import com.cyrinor.beehive.core.capi.staging.StagingGroup;
import com.cyrinor.beehive.core.capi.staging.StagingMView;
import com.cyrinor.beehive.core.capi.staging.StagingTable;
import com.cyrinor.beehive.core.capi.staging.Switchable;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * StagingMViewPO represents a member of the StagingMView class family, which maps to a MV_*
 * table in the logical database.
 * 
 * @see StagingMView
 */
public class StagingMViewPO extends com.cyrinor.beehive.core.internal.staging.StagingEntityPO implements StagingMView, Switchable
{
	/**
	 * These are assigned by the StagingMViewPOFactory constructor and are shared by all instances.
	 * Every accessor below depends on them being set first.
	 */
	public static AttributeDescription nameAttribute = null;
	public static AttributeDescription queryAttribute = null;
	public static AttributeDescription referencedTablesAttribute = null;
	public static AttributeDescription liveSuffixAttribute = null;
	
	/**
	 * Constructor
	 * @param aFactory ORMObjectFactory instance
	 * @param aKey ORMObjectKey instance which provides the underlying persistency engine
	 */
	public StagingMViewPO(ORMObjectFactory aFactory, StagingMViewPOKey aKey)
	{
		super(aFactory, aKey);
	}
	
	/**
	 * @see com.cyrinor.beehive.orm.capi.common.ORMObject#getFactoryName()
	 */
	@SuppressWarnings("nls")
	@Override
	public String getFactoryName()
	{
		// This is the class name, which equals StagingMViewPOFactory.FACTORY_NAME. Moving or
		// renaming either class breaks the link between them.
		return this.getClass().getName();
	}

	/**
	 * @see com.cyrinor.beehive.orm.capi.common.ORMObject#load()
	 */
	@Override
	public void load()
	{
		this.refresh();
	}

	/**
	 * @see com.cyrinor.beehive.orm.capi.common.ORMObject#onChange()
	 */
	@Override
	public void onChange()
	{
		super.onChange();
	}

///////////////////////////////////////////////////////////////////////////////
// Attribute access methods
///////////////////////////////////////////////////////////////////////////////
	/**
	 * Gets the persistent attribute name.
	 * 
	 * @return value of persistent attribute
	 */
	public String getName()
	{
		// An unset name reads as "", so callers cannot tell unset from empty. The same holds for
		// referencedTables and liveSuffix, which have separate null checks for that reason.
		String value = (String)this.getAttributeValue(nameAttribute);
		return (value != null) ? value : "";
	}
	
	/**
	 * Sets the persistent attribute name.
	 * 
	 * @param aValue value of persistent attribute
	 */
	public void setName(String aValue)
	{
		// onChange runs only when setAttributeValue reports that the value changed.
		if (this.setAttributeValue(nameAttribute, aValue))
		{
			this.onChange();
		}
	}
	
	/**
	 * @return the defining query of the View
	 */
	public String getQuery()
	{
		// The query is stored as a char array. Unlike the other getters, this one returns null,
		// not "", when the query is unset.
		char[] value = (char[])this.getAttributeValue(queryAttribute);
		return (value != null) ? new String(value) : null;
	}
	
	/**
	 * Sets the persistent attribute query.
	 * 
	 * @param aValue value of persistent attribute
	 */
	public void setQuery(String aValue)
	{
		if (this.setAttributeValue(queryAttribute, (aValue != null) ? aValue.toCharArray() : null))
		{
			this.onChange();
		}
	}
	
	/**
	 * Gets the comma separated list of table names referenced by the view.
	 * @return String
	 */
	public String getReferencedTables()
	{
		String value = (String) this.getAttributeValue(referencedTablesAttribute);
		return (value != null) ? value : "";
	}

	/**
	 * Sets the referencedTables attribute.
	 * @param aValue
	 */
	public void setReferencedTables(String aValue)
	{
		if (this.setAttributeValue(referencedTablesAttribute, aValue))
		{
			this.onChange();
		}
	}

	/**
	 * Checks for null for the attribute referencedTables.
	 * @return boolean
	 */
	public boolean getReferencedTablesNull()
	{
		return this.getAttributeValue(referencedTablesAttribute) == null;
	}

	/**
	 * Sets null for the attribute referencedTables.
	 * @param aFlag
	 */
	public void setReferencedTablesNull(boolean aFlag)
	{
		if (aFlag && this.setAttributeValue(referencedTablesAttribute, null))
		{
			this.onChange();
		}
	}
	
	/**
	 * Gets the liveSuffix attribute.
	 * @return String
	 */
	public String getLiveSuffix()
	{
		String value = (String) this.getAttributeValue(liveSuffixAttribute);
		return (value != null) ? value : "";
	}

	/**
	 * Sets the liveSuffix attribute.
	 * @param aValue
	 */
	public void setLiveSuffix(String aValue)
	{
		if (this.setAttributeValue(liveSuffixAttribute, aValue))
		{
			this.onChange();
		}
	}

	/**
	 * Checks for null for the attribute liveSuffix.
	 * @return boolean
	 */
	public boolean getLiveSuffixNull()
	{
		return this.getAttributeValue(liveSuffixAttribute) == null;
	}

	/**
	 * Sets null for the attribute liveSuffix.
	 * @param aFlag
	 */
	public void setLiveSuffixNull(boolean aFlag)
	{
		if (aFlag && this.setAttributeValue(liveSuffixAttribute, null))
		{
			this.onChange();
		}
	}
	
///////////////////////////////////////////////////////////////////////////////
// Business methods
///////////////////////////////////////////////////////////////////////////////

	/**
	 * Sets the staging group for this staging view.
	 * @param aGroup
	 */
	public void setStagingGroup(StagingGroup aGroup)
	{
		super.setAndCheckStagingGroup(aGroup);
	}

	/**
	 * Because StagingMView is a synthetical object the returned value is
	 * always true; indicating to the StagingEntityVisitor that the object should
	 * NOT be prepared.
	 * @return boolean
	 */
	public boolean isPrepared()
	{
		return true;
	}

	/**
	 * Because StagingMView has no defined EntityPreparer it returns null.
	 * @return StagingEntityPreparer
	 */
	public StagingEntityPreparer getEntityPreparer()
	{
		return null;
	}
	
	/**
	 * @see com.cyrinor.beehive.core.capi.staging.StagingMView#getReferencedStagingTables()
	 */
	public Collection getReferencedStagingTables()
	{
		Collection retVal = new ArrayList();
		// A null attribute yields an empty list. A non-null "" yields no tokens either.
		if (!getReferencedTablesNull())
		{
			// Commas, spaces and semicolons all separate names, and runs of them create no empty
			// entries: "A, B;;C" gives [A, B, C].
			StringTokenizer tok = new StringTokenizer(getReferencedTables(), ", ;");
			while (tok.hasMoreTokens()) 
			{
				retVal.add(tok.nextToken());
			}
		}
		
		return retVal;
	}
	
	/** 
	 * @see com.cyrinor.beehive.core.capi.staging.Switchable#dependsOn()
	 */
	public Collection dependsOn()
	{
		Collection parents = new ArrayList();
		Collection tables = getReferencedStagingTables();
		// getReferencedStagingTables never returns null, so only the empty check matters. The
		// manager is looked up only when there are names to resolve.
		if (tables != null && !tables.isEmpty())
		{
			StagingEntityMgr entityMgr = (StagingEntityMgr)NamingMgr.getInstance().lookupManager("StagingEntityMgr");
			for(Iterator it = tables.iterator(); it.hasNext();)
			{
				String tablename = (String)it.next();
				// Every referenced name must resolve to a staging table. The first unknown name
				// throws SystemException and discards the tables already collected. A repeated
				// name adds the table twice.
				StagingTable table = entityMgr.getStagingTableByTableName(tablename);
				if (table != null)
				{
					parents.add(table);
				} 
				else
				{
					throw new SystemException("Error finding staging table with name: " + tablename);
				}
			}
		}
		
		return parents;
	}
}
