package com.cyrinor.beehive.core.internal.staging;

import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.event.EventHandler;
import com.cyrinor.beehive.core.capi.event.EventMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.mbean.StagingConnectionPoolMBean;
import com.cyrinor.beehive.core.capi.staging.StagingEntityMgr;
import com.cyrinor.beehive.core.capi.staging.StagingGroup;
import com.cyrinor.beehive.core.capi.staging.StagingMgr;
import com.cyrinor.beehive.core.capi.staging.StagingNamingUtil;
import com.cyrinor.beehive.core.capi.staging.StagingProcess;
import com.cyrinor.beehive.core.capi.staging.StagingProcessComponent;
import com.cyrinor.beehive.core.capi.staging.StagingProcessComponentState;
import com.cyrinor.beehive.core.capi.staging.StagingState;
import com.cyrinor.beehive.core.capi.staging.StagingTable;
import com.cyrinor.beehive.core.capi.staging.TableReplicator;
import com.cyrinor.beehive.core.capi.staging.TargetCluster;
import com.cyrinor.beehive.core.capi.staging.TargetSystem;
import com.cyrinor.beehive.core.capi.staging.process.StagingProcessMgr;
import com.cyrinor.beehive.core.capi.url.URLUtils;
import com.cyrinor.beehive.core.capi.util.UUIDGenerator;
import com.cyrinor.beehive.core.internal.cache.CacheEvent;
import com.cyrinor.beehive.core.internal.jdbc.JDBCUtilsImpl;
import com.cyrinor.beehive.core.internal.localization.LocalizationEvent;
import com.cyrinor.beehive.core.internal.pipeline.PipelineEvent;
import com.cyrinor.beehive.core.internal.staging.process.StagingProcessMgrImpl;
import com.cyrinor.beehive.core.internal.template.TemplateEvent;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineSetIdentifier;
import com.cyrinor.beehive.core.rapi.staging.IdentificationException;
import com.cyrinor.beehive.core.rapi.staging.TargetSystemMgr;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;
import com.cyrinor.beehive.orm.capi.mapping.ClassMapping;

import java.io.IOException;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.inject.Inject;

import org.apache.commons.lang.StringUtils;

/**
 * Staging Manager: manage the staging processes.
 */
public class StagingMgrImpl implements StagingMgr, EventHandler
{

    private static String STMT_CREATE_PERMISSION_ID = null;

    /**
     * Event name: Free resources.
     */
    private static final String EVENT_FREE_RESOURCES = "FreeResources";

    /**
     * Property name for the staging system type.
     */
    private static final String STAGING_SYSTEM_TYPE = "staging.system.type";
    
    /**
     * Default timeout for cache refresh (in seconds)
     */
    private static final Long DEFAULT_CACHE_REFRESH_TIMEOUT = new Long(900);
    
    /**
     * Default timeout for reloading pipelines (in seconds)
     */
    private static final Long DEFAULT_RELOAD_PIPELINES_TIMEOUT = new Long(900);
    
    /**
     * Default timeout for reloading templates (in seconds)
     */
    private static final Long DEFAULT_RELOAD_TEMPLATES_TIMEOUT = new Long(900);
    
    /**
     * Default timeout for reloading localization (in seconds)
     */
    private static final Long DEFAULT_RELOAD_LOCALIZATION_TIMEOUT = new Long(900);

    /**
     * Default timeout for switch directories (in seconds)
     */
    private static final Long DEFAULT_SWITCH_DIRECTORIES_TIMEOUT = new Long(900);
    
    @Inject private StagingEntityMgr stagingEntityMgr;
    @Inject private StagingProcessMgr stagingProcessMgr;
    @Inject private TargetSystemMgr targetSystemMgr;
    @Inject private EventMgr eventMgr;
    @Inject private ORMEngine orm;
    @Inject private UUIDGenerator uuidGen;
    @Inject private StagingProcessComponentPOFactory processComponentHome;
    @Inject private ConnectionPool pool;
    

    /**
     * Read only access to the connection pool of the StagingMgr
     * 
     * @return connection pool with management interface
     */
    public StagingConnectionPoolMBean getConnectionPool()
    {
        // Returns the injected pool itself, exposed only through its management interface.
        return pool;
    }

    //
    // Permission checking
    //
    /**
     * Creates a permission id.
     *
     * @return UUID String permission ID
     * @exception SQLException
     *                in case of SQL error
     */
    public String createPermissionID() throws SQLException
    {
        Connection con = null;
        String uuid = uuidGen.createUUIDString();
        try
        {
            con = this.getDBConnection(false);
            JDBCUtilsImpl.getInstance().turnStreamsOn(con);
            // The first call builds the insert text and keeps it in the static field, so the SQL
            // text that JDBCUtils.getTimestamp() returns is fixed into the statement then and
            // reused by every later call and instance.
            if (STMT_CREATE_PERMISSION_ID == null)
            {
                STMT_CREATE_PERMISSION_ID = "INSERT INTO StagingIdentification VALUES (?, "
                                + JDBCUtils.getTimestamp()
                                + ")";
            }
            // The UUID is the only bind value; the second column comes from the timestamp SQL text
            // embedded in the statement.
            JDBCUtils.execute(con, STMT_CREATE_PERMISSION_ID, uuid);
            // Commits explicitly rather than relying on the connection's auto-commit setting, so
            // the new ID is stored before it is returned.
            con.commit();
        }
        catch (SQLException ex)
        {
            Logger.info(this, "Failed SQL statement: {}", STMT_CREATE_PERMISSION_ID);
            throw ex;
        }
        finally
        {
            JDBCUtilsImpl.getInstance().turnStreamsOff(con);
            JDBCUtils.close(con);
        }
        return uuid;
    }

    /**
     * Checks the given permission id and consumes it.
     *
     * @param id
     *            UUID String permission ID
     * @exception IdentificationException
     *                access error
     * @exception SQLException
     *                in case of SQL error
     */
    public void checkPermissionID(String id)
                    throws IdentificationException, SQLException
    {
        Connection con = null;

        // The table name goes through the editing-object naming rule before it is used in the
        // DELETE.
        String idTableName = StagingNamingUtil.toEditingDBObject("StagingIdentification");
        StringBuffer buf = new StringBuffer();
        buf.append("DELETE FROM ").append(idTableName).append(" WHERE UUID=?");

        try
        {
            con = this.getDBConnection(false);
            JDBCUtilsImpl.getInstance().turnStreamsOn(con);
            // Deleting the row consumes the ID, so a given ID passes this check at most once; the
            // returned row count shows whether it existed.
            int result = JDBCUtils.execute(con, buf.toString(), id);
            // The delete is committed before the count is checked, so a consumed ID stays consumed
            // even though the caller then gets an exception for a later reuse.
            con.commit();

            // Zero rows means the ID is unknown or was already consumed.
            if (result <= 0)
            {
                throw new IdentificationException("Illegal acess (id = " + id + ")");
            }
        }
        finally
        {
            JDBCUtilsImpl.getInstance().turnStreamsOff(con);
            JDBCUtils.close(con);
        }
    }

    //
    // Event API
    //

    /**
     * Fire classic refresh cache event.
     *
     * @throws IOException Thrown in case of IO errors.
     */
    public void fireRefreshCacheEvent() throws IOException
    {
        Logger.debug(this, "Fire classic refresh cache event");
        Long timeout = getProperty("staging.timeout.cacheRefresh", DEFAULT_CACHE_REFRESH_TIMEOUT);
        Logger.info(this, "Use cache refresh timeout: {0}s", timeout);        
        // The property is read in seconds, while the event manager takes milliseconds. For
        // example, the default 900 becomes 900000.
        eventMgr.distributeSyncEvent(new CacheEvent("initCacheClassic"), "cache", timeout * 1000);
    }

    /**
     * Fire refresh cache event.
     *
     * @param names
     *            Set of changed persistent beans. The cache names of the
     *            beanNames in this set will be refreshed at the target system.
     * @throws IOException
     *             Thrown in case of IO errors.
     */
    public void fireRefreshCacheEvent(Set<String> names) throws IOException
    {
        // A null or empty set sends no event at all.
        if ((names == null || names.size() == 0))
        {
            Logger.debug(this, "No persistent objects have to be refreshed.");
            return;
        }

        // Copies the set into an array in the set's iteration order, logging each name as it goes.
        String[] beans = new String[names.size()];

        Iterator<?> it = names.iterator();
        int i = 0;
        while (it.hasNext())
        {
            beans[i] = (String) it.next();
            Logger.info(this, "Refresh '{}' in cache.", beans[i]);
            i++;
        }

        String cacheEventName = "initCache";

        Long timeout = getProperty("staging.timeout.cacheRefresh", DEFAULT_CACHE_REFRESH_TIMEOUT);
        Logger.info(this, "Use cache refresh timeout: {}s", timeout);

        eventMgr.distributeSyncEvent(new CacheEvent(cacheEventName, beans), "cache", timeout * 1000);
    }

    /**
     * Fire reload pipelines event.
     *
     * @param identifiers
     *            Vector of changed PipelineSetIdentifier's
     * @throws IOException
     *             Thrown in case of IO errors.
     */
    public void fireReloadPipelineSetsEvent(Vector<DPipelineSetIdentifier> identifiers) throws IOException
    {
        // Unlike the template and localization variants, null or empty input sends nothing instead
        // of reloading everything.
        if (identifiers == null || identifiers.size() <= 0)
        {
            return;
        }

        PipelineEvent event = new PipelineEvent("reloadPipelineSets");
        event.setIdentifiers(identifiers);

        Long timeout = getProperty("staging.timeout.reloadPipelines", DEFAULT_RELOAD_PIPELINES_TIMEOUT);
        Logger.info(this, "Use reload pipelines timeout: {}s", timeout);        

        eventMgr.distributeSyncEvent(event, "pipeline", timeout * 1000);
    }

    /**
     * Fire reload templates event.
     *
     * @param siteNames
     *            - a vector of site names. The templates of the corresponding sites will be
     *            reloaded. If this vector is null or empty, the templates of all sites will be reloaded.
     * @throws IOException
     *             Thrown in case of IO errors.
     */
    public void fireReloadTemplatesEvent(Vector<String> siteNames) throws IOException
    {
        TemplateEvent event;
        // A null or empty vector falls through to reloading all templates.
        if (siteNames != null && siteNames.size() > 0)
        {
            event = new TemplateEvent("ReloadSiteTemplates", siteNames);
        }
        else
        {
            event = new TemplateEvent("ReloadAllTemplates");
        }

        Long timeout = getProperty("staging.timeout.reloadTemplates", DEFAULT_RELOAD_TEMPLATES_TIMEOUT);
        Logger.info(this, "Use reload templates timeout: {}s", timeout);
        
        eventMgr.distributeSyncEvent(event, "template", timeout * 1000);
    }
    
    /**
     * Fire reload localization event.
     *
     * @param siteNames
     *            - a vector of site names. The localization of the corresponding sites will be
     *            reloaded. If this vector is null or empty, the localizations of all sites will be reloaded.
     * @throws IOException
     *             Thrown in case of IO errors.
     */
    public void fireReloadLocalizationEvent(Vector<String> siteNames) throws IOException
    {
        LocalizationEvent event;
        // A null or empty vector falls through to reloading all localizations.
        if (siteNames != null && siteNames.size() > 0)
        {
            event = new LocalizationEvent("ReloadSiteLocalization", siteNames);
        }
        else
        {
            event = new LocalizationEvent("ReloadAllLocalizations");
        }
        
        Long timeout = getProperty("staging.timeout.reloadLocalization", DEFAULT_RELOAD_LOCALIZATION_TIMEOUT);
        Logger.info(this, "Use reload localization timeout: {}s", timeout);
        
        eventMgr.distributeSyncEvent(event, "localization", timeout * 1000);
    }

    /**
     * Fire event for switching directories.
     *
     * @throws IOException
     *             Thrown in case of IO errors.
     */
    public void fireSwitchDirectoryEvent() throws IOException
    {
        Logger.info(this, "Fire switch directory event in order to refresh the file utils.");

        Long timeout = getProperty("staging.timeout.switchDirectories", DEFAULT_SWITCH_DIRECTORIES_TIMEOUT);
        Logger.info(this, "Use switch directories timeout: {}s", timeout);
        
        eventMgr.distributeSyncEvent(new SwitchDirectoryEvent(), "staging", timeout * 1000);
    }

    /**
     * This method fires an event for the free resources. All system resources will be
     * released.
     *
     * @throws java.io.IOException
     */
    public void fireFreeResourcesEvent() throws IOException
    {
        Logger.info(this, "Fire free resources event in order release all system resource (database connections, ...).");
        // The event is distributed without a timeout and carries only its name. handleEvent
        // matches it by string equality with EVENT_FREE_RESOURCES.
        eventMgr.distributeEvent(EVENT_FREE_RESOURCES, "staging");
    }

    /**
     * Gives back the connection to the editing system. So please execute the
     * close method to give back to JDBC connection to the connection pool.
     *
     * @return JDBC connection
     * @throws SQLException
     *             SQLException
     */
    public Connection getDBConnection() throws SQLException
    {
        return getDBConnection(true);
    }

    /**
     * Retrieves the staging type values from the properties. The type could
     * be editing or live.
     *
     * @return staging type (EDITING, LIVE, NONE)
     */
    public String getStagingSystemType()
    {
        // The property is matched case-insensitively; for example "live" becomes "LIVE". A missing
        // value or any value other than EDITING or LIVE yields "NONE".
        String stagingSystemType = PropertyMgr.getInstance().getProperty(STAGING_SYSTEM_TYPE);

        if (stagingSystemType == null)
        {
            stagingSystemType = "NONE";
        }
        else
        {
            // convert into upper case
            stagingSystemType = stagingSystemType.toUpperCase();

            if (!stagingSystemType.equals("EDITING") && !stagingSystemType.equals("LIVE"))
            {
                stagingSystemType = "NONE";
            }
        }

        return stagingSystemType;
    }

    /**
     * Returns the source database link of the current target system.
     *
     * @return Database link to the editing schema
     * @deprecated Use the getCurrent method in type TargetSystemImpl or TargetSystem instead
     */
    @Deprecated
    public String getDatabaseLinkName()
    {
        TargetSystem targetSystem = TargetSystemImpl.getCurrent();
        return (targetSystem != null) ? targetSystem.getSourceDatabaseLinkName() : null;
    }

    /**
     * Get the name of the source database user of the current target system.
     *
     * @return Name of the editing database schema
     * @deprecated Use the getCurrent method in type TargetSystemImpl or TargetSystem instead
     */
    @Deprecated
    public String getEditingSchemaName()
    {
        TargetSystem targetSystem = TargetSystemImpl.getCurrent();
        return (targetSystem != null) ? targetSystem.getSourceDatabaseUser() : null;
    }


    /**
     * True, if a editing database link name or editing database schema name is available.
     *
     * @return true if data from an editing database is available, else false
     */
    public boolean isEditingSystemConfigured()
    {
        TargetSystem targetSystem = TargetSystemImpl.getCurrent();
        // True when the current target system has a source database link name or a source database
        // user set. An unset source user reads as "".
        return  (targetSystem != null && (!targetSystem.getSourceDatabaseLinkNameNull()
                        || StringUtils.isNotEmpty(targetSystem.getSourceDatabaseUser())));
    }

    /**
     * Returns the staging type specific webserver URL. It tries to get the
     * value from different sources.
     *
     * @return Webserver URL
     */
    public String getWebServerURL()
    {
        String webServerURL = null;

        // On EDITING the URL comes from the staging.WebServerURL property, and on LIVE it comes
        // from the current target system. In every other case, or when that source gives nothing,
        // the value falls back to URLUtils.getWebServerURL().
        if (getStagingSystemType().equals("EDITING"))
        {
            webServerURL = PropertyMgr.getInstance().getProperty("staging.WebServerURL");
        }

        if (getStagingSystemType().equals("LIVE"))
        {
            TargetSystem targetSystem =  TargetSystemImpl.getCurrent();
            if (targetSystem != null)
            {
                webServerURL = targetSystem.getWebServerURL().toString();
            }
        }

        if (webServerURL == null)
        {
            webServerURL = URLUtils.getWebServerURL();
        }

        return webServerURL;
    }

    /**
     * Returns the distribution servlet URL of the currently processed staging system
     * including server group name.
     *
     * @return SPP servlet URL
     * @deprecated Use one of the variants with parameters instead: getDistServletURL(String, TargetSystem, String)
     */

    @Deprecated
    public String getDistServletURL()
    {
        // With a null target system, no server group is looked up, so the result always ends in
        // the "BOS" group.
        return getDistServletURL(getWebServerURL(), null, null);
    }
    
    /**
     * Generate the distribution servlet URL for a given server, staging system,
     * and system type.
     * 
     * @param webServerURL
     * @param targetSystem
     * @param stagingSystemType
     * @return distribution servlet URL
     */
    public String getDistServletURL(String webServerURL, TargetSystem targetSystem, String stagingSystemType)
    {
        // A null, empty or whitespace-only server URL yields null.
        if (StringUtils.isBlank(webServerURL))
        {
            return null;
        }

        String serverGroup = null;

        // When a target system is given, stagingSystemType must not be null, because it is
        // compared with equals below.
        if (targetSystem != null)
        {
            if (stagingSystemType.equals("EDITING"))
            {
                serverGroup = targetSystem.getSourceServerGroup();
            }

            if (stagingSystemType.equals("LIVE"))
            {
                serverGroup = targetSystem.getTargetServerGroup();
            }
        }

        // Used when no target system is given, when the type is neither EDITING nor LIVE, or when
        // the chosen group is null.
        if (serverGroup == null)
        {
            serverGroup = "BOS";
        }
        
        // The result is the web server URL, then the distribution path, then "/" and the server
        // group name.
        return webServerURL + URLUtils.getDistPath() + "/" + serverGroup;
    }
    

    /**
     * Returns the SPP download URL of the currently processed staging system.
     *
     * @return SPP download URL
     * @deprecated Use one of the variants with parameters instead: getDownloadURL(String, TargetSystem, String) 
     */
    @Deprecated
    public String getDownloadURL()
    {
        return getDownloadURL(getWebServerURL(), null, null);
    }

    /**
     * Generate download URL
     * 
     * @param webServerURL
     * @param targetSystem
     * @param systemType
     * @return download URL
     */
    public String getDownloadURL(String webServerURL, TargetSystem targetSystem, String systemType)
    {
        String serverURL = this.getDistServletURL(webServerURL, targetSystem, systemType);
        
        // Appends "/staging" to the distribution servlet URL.
        return serverURL + "/" + "staging";
    }
    

    /**
     * Determines which staging process has been replicated before the given
     * date.
     *
     * @param date Date for which the previous replication process will be searched
     * @param stagingGroup staging group to search in
     * @return staging process
     */
    public StagingProcess getPreviousReplicationProcess(Date date, StagingGroup stagingGroup)
                    throws FinderException
    {
        // The first match in the collection's iteration order is returned, so the result depends
        // on the order the staging process manager yields.
        Collection<StagingProcess> processes = stagingProcessMgr.createStagingProcessCollection(stagingGroup, false);
        Iterator<StagingProcess> iter = processes.iterator();
        while (iter.hasNext())
        {
            StagingProcess spChecked = iter.next();

            // process has been found
            if (spChecked.getStartDate().before(date)
                            && (spChecked.getStagingMode().equals("Undo") || isReplicationProcess(spChecked)))
            {
                return spChecked;
            }
        }

        return null;
    }

    /**
     * Get the previous staging process component for the parameter staging process component.
     *
     * @return the previous staging process component, or null if there isn't one
     */
    public StagingProcessComponent getPreviousStagingProcessComponent(StagingProcessComponent stagingProcess)
                    throws FinderException
    {
        return stagingProcessMgr.getPreviousStagingProcessComponent(stagingProcess);
    }

        
    public StagingProcessComponent getStagingProcessComponentPO(StagingProcessComponentState processComponent)
    {
        // The primary key is made of the process, group and domain IDs of the given state.
        StagingProcessComponentPOKey key = new StagingProcessComponentPOKey(
                        processComponent.getStagingProcessID(),
                        processComponent.getStagingGroupID(),
                        processComponent.getStagingDomainID());
        
        return this.processComponentHome.getObjectByPrimaryKey(key);
    }
    
    /**
     * Get the previous replication component for the parameter staging process component,
     * skipping over undo processes and the replication they undid.
     *
     * @return the previous replication component, or null if there isn't one
     * @param stagingProcessComponent
     */
    public StagingProcessComponent getPreviousReplicationComponent(StagingProcessComponent stagingProcessComponent)
                    throws FinderException
    {
        // Walks back from the given component and skips undo processes together with the
        // replication each one undid. For example, if the history from newest to oldest is
        // current, Undo, R2, R1, the inner loop stops at R2 with the undo flag set, the outer loop
        // runs again, and R1 is returned.
        if (stagingProcessComponent == null)
        {
            return null;
        }

        boolean anUndoComponentFound = false;
        StagingProcessComponent prevComponent = stagingProcessComponent;

        //set flag for while loop -> init value false at first time
        do
        {
            // Reset on each pass, so the outer loop repeats only when this pass stepped over an
            // undo.
            anUndoComponentFound = false;
            do
            {
                prevComponent = getPreviousStagingProcessComponent(prevComponent);
                if (prevComponent != null && prevComponent.getStagingProcess().getStagingMode().equals("Undo"))
                {
                    anUndoComponentFound = true;
                }
            }
            while (prevComponent != null && !isReplicationProcess(prevComponent.getStagingProcess()));
        }
        while (anUndoComponentFound); //while undo found

        return prevComponent;
    }

    /**
     * Get the start date of the previous replication process component for the parameter staging process component.
     *
     * @return the date of the previous staging process, or null if there is none or it did not complete successfully
     * @param stagingProcessComponent
     */
    public Date getPreviousStagingStartDate(StagingProcessComponent stagingProcessComponent)
                    throws FinderException
    {
        if (stagingProcessComponent == null)
        {
            return null;
        }

        StagingProcessComponent prevComponent = getPreviousReplicationComponent(stagingProcessComponent);
        if (prevComponent == null)
        {
            return null;
        }
        else
        {
            String previousState = prevComponent.getState();
            //if previous process ends with no good state
            if (!(StagingState.COMPLETED.equals(previousState) || StagingState.REPLICATION_COMPLETED.equals(previousState)))
            {
                Logger.info(this, "Previous process of current component ends with no successful state {}", previousState);
                return null;
            }

            return prevComponent.getStagingProcess().getStartDate();
        }
    }

    /**
     * Get the state of the previous staging process for the parameter staging process component.
     *
     * @return the state of the previous staging process
     * @param stagingProcessComponent
     */
    public String getPreviousStagingState(StagingProcessComponent stagingProcessComponent)
                    throws FinderException
    {
        if (stagingProcessComponent == null)
        {
            throw new IllegalArgumentException("Staging process component could not be null.");
        }

        // This is the immediately preceding component, whatever its mode, so it is not filtered
        // for replications the way getPreviousStagingStartDate is.
        StagingProcessComponent prevComponent = getPreviousStagingProcessComponent(stagingProcessComponent);
        if (prevComponent != null)
        {
            return prevComponent.getState();
        }

        return null;
    }

    /**
     * Returns date expired entries of the volatile tables will be deleted.
     *
     * @param stagingDomain a staging domain
     * @param stagingGroup a staging group
     *
     * @return expired date
     * @exception SQLException
     *                a SQLException
     */
    public Date getExpiredDeletionDate(Domain stagingDomain, StagingGroup stagingGroup)
                    throws SQLException
    {
        Date globalExpiredDate = null;
        // A missing domain or group yields null rather than an exception.
        if (stagingDomain == null || stagingGroup == null)
        {
            return null;
        }
        // use the earliest expired date of all target clusters
        for (TargetCluster targetCluster : targetSystemMgr.getTargetClusters())
        {
            // This cast requires the injected StagingProcessMgr to be a StagingProcessMgrImpl; any
            // other implementation fails here with a ClassCastException.
            Date localExpiredDate = ((StagingProcessMgrImpl) stagingProcessMgr).getExpiredDeletionDate(stagingDomain, stagingGroup, targetCluster);

            if (globalExpiredDate == null ||
                            (localExpiredDate != null && localExpiredDate.before(globalExpiredDate)) )
            {
                globalExpiredDate = localExpiredDate;
            }
        }
        Logger.debug(this, "Expired date for {}/{}: {}", stagingDomain.getDomainName(), stagingGroup.getName(), globalExpiredDate);
        return globalExpiredDate;
    }

    /**
     * Returns the current staging process.
     *
     * @return current staging process
     */
    public StagingProcess getCurrentStagingProcess()
    {
        return stagingProcessMgr.getCurrentStagingProcess();
    }

    /**
     * @return table replicators iterator
     * @param stagingProcess a staging process
     */
    public Iterator<TableReplicator> createTableReplicatorsIterator(StagingProcess stagingProcess)
    {
        // Duplicates are removed by equals while first-seen order is kept, since several
        // components can share a staging group and its replicators.
        List<TableReplicator> replicators = new ArrayList<TableReplicator>();

        TableReplicator next = null;
        Iterator<StagingProcessComponent> processComponents = stagingProcess.createComponentsIterator();

        while (processComponents.hasNext())
        {
            StagingProcessComponent comp = processComponents.next();
            Iterator<TableReplicator> trs = this.stagingEntityMgr.createTableReplicatorsIterator(
                            comp.getStagingGroup());

            while (trs.hasNext())
            {
                next = trs.next();
                if (!replicators.contains(next))
                {
                    replicators.add(next);
                }
            }
        }
        // The returned iterator is resettable, so callers can walk the replicators more than once.
        return Iterators.createResettableIterator(replicators);
    }
        
    /**
     * @see com.cyrinor.beehive.core.capi.staging.StagingMgr#createStagingDomainsIterator
     */
    public Iterator<Domain> createStagingDomainsIterator(StagingProcess process)
    {
        Domain next = null;

        Collection<Domain> domains = new ArrayList<Domain>();

        Iterator<StagingProcessComponent> processComponents = process.createComponentsIterator();
        while (processComponents.hasNext())
        {
            next = processComponents.next().getStagingDomain();

            // Each domain is listed once, in the order of its first component.
            if (!domains.contains(next))
            {
                domains.add(next);
            }
        }
        return Iterators.createResettableIterator(domains);
    }

    /**
     * @return domain specific iterator over all staging process components
     * @param domain a domain
     */
    public Iterator<StagingProcessComponent> createProcessComponentsIterator(final Domain domain)
    {
        if (domain == null)
        {
            throw new IllegalArgumentException("Mandatory domain is not available.");
        }

        // Joins each component to its process so that results can be ordered by process start
        // date, newest first. The domain UUID is bound as a parameter.
        String sql = "p.uuid=this.stagingprocessid AND this.stagingdomainid=? ORDER BY p.startdate DESC";
        return this.processComponentHome.getObjectsBySQLJoin("Process as p", sql, new String[] {domain.getUUID()}).iterator();
    }

        /**
     * This method returns a domain-specific and group-specific iterator over all
     * staging process components.
     * @return domain specific iterator over all staging process components
     * @param domain a domain
     * @param group a group
     */
    public Iterator<StagingProcessComponent> createProcessComponentsIterator(final Domain domain, final StagingGroup group)
    {
        if (domain == null || group == null)
        {
            // Unlike the single-domain variant, a missing domain or group gives an empty iterator
            // instead of an exception.
            return Iterators.createEmptyIterator();
        }

        String sql = "p.uuid=this.stagingprocessid AND this.stagingdomainid=? AND this.staginggroupid=? ORDER BY p.startdate DESC";
        return this.processComponentHome
                        .getObjectsBySQLJoin("Process as p", sql, new String[] {domain.getUUID(), group.getUUID()})
                            .iterator();
    }
    
    /**
     * This method returns the domain's name associated with a given domain ID.
     *
     * @param stmt a statement
     * @param domainID a domain ID
     *
     * @return domain's name
     * @throws SQLException
     */
    public String getDomainNameFromEditingSystem(Statement stmt, String domainID) throws SQLException
    {
        // quotes are doubled so the ID cannot end the SQL string literal
        StringBuffer buf = new StringBuffer()
            .append("SELECT domainname FROM ").append(StagingNamingUtil.toEditingDBObject("domaininformation$s"))
            .append(" WHERE domainid='").append(StringUtils.replace(domainID, "'", "''")).append('\'');
        
        // The statement belongs to the caller and is left open here. Only the first row is read,
        // and null is returned when no row matches.
        ResultSet rs = stmt.executeQuery(buf.toString());
        
        return rs.next() ? rs.getString(1)
                        : null;
    }

    /**
     * This method returns a site name associated with a given domain ID. If the domain refers to
     * a site this name will be returned. Otherwise it will be the site of the corresponding domain.
     *
     * @param con a connection
     * @param domainID a domain ID
     *
     * @return site's name
     * @throws SQLException
     */
    public String getSiteNameFromEditingSystem(Connection con, String domainID) throws SQLException
    {
        PreparedStatement stmt = null;
        String result = null;
        
        try
        {
            // Maps the domain to its site through d1.siteid and then reads that site's name from
            // domaininformation.
            StringBuffer buf = new StringBuffer()
                .append("SELECT di.domainname FROM ").append(StagingNamingUtil.toEditingDBObject("domaininformation"))
                .append(" di").append(", ").append(StagingNamingUtil.toEditingDBObject("domain")).append(" d1")
                .append(" WHERE d1.siteid=di.domainid AND d1.uuid=?");
            stmt = con.prepareStatement(buf.toString());
            stmt.setString(1, domainID);
            
            ResultSet rs = stmt.executeQuery();
            
            // Only the first row is used; when nothing matches, the result is null.
            if (rs.next())
            {
                result = rs.getString(1);
            }
            
        }
        finally
        {
            if (stmt != null)
            {
                // A failure while closing is logged instead of thrown, so it cannot replace the
                // query result or an exception already in flight.
                try
                {
                    stmt.close();
                }
                catch (java.sql.SQLException ex)
                {
                    Logger.warn(this, ex.getMessage(), ex);
                }
            }
        }
        
        return result;
    }

    /**
     * This method returns the entity bean name for a given staging table.
     * If there is no entity bean available for the staging table, null is returned.
     *
     * @param table a staging table
     *
     * @return entity bean name
     */
    public String getEntityBeanName(StagingTable table) throws FinderException
    {
        
        List<ClassMapping> mappings = orm.getMappingManager().getClassMappings();
        
        // Table names are compared without regard to case, and the first matching mapping wins.
        for (int i = 0; i < mappings.size(); i++)
        {
            ClassMapping mo = mappings.get(i);
            String tableName = mo.getTableDescription().getTableName();
            
            if (tableName != null && tableName.equalsIgnoreCase(table.getTableName()))
            {
                return mo.getClassDescription().getPersistentClass().getName();
            }
        }

        Logger.debug(this, "Could not find an entity PO for table {}", table.getTableName());
        return null;
    }

    /**
     * Gets a connection from the connection pool.
     *
     * @param returnToPool passed on to the connection pool
     *
     * @return JDBC connection from the connection pool
     * @throws SQLException SQL exception
     */
    protected Connection getDBConnection(boolean returnToPool) throws SQLException
    {
        // The public no-argument getDBConnection passes true, while the permission-ID methods pass
        // false.
        return pool.getConnection(returnToPool);
    }

    /**
     * Replication modes return true, while Undo and Publication return false. Any other mode
     * throws UnsupportedOperationException, which propagates out of getPreviousReplicationProcess
     * and getPreviousReplicationComponent.
     */
    private boolean isReplicationProcess(StagingProcess process)
                    throws IllegalArgumentException
    {
        if (process == null)
        {
            return false;
        }
        else if (process.getStagingMode().equals("ReplicationPublication")
                        || process.getStagingMode().equals("ReplicationPublication")
                        || process.getStagingMode().equals("Replication"))
        {
            return true;
        }
        else if ((process.getStagingMode().equals("Undo"))
                        || process.getStagingMode().equals("Publication"))
        {
            return false;
        }
        else
        {
            throw new UnsupportedOperationException("Could not determine if staging process  in mode "
                            + process.getStagingMode()
                            + " is a replication process.");
        }
    }  //isReplicationProcess

    /**
     * Get propety value as Long. When the property isn't available or the value
     * is invalid then the default value is returned.
     * @param key the property key
     * @param defaultValue the default value of the property
     * @return value of the property with the specified key or the default value
     */
    private Long getProperty(String key, Long defaultValue)
    {
        String value = null;
        try
        {
            // A missing property resolves to the default's own text, which then goes through the
            // same parsing.
            value = PropertyMgr.getInstance().getProperty(key, defaultValue.toString());
            // Surrounding spaces are allowed, so " 120 " gives 120. Text that is not a number,
            // such as "abc", throws and lands in the catch below.
            Long v = new Long(value.trim());
            
            // Zero and negative values fall back to the default, so "0" or "-5" yields 900 for the
            // staging timeouts.
            return (v.longValue() > 0) ? v : defaultValue;
        }
        catch (Exception ex)
        {
            Logger.error(this, "Property '{0}' contains an invalid value '{}'. Use default: {}",
                key, value, defaultValue.toString());
            
            return defaultValue;
        }
    }
    
    /**
     * Handle the event message.
     * <p>
     * The following events are handled: EVENT_FREE_RESOURCES
     * </p>
     *
     * @param event an event
     * @param channel
     *
     * @throws IOException
     */
    public void handleEvent(Serializable event, String channel) throws IOException
    {
        // Only the free-resources name is acted on, and every other event is ignored. The channel
        // is not consulted.
        if (event.equals(EVENT_FREE_RESOURCES))
        {
            try
            {
                pool.closeConnections();
            }
            catch (java.sql.SQLException ex)
            {
                // Errors while closing are logged and not rethrown, so the event handler does not
                // fail.
                Logger.error(this, ex.getMessage(), ex);
            }
        }
    }  //handle

}
