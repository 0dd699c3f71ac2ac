package com.cyrinor.beehive.monitor.internal.util;

import com.cyrinor.beehive.monitor.capi.StatisticsData;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The internal implementation of the StatisticsData.
 */
public class InternalStatisticsData implements StatisticsData
{
    private String _webadapterID;
    private String _softwareVersion;
    private String _compilerFlags;
    private String _ip;
    private String _pid;
    private String _timeStamp;
    private String _configID;
    private String _runtimeID;
    private String _initializationTime;
    private String _port;
    /**
     * These six lists stay null until their setter is called. ContentReaderPipelet calls a setter
     * only when the section count is greater than zero.
     */
    private Vector _properties;
    private Vector _servers;
    private Vector _caches;
    private java.util.Vector _queues;
    private Vector _sites;
    private Vector _configurationServices;

    /**
     * Constructor.
     *
     * @param   waID    WebAdapter ID
     * @param   version Application Server version
     * @param   flags   Compiler flags
     * @param   ip      IP address
     * @param   pid     Application Server PID
     * @param   ts      Application Server time stamp
     * @param   cnfgID  Configuration ID
     * @param   runtimeID   Runtime ID
     * @param   inittime Time of initialization
     * @param   port    Application Server port
     */
    public InternalStatisticsData(String waID,
                                    String version,
                                    String flags,
                                    String ip,
                                    String pid,
                                    String ts,
                                    String cnfgID,
                                    String runtimeID,
                                    String inittime,
                                    String port)
    {
        // All ten values are stored as given. Any of them is null when the web adapter message
        // lacks the matching key.
        _webadapterID                    = waID;
        _softwareVersion            = version;
        _compilerFlags                = flags;
        _ip                                = ip;
        _pid                            = pid;
        _timeStamp                    = ts;
        _configID                    = cnfgID;
        _runtimeID                    = runtimeID;
        _initializationTime            = inittime;
        _port                            = port;
    }

    /**
     * Keeps the caller's Vector itself rather than a copy, so later changes to it show through
     * getProperties.
     */
    public void setProperties(Vector waProperties)
    {
        _properties = waProperties;
    }

    public void setServers(Vector waServers)
    {
        _servers = waServers;
    }

    public void setCaches(Vector waCaches)
    {
        _caches = waCaches;
    }

    public void setQueues(Vector waQueues)
    {
        _queues = waQueues;
    }

    public void setSites(Vector waSites)
    {
        _sites = waSites;
    }

    public void setConfigurationServices(Vector waConfigurationServices)
    {
        _configurationServices = waConfigurationServices;
    }

    /**
     * Gets the ID of the WebAdapter.
     *
     * @return  The ID of the WebAdapter.
     */
    public String getID()
    {
        return _webadapterID;
    }

    /**
     * Gets the SoftwareVersion
     *
     * @return  The SoftwareVersion
     */
    public String getVersion()
    {
        return _softwareVersion;
    }

    /**
     * Gets the compiler flags
     *
     * @return  The compiler flags
     */
    public String getCompilerFlags()
    {
        return _compilerFlags;
    }

    /**
     * Gets the IP address
     *
     * @return    The ip
     */
    public String getIP()
    {
        return _ip;
    }

    /**
     * Gets PID
     *
     * @return PID
     */
    public String getPID()
    {
        return _pid;
    }

    /**
     * Gets the TimeStamp
     *
     * @return    The TimeStamp
     */
    public String getTimeStamp()
    {
        return _timeStamp;
    }

    /**
     * Gets the ConfigID
     *
     * @return    The ConfigID
     */
    public String getConfigID()
    {
        return _configID;
    }

    /**
     * Gets the Runtime ID
     *
     * @return    The Runtime ID
     */
    public String getRuntimeID()
    {
        return _runtimeID;
    }

    /**
     * Gets the InitializationTime.
     *
     * @return    The InitializationTime.
     */
    public String getInitializationTime()
    {
        return _initializationTime;
    }

    /**
     * Gets the Port
     *
     * @return    The Port
     */
    public String getPort()
    {
        return _port;
    }

    /**
     * Returns null, not an empty enumeration, when no properties were set. Callers must check for
     * null before iterating.
     */
    public Enumeration getProperties()
    {
        Enumeration result = null;
        if (null != _properties)
        {
            result = _properties.elements();
        }
        return result;
    }

    /**
     * Null when setServers was never called or was given null.
     */
    public Enumeration getServers()
    {
        Enumeration result = null;
        if (null != _servers)
        {
            result = _servers.elements();
        }
        return result;
    }

    /**
     * Null when setCaches was never called or was given null.
     */
    public Enumeration getCaches()
    {
        Enumeration result = null;
        if (null != _caches)
        {
            result = _caches.elements();
        }
        return result;
    }

    /**
     * Null when setSites was never called or was given null.
     */
    public Enumeration getSites()
    {
        Enumeration result = null;
        if (null != _sites)
        {
            result = _sites.elements();
        }
        return result;
    }

    /**
     * Null when setQueues was never called or was given null.
     */
    public Enumeration getQueues()
    {
        Enumeration result = null;
        if (null != _queues)
        {
            result = _queues.elements();
        }
        return result;
    }

    /**
     * Null when setConfigurationServices was never called or was given null.
     */
    public Enumeration getConfigurationServices()
    {
        Enumeration result = null;
        if (null != _configurationServices)
        {
            result = _configurationServices.elements();
        }
        return result;
    }
}
