package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.internal.impex.OS;
import com.cyrinor.beehive.monitor.capi.StatisticsData;
import com.cyrinor.beehive.monitor.internal.util.TimeCalculator;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This Pipelet writes statistics data to a log file.
 */
public class StatisticsWriterPipelet extends Pipelet
{
    /**
     * line seperator
     */
    private String _NEWLINE = OS.OS == 1 ? "\n" : "\r\n";
    
    /**
     * Time utility used inside this pipelet.
     */
    private TimeCalculator timeCalc = null;
    
    /**
     * Log directory used by this pipelet.
     */
    private String logDirectory = null;

    /**
     * Initialize this pipelet.
     * @throws  PipelineInitializationException 
     * @throws SystemException 
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
     */
    public void init() throws PipelineInitializationException, SystemException
    {
        super.init();

        Hashtable pipeletConfiguration = getConfiguration();
        
        // The date pattern sets the date part of the file name, so one file is written per
        // distinct date string.
        String datePattern = (String)pipeletConfiguration.get("DatePattern");
        
        if(null == datePattern)
        {
            datePattern = "yyyy-MM-dd";
        }
        
        this.timeCalc = new TimeCalculator(datePattern);
        
        String tempLogDirectory = (String)pipeletConfiguration.get("LogDirectory");

        if(null == tempLogDirectory)
        {
            // Without LogDirectory, the shared log directory is used.
            tempLogDirectory = FileUtils.getLogSharedDirectoryName();
        }
        
        this.logDirectory = tempLogDirectory;
    }
    
    /**
     * Executor method for the pipelet.
     *
     * @param pipelineDictionary The pipeline dictionary to access the global data of a pipeline thread.
     * @return PIPELET_NEXT always.
     */
    public int execute(PipelineDictionary pipelineDictionary)
    {
        // get the statistics data from the dictionary
        StatisticsData statsData = (StatisticsData) pipelineDictionary.get("Statistics");

        // Missing statistics are not an error; nothing is written.
        if(null == statsData)
        {
           return PIPELET_NEXT;
        }
        
        String waID = statsData.getID();

        // The file name falls back to the IP when the ID is null. The ID inside each line is not
        // replaced.
        if(null == waID)
        {
           waID = statsData.getIP();
        }
       
        StringBuffer logData = createLogData(statsData);
        
        // write the statistics data to a file
        writeLogData(waID, logData);

        return PIPELET_NEXT;
    }

    /**
     * Create a new StringBuffer with the logging data for a StatisticsData 
     * 
     */
    protected StringBuffer createLogData(StatisticsData data)
    {
        // build the StringBuffer for the data
        StringBuffer buf = new StringBuffer();

        String waID = data.getID();
        String version = data.getVersion();
        String compilerFlags = data.getCompilerFlags();
        String ip = data.getIP();
        String pid = data.getPID();
        String timeStamp = data.getTimeStamp();
        String configID = data.getConfigID();
        String runtimeID = data.getRuntimeID();
        String initializationTime = data.getInitializationTime();
        String port = data.getPort();
                
        // data that is always written
        String identifier = timeStamp + "," + waID + "," + runtimeID + ",";
        
        // Every line is "timeStamp,waID,runtimeID,key,value", e.g. "T,W,R,pid,1234". Null fields
        // here are written as the text "null".
        buf.append(identifier).append("pid,").append(pid).append(_NEWLINE);
        buf.append(identifier).append("ip,").append(ip).append(_NEWLINE);
        buf.append(identifier).append("config,").append(configID).append(_NEWLINE);
        buf.append(identifier).append("initializationTime,").append(initializationTime).append(_NEWLINE);
        buf.append(identifier).append("port,").append(port).append(_NEWLINE);
        
        // data that is written only if not null
        if(null != version)
        {
           // Version and flags are the only scalar fields omitted when null.
           buf.append(identifier).append("version,").append(version).append(_NEWLINE);
        }
        
        if(null != compilerFlags)
        {
           buf.append(identifier).append("flags,").append(compilerFlags).append(_NEWLINE);
        }
        
        // iterate over all servers
        Enumeration servers = data.getServers();
        String server = null;

        // Each collection is optional, and each element becomes its own line with the same key.
        if(null != servers)
        {
           while (servers.hasMoreElements())
           {
              server = (String) servers.nextElement();
              buf.append(identifier).append("server,").append(server).append(_NEWLINE);
           }
        }
                
        // iterate over all caches
        Enumeration caches = data.getCaches();
        String cache = null;
          
        if(null != caches)
        {
           while (caches.hasMoreElements())
           {
              cache = (String) caches.nextElement();
              buf.append(identifier).append("cache,").append(cache).append(_NEWLINE);
           }
        }
        
        // iterate over all config-services
        Enumeration configurationServices = data.getConfigurationServices();
        String cs = null;
          
        if(null != configurationServices)
        {
           while (configurationServices.hasMoreElements())
           {
              cs = (String) configurationServices.nextElement();
              buf.append(identifier).append("cs,").append(cs).append(_NEWLINE);
           }
        }
        
        // iterate over all sites
        Enumeration sites = data.getSites();
        String site = null;
          
        if(null != sites)
        {
           while (sites.hasMoreElements())
           {
              site = (String) sites.nextElement();
              buf.append(identifier).append("site,").append(site).append(_NEWLINE);
           }
        }
        
        // iterate over all queues
        Enumeration queues = data.getQueues();
        String queue = null;

        if(null != queues)
        {
           while (queues.hasMoreElements())
           {
              queue = (String) queues.nextElement();
              buf.append(identifier).append("queue,").append(queue).append(_NEWLINE);
           }
        }
        
        // iterate over all properties and write them as property
        Enumeration properties = data.getProperties();
        String property = null;

        if(null != properties)
        {
           while (properties.hasMoreElements())
           {
              property = (String) properties.nextElement();
              buf.append(identifier).append("property,").append(property).append(_NEWLINE);
           }
        }

        return buf;
    }


    /**
     * Write the data to a log file containing a date String.
     * The name of the file is based on the given waID.
     *
     **/
    protected void writeLogData(String waID, StringBuffer data)
    {
        try
        {
            // Quotes are stripped only when they enclose the ID on both ends, e.g. "'wa1'" becomes
            // "wa1".
            String filenameWaID = "";
            // cut quotes from waID if available
            if (waID.startsWith("'") && waID.endsWith("'"))
            {
                filenameWaID = waID.substring(1, waID.length()-1);
            }
            else
            {
                filenameWaID = waID;
            }
            // create the logfile name
            File f = new File(this.logDirectory, "wastatistics" + "-" + filenameWaID + "-" + this.timeCalc.getDateString() + ".log");
            // Both paths are canonicalised so that an ID containing "../" cannot place the file
            // outside the log directory. Such a request is logged and nothing is written.
            File baseDir = new File(this.logDirectory, ".").getCanonicalFile();
            File logFile = f.getCanonicalFile();
            if (!logFile.toPath().startsWith(baseDir.toPath()) || logFile.equals(baseDir))
            {
                Logger.error(this, "Statistics log file for ID '{}' is outside of the log directory.", new Object[] {waID});
                return;
            }
            // Opened in append mode, so repeated calls with the same date string add to one file.
            PrintWriter out = new PrintWriter(new FileWriter(f.getPath(), true));
            out.print(data.toString());
            out.close();
        } catch (Exception e)
        {
            // Write failures are only logged at debug level; execute still takes the next exit.
            Logger.debug(this, e.getMessage(), e);
        }
    }

}
