package com.cyrinor.beehive.core.capi.impex;

import com.cyrinor.beehive.cache.capi.processor.BatchCacheClearProcessor;
import com.cyrinor.beehive.component.capi.common.ComponentException;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.process.ProcessChainMgr;

import javax.inject.Inject;

/**
 * ElementBulker Helper class used by pipelets to execute the data file
 * Every bulker must implement this base class and must expose the methods
 * prepare, bulk and finish.
 */
public abstract class ElementBulker
{
	/**
	 * Contains the KEY to the CacheClearProcessor
	 */
	private static final String CACHE_CLEAR_PROCESSOR_ID = "CacheClearProcessorID";

	/**
	 * The controller
	 */
	protected com.cyrinor.beehive.core.capi.impex.Controller controller;
	
	/**
	 * Field logger.
	 */
	protected com.cyrinor.beehive.core.capi.impex.ImpexLogger logger;

    /** 
     * Contains the import session's current localization state 
     */
	private boolean sessionLocalized;
	
	/**
	 * Contains the import session's user locale
	 */
	private String sessionLocaleID;
	
    /** 
     * Contains the import session's current partition
     */
    private String partitionID;
	
	/**
	 * Contains the configured default caching clear processor
	 */
	private com.cyrinor.beehive.cache.capi.processor.BatchCacheClearProcessor cacheClearProcessor;

    /**
     * This class records all Elements imported and counts them
     */
    private ImportElementRecorder recorder = new ImportElementRecorder();

    /**
     * The process chain manager (indirectly injected)
     */
    @Inject
    private ProcessChainMgr processChainMgr;
    
    /**
     * The Component manager (indirectly injected)
     */
    @Inject
    private ComponentMgr componentMgr;
    
	/**
	 * Default Constructor
	 */
	public ElementBulker()
	{
	    // Fills processChainMgr and componentMgr. This must happen before prepare(), which reads
	    // componentMgr.
	    NamingMgr.injectMembers(this);
	}
		
	/**
	 * Prepare for processing of the elements.
	 * This method is called before the first element passes through.
	 * 
	 * @param aController for the complete import process.
	 * @return boolean indicates success.
	 * @throws NullPointerException 
	 */
	public boolean prepare(com.cyrinor.beehive.core.capi.impex.Controller aController) throws NullPointerException
	{
		// With a null controller, the next line throws NullPointerException, as the throws clause
		// declares.
		this.controller = aController;
		
		  // The bulker-specific facility takes precedence, and the general LogFacility key is the
		  // fallback.
		  String logFacilityID =
			  controller.retrieveConfigurationStringValue("Bulker.LogFacility", this.controller.getPipeletID());
		
		  if (logFacilityID == null)
		  {
			  logFacilityID = controller.retrieveConfigurationStringValue("LogFacility", this.controller.getPipeletID());
		  }
		  
		  this.logger = controller.getLogger(logFacilityID);

		  // Returns false before the cache processor is looked up, so a failed prepare leaves
		  // cacheClearProcessor unset.
		  if (this.logger == null)
		  {
			  Logger.error(this, "Could not initialize logger from facility: {}", logFacilityID);
			  return false;
		  }
		  
		  // retrieve session localization state
		  sessionLocalized = 
		      this.controller.retrieveConfigurationBoolValue("SessionLocalized", 
		                                                     controller.getPipeletID(), 
		                                                     false);

		  // retrieve session locale, if import with user locale
		  this.sessionLocaleID = this.controller.getSessionLocaleID();
		  
		  // retrieve partition id if partitioning enabled
		  if(controller.isPartitioningEnabled())
		  {
		      // Stays null when partitioning is disabled.
		      this.partitionID = controller.getPartitionID();
		  }
		
		// Get the configured caching clear processor
		try 
		{
			String cacheClearProcessorID = (String) this.controller.getDictionaryEntry(CACHE_CLEAR_PROCESSOR_ID);
            // A missing or empty entry falls back to the ImportBatchCacheClearProcessor component.
            // A non-String entry throws ClassCastException, which is not caught here.
            if (cacheClearProcessorID == null || cacheClearProcessorID.isEmpty())
			{
				this.cacheClearProcessor =
					(com.cyrinor.beehive.cache.capi.processor.BatchCacheClearProcessor)this.componentMgr.getGlobalComponentInstance("ImportBatchCacheClearProcessor");
			}
			else
			{
				this.cacheClearProcessor = 
					(com.cyrinor.beehive.cache.capi.processor.BatchCacheClearProcessor)this.componentMgr.getGlobalComponentInstance(cacheClearProcessorID);
			}
		}
		catch (ComponentException e) 
		{
			Logger.error(this, "Could not determine BatchCacheClearProcessor.", e);
			return false;
		}

		return true;
	}

	/**
	 * Returns the configured cache clear processor.
	 * @return the cache clear processor component instance
	 * @deprecated use {@link #batchCacheClear(Object...)} instead
	 */
	@Deprecated
	protected com.cyrinor.beehive.cache.capi.processor.BatchCacheClearProcessor getCacheClearProcessor()
	{
		return this.cacheClearProcessor;
	}
	
	/**
	 * Returns the import element recorder responsible for the import.
	 */
	protected ImportElementRecorder getImportElementRecorder()
	{
	    return this.recorder; 
	}
	
	/**
	 * Informs the cache service that a list of elements has changed or deleted.
	 * Get the process current UUID and pass it to the cache service so the 
	 * element UUID and cache group keys can be matched and flushed.
	 * If the current process belongs to a process chain, the process chain's
	 * process is used instead.
	 * @param objects The VarArgs objects that are changed or deleted.
	 */
	protected void batchCacheClear(Object... objects) 
	{
		//Contains the (potential) master process UUID
		com.cyrinor.beehive.core.capi.locking.Process process =
			(com.cyrinor.beehive.core.capi.locking.Process) this.controller.getDictionaryEntry("CurrentProcess");

		// Without a CurrentProcess entry in the dictionary, nothing is cleared.
		if (process != null)
		{
			//Get the process of the process chain
			com.cyrinor.beehive.core.capi.locking.Process baseProcess =
				this.processChainMgr.getProcessChainProcess(process);

			// The chain's process is preferred, so every step of one chain clears caches under the
			// same UUID.
			if (baseProcess != null)
			{
				process = baseProcess;
			}
			// cacheClearProcessor is set only by a successful prepare(). Calling this before then
			// fails with NullPointerException.
			this.cacheClearProcessor.batchCacheClear(process.getUUID(), objects);
		}
	}  

    /**
     * Called to do the import operation for one element.
     * As this operation may be multi-threaded, the implementation
     * of this method must be thread-safe in any case. Exceptions thrown 
     * by this method are interpreted as a fatal error.   
     * 
     * @param anElement the element to do the database operation with.
     * @return false if operation holds a non-fatal error. If the error is
     * 			fatal, an exception must be thrown.
     */
    public abstract boolean bulk(final Element anElement);

    /**
     * Called to finalize the import operation.
     * As this operation may be multi-threaded, the implementation of 
     * this method must be thread-safe in any case.
     * 
     * @return false if the database operation has failed.
     */
    public abstract boolean finish();
    
    /**
     * Retrieves information about the localization state of the current
     * import session.
     * @return a flag indicating whether the import session is localized
     */
    protected boolean isSessionLocalized()
    {
        return this.sessionLocalized; 
    }
    
    /**
     * Retrieves the session locale the import operation is running with.
     * @return the session locale
     */
    protected String getSessionLocaleID()
    {
        return this.sessionLocaleID;
	}
	
	/**
	 * Retrieves the id of the partition the object should be created in.
	 * @return the partition id
	 */
	protected String getPartitionID()
	{
	    return this.partitionID;
	}
}
