package com.cyrinor.beehive.orm.oracle.internal.locking;

import com.cyrinor.beehive.core.capi.locking.Acquisition;
import com.cyrinor.beehive.core.capi.locking.AcquisitionProperties;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.internal.locking.LockingProcess;
import com.cyrinor.beehive.core.internal.locking.ResourceLockException;
import com.cyrinor.beehive.core.internal.locking.ResourcePO;
import com.cyrinor.beehive.core.internal.locking.TransientResourceLock;

import java.sql.SQLException;
import java.util.List;

/**
 * Oracle implementation of the Transient ResourceLock.
 * 
 *
 */
public class OracleTransientResourceLock extends TransientResourceLock
{
    /**
     * Constructor for the oracle implementation of the TransientResourceLock.
     * 
     * @param acquisition the associated acquisition
     * @param lockingProcess the associated locking process
     * @param resources the resources to lock
     * @param props the acquisition properties
     * @throws ResourceLockException if a general resource lock problem occurred
     * @throws IllegalArgumentException an illegal argument was passed to this method
     */
    public OracleTransientResourceLock(Acquisition acquisition, LockingProcess lockingProcess,
                    List<ResourcePO> resources, AcquisitionProperties props) throws ResourceLockException,
                    IllegalArgumentException
    {
        super(acquisition, lockingProcess, resources, props);
    }

    /**
     * Create a statement for locking fully qualify resources.
     * 
     * @return the statement to lock fully qualify resources.
     */
    protected String createSingleLockingStmt()
    {
        // {0} and {1} are placeholders filled in before execution, and lockid is the only bound
        // parameter. On timeout, FOR UPDATE WAIT raises ORA-30006, which handleSQLException
        // reports as busy.
        return "SELECT * FROM {0} WHERE lockid = ? FOR UPDATE WAIT {1} ";
    }

    /**
     * Create a statement for locking parent and child resources.
     * 
     * @param timeout the wait timeout appended to the statement
     * 
     * @return the statement to lock parent and child resources.
     */
    protected String createParentLockingStmt(String timeout)
    {
        // The tree walk starts at the bound UUID and follows children of type {1}, so the resource
        // and its matching descendants are locked together. The timeout is appended as text, not
        // bound, so it must be a plain number.
        return "SELECT * FROM {0} WHERE lockid in "
                        + "(   SELECT UUID "
                        + "    FROM isresource "
                        + "    START WITH UUID = ? "
                        + "    CONNECT BY PRIOR uuid = parentresourceid "
                        + "    AND type = {1} ) FOR UPDATE WAIT " + timeout;
    }

    /**
     * Create a statement for finding parent resources.
     * 
     * @return the statement for finding parent resources.
     */
    protected String findLockedParentStmt()
    {
        // The walk starts at the children of the bound id, so that resource itself is not
        // returned. Both the id and the type are bound parameters.
        return "SELECT uuid FROM isresource START WITH parentresourceid = ? CONNECT BY PRIOR uuid = parentresourceid AND type = ?";
    }

    /**
     * Handles common {@link SQLException}s that may occur while trying to acquire
     * a {@link ResourcePO}.
     * 
     * @param ex the original exception
     * @param resource a resource to acquire
     */
    protected void handleSQLException(SQLException ex, ResourcePO resource)
    {
        // ORA-00054 and ORA-30006 mean another owner holds the row. Both set errorCode 1, and only
        // other failures set -1.
        if (ex.getErrorCode() == 54)
        {
            this.description = "Resource busy and acquire with NOWAIT specified, Resource '" +
                            resource.dump() + "' already in use by [" + resourceOwnerToString(resource) + "].";
            this.errorCode = 1;
        }
        else if (ex.getErrorCode() == 30006)
        {
            this.description = "Resource busy and acquire with WAIT timeout[s] of " +
                            this.acquisitionProperties.getTimeout() +
                            " expired, Resource '" + resource.dump() + "' already in use by [" +
                            resourceOwnerToString(resource) + "].";
            this.errorCode = 1;
        }
        else
        {
            // Only unexpected errors are logged. Busy resources just set a description naming the
            // current owner.
            Logger
                    .error(this, "Error acquiring transient resource ''{0}''",
                                    new Object[] { resource.getName(), ex });
            this.errorCode = -1;
            this.description = ex.getMessage();
        }
    }
}
