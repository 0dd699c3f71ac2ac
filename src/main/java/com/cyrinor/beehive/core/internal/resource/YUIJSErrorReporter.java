package com.cyrinor.beehive.core.internal.resource;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.resource.Resource;

import org.mozilla.javascript.ErrorReporter;
import org.mozilla.javascript.EvaluatorException;

/**
 * Special error reporter based on YUI JavaScript which produces beautiful logs including the source name
 * and the position of the error if available.
 */
public class YUIJSErrorReporter implements ErrorReporter
{

    /**
     * Used only as a fallback name when the compressor reports no source name.
     */
    private Resource source;

    public YUIJSErrorReporter(Resource source) {
        this.source = source;
    }

    /**
     * Create an error log message.
     * @see org.mozilla.javascript.ErrorReporter#error(String, String, int, String, int)
     */
    @Override
    public void error(String message, String sourceName, int line, String lineSource, int lineOffset) {
        if (Logger.isErrorEnabled()) {
            Logger.error(this, createLogMessage("error", message, sourceName, line, lineSource, lineOffset));
        }
    }

    /**
     * Create an error log message
     * @see org.mozilla.javascript.ErrorReporter#runtimeError(String, String, int, String, int)
     */
    @Override
    public EvaluatorException runtimeError(String message, String sourceName, int line, String lineSource, int lineOffset) {
        if (Logger.isErrorEnabled()) {
            Logger.error(this, createLogMessage("runtime error", message, sourceName, line, lineSource, lineOffset));
        }
        // The exception is returned, not thrown; under the Rhino ErrorReporter contract the caller
        // throws it to abort.
        return new EvaluatorException(message);
    }

    /**
     * Create an warn log message
     * @see org.mozilla.javascript.ErrorReporter#warning(String, String, int, String, int)
     */
    @Override
    public void warning(String message, String sourceName, int line, String lineSource, int lineOffset) {
        if (Logger.isWarnEnabled()) {
            Logger.warn(this, createLogMessage("warning", message, sourceName, line, lineSource, lineOffset));
        }
    }

    /**
     * Generates a formated message to log
     */
    protected String createLogMessage(String type, String message, String sourceName, int line, String lineSource, int lineOffset) {
        // Example: type "error", message "missing ;", file "a.js", line 3, offset 5 give "An error
        // occurred in resource "a.js" at 3:5", then the message, the line source and a final
        // newline.
        StringBuilder logMessage = new StringBuilder(type);
        String fileName = sourceName;
        if (fileName == null && source != null) {
            fileName = source.getName();
        }
        if (fileName != null && fileName.length() != 0)  {
            logMessage.append(" occurred in resource \"").append(fileName).append("\"");
            // A negative line means the position is unknown, and then the offset is omitted as
            // well.
            if (line >= 0) {
                logMessage.append(" at ").append(line).append(":").append(lineOffset);
            }
        }
        else {
            logMessage.append(" occurred in an unkown file");
        }
        if (message != null && message.length() != 0) {
            // The article is prepended last: "An error ..." when a message exists, "An unknown
            // error ..." otherwise.
            logMessage.insert(0, "An ").append("\n").append(message);
        }
        else {
            logMessage.insert(0, "An unknown ");
        }
        if (lineSource != null && lineSource.length() >= 0) {
            logMessage.append("\n").append(lineSource);
        }
        logMessage.append("\n");

        return logMessage.toString();
    }


}
