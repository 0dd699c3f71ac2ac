package com.cyrinor.beehive.xcs.internal.productvariation;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;
import com.cyrinor.beehive.xcs.internal.product.ProductPO;

/**
 * Factory implementation for the PO-class VariableVariationAttribute named <code>com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttribute</code>.
 * The PO-class is the implementation of the interface {@link com.cyrinor.beehive.xcs.capi.productvariation.VariableVariationAttribute}.
 *
 * Objects of this Factory are containers for PersistentObjects of type {@link com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttributePO}.
 * The factory holds references to Description objects of PO-class related PO-attributes and PO-relations.
 */
public class VariableVariationAttributePOFactory
    extends com.cyrinor.beehive.core.capi.common.Factory
{
    /**
     * Constant for location of factory name
     */
    public final static String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttributePO";

    /**
     * Constructor for class {@link com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttributePOFactory}.
     */
    public VariableVariationAttributePOFactory(com.cyrinor.beehive.orm.capi.engine.ORMEngine engine, com.cyrinor.beehive.orm.capi.description.ClassDescription classDescription)
    {
        super(engine,classDescription);

        // These static fields are shared by all VariableVariationAttributePO instances and are
        // null until this runs. A later factory overwrites them.
        VariableVariationAttributePO.productMasterIDAttribute = classDescription.getAttributeDescription("productMasterID");
        VariableVariationAttributePO.nameAttribute = classDescription.getAttributeDescription("name");
        VariableVariationAttributePO.localizedFlagAttribute = classDescription.getAttributeDescription("localizedFlag");
        VariableVariationAttributePO.valueTypeAttribute = classDescription.getAttributeDescription("valueType");
        VariableVariationAttributePO.positionAttribute = classDescription.getAttributeDescription("position");
        VariableVariationAttributePO.presentationOptionAttribute = classDescription.getAttributeDescription("presentationOption");
        VariableVariationAttributePO.presentationProductAttributeNameAttribute = classDescription.getAttributeDescription("presentationProductAttributeName");
        VariableVariationAttributePO.productVariationValuePOsRelation = classDescription.getRelationDescription("productVariationValuePOs");
        VariableVariationAttributePO.productMasterPORelation = classDescription.getRelationDescription("productMasterPO");
        VariableVariationAttributePO.attributeValuePOsRelation = classDescription.getRelationDescription("attributeValuePOs");
    }

    /**
     * Creates a new instance of {@link com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttributePO}.<br>
     * <b>Required attributes:</b><br>
     * {@link com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttributePO#productMasterIDAttribute}<br>
     * {@link com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttributePO#nameAttribute}
     * <br>All required relations are set by this interface.
     */
    public VariableVariationAttributePO create(String UUID,String domainID,String name,ProductPO productMasterPO)
    {
        // The key holds only the UUID, so the caller must supply a unique one.
        com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttributePOKey primaryKeyObject = new com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttributePOKey(UUID);
        // Only the domain ID, name and product master are set here. Value type, position and the
        // presentation fields stay unset and read as their defaults.
        VariableVariationAttributePO instance = (VariableVariationAttributePO)getEngine().getPersistenceManager().createObject(primaryKeyObject,getClassDescription());
        instance.setAttributeValue(VariableVariationAttributePO.domainIDAttribute, domainID);
        instance.setAttributeValue(VariableVariationAttributePO.nameAttribute,name);
        instance.setRelatedObject(VariableVariationAttributePO.productMasterPORelation,productMasterPO);
        return instance;
    }

    /**
     * Creates a new instance of {@link com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttributePO}.<br>
     * <b>Required attributes:</b><br>
     * {@link com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttributePO#productMasterIDAttribute}<br>
     * {@link com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttributePO#nameAttribute}
     * <br>All required relations are set by this interface.
     */
    public VariableVariationAttributePO create(Domain domain, String name, ProductPO productMasterPO)
    {
		// A fresh UUID is generated for every call. A null domain throws NullPointerException
		// before anything is created.
		return this.create(UUIDMgr.getInstance().createUUIDString(), domain.getUUID(), name, productMasterPO);
    }

    /**
     * <p>
     * Removes a {@link com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttributePO} instance for the given <code>VariableVariationAttributePOKey</code> primary key.
     * </br>If an object with the given primary key does not exist no exception is thrown.
     * </p>
     *
     * @param primaryKey The primary key of the object to be deleted.
     */
    public void remove(VariableVariationAttributePOKey primaryKey)
    {
        VariableVariationAttributePO object = getObjectByPrimaryKey(primaryKey);
        // A missing object is ignored, so removing twice does not fail.
        if (object != null)
        {
            object.remove();
        }
    }

    /**
     * Finds one object of type {@link com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttributePO} corresponding to the
     * given primary key object.
     *
     * @param primaryKey The primaryKey object used for the search
     * @exception FinderException If the object according to the primary key cannot be found.
     * @return The found {@link com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttributePO} object.
     */
    public VariableVariationAttributePO findByPrimaryKey(VariableVariationAttributePOKey primaryKey)
      throws com.cyrinor.beehive.core.capi.common.FinderException
    {
        // Throws FinderException when nothing matches, whereas getObjectByPrimaryKey returns null.
        return (VariableVariationAttributePO) super.findByPrimaryKeyObject(primaryKey);
    }

    /**
     * Gets one object of type {@link com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttributePO} corresponding to
     * the given primary key object or <code>null</code> if object not found.
     *
     * @param primaryKey The primaryKey object used for the search
     * @return The found {@link com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttributePO} object.
     */
    public VariableVariationAttributePO getObjectByPrimaryKey(VariableVariationAttributePOKey primaryKey)
    {
        // Returns null when nothing matches. remove relies on this.
        return (VariableVariationAttributePO) super.getObjectByPrimaryKeyObject(primaryKey);
    }

    /**
     * Finds one object of type {@link com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttributePO} corresponding to
     * the given primary key object using specified find mode.
     *
     * @param primaryKey The primaryKey object used for the search.
     * @param findMode The find mode to use.
     * @exception FinderException If the object according to the primary key cannot be found.
     * @return The found {@link com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttributePO} object.
     */
    public VariableVariationAttributePO findByPrimaryKey(VariableVariationAttributePOKey primaryKey, com.cyrinor.beehive.orm.capi.common.FindMode findMode)
        throws com.cyrinor.beehive.core.capi.common.FinderException
    {
        return (VariableVariationAttributePO) super.findByPrimaryKeyObject(primaryKey,findMode);
    }

    /**
     * Gets one object of type {@link com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttributePO} corresponding to
     * the given primary key object using specified find mode. Returns <code>null</code> if object not found.
     *
     * @param primaryKey The primaryKey object used for the search.
     * @param findMode The find mode to use.
     * @return The found {@link com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttributePO} object.
     */
    public VariableVariationAttributePO getObjectByPrimaryKey(VariableVariationAttributePOKey primaryKey, com.cyrinor.beehive.orm.capi.common.FindMode findMode)
    {
        return (VariableVariationAttributePO) super.getObjectByPrimaryKeyObject(primaryKey,findMode);
    }

    /**
     * Method is used to get an enumeration of instances of type {@link com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttributePO}
     * for a matching value for attribute named <code>domainID</code>.
     *
     * @param value The value to be matched.
     * @return Enumeration with retrieved objects.
     */
    public java.util.Enumeration findByDomainID(java.lang.String value)
    {
        // Wraps the same result as getObjectsByDomainID in an Enumeration.
        return java.util.Collections.enumeration(getObjectsByDomainID(value));
    }

    /**
     * Method is used to get objects of type {@link com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttributePO}
     * for a matching value for attribute named <code>domainID</code>.
     *
     * @param value The value to be matched.
     * @return {@link com.cyrinor.beehive.orm.capi.common.ORMObjectCollection} with retrieved objects.
     */
    public com.cyrinor.beehive.orm.capi.common.ORMObjectCollection getObjectsByDomainID(java.lang.String value)
    {
		// Matches instances whose domainID equals the given value.
		return getEngine().getPersistenceManager().getObjectsByAttribute(value, VariableVariationAttributePO.domainIDAttribute, getClassDescription());
    }

    /**
     * Method is used to get objects of type {@link com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttributePO}
     * for a matching value for attribute named <code>domainID</code>, using the given {@link com.cyrinor.beehive.orm.capi.common.CacheMode}.
     *
     * @param value The value to be matched.
     * @param cacheMode The {@link com.cyrinor.beehive.orm.capi.common.CacheMode} to be used for this search.
     * @return {@link com.cyrinor.beehive.orm.capi.common.ORMObjectCollection} with retrieved objects.
     */
    public com.cyrinor.beehive.orm.capi.common.ORMObjectCollection getObjectsByDomainID(java.lang.String value, com.cyrinor.beehive.orm.capi.common.CacheMode cacheMode)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(value, VariableVariationAttributePO.domainIDAttribute,getClassDescription(),cacheMode);
    }
}
