package com.cyrinor.beehive.core.internal.license.counting;

import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.license.LicenseRetrievalException;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.query.Query;
import com.cyrinor.beehive.core.capi.query.QueryContext;
import com.cyrinor.beehive.core.capi.query.QueryMgr;
import com.cyrinor.beehive.core.capi.query.Row;
import com.cyrinor.beehive.core.capi.query.processor.QueryRejectedException;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;
import com.cyrinor.beehive.foundation.crypt.Checksum;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.inject.Inject;

/**
 * A cache to count session/order creations. The cache has to be persisted to the db periodically,
 * otherwise the cached values get lost if the app server crashes. At each cache persisting a checksum
 * is generated and stored for validation purposes.
 * The first checksum is given at initialisation time as some kind of salt. These initial checksums are
 * required to verify the cache content correctness and/or consistency. They are compared against the license-key's checksum.
 * The cache has to be persisted on shutdown of the appserver.
 * 
 * The initial checksum needs to be given from outside after object creation.
 * 
 */
public class LicenseCountingCacheImpl implements LicenseCountingCache
{
	// Cache for counting entries per domain.
	// At creation time it is always empty, but is emptied with every persisting to db.
	private volatile Map<String, Long> channelCounters = new HashMap<String, Long>();
	
	private final UUIDMgr uuidMgr;

	@Inject
    private ORMMgr ormMgr;

    @Inject
    private QueryMgr queryMgr;
    
    /**
     * Non-null only until the next save writes an entry. It restarts the checksum chain from this
     * value instead of the latest stored checksum.
     */
    private String initialChecksum = null;
	/**
	 * Start date of the first entry when the table holds no entry of this counter type.
	 */
	private final long initializationTimestamp = System.currentTimeMillis();
	
	private static final String QUERY_LATEST_COUNTERENTRY = "license/GetLatestLicenseCounterEntry";
	private static final String QUERY_COUNTING_SUM_UP = "license/LicenseCountingSumUp";
	private static final String QUERY_LAST_INITIAL = "license/GetDateOfLastInitial";
	private static final String QUERY_COUNT_ENTRIES_FOR_CHECKSUM = "license/GetCountingEntriesForChecksumValidation";

	private ECounterType counterType = null;

    public LicenseCountingCacheImpl(ECounterType pCounterType)
    {
        NamingMgr.injectMembers(this);
		uuidMgr = UUIDMgr.getInstance();
		counterType = pCounterType;
    }

	/**
	 * Sets the cache's initial checksum. As suggested in the general comment, this must initially be the checksum given by the license-xml-file.
	 * Only single cache instances of a type require this.
	 * @param pInitialChecksum the given initial checksum.
	 */
	public void setInitialChecksum(String pInitialChecksum)
	{
		initialChecksum = pInitialChecksum;
	}

	/**
	 * Increases (in memory) the counter of the given domain by one.
	 * @param channelUUID the uuid of the Domain to count
	 */
	public void increaseCounter(String channelUUID)
	{
		increaseCounter(channelUUID, Long.valueOf(1));
	}

	/**
	 * Adds under the map's lock; a domain without an entry starts at the amount, e.g. adding 3 and
	 * then 2 gives 5.
	 */
	private void increaseCounter(String channelUUID, Long amount)
	{
		synchronized (channelCounters)
		{
			long newAmount = amount;
			Long oldAmount = channelCounters.get(channelUUID);
			if (oldAmount != null)
			{
				newAmount += oldAmount;
			}
			channelCounters.put(channelUUID, newAmount);
		}
	}
	
	/**
	 * Puts counts back after a failed save so the next save writes them.
	 */
	private void increaseCounter(Map<String, Long> counters)
	{
		for (Map.Entry<String, Long> entry : counters.entrySet())
		{
			increaseCounter(entry.getKey(), entry.getValue());
		}
	}
	
	/**
	 * Persists the cache to the db and generates the other fields required for the cache enties. The cache is emptied afterwards.
	 */
	public void saveToDatabase()
	{
		// if two threads call this method at "the same time", there may be one whole, fully saved but not cleared counter array in between 
		Map<String, Long> tempCountersMap = null;
		synchronized (channelCounters) // synchronized in case a new session should be counted by another thread while work is done here
		{
			// Copy and clear under the same lock as increaseCounter. Counts arriving during the
			// database work go into the emptied map and are neither lost nor written twice.
			tempCountersMap = new HashMap<String, Long>( channelCounters );
			channelCounters.clear();
		}
		
		String saltChecksum = null;
		// set the start of the first counting entry to the creation date of the cache (not given as part of the create()-statement!)
		// desired range: ]lastStopdate/initDate ... stopdate]
        Date startdate = new Date(initializationTimestamp);
		
		// determine last stopdate and latest checksum from db
		Query query = this.queryMgr.loadQuery(QUERY_LATEST_COUNTERENTRY);
        query.setParameter("CounterType", getCounterType());

        try
		{
			@SuppressWarnings("unchecked")
			Iterator<LicenseCounterPO> exisitingEntries = executeQuery(query, QUERY_LATEST_COUNTERENTRY );
			
			// if no entry is existing (either this cache has never been persisted or the db has been cleared) the initial values are fine
			if(exisitingEntries.hasNext() )
			{
				LicenseCounterPO latestPO = exisitingEntries.next();
				// A new batch starts where the latest stored entry stopped, so consecutive periods
				// meet without a gap. Its checksum becomes the salt that links the chain.
				startdate = latestPO.getStopdate();
				saltChecksum = latestPO.getChecksum();
			}
		}
		catch (LicenseRetrievalException e)
		{
			Logger.error(this, "Retreiving last license data from database failed.", e);
			// If the latest entry can't be read, the counts are restored and nothing is written,
			// so no entry gets a wrong link.
			increaseCounter(tempCountersMap);
			return;
		}
        
		Date stopdate = new Date();
		LicenseCounterPOFactory factory = (LicenseCounterPOFactory) NamingMgr.getInstance().lookupFactory(LicenseCounterPO.class);
		
		String appserverID = ConfigurationMgr.getString( "cyrinor.ServerName", "standalone" );

        // Only a transaction begun here is committed or rolled back here; an already active
        // transaction is left to its caller.
        boolean closeTransaction = false;
        Transaction transaction = this.getCurrentTransaction();
        if (!transaction.isActive())
        {
            transaction.begin();
            closeTransaction = true;
        }

		try
		{
			for (Map.Entry<String, Long> mapEntry : tempCountersMap.entrySet())
			{
				// Only the first entry of a batch can see a non-null initial checksum, because it
				// is cleared below. Later entries chain off the previous entry's checksum.
				if (initialChecksum != null)
				{
					saltChecksum = initialChecksum;
				}
				// The uuid is part of the hashed string, so it has to be fixed before the checksum
				// is computed.
				String uuid = this.uuidMgr.createUUIDString();
				// create base bo
				LicenseCounterPO currentPO = factory.create(uuid, mapEntry.getKey(), this.getCounterType(), appserverID, mapEntry.getValue(), startdate, stopdate);
				// generate checksum from all the fields concatenated + checksum of previous entry
				String checksum = Checksum.hash(getCounterPOValuesAsSingleString(currentPO) + saltChecksum);
				// Each checksum covers the entry's fields plus the previous checksum. For entries
				// A then B, B stores hash(fields of B + checksum of A).
				currentPO.setChecksum(checksum);
				// if there is an initial checksum given, the cache instance is a new one. store the initialChecksum too.
				if (initialChecksum != null)
				{
					currentPO.setInitialChecksum(initialChecksum);
					// Only this entry stores the initial checksum. It marks the chain start that
					// checkChecksumConsistenceForPeriod looks for.
					initialChecksum = null;
				}

				// preparation for possible next loop cycle
				saltChecksum = checksum;
			}

			if(closeTransaction)
			{
			    transaction.commit();
			}
			else
			{
			    // store to mark business object dirty
			    transaction.store();
			}
			
		}
        catch(RuntimeException ex)
        {
            // A rollback happens only for a transaction begun here; the in-memory counts are
            // restored in either case.
            if (closeTransaction)
            {
                transaction.rollback();
            }
			// on problems restore cache to increment again on next cache save call.
			increaseCounter(tempCountersMap);
            Logger.error(this, "Storing to license data to database fails.", ex);
        }
	}

	/**
	 * Runs on the connection currently held by the ORM JDBC manager. Rejection and connection
	 * failures both become LicenseRetrievalException naming the query.
	 */
	private Iterator executeQuery(Query query, String queryName) throws LicenseRetrievalException
	    {
	        Iterator resultIterator = null;
	        try
	        {
	            QueryContext context = new QueryContext();
	            Connection connection = this.ormMgr.getORMEngine().getJDBCManager().getCurrentConnection();
	            context.setJDBCConnection(connection);
	            resultIterator = this.queryMgr.executeObjectsQuery(query, context);
	        }
	        catch (QueryRejectedException qre)
	        {
	            throw new LicenseRetrievalException("Can't execute query: '" + queryName + "'", qre);
	        }
	        catch (SQLException e)
	        {
	            throw new LicenseRetrievalException("Can't get connection for query: '" + queryName + "'", e);
	        }
	        
	        return resultIterator;
	    }
	    
	    /**
	     * @return current transaction of the beehive orm layer.
	     */
	    private Transaction getCurrentTransaction()
	    {
	        return this.ormMgr.getORMEngine().getTransactionManager().getCurrentTransaction();
	    }


	// QUERY: getTotalCountForPeriodPerDomain
	/**
	 * Reads the cache contents for the given time span from the db and aggregates the rows for each domain, so it returns a map of domain-indexed counters.
	 * If counter checksums of the given time span are not valid or an exception occurs, one has to assume that some data is missing (i.e. tampered checksums).
	 * @param startdate the inclusive start date for the time span.
	 * @param stopdate the exclusive end date for the time span.
	 * @return map of counters, indexed by domainUUID.
	 * @see com.cyrinor.beehive.core.internal.license.counting.LicenseCountingCache#getTotalCountForPeriodPerDomain(java.util.Date, java.util.Date)
	 */
	public Map<String, Long> getTotalCountForPeriodPerDomain(Date startdate, Date stopdate) throws LicenseRetrievalException
	{
	    Query query = this.queryMgr.loadQuery(QUERY_COUNTING_SUM_UP);
        query.setParameter("CounterType", getCounterType());
		query.setParameter("StartDate", startdate);
		query.setParameter("StopDate", stopdate);
		
		// prepare return value
		Map<String, Long> result = new HashMap<String, Long>();
		
		@SuppressWarnings("unchecked")
        Iterator<Row> rows = executeQuery( query, QUERY_COUNTING_SUM_UP );
		
		// aggregate date from result
		while(rows.hasNext())
		{
			Row row = rows.next();
			// One row per domain is expected, with COUNT as BigDecimal; a repeated DOMAIN
			// overwrites the earlier value.
			result.put((String)row.get("DOMAIN"), ((BigDecimal)row.get("COUNT")).longValue());
		}
		return result;
	}

	// QUERY: checkChecksumConsistenceForPeriod
	/**
	 * Reads past cache data for the given time span, checks the previous data for appearance and then checks beginning with that appearance the checksums of each row.
	 * <br>Doesn't throw an exception if checksums are invalid.
	 * <br>If the last-entry-before-checksum-validation is after the given stopdate, checksums are only checked before that stopdate - and no error warning is issued.
	 * @param startdate the inclusive startdate for the time span.
	 * @param stopdate the exclusive enddate for the time span.
	 * @return true if the checksums of the cache entries within the given time span are valid, false otherwise.
	 * @throws LicenseRetrievalException for anything that went wrong.
	 */
	public boolean checkChecksumConsistenceForPeriod(Date startdate, Date stopdate) throws LicenseRetrievalException
	{
	    // Validation starts at the most recent entry that holds an initial checksum. Entries of
	    // older chains are not checked.
	    Query lastInitialQuery = this.queryMgr.loadQuery( QUERY_LAST_INITIAL );
        lastInitialQuery.setParameter("CounterType", getCounterType());

        @SuppressWarnings("unchecked")
        Iterator<LicenseCounterPO> exisitingEntries = executeQuery(lastInitialQuery, QUERY_LAST_INITIAL );
		
		if(!exisitingEntries.hasNext() )
		{
			Logger.warn(this, "Could not find any license counting cache table entry of type '{}' with an initial checksum.", this.getCounterType());
			return false;
		}
		
        LicenseCounterPO lastValidInitial = exisitingEntries.next();
		
		Query listQuery = this.queryMgr.loadQuery(QUERY_COUNT_ENTRIES_FOR_CHECKSUM);
		
        listQuery.setParameter("CounterType", getCounterType());
		// Entries are selected from that entry's last-modified time up to stopdate; startdate does
		// not narrow this check.
		listQuery.setParameter("LastModified", lastValidInitial.getLastModified());
		listQuery.setParameter("StopDate", stopdate);

		@SuppressWarnings("unchecked")
        Iterator<LicenseCounterPO> validationIterator = executeQuery( listQuery, QUERY_COUNT_ENTRIES_FOR_CHECKSUM );
		
		if(!validationIterator.hasNext() )
		{
			Logger.warn(this, "Could not find any license counting cache table entries of type '{}' for the specified period.", this.getCounterType());
			return false;
		}
		
		// preparation
		LicenseCounterPO previousEntry = null;

		// validate the checksum chain of all entries from the last initial entry on
		while (validationIterator.hasNext())
		{
			LicenseCounterPO currentEntry = validationIterator.next();
			// The first entry checked must start a chain. A later entry with an initial checksum
			// starts a new chain salted with that value, not with the previous checksum.
			if (previousEntry == null && currentEntry.getInitialChecksumNull())
			{
				Logger.warn(this, "Initial checksum of first iterator items is null.");
				return false;
			}
			String saltChecksum = currentEntry.getInitialChecksumNull()
			                        ? previousEntry.getChecksum()
			                        : currentEntry.getInitialChecksum();

			// Rebuilds the same string as saveToDatabase; a change to any stored field makes that
			// entry fail here.
			if (!Checksum.isValid(getCounterPOValuesAsSingleString(currentEntry) + saltChecksum, currentEntry.getChecksum()))
			{
				Logger.warn(this, "Invalid checksum for entries.");
				return false;
			}
			// preparation for possible next loop cycle
			previousEntry = currentEntry;
		}
		return true;
	}
	
	/**
	 * Generates a String on the counting related class members, including uuid.
	 * @param counterPO the LicenseCounterPO to get the string values from.
	 * @return concatenated String containing the counting related class members from counterPO.
	 */
	private static String getCounterPOValuesAsSingleString(LicenseCounterPO counterPO)
	{
		// The field order and the plain concatenation without separators are part of every stored
		// checksum. Saving and validation must build the identical string.
		StringBuilder concatenated = new StringBuilder(64);
		concatenated.append(counterPO.getUUID());
		concatenated.append(counterPO.getCounterType());
		concatenated.append(counterPO.getAppserverID());
		concatenated.append(counterPO.getDomainID());
		concatenated.append(counterPO.getCounter());
		concatenated.append(counterPO.getStartdate());
		concatenated.append(counterPO.getStopdate());
		return concatenated.toString();
	}
	
	public void resetDomainCounters()
	{
		// Drops only the unsaved in-memory counts; stored entries are untouched.
		channelCounters.clear();
	}

	private String getCounterType()
	{
		// The enum's string form is both the CounterType query parameter and part of the hashed
		// string.
		return this.counterType.toString();
	}



}
