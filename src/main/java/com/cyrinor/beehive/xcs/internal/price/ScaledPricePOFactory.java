package com.cyrinor.beehive.xcs.internal.price;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.partition.PartitionMgr;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * ScaledPricePOFactory
 */
public class ScaledPricePOFactory extends Factory
{
    /** FACTORY_NAME is the name of the business object factory. */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.price.ScaledPricePO";

    /**
     * Instantiates a new ScaledPricePOFactory object.
     *
     * @param engine           the sole ORMEngine object of this application context
     * @param classDescription the class description of the wrapped PO class
     */
    public ScaledPricePOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        super(engine, classDescription);

        // These descriptors are static on ScaledPricePO, so all instances share them and its
        // accessors depend on this constructor having run first. Building another factory
        // overwrites them with the descriptors of its own class description.
        ScaledPricePO.productRefSKUAttribute = classDescription.getAttributeDescription("productRefSKU");
        ScaledPricePO.productRefDomainNameAttribute = classDescription.getAttributeDescription("productRefDomainName");
        ScaledPricePO.userGroupIDAttribute = classDescription.getAttributeDescription("userGroupID");
        ScaledPricePO.userGroupDomainIDAttribute = classDescription.getAttributeDescription("userGroupDomainID");
        ScaledPricePO.currencyAttribute = classDescription.getAttributeDescription("currency");
        ScaledPricePO.netPriceFlagAttribute = classDescription.getAttributeDescription("netPriceFlag");
        ScaledPricePO.domainIDAttribute = classDescription.getAttributeDescription("domainID");
        ScaledPricePO.ocaAttribute = classDescription.getAttributeDescription("oca");
        ScaledPricePO.lastModifiedAttribute = classDescription.getAttributeDescription("lastModified");
        // The entries are a relation rather than an attribute, so they are looked up with
        // getRelationDescription under the name scaledPriceEntryPOs.
        ScaledPricePO.scaledPriceEntryPOsRelation = classDescription.getRelationDescription("scaledPriceEntryPOs");
    }

    /**
     * Creates a concrete ScaledPricePO.
     *
     * @param productRefSKU        the key attribute 'SKU' of product reference of the the ScaledPricePO.
     * @param productRefDomainName the key attribute 'domain name' of product reference of the the ScaledPricePO.
     * @param userGroupID          the key attribute 'user group ID' of the ScaledPricePO.
     * @param userGroupDomainID    the key attribute 'user group domain ID' of the ScaledPricePO.
     * @param currency             the key attribute 'currency' of the ScaledPricePO.
     *
     * @return the created ScaledPricePO
     */
    public ScaledPricePO create(String productRefSKU, String productRefDomainName, String userGroupID, String userGroupDomainID, String currency)
    {
        // Together the five values are the primary key, and the persistence manager creates the
        // new object under this key.
        ScaledPricePOKey key = new ScaledPricePOKey(productRefSKU, productRefDomainName, userGroupID, userGroupDomainID, currency);
        ScaledPricePO instance = (ScaledPricePO)getEngine().getPersistenceManager().createObject(key, getClassDescription());

        // set the domain id from partition context, if not disabled
        PartitionMgr partitionMgr = (PartitionMgr)NamingMgr.getInstance().lookupManager("PartitionMgr");
        // With partitioning off, the domain ID is not set here. With it on, productRefDomainName
        // must name an existing domain, because the result of getDomainByName is used directly.
        if (partitionMgr.isPartitioningEnabled())
        {
            DomainMgr domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
            Domain domain = domainMgr.getDomainByName(productRefDomainName);
            instance.setDomainID(domain.getDomainID());
        }
        return instance;
    }

    /**
     * Removes the ScaledPricePO with given key.
     *
     * @param key the primary key of the ScaledPricePO to remove.
     */
    public void remove(ScaledPricePOKey key)
    {
        // A key with no stored object is not an error. getObjectByPrimaryKey then yields null and
        // nothing is removed.
        ScaledPricePO object = getObjectByPrimaryKey(key);
        if (object != null)
        {
            object.remove();
        }
    }

    /**
     * Finds the ScaledPricePO by its primary key.
     *
     * @param key the search key for the ScaledPricePO.
     *
     * @return the ScaledPricePO found
     */
    public ScaledPricePO findByPrimaryKey(ScaledPricePOKey key) throws FinderException
    {
        // A miss is reported as a FinderException. Callers that expect absence should use
        // getObjectByPrimaryKey, which returns null.
        return (ScaledPricePO)super.findByPrimaryKeyObject(key);
    }

    /**
     * Gets the ScaledPricePO by its primary key.
     *
     * @param key the search key for the ScaledPricePO.
     *
     * @return the ScaledPricePO found
     */
    public ScaledPricePO getObjectByPrimaryKey(ScaledPricePOKey key)
    {
        return (ScaledPricePO)super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * Finds ScaledPricePO by its primary key and allows specifying the search mode.
     *
     * @param key    the search key for the ScaledPricePO
     * @param option the find mode option for the operation
     * @return the ScaledPricePO found
     */
    public ScaledPricePO findByPrimaryKey(ScaledPricePOKey key, FindMode option) throws FinderException
    {
        return (ScaledPricePO)super.findByPrimaryKeyObject(key, option);
    }

    /**
     * Gets ScaledPricePO by its primary key and allows specifying the search mode.
     *
     * @param key    the search key for the ScaledPricePO
     * @param option the find mode option for the operation
     * @return the ScaledPricePO found
     */
    public ScaledPricePO getObjectByPrimaryKey(ScaledPricePOKey key, FindMode option)
    {
        return (ScaledPricePO)super.getObjectByPrimaryKeyObject(key, option);
    }

}
