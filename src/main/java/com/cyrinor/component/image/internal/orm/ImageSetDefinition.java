package com.cyrinor.component.image.internal.orm;

import com.cyrinor.beehive.core.capi.domain.PersistentObject;

/**
 * An image set definition, stored in the domain that defines it.
 */
public interface ImageSetDefinition extends PersistentObject
{
    /**
     * @return the ID (name) of the image set definition, unique within its domain
     */
    String getID();
}
