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

public class PersistentObjectPOFactory extends Factory
{
   /**
    * @deprecated
    */ 
   @Deprecated
   public static final String FACTORY_NAME = "com.cyrinor.beehive.core.capi.domain.PersistentObjectPO";
    
    /**
     * CONSTRUCTOR: PersistentObjectPO
     */	
    public PersistentObjectPOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        super(engine, classDescription);
        
        // The names "UUID", "domainID", "oca" and "lastModified" must match attribute names in the
        // class description. The results are written into static fields shared by all
        // PersistentObjectPO instances, not into this factory.
        PersistentObjectPO.UUIDAttribute = classDescription.getAttributeDescription("UUID");
        PersistentObjectPO.domainIDAttribute = classDescription.getAttributeDescription("domainID");
        PersistentObjectPO.ocaAttribute = classDescription.getAttributeDescription("oca");
        PersistentObjectPO.lastModifiedAttribute = classDescription.getAttributeDescription("lastModified");
    }
    	
    /**
	* This method is deprecated.
	* If possible use getObjectByPrimaryKey to retrieve an object.
	* 
	* Retrieves the object desribed by the key.
	* This method will return a single object. If more than one object matches
	* the key a FinderException is thrown.
	* 
	* The caching and locking behaviour is defined
	* by the actual user session. In order specify the behaviour yourself
	* use findByPrimaryKey with the FindMode as second parameter.
	* 
	* @see #findByPrimaryKey(PersistentObjectPOKey, FindMode)
	* 
	* @param key complete primary key to find object
	* @return matching object
	* @exception FinderException
	*/
	@Deprecated
	public PersistentObjectPO findByPrimaryKey(PersistentObjectPOKey key)
		throws FinderException
	{
		// The result of the generic lookup is cast, so the class description must describe
		// PersistentObjectPO or a subclass.
		return (PersistentObjectPO) super.findByPrimaryKeyObject(key);
	}
	
	/**
	* Retrieves an instance of the object described by the key.
	* An instance will exist after calling this method.
	* 
	* The caching and locking behaviour is defined
	* by the actual user session. In order specify the behaviour yourself
	* use getObjectByPrimaryKey with the FindMode as second parameter.
	* 
	* @param key complete primary key to find object
	* @return matching object
	*/
	public PersistentObjectPO getObjectByPrimaryKey(PersistentObjectPOKey key)
	{
		// Unlike findByPrimaryKey, this declares no FinderException.
		return (PersistentObjectPO) super.getObjectByPrimaryKeyObject(key);
	}
	
	/**
	* This method is deprecated.
	* If possible use getObjectByPrimaryKey to retrieve an object.
	* 
	* Retrieves the object desribed by the key.
	* This method will return a single object. If more than one object matches
	* the key a FinderException is thrown.
	* 
	* Use the second parameter to influence caching and locking behaviour.
	* 
	* @param key complete primary key to find object
	* @param findMode defines caching and locking strategy
	* @return matching objec
	* @exception FinderException
	*/
	@Deprecated
	public PersistentObjectPO findByPrimaryKey(PersistentObjectPOKey key, FindMode findMode)
		throws FinderException
	{
		return (PersistentObjectPO) super.findByPrimaryKeyObject(key, findMode);
	}
	
	/**
	* Retrieves the object desribed by the key.
	* An instance will exist after calling this method.
	* 
	* Use the second parameter to influence caching and locking behaviour.
	* 
	* @param key complete primary key to find object
	* @param findMode defines caching and locking strategy
	* @return matching objec
	*/
	public PersistentObjectPO getObjectByPrimaryKey(PersistentObjectPOKey key, FindMode findMode)
	{
		return (PersistentObjectPO) super.getObjectByPrimaryKeyObject(key, findMode);
	}
	
	
    /**
	* This method is deprecated.
	* If possible use getObjectsByDomainID to retrieve an object Collection.
	* 
	* Get all objects for the value of the <code>domainID</code> attribute.
	* 
	* The caching behaviour is defined
	* by the actual user session. In order specify the behaviour yourself
	* use getObjectsByDomainID with the CacheMode as second parameter.
    * 
	* @see #getObjectsByDomainID(String, CacheMode)
    * 
	* @param value value of the <code>domainID</code> attribute
    *
	* @return enumeration of objects
	*/
	@Deprecated
	public Enumeration findByDomainID(String value)
	{
	    // Wraps the collection with Collections.enumeration, which walks the collection's
	    // iterator.
	    return Collections.enumeration(getObjectsByDomainID(value));
	}

    /**
     * Get all objects for the value of the <code>domainID</code> attribute.
     * 
     * The caching behaviour is defined
     * by the actual user session. In order specify the behaviour yourself
     * use getObjectsByDomainID with the CacheMode as second parameter.
     * 
     */
    public ORMObjectCollection getObjectsByDomainID(String value)
    {
        // Uses the static domainID description set by the most recent PersistentObjectPOFactory
        // constructor, together with this factory's own class description.
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, PersistentObjectPO.domainIDAttribute, getClassDescription());
    }
    
    /**
     * Get all objects for the value of the <code>domainID</code> attribute.
     * 
     * Use the second parameter to influence caching behaviour.
     * 
     */
    public ORMObjectCollection getObjectsByDomainID(String value, CacheMode cacheMode)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, PersistentObjectPO.domainIDAttribute, getClassDescription(), cacheMode);
    }
}
