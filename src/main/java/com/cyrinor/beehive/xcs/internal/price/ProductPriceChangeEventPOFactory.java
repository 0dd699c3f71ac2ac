package com.cyrinor.beehive.xcs.internal.price;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.CacheMode;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;

/** 
 * 
 * <p>
 * <b>Class Description:</b><br/>
 * This class implements the factory that wraps lookups (finder/create) of persistent instances of 
 * the class <code>ProductPriceChangeEventPO</code>.
 */
public class ProductPriceChangeEventPOFactory 
    extends Factory
{
	/**
	 * Name of the factory.
	 */
	public static final String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.price.ProductPriceChangeEventPO";
	/**
     * Standard constructor that passes the ORM engine to the base factory and
     * initializes the attribute descriptions of <code>ProductPriceChangeEventPO</code>.
	 */
	public ProductPriceChangeEventPOFactory(ORMEngine anORMEngine, ClassDescription aClassDescription)
    {
        // This constructor must run before any ProductPriceChangeEventPO accessor is used. It
        // fills the static attribute descriptions on that class, and a later factory instance
        // overwrites them with its own class description.
        super(anORMEngine, aClassDescription);
		ProductPriceChangeEventPO.objectIDAttribute = aClassDescription.getAttributeDescription("objectID");
		ProductPriceChangeEventPO.userIDAttribute = aClassDescription.getAttributeDescription("userID");
		ProductPriceChangeEventPO.objectTypeAttribute = aClassDescription.getAttributeDescription("objectType");
		ProductPriceChangeEventPO.domainIDAttribute = aClassDescription.getAttributeDescription("domainID");
		ProductPriceChangeEventPO.reasonCodeAttribute = aClassDescription.getAttributeDescription("reasonCode");
		ProductPriceChangeEventPO.eventDateAttribute = aClassDescription.getAttributeDescription("eventDate");
		ProductPriceChangeEventPO.creationDateAttribute = aClassDescription.getAttributeDescription("creationDate");
    }

    /**
     * Creates a new persistent object for the factory. 
     */
	public ProductPriceChangeEventPO create(String objectID, String objectType, String domainID, String reasonCode, Date eventDate, Date creationDate)
    {
		// The key trims eventDate to whole seconds, so the stored event date has no milliseconds.
		ProductPriceChangeEventPOKey key = new ProductPriceChangeEventPOKey(objectID, objectType, domainID, reasonCode, eventDate);
		ProductPriceChangeEventPO instance = (ProductPriceChangeEventPO) this.getEngine().getPersistenceManager().createObject(key, this.getClassDescription());
		// Creation date is set directly on the attribute, so the object's onChange hook is not
		// invoked for it.
		instance.setAttributeValue(ProductPriceChangeEventPO.creationDateAttribute, creationDate);
		return instance;
    }

    /**
     * Deletes persistent object for a given compound key. 
     * 
     */
	public void remove(ProductPriceChangeEventPOKey key)
	{
		// A key with no stored object is ignored, so removing twice is harmless.
		ProductPriceChangeEventPO object = this.getObjectByPrimaryKey(key);
		if (object != null)
		{
			object.remove();
		}
	}

    /**
     * Returns the object for a given compound key. The search is executed 
     * using the default locking strategy. 
     */
	public ProductPriceChangeEventPO findByPrimaryKey(ProductPriceChangeEventPOKey aPrimaryKey) throws FinderException
    {
    	// Unlike getObjectByPrimaryKey, the find variants signal a missing object with
    	// FinderException instead of null.
    	return (ProductPriceChangeEventPO)super.findByPrimaryKeyObject(aPrimaryKey);
    }

    /**
     * Returns the object for a given compound key. The search is executed 
     * using the default locking strategy. 
     * 
     * @return  object, if not contained in database null is returned.
     */
	public ProductPriceChangeEventPO getObjectByPrimaryKey(ProductPriceChangeEventPOKey aPrimaryKey)
    {
    	return (ProductPriceChangeEventPO)super.getObjectByPrimaryKeyObject(aPrimaryKey);
    }

    /**
     * Returns the object for a given compound key. The search is executed 
     * using the locking strategy passed as parameter. 
     */
	public ProductPriceChangeEventPO findByPrimaryKey(ProductPriceChangeEventPOKey aPrimaryKey, FindMode mode) throws FinderException
    {
    	return (ProductPriceChangeEventPO)super.findByPrimaryKeyObject(aPrimaryKey, mode);
    }

    /**
     * Returns the object for a given compound key. The search is executed 
     * using the locking strategy passed as parameter. 
     * 
     * @return  object, if not contained in database null is returned.
     */
	public ProductPriceChangeEventPO getObjectByPrimaryKey(ProductPriceChangeEventPOKey aPrimaryKey, FindMode mode)
    {
    	return (ProductPriceChangeEventPO)super.getObjectByPrimaryKeyObject(aPrimaryKey, mode);
    }

	/**
     * Returns the objects with the given <code>DomainID</code>. The 
     * objects are fetched with the default find mode. 
     * 
     * @param value     key for query database table.
     */
	public Enumeration findByDomainID(String value)
    {
    	// Wraps the domain query result in an Enumeration.
    	return Collections.enumeration(this.getObjectsByDomainID(value));
    }

    /**
     * Returns the objects with the given <code>DomainID</code>. The 
     * objects are fetched with the default find mode. 
     * 
     * @param value     key for query database table.
     */
	public ORMObjectCollection getObjectsByDomainID(String value)
	{
		// Objects are fetched by exact match on the domainID attribute of this class description.
		return this.getEngine().getPersistenceManager().getObjectsByAttribute(value, ProductPriceChangeEventPO.domainIDAttribute, this.getClassDescription());
	}

    /**
     * Returns the objects with the given <code>DomainID</code>. The 
     * objects are fetched with the specified cache mode. 
     * 
     * @param value     key for query database table.
     * @param cacheMode mode used to cache objects.
     */
	public ORMObjectCollection getObjectsByDomainID(String value, CacheMode cacheMode)
    {
    	return this.getEngine().getPersistenceManager().getObjectsByAttribute(value, ProductPriceChangeEventPO.domainIDAttribute, this.getClassDescription(), cacheMode);
    }

}
