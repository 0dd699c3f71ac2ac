/*
 * Wraps a pageable iterator and reports how many elements have been returned to a progress
 * monitor. Paging queries and most iteration calls are passed straight to the wrapped iterator.
 * The constructor, reset, setPage and every next call trigger a progress report. Reports are
 * throttled by a time interval, except at zero progress and when the count reaches the element
 * total. Each report runs on its own thread, and the caller waits for that thread before
 * continuing.
 */
package com.cyrinor.beehive.core.internal.paging;

import com.cyrinor.beehive.core.capi.locking.ProgressMonitor;
import com.cyrinor.beehive.core.capi.locking.UpdateProgressThread;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.paging.ProgressIterator;
import com.cyrinor.beehive.foundation.util.ResettableIterator;

import java.util.Iterator;

/**
 * Pageable iterator wrapper that reports the iteration progress to a progress monitor.
 */
public class ProgressIteratorImpl<E> implements ProgressIterator<E>, AutoCloseable
{
    
    private static final long serialVersionUID = 1L;

    /** Minimum time in milliseconds between two progress updates. */
    private static final long UPDATE_INTERVAL = 3000L;

    private ProgressMonitor monitor;
    
    /**
     * The wrapped iterator holds all paging and position state; this class only adds the progress
     * counter and update timing.
     */
    private PageableIterator<E> iterator;
    
    /** The number of elements returned so far. */
    private int progress = 0;
    
    /** The earliest time of the next progress update. */
    private long nextUpdate = Long.MIN_VALUE;

    /**
     * Instantiates a new progress iterator impl.
     * 
     * @param iterator the iterator
     * @param monitor the monitor
     */
    public ProgressIteratorImpl(PageableIterator<E> iterator, ProgressMonitor monitor)
    {
        this.iterator = iterator;
        this.monitor = monitor;

        // Progress is still 0 here, so this always sends an initial report of 0 of total.
        this.updateProgress();
    }

    @Override
    public ProgressMonitor getProgressMonitor()
    {
        return this.monitor;
    }

    @Override
    public void reset()
    {
        // The report uses the current count, and the counter is not set back to zero when the
        // position is rewound.
        this.updateProgress();
        this.iterator.reset();
    }

    @Override
    public void setPage(int aPage)
    {
        this.updateProgress();
        this.iterator.setPage(aPage);
    }

    @Override
    public ResettableIterator<E> cloneIterator()
    {
        // Returns the same instance rather than a copy, so every holder of a clone shares one
        // position and one progress counter.
        return this;
    }

    @Override
    public int getElementCount()
    {
        return this.iterator.getElementCount();
    }

    @Override
    public String getID()
    {
        return this.iterator.getID();
    }

    @Override
    public int getNextPage()
    {
        return this.iterator.getNextPage();
    }

    @Override
    public int getPage()
    {
        return this.iterator.getPage();
    }

    @Override
    public int getPageCount()
    {
        return this.iterator.getPageCount();
    }

    @Override
    public int getPageEnd()
    {
        return this.iterator.getPageEnd();
    }

    @Override
    public int getPageSize()
    {
        return this.iterator.getPageSize();
    }

    @Override
    public int getPageStart()
    {
        return this.iterator.getPageStart();
    }

    @Override
    public int getPrevPage()
    {
        return this.iterator.getPrevPage();
    }

    @Override
    public boolean hasNext()
    {
        return this.iterator.hasNext();
    }

    @Override
    public boolean isFirstPage()
    {
        return this.iterator.isFirstPage();
    }

    @Override
    public boolean isLastPage()
    {
        return this.iterator.isLastPage();
    }

    
    @Override
    public E next()
    {
        E result = this.iterator.next();
        // Counted only after the wrapped next returns, so an exception from it leaves the count
        // unchanged.
        this.progress++;

        this.updateProgress();

        return result;
    }

    @Override
    public void remove()
    {
        this.iterator.remove();
    }

    @Override
    public void resetPages()
    {
        this.iterator.resetPages();
    }

    @Override
    public void setPageSize(int aPageSize)
    {
        this.iterator.setPageSize(aPageSize);
    }

    @Override
    public Iterator<E> toSequence()
    {
        return this.iterator.toSequence();
    }

    /**
     * Reports the progress to the monitor at the start, at the end and otherwise
     * at most once per update interval.
     */
    public void updateProgress()
    {
        long now = System.currentTimeMillis();

        // nextUpdate starts at Long.MIN_VALUE, so the time test passes on the first call. With 100
        // elements, reports are sent at 0, then at most once every 3000 ms, and always at 100.
        if (this.progress == 0 || this.iterator.getElementCount() == this.progress || this.nextUpdate <= now)
        {
            this.nextUpdate = now + UPDATE_INTERVAL;
            Logger.debug(this,
                         "Update progress of {} : {} of {} items.",
                         this.iterator.getID(), Integer.valueOf(this.progress),
                         Integer.valueOf(this.iterator.getElementCount()));
            
            Thread thread = new UpdateProgressThread(this.monitor,
                                                     new Integer(this.progress),
                                                     new Integer(this.iterator.getElementCount()));
            thread.start();

            try
            {
                // Blocks until the monitor update finishes, so the iteration runs no further ahead
                // than the reported progress.
                thread.join();
            }
            catch (InterruptedException e)
            {
            }
        }
    }

	@Override
	public void close() throws Exception {
		// Closing is left to the wrapped iterator, so anything it holds open is released through
		// it.
		iterator.close();		
	}

}
