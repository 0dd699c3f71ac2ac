package com.cyrinor.beehive.orm.internal.mapping;

import com.cyrinor.beehive.orm.capi.mapping.MappingManager;

/**
 * Internal interface definition for the mapping manager.
 */
public interface MappingManagerInternal
    extends MappingManager
{
    /**
     * Adds the class mapping to the manager
     * @param classMapping  class mapping.
     */
    void addClassMapping(ClassMappingImpl classMapping);
}
