package com.cyrinor.beehive.core.capi.staging.process;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.jdbc.Constraint;
import com.cyrinor.beehive.core.capi.jdbc.Index;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.performance.RuntimeSensor;
import com.cyrinor.beehive.core.capi.staging.ForeignKey;
import com.cyrinor.beehive.core.capi.staging.StagingEntity;
import com.cyrinor.beehive.core.capi.staging.StagingGroup;
import com.cyrinor.beehive.core.capi.staging.StagingNamingUtil;
import com.cyrinor.beehive.core.capi.staging.StagingProcessComponent;
import com.cyrinor.beehive.core.capi.staging.StagingTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;

import javax.inject.Inject;

import org.apache.commons.lang.StringUtils;

/**
 * This specific StagingProcessor component implements a processing algorithm for full domain based replication.
 * Each table of the staging groups is replicated by its own task; the tasks are processed in parallel.
 *
 * @see FullStagingProcessor
 * @see ForeignKey
 */
public class FullDomainSpecificStagingProcessor extends FullStagingProcessor
	{
	private static final long serialVersionUID = 7462602661892200421L;

	private static final String STMT_DELETE_DOMAIN 		= "DELETE FROM {0} WHERE {1} = ?";
	/**
	 * {1} and {2} are the source and target column lists, {3} is the target table and {4} is the
	 * domain column of the target.
	 */
	private static final String STMT_DELETE_DOMAIN_FK 	= "DELETE FROM {0} WHERE ({1}) IN (SELECT {2} FROM {3} WHERE {4} = ?)";
	private static final String STMT_SYNCHRONIZE_DOMAINS = "INSERT {4} INTO {0} dst ({1}) SELECT {5} {1} FROM {2} src WHERE {3} NOT IN (select stagingdomainid from stagingprocesscomponent where stagingprocessid = ? and staginggroupid = ?)";
	private static final String STMT_REPLICATE_DOMAIN 	= "INSERT INTO {0} ({1}) SELECT {1} FROM {2} WHERE {3} = ?";
	private static final String STMT_REPLICATE_DOMAINS 	= "INSERT {4} INTO {0} dst ({1}) SELECT {5} {1} FROM {2} src WHERE {3} IN (select stagingdomainid from stagingprocesscomponent where stagingprocessid = ? and staginggroupid = ?)";

	private static final String CONFIG_STAGING_INDEX_REDO_LOGGING = "staging.process.unusableIndex.rebuild.redoLoggingCharacteristics";
	private static final String STMT_INDEX_UNUSABLE = "ALTER INDEX {0} UNUSABLE";
	private static final String STMT_INDEX_LOGGING = "ALTER INDEX {0} {1}";
	private static final String STMT_INDEX_REBUILD_USABLE = "ALTER INDEX {0} REBUILD {1}";
	private static final String STMT_SKIP_UNUSABLE_INDX_TRUE = "ALTER SESSION SET skip_unusable_indexes=TRUE";
	private static final String STMT_SKIP_UNUSABLE_INDX_FALSE = "ALTER SESSION SET skip_unusable_indexes=FALSE";

	/**
	 * The constraint type is appended only as an SQL comment, for logging.
	 */
	private static final String STMT_CONSTRAINT_DISABLE= "ALTER TABLE {0} DISABLE CONSTRAINT {1} /* constraint_type = {2} */";
	/**
	 * ENABLE VALIDATE checks existing rows, so rows that violate the constraint make this
	 * statement fail.
	 */
	private static final String STMT_CONSTRAINT_ENABLE = "ALTER TABLE {0} MODIFY CONSTRAINT {1} ENABLE VALIDATE /* constraint_type = {2} */";

	private static final String STMT_ENABLE_PARALLEL_DDL = "ALTER SESSION FORCE PARALLEL DDL PARALLEL {0}";
	private static final String STMT_DISABLE_PARALLEL_DDL = "ALTER SESSION DISABLE PARALLEL DDL";

	private static final String STAGING_PROCESS_UNUSABLE_INDEX_ROW_COUNT_LIMIT = "staging.process.unusableIndex.rowCountLimit";
	private static final String STAGING_PROCESS_DISABLE_CONSTRAINT_ROW_COUNT_LIMIT = "staging.process.disableConstraint.rowCountLimit";

	@Inject
	transient StagingThreadMgr stagingThreadMgr;

	/**
	 * The constant names are inserted into SQL as the logging keywords, so they must stay valid
	 * keywords.
	 */
	private enum redoCharacteristics{
		LOGGING,
		NOLOGGING
		}

	/**
	 * Holds the SQL statement to copy the domains which are not part of the staging process.
	 */
	protected String synchronizeDomainsStmt = STMT_SYNCHRONIZE_DOMAINS;

	/**
	 * Holds the SQL statement to replicate a (root)domain.
	 */
	protected String replicateDomainStmt = STMT_REPLICATE_DOMAIN;

	/**
	 * Holds the SQL statement to replicate the (root)domains of the staging process.
	 */
	protected String replicateDomainsStmt = STMT_REPLICATE_DOMAINS;

	/**
	 * Holds the SQL statement to delete the domain objects of a table.
	 */
	protected String deleteDomainStmt = STMT_DELETE_DOMAIN;


	/**
	 * Holds the SQL statement to delete the domain objects of a table by its foreign key.
	 */
	protected String fkDeleteDomainStmt = STMT_DELETE_DOMAIN_FK;

	/**
	 * Holds the SQL statement to replicate a NONE undo (root)domain.
	 */
	protected String saveNoneUndoDomainStmt = STMT_REPLICATE_DOMAIN;

	/**
	 * Holds the SQL statement to mark an index unusable.
	 */
	protected String indexUnusableStmt = STMT_INDEX_UNUSABLE;

	/**
	 * Holds the SQL statement to rebuild an index.
	 */
	protected String indexRebuildStmt = STMT_INDEX_REBUILD_USABLE;

	/**
	 * Holds the SQL statement to set the logging characteristics of an index.
	 */
	protected String indexLoggingStmt = STMT_INDEX_LOGGING;


	/**
	 * Holds the SQL statement to disable a constraint.
	 */
	protected String disableConstraintStmt = STMT_CONSTRAINT_DISABLE;

	/**
	 * Holds the SQL statement to enable a constraint.
	 */
	protected String enableConstraintStmt = STMT_CONSTRAINT_ENABLE;

	/**
	 * Holds the SQL statement to enable skipping of unusable indexes.
	 */
	protected String skipUnusableIndexTrue=STMT_SKIP_UNUSABLE_INDX_TRUE;

	/**
	 * Holds the SQL statement to disable skipping of unusable indexes.
	 */
	protected String skipUnusableIndexFalse=STMT_SKIP_UNUSABLE_INDX_FALSE;

	/**
	 * Holds the SQL statement to enable parallel DDL.
	 */
	protected String enableParallelDDL=STMT_ENABLE_PARALLEL_DDL;

	/**
	 * Holds the SQL statement to disable parallel DDL.
	 */
	protected String disableParallelDDL=STMT_DISABLE_PARALLEL_DDL;

	/**
	 * Holds the SQL statement to enable parallel Query.
	 */
	protected String enableParallelQuery = null;

	/**
	 * Holds the SQL statement to disable parallel Query.
	 */
	protected String disableParallelQuery = null;

	/**
	 * Holds the SQL statement to enable parallel DML.
	 */
	protected String enableParallelDML = null;

	/**
	 * Holds the SQL statement to disable parallel DML.
	 */
	protected String disableParallelDML = null;


	/**
	 * Initialize statements
	 */
	@Override
	protected void initStatements()
	{
		super.initStatements();

		Properties properties = propertiesProcessor.getProperties();

		synchronizeDomainsStmt = properties.getProperty("staging.statement.synchronize.domain");
		replicateDomainStmt = properties.getProperty("staging.statement.replicate.domain");
		replicateDomainsStmt = properties.getProperty("staging.statement.replicate.domains");
		deleteDomainStmt = properties.getProperty("staging.statement.delete.domain");
		fkDeleteDomainStmt = properties.getProperty("staging.statement.delete.fk.domain");
		indexUnusableStmt = properties.getProperty("staging.statement.unuse.index");
		indexRebuildStmt = properties.getProperty("staging.statement.rebuild.index");
		indexLoggingStmt = properties.getProperty("staging.statement.logging.index");
		disableConstraintStmt = properties.getProperty("staging.statement.disable.constraint");
		enableConstraintStmt = properties.getProperty("staging.statement.enable.constraint");
		skipUnusableIndexTrue = properties.getProperty("staging.statement.enable.skip.skip_unusable_indexes");
		skipUnusableIndexFalse = properties.getProperty("staging.statement.disable.skip.skip_unusable_indexes");
		disableParallelDDL = properties.getProperty("staging.statement.disable.parallelDDL");
		enableParallelDDL = properties.getProperty("staging.statement.enable.parallelDDL");
		disableParallelQuery = properties.getProperty("staging.statement.disable.parallelQuery");
		enableParallelQuery = properties.getProperty("staging.statement.enable.parallelQuery");
		disableParallelDML = properties.getProperty("staging.statement.disable.parallelDML");
		enableParallelDML = properties.getProperty("staging.statement.enable.parallelDML");

		// Every statement property must be configured, including the parallel query and DML ones
		// that start as null. A missing key makes getProperty return null and initialization fails
		// here, because the defaults from the field initializers are always overwritten above.
		Objects.requireNonNull(synchronizeDomainsStmt);
		Objects.requireNonNull(replicateDomainStmt);
		Objects.requireNonNull(replicateDomainsStmt);
		Objects.requireNonNull(deleteDomainStmt);
		Objects.requireNonNull(fkDeleteDomainStmt);
		Objects.requireNonNull(indexUnusableStmt);
		Objects.requireNonNull(indexRebuildStmt);
		Objects.requireNonNull(indexLoggingStmt);
		Objects.requireNonNull(disableConstraintStmt);
		Objects.requireNonNull(enableConstraintStmt);
		Objects.requireNonNull(skipUnusableIndexTrue);
		Objects.requireNonNull(skipUnusableIndexFalse);
		Objects.requireNonNull(disableParallelDDL);
		Objects.requireNonNull(enableParallelDDL);
		Objects.requireNonNull(disableParallelQuery);
		Objects.requireNonNull(enableParallelQuery);
		Objects.requireNonNull(disableParallelDML);
		Objects.requireNonNull(enableParallelDML);

	}

	/**
	 * Calls the super implementation and then loads the table sizes via {@link #loadTableSizes()}.
	 */
	@Override
	public void onPreSynchronizationHook(StagingContext ctx, List<StagingProcessComponent> components) throws SynchronizationException
	{
		super.onPreSynchronizationHook(ctx, components);
		// isRowCountReached and TableSizeComparator read tableSizes, so the sizes must be loaded
		// here, before onPreReplicationHook creates and sorts the tasks.
		loadTableSizes();
	}


	/**
	 * Creates a {@link StagingTask} for each table of the staging groups of the given components.
	 * The tasks are sorted descending by table size (see {@link TableSizeComparator}) and
	 * then handed to the {@link StagingThreadMgr}, which processes them in parallel according
	 * to the entity parallelism.
	 *
	 * @param components a List of elements of type StagingProcessComponent.
	 */
	@Override
	public void onPreReplicationHook(final StagingContext ctx, final List<StagingProcessComponent> components) throws
			ReplicationException
	{
		try {
			openConnection();

			final String processid = ctx.getStagingProcess().getUUID();

			final Map<String, Collection<String>> groupMap = createStagingGroupMap(components);
			final List<StagingTask> tasks = new ArrayList<>();

			// Each table of each group becomes one task. A table appearing in two groups would get
			// two tasks.
			for (final Iterator<String> it = groupMap.keySet().iterator(); it.hasNext(); )
				{
				final String groupUUID = it.next();
				final StagingGroup group  = getStagingEntityMgr().getStagingGroupByUUID(groupUUID);
				for (Iterator<? extends StagingEntity> tables = group.createStagingEntitiesIterator(); tables.hasNext(); )
					{
					// Every entity of a staging group is cast to StagingTable. Any other type
					// fails the cast, and the error is wrapped as ReplicationException.
					final StagingTable table = (StagingTable) tables.next();
					tasks.add(createReplicateTableTask(table, processid));
					}
				}

			final int entityParallelism = getEntityParallelism();

			log("ISH-CORE-2626", new Object[]{tasks.size(), entityParallelism});
			Collections.sort(tasks, new TableSizeComparator()); // largest tables first
			stagingThreadMgr.run(getName(), tasks, entityParallelism);
		}
		catch (Exception ex)
			{
			throw new ReplicationException("ISH-CORE-2105", ex);
			}
		finally
			{
			// The connection is closed here, and onPostReplicationHook and onErrorReplicationHook
			// close it again. Each task opens its own connection in perform().
			closeConnection();
		}
	}

	/**
	 * Creates a new object of {@link ReplicateTableTask}
	 *
	 * @param table
	 *            the table which should be replicated
	 * @param processid
	 *            the staging process UUID
	 *
	 * @return a new object of {@link ReplicateTableTask}
	 */
	protected StagingTask createReplicateTableTask(StagingTable table, String processid) {

		return new ReplicateTableTask(table, processid);
	}

	/**
	 * Does nothing here. The replication is done in the {@link #onPreReplicationHook(StagingContext, List)}.
	 */
	@Override
	public void onReplicationHook(StagingContext ctx, StagingProcessComponent component)
			throws ReplicationException {}

	/**
	 * Closes the DB connection, in case the connection was opened at the {@link #onPreReplicationHook(StagingContext, List)}.
	 */
	@Override
	public void onPostReplicationHook(StagingContext ctx, List components)
	{
		closeConnection();
	}

	/**
	 * Closes the DB connection, in case the connection was opened at the {@link #onPreReplicationHook(StagingContext, List)}.
	 */
	@Override
	public void onErrorReplicationHook(StagingContext ctx, List components)
	{
		closeConnection();
	}

	/**
	 * Replicates the rows of the given (root) domain from the live table to the shadow table
	 * using the SQL statement {@link #saveNoneUndoDomainStmt}.
	 *
	 * @param table the StagingTable which should be replicated from the live table to the shadow table.
	 * @param domainID the (root) domain id of the table row to be replicated.
	 * @throws SystemException
	 * @throws SQLException
	 */
	protected void replicateDomainFromLive2ShadowTable(StagingTable table, final String domainID) throws
			SystemException, SQLException
	{
		String name = table.getTableName();
		String destSuffix = table.getDestinationTableNameSuffix();
		// Tables with a foreign key are read through their view. Other tables are read directly.
		String viewName = (StringUtils.isEmpty(table.getForeignKeyName()) ? name : StagingNamingUtil.getViewName(name));

		// The entries map to {0} destination table, {1} column list (used for both insert and
		// select), {2} source and {3} domain id column.
		String[] msgEntries = {StagingNamingUtil.getTableName(name, destSuffix),
							   getViewColumnNameList(table), viewName, getColumnNameOfDomainID(table) };

		executeSQL(saveNoneUndoDomainStmt, msgEntries, new Object[]{domainID});
	}

	/**
	 * Copies the rows of all domains which are not part of the staging process from the live table
	 * to the shadow table using the SQL statement {@link #synchronizeDomainsStmt}.
	 *
	 * @param table the StagingTable which should be replicated from the live table to the shadow table.
	 * @param stagingProcessID the StagingProcessUUID.
	 * @throws SystemException
	 * @throws SQLException
	 */
	protected void replicateDomainsFromLive2ShadowTable(StagingTable table, final String stagingProcessID) throws
			SystemException, SQLException
	{
		try (RuntimeSensor ignored = getPerformanceMgr().start("CLASS",
				getName() + "." + table.getTableName() + ".replicateDomainsFromLive2ShadowTable()"))
		{
			String name = table.getTableName();
			String viewName = (StringUtils.isEmpty(table.getForeignKeyName()) ? name : StagingNamingUtil.getViewName(name));
			String suffix = table.getDestinationTableNameSuffix();

			// {4} and {5} are bulk hints for the "dst" and "src" aliases in the statement. The two
			// bind values fill the stagingprocessid and staginggroupid placeholders of the
			// subquery. The entry order must match the placeholders {0} to {5}.
			String[] msgEntries = {StagingNamingUtil.getTableName(name, suffix),
					getViewColumnNameList(table), viewName, getColumnNameOfDomainID(table),
					getBulkHint(table, "dst", false), getBulkHint(table, "src", true)};

			// The synchronize statement uses NOT IN, so only domains outside this process and
			// group are copied from live.
			executeSQL(synchronizeDomainsStmt, msgEntries, new Object[]{stagingProcessID, table.getStagingGroupID()});
		}
	}

	/**
	 * Replicates the rows of the given (root) domain from the editing view to the destination table
	 * using the SQL statement {@link #replicateDomainStmt}.
	 *
	 * @param table the StagingTable which should be replicated from the shadow table to the live table.
	 * @param domainID the (root) domain id of the table row to be replicated.
	 * @throws SystemException
	 * @throws SQLException
	 */
	protected void replicateDomainFromEditing2LiveTable(StagingTable table, final String domainID) throws
			SystemException, SQLException
	{
		String name             = table.getTableName();
		String viewName         = StringUtils.isEmpty(table.getForeignKeyName()) ? name : StagingNamingUtil.getViewName(name);
		String destSuffix 		= table.getDestinationTableNameSuffix();
		String[] msgEntries     = { StagingNamingUtil.getTableName(name, destSuffix), getViewColumnNameList(table),
										StagingNamingUtil.toEditingDBObject(viewName), getColumnNameOfDomainID(table) };

		executeSQL(replicateDomainStmt, msgEntries, new Object[]{ domainID });
	}

	/**
	 * Replicates the rows of all domains of the staging process from the editing view to the destination
	 * table using the SQL statement {@link #replicateDomainsStmt}.
	 *
	 * @param table the StagingTable which should be replicated from the shadow table to the live table.
	 * @param stagingProcessID the StagingProcessUUID.
	 * @throws SQLException
	 */
	protected void replicateDomainsFromEditing2LiveTable(StagingTable table, final String stagingProcessID)
			throws SQLException
	{
		try (RuntimeSensor ignored = getPerformanceMgr().start("CLASS",
				getName() + "." + table.getTableName() +  ".replicateDomainsFromEditing2LiveTable()"))
		{
			String name = table.getTableName();
			String viewName = (StringUtils.isEmpty(table.getForeignKeyName()) ? name : StagingNamingUtil.getViewName(name));
			String suffix = table.getDestinationTableNameSuffix();

			String[] msgEntries = { StagingNamingUtil.getTableName(name, suffix), getViewColumnNameList(table),
														StagingNamingUtil.toEditingDBObject(viewName), getColumnNameOfDomainID(table),
														getBulkHint(table, "dst", false), getBulkHint(table, "src", true)};

			// The replicate statement uses IN with the same subquery, so it takes exactly the
			// domains the synchronize step skipped, reading from the editing view.
			executeSQL(replicateDomainsStmt, msgEntries, new Object[]{stagingProcessID, table.getStagingGroupID()});
		}
	}

	/**
	 * Deletes the rows of the given (root) domain from the shadow table. For tables with a foreign key
	 * the rows are selected by the domain of the foreign key's target table.
	 *
	 * @param table the currently replicated staging table or entity.
	 * @param domainID the (root) domain id of the table row to be replicated.
	 * @throws SystemException
	 * @throws SQLException
	 */
	protected void deleteDomainInShadowTable(StagingTable table, String domainID) throws
			SystemException, SQLException
	{
		String name         = table.getTableName();
		ForeignKey fk		= table.getForeignKey();

		String shadowTableName = StagingNamingUtil.getTableName(name, table.getDestinationTableNameSuffix());

		// With a foreign key, rows are deleted whose source columns match target rows of the
		// domain in the target's shadow table. The source and target column lists must keep the
		// same order so the tuple IN compares pairwise.
		if (fk != null)
		{
			StagingTable targetTable = getStagingEntityMgr().getStagingTableByTableName(fk.getTargetTableName());
			String targetTableName	= StagingNamingUtil.getTableName(targetTable.getTableName(), targetTable.getDestinationTableNameSuffix());

			String[] msgEntries = { shadowTableName,
												 convert2SQLColumnList(fk.getSourceColumnNames()),
												 convert2SQLColumnList(fk.getTargetColumnNames()),
												 targetTableName, getColumnNameOfDomainID(table)};

			executeSQL(fkDeleteDomainStmt, msgEntries, new Object[] { domainID } );
		}
		else
		{
			executeSQL(deleteDomainStmt, new String[] { shadowTableName, table.getColumnNameOfDomainID() }, new Object[] { domainID } );
		}
	}

	/**
	 * Returns true if the staging table row count reached the configured limit {@code <value>}
	 * from the configuration property {@code <property>.<table-name>} else false.
	 * The configured value could be checked for all tables, if the property is configured without table-name.
	 * The default value of the limit is specified as {@code 0} (disabled) and could be overwritten by
	 * configuration properties like the following example:
	 * <pre>
	 * # FULL Staging Properties
	 * staging.process.unusableIndex.rowCountLimit.FILESTORE=50000
	 * </pre>
	 * <p>
	 * For both configuration properties:
	 * <p>
	 * {@code <value>} <b>{@code = 0}:</b> means no handling to such tables
	 * <p>
	 * {@code <value>} <b>{@code = 1}:</b> means always handling to such tables, independent of the table size
	 * <p>
	 * {@code <value>} <b>{@code > 1}:</b> means handling to such tables, when the table size is greater or equal than {@code <value>}
	 * <p>
	 * Hint: negative values act like value 0!
	 *
	 * @param table the currently replicated staging table or entity.
	 * @param property the configuration property to be checked.
	 * @return true if the table's row count reached the configured {@code <value>}
	 */
	protected boolean isRowCountReached(StagingTable table, String property)
	{
		boolean rowCountReached=false;

		// A table-specific value (property + "." + table name) wins. A missing or blank value
		// falls back to the general property, which defaults to "0". For example,
		// ...rowCountLimit.FILESTORE=50000 applies only to FILESTORE.
		String propertyValue = ConfigurationMgr.getInstance().getConfiguration().getString(property + "." + table.getTableName());

		if (null == propertyValue || propertyValue.trim().length() == 0) {
			// Get a default value
			propertyValue = ConfigurationMgr.getInstance().getConfiguration().getString(property, "0");
		}

		long rowCountLimit=0; // default

		try {
		    rowCountLimit = Long.parseLong(propertyValue);
		}
		catch (Exception e) {
		    Logger.error(this,"Property {} contains invalid value {}! Ignore it and continue...",property,propertyValue);
		}

		// A limit of 0 or below means never, and 1 means always. Any larger limit is compared
		// inclusively: with 50000, a size of 50000 qualifies and 49999 does not.
		if (rowCountLimit <= 0) {
		    rowCountReached=false;
		}
		else if (rowCountLimit == 1){
		    rowCountReached=true;
		}
		else {
		    // Reaching this branch requires an entry in tableSizes for the table. A missing entry
		    // fails on unboxing the null Long.
		    long tableSize = tableSizes.get(table.getTableName());
		    if (tableSize >= rowCountLimit) {
		        rowCountReached=true;
		    }
		    else {
		        rowCountReached=false;
		    }
		}
		return rowCountReached;
	}

	/**
	 * Returns all indexes of a table in shadow DB
	 *
	 * @param table the currently replicated staging table or entity.
	 * @return list of all indexes of the table
	 * @throws SystemException
	 * @throws SQLException
	 */
	protected List<Index> getIndexesOfShadowTable(StagingTable table) throws SystemException, SQLException {
		try (RuntimeSensor ignored = getPerformanceMgr().start("CLASS",
				getName() + "." + table.getTableName() +  ".getIndexesOfShadowTable()"))
		{
    		List<Index> indexList = new ArrayList<>();
    		final String name = StagingNamingUtil.getTableName(table.getTableName(),table.getDestinationTableNameSuffix());
    		Collection<Index> indexes = getJDBCMetaDataMgr().getIndexesOfTable(getConnection(), name).values();

    		Logger.debug(this,"Found {} indexes for table {}",indexes.size(),name);
    		indexList.addAll(indexes);
    		return indexList;
        }
	}

	/**
	 * Returns all constraints of a table in shadow DB
	 *
	 * @param table the currently replicated staging table or entity.
	 * @return list of all constraints of the table
	 * @throws SystemException
	 * @throws SQLException
	 */
	protected List<Constraint> getConstraintsOfShadowTable(StagingTable table) throws SystemException, SQLException {

		try (RuntimeSensor ignored = getPerformanceMgr().start("CLASS",
				getName() + "." + table.getTableName() +  ".getConstraintsOfShadowTable()"))
		{
    		List<Constraint> constraintList = new ArrayList<>();
    		final String name = StagingNamingUtil.getTableName(table.getTableName(),table.getDestinationTableNameSuffix());
    		Collection<Constraint> constraints = getJDBCMetaDataMgr().getConstraintsOfTable(getConnection(), name).values();

    		Logger.debug(this,"Found {} constraints for table {}",constraints.size(),name);
    		constraintList.addAll(constraints);
    		return constraintList;
        }
	}

	private class TableSizeComparator implements Comparator<StagingTask> {

		/**
		 * Compares two StagingTask elements. This comparator is used to sort the
		 * StagingTasks by their table size before they are processed
		 * in the parallel processing.
		 *
		 * @param t1
		 *            first StagingTask to be compared
		 * @param t2
		 *            second StagingTask to be compared
		 * @return <code>getTableSize(t2) - getTableSize(t1)</code>, which sorts
		 *         the tasks descending by table size.
		 */
		@Override
		public int compare(StagingTask t1, StagingTask t2) {

			// This sorts descending. For sizes 500 and 20, 20 - 500 = -480 places the 500-row task
			// first. Unknown sizes count as 0 and sort last.
			return getTableSize(t2) - getTableSize(t1);
		}

		/**
		 * Returns the size of the given table in number of rows.
		 *
		 * @param table
		 *            the StagingTask for which the size should be returned
		 * @return the number of rows in the table, 0 if unknown
		 */
		private int getTableSize(StagingTask table) {

			Long size = null;

			if(table instanceof ReplicateTableTask)
			{
				// tableSizes is keyed by table name.
				size = tableSizes.get( (   (ReplicateTableTask) table).getTableName());
			}

			return (null != size) ? size.intValue() : 0;
		}
	}

	/**
	 * The implementation of the Staging Task for replicating a single table
	 *
	 */
	protected class ReplicateTableTask implements StagingTask{

		private StagingTable table;
		private String stagingProcessID;




		public ReplicateTableTask(StagingTable table, String stagingProcessID){
			this.table = table;
			this.stagingProcessID = stagingProcessID;
		}
		/**
		 *
		 * @return The table name which  to be replicated
		 */
		public String getTableName()
		{
			return table.getTableName();
		}
		/**
		 * Replicates the table: drops the text indexes and clears the shadow table, optionally disables
		 * constraints and marks indexes unusable, copies the domains from live and editing into the shadow
		 * table, then re-enables the constraints, rebuilds the indexes and recreates the text indexes.
		 *
		 * @see Index
		 * @see #dropTextIndexesOfShadowTable(StagingTable)
		 * @see #deleteShadowTable(StagingTable)
		 * @see #replicateDomainsFromLive2ShadowTable(StagingTable, String)
		 * @see #replicateDomainsFromEditing2LiveTable(StagingTable, String)
		 * @see #createTextIndexesOfShadowTable(StagingTable)
		 */
		@Override
		public void perform() throws StagingProcessException
		{
			// redo logging characteristics for index rebuilds
			final String indexLoggingClause = getConfiguredRedoLogging(CONFIG_STAGING_INDEX_REDO_LOGGING);

			try (RuntimeSensor ignoredSensoOverall = getPerformanceMgr().start("CLASS", getName()+".perform() - Overall"))
			{
				try (RuntimeSensor ignoredSensoTabOverall = getPerformanceMgr().start("CLASS", getName()+"." + table.getTableName() + ".perform() - Overall"))
				{
						try
						{
							final long startOverall = System.currentTimeMillis();
							openConnection();

							boolean isUnusableIdx  = isRowCountReached(table, STAGING_PROCESS_UNUSABLE_INDEX_ROW_COUNT_LIMIT);
							boolean isDisableCons  = isRowCountReached(table, STAGING_PROCESS_DISABLE_CONSTRAINT_ROW_COUNT_LIMIT);

							// The defaults of 1 mean that no parallel DDL is forced.
							Integer indexRebuildParallelism = ConfigurationMgr.getInstance().getConfiguration().getInteger(
									"staging.process.unusableIndex.rebuildParallelism", 1);

							Integer constraintEnableParallelism = ConfigurationMgr.getInstance().getConfiguration().getInteger(
									"staging.process.disableConstraint.enableParallelism", 1);

							// Indexes and constraints are read before anything is dropped or
							// disabled, so the lists reflect the table's full set.
							List<Index> tableIndexes = getIndexesOfShadowTable(table);

							List<Constraint> tableConstraints = getConstraintsOfShadowTable(table);

							// The count of text (DOMAIN) indexes is used only for the log message
							// after recreation.
							int textIdxCount = getIndexCount(tableIndexes, "DOMAIN");

							log("ISH-CORE-2623", new Object[]{getName(), table.getTableName()+"(size="+tableSizes.get(getTableName())+")"});

							Logger.info(this,"Indexes - set unusable/rebuild feature: '{}' for table: {}",(isUnusableIdx?"enabled":"disabled"),table.getTableName());
							Logger.info(this,"Constraints - disable/enable feature: '{}' for table: {}",(isDisableCons?"enabled":"disabled"),table.getTableName());

							final int stmtParallelism = calculateStatementParallelism(table);

							// drop the text indexes and clear the shadow table
							dropTextIndexesOfShadowTable(table);
							deleteShadowTable(table);
							commit();

							List<Constraint> disabledConstraints = setConstraintsDisabled(tableConstraints, isDisableCons);

							// This must run after the constraint list is read, because indexes
							// named like a constraint are kept usable. It also leaves the session
							// with skip_unusable_indexes set to TRUE, so the inserts below do not
							// fail on the unusable non-unique indexes.
							List<Index> unusableIndexes = setIndexesUnusable(tableIndexes, tableConstraints, isUnusableIdx);

							// Parallel query and DML are enabled only for a parallelism above 1.
							// They are disabled again after both inserts.
							if (stmtParallelism > 1)
							{
								executeSQL(enableParallelQuery); // same for all statements
								executeSQL(enableParallelDML); // same for all statements
							}
							// The two inserts fill the emptied shadow table from two disjoint
							// sets. Live rows are taken for the domains not in this process and
							// group, and editing rows for the domains that are, so each domain
							// lands once. Each insert is committed separately.
							replicateDomainsFromLive2ShadowTable(table, stagingProcessID);
							commit();
							replicateDomainsFromEditing2LiveTable(table, stagingProcessID);
							commit();
							if (stmtParallelism > 1)
							{
								executeSQL(disableParallelQuery); // same for all statements
								executeSQL(disableParallelDML); // same for all statements
							}

							// Constraints are re-enabled with VALIDATE before the indexes are
							// rebuilt. Rows loaded while a constraint was disabled are checked
							// now, so invalid data fails here rather than during the inserts.
							setConstraintsEnabled(disabledConstraints, isDisableCons, constraintEnableParallelism);

							// This always resets skip_unusable_indexes to FALSE in its finally
							// block, even when the feature is disabled for this table.
							setIndexesUsable(unusableIndexes, isUnusableIdx, indexRebuildParallelism, indexLoggingClause);

							long startCTX = System.currentTimeMillis();
							// Text indexes are recreated last, once the data is loaded and the
							// other indexes are usable.
							createTextIndexesOfShadowTable(table);
							if (textIdxCount > 0)
								{
								Logger.info(this,"Shadow table {}: Text indexes count: {}, recreation runtime: {} ms.",table.getTableName(),textIdxCount,(System.currentTimeMillis()-startCTX));
							}
							log("ISH-CORE-2624", new Object[]{getName(), table.getTableName()+"(runtime="+(System.currentTimeMillis()-startOverall)+"ms)"});
						}
						catch (Exception ex)
						{
							// Any failure is wrapped with the table name. The connection is closed
							// in the finally block whether or not the work succeeded.
							throw new ReplicationException("Error replicating table " + table.getTableName(), ex);
						}
						finally
						{
							closeConnection();
						}
					}
				}
		}

		protected String getConfiguredRedoLogging(String property)
			{
			String redoLoggingClause = ConfigurationMgr.getInstance().getConfiguration().getString(property, redoCharacteristics.LOGGING.name());

			// Only LOGGING or NOLOGGING is accepted, in any case, and the default is LOGGING. The
			// value is returned as configured and placed into the rebuild statement as {1}.
			if(!redoLoggingClause.equalsIgnoreCase(redoCharacteristics.NOLOGGING.name()) && !redoLoggingClause.equalsIgnoreCase
					(redoCharacteristics.LOGGING.name()))
				{
				throw new StagingProcessException("Wrong redo logging characteristics configured for '" + property + "=" + redoLoggingClause +
						"', allowed values are: " + Arrays.asList(redoCharacteristics.values()));
				}
			else
				{
				// NOLOGGING rebuilds produce no redo, so a backup is required afterwards.
				if(redoLoggingClause.equalsIgnoreCase(redoCharacteristics.NOLOGGING.name()))
					{
					Logger.warn(this,"Redo '{}' characteristics configured for '" + property + "=" + redoLoggingClause + "', "+
							"a database backup after such operation is required!", redoCharacteristics.NOLOGGING.name());
					}
				}

			return redoLoggingClause;
			}
		/**
		 * Index types are compared ignoring case.
		 */
		private int getIndexCount(List<Index> tableIndexes, String indexType)
		{
			int count=0;

			for (Index index: tableIndexes)
			{
				if (index.getType().equalsIgnoreCase(indexType))
				{
					count++;
				}
			}
			return count;
		}

		protected void setConstraintsEnabled(List<Constraint> disabledConstraints, boolean isDisableCons, Integer constraintEnableParallelism) throws SQLException
		{
			// Only constraints actually disabled by setConstraintsDisabled are re-enabled. A null
			// list means the feature was off or no constraints were read.
			if (isDisableCons && (null != disabledConstraints))
			{
				try (RuntimeSensor ignored = getPerformanceMgr().start("CLASS", getName()+"." + table.getTableName() + ".setConstraintsEnabled()"))
				{
					try
					{
						// Parallel DDL is forced only for a parallelism above 1, but the finally
						// block always disables it.
						if (constraintEnableParallelism > 1)
						{
							executeSQL(enableParallelDDL, new String[]{constraintEnableParallelism.toString()}); // same for all statements
						}
						for(Constraint constraint : disabledConstraints)
						{
							executeSQL(enableConstraintStmt, new String[]{constraint.getTableName(), constraint.getName(),
									String.valueOf(constraint.getType())});
						}
					}
					finally
					{
						executeSQL(disableParallelDDL); // same for all statements
					}
				}
			}
		}

		protected void setIndexesUsable(List<Index> unusableIndexes, boolean isUnusableIdx, Integer indexRebuildParallelism, String indexLoggingClause) throws SQLException
		{
			try
			{
				if (isUnusableIdx && (null != unusableIndexes))
				{
					try (RuntimeSensor ignored = getPerformanceMgr().start("CLASS", getName()+"." + table.getTableName() + ".setIndexesUsable()"))
					{
						try
						{
							// Parallel DDL is forced only for a parallelism above 1. The finally
							// block always disables it.
							if (indexRebuildParallelism > 1)
							{
								executeSQL(enableParallelDDL, new String[]{indexRebuildParallelism.toString()}); // same for all statements
							}
							for (Index index: unusableIndexes)
							{
								final String indexName = index.getName();
								executeSQL(indexRebuildStmt, new String[]{indexName, indexLoggingClause});
								// After a NOLOGGING rebuild, the index is set back to LOGGING so
								// later changes to it are logged.
								if(indexLoggingClause.equalsIgnoreCase(redoCharacteristics.NOLOGGING.name()))
									{
									Logger.warn(this,"DDL: Index rebuild '{}' executed for index '{}', a database backup is required!",redoCharacteristics
											.NOLOGGING.name(), indexName);
									executeSQL(indexLoggingStmt, new String[]{indexName, redoCharacteristics.LOGGING.name()});
									}
							}
						}
						finally
						{
							executeSQL(disableParallelDDL); // same for all statements
						}
					}
				}
			}
			finally
			{
				// skip_unusable_indexes is restored to FALSE for the session in all cases, undoing
				// setIndexesUnusable.
				executeSQL(skipUnusableIndexFalse);
			}
		}

		protected List<Index> setIndexesUnusable(List<Index> tableIndexes, List<Constraint> tableConstraints, boolean isUnusableIdx) throws SQLException
		{
			// The result stays null when the feature is off or no index list was read.
			// setIndexesUsable then rebuilds nothing.
			List<Index> unusableIndexes = null;
			if (isUnusableIdx)
			{
				try (RuntimeSensor ignored = getPerformanceMgr().start("CLASS", getName()+"." + table.getTableName() + ".setIndexesUnusable()"))
				{
					try {
						if (null != tableIndexes) {
							unusableIndexes = new ArrayList<>();
							for (Index index : tableIndexes)
							{
								// domain and unique indexes are not marked as unusable
								if (!index.getType().equalsIgnoreCase("DOMAIN") && !index.isUnique() &&
									// indexes named like a constraint are skipped as well
									!containsConstraintWithName(tableConstraints, index.getName()))
								{
									try
									{
										executeSQL(indexUnusableStmt, new String[]{index.getName()});
										unusableIndexes.add(index);
									}
									catch (SQLException sqlError)
									{
										Logger.warn(this, "Unable to set unusable index '{}' for table '{}', reason error code: '{}' error message: '{}' ", index.getName(),
												index.getTableName(), sqlError.getErrorCode(), sqlError.getMessage());
									}
								}
							}
						}
					}
					finally
					{
						// skip_unusable_indexes is set to TRUE even when no index was marked,
						// because setIndexesUsable always sets it back.
						executeSQL(skipUnusableIndexTrue);
					}
				}
			}
			return unusableIndexes;
		}

		protected boolean containsConstraintWithName(List<Constraint> tableConstraints, String name)
		{
			// A null or empty list never matches. Names are compared ignoring case.
			if (null != tableConstraints && !tableConstraints.isEmpty())
			{
				for (Constraint constraint : tableConstraints)
				{
					if (constraint.getName().equalsIgnoreCase(name))
					{
						return true;
					}
				}
			}
			return false;
		}

		protected List<Constraint> setConstraintsDisabled(List<Constraint> tableConstraints, boolean isDisableCons) throws SQLException
		{
			List<Constraint> disabledConstraints = null;
			if (isDisableCons)
			{
				try (RuntimeSensor ignored = getPerformanceMgr().start("CLASS", getName()+"." + table.getTableName() + ".setConstraintsDisabled()"))
				{
					if (null != tableConstraints) {
						disabledConstraints = new ArrayList<>();
						for (Constraint constraint : tableConstraints)
						{
							// Referential ('R') constraints stay enabled. Every other type is
							// disabled.
							if (constraint.getType()!='R')
							{
								try
								{
									executeSQL(disableConstraintStmt, new String[]{constraint.getTableName(), constraint.getName(), String.valueOf(constraint.getType())});
									disabledConstraints.add(constraint);
								}
								catch (SQLException sqlError)
								{
									Logger.warn(this, "Unable to disable constraint '{}' for table '{}', reason error code: '{}' error message: '{}' ",
											constraint.getName(), constraint.getTableName(), sqlError.getErrorCode(), sqlError.getMessage());
								}
							}
						}
					}
				}
			}
			return disabledConstraints;
		}
	}
}
