package com.cyrinor.beehive.core.capi.log;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.Appender;
import ch.qos.logback.core.Context;
import ch.qos.logback.core.boolex.EventEvaluator;
import ch.qos.logback.core.filter.EvaluatorFilter;
import ch.qos.logback.core.filter.Filter;
import ch.qos.logback.core.spi.ContextAwareBase;
import ch.qos.logback.core.spi.FilterReply;
import ch.qos.logback.core.spi.LifeCycle;

import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.internal.log.CustomConfigurator;
import com.cyrinor.beehive.core.internal.log.LogStatisticsImpl;
import com.cyrinor.beehive.core.internal.log.LoggingEngineImpl;

import java.util.HashSet;
import java.util.Map;

/**
 * A LogProcess that, on start, creates a native logback appender once and activates it through the
 * logging engine for a set of categories. By default the appender only receives events whose MDC
 * maps the process type to the process ID.
 */
public abstract class ProcessAppender extends LogProcess
{
    /**
     * Name of the property with the categories used for the appender when no categories were added
     */
    public static final String PROPERTY_LOGGING_DYNAMICTARGET_CATEGORIES = "cyrinor.logging.dynamictarget.categories";

    /**
     * Native log system appender type
     */
    public interface NativLogSystemAppender extends Appender<ILoggingEvent>
    {
        // reference interface
    }

    /**
     * Counting native log system appender type with statistics.
     */
    public interface CountingNativLogSystemAppender extends NativLogSystemAppender
    {
        /**
         * Gets the total statistics of the log statements processed by the appender.
         * 
         * @return the total statistics
         */
        LogStatistics getTotalStatistics();

        /**
         * Gets the skipped statistics of the appender
         * 
         * @return the skipped statistics
         */
        LogStatistics getSkippedStatistics();
    }

    /**
     * Empty means the categories are taken from PROPERTY_LOGGING_DYNAMICTARGET_CATEGORIES at the
     * first start. Once filled, they stay for later restarts.
     */
    private HashSet<String> logCategories = new HashSet<String>();
    /**
     * Type and level stay null unless setLevelFilter is called; both are passed to the engine as
     * they are.
     */
    private LogLevelFilterType levelFilterType;
    private LogLevel levelFilterLevel;
    private boolean attachMDCFilter;
    private NativLogSystemAppender nativeAppender;

    public ProcessAppender(final String processType, final String processID)
    {
        this(processType, processID, true);
    }

    /**
     * Creates a ProcessAppender which is used to activate the created appender. 
     * @param processType Type of the process
     * @param processID Unique id of the process
     * @param mdcFilter An MDCFilter should be added to the created appender (true means, restrict the appender to the current MDC)
     */
    public ProcessAppender(final String processType, final String processID, boolean mdcFilter)
    {
        super(processType, processID);
        attachMDCFilter = mdcFilter;
    }

    /**
     * Sets the level filter for messages send to the native appender.
     * @param levelFilterType The type to use for the level filter
     * @param levelFilterLevel The log level to use for the filter
     */
    public void setLevelFilter(LogLevelFilterType levelFilterType, LogLevel levelFilterLevel)
    {
        this.levelFilterType = levelFilterType;
        this.levelFilterLevel = levelFilterLevel;
    }

    /**
     * Sets the level filter for messages send to the native appender.
     * Defines a threshold level filter with THRESHOLD as {@code LogLevelFilterType}.
     * @param levelFilterLevel The log level to use for the filter
     * @see #setLevelFilter(LogLevelFilterType, LogLevel)
     */
    public void setLevelFilter(LogLevel levelFilterLevel)
    {
        setLevelFilter(LogLevelFilterType.THRESHOLD, levelFilterLevel);
    }

    /**
     * Adds a category to log with the created appender instance.
     * @param logCategory A log category to add
     */
    public void addCategory(String logCategory)
    {
        logCategories.add(logCategory);
    }

    /**
     * Creates the representation of the appender by returning a specific instance
     * @return An instance of the created appender
     */
    protected abstract NativLogSystemAppender createAppender();

    @Override
    protected void doStart()
    {
        // The appender and its MDC filter are created only on the first start. A restart reuses
        // them, so the filter is never added twice.
        if (nativeAppender == null)
        {
            nativeAppender = createAppender();

            if (attachMDCFilter)
            {
                // The MDC key is the process type and the value is the process ID. Only events
                // logged while the current MDC holds that pair reach the appender.
                nativeAppender.addFilter(createMDCFilter(nativeAppender.getContext(), getProcessType(), getProcessID()));
            }
        }

        // The property defaults are loaded only when nothing was added before the first start.
        // Categories added later are merged into the same set.
        if (logCategories.isEmpty())
        {
            // if no categories added -> load it
            logCategories.addAll(CustomConfigurator.getCategories(PropertyMgr.getInstance().getProperty(
                            PROPERTY_LOGGING_DYNAMICTARGET_CATEGORIES)));
        }

        ((LoggingEngineImpl)Logger.getLoggingEngine()).activateAppender(nativeAppender, logCategories,
                        levelFilterType, levelFilterLevel);
    }

    @Override
    protected void doStop()
    {
        ((LoggingEngineImpl)Logger.getLoggingEngine()).deactivateAppender(nativeAppender);
    }

    /**
     * Gets the total statistics for the running appender.
     * @return Statistics of the log system for the appender
     */
    public LogStatistics getTotalStatistics()
    {
        // Also false before the first start, while nativeAppender is null. A new, empty statistics
        // object is returned on each such call.
        if (nativeAppender instanceof CountingNativLogSystemAppender)
        {
            return ((CountingNativLogSystemAppender)nativeAppender).getTotalStatistics();
        }
        else
        {
            return new LogStatisticsImpl();
        }
    }

    /**
     * Gets the skipped statistics for the appender.
     * @return Statistics of the log system for the appender
     */
    public LogStatistics getSkippedStatistics()
    {
        if (nativeAppender instanceof CountingNativLogSystemAppender)
        {
            return ((CountingNativLogSystemAppender)nativeAppender).getSkippedStatistics();
        }
        else
        {
            return new LogStatisticsImpl();
        }
    }

    @SuppressWarnings("unchecked")
    private Filter<ILoggingEvent> createMDCFilter(Context context, String mdcKey, String mdcValue)
    {
        EventEvaluator<ILoggingEvent> evaluator = new MDCEvaluator(mdcKey, mdcValue);
        evaluator.setContext(context);
        // Names are built from key and value. For example, type "job" and ID "7" give
        // "MDCFilterEvaluator_job-7".
        evaluator.setName("MDCFilterEvaluator_" + mdcKey + "-" + mdcValue);
        evaluator.start();

        EvaluatorFilter<ILoggingEvent> filter = new EvaluatorFilter<ILoggingEvent>();
        filter.setContext(context);
        filter.setName("MDCFilter_" + mdcKey + "-" + mdcValue);
        // A match stays NEUTRAL so that the appender's other filters still decide. A mismatch is
        // always denied.
        filter.setOnMatch(FilterReply.NEUTRAL);
        filter.setOnMismatch(FilterReply.DENY);
        filter.setEvaluator(evaluator);
        filter.start();

        return filter;
    }

    /**
     * Evaluator matching events whose MDC contains the given value for the given key.
     */
    private static class MDCEvaluator extends ContextAwareBase implements EventEvaluator<ILoggingEvent>, LifeCycle
    {
        /**
         * Tracks only the start and stop calls; evaluate does not check it.
         */
        protected boolean start = false;
        private String name;
        private String mdcKey;
        private String mdcValue;

        public MDCEvaluator(String mdcKey, String mdcValue)
        {
            this.mdcKey = mdcKey;
            this.mdcValue = mdcValue;
        }

        public boolean evaluate(ILoggingEvent event)
        {
            Map<String, String> mdc = event.getMDCPropertyMap();

            if (mdc != null)
            {
                // An absent key gives null, which never equals mdcValue, so the event is not
                // matched.
                return mdcValue.equals(mdc.get(mdcKey));
            }
            else
            {
                return false;
            }
        }

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public boolean isStarted()
        {
            return start;
        }

        public void start()
        {
            start = true;
        }

        public void stop()
        {
            start = false;
        }
    }
}
