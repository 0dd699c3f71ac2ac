package com.cyrinor.beehive.monitor.internal.chart;

/**
 * This infterface must be implemented by classes that represent averages.
 */
public interface Average {

	/**
	 * Add a value to the average.
	 */
	void addValue(double value);
	
	/**
	 * Convenience function to check whether any values have been given so far.
	 * For empty sets, {@link #getAverage()} throws an exception.
	 */
	boolean hasValue();
	
	/**
	 * Get the average over all values given so far.
	 * 
	 * @throws InvalidParameterException if no values were given so far.
	 */
	Double getAverage();
	
	/**
	 * A generic interface for factories to create instances of the {@link Average} interface.
	 * 
	 * Instances of specific classes are instantiated with parameters maintained by the factory.
	 * (This can be understood as currying of the constructor of the instance class.)
	 */
	interface Factory {
		/**
		 * DataSetResampler calls this once per segment, so each segment gets its own accumulating
		 * instance.
		 */
		Average getInstance();
	}
}
