package com.cyrinor.beehive.core.capi.impex;

import java.util.Collections;
import java.util.List;

/**
 * Simple event handler for transmitting the elements used within an export task.
 *
 */
public class ExportTaskEvent
{
    /**
     * List of source objects which are handled in the export task.
     */
    private List<?> sourceObjects;

    /**
     * Constructor.
     *
     * @param sourceObjects list of source objects.
     */
    public ExportTaskEvent(List<?> sourceObjects)
    {
        // The list is stored, not copied, so later changes by the caller show through. A null list
        // makes getSourceObjects throw NullPointerException.
        this.sourceObjects = sourceObjects;
    }

    /**
     * Get list of source objects which are used within the export task.
     * Modifications to the returned list will cause an {@link java.lang.UnsupportedOperationException}.
     *
     * @return list of source objects.
     */
    public List<?> getSourceObjects()
    {
        // A new read-only view is created on each call.
        return Collections.unmodifiableList(this.sourceObjects);
    }
}
