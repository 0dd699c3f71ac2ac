/*
 * Stores byte values as Integer attributes. Widening is lossless, but reading narrows back with a
 * cast, so an Integer outside byte range such as 300 comes back as 44.
 */
package com.cyrinor.beehive.core.internal.property.persistence;

public class ByteAVValueConverter extends AbstractMappingAVValueConverter<Integer, Byte>
{
    @Override
    public boolean isSupported(Class<?> type)
    {
        return type == byte.class || type == Byte.class;
    }

    @Override
    public Class<Integer> getAVType()
    {
        return Integer.class;
    }

    @Override
    public Integer convertToAVValue(Byte value)
    {
        return (int)value;
    }

    @Override
    public Byte convertFromAVValue(Class<?> type, Integer value)
    {
        return (byte)(int)value;
    }
}
