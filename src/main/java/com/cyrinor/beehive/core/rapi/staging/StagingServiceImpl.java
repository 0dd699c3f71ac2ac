package com.cyrinor.beehive.core.rapi.staging;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.file.FileTools;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.log.MDC;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.capi.staging.StagingConstants;
import com.cyrinor.beehive.core.capi.staging.StagingEntityMgr;
import com.cyrinor.beehive.core.capi.staging.StagingFileMgr;
import com.cyrinor.beehive.core.capi.staging.StagingGroup;
import com.cyrinor.beehive.core.capi.staging.StagingMgr;
import com.cyrinor.beehive.core.capi.staging.StagingNamingUtil;
import com.cyrinor.beehive.core.capi.staging.StagingProcess;
import com.cyrinor.beehive.core.capi.staging.StagingProcessComponent;
import com.cyrinor.beehive.core.capi.staging.StagingProcessComponentState;
import com.cyrinor.beehive.core.capi.staging.StagingProcessState;
import com.cyrinor.beehive.core.capi.staging.StagingState;
import com.cyrinor.beehive.core.capi.staging.TargetSystem;
import com.cyrinor.beehive.core.capi.staging.process.StagingContext;
import com.cyrinor.beehive.core.capi.staging.process.StagingProcessMgr;
import com.cyrinor.beehive.core.capi.staging.process.StagingStateMgr;
import com.cyrinor.beehive.core.capi.staging.process.StagingStateThread;
import com.cyrinor.beehive.core.internal.domain.DomainInformationPO;
import com.cyrinor.beehive.core.internal.staging.StagingDirectoryPO;
import com.cyrinor.beehive.core.internal.staging.StagingGroupPO;
import com.cyrinor.beehive.core.internal.staging.StagingMViewPO;
import com.cyrinor.beehive.core.internal.staging.StagingProcessComponentPO;
import com.cyrinor.beehive.core.internal.staging.StagingTablePO;
import com.cyrinor.beehive.core.internal.staging.TargetSystemImpl;
import com.cyrinor.beehive.core.rapi.common.ServiceImpl;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;
import com.cyrinor.beehive.orm.capi.transaction.TransactionContext;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.apache.commons.lang.StringUtils;

/**
 * Implementation class for StagingService.
 */
public class StagingServiceImpl extends ServiceImpl implements StagingService
{
    
    @Inject
    private StagingMgr stagingMgr;

    @Inject
    private StagingProcessMgr stagingProcessMgr;

    @Inject
    private StagingEntityMgr  stagingEntityMgr;

    @Inject
    private StagingFileMgr    stagingFileMgr;

    @Inject
    private StagingStateMgr   stagingStateMgr;
    
    @Inject
    private DomainMgr domainMgr;

    @Inject
    private ORMEngine orm;

    @Inject
    private ORMMgr ormMgr;

    /**
     * Parameterized statement to get names of staging assets whose key differs between the editing
     * table and the live table. The parameters used for this statement are in the following order:
     * <ul>
     * <li>Name of column containing the semantic key (name) of the asset</li>
     * <li>Name of the editing asset table</li>
     * <li>Name of the live asset table</li>
     * <li>Name of the primary key column</li>
     * <li>Name of the asset column to compare with the staging process components</li>
     * <li>Name of column from staging process component to compare with</li>
     * <li>Name of editing staging process component table</li>
     * <li>Name of column which contains staging process id</li>
     * </ul>
     */
    private static final String STMT_GET_INVALID_STAGINGASSET_NAMES =
                    "SELECT src.{0} FROM {1} src, {2} dst WHERE src.{0}=dst.{0} AND src.{3}!=dst.{3} AND src.{4} IN (SELECT DISTINCT(src.{5}) FROM {6} src WHERE src.{7}=?)";

    /**
     * Resolves StagingProcessID into a StagingProcess in the same map and in the logging context.
     * Without an ID the map and the MDC are left unchanged.
     */
    private void initStagingProcess(Map<String, Object> params)
    {
        String uuid = (String) params.get("StagingProcessID");

        if (uuid != null)
        {
            StagingProcess stagingProcess = stagingProcessMgr.getStagingProcessByUUID(uuid);
            params.put("StagingProcess", stagingProcess);
            MDC.put("process", stagingProcess);
        }
    }

    /**
     * Starts the staging process. The staging processes starts the pipeline specified in the dictionary.
     *
     * @param id the id of the requesting system
     * @param targetSystem the target system
     * @param pipelineDomainName the domain in which to execute the pipeline
     * @param params the Hashtable,which must contain the pipeline to start
     *
     * @throws IdentificationException if the identity of the editing system cannot be checked
     */
    @Override
    public void processStaging(String id, TargetSystem targetSystem, String pipelineDomainName, Hashtable params) throws IdentificationException
    {
        try
        {
            // Every service method sets the target system for the duration of the call and clears
            // it in finally, so it never outlasts the call, on success or on failure.
            TargetSystemImpl.setTargetSystem(targetSystem);
            // The process is resolved before the identity check, so the map is already updated
            // even when the check fails.
            initStagingProcess(params);

            try
            {
                // Only in this method is a database failure during the identity check turned into
                // an IdentificationException. The other methods pass SQLException through to the
                // caller.
                stagingMgr.checkPermissionID(id);
            }
            catch (java.sql.SQLException ex)
            {
                Logger.log(LogScope.ERROR, "core", this, "core.Exception", ex); //NLS //NOMAGIC
                throw new IdentificationException(
                "Database error occurred during identification of editing system."); //NLS
            }

            // The mode is used as the start node of the "StagingProcess" pipeline. Without it
            // there is nothing to start, so the method fails before any thread is created.
            String processMode = (String) params.get("StagingProcessMode");

            if (processMode == null)
                throw new IllegalArgumentException(
                                "Could not find staging process mode in pipeline dictionary."); //NLS

            // The pipeline runs on its own thread, and this method returns as soon as the thread
            // has started. Pipeline failures never reach the caller; they only set the process to
            // an error state via setErrorState.
            PipelineExecutor e = new PipelineExecutor(pipelineDomainName, "StagingProcess", processMode, params);
            // This replaces the "PipelineExecutor" name assigned in the constructor.
            e.setName("StagingProcessThread" + e.hashCode()); //NLS
            e.start();
        }
        finally
        {
            TargetSystemImpl.setTargetSystem(null);
        }
    }

    /**
     * Starts a pipeline asynchronously.
     *
     * @param id the id of the requesting system
     * @param targetSystem the target system
     * @param pipelineDomainName the domain in which to execute the pipeline
     * @param pipelineName the name of the pipeline to start
     * @param startNode the start node
     * @param args the dictionary which is used for executing the pipeline
     *
     * @throws IdentificationException if the identity of the editing system cannot be checked
     * @throws SQLException if a problem occurs during accessing the database
     */
    @Override
    public void executeAsyncPipeline(String id, TargetSystem targetSystem, String pipelineDomainName,
                    String pipelineName, String startNode, Map args) throws IdentificationException, SQLException
    {
        try
        {
            TargetSystemImpl.setTargetSystem(targetSystem);
            initStagingProcess(args);
            stagingMgr.checkPermissionID(id);
            new PipelineExecutor(pipelineDomainName, pipelineName, startNode, args).start();
        }
        finally
        {
            TargetSystemImpl.setTargetSystem(null);
        }
    }

    
    @Override
    public Map executePipeline(String id, TargetSystem targetSystem, String domainName, String pipelineName,
                    String startNode, Map args) throws SQLException, IdentificationException
    {
        try
        {
            TargetSystemImpl.setTargetSystem(targetSystem);
            StagingServiceImpl.this.initStagingProcess(args);
            this.stagingMgr.checkPermissionID(id);
    
            Domain aDomain = this.domainMgr.getDomainByName(domainName);
    
            if (aDomain == null)
            {
                aDomain = this.domainMgr.getRootSite();
                Logger.logDebug("staging", this, "Could not find domain with name " + domainName //NLS
                                + "! Using root site instead."); //NLS
    
            }
            else
            {
                Logger.logDebug("staging", this, "Starting " + pipelineName + "-" + startNode + "@" + domainName); //NLS //NLS //NOMAGIC
            }
    
            // must use another dictionary, because pipeline could change dictionary.
            PipelineResult result = executePipeline(aDomain, pipelineName, startNode, new Hashtable(args), null);
    
            // Unlike the asynchronous variants, a pipeline failure is reported to the caller here,
            // wrapped in a SystemException.
            if (result.hasFinishedWithException())
                throw new SystemException(result.getException());
    
            // dictionary may not contain beehive entity objects, so serialize it
            return result.getPipelineDictionary().convertToSerializableMap();
        }
        finally
        {
            TargetSystemImpl.setTargetSystem(null);
        }
        
    }

    /**
     * Checks if staging has been initialized.
     *
     * @param id the id of the requesting system
     * @param targetSystem the target system
     *
     * @return true if staging is initialized, false otherwise
     *
     * @throws IdentificationException if the identity of the editing system cannot be checked
     * @throws SQLException if the initialization check fails
     * @deprecated
     */
    @Override
    @Deprecated
    public Boolean stagingInitialized(String id, TargetSystem targetSystem) throws IdentificationException, SQLException
    {
        try
        {
            TargetSystemImpl.setTargetSystem(targetSystem);
            stagingMgr.checkPermissionID(id);
            // Always true once the identity check passes. Failures surface only as exceptions.
            return true;
        }
        finally
        {
            TargetSystemImpl.setTargetSystem(null);
        }
        
    }


    /**
     * Returns an iterator for all process components of a given domain.
     *
     * @param id the id of the editing processor
     * @param targetSystem the target system
     * @param domainName the name of the domain for which the iterator gets the
     *            process components
     * @return an iterator to the process components of the given domain
     *
     * @throws IdentificationException if the identity of the editing system cannot be checked
     * @throws SQLException if the initialization of process components fails
     *
     * @see com.cyrinor.beehive.core.rapi.staging.StagingProcessComponentState
     */
    @Override
    public Iterator createProcessComponentsIterator(String id, TargetSystem targetSystem, String domainName)
                    throws IdentificationException, SQLException
    {
        try
        {
            TargetSystemImpl.setTargetSystem(targetSystem);
            stagingMgr.checkPermissionID(id);
    
            // A null or unknown domain name yields an empty iterator instead of an exception.
            if (domainName == null)
                return Iterators.createEmptyIterator();
            Domain domain = domainMgr.getDomainByName(domainName);
    
            if (domain == null)
                return Iterators.createEmptyIterator();
                                                                                
            Iterator<StagingProcessComponent> components = stagingMgr.createProcessComponentsIterator(domain);
                                                                                
            // The components are wrapped in state objects so they can be returned through the
            // remote interface.
            return convertIntoRemoteIterator(components);
        }
        finally
        {
            TargetSystemImpl.setTargetSystem(null);
        }
    
    }

    /**
     * Returns the current staging process.
     *
     * @param id the id of the editing processor
     * @param targetSystem the target system
     * @return the current staging process, <code>null</code> if no staging process exists
     *
     * @throws IdentificationException if the identity of the editing system cannot be checked
     * @throws SQLException if a problem occurs
     *
     * @see com.cyrinor.beehive.core.rapi.staging.StagingProcessState
     * @see com.cyrinor.beehive.core.rapi.staging.StagingProcess
     */
    @Override
    public StagingProcess getCurrentStagingProcess(String id, TargetSystem targetSystem) throws IdentificationException, SQLException
    {
        try
        {
            TargetSystemImpl.setTargetSystem(targetSystem);
            stagingMgr.checkPermissionID(id);
            StagingProcess process = stagingMgr.getCurrentStagingProcess();
                                                                                
            if (process == null)
                return null;
                                                                                
            // The caller receives a StagingProcessState wrapper rather than the process object
            // itself.
            return new StagingProcessState(process);
        }
        finally
        {
            TargetSystemImpl.setTargetSystem(null);
        }
    
    }

    /**
     * Return the index for a given cluster from the staging server.
     *
     * @param id the id of the editing processor
     * @param targetSystem the target system
     * @param domainName the name of the domain for which the index is returned
     * @param path the path for the index to return
     *
     * @return a document string that contains the index information

     * @throws IdentificationException if the identity of the editing system cannot be checked
     * @throws IOException if the file can not be found or accessed
     * @throws SQLException if a problem with database access occurs
     *
     */
    @Override
    public String getDRPIndexString(String id, TargetSystem targetSystem, String domainName, String path) throws IdentificationException, SQLException, IOException
    {
        try
        {
            TargetSystemImpl.setTargetSystem(targetSystem);
            stagingMgr.checkPermissionID(id);
            String siteDirStr = FileUtils.getActiveSiteBaseDirectory(domainName);
                                                                                
            // Both early returns give the same empty index document. Keep the two literals
            // identical if either is changed.
            if ( siteDirStr == null )
            { // no site directory: return an empty index
                return "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<index/>";  //NOMAGIC
            }

            // path is resolved relative to the active site directory of the domain.
            File drpIndexPath = new File(FileTools.combine(siteDirStr,  path));
            if ( !drpIndexPath.exists() )
            { // no index file: return an empty index
                return "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<index/>";  //NOMAGIC
            }

            return stagingFileMgr.loadDRPIndexFile(drpIndexPath);
           
        }
        finally
        {
            TargetSystemImpl.setTargetSystem(null);
        }
    
    }


    /**
     * Build the index for the files in a given cluster (device or tenant domain).
     *
     * @param id the id of the editing processor
     * @param targetSystem the target system
     * @param domainName the name of the domain for which the index is build
     * @param path the path (cluster) for the index to build
     *
     * @throws IdentificationException if the identity of the editing system cannot be checked
     * @throws SQLException if a problem with database access occurs
     */
    @Override
    public void buildDRPIndex(String id, TargetSystem targetSystem, final String domainName, final String path) throws IdentificationException, SQLException
    {
        try
        {
            TargetSystemImpl.setTargetSystem(targetSystem);
            stagingMgr.checkPermissionID(id);
            // The index is built on a separate thread, and this method returns before the build
            // finishes. Exceptions thrown in run() do not reach the caller.
            Thread drpIndex = new Thread("DRPIndexBuild" + id) { //NLS
                @Override
                public void run()
                {
                    stagingFileMgr.buildDRPIndex(domainName, path);
                }
            };
    
            drpIndex.start();
        }
        finally
        {
            TargetSystemImpl.setTargetSystem(null);
        }
        
    }

    /**
     * Returns the date when to delete elements (figures) or null if the given staging group and domain
     * don't exist in the database or the given group is not a super- set of any group that is deletable.
     * Use this method if cartriges are allowed to delete some elements during staging.
     *
     * @param  id the id of the editing processor
     * @param targetSystem the target system
     * @param  domainid the ID of the current replication domain
     * @param  groupName get the last date when elements will be deleted in the future for the given group
     * @return the date when to delete elements (figures) for the given group
     *
     * @throws IdentificationException if the identity of the editing system cannot be checked
     * @throws SQLException if a problem occurs during accessing the database
     *
     */
    @Override
    public Date getExpiredDeletionDate(String id, TargetSystem targetSystem, String domainid, String groupName) throws IdentificationException, SQLException
    {
        try
        {
            TargetSystemImpl.setTargetSystem(targetSystem);
            stagingMgr.checkPermissionID(id);
    
            // A null or unknown group name is an error, whereas an unknown domain UUID below
            // yields null. The group is checked before the domain.
            if (groupName == null)
                throw new SystemException("Mandatory parameter 'groupName' is not available."); //NLS
            StagingGroup group = stagingEntityMgr.getStagingGroupByName(groupName);
                                                                                
            if (group == null)
                throw new SystemException("Mandatory parameter 'groupName' contains an invalid value: " + groupName); //NLS
                                                                                
            if (domainid == null)
                throw new SystemException("Mandatory parameter 'domainid' is not available."); //NLS
            Domain domain = domainMgr.getDomainByUUID(domainid);
                                                                                
            if (domain == null)
                return null;
    
            return stagingMgr.getExpiredDeletionDate(domain, group);
        }
        finally
        {
            TargetSystemImpl.setTargetSystem(null);
        }
        
    }


    /**
     * Saves the staging process with a new UUID.
     * 
     * @param id
     *            the id of the editing processor.
     * @param targetSystem
     *            the target system.
     * @param stagingProcessID
     *            the staging process UUID.
     * @throws IdentificationException
     *             if the identity do not matches to an active editing system.
     * @throws SQLException
     *             if the database can not be accessed.
     * @throws TargetSystemValidationException
     *             if the staging test fails.
     */
    @Override
    public void copyStagingProcess(String id, TargetSystem targetSystem, String stagingProcessID)
                    throws IdentificationException, SQLException, TargetSystemValidationException
    {
        try
        {
            TargetSystemImpl.setTargetSystem(targetSystem);
            stagingMgr.checkPermissionID(id);

            // Validation runs before the copy, so a TargetSystemValidationException leaves no
            // copied process behind.
            validateStagingEnvironment(targetSystem, stagingProcessID);

            stagingProcessMgr.copyStagingProcess(stagingProcessID);
            
            StagingProcess stagingProcess = stagingProcessMgr.getStagingProcessByUUID(stagingProcessID);
            // If the copied process cannot be found by this UUID, the source connection parameters
            // are skipped silently and no error is raised.
            if (stagingProcess != null)
            {
               storeSourceDatabaseConnectionParameters(targetSystem, stagingProcess);
            }
        }
        finally
        {
            TargetSystemImpl.setTargetSystem(null);
        }
    }
    
    private void storeSourceDatabaseConnectionParameters(TargetSystem targetSystem, StagingProcess stagingProcess)
    {   
        try (TransactionContext tCtx = orm.getTransactionManager().getTransactionContext();)
        {
            // Store the connection parameters of the source database at the process.
            if (!StringUtils.isBlank(targetSystem.getSourceDatabaseLinkName()))
            {
                stagingProcess.getProcess().putString("SourceDatabaseLinkName", targetSystem.getSourceDatabaseLinkName());
            }
            else
            {
                stagingProcess.getProcess().putString("SourceDatabaseUser", targetSystem.getSourceDatabaseUser());
            }
            Logger.info(this, "Stored connection parameters of source database for target system {} at process {}", //NLS
                            targetSystem.getName(), stagingProcess.getUUID());
        }
        catch (Exception ex)
        {
            // This runs after copyStagingProcess has already happened. A failure here surfaces as
            // an unchecked exception while the copied process remains.
            throw new IllegalStateException(
                            "Could not store connection parameters of source database for target system " + targetSystem.getName() + ".", ex); //NLS
        }
    }

    /**
     * Checks if the requested staging process has access to the live system. The following checks are performed:
     * <ul>
     * <li>Domains: All domains that are to be replicated must have the same domainIDs as the domains in the live system</li>
     * <li>StagingGroups: All staging groups that are to be replicated must have the same UUIDs as the staging groups in the live system</li>
     * <li>StagingTables: All staging tables that are to be replicated must have the same UUIDs as the staging tables in the live system</li>
     * </ul>
     *
     * @param targetSystem the target system
     * @param stagingProcessID the UUID of the staging process
     * @throws TargetSystemValidationException if the staging envrionment is not valid
     */
    private void validateStagingEnvironment(TargetSystem targetSystem, String stagingProcessID) throws TargetSystemValidationException
    {
        Logger.info(this, "Validating staging environment for staging process with uuid={}", stagingProcessID);

        // Check whether a domain exists in the live system which has a different domainID than in the editing system.
        String domainInformationTable = orm.getDescriptionManager().getClassDescription(DomainInformationPO.class).getTableName();
        // The checks run in a fixed order: domains, groups, tables, directories, views. The first
        // category with a blocking mismatch throws, so later categories are not examined and not
        // logged.
        Collection<String> invalidDomainNames = getInvalidStagingAssetNames(domainInformationTable,
                                        DomainInformationPO.domainNameAttribute.getColumnName(),
                                        DomainInformationPO.domainIDAttribute.getColumnName(),
                                        DomainInformationPO.domainIDAttribute.getColumnName(),
                                        StagingProcessComponentPO.stagingDomainIDAttribute.getColumnName(),
                                        stagingProcessID);

        // Domain mismatches block staging only for system domains and sites. Any other domain, or
        // a name that domainMgr cannot resolve, produces only a warning and lets validation
        // continue.
        if (!invalidDomainNames.isEmpty())
        {
            List<String> relevantInvalidDomainNames = new ArrayList<String>();
            for(String invalidDomainName : invalidDomainNames)
            {
                Domain domain = domainMgr.getDomainByName(invalidDomainName);
                if ((domain != null) && (domain.isSystemDomain() || domain.isSite()))
                {
                    relevantInvalidDomainNames.add(invalidDomainName);
                    Logger.error(this, "Domain {} exists in live system with different domainid!", invalidDomainName);
                }
                else
                {
                    Logger.warn(this, "Non-system domain {} exists in live system with different domainid.",
                                    invalidDomainName);
                }
            }

            if (!relevantInvalidDomainNames.isEmpty())
            {
                throw new TargetSystemValidationException(
                                "Staging environment is not valid. The following domains exist in the live system with different domainIDs: " //NLS
                                                + relevantInvalidDomainNames); 
            }
        }

        // Check whether a staging group exists in the live system which has a different UUID than in the editing system.
        String stagingGroupTable = orm.getDescriptionManager().getClassDescription(StagingGroupPO.class).getTableName();
        Collection<String> invalidStagingGroupNames = getInvalidStagingAssetNames(stagingGroupTable,
                                        StagingGroupPO.nameAttribute.getColumnName(),
                                        StagingGroupPO.UUIDAttribute.getColumnName(),
                                        StagingGroupPO.UUIDAttribute.getColumnName(),
                                        StagingProcessComponentPO.stagingGroupIDAttribute.getColumnName(),
                                        stagingProcessID);
        if (!invalidStagingGroupNames.isEmpty())
        {
            for(String invalidStagingGroupName : invalidStagingGroupNames)
            {
                Logger.error(this, "Staging group {} exists in live system with different uuid!", invalidStagingGroupName);
            }
            throw new TargetSystemValidationException("Staging environment is invalid."); //NLS 
        }

        // Check whether a staging table exists in the live system which has a different UUID than in the editing system.
        String stagingTableTable = orm.getDescriptionManager().getClassDescription(StagingTablePO.class).getTableName();
        Collection<String> invalidStagingTableNames = getInvalidStagingAssetNames(stagingTableTable,
                                        StagingTablePO.tableNameAttribute.getColumnName(),
                                        StagingTablePO.UUIDAttribute.getColumnName(),
                                        StagingTablePO.stagingGroupIDAttribute.getColumnName(),
                                        StagingProcessComponentPO.stagingGroupIDAttribute.getColumnName(),
                                        stagingProcessID);
        if (!invalidStagingTableNames.isEmpty())
        {
            for(String invalidStagingTableName : invalidStagingTableNames)
            {
                Logger.error(this, "Staging table {} exists in live system with different uuid!", invalidStagingTableName);
            }
            throw new TargetSystemValidationException("Staging environment is invalid."); //NLS
        }
        
        // Check whether a staging directory exists in the live system which has a different UUID than in the editing system.
        String stagingDirectoryTable = orm.getDescriptionManager().getClassDescription(StagingDirectoryPO.class).getTableName();
        Collection<String> invalidStagingDirectoryNames = getInvalidStagingAssetNames(stagingDirectoryTable,
                        StagingDirectoryPO.pathAttribute.getColumnName(),
                        StagingDirectoryPO.UUIDAttribute.getColumnName(),
                        StagingDirectoryPO.stagingGroupIDAttribute.getColumnName(),
                        StagingProcessComponentPO.stagingGroupIDAttribute.getColumnName(),
                        stagingProcessID);
        if (!invalidStagingDirectoryNames.isEmpty())
        {
            for(String invalidStagingDirectoryName : invalidStagingDirectoryNames)
            {
                Logger.error(this, "Staging directory {} exists in live system with different uuid!", invalidStagingDirectoryName);
            }
            throw new TargetSystemValidationException("Staging environment is invalid."); //NLS
        }

        // Check whether a staging mview exists in the live system which has a different UUID than in the editing system.
        String stagingMViewTable = orm.getDescriptionManager().getClassDescription(StagingMViewPO.class).getTableName();
        Collection<String> invalidStagingMViewNames = getInvalidStagingAssetNames(stagingMViewTable,
                        StagingMViewPO.nameAttribute.getColumnName(),
                        StagingMViewPO.UUIDAttribute.getColumnName(),
                        StagingMViewPO.stagingGroupIDAttribute.getColumnName(),
                        StagingProcessComponentPO.stagingGroupIDAttribute.getColumnName(),
                        stagingProcessID);
        if (!invalidStagingMViewNames.isEmpty())
        {
            for(String invalidStagingMViewName : invalidStagingMViewNames)
            {
                Logger.error(this, "Staging MView {} exists in live system with different uuid!", invalidStagingMViewName);
            }
            throw new TargetSystemValidationException("Staging environment is invalid"); //NLS
        }
    }

    /**
     * Returns all names of staging assets that have a different ID in the live system than they have in the
     * editing system.
     *
     * @param tableName the name of the staging asset table
     * @param semanticKeyColumnName the column which identifies the staging asset semantically
     * @param primaryKeyColumnName the technical primary key
     * @param stagingAssetComparisonColumnName the column used for comparing the staging assets
     * @param stagingProcessComponentColumnName the column which identifies the staging asset uniquely
     * @param stagingProcessID the UUID of the staging process
     *
     * @return the collection of the names of the invalid staging assets
     */
    private Collection<String> getInvalidStagingAssetNames(String tableName, String semanticKeyColumnName,
                                    String primaryKeyColumnName, String stagingAssetComparisonColumnName,
                                    String stagingProcessComponentColumnName, String stagingProcessID)
    {
        // A set, because the join can yield the same name more than once when several editing rows
        // share it. The returned names have no defined order.
        Collection<String> invalidAssetNames = new HashSet<String>();
        Connection con = null;
        try
        {
            con = stagingMgr.getDBConnection();
            String tableNameStagingProcessComponent = orm.getDescriptionManager().getClassDescription(StagingProcessComponentPO.class).getTableName();
            String columnNameStagingProcessFromStagingProcessComponent = StagingProcessComponentPO.stagingProcessIDAttribute.getColumnName();
                                            
            // The array order must match the placeholders in STMT_GET_INVALID_STAGINGASSET_NAMES:
            // {0} semantic key, {1} editing asset table, {2} live asset table, {3} primary key,
            // {4} asset comparison column, {5} component column, {6} editing component table, {7}
            // process column. For the domain check this gives "SELECT src.<name> FROM <editing
            // domain table> src, <live domain table> dst WHERE src.<name>=dst.<name> AND
            // src.<domainID>!=dst.<domainID> AND src.<domainID> IN (SELECT
            // DISTINCT(src.<stagingDomainID>) FROM <editing component table> src WHERE
            // src.<process>=?)".
            Object[] messageEntries = { semanticKeyColumnName,
                                        StagingNamingUtil.toEditingDBObject(tableName),
                                        tableName, primaryKeyColumnName,
                                        stagingAssetComparisonColumnName,
                                        stagingProcessComponentColumnName,
                                        StagingNamingUtil.toEditingDBObject(tableNameStagingProcessComponent),
                                        columnNameStagingProcessFromStagingProcessComponent };
            // MessageFormat treats a single quote as an escape character, so any SQL string
            // literal added to the statement template must be written with doubled quotes or it
            // will be dropped from the output. Identifiers are spliced in as text and only the
            // process UUID is bound as a parameter.
            String statement = MessageFormat.format(STMT_GET_INVALID_STAGINGASSET_NAMES, messageEntries);

            Collection<Object[]> result = JDBCUtils.executeQuery(con, statement, new Object[] { stagingProcessID });
            if (result.size() > 0)
            {
                // Add all names of the invalid staging assets to the set
                for(Object[] resultRow : result)
                {
                    // Column 0 is the semantic key. SQL equality in the join never matches NULL,
                    // so every name reaching this point is non-null.
                    invalidAssetNames.add(resultRow[0].toString());
                }
            }
            return invalidAssetNames;
        }
        catch (Exception e)
        {
            // Any failure, including SQLException, is rethrown as an unchecked SystemException.
            // validateStagingEnvironment therefore sees only TargetSystemValidationException as a
            // checked outcome.
            throw new SystemException("Could not determine invalid staging assets.",e);//NLS
        }
        finally
        {
            JDBCUtils.close(con);
        }
    }

    /**
     * Tests if a domain with the given domainID exists.
     *
     * @param id the id of the editing processor
     * @param targetSystem the target system
     * @param domainID the id of domain to test
     *
     * @return true if a domain with the given domainID exists, otherwise false
     *
     * @throws IdentificationException if the identity of the editing system cannot be checked
     * @throws SQLException if a problem occurs during accessing the database
     *
     */
    @Override
    public boolean doesDomainExists(String id, TargetSystem targetSystem, String domainID) throws IdentificationException, SQLException
    {
        try
        {
            TargetSystemImpl.setTargetSystem(targetSystem);
            stagingMgr.checkPermissionID(id);
                                                                                                                
            Domain domain = domainMgr.getDomainByUUID(domainID);
            if (domain==null)
                return false;
            else 
                return true;
        }
        finally
        {
            TargetSystemImpl.setTargetSystem(null);
        }
        
    }
    
    
    /**
     * Set the state of the running staging process in other system.
     * Use this method with caution and only if you know what you do.
     *
     * @param id the id of the editing processor
     * @param targetSystem the target system
     * @param stagingProcessState the state of the running task in this system
     *
     * @throws IdentificationException if the identity of the editing system cannot be checked
     * @throws SQLException if a problem occurs during accessing the database
     */
    @Override
    @SuppressWarnings("nls")
    public void updateStates(String id, TargetSystem targetSystem, StagingProcess stagingProcessState)
                    throws IdentificationException, SQLException
    {
        try
        {
            TargetSystemImpl.setTargetSystem(targetSystem);
            stagingMgr.checkPermissionID(id);
                                                                                                             
            Transaction txn = null;
            try
            {
                StagingProcess process = stagingMgr.getCurrentStagingProcess();
    
                // States are applied only when the given state belongs to the process that is
                // currently running, matched by UUID. Any other input, including null, is ignored
                // without error.
                if (process != null && stagingProcessState != null && process.getUUID().equals(stagingProcessState.getUUID()))
                {
                    // Uses the transaction bound to the current thread. The commit below covers
                    // both the process state and all component state changes together.
                    txn = orm.getTransactionManager().getCurrentTransaction();
                    txn.begin();
                    process.setState(stagingProcessState.getState());
    
                    if( process.getEndDate() != null )
                        process.setEndDate(new Date());
                                                                                                                     
                    Iterator<StagingProcessComponent> components = process.createComponentsIterator();
    
                    while(components.hasNext()) 
                    {
                        StagingProcessComponent c = components.next();
                        Iterator<StagingProcessComponent> componentsStates = stagingProcessState.createComponentsIterator();
    
                        while(componentsStates.hasNext())
                        {
                            StagingProcessComponent cs = componentsStates.next();
    
                            // Components are matched on both staging group ID and staging domain
                            // ID. Unmatched components keep their state. If several entries match,
                            // the last one in iteration order wins.
                            if (cs.getStagingGroupID().equals(c.getStagingGroupID()) && cs.getStagingDomainID().equals(c.getStagingDomainID()))
                                c.setState(cs.getState());
                        }
                    }
                    txn.commit();
                }
            }
            catch (Exception ex)
            {
                Logger.log(LogScope.ERROR, "core", this, "ISH-CORE-1802", ex);
                
                // txn is still null when the failure happens before begin(), so no rollback is
                // attempted in that case.
                if (txn != null)
                {
                    try
                    {
                        txn.rollback();
                    }
                    catch(Exception ex1)
                    {
                        Logger.log(LogScope.ERROR, "core", this, "ISH-CORE-1803", ex1);
                    }
                }
    
                // The original exception is logged above but not attached as the cause here; only
                // its message is carried along.
                throw new SystemException("Initialization of components fails due to: " + ex.getMessage());
            }
        }
        finally
        {
            TargetSystemImpl.setTargetSystem(null);
        }
        
    }

    /**
     * Returns the names of all domains.
     *
     * @param id the id of the editing processor
     * @param targetSystem the target system
     *
     * @return the collection collection of domain names
     *
     * @throws IdentificationException if the identity of the editing system cannot be checked
     * @throws SQLException if a problem occurs during accessing the database
     *
     */
    @Override
    public Collection getDomainNames(String id, TargetSystem targetSystem) throws IdentificationException, SQLException
    {
        try
        {
            TargetSystemImpl.setTargetSystem(targetSystem);
            stagingMgr.checkPermissionID(id);
                                                                                                                
            // Names are returned in the order the domain iterator yields them.
            Iterator<Domain> it = domainMgr.createDomainsIterator();
            Collection<String> names = new ArrayList<String>();
            while (it.hasNext())
            {
                names.add(it.next().getDomainName());
            }
            return names;
        }
        finally
        {
            TargetSystemImpl.setTargetSystem(null);
        }
        
    }

    class PipelineExecutor extends Thread
    {
        private String pipelineDomainName;
        private String pipelineName = null;
        private String startNode = null;
        private String stagingProcessID = null;
        private Map<String, Object> args;

        private Map<String, String> mdcContextMap;

        PipelineExecutor(String pipelineDomainName, String pipelineName, String startNode, Map<String, Object> args)
        {
            this.pipelineDomainName = pipelineDomainName;
            this.pipelineName = pipelineName;
            this.startNode = startNode;
            this.args = args;
            // Read once at construction. setErrorState later resolves the process by this UUID
            // rather than from the dictionary the pipeline may have changed.
            this.stagingProcessID = (String) args.get("StagingProcessID");
            this.setName("PipelineExecutor" + String.valueOf(hashCode())); //NLS

            // Copy the logging context of the creating thread.
            this.mdcContextMap = org.slf4j.MDC.getCopyOfContextMap();
        }

        @Override
        public void run()
        {
            // Set both when the pipeline reports an exception and when anything is thrown. That
            // includes copying args into a Hashtable, which rejects null values.
            boolean failed = false;

            if (mdcContextMap != null)
            {
                // Initialize MDC with existing context map.
                org.slf4j.MDC.setContextMap(mdcContextMap);
            }

            // The context travels in the dictionary and is reinitialized on this worker thread
            // before the pipeline starts.
            StagingContext ctx = (StagingContext) args.get("StagingContext");

            try
            {
                // reinitialize staging context if set
                if (ctx != null)
                {
                    ctx.reinitialize();
                }

                Domain aDomain = StagingServiceImpl.this.domainMgr.getDomainByName(pipelineDomainName);

                // An unknown domain name falls back to the root site instead of failing the run.
                if (aDomain == null)
                {
                    aDomain = StagingServiceImpl.this.domainMgr.getRootSite();
                    Logger.logDebug("staging",
                                    this,
                                    "Could not find domain with name " + pipelineDomainName //NLS 
                                    + "! Using root site instead."); //NLS

                }
                else
                {
                    Logger.logDebug("staging",
                                    this,
                                    "Starting " + pipelineName + "-" + startNode + "@" + pipelineDomainName); //NLS //NLS //NOMAGIC
                }

                // must use another dictionary, because pipeline could change dictionary.
                // everything that is put to the dictionary from editing is accessible from
                // pipelets
                PipelineResult result = StagingServiceImpl.this.executePipeline(aDomain, pipelineName, startNode,
                                new Hashtable(args), null);

                if (result.hasFinishedWithException())
                {
                    failed = true;

                    Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "ISH-CORE-2443",
                                    result.getException(), pipelineName + "-" + startNode, aDomain.getDomainName()); //NLS
                }
            }
            catch (Throwable ex)
            {
                Logger.log(LogScope.ERROR, "core", this, "ISH-CORE-500", ex);
                failed = true;
            }
            finally
            {
                // The error state is requested before this thread's ORM resources are closed.
                if (failed)
                {
                    setErrorState("ErrorExecutingLivePipeline");
                }

                // Runs on every exit path, so resources bound to this worker thread are released
                // when the pipeline ends.
                StagingServiceImpl.this.ormMgr.closeCurrentResources();
            }
        }

        /**
         * The state change is handed to yet another thread. Both lookup failures and thread start
         * failures are only logged, and nothing propagates out of run().
         */
        private void setErrorState(String stateName)
        {
            try
            {
                StagingState state = StagingServiceImpl.this.stagingStateMgr.getStagingStateByName(stateName);
                StagingProcess process = StagingServiceImpl.this.stagingProcessMgr.getStagingProcessByUUID(stagingProcessID);

                StagingStateThread thread = new StagingStateThread(process, state);
                thread.start();
            }
            catch (Exception ex)
            {
                Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "ISH-CORE-2444", ex, stateName); //NLS
            }
        }
    }

    /**
     * Drains the whole iterator eagerly into a list. Each component gets its own
     * StagingProcessState, even when several components share one process.
     */
    public Iterator convertIntoRemoteIterator(Iterator components)
    {
        List<StagingProcessComponent> states = new ArrayList<StagingProcessComponent>();
        while (components.hasNext())
        {
            StagingProcessComponent component = (StagingProcessComponent) components.next();
            StagingProcessState process = new StagingProcessState(component.getStagingProcess());
            states.add(new StagingProcessComponentState(component, process));

        }

        // The returned iterator walks a snapshot, so later changes to the components are not
        // reflected.
        return Iterators.createResettableIterator(states);
    }
}
