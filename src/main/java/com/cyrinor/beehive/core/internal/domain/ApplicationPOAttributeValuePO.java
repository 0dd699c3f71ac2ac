package com.cyrinor.beehive.core.internal.domain;

/**
 *    This class implements data storage for the attribute values of a <code>ApplicationPO</code>.
 */
public class ApplicationPOAttributeValuePO extends com.cyrinor.beehive.core.capi.domain.AttributeValuePO
{
    /**
     * Static member for the <code>owner</code>
     * relation description.
     */
    public static com.cyrinor.beehive.orm.capi.description.RelationDescription ownerRelation = null;



    /**
     * Constructor with factory and key for delegation to superclass.
     * @param aFactory The factory which has created this object.
     * @param aKey The object identifier.
     */
    public ApplicationPOAttributeValuePO(com.cyrinor.beehive.orm.capi.common.ORMObjectFactory aFactory,
                                         com.cyrinor.beehive.core.internal.domain.ApplicationPOAttributeValuePOKey aKey)
    {
        super(aFactory, aKey);
    }


    /**
     * Method returns the name of the corresponding factory.
     * @return The name of the factory.
     */
    public String getFactoryName()
    {
        // The runtime class name is returned, so a subclass reports its own name.
        return (this.getClass()).getName();
    }


    /**
     * (Re)loads the PO.
     */
    public void load()
    {
        // Loading is a plain refresh of the persistent state.
        refresh();
    }


    /**
     * Method gets called if the state of the PO changes.
     */
    public void onChange()
    {
        super.onChange();
    }


    /**
     * Returns the owner of the attribute.
     * 
     * @return The owner of the attribute.
     */
    public ApplicationPO getOwner()
    {
         // The owning application is read through ownerRelation and cast to ApplicationPO.
         return (ApplicationPO)getRelatedObject(ownerRelation);
    }


}
