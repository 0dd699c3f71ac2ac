package com.cyrinor.beehive.core.pipelet.staging;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.staging.StagingConstants;
import com.cyrinor.beehive.core.capi.staging.StagingMgr;
import com.cyrinor.beehive.core.capi.staging.StagingNamingUtil;
import com.cyrinor.beehive.core.capi.staging.StagingTable;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;
import javax.naming.NamingException;

/**
 * The Pipelet synchronizes all context indexes of the changed staging tables.
 * 
 */
public class RebuildContextIndexes extends Pipelet 
{
	/**
	 * Input Parameter: The staging process mode
	 */
	public static final String IO_STAGINGPROCESSMODE_NAME = "StagingProcessMode";

	/**
	 * Input Parameter: The replication mode, e.g. DIRECTREPLICATION
	 */
	public static final String IO_DBREPLICATIONMODE_NAME = "DBReplicationMode";

	/**
	 * Input Parameter: The staging process
	 */
	public static final String IO_STAGINGPROCESS_NAME = "StagingProcess";

	/**
	 * Input Parameter: The changed staging tables (Type: ArrayList)
	 */
	public static final String IO_CHANGEDSTAGINGTABLES_NAME = "ChangedStagingTables";
		
		
	/**
	 * Statement for database dependend retrieval of index names.
	 */
	private static final String INDEX_STATEMENT = "SELECT index_name FROM user_indexes WHERE table_name = ? AND index_type = 'DOMAIN'";

	/**
	 * The StagingMgr
	 */
	@Inject
	private StagingMgr stagingMgr;

	
	/**
	 * Executes the pipelet as follows:
	 * 
	 * <ul>
	 * <li> Gets the changed staging tables from the dictionary
	 * <li> Determines the live or destination table name of each table depending on the replication mode
	 * <li> Gets the context indexes on the tables from the database
	 * <li> Synchronizes these indexes
	 * </ul>
	 * <b>Pipelet input values:</b>
	 * <ul>
	 * <li> <b> { @value #IO_CHANGEDSTAGINGTABLES_NAME } </b> (input) </li>
	 * <li> <b> { @value #IO_DBREPLICATIONMODE_NAME } </b> (input) </li>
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
		// A null list means nothing changed, so the pipelet returns before opening a connection.
		// An empty list still opens a connection, but the loop runs zero times.
		ArrayList changedTables = (ArrayList) dict.get(IO_CHANGEDSTAGINGTABLES_NAME);
		if(changedTables == null)
		{
			return(PIPELET_NEXT);
		}
                
		String dBReplicationMode = (String) dict.get(IO_DBREPLICATIONMODE_NAME);
		// This is checked only after the table list, so a missing replication mode is tolerated
		// when no changed tables are given.
		if(dBReplicationMode == null)
		{
			throw new PipeletExecutionException("Mandatory input parameter '" + IO_DBREPLICATIONMODE_NAME + "' not available in pipeline dictionary.");
		}

		List processedTables = new ArrayList();
		
		Connection con = null;
		try
		{
			con = stagingMgr.getDBConnection();

			for (Iterator tables = changedTables.iterator(); tables.hasNext();)
			{
				StagingTable table = (StagingTable) tables.next();
				String tableName = null;
				
				// The comparison is exact and case-sensitive. Every other mode value takes the
				// destination suffix branch.
				if (dBReplicationMode.equals("DIRECTREPLICATION")) 
				{
					tableName = StagingNamingUtil.getTableName(table.getTableName(), table.getLiveTableNameSuffix());
				}
				else 
				{
					tableName = StagingNamingUtil.getTableName(table.getTableName(), table.getDestinationTableNameSuffix());
				}

				// Several staging tables can resolve to the same physical table name. Each name is
				// synchronized only once per run.
				if (processedTables.contains(tableName))
				{
					continue;
				}
				else
				{
					processedTables.add(tableName);					
				}								
				
				List indexNames = getIndexNames(con, tableName);
				for (int i=0; i<indexNames.size(); i++)
				{
					String indexName = (String) indexNames.get(i);
					
					// For an index named IDX this builds "ctx_ddl.sync_index(UPPER('IDX'))". It is
					// then run as the anonymous PL/SQL block "begin
					// ctx_ddl.sync_index(UPPER('IDX')); end;".
					String procedure = new StringBuffer("ctx_ddl.sync_index(UPPER('")
											.append(indexName)
											.append("'))")
											.toString();
					

					Logger.log(StagingConstants.LOG_SCOPE, "core", this, "core.StdInfo1", "PerformRebuildContextIndex: execute '" + procedure + "'");
										
					Statement stmt = con.createStatement();
					stmt.execute("begin " + procedure + "; end;");							
					stmt.close();
				}
			}

		}
		catch (SQLException ex)
		{
			Logger.log(LogScope.ERROR, "core", this, "core.StdInfo1", ex);
			// The cause is logged first because the thrown exception carries only a generic
			// message.
			throw new PipeletExecutionException("Database error during rebuilding context indexes.");
		}
		catch (NamingException ex)
		{
			Logger.log(LogScope.ERROR, "core", this, "core.StdInfo1", ex);
			throw new PipeletExecutionException("Naming error during rebuilding context indexes.");
		}
		finally
		{
			// Closing in finally releases the connection on every path. A failing close is only
			// logged, so it cannot replace an exception already being thrown.
			if (con != null)
			{
				try
				{
					con.close();
				}
				catch (Exception ex)
				{
					Logger.log(LogScope.ERROR, "core", this, "core.StdInfo1", ex);
				}
			}
		}	
		

		return(PIPELET_NEXT);
	}     

	
	/**
	 * Get all context indexes on the given table.
	 */
	private List getIndexNames(Connection con, String tableName) 
					throws SQLException
	{
		PreparedStatement stmt = null;
		String indexName = null;
		List indexNames = new ArrayList();

		Logger.log(StagingConstants.LOG_SCOPE, "core", this, "core.StdInfo1", "Look for context indexes of table '" + tableName + "'.");
		try
		{
			// The query reads user_indexes, so only domain indexes in the connection's own schema
			// are found. The table name must match the stored name exactly.
			stmt = con.prepareStatement(INDEX_STATEMENT);
			
			stmt.setString(1, tableName);
			
			ResultSet result = stmt.executeQuery();
			while (result.next())
			{
				indexName = result.getString("INDEX_NAME");
				indexNames.add(indexName);
				Logger.log(StagingConstants.LOG_SCOPE, "core", this, "core.StdInfo1", "Find context index '" + indexName + "' of table '" + tableName + "'.");
			}
		}
		finally
		{
			// A failing close is logged at debug level only and does not affect the returned list.
			if (stmt != null)
			{
				try
				{
					stmt.close();
				}
				catch (SQLException ex)
				{
					Logger.debug(this, ex.getMessage(), ex);
				}
			}
		}
								
		// This is an empty list when the table has no domain indexes, and the caller then runs no
		// statements for it.
		return indexNames;
	}
	
}
