package com.cyrinor.component.image.internal.orm;

import com.cyrinor.beehive.core.capi.domain.PersistentObject;

/**
 * SKEL
 */
public interface ImageSetDefinition extends PersistentObject
{
}
