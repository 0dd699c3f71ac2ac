/*
 * Factory for ProductAttributeEnumerationPO objects that wires the ORM attribute descriptions into
 * the PO class and exposes typed lookups. Constructing it fills the static attribute description
 * fields that the PO's localized flag, name and value type accessors read, so those accessors only
 * work once an instance exists. Primary key lookups delegate to the generic object methods of the
 * base factory and cast the result. Domain queries go to the engine's persistence manager, keyed
 * on the domain ID attribute description.
 */
package com.cyrinor.beehive.xcs.internal.product;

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
 * Factory implementation class for ProductAttributeEnumeration persistent objects ( primary keys
 * ProductAttributeEnumerationPOKey).
 */
public class ProductAttributeEnumerationPOFactory extends Factory
{

    /**
     * the fully qualified factory class name
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.product.ProductAttributeEnumerationPO";

    /**
     * constructor for the factory
     * 
     * @param aClassDescription
     */
    public ProductAttributeEnumerationPOFactory(ORMEngine anORMEngine, ClassDescription aClassDescription)
    {
        // The base constructor runs first, and the static descriptions below are then overwritten
        // every time a factory is built, so the last constructed factory's class description wins.
        super(anORMEngine, aClassDescription);   
     // set static attributes
        ProductAttributeEnumerationPO.localizedFlagAttribute = aClassDescription.getAttributeDescription("localizedFlag");
        // A name missing from the class description is stored as-is, and the PO's getName would
        // then pass that value to getAttributeValue.
        ProductAttributeEnumerationPO.nameAttribute = aClassDescription.getAttributeDescription("name");
        ProductAttributeEnumerationPO.valueTypeAttribute = aClassDescription.getAttributeDescription("valueType");
        
    }

    /**
     * Declares FinderException, unlike the get variant below; the cast fails with
     * ClassCastException if the base returns another type.
     */
    public ProductAttributeEnumerationPO findByPrimaryKey(ProductAttributeEnumerationPOKey aKey)
                    throws FinderException
    {
        return (ProductAttributeEnumerationPO) super.findByPrimaryKeyObject(aKey);
    }

    public ProductAttributeEnumerationPO getObjectByPrimaryKey(ProductAttributeEnumerationPOKey aKey)
    {
        return (ProductAttributeEnumerationPO) super.getObjectByPrimaryKeyObject(aKey);
    }

    /**
     * Same as the single-argument lookup, but the find mode is passed through to the base factory.
     */
    public ProductAttributeEnumerationPO findByPrimaryKey(ProductAttributeEnumerationPOKey aKey, FindMode aFindMode)
                    throws FinderException
    {
        return (ProductAttributeEnumerationPO) super.findByPrimaryKeyObject(aKey, aFindMode);
    }

    public ProductAttributeEnumerationPO getObjectByPrimaryKey(ProductAttributeEnumerationPOKey aKey,
                    FindMode aFindMode)
    {
        return (ProductAttributeEnumerationPO) super.getObjectByPrimaryKeyObject(aKey, aFindMode);
    }

    /**
     * Wraps the collection from getObjectsByDomainID in an Enumeration, so it returns the same
     * objects in the same order.
     */
    public Enumeration findByDomainID(String aValue)
    {
        return Collections.enumeration(getObjectsByDomainID(aValue));
    }

    public ORMObjectCollection getObjectsByDomainID(String aValue)
    {
        return (getEngine().getPersistenceManager().getObjectsByAttribute(aValue,
                        ProductAttributeEnumerationPO.domainIDAttribute, getClassDescription()));
    }

    /**
     * Same query as above, but the cache mode is handed to the persistence manager.
     */
    public ORMObjectCollection getObjectsByDomainID(String aValue, CacheMode aCacheMode)
    {
        return (getEngine().getPersistenceManager().getObjectsByAttribute(aValue,
                        ProductAttributeEnumerationPO.domainIDAttribute, getClassDescription(), aCacheMode));
    }
}
