package com.cyrinor.beehive.xcs.internal.manufacturer.alias;

/**
 *  Generated ORM class for AttributeValuePO types.
 */
public class ManufacturerNameAliasPOAttributeValuePO
    extends com.cyrinor.beehive.core.capi.domain.AttributeValuePO    {

    /**
     * Assigned in the ManufacturerNameAliasPOAttributeValuePOFactory constructor and null until
     * then, so getOwner depends on that factory having been built.
     */
    static public com.cyrinor.beehive.orm.capi.description.RelationDescription ownerRelation = null;
      
    /** 
     *  @param factory the object factory
     *  @param primaryKey the primary key
     */
    public ManufacturerNameAliasPOAttributeValuePO(com.cyrinor.beehive.orm.capi.common.ORMObjectFactory factory, ManufacturerNameAliasPOAttributeValuePOKey primaryKey)
    {
        super(factory, primaryKey);
    }

    /**
     *  Get the name of the factory of this object
     */
    public String getFactoryName()
    {
        return this.getClass().getName();
    }

    /**
     *  Load all descriptions
     */
    public void load()
    {
        refresh(); // This refreshes the complete object !!
    }

    /**
     *  Notify listeners for changes in this Object
     */
    @Override public void onChange()
    {
        super.onChange();
    }

    /**
     *  Returns the value of the owner.
     *
     */
    @Override public ManufacturerNameAliasPO getOwner()
    {
        // The owner is the alias whose UUID is the OwnerID part of this value's key, because
        // create sets both from the same object.
        return (ManufacturerNameAliasPO) getRelatedObject(ownerRelation);
        
    }

}
