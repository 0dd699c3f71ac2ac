package com.cyrinor.beehive.core.capi.series;

/**
 * This is the interface for generator implementations which are implemented for databases. 
 */
public interface BasicSeriesGenerator 
{
    
    /**
     * Returns the next number of the series.
     * 
     * @return next series number as long
     */
    public abstract long getNextSeriesNumber();
    
    /**
     * Creates the database sequence.
     * 
     * @param startValue 
     * @param minValue 
     * @param maxValue 
     * @param cacheSize 
     * @param incrementBy 
     * @param cycle 
     * @param order 
     * @return boolean information about the creation process
     */
    public abstract boolean createDatabaseSequence(long startValue, long minValue, long maxValue, long cacheSize, long incrementBy, boolean cycle, boolean order);

    /**
     * Removes the database sequence.
     * 
     * @return boolean information about deletion process 
     */
    public abstract boolean removeDatabaseSequence();

    /**
     * Returns the state of sequence.
     * 
     * @return boolean information about existence of sequence in database layer 
     */
    public abstract boolean sequenceExists();
}
