package com.cyrinor.beehive.core.internal.bos.action;

import com.cyrinor.beehive.core.bos.util.OCAException;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.RequestMgr;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;

import java.io.Serializable;

/**
 * This object is responsible for executing the <code>performAction()</code> method.<br>
 * <code>performAction()</code> returns <code>true</code> if an active transaction should be commited and <code>false</code>
 * if it should be rolled back.
 */
public class ActionRunner implements Runnable
{

    /**
     * Key used to carry the authorization object ID from the starting request to the request the
     * action thread creates.
     */
    private static final String AUTHORIZATION_OBJECT_ID = "AuthorizationObjectID";

    private IAction action;
    private String actionID;
    private Thread actionThread;
    private RequestMgr requestMgr;
    private ActionResultCtnr result;
    private Throwable throwable;

    private long lastAccess;
    /**
     * The idle timeout in milliseconds after completion: 1 * 60 * 1000 = 60000 ms.
     */
    private int timeout = 1 * 60 * 1000; // 1 min

    /**
     * Written in startAction on the caller's thread and read in run on the action thread.
     */
    private String aoID = null;

    public ActionRunner(IAction anAction, String actionID) throws IllegalArgumentException
    {
        super();

        if (anAction == null)
        {
            throw new IllegalArgumentException("The action object must not be null.");
        }

        this.action = anAction;
        this.actionID = actionID;
        this.requestMgr = (RequestMgr) NamingMgr.getInstance().lookupManager(
                        "RequestMgr");
    }

    /** @return the current ActionID. */
    public String getActionID()
    {
        return this.actionID;
    }

    /** Returns information about the progress of the performed action. */
    public Serializable getProgressInformation()
    {
        // Once the thread has ended, no progress is reported.
        if (isActionComplete())
        {
            return null;
        }
        return this.action.getProgressInformation();
    }

    /**
     * Returns the result of the action.
     * 
     * @return the cached <code>ActionResultCtnr</code> of the action
     * @throws Exception
     *             throws the caught exception if throwable is an instance of
     *             <code>Exception</code> otherwise the throwable is changed
     *             into an Exception
     */
    public ActionResultCtnr getResult() throws Exception
    {
        // The action is removed before its result is read, so the result can be fetched only once.
        // A second call throws ActionNotFoundException. A call before completion removes the
        // action and returns null.
        ActionMgr.getInstance().removeAction(this.actionID);

        if (this.throwable == null)
        {
            return this.result;
        }
        else if (throwable instanceof Exception)
        {
            // Exceptions are rethrown as they are. Other throwables, such as errors, are wrapped
            // in a new Exception carrying their text.
            throw (Exception) this.throwable;
        }
        else
        {
            String msg = "Action aborted because of the following run-time error: " + throwable.toString();

            Logger.debug(this, msg);

            throw new Exception(msg);
        }

    }

    /** Returns <code>true</code>, if the action is complete. */
    public boolean isActionComplete()
    {
        // False before startAction, because there is no thread yet, and while the thread is
        // running.
        return (this.actionThread != null) && !this.actionThread.isAlive();
    }

    /** Requests the action to abort by calling the action's <code>requestAbort()</code> method. */
    public void requestActionAbort()
    {
        this.action.requestAbort();
    }

    /**
     * Executes <code>action.performAction()</code>
     */
    @Override
    public void run()
    {
        Request currentRequest = null;
        // Read once, so beginning and ending the transaction rely on the same answer.
        boolean requiresTA = this.action.requiresTransaction();
        boolean result = false;

        try
        {
            // create and associate a request with current thread
            currentRequest = this.requestMgr.createBackofficeRequest(UUIDMgr.getInstance()
                            .createUUIDString());

            // put authorization object id to new request
            if (this.aoID != null)
            {
                currentRequest.putObject(AUTHORIZATION_OBJECT_ID, this.aoID);
            }

            // start transaction if necessary
            if (requiresTA)
            {
                // The transaction is started on the action thread, after its request has been
                // created.
                beginTransaction();
            }

            // actually perform the action
            result = this.action.performAction();

            // if result is true, try to commit the transaction (if there was one)
            // if result is false, rollback the transaction (if there was one)
            if (requiresTA)
            {
                if (result)
                {
                    if (!commitTransaction())
                    {
                        // commit failed, throw exception
                        throw new OCAException();
                    }
                }
                else
                {
                    // performAction returned false, so the transaction is rolled back and the
                    // result container is marked as not completed.
                    abortTransaction();
                }
            }

            // cache result
            if (result)
            {
                // The action's result is requested only after success.
                this.result = new ActionResultCtnr(this.action.getResult());
            }
            else
            {
                this.result = new ActionResultCtnr();
            }

        }
        catch (OCAException oca)
        {
            this.throwable = oca;
            // catch an OCAException, i.e. the one raised during the commit
            // transaction
            Logger.error(this, "[core] Exception", oca);
        }
        catch (Throwable aThrowable)
        {
            // A failed rollback is logged only at debug level, so the original throwable is the
            // one that is kept.
            if (requiresTA)
            {
                try
                {
                    // rollback transaction
                    abortTransaction();
                }
                catch (Exception exc)
                {
                    Logger.debug(this, "[core] Exception", exc);
                }
            }
            // cache exception
            this.throwable = aThrowable;
            Logger.error(this, "[core] Exception", aThrowable);
        }
        // finally clear current request
        this.requestMgr.removeCurrentRequest();
    }

    /** Creates a new thread and starts the action by calling <code>run()</code>. */
    public synchronized void startAction()
    {

        // While the thread is alive, further calls do nothing. A finished runner can be started
        // again with a new thread.
        if ((this.actionThread == null) || !this.actionThread.isAlive())
        {
            // create new action thread
            this.actionThread = new Thread(this);

            // get authorization object id from current request
            Request currentRequest = Request.getCurrent();
            // Read on the calling thread, whose current request holds the ID. It is set before
            // start(), so run sees it.
            this.aoID = (String) currentRequest.getObject(AUTHORIZATION_OBJECT_ID);

            // actually start the thread
            this.actionThread.start();
        }
    }

    /** Methods, used to handle the timeout mechanism for this ActionRunner. */
    public long getLastAccessedTime()
    {
        return this.lastAccess;
    }

    public void setLastAccessedTime(long time)
    {
        this.lastAccess = time;
    }

    /**
     * Milliseconds that checkActionTimeout compares with the time since the last access.
     */
    public void setMaxInactiveInterval(int interval)
    {
        this.timeout = interval;
    }

    public int getMaxInactiveInterval()
    {
        return this.timeout;
    }

    // --------------------------------------------------------------------------------------------------
    // ----------------------------------
    // Transaction handling
    // --------------------------------------------------------------------------------------------------
    // ----------------------------------

    public void beginTransaction()
    {

        // These transaction methods are called from run, so they act on the current transaction of
        // the action thread.
        ORMMgr mgr = (ORMMgr) NamingMgr.getInstance().lookupManager("ORMMgr");
        Transaction transaction = mgr.getORMEngine().getTransactionManager().getCurrentTransaction();

        transaction.begin();

    }

    public boolean commitTransaction()
    {

        ORMMgr mgr = (ORMMgr) NamingMgr.getInstance().lookupManager("ORMMgr");
        Transaction transaction = mgr.getORMEngine().getTransactionManager().getCurrentTransaction();

        transaction.commit();
        return true;

    }

    public void abortTransaction()
    {
        ORMMgr mgr = (ORMMgr) NamingMgr.getInstance().lookupManager("ORMMgr");
        Transaction transaction = mgr.getORMEngine().getTransactionManager().getCurrentTransaction();

        transaction.rollback();
    }
}
