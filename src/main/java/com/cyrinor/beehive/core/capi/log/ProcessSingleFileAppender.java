package com.cyrinor.beehive.core.capi.log;

import ch.qos.logback.classic.LoggerContext;

import com.cyrinor.beehive.core.internal.log.DynamicSingleFileAppender;
import com.cyrinor.beehive.core.internal.log.LoggingEngineImpl;

import java.io.File;

/**
 * A process appender that writes the log events of one process as text lines into a single
 * file. Once the file reaches the maximum size, further events are counted but not written.
 */
public class ProcessSingleFileAppender extends ProcessAppender
{
    /**
     * The layout of a line: time stamp, level, category, message and exception if any.
     */
    public static final String MESSAGE_PATTERN = "[%date{yyyy-MM-dd HH:mm:ss.SSS Z}] %-5level %logger - %msg%n%ex";

    /**
     * The encoding of the log file.
     */
    public static final String ENCODING = "UTF-8";

    private final File file;
    private final long maxFileSize;
    private final int bufferSize;

    /**
     * Creates the appender; the file is opened on start.
     *
     * @param file the log file, appended to if it exists
     * @param maxFileSize the maximum file size in bytes, negative for no limit
     * @param processType type of the process
     * @param processID unique id of the process
     * @param mdcFilter true to restrict the appender to events of this process
     * @param bufferSize size of the write buffer in bytes, 0 for none
     */
    public ProcessSingleFileAppender(File file, long maxFileSize, String processType, String processID,
                    boolean mdcFilter, int bufferSize)
    {
        super(processType, processID, mdcFilter);
        this.file = file;
        this.maxFileSize = maxFileSize;
        this.bufferSize = bufferSize;
    }

    @Override
    protected NativLogSystemAppender createAppender()
    {
        return new DynamicSingleFileAppender(getLoggerContext(), getProcessType() + "-" + getProcessID(), file,
                        ENCODING, MESSAGE_PATTERN, maxFileSize, bufferSize);
    }

    /**
     * @return the logback context of the logging engine
     */
    static LoggerContext getLoggerContext()
    {
        return ((LoggingEngineImpl)Logger.getLoggingEngine()).getLoggerContext();
    }
}
