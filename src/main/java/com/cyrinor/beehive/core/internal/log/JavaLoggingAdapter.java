/*
 * Routes java.util.logging output into SLF4J and keeps JUL levels in step with Logback. init reads
 * two properties, can reset the JUL configuration, and attaches a JavaLoggingHandler to the JUL
 * root logger; shutdown detaches it again. propagateLevels copies each Logback logger's level and
 * additivity onto the JUL logger of the same name. It does nothing unless init has set enabled.
 */
package com.cyrinor.beehive.core.internal.log;

import ch.qos.logback.classic.LoggerContext;

import com.cyrinor.beehive.core.capi.environment.PropertyMgr;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class JavaLoggingAdapter {
    public static final String PROPERTY_LOGGING_JAVALOGGING_ENABLE = "cyrinor.logging.javaloggingadapter.enable";

    public static final String PROPERTY_LOGGING_JAVALOGGING_EXCLUSIVE = "cyrinor.logging.javaloggingadapter.exclusive";

    private JavaLoggingHandler handler;

    private boolean enabled;

    private boolean exclusive;

    /**
     * Static, so all instances share the last propagated list, and each propagateLevels call
     * replaces it.
     */
    private static ArrayList<Logger> configuredLoggers;

    /**
     * Performs initialization.
     */
    public void init() {
        // Boolean.parseBoolean yields true only for "true" in any case, so a value such as "yes"
        // for the enable property disables the adapter.
        enabled = Boolean.parseBoolean(PropertyMgr.getInstance().getProperty(
                        PROPERTY_LOGGING_JAVALOGGING_ENABLE, "true"));
        exclusive = Boolean.parseBoolean(PropertyMgr.getInstance().getProperty(
                        PROPERTY_LOGGING_JAVALOGGING_EXCLUSIVE, "false"));

        if (!enabled) {
            com.cyrinor.beehive.core.capi.log.Logger.debug(JavaLoggingAdapter.class, "JavaLoggingAdapter is disabled.");
            return;
        }

        com.cyrinor.beehive.core.capi.log.Logger.debug(JavaLoggingAdapter.class, "Initializing JavaLoggingAdapter");                

        // loads the LogRecord class
        LogRecord.class.getClassLoader();

        if (exclusive) {
            // the JUL is reset
            com.cyrinor.beehive.core.capi.log.Logger.debug(JavaLoggingAdapter.class, "Resetting Java Logging configuration.");
            // reset removes the handlers from the JUL loggers. Switching useParentHandlers back on
            // lets records of every existing logger travel up to the root handler added below.
            LogManager.getLogManager().reset();
            Enumeration<String> loggerNames = LogManager.getLogManager().getLoggerNames();
            
            while (loggerNames.hasMoreElements()) {
                Logger lm = LogManager.getLogManager().getLogger(loggerNames.nextElement());
                if (!lm.getUseParentHandlers()) {
                    lm.setUseParentHandlers(true);
                }
            }
        }

        handler = new JavaLoggingHandler();
        // Handler and root are both opened to ALL, so the remaining level decisions come from the
        // per-logger levels set by propagateLevels and from the receiving side.
        handler.setLevel(Level.ALL);
        
        Logger rootLogger = LogManager.getLogManager().getLogger("");
        rootLogger.addHandler(handler);
        rootLogger.setLevel(Level.ALL);

        Logger.getLogger(JavaLoggingAdapter.class.getName()).log(Level.FINE,
                        "JavaLoggingAdapter successfully initialized.");
    }

    /**
     * Performs the shutdown.
     */
    public void shutdown() {
        // handler stays null when the adapter is disabled or init never ran, so shutdown then does
        // nothing.
        if (handler != null) {
            Logger rootLogger = LogManager.getLogManager().getLogger("");
            rootLogger.removeHandler(handler);
        }
    }
    
    /**
     * Propagates the levels from Logback to JUL.
     */
    public void propagateLevels(LoggerContext loggerContext) {
        if (enabled) {
            ArrayList<Logger> loggers = new ArrayList<Logger>();
            for(ch.qos.logback.classic.Logger lbLogger : loggerContext.getLoggerList()) {
                Logger julLogger;
                
                // Logback names its root logger ROOT, while JUL's root logger has the empty name.
                if ("ROOT".equalsIgnoreCase(lbLogger.getName())) {
                    julLogger = LogManager.getLogManager().getLogger("");
                } else {
                    julLogger = Logger.getLogger(lbLogger.getName());
                }

                // getJULLevel throws for a level it cannot map, and the rethrow names the logger
                // and the level. A null Logback level yields a null JUL level, so the JUL logger
                // inherits its level.
                try {
                    julLogger.setLevel(this.getJULLevel(lbLogger.getLevel()));
                } catch (RuntimeException e) {
                    throw new RuntimeException("" + lbLogger.getName() + "  " + lbLogger.getLevel() + "  " + lbLogger.getLevel().levelInt);
                }
                // JUL's useParentHandlers takes the role of Logback additivity.
                julLogger.setUseParentHandlers(lbLogger.isAdditive());

                // store configured loggers, all with set level (or not inheriting parents setting the level)
                if ((julLogger.getLevel() == null) && (julLogger.getUseParentHandlers())) {
                    // no local level
                } else {
                    loggers.add(julLogger);
                }
            }

            // Only loggers with their own level or with parent handlers switched off are kept.
            // Holding strong references here keeps JUL, which references loggers weakly, from
            // discarding them along with their settings.
            configuredLoggers = loggers;
        }
    }

    private Level getJULLevel(ch.qos.logback.classic.Level lbLevel) {
        if (lbLevel == null) {
            return null;
        }
        // Logback ALL and OFF use Integer.MIN_VALUE and Integer.MAX_VALUE. For example, DEBUG maps
        // to FINE and WARN to WARNING; any other value throws.
        switch (lbLevel.levelInt) {
        case Integer.MIN_VALUE:
            return Level.ALL;
        case ch.qos.logback.classic.Level.TRACE_INT:
            return Level.FINEST;
        case ch.qos.logback.classic.Level.DEBUG_INT:
            return Level.FINE;
        case ch.qos.logback.classic.Level.INFO_INT:
            return Level.INFO;
        case ch.qos.logback.classic.Level.WARN_INT:
            return Level.WARNING;
        case ch.qos.logback.classic.Level.ERROR_INT:
            return Level.SEVERE;
        case Integer.MAX_VALUE:
            return Level.OFF;
        default:
            throw new RuntimeException();
        }
    }
}
