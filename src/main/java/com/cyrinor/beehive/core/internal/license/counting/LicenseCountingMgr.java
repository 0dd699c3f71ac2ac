package com.cyrinor.beehive.core.internal.license.counting;

import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.license.LicenseRetrievalException;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Manages the license counting caches used for transaction based pricing.
 */
public interface LicenseCountingMgr extends Manager
{
    public String REGISTRY_NAME = "LicenseCountingMgr";

	/**
	 * Session creations in domains with these names are not counted. They are compared with the
	 * domain name, not the UUID.
	 */
	public static final List<String> IGNORED_DOMAINS = Collections.unmodifiableList(Arrays.asList("SLDSystem", "root", "SMC"));
       
    /**
     * Does the transaction-based-pricing-relevant counting for the given domain and counter via the cache without any enforceCount feature.
     * @param counterType the counter type.
     * @param channelUUID the domain or channel Uuid.
     */
    public void doCount(ECounterType counterType, String channelUUID);

    /**
     * Does the counting for the given domain and counter via the cache but with an additional enforceCount feature.
     * @param counterType the counter type.
     * @param channelUUID the domain or channel Uuid.
     * @param enforceCount if true count regardless if unlimited or restricted licensing is used.
     */
    public void doCount(ECounterType counterType, String channelUUID, boolean enforceCount);
    
    /**
     * Writes every in-memory counting cache to the database. The implementation calls this
     * periodically and on shutdown.
     */
    public abstract void persistAllCaches();

        
    /**
     * Reads the cache contents for the given time span from the db and aggregates the rows for each domain, so it returns a map of domain-indexed counters.
     * If counter checksums of the given time span are not valid or an exception occurs, one has to assume that some data is missing (i.e. tampered checksums).
     * @param counterType the counter type.
     * @param startdate the inclusive start date for the time span.
     * @param stopdate the exclusive end date for the time span.
     * @return map of counters, indexed by domainUUID.
     * @throws LicenseRetrievalException for anything that went wrong.
     */
    public abstract Map<String, Long> getTotalCountForPeriodPerDomain(
                    ECounterType counterType, Date startdate, Date stopdate)
                    throws LicenseRetrievalException;
    
    /**
     * Reads past cache data for the given time span, checks the previous data for existence and then checks beginning with that entry the checksums of each row.
     * <br>Doesn't throw an exception if checksums are invalid.
     * <br>If the last-entry-before-checksum-validation is after the given stopdate, checksums are only checked before that stopdate - and no error warning is issued.
     * @param counterType the counter type.
     * @param startdate the inclusive startdate for the time span.
     * @param stopdate the exclusive enddate for the time span.
     * @return true if the checksums of the cache entries within the given time span are valid, false otherwise.
     * @throws LicenseRetrievalException for anything that went wrong.
     */
    public boolean areChecksumsForPeriodConsistent( ECounterType counterType, Date startdate, Date stopdate) throws LicenseRetrievalException;
    
    /**
     * True only when the license value "transaction-based-pricing" equals "enabled", ignoring
     * case.
     */
    public boolean isTransactioBasedPricing();
	
	/**
     * @param counterType the counter type.
	 * @param initialChecksum the initialChecksum to set 
	 */
	public void setInitialChecksum(ECounterType counterType, String initialChecksum);
	
	/**
	 * Resets the domain specific counter of the counter cache.
	 * Test method only.
     * @param counterType the counter type.
	 */
	public void resetDomainCounters(ECounterType counterType);
}
