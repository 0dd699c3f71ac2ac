package com.cyrinor.beehive.core.internal.pagecache;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.util.Date;

/**
 * Factory for the page cache search word objects. Constructing it fills the static attribute
 * descriptions on InvalidatedPageCacheSearchWordPO, so it must exist before any of those objects
 * reads attributes.
 */
public class InvalidatedPageCacheSearchWordPOFactory extends Factory
{

    // this value is used as identifier of the factory
    public final static String FACTORY_NAME = InvalidatedPageCacheSearchWordPO.class.getName();

	/** Constructor */
    public InvalidatedPageCacheSearchWordPOFactory(ORMEngine engine, ClassDescription classDesc)
	{
		super(engine, classDesc);
		
            // The string names must match the attribute names in the class description. The fields
            // are static, so the last factory constructed sets them for every instance.
            InvalidatedPageCacheSearchWordPO.invalidationTimeAttribute = classDesc
                                .getAttributeDescription("invalidationTime");
            InvalidatedPageCacheSearchWordPO.domainIDAttribute = classDesc
                                .getAttributeDescription("domainID");
            InvalidatedPageCacheSearchWordPO.searchWordAttribute = classDesc
                                .getAttributeDescription("searchWord");
            InvalidatedPageCacheSearchWordPO.uuidAttribute = classDesc
                                .getAttributeDescription("uuid");
	}

    /**
     * Creates new object in the database.
     * @return the persistent object
     */
    public InvalidatedPageCacheSearchWordPO create(Date invalidationTime, String domainID, String searchWord, String uuid) 
    {
        // All four values form the primary key. The key's hashCode and equals dereference each of
        // them, so none should be null.
        InvalidatedPageCacheSearchWordPOKey key = new InvalidatedPageCacheSearchWordPOKey(invalidationTime, domainID, searchWord, uuid);
         InvalidatedPageCacheSearchWordPO instance = 
                    (InvalidatedPageCacheSearchWordPO)getEngine().getPersistenceManager().createObject(
                                      key, getClassDescription());

        return instance;
     }

	

	/**
     * Removes the InvalidatedPageCacheSearchWordPO with the given primary key from the database.
     * @param key of the persistent object
     */
    public void remove(InvalidatedPageCacheSearchWordPOKey key) 
    {
		// Removing a key that matches no object does nothing.
		InvalidatedPageCacheSearchWordPO object = getObjectByPrimaryKey(key);
		
		if (object != null)
		{
	        object.remove();
		}
    }

    /**
     * Finds the InvalidatedPageCacheSearchWordPO by the given primary key.
     * @param key of the persistent object
     */
    public InvalidatedPageCacheSearchWordPO findByPrimaryKey(InvalidatedPageCacheSearchWordPOKey key) 
        throws FinderException
    {
        // The find variants declare FinderException. The get variants do not, and remove treats
        // their null result as not found.
        return (InvalidatedPageCacheSearchWordPO)super.findByPrimaryKeyObject(key);
    }
    
    /**
     * Returns the InvalidatedPageCacheSearchWordPO by the given primary key.
     * @param key of the persistent object
     */
     public InvalidatedPageCacheSearchWordPO getObjectByPrimaryKey(InvalidatedPageCacheSearchWordPOKey key) 
     {
        return (InvalidatedPageCacheSearchWordPO)super.getObjectByPrimaryKeyObject(key);
    }
    
    /**
     * Finds the InvalidatedPageCacheSearchWordPO by the given primary key.
     * @param key of the persistent object
     */
    public InvalidatedPageCacheSearchWordPO findByPrimaryKey(InvalidatedPageCacheSearchWordPOKey key, FindMode mode) 
        throws FinderException
    {
        return (InvalidatedPageCacheSearchWordPO)super.findByPrimaryKeyObject(key, mode);
    }
    
    /**
     * Returns the InvalidatedPageCacheSearchWordPO by the given primary key.
     * @param key of the persistent object
     */
     public InvalidatedPageCacheSearchWordPO getObjectByPrimaryKey(InvalidatedPageCacheSearchWordPOKey key, FindMode mode) 
     {
        return (InvalidatedPageCacheSearchWordPO)super.getObjectByPrimaryKeyObject(key, mode);
    }


}
