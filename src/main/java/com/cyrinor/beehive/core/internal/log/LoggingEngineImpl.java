package com.cyrinor.beehive.core.internal.log;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.filter.LevelFilter;
import ch.qos.logback.classic.filter.ThresholdFilter;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.classic.spi.TurboFilterList;
import ch.qos.logback.classic.turbo.TurboFilter;
import ch.qos.logback.core.Appender;
import ch.qos.logback.core.ConsoleAppender;
import ch.qos.logback.core.filter.Filter;
import ch.qos.logback.core.spi.FilterReply;
import ch.qos.logback.core.status.InfoStatus;
import ch.qos.logback.core.status.Status;
import ch.qos.logback.core.status.StatusListener;
import ch.qos.logback.core.status.WarnStatus;
import ch.qos.logback.core.util.StatusPrinter;

import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.event.EventMgr;
import com.cyrinor.beehive.core.capi.log.LogLevel;
import com.cyrinor.beehive.core.capi.log.LogLevelFilterType;
import com.cyrinor.beehive.core.capi.log.LogSystemData;
import com.cyrinor.beehive.core.capi.log.LogSystemData.LogAppender;
import com.cyrinor.beehive.core.capi.log.LogSystemData.LogConfigurationFile;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.log.LoggingEngine;
import com.cyrinor.beehive.core.capi.log.ProcessAppender;
import com.cyrinor.beehive.core.internal.log.ConfigurationFileManager.LogConfigurationFileImpl;
import com.cyrinor.beehive.core.internal.log.LogSystemDataImpl.LogAppenderImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.slf4j.LoggerFactory;

/**
 * <p>
 * This is the high level component which manages the lifecyle of the logging engine.
 * This includes starting the subcomponents of the logging system.
 * </p>
 */
public class LoggingEngineImpl implements LoggingEngine
{

    /** Event channel used for configuration changes */
    public static final String LOGCONFIG_EVENT_CHANNEL = "logconfig";

    /**
     * Property which stores the flush interval, that is the intervall in seconds of the {@link LogFlushThread}
     */
    public static final String PROPERTY_FLUSH_INTERVAL_TIME = "cyrinor.logging.appender.buffer.flushInterval";

    /**
     * Property which stores the log level for the status logging. The status logging is the bootstrapping/startup
     * logging of the logging system and goes to System.err. Default is WARN.
     */
    public static final String PROPERTY_STATUS_LOG_LEVEL = "cyrinor.logging.engine.statuslogging.level";

    /**
     * Should the given packaging data property of LogBack be enable? Packaging data adds information about the
     * jar-file or component responsible for the log message. Default is false.
     */
    public static final String PROPERTY_LOGBACK_PACKAGINGDATA = "cyrinor.logging.engine.stacktrace.packaginginfo.enable";
    
    /**
     * The only instance of the {@link LoggerContext} for the logging system.
     */
    private LoggerContext loggerContext;
    
    /**
     * This classes manages the access to the logging context of the framework.
     */
    private MDCHelper mdcHelper;

    /**
     * This instance is used to apply the custom configuration of the logging system.
     */
    private CustomConfigurator cyrinorConfig;
    
    /**
     * This instance manages the additional logging configuration files.
     */
    private ConfigurationFileManager fileConfig;

    /**
     * This adapter forwards messages form the the <code>java.util.logger</code> to the framework. 
     */
    private JavaLoggingAdapter javaLoggingAdapter = new JavaLoggingAdapter();

    /**
     * The {@link LogFlushThread}, which manages the flushing of the appenders.
     */
    private LogFlushThread logFlushThread;

    /**
     * Appenders declared in configuration files. Null until initalize runs; stopStaticAppenders
     * replaces the list, while initalize and addStaticAppenders add to it.
     */
    private List<LogAppender> staticAppenders;

    /**
     * Initializes the the logging backend with the static configuration.
     */
    public void initalize()
    {
        // The cast requires SLF4J to be bound to logback; any other binding fails here with a
        // ClassCastException.
        loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();
        // setup an custom status manager for the logging system
        loggerContext.setStatusManager(new EnfinityStatusManager(loggerContext.getStatusManager()));
        PropertyMgr pmgr = PropertyMgr.getInstance();
        // Only "true" in any case, with surrounding whitespace ignored, enables packaging data;
        // any other value disables it.
        boolean packagingDataEnabled = Boolean.parseBoolean(pmgr.getProperty(PROPERTY_LOGBACK_PACKAGINGDATA, "false").trim());
        loggerContext.setPackagingDataEnabled(packagingDataEnabled);
        // initialize both the configuration facilities of the logging system
        cyrinorConfig = new CustomConfigurator(this);
        fileConfig = new ConfigurationFileManager(this);
        // start the native logback configuration
        LogbackConfigurator c = new LogbackConfigurator(loggerContext);
        // Each doConfigure call returns the appenders created by that run. The base configuration
        // runs first, then cluster files, then server-specific files, all into the same context.
        HashMap<String, Appender<ILoggingEvent>> appenderBag = c.doConfigure();
        // activate the status listener for the logging engine
        attachStatusListener();

        // get a list off all appenders which are static
        staticAppenders = LogSystemDataImpl.initialzeStaticAppenders(this, null, appenderBag.values());
        
        // load the additional configuration files
        for (LogConfigurationFileImpl f : fileConfig.getAdditionalClusterFiles())
        {
            appenderBag = c.doConfigure(f.getFile());
            staticAppenders.addAll(LogSystemDataImpl.initialzeStaticAppenders(this, f, appenderBag.values()));
        }
        for (LogConfigurationFileImpl f : fileConfig.getAdditionalServerSpecificFiles())
        {
            appenderBag = c.doConfigure(f.getFile());
            staticAppenders.addAll(LogSystemDataImpl.initialzeStaticAppenders(this, f, appenderBag.values()));
        }
        // The custom configuration runs after all files, so it applies on top of them.
        cyrinorConfig.doConfigure();
        
        // The flag is static and may have been cleared before initalize. Applying it again stops
        // the console appenders the configuration just created.
        if (!isConsoleLoggingEnabled)
        {
            setConsoleLogging(isConsoleLoggingEnabled);
        }
        
        // init MDC Helper Class 
        mdcHelper = new MDCHelper(pmgr.getProperties());
        // activate the jul bridge to intershops logging framework
        javaLoggingAdapter.init();
        
        // check the thresholdfilter level
        adjustEarlyLevelFilter();

        // start the flush thread
        startFlushThread();
    }
    
    /**
     * Modify the logging context, that the status are written to the console.
     */
    private void attachStatusListener()
    {
        boolean noProperty = false;
        int statusLogLevel = 0;
        String logLevel = PropertyMgr.getInstance().getProperty(PROPERTY_STATUS_LOG_LEVEL);
        if (logLevel == null)
        {
            // A missing property means WARN. An unknown value throws below and aborts initalize.
            statusLogLevel = Status.WARN;
            noProperty = true;
        }
        else
        {
            if ("error".equalsIgnoreCase(logLevel))
            {
                statusLogLevel = Status.ERROR;
            }
            else if ("warn".equalsIgnoreCase(logLevel))
            {
                statusLogLevel = Status.WARN;
            }
            else if ("info".equalsIgnoreCase(logLevel))
            {
                statusLogLevel = Status.INFO;
            }
            else
            {
                throw new RuntimeException("Invalid value '" + logLevel + "'  for property '" + PROPERTY_STATUS_LOG_LEVEL + "'.");
            }
        }
        final int statusLogLevelFinal = statusLogLevel;
        loggerContext.getStatusManager().add(new StatusListener()
        {
            @Override
            public void addStatusEvent(Status status)
            {
                // Status levels are ordered INFO < WARN < ERROR, so WARN prints warnings and
                // errors.
                if (status.getLevel() >= statusLogLevelFinal)
                {
                StringBuilder sb = new StringBuilder();
                StatusPrinter.buildStr(sb, "", status);
                System.err.print(sb);
                }
            }
        });
        // This warning is added after the listener exists, so it is printed under the default WARN
        // threshold.
        if (noProperty)
        {
            loggerContext.getStatusManager().
                add(new WarnStatus("No value for property '" + PROPERTY_STATUS_LOG_LEVEL + "', using default WARN.",
                                   getClass().getName()));
        }  
    }
    
    /**
     * Start the flush thread. That means flushing the appender on given interval.
     */
    private void startFlushThread()
    {
        String interval = PropertyMgr.getInstance().getProperty(PROPERTY_FLUSH_INTERVAL_TIME);
        if (interval == null)
        {
            Logger.debug(this, "No value for property '{}', using default 30 seconds.", 
                         PROPERTY_FLUSH_INTERVAL_TIME);
            interval = "30";
        }
        // A missing or non-numeric value gives 30 seconds. Zero or a negative value disables
        // flushing and leaves logFlushThread null, which shutdown checks.
        int i = 30;
        try
        {
            i = Integer.parseInt(interval);
        }
        catch (NumberFormatException ex)
        {
            Logger.error(this, "Invalid value '{}' for property '{}', using default 30 seconds.", 
                         interval, PROPERTY_FLUSH_INTERVAL_TIME);
        }
        if (i > 0) 
        {
            logFlushThread = new LogFlushThread(this, i);
            logFlushThread.start();
        }
        else
        {
            Logger.debug(this, "The LogFlushThread has been disabled.");
        }
    }
    
    /**
     * Returns the custom configuration manager for the logging system.
     * @return The {@link CustomConfigurator} for the logging system.
     */
    public CustomConfigurator getConfigurator()
    {
        return cyrinorConfig;
    }
    
    public ConfigurationFileManager getFileConfigurator()
    {
        return fileConfig;
    }
    
    @Override
    public LogSystemData getClusterLogSystemData()
    {
        return new ClusterLogSystemDataImpl(this);
    }

    @Override
    public LogSystemData getServerLogSystemData()
    {
        return new LogSystemDataImpl(this);
    }

    /** 
     * Assign an appender to the given category.
     * @param appender The appender.
     * @param categoryName The name of the category.
     */
    void assignAppenderToCategory(LogAppender appender, String categoryName, boolean updateTurboFiler)
    {
        // Only LogAppenderImpl instances are accepted; any other LogAppender fails with a
        // ClassCastException.
        assignAppenderToCategory(((LogAppenderImpl)appender).getNativeAppender(), categoryName, updateTurboFiler);
    }

    private void assignAppenderToCategory(Appender<ILoggingEvent> appender, String categoryName, boolean updateTurboFiler)
    {
        ch.qos.logback.classic.Logger l = (ch.qos.logback.classic.Logger) LoggerFactory.getLogger(categoryName);
        l.addAppender(appender);
        loggerContext.getStatusManager().
        add(new InfoStatus("Attaching appender named [" + appender.getName() + "] to Logger[" + l.getName() + "]", 
                                  getClass().getName()));
        // Passing false lets a caller batch several changes and recompute the global threshold
        // once.
        if (updateTurboFiler)
        {
            adjustEarlyLevelFilter();
        }
    }

    /** 
     * Unassign an appender to the given category.
     * @param appender The appender.
     * @param categoryName The name of the category.
     */
    void unassignAppenderFromCategory(LogAppender appender, String categoryName, boolean updateTurboFiler)
    {
        unassignAppenderFromCategory(((LogAppenderImpl)appender).getNativeAppender(), categoryName, updateTurboFiler);
    }

    private void unassignAppenderFromCategory(Appender<ILoggingEvent> appender, String categoryName, boolean updateTurboFiler)
    {
        ch.qos.logback.classic.Logger l = (ch.qos.logback.classic.Logger) LoggerFactory.getLogger(categoryName);
        l.detachAppender(appender);
        loggerContext.getStatusManager().
        add(new InfoStatus("Detaching appender named [" + appender.getName() + "] from Logger[" + l.getName() + "]", 
                                  getClass().getName()));
        if (updateTurboFiler)
        {
            adjustEarlyLevelFilter();
        }
    }

    void removeAppenderFromAllCategories(LogAppender appender, boolean updateTurboFiler)
    {
        removeAppenderFromAllCategories(((LogAppenderImpl)appender).getNativeAppender(), updateTurboFiler);
    }

    private void removeAppenderFromAllCategories(Appender<ILoggingEvent> appender, boolean updateTurboFiler)
    {

        List<ch.qos.logback.classic.Logger> l = getAppenderCategories(appender);
        for (ch.qos.logback.classic.Logger logger : l)
        {
            logger.detachAppender(appender);
            loggerContext.getStatusManager().
            add(new InfoStatus("Detaching appender named [" + appender.getName() + "] from Logger[" + logger.getName() + "]", 
                               getClass().getName()));
        }
        if (updateTurboFiler)
        {
            adjustEarlyLevelFilter();
        }
    }

    /**
     * Replaces the leading level filters of the appender by a filter of the given type and level.
     * @param appender The appender.
     * @param levelType The type of the level filter.
     * @param level The level of the filter.
     */
    void setAppenderLevel(LogAppender appender, LogLevelFilterType levelType, LogLevel level, boolean updateTurboFiler)
    {
        setAppenderLevel(((LogAppenderImpl)appender).getNativeAppender(), levelType, level, updateTurboFiler);
    }

    private void setAppenderLevel(Appender<ILoggingEvent> appender, LogLevelFilterType levelType, LogLevel level, boolean updateTurboFiler)
    {
        // Holding the appender's monitor keeps two level changes on the same appender from
        // interleaving their clear and re-add steps.
        synchronized(appender)
        {
            // remember all other filters
            ArrayList<Filter<ILoggingEvent>> filters = new ArrayList<Filter<ILoggingEvent>>();
            for (Filter<ILoggingEvent> f : appender.getCopyOfAttachedFiltersList())
            {
                // ignore all leading level filters
                if (filters.isEmpty() && isLevelFilter(f))
                {
                    continue;
                }
                filters.add(f);
            }
            // remove all filters
            appender.clearAllFilters();
            // The new filter is added before the kept ones, so it is again the leading level
            // filter that the next call replaces.
            if (levelType == LogLevelFilterType.THRESHOLD)
            {
                ThresholdFilter tf = new ThresholdFilter();
                tf.setContext(getLoggerContext());
                tf.setLevel(level.name());
                tf.start();
                appender.addFilter(tf);
                loggerContext.getStatusManager().
                add(new InfoStatus("Setting threshold filter for appender named [" + appender.getName() + "] to level [" 
                                   + level.name() + "]", getClass().getName()));
            }
            else if (levelType == LogLevelFilterType.FIXED)
            {
                LevelFilter lf = new LevelFilter();
                lf.setContext(getLoggerContext());
                lf.setLevel(Level.toLevel(level.name()));
                // The event passes only at exactly this level. NEUTRAL leaves the decision to the
                // later filters, and every other level is denied. isLevelFilter recognises exactly
                // this shape.
                lf.setOnMatch(FilterReply.NEUTRAL);
                lf.setOnMismatch(FilterReply.DENY);
                lf.start();
                appender.addFilter(lf);
                loggerContext.getStatusManager().
                add(new InfoStatus("Setting fixed level filter for appender named [" + appender.getName() + "] to level [" 
                                   + level.name() + "]", getClass().getName()));
            }
            else
            {
                // Any other type only removes the leading level filters without adding one.
                loggerContext.getStatusManager().
                add(new InfoStatus("Removing fixed/threshold levelfilter from appender named [" + appender.getName() + "]", 
                                   getClass().getName()));
            }
            // and reattach them
            for (Filter<ILoggingEvent> filter : filters)
            {
                appender.addFilter(filter);
            }
            if (updateTurboFiler)
            {
                adjustEarlyLevelFilter();
            }
        }
    }

    /**
     * Activate the given turbo filer.
     * @param filter The turbo filter to be activated.
     */
    public void activateTurboFilter(TurboFilter filter)
    {
        // A turbo filter bound to another context is rejected.
        if (filter.getContext() != getLoggerContext())
        {
            throw new RuntimeException("The given filer is for a forign logging context.");
        }
        ModifiableTurboFilter f = obtainGlobalFilter();
        f.addFilter(filter);
    }

    /**
     * Deactivate the given turbo filer.
     * @param filter The turbo filter to be deactivated.
     */
    public void deactivateTurboFilter(TurboFilter filter)
    {
        // The filter is stopped even if it was never registered.
        ModifiableTurboFilter f = obtainGlobalFilter();
        f.removeFilter(filter);
        filter.stop();
    }

    /**
     * This method calculates the least restrictive level for a definitly output and sets it
     * to the global threshold filter.
     */
    private void adjustEarlyLevelFilter()
    {
        // Events below the least restrictive level any appender can output are dropped early by
        // the global turbo filter.
        ModifiableTurboFilter f = obtainGlobalFilter();
        f.setThreshold(getLeastRestrictiveActiveLevel());
        javaLoggingAdapter.propagateLevels(loggerContext);
    }


    /**
     * Get hold of the threshold filter, creating and registering it if it does not exist yet.
     * @return The global threshold filter.
     */
    private ModifiableTurboFilter obtainGlobalFilter()
    {
        // At most one ModifiableTurboFilter is kept. The first one found is reused; otherwise one
        // is created, started and registered.
        TurboFilterList fl = getLoggerContext().getTurboFilterList();
        for (TurboFilter f : fl)
        {
            if (f instanceof ModifiableTurboFilter)
            {
                return (ModifiableTurboFilter)f;
            }
        }
        ModifiableTurboFilter tf = new ModifiableTurboFilter();
        tf.setContext(getLoggerContext());
        tf.start();
        getLoggerContext().addTurboFilter(tf);
        return tf;
    }

    
    /**
     * Returns the interal threshold log level of the logging system. 
     * @return The log level.
     */
    public LogLevel getGlobalThresholdLevel()
    {
        ModifiableTurboFilter f = obtainGlobalFilter();
        return f.getThresholdLogLevel();
    }



    // evaluate the least restrictive level for the logging engine. 
    private Level getLeastRestrictiveActiveLevel()
    {
        // Starting at ERROR means the result is never stricter than ERROR, even if every logger is
        // OFF.
        Level r = Level.ERROR;
        List<ch.qos.logback.classic.Logger> l = loggerContext.getLoggerList();
        for(ch.qos.logback.classic.Logger logger :  l)
        {
            // shortcut
            if (r.isGreaterOrEqual(logger.getEffectiveLevel()))
            {
                Level lr = getLeastRestrictiveActiveLevel(logger);
                if (r.isGreaterOrEqual(lr))
                {
                    r = lr;
                }
            }
        }
        return r;
    }

    private Level getLeastRestrictiveActiveLevel(ch.qos.logback.classic.Logger logger)
    {
        // OFF when the logger has no appenders. For a logger at DEBUG with appenders filtered at
        // WARN and INFO, the result is INFO.
        Level r = Level.OFF;
        Iterator<Appender<ILoggingEvent>> i = logger.iteratorForAppenders();
        while (i.hasNext())
        {
            Appender<ILoggingEvent> ap = i.next();
            // The native appender is wrapped without a configuration file only to read its leading
            // level filter.
            LogLevel al = new LogAppenderImpl(this, null, ap).getLevelFilterLevel(); 
            // An appender without a level filter takes the logger's effective level.
            Level a = (al == LogLevel.UNDEFINED) ? logger.getEffectiveLevel() : Level.toLevel(al.name());
            if (!a.isGreaterOrEqual(logger.getEffectiveLevel()))
            {
                a = logger.getEffectiveLevel();
            }
            if (r.isGreaterOrEqual(a))
            {
                r = a;
            }
        }
        return r;
    }

    /**
     * Get the loggerContext.
     * 
     * @return the loggerContext.
     */
    public LoggerContext getLoggerContext()
    {
        return loggerContext;
    }


    /**
     * Give back a list of all known categories.
     * @return The list of categories in the list.s
     */
    @SuppressWarnings("unchecked")
    public List<ch.qos.logback.classic.Logger> getKnownCategories()
    {
        // getLoggerList is copied, so sorting does not touch the context's own list.
        List<ch.qos.logback.classic.Logger> l = getLoggerContext().getLoggerList();
        // copy the list before sorting it
        List<ch.qos.logback.classic.Logger> r = new ArrayList<ch.qos.logback.classic.Logger>(l.size());
        for (ch.qos.logback.classic.Logger logger : l)
        {
            r.add(logger);
        }
        // in every case ROOT is first and anything should be ordered alphapetically.
        sort(r);
        return r;
    }

    public List<ch.qos.logback.classic.Logger> getAppenderCategories(LogAppender appender)
    {
        return getAppenderCategories(((LogAppenderImpl)appender).getNativeAppender());
    }

    private List<ch.qos.logback.classic.Logger> getAppenderCategories(Appender<ILoggingEvent> appender)
    {
        List<ch.qos.logback.classic.Logger> l = getLoggerContext().getLoggerList();
        List<ch.qos.logback.classic.Logger> r = new ArrayList<ch.qos.logback.classic.Logger>(l.size());
        for (ch.qos.logback.classic.Logger logger : l)
        {
            if (logger.isAttached(appender))
            {
                r.add(logger);
            }
        }
        sort(r);
        return r;
    }
    
    private void sort(List<ch.qos.logback.classic.Logger> list)
    {
        // The comparator puts the logger named "ROOT" first and orders the rest by name.
        final ch.qos.logback.classic.Logger root = getLoggerContext().getLogger("ROOT");
        Collections.sort(list, 
                         new Comparator<ch.qos.logback.classic.Logger>()
                         {

                            @Override
                            public int compare(ch.qos.logback.classic.Logger o1, ch.qos.logback.classic.Logger o2)
                            {
                                if (o1 == root && o2 == root)
                                {
                                    return 0;
                                }
                                if (o1 == root)
                                {
                                    return -1;
                                }
                                if (o2 == root)
                                {
                                    return 1;
                                }
                                return o1.getName().compareTo(o2.getName());
                            }

                         });
    }
    
    
    public static boolean isLevelFilter(Filter<ILoggingEvent> f)
    {
        if (f instanceof ThresholdFilter)
        {
            return true;
        }
        else if (f instanceof LevelFilter)
        {
            LevelFilter lf = (LevelFilter)f;
            // A LevelFilter counts only in the NEUTRAL-on-match and DENY-on-mismatch shape that
            // setAppenderLevel creates. Other LevelFilters are treated as ordinary filters.
            if (lf.getOnMismatch() == FilterReply.DENY && lf.getOnMatch() == FilterReply.NEUTRAL)
            {
                return true;
            }
        }
        return false;
    }


    
    /**
     * Get MDCHelper.
     * 
     * @return the mDCHelper.
     */
    public MDCHelper getMDCHelper()
    {
        return mdcHelper;
    }

    public void activateAppender(ProcessAppender.NativLogSystemAppender appender, 
                                 HashSet<String> logCategories, 
                                 LogLevelFilterType levelFilterType,
                                 LogLevel levelFilterLevel)
    {
        // The appender must belong to this context. It is started only if it is not running yet.
        if (appender.getContext() != getLoggerContext())
        {
            throw new RuntimeException("The given appender is for a forign logging context.");
        }
        if (!appender.isStarted())
        {
            appender.start();
        }
        
        // The level filter is set before the appender is attached, so it never receives events
        // without its filter. The global threshold is recomputed once, at the end.
        if (levelFilterType != null && levelFilterType != LogLevelFilterType.NONE)
        {
            setAppenderLevel(appender, levelFilterType, levelFilterLevel, false);
        }
        // A null or empty category set attaches the appender to the root logger.
        if (logCategories == null || logCategories.isEmpty())
        {
            ch.qos.logback.classic.Logger l = (ch.qos.logback.classic.Logger) LoggerFactory.getLogger(org.slf4j.Logger.ROOT_LOGGER_NAME);
            l.addAppender(appender);
        }
        else
        {
            for (String category : logCategories)
            {
                ch.qos.logback.classic.Logger l = (ch.qos.logback.classic.Logger) LoggerFactory.getLogger(category);
                l.addAppender(appender);
            }
        }
        adjustEarlyLevelFilter();
    }

    /**
     * The appender is detached from every logger and is always stopped, even if detaching throws.
     * The global threshold is not recomputed here.
     */
    public void deactivateAppender(ProcessAppender.NativLogSystemAppender appender) 
    {
        try
        {
            for (ch.qos.logback.classic.Logger logger : getLoggerContext().getLoggerList())
            {
                logger.detachAppender(appender);
            }
            
        }
        finally
        {
            appender.stop();
        }
    }

    public List<LogAppender> getStaticAppenders()
    {
        return staticAppenders;
    }

    Set<Appender<ILoggingEvent>> getAllAppenders()
    {
        // Appenders are collected by identity, not by equals. Static appenders are included even
        // when detached from all loggers.
        IdentityHashMap<Appender<ILoggingEvent>, Object> appenders = new IdentityHashMap<Appender<ILoggingEvent>, Object>();
        for (ch.qos.logback.classic.Logger logger : loggerContext.getLoggerList())
        {

            Iterator<Appender<ILoggingEvent>> ai = logger.iteratorForAppenders();
            while (ai.hasNext())
            {
                appenders.put(ai.next(), null);
            }
        }
        for (LogAppender sa : getStaticAppenders())
        {
            appenders.put(((LogAppenderImpl)sa).getNativeAppender(), null);
        }
        return appenders.keySet();
    }

    
    /**
     * The state for console logging. The console is at startup enabled.
     */
    private static boolean isConsoleLoggingEnabled = true;
    /**
     * Enable or disable the console output by starting or stopping the console appenders of all loggers of the loging system. 
     * @param enabled
     */
    public static void setConsoleLogging(boolean enabled)
    {
        // The flag is static and the loop uses the factory's context. Console appenders created
        // later are unaffected until this is called again.
        isConsoleLoggingEnabled = enabled;
        for (ch.qos.logback.classic.Logger l : ((LoggerContext) LoggerFactory.getILoggerFactory()).getLoggerList())
        {
            Iterator<?> i = l.iteratorForAppenders();
            while (i.hasNext())
            {
                Appender<?> a = (Appender<?>)i.next();
                if (a instanceof ConsoleAppender)
                {
                    if (isConsoleLoggingEnabled && !a.isStarted())
                    {
                        a.start();
                    }
                    else if (!isConsoleLoggingEnabled && a.isStarted())
                    {
                        a.stop();
                    }
                }
            }
        }
    }

    public void shutdown()
    {
        // The flush thread is stopped before the context is reset. Static appenders are stopped
        // afterwards to cover those no longer attached to any logger.
        if (logFlushThread != null)
        {
            logFlushThread.shutDown();
        }
        javaLoggingAdapter.shutdown();
        loggerContext.reset();
        for (LogAppender sa : getStaticAppenders())
        {
            Appender<ILoggingEvent> na = ((LogAppenderImpl)sa).getNativeAppender();
            if (na.isStarted())
            {
                na.stop();
            }
        }
    }

    public void registerEventHandler(EventMgr eventMgr)
    {
        cyrinorConfig.registerEventHandler(eventMgr);    
        fileConfig.registerEventHandler(eventMgr);
    }

    public List<LogConfigurationFile> getAdditionalClusterFiles()
    {
        return (List)fileConfig.getAdditionalClusterFiles();
    }

    public List<LogConfigurationFile> getAdditionalServerSpecificFiles()
    {
    
        return (List)fileConfig.getAdditionalServerSpecificFiles();
      }

    /**
     * New appenders are added to the existing list in place.
     */
    void addStaticAppenders(List<LogAppender> newAppenders)
    {
        staticAppenders.addAll(newAppenders);
        cyrinorConfig.addAppenders(newAppenders);
        adjustEarlyLevelFilter();
    }
    
    void stopStaticAppenders(List<LogAppender> appendersToStop)
    {
        // A new list is built instead of removing from the old one, so a list already returned by
        // getStaticAppenders stays unchanged. Matching uses equals.
        List<LogAppender> newStaticAppenders = new ArrayList<>();
        for (LogAppender appender : staticAppenders)
        {
            if (!appendersToStop.contains(appender)) newStaticAppenders.add(appender);
        }
        staticAppenders = newStaticAppenders;
        for (LogAppender appender : appendersToStop)
        {
            cyrinorConfig.removeAppender(appender);
            // Passing false here defers the threshold recomputation to a single call after the
            // loop.
            removeAppenderFromAllCategories(((LogAppenderImpl)appender).getNativeAppender(), false);
            ((LogAppenderImpl)appender).getNativeAppender().stop();

        }
        adjustEarlyLevelFilter();
    }

    public void switchScope(Boolean useServerSpecificConfiguration)
    {
        // Both configuration facilities switch scope before the global threshold is recomputed.
        cyrinorConfig.switchScope(useServerSpecificConfiguration);
        fileConfig.switchScope(useServerSpecificConfiguration);
        adjustEarlyLevelFilter();
    }
}
