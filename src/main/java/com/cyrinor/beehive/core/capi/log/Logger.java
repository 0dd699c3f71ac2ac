package com.cyrinor.beehive.core.capi.log;

import com.cyrinor.beehive.core.internal.log.EnfinityLogAdapter;
import com.cyrinor.beehive.core.internal.log.LoggingEngineImpl;

import org.slf4j.LoggerFactory;
import org.slf4j.Marker;

/**
 * The Logger class provides the logging facades for all logger calls. It delegates all
 * log statements to the configured slf4j log provider and the logging engine.
 * <p>
 * To use logging in any class a log category should be defined in the class, for example:
 * 
 * <code>private static final Object logCategory = new Object(){}.getClass().getEnclosingClass();</code>
 * <code>private static final String LOGCATEGORY = (new Object(){}.getClass().getEnclosingClass()).getName();</code>
 * 
 * This creates always a reference to the representing class of the current log category for a class.
 * A class category and a string category with the class name resolve to the same logger.
 * <p>
 * Usage:
 * <blockquote>
 * <code>Logger.debug(logCategory, "My log message: {}", variableContent);</code>
 * </blockquote>
 * or
 * <blockquote>
 * <code>Logger.debug(LOGCATEGORY, "My log message: {}", variableContent);</code>
 * </blockquote>
 * Any other non-null object used as category is resolved to the logger of its class.
 * <p>
 * Logging without a category (null) produces the warning
 * <blockquote>
 * <code>Logging without a defined log category.</code>
 * </blockquote>
 * and the message is logged to the logger "undefined".
 */
public final class Logger
{

    /**
     * The root category for all log messages issued by the core.
     * 
     * @deprecated use the category related to the class in which the logging is used. Replace ROOT_CATEGORY with a constants defined in the class.
     */
    @Deprecated
    public static final String ROOT_CATEGORY = "Logger";
    /**
     * Null until onInitHook runs and again after onShutdownHook. Only the two synchronized hooks
     * write it; every other reader copies it to a local first and must cope with null.
     */
    private static LoggingEngineImpl loggingEngine = null;

    /**
     * Only static members; the class is never instantiated.
     */
    private Logger()
    {
    }

    /**
     * init hook to start all logging implementations for the logging engine.
     */
    public static synchronized void onInitHook()
    {
        // Init is idempotent. A second call keeps the running engine instead of creating and
        // initializing another one.
        if (loggingEngine != null)
        {
            return;
        }

        // Build and initialize a local instance before publishing it, so readers never see an
        // engine whose initalize() has not run. If initalize() throws, the field stays null and a
        // later init call tries again.
        LoggingEngineImpl local = new LoggingEngineImpl();
        local.initalize();
        loggingEngine = local;
    }

    /**
     * init hook to shutdown all logging implementations for the logging engine.
     */
    public static synchronized void onShutdownHook()
    {
        if (loggingEngine != null)
        {
            // Unpublish first, then shut down. Level checks running at the same time then see null
            // and fall back to true instead of querying an engine that is being shut down.
            LoggingEngineImpl local = loggingEngine;
            loggingEngine = null;

            // Called at most once per engine, because the field was cleared under the class lock
            // before this line.
            local.shutdown();
        }
    }

    /**
     * method to get the implementation of the logging engine.
     * 
     * @return the implementation instance.
     * @see {@link com.cyrinor.beehive.core.capi.log.LoggingEngine}
     */
    public static LoggingEngine getLoggingEngine()
    {
        // Returns null before init and after shutdown. Callers that cast and dereference the
        // result, such as MDC.put, ProcessAppender and ProcessFilter, need onInitHook to have run.
        return loggingEngine;
    }

    /**
     * log error information with a specific log category.
     * @param category Log category: on class level use LOGCATEGORY otherwise object reference
     * @param msg Error message to log
     * @param params Collection of parameters for the replacement in the message
     */
    public static void error(final Object category, final String msg, Object... params)
    {
        // With no parameters, the plain message overload of slf4j is used rather than passing an
        // empty array. The same split is repeated in every level method below.
        if (params.length == 0) 
        {
            getLogger(category).error(msg);
        }
        else
        {
            // slf4j treats a trailing Throwable in the parameter array as the exception of the
            // event, not as a placeholder value.
            getLogger(category).error(msg, params);
    }
    }

    /**
     * log error information with a specific log category.
     * @param category Log category: on class level use LOGCATEGORY otherwise object reference
     * @param msg Error message to log
     * @param t Exception to log
     */
    public static void error(final Object category, final String msg, Throwable t)
    {
        // Chosen at compile time only when the third argument is statically a Throwable. A
        // Throwable typed as Object goes to the varargs overload instead.
        getLogger(category).error(msg, t);
    }

    /**
     * log error information with a specific log category.
     * @param category Log category: on class level use LOGCATEGORY otherwise object reference
     * @param marker A marker object to create specific log statements
     * @param msg Error message to log
     * @param params Collection of parameters for the replacement in the message
     */
    public static void error(final Object category, final Marker marker, final String msg, Object... params)
    {
        if (params.length == 0) 
        {
            // The marker is passed through unchanged to the slf4j logger of the resolved category.
            getLogger(category).error(marker, msg);
        }
        else
        {
            getLogger(category).error(marker, msg, params);
    }
    }

    /**
     * log error information with a specific log category.
     * @param category Log category: on class level use LOGCATEGORY otherwise object reference
     * @param marker A marker object to create specific log statements
     * @param msg Error message to log
     * @param t Exception to log
     */
    public static void error(final Object category, final Marker marker, final String msg, Throwable t)
    {
        getLogger(category).error(marker, msg, t);
    }

    /**
     * log warn information with a specific log category.
     * @param category Log category: on class level use LOGCATEGORY otherwise object reference
     * @param msg Warn message to log
     * @param params Collection of parameters for the replacement in the message
     */
    public static void warn(final Object category, final String msg, Object... params)
    {
        if (params.length == 0) 
        {
            getLogger(category).warn(msg);
        }
        else
        {
            getLogger(category).warn(msg, params);
        }
    }

    /**
     * log warn information with a specific log category.
     * @param category Log category: on class level use LOGCATEGORY otherwise object reference
     * @param msg Warn message to log
     * @param t Exception to log
     */
    public static void warn(final Object category, final String msg, Throwable t)
    {
        getLogger(category).warn(msg, t);
    }

    /**
     * log warn information with a specific log category.
     * @param category Log category: on class level use LOGCATEGORY otherwise object reference
     * @param marker A marker object to create specific log statements
     * @param msg Warn message to log
     * @param params Collection of parameters for the replacement in the message
     */
    public static void warn(final Object category, final Marker marker, final String msg, Object... params)
    {
        if (params.length == 0) 
        {
            getLogger(category).warn(marker, msg);
        }
        else
        {
            getLogger(category).warn(marker, msg, params);
        }
    }

    /**
     * log warn information with a specific log category.
     * @param category Log category: on class level use LOGCATEGORY otherwise object reference
     * @param marker A marker object to create specific log statements
     * @param msg Warn message to log
     * @param t Exception to log
     */
    public static void warn(final Object category, final Marker marker, final String msg, Throwable t)
    {
        getLogger(category).warn(marker, msg, t);
    }

    /**
     * log info information with a specific log category.
     * @param category Log category: on class level use LOGCATEGORY otherwise object reference
     * @param msg Info message to log
     * @param params Collection of parameters for the replacement in the message
     */
    public static void info(final Object category, final String msg, Object... params)
    {
        if (params.length == 0) 
        {
            getLogger(category).info(msg);
        }
        else
        {
            getLogger(category).info(msg, params);
        }
    }

    /**
     * log info information with a specific log category.
     * @param category Log category: on class level use LOGCATEGORY otherwise object reference
     * @param msg Info message to log
     * @param t Exception to log
     */
    public static void info(final Object category, final String msg, Throwable t)
    {
        getLogger(category).info(msg, t);
    }

    /**
     * log info information with a specific log category.
     * @param category Log category: on class level use LOGCATEGORY otherwise object reference
     * @param marker A marker object to create specific log statements
     * @param msg Info message to log
     * @param params Collection of parameters for the replacement in the message
     */
    public static void info(final Object category, final Marker marker, final String msg, Object... params)
    {
        if (params.length == 0) 
        {
            getLogger(category).info(marker, msg);
        }
        else
        {
            getLogger(category).info(marker, msg, params);
        }
    }

    /**
     * log info information with a specific log category.
     * @param category Log category: on class level use LOGCATEGORY otherwise object reference
     * @param marker A marker object to create specific log statements
     * @param msg Info message to log
     * @param t Exception to log
     */
    public static void info(final Object category, final Marker marker, final String msg, Throwable t)
    {
        getLogger(category).info(marker, msg, t);
    }

    /**
     * log debug information with a specific log category.
     * @param category Log category: on class level use LOGCATEGORY otherwise object reference
     * @param msg Debug message to log
     * @param params Collection of parameters for the replacement in the message
     */
    public static void debug(final Object category, final String msg, Object... params)
    {
        if (params.length == 0) 
        {
            getLogger(category).debug(msg);
        }
        else
        {
            getLogger(category).debug(msg, params);
        }
    }

    /**
     * log debug information with a specific log category.
     * @param category Log category: on class level use LOGCATEGORY otherwise object reference
     * @param msg Debug message to log
     * @param t Exception to log
     */
    public static void debug(final Object category, final String msg, Throwable t)
    {
        getLogger(category).debug(msg, t);
    }

    /**
     * log debug information with a specific log category.
     * @param category Log category: on class level use LOGCATEGORY otherwise object reference
     * @param marker A marker object to create specific log statements
     * @param msg Debug message to log
     * @param params Collection of parameters for the replacement in the message
     */
    public static void debug(final Object category, final Marker marker, final String msg, Object... params)
    {
        if (params.length == 0) 
        {
            getLogger(category).debug(marker, msg);
        }
        else
        {
            getLogger(category).debug(marker, msg, params);
        }
    }

    /**
     * log debug information with a specific log category.
     * @param category Log category: on class level use LOGCATEGORY otherwise object reference
     * @param marker A marker object to create specific log statements
     * @param msg Debug message to log
     * @param t Exception to log
     */
    public static void debug(final Object category, final Marker marker, final String msg, Throwable t)
    {
        getLogger(category).debug(marker, msg, t);
    }

    /**
     * log trace information with a specific log category.
     * @param category Log category: on class level use LOGCATEGORY otherwise object reference
     * @param msg Trace message to log
     * @param params Collection of parameters for the replacement in the message
     */
    public static void trace(final Object category, final String msg, Object... params)
    {
        if (params.length == 0) 
        {
            getLogger(category).trace(msg);
        }
        else
        {
            getLogger(category).trace(msg, params);
        }
    }

    /**
     * log trace information with a specific log category.
     * @param category Log category: on class level use LOGCATEGORY otherwise object reference
     * @param msg Trace message to log
     * @param t Exception to log
     */
    public static void trace(final Object category, final String msg, Throwable t)
    {
        getLogger(category).trace(msg, t);
    }

    /**
     * log trace information with a specific log category.
     * @param category Log category: on class level use LOGCATEGORY otherwise object reference
     * @param marker A marker object to create specific log statements
     * @param msg Trace message to log
     * @param params Collection of parameters for the replacement in the message
     */
    public static void trace(final Object category, final Marker marker, final String msg, Object... params)
    {
        if (params.length == 0) 
        {
            getLogger(category).trace(marker, msg);
        }
        else
        {
            getLogger(category).trace(marker, msg, params);
        }
    }

    /**
     * log trace information with a specific log category.
     * @param category Log category: on class level use LOGCATEGORY otherwise object reference
     * @param marker A marker object to create specific log statements
     * @param msg Trace message to log
     * @param t Exception to log
     */
    public static void trace(final Object category, final Marker marker, final String msg, Throwable t)
    {
        getLogger(category).trace(marker, msg, t);
    }

    /**
     * checks whether messages concerning the given category are logged with error level
     * 
     * @param category Log category: on class level use LOGCATEGORY otherwise object reference
     * @return if error is enabled
     */
    public static boolean isErrorEnabled(final Object category)
    {
        // Both gates must agree: the engine's global threshold and the slf4j logger of the
        // category. With no engine, only the slf4j logger decides, because the no-argument check
        // then returns true.
        return isErrorEnabled() && getLogger(category).isErrorEnabled();
    }

    /**
     * checks whether messages concerning the given category are logged with warn level
     * 
     * @param category Log category: on class level use LOGCATEGORY otherwise object reference
     * @return if warn is enabled
     */
    public static boolean isWarnEnabled(final Object category)
    {
        return isWarnEnabled() && getLogger(category).isWarnEnabled();
    }

    /**
     * checks whether messages concerning the given category are logged with info level
     * 
     * @param category Log category: on class level use LOGCATEGORY otherwise object reference
     * @return if info is enabled
     */
    public static boolean isInfoEnabled(final Object category)
    {
        return isInfoEnabled() && getLogger(category).isInfoEnabled();
    }

    /**
     * checks whether messages concerning the given category are logged with debug level
     * 
     * @param category Log category: on class level use LOGCATEGORY otherwise object reference
     * @return if debug is enabled
     */
    public static boolean isDebugEnabled(final Object category)
    {
        return isDebugEnabled() && getLogger(category).isDebugEnabled();
    }

    /**
     * checks whether messages concerning the given category are logged with trace level
     * 
     * @param category Log category: on class level use LOGCATEGORY otherwise object reference
     * @return if trace is enabled
     */
    public static boolean isTraceEnabled(final Object category)
    {
        return isTraceEnabled() && getLogger(category).isTraceEnabled();
    }

    /**
     * Method is an optimization for performing string concatenations only if messages are
     * going to be logged.
     * 
     * @return whether messages are logged with error level
     */
    public static boolean isErrorEnabled()
    {
        // Read the field once. A concurrent shutdown can null it between the check and the use,
        // which would otherwise throw.
        final LoggingEngineImpl engine = loggingEngine;
        // Before init or after shutdown, nothing is suppressed globally, so the slf4j logger alone
        // decides whether anything is written.
        if (engine == null)
        {
            // thought this should not happen when initialized, we return true here in order to ensure proper logging
            return true;
        }

        final LogLevel level = engine.getGlobalThresholdLevel();

        // Error is blocked only by OFF. For example, a global threshold of ERROR still passes
        // error messages.
        return (level != LogLevel.OFF);
    }

    /**
     * Method is an optimization for performing string concatenations only if messages are
     * going to be logged.
     * 
     * @return whether messages are logged with warn level
     */
    public static boolean isWarnEnabled()
    {
        final LoggingEngineImpl engine = loggingEngine;
        if (engine == null)
        {
            // thought this should not happen when initialized, we return true here in order to ensure proper logging
            return true;
        }

        final LogLevel level = engine.getGlobalThresholdLevel();

        // Each check lists every level above its own. With a threshold of WARN, isWarnEnabled() is
        // true and isInfoEnabled() is false. A LogLevel constant that is not listed counts as
        // enabled.
        return (level != LogLevel.ERROR) && (level != LogLevel.OFF);
    }

    /**
     * Method is an optimization for performing string concatenations only if messages are
     * going to be logged.
     * 
     * @return whether messages are logged with info level
     */
    public static boolean isInfoEnabled()
    {
        final LoggingEngineImpl engine = loggingEngine;
        if (engine == null)
        {
            // thought this should not happen when initialized, we return true here in order to ensure proper logging
            return true;
        }

        final LogLevel level = engine.getGlobalThresholdLevel();

        // With a threshold of INFO this is true and isDebugEnabled() is false.
        return (level != LogLevel.WARN) && (level != LogLevel.ERROR) && (level != LogLevel.OFF);
    }

    /**
     * Method is an optimization for performing string concatenations only if messages are
     * going to be logged.
     * 
     * @return whether messages are logged with debug level
     */
    public static boolean isDebugEnabled()
    {
        final LoggingEngineImpl engine = loggingEngine;
        if (engine == null)
        {
            // thought this should not happen when initialized, we return true here in order to ensure proper logging
            return true;
        }

        final LogLevel level = engine.getGlobalThresholdLevel();

        // With a threshold of DEBUG this is true and isTraceEnabled() is false.
        return (level != LogLevel.INFO) && (level != LogLevel.WARN) && (level != LogLevel.ERROR) && (level != LogLevel.OFF);
    }

    /**
     * Method is an optimization for performing string concatenations only if messages are
     * going to be logged.
     * 
     * @return whether messages are logged with trace level
     */
    public static boolean isTraceEnabled()
    {
        final LoggingEngineImpl engine = loggingEngine;
        if (engine == null)
        {
            // thought this should not happen when initialized, we return true here in order to ensure proper logging
            return true;
        }

        final LogLevel level = engine.getGlobalThresholdLevel();

        // True only for a threshold of TRACE or a level not named here.
        return (level != LogLevel.DEBUG) && (level != LogLevel.INFO) && (level != LogLevel.WARN) && (level != LogLevel.ERROR) && (level != LogLevel.OFF);
    }

    /**
     * Resolves a category object to an slf4j logger. A Class and a String holding that class's
     * name give the same logger, since slf4j names class loggers by Class.getName().
     */
    private static org.slf4j.Logger getLogger(final Object category)
    {
        if (category instanceof Class<?>)
        {
            return LoggerFactory.getLogger((Class<?>)category);
        }
        else if (category instanceof String)
        {
            // The string is used as the logger name exactly as given. No check is made that it
            // names a class.
            return LoggerFactory.getLogger((String)category);
        }
        else if (category != null)
        {
            // Any other object, for example `this`, is mapped to the logger of its runtime class.
            // For an anonymous or subclass instance, that is the logger of that class.
            return LoggerFactory.getLogger(category.getClass());
        }
        else
        {
            // The new RuntimeException carries the stack trace that locates the caller. The
            // category Logger.class is non-null, so this warning cannot recurse. Every call
            // without a category emits one such warning in addition to the message.
            Logger.warn(Logger.class, "Logging without a defined log category.", new RuntimeException());
            // All messages without a category share this single logger name.
            return LoggerFactory.getLogger("undefined");
        }
    }

    /**
     * Logging to the standard log target with specific log category and log entry.
     * 
     * @deprecated Should be used only for code region where the new slf4j methods not supported 
     * @param logScope specific {@link com.cyrinor.beehive.core.capi.log.LogScope} for logging
     * @param category Log category: on class level use LOGCATEGORY otherwise object reference
     * @param reference Reference object used for object tracing (can be null)
     * @param messageKey message key
     */
    @Deprecated
    public static void log(final LogScope logScope, final String category, final Object reference, final String messageKey)
    {
        // Passes a one-element array holding null rather than an empty array. The cast selects the
        // Throwable, Object[] overload that all deprecated log methods end in.
        Logger.log(logScope, category, reference, messageKey, (Throwable)null, new Object[] {null});
    }

    /**
     * Logging to the standard log target with specific log category and log entry.
     * 
     * @deprecated Should be used only for code region where the new slf4j methods not supported 
     * @param logScope specific {@link com.cyrinor.beehive.core.capi.log.LogScope} for logging
     * @param category Log category: on class level use LOGCATEGORY otherwise object reference
     * @param reference Reference object used for object tracing (can be null)
     * @param messageKey message key
     * @param aThrowable throwable object to be logged
     */
    @Deprecated
    public static void log(final LogScope logScope, final String category, final Object reference, final String messageKey,
                    final Throwable aThrowable)
    {
        // Same one-null data array as the variant without a Throwable; only the throwable differs.
        Logger.log(logScope, category, reference, messageKey, aThrowable, new Object[] {null});
    }

    /**
     * Logging to the standard log target with specific log category and log entry.
     * 
     * @deprecated Should be used only for code region where the new slf4j methods not supported 
     * @param logScope specific {@link com.cyrinor.beehive.core.capi.log.LogScope} for logging
     * @param category Log category: on class level use LOGCATEGORY otherwise object reference
     * @param reference Reference object used for object tracing (can be null)
     * @param messageKey message key
     * @param data0 data0 to be logged
     */
    @Deprecated
    public static void log(final LogScope logScope, final String category, final Object reference, final String messageKey,
                    final Object data0)
    {
        // The bare null also resolves to the Throwable, Object[] overload, because that is the
        // most specific match for null with an Object[].
        Logger.log(logScope, category, reference, messageKey, null, new Object[] {data0});
    }

    /**
     * Logging to the standard log target with specific log category and log entry.
     * 
     * @deprecated Should be used only for code region where the new slf4j methods not supported 
     * @param logScope specific {@link com.cyrinor.beehive.core.capi.log.LogScope} for logging
     * @param category Log category: on class level use LOGCATEGORY otherwise object reference
     * @param reference Reference object used for object tracing (can be null)
     * @param messageKey message key
     * @param aThrowable throwable object to be logged
     * @param data0 data0 to be logged
     */
    @Deprecated
    public static void log(final LogScope logScope, final String category, final Object reference, final String messageKey,
                    final Throwable aThrowable, final Object data0)
    {
        // A single data value is wrapped in a one-element array; two and three values follow the
        // same pattern below.
        Logger.log(logScope, category, reference, messageKey, aThrowable, new Object[] {data0});
    }

    /**
     * Logging to the standard log target with specific log category and log entry.
     * 
     * @deprecated Should be used only for code region where the new slf4j methods not supported 
     * @param logScope specific {@link com.cyrinor.beehive.core.capi.log.LogScope} for logging
     * @param category Log category: on class level use LOGCATEGORY otherwise object reference
     * @param reference Reference object used for object tracing (can be null)
     * @param messageKey message key
     * @param data0 data0 to be logged
     * @param data1 data1 to be logged
     */
    @Deprecated
    public static void log(final LogScope logScope, final String category, final Object reference, final String messageKey,
                    final Object data0, final Object data1)
    {
        Logger.log(logScope, category, reference, messageKey, null, new Object[] {data0, data1});
    }

    /**
     * Logging to the standard log target with specific log category and log entry.
     * 
     * @deprecated Should be used only for code region where the new slf4j methods not supported 
     * @param logScope specific {@link com.cyrinor.beehive.core.capi.log.LogScope} for logging
     * @param category Log category: on class level use LOGCATEGORY otherwise object reference
     * @param reference Reference object used for object tracing (can be null)
     * @param messageKey message key
     * @param aThrowable throwable object to be logged
     * @param data0 data0 to be logged
     * @param data1 data1 to be logged
     */
    @Deprecated
    public static void log(final LogScope logScope, final String category, final Object reference, final String messageKey,
                    final Throwable aThrowable, final Object data0, final Object data1)
    {
        Logger.log(logScope, category, reference, messageKey, aThrowable, new Object[] {data0, data1});
    }

    /**
     * Logging to the standard log target with specific log category and log entry.
     * 
     * @deprecated Should be used only for code region where the new slf4j methods not supported 
     * @param logScope specific {@link com.cyrinor.beehive.core.capi.log.LogScope} for logging
     * @param category Log category: on class level use LOGCATEGORY otherwise object reference
     * @param reference Reference object used for object tracing (can be null)
     * @param messageKey message key
     * @param data0 data0 to be logged
     * @param data1 data1 to be logged
     * @param data2 data2 to be logged
     */
    @Deprecated
    public static void log(final LogScope logScope, final String category, final Object reference, final String messageKey,
                    final Object data0, final Object data1, final Object data2)
    {
        Logger.log(logScope, category, reference, messageKey, null, new Object[] { data0, data1, data2 });
    }

    /**
     * Logging to the standard log target with specific log category and log entry.
     * 
     * @deprecated Should be used only for code region where the new slf4j methods not supported 
     * @param logScope specific {@link com.cyrinor.beehive.core.capi.log.LogScope} for logging
     * @param category Log category: on class level use LOGCATEGORY otherwise object reference
     * @param reference Reference object used for object tracing (can be null)
     * @param messageKey message key
     * @param aThrowable throwable object to be logged
     * @param data0 data0 to be logged
     * @param data1 data1 to be logged
     * @param data2 data2 to be logged
     */
    @Deprecated
    public static void log(final LogScope logScope, final String category, final Object reference, final String messageKey,
                    final Throwable aThrowable, final Object data0, final Object data1, final Object data2)
    {
        Logger.log(logScope, category, reference, messageKey, aThrowable, new Object[] { data0, data1, data2 });
    }

    /**
     * Logging to the standard log target with specific log category and log entry.
     * 
     * @deprecated Should be used only for code region where the new slf4j methods not supported 
     * @param logScope specific {@link com.cyrinor.beehive.core.capi.log.LogScope} for logging
     * @param category Log category: on class level use LOGCATEGORY otherwise object reference
     * @param reference Reference object used for object tracing (can be null)
     * @param messageKey message key
     * @param data Array of object with data to be logged
     */
    @Deprecated
    public static void log(final LogScope logScope, final String category, final Object reference, final String messageKey, final Object[] data)
    {
        // The array is forwarded as given, including null, without copying.
        Logger.log(logScope, category, reference, messageKey, null, data);
    }

    /**
     * Logging to the standard log target with specific log category and log entry.
     * 
     * @deprecated Should be used only for code region where the new slf4j methods not supported 
     * @param logScope specific {@link com.cyrinor.beehive.core.capi.log.LogScope} for logging
     * @param category Log category: on class level use LOGCATEGORY otherwise object reference
     * @param reference Reference object used for object tracing (can be null)
     * @param messageKey message key
     * @param aThrowable throwable object to be logged
     * @param data Array of object with data to be logged
     */
    @Deprecated
    public static void log(final LogScope logScope, final String category, final Object reference, final String messageKey,
                    final Throwable aThrowable, final Object[] data)
    {
        // Every deprecated log overload ends here. The engine state is not consulted in this class
        // on this path.
        EnfinityLogAdapter.log(logScope, category, reference, messageKey, aThrowable, data);
    }

    /**
     * Logging to the standard log target with specific log category and log entry.
     * 
     * @deprecated Should be used only for code region where the new slf4j methods not supported 
     * @param category Log category: on class level use LOGCATEGORY otherwise object reference
     * @param reference Reference object used for object tracing (can be null)
     * @param aThrowable throwable object to be logged
     */
    @Deprecated
    public static void logDebug(final String category, final Object reference, final Throwable aThrowable)
    {
        // Uses the fixed key "core.StdInfo1" with the throwable and a one-null data array.
        Logger.log(LogScope.DEBUG, category, reference, "core.StdInfo1", aThrowable);
    }

    /**
     * Logging to the standard log target with specific log category and log entry.
     * 
     * @deprecated Should be used only for code region where the new slf4j methods not supported 
     * @param category Log category: on class level use LOGCATEGORY otherwise object reference
     * @param reference Reference object used for object tracing (can be null)
     * @param data0 Object with data to be logged
     */
    @Deprecated
    public static void logDebug(final String category, final Object reference, final Object data0)
    {
        // Same key, with data0 as the only data element.
        Logger.log(LogScope.DEBUG, category, reference, "core.StdInfo1", data0);
    }

    /**
     * Logging to the standard log target with specific log category and log entry.
     *
     * @deprecated Should be used only for code region where the new slf4j methods not supported 
     * @param category Log category: on class level use LOGCATEGORY otherwise object reference
     * @param reference Reference object used for object tracing (can be null)
     * @param runtime runtime to be logged
     */
    @Deprecated
    public static void logPerformance(final String category, final Object reference, final String messageKey, final long runtime)
    {
        // The runtime is boxed and always placed first in the data. For example, runtime 250 with
        // data1 x gives {250, x}.
        Logger.log(LogScope.PERFORMANCE, category, reference, messageKey, Long.valueOf(runtime));
    }

    /**
     * Logging to the standard log target with specific log category and log entry.
     * 
     * @deprecated Should be used only for code region where the new slf4j methods not supported 
     * @param category Log category: on class level use LOGCATEGORY otherwise object reference
     * @param reference Reference object used for object tracing (can be null)
     * @param runtime runtime to be logged
     * @param data1 additional data to be logged
     */
    @Deprecated
    public static void logPerformance(final String category, final Object reference, final String messageKey, final long runtime,
                    final Object data1)
    {
        Logger.log(LogScope.PERFORMANCE, category, reference, messageKey, Long.valueOf(runtime), data1);
    }

    /**
     * Logging to the standard log target with specific log category and log entry.
     * 
     * @deprecated Should be used only for code region where the new slf4j methods not supported 
     * @param category Log category: on class level use LOGCATEGORY otherwise object reference
     * @param reference Reference object used for object tracing (can be null)
     * @param runtime runtime to be logged
     * @param data1 additional data to be logged
     * @param data2 additional data to be logged
     */
    @Deprecated
    public static void logPerformance(final String category, final Object reference, final String messageKey, final long runtime,
                    final Object data1, final Object data2)
    {
        Logger.log(LogScope.PERFORMANCE, category, reference, messageKey, Long.valueOf(runtime), data1, data2);
    }

    /**
     * Logging to the standard log target with specific log category and log entry.
     * 
     * @deprecated Should be used only for code region where the new slf4j methods not supported 
     * @param category Log category: on class level use LOGCATEGORY otherwise object reference
     * @param reference Reference object used for object tracing (can be null)
     * @param runtime runtime to be logged
     * @param data1 additional data to be logged
     * @param data2 additional data to be logged
     * @param data3 additional data to be logged
     */
    @Deprecated
    public static void logPerformance(final String category, final Object reference, final String messageKey, final long runtime,
                    final Object data1, final Object data2, final Object data3)
    {
        // Four values exceed the fixed data overloads, which take at most three, so an explicit
        // array is built.
        Logger.log(LogScope.PERFORMANCE, category, reference, messageKey, new Object[] { Long.valueOf(runtime), data1, data2,
                        data3 });
    }

    /**
     * Logging to the standard log target with specific log category and log entry.
     * 
     * @deprecated Should be used only for code region where the new slf4j methods not supported 
     * @param category Log category: on class level use LOGCATEGORY otherwise object reference
     * @param reference Reference object used for object tracing (can be null)
     * @param runtime runtime to be logged
     * @param data Array of additional to be logged
     */
    @Deprecated
    public static void logPerformance(final String category, final Object reference, final String messageKey, final long runtime,
                    final Object[] data)
    {
        // A null array logs the runtime alone. An empty array yields {runtime}, the same data by
        // another path.
        if (null == data)
        {
            Logger.logPerformance(category, reference, messageKey, runtime);
        }
        else
        {
            // One slot longer than data, so the runtime can go first. For example, data {a, b}
            // with runtime 12 becomes {12, a, b}.
            Object[] logData = new Object[data.length + 1];
            logData[0] = Long.valueOf(runtime);
            System.arraycopy(data, 0, logData, 1, data.length);
            Logger.log(LogScope.PERFORMANCE, category, reference, messageKey, logData);
        }
    }

    /**
     * Returns true if and only if the <code>LogScope</code> associated with
     * this method is enabled.
     * 
     * @deprecated Should be used only for code region where the new slf4j methods not supported 
     * @param logScope specific {@link LogScope} for logging
     * @return Returns true if and only if the <code>LogScope</code> associated with this method is enabled
     */
    @Deprecated
    public static boolean isLogScopeEnabled(final LogScope logScope)
    {
        // Answers from the deprecated adapter only; the slf4j level checks above are not involved.
        return EnfinityLogAdapter.isLogScopeEnabled(logScope);
    }
}
