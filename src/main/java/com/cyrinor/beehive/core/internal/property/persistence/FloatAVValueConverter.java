/*
 * Stores float values as Double attributes. Float-to-double widening is exact, so a stored float
 * reads back unchanged, while other doubles are rounded to the nearest float.
 */
package com.cyrinor.beehive.core.internal.property.persistence;

public class FloatAVValueConverter extends AbstractMappingAVValueConverter<Double, Float>
{
    @Override
    public boolean isSupported(Class<?> type)
    {
        return type == float.class || type == Float.class;
    }

    @Override
    public Class<Double> getAVType()
    {
        return Double.class;
    }

    @Override
    public Double convertToAVValue(Float value)
    {
        return (double)value;
    }

    @Override
    public Float convertFromAVValue(Class<?> type, Double value)
    {
        return (float)(double)value;
    }
}
