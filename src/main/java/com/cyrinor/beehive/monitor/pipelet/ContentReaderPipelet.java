package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.ServletRequest;
import com.cyrinor.beehive.core.internal.impex.OS;
import com.cyrinor.beehive.monitor.capi.StatisticsData;
import com.cyrinor.beehive.monitor.internal.util.InternalStatisticsData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.util.Properties;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

import javax.servlet.ServletInputStream;

/**
 * Reads a statistics message that a web adapter posts as a multipart body. It strips the multipart
 * framing, parses the rest as Properties and puts the resulting StatisticsData under "Statistics".
 */
public class ContentReaderPipelet extends Pipelet
{

    private String _NEWLINE = OS.OS == 1 ? "\n" : "\r\n";
    /**
     * String constants used for extracting web adapter specific statistics
     * data.
     */
    /** Webadapter ID */
    protected static final String WA_ID = "ID";

    /** Web server software (e.g. "Microsoft-IIS/4.0") */
    protected static final String WA_SERVER_SOFTWARE = "SERVER_SOFTWARE";

    /** Delimeter enclosed compiler flags */
    protected static final String WA_COMPILER_FLAGS = "CFLAGS";

    /** Delimeter enclosed iP address of webadapter server */
    protected static final String WA_IP = "IP";

    /* Process ID */
    protected static final String WA_PID = "PID";

    /* Time and date raw timestamp of request receipt */
    protected static final String WA_TIMESTAMP = "TIME";

    /** Configuration ID of WebAdapter */
    protected static final String WA_CONFIG_ID = "configID";

    /** Runtime ID of webadapter */
    protected static final String WA_RUNTIME_ID = "runtimeID";

    /** Initializaion time of webadapter */
    protected static final String WA_INITTIME = "initializationTime";

    /** Configured port of appserver */
    protected static final String WA_PORT = "port";

    /* Start "sub pages" in *.* nsapi protocol, each of which contains a
     * number of records of the same general type. The numeric value is
     * the number of records of that type, each of which will proceed it.
     */

    /** Number of configuration service entries */
    protected static final String NUMBER_CONFIGURATIONSERVICES = "configuration.services";

    /** Number of site entries */
    protected static final String NUMBER_SITES = "sites";

    /** Number of server entries */
    protected static final String NUMBER_SERVERS = "servers";

    /** Number of cache entries */
    protected static final String NUMBER_CACHES = "caches";

    /** Number of property entries */
    protected static final String NUMBER_PROPERTIES = "properties";

    /** Number of queue entries */
    protected static final String NUMBER_QUEUES = "request.queues";

    /* Start entries in request page protocol, appended with an integer index
     * for that record type, starting at 1;
     */

    /** Configuration Service entry */
    protected static final String ENTRY_CONFIGURATIONSERVICE = "configuration.service.";

    /** Site entry */
    protected static final String ENTRY_SITE = "site.";

    /** Server entry */
    protected static final String ENTRY_SERVER = "server.";

    /** Cache entry */
    protected static final String ENTRY_CACHE = "cache.";

    /** Property entry */
    protected static final String ENTRY_PROPERTY = "property.";

    /** Queue entry */
    protected static final String ENTRY_QUEUE = "request.queue.";

    public ContentReaderPipelet()
    {
        super();
    }

    public void init() throws PipelineInitializationException
    {
    }

    public int execute(PipelineDictionary pipelineDictionary) throws PipeletExecutionException
    {
        Request request = (Request)pipelineDictionary.get("CurrentRequest");
        if (request == null)
            throw new PipeletExecutionException("Could not find current request in dictionary.");

        ServletRequest servletRequest = request.getServletRequest();

        String isWA = servletRequest.getHeader("X-IS-WA");

        // Requests without the X-IS-WA header equal to "1" pass through untouched and return 1.
        if (null != isWA && isWA.equals("1"))
        {
            String boundaryHeader = servletRequest.getContentType();
            // Without a content type there is no boundary to cut on, so nothing is put into the
            // dictionary.
            if (null == boundaryHeader)
                return 1;

            // The boundary is everything after the first '='. For example, "multipart/form-data;
            // boundary=XyZ" gives "XyZ". With no '=', indexOf returns -1 and the whole header is
            // used.
            int equalIndex = boundaryHeader.indexOf("=");
            String boundary = boundaryHeader.substring(equalIndex + 1);

            String result = "";
            byte[] b = readRequestContent(servletRequest);
            if (b != null) {
				// Decoded with the platform default charset, and getBytes below re-encodes it with
				// the same charset.
				result = new String(b);
				result = fixMessage(result, boundary);

				StatisticsData data = processWAMessage(result.getBytes());
				// When parsing fails, processWAMessage returns null and "Statistics" is left
				// unset.
				if (null != data) {
				    pipelineDictionary.put("Statistics", data);
				}
			} else {
				result = "Error while process";
			}

            // "test" always receives either the stripped body or the error text when the content
            // could not be read.
            pipelineDictionary.put("test", result);
        }

        return 1;
    }

    /**
     *  Reads the request content into a byte array.
     */
    private byte[] readRequestContent(ServletRequest request)
    {
        byte[] result = null;

        try
        {
            // getContentLength returns -1 when the length is unknown. Such requests are treated
            // like empty ones and yield null.
            int contentLength = request.getContentLength();

            // return null if the content length is 0
            if (contentLength <= 0)
                return null;

            // create a buffer that grows with the content actually received
            int chunkSize = Math.min(512, contentLength);
            ByteArrayOutputStream buffer = new ByteArrayOutputStream(chunkSize);
            byte[] chunk = new byte[chunkSize];

            ServletInputStream inputStream = request.getInputStream();

            // set the current position of the reader to 0
            int read = 0;
            int newRead = 0;
            // toBeRead stays at the chunk size and shrinks only for the last chunk, so reading
            // never asks past contentLength. For example, with 1200 bytes, reads of 512 and 512
            // bring the total to 1024, then toBeRead becomes 176.
            int toBeRead = chunkSize;

            while (read < contentLength && (newRead = inputStream.read(chunk, 0, toBeRead)) != -1)
            {
                buffer.write(chunk, 0, newRead);

                // increase the number of read characters
                read += newRead;

                // calculate the number of characters which are still to be read
                if (read + toBeRead > contentLength)
                    toBeRead = contentLength - read;
            }

            // invalidate the string if it has not been read to the end
            if (read == contentLength)
                result = buffer.toByteArray();
            else
                result = null;

        }
        catch (Exception e)
        {
        	// Any read failure is logged and mapped to null, the same result as a short read.
        	Logger.error(this, "Error reading request", e);
            result = null;
        }
        return result;
    }

    private StatisticsData processWAMessage(byte[] array)
    {
        StatisticsData result = null;
        try
        {
        	ByteArrayInputStream in = new ByteArrayInputStream(array);
            Properties p = new Properties();
            // Parses key=value lines. Any failure, including one in prepareData, is logged and
            // gives a null result.
            p.load(in);

            result = prepareData(p);
        }
        catch (Exception e)
        {
            Logger.error(this, "Error processing webadapter message", e);
        }
        return result;
    }

    /**
     * Gets the number of expected entries from the property object.
     *
     * @param statsData
     *            <p>
     *            Properties object from which to extract the number of entries.
     *            </p>
     *
     * @param key
     *            <p>
     *            Properties key containing a numeric string representing the
     *            number of entries.
     *            </p>
     *
     * @return <p>
     *         The number of expected entries as an integer.
     *         </p>
     */
    private int getNumberOfEntries(Properties statsData, String key)
    {
        // A missing or non-numeric count gives 0, so that section is skipped. Negative counts are
        // skipped too by the callers' 0 < check.
        int result = 0;
        String numberProperty = statsData.getProperty(key);

        if (null != numberProperty)
        {
            try
            {
                result = Integer.parseInt(numberProperty);
            }
            catch (NumberFormatException e)
            {
                Logger.error(this, "Error getting number of entries", e);
            }
        }
        return result;
    }

    /**
     * Prepares the internal data structure from the properties object.
     *
     * @param statsData
     *            <p>
     *            Properties object from which to extract the internal data
     *            object
     *            </p>
     *
     * @return <p>
     *         The the internal data structure for the given properties object.
     *         </p>
     */
    private StatisticsData prepareData(Properties statsData)
    {
        InternalStatisticsData result = null;

        String waID = statsData.getProperty(WA_ID);

        String serverSoftware = statsData.getProperty(WA_SERVER_SOFTWARE);

        String compilerFlags = statsData.getProperty(WA_COMPILER_FLAGS);

        String ip = statsData.getProperty(WA_IP);

        String pid = statsData.getProperty(WA_PID);

        String timeStamp = statsData.getProperty(WA_TIMESTAMP);

        String configID = statsData.getProperty(WA_CONFIG_ID);

        String runtimeID = statsData.getProperty(WA_RUNTIME_ID);

        String initializationTime = statsData.getProperty(WA_INITTIME);

        String port = statsData.getProperty(WA_PORT);

        // The ten header values are stored even when null. List sections are set only when their
        // count is positive.
        result =
            new InternalStatisticsData(waID, serverSoftware, compilerFlags, ip, pid, timeStamp, configID, runtimeID, initializationTime, port);

        // For example, "request.queues=2" with "request.queue.1" and "request.queue.2" gives a
        // two-element queue list.
        int queues = getNumberOfEntries(statsData, NUMBER_QUEUES);
        Vector queueSection = null;
        if (0 < queues)
        {
            queueSection = getSectionData(statsData, ENTRY_QUEUE, queues);
            result.setQueues(queueSection);
        }

        int servers = getNumberOfEntries(statsData, NUMBER_SERVERS);
        Vector serverSection = null;
        if (0 < servers)
        {
            serverSection = getSectionData(statsData, ENTRY_SERVER, servers);
            result.setServers(serverSection);
        }

        int caches = getNumberOfEntries(statsData, NUMBER_CACHES);
        Vector cacheSection = null;
        if (0 < caches)
        {
            cacheSection = getSectionData(statsData, ENTRY_CACHE, caches);
            result.setCaches(cacheSection);
        }

        int cs = getNumberOfEntries(statsData, NUMBER_CONFIGURATIONSERVICES);
        Vector csSection = null;
        if (0 < cs)
        {
            csSection = getSectionData(statsData, ENTRY_CONFIGURATIONSERVICE, cs);
            result.setConfigurationServices(csSection);
        }

        int properties = getNumberOfEntries(statsData, NUMBER_PROPERTIES);
        Vector propertySection = null;
        if (0 < properties)
        {
            propertySection = getSectionData(statsData, ENTRY_PROPERTY, properties);
            result.setProperties(propertySection);
        }

        int sites = getNumberOfEntries(statsData, NUMBER_SITES);
        Vector siteSection = null;
        if (0 < sites)
        {
            siteSection = getSectionData(statsData, ENTRY_SITE, sites);
            result.setSites(siteSection);
        }
        return result;
    }

    /**
     * Gets entries from a particular "section" of the properties object.
     *
     * @param statsData
     *            <p>
     *            The properties object from which to extract the entries.
     *            </p>
     *
     * @param key
     *            <p>
     *            The prefix common to all entries in the specified section.
     *            </p>
     *
     * @param number
     *            <p>
     *            The number of entries expected for this section.
     *            </p>
     *
     * @return <p>
     *         A vector containing the values (strings) of the individual
     *         entries for the specified section.
     *         </p>
     */
    private Vector getSectionData(Properties statsData, String key, int number)
    {
        // Initial capacity is capped by the number of properties, so a large claimed count does
        // not allocate a large Vector up front.
        Vector result = new Vector(Math.min(number, statsData.size()));

        // Indices run from 1 to number. Missing indices are skipped, so the result can be shorter
        // than number.
        for (Integer i : sectionIndices(statsData, key, number))
        {
            String value = statsData.getProperty(key + i);
            if (null != value)
            {
                result.addElement(value);
            }
        }
        return result;
    }

    /**
     * Returns, in ascending order, the indices from 1 to number for which an entry key + index exists.
     */
    private SortedSet<Integer> sectionIndices(Properties statsData, String key, int number)
    {
        SortedSet<Integer> indices = new TreeSet<Integer>();
        for (String name : statsData.stringPropertyNames())
        {
            if (!name.startsWith(key))
                continue;
            try
            {
                int i = Integer.parseInt(name.substring(key.length()));
                if (1 <= i && i <= number && name.equals(key + i))
                    indices.add(i);
            }
            catch (NumberFormatException e)
            {
            }
        }
        return indices;
    }

    /**
     * Drops every line up to and including the first blank line, then cuts the rest at the closing
     * boundary.
     */
    private String fixMessage(String message, String boundary)
    {
        String result = "";
        boolean isHeader = true;
        // The closing multipart delimiter ends with "--". For example, boundary "XyZ" is searched
        // for as "XyZ--".
        boundary = boundary + "--";
        try
        {
            LineNumberReader reader = new LineNumberReader(new StringReader(message));
            String line = null;
            while ((line = reader.readLine()) != null)
            {
                if (isHeader)
                {
                    // A whitespace-only line also counts as blank. Only the first such line ends
                    // the skipped header part.
                    if (line.trim().length() == 0)
                    {
                        isHeader = false;
                    }
                    continue;
                }
                
                
                // Every kept line, including the last one, ends with _NEWLINE.
                result += line + _NEWLINE;
            }
        }
        catch (Exception e)
        {
            Logger.error(this, "Error reading message", e);
        }

        int index = result.indexOf(boundary);
        // Without a closing boundary, the whole remaining body is kept.
        if (index < 0)
            return result;
        
        return result.substring(0,index);

    }
}
