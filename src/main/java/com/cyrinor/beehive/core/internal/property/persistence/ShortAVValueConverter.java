/*
 * Stores short values as Integer attributes. The cast back keeps only the low 16 bits, so an
 * Integer of 70000 read through this converter becomes 4464.
 */
package com.cyrinor.beehive.core.internal.property.persistence;

public class ShortAVValueConverter extends AbstractMappingAVValueConverter<Integer, Short>
{
    @Override
    public boolean isSupported(Class<?> type)
    {
        return type == short.class || type == Short.class;
    }

    @Override
    public Class<Integer> getAVType()
    {
        return Integer.class;
    }

    @Override
    public Integer convertToAVValue(Short value)
    {
        return (int)value;
    }

    @Override
    public Short convertFromAVValue(Class<?> type, Integer value)
    {
        return (short)(int)value;
    }
}
