/*
 * Collects the names of the tables in the staging groups and gathers database statistics for them
 * in parallel through the StagingThreadMgr. This happens before preparation, using live table
 * names, and after replication, using live names when the decorated database processor is
 * transactional and shadow names otherwise. Each AnalyzeTableTask opens its own connection,
 * analyzes one table and closes the connection again. analyzeTable only logs when gathering is
 * disabled, runs the configured "staging.statement.analyze.table" statement when one exists, and
 * otherwise calls the JDBCMetaDataMgr statistics procedure. Both hooks call the superclass hook in
 * a finally block, so the decorated chain continues even when analysis fails.
 */
package com.cyrinor.beehive.core.capi.staging.process;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCMetaDataMgr;
import com.cyrinor.beehive.core.capi.jdbc.StoredProcedureCallResult;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.staging.StagingGroup;
import com.cyrinor.beehive.core.capi.staging.StagingNamingUtil;
import com.cyrinor.beehive.core.capi.staging.StagingTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

/**
 *
 * This staging decorator is responsible to analyze database tables.
 *
 */
public class AnalyzeTablesDecorator extends DatabaseStagingProcessorDecorator
{
    /**
     * Reloaded from the properties at the start of every analyzeTable call; a null value selects
     * the JDBCMetaDataMgr path.
     */
    private String stmt;
    /**
     * Read once when the instance is created; it defaults to true when the key is absent, so
     * gathering is on unless it is configured off.
     */
    private boolean gatherStats = ConfigurationMgr.getInstance().getConfiguration().getBoolean("cyrinor.database.gatherStatistics.enabled", true);
    
    /**
     * Transient, so it is not serialized; analyzeTable looks it up from the object graph when it
     * is null.
     */
    @Inject
    protected transient JDBCMetaDataMgr metaDataMgr;
    
    /**
     * {@inheritDoc}
     *
     * <p>Analyze the editing tables of a specific staging group</p>
     */
    @Override
    public void onPrePreparationHook(StagingContext ctx, List components) throws InitializationException
    {
        try
        {
            // All tasks are built first and then handed to the thread manager in one batch.
            Collection<StagingTask> tasks = new ArrayList<StagingTask>();
            for (Object o : getStagingGroups(components))
            {
                StagingGroup group = (StagingGroup)o;
             
                Iterator it = group.createStagingEntitiesIterator();
                while (it.hasNext())
                {
                    StagingTable table = (StagingTable)it.next();              
                    // The pre-preparation step always uses the live table name, whatever the
                    // processor mode.
                    tasks.add(new AnalyzeTableTask(table.getLiveTableName()));
                }
            }
            
            StagingThreadMgr mgr = (StagingThreadMgr)NamingMgr.getInstance().lookupManager("StagingThreadMgr");
            int entityParallelism = getEntityParallelism();
            Logger.info(this, "Analyze {} table(s) in {} threads.", tasks.size(), entityParallelism);
            // The batch runs with entityParallelism as the thread count reported in the log line;
            // a failing task surfaces here and is wrapped below.
            mgr.run(getName(), tasks, entityParallelism);
        }
        catch (Exception ex)
        {
            // Any exception, including a failed lookup or a failed task, is wrapped; the finally
            // block still runs afterwards.
            throw new InitializationException("ISH-CORE-2053", ex);
        } 
        finally 
        {
            // If this call throws too, its exception replaces the InitializationException from the
            // catch block, by Java finally semantics.
            super.onPrePreparationHook(ctx, components);
        }
    }

    /**
     * {@inheritDoc}
     *
     * <p>Analyze the live tables of a specific staging group</p>
     */
    @Override
    public void onPostReplicationHook(StagingContext ctx, List components) throws ReplicationException
    {
        try
        {
            Collection<StagingTask> tasks = new ArrayList<StagingTask>();
            for (Object o : getStagingGroups(components))
            {
                StagingGroup group = (StagingGroup)o;
                Iterator it = group.createStagingEntitiesIterator();
                
                while (it.hasNext())
                {
                    StagingTable table = (StagingTable)it.next();
                    // A transactional processor analyzes the live tables, and a non-transactional
                    // one analyzes the shadow tables it has just replicated.
                    String tableName = _dbProcessor.isTransactional() ? table.getLiveTableName() : table.getShadowTableName();
                    tasks.add(new AnalyzeTableTask(tableName)); 
                }
            }
            
            StagingThreadMgr mgr = (StagingThreadMgr)NamingMgr.getInstance().lookupManager("StagingThreadMgr");
            int entityParallelism = getEntityParallelism();
            Logger.info(this, "Analyze {} table(s) in {} threads.", tasks.size(), entityParallelism);
            mgr.run(getName(), tasks, entityParallelism);
        }
        catch (Exception ex)
        {
            throw new ReplicationException("core.Exception", ex);
        } 
        finally 
        {
            super.onPostReplicationHook(ctx, components);
        }
    }

    /**
     * Calls the method analyzeTable for each table of the staging group.
     *
     * @param   group   staging group to be processed
     *
     * @exception   SystemException         system exception
     * @exception   SQLException            SQL exception
     */
    protected void analyzeTables(StagingGroup group) throws SystemException, SQLException
    {
        Logger.info(this, "Analyzing tables of staging group {}.", group.getName());
        Iterator tables = group.createStagingEntitiesIterator();
        while (tables.hasNext())
        {
            StagingTable table = (StagingTable)tables.next();
            // The name is built from the table name and its destination suffix, and the table is
            // analyzed synchronously on the current connection rather than through tasks.
            String shadowTableName = StagingNamingUtil.getTableName(table.getTableName(), table.getDestinationTableNameSuffix());
            analyzeTable(shadowTableName);
        }
    }

    /**
     * Analyzes the given table. 
     *
     * @param  tableName
     *
     * @throws  SQLException            SQL exception
     */
    protected void analyzeTable(String tableName) throws SQLException
    {
    		// The force flag is not read by the two-argument overload.
    		analyzeTable(tableName, false);
    }
    
    /**
     * Analyzes the given table. 
     *
     * @param  tableName
     * @param  force not evaluated
     *
     * @throws  SQLException            SQL exception
     */
    protected void analyzeTable(String tableName, boolean force) throws SQLException
    {
    		stmt = propertiesProcessor.getProperty("staging.statement.analyze.table");
    		
    		if (gatherStats)
    		{
    			Logger.info(this, "Gather database statistics global enabled, starting GATHER_TABLE_STATS procedure for table '{}'.", tableName);
    			
	    		if (stmt == null)
	    		{
	    			// When injection left the field null, the object graph is tried; if that also
	    			// yields nothing, the method returns without analyzing.
	    			if(metaDataMgr == null)
	    			{
		    			Logger.error(this, "The injection of the JDBCMetaDataMgr did not work!");
		    			metaDataMgr = NamingMgr.getObjectGraph().getInstance(JDBCMetaDataMgr.class);
		    			if(metaDataMgr == null)
		    			{
		    				Logger.error(this, "There is not JDBCMetaDataMgr available.");
		    				return;
		    			}
	    			}
	    			
	    			Logger.info(this, "Analyzing table '{}'...", tableName);
	    			// Uses the connection the caller opened; AnalyzeTableTask opens it before
	    			// calling analyzeTable.
	    			StoredProcedureCallResult[] res = metaDataMgr.gatherDatabaseTableStatistics(getConnection(), tableName);
	    			// Only the first result is checked; a null or empty result is logged but is
	    			// not treated as an error.
	    			if(res != null && res.length >= 1)
	    			{
		    			if(!res[0].isSuccess())
		    			{
		    				Logger.info(this, "Analyzing table '{}'...Failed", tableName);
		    				// Thrown as a StagingProcessException, so AnalyzeTableTask.perform
		    				// rethrows it without wrapping it again.
		    				throw new StagingProcessException("Error analyzing table " + tableName, res[0].getReason());
		    			}
		    			Logger.debug(this, res[0].getDbmsOutput());
		    			Logger.info(this, "Analyzing table '{}'...Ok", tableName);
	    			}
	    			else
	    			{
	    				Logger.info(this, "No result from the MetaDataMgr with table-statistics. The gathering should be enabled? {}", ConfigurationMgr.getInstance().getConfiguration().getBoolean("cyrinor.database.gatherStatistics.enabled", true));
	    			}
	    		}
	    		else
	    		{
		    		// A "?" in the configured statement means the table name is bound as its only
		    		// parameter; without one, the statement is executed unchanged.
		    		if (stmt.contains("?"))
		    		{
		    			_dbProcessor.executeSQL(stmt, null , new String[] {tableName});
		    		}
		    		else
		    		{
		    			_dbProcessor.executeSQL(stmt);
		    		}
	    		}
    		}
    		else
    		{
    			// When gathering is disabled, only this log line is written and no database call
    			// is made.
    			Logger.info(this, "Gather database statistics global disabled, starting GATHER_TABLE_STATS procedure for table '{}'.", tableName);
    		}
    }

   
    /**
     * This class handles the task of analyzing tables.
     */
    private class AnalyzeTableTask implements StagingTask   
    {
        private String tableName;
        
        public AnalyzeTableTask(String tableName)
        {
            this.tableName = tableName;
        }
        
        @Override
        public void perform() throws StagingProcessException
        {
            try
            {
                // The connection must be opened before analyzeTable, because that method calls
                // getConnection; closeConnection in the finally block releases it even on failure.
                openConnection();
                analyzeTable(tableName);
            }
            catch (StagingProcessException ex)
            {
                // Rethrown unchanged so that the message is not wrapped twice.
                throw ex;
            }
            catch (Exception ex)
            {
                // Other failures, such as an SQLException, are wrapped with the table name so the
                // failing task can be identified.
                throw new StagingProcessException("Error analyzing table " + tableName, ex);
            }
            finally
            {
                closeConnection();
            }
        }
    }

}
