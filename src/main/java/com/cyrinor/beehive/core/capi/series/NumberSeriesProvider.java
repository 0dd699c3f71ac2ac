package com.cyrinor.beehive.core.capi.series;

import com.cyrinor.beehive.core.capi.common.Provider;
import com.cyrinor.beehive.core.capi.common.SystemException;

/**
 * Facility to create, retrieve, and remove identifiers in a number series. Identifiers are serial
 * numbers.
 *
 * @deprecated use NumberSequenceProvider instead.
 */
@Deprecated
public interface NumberSeriesProvider extends Provider 
{
    /**
     * Reference name of this interface in the registry.
     */
    public static final String REGISTRY_NAME = "NumberSeriesProvider";

    /**
     * Generate a next value from a number series.
     * The caller must be in a transaction, as the series will
     * otherwise be blocked and never generate a next value.
     *
     * @param identifier   identifier of serial number
     * @param formatted    if true is set here, then 
     *                     String is formatted (leading zeros)
     * 
     * @throws SystemException   problem with database
     * @return               new serial number in string form
     *
     * @deprecated use NumberSequenceProvider
     */
    @Deprecated
    public abstract String nextValueInSeries(String identifier, boolean formatted)
                    throws SystemException;
    
    /**
     * Generate a next value from a number series.
     * The caller must be in a transaction, as the series will
     * otherwise be blocked and never generate a next value.
     *
     * @param identifier   identifier of serial number
     * 
     * @throws SystemException   problem with database
     * @return               new serial number in string form
     *
     * @deprecated use NumberSequenceProvider
     */
    @Deprecated
    public abstract String nextValueInSeries(String identifier) throws SystemException;

    /**
     * Create a new number series.
     *
     * @param identifier    identifier for the new serial number
     * @param loc           specifies which real implementation is used
     * @param numberPattern pattern for number series
     * @param startsWith    new series start number
     * @param minValue      minimum value of number series
     * @param maxValue      maximum value of number series
     * @param incrementBy   Only positive non-zero values allowed
     * @param cycle         if true then reset the number series when it reaches its maximum value                      
     * @param order         whether the serial numbers are generated in order
     * @param cacheSize     number of prefetched values. This is just a performance
     *                      optimization.
     *
     * @throws SystemException
     *             Problem with database occurs
     */
    public abstract void
               createSeriesEntry(String identifier,
                                 String loc,
                                 String numberPattern,
                                 long   startsWith,
                                 long   minValue,
                                 long   maxValue,
                                 long   incrementBy,
                                 boolean cycle,
                                 boolean order,
                                 long   cacheSize) throws SystemException;

    /**
     * Remove a number series.
     *
     * @param seriesName  Which defines the number series
     *
     * @throws SystemException
     *             Problem with database occurs
     */
    public abstract void removeSeriesEntry(String seriesName) throws SystemException;

    /**
     * Check for the name of a number series.
     * @param seriesName  Which defines the number series
     * @return <code>true</code> if the number series already exists
     */
    public abstract boolean seriesExist(String seriesName);   
}
