package com.cyrinor.beehive.core.capi.performance;

import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.domain.Application;

import java.util.Collection;
import java.util.List;

/**
 * The <code>PerformanceMgr</code> is the manager that controls the handling
 * of performance data for all beehive application runtimes. It thus offers
 * functionality to start performance measurements, aggregate
 * performance data and transform the data into sensors, finish performance
 * measurements, configure information about what aspects of the
 * runtime will be profiled and finally to persist all aggregated
 * performance data.
 */
public interface PerformanceMgr extends Manager
{
     /**
     * Name to retrieve the manager from the registry.
     */
    public static final String REGISTRY_NAME = "PerformanceMgr";

     /**
     * Sensor type for request sensors
     */
    public static final String SENSOR_TYPE_REQUEST = "REQUEST";

     /**
     * Sensor type for pipeline executions
     */
    public static final String SENSOR_TYPE_PIPELINE = "PIPELINE";

     /**
     * Sensor type for pipelet executions
     */
    public static final String SENSOR_TYPE_PIPELET = "PIPELET";

     /**
     * Sensor type for pipeline node executions
     */
    public static final String SENSOR_TYPE_PIPELINENODE = "PIPELINENODE";

     /**
     * Sensor type for template executions
     */
    public static final String SENSOR_TYPE_TEMPLATE = "TEMPLATE";

     /**
     * Sensor type for query executions
     */
    public static final String SENSOR_TYPE_QUERY = "QUERY";

     /**
     * Sensor type for SQL statements
     */
    public static final String SENSOR_TYPE_SQL = "SQL";

     /**
     * Sensor type for object path execution
     */
    public static final String SENSOR_TYPE_OBJECTPATH = "OBJECTPATH";

     /**
     * Sensor type for pagelet invocations
     */
    public static final String SENSOR_TYPE_PAGELET = "PAGELET";

     /**
     * Sensor type for generic class execution
     */
    public static final String SENSOR_TYPE_CLASS = "CLASS";

     /**
     * Sensor type for managed service invocations
     */
    public static final String SENSOR_TYPE_MANAGEDSERVICE = "MANAGEDSERVICE";


/**
     * Starts a new performance meassurement. The name parameter should be
     * contain the sensor-name returned by the getName() methods of
     * PerformanceSensor.
     * Calling a start() method will return a RuntimeSensor. The RuntimeSensor
     * will then contain the startTime and enrich it with further data. The
     * <code>type</code> thereby has to be one of the sensor constants defined in the
     * manager
     *
     * @param type the sensor type 
     * @param name the unique name of the sensor for the given type
     * @return the runtime sensor
     */
    public RuntimeSensor start(String type, String name);

     /**
     * Starts a new performance meassurement. The name parameter should be
     * contain the sensor-name returned by the getName() methods of
     * PerformanceSensor.
     * Calling a start() method will return a RuntimeSensor. The RuntimeSensor
     * will then contain the startTime and enrich it with further data. The
     * <code>type</code> thereby has to be one of the sensor constants defined in the
     * manager
     *
     * @param type the sensor type 
     * @param name the unique name of the sensor for the given type
     * @param applicationUUID the UUID of the site
     * @return the runtime sensor
     * @deprecated use start(String, String, String, String) instead
     * 
     * use the method 
     * {@link #start(String, String, String, String, String)} 
     * instead!
     *
     */
    @Deprecated
    public RuntimeSensor start(String type, String name, String applicationUUID);

     /**
     * Starts a new performance meassurement. The name parameter should be
     * contain the sensor-name returned by the getName() methods of
     * PerformanceSensor.
     * Calling a start() method will return a RuntimeSensor. The RuntimeSensor
     * will then contain the startTime and enrich it with further data. The
     * <code>type</code> thereby has to be one of the sensor constants defined in the
     * manager
     *
     * @param type the sensor type 
     * @param name the unique name of the sensor for the given type
     * @param applicationUUID the UUID of the site
     * @param applicationSiteName the site name of the application
     * @return the runtime sensor
     */
    public RuntimeSensor start(String type, String name, String applicationUUID, String applicationSiteName);

     /**
     * Starts a new performance meassurement. The name parameter should be
     * contain the sensor-name returned by the getName() methods of
     * PerformanceSensor.
     * Calling a start() method will return a RuntimeSensor. The RuntimeSensor
     * will then contain the startTime and enrich it with further data. The
     * <code>type</code> thereby has to be one of the sensor constants defined in the
     * manager
     *
     * @param type the sensor type 
     * @param name the unique name of the sensor for the given type
     * @param applicationUUID the UUID of the site
     * @param applicationSiteName the site name of the application
     * @param context the context of the request
     * @return the runtime sensor
     */
    public RuntimeSensor start(String type, String name, String applicationUUID, String applicationSiteName, String context);

/**
     * Return the current active runtime sensor for the current thread if there is one
     * @return the value of currentRuntimeSensor
     */
    public RuntimeSensor getCurrentRuntimeSensor();
    
     /**
     * finish the performance measurement. The RuntimeSensor
     * will then create a new PerformanceSensor and signal a managerProvider
     * that its time to extract the information from the sensor
     *
     * @param runtimeSensor the runtime sensor
     */
    public void finish(RuntimeSensor runtimeSensor);

     /**
     * clears all data that was collected since the last reset
     */
    public void reset();


    /**
     * Check whether performance data is collected
     * @return true, if data is collected
     */
    public boolean isLogging();

    /**
     * Enables / Disables performance data collection
     * @param logging use logging. true to enable collection, false to disable it
     */
    public void setLogging(boolean logging);

     /**
     * Return the collected PerformanceSensors which contain all performance
     * data. So One could extract all information from the sensor and
     * distinguish between them by the sensor-type
     *
     * @return a collection of the sensors matching the given constraints.
     */
    public Collection<PerformanceSensor> getPerformanceSensors();

     /**
     * Return the collected PerformanceSensors which contain all performance
     * data. So One could extract all information from the sensor and
     * distinguish between them by the sensor-type
     *
     * @param applicationDomain the domain name of the application
     * @param site the site ID
     * @return a list of the sensors within the given application filtered by
     * context.
     * @deprecated use getPerformanceSensors(domainName, site, context, type) instead 
     * 
     * use the method 
     * {@link #getPerformanceSensors(String, String, String, String, String)}
     * instead!
     *
     */
    @Deprecated
    public List<PerformanceSensor> getPerformanceSensors(String applicationDomain, String site, String name, String context);

     /**
     * Return the collected PerformanceSensors which contain all performance
     * data. So One could extract all information from the sensor and
     * distinguish between them by the sensor-type
     *
     * @param applicationDomain the domain name of the application
     * @param site the site ID
     * @param name the application name
     * @param context the context
     * @param type the type of the sensor
     * @return a list of the sensors within the given application filtered by
     * context.
     */
    public List<PerformanceSensor> getPerformanceSensors(String applicationDomain, String site, String name, String context, String type);

     /**
     * Return a Collection of PerformanceSensor which are of the same type and
     * merged. This means that all data relevant for the profiling are summed up
     * in the returned PerformanceSensor which is then a kind of summary
     *
     * @param sensorType the sensor type
     * @param sensors the performance sensors
     * @return a collection of merged Performance sensors
     * @deprecated use mergePerformanceSensorsByType(String) instead 
     * 
     * since the performance sensor collection should be taken directly from the manager.
     *
     */
    @Deprecated
    public Collection<PerformanceSensor> mergePerformanceSensorsByType(String sensorType, Collection<PerformanceSensor> sensors);

     /**
     * Return a Collection of PerformanceSensor which are of the same type and
     * merged. This means that all data relevant for the profiling are summed up
     * in the returned PerformanceSensor which is then a kind of summary
     * Internal the method {@link #getPerformanceSensors()} is used to read the
     * performance sensors to be merged.
     *
     * @param sensorType the sensor type
     * @return a collection of merged Performance sensors
     * @throws IllegalArgumentException
     * if no performance sends for the given type are available.
     */
    public Collection<PerformanceSensor> mergePerformanceSensorsByType(String sensorType);

     /**
     * Store the collected PerformanceSensor of this type. The data gets intially written 
     * to a unique storage in memory that is by default disabled and later (during shutdown ...)
     * and then persisted in the database
     *
     * @param type the sensor type
     * @param performanceSensorList the performance sensors
     * @throws RuntimeException is thrown if sensors are already in one of the internal buffers
     */
    public void store(String type, Collection<PerformanceSensor> performanceSensorList);

     /**
     * Return a Collection of all Sensortypes that are configured in the Manager.
     *
     * @return the list of all available sensor types
     */
    public Collection<String> getSensorTypes();

    /**
     * Add a new sensor type for the profiling
     * 
     * @param sensorType The identifier of the new type
     * @param message The message that will be written in the performance logging
     * to display what did cause the creation of the sensor
     */
    public void addSensorType(String sensorType, String message);
    
     /**
     * Return true if the given Sensor type is configured as a sensor type that
     * should be logged during the performance log.
     *
     * @param type the sensor type
     * @return true, if the type is profiled
     * @deprecated use isProfilingType(type) instead 
     * 
     * since the performance sensor collection should be taken directly from the manager.
     *
     */
    @Deprecated
    public boolean isProfiling(String type);

    /**
     * Return true if the given Sensor type is configured as a sensor type that
     * should be logged during the performance log.
     *
     * @param type the sensor type
     * @return true, if the type is profiled
     */
    public boolean isProfilingType(String type);
    
    /**
     * Return true if the given application is configured as a
     * application that should be logged during the performance log.
     *
     * @param identifier application specific identifier (could be UUID of site)
     * @param applicationName application name
     * @return true, if the application is profiled
     */
    public boolean isProfilingApplication(final String identifier, final String applicationName);

    /**
     * Return true if the given application context is configured as a
     * application that should be logged during the performance log.
     *
     * @param contextName application context name
     * @return true, if the application context is profiled
     */
    public boolean isProfilingContext(final String contextName);
    
     /**
     * Activate the profiling of one single sensor type
     *
     * @param type the sensor type
     * @param enabled true, if profiling should be enabled
     * @deprecated use setProfilingType(sensorType, enabled) instead 
     * 
     * since the performance sensor collection should be taken directly from the manager.
     *
     */
    @Deprecated
    public void setProfiling(String type, boolean enabled);

     /**
     * Activate the profiling of one single sensor type
     *
     * @param type the sensor type
     * @param enabled true, if profiling should be enabled
     */
    public void setProfilingType(String type, boolean enabled);
     
    /**
     * Activate the persistence of the profiling of one single application.
     *
     * @param application An application. (can be null to deactivate profiling)
     */
    public void setProfilingApplication(final Application application);

    /**
     * Returns the persistence of the profiling of one single application.
     *
     * @return Application An application. (can be null)
     */
    public Application getProfilingApplication();

     /**
     * Activate the persistence of the profiling of one single application context.
     *
     * @param context An application context. (can be null to deactivate profiling)
     */
    public void setProfilingContext(final String context);

    /**
     * Returns the persistence of the profiling of one single application context.
     *
     * @return String An application context. (can be null)
     */
    public String getProfilingContext();
    
    /**
     * Activate the structure tracing of profiling  
     * @param enabled true, if profiling should be enabled
     */
    public void setStructureTracing(final boolean enabled);
    
     /**
     * Return true if the structure tracing of the profiling is enabled
     * @return true, if the structure tracing of the profiling is enabled
     */
    public boolean isStructureTracing();
    
     /**
     * This is the called by the shutdown hook
     */
    public void onShutdownHook();
}
