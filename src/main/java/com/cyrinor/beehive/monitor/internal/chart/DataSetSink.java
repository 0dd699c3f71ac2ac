package com.cyrinor.beehive.monitor.internal.chart;

/**
 * This is the interface for classes that can consume data
 * in a X-Y-dataset format.
 */
public interface DataSetSink {
	
	/**
	 * Add the data point described by the given values to the data set.
	 * 
	 * If the given point is not represented in the data set (e.g. it is not within its value range),
	 * the call does nothing.
	 */
	void addDataPoint(double x, double y);

	/**
	 * Insert a gap at the given X value.
	 * 
	 * If the given point is not represented in the data set (e.g. it is not within its value range),
	 * the call does nothing.
	 */
	void addGap(double startX);
}
