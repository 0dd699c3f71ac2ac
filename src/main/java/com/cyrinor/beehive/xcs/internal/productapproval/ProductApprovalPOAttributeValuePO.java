package com.cyrinor.beehive.xcs.internal.productapproval;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

/**
 * Attribute value of a ProductApprovalPO.
 */
public class ProductApprovalPOAttributeValuePO extends AttributeValuePO
{

    /**
     * Stays null until a ProductApprovalPOAttributeValuePOFactory is constructed; getOwner depends
     * on it.
     */
    public static RelationDescription ownerRelation = null;

    /**
     * The constructor for a new persistent object. This constructor should never be used directly.
     * 
     * @param factory
     *            The factory that creates this object.
     * @param key
     *            The primary key of the object.
     */
    public ProductApprovalPOAttributeValuePO(ORMObjectFactory factory, ProductApprovalPOAttributeValuePOKey key)
    {
        super(factory, key);
    }

    /**
     * Returns the factory name, which is the name of this class.
     */
    public String getFactoryName()
    {
        return getClass().getName();
    }

    /**
     * Loads the data of the object by refreshing it.
     */
    public void load()
    {
        refresh();
    }

    /**
     * Called after an attribute has changed; delegates to the superclass.
     */
    @Override
    public void onChange()
    {
        super.onChange();
    }

    /**
     * Return the Owner.
     */
    @Override
    public ProductApprovalPO getOwner()
    {
        // The cast throws ClassCastException if the owner relation yields anything other than a
        // ProductApprovalPO.
        return (ProductApprovalPO)getRelatedObject(ownerRelation);
    }

}
