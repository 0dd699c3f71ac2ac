package com.cyrinor.beehive.core.capi.log;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.classic.spi.ThrowableProxyUtil;
import ch.qos.logback.core.CoreConstants;
import ch.qos.logback.core.LayoutBase;

import com.cyrinor.beehive.core.internal.log.DynamicSingleFileAppender;
import com.cyrinor.beehive.foundation.xmlutil.XMLUtils;

import java.io.File;

/**
 * A process appender that writes the log events of one process as XML elements into a single
 * file, which {@link XMLLogFileReader} reads back. The file holds one element per event and no
 * root element, so it stays readable while events are appended:
 * <pre>
 * &lt;event time="1234567890123" level="ERROR" category="a.b.C"&gt;
 *   &lt;message&gt;Value 5 is too big&lt;/message&gt;
 *   &lt;format&gt;Value {} is too big&lt;/format&gt;
 *   &lt;parameter&gt;5&lt;/parameter&gt;
 *   &lt;exception&gt;java.lang.IllegalArgumentException: ...&lt;/exception&gt;
 * &lt;/event&gt;
 * </pre>
 */
public class ProcessSingleXMLFileAppender extends ProcessAppender
{
    /** The element of one event. */
    public static final String EVENT = "event";
    /** The attribute with the time stamp in milliseconds. */
    public static final String TIME = "time";
    /** The attribute with the level. */
    public static final String LEVEL = "level";
    /** The attribute with the category (logger name). */
    public static final String CATEGORY = "category";
    /** The element with the formatted message. */
    public static final String MESSAGE = "message";
    /** The element with the message format. */
    public static final String FORMAT = "format";
    /** The element with one message parameter. */
    public static final String PARAMETER = "parameter";
    /** The element with the exception. */
    public static final String EXCEPTION = "exception";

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
    public ProcessSingleXMLFileAppender(File file, long maxFileSize, String processType, String processID,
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
        LayoutBase<ILoggingEvent> layout = new LayoutBase<ILoggingEvent>()
        {
            @Override
            public String doLayout(ILoggingEvent event)
            {
                String[] parameters = null;
                Object[] arguments = event.getArgumentArray();
                if (arguments != null)
                {
                    parameters = new String[arguments.length];
                    for (int i = 0; i < arguments.length; i++)
                    {
                        parameters[i] = String.valueOf(arguments[i]);
                    }
                }
                String exception = event.getThrowableProxy() == null ? null
                                : ThrowableProxyUtil.asString(event.getThrowableProxy());
                return format(event.getTimeStamp(), event.getLevel().toString(), event.getLoggerName(),
                                event.getFormattedMessage(), event.getMessage(), parameters, exception);
            }
        };
        layout.setContext(ProcessSingleFileAppender.getLoggerContext());
        layout.start();

        return new DynamicSingleFileAppender(ProcessSingleFileAppender.getLoggerContext(),
                        getProcessType() + "-" + getProcessID(), file, ProcessSingleFileAppender.ENCODING, layout,
                        maxFileSize, bufferSize)
        {
            @Override
            protected String doLayoutInfoMessage(String message)
            {
                // the size notices of the file appender become events, too
                return format(System.currentTimeMillis(), LogLevel.INFO.name(), ProcessSingleXMLFileAppender.class.getName(),
                                message.trim(), null, null, null);
            }
        };
    }

    /**
     * Formats one event element.
     */
    static String format(long time, String level, String category, String message, String format,
                    String[] parameters, String exception)
    {
        StringBuilder buf = new StringBuilder(256);
        buf.append('<').append(EVENT);
        appendAttribute(buf, TIME, String.valueOf(time));
        appendAttribute(buf, LEVEL, level);
        appendAttribute(buf, CATEGORY, category);
        buf.append('>').append(CoreConstants.LINE_SEPARATOR);
        appendElement(buf, MESSAGE, message);
        appendElement(buf, FORMAT, format);
        if (parameters != null)
        {
            for (String parameter : parameters)
            {
                appendElement(buf, PARAMETER, parameter);
            }
        }
        appendElement(buf, EXCEPTION, exception);
        buf.append("</").append(EVENT).append('>').append(CoreConstants.LINE_SEPARATOR);
        return buf.toString();
    }

    private static void appendAttribute(StringBuilder buf, String name, String value)
    {
        if (value != null)
        {
            buf.append(' ').append(name).append("=\"").append(XMLUtils.encodeXMLString(value)).append('"');
        }
    }

    private static void appendElement(StringBuilder buf, String name, String value)
    {
        if (value != null)
        {
            buf.append("  <").append(name).append('>').append(XMLUtils.encodeXMLString(value));
            buf.append("</").append(name).append('>').append(CoreConstants.LINE_SEPARATOR);
        }
    }
}
