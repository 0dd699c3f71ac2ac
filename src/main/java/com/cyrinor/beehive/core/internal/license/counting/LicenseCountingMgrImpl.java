/*
 * Counts created sessions and other counter events per domain, in one in-memory cache per counter
 * type, when the license enables transaction-based pricing or a caller forces the count. init
 * reads the license and the stored entries to decide whether the caches start a new checksum
 * chain. It then registers for core-cartridge shutdown and schedules a periodic persisting task.
 * Reporting calls delegate to the cache of the requested type, which reads from the database.
 * Shutdown stops the scheduler before saving every cache once more. The counterCaches map is the
 * shared state all paths go through, filled lazily by getCache.
 */
package com.cyrinor.beehive.core.internal.license.counting;

import com.cyrinor.beehive.core.capi.cartridge.Cartridge;
import com.cyrinor.beehive.core.capi.cartridge.CartridgeMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.license.LicenseMgr;
import com.cyrinor.beehive.core.capi.license.LicenseRetrievalException;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.request.SessionObserver;
import com.cyrinor.beehive.core.internal.environment.ServerEnvironment;
import com.cyrinor.platform.cartridge.capi.ShutdownListener;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

/**
 * Counts sessions and orders for transaction based pricing and periodically persists the counting caches.
 */
public class LicenseCountingMgrImpl implements LicenseCountingMgr, SessionObserver, ShutdownListener
{
    private static final long serialVersionUID = 1L;

	// special cache persisting thread object
    private CounterCachesPersistingTask persistingThread = null;
	// time diff which triggers caches persisting in minutes
	private final long persistingThreadSleep = 15L;
 
    /**
     * Executor for periodical cache peristing threads.
     */
 	private final ScheduledExecutorService persistingScheduler = Executors.newSingleThreadScheduledExecutor();
	
	@Inject
	private DomainMgr domainMgr;
	
	@Inject
	private LicenseMgr licenseMgr;

    @Inject
    private LicenseCounterPOFactory poFactory;
	
	@Inject
	private CartridgeMgr cartridgeMgr;
	
	// can be an empty map but not null
	private final Map<ECounterType, LicenseCountingCacheImpl> counterCaches = new HashMap<ECounterType, LicenseCountingCacheImpl>();
    /**
     * Read by sessionCreated, doCount and isTransactioBasedPricing; it stays false until init
     * finds the license value enabled.
     */
    private boolean transactionBased = false;

	@PostConstruct
	protected void init()
	{
	    // persistingThread is set only at the end of a transaction-based init that reaches
	    // scheduling, so a repeated call then skips. In the other paths it stays null, and a
	    // repeated call runs the whole method again.
	    if (persistingThread != null)
        {
            Logger.info(this, "The LicenseCountingMgr has already been initialized. Skipping.");
            return;
        }
		
		String transactionBasedValue = this.licenseMgr.getLicenseValue("transaction-based-pricing");
		// Only the value enabled, in any letter case, turns counting on; a missing value means
		// off.
		this.transactionBased = (transactionBasedValue != null) && transactionBasedValue.equalsIgnoreCase("enabled");

		if(transactionBased)
		{
		    // In DBInit mode transactionBased stays true, but no caches are seeded, no shutdown
		    // listener is registered and nothing is scheduled.
		    if(ServerEnvironment.getInstance().isDBInitMode())
            {
                Logger.info(this, "Skipping initialization of license counting features in DBInit mode.");
                return;
            }

    	    String licenseKeyChecksum = this.licenseMgr.getLicenseValue("checksum");
	        // Sorted newest start date first, so the first element is the most recent entry that
	        // began a checksum chain.
	        Collection<LicenseCounterPO> exisitingEntries = poFactory.getObjectsBySQLWhere("initialChecksum IS NOT NULL ORDER BY startdate DESC");
	        
	        String dbInitialChecksum =  exisitingEntries.isEmpty()
                    ? null
                    : exisitingEntries.iterator().next().getInitialChecksum();

            // Equal checksums mean the stored chain already belongs to this license, so the caches
            // continue from the latest stored checksum. Otherwise both caches are seeded with the
            // license checksum, and their first saved entry starts a new chain.
            if (licenseKeyChecksum.equals(dbInitialChecksum))
            {
                getCache(ECounterType.ORDER);
                getCache(ECounterType.SESSION);
            }
            else
            {
                getCache(ECounterType.ORDER, licenseKeyChecksum);
                getCache(ECounterType.SESSION, licenseKeyChecksum);
            }
            
            Cartridge coreCartridge = this.cartridgeMgr.getCartridge("core");
            if(coreCartridge != null)
            {
            	coreCartridge.registerShutdownListener(this);
            }
            else
            {
            	Logger.error(this, "LicenseCountingMgr cannot register as ShutdownListener at the core cartridge. core cartridge lookup returned null. LicenseCountingMgr cleanup may not work properly!");
            }
    	    
            this.persistingThread = new CounterCachesPersistingTask();
            // With a fixed delay, the first run happens 15 minutes after init and each later run
            // 15 minutes after the previous one ends. On this single-thread scheduler, runs never
            // overlap.
            this.persistingScheduler.scheduleWithFixedDelay(persistingThread, persistingThreadSleep, persistingThreadSleep, TimeUnit.MINUTES);
            Logger.debug(this, "Periodical counting caches persisting thread started.");
            Logger.info(this, "Licensing model is transaction based, license counting features started.");
	    }
	    else
	    {
	        Logger.info(this, "Licensing model is not transaction based. Skipping initialization of license counting features.");
	    }
	}

	/**
	 * Reacts on a session termination.
	 * 
	 * @param aSession the session which is marked for termination.
	 */
	public void sessionTerminated(Session aSession)
	{
	    // no use
	}
	
	/**
	 * Reacts on a session creation.
	 * 
	 * @param aSession the created session.
	 */
	public void sessionCreated(Session aSession)
	{
		if(transactionBased)
		{
			//Count only when transaction-based pricing is activated
            Domain domain = domainMgr.getDomainByUUID(aSession.getDomainID());
		    // Domains are filtered by name against IGNORED_DOMAINS, but the count is keyed by
		    // domain ID.
		    if (!IGNORED_DOMAINS.contains(domain.getDomainName()))
		    {
				doCount(ECounterType.SESSION, domain.getDomainID());
				Logger.debug(this, "New created session counted.");
		    }
		}
	}

	/**
	 * Returns the license counter cache of the given counter type or creates a new one in memory if it does not exist.
	 * @param counterType the desired counter type.
	 * @return the found or created cache.
	 */
	private LicenseCountingCacheImpl getCache(ECounterType counterType)
	{
		return getCache(counterType, null);
	}
	/**
	 * Returns the license counter cache of the given counter type or creates a new one in memory if it does not exist.
	 * @param counterType the desired counter type.
	 * @param initialChecksum the initial checksum needed for a not-yet-existing cache.
	 * @return the found or created cache.
	 */
	private LicenseCountingCacheImpl getCache(ECounterType counterType, String initialChecksum)
	{
		LicenseCountingCacheImpl cache = counterCaches.get(counterType);
		// An initial checksum is applied only when the cache is created here; for an existing
		// cache the argument is ignored.
		if(cache == null)
		{
			cache = new LicenseCountingCacheImpl(counterType);
			if(initialChecksum != null)
        	{
				cache.setInitialChecksum(initialChecksum);
        	}
			counterCaches.put(counterType, cache);
		}
		return cache;
	}
	
    @Override
    public void doCount(ECounterType counterType, String channelUUID)
    {
        doCount(counterType, channelUUID, false);
    }
	
    @Override
    public void doCount(ECounterType counterType, String channelUUID, boolean enforceCount)
    {
        // enforceCount lets callers count even when transaction-based pricing is off. The cache is
        // created on first use without an initial checksum.
        if (transactionBased || enforceCount )
        {
            getCache(counterType).increaseCounter(channelUUID);
        }
    }

    @Override
	public void persistAllCaches()
	{
		// regular caches saving
		for( LicenseCountingCacheImpl cache : counterCaches.values())
        {
            cache.saveToDatabase();
        }
	}

	@Override
	public void onShutdown()
	{
		Logger.warn(this, "On Shutdown license counter ");
		// Stopping the scheduler first prevents further periodic runs before the final save of all
		// caches.
		persistingScheduler.shutdown();
		this.persistAllCaches();
	}
	

	@Override
    public Map<String, Long> getTotalCountForPeriodPerDomain(
                    ECounterType counterType, Date startdate, Date stopdate)
                    throws LicenseRetrievalException
    {
	    // The cache may be created here just to run the query. The result comes from stored rows
	    // for this counter type, not from unsaved in-memory counts.
	    return getCache(counterType).getTotalCountForPeriodPerDomain(startdate, stopdate);
    }
    
    @Override
    public boolean areChecksumsForPeriodConsistent( ECounterType counterType, Date startdate, Date stopdate) throws LicenseRetrievalException
    {
    	return getCache(counterType).checkChecksumConsistenceForPeriod(startdate, stopdate);
    }
    
    @Override
    public boolean isTransactioBasedPricing()
    {
        return transactionBased;
    }

    @Override
    public void setInitialChecksum(ECounterType counterType, String initialChecksum) throws IllegalArgumentException
    {
        if (counterType == null)
        {
            throw new IllegalArgumentException("Parameter counterType  must not be null.");
        }
        if (initialChecksum == null)
        {
            throw new IllegalArgumentException("Parameter initialChecksum must not be null.");
        }
        // Replaces the initial checksum even on an existing cache, so its next save that writes an
        // entry starts a chain seeded with this value.
        getCache(counterType).setInitialChecksum(initialChecksum);
    }
    
    @Override
    public void resetDomainCounters(ECounterType counterType)
    {
		// Only the TEST1 and TEST2 counter types may be reset; for any other type an error is
		// logged and nothing changes.
		if (counterType.equals(ECounterType.TEST1) || counterType.equals(ECounterType.TEST2))
		{
			getCache(counterType).resetDomainCounters();
		}
		else
		{
			Logger.error(this, "Can not reset domain counters for class '{}' as this is not a class from the test package.", counterType.toString());
		}
    }

}
