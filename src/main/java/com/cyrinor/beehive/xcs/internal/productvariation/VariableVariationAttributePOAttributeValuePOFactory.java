package com.cyrinor.beehive.xcs.internal.productvariation;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.partition.PartitionMgr;

/**
 * Factory implementation for the PO-class VariableVariationAttributePOAttributeValuePO named <code>com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttributePOAttributeValuePO</code>.
 * The PO-class is the implementation of the attribute value interface {@link com.cyrinor.beehive.core.capi.domain.AttributeValue}.
 *
 * Objects of this Factory are containers for PersistentObjects of type {@link com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttributePOAttributeValuePO}.
 * The factory holds references to Description objects of PO-class related PO-attributes and PO-relations.
 */
public class VariableVariationAttributePOAttributeValuePOFactory
    extends com.cyrinor.beehive.core.capi.common.Factory
{
    /**
     * Constant for location of factory name
     */
    public final static String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttributePOAttributeValuePO";

    /**
     * Constructor for class {@link com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttributePOAttributeValuePOFactory}.
     */
    public VariableVariationAttributePOAttributeValuePOFactory(com.cyrinor.beehive.orm.capi.engine.ORMEngine engine,com.cyrinor.beehive.orm.capi.description.ClassDescription classDescription)
    {
        // The descriptions are written into static fields shared by all instances, so the most
        // recently constructed factory decides which descriptions they use.
        super(engine,classDescription);

        VariableVariationAttributePOAttributeValuePO.domainIDAttribute = classDescription.getAttributeDescription("domainID");
        VariableVariationAttributePOAttributeValuePO.ownerRelation = classDescription.getRelationDescription("owner");
    }

    /**
     * Creates a new instance of {@link com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttributePOAttributeValuePO}.<br>
     * <b>Required attribute:</b><br>
     * {@link com.cyrinor.beehive.core.capi.domain.AttributeValuePO#typeAttribute}
     * <br>All required relations are set by this interface.
     */
    public VariableVariationAttributePOAttributeValuePO create(String name,String localeID,int type,VariableVariationAttributePO owner)
    {
        // A null owner throws NullPointerException here, before any object is created.
        String ownerID = owner.getUUID();
        // The key is made of owner UUID, name and locale ID in this order, which must match the
        // key constructor's parameter order.
        com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttributePOAttributeValuePOKey primaryKeyObject = new com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttributePOAttributeValuePOKey(ownerID,name,localeID);
        VariableVariationAttributePOAttributeValuePO instance = (VariableVariationAttributePOAttributeValuePO)getEngine().getPersistenceManager().createObject(primaryKeyObject,getClassDescription());
        // The type is required, so it is stored before the instance is handed out.
        instance.setAttributeValue(VariableVariationAttributePOAttributeValuePO.typeAttribute,new Integer(type));
        instance.setRelatedObject(VariableVariationAttributePOAttributeValuePO.ownerRelation,owner);
        PartitionMgr partitionMgr = NamingMgr.getManager(PartitionMgr.class);
        // The domain ID is copied from the owner only under partitioning. Otherwise it stays unset
        // and reads as "".
        if(partitionMgr.isPartitioningEnabled()) {
            instance.setDomainID(owner.getDomainID());
        }
        return instance;
    }

    /**
     * <p>
     * Removes a {@link com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttributePOAttributeValuePO} instance for the given <code>VariableVariationAttributePOAttributeValuePOKey</code> primary key.
     * </br>If an object with the given primary key does not exist no exception is thrown.
     * </p>
     *
     * @param primaryKey The primary key of the object to be deleted.
     */
    public void remove(VariableVariationAttributePOAttributeValuePOKey primaryKey)
    {
        VariableVariationAttributePOAttributeValuePO object = getObjectByPrimaryKey(primaryKey);
        // A missing object is ignored, so removing twice does not fail.
        if (object != null)
        {
            object.remove();
        }
    }

    /**
     * Finds one object of type {@link com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttributePOAttributeValuePO} corresponding to the
     * given primary key object.
     *
     * @param primaryKey The primaryKey object used for the search
     * @exception FinderException If the object according to the primary key cannot be found.
     * @return The found {@link com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttributePOAttributeValuePO} object.
     */
    public VariableVariationAttributePOAttributeValuePO findByPrimaryKey(VariableVariationAttributePOAttributeValuePOKey primaryKey)
      throws com.cyrinor.beehive.core.capi.common.FinderException
    {
        // Throws FinderException when nothing matches, whereas getObjectByPrimaryKey returns null.
        return (VariableVariationAttributePOAttributeValuePO) super.findByPrimaryKeyObject(primaryKey);
    }

    /**
     * Gets one object of type {@link com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttributePOAttributeValuePO} corresponding to
     * the given primary key object or <code>null</code> if object not found.
     *
     * @param primaryKey The primaryKey object used for the search
     * @return The found {@link com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttributePOAttributeValuePO} object.
     */
    public VariableVariationAttributePOAttributeValuePO getObjectByPrimaryKey(VariableVariationAttributePOAttributeValuePOKey primaryKey)
    {
        // Returns null when nothing matches. remove relies on this.
        return (VariableVariationAttributePOAttributeValuePO) super.getObjectByPrimaryKeyObject(primaryKey);
    }

    /**
     * Finds one object of type {@link com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttributePOAttributeValuePO} corresponding to
     * the given primary key object using specified find mode.
     *
     * @param primaryKey The primaryKey object used for the search.
     * @param findMode The find mode to use.
     * @exception FinderException If the object according to the primary key cannot be found.
     * @return The found {@link com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttributePOAttributeValuePO} object.
     */
    public VariableVariationAttributePOAttributeValuePO findByPrimaryKey(VariableVariationAttributePOAttributeValuePOKey primaryKey, com.cyrinor.beehive.orm.capi.common.FindMode findMode)
        throws com.cyrinor.beehive.core.capi.common.FinderException
    {
        return (VariableVariationAttributePOAttributeValuePO) super.findByPrimaryKeyObject(primaryKey,findMode);
    }

    /**
     * Gets one object of type {@link com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttributePOAttributeValuePO} corresponding to
     * the given primary key object using specified find mode. Returns <code>null</code> if object not found.
     *
     * @param primaryKey The primaryKey object used for the search.
     * @param findMode The find mode to use.
     * @return The found {@link com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttributePOAttributeValuePO} object.
     */
    public VariableVariationAttributePOAttributeValuePO getObjectByPrimaryKey(VariableVariationAttributePOAttributeValuePOKey primaryKey, com.cyrinor.beehive.orm.capi.common.FindMode findMode)
    {
        return (VariableVariationAttributePOAttributeValuePO) super.getObjectByPrimaryKeyObject(primaryKey,findMode);
    }
}
