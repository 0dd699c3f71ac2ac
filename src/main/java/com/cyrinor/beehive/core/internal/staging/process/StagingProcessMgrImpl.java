package com.cyrinor.beehive.core.internal.staging.process;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.event.EventHandler;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.locking.ProcessMgr;
import com.cyrinor.beehive.core.capi.locking.ResourceMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.staging.StagingEntityMgr;
import com.cyrinor.beehive.core.capi.staging.StagingGroup;
import com.cyrinor.beehive.core.capi.staging.StagingMgr;
import com.cyrinor.beehive.core.capi.staging.StagingNamingUtil;
import com.cyrinor.beehive.core.capi.staging.StagingProcess;
import com.cyrinor.beehive.core.capi.staging.StagingProcessComponent;
import com.cyrinor.beehive.core.capi.staging.StagingState;
import com.cyrinor.beehive.core.capi.staging.TargetCluster;
import com.cyrinor.beehive.core.capi.staging.TargetSystem;
import com.cyrinor.beehive.core.capi.staging.process.BasicStagingProcessor;
import com.cyrinor.beehive.core.capi.staging.process.StagingProcessMgr;
import com.cyrinor.beehive.core.capi.staging.process.StagingProcessorFactory;
import com.cyrinor.beehive.core.capi.staging.process.StagingStateMgr;
import com.cyrinor.beehive.core.capi.staging.process.StagingStateThread;
import com.cyrinor.beehive.core.internal.environment.ServerEnvironment;
import com.cyrinor.beehive.core.internal.locking.ProcessPO;
import com.cyrinor.beehive.core.internal.locking.ProcessPOFactory;
import com.cyrinor.beehive.core.internal.staging.StagingJDBCUtils;
import com.cyrinor.beehive.core.internal.staging.StagingLockEvent;
import com.cyrinor.beehive.core.internal.staging.StagingProcessComponentPO;
import com.cyrinor.beehive.core.internal.staging.StagingProcessComponentPOFactory;
import com.cyrinor.beehive.core.internal.staging.StagingProcessComponentPOKey;
import com.cyrinor.beehive.core.internal.staging.StagingProcessImpl;
import com.cyrinor.beehive.core.rapi.staging.DomainStagingGroupAssignment;
import com.cyrinor.beehive.core.rapi.staging.StagingContent;

import java.io.IOException;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.naming.NamingException;

/**
 * StagingProcessMgrImpl is the implementation of the StagingProcessMgr Interface.
 *
 */
public class StagingProcessMgrImpl implements StagingProcessMgr, EventHandler
{
    /**
     * name of process
     */
    public static final String STAGING_PROCESS_NAME = "StagingProcess";
    /**
     * name of subprocess
     */
    public static final String STAGING_SUB_PROCESS_NAME = "StagingSubProcess";

    /** Name of process attribute: targetSystemURL */
    private static final String TARGETSYSTEM_URL = "TargetSystemURL";

    /** Name of process attribute: targetSystemName */
    private static final String TARGETSYSTEM_ID = "TargetSystemID";

    /**
     * Parameters in order: process name, uuid of the component's own process (which is excluded),
     * staging group id, domain id and that process's start date. The subquery finds the latest
     * start date strictly before the given one among processes that have a component for the same
     * group and domain. The outer condition then matches processes of that name with exactly that
     * date. Several processes sharing the date all match, and the caller uses the first. No
     * earlier process gives no rows.
     */
    private static final String STMT_PREVIOUS_COMPONENT = "name=? AND startDate=("
        + "SELECT max(p.startDate) FROM Process p, StagingProcessComponent c "
        + "WHERE p.uuid=c.stagingProcessID AND p.uuid<>? "
        + "AND c.stagingGroupID=? AND c.stagingDomainID=? "
        + "AND p.startDate<?)";

    /**
     * The process name is bound twice, once for the outer query and once for the subquery.
     * Processes tied on the latest start date all match, and the caller takes the first. When no
     * process of that name exists, max is null and nothing matches.
     */
    private static final String STMT_CURRENT_PROCESS = "name = ? AND startDate=("
        + "SELECT max(startDate) FROM process WHERE name=?)";

    /**
     * replace() fills {0} with the editing-system name of the table, so rows move from the editing
     * table into the table of the same name on this connection. SELECT * requires both tables to
     * have the same columns in the same order.
     */
    private static final String STMT_COPY_PROCESS = "INSERT INTO Process SELECT * FROM {0} WHERE uuid=?";

    /**
     * Rebinds the copied row to this server's host, installation and server name. The parent uuid
     * is set to null, so the copy has no parent process.
     */
    private static final String STMT_UPDATE_PROCESS = "UPDATE process "
        + "SET hostname=?, installationid=?, servername=?, parentuuid=? WHERE uuid=?";

    private static final String STMT_COPY_PROCESS_AV = "INSERT INTO Process_AV SELECT * FROM {0} WHERE ownerid=?";

    private static final String STMT_UPDATE_PROCESS_AV_STRINGVALUE =
            "UPDATE Process_AV SET stringvalue=? WHERE ownerid=? AND name=?";

    private static final String STMT_COPY_STAGING_PROCESS_COMPONENTS = "INSERT INTO StagingProcessComponent"
        + " SELECT * FROM {0} WHERE stagingProcessID=?";

    @Inject
    StagingJDBCUtils stagingJDBCUtils;

    /**
     * @return the instance of this class
     * @deprecated use injection instead
     */
    @Deprecated
    public static StagingProcessMgr getInstance()
    {
        return NamingMgr.getObjectGraph().getInstance(StagingProcessMgr.class);
    }

    /**
     * Maps processor names to processors created once through the factory.
     */
    private final Map<String, BasicStagingProcessor> processorMap =
        new HashMap<String, BasicStagingProcessor>();

    @Inject
    private StagingProcessorFactory factory;

    // the dependencies //////////////////////

    @Inject
    private StagingEntityMgr stagingEntityMgr;

    @Inject
    private DomainMgr domainMgr;

    @Inject
    private ProcessMgr processMgr;

    @Inject
    private StagingStateMgr stagingStateMgr;

    @Inject
    private StagingMgr stagingMgr;

    @Inject
    private ResourceMgr resourceMgr;

    @Inject
    private StagingProcessComponentPOFactory processComponentFactory;

    @Inject
    private ProcessPOFactory processFactory;

    /**
     * Searches for all staging processes still running that were started by this appserver
     * and sets an error state on them and their components, marking them as killed.
     */
    public void onReadyHook()
    {
        StagingState state = null;
        try
        {
            Iterator<com.cyrinor.beehive.core.capi.locking.Process> it = processMgr.createRunningProcessesIteratorOfThisAppServer(STAGING_PROCESS_NAME);
            while (it.hasNext())
            {
                StagingProcess process = new StagingProcessImpl(it.next());

                // Any system type other than "LIVE", null included, is treated as editing.
                if("LIVE".equals(process.getStagingSystemType()))
                {
                    state = stagingStateMgr.getStagingStateByName("ErrorLiveStagingProcessKilled");
                }
                else
                {
                    state = stagingStateMgr.getStagingStateByName("ErrorEditingStagingProcessKilled");
                }

                Logger.info(this,"Found a crashed staging process started by this application server at {}. "
                                + "Setting new state '{}'!",process.getStartDate(),state.toString());

                StagingStateThread thread = new StagingStateThread(process, process.createComponentsIterator(), state);
                thread.start();
                // Waits up to 60 seconds for each process before moving on. The state thread may
                // still be running when the loop continues.
                thread.join(60000);
            }
        }
        catch (Exception ex)
        {
            Logger.error(this, "Error canceling failed staging processes!", ex);
        }
    }

    @Override
    public void load(StagingProcess process) throws SystemException
    {
        // Null and other implementations are ignored without error.
        if (process != null && process instanceof StagingProcessImpl)
        {
            processMgr.load(process.getProcess());
        }
    }

    @Override
    public void lock(StagingProcess process)
    {
        // The underlying process must be a ProcessPO, or the cast fails.
        if (process != null && process instanceof StagingProcessImpl)
        {
            ((ProcessPO)process.getProcess()).lock();
        }
    }

    @Override
    public void load(StagingProcessComponent component) throws SystemException
    {
        if (component != null && component instanceof StagingProcessComponentPO)
        {
            ((StagingProcessComponentPO)component).refresh();
        }
    }

    @Override
    public void lock(StagingProcessComponent component)
    {
        if (component != null && component instanceof StagingProcessComponentPO)
        {
            ((StagingProcessComponentPO)component).lock();
        }
    }

    /**
     * Fire the creation of a staging process in the current editing environment.
     *
     * @param stagingProcessID core id
     * @param content the assignements group and domain
     * @param targetCluster the cluster where the process runs
     * @param systemType LIVE or EDITING
     * @return the staging process
     */
    @Override
    public StagingProcess createStagingProcess(String stagingProcessID, StagingContent content,
                                               TargetCluster targetCluster, String systemType) throws CreateException, SystemException
    {
        // A single start date is taken so that every sub-process created below shares the same
        // date.
        Date startDate = new Date();
        List<String> createdAssignments = new ArrayList<String>();

        StagingProcessImpl process = createStagingProcess((ProcessPO)processMgr.createProcess(domainMgr.getSystemDomain(), stagingProcessID, STAGING_PROCESS_NAME));
        processMgr.startProcess(process.getProcess(), StagingState.START.toString());

        process.setStagingMode(content.getStagingMode());
        process.setStagingSystemType(systemType);
        process.setTargetCluster(targetCluster);

        // Only EDITING processes get one sub-process per target system. Any other system type
        // creates none.
        if ("EDITING".equals(systemType))
        {
            Iterator<TargetSystem> tsi = targetCluster.createTargetSystemsIterator();
            while(tsi.hasNext())
            {
                TargetSystem ts = tsi.next();

                com.cyrinor.beehive.core.capi.locking.Process subProcess = processMgr.createProcess(domainMgr.getSystemDomain(), STAGING_SUB_PROCESS_NAME);

                subProcess.setStartDate(startDate);
                subProcess.setState(StagingState.START.toString());
                subProcess.setParent(process);
                subProcess.setType(process.getType());

                subProcess.putString(TARGETSYSTEM_URL, ts.getWebServerURL().toString());
                // The parent stores the sub-process uuid under both the target system's URL and
                // its name, so the sub-process can be found by either key.
                process.putString(ts.getWebServerURL().toString(), subProcess.getUUID());

                subProcess.putString(TARGETSYSTEM_ID, ts.getName());
                process.putString(ts.getName(), subProcess.getUUID());
            }
        }

        Logger.info(this, "===================================================================================================");
        Logger.info(this, "{} process created (TargetClusterID={}, uuid={})", process.getType(), targetCluster.getClusterID(), process.getUUID());
        Logger.info(this, "---------------------------------------------------------------------------------------------------");

        Enumeration assignments = content.getAssignments();
        while (assignments.hasMoreElements())
        {
            DomainStagingGroupAssignment assignment = (DomainStagingGroupAssignment)assignments.nextElement();

            StagingGroup group = stagingEntityMgr.getStagingGroupByName(assignment.getStagingGroupName());
            if (group == null)
            {
                // At this point the process has already been created and started, and components
                // from earlier assignments are already added. Nothing here removes them.
                throw new CreateException("Error finding staging group with name: " + assignment.getStagingGroupName());
            }

            Domain domain = domainMgr.getDomainByName(assignment.getDomainName());
            if (domain == null)
            {
                throw new CreateException("Error finding domain with name: " + assignment.getDomainName());
            }

            // The key is the group uuid followed by the domain uuid, so repeated assignments of
            // the same group and domain add only one component.
            if (!createdAssignments.contains(group.getUUID() + domain.getUUID()))
            {
                process.addToComponents(domain.getUUID(), group.getUUID());
                createdAssignments.add(group.getUUID() + domain.getUUID());
            }
        }

        Logger.info(this, "===================================================================================================");

        return process;
    }

    @Override
    public void startStagingResourceWorker(String stagingProcessID)
    {
        (new ReleaseStagingResourcesWorker(stagingProcessID, 15000)).start();
    }

    /**
     * Copies the staging process, the staging process components and
     * all attributs values of the staging process (through undo possible,
     * if process parameter were stored here) from the editing system of the
     * beehive, where the staging process was started to the live system
     * where the process was replicated.
     * After copying the staging process components in the live system,
     * the staging system attribute value is updated to "LIVE".
     *
     * @param stagingProcessID uuid of staging process
     *
     * @throws SQLException
     * @throws SystemException
     */
    @Override
    public void copyStagingProcess(String stagingProcessID) throws SQLException
    {
        if (stagingProcessID == null)
        {
            throw new IllegalArgumentException("Mandatory input parameter is null");
        }

        Logger.info(this, "Copy staging process with uuid={}", stagingProcessID);

        Connection con = null;
        try
        {
            con = stagingMgr.getDBConnection();

            // Foreign keys are disabled before any insert, so the process, attribute and component
            // rows can be copied without regard to their mutual references.
            handleForeignKeys(con, stagingProcessID);

            int result = JDBCUtils.execute(con, replace(STMT_COPY_PROCESS, "Process"), stagingProcessID);
            // A result of 0 means the uuid has no row in the editing table. In that case nothing
            // else is copied and nothing is committed.
            if (result > 0)
            {
                JDBCUtils.execute(con, STMT_UPDATE_PROCESS,
                                  ServerEnvironment.getInstance().getHostName(),
                                  ServerEnvironment.getInstance().getInstallationID(),
                                  ServerEnvironment.getInstance().getServerName(),
                                  null, stagingProcessID);
                JDBCUtils.execute(con, replace(STMT_COPY_PROCESS_AV, "Process_AV"), stagingProcessID);

                JDBCUtils.execute(con, replace(STMT_COPY_STAGING_PROCESS_COMPONENTS, "StagingProcessComponent"), stagingProcessID);

                // Only after the copy is the StagingSystemType attribute switched to "LIVE", so
                // the copied process is then treated as a live process.
                JDBCUtils.execute(con, STMT_UPDATE_PROCESS_AV_STRINGVALUE,
                                  "LIVE",
                                  stagingProcessID,
                                  "StagingSystemType");

                // Commit happens only on the success path. Any SQLException rolls back the copied
                // rows and is rethrown, and the connection is closed either way.
                con.commit();
            }
            else
            {
                Logger.info(this, "No staging process with uuid={} found in editing system.", stagingProcessID);
            }
        }
        catch (SQLException ex)
        {
            if (con != null)
            {
                con.rollback();
            }
            throw ex;
        }
        catch (NamingException ex)
        {
            // A missing connection is reported as an unchecked SystemException.
            throw new SystemException("Error getting database connection.");
        }
        finally
        {
            JDBCUtils.close(con);
        }
    }

    private void handleForeignKeys(final Connection con, final String stagingProcessID)
    {
        try
        {
            stagingJDBCUtils.disableForeignKeyConstraints(con);
        }
        catch (SQLException e)
        {
            // This turns the failure into an unchecked SystemException, which stops the copy
            // before any row is inserted.
            throw new SystemException("Could not disable foreign keys.", e);
        }
    }

    /**
     * Return an iterator with all staging processes with the given state.
     *
     * @param targetCluster the cluster where the process runs
     * @param state the state
     * @return an iterator over all (running) staging processes in the editing system of the beehive
     *
     * @throws SystemException
     */
    @Override
    public Iterator<StagingProcess> createStagingProcessIterator(TargetCluster targetCluster, StagingState state) throws SystemException
    {
        // Any process in the given state whose TargetClusterID attribute equals the cluster id
        // matches, whatever its name.
        Collection<com.cyrinor.beehive.core.capi.locking.Process> col=processFactory.getObjectsBySQLWhere(
                            "state = ? AND uuid IN (SELECT ownerid FROM Process_AV where name='TargetClusterID' AND stringvalue=?)",
                            new String[] {state.toString(), targetCluster.getClusterID()} );

        return convertToStagingProcessIterator(col);
    }

    /**
     * Gets an iterator of all process components in the editing system which belong to the
     * given domain.
     *
     * @param domain
     * @return iterator over process components for the given domain
     *
     * @throws SystemException
     */
    @Override
    public Iterator<StagingProcessComponent> createStagingProcessComponentsIterator(Domain domain)
                throws SystemException
    {
        // Newest modified component first.
        return processComponentFactory.getObjectsBySQLWhere(
                    "stagingDomainID = ? ORDER BY lastmodified DESC", new String[] {domain.getUUID()}
               ).iterator();
    }

    /**
     * Gets a specific staging process component in the editing system.
     *
     * @param process the strage process in the editing system
     * @param domainName the name of the domain
     * @param groupName the name of the group
     * @return the staging process component
     *
     * @throws SystemException
     */
    @Override
    public StagingProcessComponent getStagingProcessComponent(StagingProcess process, String domainName, String groupName)
                    throws SystemException
    {
        Domain domain = domainMgr.getDomainByName(domainName);
        StagingGroup group = stagingEntityMgr.getStagingGroupByName(groupName);

        // An unknown domain or group gives null without a query. When both are found, process must
        // be non-null.
        if (domain != null && group != null)
        {
            Collection<StagingProcessComponent> col =
                processComponentFactory.getObjectsBySQLWhere(
                    "stagingProcessID=? AND stagingGroupID=? AND stagingDomainID=?",
                    new String[]{process.getUUID(), group.getUUID(), domain.getUUID()} );

            return (col.size() > 0) ? col.iterator().next() : null;
        }
        return null;
    }

    /**
     * Returns a collection of all stagings of the given staging group.
     *
     * @param group staging group
     * @param ascending sort asc or desc by startDate of staging processes
     * @return collection of staging processes
     */
    @Override
    public Collection<StagingProcess> createStagingProcessCollection(StagingGroup group, boolean ascending) throws SystemException
    {
        if (group == null)
            throw new IllegalArgumentException("Mandatory input parameter 'group' is null.");

        // SORT can only be ASC or DESC, so nothing from the caller is concatenated into the SQL.
        String SORT = ascending ? "ASC" : "DESC";

        // A process with several components in the group appears once, because it is selected
        // through IN.
        return convertToStagingProcessCollection
                (processFactory.getObjectsBySQLWhere(
                    "uuid IN (SELECT uuid FROM Process p, StagingProcessComponent c " +
                    "WHERE p.uuid = c.stagingprocessid AND c.staginggroupid=?) " +
                    "ORDER BY startDate " + SORT, new String[] {group.getUUID()}));
    }

    /**
     * Gets the previous StagingProcessComponent.
     * The previous component has the same domain, the same staging group and the
     * startDate of its process is the latest one older than the startDate of the passed one.
     * The state of the process is not checked.
     *
     * @param component
     * @return staging process component (core object)
     */
    @Override
    public StagingProcessComponent getPreviousStagingProcessComponent(StagingProcessComponent component)
            throws SystemException
    {
        if (component == null)
        {
            Logger.info(this, "Mandatory input parameter 'component' not available.");
            return null;
        }

        Logger.info(this, "Try to find a component older than {}",
            component.getStagingProcess().getStartDate());

        Collection<com.cyrinor.beehive.core.capi.locking.Process> col =
            processFactory.getObjectsBySQLWhere(STMT_PREVIOUS_COMPONENT,
                new Object[] {STAGING_PROCESS_NAME, component.getStagingProcessID(),
                              component.getStagingGroupID(), component.getStagingDomainID(),
                              component.getStagingProcess().getStartDate()});

        if (col.size() > 0)
        {
            // The component key is the found process uuid together with the same group and domain
            // as the passed component.
            StagingProcessComponentPOKey key =
                new StagingProcessComponentPOKey(col.iterator().next().getUUID(),
                    component.getStagingGroupID(), component.getStagingDomainID());

            return processComponentFactory.getObjectByPrimaryKey(key);
        }

        Logger.debug(this, "No precedessor found.");
        return null;
    }

    /**
     * Gets the staging process with given uuid (in editing system).
     *
     * @param uuid unique id
     * @return staging process
     *
     * @throws SystemException
     */
    @Override
    public StagingProcess getStagingProcessByUUID(String uuid) throws SystemException
    {
        // Returns null when no process has this uuid.
        return createStagingProcess (
                    (ProcessPO)processMgr.getProcess(uuid)
               );
    }

    /**
     * Gets the staging process with the latest start date.
     *
     * @return the current staging process
     *
     * @throws SystemException
     */
    @Override
    public StagingProcess getCurrentStagingProcess() throws SystemException
    {
        Collection<com.cyrinor.beehive.core.capi.locking.Process> col =
             processFactory.getObjectsBySQLWhere(STMT_CURRENT_PROCESS,
                 new String[] {STAGING_PROCESS_NAME, STAGING_PROCESS_NAME});

        return (col.size() > 0) ? createStagingProcess((com.cyrinor.beehive.core.internal.locking.ProcessPO)col.iterator().next()) : null;
    }

    /**
     * Removes a StagingProcess with all components.
     *
     * @param process the staging process that should be removed
     *
     * @throws RemoveException
     * @throws SystemException
     */
    @Override
    public void removeStagingProcess(StagingProcess process)
    throws RemoveException, SystemException
    {
        // Other implementations are ignored. Components are removed before the process that owns
        // them.
        if (process instanceof StagingProcessImpl)
        {
            // delete all components first
            Iterator<StagingProcessComponent> components = process.createComponentsIterator();
            while (components.hasNext())
            {
                ((StagingProcessComponentPO)components.next()).remove();
            }

            // remove staging process
            processMgr.removeProcess(((StagingProcessImpl)process).getProcess());
        }
    }

    /**
     * This method will convert the iterator over the located process into an iterator of
     * over the staging process core objects.
     *
     * @param col the collection of ProcessPO located based on the given criteria
     * @return iterator over StagingProcess core objects
     */
    private Iterator<StagingProcess> convertToStagingProcessIterator
                                        (Collection<com.cyrinor.beehive.core.capi.locking.Process> col)
    {
        return convertToStagingProcessCollection(col).iterator();
    }

    /**
     * This method will convert the located processes into a collection of
     * the staging process core objects.
     *
     * @param col the collection of ProcessPO located based on the given criteria
     * @return collection of StagingProcess core objects
     */
    private Collection<StagingProcess> convertToStagingProcessCollection
                                        (Collection<com.cyrinor.beehive.core.capi.locking.Process> col)
    {
        List<StagingProcess> result = new ArrayList<StagingProcess>();
        for (com.cyrinor.beehive.core.capi.locking.Process process : col)
        {
            result.add(new StagingProcessImpl(process));
        }

        return result;
    }

    /**
     * Handles an incoming {@link StagingLockEvent} on the staging channel. If the event has the
     * release-locks type, all resource locks for the staging process specified by the provided
     * staging process ID will be released by the {@link com.cyrinor.beehive.core.capi.locking.ResourceMgr}.
     *
     * @param event
     *     The incoming {@link StagingLockEvent}.
     * @param channel
     *     The channel where the event comes from.
     *
     * @throws IOException
     *     Currently not used.
     */
    @Override
    public void handleEvent(Serializable event, String channel) throws IOException
    {
        if("staging".equals(channel)
           && event instanceof StagingLockEvent)
        {
            StagingLockEvent stagingEvent = (StagingLockEvent)event;
            // Only type 1 is handled. Other types, other channels and unknown process ids leave
            // the locks unchanged.
            switch(stagingEvent.getType())
            {
                // release locks
                case 1:
                    String stagingProcessID = stagingEvent.getStagingProcessID();
                    if(stagingProcessID != null)
                    {
                        com.cyrinor.beehive.core.capi.locking.Process stagingProcess =
                            processMgr.getProcess(stagingProcessID);
                        if(stagingProcess != null)
                        {
                            resourceMgr.releaseResourcesForProcess(stagingProcess);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Loads the process and every one of its components, so the returned wrapper reflects the
     * current stored state. A null process gives null.
     */
    private StagingProcessImpl createStagingProcess(ProcessPO process) throws SystemException
    {
        StagingProcessImpl result = null;
        if (process != null)
        {
            processMgr.load(process);
            result = new StagingProcessImpl(process);
            Iterator<StagingProcessComponent> components = result.createComponentsIterator();
            while (components.hasNext())
            {
                load(components.next());
            }
        }
        return result;
    }

    /**
     * The descending start date order is what getExpiredDeletionDate relies on. A process is
     * joined once per matching component and attribute row, so it is listed once for the given
     * domain, group and cluster.
     */
    private Iterator<com.cyrinor.beehive.core.capi.locking.Process> createProcessesIterator(Domain domain,
                                                                                              StagingGroup group,
                                                                                              TargetCluster targetCluster)
    {
        // get the processes of the cluster, domain and group, newest first
        return processFactory.getObjectsBySQLJoin(
            "StagingProcessComponent c, Process_AV av",
            "c.stagingprocessid=this.uuid AND c.stagingprocessid=av.ownerid AND av.name='TargetClusterID' AND av.stringvalue=? AND c.stagingdomainid=? AND c.staginggroupid=? " +
            "ORDER BY this.startdate DESC",
            new Object[]{targetCluster.getClusterID(), domain.getUUID(), group.getUUID()}
         ).iterator();
    }

    /**
     * Gets the start date from which staging processes of the given domain, group and
     * target cluster may be deleted: the start date of the second completed process,
     * counting back one for each undone process.
     * @param domain
     * @param group
     * @param targetCluster
     * @return the start date, or null if there is none
     * @throws SQLException
     */
    public Date getExpiredDeletionDate(Domain domain, StagingGroup group, TargetCluster targetCluster)
        throws SQLException
    {
        // Processes arrive newest first. Publication processes are skipped. Each undo process in
        // state UNDO lowers the counter by one. Each completed or replication-completed process
        // either raises the counter or, once the counter is at least 1, ends the search with its
        // own start date. Newest to oldest C1, C2 gives C2's date. C1, U, C2, C3 counts 1, 0, 1
        // and then gives C3's date. U, C1, C2, C3 counts -1, 0, 1 and also gives C3's date. Fewer
        // qualifying processes than that gives null. Staging mode and state must be non-null for
        // every process visited.
        int counter = 0;

        Logger.debug(this, "Getting exporired deletion date from target system {}", targetCluster.getClusterID());
        Iterator<com.cyrinor.beehive.core.capi.locking.Process> it = createProcessesIterator(domain, group, targetCluster);
        while (it.hasNext())
        {
            StagingProcess process = new StagingProcessImpl(it.next());

            if (process.getStagingMode().equals("Publication"))
            {
                Logger.debug(this, "Ignore publication process: {}", process.getStartDate());
            }
            else if (process.getStagingMode().equals("Undo"))
            {
                if (process.getState().equals(StagingState.UNDO.toString()))
                {
                    Logger.debug(this, "Decrement counter to " + counter + ": " + process.getStartDate());
                    counter--;
                }
                else
                {
                    Logger.debug(this, "Ignore non undo component: " + process.getStartDate());
                }
            }
            else if (process.getState().equals(StagingState.COMPLETED.toString()) ||
                     process.getState().equals(StagingState.REPLICATION_COMPLETED.toString()))
            {
                if (counter >= 1)
                {
                    // last process is old enough, return its startdate
                    return process.getStartDate();
                }
                else
                {
                    // first process found, increment counter
                    counter++;
                    Logger.debug(this, "Increment counter to " + counter + ": " + process.getStartDate());
                }
            }
            else
            {
                //manual stagings in an undefined state should be ignored
                Logger.debug(this, "Ignore component with state " + process.getState() + " (" + domain.getDomainName() + "/" + group.getName() + "): " + process.getStartDate());
            }
        }
        return null;
    }

    /**
     * Creates a staging processor by a name (e.g. used as detination in pipelet),
     * with optional parameters.
     */
    @Override
    public BasicStagingProcessor getStagingProcessorByName(String name)
    {
        // Processors are cached by name and the same instance is returned on later calls. A failed
        // creation is not cached, so the next call tries again.
        BasicStagingProcessor p = processorMap.get(name);
        if (p == null)
        {
            try
            {
                p = getStagingProcessorFactory().createStagingProcessor(name);
                processorMap.put(name, p);
            }
            catch (Exception ex)
            {
                throw new SystemException("Unknown staging processor configuration with name: " + name, ex);
            }
        }
        return p;
    }

    private StagingProcessorFactory getStagingProcessorFactory()
    {
        // An injected factory is used as is. Only when none is set is the class named by the
        // "staging.processorfactory" property created and kept in the field. That class needs a
        // public no-argument constructor.
        if (factory == null)
        {
            try
            {
                String factoryName = PropertyMgr.getInstance().getProperty("staging.processorfactory",
                    "com.cyrinor.beehive.core.capi.staging.process.PropertyStagingProcessorFactory");

                factory = (StagingProcessorFactory)Class.forName(factoryName).newInstance();
            }
            catch (Exception ex)
            {
                throw new SystemException("Error creating StagingProcessorFactory: " + ex.getMessage());
            }
        }
        return factory;
    }

    /**
     * MessageFormat treats apostrophes as quote characters, so a pattern passed here must contain
     * none, or must double them. The current patterns have none. For example,
     * replace(STMT_COPY_PROCESS, "Process") puts the editing name of the Process table after FROM.
     */
    private String replace(String stmtPattern, String tableName)
    {
        return MessageFormat.format(stmtPattern, new Object[]{StagingNamingUtil.toEditingDBObject(tableName)});
    }
}
