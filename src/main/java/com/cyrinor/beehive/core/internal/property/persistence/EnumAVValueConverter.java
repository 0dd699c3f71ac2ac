/*
 * Stores an enum constant by name and reads it back with Enum.valueOf on the requested type.
 * isSupported accepts every Enum subtype, and a stored name that is not in that enum makes valueOf
 * throw IllegalArgumentException.
 */
package com.cyrinor.beehive.core.internal.property.persistence;

public class EnumAVValueConverter extends AbstractMappingAVValueConverter<String, Enum<?>>
{
    @Override
    public boolean isSupported(Class<?> type)
    {
        return Enum.class.isAssignableFrom(type);
    }

    @Override
    public Class<String> getAVType()
    {
        return String.class;
    }

    @Override
    public String convertToAVValue(Enum<?> value)
    {
        return value.name();
    }

    @Override
    public Enum<?> convertFromAVValue(Class<?> type, String value)
    {
        @SuppressWarnings({ "unchecked", "rawtypes" })
        Enum<?> r = Enum.valueOf((Class<Enum>)type, value);
        return r;
    }
}
