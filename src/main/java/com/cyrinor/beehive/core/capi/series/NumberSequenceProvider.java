package com.cyrinor.beehive.core.capi.series;

import com.cyrinor.beehive.core.capi.common.Provider;
import com.cyrinor.beehive.core.capi.common.SystemException;

import java.util.NoSuchElementException;

/**
 * Facility to create, retrieve, and remove identifiers in a number series. Identifiers are serial
 * numbers.
 */
public interface NumberSequenceProvider extends Provider
{
    /**
     * Reference name of this interface in the registry.
     */
    public final static String REGISTRY_NAME = "NumberSequenceProvider";

    /**
     * Generate an unformatted next value from a number series. The caller must be in a transaction, as
     * the series will otherwise be blocked and never generate a next value.
     * 
     * @param identifier
     *            identifier of serial number
     * @throws NoSuchElementException
     *             if the serial number was not found
     * @throws SystemException
     *             problem with database
     * @return long new serial number in its widened form (long)
     */
    public abstract Long unformattedNextValue(String identifier) throws NoSuchElementException, SystemException;

    /**
     * Generate a next value from a number series. The caller must be in a transaction, as
     * the series will otherwise be blocked and never generate a next value.
     * 
     * @param identifier
     *            identifier of serial number
     * @throws NoSuchElementException
     *             if the serial number was not found
     * @throws SystemException
     *             problem with database
     * @return next value from a number series
     */
    public abstract String nextValue(String identifier) throws NoSuchElementException, SystemException;

    /**
     * Generate a next value from a number series. The identifier may be modified based on the
     * <code>SEQUENCE_MODIFYMODE</code> and apply prefixes, suffixes or calculate a check ciffer.
     * 
     * @param identifier
     *            identifier of serial number
     * @param calculator
     *            to calculate the new value depending to the read value due to the parameter information
     * @param modifier
     *            to modify the identifier, apply prefixes, suffixes depending on the parameter information
     * @return next value from a number series
     * @throws NoSuchElementException
     *             if the serial number was not found
     * @throws SystemException
     *             problem with database
     */
    public abstract String nextValue(String identifier, NumberSequenceCalculator calculator,
                                     NumberSequenceModifier modifier)
                    throws NoSuchElementException, SystemException;

    /**
     * Create a new number series.
     * 
     * @param identifier
     *            identifier for the new serial number
     * @param loc
     *            specifies which real implementation is used
     * @param numberPattern
     *            pattern for number series
     * @param startsWith
     *            new series start number
     * @param minValue
     *            minimum value of number series
     * @param maxValue
     *            maximum value of number series
     * @param incrementBy
     *            only positive non-zero values allowed
     * @param cycle
     *            if true then reset the number series when it reaches its maximum value
     * @param order
     *            whether the serial numbers are generated in order
     * @param cacheSize
     *            number of prefetched values. This is just a performance optimization.
     * @throws SystemException
     *             problem with database occurs
     */
    public abstract void createSequence(String identifier, String loc, String numberPattern, long startsWith,
                                        long minValue, long maxValue, long incrementBy, boolean cycle,
                                        boolean order, long cacheSize)
                    throws SystemException;

    /**
     * Remove a number series.
     * 
     * @param identifier
     *            which defines the number series
     * @throws SystemException
     *             problem with database occurs
     */
    public abstract void removeSequence(String identifier) throws SystemException;

    /**
     * Check for the identifier of a number series
     * 
     * @param identifier
     *            which defines the number series
     * @return <code>true</code> if the number series already exists
     */
    public abstract boolean sequenceExists(String identifier);
}
