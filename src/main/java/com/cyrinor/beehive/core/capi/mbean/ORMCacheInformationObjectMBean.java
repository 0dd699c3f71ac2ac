package com.cyrinor.beehive.core.capi.mbean;

/**
 * Counts are exposed as long and ratios as float. Per the method descriptions, for example, 30
 * cache hits out of 40 cache read attempts give a cache hit ratio of 0.75. Each getter becomes a
 * read-only attribute named without its get prefix.
 */
@Deprecated
public interface ORMCacheInformationObjectMBean
{
	/**
	 * Returns the fully qualified class name.
	 * 
	 * @return the fully qualified class name
	 */
	String getClassName();

	/**
    * Returns the number of cached instances of this class.
    * 
    * @return the number of cached instances of this class
    */
	long getCacheCount();

    /**
     * Returns the number of cache read attempts for this class.
     * 
     * @return the number of cache read attempts for this class
     */
	long getCacheReadCount();

    /**
     * Returns the number of cache misses for this class.
     * 
     * @return the number of cache misses for this class
     */
	long getCacheMissCount();

    /**
     * Returns the number of cache hits for this class.
     * 
     * @return the number of cache hits for this class
     */
	long getCacheHitCount();

    /**
     * Returns the ratio of cache hits and cache read attempts for this class.
     * 
     * @return the ratio of cache hits and cache read attempts for this class
     */
	float getCacheHitRatio();

	/**
	 * Returns the number of database read attempts for this class.
	 * 
	 * @return the number of database read attempts for this class
	 */
	long getDatabaseReadCount();

	/**
	 * Returns the number of database misses for this class.
	 * 
	 * @return the number of database misses for this class
	 */
	long getDatabaseMissCount();

	/**
	 * Returns the number of database hits for this class.
	 * 
	 * @return the number of database hits for this class
	 */
	long getDatabaseHitCount();

	/**
	 * Returns the ratio of database hits and database read attempts for this class.
	 * 
	 * @return the ratio of database hits and database read attempts for this class
	 */
	float getDatabaseHitRatio();

	/**
	 * Returns the reference type of this class.
	 * 
	 * @return the reference type of this class
	 */
	public String getReferenceType();
}
