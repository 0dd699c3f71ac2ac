/*
 * Two-way mapping between a property's Java type and the type an attribute value stores, for
 * single values and for whole lists.
 */
package com.cyrinor.beehive.core.internal.property.persistence;

import java.util.List;

public interface AVValueConverter<AVType, ValueType>
{
    boolean isSupported(Class<?> type);

    Class<AVType> getAVType();

    AVType convertToAVValue(ValueType value);

    ValueType convertFromAVValue(Class<?> type, AVType value);

    Object convertToAVListValue(List<ValueType> value);

    List<ValueType> convertFromAVListValue(Class<?> type,Object value);
}
