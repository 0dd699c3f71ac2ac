package com.cyrinor.beehive.core.capi.log;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.Appender;
import ch.qos.logback.core.UnsynchronizedAppenderBase;

import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.internal.log.DelegatingAppender;
import com.cyrinor.beehive.core.internal.log.LogbackConfigurator;

import java.util.Properties;

/**
 * A process appender whose logback appender is built from a template: a logback appender
 * declaration (the XML of one &lt;appender&gt; element) held by a property. The declaration may
 * refer to the properties given with {@link #setProperties(Properties)} and to
 * ${processType} and ${processID} of this process, e.g. to name a file per process.
 */
public class ProcessTemplateBasedAppender extends ProcessAppender
{
    /**
     * The template property for the process type.
     */
    public static final String PROPERTY_PROCESS_TYPE = "processType";

    /**
     * The template property for the process ID.
     */
    public static final String PROPERTY_PROCESS_ID = "processID";

    private final String appenderDefinition;

    private Properties properties = new Properties();

    /**
     * Creates an appender restricted to the events of this process.
     *
     * @param appenderDefinition the name of the property holding the appender declaration, or the
     *        declaration itself
     * @param processType type of the process
     * @param processID unique id of the process
     */
    public ProcessTemplateBasedAppender(String appenderDefinition, String processType, String processID)
    {
        this(appenderDefinition, processType, processID, true);
    }

    /**
     * @param appenderDefinition the name of the property holding the appender declaration, or the
     *        declaration itself
     * @param processType type of the process
     * @param processID unique id of the process
     * @param mdcFilter true to restrict the appender to events of this process
     */
    public ProcessTemplateBasedAppender(String appenderDefinition, String processType, String processID,
                    boolean mdcFilter)
    {
        super(processType, processID, mdcFilter);
        this.appenderDefinition = appenderDefinition;
    }

    /**
     * Sets the properties that the appender declaration may refer to.
     *
     * @param properties the properties
     */
    public void setProperties(Properties properties)
    {
        this.properties = properties;
    }

    @Override
    protected NativLogSystemAppender createAppender()
    {
        String declaration = PropertyMgr.getInstance().getProperty(appenderDefinition);
        if (declaration == null)
        {
            if (appenderDefinition.trim().startsWith("<"))
            {
                declaration = appenderDefinition;
            }
            else
            {
                throw new IllegalStateException("No appender declaration found in property '" + appenderDefinition + "'.");
            }
        }

        Properties templateProperties = new Properties();
        templateProperties.putAll(properties);
        templateProperties.setProperty(PROPERTY_PROCESS_TYPE, getProcessType());
        templateProperties.setProperty(PROPERTY_PROCESS_ID, getProcessID());

        Appender<ILoggingEvent> appender = new LogbackConfigurator(ProcessSingleFileAppender.getLoggerContext())
                        .doConfigureAppender(declaration, templateProperties);
        return new TemplateAppender(appender);
    }

    /**
     * Hands the events on to the appender built from the template. The filters of the process
     * appender are attached to this one.
     */
    private static class TemplateAppender extends UnsynchronizedAppenderBase<ILoggingEvent>
                    implements NativLogSystemAppender, DelegatingAppender
    {
        private final Appender<ILoggingEvent> delegate;

        private TemplateAppender(Appender<ILoggingEvent> delegate)
        {
            this.delegate = delegate;
            setContext(delegate.getContext());
            setName(delegate.getName());
        }

        @Override
        public Appender<ILoggingEvent> getDelegate()
        {
            return delegate;
        }

        @Override
        protected void append(ILoggingEvent event)
        {
            delegate.doAppend(event);
        }

        @Override
        public void start()
        {
            if (!delegate.isStarted())
            {
                delegate.start();
            }
            super.start();
        }

        @Override
        public void stop()
        {
            super.stop();
            delegate.stop();
        }
    }
}
