package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.RequestMgr;
import com.cyrinor.beehive.monitor.internal.chart.ArithmeticAverage;
import com.cyrinor.beehive.monitor.internal.chart.CSVParser;
import com.cyrinor.beehive.monitor.internal.chart.DecompressFileIterator;
import com.cyrinor.beehive.monitor.internal.chart.Parser;
import com.cyrinor.beehive.monitor.internal.chart.TimeLimitedDataSetFactory;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.comparator.LastModifiedFileComparator;
import org.apache.commons.io.filefilter.AgeFileFilter;
import org.apache.commons.io.filefilter.AndFileFilter;
import org.apache.commons.io.filefilter.PrefixFileFilter;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;

/**
 * Creates a Line Chart
 */
public class CreateLineChart extends Pipelet
{
    /**
     * Name of the dictionary entry containing the image width in pixels. If not configured, 400 is
     * given instead.
     */
    public final static String DN_WIDTH = "width";

    /**
     * Name of the dictionary entry containing the image height in pixels. If not configured, 300 is
     * given instead.
     */
    public final static String DN_HEIGHT = "height";

    /**
     * Name of the dictionary entry containing the definition of the first data series. If no series
     * definition is configured at all, an error is created.
     * 
     * See also:<br>
     * <code>org.jfree.data.xy.XYDataset</code> <br>
     * <code>org.jfree.chart.ChartFactory</code> <br>
     * <code>org.jfree.chart.JFreeChart</code>
     * 
     * @see #DN_SERIES_1
     * @see #DN_SERIES_2
     */
    public final static String DN_SERIES_0 = "series0";

    /**
     * Name of the dictionary entry containing the definition of the second data series. Valid
     * definitions are the same as for the first series. This parameter is optional.
     * 
     * @see #DN_SERIES_0
     * @see #DN_SERIES_2
     */
    public final static String DN_SERIES_1 = "series1";

    /**
     * Name of the dictionary entry containing the definition of the third data series. Valid
     * definitions are the same as for the first series. This parameter is optional.
     * 
     * @see #DN_SERIES_0
     * @see #DN_SERIES_1
     */
    public final static String DN_SERIES_2 = "series2";

    /**
     * Optional name for the empty space above the chart, where the chart title will be written, if given
     */
    public final static String DN_TITLE = "title";

    /**
     * Optional name for the axis at the left of the chart.
     */
    public final static String DN_YTITLE = "ytitle";

    /**
     * Name of the dictionary entry containing the start date and time for the diagram.
     * 
     * @see #DN_END_DATE
     */
    public final static String DN_START_DATE = "startDate";

    /**
     * If a value is given it is used as name of the dictionary entry containing the end date and time for the
     * diagram.
     */
    public final static String DN_END_DATE = "endDate";

    /**
     * Name of the dictionary entry containing a file name prefix to filter log files.
     */
    public final static String DN_FILE_PREFIX = "filePrefix";

    /**
     * Name of the dictionary entry specifying the minimum length (seconds) of a query interval / gap for detecting it
     */
    public final static String DN_MINIMUM_GAP_SIZE = "minimumGapSize";

    public int execute( PipelineDictionary dict ) throws SystemException
    {
        Iterator<Reader> logFiles;
        Date startDate;
        Date endDate;
        XYDataset data;
        JFreeChart chart;
        BufferedImage img;
        int width;
        int height;
        int numSeries;
        int seriesNumber;
        String seriesConfig;
        ArrayList<String> seriesIds;
        String ytitle;
        String title;
        String heightStr;
        String widthStr;
        String minimumGapSizeString;
        long minimumGapSize; // in seconds
        String filePrefix;
        String endDateString;
        String startDateString;
        minimumGapSizeString = (String) dict.get( DN_MINIMUM_GAP_SIZE );
        minimumGapSize = 60; // one minute
        if (minimumGapSizeString != null)
            minimumGapSize = Long.parseLong( minimumGapSizeString );
        filePrefix = (String) dict.get( DN_FILE_PREFIX );
        
        endDateString = (String) dict.get( DN_END_DATE );
        endDate = null;
        if (endDateString != null && !endDateString.isEmpty()) {
            endDate = new Date( Long.parseLong( endDateString ) );
        }

        startDateString = (String) dict.get( DN_START_DATE );
        startDate = null;
        if (startDateString != null && !startDateString.isEmpty()) {
            startDate = new Date( Long.parseLong( startDateString ) );
        }
        // the chart is resampled over [startDate, endDate]: without an end it runs up to now
        if (endDate == null) {
            endDate = new Date();
        }
        if (startDate == null) {
            Logger.error( this, "No start date configured in request" );
            return 2;
        }

        // set parameters from dict or defaults
        ytitle = (String) dict.get( DN_YTITLE );
        title = (String) dict.get( DN_TITLE );
        heightStr = (String) dict.get( DN_HEIGHT );
        widthStr = (String) dict.get( DN_WIDTH );
        width = 400;
        height = 300;
        try {
            width = Integer.parseInt( widthStr );
            height = Integer.parseInt( heightStr );
        }
        catch (Exception e) {
            // keep the default size if parsing fails
            Logger.error( this, "Error while parsing width and height.", e );
        }
        
        seriesIds = new ArrayList<String>();

        // initialize the data series to be drawn (max. 9)
        numSeries = 9;
        for (int i = 0; i < numSeries; i++) {
            seriesNumber = i;

            String dn = "series" + seriesNumber;

            seriesConfig = (String) dict.get( dn );
            if (seriesConfig != null) {
                seriesIds.add( seriesConfig );
            }
        }

        if (seriesIds.size() == 0) {
            Logger.error( this, "No series definitions configured in request" );
            return 2;
        }

        // query all files in log directory that might contain the log entries to be displayed
        logFiles = findLogFiles( filePrefix, startDate );

        // read the log files and extract an XYDataset from it to be used be the chart generator
        data = readData( logFiles, seriesIds.toArray( new String[seriesIds.size()] ), startDate, endDate,
                        width, minimumGapSize );

        // create the chart
        chart = createChart( data, title, ytitle, startDate, endDate );

        // create the image buffer and draw the chart into it
        img = drawChart( chart, width, height );

        // create the chart and send it as response to the browser
        try {
            sendImageResponse( img );
        }
        catch (IOException ex) {
            Logger.error( this, "Could not send chart image", ex );
            return 2;
        }
        return PIPELET_NEXT;
    }

    /**
     * Gets all files matching the name template.
     */
    protected Iterator<Reader> findLogFiles( String prefixWithPath, Date startDate )
    {
        File[] files;
        File fileTemplate;
        File dir;
        String prefix;
        PrefixFileFilter prefixFileFilter;
        AgeFileFilter ageFileFilter2;
        FilenameFilter andFileFilter;

        fileTemplate = new File( prefixWithPath );
        dir = fileTemplate.getParentFile();
        prefix = fileTemplate.getName();
        prefixFileFilter = new PrefixFileFilter( prefix );
        ageFileFilter2 = new AgeFileFilter( startDate, false ); // find files younger than start date
        andFileFilter = new AndFileFilter( prefixFileFilter, ageFileFilter2 );
        files = dir.listFiles( andFileFilter );
        if (files.length == 0) {
            Logger.warn( this, "No log files found with prefix: {}", prefixWithPath );
        }
        Arrays.sort( files, LastModifiedFileComparator.LASTMODIFIED_REVERSE );

        return new DecompressFileIterator( Arrays.asList( files ).iterator() );
    }

    /**
     * Reads the log data sources and creates a JFree compatible dataset with the location values
     * found for the given seriesIds
     * 
     * @param dataSources
     *            an iterator over log files
     * @param seriesIds
     *            the ids of the series to contains in the chart
     * @param minimumGapSize
     *            in seconds. gaps with less than this amount of time between data points are detected as query interval
     * @return chart data as XYDataset
     */
    protected XYDataset readData( Iterator<Reader> dataSources, String[] seriesIds, Date startTime, Date endTime,
                    int width, long minimumGapSize )
    {
        Reader dataSource;
        TimeLimitedDataSetFactory factory;
        Parser<Map<String, String>> parser;

        parser = new CSVParser( ";" );
        factory = new TimeLimitedDataSetFactory( startTime, endTime,
                        parser, seriesIds, new ArithmeticAverage.Factory(), width, minimumGapSize * 1000 );

        while (dataSources.hasNext()) {
            dataSource = dataSources.next();
            try {
                factory.read( dataSource );
            }
            catch (Exception e) {
                Logger.error( this, "Could not read from log file.", e );
            }
            finally {
                try {
                    dataSource.close();
                }
                catch (IOException e) {
                    Logger.debug( this, e.getMessage(), e );
                }
            }
        }

        return factory.calculateData();
    }

    /**
     * Writes the image as PNG and streams it to the browser
     * 
     * @param img
     * @throws IOException
     */
    protected void sendImageResponse( BufferedImage img ) throws IOException
    {
        RequestMgr requestMgr;
        Request currentRequest;
        HttpServletResponse response;
        OutputStream out;

        requestMgr = (RequestMgr) NamingMgr.getInstance().lookupManager( "RequestMgr" );
        currentRequest = requestMgr.getCurrentRequest();
        response = currentRequest.getServletResponse();

        response.setContentType( "image/png" );
        response.setHeader( "Content-Disposition", "attachment; filename=chart.png;" );

        out = response.getOutputStream();
        ImageIO.write( img, "png", out );
        out.flush();
    }

    /**
     * Creates the JFree chart instance
     * 
     * @param data
     *            to create the chart for
     * @param title
     *            of the chart or empty
     * @param yTitle
     *            string or empty
     * @return chart created
     */
    protected JFreeChart createChart( XYDataset data, String title, String yTitle, Date startDate, Date endDate )
    {
        XYPlot plot;
        JFreeChart chart;
        DateAxis axis;

        if (title == null) {
            title = "";
        }
        if (yTitle == null) {
            yTitle = "";
        }

        chart = ChartFactory.createTimeSeriesChart( title, "", yTitle, data, true, false, false );
        chart.setBackgroundPaint( new Color( 194, 215, 234 ) );
        plot = (XYPlot) chart.getPlot();
        axis = (DateAxis) plot.getDomainAxis();
        axis.setRange( startDate, endDate );

        return chart;
    }

    /**
     * @param chart
     *            to draw
     * @param width
     *            in pixel
     * @param height
     *            in pixel
     * @return the new image containing the graph
     */
    protected BufferedImage drawChart( JFreeChart chart, int width, int height )
    {
        BufferedImage img;
        Graphics2D g2;

        img = new BufferedImage( width, height, BufferedImage.TYPE_INT_RGB );
        g2 = img.createGraphics();
        chart.draw( g2, new Rectangle2D.Double( 0, 0, width, height ) );
        g2.dispose();

        return img;
    }
}
