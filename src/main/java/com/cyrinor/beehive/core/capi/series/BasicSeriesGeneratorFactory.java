/*
 * Creates a series generator for a given series identifier.
 */
package com.cyrinor.beehive.core.capi.series;

/**
 * Factory for SeriesGenerators.
 *
 */
public interface BasicSeriesGeneratorFactory
{
    public BasicSeriesGenerator createGenerator(String identifier);
}
