package com.cyrinor.beehive.core.bos.util;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.internal.bos.action.ActionService;
import com.cyrinor.beehive.core.rapi.common.ServiceImpl;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;

import javax.inject.Inject;

/**
 * Base class of any service used in the business objects layer.
 *
 */
public class BOServiceImpl extends ServiceImpl implements BOService
{
    /**
     * Private to this class; CoreServiceImpl declares and injects its own domainMgr.
     */
    @Inject
    private DomainMgr domainMgr;

    @Inject
    private ORMEngine orm;

    @Inject
    private ActionService service;

    /**
     * Instantiates a new bO service.
     */
    public BOServiceImpl()
    {
        super();
    }

    /**
     * Checks if the user has the indicated system permission.
     *
     * @param requiredPermission
     *            The required permission.
     */
    protected void checkSystemPermission(String requiredPermission)
    {
        // Wraps the single permission in a one-element array and runs the same checks as the array
        // form.
        checkSystemPermissions(new String[] {
            requiredPermission
        });
    }

    /**
     * Checks if the user has the indicated system permissions.
     *
     * @param requiredPermissions
     *            The required permissions.
     */
    protected void checkSystemPermissions(String[] requiredPermissions)
    {
        // A null array or a missing system domain is reported through signalPermissionCheckFailed
        // before checkPermissions runs.
        if (requiredPermissions == null)
        {
            signalPermissionCheckFailed("No permissions specified.");
        }

        Domain systemDomain = domainMgr.getSystemDomain();
        if (systemDomain == null)
        {
            signalPermissionCheckFailed("No system domain found!");
        }

        // Permissions are checked against the system domain only, never a specific domain.
        checkPermissions(requiredPermissions, systemDomain);
    }

    public ActionService getActionService()
    {
        return service;
    }

    /**
     * Start new transaction that will be used for the following actions.
     */
    public void beginTransaction()
    {
        Transaction transaction = null;
        try
        {
            // Fetching the transaction is inside the try, so any failure here, including a null
            // transaction on begin, becomes a SystemException.
            transaction = currentTransaction();
            transaction.begin();
        }
        catch (Exception exc)
        {
            // Logged only at debug level; the cause travels on inside the SystemException.
            Logger.debug(this, "[core] Exception", exc);
            throw new SystemException("Facade begin transaction failed.", exc);
        }
    }

    /**
     * Start new default transaction that will be used for the following actions.
     */
    public void beginDefaultModeTransaction()
    {
        Transaction transaction = null;

        // Unlike beginTransaction, a failure while fetching the transaction propagates unwrapped;
        // only begin failures become SystemException.
        transaction = currentTransaction();

        try
        {
            transaction.begin();
        }
        catch (Exception exc)
        {
            Logger.debug(this, "[core] Exception", exc);
            throw new SystemException("Facade begin transaction failed.", exc);
        }
    }

    /**
     * Commit any changes and close transaction.
     *
     * @return always true; a failed commit is signalled by a SystemException.
     */
    public boolean commitTransaction()
    {
        Transaction transaction = null;

        transaction = currentTransaction();

        // With no current transaction nothing is committed and the method still returns true.
        if (transaction != null)
        {
            try
            {
                transaction.commit();
            }
            catch (Exception ex)
            {
                Logger.debug(this, "[core] Exception", ex);
                throw new SystemException("Facade commit failed.", ex);
            }
        }

        return true;
    }

    /**
     * Abort transaction and rollback any changes.
     */
    public void abortTransaction()
    {
        Transaction transaction = null;

        transaction = currentTransaction();

        try
        {
            // Rollback runs only on an active transaction; with none or an inactive one, the call
            // does nothing.
            if (transaction != null && transaction.isActive())
            {
                transaction.rollback();
            }
        }
        catch (Exception exc)
        {
            Logger.debug(this, "[core] Exception", exc);
            throw new SystemException("Facade rollback transaction failed.", exc);
        }
    }

    /**
     * Store the current state of the transaction.
     */
    public void storeTransaction()
    {
        Transaction transaction = null;

        transaction = currentTransaction();

        try
        {
            // Skips silently when no transaction is bound.
            if (transaction != null)
            {
                transaction.store();
            }
        }
        catch (Exception exc)
        {
            Logger.debug(this, "[core] Exception", exc);
            throw new SystemException("Facade store transaction failed.", exc);
        }
    }

    /**
     * Gets the current local transaction.
     *
     * @return the transaction bound to the current thread.
     */
    public Transaction currentTransaction()
    {
        // Looked up on every call instead of cached, so each caller gets the transaction that is
        // current at that moment.
        return orm.getTransactionManager().getCurrentTransaction();
    }
}
