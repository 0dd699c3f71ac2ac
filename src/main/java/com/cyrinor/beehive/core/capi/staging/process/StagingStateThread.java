package com.cyrinor.beehive.core.capi.staging.process;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.staging.StagingConstants;
import com.cyrinor.beehive.core.capi.staging.StagingMgr;
import com.cyrinor.beehive.core.capi.staging.StagingNamingUtil;
import com.cyrinor.beehive.core.capi.staging.StagingProcess;
import com.cyrinor.beehive.core.capi.staging.StagingProcessComponent;
import com.cyrinor.beehive.core.capi.staging.StagingState;
import com.cyrinor.beehive.core.internal.jdbc.JDBCUtilsImpl;
import com.cyrinor.beehive.core.internal.staging.TargetSystemImpl;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;

import java.sql.Connection;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * This class is used to concurrently set the state of a staging process. Usually this is the
 * parent staging process.
 *
 */
public class StagingStateThread extends Thread
{
    /**
     * Rows whose state starts with "Error" are never overwritten. The doubled quotes are
     * MessageFormat escaping, so the SQL receives 'Error%'.
     */
    private static final String STMT_UPDATE_COMPONENT_STATE = "UPDATE {0} SET state=? WHERE stagingProcessID=? AND stagingDomainID=? AND stagingGroupID=? AND state NOT LIKE ''Error%''";
    /**
     * Only rows without an end date are updated, so a process that has already finished keeps its
     * state.
     */
    private static final String STMT_UPDATE_PROCESS_STATE = "UPDATE {0} SET state=? WHERE uuid=? AND endDate IS NULL";
    private static final String STMT_UPDATE_PROCESS_END_DATE = "UPDATE {0} SET enddate=? WHERE uuid=? AND endDate IS NULL";
    private static final String STMT_SELECT_PROCESS_STATE = "SELECT state FROM {0} WHERE uuid=?";

    /**
     * Never null, because the constructor rejects a null state and run() reads it unguarded.
     */
    private StagingState state;
    private List<StagingProcessComponent> components = new ArrayList<>();
    private StagingProcess process;
    private StagingMgr stagingMgr;
    private Throwable exception;

    /**
     * Creates a new staging state thread for the provided staging process and staging
     * process components.
     *
     * @param stagingProcess the staging parent process
     * @param iterator the iterator of components
     * @param stagingState staging state
     */
    public StagingStateThread(StagingProcess stagingProcess, Iterator iterator, StagingState stagingState)
    {
        if(stagingState == null)
        {
            throw new IllegalArgumentException("Mandatory input parameter 'StagingState' is not available.");
        }
        this.state = stagingState;
        this.process = stagingProcess;
        // A null iterator yields an empty list. The components are copied into this thread's own
        // list at construction, so the iterator is not touched from run().
        while(iterator != null && iterator.hasNext())
        {
            components.add((StagingProcessComponent)iterator.next());
        }
        // Looked up on the constructing thread, unlike the managers fetched on each call in run().
        this.stagingMgr = (StagingMgr)NamingMgr.getInstance().lookupManager("StagingMgr");
    }

    /**
     * Creates a new staging state thread for the provided staging process components.
     *
     * @param iterator the iterator of components
     * @param stagingState staging state
     */
    public StagingStateThread(Iterator iterator, StagingState stagingState)
    {
        this(null, iterator, stagingState);
    }

    /**
     * Creates a new staging state thread for the provided staging process and a certain state.
     *
     * @param stagingProcess the staging process
     * @param stagingState the state to set on the provided staging process
     */
    public StagingStateThread(StagingProcess stagingProcess, StagingState stagingState)
    {
        this(stagingProcess, (Iterator)null, stagingState);
    }

    /**
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run()
    {
        ORMMgr mgr = (ORMMgr)NamingMgr.getInstance().lookupManager("ORMMgr");
        Transaction txn = null;
        try
        {
            // All ORM-side state changes of this run are committed or rolled back together through
            // this one transaction.
            txn = mgr.getORMEngine().getTransactionManager().getCurrentTransaction();
            txn.begin();

            if(process != null)
            {
                // Lock the process before reading its current state, so the error check and the
                // overwrite see the same value.
                getStagingProcessMgr().lock(process);

                // The editing-system update uses its own connection and commits on its own. A
                // later rollback of txn does not undo it.
                if(state.isLiveSystemState())
                {
                    setEditingStagingState(process);
                }
                setStagingState(process);
            }

            if(components != null && components.size() > 0)
            {
                // sort StagingProcessComponent according to StagingGroup to avoid table locks on 'StagingState'
                Collections.sort(components, new StagingProcessComparator());

                if(state.isLiveSystemState())
                {
                    setEditingStagingState(components);
                }
                setStagingState(components);
            }
            txn.commit();
        }
        catch(Exception ex)
        {
            // run() never throws. The failure is kept for wasSuccessful() and getException(),
            // which should be read after join().
            exception = ex;
            Logger.error(this, StagingConstants.LOG_MARKER,"Error setting staging states!" , ex);
            try
            {
                if(txn != null)
                {
                    txn.rollback();
                }
            }
            catch(Exception exc)
            {
                Logger.error(this, StagingConstants.LOG_MARKER,"Error rolling connections back!" , exc);
            }
        }
        finally
        {
            // Runs on success and failure alike.
            mgr.closeCurrentResources();
        }
    }

    /**
     * Returns <code>true</code> or <code>false</code>, depending on whether the thread was executed successfully.
     *
     * @return <code>true</code> if the update was successfull; <code>false</code> otherwise
     */
    public boolean wasSuccessful()
    {
        return exception == null;
    }

    /**
     * Returns the Throwable thrown during the setting the state of the staging process or components.
     * Returns <code>null</code> if an exception has not been thrown.
     *
     * @return the Throwable thrown during the setting the state of the staging process or components.
     */
    public Throwable getException()
    {
        return exception;
    }

    /**
     * Locks each component and then sets the target state. A component already in an error state
     * keeps it. A state name unknown to the state manager counts as not an error and is
     * overwritten.
     */
    private void setStagingState(Collection components)
        throws SystemException
    {
        Iterator it = components.iterator();
        while(it.hasNext())
        {
            StagingProcessComponent component = (StagingProcessComponent)it.next();

            getStagingProcessMgr().lock(component);

            StagingState currentState = getStagingStateMgr().getStagingStateByName(component.getState());
            //
            // if an error occurred, then keep the state of the component
            //
            if(currentState == null || !(currentState.isErrorState()))
            {
                component.setState(state.toString());
            }
        }
    }

    private void setEditingStagingState(Collection components)
        throws SystemException
    {
        // Without an editing system this is a no-op.
        if(!stagingMgr.isEditingSystemConfigured())
        {
            return;
        }

        ArrayList params = new ArrayList();
        Connection con = null;
        String query = null;
        Iterator it = components.iterator();
        while(it.hasNext())
        {
            StagingProcessComponent component = (StagingProcessComponent)it.next();
            // Bind order matches the placeholders: state, process ID, domain ID, group ID. There
            // is one bind row per component.
            params.add(new Object[]{state.toString(), component.getStagingProcessID(), component.getStagingDomainID(), component.getStagingGroupID()});
        }
        Object[][] bindValues = new Object[params.size()][4];
        for(int i = 0; i < params.size(); i++)
        {
            bindValues[i] = (Object[])params.get(i);
        }

        try
        {
            con = stagingMgr.getDBConnection();
            JDBCUtilsImpl.getInstance().turnStreamsOn(con);
            query = MessageFormat.format(STMT_UPDATE_COMPONENT_STATE, StagingNamingUtil.toEditingDBObject("StagingProcessComponent"));
            JDBCUtils.execute(con, query, bindValues);
            con.commit();
        }
        catch(Exception ex)
        {
            // Errors are only logged here and do not reach run(), so wasSuccessful() still reports
            // true.
            Logger.error(this, StagingConstants.LOG_MARKER, "Error executing query: {}", query, ex);
            try
            {
                if(con != null)
                {
                    con.rollback();
                }
            }
            catch(Exception exc)
            {
                Logger.error(this, StagingConstants.LOG_MARKER, "Error rolling connection back!" , exc);
            }
        }
        finally
        {
            JDBCUtilsImpl.getInstance().turnStreamsOff(con);
            JDBCUtils.close(con);
        }
    }

    /**
     * Sets the state on the ORM process. An existing error state is kept.
     */
    private void setStagingState(StagingProcess process) throws SystemException
    {
        StagingState currentState = getStagingStateMgr().getStagingStateByName(process.getState());

        //
        // if an error occurred, the error state should be kept
        //
        if(currentState != null && currentState.isErrorState())
        {
            return;
        }

        process.setState(state.toString()); // final/error or intermediate state
        // Only final states set an end date. The process and all its child processes share the
        // same Date instance.
        if(state.isFinalState())
        {
            Date endDate = new Date();
            process.setEndDate(endDate);

            //
            // state will be set on all child processes
            //
            for(com.cyrinor.beehive.core.capi.locking.Process subProcess : (Collection<com.cyrinor.beehive.core.capi.locking.Process>)process.getProcess().getChilds()) // NOSONAR
            {
                subProcess.setState(state.toString());
                subProcess.setEndDate(endDate);
            }
        }
    }

    private void setEditingStagingState(StagingProcess process)
    {
        if(!stagingMgr.isEditingSystemConfigured())
        {
            return;
        }
        String query = null;
        Connection con = null;
        try
        {
            con = stagingMgr.getDBConnection();
            JDBCUtilsImpl.getInstance().turnStreamsOn(con);

            // The target system name is the key under which the process stores the editing
            // subprocess ID.
            String targetSystemID = TargetSystemImpl.getCurrent().getName();

            //
            // this is the real editing subprocess and the state will be set! now...
            //
            String editingSubProcessID = process.getProcess().getString(targetSystemID);
            if(editingSubProcessID == null)
            {
                throw new StagingProcessException("Error updating editing state. Could not find the subprocess by target system ID: '"+targetSystemID+"'.");
            }

            //
            // first check if the current state is an error state
            //
            query = MessageFormat.format(STMT_SELECT_PROCESS_STATE, StagingNamingUtil.toEditingDBObject("Process"));
            // The error check reads the row keyed by the editing subprocess ID.
            String stagingState = (String)JDBCUtils.getObjectThroughJDBC(con, query,  editingSubProcessID);

            StagingState currentState = getStagingStateMgr().getStagingStateByName(stagingState);

            //
            // if an error occurred, the error state should be kept
            //
            if(currentState != null && currentState.isErrorState())
            {
                return;
            }

            query = MessageFormat.format(STMT_UPDATE_PROCESS_STATE, StagingNamingUtil.toEditingDBObject("Process"));
            // Both updates are keyed by the editing subprocess ID, and the end date is written
            // only after the state.
            JDBCUtils.execute(con, query, state.toString(), editingSubProcessID);
            if (state.isFinalState())
            {
                query = MessageFormat.format(STMT_UPDATE_PROCESS_END_DATE, StagingNamingUtil.toEditingDBObject("Process"));
                JDBCUtils.execute(con, query, new Date(), editingSubProcessID);
            }

            // Commits independently of the ORM transaction in run().
            con.commit();
        }
        catch(Exception ex)
        {
            Logger.error(this, StagingConstants.LOG_MARKER, "ISH-CORE-2439: Error setting staging process state! query={} ", query, ex);
            try
            {
                if(con != null)
                {
                    con.rollback();
                }
            }
            catch(Exception exc)
            {
                Logger.error(this, StagingConstants.LOG_MARKER, "ISH-CORE-2440: Error rolling connection back!" , exc);
            }
        }
        finally
        {
            JDBCUtilsImpl.getInstance().turnStreamsOff(con);
            JDBCUtils.close(con);
        }
    }

    private StagingProcessMgr getStagingProcessMgr() throws SystemException
    {
        return (StagingProcessMgr)NamingMgr.getInstance().lookupManager("StagingProcessMgr");
    }

    private StagingStateMgr getStagingStateMgr() throws SystemException
    {
        return (StagingStateMgr)NamingMgr.getInstance().lookupManager("StagingStateMgr");
    }

    /**
     * Orders components by domain ID followed directly by group ID, with no separator. For
     * example, "AB"+"C" and "A"+"BC" both give "ABC" and compare equal. A null ID concatenates as
     * "null".
     */
    private static class StagingProcessComparator implements Comparator<StagingProcessComponent> {
	    public int compare(StagingProcessComponent component0, StagingProcessComponent component1) {
	    	String key0 = component0.getStagingDomainID() + component0.getStagingGroupID();
	    	String key1 = component1.getStagingDomainID() + component1.getStagingGroupID();
	        return key0.compareTo(key1);
	    }
	}

}
