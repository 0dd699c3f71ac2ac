/*
 * A logback file appender that writes events until the file on disk reaches a byte limit, then
 * drops later events while counting them by level. The constructors chain down to the last one,
 * which wires a layout-wrapping encoder, starts the appender and throws if the file could not be
 * opened. Before each write, subAppend checks the limit. When the stream closes, closeOutputStream
 * appends a summary of the skipped events. printMessage writes such notices straight to the output
 * stream, bypassing the encoder.
 */
package com.cyrinor.beehive.core.internal.log;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.PatternLayout;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.CoreConstants;
import ch.qos.logback.core.FileAppender;
import ch.qos.logback.core.Layout;
import ch.qos.logback.core.encoder.LayoutWrappingEncoder;
import ch.qos.logback.core.status.ErrorStatus;

import com.cyrinor.beehive.core.capi.log.LogStatistics;
import com.cyrinor.beehive.core.capi.log.ProcessAppender;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * File appender that stops writing once the file reaches a configured size and counts the written and skipped
 * events.
 */
public class DynamicSingleFileAppender extends FileAppender<ILoggingEvent> implements ProcessAppender.CountingNativLogSystemAppender
{
    private final File logFile;
    private final long maxFileSize;
    /**
     * Also acts as a latch: once it holds any event, every later event is skipped.
     */
    private LogStatisticsImpl skippedCount;
    private LogStatisticsImpl totalCount;

    /**
     * Builds a started PatternLayout from the pattern string and delegates with append mode on.
     */
    public DynamicSingleFileAppender(LoggerContext loggerContext, String name, File file, String encoding,
                                     String messagePattern, long maxFileSize, int bufferSize)
    {
        this(loggerContext, name, file, encoding, createPatternLayout(loggerContext, messagePattern),
             maxFileSize, bufferSize);
    }

    public DynamicSingleFileAppender(LoggerContext loggerContext, String name, File file, String encoding,
                                     Layout<ILoggingEvent> layout, long maxFileSize, int bufferSize)
    {
        this(loggerContext, name, file, encoding, layout, maxFileSize, bufferSize, true);
    }

    public DynamicSingleFileAppender(LoggerContext loggerContext, String name, File file, String encoding,
                                     Layout<ILoggingEvent> layout, long maxFileSize, int bufferSize, boolean append)
    {
        skippedCount = new LogStatisticsImpl();
        totalCount = new LogStatisticsImpl();
        // A negative limit disables the size check in subAppend.
        this.maxFileSize = maxFileSize;
        this.logFile = file;

        setAppend(append);

        setContext(loggerContext);
        setName(name);

        setFile(file.getAbsolutePath());
        LayoutWrappingEncoder<ILoggingEvent> lwe = new LayoutWrappingEncoder<>();
        lwe.setContext(getContext());
        lwe.setLayout(layout);
        // With a null or blank encoding the encoder's charset stays unset, and printMessage then
        // falls back to the platform default encoding.
        if (encoding != null && encoding.trim().length() > 0)
        {
            lwe.setCharset(Charset.forName(encoding.trim()));
        }
        setEncoder(lwe);
        start();
        // start does not throw when the file cannot be opened; it leaves isStarted false, hence
        // the explicit check.
        if (!isStarted())
        {
            throw new RuntimeException("Log file '" + file.getAbsolutePath() + "' could not be opened.");
        }
    }

    public void shutdown()
    {
        stop();
    }

    @Override
    protected void subAppend(ILoggingEvent event)
    {
        if (!isStarted())
        {
            return;
        }

        totalCount.countEvent(event);

        // A previous message stopped adding to this appender
        if (skippedCount.getTotalCount() != 0)
        {
            skippedCount.countEvent(event);
            return;
        }

        // In case the file exists check its size.
        if (maxFileSize >= 0 && logFile.length() >= maxFileSize)
        {
            printMessage("The configured limit of " + maxFileSize
                         + " bytes for this file has been reached. No further messages are written into it." + CoreConstants.LINE_SEPARATOR);
            skippedCount.countEvent(event);
            return;
        }

        super.subAppend(event);
    }

    @Override
    protected void closeOutputStream()
    {
        // The summary goes into the file itself, ahead of the close.
        if (skippedCount.getTotalCount() > 0)
        {
            printMessage("" + skippedCount.getTotalCount() + " messages have been skipped, consisting of " + skippedCount.getErrorCount()
                         + " Error(s), " + skippedCount.getWarnCount() + " Warning(s), " + skippedCount.getInfoCount() + " Info(s), "
                         + skippedCount.getDebugCount() + " Debug(s) and " + skippedCount.getTraceCount() + " Trace(s)."
                         + CoreConstants.LINE_SEPARATOR);
        }

        super.closeOutputStream();
    }

    private void printMessage(String message)
    {
        if (!isStarted())
        {
            return;
        }
        try
        {
            final String s = doLayoutInfoMessage(message);
            // This cast relies on the constructor having installed a LayoutWrappingEncoder.
            final Charset charset = ((LayoutWrappingEncoder<ILoggingEvent>) getEncoder()).getCharset();
            final byte[] bytes;
            if (charset == null)
            {
                bytes = s.getBytes();
            }
            else
            {
                bytes = s.getBytes(charset.name());
            }
            getOutputStream().write(bytes);
            getOutputStream().flush();
        }
        catch (IOException ex)
        {
            // Marking the appender stopped makes subAppend drop later events without counting
            // them.
            started = false;
            addStatus(new ErrorStatus("IO failure in appender", this, ex));
        }
    }

    /**
     * The hook lets subclasses reshape notice text; by default it is returned unchanged.
     */
    protected String doLayoutInfoMessage(final String message)
    {
        return message;
    }

    private static PatternLayout createPatternLayout(LoggerContext loggerContext, String messagePattern)
    {
        PatternLayout l = new PatternLayout();
        l.setContext(loggerContext);
        l.setPattern(messagePattern);
        l.start();
        return l;
    }

    @Override
    public LogStatistics getTotalStatistics()
    {
        return totalCount;
    }

    @Override
    public LogStatistics getSkippedStatistics()
    {
        return skippedCount;
    }
}
