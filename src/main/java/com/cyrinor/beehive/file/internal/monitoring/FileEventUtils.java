package com.cyrinor.beehive.file.internal.monitoring;

import com.cyrinor.beehive.file.capi.monitoring.FileChangeEvent;
import com.cyrinor.beehive.file.capi.monitoring.FileChangeEventFilter;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is a collection of utils to deal with file events.
 */
public enum FileEventUtils implements FileChangeEventFilter
{
    /**
     * Single instance of the {@code FileEventUtils} class
     */
    INSTANCE;

    private static final Logger logger = LoggerFactory.getLogger(FileEventUtils.class);
    
    /**
     * Filters events of the file monitoring manager. It may reduce the number of events by aggregating events and filtering
     * out irrelevant events. The input list of events is not modified but a new list is created and referenced by the return
     * value.
     * 
     * @param fileChangeEvents
     *            the list of the original file change events (not null) which are considered for filtering
     * @return a new list of {@link FileChangeEvent} containing a (perhaps) reduced set of events
     */
    @Override
    public List<FileChangeEvent> filterEvents(List<FileChangeEvent> fileChangeEvents)
    {
        final List<FileChangeEvent> result = new LinkedList<FileChangeEvent>();
        
        // The copy lets dropped events be nulled in place without modifying the caller's list;
        // null slots mean "drop".
        FileChangeEvent[] fileChangeEventsArr = new FileChangeEvent[fileChangeEvents.size()];
        fileChangeEventsArr = fileChangeEvents.toArray(fileChangeEventsArr);

        // Please be aware: fileChangeEventsArr may contain null values
        // We filter out events if there are several events received in a row for the same file
        // What kind of events can be expected:
        // F is a file, D is a directory
        // ADD(F), ADD(F)
        // ADD(F), MODIFY(F)
        // MODIFY(F), ADD(F)
        // DELETE(F), ADD(F)
        // MODIFY(F), MODIFY(F)
        // MODIFY(F), DELETE(F)
        // DELETE(F), DELETE(D)

        // 1st cycle: null out events that should be exempt from event processing 
        for (int iPrev = 0; iPrev < fileChangeEventsArr.length; iPrev++)
        {
            // skip if already null
            if (fileChangeEventsArr[iPrev] == null)
            {
                continue;
            }

            // Only later events are compared, so the survivors keep their original order.
            for (int jNext = iPrev + 1; jNext < fileChangeEventsArr.length; jNext++)
            {
                // Events for other files, null slots and non-File sources never match and are kept
                // unchanged.
                if (!eventsForTheSameFile(fileChangeEventsArr[iPrev], fileChangeEventsArr[jNext]))
                {
                    continue;
                }

                // A CREATED event is paired with every later event for the same file until a type
                // other than CREATED or MODIFIED ends the pairing. For example, [CREATED a,
                // MODIFIED a, DELETED a] yields an empty list.
                if (FileChangeEvent.FileChangeType.CREATED == fileChangeEventsArr[iPrev].getChangeType())
                {
                    if ((FileChangeEvent.FileChangeType.CREATED != fileChangeEventsArr[jNext].getChangeType())
                            && (FileChangeEvent.FileChangeType.MODIFIED != fileChangeEventsArr[jNext].getChangeType()))
                    {
                        // ADD followed by DELETE
                        fileChangeEventsArr[iPrev] = null;
                        fileChangeEventsArr[jNext] = null;
                        // Both slots are now null, so nothing is left to compare for this file.
                        break;
                    }
                    else
                    {
                        // only keep the leading CREATE (ADD) event
                        fileChangeEventsArr[jNext] = null;
                    }
                }
                else if (FileChangeEvent.FileChangeType.MODIFIED == fileChangeEventsArr[iPrev].getChangeType())
                {
                    // This branch always stops at the first later event for the same file.
                    if (FileChangeEvent.FileChangeType.CREATED == fileChangeEventsArr[jNext].getChangeType())
                    {
                        // TODO: we should report an exception or error
                        // wrong sequence of events - do not evaluate any further for this event
                        logger.error("Update and add events received in a row {}", fileChangeEventsArr[jNext]);
                        // Both events are kept.
                        break;
                    }
                    else if (FileChangeEvent.FileChangeType.DELETED == fileChangeEventsArr[jNext].getChangeType())
                    {
                        // substitute preceding MODIFY by the DELETE and skip the DELETE event
                        fileChangeEventsArr[iPrev] = null;
                        // For example, [MODIFIED a, DELETED a] yields [DELETED a].
                        break;
                    }
                    else if (FileChangeEvent.FileChangeType.MODIFIED == fileChangeEventsArr[jNext].getChangeType())
                    {
                        // substitute 2 preceding MODIFY by 1 and skip the other one
                        fileChangeEventsArr[iPrev] = null;
                    }
                    
                    // Only the earlier MODIFIED is dropped. The later one is compared again when
                    // the outer loop reaches it, so [MODIFIED a, MODIFIED a, MODIFIED a] yields
                    // the last event only.
                    break;
                }
                else if (FileChangeEvent.FileChangeType.DELETED == fileChangeEventsArr[iPrev].getChangeType())
                {
                    // The DELETED branch never nulls anything; it stops at the first later event
                    // for the same file.
                    if (fileChangeEventsArr[jNext].getChangeType() == FileChangeEvent.FileChangeType.CREATED)
                    {
                        // then we leave both to avoid extra effort and leave it to the event handlers
                        break;
                    }
                    else if (fileChangeEventsArr[jNext].getChangeType() == FileChangeEvent.FileChangeType.DELETED)
                    {
                        // TODO: we should report an exception or error
                        // wrong sequence of events - do not evaluate any further for this event
                        logger.error("Two remove events received in a row for file {}", fileChangeEventsArr[jNext]
                                        .getSource());
                        break;
                    }
                    else if (fileChangeEventsArr[jNext].getChangeType() == FileChangeEvent.FileChangeType.MODIFIED)
                    {
                        // TODO: report an error as it leads to race condition
                        logger.error("Two remove events received in a row for file {}", fileChangeEventsArr[jNext]);
                    }

                    break;
                }
            }
        }

        // 2nd cycle: fill the list of events for processing
        for (FileChangeEvent fileChangeEvent : fileChangeEventsArr)
        {
            // This drops both the events nulled above and any nulls already in the input list.
            if (null != fileChangeEvent)
            {
                result.add(fileChangeEvent);
            }
        }

        return result;
    }
    
    private boolean eventsForTheSameFile(FileChangeEvent previous, FileChangeEvent next)
    {
        // Either argument may be a null slot of the array.
        File previousFile = (null != previous) ? previous.getSourceAsFile() : null;
        File nextFile = (null != next) ? next.getSourceAsFile() : null;
        
        if ((null == previousFile) || (null == nextFile))
        {
            return false;
        }
        
        // File.equals compares pathnames, not canonical files, so "a/b" and "./a/b" count as
        // different files.
        return previousFile.equals(nextFile);
    }

}
