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
 * Creates and looks up LineItemGroupPO instances. Its constructor must run before any
 * LineItemGroupPO accessor is used, because it fills that class's static descriptors.
 */
public class LineItemGroupPOFactory extends Factory
{
    /**
     * FACTORY_NAME
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.bts.internal.orderprocess.LineItemGroupPO";

    /**
     * constructor
     * @param engine ORMEngine instance.
     * @param classDescription ClassDescription instance.
     */
    public LineItemGroupPOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        super(engine, classDescription);

        // Each lookup is by the mapped name. These strings must stay in step with the class
        // description, or the related getters and setters receive an unusable descriptor.
        LineItemGroupPO.lineItemCtnrIDAttribute = classDescription.getAttributeDescription("lineItemCtnrID");
        LineItemGroupPO.netPricePCCodeAttribute = classDescription.getAttributeDescription("netPricePCCode");
        LineItemGroupPO.netPricePCValueAttribute = classDescription.getAttributeDescription("netPricePCValue");
        LineItemGroupPO.taxPCCodeAttribute = classDescription.getAttributeDescription("taxPCCode");
        LineItemGroupPO.taxPCValueAttribute = classDescription.getAttributeDescription("taxPCValue");
        LineItemGroupPO.grossPricePCCodeAttribute = classDescription.getAttributeDescription("grossPricePCCode");
        LineItemGroupPO.grossPricePCValueAttribute = classDescription.getAttributeDescription("grossPricePCValue");

        LineItemGroupPO.productLineItemPOsRelation = classDescription.getRelationDescription("productLineItemPOs");
        LineItemGroupPO.serviceLineItemPOsRelation = classDescription.getRelationDescription("serviceLineItemPOs");
        LineItemGroupPO.lineItemCtnrPORelation = classDescription.getRelationDescription("lineItemCtnrPO");
        LineItemGroupPO.attributeValuePOsRelation = classDescription.getRelationDescription("attributeValuePOs");
    }

    /**
     * Create a new object
     * @return LineItemGroupPO
     */
    public LineItemGroupPO create(String UUID, String domainID, LineItemCtnrPO lineItemCtnrPO)
    {
        LineItemGroupPOKey key = new LineItemGroupPOKey(UUID);
        // The object is created under the given UUID. A UUID already in use yields the same key as
        // an existing group.
        LineItemGroupPO instance = (LineItemGroupPO)getEngine().getPersistenceManager().createObject(key, getClassDescription());

        // The domain ID is written through the inherited domainIDAttribute, not through a setter,
        // so onChange is not called here.
        instance.setAttributeValue(LineItemGroupPO.domainIDAttribute, domainID);
        // Only the container side of this group is set. The group is not added to any line item
        // relation.
        instance.setRelatedObject(LineItemGroupPO.lineItemCtnrPORelation, lineItemCtnrPO);

        return instance;
    }

    /**
     * Create new object
     *
     * @param domain owning domain
     * @param lineItemCtnrPO parent line item container
     *
     * @return LineItemGroupPO
     */
    public LineItemGroupPO create(Domain domain, LineItemCtnrPO lineItemCtnrPO)
    {
        // A fresh UUID from UUIDMgr makes every call produce a new key. A null domain throws
        // NullPointerException.
        return create(UUIDMgr.getInstance().createUUIDString(), domain.getUUID(), lineItemCtnrPO);
    }


    /**
     * Remove instance defined by key.
     * @param key LineItemGroupPOKey.
     */
    public void remove(LineItemGroupPOKey key)
    {
        // Removing an unknown key is a silent no-op.
        LineItemGroupPO object = getObjectByPrimaryKey(key);

        if (object != null)
        {
            object.remove();
        }
    }

    /**
     * Find Object by Primary Key
     * @param key LineItemGroupPOKey
     * @return LineItemGroupPO LineItemGroupPO
     * @throws FinderException FinderException
     */
    public LineItemGroupPO findByPrimaryKey(LineItemGroupPOKey key) throws FinderException
    {
        // Unlike getObjectByPrimaryKey, this variant declares FinderException for the lookup.
        return (LineItemGroupPO) super.findByPrimaryKeyObject(key);
    }

    /**
     * Get Object by Primary Key
     * @param key LineItemGroupPOKey
     * @return LineItemGroupPO LineItemGroupPO
     */
    public LineItemGroupPO getObjectByPrimaryKey(LineItemGroupPOKey key)
    {
        return (LineItemGroupPO) super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * Find Object by Primary Key
     * @param key LineItemGroupPOKey
     * @param findMode FindMode
     * @return LineItemGroupPO LineItemGroupPO
     * @throws FinderException FinderException
     */
    public LineItemGroupPO findByPrimaryKey(LineItemGroupPOKey key, FindMode findMode) throws FinderException
    {
        return (LineItemGroupPO) super.findByPrimaryKeyObject(key, findMode);
    }

    /**
     * Get Object by Primary Key
     * @param key LineItemGroupPOKey
     * @param findMode FindMode
     * @return LineItemGroupPO LineItemGroupPO
     */
    public LineItemGroupPO getObjectByPrimaryKey(LineItemGroupPOKey key, FindMode findMode)
    {
        return (LineItemGroupPO) super.getObjectByPrimaryKeyObject(key, findMode);
    }

    /**
     * Finds the Objects by Attribute domainID
     * @param value is value for search
     * @return Enumeration
     */
    public Enumeration findByDomainID(String value)
    {
        // Wraps the collection from getObjectsByDomainID in an Enumeration.
        return Collections.enumeration(getObjectsByDomainID(value));
    }

     /**
     * Gets the Objects by domainID
     * @param value is value for search
     * @return ORMObjectCollection
     */
    public ORMObjectCollection getObjectsByDomainID(String value)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(value,
                                                                         LineItemGroupPO.domainIDAttribute,
                                                                         getClassDescription());
    }
    
    /**
     * Gets the Objects by domainID
     * @param value is value for search
     * @param cacheMode - cache mode
     * @return ORMObjectCollection
     */
    public ORMObjectCollection getObjectsByDomainID(String value, CacheMode cacheMode)
    {
        // Same query as above, with the caller choosing how the result is cached.
        return getEngine().getPersistenceManager().getObjectsByAttribute(value,
                                                                         LineItemGroupPO.domainIDAttribute,
                                                                         getClassDescription(), 
                                                                         cacheMode);
    }
}
