package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;
import com.cyrinor.beehive.orm.capi.common.CacheMode;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.util.Collections;
import java.util.Enumeration;

/**
 * ProductLinkPOFactory is a factory for implementations of class
 * com.cyrinor.beehive.xcs.internal.product.ProductLinkPO.
 */
public class ProductLinkPOFactory extends Factory
{
    /*
    * ***********************************************************
    * public static constants
    * ***********************************************************
    */

    /**
     * the name of the factory
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.product.ProductLinkPO";

    /*
    * ***********************************************************
    * public constructors
    * ***********************************************************
    */

    /**
     * Create a new factory object. No need to call this method explicitly,
     * it is called from the persistence manager once only for each factory.
     *
     * @param aEngine           the ORM engine
     * @param aClassDescription the class description of the product link PO
     */
    public ProductLinkPOFactory(ORMEngine aEngine, ClassDescription aClassDescription)
    {
        // These descriptions are static and shared by every ProductLinkPO, so any link's accessors
        // depend on this constructor having run. The quoted names must match the attribute and
        // relation names in the class description.
        super(aEngine, aClassDescription);
        // this will set the static descriptions of attributes and relations
        ProductLinkPO.sourceIDAttribute = aClassDescription.getAttributeDescription("sourceID");
        ProductLinkPO.targetIDAttribute = aClassDescription.getAttributeDescription("targetID");
        ProductLinkPO.linkedCatalogCategoryIDAttribute = aClassDescription.getAttributeDescription("linkedCatalogCategoryID");
        ProductLinkPO.typeCodeIntegerAttribute = aClassDescription.getAttributeDescription("typeCodeInteger");
        ProductLinkPO.quantityAttribute = aClassDescription.getAttributeDescription("quantity");
        // attributeValuePOs is the relation from a link to its ProductLinkPOAttributeValuePO
        // entries. Those entries are keyed by the link's UUID.
        ProductLinkPO.attributeValuePOsRelation = aClassDescription.getRelationDescription("attributeValuePOs");
    }

    /*
    * ***********************************************************
    * public methods
    * ***********************************************************
    */

    /**
     * Creates a new product link PO.
     *
     * @param aUUID             the UUID of the product link
     * @param aDomainID         the domain ID of the product link
     * @param aSourceID         the source product of the product link
     * @param aTargetID         the target product of the product link
     * @param aTypeCodeInteger  the type of the product link
     * @return the new product link PO
     */
    public ProductLinkPO create(String aUUID, String aDomainID, String aSourceID, String aTargetID,
                                int aTypeCodeInteger)
    {
        // create persistent object
        ProductLinkPOKey key = new ProductLinkPOKey(aUUID);
        // Only the key is given to createObject. Domain, source, target and type are filled in
        // afterwards, while linked category and quantity stay unset until the caller sets them.
        ProductLinkPO instance =
                (ProductLinkPO) getEngine().getPersistenceManager().createObject(key, getClassDescription());
        // initialize required attributes
        instance.setAttributeValue(ProductLinkPO.domainIDAttribute, aDomainID);
        instance.setAttributeValue(ProductLinkPO.sourceIDAttribute, aSourceID);
        instance.setAttributeValue(ProductLinkPO.targetIDAttribute, aTargetID);
        // The int type code is boxed because attribute values are passed as objects.
        instance.setAttributeValue(ProductLinkPO.typeCodeIntegerAttribute, new Integer(aTypeCodeInteger));
        return instance;
    }

    /**
     * Creates a new product link PO.
     *
     * @param aDomain           the domain of the product link PO
     * @param aSourceID         the source product of the product link
     * @param aTargetID         the target product of the product link
     * @param aTypeCodeInteger  the type of the product link
     * @return the new product link PO
     */
    public ProductLinkPO create(Domain aDomain, String aSourceID, String aTargetID, int aTypeCodeInteger)
    {
        // A fresh UUID is generated on every call, so two calls with identical arguments create
        // two separate links. aDomain must be non-null because its UUID is read here.
        return create(UUIDMgr.getInstance().createUUIDString(), aDomain.getUUID(), aSourceID, aTargetID, aTypeCodeInteger);
    }

    /**
     * Removes a persistent object from the database. The object is
     * identified by its primary key. If the object is not found no
     * operation is performed.
     *
     * @param aKey the primary key of the product link
     */
    public void remove(ProductLinkPOKey aKey)
    {
        // get persistent object
        ProductLinkPO object = getObjectByPrimaryKey(aKey);
        // getObjectByPrimaryKey yields null for an unknown key, so removing a link that does not
        // exist does nothing.
        if (object != null)
        {
            object.remove();
        }
    }

    /**
     * Finds a persistent object using the primary key
     * (see {@link com.cyrinor.beehive.core.capi.common.Factory#findByPrimaryKeyObject Factory.findByPrimaryKeyObject}).
     *
     * @param aKey the primary key of a product link PO
     * @return the product link PO object if found
     * @exception com.cyrinor.beehive.core.capi.common.FinderException if an exception occurs
     */
    public ProductLinkPO findByPrimaryKey(ProductLinkPOKey aKey) throws FinderException
    {
        // This throws FinderException when no link has this key, unlike getObjectByPrimaryKey,
        // which returns null.
        return (ProductLinkPO) super.findByPrimaryKeyObject(aKey);
    }

    /**
     * Returns a persistent object using the primary key
     * (see {@link com.cyrinor.beehive.core.capi.common.Factory#getObjectByPrimaryKeyObject Factory.getObjectByPrimaryKeyObject}).
     *
     * @param aKey the primary key of a product link PO
     * @return the product link PO object
     */
    public ProductLinkPO getObjectByPrimaryKey(ProductLinkPOKey aKey)
    {
        // This returns null for an unknown key; remove relies on that.
        return (ProductLinkPO) super.getObjectByPrimaryKeyObject(aKey);
    }

    /**
     * Finds a persistent object using the primary key
     * (see {@link com.cyrinor.beehive.core.capi.common.Factory#findByPrimaryKeyObject Factory.findByPrimaryKeyObject}).
     *
     * @param aKey  the primary key of a product link PO
     * @param aMode the find mode
     * @return the product link PO object if found
     * @exception com.cyrinor.beehive.core.capi.common.FinderException if an exception occurs
     */
    public ProductLinkPO findByPrimaryKey(ProductLinkPOKey aKey, FindMode aMode) throws FinderException
    {
        // The find mode is passed unchanged to the base factory; a miss still raises
        // FinderException.
        return (ProductLinkPO) super.findByPrimaryKeyObject(aKey, aMode);
    }

    /**
     * Returns a persistent object using the primary key
     * (see {@link com.cyrinor.beehive.core.capi.common.Factory#getObjectByPrimaryKeyObject Factory.getObjectByPrimaryKeyObject}).
     *
     * @param aKey  the primary key of a product link PO
     * @param aMode the find mode
     * @return the product link PO object
     */
    public ProductLinkPO getObjectByPrimaryKey(ProductLinkPOKey aKey, FindMode aMode)
    {
        // The find mode is passed unchanged to the base factory; a miss yields null.
        return (ProductLinkPO) super.getObjectByPrimaryKeyObject(aKey, aMode);
    }

    /**
     * Finds persistent objects by attribute.
     *
     * @param aValue the value for DomainID
     * @return list of found product link PO objects
     */
    public Enumeration findByDomainID(String aValue)
    {
        // This returns the same result as getObjectsByDomainID, wrapped for callers that expect an
        // Enumeration.
        return Collections.enumeration(getObjectsByDomainID(aValue));
    }

    /**
     * Finds persistent objects by attribute.
     *
     * @param aValue the value for DomainID
     * @return list of found product link PO objects
     */
    public ORMObjectCollection getObjectsByDomainID(String aValue)
    {
        // This matches the stored domainID attribute exactly, so only links whose own domain is
        // aValue are returned.
        return getEngine().getPersistenceManager().getObjectsByAttribute(aValue, ProductLinkPO.domainIDAttribute, getClassDescription());
    }

    /**
     * Finds persistent objects by attribute. The caching mode defines 
     * whether the returned object will be cached after usage.
     *
     * @param aValue the value for DomainID
     * @param aCacheMode cache mode
     * @return list of found product link PO objects
     */
    public ORMObjectCollection getObjectsByDomainID(String aValue, CacheMode aCacheMode)
    {
        // This runs the same query as the single-argument version; aCacheMode decides whether the
        // loaded objects stay cached after use.
        return getEngine().getPersistenceManager().getObjectsByAttribute(aValue, ProductLinkPO.domainIDAttribute, getClassDescription(), aCacheMode);
    }

}
