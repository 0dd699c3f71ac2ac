package com.cyrinor.beehive.core.capi.staging.process;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.staging.StagingGroup;
import com.cyrinor.beehive.core.capi.staging.StagingProcess;
import com.cyrinor.beehive.core.capi.staging.StagingProcessComponent;
import com.cyrinor.beehive.core.capi.staging.StagingState;
import com.cyrinor.beehive.core.capi.staging.TargetCluster;
import com.cyrinor.beehive.core.rapi.staging.StagingContent;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

/**
 * Manager to create, access and remove staging processes and their components.
 */
public interface StagingProcessMgr extends Manager
{
    /** Registry name of the staging process manager */
    String REGISTRY_NAME = "StagingProcessMgr";

    /**
     * Create and return a new StagingProcess object
     * 
     * @param objectClass the EPE object class this staging process belongs to
     * @param content the content id for the staging process
     * @param targetCluster the target cluster the staging process is relevant for
     * @param modeName the mode name under which the staging process is performed
     * @return the newly created staging process object
     * @throws SystemException unspecified system-level error occurred
     * @throws CreateException staging process could not be created
     */
    StagingProcess createStagingProcess(String objectClass, StagingContent content, TargetCluster targetCluster, String modeName) throws CreateException, SystemException;

    /**
     * Create and return an iterator on all StagingProcessComponents which belong to a staging
     * domain
     * 
     * @param domain the cluster specific domain
     * @return the iterator on all StagingProcessComponents of a specific domain
     * @throws SystemException unspecified system-level error occurred
     */
    Iterator<StagingProcessComponent> createStagingProcessComponentsIterator(Domain domain) throws SystemException;

    /** trigger to start the staging worker job */
    void startStagingResourceWorker(String stagingProcessUUID);

    /**
     * Copy the data of a staging process including staging data of all
     * staging processors and components to a new staging process.
     * 
     * @param stagingProcessUUID the UUID of the staging process
     * @throws SQLException exception while executing a copy statement
     */
    public void copyStagingProcess(String stagingProcessUUID) throws SQLException;

    /**
     * Return the staging process object for the given UUID.
     * If no staging process is found, it will return <code>null</code>
     * 
     * @param uuid the UUID of the staging process
     * @throws SystemException unspecified system-level error occurred
     * @return the staging process object for the given UUID
     */
    StagingProcess getStagingProcessByUUID(String uuid) throws SystemException;

    /**
     * Provides the current staging process currently processing, there should only be one!
     * 
     * @return current processing staging process
     * @throws SystemException unspecified system-level error occurred
     */
    StagingProcess getCurrentStagingProcess() throws SystemException;

    /**
     * Create and return a Collection of StagingProcess objects
     * related to the passed staging group
     * 
     * @param stagingGroup the staging group to filter
     * @param onlyCurrent flag whether or not to just include that info of the current live process
     * @return the Collection of staging processes
     * @throws SystemException unspecified system-level error occurred
     */
    Collection<StagingProcess> createStagingProcessCollection(final StagingGroup stagingGroup, final boolean onlyCurrent) throws SystemException;

    /**
     * Provides the previous version of the passed staging process
     * component
     * 
     * @param component the staging process component
     * @return the previous staging slot
     * @throws SystemException unspecified system-level error occurred
     */
    StagingProcessComponent getPreviousStagingProcessComponent(StagingProcessComponent component) throws SystemException;

    /**
     * Provides the staging process component by its unique constraints, 
     * factory info and staging cluster, based on the passed staging process
     * 
     * @param process the staging process
     * @param groupName the name of the staging group
     * @param processorName the name of the staging processor
     * @throws SystemException unspecified system-level error occurred
     * @return staging process component
     */
    StagingProcessComponent getStagingProcessComponent(StagingProcess process, String groupName, String processorName) throws SystemException;

    /**
     * Create and return an iterator for the included staging processes.
     * 
     * @param cluster target cluster where staging processes are related to
     * @param withoutState the (optional) state are not excluded
     * @return the iterator for the existing staging processes
     * @throws SystemException unspecified system-level error occurred
     */
    Iterator<StagingProcess> createStagingProcessIterator(TargetCluster cluster, StagingState withoutState) throws SystemException;

    /**
     * This method will remove the passed staging process with all
     * related staging process components and staged plugin data
     * 
     * @param process the staging process object which will be removed
     * @throws RemoveException the staging process can not be removed
     * @throws SystemException unspecified system-level error occurred
     */
    void removeStagingProcess(StagingProcess process) throws RemoveException, SystemException;

    /**
     * This method load all necessary properties of a staging process
     * 
     * @param sprocess the staging process object which will be loaded
     * @throws SystemException unspecified system-level error occurred
     */
    void load(StagingProcess sprocess) throws SystemException;

    /**
     * This method load all necessary properties of a staging process component
     * 
     * @param scomp the staging process object which will be loaded
     * @throws SystemException unspecified system-level error occurred
     */
    void load(StagingProcessComponent scomp) throws SystemException;

    /**
     * This method locks a StagingProcessComponent object
     * 
     * @param component the staging group object which will be locked
     */
    void lock(StagingProcessComponent component);

    /**
     * This method locks a StagingProcess object
     * 
     * @param process the staging process object which will be locked
     */
    void lock(StagingProcess process);

    /**
     * Provides a staging processor by its name. The name has to be configured in the current
     * cluster. If different instances of the same staging processor are configured each instance
     * has its own name.
     * 
     * @param processorName the name of the staging processor
     * @return the staging processor
     */
    public BasicStagingProcessor getStagingProcessorByName(String processorName);

}
