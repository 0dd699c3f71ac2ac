/*
 * Reads a log file whose events are stored as sibling XML elements with no root element, as a list
 * of LogEntry objects. The file bytes are streamed between an opening and a closing "log" tag so
 * that a SAX parser sees one document. An anonymous handler starts an Entry at each event element,
 * fills it from the attributes and child elements, and keeps it at the event's end tag if its
 * level passes the optional filter. setLevelFilter must be called before read to affect it, and
 * parse, I/O and attribute errors all surface as SystemException.
 */
package com.cyrinor.beehive.core.capi.log;

import com.cyrinor.beehive.core.capi.common.SystemException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the log files written by {@link ProcessSingleXMLFileAppender} as list of
 * {@link LogEntry} objects. A level filter restricts the result to the given levels.
 */
public class XMLLogFileReader
{
    /**
     * The file has no root element of its own, so the reader puts the events into this one.
     */
    private static final String ROOT = "log";

    /**
     * Null keeps every level. The set passed to setLevelFilter is stored as given and consulted at
     * each event end.
     */
    private Set<LogLevel> levelFilter = null;

    /**
     * Restricts the entries read to the given levels.
     *
     * @param levels the levels to keep, null for all
     */
    public void setLevelFilter(Set<LogLevel> levels)
    {
        this.levelFilter = levels;
    }

    /**
     * Reads all entries of the file that pass the level filter, in the order they were written.
     *
     * @param file the log file
     * @return the entries
     * @throws SystemException if the file can not be read or is no log file
     */
    public List<LogEntry> read(File file)
    {
        final List<LogEntry> entries = new ArrayList<LogEntry>();

        // The three streams are read in order, giving "<log>" + file + "</log>". Without the
        // wrapper, a second event element would be a second root and the parse would fail.
        try (InputStream in = new SequenceInputStream(Collections.enumeration(List.of(
                        new ByteArrayInputStream(("<" + ROOT + ">").getBytes(StandardCharsets.UTF_8)),
                        new FileInputStream(file),
                        new ByteArrayInputStream(("</" + ROOT + ">").getBytes(StandardCharsets.UTF_8))))))
        {
            InputSource source = new InputSource(in);
            // The file is parsed as UTF-8, the encoding the appenders write with. The ASCII
            // wrapper tags are valid UTF-8 bytes, so the joined stream stays consistent.
            source.setEncoding(ProcessSingleFileAppender.ENCODING);
            SAXParserFactory.newInstance().newSAXParser().parse(source, new DefaultHandler()
            {
                private Entry entry;
                private StringBuilder text;

                @Override
                public void startElement(String uri, String localName, String qName, Attributes atts)
                {
                    if (ProcessSingleXMLFileAppender.EVENT.equals(qName))
                    {
                        entry = new Entry();
                        String time = atts.getValue(ProcessSingleXMLFileAppender.TIME);
                        // A non-numeric time makes Long.parseLong throw NumberFormatException, and
                        // an unknown level name makes LogLevel.valueOf throw
                        // IllegalArgumentException. Both are caught below, so the whole read
                        // fails. A missing level becomes UNDEFINED, and a missing time leaves
                        // timeStamp null.
                        entry.timeStamp = (time == null) ? null : new Date(Long.parseLong(time));
                        String level = atts.getValue(ProcessSingleXMLFileAppender.LEVEL);
                        entry.logLevel = (level == null) ? LogLevel.UNDEFINED : LogLevel.valueOf(level);
                        entry.category = atts.getValue(ProcessSingleXMLFileAppender.CATEGORY);
                    }
                    // The buffer is reset at every start tag, so at an end tag it holds only the
                    // text since the most recent start tag. For a message, format, parameter or
                    // exception element, that is exactly its content.
                    text = new StringBuilder();
                }

                @Override
                public void characters(char[] ch, int start, int length)
                {
                    if (text != null)
                    {
                        text.append(ch, start, length);
                    }
                }

                @Override
                public void endElement(String uri, String localName, String qName)
                {
                    // Entry is null at the end of the root and of anything outside an event, so
                    // those end tags are ignored.
                    if (entry == null)
                    {
                        return;
                    }
                    String value = text.toString();
                    if (ProcessSingleXMLFileAppender.EVENT.equals(qName))
                    {
                        // For example, with a filter of {ERROR, WARN} an INFO event is fully
                        // parsed but dropped here.
                        if (levelFilter == null || levelFilter.contains(entry.logLevel))
                        {
                            entries.add(entry);
                        }
                        entry = null;
                    }
                    else if (ProcessSingleXMLFileAppender.MESSAGE.equals(qName))
                    {
                        entry.message = value;
                    }
                    else if (ProcessSingleXMLFileAppender.FORMAT.equals(qName))
                    {
                        entry.messageFormat = value;
                    }
                    else if (ProcessSingleXMLFileAppender.PARAMETER.equals(qName))
                    {
                        // Parameters are appended in file order, which keeps their positions from
                        // the event's argument array.
                        entry.messageParameters.add(value);
                    }
                    else if (ProcessSingleXMLFileAppender.EXCEPTION.equals(qName))
                    {
                        entry.exception = value;
                    }
                }
            });
        }
        catch (IOException | SAXException | ParserConfigurationException | IllegalArgumentException ex)
        {
            throw new SystemException("Reading log file " + file + " failed.", ex);
        }

        return entries;
    }

    /**
     * One entry read from the file.
     */
    private static class Entry implements LogEntry
    {
        private Date timeStamp;
        private LogLevel logLevel;
        private String category;
        private String message;
        private String exception;
        private String messageFormat;
        /**
         * Starts empty, so an event without parameter elements yields an empty list, never null.
         */
        private List<String> messageParameters = new ArrayList<String>();

        public Date getTimeStamp()
        {
            return timeStamp;
        }

        public LogLevel getLogLevel()
        {
            return logLevel;
        }

        public String getCategory()
        {
            return category;
        }

        public String getMessage()
        {
            return message;
        }

        public String getException()
        {
            return exception;
        }

        public String getMessageFormat()
        {
            return messageFormat;
        }

        public List<String> getMessageParameters()
        {
            return messageParameters;
        }
    }
}
