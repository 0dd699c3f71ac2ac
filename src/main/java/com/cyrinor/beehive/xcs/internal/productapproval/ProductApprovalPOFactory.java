package com.cyrinor.beehive.xcs.internal.productapproval;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;
import com.cyrinor.beehive.orm.capi.common.CacheMode;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;
import com.cyrinor.beehive.xcs.internal.product.ProductPO;

import java.util.Collections;
import java.util.Enumeration;

/**
 * Factory for ProductApprovalPO objects.
 */
public class ProductApprovalPOFactory extends Factory
{

    public static final String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.productapproval.ProductApprovalPO";

    public ProductApprovalPOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        super(engine, classDescription);
        // These static descriptions are shared by all ProductApprovalPO instances and stay null
        // until this constructor runs. Constructing a second factory overwrites them with the
        // descriptions from its own classDescription.
        ProductApprovalPO.productIDAttribute = classDescription.getAttributeDescription("productID");
        ProductApprovalPO.approvalStatusAttribute = classDescription.getAttributeDescription("approvalStatus");
        ProductApprovalPO.productDataAttribute = classDescription.getAttributeDescription("productData");
        ProductApprovalPO.lastChangeReasonAttribute = classDescription.getAttributeDescription("lastChangeReason");
        ProductApprovalPO.lastChangeUserIDAttribute = classDescription.getAttributeDescription("lastChangeUserID");
        ProductApprovalPO.lastChangeDateAttribute = classDescription.getAttributeDescription("lastChangeDate");
        ProductApprovalPO.ProductPORelation = classDescription.getRelationDescription("ProductPO");
        ProductApprovalPO.attributeValuePOsRelation = classDescription.getRelationDescription("attributeValuePOs");
    }

    /**
     * Create the persistent ProductApprovalPO with the given UUID.
     * 
     * @param UUID
     *            The UUID of the new object.
     * @param domainID
     *            ID of the domain to which this object belongs.
     * @param approvalStatus
     *            The approval status.
     * @param productData
     *            The serialized product data.
     * @param ProductPO
     *            The related ProductPO.
     * @return ProductApprovalPO The new ProductApprovalPO object.
     */
    public ProductApprovalPO create(String UUID, String domainID, int approvalStatus, String productData, ProductPO ProductPO)
    {
        // generate the key of the object
        ProductApprovalPOKey key = new ProductApprovalPOKey(UUID);

        // create object
        ProductApprovalPO instance = (ProductApprovalPO)getEngine().getPersistenceManager().createObject(key, getClassDescription());
        // set single value attributes
        instance.setAttributeValue(ProductApprovalPO.domainIDAttribute, domainID);
        // Only domain, status, product data and the ProductPO relation are set here; productID and
        // the lastChange attributes are not touched by this method.
        instance.setAttributeValue(ProductApprovalPO.approvalStatusAttribute, new Integer(approvalStatus));
        instance.setAttributeValue(ProductApprovalPO.productDataAttribute, productData);

        // set the ProductPO relation
        instance.setRelatedObject(ProductApprovalPO.ProductPORelation, ProductPO);
        return instance;
    }

    /**
     * Create the persistent ProductApprovalPO with a newly generated UUID.
     * 
     * @param domain
     *            Domain object for gathering domain identifier.
     * @param approvalStatus
     *            The approval status.
     * @param productData
     *            The serialized product data.
     * @param ProductPO
     *            The related ProductPO.
     * @return ProductApprovalPO The new ProductApprovalPO object.
     */
    public ProductApprovalPO create(Domain domain, int approvalStatus, String productData, ProductPO ProductPO)
    {
        // A fresh UUID is generated on every call, so two calls with the same arguments create two
        // separate objects. A null domain throws NullPointerException.
        return create(UUIDMgr.getInstance().createUUIDString(), domain.getUUID(), approvalStatus, productData, ProductPO);
    }

    /**
     * Removes a persistent instance of ProductApprovalPO by key.
     * 
     * @param key
     *            primary key of ProductApprovalPO instance
     */
    public void remove(ProductApprovalPOKey key)
    {
        ProductApprovalPO object = getObjectByPrimaryKey(key);
        if( object != null )
        {
            // A key with no stored object is ignored, so a second remove with the same key does
            // nothing.
            object.remove();
        }
    }

    /**
     * find a persistent instance of ProductApprovalPO by key; if not found an exception will be thrown.
     * 
     * @param key
     *            key of a ProductApprovalPO key.
     * @return ProductApprovalPO persistent instance of ProductApprovalPO.
     */
    public ProductApprovalPO findByPrimaryKey(ProductApprovalPOKey key)
        throws FinderException
    {
        return (ProductApprovalPO)super.findByPrimaryKeyObject(key);
    }

    /**
     * get a persistent instance of ProductApprovalPO by key; if not found a null object will be returned.
     * 
     * @param key
     *            key of a ProductApprovalPO key.
     * @return ProductApprovalPO persistent instance of ProductApprovalPO.
     */
    public ProductApprovalPO getObjectByPrimaryKey(ProductApprovalPOKey key)
    {
        return (ProductApprovalPO)super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * find a persistent instance of ProductApprovalPO by key; if not found an exception will be thrown.
     * 
     * @param key
     *            key of a ProductApprovalPO key.
     * @param mode
     *            FindMode used for the lookup.
     * @return ProductApprovalPO persistent instance of ProductApprovalPO.
     */
    public ProductApprovalPO findByPrimaryKey(ProductApprovalPOKey key, FindMode mode)
        throws FinderException
    {
        return (ProductApprovalPO)super.findByPrimaryKeyObject(key, mode);
    }

    /**
     * get a persistent instance of ProductApprovalPO by key; if not found a null object will be returned.
     * 
     * @param key
     *            key of a ProductApprovalPO key.
     * @param mode
     *            FindMode used for the lookup.
     * @return ProductApprovalPO persistent instance of ProductApprovalPO.
     */
    public ProductApprovalPO getObjectByPrimaryKey(ProductApprovalPOKey key, FindMode mode)
    {
        return (ProductApprovalPO)super.getObjectByPrimaryKeyObject(key, mode);
    }

    /**
     * Get a ProductApprovalPO instance by the corresponding alternate key.
     * 
     * @param key
     *            alternate key
     * @return the matching ProductApprovalPO
     */
    public ProductApprovalPO getObjectByAlternateKey(ProductApprovalPOAlternateKey key)
    {
        // The alternate key combines the product ID and the domain ID; by
        // ProductApprovalPOAlternateKey.equals, an all-null key equals no other key.
        return (ProductApprovalPO)super.getObjectByAlternateKeyObject(key);
    }

    /**
     * Get a ProductApprovalPO instance by the corresponding alternate key.
     * 
     * @param key
     *            alternate key
     * @param mode
     *            FindMode used for the lookup.
     * @return the matching ProductApprovalPO
     */
    public ProductApprovalPO getObjectByAlternateKey(ProductApprovalPOAlternateKey key, FindMode mode)
    {
        return (ProductApprovalPO)super.getObjectByAlternateKeyObject(key, mode);
    }

    /**
     * Gets the Enumeration of ProductApprovalPOs based on the corresponding domainID attribute.
     * 
     * @param value
     *            domainID attribute.
     * @return Enumeration of ProductApprovalPOs
     */
    public Enumeration findByDomainID(String value)
    {
        // Wraps the collection from getObjectsByDomainID in an Enumeration for callers that expect
        // one.
        return Collections.enumeration(getObjectsByDomainID(value));
    }

    /**
     * Gets the collection of ProductApprovalPOs based on the corresponding domainID attribute.
     * 
     * @param value
     *            domainID attribute.
     * @return ORMObjectCollection of ProductApprovalPOs
     */
    public ORMObjectCollection getObjectsByDomainID(String value)
    {
        // Matches on domainIDAttribute, which comes from the superclass; this factory's
        // constructor does not assign it.
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, ProductApprovalPO.domainIDAttribute, getClassDescription());
    }

    /**
     * Gets the collection of ProductApprovalPOs based on the corresponding domainID attribute.
     * 
     * @param value
     *            domainID attribute.
     * @param cacheMode
     *            cache mode
     * @return ORMObjectCollection of ProductApprovalPOs
     */
    public ORMObjectCollection getObjectsByDomainID(String value, CacheMode cacheMode)
    {
        // Same lookup as above, but with an explicit cache mode.
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, ProductApprovalPO.domainIDAttribute, getClassDescription(), cacheMode);
    }
}
