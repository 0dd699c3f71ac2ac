package com.cyrinor.beehive.core.pipelet.paging;

import com.cyrinor.beehive.core.capi.locking.ProgressMonitor;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.paging.ProgressIteratorImpl;

/**
 * Pipelet used to add monitoring functionality to a currently paging pageable.
 * The progress is monitored through a ProgressMonitor object.
 *
 * The pipelet's functionality:
 *
 * Given a PageableIterator and a ProgressMonitor,
 * a new PageableIterator is generated wrapping them and written back to to the
 * dictionary.
 *
 * To leave the statistics object of the ProgressMonitor in a correct state,
 * you have to re-install the former PageableIterator after you are finished with the new
 * progress monitor pageable iterator.
 *
 * This means you have to put your new pageable into the pipeline dictionary,
 * continue with the paging process and then re-install the old PageableIterator
 * into the dictionary once you are ready and before you set the progress
 * status to FINISHED( ProgressMonitor.setProgress( ProgressUtil.FINISHED ) ).
 * This will ensure that you do not manipulate ProgressMonitors information anymore.
 *
 */
public class MonitorPageable extends Pipelet
{
    /** key of the progress monitor */
    public static final String DN_PROGRESS_MONITOR = "ProgressMonitor";
    /** Key of the pageable iterator, which will be decorated */
    public static final String DN_PAGEABLE_ITERATOR = "PageableIterator";

    /**
     * Decorates the pageable iterator with the progress monitor.
     *
     * @param dict Pipeline Dictionary entries
     *
     * @return 1
     *
     * @throws com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException
     */
    @Override
    public int execute(PipelineDictionary dict)
        throws PipeletExecutionException
    {

        // Both inputs are mandatory. A missing one aborts with an exception rather than an error
        // exit.
        ProgressMonitor progressMonitor = (ProgressMonitor)(dict.get(DN_PROGRESS_MONITOR));
        if( null == progressMonitor )
        {
            throw new PipeletExecutionException(
                "Mandatory input parameter 'ProgressMonitor' not available in pipeline dictionary."
            );
        }

        {

            PageableIterator pageableIterator = (PageableIterator)(dict.get(DN_PAGEABLE_ITERATOR));
            if( null == pageableIterator )
            {
                throw new PipeletExecutionException(
                    "Mandatory input parameter 'PageableIterator' not available in pipeline dictionary."
                 );
            }
            // The decorated iterator replaces the original under the same key. The caller has to
            // keep the original to reinstall it before setting the monitor to FINISHED.
            dict.put( DN_PAGEABLE_ITERATOR, new ProgressIteratorImpl( pageableIterator, progressMonitor ) );
        }

        return PIPELET_NEXT;
    }


}
