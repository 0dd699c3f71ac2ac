/*
 * Keeps a running arithmetic mean without storing the values, updating it incrementally as each
 * value is added. The nested factory creates fresh, empty instances.
 */
package com.cyrinor.beehive.monitor.internal.chart;

import java.security.InvalidParameterException;

/**
 * This class calculates the arithmetic average over a set of values.
 */
public class ArithmeticAverage implements Average
{
	
	private double average = 0.0;
	private long count = 0;
	@Override
	public void addValue(double value) {
		if (count == 0)
		{
			average = value;
			count = 1;
		}
		else
		{
			count++;
			// Incremental mean, new = old + (value - old) / n. Example: an average of 4 from one
			// value, plus 10, gives 4 + 6/2 = 7.
			average += (value - average)/(double)count;
		}
	}

	@Override
	public boolean hasValue() {
		return count > 0;
	}

	@Override
	public Double getAverage() {
		if (count == 0)
		{
			// An empty average has no defined mean; hasValue lets callers avoid this exception.
			throw new InvalidParameterException("No value given for average.");
		}
		return average;
	}
	
	/**
	 * A factory for {@link ArithmeticAverage}s.
	 */
	public static class Factory implements Average.Factory
	{
		@Override
		public Average getInstance() {
			return new ArithmeticAverage();
		}
	}

}
