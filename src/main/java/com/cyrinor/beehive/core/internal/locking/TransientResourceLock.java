package com.cyrinor.beehive.core.internal.locking;

import com.google.inject.Inject;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.locking.Acquisition;
import com.cyrinor.beehive.core.capi.locking.AcquisitionProperties;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.jdbc.DataSourceInfoInternal;
import com.cyrinor.beehive.core.internal.jdbc.JDBCUtilsImpl;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLTimeoutException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A TransientResourceLock serves as an acquired, lockable collection of Resources. Once locked
 * all Resources in this collection remain locked until the lock is
 * unlocked. This is a transient instance which cannot be persisted.
 *
 * The database locks are held by a separate thread that keeps its own
 * connection open until the lock is released.
 */
public abstract class TransientResourceLock extends ResourceLock implements Runnable {
    
    private static final String PROPERTY_CONNECTION_HEARTBEAT_INTERVAL = "cyrinor.jdbc.connection.Heartbeat.Interval";
    /**
     * Unique ID <code>String</code> identifying this POResource lock
     * instance.
     */
    private String threadID;

    /**
     * Flag indicating whether this TransientResourceLock is currently locked.
     */
    private boolean locked;

    /**
     * Flag used to control/synchronize thread startup.
     */
    private volatile boolean lockMethodCalled;

    /**
     * Flag used to control/synchronize thread shutdown.
     */
    private volatile boolean unlockMethodCalled;

    /**
     * Flag used to control/synchronize thread startup.
     */
    private volatile boolean readyLock;

    /**
     * Flag used to control/synchronize thread shutdown.
     */
    private volatile boolean readyUnlock;

    /**
     * Description of error occurred if any.
     */
    protected String description = "n/a";

    /**
     * Public error code set upon occurrence of errors. Keeps value
     * <code>0</code> if no error occurred.
     */
    protected volatile int errorCode = 0;

    /**
     * The process that is an obstruction when a requested Resource already
     * is locked. Set only when lock is un successful.
     */
    protected LockingProcess contentionProcess;

    /**
     * The Resource causing contention blocking a requested Resource lock.
     */
    protected ResourcePO contentionResource;

    /** Thread object used to host JDBC resources bound to this ResourceLock. */
    private Thread lockThread;

    /**
     * Logs acquisition and release of the locked resources.
     */
    private AcquisitionLogger acquisitionLogger;

    /**
     * The process that is the owner.
     */
    private LockingProcess process;

    /**
     * The acquisition properties attached to this lock.
     */
    protected AcquisitionProperties acquisitionProperties;

    /**
     * The Acquisition containing this
     * TransientResourceLock
     */
    private Acquisition acquisition;

    /**
     * Date on which the lock was acquired.
     */
    private Date lockCreationDate;

    /**
     * This List hold the ResourcePOs that are truly locked.
     * Truly locked means locked by own process.
     * If all parent locks are free, this resource POs corresponds with 
     * resources and not others.
     */
    private List<ResourcePO> truly_locked_resources = new ArrayList<ResourcePO>();
    
    @Inject
    private ConfigurationMgr configurationMgr;
    
    @Inject
    private ORMMgr ormMgr;
    
    @Inject
    private ResourcePOFactory resourceFactory;

    /**
     * Creates the locking statement for a single resource lock.
     *
     * @return locking statement
     */
    protected abstract String createSingleLockingStmt();
    
    /**
     * Creates the recursive locking statement for the given timeout seconds.
     *
     * @return locking statement
     */
    protected abstract String createParentLockingStmt(String timeout);
    
    /**
     * Returns the query finding the locked parent for the resource.
     *
     * @return query statement
     */
    protected abstract String findLockedParentStmt();

    /**
     * Creates a resource lock for a list of Resources
     * <code>resources</code>. Upon request this lock can be
     * locked/unlocked.
     *
     * @param acq Acquisition to lock to
     * @param theProcess the Process owning this lock
     * @param resources a list of Resources that shall be part of this
     *            lock.
     * @param props the acquisition properties
     * @throws ResourceLockException whenever an internal problem
     *             occurs.
     * @throws IllegalArgumentException if
     *             <code>theProcess</code> is null.
     */
    public TransientResourceLock(Acquisition acq, LockingProcess theProcess, List<ResourcePO> resources,
                    AcquisitionProperties props) throws ResourceLockException, IllegalArgumentException {
        super(resources);

        // configurationMgr, ormMgr and resourceFactory stay null until this injection runs.
        NamingMgr.injectMembers(this);
        
        process = theProcess;
        acquisition = acq;
        this.acquisitionProperties = props;

        // set ID for tracking this transient lock instance
        this.threadID = createThreadID();

        if (process == null) {
            throw new IllegalArgumentException("Process is null" + " in " + TransientResourceLock.class.getName()
                            + ".<init>");
        }

        locked = false;
        lockMethodCalled = false;
        unlockMethodCalled = false;
        readyLock = false;
        readyUnlock = false;
        lockThread = new Thread(this);
    }

    /**
     * Tries to lock the collection of Resource instances. After the
     * collection is locked, all Resource instances it holds are no
     * longer available for new lock requests.
     *
     * @return <code>true</code> if the TransientResourceLock is locked,
     *         including the case that it was already locked
     * @throws ResourceLockException if locking the collection of
     *             Resources wasn't successful. The reason for that might be
     *             a concurrent request locking one of the Resources already
     *             locked or an internal problem e.g. a database failure.
     * @see ResourcePO
     */
    @Override
    public synchronized boolean lock() throws ResourceLockException {
        if (this.locked) {
            return true;
        }

        // Set before the thread starts so its waitForLockMethodCall returns at once. lock() holds
        // this monitor, so the thread's first synchronized block runs only after waitForReadyLock
        // releases it in wait().
        this.lockMethodCalled = true;

        // start() may be called only once per Thread, so each instance supports a single lock
        // cycle. Calling lock() again after unlock() throws IllegalThreadStateException.
        this.lockThread.start();
        
        waitForReadyLock();
        if (isErrorOccurred()) {
            // errorCode 1 means the wait timed out, 4 that the statement returned no rows, and -1
            // an unexpected failure. Other values come from handleSQLException.
            throw new ResourceLockException(this.description, this.errorCode, this.contentionProcess,
                            this.contentionResource);
        }
        return this.locked;
    }

    /**
     * Tries to unlock the collection of Resource instances in this
     * lock. After the collection is unlocked, all Resource instances it
     * holds are available for new lock requests.
     *
     * @return <code>true</code> if the TransientResourceLock is unlocked,
     *         including the case that it was already unlocked.
     * @throws ResourceLockException if unlocking the collection of
     *             Resources wasn't successful. The reason for that might be
     *             an internal problem e.g. a database failure.
     * @see ResourcePO
     */
    @Override
    public synchronized boolean unlock() throws ResourceLockException {
        // Unlocking a lock that is not held, including one whose acquisition failed, succeeds
        // without touching the database.
        if (!this.locked) {
            Logger.log(LogScope.DEBUG, "locking", this,  //$NON-NLS-1$
                            "ISH-CORE-2392", acquisition  //$NON-NLS-1$
                                            .getID());
            return !this.locked;
        }
        this.unlockMethodCalled = true;
        // Wakes the lock thread from its plain or timed wait. It can proceed only once
        // waitForReadyUnlock releases the monitor.
        notify();

        waitForReadyUnlock();

        if (isErrorOccurred()) {
            throw new ResourceLockException(this.description, this.errorCode);
        }

        return !this.locked;
    }

    /**
     * The lock thread acquires the database locks, holds its connection
     * until unlock is requested and then releases the locks.
     */
    @Override
    public void run() {
        Connection con = null;

        try {

            this.lockThread.setName("TransientResourceLock-" + acquisition.getID());

            con = JDBCUtils.getCartridgeConnection("core"); //$NON-NLS-1$
            DataSourceInfoInternal dsInfo = NamingMgr.getObjectGraph().getInstance(JDBCUtilsImpl.class).getDataSourceInfo(JDBCUtils.getDataSourceName("core"));
            
            // Without data source info there is no heartbeat command, and the thread waits without
            // keep-alive queries.
            String heartbeatCommand = null;
            
            // datasource information may be null
            if (dsInfo != null)
            {
                heartbeatCommand = dsInfo.getHeartbeatCommand();
            }
            
            JDBCUtils.setModule(con, "Locking"); //$NON-NLS-1$

            //first acquire all db-resource-locks
            synchronized (this) {
                waitForLockMethodCall();
                acquireDatabaseLocks(con);
                this.readyLock = true;
                notify();
            }
            // second wait for unlock call and release all db-resource-locks
            synchronized (this) {
                // releaseDatabaseLocks always clears locked, so this body runs once. After a
                // failed acquisition locked is false, and the thread goes straight on to closing
                // its connection.
                while (this.locked) {
                    JDBCUtils.setAction(con, "Lock " + acquisition.getID());
                    waitForUnlockMethodCall(con, heartbeatCommand);
                    releaseDatabaseLocks(con);
                    this.readyUnlock = true;
                    notify();
                }
            }
        } catch (Throwable e) {
            Logger.log(LogScope.ERROR, "locking", this, "ISH-CORE-2471", acquisition.getID(), e); //$NON-NLS-1$
            // Something went totally wrong. From here on we can do
            // or _try_ to do nothing but finally to clean up.
            synchronized (this) {
                // Releases a lock() caller that would otherwise wait forever. readyUnlock is set
                // before the nested unlock() so that call, made on this same thread, does not wait
                // for itself.
                if (!isErrorOccurred()) {
                    this.errorCode = -1;
                    this.description = e.getMessage();
                }
                this.readyLock = true;
                if (this.locked) {
                    this.readyUnlock = true;
                    try {
                        unlock();
                    } catch (Exception x) {
                        // ignore
                    }
                }
                notify();
            }
        } finally {
            Logger.log(LogScope.DEBUG, "locking", this, //$NON-NLS-1$
                            "ISH-CORE-2472", (Object) acquisition.getID());  //$NON-NLS-1$
            if (con != null) {
                Logger.log(LogScope.DEBUG, "locking", this,  //$NON-NLS-1$
                                "ISH-CORE-2473", (Object) acquisition.getID());  //$NON-NLS-1$
                
                try {
                    JDBCUtils.resetModule(con);
                    JDBCUtils.close(con);
                }
                catch (SQLException ex)
                {
                    Logger.log(LogScope.ERROR, "locking", this, "ISH-CORE-2395", ex); //$NON-NLS-1$
                }
            }
            
            ormMgr.closeCurrentResources();
        }
    }

    private void acquireDatabaseLocks(Connection con) {
        // One creation date is shared by every resource of this acquisition and by its acquisition
        // log entry.
        this.lockCreationDate = new Date();
        try {
            // acquireDatabaseLock records failures in errorCode instead of throwing, so the loop
            // stops at the first resource that could not be locked.
            for (int i = 0, l = resources.size(); i < l && !isErrorOccurred(); i++) {
                acquireDatabaseLock(con, resources.get(i));
            }
        } catch (Throwable e) {
            Logger.error(this, "[core] Exception", e); //$NON-NLS-1$
            // the description gets the message of the exception
            this.errorCode = -1;
            this.description = e.getMessage();
            return;
        } finally{
            try {
                if (isErrorOccurred()) {
                    // On failure this releases the locks already obtained for earlier resources,
                    // so a failed acquisition holds none of them.
                    con.rollback();
                }
            } catch (SQLException e) {
                Logger.log(LogScope.ERROR, "locking", this, "ISH-CORE-2535", e); //$NON-NLS-1$
            }
            // On recursive success the rows returned by the locking statements are taken over.
            // Otherwise the requested list is passed, and on error it is used only to log the
            // failure.
            if (acquisitionProperties.isRecursiveLockingEnabled() && !isErrorOccurred()) {
                updateResources(getTrulyLockedResources());
            } else {
                updateResources(resources);
            }
            // This also reflects an error raised inside updateResources. The catch above returns,
            // but this finally block still runs.
            this.locked = !isErrorOccurred();
        }
    }

    private void updateResources(List<ResourcePO> internal_resources) {
        Transaction txn = ormMgr.getORMEngine().getTransactionManager().getCurrentTransaction();
        try {
            txn.begin();
            acquisitionLogger = new AcquisitionLogger(this.process, internal_resources);
        	if (isErrorOccurred()) {
	            acquisitionLogger.logResourceAcquisitionError(this.errorCode, this.description, 
	                            this.contentionProcess, this.contentionResource);	
	        } else {
	        	for (int i = 0; i < internal_resources.size(); i++) {
		            ResourcePO resource = internal_resources.get(i);
		            // the database has just given us the exclusive lock on this resource's row,
		            // so reload its state before taking ownership
		            resource.refresh();
		            Iterator<ResourcePOAttributeValuePO> it = resource.createAttributeValuePOsIterator();
		            while (it.hasNext()) {
		                ResourcePOAttributeValuePO po = it.next();
		                po.refresh();
		            }
		            // we are now the owner of this lock
		            resource.setResourceOwner(this.process);
		            resource.setLockCreationDate(this.lockCreationDate);
		            resource.setLockExpirationDate(this.acquisitionProperties.getExpirationDate());
		            resource.setLockingThreadID(this.threadID);
		            resource.setLockNestingLevel(0);
		            resource.setLockType(0);
	            }
	        	acquisitionLogger.logResourceAcquisition(this.lockCreationDate);
	        }
        	// Until this commit other clients may see the resources without an owner, which
        	// acquireDatabaseLock allows for when it reads the owner of a contended resource.
        	txn.commit();
        }
        catch (Exception ex){
            Logger.error(this, "[core] Exception", ex); //$NON-NLS-1$
            this.description = ex.getMessage(); 
            this.errorCode = -1;
            try {
                txn.rollback();
            } catch (Exception e) {
                Logger.log(LogScope.ERROR, "locking", this, "ISH-CORE-2399", e); //$NON-NLS-1$
            }
        }
    }

    private void acquireDatabaseLock(Connection con, ResourcePO resource) {
        try {
            // The resource UUID is the only parameter. getTimeout(), in seconds, also bounds the
            // query, and exceeding it is handled below as error 1.
            Collection resourceIDs = JDBCUtils.executeQuery(con, createLockingStatement(), acquisitionProperties.getTimeout(), new Object[] { resource.getUUID() });

            // A non-empty result means the lock was obtained. Each row's first column names a
            // resource that is now truly locked. An empty result is error 4.
            if (resourceIDs.size() > 0) {
                Logger.log(LogScope.DEBUG, "locking", this,  //$NON-NLS-1$
                                "ISH-CORE-2397", resource.getName()); //$NON-NLS-1$
                setTrulyLockedResources(resourceIDs);
            } else {
                String add_lock_info = null;
                if (acquisitionProperties.isRecursiveLockingEnabled()) {
                    add_lock_info = " resource may be locked by: ";
                    add_lock_info += findBlockingResource(con, resource);
                }
                Logger.logDebug("locking", this, "Error finding resource lock with lockid: " + resource.getUUID() + add_lock_info); //$NON-NLS-1$
                this.description = "Error finding resource lock with lockid: " + resource.getUUID() + add_lock_info; //$NON-NLS-1$ 
                this.errorCode = 4;
            }
        } catch (SQLTimeoutException te) {
            this.description = "Resource busy and acquire with WAIT timeout[s] of " + this.acquisitionProperties.getTimeout() + " expired, " //$NON-NLS-1$ 
                            + "Resource '" + resource.dump() + "' already in use by [" + resourceOwnerToString(resource) + "].";//$NON-NLS-1$
            this.errorCode = 1;
        } catch (SQLException ex) {
            handleSQLException(ex, resource);
        } catch (Throwable t) {
            Logger.error(this, "An unexpected exception occured", t);
            this.errorCode = -1;
            this.description = t.getMessage(); 
        }
        if (isErrorOccurred()) {
            this.contentionResource = resource;
            com.cyrinor.beehive.core.capi.locking.Process resourceOwner = resource.getResourceOwner();
            if (null == resourceOwner) {
                // the owner of a hit lock may not be committed yet by another client,
                // so wait and try again
                try {
                    // There is only one retry, after 1000 ms, and it runs while lock() is still
                    // waiting. If the owner is still missing, contentionProcess stays null.
                    Thread.sleep(1000);
                    resourceOwner = resource.getResourceOwner();
                } catch (InterruptedException e) {/* ignore */}
            }
            if (resourceOwner != null) {
                this.contentionProcess = new LockingProcess(resourceOwner);
            }
        }
    }

    protected abstract void handleSQLException(SQLException ex, ResourcePO resource);

    private void releaseDatabaseLocks(Connection con) {
        Transaction txn = ormMgr.getORMEngine().getTransactionManager().getCurrentTransaction();
        
        try {

            // Only resources returned by the locking statements are released, whether or not
            // recursive locking is enabled.
            List<ResourcePO> internal_resources = getTrulyLockedResources();
            for (int i = 0, l = internal_resources.size(); i < l; i++) {
                ResourcePO resource = internal_resources.get(i);
                // load new resource state from database and update it in a separate transaction
                resourceMgr.load(resource);
                try {
                    txn.begin();
                    // Acquisition sets the nesting level to 0, so a single release takes it to -1
                    // and resets the resource. A level of 1 would only drop to 0 and stay owned.
                    if (resource.decrementLockNestingLevel() < 0) {
                        resetResource(resource);
                        acquisitionLogger.logResourceRelease(new Date()); 
                    }
                    Logger.log(LogScope.DEBUG, "locking", this,  //$NON-NLS-1$
                                    "ISH-CORE-2393", resource.getName(), resource.getLockNestingLevel()); //$NON-NLS-1$
                    txn.commit();
                } catch (Exception e) {
                    Logger.error(this, "[core] Exception", e); //$NON-NLS-1$
                    try {
                        // A failure rolls back only this resource's transaction. The remaining
                        // resources are still released.
                        txn.rollback();
                    } catch (Exception ex) {
                        Logger.log(LogScope.ERROR, "locking", this, "ISH-CORE-2399", ex); //$NON-NLS-1$
                    }
                }
            }
        } catch (Throwable e) {
            Logger.error(this, "[core] Exception", e); //$NON-NLS-1$
            this.errorCode = -1;
            this.description = e.getMessage();
            return;
        } finally {
            try {
                // Rolling back ends this connection's transaction, which releases the database
                // locks taken by the locking statements. It runs on every path, and locked is
                // cleared even if the rollback fails.
                con.rollback();
            } catch (SQLException e) {
                Logger.log(LogScope.ERROR, "locking", this, "ISH-CORE-2499", e); //$NON-NLS-1$
                this.errorCode = -1;
                this.description = "Exception releasing resources for acquisition '" + this.acquisition.getID() + "': " + e.getMessage();
            }
            this.locked = false;
        }
    }

    /**
     * Waits until the lock thread reported the lock.
     */
    private void waitForReadyLock() {
        // The loop survives spurious wake-ups. Interrupts are ignored, so only readyLock ends the
        // wait, and the flag is cleared once consumed.
        while (!this.readyLock) {
            try {
                wait();
            } catch (InterruptedException ex) {
            }
        }
        this.readyLock = false;
    }

    /**
     * Waits until the lock thread reported the unlock.
     */
    private void waitForReadyUnlock() {
        while (!this.readyUnlock) {
            try {
                wait();
            } catch (InterruptedException ex) {
            }
        }
        this.readyLock = false;
    }

    private void waitForUnlockMethodCall(final Connection con, final String heartbeatCommand) {
        // get the heartbeat interval (in seconds)
        long heartbeatInterval = Long.parseLong(configurationMgr.getClusterConfiguration().getString(PROPERTY_CONNECTION_HEARTBEAT_INTERVAL, "0"));
        
        
        while (!this.unlockMethodCalled) {
                try {
                    // if we have a valid interval and a heartbeatCommand we wait for the given
                    // seconds, otherwise we do a normal wait() call.
                    if (heartbeatInterval > 0 && heartbeatCommand != null)
                    {
                        Logger.debug(this, "ORMConnection.TransientResourceLock - keepalive wait {}s.", heartbeatInterval);
                        wait(TimeUnit.MILLISECONDS.convert(heartbeatInterval, TimeUnit.SECONDS));
                    }
                    else
                    {
                        wait();
                    }
                } catch (InterruptedException ex) {
                    // nothing to do
                }

                // The heartbeat also runs after early or spurious wake-ups, keeping the connection
                // that holds the locks active while the thread waits.
                if (!this.unlockMethodCalled && heartbeatCommand != null)
                {
                    try {
                        JDBCUtils.executeQuery(con, heartbeatCommand);
                    }
                    catch (SQLException e) {
                        // errors during the heartbeat are only logged
                        Logger.error(this, "ORMConnection.TransientResourceLock hearbeat sql error.", e);
                    }
                }
        }
        this.unlockMethodCalled = false;
    }

    private void waitForLockMethodCall() {
        while (!this.lockMethodCalled) {
            try {
                wait();
            } catch (InterruptedException ex) {
            }
        }
        this.lockMethodCalled = false;
    }

    ////////////////
    // TOOL METHODS
    ////////////////

    /**
     * The lockClassName is the name of the persistent class for locks
     * (ResourceLockPO) without the package.
     */
    private static String lockClassName = null;

    static {
        lockClassName = ResourceLockPO.class.getName();
        lockClassName = lockClassName.substring(lockClassName.lastIndexOf('.') + 1);
    }

    /**
     * Returns the name of the lock table from the class description
     * of the lock attribute.
     */
    private String getLockTableName() {
        return ResourceLockPO.lockIDAttribute.getClassDescription().getTableName();
    }

    private String createLockingStatement() {
        // inject timeout into parent locking stmt
        if (acquisitionProperties.isRecursiveLockingEnabled()) {
            String parent_lock_stmt = createParentLockingStmt(Integer.toString(acquisitionProperties.getTimeout()));
            return formatQuery(parent_lock_stmt, new Object[] { getLockTableName(), 0 });
        } else {
            // The timeout is passed as a String because MessageFormat would format an Integer with
            // locale grouping, for example 1000 as "1,000", which breaks the SQL.
            String result = formatQuery(createSingleLockingStmt(), new Object[] { getLockTableName(), 
                        Integer.toString(acquisitionProperties.getTimeout()) });
            return result;
        }
    
    }
    
    private String findBlockingResource(Connection con, ResourcePO resource) {
        String query = findLockedParentStmt();
        Collection res = null;
        try {
            // Used only to enrich the error message. A failed query yields null, which then
            // appears as text in the description.
            res = JDBCUtils.executeQuery(con, query, new Object[] { resource.getUUID(), 0 });
        } catch (SQLException e) {
            Logger.debug(this, "Cannot execute " + query +" " + e);
        }
        return (res == null) ? null : res.toString();
    }

    private String formatQuery(String query, Object[] messages) {
        // if any message arguments are given, we assume the message body
        // includes format placeholders. Otherwise the message body is
        // used as is.
        if (messages != null && messages.length > 0) {
            // MessageFormat treats single quotes as quoting and braces as placeholders, so SQL
            // string literals in the statements must use doubled quotes.
            query = MessageFormat.format(query, messages);
        }
        
        return query;
    }

    private boolean isErrorOccurred() {
        return this.errorCode != 0;
    }

    /**
     * Returns the internal list itself, so callers see later additions.
     */
    public List<ResourcePO> getTrulyLockedResources() {
        return this.truly_locked_resources;
    }

    private void setTrulyLockedResources(Collection<?> resultObject) {
        // Rows are appended to the shared list, which therefore accumulates across all resources
        // of this acquisition. Rows without exactly four columns or without a first value are
        // skipped.
        for (Iterator<?> iter = resultObject.iterator(); iter.hasNext();) {
            // the first column of each row holds the resource UUID
            @SuppressWarnings("cast")
            Object[] ret = (Object[])  iter.next();
            if (ret.length == 4 && ret[0] != null) {
                this.truly_locked_resources.add(resourceFactory.getObjectByPrimaryKey(new ResourcePOKey(ret[0].toString())));
            }
        }
    }
}
