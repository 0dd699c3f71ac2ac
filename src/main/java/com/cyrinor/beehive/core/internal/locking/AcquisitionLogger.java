package com.cyrinor.beehive.core.internal.locking;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * This class is used to log the acquisition/release of resources.
 */
public class AcquisitionLogger
{

	protected AcquisitionLogEntryPOFactory acquisitionLogEntryFactory;
	
	protected AcquisitionLogEntryResourceAssignmentPOFactory acquisitionLogEntryResourceAssignmentFactory;
	
	/** the current acquisition log entry for the process. */
	protected AcquisitionLogEntryPO acquisitionLogEntry;
	
	/** the process */
	protected com.cyrinor.beehive.core.capi.locking.Process process;
	
	/** the resources which the process wants to acquire */
	protected List resources;
	
	
	/**
	 * Creates a AcquisitionLogger for a process and the resources it want's to acquire.
	 * @param process
	 * 			the process
	 * @param resources
	 * 			the resources
	 */ 
	public AcquisitionLogger(com.cyrinor.beehive.core.capi.locking.Process process, List resources) {
		super();
		
		// Both arguments are checked here, so a null fails at construction instead of at the first
		// log call.
		if (process == null || resources == null)
		{
			throw new IllegalArgumentException("AcquisitionLogger needs atleast a process and a resource list.");
		}
		
		this.process = process;
		this.resources = resources;
		
		// Both factories are looked up once per logger and reused for every entry and assignment
		// it creates.
		acquisitionLogEntryFactory = (AcquisitionLogEntryPOFactory)NamingMgr.getInstance().lookupFactory(AcquisitionLogEntryPO.class);
		acquisitionLogEntryResourceAssignmentFactory = (AcquisitionLogEntryResourceAssignmentPOFactory)NamingMgr.getInstance().lookupFactory(AcquisitionLogEntryResourceAssignmentPO.class);
	}
	
	
	/**
	 * Logs an acquisition of the given resources for the current process.
	 * 
	 * @param lockCreationDate
	 * 			the relevant time of the locking
	 */
	public void logResourceAcquisition(Date lockCreationDate)
	{
		// This replaces any entry this logger already held, so a later release dates only the
		// newest one. Every element of resources must be a ResourcePO, or the cast below fails.
		acquisitionLogEntry = acquisitionLogEntryFactory.create(process.getDomain(), lockCreationDate, process.getUUID());
		Iterator resourceIterator = resources.iterator();
		while (resourceIterator.hasNext())
		{
			ResourcePO resource = (ResourcePO)resourceIterator.next();
			acquisitionLogEntryResourceAssignmentFactory.create(acquisitionLogEntry, resource);
		}
	}
	
	
	/**
 	 * Logs an acquisition error of the given resources for the current process.
	 * @param errorCode			the errorCode to add
	 * @param reasonForFailure	the reasonForFailure to add.
	 * @param contentionProcess the process that was locking the requested resource.
	 * @param contentionResource the resource that responsible for the failure
	 */
	public void logResourceAcquisitionError(int errorCode, String reasonForFailure, com.cyrinor.beehive.core.capi.locking.Process contentionProcess, ResourcePO contentionResource)
	{
		// logging the acquisition and the failure
		logResourceAcquisition(new Date());
		// The entry and its resource assignments are created first, with the current time as
		// acquisition date, and only then are the error fields set on it.
		acquisitionLogEntry.setErrorCode(errorCode);
		acquisitionLogEntry.setReasonForFailure(reasonForFailure);
		acquisitionLogEntry.setContentionProcess(contentionProcess);
		acquisitionLogEntry.setContentionResource(contentionResource);
		
	}
	
	
	/**
	 * Logs a release of the resources the process has acquired.
	 * @param releaseDate	the relevant time of the release
	 */
	public void logResourceRelease(Date releaseDate)
	{
		// A logger that did not create the entry itself looks up an open entry for this process
		// and its resources in storage.
		if (acquisitionLogEntry == null)
		{
			// we have resources but no acquisitionLogEntry for checking purpose.
			
			acquisitionLogEntry = getCurrentAcquisitionLogEntry();
		}
		
		if (acquisitionLogEntry != null)
		{
			acquisitionLogEntry.setReleaseDate(releaseDate);
		}
		else
		{
			Logger.logDebug(Constants.LOGCATEGORY, this, "Can not find a acquisition log entry for process " + process.getUUID());
		}
		
	}
	
	
	/**
	 * Searchs for the current acquisition log entry for the given process and resources.
	 * 
	 * @return	the current AcquisitionLogEntryPO or null.
	 */
	private AcquisitionLogEntryPO getCurrentAcquisitionLogEntry()
	{
		// Open entries for this process are those with no release date.
		Collection entries = acquisitionLogEntryFactory.getObjectsBySQLWhere("processid=? AND releaseDate IS NULL", new Object[]{process.getUUID()});
		
		AcquisitionLogEntryPO entry = null;
		
		Iterator e = entries.iterator();
		while(e.hasNext())
		{
			AcquisitionLogEntryPO current = (AcquisitionLogEntryPO)e.next();
			
			// An entry matches only if its assignment count equals the list size and every
			// assigned resource is in the list. Only the first match is kept.
			if (entry == null && resources.size() == current.getAcquisitionLogEntryResourceAssignmentPOsCount())
			{
				boolean containsAll = true;
				
				Iterator r = current.createResourcesIterator();
				while(r.hasNext())
				{
					if (resources.contains((ResourcePO)r.next()) == false)
					{
						containsAll = false;
					}
				}
				
				if (containsAll)
				{
					entry = current;
				}
			}
		}
		
		// Null when no entry matches, and the caller then only logs at debug level.
		return entry;
	}
}
