package com.cyrinor.beehive.xcs.internal.catalog;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

/**
 * The custom attribute value PO of a catalog category link.
 */
public class CatalogCategoryLinkPOAttributeValuePO extends AttributeValuePO
{
    /**
     * Shared by all instances and assigned outside this class; getOwner relies on it being set.
     */
    public static RelationDescription ownerRelation = null;

    /**
     * Constructor.
     */
    public CatalogCategoryLinkPOAttributeValuePO(ORMObjectFactory factory, CatalogCategoryLinkPOAttributeValuePOKey key)
    {
        super(factory, key);
    }

    /**
     * Returns name of object factory.
     */
    public String getFactoryName()
    {
        return this.getClass().getName();
    }

    /**
     * Loads entire object.
     */
    public void load()
    {
        refresh();
    }

    /**
     * Called when the object changes (attribute or reference changes).
     */
    public void onChange()
    {
        super.onChange();
    }

    /**
     * Getter for owner relation.
     */
    public CatalogCategoryLinkPO getOwner()
    {
        // Follows ownerRelation back to the CatalogCategoryLinkPO that holds this value.
        return (CatalogCategoryLinkPO)getRelatedObject(ownerRelation);
    }
}
