package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.CacheMode;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.util.Collections;
import java.util.Enumeration;

/**
 * ExtensibleObjectPOFactory class.
 *
 */
public class ExtensibleObjectPOFactory extends Factory
{
    /** Factory Name */
    @Deprecated
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO";
    
    /**
     * Constructor for ExtensibleObjectPOFactory.
     *
     * @param engine
     * @param d
     */
    public ExtensibleObjectPOFactory(ORMEngine engine, ClassDescription d)
    {
        super(engine, d);
    }
    
    /**
     * @deprecated use {{@link #getObjectByPrimaryKey(ExtensibleObjectPOKey)} instead
     */
    @Deprecated
    public ExtensibleObjectPO findByPrimaryKey(ExtensibleObjectPOKey key) throws FinderException
    {
    	// Unlike getObjectByPrimaryKey, this path may throw FinderException instead of returning
    	// null.
    	return (ExtensibleObjectPO) super.findByPrimaryKeyObject(key);
    }
    
    /**
     * Returns the object for the given primary key.
     * 
     * @param key primary key of the object
     * @return object for the given primary key or null if not exist
     */
    public ExtensibleObjectPO getObjectByPrimaryKey(ExtensibleObjectPOKey key) 
    {
    	// Returns null when no object exists for the key; the cast passes null through.
    	return (ExtensibleObjectPO) super.getObjectByPrimaryKeyObject(key);
    }
    
    /**
     * @deprecated use {{@link #getObjectByPrimaryKey(ExtensibleObjectPOKey, FindMode)} instead
     */
    @Deprecated
    public ExtensibleObjectPO findByPrimaryKey(ExtensibleObjectPOKey key, FindMode mode) throws FinderException
    {
    	return (ExtensibleObjectPO) super.findByPrimaryKeyObject(key, mode);
    }
    
    /**
     * Returns the object for the given primary key.
     * 
     * @param key primary key of the object
     * @param mode the find mode configures if the cache is used
     * @return object for the given primary key or null if not exist
     */
    public ExtensibleObjectPO getObjectByPrimaryKey(ExtensibleObjectPOKey key, FindMode mode) 
    {
    	// The find mode decides whether the cache is consulted before the database.
    	return (ExtensibleObjectPO) super.getObjectByPrimaryKeyObject(key, mode);
    }
    
    /**
     * @deprecated use {{@link #getObjectsByDomainID(String)} instead
     */
    @Deprecated
	public Enumeration findByDomainID(String value)
	{
		// Delegates to getObjectsByDomainID, so both return the same objects, only wrapped in an
		// Enumeration.
		return Collections.enumeration(getObjectsByDomainID(value));
	}
    
    /**
     * Returns the objects for the domain id provided. 
     * 
     * @param value the domain id
     * @return the collection of objects
     */
	public ORMObjectCollection getObjectsByDomainID(String value) 
	{
		// The lookup matches the domain ID attribute and is limited to this factory's class
		// description, so only objects of that class are returned.
		return getEngine().getPersistenceManager().getObjectsByAttribute(value, ExtensibleObjectPO.domainIDAttribute, getClassDescription());
	}
    
	/**
	 * Returns the objects for the domain id provided. Additionally the prefetch {@link CacheMode} can be specified.
	 * 
	 * @param value the domain id
	 * @param cacheMode the cache mode for the prefetch 
	 * @return the collection of objects
	 */
	public ORMObjectCollection getObjectsByDomainID(String value, CacheMode cacheMode)
	{
		// Same query as the single-argument form; the cache mode only affects how results are
		// prefetched.
		return getEngine().getPersistenceManager().getObjectsByAttribute(value,
				ExtensibleObjectPO.domainIDAttribute, getClassDescription(), cacheMode);
	}
}
