package com.cyrinor.beehive.core.internal.license.counting;

import com.cyrinor.beehive.core.capi.license.LicenseRetrievalException;

import java.util.Date;
import java.util.Map;

/**
 * A cache to count session/order creations. The cache has to be persisted to the db periodically,
 * otherwise the cached values get lost if the app server crashes. At each cache persisting a checksum
 * is generated and stored for validation purposes.
 * The first checksum is given at initialisation time as some kind of salt. These initial checksums are
 * required to verify the cache content correctness and/or consistency. They are compared against the license-key's checksum.
 * The cache has to be persisted on shutdown of the appserver.
 * 
 */
public interface LicenseCountingCache
{
    /**
     * Increases (in memory) the counter of the given domain by one.
     * @param domainUUID the uuid of the Domain to count
     */
	public void increaseCounter(String domainUUID);

    /**
     * Persists the cache to the db and generates the other fields required for the cache enties. The cache is emptied afterwards.
     */
    public void saveToDatabase();

    /**
     * Reads the cache contents for the given time span from the db and aggregates the rows for each domain, so it returns a map of domain-indexed counters.
     * If counter checksums of the given time span are not valid or an exception occurs, one has to assume that some data is missing (i.e. tampered checksums).
     * @param startdate the inclusive start date for the time span.
     * @param stopdate the exclusive end date for the time span.
     * @return map of counters, indexed by domainUUID.
     * @throws LicenseRetrievalException for anything that went wrong.
     */
    public Map<String, Long> getTotalCountForPeriodPerDomain(Date startdate, Date stopdate) throws LicenseRetrievalException;
    
    /**
     * Sets the cache's initial checksum. As suggested in the general comment, this must initially be the checksum given by the license-xml-file.
     * Only single cache instances of a type require this.
     * @param initialChecksum the given initial checksum.
     */
    public void setInitialChecksum(String initialChecksum);

    /**
     * Reads past cache data for the given time span, checks the previous data for appearance and then checks beginning with that appearance the checksums of each row.
     * <br>Doesn't throw an exception if checksums are invalid.
     * <br>If the last-entry-before-checksum-validation is after the given stopdate, checksums are only checked before that stopdate - and no error warning is issued.
     * @param startdate the inclusive startdate for the time span.
     * @param stopdate the exclusive enddate for the time span.
     * @return true if the checksums of the cache entries within the given time span are valid, false otherwise.
     * @throws LicenseRetrievalException for anything that went wrong.
     */
    public boolean checkChecksumConsistenceForPeriod(Date startdate, Date stopdate) throws LicenseRetrievalException;
    
    /**
     * Resets the domain specific counter of the counter cache.
     * Test method only.
     */
    public void resetDomainCounters();
}
