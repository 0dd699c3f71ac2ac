package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;

/**
 * This interface defines a BO extension for a {@link PersistentObject}.
 */
public interface PersistentObjectBOExtension extends BusinessObjectExtension<AbstractPersistentObjectBO<?>>
{
    /**
     * Defines the id of this BO extension.
     */
    public static final String EXTENSION_ID = "PersistentObjectBOExtension";

    /**
     * Gets the associated POJO of this BO extension.
     *
     * @return the associated {@link PersistentObject}
     */
    public <P extends PersistentObject> P getPersistentObject();

}
