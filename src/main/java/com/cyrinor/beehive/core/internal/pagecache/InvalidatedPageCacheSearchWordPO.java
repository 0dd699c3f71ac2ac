package com.cyrinor.beehive.core.internal.pagecache;

import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

import java.util.Date;

public class InvalidatedPageCacheSearchWordPO extends ORMObject 
{
	

            /**
             * These descriptions stay null until the factory constructor assigns them. Reading
             * attributes before any factory exists passes null to getAttributeValue.
             */
            public static AttributeDescription invalidationTimeAttribute = null;

            public static AttributeDescription domainIDAttribute = null;

            public static AttributeDescription searchWordAttribute = null;

            public static AttributeDescription uuidAttribute = null;
    
    /** Constructor */
    public InvalidatedPageCacheSearchWordPO(ORMObjectFactory factory, InvalidatedPageCacheSearchWordPOKey key)
	{
        super(factory, key);
	}

    /**
     * Returns the name of the corresponding factory
     */
    public String getFactoryName()
    {
        // The factory name is this class's name, which equals FACTORY_NAME in the factory.
        return getClass().getName();
    }


	/**
	 * Load the attributes of the object.
	 */
	public void load()
	{
		refresh();
	}

    /**
     * This is a callback function which is invoked when the ORM layer had
     * written changes to the object to the database.
     * As this method might do the updates of fields obtained
     * from a trigger or denormalization calculation directly in
     * the memory the isDirty method of the persistent object
     * should not be called in it.
     */
    public void onChange()
    {
        // do nothing
    }

    
    public Date getInvalidationTime()
    {
        return (Date)getAttributeValue(invalidationTimeAttribute);
    }
    
    public String getDomainID()
    {
        String value = (String)getAttributeValue(domainIDAttribute);
        // Missing string attributes come back as an empty string, never null. getInvalidationTime
        // has no such default and can return null.
        return (value != null) ? value : "";
    }
    
    public String getSearchWord()
    {
        String value = (String)getAttributeValue(searchWordAttribute);
        return (value != null) ? value : "";
    }
    
    public String getUuid()
    {
        String value = (String)getAttributeValue(uuidAttribute);
        return (value != null) ? value : "";
    }
    

}
