package com.cyrinor.beehive.core.capi.paging;

import com.cyrinor.beehive.core.capi.locking.ProgressMonitor;

/**
 * Interface extending PageableIterator interface by a ProgressMonitor.
 * 
 * @param <E>
 *            the type of elements returned by this iterator.
 */
public interface ProgressIterator<E> extends PageableIterator<E>
{
    /**
     * Retrieves the {@link ProgressMonitor}.
     * 
     * @return the {@link ProgressMonitor}
     */
    ProgressMonitor getProgressMonitor();
}
