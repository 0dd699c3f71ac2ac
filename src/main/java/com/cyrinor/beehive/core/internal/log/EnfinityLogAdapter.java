package com.cyrinor.beehive.core.internal.log;

import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;

import org.slf4j.MarkerFactory;

/**
 * This adapter maps the Beehive LogScopes to the log levels of the <code>Logger</code>.
 */
public class EnfinityLogAdapter
{
    static MessageParser messageParser;

    /**
     * The parser is created and initialised once, when the class loads.
     */
    static
    {
        messageParser = new MessageParser();
        messageParser.init();
    }

    /**
     * Static method that handles the logging of a message. The corresponding log methods in the <code>Logger</code> will
     * be called.
     *
     * @param scope Log scope of a information.
     * @param category Not used.
     * @param reference Log source. A text will be derived from this source.
     * @param messageKey Representing the message to log.
     * @param throwable The message can include the throwable itself.
     * @param data Insert data for the message format definition.
     */
    public static void log(LogScope scope, String category, Object reference, String messageKey, Throwable throwable,
                           Object[] data)
    {
        if (isLogScopeEnabled(scope))
        {
            // Messages are formatted only for enabled scopes, so disabled scopes cost no
            // formatting.
            String msg = messageParser.formatMessage(messageKey, throwable, data);
            if (scope.equals(LogScope.DEBUG))
            {
                Logger.debug(reference, msg);
            }
            else if (scope.equals(LogScope.WARN))
            {
                Logger.warn(reference, msg);
            }
            else if (scope.equals(LogScope.ERROR))
            {
                Logger.error(reference, msg);
            }
            else if (scope.equals(LogScope.FATAL))
            {
                // FATAL has no level of its own and is logged as an error.
                Logger.error(reference, msg);
            }
            else if (scope.equals(LogScope.PERFORMANCE))
            {
                // PERFORMANCE and SQL go to trace with a marker named after the scope, so filters
                // can separate them from plain trace output.
                Logger.trace(reference, MarkerFactory.getMarker(scope.getName()), msg);
            }
            else if (scope.equals(LogScope.SQL))
            {
                Logger.trace(reference, MarkerFactory.getMarker(scope.getName()), msg);
            }
            else
            {
                // Every other scope logs at info with a marker named after the scope.
                Logger.info(reference, MarkerFactory.getMarker(scope.getName()), msg);
            }
        }
    }

    /**
     * Checks if a log scope is enabled.
     *
     * @param scope Log scope that should checked.
     * @return whether the log level the scope is mapped to is enabled.
     */
    public static boolean isLogScopeEnabled(LogScope scope)
    {
        if (scope.equals(LogScope.DEBUG))
        {
            return Logger.isDebugEnabled();
        }
        else if (scope.equals(LogScope.WARN))
        {
            return Logger.isWarnEnabled();
        }
        else if (scope.equals(LogScope.ERROR))
        {
            return Logger.isErrorEnabled();
        }
        else if (scope.equals(LogScope.FATAL))
        {
            return Logger.isErrorEnabled();
        }
        else if (scope.equals(LogScope.PERFORMANCE) || scope.equals(LogScope.SQL))
        {
            return Logger.isTraceEnabled();
        }
        else
        {
            // Scopes not listed above are checked at info level.
            return Logger.isInfoEnabled();
        }
    }
}
