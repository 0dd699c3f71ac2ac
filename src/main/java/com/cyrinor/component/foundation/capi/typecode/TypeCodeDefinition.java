package com.cyrinor.component.foundation.capi.typecode;

/**
 * Defines one type code: a number and a name that stand for the same type within a group of type
 * codes, for example the link types of the group "ProductLink".
 */
public interface TypeCodeDefinition
{
    /**
     * @return the number of the type code, unique within its group
     */
    int getTypeCode();

    /**
     * @return the name of the type code, unique within its group
     */
    String getName();

    /**
     * @return the group the type code belongs to
     */
    String getGroup();
}
