package com.cyrinor.beehive.bts.internal.payment;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

/**
 * @see com.cyrinor.beehive.core.capi.domain.AttributeValue
 *      PaymentHistoryPOAttributeValuePO is a subclass of AttributeValuePO that is owned by a
 *      PaymentHistoryPO.
 * 
 */
public class PaymentHistoryPOAttributeValuePO extends AttributeValuePO
{
    /**
     * Relation to the PaymentHistoryPO that is owner of this AttributeValuePO.
     */
    public static RelationDescription ownerRelation = null;
        
    /**
     * Constructor for PaymentHistoryPOAttributeValuePO.
     *
     * @param anFactory    Factory for PaymentHistoryPOAttributeValuePO
     * @param aKey         Key for PaymentHistoryPOAttributeValuePO
     */
    public PaymentHistoryPOAttributeValuePO(ORMObjectFactory anFactory, PaymentHistoryPOAttributeValuePOKey aKey)
    {
        super(anFactory, aKey);
    }
    
    /**
     * Return the object by factory name
     *
     * @return factory name
     */
    public String getFactoryName()
    {
        // Returns the runtime class name, which equals the factory's FACTORY_NAME only for this
        // exact class.
        return this.getClass().getName();
    }   

    /**
     * loads object.
     */
    public void load()
    {
        refresh();
    }

    /**
     * Gets called when the attribute value object is changed.
     */
    @Override
    public void onChange()
    {
        super.onChange();
    }
    
    /**
     * Get related PaymentHistoryPO of this PaymentHistoryPOAttributeValuePO
     * 
     * @return PaymentHistoryPO related PaymentHistoryPO
     */
    @Override
    public PaymentHistoryPO getOwner()
    {
        // ownerRelation is null until PaymentHistoryPOAttributeValuePOFactory is constructed. For
        // objects made by that factory's create(), the owner is always a PaymentHistoryPO, so the
        // cast holds.
        return (PaymentHistoryPO)getRelatedObject(ownerRelation);
    }
}
