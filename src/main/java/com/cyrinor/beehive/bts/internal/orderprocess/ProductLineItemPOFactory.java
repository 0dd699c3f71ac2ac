package com.cyrinor.beehive.bts.internal.orderprocess;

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
 * This class is the factory for ProductLineItemPO objects.
 * It is used to create new instances of ProductLineItemPO in the persistency system (the database)
 * and to find and remove them there.
 */
public class ProductLineItemPOFactory extends Factory
{   
    /**
     * <p>Defines the unique name for this factory. It can be used to lookup
     * this factory via the ORMEngine.</p>
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.bts.internal.orderprocess.ProductLineItemPO";
    
    /**
     * <p>Creates an instance of ProductLineItemPOFactory</p>
     * @param engine reference to the {@link com.cyrinor.beehive.orm.capi.engine.ORMEngine ORMEngine}.
     * @param classDescription reference to the {@link com.cyrinor.beehive.orm.capi.description.ClassDescription ClassDescription}.
     */
    public ProductLineItemPOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        // The constructor fills the static attribute and relation descriptors on
        // ProductLineItemPO. Because they are static, every ProductLineItemPO instance shares
        // them. They are only assigned once a factory has been constructed, and each new factory
        // overwrites the previous values.
        super(engine,classDescription);
        // Each lookup is by the attribute name as declared in the class description. Renaming an
        // attribute there requires changing the matching string here.
        ProductLineItemPO.productNameAttribute = classDescription.getAttributeDescription("productName");
        ProductLineItemPO.productShortDescriptionAttribute = classDescription.getAttributeDescription("productShortDescription");
        ProductLineItemPO.productThumbnailAttribute = classDescription.getAttributeDescription("productThumbnail");
        ProductLineItemPO.quantityUnitAttribute = classDescription.getAttributeDescription("quantityUnit");
        ProductLineItemPO.quantityValueAttribute = classDescription.getAttributeDescription("quantityValue");
        ProductLineItemPO.selectedQuantityUnitAttribute = classDescription.getAttributeDescription("selectedQuantityUnit");
        ProductLineItemPO.selectedQuantityValueAttribute = classDescription.getAttributeDescription("selectedQuantityValue");
        ProductLineItemPO.minOrderQuantityUnitAttribute = classDescription.getAttributeDescription("minOrderQuantityUnit");
        ProductLineItemPO.minOrderQuantityValueAttribute = classDescription.getAttributeDescription("minOrderQuantityValue");
        ProductLineItemPO.maxOrderQuantityUnitAttribute = classDescription.getAttributeDescription("maxOrderQuantityUnit");
        ProductLineItemPO.maxOrderQuantityValueAttribute = classDescription.getAttributeDescription("maxOrderQuantityValue");
        ProductLineItemPO.stepQuantityUnitAttribute = classDescription.getAttributeDescription("stepQuantityUnit");
        ProductLineItemPO.stepQuantityValueAttribute = classDescription.getAttributeDescription("stepQuantityValue");
        ProductLineItemPO.positionAttribute = classDescription.getAttributeDescription("position");
        ProductLineItemPO.taxRateAttribute = classDescription.getAttributeDescription("taxRate");
        ProductLineItemPO.basePriceFixedFlagAttribute = classDescription.getAttributeDescription("basePriceFixedFlag");
        ProductLineItemPO.basedOnNetPriceFlagAttribute = classDescription.getAttributeDescription("basedOnNetPriceFlag");
        ProductLineItemPO.bundleFlagAttribute = classDescription.getAttributeDescription("bundleFlag");
        ProductLineItemPO.singleBasePricePCCodeAttribute = classDescription.getAttributeDescription("singleBasePricePCCode");
        ProductLineItemPO.singleBasePricePCValueAttribute = classDescription.getAttributeDescription("singleBasePricePCValue");
        ProductLineItemPO.singlePricePCCodeAttribute = classDescription.getAttributeDescription("singlePricePCCode");
        ProductLineItemPO.singlePricePCValueAttribute = classDescription.getAttributeDescription("singlePricePCValue");
        ProductLineItemPO.netPriceLCCodeAttribute = classDescription.getAttributeDescription("netPriceLCCode");
        ProductLineItemPO.netPriceLCValueAttribute = classDescription.getAttributeDescription("netPriceLCValue");
        ProductLineItemPO.originIDAttribute = classDescription.getAttributeDescription("originID");
        ProductLineItemPO.lineItemCtnrIDAttribute = classDescription.getAttributeDescription("lineItemCtnrID");
        ProductLineItemPO.quoteIDAttribute = classDescription.getAttributeDescription("quoteID");
        ProductLineItemPO.offerProductRefProductSKUAttribute = classDescription.getAttributeDescription("offerProductRefProductSKU");
        ProductLineItemPO.offerProductRefDomainNameAttribute = classDescription.getAttributeDescription("offerProductRefDomainName");
        ProductLineItemPO.definitionProductRefProductSKUAttribute = classDescription.getAttributeDescription("definitionProductRefProductSKU");
        ProductLineItemPO.definitionProductRefDomainNameAttribute = classDescription.getAttributeDescription("definitionProductRefDomainName");
        ProductLineItemPO.taxClassCodeAttribute = classDescription.getAttributeDescription("taxClassCode");
        ProductLineItemPO.supplierDomainIDAttribute = classDescription.getAttributeDescription("supplierDomainID");
        ProductLineItemPO.shipFromAddressURNAttribute = classDescription.getAttributeDescription("shipFromAddressURN");
        ProductLineItemPO.lineItemGroupIDAttribute = classDescription.getAttributeDescription("lineItemGroupID");
        ProductLineItemPO.statusAttribute = classDescription.getAttributeDescription("status");
        ProductLineItemPO.status2Attribute = classDescription.getAttributeDescription("status2");
        ProductLineItemPO.adhocFlagAttribute = classDescription.getAttributeDescription("adhocFlag");
        ProductLineItemPO.priceQuantityValueAttribute = classDescription.getAttributeDescription("priceQuantityValue");
        ProductLineItemPO.mergeGroupAttribute = classDescription.getAttributeDescription("mergeGroup");
        ProductLineItemPO.computedItemIDAttribute = classDescription.getAttributeDescription("computedItemID");
        ProductLineItemPO.desiredDeliveryDateAttribute = classDescription.getAttributeDescription("desiredDeliveryDate");
        
        // Relation descriptors are resolved the same way. create() reads lineItemCtnrPORelation,
        // so it relies on this constructor having run first.
        ProductLineItemPO.lineItemCtnrPORelation = classDescription.getRelationDescription("lineItemCtnrPO");
        ProductLineItemPO.lineItemGroupPORelation = classDescription.getRelationDescription("lineItemGroupPO");
        ProductLineItemPO.bundledProductLineItemPOsRelation = classDescription.getRelationDescription("bundledProductLineItemPOs");
        ProductLineItemPO.attributeValuePOsRelation = classDescription.getRelationDescription("attributeValuePOs");
    }
    
    /**
     * This method creates a new instance of the ProductLineItemPO object in the persistency system (the database).
     * @param lineItemPOID String with the new ID for this object
     * @param domainID String with the domain id this object corresponds
     * @param lineItemCtnrPO LineItemCtnrPO with the related object
     * @return A new object instance of the ProductLineItemPO
     */
    public ProductLineItemPO create(String lineItemPOID, String domainID, LineItemCtnrPO lineItemCtnrPO)
    {
        // The caller supplies the ID. Nothing here checks whether an object with the same key
        // already exists. The domain attribute and the container relation are set before the
        // instance is handed back, so callers never see the object without them.
        ProductLineItemPOKey key = new ProductLineItemPOKey(lineItemPOID);
        // create an empty object instance
        ProductLineItemPO instance = (ProductLineItemPO) getEngine().getPersistenceManager().createObject(key, getClassDescription());
        // set up all required attributes
        instance.setAttributeValue(ProductLineItemPO.domainIDAttribute,domainID);
        // set up all required relations
        instance.setRelatedObject(ProductLineItemPO.lineItemCtnrPORelation,lineItemCtnrPO);
        // return the new object instance
        return instance;
    }

    /**
     * This method creates a new instance of the ProductLineItemPO object in the persistency system (the database)
     * with a newly created UUID.
     * @param domain Domain of this object
     * @param lineItemCtnrPO LineItemCtnrPO with the related object
     * @return A new object instance of the ProductLineItemPO
     */
    public ProductLineItemPO create(Domain domain, LineItemCtnrPO lineItemCtnrPO)
    {
        // A fresh UUID string becomes the object ID, and the domain's UUID is stored as domainID.
        // A null domain fails with a NullPointerException before anything is created.
        return create(UUIDMgr.getInstance().createUUIDString(), domain.getUUID(), lineItemCtnrPO);
    }    

    /**
     * This method removes the ProductLineItemPO identified by the given primary key from the persistency 
     * system (the database). If no such object exists, nothing happens.
     * @param lineItemPOKey ProductLineItemPOKey with the key for an object to remove.
     */
    public void remove(ProductLineItemPOKey lineItemPOKey)
    {    
        // The lookup returns null instead of throwing a FinderException. A key with no object is
        // therefore ignored, and removing the same key twice has no further effect.
        ProductLineItemPO object = getObjectByPrimaryKey(lineItemPOKey);
        if (object != null)
        {
            object.remove();
        }
    }

    /**
     * This method finds a persistent version of the ProductLineItemPO object in the persistency 
     * system (the database) identified by the given primary key. If the find method was unable
     * to find the object in the persistency system a FinderException is thrown.
     * @param lineItemPOKey ProductLineItemPOKey with the key for an object to find
     * @return ProductLineItemPO represents the reconstructed object in the system
     * @exception FinderException if the object with the given UUID could not be found in the 
     * persistency system
     */
    public ProductLineItemPO findByPrimaryKey(ProductLineItemPOKey lineItemPOKey) throws FinderException
    {
        // The cast holds because the lookup runs against this factory's class description. When no
        // object matches, a FinderException is thrown rather than null returned.
        return (ProductLineItemPO) super.findByPrimaryKeyObject(lineItemPOKey);
    }

    /**
     * This method finds a persistent version of the ProductLineItemPO object in the persistency 
     * system (the database) identified by the given primary key. 
     * If the find method was unable to find the object in the persistency system null will 
     * be delivered.
     * @param lineItemPOKey ProductLineItemPOKey with the key for an object to find
     * @return ProductLineItemPO represents the reconstructed object in the system
     */
    public ProductLineItemPO getObjectByPrimaryKey(ProductLineItemPOKey lineItemPOKey)
    {
        // Same lookup as findByPrimaryKey, but a missing object yields null. Callers must check
        // the result.
        return (ProductLineItemPO) super.getObjectByPrimaryKeyObject(lineItemPOKey);
    }

    /**
     * This method finds a persistent version of the ProductLineItemPO object in the persistency 
     * system (the database) identified by the given primary key. 
     * If the find method was unable to find the object in the persistency system a
     * FinderException is thrown.
     * @param lineItemPOKey ProductLineItemPOKey with the key for an object to find
     * @param mode FindMode delivered during find 
     * @return ProductLineItemPO represents the reconstructed object in the system
     * @exception FinderException if the object with the given UUID could not be found in the 
     * persistency system
     */
    public ProductLineItemPO findByPrimaryKey(ProductLineItemPOKey lineItemPOKey,FindMode mode) throws FinderException
    {
        // The FindMode is passed through unchanged. A missing object still raises a
        // FinderException.
        return (ProductLineItemPO) super.findByPrimaryKeyObject(lineItemPOKey,mode);
    }
    
    /**
     * This method finds a persistent version of the ProductLineItemPO object in the persistency 
     * system (the database) identified by the given primary key. 
     * If the find method was unable to find the object in the persistency system null will be delivered.
     * @param lineItemPOKey ProductLineItemPOKey with the key for an object to find
     * @param mode FindMode delivered during find 
     * @return ProductLineItemPO represents the reconstructed object in the system 
     */
    public ProductLineItemPO getObjectByPrimaryKey(ProductLineItemPOKey lineItemPOKey,FindMode mode)
    {
        // The FindMode is passed through unchanged. A missing object yields null.
        return (ProductLineItemPO) super.getObjectByPrimaryKeyObject(lineItemPOKey,mode);
    }
    
    /** 
     * This method searches all objects with the given domain ID. 
     * This method delivers an Enumeration of all found objects.
     * @param domainID String that with the value used to search the object
     * @return Enumeration delivers all found objects.
     */
    public Enumeration findByDomainID(String domainID)
    {
        // The Enumeration walks the collection returned by getObjectsByDomainID. It adds no
        // filtering or copying of its own.
        return Collections.enumeration(getObjectsByDomainID(domainID));
    }

    /** 
     * This method searches all objects with the given domain ID. 
     * This method delivers an ORMObjectCollection of all found objects.
     * @param domainID String that with the value used to search the object
     * @return ORMObjectCollection delivers all found objects.
     */
    public ORMObjectCollection getObjectsByDomainID(String domainID)
    {
        // The query matches on the domainID attribute of this class description only. It uses the
        // persistence manager's default cache behaviour.
        return getEngine().getPersistenceManager().getObjectsByAttribute(domainID,ProductLineItemPO.domainIDAttribute,getClassDescription());
    }

    /** 
     * This method searches all objects with the given domain ID. 
     * This method delivers an ORMObjectCollection of all found objects.
     * @param domainID String that with the value used to search the object
     * @param mode CacheMode delivered as additional parameter.
     * @return ORMObjectCollection delivers all found objects.
     */
    public ORMObjectCollection getObjectsByDomainID(String domainID,CacheMode mode)
    { 
        // Same query as above, with the caller's CacheMode passed through.
        return getEngine().getPersistenceManager().getObjectsByAttribute(domainID,ProductLineItemPO.domainIDAttribute,getClassDescription(),mode);
    }
}
