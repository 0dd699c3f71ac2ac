package com.cyrinor.beehive.core.capi.staging.process;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.jdbc.ORMPropertiesProcessor;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.performance.PerformanceMgr;
import com.cyrinor.beehive.core.capi.staging.StagingConstants;
import com.cyrinor.beehive.core.capi.staging.StagingEntityMgr;
import com.cyrinor.beehive.core.capi.staging.StagingGroup;
import com.cyrinor.beehive.core.capi.staging.StagingMgr;
import com.cyrinor.beehive.core.capi.staging.StagingProcess;
import com.cyrinor.beehive.core.capi.staging.StagingProcessComponent;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.inject.Inject;

/**
 * This abstract class is the base class for all staging processors
 */
public abstract class BasicStagingProcessor implements Serializable
{
    
    /**
     * instance members for manager usage 
     */
    @Inject 
    transient PerformanceMgr performanceMgr;
    /**
     * Managers are transient, so they are not serialized; readObject re-injects them. Until
     * injection has run, they and their getters are null.
     */
    @Inject 
    transient DomainMgr domainMgr;
    @Inject 
    transient StagingMgr stagingMgr;
    @Inject 
    transient StagingEntityMgr stagingEntityMgr;
    @Inject 
    transient StagingProcessMgr stagingProcessMgr;
    @Inject 
    protected transient ORMPropertiesProcessor propertiesProcessor;
    
    
    /**
     * Stays "Unknown" until setName is called. It is used as the run name for thread pools and in
     * logs.
     */
    protected String name = "Unknown";
    
    /**
     * Logs a specific message with a given scope for
     * the staging logger.
     *
     * @param   msgCode         Message code or <code>null</code>.
     * @param   values          Parameters for message formatting or <code>null</code>.
     */
    
    protected void log(String msgCode, Object[] values)
    {
        Logger.log(StagingConstants.LOG_SCOPE, "staging", this, msgCode, values);
    }
    
    /**
     * Returns if the processor supports parallel processing by default <b>true</b>.<br>
     * This means creating the staging entities, preparation and replication.
     * 
     * @return <b>true</b> for support or <b>false</b> otherwise.
     */
    public boolean supportsParallelProcessing()
    {
        // Subclasses that return false must be run serially for entity creation, preparation and
        // replication.
        return true;
    }

    /**
     * Name of the staging processor
     * 
     */
    public String getName()
    {
        return name;
    }

    /**
     * Setter for the processors name
     * 
     * @param name
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Creates staging entities for shared objects.
     *
     * @param   dbName          dbName the module belongs to
     */
    public abstract void createStagingEntities(String dbName, StagingGroup group);

    /**
     * Creates staging entities for domain objects.
     *
     * @param   dbName      dbName the module belongs to
     * @param   entityUUIDs entity UUIDs
     * @param   group       staging group
     */
    public void createStagingEntities(String dbName, Map<String,String> entityUUIDs, StagingGroup group)
    {
    }

    /**
     * Returns staging modes supported
     *
     */
    public abstract Collection<String> getSupportedStagingProcessModes();

    /**
     * Getter for the DomainMgr
     * 
     * @return DomainMgr
     * @throws SystemException
     */
    protected final DomainMgr getDomainMgr() throws SystemException
    {
        // May return null when injection failed. isValid covers this manager.
        return domainMgr;
    }

    /**
     * Returns staging groups associated with a specified staging process.
     *
     * @param   process     staging process
     * @return  list of staging groups
     *
     * @exception SystemException       system exception
     */
    protected List<StagingGroup> getStagingGroups(StagingProcess process) throws SystemException
    {
        return getStagingGroups(getStagingProcessComponents(process));
    }

    /**
     * Return staging groups associated with the sepcified set of components.
     *
     * @param   components      list of components
     * @return  list of staging groups
     *
     * @exception SystemException       system exception
     */
    protected List<StagingGroup> getStagingGroups(List<StagingProcessComponent> components) throws SystemException
    {
        // Keeps each group once, in the order first seen, using equals. An empty component list
        // gives an empty list.
        List<StagingGroup> groups = new ArrayList<StagingGroup>();
        int s = components.size();
        for(int i=0; i<s; i++)
        {
            StagingGroup group = components.get(i).getStagingGroup();
            if(!groups.contains(group))
            {
                groups.add(group);
            }
        }
        return groups;
    }

    /**
     * Return domains associated with the specified set of components
     *
     * @param   components      staging components
     * @return  collection of domains
     *
     * @exception SystemException       system exception
     */
    protected Collection<Domain> getDomains(List<StagingProcessComponent> components) throws SystemException
    {
        // Components without a domain are left out. Iteration order is unspecified because of the
        // HashSet.
        Set<Domain> domains = new HashSet<Domain>();
        int s = components.size();
        for(int i=0; i<s; i++)
        {
            Domain domain = components.get(i).getStagingDomain();
            if(domain != null && !domains.contains(domain))
            {
                domains.add(domain);
            }
        }
        return domains;
    }

    /**
     * Return staging components associated with the sepcified staging process.
     *
     * @param   process         staging process
     * @return  list of staging components
     *
     * @exception SystemException       system exception
     */
    protected List<StagingProcessComponent> getStagingProcessComponents(StagingProcess process) throws SystemException
    {
        List<StagingProcessComponent> components = new ArrayList<StagingProcessComponent>();
        Iterator<StagingProcessComponent> c = process.createComponentsIterator();
        while(c.hasNext())
        {
            StagingProcessComponent component = c.next();
            // Keeps only components whose group names exactly this runtime class. An instance of a
            // subclass therefore gets none of the groups configured for its parent. Every group
            // must carry the "StagingProcessor" attribute; a missing one throws
            // NullPointerException.
            if(component.getStagingGroup().getAttribute("StagingProcessor").equals(getClass().getName()))
            {
                components.add(component);
            }
        }
        return components;
    }

    /**
     * Create a map with staging group IDs as kyes and lists of domian IDs 
     * as values.
     *
     * @param   components      staging components
     * @return  map with staging group IDs as keys
     */
    protected Map<String, Collection<String>> createStagingGroupMap(List<StagingProcessComponent> components)
    {
        // Domain IDs are kept in component order, duplicates and nulls included. Example:
        // components (g1,d1), (g1,d2), (g2,d1) give {g1=[d1,d2], g2=[d1]}.
        Map<String, Collection<String>> groupMap = new HashMap<String, Collection<String>>();
        int s = components.size();
        for(int i=0; i<s; i++)
        {
            StagingProcessComponent component = components.get(i);
            if(!groupMap.keySet().contains(component.getStagingGroupID()))
            {
                groupMap.put(component.getStagingGroupID(), new ArrayList<String>());
            }
            Collection<String> domainIDs = groupMap.get(component.getStagingGroupID());
            domainIDs.add(component.getStagingDomainID());
        }
        return groupMap;
    }

    /**
     * Getter for the StagingMgr
     * 
     * @return StagingMgr
     */
    protected StagingMgr getStagingMgr()
    {
        return stagingMgr;
    }

    /**
     * Getter for the StagingEntityMgr
     * 
     * @return StagingEntityMgr
     */
    protected StagingEntityMgr getStagingEntityMgr()
    {
        return stagingEntityMgr;
    }

    /**
     * Getter for the StagingProcessMgr
     * 
     * @return StagingProcessMgr
     */
    protected StagingProcessMgr getStagingProcessMgr()
    {
        return stagingProcessMgr;
    }

    /**
     * Getter for the performanceMgr
     * 
     * @return performanceMgr
     */
    protected PerformanceMgr getPerformanceMgr()
    {
        return performanceMgr;
    }

    /**
     * Callback method to start any preparation tasks before the start of 
     * the preparation phase for the specified staging components. The 
     * method is called only once per processor and staging process.
     *
     * @param   ctx         staging context
     * @param   components   list of staging components
     *
     * @exception InitializationException  initialization exception
     */
    public void onPrePreparationHook(StagingContext ctx, List<StagingProcessComponent> components) throws InitializationException {
    //empty implementation
    }

    /**
     * Callback method to start any preparation tasks before the start of 
     * the preparation phase for the specified staging component. The 
     * method might be called more than once per processor and staging 
     * process in case of multi-site or multi-language publishing.
     *
     * @param   ctx         staging context
     * @param   component   staging component
     *
     * @exception InitializationException  initialization exception
     */
    public void onPreparationHook(StagingContext ctx, StagingProcessComponent component) throws InitializationException
    {
    //empty implementation
    }

    /**
     * Callback method to start any preparation tasks after the end of 
     * the preparation phase for the specified staging components. The 
     * method is called only once per processor and staging process.
     *
     * @param   ctx         staging context
     * @param   components   list of staging components
     *
     * @exception InitializationException  initialization exception
     */
    public void onPostPreparationHook(StagingContext ctx, List<StagingProcessComponent> components) throws InitializationException
    {
    //empty implementation
    }

    /**
     * Callback method to clean up any preparation tasks after an error during
     * the preparation phase for the specified staging components. The 
     * method is called only once per processor and staging process.
     *
     * @param   ctx         staging context
     * @param   components   list of staging components
     *
     * @exception InitializationException  initialization exception
     */
    public void onErrorPreparationHook(StagingContext ctx, List<StagingProcessComponent> components) throws InitializationException
    {
        // Every error hook defaults to its Post hook. A subclass that overrides only Post gets the
        // same cleanup after a failure.
        onPostPreparationHook(ctx, components);
    }

    /**
     * Callback method to start any preparation tasks before the start of
     * the synchronisation phase for the specified staging components. The 
     * method is called only once per processor and staging process.
     *
     * @param   ctx         staging context
     * @param   components   list of staging components
     *
     * @exception SynchronizationException  synchronisation exception
     */
    public void onPreSynchronizationHook(StagingContext ctx, List<StagingProcessComponent> components) throws SynchronizationException {
    //empty implementation
    }

    /**
     * Callback method to start any synchronisation tasks for the specified
     * staging component.
     *
     * @param   ctx         staging context
     * @param   component   staging component
     *
     * @exception SynchronizationException  synchronisation exception
     */
    public void onSynchronizeHook(StagingContext ctx, StagingProcessComponent component) throws SynchronizationException
    {
    //empty implementation
    }

    /**
     * Callback method to start any preparation tasks after the end of 
     * the synchronisation phase for the specified staging components. The 
     * method is called only once per processor and staging process.
     *
     * @param   ctx         staging context
     * @param   components   list of staging components
     *
     * @exception SynchronizationException  synchronisation exception
     */
    public void onPostSynchronizationHook(StagingContext ctx, List<StagingProcessComponent> components) throws SynchronizationException
    {
    //empty implementation
    }

    /**
     * Callback method to clean up any preparation tasks after an error during
     * the synchronisation phase for the specified staging components. The 
     * method is called only once per processor and staging process.
     *
     * @param   ctx         staging context
     * @param   components   list of staging component
     *
     * @exception SynchronizationException  synchronisation exception
     */
    public void onErrorSynchronizationHook(StagingContext ctx, List<StagingProcessComponent> components) throws SynchronizationException
    {
        // Same rule as the preparation phase: error cleanup runs the post-synchronization hook.
        onPostSynchronizationHook(ctx, components);
    }


    /**
     * Callback method to start any preparation tasks before the start of 
     * the replication phase for the specified staging components. The 
     * method is called only once per processor and staging process.
     *
     * @param   ctx         staging context
     * @param   components   list of staging components
     *
     * @exception ReplicationException      replication exception
     */
    public void onPreReplicationHook(StagingContext ctx, java.util.List<StagingProcessComponent> components) throws ReplicationException
    {
    //empty implementation
    }

    /**
     * Callback method to start any preparation tasks before the start of 
     * the replication phase for the specified staging component. The 
     * method might be called more than once per processor and staging 
     * process in case of multi-site or multi-language publishing.
     *
     * @param   ctx         staging context
     * @param   component   staging component
     *
     * @exception ReplicationException      replication exception
     */
    public void onReplicationHook(StagingContext ctx, StagingProcessComponent component) throws ReplicationException
    {
    //empty implementation
    }

    /**
     * Callback method to start any preparation tasks after the end of 
     * the replication phase for the specified staging components. The 
     * method is called only once per processor and staging process.
     *
     * @param   ctx         staging context
     * @param   components   list of staging components
     *
     * @exception ReplicationException      replication exception
     */
    public void onPostReplicationHook(StagingContext ctx, java.util.List<StagingProcessComponent> components) throws ReplicationException
    {
    //empty implementation
    }

    /**
     * Callback method to clean up any preparation tasks after an error during
     * the replication phase for the specified staging components. The 
     * method is called only once per processor and staging process.
     *
     * @param   ctx         staging context
     * @param   components   list of staging components
     *
     * @exception ReplicationException      replication exception
     */
    public void onErrorReplicationHook(StagingContext ctx, java.util.List<StagingProcessComponent> components) throws ReplicationException
    {
        // Same rule as the preparation phase: error cleanup runs the post-replication hook.
        onPostReplicationHook(ctx, components);
    }

    /**
     * Callback method to start any preparation tasks before the start of 
     * the save content phase for the specified staging components. The 
     * method is called only once per processor and staging process.
     *
     * @param   ctx         staging context
     * @param   components   list of staging components
     *
     * @exception SynchronizationException  synchronisation exception
     */
    public void onPreSaveNoneUndoContentHook(StagingContext ctx, List<StagingProcessComponent> components) throws SynchronizationException {
    //empty implementation
    }

    /**
     * Callback method to start any save content tasks for the specified
     * staging component.
     *
     * @param   ctx         staging context
     * @param   component   staging component
     *
     * @exception SynchronizationException  synchronisation exception
     */
    public void onSaveNoneUndoContentHook(StagingContext ctx, StagingProcessComponent component) throws SynchronizationException
    {
    //empty implementation
    }

    /**
     * Called once after the save phase for content that is not undone.
     */
    public void onPostSaveNoneUndoContentHook(StagingContext ctx, List<StagingProcessComponent> components) throws SynchronizationException
    {
    //empty implementation
    }

    public void onErrorSaveNoneUndoContentHook(StagingContext ctx, List<StagingProcessComponent> components) throws SynchronizationException
    {
        onPostSaveNoneUndoContentHook(ctx, components);
    }

    /**
     * Called once before content saved for undo is restored.
     */
    public void onPreRestoreUndoContentHook(StagingContext ctx, List<StagingProcessComponent> components) throws SynchronizationException {
    //empty implementation
    }

    public void onRestoreUndoContentHook(StagingContext ctx, StagingProcessComponent component) throws SynchronizationException
    {
    //empty implementation
    }

    public void onPostRestoreUndoContentHook(StagingContext ctx, List<StagingProcessComponent> components) throws SynchronizationException
    {
    //empty implementation
    }

    /**
     * A emthod which represents the errot hook for the restore undo phase
     * @param ctx StagingContext
     * @param components Staging process components
     * @throws SynchronizationException
     */
    public void onErrorRestoreUndoContentHook(StagingContext ctx, List<StagingProcessComponent> components) throws SynchronizationException
    {
        onPostRestoreUndoContentHook(ctx, components);
    }

    //publication callback methods
    public void onPrePublicationHook(StagingContext ctx, List<StagingProcessComponent> components) throws PublicationException
    {
    //empty implementation
    }

    /**
     * Called per component. It may run more than once per process, like the other per-component
     * hooks.
     */
    public void onPublicationHook(StagingContext ctx, StagingProcessComponent component) throws PublicationException
    {
    //empty implementation
    }

    public void onPostPublicationHook(StagingContext ctx, List<StagingProcessComponent> components) throws PublicationException
    {
    //empty implementation
    }

    public void onErrorPublicationHook(StagingContext ctx, List<StagingProcessComponent> components) throws PublicationException
    {
        onPostPublicationHook(ctx, components);
    }
    
    public void onPreRefreshCacheHook(StagingContext ctx, List<StagingProcessComponent> components) throws PublicationException
    {
    //empty implementation
    }

    public void onRefreshCacheHook(StagingContext ctx, StagingProcessComponent component) throws PublicationException
    {
    //empty implementation
    }

    public void onPostRefreshCacheHook(StagingContext ctx, List<StagingProcessComponent> components) throws PublicationException
    {
    //empty implementation
    }

    public void onErrorRefreshCacheHook(StagingContext ctx, List<StagingProcessComponent> components) throws PublicationException
    {
        onPostRefreshCacheHook(ctx, components);
    }

    /**
     * The completion hooks declare no checked exceptions, so overrides may only throw unchecked
     * ones.
     */
    public void onPreCompletionEditHook(StagingContext ctx, List<StagingProcessComponent> components)
    {
        //empty implementation
    }

    public void onCompletionEditHook(StagingContext ctx, StagingProcessComponent component)
    {
        //empty implementation
    }

    public void onPostCompletionEditHook(StagingContext ctx, List<StagingProcessComponent> components)
    {
        //empty implementation
    }

    public void onErrorCompletionEditHook(StagingContext ctx, List<StagingProcessComponent> components)
    {
        onPostCompletionEditHook(ctx, components);
    }

    public void onPreCompletionLiveHook(StagingContext ctx, List<StagingProcessComponent> components)
    {
        //empty implementation
    }

    public void onCompletionLiveHook(StagingContext ctx, StagingProcessComponent component)
    {
        //empty implementation
    }

    public void onPostCompletionLiveHook(StagingContext ctx, List<StagingProcessComponent> components)
    {
        //empty implementation
    }
    
    public void onErrorCompletionLiveHook(StagingContext ctx, List<StagingProcessComponent> components)
    {
        onPostCompletionLiveHook(ctx, components);
    }
    
    /**
     * Get statement from properties
     * 
     * @param key
     * @param params
     * @return
     */
    protected String getStatement(String key, String... params)
    {
    	// Short keys are prefixed: "analyze.table" is looked up as
    	// "staging.statement.analyze.table".
    	if (!key.startsWith("staging.statement."))
    	{
    		key = "staging.statement." + key;
    	}
		// An unknown key throws NullPointerException with "Unknown statement" and the full key.
		String statement = Objects.requireNonNull(propertiesProcessor.getProperty(key) , "Unknown statement " + key);
		// MessageFormat is applied only when parameters are given. Statements with {n}
		// placeholders then need single quotes doubled (''), or MessageFormat removes them.
		if (null != params && 0 < params.length)
		{
			return MessageFormat.format(statement, (Object[])params);
		}
		return statement;
    }
    
    /**
     * Check for valid manager access  
     * @return
     */
    public boolean isValid()
    {
    	// Only these three managers are checked. The entity manager, the process manager and
    	// propertiesProcessor are not.
    	return (null != getDomainMgr() && null != getPerformanceMgr() && null != getStagingMgr());
    }
    
    /**
     * Reinitializing instance members after deserializing process<br>
     * @param in
     * @throws IOException
     * @throws ClassNotFoundException
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
    	// Non-transient fields such as name are restored first. Injection then refills the
    	// transient managers, which would otherwise stay null.
    	in.defaultReadObject();
    	NamingMgr.inject(this);
    }

}
