/*
 * Element-wise list conversion built on a subclass's single-value methods; each list is converted
 * in order into a new ArrayList sized to the input.
 */
package com.cyrinor.beehive.core.internal.property.persistence;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract {@link AVValueConverter} that converts multi values element by element
 * using the single value conversion.
 */
public abstract class AbstractMappingAVValueConverter<AVType, ValueType> implements AVValueConverter<AVType, ValueType>
{
    @Override
    public List<AVType> convertToAVListValue(List<ValueType> value)
    {
        ArrayList<AVType> values = new ArrayList<>(value.size());
        for (ValueType c : value)
        {
            // Null elements are handed to convertToAVValue as they are.
            values.add(convertToAVValue(c));
        }
        return values;
    }

    @Override
    public List<ValueType> convertFromAVListValue(Class<?> type, Object value)
    {
        // The stored list arrives untyped, so it is cast unchecked and passed to the typed
        // overload; a value that is not a List fails here with ClassCastException.
        @SuppressWarnings("unchecked")
        List<AVType> l = (List<AVType>)value;
        return convertFromAVListValue(type, l);
    }

    public List<ValueType> convertFromAVListValue(Class<?> type, List<AVType> value)
    {
        ArrayList<ValueType> r = new ArrayList<>(value.size());
        for (AVType v : value)
        {
            r.add(convertFromAVValue(type, v));
        }
        return r;
    }
}
