package com.cyrinor.beehive.core.capi.locking;

import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;

/**
 * Updates the progress value and size of a progress monitor within its own
 * transaction.
 *
 */
public class UpdateProgressThread extends Thread
{
    /**
     * Integer rather than int, so null means the current value is kept.
     */
    private Integer size;
    private Integer value;
    private ProgressMonitor monitor;


    /**
     * @param progressMonitor the monitor to update
     * @param val new progress value, or null to keep the current one
     * @param sz new progress size, or null to keep the current one
     */
    public UpdateProgressThread(ProgressMonitor progressMonitor, Integer val,
                                Integer sz)
    {
        // The hash code distinguishes concurrent update threads by name.
        setName("UpdateProgressThread_" + hashCode());
        size = sz;
        value = val;
        monitor = progressMonitor;
    }


    /*
     * (non-Javadoc)
     *
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run()
    {
        final ORMMgr mgr = (ORMMgr)NamingMgr.getInstance().lookupManager( "ORMMgr" );
        Transaction txn = null;
        try
        {
            // The update is begun and committed here, separately from any transaction of the
            // thread that started this one.
            txn = mgr.getORMEngine().getTransactionManager().getCurrentTransaction();
            txn.begin();

            if (value != null)
            {
                // Value and size are committed together or rolled back together.
                monitor.setProgressValue(value);
            }

            if (size != null)
            {
                monitor.setProgressSize(size);
            }

            txn.commit();
        }
        catch (Exception ex)
        {
            if (txn != null)
            {
                // Failures are rolled back and logged only. The starter never sees them.
                txn.rollback();
            }
            Logger.error(this, "[core] Exception", ex);
        }
        finally
        {
            // Resources are closed on both the success and the failure paths.
            mgr.closeCurrentResources();

        }
    }

}
