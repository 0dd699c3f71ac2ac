package com.cyrinor.beehive.xcs.internal.catalog;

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
 * This factory makes new assignments from Products to Categories.
 */
public class TypedProductCategoryAssignmentPOFactory extends Factory {
	   /**
	    * This is the fully qualified name of the persistent class, the same string
	    * TypedProductCategoryAssignmentPO.getFactoryName returns for a plain instance.
	    */
	   public static final String FACTORY_NAME = TypedProductCategoryAssignmentPO.class.getName();
	    /**
		 * Constructor for the factory of TypedProductCategoryAssignmentPO objects
		 * @param engine the engine to use
		 * @param classDescription the class description
		 */ 
	public TypedProductCategoryAssignmentPOFactory(ORMEngine engine, ClassDescription classDescription) {
		super(engine, classDescription);
	}

	/**
	 * Method to create a new TypedProductCategoryAssignmentPO
	 * @param catalogCategoryID the CatalogCategory's ID
	 * @param productID the ID of the product
	 * @param domainID the domain's ID
	 * @param typeCodeInteger the type code
	 * @return the created instance
	 */
    public TypedProductCategoryAssignmentPO create(String catalogCategoryID, String productID, String domainID, int typeCodeInteger) {
    	// The four values together form the primary key, so one category, product, domain and type
    	// code identify at most one assignment.
    	TypedProductCategoryAssignmentPOKey key = new TypedProductCategoryAssignmentPOKey(catalogCategoryID, productID, domainID, typeCodeInteger);
        // The persistence manager builds the instance from the key and this factory's class
        // description. The cast relies on that description naming
        // TypedProductCategoryAssignmentPO.
        return (TypedProductCategoryAssignmentPO)this.getEngine().getPersistenceManager().createObject(key, this.getClassDescription());
    }

	/**
	 * Remove a TypedProductCategoryAssignmentPO
	 * @param key the TypedProductCategoryAssignmentPOKey of the instance to remove
	 */   
    public void remove(TypedProductCategoryAssignmentPOKey key) {
    	// This uses the non-throwing lookup. Removing a key with no stored assignment does nothing
    	// and raises no FinderException.
    	TypedProductCategoryAssignmentPO object = this.getObjectByPrimaryKey(key);
    	if (object != null) {
    	    object.remove();
    	}
    }
    
	/**
	 * To find a TypedProductCategoryAssignmentPO by its primary key.
	 * @param key the TypedProductCategoryAssignmentPOKey of the instance to find
	 * @return the found instance of TypedProductCategoryAssignmentPO
	 * @throws FinderException if the instance cannot be found
	 */
    public TypedProductCategoryAssignmentPO findByPrimaryKey(TypedProductCategoryAssignmentPOKey key) throws com.cyrinor.beehive.core.capi.common.FinderException {
        // Unlike getObjectByPrimaryKey, this variant reports a missing instance by throwing
        // FinderException.
        return (TypedProductCategoryAssignmentPO)super.findByPrimaryKeyObject(key);
    }

	/**
	 * To get a TypedProductCategoryAssignmentPO by its primary key.
	 * @param key the TypedProductCategoryAssignmentPOKey of the instance to get
	 * @return the found instance of TypedProductCategoryAssignmentPO
	 */
    public TypedProductCategoryAssignmentPO getObjectByPrimaryKey(TypedProductCategoryAssignmentPOKey key) {
    	return (TypedProductCategoryAssignmentPO)super.getObjectByPrimaryKeyObject(key);
    }

	/**
	 * To find a TypedProductCategoryAssignmentPO by its primary key.
	 * @param key the TypedProductCategoryAssignmentPOKey of the instance to find
	 * @param mode the FindMode of the instance
	 * @return the found instance of TypedProductCategoryAssignmentPO
	 * @throws FinderException if the instance cannot be found
	 */
	public TypedProductCategoryAssignmentPO findByPrimaryKey(TypedProductCategoryAssignmentPOKey key, FindMode mode) throws FinderException {
		return (TypedProductCategoryAssignmentPO)super.findByPrimaryKeyObject(key, mode);
	}
	    
	/**
	 * To get a TypedProductCategoryAssignmentPO by its primary key.
	 * @param key the TypedProductCategoryAssignmentPOKey of the instance to get
	 * @param mode the FindMode of the instance
	 * @return the found instance of TypedProductCategoryAssignmentPO
	 */
	public TypedProductCategoryAssignmentPO getObjectByPrimaryKey(TypedProductCategoryAssignmentPOKey key, FindMode mode) {
		return (TypedProductCategoryAssignmentPO)super.getObjectByPrimaryKeyObject(key, mode);
	}
	    
	/**
	 * To find the TypedProductCategoryAssignmentPOs by their CatalogCategory ID.
	 * @param value the CatalogCategory ID
	 * @return enumeration of TypedProductCategoryAssignmentPOs
	 */
	public Enumeration findByCatalogCategoryID(String value) {
		// Wraps the same collection that getObjectsByCatalogCategoryID returns, for callers that
		// expect an Enumeration.
		return Collections.enumeration(this.getObjectsByCatalogCategoryID(value));
	}
	    
	/**
	 * To get the TypedProductCategoryAssignmentPOs by their CatalogCategory ID.
	 * @param value the CatalogCategory ID
	 * @return the ORMObjectCollection of TypedProductCategoryAssignmentPOs
	 */
	public ORMObjectCollection getObjectsByCatalogCategoryID(String value) {
		// Only the catalog category ID is matched. Assignments for every product, domain and type
		// code in that category are returned.
		return this.getEngine().getPersistenceManager().getObjectsByAttribute(value,TypedProductCategoryAssignmentPO.catalogCategoryIDAttribute,this.getClassDescription());
	}

	
	/**
	 * To get the TypedProductCategoryAssignmentPOs by their CatalogCategory ID.
	 * @param value the CatalogCategory ID
	 * @param cacheObjects the cache mode to use
	 * @return the ORMObjectCollection of TypedProductCategoryAssignmentPOs
	 */
	public ORMObjectCollection getObjectsByCatalogCategoryID(String value, CacheMode cacheObjects) {
		// Runs the same query, but the caller decides through CacheMode whether the loaded objects
		// are cached.
		return this.getEngine().getPersistenceManager().getObjectsByAttribute(value,TypedProductCategoryAssignmentPO.catalogCategoryIDAttribute,this.getClassDescription(), cacheObjects);
	}
}
