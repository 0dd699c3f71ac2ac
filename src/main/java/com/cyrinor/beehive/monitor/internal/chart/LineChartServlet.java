package com.cyrinor.beehive.monitor.internal.chart;

import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.log.Logger;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;

/**
 * A servlet to render simple time line charts.
 * 
 * The rendering is done with the jfreechart framework.
 */
public class LineChartServlet extends HttpServlet {
	/**
	 * format for parsing the dates in the data files.
	 */
	private static final String DATE_FORMAT = "yyyy/MM/dd--HH:mm:ss";

	/**
	 * Separator for the csv data file 
	 */
	private static final String DATA_SEPARATOR = ",";
	
	/**
	 * Handles do get http request to create the chart as PNG image.
	 */	
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException,IOException {
		// set response stream to png format
		response.setContentType("image/png");
		
		// Get filename of data file
		String file = request.getParameter("file");
		
		// Define image size
		final int defaultWidth = 400;
		final int defaultHeight = 300;
		int width = defaultWidth;
		int height = defaultHeight;
		
		// get image size from request
		try {
			// A missing or non-numeric parameter throws NumberFormatException and keeps the
			// default.
			width = Integer.parseInt(request.getParameter("width"));
		} 
		catch (Exception e) {
			Logger.debug(this, e.getMessage(), e);
		}
		
		try {
			height = Integer.parseInt(request.getParameter("height"));
		} 
		catch (Exception e) {
			Logger.debug(this, e.getMessage(), e);
		}

		// keep the default size if the requested image is empty or does not fit into the available memory
		if (width <= 0 || height <= 0 || !fitsIntoMemory(width, height)) {
			// Width and height are reset together, even if only one of them was out of range.
			width = defaultWidth;
			height = defaultHeight;
		}

		// Get names of series to be indicated in the diagram
		// try to get 9 different parameter values
		ArrayList<String> seriesConfig = new ArrayList<String>();
		// Only series0 to series8 are read. A gap in the numbering does not stop the scan, so
		// series0 and series5 alone still give two series.
		for (int i = 0; i < 9; i++) {
			String sid = request.getParameter("series" + i);
			if (sid != null) {
				seriesConfig.add(sid);
			}
		}
		
		// check if at least on series was configured
		if (seriesConfig.size() == 0) {
			// Raised before any data file is opened.
			throw new ServletException("No series configured in request.");
		}
		
		String[] series = new String[seriesConfig.size()];
		for (int i = 0; i < seriesConfig.size(); i++) {
			series[i] = seriesConfig.get(i);
		}

		// get complete dataset
		XYDataset data = readLogFile(file, series, seriesConfig);

		// set chart title
		String titleStr = request.getParameter("title");
		if (titleStr == null) {
			// A missing title or y-axis label becomes an empty string.
			titleStr = "";
		}

		// set chart y-axis label
		String verticalStr = request.getParameter("ytitle");
		if (verticalStr == null) {
			verticalStr ="";
		}

		// create chart with title and dataset
		JFreeChart chart =	ChartFactory.createTimeSeriesChart(titleStr, "", verticalStr,	data, true, false, false);

		// set additional properties
		chart.setBackgroundPaint(new Color(0xC2D7EA));
		// The cast holds because createTimeSeriesChart builds an XYPlot with a DateAxis as its
		// domain axis.
		XYPlot plot = (XYPlot) chart.getPlot();

		// render time axis to dates and times only
		DateAxis axis = (DateAxis) plot.getDomainAxis();
		// Axis labels show the time of day only, not the date.
		axis.setDateFormatOverride(new SimpleDateFormat("HH-mm-ss"));

		// render chart to buffered image
		BufferedImage img = draw(chart,	width, height);

		// set outputStream to write into
		OutputStream out = response.getOutputStream();

		// convert image to png and send to servlet stream
		ImageIO.write(img, "png", out);

		out.close();
	}

	/**
	 * Reads the logfile and creates the chart dataset with it.
	 */
	private XYDataset readLogFile(String logFile, String[] series, ArrayList<String> seriesConfig) {
		// The file parameter is appended as given, so it may contain subdirectories or "..". The
		// check below decides whether it is read.
		String logDirectory = FileUtils.getSystemSharedDirectory() + File.separator + "log";
		String file = logDirectory + File.separator + logFile;

		ArrayList<Object[]> lines;
		// only files below the log directory may be read
		if (isInDirectory(logDirectory, file)) {
			lines = readDataFile(file, seriesConfig);
		} else {
			// A path that resolves outside the log directory yields no lines, which renders the
			// no-data chart rather than an error.
			lines = new ArrayList<Object[]>();
		}

		XYDataset dataset = prepareDataCube(series, lines);

		return dataset;

	}

	/**
	 * Checks whether an RGB image of the given size fits into the memory still available to the JVM.
	 */
	private boolean fitsIntoMemory(int width, int height) {
		Runtime runtime = Runtime.getRuntime();
		long available = runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
		// TYPE_INT_RGB takes four bytes per pixel, so 400 x 300 needs 480,000 bytes. The long
		// casts keep large requests from overflowing int. Available memory is the maximum heap
		// minus the heap in use.
		return (long) width * (long) height * (Integer.SIZE / Byte.SIZE) <= available;
	}

	/**
	 * Checks whether the given file lies below the given directory.
	 */
	private boolean isInDirectory(String directory, String file) {
		try {
			// Canonical paths resolve ".." and links. The trailing separator keeps a sibling such
			// as log2 from matching the prefix log.
			String directoryPath = new File(directory).getCanonicalPath() + File.separator;
			return new File(file).getCanonicalPath().startsWith(directoryPath);
		} catch (IOException ex) {
			Logger.debug(this, ex.getMessage(), ex);
			// A path that cannot be resolved counts as outside the directory.
			return false;
		}
	}

	/**
	 * Helper method for preparing and creating the chart dataset.
	 */
	protected XYDataset prepareDataCube(final String[] series, final ArrayList<Object[]> lines) {

		// build one timeseries object for every requested data series
		TimeSeries[] dataSeries = new TimeSeries[series.length];

		for (int i = 0; i < series.length; i++) {
			TimeSeries ts = new TimeSeries(series[i]);
			dataSeries[i] = ts;
		}

		// for every line in the data file
		if (lines.size() < 2) // render a chart indicating, that there are no
								// data
		{
			// get actual date and subtract 60 seconds
			long now = (new Date()).getTime();

			// Fewer than two data lines are drawn as two zero points one minute apart, ending now.
			Date dataDate = new Date(now - 60000);

			// add for every series a dummy value
			for (int i = 0; i < dataSeries.length; i++) {
				// Replaces the series created above so that the legend shows the no-data suffix.
				dataSeries[i] = new TimeSeries(series[i] + " (No data available)");

				dataSeries[i].add(new Second(dataDate), new Integer(0));
			}

			// get actual date
			dataDate = new Date(now);

			// add for every series a dummy value
			for (int i = 0; i < dataSeries.length; i++) {
				dataSeries[i].add(new Second(dataDate), new Integer(0));
			}

		} else {
			for (int lix = 0; lix < lines.size(); lix++) {
				// get line data
				Object[] line = lines.get(lix);

				// one set of data points per line (= time step cube)
				Date time = (Date) line[0];

				// one data point per data column
				for (int six = 0; six < series.length; six++) {
					// The offset of 1 skips the timestamp held at position 0.
					Number value = (Number) line[six + 1];

					if (value == null) {
						// A value that failed to parse as a number arrives as null, and this
						// exception aborts the whole chart.
						throw new IllegalArgumentException("No values found for series '" + series[six] + "'");
					}

					// add data point to the series
					dataSeries[six].add(new Second(time), value);
				}

			}
		}

		// Create dataset
		TimeSeriesCollection dataset = new TimeSeriesCollection();

		// add all collected data series to dataset
		for (TimeSeries ts : dataSeries) {
			dataset.addSeries(ts);
		}

		return dataset;

	}

	/**
	 * Returns a ArrayList with all lines of the input file. Each element of this
	 * vector is a data line where the first element of the data line is the timestamp.
	 * Each other column represents a configured series.
	 * 
	 * @param file	Name of the logfile to be read
	 * @param seriesConfig ArrayList with the names of all columns to be indicated in the diagram
	 * @return the parsed logfile data
	 */
	protected ArrayList<Object[]> readDataFile(String file, ArrayList<String> seriesConfig) {
		ArrayList<Object[]> lines = new ArrayList<Object[]>(100);

		BufferedReader reader = null;

		try {
			// A new formatter per call, because SimpleDateFormat is not thread-safe and requests
			// run concurrently.
			SimpleDateFormat parser = new SimpleDateFormat(DATE_FORMAT);

			// open file for reading
			reader = new BufferedReader(new FileReader(file));

			// read header
			String header = reader.readLine();
			// An empty file yields no lines and therefore the no-data chart.
			if (header == null) {
				return lines;
			}

			ArrayList<String> columns = splitLine(header, DATA_SEPARATOR);
			int numberOfColumns = columns.size();

			// generate column map for adding all requested series.
			int[] columnMap = new int[numberOfColumns];

			// the first column of the line seems to be the timestamp. So the
			// first data column has index : 1
			int targetCounter = seriesConfig.size() + 1;

			// create map for the content of each line
			for (int i = 0; i < numberOfColumns; i++) {
				String column = columns.get(i);

				if (seriesConfig.contains(column)) {
					// A requested column goes to the slot of its series (1 + its position in the
					// request), as prepareDataCube reads them; all other columns get -1. A series
					// missing from the header keeps a null slot.
					columnMap[i] = seriesConfig.indexOf(column) + 1;
				} else {
					columnMap[i] = -1;
				}
			}

			String line = null;

			// read every line
			while ((line = reader.readLine()) != null) {
				// split a single line
				ArrayList<String> dataLine = splitLine(line, DATA_SEPARATOR);
				int dataSize = dataLine.size();
				// create data array with right column size
				Object[] lineData = new Object[targetCounter];

				// parse first column (date) and store it in line data array
				lineData[0] = getDate(parser, dataLine.get(0));

				// parse all columns from data file and fill in vector
				for (int i = 1; i < numberOfColumns; i++) {
					// get target index from columnmap
					int targetIndex = columnMap[i];

					// only if series is requested
					if (targetIndex > 0) {
						// if column is present in this line
						if (i < dataSize) {
							// get number from line vector and store in target
							// vector
							lineData[targetIndex] = getNumber(dataLine.get(i));
						} else {
							// A line shorter than the header gets 0 for its missing requested
							// columns.
							lineData[targetIndex] = new Integer(0);
						}
					}
				}

				lines.add(lineData);
			}
		} catch (IOException ex) {
			// Any read error, including a missing file, discards all lines read so far and gives
			// the no-data chart.
			lines.clear();
		} finally {
			try {
				if (reader != null) {
					reader.close();
					reader = null;
				}
			} catch (IOException ex) {
				Logger.debug(this, ex.getMessage(), ex);
			}
		}

		return lines;
	}

	/**
	 * Renders the chart to a buffered image.
	 */
	protected BufferedImage draw(JFreeChart chart, int width,int height) {
		// create buffered image object with size and color style
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);

		// create graphics with image reference (for paining into)
		Graphics2D g2 = img.createGraphics();

		// draw sized chart into graphics element
		chart.draw(g2, new Rectangle2D.Double(0, 0, width, height));

		// dispose graphics
		g2.dispose();

		// return result
		return img;
	}

	/**
	 * Get a Number object from string.
	 */
	private Number getNumber(String number) {
		try {
			// try to parse the string and build from it a Number object (here
			// always a a Double
			return new Double(number);
		} catch (NumberFormatException ex) {
			return null;
		}
	}

	/**
	 * Get a Date object from string.
	 */	
	private Date getDate(SimpleDateFormat parser, String dateString) {
		try {
			// try to parse the string and build from it a date object
			return parser.parse(dateString);
		} catch (ParseException e) {
			// An unparsable timestamp becomes null.
			return null;
		}
	}

	/**
	 * Split a line in the csv data file with the given delimiter.
	 * @param line Line to be divided.
	 * @param delimiter Separator for splitting.
	 */
	public ArrayList<String> splitLine(String line, String delimiter) {
		ArrayList<String> v = new ArrayList<String>(10);
		// Splitting stops after 100 delimiters. The rest of the line, delimiters included, then
		// becomes the last field.
		int counter = 0;
		int position = 0;
		// search for delimiter character in string
		while (((position = line.indexOf(delimiter)) != -1)
				&& (counter < 100)) {
			// find data substring
			String data = line.substring(0, position);
			//cut line for further search.
			line = line.substring(position + 1);
			// set count in case of mal formated input
			counter++;
			v.add(data);
		}
		// The remainder after the last delimiter is always added, so "a,,b" gives a, an empty
		// field and b, and an empty line gives one empty field.
		v.add(line);
		return v;
	}
}
