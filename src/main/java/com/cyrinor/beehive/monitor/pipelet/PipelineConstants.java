package com.cyrinor.beehive.monitor.pipelet;

/**
 * Pipeline constants are stored here.
 */
public class PipelineConstants
{
    //dictionary names
    public static final String DN_DOMAIN_NAMES                      =  "DomainNames";                       // Collection
    /**
     * The string values, not the field names, are the dictionary keys. DN_ and FD_ constants with
     * equal values reach the same entry: DomainName, PipelineName, StartNodeName and TimeOut each
     * appear under both prefixes, so changing one value of such a pair splits them.
     */
    public static final String DN_DOMAIN_NAME                       =  "DomainName";                        // String
    public static final String FD_DOMAIN_NAME                       =  "DomainName";                        // String
    public static final String DN_REGISTERED_PO_CLASSES             =  "RegisteredPOClasses";               // Collection of Class
    public static final String DN_CACHED_BEAN_COUNT                 =  "CachedBeanCount";                   // Collection of Long instances

    public static final String DN_APPLICATIONS                      =  "Applications";                      // Collection
    public static final String DN_APPLICATION                       =  "Application";                       // Application
    public static final String FD_APPLICATION_UUID                  =  "ApplicationUUID";                   // UUID

    // errors
    public static final String DN_ERROR_MESSAGE                     =  "ErrorMessage";                      // String
    public static final String DN_CARTRIDGES                        =  "Cartridges";                        // Collection

    public static final String FD_CARTRIDGE_NAME                    =  "CartridgeName";                     // String

    // virtual machine
    public static final String DN_JVM_USED_HEAP                     =  "JVM_UsedHeap";                      // Long
    public static final String DN_JVM_TOTAL_HEAP                    =  "JVM_TotalHeap";                     // Long
    public static final String DN_JVM_FREE_HEAP                     =  "JVM_FreeHeap";                      // Long

    public static final String DN_JVM_HEAP_USAGE                    =  "JVM_HeapUsage";                     // Index holding Long via Enumeration of Date

    public static final String DN_JVM_THREADS                      = "JVM_Threads";                        // Collection
    public static final String DN_JVM_THREAD_COUNT                 = "JVM_ThreadCount";                    // Integer

    //threads sorting criteria
    public static final String FD_SORT_BY_THREAD_NAME               = "ThreadName";                         // String
    public static final String FD_SORT_BY_THREAD_GROUP_NAME         = "ThreadGroupName";                    // String

    // process information
    public static final String DN_PROCESS_PID                       = "Process_PID";                        // String
    public static final String DN_PROCESS_TOTAL_SIZE                = "Process_TotalSize";                  // Long
    public static final String DN_PROCESS_MEMORY_USAGE              = "Process_MemoryUsage";                // Index holding Long via Enumeration of Date
    public static final String DN_PROCESS_CPU_USAGE                 = "Process_CpuUsage";                   // Index holding Long via Enumeration of Date
    public static final String DN_PROCESS_SYSTEM_THREADS            = "Process_SystemThreads";              // UnnamedEnumeration of Threads

    // Web adapater
    public static final String DN_WA_AVG_RESPONSE_TIME              = "WA_AvgResponseTime";                 // Health index
    public static final String DN_WA_NUMBER_OF_HITS                 = "WA_NumberOfHits";                    // Health index
    public static final String DN_WA_PROBABILITY                    = "WA_Probability";                     // Health index

    // ORM Objects
    public static final String DN_ORM_CACHE_DUMP                    =  "ORM_CacheDump";                     // Enumeration of POTypes
    public static final String DN_ORM_CACHE_SIZE                    =  "ORM_CacheSize";                     // Long

    public static final String DN_PO_CLASS_DESCRIPTIONS             =  "PO_ClassDescriptions";              // Hashtable
    public static final String DN_PO_CLASS_NAMES                    =  "PO_ClassNames";                     // Hashtable
    public static final String DN_PO_CLASS_NAME                     =  "PO_ClassName";                      // String
    public static final String DN_PO_NUM_INSTANCES                  =  "PO_NumInstances";                   // Integer
    public static final String DN_PO_REFERENCE_TYPE                 =  "PO_ReferenceType";                  // Char

    public static final String FD_SORT_BY_NAME                      =  "Name";                              // String
    public static final String FD_SORT_BY_CACHE_COUNT               =  "CacheCount";                        // Int
    public static final String FD_SORT_BY_LOADED_COUNT              =  "LoadedCount";                       // Int

    public static final String FD_SORT_BY_CACHE_READS               =  "CacheReads";                        // Long
    public static final String FD_SORT_BY_CACHE_HITS                =  "CacheHits";                         // Long
    public static final String FD_SORT_BY_CACHE_MISSES              =  "CacheMisses";                       // Long
    public static final String FD_SORT_BY_CACHE_HIT_RATIO           =  "CacheHitRatio";                     // String (Float)

    public static final String FD_SORT_BY_DATABASE_READS            =  "DatabaseReads";                     // Long
    public static final String FD_SORT_BY_DATABASE_HITS             =  "DatabaseHits";                      // Long
    public static final String FD_SORT_BY_DATABASE_MISSES           =  "DatabaseMisses";                    // Long
    public static final String FD_SORT_BY_DATABASE_HIT_RATIO        =  "DatabaseHitRatio";                  // String (Float)

    public static final String DN_ORM_CACHE_SYNCHRO_ENABLED         =  "ORM_CacheSynchroEnabled";           // Boolean

    // server and system properties
    public static final String DN_SYSTEM_PROPERTIES                 =  "SystemProperties";

    public static final String DN_SERVER_PROPERTIES                 =  "ServerProperties";
    public static final String DN_CLUSTER_ID                        =  "ClusterID";                         // String
    public static final String DN_PROCESS_ID                        =  "ProcessID";                         // String
    public static final String DN_SERVER_NAME                       =  "ServerName";                        // String
    public static final String DN_SERVER_TYPE                       =  "ServerType";                        // String

    // pipeline
    public static final String DN_PIPELINE_NAMES                    =  "PipelineNames";                     // Enumeration of java.lang.String
    public static final String DN_PIPELINE_NAME                     =  "PipelineName";                      // String
    public static final String DN_PIPELET_NAMES                     =  "PipeletNames";                      // Enumeration of java.lang.String
    public static final String DN_PIPELET_DESCRIPTORS               =  "PipeletDescriptors";                // Enumeration of PipeletDescriptor
    public static final String DN_PIPELINE_EXECUTION_PATHS          =  "PipelineExecutionPaths";            // Enumeration of PipelineExecutionPath
    public static final String DN_STARTNODE_NAMES                   =  "StartNodeNames";                    // Enumeration of String
    public static final String DN_STARTNODE_NAME                    =  "StartNodeName";                     // String
    public static final String FD_PIPELINE_NAME                     =  "PipelineName";                      // Sets the pipeline name
    public static final String FD_STARTNODE_NAME                    =  "StartNodeName";                     // Sets the start node name
    public static final String DN_PROFILING_MODE                    =  "ProfilingMode";                     // Boolean
    public static final String DN_LOGGING_MODE                      =  "LoggingMode";                       // Boolean
    public static final String DN_STRUCTURE_TRACING_MODE            =  "StructureTracingMode";              // Boolean
    public static final String DN_PIPELINE_SENSORS                  =  "PipelineSensors";                   // Enumeration of Profiling sensor data objects
    public static final String DN_SUBPIPELINE_SENSORS               =  "SubPipelineSensors";                // Enumeration of Profiling sensor data objects
    public static final String DN_PIPELET_SENSORS                   =  "PipeletSensors";                    // Enumeration of Profiling sensor data objects
    public static final String DN_TEMPLATE_SENSORS                  =  "TemplateSensors";                   // Enumeration of Profiling sensor data objects
    /**
     * All FD_SORT_BY_* values in this file differ from one another; a duplicate would make two
     * sort criteria indistinguishable.
     */
    public static final String FD_SORT_BY                           =  "SortBy";                            // Sorting field for ViewPagePortletPRocVisibleProfilingSensors
    public static final String FD_SORT_BY_MINIMUM_TIME              =  "MinimumTime";
    public static final String FD_SORT_BY_MAXIMUM_TIME              =  "MaximumTime";
    public static final String FD_SORT_BY_AVERAGE_TIME              =  "AverageTime";
    public static final String FD_SORT_BY_TOTAL_TIME                =  "TotalTime";
    public static final String FD_SORT_BY_HITS                      =  "Hits";
    public static final String FD_SORT_BY_PIPELINE_NODE_ID          =  "PipelineNodeID";
    public static final String FD_SORT_BY_CLASS_NAME                =  "ClassName";
    public static final String FD_SORT_ORDER                        =  "SortOrder";                         // Sorting order for ViewPagePortletPRocVisibleProfilingSensors
    public static final String FD_ORDER_ASCENDING                   =  "Ascending";
    public static final String FD_ORDER_DESCENDING                  =  "Descending";
    /**
     * The profiling, logging and structure tracing switches all use the same "On" and "Off"
     * values; which mode a value concerns depends only on the key it is read under.
     */
    public static final String FD_PROFILING_MODE_ON                 =  "On";
    public static final String FD_PROFILING_MODE_OFF                =  "Off";
    public static final String FD_LOGGING_MODE_ON                   =  "On";
    public static final String FD_LOGGING_MODE_OFF                  =  "Off";
    public static final String FD_STRUCTURE_TRACING_MODE_ON         =  "On";
    public static final String FD_STRUCTURE_TRACING_MODE_OFF        =  "Off";

    // sessions
    public static final String DN_ACTIVE_SESSION_COUNT              =  "ActiveSessionCount";                // Int
    public static final String DN_TOTAL_SESSION_COUNT               =  "TotalSessionCount";                 // Long
    public static final String DN_SESSIONS_PER_DAY                  =  "SessionsPerDay";                    // Long

    // requests
    public static final String DN_ACTIVE_REQUEST_COUNT              =  "ActiveRequestCount";                // Int
    public static final String DN_TOTAL_REQUEST_COUNT               =  "TotalRequestCount";                 // Long
    public static final String DN_REQUESTS_PER_DAY                  =  "RequestsPerDay";                    // Long

    // other stuff from request manager
    public static final String DN_SESSION_COOKIES_ENABLED           =  "SessionCookiesEnabled";             // Boolean
    public static final String DN_SESSION_PERSISTENCE_ENABLED       =  "SessionPersistenceEnabled";        // Boolean
    public static final String DN_CHECK_RESTORED_SESSIONS_ENABLED   = "CheckRestoredSessionsEnabled";

    // server registrations
    public static final String DN_SERVER_REGISTRATIONS              =  "ServerRegistrations";               // Iterator of ServerInformation
    public static final String DN_LOCAL_SERVER                      =  "LocalServer";                       // String
    public static final String DN_SERVER_RESPONSE                   =  "ServerResponse";                    // String (ServerID)
    public static final String FD_TARGET_SERVER_ID                  =  "TargetServerID";                    // ServerID

    // monitor file
    public static final String DN_MONITOR_FILE                      =  "MonitorFile";                       // File object
    public static final String DN_MONITOR_FILE_EXISTS               =  "MonitorFileExists";                 // Boolean
    public static final String DN_MONITOR_WRITE_SEPARATOR           =  "MonitorWriteSeparator";             // Boolean
    public static final String DN_MONITOR_FILE_NAME                 =  "MonitorFileName";                   // File name
    public static final String DN_MONITOR_FILE_DESC                 =  "MonitorFileDesc";                   // String

    // application monitor
    public static final String DN_RMI_REGISTRATIONS                 =  "RMIRegistrations";                  // Hashtable of RMIObject
    public static final String FD_RMI_HOST                          =  "RMIHost";                           // String
    public static final String FD_RMI_PORT                          =  "RMIPort";                           // String

    // JVM Monitor
    public static final String DN_TIME                              =  "Time";                              // Integer

    // Logging configuration for the monitor
    public static final String DN_VERBOSE_LEVEL                     =  "VerboseLevel";                      // String
    public static final String FD_VERBOSE_LEVEL_ALL                 =  "All";
    public static final String FD_VERBOSE_LEVEL_INFO                =  "Info";
    public static final String FD_VERBOSE_LEVEL_DEBUG               =  "Debug";
    public static final String FD_VERBOSE_LEVEL_ERROR               =  "Error";
    public static final String FD_VERBOSE_LEVEL_NONE                =  "None";

    // Timeout dictionary names
    public static final String DN_TIMEOUT                           =   "TimeOut";                           // Integer
    public static final String DN_STARTUP_DELAY                     =   "StartupDelay";                      // Integer
    public static final String DN_BACKGROUND_MONITORING_RUNNING     =   "BackgroundMonitoringRunning";       // Boolean

    // Timeout formdefinitions
    public static final String FD_TIMEOUT                           =   "TimeOut";                           // Integer

    // DB information
    public static final String DN_DB_TABLE                          =   "Table";                             // List, String arrays
    public static final String DN_DB_TABLE_HEADER                   =   "TableHeader";                       // String array

    // system / server Information
    public static final String DN_UUID                              =   "UUID";                              // String

    // system tests
    public static final String DN_STOREDPROCEDURESTATUS             =   "StoredProcedureStatus";             // Boolean (true procedure OK, false procedure not OK)
    public static final String DN_RUNNING                           =   "Running";                           // Boolean (see StoredProcedureStatus)
    public static final String DN_FINISHED                          =   "Finished";                          // Boolean (see StoredProcedureStatus)
    public static final String DN_REFRESH                           =   "Refresh";                           // Boolean (see StoredProcedureStatus)
    public static final String DN_ERROR                             =   "Error";                             // Boolean (see StoredProcedureStatus)
    public static final String DN_ERROR_ENUMERATION                 =   "ErrorEnumeration";                  // Enumeration of String


    // type information
    public static final String DN_TYPE_NAMES                        =   "TypeNames";                        // Type information dictionary entries
    public static final String DN_TYPE_NAME                         =   "TypeName";                         // Type information dictionary entries
    public static final String FD_TYPE_ID                           =   "TypeID";                           // Type information dictionary entries

    // JDBC information
    public static final String DN_JDBC_DRIVER                       =   "Driver";                           // JDBC driver information
    /**
     * Like DN_JDBC_DRIVER above, these JDBC keys are plain words such as "Driver" and "DataSource"
     * with no group prefix, so they share a key with any other entry of the same name in one
     * dictionary.
     */
    public static final String DN_JDBC_DRIVER_TIMEOUT               =   "DriverTimeout";                    // JDBC driver information
    public static final String DN_JDBC_DATA_SOURCE                  =   "DataSource";                       // JDBC data source information
    public static final String DN_JDBC_DATA_SOURCE_INFO             =   "DataSourceInfo";                   // JDBC data source information
    public static final String DN_JDBC_DATA_SOURCE_POOL_CONFIGS     =   "DataSourcePoolConfigs";            // JDBC data source pool configs information
    public static final String DN_JDBC_DATA_SOURCE_POOL_STATS       =   "DataSourcePoolStats";              // JDBC data source pool stats information
    public static final String DN_JDBC_DATA_SOURCE_POOL_FCF_STATS   =   "DataSourcePoolFCFStats";           // JDBC data source pool FCF stats information
    public static final String DN_JDBC_DATA_SOURCE_POOL             =   "DataSourcePool";                   // JDBC data source pool objects
    public static final String DN_JDBC_DATA_SOURCE_POOL_SCC         =   "DataSourceServerConnectionConfig"; // JDBC datasource pool SCC
}
