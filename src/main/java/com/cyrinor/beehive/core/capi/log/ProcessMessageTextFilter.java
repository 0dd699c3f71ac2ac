package com.cyrinor.beehive.core.capi.log;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.core.spi.FilterReply;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.LoggerFactory;
import org.slf4j.Marker;
import org.slf4j.helpers.MessageFormatter;

/**
 * Process filter that denies log events whose formatted message contains one of the registered
 * texts, optionally only at a given level.
 */
public class ProcessMessageTextFilter extends ProcessFilter
{
    /**
     * Entry class to define the text filters.
     */
    private static class MessageText
    {
        private Level level;
        private String text;

        public MessageText(Level level, String text)
        {
            this.level = level;
            this.text = text;
        }

        public Level getLevel()
        {
            return level;
        }

        public String getText()
        {
            return text;
        }
    }

    /**
     * The same list object is handed to the native filter, so texts added after start are also
     * seen by it.
     */
    private List<MessageText> entries = new CopyOnWriteArrayList<MessageText>();
    private MessageTextFilter filter;

    public ProcessMessageTextFilter(String processType, String processID)
    {
        super(processType, processID);
    }

    public ProcessMessageTextFilter(String processType, String processID, boolean mdcFilter)
    {
        super(processType, processID, mdcFilter);
    }

    /**
     * Adds a text to filter messages containing the given text.
     * @param text A text to look for in the messages
     */
    public void addMessageText(String text)
    {
        // A null level means the text matches at every level.
        MessageText entry = new MessageText(null, text);
        entries.add(entry);
    }

    /**
     * Adds a text to filter messages containing the given text on a specific level.
     * @param level A log level
     * @param text A text to look for in the messages
     */
    public void addMessageText(Level level, String text)
    {
        MessageText entry = new MessageText(level, text);
        entries.add(entry);
    }

    @Override
    protected NativLogSystemFilter createFilter()
    {
        // The filter is named from process type and ID, for example "job-7". The field keeps it
        // for hasFiltered.
        filter = new MessageTextFilter((LoggerContext)LoggerFactory.getILoggerFactory(), 
                        getProcessType() + "-" + getProcessID(), entries);
        return filter;
    }

    /**
     * Stop filter on certain message content for a specific text.
     */
    private static class MessageTextFilter extends NativLogSystemFilter
    {
        private List<MessageText> entries;
        private boolean hasDenied = false;

        /**
         * Default constructor to create filter
         * @param context LoggerContext of the filter
         * @param name Name of the filter
         * @param entries A list of text entries and log levels to apply the filter to
         */
        public MessageTextFilter(LoggerContext context, String name, List<MessageText> entries)
        {
            setContext(context);
            this.entries = entries;
        }

        /**
         * Decision for the filter expecting a match to one specific message entry or stop.
         */
        @Override
        public FilterReply decide(Marker marker, ch.qos.logback.classic.Logger logger, Level level, String format, Object[] params,
                        Throwable t)
        {
            String formattedMessage;
            if (params != null)
            {
                // Placeholders are filled as slf4j would fill them. For example, "Order {} failed"
                // with {42} gives "Order 42 failed", and the text search runs on that result.
                formattedMessage = MessageFormatter.arrayFormat(format, params).getMessage();
            }
            else
            {
                formattedMessage = format;
            }

            // Events without a message are never denied by this filter.
            if (formattedMessage == null)
            {
                return FilterReply.NEUTRAL;
            }

            // The first entry whose text is contained in the message and whose level matches
            // denies the event. Entries that match the text at another level are skipped.
            for (MessageText entry : entries)
            {
                if (formattedMessage.contains(entry.getText()))
                {
                    if ((null == entry.getLevel()) || level.equals(entry.getLevel()))
                    {
                        // Once set, the flag stays true for the life of this filter instance;
                        // nothing resets it.
                        hasDenied = true;
                        return FilterReply.DENY;
                    }
                }
            }

            return FilterReply.NEUTRAL;
        }

        /**
         * If filter filtered something.
         * @return true if filtered by the specific filter instance.
         */
        public boolean hasFiltered()
        {
            return hasDenied;
        }
    }

    /**
     * If filter filtered something.
     * @return true if filtered by the specific filter instance.
     */
    public boolean hasFiltered()
    {
        // False before the first start, because the native filter is only created in doStart.
        if (filter != null)
        {
            return filter.hasFiltered();
        }
        else
        {
            return false;
        }
    }
}
