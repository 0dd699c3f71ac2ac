package com.cyrinor.beehive.bts.internal.orderprocess.basket;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

/**
 * Persistent object for attribute values ({@link com.cyrinor.beehive.core.capi.domain.AttributeValue}) of a {@link BasketPO}.
 */
public class BasketPOAttributeValuePO 
    extends AttributeValuePO
{

    /**
     * This relation represents the relation to Basket PO
     */
    public static RelationDescription ownerRelation = null;
    

    /**
     * This constructor is called by the Factory for creating a new object.
     * 
     * @param factory                       The factory which is used for creating this object. 
     * @param aKey                          The primary key which is used for creating this object.
     */
    public BasketPOAttributeValuePO(ORMObjectFactory factory, BasketPOAttributeValuePOKey aKey)
    {
        // Created through BasketPOAttributeValuePOFactory.create, which then sets the type and
        // owner.
        super(factory, aKey);
     }

    /**
     * Returns the fully qualified name of the factory that creates objects
     * of the same type as this object.
     * 
     * @return                      The name of the corresponding factory for this object.
     */
    public String getFactoryName()
    {
        return this.getClass().getName();
    }
    
    /**
     * Activates the persistent object by refreshing it.
     */
    public void load()
    {
        // refresh the persistent collection during the activation
        this.refresh();
    }
    
    /**
     * This method must be called whenever an ORM object is changed. 
     */
    @Override
    public void onChange()
    {
        // Only delegates; a change here does not update LastTouched on the owning basket.
        super.onChange();
    }
    
    /**
     * Getter for related object
     * 
     * @return returns the related object of type BasketPO
     */
    @Override
    public BasketPO getOwner()
    {
        // ownerRelation is filled by the BasketPOAttributeValuePOFactory constructor; it is null
        // until then.
        return (BasketPO)getRelatedObject(ownerRelation);
    }
}
