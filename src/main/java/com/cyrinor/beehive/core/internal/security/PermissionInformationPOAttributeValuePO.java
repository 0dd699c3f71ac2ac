package com.cyrinor.beehive.core.internal.security;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

/**
 * This is the PersistentObject implementation for attribute values of
 * {@link com.cyrinor.beehive.core.internal.security.PermissionInformationPO}.
 */
public class PermissionInformationPOAttributeValuePO extends AttributeValuePO
{ 
    /**
     * The relation {@code ownerRelation} describes the
     * Persistent-Object-Reference {@code owner} of src class
     * {@link com.cyrinor.beehive.core.internal.security.PermissionInformationPOAttributeValuePO} and target class
     * {@link com.cyrinor.beehive.core.internal.security.PermissionInformationPO}.
     */
    public static RelationDescription ownerRelation = null;


    /**
     * Creates an instance of {@linkplain com.cyrinor.beehive.core.internal.security.PermissionInformationPOAttributeValuePO}.
     *
     * @param factory
     * The ORMObjectFactory is the object to create the persistent representation.
     * @param key PermissionInformationPOAttributeValuePOKey containing data for primary key for this object
     *
     */
    public PermissionInformationPOAttributeValuePO(final ORMObjectFactory factory,
                                                   final PermissionInformationPOAttributeValuePOKey key)
    {
        super(factory, key);
    }


   /**
    * Gets the name of the factory where the instance is created.
    *
    * @return The name of the factory.
    */
    @Override
    public String getFactoryName()
    {
         return this.getClass().getName();
    }


    /**
    * Loads the object; calls only the refresh method.
    */
    @Override
    public void load()
    {
        refresh();
    }


    /**
    * Called when there are changes to be committed.
    */
    @Override
    public void onChange()
    {
        super.onChange();
    }


    /**
     * Gets the related {@code ownerPO} of this object.
     *
     * @return {@link com.cyrinor.beehive.core.internal.security.PermissionInformationPO}
     */
    @Override
    public PermissionInformationPO getOwner()
    {
        return (PermissionInformationPO) super.getRelatedObject(
                        PermissionInformationPOAttributeValuePO.ownerRelation);
    }
}
