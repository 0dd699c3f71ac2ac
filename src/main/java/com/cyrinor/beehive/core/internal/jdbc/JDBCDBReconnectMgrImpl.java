package com.cyrinor.beehive.core.internal.jdbc;

import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCDBReconnectMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCReconnectTask;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.orm.capi.common.ORMException;

import java.sql.Connection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.inject.Inject;

/**
 * This class implements reconnection to the database and the processing of reconnect tasks.
 */
public abstract class JDBCDBReconnectMgrImpl implements JDBCDBReconnectMgr
{
    /**
     * The instance of the ORMMgr.
     */
    @Inject
    private ORMMgr ormMgr;

    /**
     * The reconnect tasks list.
     */
    private final Set<JDBCReconnectTask> tasks = new HashSet<JDBCReconnectTask>();

    /**
     * The thread processing the reconnect tasks.
     */
    private ReconnectThread reconnectThread;
    
    /**
     * The instance of the pooling enabled DB connection manager.
     */
    @Inject
    private JDBCSharedConnectionMgr jdbcSharedConnectionMgr;

    /**
     * Triggers the DB reconnect.
     */
    public void triggerDBReconnect()
    {
        // A failure is only logged and callers are not told. The result cache is cleared only when
        // reconnect did not throw.
        try
        {
            jdbcSharedConnectionMgr.reconnect();
            JDBCResultSetCache.getInstance().clear();
        }
        catch (Exception ex)
        {
            Logger.error(this,"Got exception:",ex);
        }
    }

    /**
     * Tests if the database connection is alive.
     *
     * @param conn - database connection
     * @return true if the connection is alive
     */
    public abstract boolean testDBConnection(Connection conn);

    /**
     * Adds a reconnect task to the internal set of tasks and starts the
     * reconnect thread if it is not running.
     * If an equal task is already there it is not added again.
     *
     * @param task - task for adding
     */
    public void addReconnectTask(JDBCReconnectTask task)
    {
        synchronized (tasks)
        {
            // HashSet semantics: a task equal to one already queued is not added twice.
            tasks.add(task);

            // The check and start run under the tasks lock, so concurrent callers do not start two
            // threads. A thread that has finished is replaced.
            if ( reconnectThread == null || !reconnectThread.isAlive() )
            {
                reconnectThread = new ReconnectThread();
                reconnectThread.start();
            }
        }
    }

    /**
     * The inner class implements a thread that processes a reconnection tasks.
     */
    private class ReconnectThread extends Thread
    {
        public ReconnectThread()
        {
            // The hash code in the name helps tell threads apart in thread dumps.
            setName("JDBCReconnect" + hashCode()); //$NON-NLS-1$
        }

        private boolean hasPendingTasks()
        {
            synchronized (tasks)
            {
                if ( tasks.isEmpty() )
                {
                    if ( reconnectThread == this )
                    {
                        reconnectThread = null;
                    }
                    return false;
                }
                return true;
            }
        }

        @Override
        public void run()
        {
            JDBCReconnectTask task = null;

            // The thread exits once every task has succeeded; a later addReconnectTask starts a
            // new one.
            while ( hasPendingTasks() )
            {
                // Every pass, including the first, waits 10 seconds before reconnecting and then
                // retries all tasks still pending.
                try
                {
                    //sleep
                    Thread.sleep(10000); // 10 sec

                    //trigger the DB reconnection
                    triggerDBReconnect();

                    synchronized (tasks)
                    {
                        for (Iterator<JDBCReconnectTask> it = tasks.iterator(); it.hasNext();)
                        {
                            task = it.next();
                            Logger.warn(this, "Processing JDBC reconnect task '{}'...", task.getName()); //$NON-NLS-1$
                            try
                            {
                                // true removes the task; false keeps it for the next pass about 10
                                // seconds later.
                                if ( task.process() )
                                {
                                    Logger.warn(this, "Processing JDBC reconnect task '{}'...Ok!", task.getName()); //$NON-NLS-1$
                                    it.remove();
                                }
                                else
                                {
                                    Logger.error(this, "Processing JDBC reconnect task '{}'...Failed! Try again later.", task.getName()); //$NON-NLS-1$
                                }
                            }
                            catch (ORMException ex)
                            {
                                // An ORMException keeps the task queued for the next pass.
                                Logger.error(this, "Reconnecting task '" + task.getName() + "' Failed! Try again later.", ex); //$NON-NLS-1$ //$NON-NLS-2$
                            }
                        }
                    }
                }
                catch (InterruptedException ex)
                {
                    // Interruption ends the thread. Remaining tasks stay queued until
                    // addReconnectTask starts a new thread.
                    Logger.debug(this, "Processing reconnect tasks was interrupted."); //$NON-NLS-1$
                    break;
                }
                catch (Throwable th)
                {
                    // Any other Throwable permanently drops the task last taken from the iterator,
                    // and the loop continues with the rest.
                    if (task != null)
                    {
                        Logger.error(this, "Reconnecting task '" + task.getName() + "' Failed! Do not try again.", th); //$NON-NLS-1$ //$NON-NLS-2$
                        tasks.remove(task);
                    }
                    else
                    {
                        Logger.error(this,"Got exception:",th);
                    }
                }
                finally
                {
                    try
                    {
                        // Runs after every pass, whether it succeeded or failed, to release ORM
                        // resources bound to this thread.
                        ormMgr.closeCurrentResources();
                    }
                    catch (Throwable ex)
                    {
                        Logger.error(this,"Got exception:",ex);
                    }
                }
            }
        }
    }
}
