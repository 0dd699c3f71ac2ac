/*
 * Turns timestamped log records into a JFreeChart XY dataset, with one time series per configured
 * column. While read runs, the parser calls recordParsed for each record. Records inside
 * [startTime, endTime] feed a per-column DataSetResampler, and calculateData later flushes each
 * resampler into a TimeSeries. Set any custom time column or date format before read, because
 * recordParsed uses both fields, and call read before calculateData.
 */
package com.cyrinor.beehive.monitor.internal.chart;

import com.cyrinor.beehive.core.capi.log.Logger;

import java.io.IOException;
import java.io.Reader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;

public class TimeLimitedDataSetFactory implements ParserListener<Map<String, String>> {
	/**
	 * highestLowerBound holds the latest record time seen before startTime; it starts null and
	 * keeps its value across read calls.
	 */
	Date startTime, endTime, highestLowerBound;
	Parser<Map<String, String>> parser;
	Map<String, DataSetResampler> resamplers;
	String[] seriesIds;
	DateFormat dateFormat;
	String timeSeriesId;
	
	public static final String DEFAULT_DATE_FORMAT = "yyyy/MM/dd--HH:mm:ss";
	
	public static final String DEFAULT_TIME_SERIES_ID = "Time";
	
	public TimeLimitedDataSetFactory (Date startTime, Date endTime, Parser<Map<String, String>> parser, String[] seriesIds,
			Average.Factory averageFactory, int size, long minimumGapSize) {
		this.startTime = startTime;
		this.endTime = endTime;
		this.parser = parser;
		this.seriesIds = seriesIds;
		this.timeSeriesId = DEFAULT_TIME_SERIES_ID;
		this.dateFormat = new SimpleDateFormat(DEFAULT_DATE_FORMAT);
		this.highestLowerBound = null;
		
		// Create new resamplers
    	this.resamplers = new HashMap<String, DataSetResampler>();
    	for (String seriesId : seriesIds) {
    		// Every resampler covers the same millisecond range and gets the same size, average
    		// factory and minimum gap size.
    		this.resamplers.put(seriesId, new DataSetResampler(startTime.getTime(), endTime.getTime(), size, averageFactory, minimumGapSize));
    	}
	}

	public void setTimeSeriesId(String timeSeriesId) {
		this.timeSeriesId = timeSeriesId;
	}

	public void setDateFormat(DateFormat dateFormat) {
		this.dateFormat = dateFormat;
	}

	public void read(Reader reader) throws IOException {
    	parser.read(reader, this);
    }
    
    public XYDataset calculateData() {
    	TimeSeriesCollection dataset = new TimeSeriesCollection();
    	for (String seriesId : seriesIds) {
    		TimeSeriesDataSetSink sink = new TimeSeriesDataSetSink(seriesId);
    		DataSetResampler resampler = resamplers.get(seriesId);
    		resampler.flush(sink);
    		dataset.addSeries(sink.getTimeSeries());
    	}
    	return dataset;
    }
	
	@Override
	public void recordParsed(Parser<Map<String, String>> parser, Map<String, String> record) {
		Date time;
		
		try {
			time = dateFormat.parse(record.get(timeSeriesId));
		} catch (ParseException e) {
			Logger.error(this, "Invalid time value for log file entry: {}", new Object[] {record});
			return;
		}
		// A time earlier than a pre-start time already seen means the records have stepped
		// backwards, so parsing stops. For example, with startTime 10:00, records 09:50 and 09:55
		// set the bound to 09:55, and a following 09:52 ends the read.
		if (highestLowerBound != null && time.before(highestLowerBound)) {
			Logger.debug(this, "Skipping log file, because all entries are assumed prior to {}.", new Object[] {highestLowerBound});
			parser.stopReading();
			return;
		} else if (time.before(startTime)) {
			if (highestLowerBound == null) {
				highestLowerBound = time;
			} else if (time.after(highestLowerBound)) {
				highestLowerBound = time;
			}
			return;
		} else if (time.after(endTime)) {
			Logger.debug(this, "Skipping rest of log file after {}.", new Object[] {endTime});
			// Records are treated as time-ordered, so the first record past endTime ends parsing.
			parser.stopReading();
			return;
		} 
			
		// The bounds checks are strict, so a record stamped exactly startTime or endTime reaches
		// this point. A missing column is skipped, and an unparsable number logs the record
		// without dropping the record's other columns.
		for (String seriesId : seriesIds) {
			String value = record.get(seriesId);
			if (value != null) {
				DataSetSink sink = resamplers.get(seriesId);
				try {
					sink.addDataPoint(time.getTime(), Double.parseDouble(value));
				} catch (NumberFormatException e) {
					Logger.error(this, "Invalid series value for log file entry: {}", new Object[] {record});
				}
			}
		}
	}

	private class TimeSeriesDataSetSink implements DataSetSink {
		TimeSeries data;
		
		public TimeSeriesDataSetSink (String name) {
			data = new TimeSeries(name);
		}
		
		@Override
		public void addDataPoint(double x, double y) {
			// x is epoch milliseconds; Second truncates it to whole seconds, and TimeSeries.add
			// throws an exception for a second that is already present.
			Date date = new Date((long) x);
			data.add(new Second(date), y);
		}

		@Override
		public void addGap(double startX) {
			Date date = new Date((long) startX);
			// A null value in the TimeSeries breaks the plotted line at that second.
			data.add(new Second(date), null);
		}
		
		public TimeSeries getTimeSeries() {
			return data;
		}		
	}	
}
