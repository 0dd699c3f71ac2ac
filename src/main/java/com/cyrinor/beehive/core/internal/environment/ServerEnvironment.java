package com.cyrinor.beehive.core.internal.environment;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.cyrinor.beehive.core.capi.cartridge.CartridgeMgr;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.configuration.NonSensitivePropertiesProvider;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO;
import com.cyrinor.beehive.core.capi.environment.LifecycleListenerException;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.event.EventHandler;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.jdbc.DataSourceHeartbeatMgr;
import com.cyrinor.beehive.core.capi.job.JobMgr;
import com.cyrinor.beehive.core.capi.license.LicenseMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.management.EnfinityManagement;
import com.cyrinor.beehive.core.capi.mbean.DatabaseDriverInformation;
import com.cyrinor.beehive.core.capi.mbean.MBeanMgr;
import com.cyrinor.beehive.core.capi.mbean.ORMCacheInformationObject;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.request.RequestMgr;
import com.cyrinor.beehive.core.capi.request.SessionMgr;
import com.cyrinor.beehive.core.capi.security.StateChangeSafetyMgr;
import com.cyrinor.beehive.core.capi.template.TemplateMgr;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;
import com.cyrinor.beehive.core.dbinit.capi.DBInit;
import com.cyrinor.beehive.core.internal.cache.CacheEvent;
import com.cyrinor.beehive.core.internal.cartridge.CartridgeMgrImpl;
import com.cyrinor.beehive.core.internal.domain.DirectCustomAttributesMgrImpl;
import com.cyrinor.beehive.core.internal.event.EventMgrImpl;
import com.cyrinor.beehive.core.internal.jdbc.JDBCDataSourceMgrImpl;
import com.cyrinor.beehive.core.internal.job.JobMgrImpl;
import com.cyrinor.beehive.core.internal.license.LicenseMgrImpl;
import com.cyrinor.beehive.core.internal.localization.LocalizationEvent;
import com.cyrinor.beehive.core.internal.locking.ProcessMgrImpl;
import com.cyrinor.beehive.core.internal.log.LoggingEngineImpl;
import com.cyrinor.beehive.core.internal.performance.PerformanceMgrImpl;
import com.cyrinor.beehive.core.internal.pipeline.PipelineEvent;
import com.cyrinor.beehive.core.internal.pipeline.PipelineMgr;
import com.cyrinor.beehive.core.internal.pipeline.PipelineMgrImpl;
import com.cyrinor.beehive.core.internal.pipeline.PipelineProcessorImpl;
import com.cyrinor.beehive.core.internal.query.QueryMgrImpl;
import com.cyrinor.beehive.core.internal.registration.ServerInformation;
import com.cyrinor.beehive.core.internal.registration.ServerRegistrationMgr;
import com.cyrinor.beehive.core.internal.registration.ServerRegistrationMgrImpl;
import com.cyrinor.beehive.core.internal.replication.ReplicationProcessMgrImpl;
import com.cyrinor.beehive.core.internal.request.SessionMgrImpl;
import com.cyrinor.beehive.core.internal.security.JAASConfiguration;
import com.cyrinor.beehive.core.internal.security.StateChangeSafetyMgrImpl;
import com.cyrinor.beehive.core.internal.staging.SwitchDirectoryEvent;
import com.cyrinor.beehive.core.internal.staging.TargetSystemMgrImpl;
import com.cyrinor.beehive.core.internal.staging.process.StagingProcessMgrImpl;
import com.cyrinor.beehive.core.internal.template.TemplateEvent;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineIdentifier;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineSetIdentifier;
import com.cyrinor.beehive.foundation.net.NetUtils;
import com.cyrinor.beehive.objectgraph.guice.internal.GuiceObjectGraphFactory;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;
import com.cyrinor.beehive.orm.capi.monitoring.ClassMonitor;
import com.cyrinor.beehive.orm.capi.monitoring.MonitoringManager;
import com.cyrinor.beehive.rendezvous.EnfinityAccessHelper;
import com.cyrinor.beehive.rendezvous.Rendezvous;
import com.cyrinor.beehive.rendezvous.TomcatAccessHelper;
import com.cyrinor.beehive.runtime.internal.util.SystemUtils;
import com.cyrinor.platform.cartridge.capi.CartridgeEngine;
import com.cyrinor.platform.cartridge.capi.CartridgeEngineModule;
import com.cyrinor.platform.objectgraph.capi.ObjectGraph;
import com.cyrinor.platform.objectgraph.capi.ObjectGraphEngine;
import com.cyrinor.platform.objectgraph.internal.ObjectGraphEngineImpl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.sql.Driver;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.management.InstanceAlreadyExistsException;
import javax.management.ObjectName;
import javax.security.auth.login.Configuration;
import javax.servlet.ServletContext;

/**
 * This is a singleton class with access to the global environment of the server. It stores
 * server specific information as well as configuration properties. It also initializes and stops
 * the server.
 */
public class ServerEnvironment implements EventHandler
{
    /**
     * Name of the event channel where all cache relevant events are sent.
     */
    private static final String CACHE_CHANNEL = "cache";
    /**
     * Name of the event channel where all staging relevant events are sent.
     */
    private static final String STAGING_CHANNEL = "staging";
    /**
     * Name of the event channel where all pipelets are reloaded.
     */
    private static final String PIPELINE_CHANNEL = "pipeline";
    /**
     * Name of the event channel where all remaining template data is send.
     */
    private static final String TEMPLATE_CHANNEL = "template";
    /**
     * Name of the event channel where all localization data are sent to other servers.
     */
    private static final String LOCALIZATION_CHANNEL = "localization";

    /**
     * The property name to get the value for the grace period.
     */
    private static final String PROP_GRACE_PERIOD = "cyrinor.shutdown.gracePeriod";

    /**
     * Holder for the singleton instance.
     */
    private static class SingletonHolder
    {
        /**
         * The singleton instance global server environment instance.
         */
        private static final ServerEnvironment INSTANCE = new ServerEnvironment();
    }

    /**
     * Method to get the singleton instance of this class.
     * 
     * @return the singleton instance global server environment instance
     */
    public static ServerEnvironment getInstance()
    {
        // The holder class is initialized on the first call, so the environment is built lazily.
        // The JVM's class initialization ensures it is built only once, even with concurrent
        // callers.
        return SingletonHolder.INSTANCE;
    }

    /**
     * The server info object that is registered at the server registry.
     */
    private ServerInformation serverInfo = null;

    /**
     * Date that the server was started.
     */
    private final Date startDate;
    /**
     * The name of the server.
     */
    private final String serverName;
    /**
     * The type of the server.
     */
    private final String serverType;
    /**
     * The current server status.
     */
    private String serverStatus;
    /**
     * The id of this process.
     */
    private String processID = null;
    /**
     * Cluster id of the system the server is running in.
     */
    private String clusterID = null;
    /**
     * ID of the installation.
     */
    private String installationID = null;
    /**
     * Flag to indicate that the systems is executed in dbInitMode.
     */
    private boolean dbInitMode = false;
    /**
     * Flag to indicate that the systems has been started in test mode.
     */
    private boolean testMode = false;
    /**
     * Flag to tell whether the server is ready to serve requests or not.
     */
    private boolean ready = false;
    /**
     * The <code>ServletContext</code> for this environment.
     */
    private ServletContext standardServletContext = null;

    /**
     * This constructor creates the server environment. It reads the server
     * configuration and the configuration properties.
     */
    protected ServerEnvironment()
    {
        // prepare logging
        Logger.onInitHook();

        // save flag to indicate that the server runs in DBinit mode
        this.dbInitMode = System.getProperty("dbInitMode", "false").equalsIgnoreCase("true");

        // Logging is prepared first so that the group warnings below can be written during
        // construction.
        PropertyMgr propertyMgr = PropertyMgr.getInstance();

        // Set the start date to be able to calculate the uptime.
        this.startDate = new Date();

        // used to enable the identification of events within the cluster.
        this.processID = UUIDMgr.getInstance().createUUIDString();
        // A new UUID is made for every process start. It is also published to the configuration
        // under cyrinor.ProcessID.
        ConfigurationMgr.setString("cyrinor.ProcessID", this.processID);

        // name of the server needed to identify this server
        this.serverName = propertyMgr.getProperty("cyrinor.ServerName");

        // type of the server
        this.serverType = propertyMgr.getProperty("cyrinor.ServerType");

        // store system parameter testMode into a boolean for quick access
        this.testMode = System.getProperty("testMode", "false").equalsIgnoreCase("true");

        // read config for Server grouping
        String clusterGroupsProperty = propertyMgr.getProperty("server.groups");
        String assignedGroupsProperty = propertyMgr.getProperty("cyrinor.server.assignedToServerGroup");
        // A blank value is treated like a missing one, so the group intersection check below is
        // skipped.
        if (clusterGroupsProperty == null || clusterGroupsProperty.trim().length() == 0)
        {
            Logger.warn(this, "No valid value for 'server.groups' specified in global Web adapter configuration file.");
            clusterGroupsProperty = null;
        }
        // validation
        if (assignedGroupsProperty == null || assignedGroupsProperty.trim().length() == 0)
        {
            Logger.warn(
                            this,
                            "No valid value for 'cyrinor.server.assignedToServerGroup' specified in application server "
                                            + "configuration file.");
            assignedGroupsProperty = null;
        }
        // more validation
        if (clusterGroupsProperty != null && assignedGroupsProperty != null)
        {
            // which exist in the cluster?
            Set<String> clusterGroups = new HashSet<String>(Arrays.asList(clusterGroupsProperty.split("\\s*,\\s*")));
            // which are claimed by this server?
            Set<String> assignedGroups = new HashSet<String>(Arrays.asList(assignedGroupsProperty.split("\\s*,\\s*")));
            // cleanup
            if (clusterGroups.contains(""))
            {
                // An empty entry comes from a leading comma or doubled commas. For example,
                // ",A,,B" splits into "", "A", "", "B". Trailing empty entries are already dropped
                // by split.
                clusterGroups.remove("");
            }
            if (assignedGroups.contains(""))
            {
                assignedGroups.remove("");
            }
            // calc intersection
            assignedGroups.retainAll(clusterGroups);
            // A server that belongs to no configured group only gets a warning. Construction
            // continues.
            if (assignedGroups.size() == 0)
            {
                Logger.warn(this, "Application server '" + getServerName()
                                + "' is not assigned to any existing server group.");
            }
        }
    }

    /**
     * Helper method to query a server property by its name.
     * 
     * @param aName
     *            Name of the property. Use cyrinor. as the first part. (for
     *            example cyrinor.XXX)
     * @return The value of the property.
     * @deprecated Use {@link PropertyMgr#getProperty(String)} instead.
     */
    @Deprecated
    public String getProperty(String aName)
    {
        return PropertyMgr.getInstance().getProperty(aName);
    }

    /**
     * Helper method to query a server property by its name. If the property
     * could not be found the default property will be used.
     * 
     * @param aName
     *            Name of the property. Use cyrinor. as the first part. (for
     *            example cyrinor.XXX)
     * @param aDefaultValue
     *            The default value to use when the value of the property is
     *            null (not found).
     * @return The value of the property or the default value.
     * @deprecated Use {@link PropertyMgr#getProperty(String, String)} instead.
     */
    @Deprecated
    public String getProperty(String aName, String aDefaultValue)
    {
        return PropertyMgr.getInstance().getProperty(aName, aDefaultValue);
    }

    /**
     * This method allows to set a server property.
     * 
     * @param key
     *            The property key
     * @param value
     *            The property value to be set
     * @deprecated Use {@link PropertyMgr#setProperty(String, String)} instead.
     */
    @Deprecated
    public void setProperty(String key, String value)
    {
        PropertyMgr.getInstance().setProperty(key, value);
    }

    /**
     * Method to retrieve the properties of this server environment.
     * @return the properties of this server environment environment The properties that were set during initialization.
     */
    public Properties getProperties()
    {
        return PropertyMgr.getInstance().getProperties();
    }

    /**
     * Method to set the properties at the server environment.
     * @param theProperties The properties to set
     */
    public void setProperties(final Properties theProperties)
    {
        PropertyMgr.getInstance().setProperties(theProperties);
    }
    
    /**
     * method to get the date that this server was started.
     * 
     * @return startDate the timestamp when the server was started
     */
    public Date getStartDate()
    {
        return startDate;
    }

    /**
     * method to get the servers name.
     * 
     * @return serverName the servers name
     */
    public String getServerName()
    {
        return serverName;
    }

    /**
     * method to get the datacenter name. the datacenter name is stored in the
     * configuration table. if there does not exist any entry the method simply
     * returns <code>null</code>
     * 
     * @return the datacenter name
     */
    public String getDataCenter()
    {
        return ConfigurationMgr.getInstance().getConfiguration().getString("IS_DATA_CENTER");
    }

    /**
     * method to get the installationID.
     * 
     * @return the installationID of the server
     */
    public String getInstallationID()
    {
        // The installation ID is cached once read. While the property is null, it is read again on
        // every call.
        if (installationID == null)
        {
            installationID = PropertyMgr.getInstance().getProperty("cyrinor.InstallationID");
        }
        return installationID;
    }

    /**
     * method to get the IP address of the server or null if the server was not
     * able to get its own IP.
     * 
     * @return the IP address of the server or null if the server was not able to
     *         get its own IP.
     */
    public String getHostIP()
    {
        return NetUtils.getLocalHostAddress();
    }

    /**
     * method to get the host name of the server.
     * 
     * @return host name or null if it was not able to get the host name.
     */
    public String getHostName()
    {
        return NetUtils.getLocalHostName();
    }

    /**
     * method to get the server type.
     * 
     * @return serverType the type of the server
     */
    public String getServerType()
    {
        return serverType;
    }

    /**
     * method to get the ProcessID This ID is used to identify events from the
     * cluster.
     * 
     * @return processID the id of the process.
     */
    public String getProcessID()
    {
        return processID;
    }

    /**
     * method to get the cluster id. This ID is used to identify servers that
     * belong to the same server cluster.
     * 
     * @return the cluster id of the server
     */
    public String getClusterID()
    {
        // The ID is shared by every server on the same shared file system. The first server to
        // create config/cluster.id generates the UUID and writes it, and every other server reads
        // it. The value is cached in the field after the first successful read.
        if (clusterID == null)
        {
            // Create cluster id and store in shared file system
            final String clusterIDFileName = FileUtils.getSystemSharedDirectory() + File.separator + "config"
                            + File.separator + "cluster.id";
            File clusterIDFile = new File(clusterIDFileName);
            // If file does not exist try to create a new one.
            if (!clusterIDFile.exists())
            {
                try
                {
                    // createNewFile is atomic and returns false when another server created the
                    // file first. In that case this server falls through to the read branch below
                    // instead of generating its own ID.
                    if (clusterIDFile.createNewFile())
                    {
                        clusterID = UUIDMgr.getInstance().createUUIDString();
                        // write new cluster id
                        PrintWriter out = null;
                        try
                        {
                            out = new PrintWriter(new FileWriter(clusterIDFile));
                            out.print(clusterID);
                        }
                        catch (IOException ex)
                        {
                            Logger.error(this, "Could not write cluster ID.", ex);
                        }
                        finally
                        {
                            if (out != null)
                            {
                                out.flush();

                                out.close();
                            }
                        }
                    }
                }
                catch (IOException ex)
                {
                    // A failure to create the file (for example, a missing config directory) is
                    // logged only at debug level. The read below then runs against the same path
                    // and reports its own error.
                    Logger.debug(this, ex.getMessage(), ex);
                }
            }
            if (clusterID == null)
            {
                // read the cluster ID
                BufferedReader in = null;
                try
                {
                    in = new BufferedReader(new FileReader(clusterIDFile));
                    clusterID = in.readLine();

                    // A null first line means the file exists but its creator has not written the
                    // ID yet. The same open reader is polled again rather than reopened.
                    if (clusterID == null)
                    {
                        // Next read try, use it only in case the next read fails:
                        int count = 0;
                        // This waits for at most MAX_RETRY_COUNT polls of MILLISECONDS_TO_WAIT
                        // each: 10 x 1000 ms, about 10 seconds. After that clusterID stays null.
                        while ((clusterID == null) && (count < MAX_RETRY_COUNT))
                        {
                            try
                            {
                                // sleep for a second
                                Thread.sleep(MILLISECONDS_TO_WAIT);
                            }
                            catch (InterruptedException e)
                            {
                                Logger.debug(this, e.getMessage(), e);
                            }
                            // retry reading
                            count++;
                            clusterID = in.readLine();
                        }
                    }
                }
                catch (IOException ex)
                {
                    // On a read failure the field stays null, so the next call to getClusterID
                    // runs the whole create-or-read sequence again.
                    clusterID = null;
                    Logger.error(this, "Could not read cluster ID.", ex);
                }
                finally
                {
                    if (in != null)
                    {
                        try
                        {
                            in.close();
                        }
                        catch (IOException ioex)
                        {
                            Logger.debug(this, ioex.getMessage(), ioex);
                        }
                    }
                }
            }
            // store as configuration
            ConfigurationMgr.setString("cyrinor.ClusterID", clusterID);
        }
        return clusterID;
    }

    /**
     * method to get the tomcat connector address.
     * 
     * @return connectorAddr
     */
    public String getHost()
    {
        String serverIP = null;     
        // A blank address falls back to the local host address, which may itself be null.
        serverIP = getProperty("cyrinor.servletEngine.connector.address");
        // If the field is empty use the local host address
        if (null == serverIP || serverIP.trim().length() == 0)
        {
            serverIP = NetUtils.getLocalHostAddress();
        }
        return serverIP;
    }

    /**
     * method to get the tomcat connector port of the tomcat instance that handles
     * the request. returns -1 if the information is not available.
     * 
     * @return port the port of the server
     */
    public int getPort()
    {
        TomcatAccessHelper helper = Rendezvous.getTomcatAccessHelper();
        if (helper != null)
        {
            return helper.getPort();
        }
        // -1 when no Tomcat access helper has been registered.
        return -1;
    }

    /**
     * method to get the name of the operating system that is installed at the
     * server machine.
     * 
     * @return serverOS the type of the operating system
     */
    public String getOS()
    {
        return System.getProperty("os.name") + " " + System.getProperty("os.version") + " "
                        + System.getProperty("os.arch");
    }
    
    /**
     * private method to get the available cpu count.
     * 
     * @return the number of available cpus, or 0 if it could not be determined.
     */
    private int getAvailableCPUs()
    {
        try
        {
            int count = SystemUtils.getNumberOfAvailableCpus(); 
            // A native result of 0 is treated as a failure, just like a missing native library. In
            // both cases the caller sees 0.
            if (count != 0)
            {
                return count;                    
            }
            Logger.error(this, "ISH-CORE-738: Could not determine the number of available cpu's of the machine.");
            return 0;
        }
        // Just in case there is no system library for SystemUtils class
        catch (UnsatisfiedLinkError e)
        {
            Logger.error(this, "ISH-CORE-739: Could not get the available cpu count.", e);
            return 0;
        }
        // Just in case LoadLibrary is called not under jar with some untrusted libs
        catch (SecurityException e)
        {
            Logger.error(this, "ISH-CORE-740: Could not get the available cpu count.", e);
            return 0;
        }
    }

    /**
     * private method to get the used cpu count.
     * 
     * @return the number of used cpus, or 0 if it could not be determined.
     */
    private int getUsedCPUs()
    {
        try
        {
            int count = SystemUtils.getNumberOfUsedCpus(); 
            if (count != 0)
            {
                return count;                    
            }
            Logger.error(this, "ISH-CORE-738: Could not determine the number of used cpu's.");
            return 0;
        }
        // Just in case there is no system library for SystemUtils class
        catch (UnsatisfiedLinkError e)
        {
            Logger.error(this, "ISH-CORE-739: Could not get the used cpu count.", e);
            return 0;
        }
        // Just in case LoadLibrary is called not under jar with some untrusted libs
        catch (SecurityException e)
        {
            Logger.error(this, "ISH-CORE-740: Could not get the used cpu count.", e);
            return 0;
        }
    }

    /**
     * private method to get the used cpu mask.
     * 
     * @return unsigned long bit mask with used cpu bits set.
     */
    private long getUsedCPUsMask()
    {
        try
        {
            // This is an unsigned bit mask with one bit per CPU. CPUs 0 and 2 in use give 0b101 =
            // 5. 0 is returned when the mask is unknown.
            long mask = SystemUtils.getMaskOfUsedCpus(); 
            if (mask != 0)
            {
                return mask;                    
            }
            Logger.error(this, "ISH-CORE-741: Could not determine the cpu mask.");
            return 0;
        }
        // Just in case there is no system library for SystemUtils class
        catch (UnsatisfiedLinkError e)
        {
            Logger.error(this, "ISH-CORE-742: Could not get the cpu mask.", e);
            return 0;
        }
        // Just in case LoadLibrary is called not under jar with some untrusted libs
        catch (SecurityException e)
        {
            Logger.error(this, "ISH-CORE-743: Could not get the cpu mask.", e);
            return 0;
        }
    }


    /**
     * private method to get the available cpu core count.
     * 
     * @return the number of available cores, or 0 if it could not be determined.
     */
    private int getAvailableCores()
    {
        try
        {
            int count = SystemUtils.getNumberOfAvailableProcessorCores(); 
            if (count != 0)
            {
                return count;                    
            }
            Logger.error(this, "Could not determine the number of available cores of the machine.");
            return 0;
        }
        // Just in case there is no system library for SystemUtils class
        catch (UnsatisfiedLinkError e)
        {
            Logger.error(this, "Could not get the available cores count.", e);
            return 0;
        }
        // Just in case LoadLibrary is called not under jar with some untrusted libs
        catch (SecurityException e)
        {
            Logger.error(this, "Could not get the available cores count.", e);
            return 0;
        }
    }

    /**
     * private method to get the used cores count.
     * 
     * @return the number of used cores, or 0 if it could not be determined.
     */
    private int getUsedCores()
    {
        try
        {
            int count = SystemUtils.getNumberOfUsedProcessorCores(); 
            if (count != 0)
            {
                return count;                    
            }
            Logger.error(this, "Could not determine the number of used cores.");
            return 0;
        }
        // Just in case there is no system library for SystemUtils class
        catch (UnsatisfiedLinkError e)
        {
            Logger.error(this, "Could not get the used cores count.", e);
            return 0;
        }
        // Just in case LoadLibrary is called not under jar with some untrusted libs
        catch (SecurityException e)
        {
            Logger.error(this, "Could not get the used cores count.", e);
            return 0;
        }
    }

    /**
     * private method to get the used cores mask.
     * 
     * @return unsigned long bit mask with used core bits set.
     */
    private long getUsedCoresMask()
    {
        try
        {
            // This is an unsigned bit mask with one bit per core. Cores 0 and 1 in use give 0b11 =
            // 3. 0 is returned when the mask is unknown.
            long mask = SystemUtils.getMaskOfUsedProcessorCores(); 
            if (mask != 0)
            {
                return mask;
            }
            Logger.error(this, "Could not determine the cores mask.");
            return 0;
        }
        // Just in case there is no system library for SystemUtils class
        catch (UnsatisfiedLinkError e)
        {
            Logger.error(this, "Could not get the cores mask.", e);
            return 0;
        }
        // Just in case LoadLibrary is called not under jar with some untrusted 
        // libs
        catch (SecurityException e)
        {
            Logger.error(this, "Could not get the cores mask.", e);
            return 0;
        }
    }

    /**
     * Creates an info object about the current server. The info object holds
     * several information about the hardware and software components of the
     * server to identify it within the cluster of servers.
     * 
     * @return a server info object for registration.
     */
    public ServerInformation getServerInfo()
    {
        // The info object is created once. Later calls refresh only the core, CPU and
        // job-processing fields. Host, port, groups and the other constructor values keep their
        // first values. The status is changed only through setServerStatus.
        if (serverInfo == null)
        {
            // create new server info object
            serverInfo = new ServerInformation(getProcessID(), // processID
                                               getServerName(), // key
                                               getServerName(), // name
                                               getInstallationID(), // installationID
                                               "http", // protocol
                                               getHost(), // address
                                               getHostName(), // hostName
                                               getPort(), // port
                                               "/servlet/Beehive", // servletPath
                                               getServerType(), // type
                                               InstallationRegistryHelper.getLocalVersionInformation(), // software
                                                                        // information
                                               getServerStatus(), // current
                                                                  // status
                                               getServerGroups(), // groups
                                               getDataCenter(), // data center
                                               getOS(), // operating system
                                               getAvailableCores(), // available
                                                                    // cores
                                               getUsedCores(), // used cores
                                               getUsedCoresMask(), // used cores mask
                                               getAvailableCPUs(), // available cpu's
                                               getUsedCPUs(), // used cpu's
                                               getUsedCPUsMask(), // used cpu's mask
                                               isJobProcessingEnabled(), // job
                                                                         // processing
                                                                         // flag
                                               getStartDate(), // startDate
                                               new Hashtable(0));
        }
        // Update changes in the environment that can occur during a system run.
        else
        {
            // The setters below run only when at least one hardware or job value differs. Each
            // getter is queried again for the update.
            if ((serverInfo.getAvailableProcessorCores() != getAvailableCores())
                            || (serverInfo.getUsedProcessorCores() != getUsedCores())
                            || (serverInfo.getUsedProcessorCoresMask() != getUsedCoresMask())
                            || (serverInfo.getAvailableCPUs() != getAvailableCPUs())
                            || (serverInfo.getUsedCPUs() != getUsedCPUs())
                            || (serverInfo.getUsedCPUsMask() != getUsedCPUsMask())
                            || (serverInfo.isJobProcessorEnabled() != isJobProcessingEnabled()))
            {
                serverInfo.setAvailableProcessorCores(getAvailableCores());
                serverInfo.setUsedProcessorCores(getUsedCores());
                serverInfo.setUsedProcessorCoresMask(getUsedCoresMask());
                serverInfo.setAvailableCPUs(getAvailableCPUs());
                serverInfo.setUsedCPUs(getUsedCPUs());
                serverInfo.setUsedCPUsMask(getUsedCPUsMask());
                serverInfo.setJobProcessorEnabled(isJobProcessingEnabled());
            }
        }
        return serverInfo;
    }

    /**
     * Sets the server status and saves this in the server properties.
     * 
     * @param newStatus
     *            new status of the server.
     */
    public void setServerStatus(String newStatus)
    {
        // In DBInit mode the status is neither stored nor published, so getServerStatus keeps
        // returning its previous value (null if never set).
        if (!dbInitMode)
        {
            this.serverStatus = newStatus;
            ServerInformation info = getServerInfo();
            info.setStatus(newStatus);
            // Every status change re-publishes the whole local server info to the registration
            // manager.
            ServerRegistrationMgrImpl.getInstance().setLocalServerInfo(info);
        }
    }

    /**
     * Returns the current server status.
     * 
     * @return the current server status.
     */
    public String getServerStatus()
    {
        return serverStatus;
    }

    /**
     * method to get the server groups which is a comma separated list of groups
     * the server belongs to. this is useful for load balancing in Web Adapter.
     * 
     * @return the servers groups
     */
    public String getServerGroups()
    {
        // This returns the raw configured list. Groups not listed in server.groups are not
        // filtered out here.
        return getProperty("cyrinor.server.assignedToServerGroup");
    }

    /**
     * Method to find out if the system runs in DBinit mode.
     * 
     * @return flag indicating the DBinit mode.
     */
    public boolean isDBInitMode()
    {
        return dbInitMode;
    }

    /**
     * Method to find out if the system has been started in test mode.
     * 
     * @return flag indicating the test mode.
     */
    public boolean isTestMode()
    {
        return testMode;
    }

    /**
     * Returns the servlet context for the application.
     * 
     * @return the ready <code>ServletContext</code> object
     */
    public ServletContext getStandardServletContext()
    {
        return standardServletContext;
    }

    /**
     * Sets the servlet context for the application.
     * 
     * @param aServletContext
     *            the <code>ServletContext</code> object
     */
    public void setStandardServletContext(ServletContext aServletContext)
    {
        this.standardServletContext = aServletContext;
    }

    /**
     * Returns if server is ready.
     * 
     * @return <code>true</code> if server is ready;<br>
     *         <code>false</code> otherwise.
     */
    public boolean isReady()
    {
        return ready;
    }

    /**
     * Sets if server is ready.
     * 
     * @param newValue
     *            <code>true</code> if server is ready;<br>
     *            <code>false</code> otherwise.
     */
    public void setReady(boolean newValue)
    {
        ready = newValue;
    }

    // ///////////////////////////////////////////////////////////////////////////////
    // Hooks called when starting and stopping the server.
    // ///////////////////////////////////////////////////////////////////////////////

    @SuppressWarnings("resource")
    public void onInitHook(Properties initProperties) throws LifecycleListenerException
    {
        Logger.onInitHook();

        Logger.debug(this, "ServerEnvironment onInitHook starts.");
        
        // check SFS version information used by cartridge registry
        checkVersions();

        Properties properties = getProperties();

        // The cartridge engine comes from a Guice injector built with the current server
        // properties. The same engine instance is handed to both the cartridge manager and the
        // object graph engine.
        final Injector injector = Guice.createInjector(new CartridgeEngineModule(properties)); 

        final CartridgeEngine cartridgeEngine = injector.getInstance(CartridgeEngine.class);
        CartridgeMgrImpl cartridgeMgr = (CartridgeMgrImpl) CartridgeMgrImpl.getInstance();
        
        // perform actual (new) initialization of the cartridge manager
        cartridgeMgr.onInitHook(cartridgeEngine);
        
        // objectGraphEngine must be assigned before printProperties below, which reads the global
        // object graph from it.
        objectGraphEngine = new ObjectGraphEngineImpl(new GuiceObjectGraphFactory(), 
                                                                     cartridgeEngine,
                                                                     true);
        
        ObjectGraph objectGraph = objectGraphEngine.getObjectGraph("global");

        // log properties
        printProperties();

        final LicenseMgr licenseMgr = objectGraph.getInstance(LicenseMgr.class);

        // This compares exact classes, so a subclass or proxy of LicenseMgrImpl bound in the
        // object graph also aborts initialization.
        if (!LicenseMgrImpl.class.equals(licenseMgr.getClass()))
        {
            throw new LifecycleListenerException("Invalid LicenseMgr implementation");
        }

        Logger.debug(this, "ServerEnvironment onInitHook ends.");
    }

    public void onStartupHook() throws LifecycleListenerException
    {
        Logger.debug(this, "ServerEnvironment onStartupHook starts.");
        
        // Binding happens before the other managers start. Any failure is only logged.
        bindProcessToCPU();

        ((CartridgeMgrImpl) CartridgeMgrImpl.getInstance()).onStartupHook();

        // Activates enfinity management mbeans like pipeline and resource cache mbeans.
        Logger.debug(this, "Start server management");
        EnfinityManagement eMgmt = EnfinityManagement.getInstance();
        eMgmt.run();
        // Inform SessionMgr about startup
        SessionMgrImpl sessionMgr = (SessionMgrImpl) NamingMgr.getInstance().lookupManager("SessionMgr");
        sessionMgr.onStartupHook();

        // add DirectCustomAttribute Columns
        DirectCustomAttributesMgrImpl dcaMgr = (DirectCustomAttributesMgrImpl) NamingMgr.getInstance().lookupManager(
                        "DirectCustomAttributesMgr");
        dcaMgr.addDirectCustomAttributes();

        // initialize database connections
        ((ServerEnvironmentLifecycle) JDBCDataSourceMgrImpl.getInstance()).onStartupHook();

        final JobMgrImpl jobMgr = (JobMgrImpl) NamingMgr.getInstance().lookupManager("JobMgr");
        jobMgr.onStartupHook();

        // start event manager
        EventMgrImpl eventMgr = (EventMgrImpl) EventMgrImpl.getInstance();
        eventMgr.onStartupHook();
        
        // Initialize Cyrinor StateChange Mechanism, related MBeans will get exposed elsewhere
        final StateChangeSafetyMgrImpl stateChangeSafetyMgr = (StateChangeSafetyMgrImpl) NamingMgr
                        .getManager(StateChangeSafetyMgr.class);
        stateChangeSafetyMgr.onStartUpHook();

        // update server status
        setServerStatus("starting");

        Logger.debug(this, "ServerEnvironment onStartupHook ends.");

    }

    public void onReadyHook() throws LifecycleListenerException
    {
        Logger.debug(this, "ServerEnvironment onReadyHook starts.");
        // Set JAAS Configuration:
        Logger.debug(this, "Setting JAAS configuration.");
        Configuration parentConfig = null;
        try
        {
            // If reading the current configuration is not permitted, the wrapper gets a null
            // parent.
            parentConfig = Configuration.getConfiguration();
        }
        catch (SecurityException ex)
        {
            Logger.debug(this, ex.getMessage(), ex);
        }
        // The installed JAASConfiguration wraps the previous configuration, which onShutdownHook
        // restores.
        Configuration.setConfiguration(new JAASConfiguration(parentConfig));

        if (!dbInitMode)
        {
            // initialize PipelineMgr after licensing has been finished.
            final PipelineMgrImpl pipelineMgrImpl = (PipelineMgrImpl) PipelineMgrImpl.getInstance();
            pipelineMgrImpl.onReadyHook();

            // load global extensions
            ((CartridgeMgrImpl) CartridgeMgrImpl.getInstance()).onReadyHook();
            
            // preload the caches
            onPreloadCacheHook();
        }

        // start listening
        EventMgrImpl eventMgr = (EventMgrImpl) EventMgrImpl.getInstance();
        // Handlers are registered only after the cache preload above. Cache, staging, pipeline,
        // template and localization events sent earlier are not seen by this instance.
        eventMgr.registerEventHandler(this, CACHE_CHANNEL);
        eventMgr.registerEventHandler(this, STAGING_CHANNEL);
        eventMgr.registerEventHandler(this, PIPELINE_CHANNEL);
        eventMgr.registerEventHandler(this, TEMPLATE_CHANNEL);
        eventMgr.registerEventHandler(this, LOCALIZATION_CHANNEL);

        // register cluster event channels to forward log files
        LoggingEngineImpl loggingEngine = (LoggingEngineImpl) Logger.getLoggingEngine();
        loggingEngine.registerEventHandler(EventMgrImpl.getInstance());

        if (!dbInitMode)
        {
            // execute configured server start pipelines
            Logger.debug(this, "Executing configured ServerStart Pipelines...");
            PipelineProcessorImpl plProcessor = (PipelineProcessorImpl) PipelineProcessorImpl.getInstance();
            plProcessor.executeServerStartPipelines();
            
            // register the server to publish events
            TargetSystemMgrImpl targetSystemMgr = (TargetSystemMgrImpl) TargetSystemMgrImpl.getInstance();
            targetSystemMgr.onReadyHook();
        }

        // start server heartbeating
        ServerRegistrationMgrImpl.getInstance().onReadyHook();

        if (!dbInitMode)
        {
            // preload named queries
            QueryMgrImpl queryMgr = (QueryMgrImpl) NamingMgr.getInstance().lookupManager("QueryMgr");
            queryMgr.preloadQueries();
            // start the job manager
            final JobMgrImpl jobMgr = (JobMgrImpl) NamingMgr.getInstance().lookupManager("JobMgr");
            jobMgr.onReadyHook();
            // Rendezvous
            try
            {
                // A failure here is logged and startup continues without this access helper.
                EnfinityAccessHelper enfinityAccessHelper = new EnfinityAccessHelperImpl();
                Rendezvous.setEnfinityAccessHelper(enfinityAccessHelper);
            }
            catch (Exception ex)
            {
                Logger.error(this, "ISH-CORE-747: Possible compile all templates.", ex);
            }
            final StagingProcessMgrImpl stagingProcessMgr = (StagingProcessMgrImpl) StagingProcessMgrImpl.getInstance();
            stagingProcessMgr.onReadyHook();

            final ReplicationProcessMgrImpl replProcessMgr = (ReplicationProcessMgrImpl) ReplicationProcessMgrImpl.getInstance();
            replProcessMgr.onReadyHook();

            // start the process manager
            final ProcessMgrImpl procMgr = (ProcessMgrImpl) NamingMgr.getInstance().lookupManager("ProcessMgr");
            procMgr.onReadyHook();

            registerDatabaseDriverMonitors();
        }
        
        // server is ready
        setReady(true);
        // update server status
        setServerStatus("running");

        // close the current transaction and disconnect the dm.
        ORMMgr ormMgr = (ORMMgr) NamingMgr.getInstance().lookupManager("ORMMgr");
        ORMEngine engine = ormMgr.getORMEngine();
        // The transaction and connection used during startup on this thread are closed, so they
        // are not held after startup returns.
        engine.getTransactionManager().closeCurrentTransaction();
        engine.getJDBCManager().closeCurrentConnection();

        // start heartbeat manager to test connection
        DataSourceHeartbeatMgr heartbeatMgr = (DataSourceHeartbeatMgr) NamingMgr.getInstance().lookupManager(
                        "DataSourceHeartbeatMgr");
        // No heartbeat manager may be registered. Then startup continues with only a warning.
        if (null != heartbeatMgr)
        {
            heartbeatMgr.startPacemaker();
        }
        else
        {
            Logger.warn(this, "No heartbeat manager installed");
        }

        Logger.debug(this, "ServerEnvironment onReadyHook ends.");
    }

    /**
     * Method to load the caches
     */
    public void onPreloadCacheHook()
    {
        Logger.debug(this, "ServerEnvironment onPreloadCacheHook starts.");

        ((CartridgeMgrImpl) CartridgeMgrImpl.getInstance()).onPreloadCacheHook();

        Logger.debug(this, "ServerEnvironment onPreloadCacheHook ends.");
    }

    /**
     * Method to load the caches.
     * 
     * @param type
     *            Can be set to null, "all" or one or many of the
     *            "id.ClassDescription.ValueBeanClassName" values of the biz
     *            objects that are detected by the ORM on system startup (see
     *            runtime log or ORM Engine MBean information for these id's).
     * @param affectedEntityBeans
     *            The list of all "id.ClassDescription.ValueBeanClassName"
     *            values as of type above
     */
    public void onPreloadCacheHook(String type, String[] affectedEntityBeans)
    {
        Logger.debug(this, "ServerEnvironment onPreloadCacheHook starts.");
        ((CartridgeMgrImpl) CartridgeMgrImpl.getInstance()).onPreloadCacheHook(type, affectedEntityBeans);
        Logger.debug(this, "ServerEnvironment onPreloadCacheHook ends.");
    }

    /**
     * Method to clear all caches and, if configured, all session dictionaries.
     */
    public void onFlushCacheHook()
    {
        // old behaviour
        onFlushCacheHook("initCache", null);
    }

    /**
     * Method to clear the caches and, if configured, all session dictionaries.
     * 
     * @param type
     *            Can be set to null, "all" or one or many of the
     *            "id.ClassDescription.ValueBeanClassName" values of the biz
     *            objects that are detected by the ORM on system startup (see
     *            runtime log or ORM Engine MBean information for these id's).
     * @param beanNames
     *            The list of all "id.ClassDescription.ValueBeanClassName"
     *            values as of type above
     */
    public void onFlushCacheHook(String type, String[] beanNames)
    {
        Logger.debug(this, "ServerEnvironment onFlushCacheHook starts.");

        ((CartridgeMgrImpl) CartridgeMgrImpl.getInstance()).onFlushCacheHook();

        ORMMgr mgr = (ORMMgr) NamingMgr.getInstance().lookupManager("ORMMgr");
        ORMEngine engine = mgr.getORMEngine();

        // A null list clears the whole ORM cache. Otherwise only the named class descriptions are
        // cleared, and unknown names are skipped.
        if (beanNames == null)
        {
            engine.getCacheManager().clearCache();
        }
        else
        {
            for (int i = 0; i < beanNames.length; i++)
            {
                ClassDescription cd = engine.getDescriptionManager().getClassDescription(beanNames[i]);
                if (cd != null)
                {
                    engine.getCacheManager().clearCache(cd);

                    // also clear the attribute value caches of extensible objects
                    if (ExtensibleObjectPO.class.isAssignableFrom(cd.getPersistentClass()))
                    {
                        // Attribute value caches are looked up per leaf subclass by appending
                        // "AttributeValuePO" to the persistent class name. For example, a leaf
                        // class com.x.ProductPO maps to com.x.ProductPOAttributeValuePO.
                        List leafsubclasses = cd.getLeafSubclassDescriptions();
                        Iterator it = leafsubclasses.iterator();
                        while (it.hasNext())
                        {
                            ClassDescription leafCD = (ClassDescription) it.next();
                            String leafName = leafCD.getPersistentClass().getName();
                            ClassDescription cd_av = engine.getDescriptionManager().getClassDescription(
                                            leafName + "AttributeValuePO");
                            engine.getCacheManager().clearCache(cd_av);
                        }

                    }
                }
            }
        }

        // Only the text "true", in any case, enables flushing the session dictionaries. The
        // default is false.
        boolean flushSessionDictionaries = Boolean.valueOf(
                        getProperty("cyrinor.cache.flushSessionDictionaries", "false")).booleanValue();

        if (flushSessionDictionaries)
        {
            try
            {
                // clear all session dictionaries.
                SessionMgr sessionMgr = (SessionMgr) NamingMgr.getInstance().lookupManager("SessionMgr");
                sessionMgr.flushAllSessionDictionaries();
            }
            catch (Exception e)
            {
                // A failure flushing session dictionaries is logged without the exception and does
                // not stop the cache flush.
                Logger.error(this, "Could not flash all All Session Dictionaries.");
            }
        }

        Logger.debug(this, "ServerEnvironment onFlushCacheHook ends.");
    }

    public void onPreShutdownHook()
    {
        Logger.debug(this, "ServerEnvironment onPreShutdownHook starts.");

        // update the server state
        setServerStatus("stopping");

        // deregister and disconnect
        ServerRegistrationMgr regMgr = (ServerRegistrationMgr) NamingMgr.getInstance().lookupManager(
                        "ServerRegistrationMgr");
        // Ready is cleared before disconnecting from the registry. A later shutdown() call then
        // skips the hooks.
        setReady(false);
        regMgr.disconnect();

        // This runs after ready is cleared and the registry is disconnected, so the wait covers
        // requests already in progress before the cartridges are shut down.
        grantGracePeriod();

        ((CartridgeMgrImpl) CartridgeMgrImpl.getInstance()).onPreShutdownHook();

        // tell DM to stop heartbeat manager
        DataSourceHeartbeatMgr heartbeatMgr = (DataSourceHeartbeatMgr) NamingMgr.getInstance().lookupManager(
                        "DataSourceHeartbeatMgr");
        if (null != heartbeatMgr)
        {
            heartbeatMgr.stopPacemaker();
        }

        Logger.debug(this, "ServerEnvironment onPreShutdownHook ends.");
    }

    private void grantGracePeriod()
    {
        // pause for the configured grace period to allow in-progress requests to finish
        int secs = 0;
        // A missing, empty or non-numeric value leaves secs at 0, so shutdown continues without
        // waiting.
        String gracePeriod = getProperty(PROP_GRACE_PERIOD);
        if (gracePeriod != null && gracePeriod.length() > 0)
        {
            try
            {
                secs = Integer.parseInt(gracePeriod);
            }
            catch (NumberFormatException ex)
            {
                Logger.error(
                                this,
                                "ISH-CORE-2567: The setting \"{} = {}\" does not specify a valid value for the shutdown grace period. Will use \"{}\" instead.",
                                PROP_GRACE_PERIOD, gracePeriod, Integer.valueOf(secs));
            }
        }
        try
        {
            Logger.debug(this, "Waiting " + secs + " secs before the shutdown continues.");
            // The conversion uses int arithmetic: 30 gives 30000 ms.
            Thread.sleep(secs * 1000);
        }
        catch (InterruptedException e)
        {
            Logger.debug(this, e.getMessage(), e);
        }
        RequestMgr reqMgr = (RequestMgr) NamingMgr.getInstance().lookupManager("RequestMgr");
        int activeReqs = reqMgr.getRequestCount();
        // Requests still active after the wait only produce a warning. Shutdown proceeds
        // regardless.
        if (activeReqs > 0)
        {
            Logger.warn(
                            this,
                            "ISH-CORE-2568: After waiting for {} secs before shutting down, there were still {} active requests in the system. Increase the value of the property \"{}\" to avoid such situations.",
                            new Integer(secs), new Integer(activeReqs), PROP_GRACE_PERIOD);
        }
    }

    /**
     * The status is set to "stopped" before any component has been shut down.
     */
    public void onShutdownHook()
    {
        // update the server state
        setServerStatus("stopped");

        Logger.debug(this, "ServerEnvironment.onShutdownHook starts.");

        final JobMgrImpl jobMgr = (JobMgrImpl) NamingMgr.getInstance().lookupManager("JobMgr");
        jobMgr.onShutdownHook();

        PerformanceMgrImpl.getInstance().onShutdownHook();

        ((CartridgeMgrImpl) CartridgeMgrImpl.getInstance()).onShutdownHook();

        // shut down the worker manager
        WorkerMgr workerMgr = WorkerMgr.getInstance();
        workerMgr.onShutdownHook();

        ((EventMgrImpl) EventMgrImpl.getInstance()).onShutdownHook();
        ((PipelineMgrImpl) PipelineMgrImpl.getInstance()).onShutdownHook();
        ((ServerEnvironmentLifecycle) JDBCDataSourceMgrImpl.getInstance()).onShutdownHook();

        // component manager
        ComponentMgr componentMgr = NamingMgr.getManager(ComponentMgr.class);
        componentMgr.onShutdownHook();

        // Unregister all MBeans
        MBeanMgr mBeanMgr = (MBeanMgr) NamingMgr.getInstance().lookupManager("MBeanMgr");
        mBeanMgr.unregisterAllMBeans();

        // close any opened transaction
        ORMMgr mgr = (ORMMgr) NamingMgr.getInstance().lookupManager("ORMMgr");
        ORMEngine engine = mgr.getORMEngine();
        // The current transaction and connection are closed before the ORM itself is shut down.
        engine.getTransactionManager().closeCurrentTransaction();
        engine.getJDBCManager().closeCurrentConnection();

        // shut down the ORM
        ((ORMMgrImpl) mgr).onShutdownHook();

        // Unset JAAS Configuration:
        Logger.debug(this, "Resetting JAAS configuration.");
        // The previous JAAS configuration is restored only if the current one is still the wrapper
        // installed in onReadyHook. A configuration set by others in between is left untouched.
        Configuration currentConfig = Configuration.getConfiguration();
        if (currentConfig instanceof JAASConfiguration)
        {
            Configuration.setConfiguration(((JAASConfiguration) currentConfig).getParentConfiguration());
        }

        // finish server management
        EnfinityManagement.getInstance().finish();

        Logger.debug(this, "ServerEnvironment.onShutdownHook ends.");
        
        // Logging is shut down last so that every earlier step can still log.
        Logger.onShutdownHook();
    }

    /**
     * method to do the db checks for this environment.
     */
    public boolean onDBInit(DBInit aDBInit, CartridgeMgr aCartridgeMgr, Vector aCartridgeList)
    {
        // This delegates entirely to the given cartridge manager.
        return aCartridgeMgr.onDBInit(aDBInit, aCartridgeList);
    }

    /**
     * Helper method to register MBeans through the MBeanMgr.
     * 
     * @param aJMXObjectName
     *            the ObjectName of the MBean
     * @param aMBeanInstance
     *            the instance to be registered
     * @param mbeanClassName
     *            the class name of the MBean
     */
    public void registerMBean(ObjectName aJMXObjectName, Object aMBeanInstance, String mbeanClassName)
    {
        MBeanMgr mBeanMgr = (MBeanMgr) NamingMgr.getInstance().lookupManager("MBeanMgr");
        try
        {
            // If a bean is already registered under this name, it is unregistered and replaced by
            // the new instance. A failure in the replacement is logged, not thrown.
            mBeanMgr.registerMBean(aMBeanInstance, aJMXObjectName);
        }
        catch (InstanceAlreadyExistsException iaex)
        {
            try
            {
                // try to unregister old and register it again
                mBeanMgr.unregisterMBean(aJMXObjectName);
                mBeanMgr.registerMBean(aMBeanInstance, aJMXObjectName);
            }
            catch (Exception ex)
            {
                Logger.error(this, "ISH-CORE-2561: Exception occurred during re-registration of MBeans:", ex);
            }
        }
        catch (Exception ex)
        {
            Logger.error(this, "ISH-CORE-2560: Exception occurred during registration of MBeans:", ex);
        }
    }

    /**
     * Helper method to unregister MBeans through the MBeanMgr.
     * 
     * @param aJMXObjectName
     *            the ObjectName of the MBean
     */
    public void unregisterMBean(ObjectName aJMXObjectName)
    {
        MBeanMgr mBeanMgr = (MBeanMgr) NamingMgr.getInstance().lookupManager("MBeanMgr");
        try
        {
            mBeanMgr.unregisterMBean(aJMXObjectName);
        }
        catch (Exception ex)
        {
            Logger.error(this, "ISH-CORE-2560: Exception occurred during unregistration of MBeans:", ex);
        }
    }

    /**
     * Registers an MBean for each ORM class monitor.
     */
    @Deprecated
    public void registerClassMonitors()
    {
        ORMMgr ormMgr = NamingMgr.getManager(ORMMgr.class);
        MonitoringManager monitorMgr = ormMgr.getORMEngine().getMonitoringManager();
        List<ClassMonitor> classMonitors = monitorMgr.getClassMonitors();
        for (int i = 0; i < classMonitors.size(); i++)
        {
            ClassMonitor cm = classMonitors.get(i);
            // One MBean per ClassDescription for the ClassMonitor
            String className = cm.getClassDescription().getPersistentClass().getName();

            ORMCacheInformationObject cacheInfo = new ORMCacheInformationObject(cm);
            try
            {
                // One MBean per persistent class, named after the fully qualified class name.
                ObjectName anObjectName = new ObjectName("com.cyrinor.enfinity:type=ORMCacheInformationObject,name="
                                + className);
                registerMBean(anObjectName, cacheInfo, ORMCacheInformationObject.class.getName());
            }
            catch (Exception ex)
            {
                Logger.error(this, "ISH-CORE-2565: Error during registration of ClassMonitors at the MBeanServer:", ex);
            }
        }
    }

    // register an MBean for each registered JDBC driver
    public void registerDatabaseDriverMonitors()
    {
        Enumeration<Driver> drivers = DriverManager.getDrivers();
        while (drivers.hasMoreElements())
        {
            Driver aDriver = drivers.nextElement();
            // One MBean per driver class
            String className = aDriver.getClass().getName();

            DatabaseDriverInformation ddInfo = new DatabaseDriverInformation(aDriver);
            try
            {
                // One MBean per driver class. Drivers of the same class share a name, and the
                // later one replaces the earlier.
                ObjectName anObjectName = new ObjectName(
                                "com.cyrinor.enfinity:type=DatabaseDriver,name=" + className);
                registerMBean(anObjectName, ddInfo, className);
            }
            catch (Exception ex)
            {
                Logger.error(this, "ISH-CORE-2565: Error during registration of ClassMonitors at the MBeanServer:", ex);
            }
        }
    }

    /**
     * method to assign the event to the correct handler.
     * 
     * @param notificationEvent the event that actually happened. 
     * @param channel the name of the channel where the event was fired  
     */
    @Override
    public void handleEvent(Serializable notificationEvent, String channel)
    {
        // Dispatch ignores the channel and goes by event class. Event classes not listed here are
        // ignored.
        if (notificationEvent == null)
        {
            throw new NullPointerException("NotificationEvent is null.");
        }
        // Handle cache event:
        if (notificationEvent instanceof CacheEvent)
        {
            CacheEvent ev = (CacheEvent) notificationEvent;
            try
            {
                // Caches are flushed before they are preloaded again, with the same type and bean
                // list. An exception from either step is logged and not passed back to the event
                // manager.
                onFlushCacheHook(ev.getType(), ev.getAffectedEntityBeans());
                onPreloadCacheHook(ev.getType(), ev.getAffectedEntityBeans());
            }
            catch (Exception ex)
            {
                Logger.error(this, "[core] Exception", ex);
            }
        }
        // Handle pipeline event:
        else if (notificationEvent instanceof PipelineEvent)
        {
            try
            {
                PipelineEvent ev = (PipelineEvent) notificationEvent;
                // The file system view is refreshed before any reload, so the reloads read the
                // current directories.
                FileUtils.refresh();
                if ("reloadPipelineSets".equals(ev.getType()))
                {
                    Vector Iidentifiers = ev.getIdentifiers();
                    // A missing or empty identifier list reloads every pipeline set.
                    if (Iidentifiers == null || Iidentifiers.size() == 0)
                    {
                        Logger.debug(this, "Reload all pipeline sets....");
                        reloadPipelines(null);
                    }
                    else
                    {
                        DPipelineSetIdentifier id = null;
                        for (int i = 0; i < Iidentifiers.size(); i++)
                        {
                            id = (DPipelineSetIdentifier) Iidentifiers.elementAt(i);
                            Logger.debug(this, "Reload pipline set for " + id);
                            reloadPipelines(id);
                        }
                    }
                }
                else if ("reloadPipelines".equals(ev.getType()))
                {
                    Vector Iidentifiers = ev.getIdentifiers();
                    // Here the identifier list is used without a null check. A null list fails
                    // inside the try and is only logged.
                    for (int i = 0; i < Iidentifiers.size(); i++)
                    {
                        reloadPipeline((DPipelineIdentifier) Iidentifiers.elementAt(i));
                    }
                }
                else if ("reloadPipelets".equals(ev.getType()))
                {
                    Logger.debug(this, "Reload pipelets...");
                    // Event types other than the three handled above are ignored.
                    getPipelineMgr().reloadPipeletDescriptors();
                }
            }
            catch (Exception ex)
            {
                Logger.error(this, ex.getMessage(), ex);
            }
        }
        else if (notificationEvent instanceof TemplateEvent)
        {
            try
            {
                TemplateEvent ev = (TemplateEvent) notificationEvent;

                if ("ReloadAllTemplates".equals(ev.getType()))
                {
                    Logger.debug(this, "Reload all templates...");
                    getTemplateMgr().reloadTemplates();
                }
                else if ("ReloadSiteTemplates".equals(ev.getType()))
                {
                    Vector siteNames = ev.getSiteNames();
                    for (int i = 0; i < siteNames.size(); i++)
                    {
                        String siteName = (String) siteNames.elementAt(i);
                        Logger.debug(this, "Reload templates of site " + siteName);
                        getTemplateMgr().reloadTemplates(siteName);
                    }
                }
            }
            catch (Exception ex)
            {
                Logger.error(this, ex.getMessage(), ex);
            }
        }
        else if (notificationEvent instanceof LocalizationEvent)
        {
            try
            {
                LocalizationEvent ev = (LocalizationEvent) notificationEvent;
                ev.handleEvent();
            }
            catch (Exception ex)
            {
                Logger.error(this, ex.getMessage(), ex);
            }
        }
        else if (notificationEvent instanceof SwitchDirectoryEvent)
        {
            // This branch is not wrapped in a try, so an exception from FileUtils.refresh reaches
            // the caller.
            Logger.debug(this, "Reread new numbered directories.");
            FileUtils.refresh();
        }
    }

    /**
     * method to get the template manager.
     * 
     * @return the template manager
     */
    private TemplateMgr getTemplateMgr()
    {

        return (TemplateMgr) NamingMgr.getInstance().lookupManager("TemplateMgr");

    }

    /**
     * method to get the pipeline manager.
     * 
     * @return the pipeline manager
     */
    private PipelineMgr getPipelineMgr()
    {
        return (PipelineMgr) NamingMgr.getInstance().lookupManager("PipelineMgr");
    }

    /**
     * Reloads a single pipeline definition.
     * 
     * @param identifier
     *            identifier of the pipeline that should be reloaded.
     */
    private void reloadPipeline(DPipelineIdentifier identifier)
    {
        PipelineProcessorImpl pipelineProcessor = (PipelineProcessorImpl) PipelineProcessorImpl.getInstance();
        // The pipeline manager reloads the definition first, then the processor reloads its own
        // copy.
        getPipelineMgr().reloadPipeline(identifier);
        pipelineProcessor.reloadPipeline(identifier);
    }

    /**
     * Reloads all pipelines which are defined by the pipeline sets like it is
     * done at system startup.
     * 
     * @param setIdentifier
     *            identifier of the pipeline set which should be reloaded.
     */
    private void reloadPipelines(DPipelineSetIdentifier setIdentifier)
    {
        PipelineProcessorImpl pipelineProcessor = (PipelineProcessorImpl) PipelineProcessorImpl.getInstance();
        // A null set identifier reloads all pipeline sets.
        getPipelineMgr().reloadPipelines(setIdentifier);
        pipelineProcessor.reloadPipelines(setIdentifier);
    }

    /**
     * Method to bind the process to a certain CPU.
     * The call will be ignored in case the cyrinor.cpu.id property is not set or
     * does not contain a valid CPU number.
     * If this property is not set the server process can use all CPUs of the
     * machine.
     */
    private void bindProcessToCPU()
    {
        // An empty or missing property means no binding. The value must parse as an int as it
        // stands, so " 2" or "2a" fails.
        String cpuIdProp = getProperty("cyrinor.cpu.id", "");
        
        // Property is not set
        if (cpuIdProp.length() == 0)
        {
            Logger.debug(this, "Process will not be bound to a certain CPU.");
            return;
        }
        
        try
        {
            int cpuId = Integer.parseInt(cpuIdProp);
            int result = SystemUtils.bindProcessToCpu(cpuId);
            // Native result codes: 0 means bound, -1 means the OS does not support binding, -2
            // means no such online CPU, and any other value is a generic failure. Each failure is
            // only logged.
            switch (result)
            {
                case 0:
                    Logger.debug(this, "Process bound to CPU: " + cpuId);
                    break;
                case -1:
                    Logger.error(this,
                                    "ISH-CORE-1470: Failed to bind the process to a CPU. The operating system does not support process binding.");
                    break;
                case -2:                    
                    Logger.error(
                                    this,
                                    "ISH-CORE-1471: Failed to bind the process to a CPU. The server setting \"{} = {}\" does not specify an existing and online CPU.",
                                    "cyrinor.cpu.id", cpuIdProp);
                    break;
                default:
                    Logger.error(this, "ISH-CORE-1472: Failed to bind the process to a CPU.");
            }
        }
        catch (NumberFormatException ex)
        {
            Logger.error(
                            this,
                            "ISH-CORE-1475: Failed to bind the process to a CPU. The server setting \"{} = {}\" does not specify a valid CPU ID.",
                            "cyrinor.cpu.id", cpuIdProp);
        }
    }

    /**
     * Returs a flag indicating if the job processing is enabled for the server
     * 
     * @return a boolean value to indicate the processing of jobs is enabled
     */
    private boolean isJobProcessingEnabled()
    {
        // JobMgr must already be registered. getServerInfo calls this, so setServerStatus depends
        // on it too.
        JobMgr jobMgr = (JobMgr) NamingMgr.getInstance().lookupManager("JobMgr");
        return jobMgr.isJobProcessingEnabled();
    }
    
    private void checkVersions()
    {
        ExtendedVersionInformation local = InstallationRegistryHelper.getLocalVersionInformation();
        ExtendedVersionInformation sfs = InstallationRegistryHelper.getSFSVersionInformation();
        
        // Mismatches between the local and shared file system versions only produce warnings.
        // Initialization continues.
        if(!local.getProductId().equals(sfs.getProductId()))
        {
            Logger.warn( this, "ProductID of local server ({}) does not match shared file system ({})", local.getProductId(), sfs.getProductId() );
        }
        
        if(!local.getVersion().equals(sfs.getVersion()))
        {
            Logger.warn( this, "Version of local server ({}) does not match shared file system ({})", local.getVersion(), sfs.getVersion() );
        }
    }

    /**
     * The milliseconds to wait when reading the cluster ID file.
     */
    private static final long MILLISECONDS_TO_WAIT = 1000;

    /**
     * The maximum number of retries used when trying to read the cluster ID from file.
     */
    private static final int MAX_RETRY_COUNT = 10;

    /**
     * Starts the server. If configured, a failed startup is retried after shutting
     * the server down again.
     */
    public synchronized void startup()
    {
        boolean retryEnabled = false;
        int maxRetryCount = 0;
        int retryCount = 0;
        long retryInterval = 10;

        // The loop ends as soon as onReadyHook has set ready. Calling startup again on a running
        // server does nothing.
        while (!isReady())
        {
            try
            {
                onInitHook(null);
                NamingMgr.injectMembers(this);
                
                PropertyMgr pm = PropertyMgr.getInstance();
                // The retry settings are read only after onInitHook succeeds. If onInitHook fails
                // on the first attempt, retryEnabled is still false and the exception is rethrown
                // with no retry.
                retryEnabled = pm.getProperty("cyrinor.startup.retryOnError", "false").equalsIgnoreCase("true");
                if (retryEnabled)
                {                    
                    try
                    {
                        // An unparsable value leaves the previous value in place: 0 on the first
                        // attempt, or whatever an earlier attempt parsed.
                        maxRetryCount = Integer.parseInt(pm.getProperty("cyrinor.startup.retryCount", "0"));
                    }
                    catch (NumberFormatException e)
                    {
                        Logger.debug(this, e.getMessage(), e);
                    }
                    try
                    {
                        // The interval is in seconds (default 10), so 10 gives a sleep of 10 *
                        // 1000 ms before the next attempt.
                        retryInterval = Integer.parseInt(pm.getProperty("cyrinor.startup.retryInterval", "10"));
                    }
                    catch (NumberFormatException e)
                    {
                        Logger.debug(this, e.getMessage(), e);
                    }
                }
                onStartupHook();
                onReadyHook();
                return;
            }
            catch (Exception ex)
            {
                System.err.println("Error during server startup:");
                ex.printStackTrace();
                // With retry enabled, maxRetryCount 0 means retrying without limit. Otherwise the
                // counter is compared after incrementing. With retryCount 2, failures one and two
                // are retried and the third attempt's failure is rethrown: three attempts in
                // total.
                if (!retryEnabled || (maxRetryCount > 0 && maxRetryCount < ++retryCount))
                {
                    throw new RuntimeException(ex);    
                }
                System.err.println("Shutting down server and re-trying server startup after " + retryInterval + "s.");
                
                try
                {
                    // A failed attempt may have run only part of the startup hooks. The shutdown
                    // hooks still run, and any error they raise is logged so that the retry loop
                    // continues.
                    onPreShutdownHook();
                    onShutdownHook();
                }
                catch (Exception e)
                {
                    Logger.error(this, e.getMessage(), e);
                }
                
                try
                {
                    Thread.sleep(retryInterval * 1000);
                }
                catch (InterruptedException e)
                {
                    Logger.debug(this, e.getMessage(), e);
                }
            }

        }
    }

    // ///////////////////////////////////////////////////////////////////////////////
    // Server Shutdown.
    // ///////////////////////////////////////////////////////////////////////////////

    public synchronized void shutdown()
    {
        // Shutdown runs only when the server reached ready. If startup never completed, or
        // shutdown already cleared the flag, this is a no-op.
        if (isReady())
        {
            try
            {
                onPreShutdownHook();
                onShutdownHook();
            }
            catch (Exception ex)
            {
                System.err.println("Error during server shutdown:");
                ex.printStackTrace();
            }
        }
    }
    
    /**
     * This is null until onInitHook has run. printProperties depends on it.
     */
    private ObjectGraphEngine objectGraphEngine;
    
    /**
     * Lists all non-sensitive properties with name and values.
     */
    public void printProperties()
    {
        // Only properties supplied by NonSensitivePropertiesProvider are printed, sorted by key,
        // one "key<TAB><TAB>value" line each. Nothing is built unless debug logging is enabled.
        if (Logger.isDebugEnabled())
        {
            StringBuilder builder = new StringBuilder();
            ObjectGraph objectGraph = objectGraphEngine.getObjectGraph("global");
            
            final Properties properties = objectGraph.getInstance(NonSensitivePropertiesProvider.class).get();
    
            List<String> keys = new ArrayList<String>(properties.stringPropertyNames());
            Collections.sort(keys);
    
            for (String key : keys)
            {
                builder.append(key)
                    .append("\t\t")
                    .append(properties.getProperty(key))
                    .append("\n");
            }
    
            Logger.debug(this, "Printing server properties ...\n\n{}", builder.toString());
        }
    }
    

}
