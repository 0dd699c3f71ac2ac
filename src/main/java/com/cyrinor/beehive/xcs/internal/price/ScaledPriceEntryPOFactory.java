package com.cyrinor.beehive.xcs.internal.price;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.partition.PartitionMgr;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.math.BigDecimal;

/**
 * Creates and looks up ScaledPriceEntryPO objects. Its constructor must run before any entry
 * attribute is read, because it fills the entry's static descriptors.
 */
public class ScaledPriceEntryPOFactory extends Factory {
    /**
     * This equals ScaledPriceEntryPO's fully qualified class name, which is the value its
     * getFactoryName returns.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.price.ScaledPriceEntryPO";

    /**
     * ScaledPriceEntryPOFactory constructor.
     * @param engine
     * @param classDescription
     */
    public ScaledPriceEntryPOFactory(ORMEngine engine, ClassDescription classDescription) {
        super(engine, classDescription);
        // These names must match the attribute and relation names in the class description, and
        // each assignment affects every ScaledPriceEntryPO instance.
        ScaledPriceEntryPO.productRefSKUAttribute = classDescription.getAttributeDescription("productRefSKU");
        ScaledPriceEntryPO.productRefDomainNameAttribute = classDescription.getAttributeDescription("productRefDomainName");
        ScaledPriceEntryPO.userGroupIDAttribute = classDescription.getAttributeDescription("userGroupID");
        ScaledPriceEntryPO.userGroupDomainIDAttribute = classDescription.getAttributeDescription("userGroupDomainID");
        ScaledPriceEntryPO.currencyAttribute = classDescription.getAttributeDescription("currency");
        ScaledPriceEntryPO.fromQuantityAttribute = classDescription.getAttributeDescription("fromQuantity");
        ScaledPriceEntryPO.valueAttribute = classDescription.getAttributeDescription("value");
        ScaledPriceEntryPO.domainIDAttribute = classDescription.getAttributeDescription("domainID");
        ScaledPriceEntryPO.ocaAttribute = classDescription.getAttributeDescription("oca");
        ScaledPriceEntryPO.lastModifiedAttribute = classDescription.getAttributeDescription("lastModified");
        ScaledPriceEntryPO.scaledPricePORelation = classDescription.getRelationDescription("scaledPricePO");
    }

    /**
     * This method creates an instance of the ScaledPriceEntry class.
     * @param fromQuantity
     * @param value
     * @param scaledPricePO
     * @return the new created instance.
     */
    public ScaledPriceEntryPO create(BigDecimal fromQuantity, BigDecimal value, ScaledPricePO scaledPricePO) {
        // The entry key repeats the parent's five key parts, so ScaledPricePO.getEntry can rebuild
        // it from the parent plus a quantity. scaledPricePO must not be null.
        String productRefSKU = scaledPricePO.getProductRefSKU();
        String productRefDomainName = scaledPricePO.getProductRefDomainName();
        String userGroupID = scaledPricePO.getUserGroupID();
        String userGroupDomainID = scaledPricePO.getUserGroupDomainID();
        String currency = scaledPricePO.getCurrency();
        
        // fromQuantity is used exactly as passed. Key equality is scale-sensitive, so creating 1
        // and 1.0 yields two distinct entries.
        ScaledPriceEntryPOKey key = new ScaledPriceEntryPOKey(productRefSKU, productRefDomainName, userGroupID, userGroupDomainID, currency, fromQuantity);

        ScaledPriceEntryPO instance = (ScaledPriceEntryPO)getEngine().getPersistenceManager().createObject(key, getClassDescription());
        
        // The value is written directly rather than through setValue, so onChange is not triggered
        // during creation.
        instance.setAttributeValue(ScaledPriceEntryPO.valueAttribute, value);        
        instance.setRelatedObject(ScaledPriceEntryPO.scaledPricePORelation, scaledPricePO);

        // The domain ID is copied from the parent only when partitioning is enabled. Otherwise it
        // stays unset and getDomainID reads "".
        PartitionMgr partitionMgr = (PartitionMgr)NamingMgr.getInstance().lookupManager("PartitionMgr");
        if (partitionMgr.isPartitioningEnabled()) {
            instance.setDomainID(scaledPricePO.getDomainID());
        }
        
        return instance;
    }

    /**
     * This method removes a ScaledPriceEntry instance.
     * @param key
     */
    public void remove(ScaledPriceEntryPOKey key) {
        // A missing entry is ignored, because the get variant returns null instead of throwing.
        ScaledPriceEntryPO object = getObjectByPrimaryKey(key);
        if (object != null)
            object.remove();
    }

    /**
     * Find a ScaledPriceEntry instance based on the key parts.
     * @param key
     * @return the found ScaledPriceEntry instance.
     * @throws FinderException if the object could not be found in the database.
     */
    public ScaledPriceEntryPO findByPrimaryKey(ScaledPriceEntryPOKey key) throws FinderException {
        // This throws FinderException when nothing is found; getObjectByPrimaryKey returns null
        // instead.
        return (ScaledPriceEntryPO)super.findByPrimaryKeyObject(key);
    }

    /**
     * Finds a ScaledPriceEntry instance based on the key parts.
     * @param key
     * @return the found ScaledPriceEntry instance.
     */
    public ScaledPriceEntryPO getObjectByPrimaryKey(ScaledPriceEntryPOKey key) {
        return (ScaledPriceEntryPO)super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * Find a ScaledPriceEntry instance based on the key parts.
     * @param key
     * @param findMode
     * @return the found ScaledPriceEntry instance.
     * @throws FinderException if the object could not be found in the database.
     */
    public ScaledPriceEntryPO findByPrimaryKey(ScaledPriceEntryPOKey key, FindMode findMode) throws FinderException {
        return (ScaledPriceEntryPO)super.findByPrimaryKeyObject(key, findMode);
    }

    /**
     * Finds a ScaledPriceEntry instance based on the key parts.
     * @param key
     * @param findMode
     * @return the found ScaledPriceEntry instance.
     */
    public ScaledPriceEntryPO getObjectByPrimaryKey(ScaledPriceEntryPOKey key, FindMode findMode) {
        return (ScaledPriceEntryPO)super.getObjectByPrimaryKeyObject(key, findMode);
    }
}
