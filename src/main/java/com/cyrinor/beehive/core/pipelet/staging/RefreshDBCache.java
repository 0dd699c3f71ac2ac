package com.cyrinor.beehive.core.pipelet.staging;

import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.event.EventMgr;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.staging.StagingGroup;
import com.cyrinor.beehive.core.capi.staging.StagingMgr;
import com.cyrinor.beehive.core.capi.staging.StagingProcess;
import com.cyrinor.beehive.core.capi.staging.StagingProcessComponent;
import com.cyrinor.beehive.core.capi.staging.StagingTable;
import com.cyrinor.beehive.core.internal.cache.CacheEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This is a pipelet that distributes a cache initialization event
 * for the persistent objects of changed staging tables.
 */
public class RefreshDBCache extends Pipelet
{
	/**
	 * Input parameter: The current staging process
	 */
	public static final String DN_STAGING_PROCESS = "StagingProcess";
	
	/**
	 * Input parameter: The changed staging tables
	 */
	public static final String DN_CHANGED_STAGING_TABLES = "ChangedStagingTables";
	
	/**
	 * These fields are filled in init() by looking up the managers by name, and execute() depends
	 * on them.
	 */
	protected StagingMgr stagingMgr = null;
	protected EventMgr eventMgr = null;
	
	/**
	 * Initializes the pipelet.
	 * 
	 * @throws SystemException when an exception occurred
	 */
	public void init() throws SystemException
	{
		NamingMgr namingMgr = NamingMgr.getInstance();
		stagingMgr = (StagingMgr) namingMgr.lookupManager("StagingMgr");
        eventMgr = (EventMgr) namingMgr.lookupManager("EventMgr");
	}
	

	/**
	 * Executes the pipelet as follows:
	 * 
	 * <ul>
	 * <li> Gets the changed staging tables from the dictionary
	 * <li> Distributes a cache event to initialize the caches of the affected persistent objects
	 * </ul>
	 * <b>Pipelet input parameters:</b>
	 * <ul>
	 * <li> <b> { @value #DN_CHANGED_STAGING_TABLES } </b> (input) </li>
	 * </ul>
	 * 
	 * @param dict the pipeline dictionary
	 * @return { @link Pipelet#PIPELET_NEXT }  
	 * @throws PipeletExecutionException when an exception occurred
	 * @throws SystemException when an exception occurred
	 */
	public int execute(PipelineDictionary dict)
					throws PipeletExecutionException, SystemException
	{
		// The staging process is needed only when no changed tables are given.
		StagingProcess stagingProcess = (StagingProcess) dict.get(DN_STAGING_PROCESS);
		List changedStagingTables = (List) dict.get(DN_CHANGED_STAGING_TABLES);
		
		List beanNames = new ArrayList();
		
		// no changed tables given ==> refresh all POs of the staging tables of the staging process
		if (changedStagingTables == null)
		{
			// A missing process fails the pipelet only in this fallback path.
			if (stagingProcess == null)
			{
				throw new PipeletExecutionException("Mandatory input parameter '" + DN_STAGING_PROCESS + "' is not available.");
			}
			else
			{
				Logger.logDebug("core", this, "Refresh all POs affected due to current staging process.");
			}
			
			
			for (Iterator components = stagingProcess.createComponentsIterator(); components.hasNext(); ) 
			{
				StagingProcessComponent component = (StagingProcessComponent) components.next();
				
				StagingGroup group = component.getStagingGroup();
				// Only groups with content type STAGINGTABLE contribute bean names. All other
				// groups are skipped.
				if ("STAGINGTABLE".equals(group.getContentType()))
				{
					for (Iterator tables = group.createStagingEntitiesIterator(); tables.hasNext(); )
					{
						StagingTable table = (StagingTable) tables.next();
						try
						{
							// get the entity bean name
							String beanName = stagingMgr.getEntityBeanName(table);
							// A table without an entity bean name is skipped. A FinderException is
							// logged and the loop continues, so one table cannot stop the refresh
							// of the others.
							if (beanName != null)
							{
								beanNames.add(beanName);
							}
						}
						catch (FinderException ex)
						{
							Logger.log(LogScope.ERROR, "core", this, "core.Exception", ex);
						}
					}
				}
			}
		}
		// refresh only the POs of the changed staging tables
		else 
		{
			// An empty (non-null) list takes this branch, collects no names and leads to no event.
			Logger.logDebug("core", this, "Refresh all changes of database in PowerTier cache.");
			for (int i=0; i<changedStagingTables.size(); i++)
			{
				StagingTable table = (StagingTable) changedStagingTables.get(i);
				try
				{
					String beanName = stagingMgr.getEntityBeanName(table);
					if (beanName != null)
					{
						beanNames.add(beanName);
					}
				}
				catch (FinderException ex)
				{
					Logger.log(LogScope.ERROR, "core", this, "core.Exception", ex);
				}
			}
		}
		
		// No event is distributed when no bean names were found. Duplicate names are passed on as
		// they are.
		if (beanNames.size() > 0)
		{
			String[] beans = new String[beanNames.size()];
			for (int i=0; i<beans.length; i++)
			{
				beans[i] = (String) beanNames.get(i);
				Logger.logDebug("core", this, "refresh PO " + beans[i] + "...");
			}
			
			// A failure to distribute the event is only logged, and the pipelet still returns
			// PIPELET_NEXT.
			try
			{
				//fire the event to refresh caches
                eventMgr.distributeEvent(new CacheEvent("initCache", beans), "cache");
			}
			catch (IOException ex)
			{
				Logger.log(LogScope.ERROR, "core", this, "core.Exception", ex);
			}
		}
		
		return PIPELET_NEXT;
	}
}
