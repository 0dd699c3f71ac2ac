package com.cyrinor.component.foundation.capi.typecode;

import com.cyrinor.beehive.core.capi.common.Manager;

/**
 * Knows the type code definitions of all groups.
 */
public interface TypeCodeRegistry extends Manager
{
    /**
     * The name under which the registry is bound.
     */
    public static final String REGISTRY_NAME = "TypeCodeRegistry";

    /**
     * @param name the name of the type code
     * @param group the group of the type code
     * @return the definition, <code>null</code> if the group has no type code of that name
     */
    TypeCodeDefinition getTypeCodeDefinition(String name, String group);

    /**
     * @param typeCode the number of the type code
     * @param group the group of the type code
     * @return the definition, <code>null</code> if the group has no type code of that number
     */
    TypeCodeDefinition getTypeCodeDefinition(int typeCode, String group);
}
