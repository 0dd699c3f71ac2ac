package com.cyrinor.beehive.xcs.internal.productset;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

/**
 * This class implements an attribute in an collection of attributes.
 * An attribute can have multiple values.
 */
public class ProductSetPOAttributeValuePO extends AttributeValuePO
{
    /**
     * Assigned by the ProductSetPOAttributeValuePOFactory constructor; stays null until that
     * factory exists.
     */
    public static RelationDescription ownerRelation = null;
    
    /**
     * Constructor.
     */
    public ProductSetPOAttributeValuePO(ORMObjectFactory factory, 
                                        ProductSetPOAttributeValuePOKey key)
    {
        super(factory, key);
    }

    /**
     * Returns the name of the factory.
     */
    public String getFactoryName()
    {
        return this.getClass().getName();
    }
    
    public void load()
    {
        this.refresh(); 
    }

    public void onChange()
    {
        super.onChange();
    }
    
    /**
     * Returns the object referenced by the owner relation.
     */
    public ProductSetPO getOwner()
    {
        // The owner is read through the relation and cast to ProductSetPO, so getOwner relies on
        // ownerRelation already being set.
        return (ProductSetPO)getRelatedObject(ownerRelation);
    }

}
