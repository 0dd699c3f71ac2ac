package com.cyrinor.beehive.xcs.internal.productset;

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
 * The factory class for ProductSetPO.
 */
public class ProductSetPOFactory extends Factory
{
    public static final String FACTORY_NAME = 
        "com.cyrinor.beehive.xcs.internal.productset.ProductSetPO";
    
    /**
     * Constructor.
     */
    public ProductSetPOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        // Flag and relation descriptions for ProductSetPO are stored in its static fields here.
        // Each later construction of this factory overwrites them.
        super(engine, classDescription);

        ProductSetPO.allFlagAttribute = classDescription.getAttributeDescription("allFlag");
        ProductSetPO.inboundFlagAttribute = classDescription.getAttributeDescription("inboundFlag");
        ProductSetPO.nothingFlagAttribute = classDescription.getAttributeDescription("nothingFlag");
        ProductSetPO.activeFlagAttribute = classDescription.getAttributeDescription("activeFlag");
        ProductSetPO.ruleBasedFlagAttribute = classDescription.getAttributeDescription("ruleBasedFlag");

        ProductSetPO.productSetAssignmentPOsRelation = classDescription.getRelationDescription("productSetAssignmentPOs");
        ProductSetPO.productSetDomainAssignmentPOsRelation = 
            classDescription.getRelationDescription("productSetDomainAssignmentPOs");
        ProductSetPO.attributeValuePOsRelation = classDescription.getRelationDescription("attributeValuePOs");                
    }

    /** 
     * Creates an instance of ProductSetPO.
     */
    public ProductSetPO create(String UUID, String domainID)
    {
        ProductSetPOKey key = new ProductSetPOKey(UUID);
        ProductSetPO instance = (ProductSetPO)getEngine().getPersistenceManager().createObject(key, getClassDescription());
        // Only the domain ID is set. All flags stay unset and read as false, so a new set is an
        // ordinary set.
        instance.setAttributeValue(ProductSetPO.domainIDAttribute, domainID);
        return instance;
    }
 
    /** 
     * Creates an instance of ProductSetPO.
     */
    public ProductSetPO create(Domain domain)
    {
        // Every call creates a fresh UUID, so two calls for one domain produce two distinct sets.
        String UUID = UUIDMgr.getInstance().createUUIDString();
        return create(UUID, domain.getUUID());
    }

    /** 
     * Finds and removes an instance of ProductSetPO for a primary key.
     */
    public void remove(ProductSetPOKey key)
    {
        ProductSetPO p = getObjectByPrimaryKey(key);
        // A missing object is a no-op.
        if (p != null) p.remove();
    }

    /** 
     * Finds an instance of ProductSetPO for a primary key.
     */
    public ProductSetPO findByPrimaryKey(ProductSetPOKey key) throws FinderException
    {
        return (ProductSetPO)super.findByPrimaryKeyObject(key);
    }

    /** 
     * Returns an instance of ProductSetPO for a primary key.
     */
    public ProductSetPO getObjectByPrimaryKey(ProductSetPOKey key) 
    {
        return (ProductSetPO)super.getObjectByPrimaryKeyObject(key);
    }

    /** 
     * Finds an instance of ProductSetPO for a primary key.
     */
    public ProductSetPO findByPrimaryKey(ProductSetPOKey key, FindMode mode) throws FinderException
    {
        return (ProductSetPO)super.findByPrimaryKeyObject(key, mode);
    }

    /** 
     * Returns an instance of ProductSetPO for a primary key.
     */
    public ProductSetPO getObjectByPrimaryKey(ProductSetPOKey key, FindMode mode) 
    {
        return (ProductSetPO)super.getObjectByPrimaryKeyObject(key, mode);
    }

    /**
     * Finds instances of ProductSetPO for
     * a value of domainID.
     */
    public Enumeration findByDomainID(String value) 
    {
        // Wraps the whole collection from getObjectsByDomainID, so the query runs before
        // enumeration starts.
        return Collections.enumeration(getObjectsByDomainID(value));
    }

    /**
     * Finds <code>ProductSetPO</code> objects for
     * a value of domainID.
     */
    public ORMObjectCollection getObjectsByDomainID(String value)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, 
                                                                            ProductSetPO.domainIDAttribute, getClassDescription());
    }

    /**
     * Finds <code>ProductSetPO</code> objects for
     * a value of domainID and a given cache mode.
     */
    public ORMObjectCollection getObjectsByDomainID(String value, 
                                                    CacheMode cacheMode)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, 
                                                                         ProductSetPO.domainIDAttribute, getClassDescription(), cacheMode);
    }

}
