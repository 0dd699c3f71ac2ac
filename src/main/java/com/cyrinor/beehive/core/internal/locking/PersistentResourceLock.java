package com.cyrinor.beehive.core.internal.locking;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.locking.AcquisitionProperties;
import com.cyrinor.beehive.core.capi.locking.Resource;
import com.cyrinor.beehive.core.capi.locking.ResourceMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.user.User;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

/**
 * Common implementation for the persistent lock implementations. In particular this class implements
 * {@link ResourceLock#unlock()} and {@link ResourceLock#lock()} and provides a method
 * {@link #doLock(Connection, Resource, AcquisitionLogger)} which is used within the
 * {@link #lock()} method. This common implementation is used from different subclasses. Difference are especially
 * the used SQL statements which depend on the locking type.
 */
public abstract class PersistentResourceLock extends ResourceLock
{
    /**
     * Caps the resource list in createLockErrorMessage; the loop stops only after more than this
     * many entries, so 15 pending resources give 11 listed lines plus "... 4 resource(s)
     * ommitted".
     */
    private static final int MAX_NUMBER_OF_RESOURCES_TO_LOG = 10;
    
    /**
     * Lock process
     */
    protected LockingProcess process;

    /**
     * Properties of acquisition.
     */
    protected AcquisitionProperties acquisitionProperties;

    /**
     * Date of creation
     */
    protected Date creationDate;

    /**
     * Resource Manager
     */
    @Inject
    protected ResourceMgr resourceMgr;

    /**
     * Creates a persistent lock out of a list of resources.
     * 
     * @param process the process that is used for acquiring the lock
     * @param resources The ResourcePO objects.
     * @param props properties of acquisition (timeout, retry period)
     */
    public PersistentResourceLock(LockingProcess process, List<ResourcePO> resources,
                    AcquisitionProperties props)
    {
        super(resources);
        // Fills resourceMgr, which lock() consults to decide whether an existing owner's lock
        // still counts as acquired.
        NamingMgr.injectMembers(this);
        this.process = process;
        this.acquisitionProperties = props;
    }

    /**
     * Creates a persistent lock for one resource.
     * 
     * @param process the process that is used for acquiring the lock
     * @param resource a resource
     * @param props properties of acquisition (timeout, cycle period)
     * @throws ResourceLockException
     */
    public PersistentResourceLock(LockingProcess process, ResourcePO resource, AcquisitionProperties props)
                    throws ResourceLockException
    {
        super(resource);
        NamingMgr.injectMembers(this);
        this.process = process;
        this.acquisitionProperties = props;
    }

    /**
     * Updates all resources after acquisition.
     * 
     * @param locked list of locked ResourcePOs
     * @throws SystemException
     */
    private void update(List<ResourcePO> locked) throws SystemException
    {      
        // After acquisition the resource data needs to be updated.
        Date expirationDate = acquisitionProperties.getExpirationDate();

        // Runs only once every resource is held; lock type 1 is the same persistent type that
        // doLock writes into the lock table.
        for (Iterator<ResourcePO> it = locked.iterator(); it.hasNext();)
        {
            ResourcePO current = it.next();

            current.setResourceOwner(process);
            current.setLockCreationDate(creationDate);
            current.setLockType(1);
            current.setLockExpirationDate(expirationDate);
        }
    }

    /**
     * This method tries to acquire locks for all the resources which have to be locked. The locks are acquired in the
     * order of their IDs. If an error occurs the lock acquisition was not successful.
     * 
     * @return <code>true</code> if locking was successful <code>false</code> otherwise.
     * @throws ResourceLockException if the lock could not be acquired
     * @throws SystemException
     */
    @Override
    public boolean lock() throws ResourceLockException
    {

        List<ResourcePO> lockedResources = new ArrayList<ResourcePO>(resources.size());

        // save and lock
        List<ResourcePO> resourcesToWaitFor = new ArrayList<ResourcePO>(resources.size());
        // Resources whose lock row was inserted by this call.
        List<ResourcePO> acquiredResources = new ArrayList<ResourcePO>(resources.size());
        // Must be set before any doLock call, because doLock uses it as the cutoff for expired
        // locks and update() stamps it on every resource.
        creationDate = new Date();

        AcquisitionLogger acquisitionLogger = new AcquisitionLogger(this.process, resources);

        // Each doLock commits on its own, so when a later resource fails, the rows this call
        // committed for earlier resources are deleted again before the exception leaves.
        try (Connection connection = JDBCUtils.getCartridgeConnection("core"))
        {
            int l = resources.size();
            for (int i = 0; i < l; i++)
            {
                ResourcePO resource = resources.get(i);

                // true means the insert hit the expected collision error and this lock holds no
                // row; the checks below decide whether that collision is tolerated.
                boolean lockingConflict = lockOrRelease(connection, resource, acquisitionLogger, acquiredResources);
                if (!lockingConflict)
                {
                    acquiredResources.add(resource);
                }

                if (lockingConflict)
                {
                    User thisProcessUser = getUser(process);
                    User owningProcessUser = getResourceOwner(resource);
                    LockingProcess owningProcess = null;
                    
                    // Without an owner ID there is no owning process, and the condition below then
                    // leaves the conflict standing.
                    if (!resource.getResourceOwnerIDNull() )
                    {
                        owningProcess = new LockingProcess(resource.getResourceOwner());
                    }
                    
                    // If either user or the owning process is unknown, no rule below applies and
                    // the conflict ends in an exception.
                    if (thisProcessUser != null && owningProcessUser != null
                            && owningProcess != null)
                    {
                        // In system controlled lock mode all object locks are integral part of the transaction
                        // in the context of the process. So the Process Manager policy for user controlled locks
                        // do not apply (no prompter, no wait)!
                        if (LockingProcess.LockControlMode.SYSTEM_CONTROLLED.equals(process.getLockControlMode()))
                        {
                            // In case of system controlled locks the locks are integral part of the order process and the system controlled locks of
                            // of the locking process. Therefore owner details of other system controlled lock are not checked but ignored.
                            if (!LockingProcess.LockControlMode.USER_CONTROLLED.equals(owningProcess.getLockControlMode()))
                            {
                                // Check if the owning process is still active. If not the lock is deleted and we continue with the new lock.
                                // Check is only required if the expiration date of the process lock is already in the past.
                                if (!resourceMgr.getAcquisitionStatus(resource).isAcquired())
                                {
                                    // The owner's lock is no longer acquired, so the resource is
                                    // taken over as free.
                                    lockingConflict = false;
                                }
                                // If the caller owns the resource lock it is ok to allow him to modify the resource again. 
                                else if (process.getUUID().equals(owningProcess.getUUID()) && thisProcessUser.getID().equals(owningProcessUser.getID()))
                                {
                                    lockingConflict = false;
                                }
                                else if (LockingProcess.SystemLockingConflictPolicy.WAIT.equals(process.getSystemLockingConflictPolicy()))
                                {
                                    // Deferred to the wait loop below; the contains check further
                                    // down keeps it out of lockedResources until a retry succeeds.
                                    resourcesToWaitFor.add(resource);
                                    lockingConflict = false;
                                }
                            }
                            else // owning Process is in user controlled mode
                            {                        
                                // If the caller is the user and owns the resource lock he can modify the resource again.
                                if (thisProcessUser.getID().equals(owningProcessUser.getID()))
                                {
                                    // The same user may take over a resource held by its own
                                    // user-controlled process.
                                    lockingConflict = false;
                                }
                                // No one else except the user can continue
                                else if (!LockingProcess.UserLockingConflictPolicy.FAIL.equals(process.getUserLockingConflictPolicy()))
                                {
                                    // Any policy other than FAIL lets a system-controlled caller
                                    // proceed past a user-controlled owner.
                                    lockingConflict = false;
                                }
                            }
                        }
                        else // user controlled lock of process
                        {
                            // Modification of the existing and user owned os allowed.
                            if ((LockingProcess.LockControlMode.SYSTEM_CONTROLLED.equals(owningProcess.getLockControlMode())) && 
                                !resourceMgr.getAcquisitionStatus(resource).isAcquired())
                            {
                                lockingConflict = false;
                            }
                            // If the caller owns the resource lock it is ok to allow him to modify the resource again. 
                            else if (process.getUUID().equals(owningProcess.getUUID())  && thisProcessUser.getID().equals(owningProcessUser.getID()))
                                {
                                lockingConflict = false;
                                }
                            }
                        }
                    
                    // The conflict survived every rule: log it and fail with error code 1 naming
                    // the resource and its owner.
                    if (lockingConflict)
                    {
                        Logger.debug(this,
                                     "Persistent lock with UUID '{}' could not be acquired. {} holds this lock!", 
                                     resource.getUUID(),
                                     owningProcessUser);
                        acquisitionLogger.logResourceAcquisitionError(1,
                                                                      "Resource already in use!",
                                                                      process,
                                                                      resource);
                        releaseAcquired(connection, acquiredResources);
                        throw new ResourceLockException("Resource for instance '" + resource.getInstanceClass() 
                            + "[UUID=" + resource.getInstanceID() + "]"  + "' already in use by [" + resourceOwnerToString(resource) + "].",
                            1,
                            process, 
                            resource);
                    }
                }
                // Resources queued for waiting are added only after a later doLock succeeds.
                if (!resourcesToWaitFor.contains(resource))
                {
                    lockedResources.add(resource);
                }
            }
            // If there are any resources to wait for we start waiting until all resources are acquired
            // or the timeout for waiting is over ...
            if (!resourcesToWaitFor.isEmpty())
            {
                long start = System.currentTimeMillis();

                // The timeout is in seconds; each pass retries every pending resource and then
                // sleeps 2 s. With a timeout of 5, passes start near 0, 2 and 4 s, so waiting can
                // run to about 6 s.
                while (!resourcesToWaitFor.isEmpty() && ((System.currentTimeMillis() - start)) < (acquisitionProperties.getTimeout() * 1000))
                {
                    for (int i = 0; i < resourcesToWaitFor.size(); i++)
                    {
                        ResourcePO resource = resourcesToWaitFor.get(i);

                        boolean lockingConflict = lockOrRelease(connection, resource, acquisitionLogger, acquiredResources);

                        if (!lockingConflict)
                        {
                            acquiredResources.add(resource);
                            lockedResources.add(resource);
                            // Removing by object shifts the next entry into slot i, so that entry
                            // is skipped in this pass and retried in the next one.
                            resourcesToWaitFor.remove(resource);
                        }
                    }
                    try
                    {
                        // The interrupt is not passed on; waiting continues until the timeout
                        // check ends the loop.
                        Thread.sleep(2000);
                    }
                    catch (InterruptedException e)
                    {
                        // nothing
                    }
                }
                // We are leaving the while-loop because we waited too long.
                // Remaining resources cannot be locked, so we throw an exception
                if (!resourcesToWaitFor.isEmpty())
                {
                    // Every resource still pending is logged individually, but only one exception
                    // is thrown for all of them.
                    for(ResourcePO resource : resourcesToWaitFor)
                    {
                        Logger.debug(this,
                                     "Persistent lock with UUID '{}' could not be acquired after waiting {}s.", 
                                     resource.getUUID(),
                                     acquisitionProperties.getTimeout());
                        acquisitionLogger.logResourceAcquisitionError(1,
                                                                      "Resource already in use!",
                                                                      process,
                                                                      resource);
                    }
                    releaseAcquired(connection, acquiredResources);
                    throw new ResourceLockException(createLockErrorMessage(acquisitionProperties .getTimeout(), resourcesToWaitFor),
                        1);
                }
            }
            // Acquisition is already complete, so this order only affects the order in which
            // update() processes the resources.
            Collections.sort(lockedResources, new ResourceComparator());
        }
        catch (java.sql.SQLException e)
        {
            Logger.error(this, "Error releasing expired resource locks!", e);
            throw new ResourceLockException("SQL exception acquiring lock: error code=" + e.getErrorCode()
                + ", exception=" + e.getMessage());
        }

        // if we get to this point all locks are acquired.
        update(lockedResources);
        // Failures are reported only through ResourceLockException, so this is the only return
        // value.
        return true;
    }

    /**
     * Calls {@link #doLock(Connection, Resource, AcquisitionLogger)}; when it fails, the lock rows
     * already inserted by this lock() call are deleted before the exception is passed on.
     */
    private boolean lockOrRelease(Connection connection, ResourcePO resource, AcquisitionLogger acquisitionLogger,
                    List<ResourcePO> acquired) throws ResourceLockException
    {
        try
        {
            return doLock(connection, resource, acquisitionLogger);
        }
        catch (ResourceLockException e)
        {
            releaseAcquired(connection, acquired);
            throw e;
        }
    }

    /**
     * Deletes the lock rows inserted for the given resources.
     */
    private void releaseAcquired(Connection connection, List<ResourcePO> acquired)
    {
        for (ResourcePO stored : acquired)
        {
            try
            {
                deleteLockRow(connection, stored);
            }
            catch (SQLException e)
            {
                Logger.error(this, "Error releasing resource lock!", e);
            }
        }
    }

    /**
     * Deletes the lock row of the given resource and commits.
     */
    private void deleteLockRow(Connection connection, ResourcePO resource) throws SQLException
    {
        JDBCUtils.execute(connection, "DELETE FROM resourcelock WHERE lockid = ?", resource.getUUID());
        connection.commit();
    }

    /**
     * This method tries to free resource locks.
     * 
     * @return <code>true</code> if unlocking was successful <code>false</code> otherwise.
     * @throws ResourceLockException
     * @throws SystemException
     */
    @Override
    public boolean unlock() throws ResourceLockException, SystemException
    {
        try (Connection connection = JDBCUtils.getCartridgeConnection("core"))
        {
            for (ResourcePO stored : resources)
            {
                // Each resource's lock row is deleted and committed separately; resources released
                // before an SQL error stay released.
                deleteLockRow(connection, stored);
                Logger.debug(this,
                             "ISH-CORE-2390: Instance resource '{}' successfully released.",
                             stored.getUUID());
                // set all attributes back to null
                resetResource(stored);
            }
            // A single release entry covers all resources of this lock.
            AcquisitionLogger logger = new AcquisitionLogger(process, resources);
            logger.logResourceRelease(new Date());
        }
        catch (java.sql.SQLException e)
        {
            throw new ResourceLockException("SQL exception removing lock: error code=" + e.getErrorCode()
                + ", exception=" + e.getMessage());
        }
        return true;
    }

    /**
     * Is the concrete persistent lock. This method is use in {@link #lock()}.<br>
     * Implementations acquire the lock for the {@link ResourcePO} <code>resource</code> and set its
     * resource owner ID.<br>
     * 
     * @param connection the open jdbc connection
     * @param resource the resource for which a lock has to be acquired.
     * @param acquisitionLogger acquisition logger to store lock messages
     * @return true if a lock collision occurred and the resource has not been locked.
     * @throws ResourceLockException if the resource could not be locked
     */
    protected abstract boolean doLock(Connection connection, Resource resource, AcquisitionLogger acquisitionLogger)
        throws ResourceLockException;

    
    /**
     * Is the concrete persistent lock. This method is used in {@link #lock()}.<br>
     * Acquires the lock for <code>resource</code> and sets the resource owner ID of the resource
     * to the ID of the locking process.<br>
     * 
     * @param connection the open jdbc connection
     * @param resource the resource for which a lock has to be acquired.
     * @param acquisitionLogger acquisition logger to store lock messages
     * @param allowedErrorCode specifies the error code of a sql exception which is thrown if a lock collision
     * occurs. All other exception are thrown as {@link ResourceLockException}
     * @return true if a lock collision occurred and the resource has not been locked.
     * @throws ResourceLockException if the resource could not be locked
     */
    protected boolean doLock(Connection connection, Resource resource, AcquisitionLogger acquisitionLogger, int allowedErrorCode)
        throws ResourceLockException
        {
        // The order matters: stale rows are deleted first so that an expired lock does not block
        // the insert, and the owner is written only after the insert succeeds.
        try
        {
            // delete expired resource locks, first
            int removedRecords = JDBCUtils.execute(connection, 
                                                   "DELETE FROM resourcelock WHERE lockid IN ( SELECT uuid FROM isresource r WHERE r.uuid = ? AND ((r.resourceownerid IS NULL) OR (r.lockexpirationdate < ?)))", 
                                                   resource.getUUID(),
                                                   creationDate);
            // log information about deleted resource locks
            if (removedRecords > 0)
            {
                Logger.debug(this, "Persistent lock with UUID '{}' is expired and has been released!", resource.getUUID());
            }
            
            // insert record into the resource locking table.
            JDBCUtils.execute(connection, 
                              "INSERT INTO resourcelock (lockid, type, typename, oca) VALUES (?, ?, ?, ?)",
                              resource.getUUID(),
                              new Integer(1),
                              LockType.TYPE_NAMES[1],
                              new Integer(0));

            // store the process ID in the resourceowner attribute (it also has to be done here; belongs to the
            // attributes of the resource, so 'update()' can't do it).
            JDBCUtils.execute(connection,
                              "UPDATE isresource SET resourceownerid=? WHERE uuid=?",
                              process.getUUID(),
                              resource.getUUID());

            // if everything went o.k. commit and exit
            connection.commit();
            Logger.debug(this, "Persistent lock with UUID '{}' successfully acquired!", resource.getUUID());
            acquisitionLogger.logResourceAcquisition(new Date());
            // false means no collision and the resource is now locked by this process.
            return false;
        }
        catch (java.sql.SQLException e)
        {
            // if we have the expected error code don't print out the message
            if (e.getErrorCode() != allowedErrorCode)
            {
                // unexpected SQL error, the resource could not be locked
                acquisitionLogger.logResourceAcquisitionError(-1, e.getMessage(), null, null);
                throw new ResourceLockException("SQL exception creating lock: error code: " + e.getErrorCode()
                    + " exception: " + e.getMessage());
            }
            // The expected collision code is not an error here; the caller resolves it through the
            // conflict rules.
            return true;
        }
    }
    
    /**
     * Create lock error message for resource. 
     * @param acquisitionTimeout the used timeout for the acquisition in seconds or <code>null</code> if not available.
     * @param lockedResources contains the locked resources.
     * @return the message to represent all locked resources.
     */
    private String createLockErrorMessage(Integer acquisitionTimeout, Collection<ResourcePO> lockedResources)
    {
        StringBuilder builder = new StringBuilder();
        
        builder.append("Found ").append(lockedResources.size()).append(" locked instance resource(s)");
        // A null timeout leaves out the "after waiting" clause.
        if(acquisitionTimeout != null)
        {
            builder.append(" after waiting ").append(acquisitionTimeout).append(" seconds");
        }
        builder.append(".");
        
        int numberOfLoggedResources = 0;
        for(Resource lockedResource : lockedResources)
        {
            builder.append("\n")
                   .append("Resource for instance '")
                   .append(lockedResource.getInstanceClass())
                   .append("[UUID=");
            builder.append(lockedResource.getInstanceID())
                   .append("]");
            builder.append("' already in use by [")
                   .append(resourceOwnerToString(lockedResource))
                   .append("].");

            numberOfLoggedResources++;
            // Both conditions must hold, so nothing is omitted while all entries fit, and the cut
            // happens only after the eleventh entry.
            if(numberOfLoggedResources < lockedResources.size() && numberOfLoggedResources > MAX_NUMBER_OF_RESOURCES_TO_LOG)
            {
                builder.append("\n")
                       .append("... ")
                       .append(lockedResources.size() - numberOfLoggedResources)
                       .append(" resource(s) ommitted");
                
                // Do not log more messages if a given number of resources have been logged.
                break;
                
            }
        }        
        return builder.toString();
    }
    
    
}
