package com.cyrinor.beehive.xcs.internal.productvariation;

import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;
import com.cyrinor.beehive.orm.capi.common.CacheMode;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;

import java.util.Collections;
import java.util.Enumeration;

/**
 * This class is intended to implement custom methods of the logical factory, too.
 */
public class ProductVariationValuePOFactory extends com.cyrinor.beehive.core.capi.common.Factory
{

    /**
     * Symbolic name of this Factory.
     */
    public static final String FACTORY_NAME
                    = "com.cyrinor.beehive.xcs.internal.productvariation.ProductVariationValuePO";

    /**
     * Initializes a new logical Factory.
     */
    public ProductVariationValuePOFactory(com.cyrinor.beehive.orm.capi.engine.ORMEngine engine, com.cyrinor.beehive.orm.capi.description.ClassDescription classDesc)
    {
        // The superclass keeps the engine and class description; the lookups below read the passed
        // classDesc directly.
        super(engine, classDesc);
        // Stores the attribute and relation descriptions in static fields of
        // ProductVariationValuePO. Every instance shares them, and each new factory overwrites
        // them. The string names must match those declared in the class description.
        ProductVariationValuePO.variableVariationAttributeIDAttribute = classDesc.getAttributeDescription("variableVariationAttributeID");
        ProductVariationValuePO.variableVariationAttributePORelation = classDesc.getRelationDescription("variableVariationAttributePO");
        ProductVariationValuePO.productVariationAssignmentsRelation = classDesc.getRelationDescription("productVariationAssignments");
        ProductVariationValuePO.attributeValuePOsRelation = classDesc.getRelationDescription("attributeValuePOs");
    }

    /**
     * Creates a new instance of a business object using uuid of given domain.
     *
     * @param theUUID the uuid of object
     * @param theDomainID the uuid of domain
     * @param variableVariationAttributePO parameter to initialize the newly created object
     * @return the newly created instance of ProductVariationValuePO
     */
    public ProductVariationValuePO create(String theUUID, String theDomainID, VariableVariationAttributePO variableVariationAttributePO)
    {
        // Create a new key for given UUID
        ProductVariationValuePOKey key = new ProductVariationValuePOKey(theUUID);

        // The object exists once the persistence manager creates it under the key. Domain ID and
        // attribute relation are set afterwards, and neither argument is checked for null here.
        ProductVariationValuePO instance
            = (ProductVariationValuePO) (getEngine().getPersistenceManager().createObject(key, getClassDescription()));

        instance.setAttributeValue(ProductVariationValuePO.domainIDAttribute, theDomainID);
        // Links the new value to its variable variation attribute, using the relation description
        // set by the constructor.
        instance.setRelatedObject(ProductVariationValuePO.variableVariationAttributePORelation, variableVariationAttributePO);
        return instance;
    }

    /**
     * Creates a new instance of a business object and generates a new UUID.
     *
     * @param domain the domain in which the object is created
     * @param variableVariationAttributePO parameter to initialize the newly created object
     * @return the newly created instance of ProductVariationValuePO
     */
    public ProductVariationValuePO create(Domain domain, VariableVariationAttributePO variableVariationAttributePO)
    {
        // A fresh UUID is drawn on every call, so two calls never address the same object. A null
        // domain fails here with a NullPointerException before anything is created.
        return this.create(UUIDMgr.getInstance().createUUIDString(), domain.getUUID(), variableVariationAttributePO);
    }

    /**
     * removes the object corresponding to specified key.
     *
     * @param key key of the object
     */
    public void remove(ProductVariationValuePOKey key)
    {
        // Uses the null-returning lookup, so removing an absent key does nothing instead of
        // throwing FinderException.
        ProductVariationValuePO object = this.getObjectByPrimaryKey(key);
        if (object != null)
        {
            object.remove();
        }
    }

    /**
     * Finds an instance of ProductVariationValuePO.
     * If no suitable ProductVariationValuePO can be found, an exception is thrown.
     *
     * @param key key of the requested ProductVariationValuePO
     * @return the ProductVariationValuePO with specified key
     * @throws FinderException if no ProductVariationValuePO with specified key can be found.
     */
    public ProductVariationValuePO findByPrimaryKey(ProductVariationValuePOKey key) throws FinderException
    {
        // Throws FinderException when no object matches. getObjectByPrimaryKey returns null
        // instead.
        return (ProductVariationValuePO) super.findByPrimaryKeyObject(key);
    }

    /**
     * Returns an instance of ProductVariationValuePO.
     * If no suitable ProductVariationValuePO can be found, null is returned.
     *
     * @param key key of the requested ProductVariationValuePO
     * @return the ProductVariationValuePO with specified key
     */
    public ProductVariationValuePO getObjectByPrimaryKey(ProductVariationValuePOKey key)
    {
        return (ProductVariationValuePO) super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * Finds an instance of ProductVariationValuePO with specified find mode.
     * If no suitable ProductVariationValuePO can be found, an exception is thrown.
     *
     * @param key key of the requested ProductVariationValuePO
     * @param mode find mode of the search
     * @return the ProductVariationValuePO with specified key
     * @throws FinderException if no ProductVariationValuePO with specified key can be found.
     */
    public ProductVariationValuePO findByPrimaryKey(ProductVariationValuePOKey key, FindMode mode)
                    throws FinderException
    {
        return (ProductVariationValuePO) super.findByPrimaryKeyObject(key, mode);
    }

    /**
     * Returns an instance of ProductVariationValuePO.
     * If no suitable ProductVariationValuePO can be found, null is returned.
     *
     * @param key key of the requested ProductVariationValuePO
     * @param mode find mode of the search
     * @return the ProductVariationValuePO with specified key
     */
    public ProductVariationValuePO getObjectByPrimaryKey(ProductVariationValuePOKey key, FindMode mode)
    {
        return (ProductVariationValuePO) super.getObjectByPrimaryKeyObject(key, mode);
    }

    /**
     * Finds an enumeration of ProductVariationValue POs that correspond
     * to specified domain ID.
     *
     * @param theDomainID domain ID of the ProductVariationValue POs to be found
     * @return enumeration of all ProductVariationValue POs corresponding to the domain ID
     */
    public Enumeration findByDomainID(String theDomainID)
    {
        // Same lookup as getObjectsByDomainID, returned as an Enumeration over the resulting
        // collection for callers that work with Enumeration.
        return Collections.enumeration(getObjectsByDomainID(theDomainID));
    }

    /**
     * Returns a collection of all ProductVariationValue POs which match specified domain id.
     *
     * @param theDomainID domain ID of the ProductVariationValue POs to be found
     * @return collection containing all ProductVariationValue POs of specified domain
     */
    public ORMObjectCollection getObjectsByDomainID(String theDomainID)
    {
        return getEngine().getPersistenceManager().
            getObjectsByAttribute(theDomainID, ProductVariationValuePO.domainIDAttribute, getClassDescription());
    }

    /**
     * Returns a collection of all ProductVariationValue POs which match specified domain id,
     * using the given cache mode.
     *
     * @param theDomainID domain ID of the ProductVariationValue POs to be found
     * @param theCacheMode the cache mode
     *
     * @return collection containing all ProductVariationValue POs of specified domain
     */
    public ORMObjectCollection getObjectsByDomainID(String theDomainID, CacheMode theCacheMode)
    {
        // Same query as the single-argument variant, but the caller chooses the cache mode used
        // for the lookup.
        return getEngine().getPersistenceManager().
            getObjectsByAttribute(theDomainID,
                                  ProductVariationValuePO.domainIDAttribute,
                                  getClassDescription(),
                                  theCacheMode);
    }
}
