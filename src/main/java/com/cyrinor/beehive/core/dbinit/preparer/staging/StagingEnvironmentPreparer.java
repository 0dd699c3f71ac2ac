package com.cyrinor.beehive.core.dbinit.preparer.staging;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.jdbc.JDBCMetaDataMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.jdbc.StoredProcedureCallResult;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.staging.ForeignKey;
import com.cyrinor.beehive.core.capi.staging.StagingEntity;
import com.cyrinor.beehive.core.capi.staging.StagingEntityMgr;
import com.cyrinor.beehive.core.capi.staging.StagingMgr;
import com.cyrinor.beehive.core.capi.staging.StagingTable;
import com.cyrinor.beehive.core.capi.staging.process.BasicStagingProcessor;
import com.cyrinor.beehive.core.capi.staging.process.DatabaseStagingProcessor;
import com.cyrinor.beehive.core.capi.staging.process.InitializationException;
import com.cyrinor.beehive.core.capi.staging.process.StagingPreparationException;
import com.cyrinor.beehive.core.capi.staging.process.StagingProcessorDecorator;
import com.cyrinor.beehive.core.capi.staging.process.StagingProcessorFactory;
import com.cyrinor.beehive.core.internal.staging.StagingEntityPO;
import com.cyrinor.beehive.foundation.util.Iterators;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.naming.NamingException;

/**
 * <P>
 * Implementation of the staging environment preparer. This preparer is
 * responsible for the preparation of the tables, synonyms and views per
 * staging model (StagingEntity) This module scans all existing StagingEntities
 * and calls the defined EntityPreparer (can be executed by staging mode)
 * </p>
 */
@SuppressWarnings({"unchecked", "nls", "rawtypes", "deprecation"})
public class StagingEnvironmentPreparer extends StagingPreparer
{
	// Injected managers.
    @Inject
    private StagingMgr stagingMgr;
    // This field and stagingMgr above hide the protected fields of the same names in
    // StagingPreparer. Code in this class reads these copies, and inherited methods read the base
    // class fields.
    @Inject
    private StagingEntityMgr stagingEntityMgr;
    @Inject
    private JDBCMetaDataMgr metaDataMgr;
	
    protected Map foreignKeys = null;
    
    // Only read by createStagingTablePreparer, which dereferences it, so it must be set before
    // that method is called.
    protected StagingProcessorFactory factory = null;
    
    /**
     * determines whether the preparer executes the prepare method or the migrate method.
     */
    protected boolean doMigration = false;

    /**
     * Returns true only if the number of command line parameters is zero or one.
     *
     * @return true if the number of parameters is zero or one.
     */
    @Override
    public boolean checkParameters()
    {
        // Zero parameters prepares the current cartridge. One parameter equal to "all" prepares
        // every entity, and any other single value is treated like zero parameters.
        return (this.getNumberOfParameters() == 0 || this.getNumberOfParameters() == 1);
    }
    
    /**
     * Prepares the entity staging environment.
     *
     * @result True if successful, false otherwise.
     * @throws SystemException The system exception
     */
    @Override
    protected boolean prepareStaging() throws SystemException
    {
    	// When the staging system type is NONE this returns true without doing any work. The same
    	// check is repeated for each entity in prepareEntities.
    	if(doPreparationOnDBInit())
    	{
			try
			{
				if(getNumberOfParameters() == 1 && "all".equals(getParameter(0)))
				{
					prepareAllEntities();
				}
				else
				{
					prepareEntitiesOfCartridge(getCartridge().getName());
				}
				// Runs for both the "all" and the cartridge case, and only after entity
				// preparation finished, since an exception there skips this call.
				prepareAllConstraints();
			}
			catch (StagingPreparationException ex)
			{
				// Only StagingPreparationException is turned into false; any other exception
				// propagates to the caller.
				Logger.error(this, "Error preparing staging environment!", ex);
				return false;
			}
		}
		else
		{
			Logger.debug(this, "Prepare the staging environment on next staging process.");
		}
        return true;
    }
    
    /**
     * 
     * Checks the staging system type of the environment (StagingMgr-Type).
     * Staging is prepared on DB init unless the system type is NONE.
     * 
     * @return true if staging should be prepared on DB init
     */
    protected boolean doPreparationOnDBInit()
    {
    	// Case-sensitive: only the exact string NONE disables preparation.
    	return (!"NONE".equals(stagingMgr.getStagingSystemType()));
    }

    /**
     * Executes the DB DDL statements for the staging tables, views and 
     * synonyms for StagingEntities of the given cartridge.
     * The database meta data caches are cleared afterwards.
     * @param cartridgeName name of the cartridge, the staging environment should be prepared
     * @throws StagingPreparationException
     */
    public void prepareEntitiesOfCartridge(String cartridgeName) throws StagingPreparationException
    {
        // The iterator is copied into a collection because sort tests membership in it and walks
        // it more than once.
        Collection<StagingEntity> entities = new ArrayList<StagingEntity>();

        Iterator<StagingEntity> it = stagingEntityMgr.createStagingTablesIterator(cartridgeName);
        while (it.hasNext())
        {
            entities.add(it.next());
        }
        prepareEntities(entities);
    }

    /**
     * Creates a iterator that initialized with a new sorted collection on basis of the given
     * iterator to support the preparation of tables with foreign keys.
     * Algorithm can only deal with direct cycles.
     * @deprecated a method that sorts stagingTables list by 
     *             dependencies on StagingEntities. No more needed here
     *             because StagingEntities are used now, and sorted
     *             in an own method
     * @param tables iterator with the table elements that should be prepared
     * @return iterator that has the table elements of the given iterator in adequate order
     * based on foreign key relationship
     */
    @Deprecated
    protected Iterator<StagingTable> createSortedTableIterator(Iterator<StagingTable> tables)
    {
    	List<StagingTable> unsortedTables = new ArrayList<StagingTable>();
    	List<StagingTable> sortedTables = new ArrayList<StagingTable>();

    	while (tables.hasNext())
    	{
    		StagingTable table = tables.next();
    		unsortedTables.add(table);
    	}

    	try
    	{
    		// Each referenced table is inserted directly before its first referencing table, and
    		// the contains check skips it when the loop reaches it later. Only one level is
    		// followed, because the referenced table's own foreign key is not looked at.
    		for (int i = 0; i < unsortedTables.size(); i++)
    		{
    			StagingTable table = unsortedTables.get(i);
    			if (!sortedTables.contains(table))
    			{
    				// Only a single foreign key per table is considered. Its target name is
    				// upper-cased before the lookup.
    				ForeignKey foreignKey = table.getForeignKey();
    				if (foreignKey != null)
    				{
    					// Look for referenced table first.
    					StagingTable refTable = stagingEntityMgr.getStagingTableByTableName(foreignKey.getTargetTableName().toUpperCase());
    					if (!sortedTables.contains(refTable) && unsortedTables.contains(refTable))
    					{
    						//current table references another table that will be created later
    						//set referenced table to first position, table creation will be
    						//handled in subsequent iteration afterwards
    						sortedTables.add(refTable);
    					}
    					else if (!unsortedTables.contains(refTable))
    					{
    						Logger.warn(this, "ISH-CORE-1544: Table {} is referenced by table {} but is not assigned to staging table of current cartridge.", refTable.getTableName(), table.getTableName());
    					}
    				}
    				sortedTables.add(table);
    			}
    		}
    		return Iterators.createIterator(sortedTables);

    	}
    	catch (SystemException ex)
    	{
    		// On SystemException the caller gets an empty iterator instead of an exception, so no
    		// table is prepared.
    		Logger.error(this, "ISH-CORE-1545", ex);
    		return (new ArrayList()).iterator();
    	}
    }

    /**
     * Creates a new instance of the tables preparer that handles the
     * transformation of the given staging entity.
     * @deprecated a method that creates a staging table preparer by
     *             staging entity preparer. StagingEntity does not support
     *             that.
     * @param table the object that manages the transformation of a specific
     * staging entity and for which new instance of the tables preparer is returned
     * @return instance of the tables preparer
     * @throws SystemException
     * @throws InitializationException
     */
    @Deprecated
    protected StagingTablePreparer createStagingTablePreparer(StagingTable table) throws SystemException, InitializationException
    {
        String processorName = table.getStagingGroup().getString("StagingProcessor");
    	BasicStagingProcessor processor = this.factory.createStagingProcessor(processorName);
    	// Decorators are unwrapped down to the innermost processor. The cast below throws
    	// ClassCastException if that processor is not a DatabaseStagingProcessor.
    	while (processor instanceof StagingProcessorDecorator)
    	{
    		processor = ((StagingProcessorDecorator)processor).getStagingProcessor();
    	}
    	return ((DatabaseStagingProcessor)processor).getStagingTablePreparer(table.getTableName());
    }

    /**
     * Executes the update on the database.
     * @deprecated use JDBCUtils.execute() instead.
     * @param con database connection for the db connectivity
     * @param sql sql statement to execute
     * @throws SQLException
     */
    @Deprecated
    protected void executeUpdate(Connection con, String sql) throws SQLException
    {
        JDBCUtils.execute(con, sql);
    }

    /**
     * Executes the DB DDL statements for the staging tables, views and 
     * synonyms for all registered StagingEntities.
     * The database meta data caches are cleared afterwards.
     * 
     * @throws StagingPreparationException
     */
    public void prepareAllEntities() throws StagingPreparationException
    {
        Collection<StagingEntity> entities = new ArrayList<StagingEntity>();

        Iterator<StagingEntity> it = stagingEntityMgr.createStagingTablesIterator();
        while (it.hasNext())
        {
            entities.add(it.next());
        }
        prepareEntities(entities);
    }

    /**
     * Executes the DB DDL statements for the staging tables, views and 
     * synonyms for the StagingEntities in the given collection.
     * The database meta data caches are cleared afterwards.
     * @param entities collection of staging entities that should be prepared
     * @throws StagingPreparationException
     */
    public void prepareEntities(Collection<StagingEntity> entities) throws StagingPreparationException
    {
        try (Connection con = stagingMgr.getDBConnection())
        {
            	// Parents are moved ahead of the entities that depend on them, so their
            	// environments are prepared first.
            	entities = sort(entities);
            	
            	// Every entity is released, including those skipped below for lacking a staging
            	// group ID or an entity preparer.
            	for (StagingEntity entity : entities)
            	{
            		//release manager to avoid that more handled staging groups
            		//will be accessible
            		((StagingEntityPO)entity).release();
            		
            		//SKIP all entities without staging group or without an assigned entity preparer
            		if (entity.getStagingGroupID() != null && !entity.getStagingGroupID().isEmpty() && entity.getEntityPreparer() != null)
					{
                    	//prepared => migrate, if required
                    	if(entity.isPrepared() && doMigration)
                    	{
                    		// There are three outcomes. A prepared entity is migrated when
                    		// doMigration is set. An unprepared entity is removed and then
                    		// prepared when the type is not NONE. A prepared entity without
                    		// doMigration is left untouched.
                    		entity.getEntityPreparer().migrateEnvironment();
                    	}
                    	//not prepared yet, prepare if enabled in business system types
                    	else if(!entity.isPrepared() && doPreparationOnDBInit())
                    	{
                    		// For an unprepared entity, removeEnvironment always runs directly
                    		// before prepareEnvironment; keep this order.
                    		entity.getEntityPreparer().removeEnvironment();
                    		entity.getEntityPreparer().prepareEnvironment();
                    	}
                    }
            	}
            	// Reached only when every entity succeeded; an exception from a preparer skips the
            	// cache clearing.
            	metaDataMgr.clearDBMetaDataCaches();
        }
        catch (NamingException ex)
        {
            throw new StagingPreparationException("Error getting database connection.", ex);
        }
        catch (SQLException ex)
        {
            // Also raised when closing the connection at the end of the try block fails.
            throw new StagingPreparationException("Error getting database connection.", ex);
        }
    }

    /**
     * Prepares the constraints of the staging tables by calling a stored procedure.
     * @throws StagingPreparationException
     */
    public void prepareAllConstraints() throws StagingPreparationException
    {
        try (Connection con = stagingMgr.getDBConnection())
        {
                StoredProcedureCallResult result = JDBCUtils.executeStoredProcedureWithDbmsOutput(con, "staging_ddl.prepare_stg_tables_constraints(sql_util.LOG_ALWAYS)", null);
                // An unsuccessful result is neither logged nor thrown, and the method returns
                // normally.
                if (result.isSuccess())
                {
                    Logger.info(this, result.getDbmsOutput());
                }
        }
        catch (NamingException ex)
        {
            throw new StagingPreparationException("Error getting database connection.", ex);
        }
        catch (SQLException ex)
        {
            throw new StagingPreparationException("Error getting database connection.", ex);
        }
    }

    // Orders entities so that the direct parents from dependsOn come before each entity; parents
    // missing from the input are not added. Only direct parents are moved: for input [A, B, C],
    // where A depends on B and B on C, the result is [B, A, C]. A duplicate in the input appears
    // once. Membership uses contains on a list, so cost grows with the square of the size.
    private static Collection<StagingEntity> sort(Collection<StagingEntity> entities) 
    {
    	List<StagingEntity> sortedEntities = new ArrayList<StagingEntity>();
    	for (StagingEntity entity : entities)
    	{
    		//Skip if already added to sorted list
    		if (sortedEntities.contains(entity)) 
			{
				continue;
			}
    		
			// dependsOn may return null or an empty collection; both mean the entity has no
			// parents.
			Collection parentEntities = entity.dependsOn();
    		//Add all parents of current staging entity
    		if (parentEntities != null && parentEntities.size() > 0)
    		{
    			Iterator parents = parentEntities.iterator();
    			while (parents.hasNext())
    			{
    				StagingEntity parent = (StagingEntity)parents.next();
    				if (!sortedEntities.contains(parent) && entities.contains(parent)) 
    				{
    					sortedEntities.add(parent);
    				}
    			}
    		}
    		
    		//Add the entity itself after its parents
    		sortedEntities.add(entity);
    	}
    	
    	return sortedEntities;
    }
}
