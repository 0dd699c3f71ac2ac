package com.cyrinor.beehive.monitor.internal.chart;

/**
 * This class takes an X-Y dataset containing arbitrary numerical data
 * and produces a resampled data set at regular intervals.
 */
public class DataSetResampler implements DataSetSink {
	
	private Average[] data;
	private double minimumX;
	private double maximumX;
	private double minimumGapSize;

	/**
	 * Constructor
	 * 
	 * @param minimumX is the smallest possible X value that should be accepted for the data set.
	 *        Smaller X values are ignored.
	 *        
	 * @param maximumX is the smallest X value that should NOT be accepted for the data set.
	 *        Such values are ignored.
	 *        
	 * @param size is the number of segments into which the [minimumX,maximumX] interval should be split.
	 * 
	 * @param averageFactory is a factory to create the average objects for the single segments.
	 * 
	 * @param minimumGapSize if there is a X-Y  segment on the [minimumX,maximumX] interval with
	 *        length > minimumGapSize that not contains any data in a flush() call,
	 *        a gap is created.
	 */
	public DataSetResampler(double minimumX, double maximumX, int size, Average.Factory averageFactory, double minimumGapSize) {
		this.minimumX = minimumX;
		this.maximumX = maximumX;
		this.minimumGapSize = minimumGapSize;
		data = new Average[size];
		for (int i = 0; i < size; ++i) {
			data[i] = averageFactory.getInstance();
		}
	}
	
	protected int getIndexByX(double x) {
		// Maps x linearly to a segment. With minimumX 0, maximumX 100 and 10 segments, x = 37
		// gives floor(3.7) = 3.
		return (int)Math.floor(((x - minimumX)/(maximumX - minimumX))*(double)data.length);
	}
	
	protected double getXByIndex(int i) {
		// Returns the left edge of segment i. In the example above, i = 3 gives 30.
		return minimumX + i*(maximumX - minimumX)/(double)data.length;
	}
	
	@Override
	public void addDataPoint(double x, double y) {
		// The interval is half-open: x equal to maximumX would map to index data.length and is
		// rejected.
		if (x < minimumX ||
		    x >= maximumX) {
			return;
		}
		int i = getIndexByX(x);
		data[i].addValue(y);
	}

	@Override
	public void addGap(double startX) { }

	public void flush(DataSetSink destination) {
		Double noDataSinceXValue = null;
		// Starts as true so that empty segments before the first data point never produce a gap.
		boolean gapAdded = true;
		for (int i = 0; i < data.length; ++i) {
			double x = getXByIndex(i);
			if (data[i].hasValue()) {
				destination.addDataPoint(x, data[i].getAverage());
				gapAdded = false;
				noDataSinceXValue = null;
			} else {
				if (noDataSinceXValue == null) {
					noDataSinceXValue = x;
				}
				/* If the range without data since the last data point is wider
				 * than the minimum gap size, start a new gap.
				 */
				if (! gapAdded && Math.abs(noDataSinceXValue - x) > minimumGapSize) {
					// The gap starts at the first empty segment of the run. With segments 10 wide
					// and minimumGapSize 15, it is added at the third empty segment, where the
					// distance reaches 20.
					destination.addGap(noDataSinceXValue);
					gapAdded = true;
				}
			}
		}
	}
}
