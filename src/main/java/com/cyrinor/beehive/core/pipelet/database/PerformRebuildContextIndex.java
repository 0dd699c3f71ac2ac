/*
 * Reads a semicolon-separated list of table names from the configuration and swaps each for its
 * live table name when a staging table is registered under it. It then queries the context index
 * names on those tables for the configured index type, and hands one SyncContextIndex task per
 * index to the staging thread manager. init must run before execute, because execute splits
 * configTableNames without a null check. Each task calls the configured stored procedure with its
 * index name on its own JDBC connection and only logs failures. Exceptions raised while building
 * or running the task list make execute return PIPELET_ERROR.
 */
package com.cyrinor.beehive.core.pipelet.database;

import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.jdbc.StoredProcedureCallResult;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.query.Query;
import com.cyrinor.beehive.core.capi.query.QueryContext;
import com.cyrinor.beehive.core.capi.query.QueryMgr;
import com.cyrinor.beehive.core.capi.staging.StagingEntityMgr;
import com.cyrinor.beehive.core.capi.staging.StagingTable;
import com.cyrinor.beehive.core.capi.staging.process.StagingTask;
import com.cyrinor.beehive.core.capi.staging.process.StagingThreadMgr;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

/**
 * @pipelet PerformRebuildContextIndex
 */
public class PerformRebuildContextIndex
	extends Pipelet
{
	/**
	 * Default rebuild call; its single placeholder receives the index name in
	 * SyncContextIndex.perform, and the RebuildStatement configuration attribute replaces it.
	 */
	private static final String PROCEDURE = "ctx_ddl.sync_index(?)";
	/**
	 * Raw TableName configuration value; init rejects null or empty, so execute can split it
	 * directly.
	 */
	private String configTableNames = null;

	@Inject
	private DomainMgr domainMgr;

	@Inject
	private QueryMgr queryMgr;

	@Inject
	private StagingEntityMgr entityMgr;

	@Inject
	private StagingThreadMgr mgr;

	@Inject
	private ORMMgr ormMgr;

	/**
	 * Constant for method setup configuration attribute.<br>
	 * It defines which kind of context index can be rebuild and refreshed.
	 */
	public static final String CN_INDEX_TYPE = "IndexType";
	/**
	 * Sent as the IndexType query parameter; kept when the configuration has no IndexType entry.
	 */
	private String indexType = "DOMAIN";

	/**
	 * Constant for method setup configuration attribute.<br>
	 * It description is the name of the used PL/SQL command for context refresh.
	 */
	public static final String CN_REBUILD_STATEMENT = "RebuildStatement";
	private String rebuildStatement = PROCEDURE;

	/***
	 *
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
	 */
	@Override
    public void init()
	    throws PipelineInitializationException
	{
		String cfg_indexType = (String)this.getConfiguration().get(CN_INDEX_TYPE);
		if(cfg_indexType != null)
		{
			indexType = cfg_indexType;
		}

		String cfg_RebuildStatement = (String)this.getConfiguration().get(CN_REBUILD_STATEMENT);
		if(cfg_RebuildStatement != null)
		{
			rebuildStatement = cfg_RebuildStatement;
		}

		configTableNames = (String)this.getConfiguration().get("TableName");
		if (configTableNames == null || configTableNames.length() == 0)
		{
			throw new PipelineInitializationException("No table names specified in pipelet configuration.");
		}
	}

	/**
	 * Executes the pipelet processing logic;
	 * @param pipelineDictionary the dictionary
	 *
	 * @return the result code
	 */
	@Override
    public int execute(PipelineDictionary pipelineDictionary)
			throws PipeletExecutionException
	{

		// Example: " a; b " gives the names "A" and "B" after trim and upper-casing; an empty
		// segment, as in "a;;b", still yields an empty name that is looked up and added.
		String[] tables = configTableNames.split(";");
		List<String> tableNames = new ArrayList<String>();

		for (int i = 0; i < tables.length; i++)
		{
			String tableName = tables[i].trim().toUpperCase();
			// When a staging table is registered for the name, its live table name is queried
			// instead; otherwise the upper-cased configured name passes through unchanged.
			StagingTable stagingTable = entityMgr.getStagingTableByTableName(tableName);
			tableNames.add(stagingTable != null ? stagingTable.getLiveTableName() : tableName);
		}

		try
		{
			// This current ORM connection is used only for the index-name query; the sync tasks
			// open their own connections through JDBCUtils.
			Connection conn = ormMgr.getORMEngine().getJDBCManager().getCurrentConnection();
			Collection<StagingTask> tasks = new ArrayList<StagingTask>();

			QueryContext context = new QueryContext();
			context.setJDBCConnection(conn);

			// Loaded from the root site; every row it returns is cast to String as an index name.
			Query query = queryMgr.loadQuery(domainMgr.getRootSite(), "database/GetContextIndexTableNames");
			query.setParameter("TableNames", tableNames);
			query.setParameter("IndexType", indexType);

			Iterator iter = queryMgr.executeObjectsQuery(query, context);
			while (iter.hasNext())
			{
				String indexName = (String)iter.next();
				// One task per returned index name; if the query yields nothing, an empty
				// collection is handed to run.
				tasks.add(new SyncContextIndex(indexName));
			}

			mgr.run(this.getPipeletName(), tasks, mgr.getEntityParallelism());
		}
		catch (Exception ex)
		{
			Logger.error(this, "Error rebuilding context indexes!", ex);
			return PIPELET_ERROR;
		}
		return PIPELET_NEXT;
	}

	/**
	 * Internal class for Thread handling to sync context indexes.
	 */
	public class SyncContextIndex implements StagingTask
	{
		protected String indexName;

		public SyncContextIndex(String indexName)
		{
			this.indexName = indexName;
		}

		/**
		 * Failures of one index are logged here and never rethrown, so they do not reach execute
		 * or stop the other tasks.
		 */
		@Override
		public void perform()
		{
			Connection con = null;

			try
			{
				con = JDBCUtils.getConnection();

				// rebuildStatement is read from the enclosing pipelet instance, so every task uses
				// the statement chosen in init.
				StoredProcedureCallResult result = JDBCUtils.executeStoredProcedure(con, rebuildStatement, indexName);

				if (!result.isSuccess())
				{
					Logger.error(this, "Error sync index " + indexName, result.getReason());
				}
			}
			catch (Exception ex)
			{
				Logger.error(this, "Error sync index " + indexName, ex);
			}
			finally
			{
				// Runs on success and on failure, releasing the connection taken at the start of
				// perform.
				JDBCUtils.close(con);
			}
		}
	}
}
