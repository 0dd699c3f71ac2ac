/*
 * Stores a Class as the name from getName and resolves it back with Class.forName; a name that
 * cannot be loaded becomes a RuntimeException wrapping ClassNotFoundException.
 */
package com.cyrinor.beehive.core.internal.property.persistence;

public class ClassAVValueConverter extends AbstractMappingAVValueConverter<String, Class<?>>
{
    @Override
    public boolean isSupported(Class<?> type)
    {
        // Matches only the exact type Class.
        return Class.class == type;
    }

    @Override
    public Class<String> getAVType()
    {
        return String.class;
    }

    @Override
    public String convertToAVValue(Class<?> value)
    {
        return value.getName();
    }

    @Override
    public Class<?> convertFromAVValue(Class<?> type, String value)
    {
        try
        {
            return Class.forName(value);
        }
        catch (ClassNotFoundException ex)
        {
            throw new RuntimeException(ex);
        }
    }
}
