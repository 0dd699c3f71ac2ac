package com.cyrinor.beehive.core.internal.domain;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

/**
 * The RelationDefinitionInformationPOAttributeValuePO is the persistent object for
 * objects of type {@link com.cyrinor.beehive.core.capi.domain.AttributeValue}.
 */
public class RelationDefinitionInformationPOAttributeValuePO extends AttributeValuePO  
{
    /**
     * This is null until assigned. getOwner passes it to the ORM unchecked.
     */
    public static RelationDescription ownerRelation = null;
    
    /**
     * Class RelationDefinitionInformationPOAttributeValuePO constructor
     *
     * @param factory   The object's factory
     * @param key       The object's key
     */
    public RelationDefinitionInformationPOAttributeValuePO(ORMObjectFactory factory, RelationDefinitionInformationPOAttributeValuePOKey key)
    {
        super(factory, key);
    }

    @Override
    public String getFactoryName()
    {
        // The factory name is the runtime class name, so a subclass reports its own name.
        return this.getClass().getName();
    }
    
    @Override
    public void load()
    {
       // Loading always re-reads the state through refresh.
       refresh();
    }
    
    @Override
    public void onChange()
    {
        super.onChange();
    }
    
    // Start of methods for class RelationDefinitionInformationPOAttributeValuePO
    @Override
    public RelationDefinitionInformationPO getOwner()
    {
        // The return type is narrowed to RelationDefinitionInformationPO. If the related object is
        // of another class, the cast throws ClassCastException.
        return (RelationDefinitionInformationPO)getRelatedObject(ownerRelation);    
    }
    // End of methods for class RelationDefinitionInformationPOAttributeValuePO

}
