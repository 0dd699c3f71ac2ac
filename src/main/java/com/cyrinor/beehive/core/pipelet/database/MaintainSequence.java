package com.cyrinor.beehive.core.pipelet.database;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.jdbc.StoredFunctionCallResult;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.series.BasicSeriesUtils;
import com.cyrinor.beehive.core.capi.series.NumberSequenceProvider;
import com.cyrinor.beehive.core.internal.series.BasicSeriesEntryPO;
import com.cyrinor.beehive.core.internal.series.BasicSeriesEntryPOFactory;
import com.cyrinor.beehive.core.internal.series.BasicSeriesEntryPOKey;

import java.sql.Types;

import javax.inject.Inject;

/**
 * This pipelet adjust a sequence so, that the sequence number is higher as all
 * already used numbers in a specific database column.
 * 
 */
public class MaintainSequence extends Pipelet
{
	public static final String DN_DOMAIN_NAME = "DomainName";

	public static final String DN_SERIES_ID = "SeriesID";

	public static final String DN_TABLE_NAME = "TableName";

	public static final String DN_COLUMN_NAME = "ColumnName";

	@Inject
	private DomainMgr domainMgr;

	@Inject
	private NumberSequenceProvider numberSequenceProvider;

	@Inject
	private BasicSeriesEntryPOFactory bseFactory;

	/**
	 * Default constructor...
	 */
	public MaintainSequence()
	{
	}

	/**
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
	 */
	@Override
	public void init() throws PipelineInitializationException, SystemException
	{
	}

	/**
	 * Executes this pipelet. Updates the output dictionary keys:<ul>none</ul>
	 *
	 *  @return The Pipelet Node Status Code <code>PIPELET_NEXT</code>.
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(PipelineDictionary)
	 * @throws PipeletExecutionException
	 *             If any error occurs during pipelet execution.
	 */
	@Override
	public int execute(PipelineDictionary dict) throws PipeletExecutionException
	{
		String columnName = (String) dict.get(MaintainSequence.DN_COLUMN_NAME);
		if (null == columnName)
		{
			throw new PipeletExecutionException("Mandatory input parameter '" + MaintainSequence.DN_COLUMN_NAME + "' not available in pipeline dictionary.");
		}
		String tableName = (String) dict.get(MaintainSequence.DN_TABLE_NAME);
		if (null == tableName)
		{
			throw new PipeletExecutionException("Mandatory input parameter '" + MaintainSequence.DN_TABLE_NAME + "' not available in pipeline dictionary.");
		}
		String domainName = (String) dict.get(MaintainSequence.DN_DOMAIN_NAME);
		if (null == domainName)
		{
			throw new PipeletExecutionException("Mandatory input parameter '" + MaintainSequence.DN_DOMAIN_NAME + "' not available in pipeline dictionary.");
		}
		String seriesID = (String) dict.get(MaintainSequence.DN_SERIES_ID);
		if (null == seriesID)
		{
			throw new PipeletExecutionException("Mandatory input parameter '" + MaintainSequence.DN_SERIES_ID + "' not available in pipeline dictionary.");
		}
		Domain domain = this.domainMgr.getDomainByName(domainName);
		// The series id is derived from SeriesID and the named domain's UUID, the same way
		// GenerateSeriesNumber builds domain specific ids.
		String sid = BasicSeriesUtils.generateSeriesIdentifier(seriesID, domain.getUUID());
		BasicSeriesEntryPO bse = this.bseFactory.getObjectByPrimaryKey(new BasicSeriesEntryPOKey(sid));
		// When no series entry exists yet, one is created with start value 1 and then reloaded so
		// its sequence name and number pattern can be read.
		if (bse == null)
		{
			generateSeriesEntry(sid);
			bse = this.bseFactory.getObjectByPrimaryKey(new BasicSeriesEntryPOKey(sid));
			Logger.debug(this, "BasicSeriesEntryID '{}' created with start value 1.", sid);
		}
		String sequenceName = bse.getSequenceName();
		Double maxUsed = getMaxUsedID(tableName, columnName, domain, sequenceName, bse.getNumberPattern());
		// Calling nextValue uses up one number of the sequence, even when no adjustment follows.
		Double maxSequence = new Double(this.numberSequenceProvider.nextValue(sid));
		// The sequence is only ever raised here, never lowered.
		if (maxUsed.compareTo(maxSequence) > 0)
		{
			// Example: highest used value 120 and next value 100 give an increment of 21, moving
			// the sequence past 120.
			Double lastNumber = sequenceIncrement(sequenceName, maxUsed - maxSequence + 1.0);
			Logger.debug(this, "Sequence {} (BasicSeriesEntryID: {}) adjusted from {} to {}.", sequenceName, sid, maxSequence, lastNumber);
		}
		return PIPELET_NEXT;
	}

	/**
	 * Increments a sequence for the given sequenceName by given value and return the
	 * value of the incremented sequence.
	 * 
	 * @param sequenceName
	 *          the name of the sequence
	 * @param count
	 *          the value to increment by
	 * @return The value of the incremented sequence, or null if the call failed
	 */
	private Double sequenceIncrement(String sequenceName, Double count)
	{
		Double lastNumber = null;
		StoredFunctionCallResult result = JDBCUtils.executeStoredFunctionWithDbmsOutput("core.incrementSequence(?,?)", Types.DOUBLE, new Object[] { sequenceName, count });
		if (result.isSuccess())
		{
			// Stays null if the stored function call did not succeed.
			lastNumber = (Double) result.getResult();
		}
		return lastNumber;
	}

	/**
	 * Returns the highest value of the specified database field.
	 * 
	 * @param tableName
	 *          the table name
	 * @param columnName
	 *          the column name
	 * @param domain
	 *          the domain
	 * @param sequenceName
	 *          the name of the sequence
	 * @param numberPattern
	 *          the number pattern of the series
	 * @return The highest value of the specified database field, or null if the call failed
	 */
	private Double getMaxUsedID(String tableName, String columnName, Domain domain, String sequenceName, String numberPattern)
	{
		Double maxNumber = null;
		// Table and column names are upper-cased before they are passed to the stored function.
		StoredFunctionCallResult result = JDBCUtils.executeStoredFunctionWithDbmsOutput("core.getMaxUsedID(?,?,?,?,?)", Types.DOUBLE, new Object[] { tableName.toUpperCase(),
				columnName.toUpperCase(), domain.getUUID(), sequenceName, numberPattern });
		if (result.isSuccess())
		{
			maxNumber = (Double) result.getResult();
		}
		return maxNumber;
	}

	/**
	 * Generates a new series entry.
	 * 
	 * @param sid
	 *          the series identifier
	 * @return String The name of the sequence.
	 */
	private String generateSeriesEntry(String sid)
	{
		// Fixed pattern of eight zeros; start value 1, minimum and maximum 0, block size 1, cache
		// size 0, with the order flag set.
		String numberPattern = "00000000";
		String sequenceName = BasicSeriesUtils.generateSeriesName();
		this.numberSequenceProvider.createSequence(sid, numberPattern, sequenceName, 1L, 0L, 0L, 1L, new Boolean(false), true, 0L);
		// execute ignores this return value and reads the sequence name from the reloaded entry.
		return sequenceName;
	}
}
