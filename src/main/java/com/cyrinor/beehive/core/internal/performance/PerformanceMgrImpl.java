/*
 * Measures how long nested units of work take, such as requests, pipelines, templates and SQL
 * statements. Each thread keeps a stack of runtime sensors, and `updatePerformanceSensors` folds
 * each finished run into a `PerformanceSensorImpl` total held in a size-capped map keyed by
 * `SensorKey`. The `start` methods first check that the sensor type is switched on.
 * `startInternal` then either nests the new key under the thread's current sensor or, for a root
 * sensor, fills in the site from the request and applies the application and context filters.
 * Logging of single runs and structure tracing share one monitor with `reset`. `store` exports the
 * totals to a tab file and, when enabled, to the database on a separate thread at the same time.
 */
package com.cyrinor.beehive.core.internal.performance;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.file.FileTools;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.log.ProcessAppender;
import com.cyrinor.beehive.core.capi.log.ProcessTemplateBasedAppender;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.performance.PerformanceMgr;
import com.cyrinor.beehive.core.capi.performance.PerformanceSensor;
import com.cyrinor.beehive.core.capi.performance.RuntimeSensor;
import com.cyrinor.beehive.core.capi.performance.SensorTypes;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.util.UUIDGenerator;
import com.cyrinor.beehive.core.internal.environment.ServerEnvironment;
import com.cyrinor.beehive.foundation.util.FilterCondition;
import com.cyrinor.beehive.foundation.util.LRUHashMap;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;
import com.cyrinor.beehive.orm.capi.transaction.TransactionManager;
import com.cyrinor.beehive.orm.internal.jdbc.MonitoredPreparedStatement;
import com.cyrinor.beehive.orm.internal.jdbc.StatementMonitor;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;
import javax.inject.Provider;

import org.slf4j.MarkerFactory;

/**
 * Implementation of the monitoring manager interface. The profiling flags of the sensor types are stored as
 * configuration items.
 */
public class PerformanceMgrImpl implements PerformanceMgr, StatementMonitor
{

    /**
     * Resolved only inside the database report thread, so `ORMMgr` is looked up when a report is
     * stored rather than when this manager is built.
     */
    @Inject
    private Provider<ORMMgr> ormMgrProvider;

    /**
     * The provider resolves DomainMgr only when the profiling site is looked up: the data sources
     * the ORM engine makes while it starts inject this manager, and the domain manager's factories
     * need that engine.
     */
    @Inject
    private Provider<DomainMgr> domainMgrProvider;

    /**
     * Server configuration; it supplies every startup flag, the per-type profiling flags read by
     * `SensorType` and the report switches checked in `store`.
     */
    private final Configuration configuration;

    /**
     * The map containing all performance sensors.
     */
    private final LRUHashMap<SensorKey, PerformanceSensor> nodeSensorMap;

    /**
     * Written by `setLogging` under `monitor`; `logValue` reads it without the lock as a quick
     * check before locking.
     */
    private boolean isLogging = false;
    /**
     * Appender attached to the category `<this class>.performanceSensors`, the same logger name
     * `logValue` writes to, so sensor rows reach it only while it is started.
     */
    private final ProcessAppender appender;

    /**
     * Can be forced back to false by `openStructureTraceFile` when the file cannot be opened.
     */
    private boolean isStructureTracing = false;
    /**
     * Fixed at construction; `FileWriter` without append overwrites the file, so each reopen,
     * including the off/on cycle in `reset`, starts an empty trace.
     */
    private final String structureTraceFileName;

    /**
     * While the structure trace file is open, this field holds a PrintWriter object for the file.
     */
    private PrintWriter traceOut;

    /**
     * The per-thread stack of the currently running sensors.
     */
    private final ThreadLocal<Deque<RuntimeSensorImpl>> sensorStack = new ThreadLocal<>();

    /**
     * The registered sensor types by name.
     */
    private final Map<String, SensorType> sensorTypes = new HashMap<>();

    // mutex for synchronizing logging and tree access against reset operations
    private final Object monitor = new Object();

    /**
     * Set together with `profilingApplicationSiteName` by `setProfilingApplication`; null means no
     * filter on application ID in `isProfilingApplication`.
     */
    private String profilingApplicationID = null;

    /**
     * Null means no site filter; when set, only sensors whose key has exactly this site name pass.
     */
    private String profilingApplicationSiteName = null;

    /**
     * Substring filter checked by `isProfilingContext`; null lets every context through.
     */
    private String profilingContext = null;

    /**
     * Internal class to store the property for defining the profiling behavior and the profiling state of a
     * sensor type.
     */
    private class SensorType
    {
        /**
         * Configuration key that `setProfilingType` writes back to, so a changed switch is stored
         * in the configuration as well as in `isProfiling`.
         */
        private String propertyKey;
        /**
         * Cached switch read on every `start` through `isProfilingType`; after construction only
         * `setProfilingType` changes it.
         */
        private boolean isProfiling;

        /**
         * Reads the flag at once with default false, so a type stays off unless its key is true in
         * the configuration.
         */
        public SensorType(String type, String propertyKey)
        {
            this.propertyKey = propertyKey;
            this.isProfiling = configuration.getBoolean(propertyKey, Boolean.valueOf(false));
        }
    }

    /**
     * Creates a new instance of this Mgr.
     */
    @Inject
    protected PerformanceMgrImpl(ConfigurationMgr configMgr, ServerEnvironment serverEnv)
    {
        // Must be assigned first: `registerDefaultSensorTypes` creates `SensorType` objects whose
        // constructor reads from `configuration`.
        configuration = configMgr.getServerConfiguration();
        String logDirName = configuration.getString("cyrinor.logfile.Directory");
        String serverName = serverEnv.getServerName();
        String installationID = serverEnv.getInstallationID();
        String hostName = serverEnv.getHostName();
        // For directory "logs", host "h1", installation "i1" and server "s1" this gives
        // "logs/monitor-h1-i1-s1"; only the structure trace file name uses it.
        String prefix = logDirName + File.separator + "monitor-" + hostName + "-" + installationID + "-" + serverName;

        this.isLogging = configuration.getBoolean("cyrinor.monitoring.log", Boolean.valueOf(false));

        this.structureTraceFileName = prefix + "-artifact-structures.log";
        // The trace file is not opened here even when this is true; `traceStructure` opens it on
        // first use through `setStructureTracing(true)`.
        this.isStructureTracing = configuration.getBoolean("cyrinor.monitoring.traceStructure", Boolean.valueOf(false));

        // Default cap of 1,000,000 aggregate sensors, passed to the `LRUHashMap` that holds them.
        Integer maxSensors = configuration.getInteger("cyrinor.monitoring.maxSensors", Integer.valueOf(1000000));
        this.nodeSensorMap = new LRUHashMap<>(maxSensors.intValue(), "PerformanceSensorMap");

        // Runs after `configuration` is set. Types injected via `addSensorTypesByInjection` are
        // added after the constructor, so they can override these defaults.
        registerDefaultSensorTypes();

        // Adds this manager to the static `monitors` list of `MonitoredPreparedStatement`;
        // `startExecuteQuery` and `finishExecuteQuery` are the `StatementMonitor` side.
        MonitoredPreparedStatement.monitors.add(this);
        this.appender = new ProcessTemplateBasedAppender("cyrinor.cartridges.core.performanceSensors.logAppender", "PerformanceSensors", "global", false);
        this.appender.addCategory(getClass().getName() + ".performanceSensors");
        // The appender is started at startup only when logging is configured on; otherwise
        // `setLogging(true)` starts it later.
        if ((this.isLogging) && (!this.appender.isStarted()))
        {
            this.appender.start();
        }
    }

    /**
     * Each type's switch is read from "cyrinor.monitoring." plus a suffix, for example SQL from
     * "cyrinor.monitoring.sql"; all default to off.
     */
    protected void registerDefaultSensorTypes()
    {
        String prefix = "cyrinor.monitoring.";

        addSensorType("REQUEST", prefix + "requests");
        addSensorType("CLASS", prefix + "class");
        addSensorType("PIPELET", prefix + "pipelets");
        addSensorType("PIPELINENODE", prefix + "pipelinenodes");
        addSensorType("PIPELINE", prefix + "pipelines");
        addSensorType("TEMPLATE", prefix + "templates");
        addSensorType("QUERY", prefix + "queries");
        addSensorType("SQL", prefix + "sql");
        addSensorType("OBJECTPATH", prefix + "objectpath");
        addSensorType("MANAGEDSERVICE", prefix + "managedservice");
    }

    /**
     * Gets the instance configured for this interface.
     *
     * @return The current instance of {@link PerformanceMgr}.
     */
    public static PerformanceMgr getInstance()
    {
        return NamingMgr.getObjectGraph().getInstance(PerformanceMgr.class);
    }

    /**
     * Notification hook that is called when the application is shutting down. The manager must be able to handle
     * several (>= 1) shutdown notifications.
     */
    @Override
    public void onShutdownHook()
    {
        // Both setters only act on a change of state (starting, stopping, opening or closing), so
        // repeated shutdown notifications do nothing after the first.
        setLogging(false);
        setStructureTracing(false);
    }

    /**
     * Enables / disables logging.
     *
     * @param isLogging
     *            Whether to enable or disable logging.
     */
    @Override
    public void setLogging(boolean isLogging)
    {
        // Shares the lock with `reset`, `logValue` and `traceStructure`, so the appender cannot be
        // stopped while a row is being written.
        synchronized (this.monitor)
        {
            this.isLogging = isLogging;
            if (isLogging)
            {
                // Starting only when not yet started keeps repeated enables from starting the
                // appender twice.
                if (!this.appender.isStarted())
                {
                    this.appender.start();
                }
            } 
            else
            {
                if (this.appender.isStarted())
                {
                    this.appender.stop();
                }
            }
        }
    }

    /**
     * @return whether logging is enabled.
     */
    @Override
    public boolean isLogging()
    {
        return this.isLogging;
    }

    /**
     * If structure tracing is enabled, the trace file is opened; if it is disabled, the trace file is flushed and
     * closed.
     *
     * @param isStructureTracing
     *            Whether to enable or disable structure tracing.
     */
    @Override
    public void setStructureTracing(boolean isStructureTracing)
    {
        synchronized (this.monitor)
        {
            this.isStructureTracing = isStructureTracing;
            // A writer is opened only when none exists. Disabling flushes, closes and clears it,
            // so the next enable opens a fresh, truncated file.
            if ((isStructureTracing) && (this.traceOut == null))
            {
                openStructureTraceFile();
            } 
            else if ((!isStructureTracing) && (this.traceOut != null))
            {
                this.traceOut.flush();
                this.traceOut.close();
                this.traceOut = null;
            }
        }
    }

    private void openStructureTraceFile()
    {
        try
        {
            // `FileWriter(String)` overwrites any existing file with this name.
            this.traceOut = new PrintWriter(new BufferedWriter(new FileWriter(this.structureTraceFileName)));
            Logger.debug(this, "Writing structure tracing file: {}", this.structureTraceFileName);
        } 
        catch (IOException io)
        {
            // On failure `traceOut` stays null and tracing is switched off, so `traceStructure`
            // stops trying until tracing is enabled again.
            this.isStructureTracing = false;
            Logger.error(this, "Error opening " + this.structureTraceFileName + ": %ex", io);
        }
    }

    /**
     * The structure writing can be interrupted by disallowing tracing, for instance to clear all collected data. Tree
     * writing is disabled if the trace file cannot be opened.
     *
     * @return Whether structure tracing is enabled.
     */
    @Override
    public boolean isStructureTracing()
    {
        return this.isStructureTracing;
    }

    private RuntimeSensorImpl createRuntimeSensor(SensorKey key)
    {
        // Creates the thread's deque on its first sensor; the same deque is handed to every
        // runtime sensor of this thread.
        if (this.sensorStack.get() == null)
        {
            this.sensorStack.set(new ArrayDeque<RuntimeSensorImpl>());
        }
        return new RuntimeSensorImpl(key, this.sensorStack.get());
    }

    /**
     * Internal method to create a PerformanceSensor and register it within the nodeSensorMap but only if the key is
     * profiled and nothing is registered for the passed key yet.
     *
     * @param key
     *            the performance sensors key
     * @return the registered performance sensor, or null if the key is not profiled
     */
    public PerformanceSensorImpl getPerformanceSensor(SensorKey key)
    {
        // Type, application and context are all checked again here when a run finishes, so filters
        // changed after a sensor started can still keep its time out of the totals.
        if (isProfiling(key))
        {
            // Locking the map makes the get-then-put atomic, so two threads finishing the same key
            // share one aggregate instead of overwriting each other.
            synchronized (this.nodeSensorMap)
            {
                PerformanceSensorImpl sensor = (PerformanceSensorImpl) this.nodeSensorMap.get(key);
                if (sensor == null)
                {
                    sensor = new PerformanceSensorImpl(key);
                    this.nodeSensorMap.put(key, sensor);
                }
                return sensor;
            }
        }

        return null;
    }

    /**
     * Returns the list of performance sensors that have been produced.
     */
    @Override
    public Collection<PerformanceSensor> getPerformanceSensors()
    {
        synchronized (this.nodeSensorMap)
        {
            // Returns a snapshot taken under the lock, so callers can iterate while other threads
            // keep updating the map.
            return new ArrayList<>(this.nodeSensorMap.values());
        }
    }

    /**
     * Returns the list of performance sensors that match the passed criteria. All parameters are optional which means
     * that it is possible to pass null values to disregard specific parts of the sensor key.
     *
     * @param type
     *            the optional type of the sensor
     * @param domainName
     *            the optional domain name
     * @param contextName
     *            the optional context name
     * @param clazz
     *            the optional class name
     * @return the list of matching sensors
     * 
     * @deprecated Replaced by {@link #getPerformanceSensors(String, String, String, String, String)}.
     */
    @Override
    @Deprecated
    public List<PerformanceSensor> getPerformanceSensors(String type, String domainName, String contextName, String clazz)
    {
        // The old domain name is passed as the application site name, with a null application ID.
        return getPerformanceSensors(type, null, domainName, contextName, clazz);
    }
    
    @Override
    public List<PerformanceSensor> getPerformanceSensors(String type, String applicationID, String applicationSiteName, String contextName, String clazz)
    {
        FilterCondition<PerformanceSensor> condition = new PerformanceSensorFilterCondition(type, applicationID, applicationSiteName, contextName, clazz);

        // Filters a snapshot, so sensors added afterwards are not in the result.
        Collection<PerformanceSensor> performanceSensors = getPerformanceSensors();
        List<PerformanceSensor> result = new ArrayList<PerformanceSensor>(performanceSensors.size());
        for (PerformanceSensor sensor : performanceSensors)
        {
            if (condition.isValid(sensor))
            {
                result.add(sensor);
            }
        }

        return result;
    }

    /**
     * Merges a copy of the given sensors of the given comma separated types by class name.
     *
     * @return Merged Collection of sensors.
     * 
     * @deprecated Use {@link #mergePerformanceSensorsByType(String)}.
     */
    @Override
    @Deprecated
    public Collection<PerformanceSensor> mergePerformanceSensorsByType(String sensorType, Collection<PerformanceSensor> sensors)
    {
        // The caller's collection is copied before merging.
        final Collection<PerformanceSensor> copy = new ArrayList<>(sensors.size());

        copy.addAll(sensors);

        return merge(sensorType, copy);
    }
    
    @Override
    public Collection<PerformanceSensor> mergePerformanceSensorsByType(String sensorType)
    {
        // `getPerformanceSensors()` already returns a fresh list, so no further copy is made.
        final Collection<PerformanceSensor> copy = getPerformanceSensors();
        
        return merge(sensorType, copy);
    }
    
    private Collection<PerformanceSensor> merge(String sensorType, Collection<PerformanceSensor> sensors)
    {
        // The type list is split on commas without trimming: "SQL,QUERY" gives ["SQL", "QUERY"],
        // while "SQL, QUERY" gives " QUERY", which matches no type.
        final Collection<String> types = Arrays.asList(sensorType.split(","));

        Map<String, PerformanceSensor> result = new HashMap<String, PerformanceSensor>();
        for (PerformanceSensor sensor : sensors)
        {
            if (!types.contains(sensor.getType()))
            {
                continue;
            }

            // Keyed by class name only, so same-named sensors of different requested types end up
            // in one aggregate carrying the first sensor's key.
            PerformanceSensor mergeSensor = result.get(sensor.getClassName());

            if (mergeSensor == null)
            {
                // The aggregate starts empty with the first matching sensor's key, and every
                // matching sensor, including that first one, is then added into it.
                mergeSensor = new PerformanceSensorImpl(((PerformanceSensorImpl) sensor).getKey());
                result.put(sensor.getClassName(), mergeSensor);
            }

            ((PerformanceSensorImpl) mergeSensor).add(sensor);
        }

        // Returns the values of a local map, one aggregate per class name.
        return result.values();
    }

    private Collection<PerformanceSensor> mergeAllPerformanceSensors(Collection<PerformanceSensor> sensors)
    {
        final Collection<PerformanceSensor> copy = new ArrayList<>(sensors.size());

        copy.addAll(sensors);

        Map<String, PerformanceSensor> result = new HashMap<String, PerformanceSensor>();
        for (PerformanceSensor s : copy)
        {

            // Keyed by type and class name, such as "SQL:select 1", so equal names of different
            // types stay apart; unlike `merge`, no type filter is applied.
            PerformanceSensor sensor = result.get(s.getType() + ":" + s.getClassName());

            if (sensor == null)
            {
                sensor = new PerformanceSensorImpl(((PerformanceSensorImpl) s).getKey());
                result.put(s.getType() + ":" + s.getClassName(), sensor);
            }

            ((PerformanceSensorImpl) sensor).add(s);
        }

        return result.values();
    }

    @Override
    public void store(String reportName, Collection<PerformanceSensor> sensors)
    {
        WritePerformanceSensorThread dbThread = null;

        // The database export is off by default, while the file export below is on by default.
        if (this.configuration.getBoolean("cyrinor.monitoring.report.db.isEnabled", Boolean.valueOf(false)))
        {
            // The database thread runs alongside the file export and writes the sensors argument
            // under reportName.
            dbThread = new WritePerformanceSensorThread(reportName);
            // `sensors` is set before `start()`; the database receives the sensors as passed,
            // while the file gets the merged aggregates.
            dbThread.sensors = sensors;
            dbThread.start();
        }

        if (this.configuration.getBoolean("cyrinor.monitoring.report.fs.isEnabled", Boolean.valueOf(true)))
        {

            PrintWriter out = null;

            try
            {
                // The report goes to `<log directory>/monitor/<reportName>.tab`; `mkdirs` creates
                // the folder when it is missing, and its result is not checked.
                File dir = new File(FileTools.adjustSeparator(this.configuration.getString("cyrinor.logfile.Directory") + File.separator + "monitor"));

                dir.mkdirs();

                File logFile = new File(dir, reportName + ".tab");
                out = new PrintWriter(new BufferedWriter(new FileWriter(logFile)));

                out.println("Type\tName\tHits\tTotal\tEff\tAvg\tMin\tMax");

                String separator = "\t";
                Collection<PerformanceSensor> mergedSensors = mergeAllPerformanceSensors(sensors);
                for (PerformanceSensor sensor : mergedSensors)
                {
                    out.print(sensor.getType());
                    out.print(separator);
                    // Collapsing whitespace keeps tabs and line breaks in names such as SQL text
                    // from breaking the tab-separated columns.
                    out.print(removeDuplicateWhitespace(((PerformanceSensorImpl) sensor).getKey().getClassName()));
                    out.print(separator);
                    out.print(sensor.getHits());
                    out.print(separator);
                    // Raw times are divided by 1,000,000 and rounded, so a raw 2,500,000 prints as
                    // 3; the average is printed only rounded, with no division.
                    out.print(Math.round(sensor.getRawTotalTime() / 1000000.0D));
                    out.print(separator);
                    out.print(Math.round(sensor.getRawEffectiveTime() / 1000000.0D));
                    out.print(separator);
                    out.print(Math.round(sensor.getAverageTime()));
                    out.print(separator);
                    out.print(Math.round(sensor.getRawMinimumTime() / 1000000.0D));
                    out.print(separator);
                    out.println(Math.round(sensor.getRawMaximumTime() / 1000000.0D));
                }

                out.flush();
            } 
            catch (IOException io)
            {
                Logger.error(this, "Error opening TAB file!", io);
            } 
            finally
            {
                // Closes the writer in every case, including when opening the file failed.
                FileUtils.close(out);
            }

            // This wait sits inside the file-export branch. When that export is enabled, `store`
            // polls once per second until the database thread ends, and an interrupt is swallowed
            // without leaving the loop.
            while ((dbThread != null) && (dbThread.getState() != Thread.State.TERMINATED))
            {
                try
                {
                    Thread.sleep(1000L);
                } 
                catch (InterruptedException localInterruptedException)
                {
                }
            }
        }
    }

    public String removeDuplicateWhitespace(String inputStr)
    {
        // Tabs, CR and LF are first turned into spaces, and then any run of whitespace becomes one
        // space. For example, "select *\n\t  from t" becomes "select * from t"; a null input
        // throws.
        Pattern pattern = Pattern.compile("\\s+");
        Matcher matcher = pattern.matcher(inputStr.replaceAll("[\r\n\t]", " "));
        inputStr = matcher.replaceAll(" ");
        return inputStr;
    }

    @Override
    public void reset()
    {
        // Only the aggregates are cleared; per-thread sensor stacks of running work are left as
        // they are.
        synchronized (this.nodeSensorMap)
        {
            this.nodeSensorMap.clear();
        }

        synchronized (this.monitor)
        {
            if (this.isLogging)
            {
                // `setLogging` locks `monitor` again, which works because Java monitors are
                // reentrant; the off/on cycle stops and restarts the appender.
                setLogging(false);
                setLogging(true);
            }
            if (this.isStructureTracing)
            {
                // Closing and reopening truncates the trace file, so after a reset it holds only
                // new entries.
                setStructureTracing(false);
                setStructureTracing(true);
            }
        }
    }

    public void logValue(RuntimeSensorImpl sensor)
    {
        // The unlocked check skips all work while logging is off; the lock then keeps `reset` from
        // stopping the appender while the row is built and written.
        if (this.isLogging)
        {
            synchronized (this.monitor)
            {
                // Work running outside a request is logged under "system".
                String id = Request.getCurrent() != null ? Request.getCurrent().getRequestID() : "system";
                Map<String, Object> values = new HashMap<>();
                values.put("RequestID", id);
                // Written as "id@site", with "-" for a missing ID, for example "-@SiteA"; a root
                // sensor with no site info reaches here as "system@root".
                values.put("Application",
                           (sensor.getKey().getApplicationID() == null ? "-" : sensor.getKey().getApplicationID()) + "@"
                                           + sensor.getKey().getApplicationSiteName());
                values.put("ContextName", sensor.getKey().getContextName());
                values.put("Type", sensor.getKey().getType());
                values.put("Class", sensor.getKey().getClassName());
                values.put("StartTime", sensor.getStartTime());
                values.put("EndTime", sensor.getEndTime());
                // Runtime and effective time are divided by 1,000,000 before logging, so a raw
                // 3,200,000 is logged as 3.2.
                values.put("Runtime", sensor.getRuntime() / 1000000.0D);
                values.put("EffectiveTime", sensor.getEffectiveRuntime() / 1000000.0D);

                Logger.info(getClass().getName() + ".performanceSensors", MarkerFactory.getMarker("TabularData"), "{}", values);
            }
        }
    }

    public void traceStructure(RuntimeSensorImpl sensor)
    {
        // Only runtime sensors that carry a node are traced.
        if ((this.isStructureTracing) && (sensor.getNode() != null))
        {
            synchronized (this.monitor)
            {
                // Opens the file lazily when tracing was switched on by configuration at startup,
                // or after an earlier close; it does nothing if a writer is already open.
                setStructureTracing(true);
                // the trace file may have failed to open
                if (this.traceOut == null)
                {
                    return;
                }
                String id = Request.getCurrent() != null ? Request.getCurrent().getRequestID() : "system";
                this.traceOut.print(System.currentTimeMillis());
                this.traceOut.print('|');
                this.traceOut.print(id);
                this.traceOut.print('|');
                // Each line reads "currentMillis|requestID|trace string".
                this.traceOut.println(sensor.getNode().getTraceString(true));
            }
        }
    }

    public String getRootContext()
    {
        // Returns null for a thread with no running sensor; otherwise the tail of the deque, which
        // is read as the outermost sensor, gives the context.
        if ((this.sensorStack.get() == null) || (this.sensorStack.get().isEmpty()))
        {
            return null;
        }
        SensorKey k = this.sensorStack.get().peekLast().getKey();

        return k.getContextName();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RuntimeSensorImpl getCurrentRuntimeSensor()
    {
        // The head of the deque is read as the innermost running sensor, and new sensors are
        // nested under it.
        return (this.sensorStack.get() == null) || (this.sensorStack.get().isEmpty()) ? null : this.sensorStack.get().peek();
    }

    public void updatePerformanceSensors(RuntimeSensorImpl runtimeSensor)
    {
        // A null result means the key is not profiled, so nothing is added to the totals, but
        // `logValue` still runs for the single run.
        PerformanceSensorImpl sensor = getPerformanceSensor(runtimeSensor.getKey());
        if (sensor != null)
        {
            sensor.add(runtimeSensor);
        }
        logValue(runtimeSensor);
    }

    public void startExecuteQuery(final String query)
    {
        // Starts an SQL sensor named by the query text, with no application info, so a root SQL
        // sensor takes its site from the request or falls back to "system"/"root".
        start("SQL", null, null, query);
    }

    public void finishExecuteQuery(final String query)
    {
        final RuntimeSensorImpl currentSensor = getCurrentRuntimeSensor();

        // Finishes only when the innermost sensor's name equals this query; if the query was never
        // started, for example with SQL profiling off, the stack is left alone.
        if (currentSensor != null && currentSensor.getKey().getClassName().equals(query))
        {
            currentSensor.finish();
        }
    }

    @Override
    public RuntimeSensor start(String type, String name)
    {
        // `isProfilingType` throws `IllegalArgumentException` for an unregistered type, so an
        // unknown type fails here instead of returning null.
        if (isProfilingType(type))
        {
            return startInternal(type, null, null, name, getRootContext());
        }
        else
        {
            return null;
        }
    }

    /**
     * @deprecated Replaced by {@link #start(String, String, String, String)}.
     */
    @Override
    @Deprecated
    public RuntimeSensor start(String type, String domainName, String name)
    {
        if (isProfilingType(type))
        {
            return startInternal(type, null, domainName, name, getRootContext());
        }
        else
        {
            return null;
        }
    }

    @Override
    public RuntimeSensor start(String type, String applicationID, String applicationSiteName, String name)
    {
        if (isProfilingType(type))
        {
            return startInternal(type, applicationID, applicationSiteName, name, getRootContext());
        }
        else
        {
            return null;
        }
    }
    
    @Override
    public RuntimeSensor start(String type, String applicationID, String applicationSiteName, String name, String context)
    {
        if (isProfilingType(type))
        {
            return startInternal(type, applicationID, applicationSiteName, name, context);
        }
        else
        {
            return null;
        }
    }

    private RuntimeSensor startInternal(String type, String applicationID, String applicationSiteName, String name, String context)
    {
        // A nested sensor's key is built from its parent and skips the application and context
        // checks here; `isProfiling(key)` still applies them when the run is aggregated.
        RuntimeSensorImpl parentSensor = getCurrentRuntimeSensor();
        if (parentSensor != null)
        {
            return createRuntimeSensor(new SensorKey(type, parentSensor, name));
        }
        else if (isProfilingContext(name) || isProfilingContext(context))
        {
            // Without an explicit site, the request's "_ExecutionSite" domain and execution
            // application ID are used.
            if (applicationSiteName == null)
            {
                Request request = Request.getCurrent();
                if (request != null)
                {
                    // get domain from request, in order to log the executing site's id
                    final Domain executionSite = (Domain) request.getObject("_ExecutionSite");
                    if (executionSite != null)
                    {
                        applicationSiteName = executionSite.getDomainName();
                        applicationID = request.getExecutionApplicationID();
                    }
                }
            }

            // Work outside any request or site falls back to "system"/"root", so every root key
            // has a site name.
            if (applicationSiteName == null)
            {
                applicationID = "system";
                applicationSiteName = "root";
            }

            // A root sensor is created only when the application filter accepts it; otherwise null
            // is returned and no stack entry is made.
            if (isProfilingApplication(applicationID, applicationSiteName))
            {
                return createRuntimeSensor(new SensorKey(type, applicationID, applicationSiteName, name, context));
            }
        }
        return null;
    }

    @Override
    public void finish(RuntimeSensor sensor)
    {
        // Accepting null lets callers pass whatever `start` returned, which is null while
        // profiling is off.
        if (sensor != null)
        {
            ((RuntimeSensorImpl) sensor).finish();
        }
    }

    /**
     * Thread that persists the current performance sensors as report POs in the database.
     */
    private class WritePerformanceSensorThread extends Thread
    {
        private String reportName;

        /**
         * Assigned by `store` before the thread starts and only read afterwards.
         */
        private Collection<PerformanceSensor> sensors;

        /**
         * Filled by `NamingMgr.injectMembers` in the constructor, because this inner class is
         * created with `new`.
         */
        @Inject
        private UUIDGenerator uuidGenerator;

        /**
         * @param name
         *            the report name stored with the sensors.
         */
        public WritePerformanceSensorThread(String name)
        {
            // The `nanoTime` suffix gives each report thread its own name.
            super("WritePerformanceSensorThread" + System.nanoTime());
            this.reportName = name;

            NamingMgr.injectMembers(this);
        }

        /**
         * @see java.lang.Thread#run()
         */
        @Override
        public void run()
        {
            // prepare & start transaction
            ORMMgr ormMgr = PerformanceMgrImpl.this.ormMgrProvider.get();
            ORMEngine orm = ormMgr.getORMEngine();
            TransactionManager txnMgr = orm.getTransactionManager();
            Transaction txn = null;

            try
            {
                // The current transaction of this new thread is used, so the report rows are
                // committed apart from the caller's work.
                txn = txnMgr.getCurrentTransaction();
                txn.setBatchProcessingEnabled(true);
                txn.begin();

                // One factory serves every row of the report inside a single transaction with
                // batching on.
                PerformanceSensorReportPOFactory factory = (PerformanceSensorReportPOFactory) orm.getFactory(PerformanceSensorReportPO.class);

                // for every entry...
                for (PerformanceSensor sensor : this.sensors)
                {
                    // persist
                    try
                    {
                        // Each row gets a new UUID; a failure on one row is logged and skipped, so
                        // the others still go into the same commit.
                        String uuid = uuidGenerator.createUUIDString();
                        factory.create(uuid, this.reportName, sensor.getClassName(), sensor.getType(), sensor.getHits(), sensor.getTotalTime(), sensor.getEffectiveTime(), sensor.getAverageTime(), sensor.getMinimumTime(), sensor.getMaximumTime(), ((PerformanceSensorImpl) sensor).getKey().toString());
                    } 
                    catch (Exception ex)
                    {
                        Logger.error(this, "Error saving {}-{}-{}", this.reportName, sensor.getClassName(), sensor.getType(), ex);
                    }
                }

                // commit changes!
                txn.commit();
            } 
            catch (Exception ex)
            {
                Logger.error(this, "Error writing performance sensor reports to database!", ex);
                if (txn != null)
                {
                    // Any failure outside the per-row handling, including during begin or commit,
                    // rolls the whole report back.
                    txn.rollback();
                }
            } 
            finally
            {
                // Always releases this thread's ORM resources, whether the commit worked or not.
                ormMgr.closeCurrentResources();
            }
        }
    }

    @Override
    public void addSensorType(String type, String propertyKey)
    {
        // A duplicate type is only warned about, then replaced; the new entry reads its flag again
        // from the given key.
        if (sensorTypes.containsKey(type))
        {
            Logger.warn(this, "Sensor type {} already exists!", type);
        }
        this.sensorTypes.put(type, new SensorType(type, propertyKey));
    }

    @Inject
    protected void addSensorTypesByInjection(@SensorTypes Map<String, String> sensorTypes)
    {
        for (Map.Entry<String, String> e : sensorTypes.entrySet())
        {
            String type = e.getKey();
            String propertyKey = e.getValue();
            addSensorType(type, propertyKey);
        }
    }

    @Override
    public Collection<String> getSensorTypes()
    {
        // Returns the map's live key set rather than a copy.
        return sensorTypes.keySet();
    }

    @Override
    @Deprecated
    public void setProfiling(String type, boolean isEnabled)
    {
        setProfilingType(type, isEnabled);
    }

    @Override
    public void setProfilingType(String type, boolean isEnabled)
    {
        // Unknown types throw `IllegalArgumentException`; known ones have their flag written to
        // the configuration and then cached for `isProfilingType`.
        SensorType st = sensorTypes.get(type);
        if (st != null)
        {
            ConfigurationMgr.setString(st.propertyKey, Boolean.toString(isEnabled));
            st.isProfiling = isEnabled;
            return;
        }

        throw new IllegalArgumentException("Unknown sensor type: " + type);
    }

    @Override
    public Application getProfilingApplication()
    {
        // Both parts must be set; the domain is looked up at call time through the provider, and a
        // missing domain or application is logged and gives null.
        if (profilingApplicationID != null && profilingApplicationSiteName != null)
        {
            Domain domain = domainMgrProvider.get().getDomainByName(profilingApplicationSiteName);
            if (domain != null)
            {
                Application application = domain.getApplicationByID(profilingApplicationID);
                if (application != null)
                {
                    return application;
                }
                else
                {
                    Logger.error(this, "Application with ID '{}' not found for site with name '{}'.", profilingApplicationID, profilingApplicationSiteName);
                    return null;
                }
            }
            else
            {
                Logger.error(this, "Domain with name '{}' not found.", profilingApplicationSiteName);
                return null;
            }
        }
        else
        {
            return null;
        }
    }

    @Override
    public void setProfilingApplication(Application application)
    {
        // Only the ID and site name are kept, so `getProfilingApplication` resolves the
        // application anew on every call.
        if (application != null)
        {
            this.profilingApplicationID = application.getId();
            this.profilingApplicationSiteName = application.getSite().getDomainName();
        }
        else
        {
            this.profilingApplicationID = null;
            this.profilingApplicationSiteName = null;
        }
    }

    @Override
    public String getProfilingContext()
    {
        return profilingContext;
    }

    @Override
    public void setProfilingContext(String context)
    {
        // Null removes the context filter, so every context is profiled again.
        profilingContext = context;
    }

    @Override
    @Deprecated
    public boolean isProfiling(String type)
    {
        return isProfilingType(type);
    }

    private boolean isProfiling(SensorKey key)
    {
        // A key passes when its type is on, the application filter accepts it, and either its
        // context name or its class name contains the profiling context.
        return isProfilingType(key.getType()) && isProfilingApplication(key.getApplicationID(), key.getApplicationSiteName())
                        && (isProfilingContext(key.getContextName()) || isProfilingContext(key.getClassName()));
    }

    @Override
    public boolean isProfilingType(String type)
    {
        SensorType st = sensorTypes.get(type);
        if (st != null)
        {
            if (!st.isProfiling)
            {
                return false;
            }
            else
            {
                return true;
            }
        }

        // Unregistered types are rejected with an exception rather than treated as off.
        throw new IllegalArgumentException("Unknown sensor type: " + type);
    }

    @Override
    public boolean isProfilingApplication(String applicationID, String applicationSiteName)
    {
        // With a filter of ("app1", "SiteA"), key (null, "SiteA") passes because a missing ID is
        // not compared, ("app2", "SiteA") fails, and ("app1", null) fails on the site check.
        if (profilingApplicationID != null && applicationID != null && !profilingApplicationID.equals(applicationID))
        {
            return false;
        }
        if (profilingApplicationSiteName != null && (applicationSiteName == null || !profilingApplicationSiteName.equals(applicationSiteName)))
        {
            return false;
        }
        return true;
    }

    @Override
    public boolean isProfilingContext(String context)
    {
        if (profilingContext != null)
        {
            // The match is a case-sensitive substring test: filter "Cart" accepts "ViewCart-Start"
            // but not "viewcart". While a filter is set, a null context is rejected.
            if (context == null || !context.contains(profilingContext))
            {
                return false;
            }
        }

        return true;
    }
}
