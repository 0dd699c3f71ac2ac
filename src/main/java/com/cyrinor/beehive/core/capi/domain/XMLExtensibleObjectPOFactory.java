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
 * Factory for XMLExtensibleObjectPO. The constructor sets no attribute descriptions, so the
 * domainID lookups below rely on the static XMLExtensibleObjectPO.domainIDAttribute being set
 * elsewhere.
 */
public class XMLExtensibleObjectPOFactory extends Factory
{
    /**
     * Equals the fully qualified class name of XMLExtensibleObjectPO.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.capi.domain.XMLExtensibleObjectPO";
    
    /**
     * CONSTRUCTOR: XMLExtensibleObjectPO
     */	
    public XMLExtensibleObjectPOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        super(engine, classDescription);
    }
    	
	/**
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
	* @see #findByPrimaryKey(XMLExtensibleObjectPOKey, FindMode)
	* 
	* @param key complete primary key to find object
	* @return matching object
	* @exception FinderException
	*/
	public XMLExtensibleObjectPO findByPrimaryKey(XMLExtensibleObjectPOKey key)
		throws FinderException
	{
		// The result of the generic lookup is cast, so the class description must describe
		// XMLExtensibleObjectPO or a subclass.
		return (XMLExtensibleObjectPO) super.findByPrimaryKeyObject(key);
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
	public XMLExtensibleObjectPO getObjectByPrimaryKey(XMLExtensibleObjectPOKey key)
	{
		return (XMLExtensibleObjectPO) super.getObjectByPrimaryKeyObject(key);
	}
	
	/**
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
	public XMLExtensibleObjectPO findByPrimaryKey(XMLExtensibleObjectPOKey key, FindMode findMode)
		throws FinderException
	{
		return (XMLExtensibleObjectPO) super.findByPrimaryKeyObject(key, findMode);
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
	public XMLExtensibleObjectPO getObjectByPrimaryKey(XMLExtensibleObjectPOKey key, FindMode findMode)
	{
		return (XMLExtensibleObjectPO) super.getObjectByPrimaryKeyObject(key, findMode);
	}
	
	
    /**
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
        // Searches this factory's class description by the domainID attribute that
        // XMLExtensibleObjectPO exposes.
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, XMLExtensibleObjectPO.domainIDAttribute, getClassDescription());
    }
    
    /**
     * Get all objects for the value of the <code>domainID</code> attribute.
     * 
     * Use the second parameter to influence caching behaviour.
     * 
     */
    public ORMObjectCollection getObjectsByDomainID(String value, CacheMode cacheMode)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, XMLExtensibleObjectPO.domainIDAttribute, getClassDescription(), cacheMode);
    }
}
