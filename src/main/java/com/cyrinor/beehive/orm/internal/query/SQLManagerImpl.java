/*
 * Builds JDBC PreparedStatements for the mapping layer on the engine's current connection: table
 * DDL, one-object INSERT, UPDATE and DELETE, and SELECTs by primary key, alternate key, foreign
 * key, a single attribute, or caller-written SQL. Column lists follow each ClassMapping's
 * attribute mappings in list order. Each create*QueryString method pairs with a bind*Values
 * method, and the two must walk the same mappings with the same skip rules so that placeholder
 * indexes line up. createDMLStatement drives all writes. In batch mode it reuses statements from a
 * per-thread PreparedStatementCache and only queues rows; otherwise it executes at once and treats
 * zero affected rows as an optimistic concurrency failure. SELECT lists leave out lazy attributes
 * unless the current JDBCConnection suppresses lazy loading.
 */
package com.cyrinor.beehive.orm.internal.query;

import com.cyrinor.beehive.orm.capi.common.OCAException;
import com.cyrinor.beehive.orm.capi.common.ORMException;
import com.cyrinor.beehive.orm.capi.common.ORMObjectAlternateKey;
import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.ColumnDescription;
import com.cyrinor.beehive.orm.capi.description.ColumnType;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;
import com.cyrinor.beehive.orm.capi.description.TableDescription;
import com.cyrinor.beehive.orm.capi.jdbc.AttributeHandler;
import com.cyrinor.beehive.orm.capi.jdbc.TypeMapping;
import com.cyrinor.beehive.orm.capi.mapping.AttributeMapping;
import com.cyrinor.beehive.orm.capi.mapping.ClassMapping;
import com.cyrinor.beehive.orm.capi.mapping.ForeignKeyMapping;
import com.cyrinor.beehive.orm.capi.mapping.RelationMapping;
import com.cyrinor.beehive.orm.capi.query.SQLFeature;
import com.cyrinor.beehive.orm.internal.common.LockMode;
import com.cyrinor.beehive.orm.internal.description.AttributeDescriptionImpl;
import com.cyrinor.beehive.orm.internal.engine.ManagerImpl;
import com.cyrinor.beehive.orm.internal.engine.ORMEngineImpl;
import com.cyrinor.beehive.orm.internal.jdbc.DMLOperation;
import com.cyrinor.beehive.orm.internal.jdbc.JDBCConnection;
import com.cyrinor.beehive.orm.internal.jdbc.PreparedStatementCache;
import com.cyrinor.beehive.orm.internal.mapping.AttributeMappingImpl;
import com.cyrinor.beehive.orm.internal.state.AttributeState;
import com.cyrinor.beehive.orm.internal.state.ObjectState;
import com.cyrinor.beehive.orm.internal.util.KeyAttributeGetter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base implementation of the {@link SQLManager} SPI
 * for creating basic SQL queries
 */
public class SQLManagerImpl extends ManagerImpl implements SQLManagerInternal
{

    /** THE LOG FOR THIS CLASS. */
    protected final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Injected mapping from a column's JDBC ColumnType to the database's own ColumnType. Only the
     * CREATE TABLE builder reads it, and a null result there aborts the build with ORMException.
     */
    @Inject
    private TypeMapping typeMapping;

    /**
	 * The PreparedStatement cache. A SQLManager instance is per thread so the stored PreparedStatements are thread scoped.
	 */
	private final ThreadLocal<PreparedStatementCache> statementCache = new ThreadLocal<PreparedStatementCache>();

    /**
     * Create a SQL CREATE TABLE statement for the table described by the
     * specified TableDescription object.
     */
    @Override
    @Deprecated
    public PreparedStatement createCreateTableStatement(TableDescription tableDesc) throws SQLException
    {
    	// Optional tablespace for the primary key index. Null or an empty string means no USING
    	// INDEX clause is written.
    	String indexTablespace = getEngine().getProperty("cyrinor.jdbc.tablespaces.index");
        // Collects each column type's storage clause in column order. The combined text is
        // appended after the table definition is closed.
        StringBuilder storageBuf = new StringBuilder();
        StringBuilder buf = new StringBuilder();
        buf.append("CREATE TABLE ");
        buf.append(tableDesc.getTableName());
        buf.append(" (");

        // append columns
        StringBuilder pkBuf = new StringBuilder();
        List<ColumnDescription> columnDescs = tableDesc.getColumnDescriptions();
        for (int i = 0; i < columnDescs.size(); ++i) {
            ColumnDescription columnDesc = columnDescs.get(i);
            buf.append(columnDesc.getColumnName());
            buf.append(" ");
            ColumnType jdbcType = columnDesc.getColumnType();
            // Translates the column's JDBC type into the database type name. A type the mapping
            // does not know stops the build before anything is prepared.
            ColumnType databaseType = this.typeMapping.getDatabaseType(jdbcType);
            if (databaseType == null) {
                throw new ORMException("Cannot convert JDBC type "
                    + jdbcType + " into database type using type mapping "
                    + this.typeMapping.getClass().getName());
            }
            buf.append(databaseType.getType());
            if (columnDesc.isRequired()) {
                buf.append(" NOT NULL");
            }
            // The separator goes only between columns, so the PRIMARY KEY part below must write
            // its own leading comma.
            if (i < columnDescs.size() - 1) {
                buf.append(", ");
            }
            // Primary key columns are gathered in column order into their own comma list, so a
            // composite key of ID and VER yields PRIMARY KEY(ID, VER).
            if (columnDesc.isPrimaryKey()) {
                if (pkBuf.length() > 0) {
                    pkBuf.append(", ");
                }
                pkBuf.append(columnDesc.getColumnName());
            }
            storageBuf.append(jdbcType.getStorageClause());
        }
        // append primary key if defined
        if (pkBuf.length() > 0) {
            // Example with no tablespace: columns ID (primary key, required) and NAME give CREATE
            // TABLE T (ID <type> NOT NULL, NAME <type>, PRIMARY KEY(ID) ), followed by any storage
            // clauses.
            buf.append(", ");
            buf.append("PRIMARY KEY(");
            buf.append(pkBuf);
            if(indexTablespace != null && indexTablespace.length() > 0){
            	buf.append(") USING INDEX TABLESPACE " + indexTablespace + ") ");
            }
            else{
            	buf.append(") )");
            }
        }
        else {
            // Without any primary key column, only the column list is closed.
            buf.append(")");
        }
        buf.append(storageBuf.toString());
        String sql = buf.toString();
        // The statement is prepared but not executed; running and closing it is up to the caller.
        Connection conn = getEngine().getJDBCManager().getCurrentConnection();
        PreparedStatement ps = conn.prepareStatement(sql);
        logger.trace(sql);
        return ps;
    }

    /**
     * Create a SQL DROP TABLE statement for the table described by the given
     * TableDescription object.
     */
    @Override
    public PreparedStatement createDropTableStatement(TableDescription tableDesc) throws SQLException
    {
        // Uses the table name alone, with no existence check or cascade option, and returns the
        // statement unexecuted.
        StringBuilder buf = new StringBuilder();
        buf.append("DROP TABLE ");
        buf.append(tableDesc.getTableName());
        String sql = buf.toString();
        Connection conn = getEngine().getJDBCManager().getCurrentConnection();
        PreparedStatement ps = conn.prepareStatement(sql);
        logger.trace(sql);
        return ps;
    }

    /**
     * Create a SQL DELETE FROM query for deleting all instances of the
     * specified persistent class.
     */
    @Override
    public PreparedStatement createDeleteAllInstancesStatement(ClassMapping cm) throws SQLException
    {
        // Has no WHERE clause, so it removes every row of the class's mapped table. It is the same
        // SQL that createRemoveAllObjectsStatement builds from a TableDescription.
        StringBuilder buf = new StringBuilder();
        buf.append("DELETE FROM ");
        buf.append(cm.getTableDescription().getTableName());
        String sql = buf.toString();
        Connection conn = getEngine().getJDBCManager().getCurrentConnection();
        PreparedStatement ps = conn.prepareStatement(sql);
        logger.trace(sql);
        return ps;
    }

    /**
     * Create a SQL INSERT INTO query for the specified object. Note that the
     * order of the columns in the query must match the order of the columns in
     * bindInsertValues().
     */
    @Override
    public PreparedStatement createInsertStatement(ObjectState instanceState, ClassMapping classMapping) throws SQLException
    {
        // All work, including execution outside batch mode, happens in createDMLStatement. The
        // result is therefore a statement only in batch mode and null otherwise.
        return createDMLStatement(instanceState, classMapping, DMLOperation.INSERT);
    }

    @Override
    public PreparedStatement createUpdateStatement(ObjectState instanceState, ClassMapping classMapping) throws SQLException
    {
        // May also return null when no column needs a SET entry, in which case nothing is sent to
        // the database.
        return createDMLStatement(instanceState, classMapping, DMLOperation.UPDATE);
    }

    @Override
    public PreparedStatement createDeleteStatement(ObjectState instanceState, ClassMapping classMapping) throws SQLException
    {
        return createDMLStatement(instanceState, classMapping, DMLOperation.DELETE);
    }

    /**
     * Returns the statement only in batch mode, after adding the bound row to its batch. Outside
     * batch mode it executes the statement, closes it and returns null. bindValues collects each
     * bound value in placeholder order, used only for trace and warning messages.
     */
    @Override
    public PreparedStatement createDMLStatement(ObjectState instanceState, ClassMapping classMapping, DMLOperation operation) throws SQLException
    {
        // For a cached statement, sql stays null until cacheState supplies it. The finally block
        // logs only once sql is set.
        String sql = null;
        Collection<Object> bindValues = new ArrayList<Object>();
        PreparedStatement ps = null;
        try
        {
            // The thread's cache is created only in batch mode, so before any batch write on this
            // thread the lookup returns null.
            ps = getCachedDMLStatement(instanceState, operation);
            if (ps == null)
            {
                // create sql
                switch (operation)
                {
                    case INSERT :
                        sql = createInsertQueryString(instanceState, classMapping);
                        break;
                    case UPDATE :
                        sql = createUpdateQueryString(instanceState, classMapping);
                        break;
                    case DELETE :
                        sql = createDeleteQueryString(instanceState, classMapping);
                        break;
                    default :
                        throw new ORMException("Unknown DML operation with id = " + operation.getID());

                }
                // Only the UPDATE builder returns null, when no column qualifies for SET. Nothing
                // is then prepared or executed.
                if (sql == null)
                {   // nothing to do
                    return null;
                }
                ps = getEngine().getJDBCManager().getCurrentConnection().prepareStatement(sql);
                // Only batch statements are cached, because they must stay open until the batch is
                // sent. A non-batch statement is closed right after it executes below.
                if (isBatchProcessing())
                {
                    cacheDMLStatement(sql, instanceState, operation, ps);
                }
            }
            else
            {
                // Cache hit: this registers the object state with the cached statement and
                // recovers its SQL text, which is used only for logging. The cache must exist
                // here, since the lookup just found a statement in it.
                sql = cacheState(instanceState, operation);
            }
            // Binding runs for fresh and cached statements alike. A reused statement only fits
            // because, in batch mode, the builders include every column regardless of the object's
            // state, giving every object the same placeholders.
            switch (operation)
            {
                case INSERT :
                    bindInsertValues(instanceState, classMapping, ps, bindValues);
                    break;
                case UPDATE :
                    bindUpdateValues(instanceState, classMapping, ps, bindValues);
                    break;
                case DELETE :
                    bindDeleteValues(instanceState, classMapping, ps, bindValues);
                    break;
                default :
                    throw new ORMException("Unknown DML operation with id = " + operation.getID());

            }
        }
        finally
        {
            // Runs in finally so that the SQL and the values bound so far are traced even when
            // building or binding throws.
            if (logger.isTraceEnabled() && sql != null)
            {
                if (isBatchProcessing())
                {
                    logger.trace("/* batch */ " + sql + toString(bindValues));
                }
                else
                {
                    logger.trace(sql + toString(bindValues));
                }
            }
        }
        // Batch mode defers execution. The row is queued with addBatch and the parameters cleared
        // so the next object can bind into the same statement; executeBatches sends the queued
        // rows later.
        if (isBatchProcessing())
        {
            try
            {

                ps.addBatch();
                ps.clearParameters();
                return ps;
            }
            catch (SQLException ex)
            {
                logger.warn("ERROR executing statement: " + sql + toString(bindValues), ex);
                // remove broken statement from cache
                cacheDMLStatement(sql, instanceState, operation, null);
                // The failed statement is closed before the exception is rethrown, so it does not
                // stay open once it is out of the cache.
                closeStmt(ps);
                throw ex;
            }
        }
        else
        {
            try
            {
                // The UPDATE and DELETE WHERE clauses hold the primary key and, when mapped, the
                // OCA version. Zero rows therefore means the row is gone, or another change
                // reached it since it was read.
                int rows = ps.executeUpdate();
                if (rows == 0)
                {
                    // Marking the transaction rollback-only before throwing keeps it from
                    // committing the work done so far.
                    getEngine().getTransactionManager().getCurrentTransaction().markRollbackOnly();
                    throw new OCAException("Could not " + operation.name() + " object: " + classMapping.getClassDescription().getPersistentClass().getName() + "["
                        + instanceState.toString() + "]");
                }
                return null;
            }
            catch (SQLException ex)
            {
                logger.warn("ERROR executing statement: " + sql + toString(bindValues), ex);
                throw ex;
            }
            finally
            {
                // Always closes the statement, on success, on zero rows or on error, since
                // non-batch statements are never cached.
                closeStmt(ps);
            }
        }
    }

    /**
     * A close failure is logged and swallowed, so it cannot replace the return value or an
     * exception already on its way out.
     */
    private void closeStmt(Statement s)
    {
        try
        {
            s.close();
        }
        catch (SQLException e)
        {
            logger.error("Error closing statement", e);
        }
    }

    /**
     * Propagate instance data to a prepared statement prepared using
     * createInsertQueryString. Note that the order in which values are bound must be
     * consistent with the column order defined in the INSERT statement
     * generated by createInsertQueryString.
     */
    private void bindInsertValues(ObjectState instanceState, ClassMapping classMapping, PreparedStatement ps, Collection<Object> bindValues) throws SQLException
    {
        // j is the next 1-based JDBC parameter index. It advances only when a value is bound, so
        // it stays in step with the "?" marks written by createInsertQueryString.
        int j = 1;
        List<AttributeMapping> attMappings = classMapping.getAttributeMappings();
        for (int i = 0; i < attMappings.size(); ++i)
        {
            AttributeMappingImpl am = (AttributeMappingImpl) attMappings.get(i);
            AttributeDescription ad = am.getAttributeDescription();
            // Timestamp columns get the SQL timestamp function instead of a placeholder, so
            // nothing is bound for them. The attribute's state is set to null because the database
            // computes the stored value.
            if (ad.isTimestamp())
            {
                instanceState.setAttributeState(ad, null);
                continue;
            }
            AttributeState as = instanceState.getAttributeState(ad);
            // Outside batch mode a missing state means createInsertQueryString left the column
            // out, so it is skipped here too, or rejected if required. In batch mode every column
            // has a placeholder, so a missing state falls through and is bound as null.
            if (as == null && !isBatchProcessing())
            {
                if (ad.isRequired())
                {
                    throw new ORMException("Required attribute '" + ad.getAttributeName() + "' for persistent class '" + ad.getClassDescription().getPersistentClass().getName()
                        + "' is null.");
                }
                continue;
            }
            // A lazy attribute with no loaded state is first fetched through the state manager, so
            // its stored value is not overwritten with null. A found state is kept on the object.
            if (ad.isLazy() && as == null)
            {
                as = ((ORMEngineImpl) getEngine()).getStateManagerInternal().findAttributeState(instanceState, ad);
                if (as != null)
                {
                    instanceState.setAttributeState(ad, as);
                }
            }
            Object value = (as == null) ? null : as.getValue();
            // Checks the final value, which catches a state holding null as well as an absent
            // state in batch mode.
            if (value == null && ad.isRequired())
            {
                throw new ORMException("Required attribute '" + ad.getAttributeName() + "' for persistent class '" + ad.getClassDescription().getPersistentClass().getName()
                    + "' is null.");
            }
            AttributeHandler handler = ad.getAttributeHandler();
            try
            {
                // The value is recorded before binding, so a failing bind still appears in the
                // logged values.
                bindValues.add(value);
                handler.setAttributeValue(ps, j++, value);
            }
            catch (SQLException ex)
            {
                logger.error("Attribute '" + ad.getAttributeName() + "' could not be set. AttributeHandler " + ad.getAttributeHandler().getClass().getName(), ex);
                throw ex;
            }

            // as will be null if we are in a batch.
            // But we need to reset the Attribute status to unchanged.
            if (as != null)
            {
                as.setStatus(AttributeState.ATTRIBUTE_CLEAN);
            }
        }
    }

    /**
     * Create the query string for inserting an object.
     */
    private String createInsertQueryString(ObjectState instanceState, ClassMapping classMapping)
    {
        // Example outside batch mode: mappings CREATED (timestamp), NAME (state set) and NOTE (no
        // state) give INSERT INTO T (CREATED, NAME) VALUES(<timestamp function>, ?).
        // bindInsertValues then binds NAME at index 1.
        List<AttributeMapping> attMappings = classMapping.getAttributeMappings();
        StringBuilder buf = new StringBuilder();
        buf.append("INSERT INTO ");
        buf.append(classMapping.getTableDescription().getTableName());
        buf.append(" (");
        StringBuilder values = new StringBuilder();
        // first suppresses the leading separator. It is shared by the column list and the VALUES
        // list, so both get commas at the same positions.
        boolean first = true;
        for (int i = 0; i < attMappings.size(); ++i)
        {
            AttributeMapping attMapping = attMappings.get(i);
            AttributeDescription ad = attMapping.getAttributeDescription();
            if (ad.isTimestamp())
            {
                if (!first)
                {
                    buf.append(", ");
                    values.append(", ");
                }
                first = false;
                buf.append(attMapping.getColumnDescription().getColumnName());
                // The function text is inserted verbatim, so the database computes the timestamp
                // when the statement runs.
                values.append(getTimeStampFunction());
            }
            else
            {
                AttributeState as = instanceState.getAttributeState(ad);
                // check if the current attribute need to be inserted or not.
                if (as != null || isBatchProcessing())
                {
                    if (!first)
                    {
                        buf.append(", ");
                        values.append(", ");
                    }
                    first = false;
                    buf.append(attMapping.getColumnDescription().getColumnName());
                    values.append("?");
                }
            }
        }
        buf.append(") VALUES(");
        buf.append(values.toString());
        buf.append(")");
        return buf.toString();
    }

    /**
     * Read from the engine property cyrinor.jdbc.timestampFunction, with UTCTIMESTAMP() as the
     * default. The text goes into INSERT and UPDATE SQL unchanged. It is protected so a subclass
     * can supply another expression.
     */
    protected String getTimeStampFunction()
    {
        // Called once for every timestamp column each time INSERT or UPDATE SQL is built.
        return this.getEngine().getProperty("cyrinor.jdbc.timestampFunction", "UTCTIMESTAMP()");
    }

    /**
     * Propagate instance data to a prepared statement prepared using
     * createUpdateQueryString. Note that the order in which values are bound must be
     * consistent with the column order defined in the UPDATE statement
     * generated by createUpdateQueryString.
     */
    private void bindUpdateValues(ObjectState instanceState, ClassMapping classMapping, PreparedStatement ps, Collection<Object> bindValues) throws SQLException
    {
        // oca keeps the version as read from the object. The SET clause gets oca + 1, while this
        // old value is bound last, in the WHERE clause.
        int oca = 0;
        // Binding order is SET values first, then primary keys, then the old version, matching the
        // text built by createUpdateQueryString.
        int j = 1;

        // set non primary key values
        for (int i = 0; i < classMapping.getAttributeMappings().size(); ++i)
        {
            AttributeMapping am = classMapping.getAttributeMappings().get(i);
            AttributeDescription ad = am.getAttributeDescription();
            // Primary keys identify the row and never appear in SET. They are bound after this
            // loop, for the WHERE clause.
            if (ad.isPrimaryKey())
            {
                // ignore PK columns
                continue;
            }
            if (ad.isTimestamp())
            {
                // createUpdateQueryString writes the SQL function for timestamp columns, so no
                // value is bound and the local state is cleared.
                instanceState.setAttributeState(ad, null);
            }
            else
            {
                AttributeState as = instanceState.getAttributeState(ad);
                // doUpdate is the same test createUpdateQueryString used to give this column a
                // "=?" entry, which keeps the indexes aligned.
                if (doUpdate(as, ad))
                {
                    if (ad.isLazy() && as == null)
                    {
                        as = ((ORMEngineImpl) getEngine()).getStateManagerInternal().findAttributeState(instanceState, ad);
                        if (as != null)
                        {
                            instanceState.setAttributeState(ad, as);
                        }
                    }
                    Object value = (as == null) ? null : as.getValue();
                    if (value == null && ad.isRequired())
                    {
                        throw new ORMException("Required attribute '" + ad.getAttributeName() + "' for persistent class '" + ad.getClassDescription().getPersistentClass().getName()
                            + "' is null.");
                    }
                    // Example: a stored version of 4 is bound as 5 in SET and written back into
                    // the state, while 4 is kept for the WHERE clause. The UPDATE then matches
                    // only if the row still holds 4. The OCA value must be an Integer.
                    if (am == classMapping.getOCAMapping())
                    {
                        oca = ((Integer) value).intValue();
                        value = Integer.valueOf(oca + 1);
                        as.setValue(value);
                    }
                    AttributeHandler handler = ad.getAttributeHandler();
                    bindValues.add(value);
                    handler.setAttributeValue(ps, j++, value);

                    // as will be null if we are in a batch.
                    // But we need to reset the Attribute status to unchanged.
                    if (as != null)
                    {
                        as.setStatus(AttributeState.ATTRIBUTE_CLEAN);
                    }
                }
                // FIXME: die folgende Bedingung wäre zu viel ausgewertet/überhaupt anwendbar?
                else if (as == null && ad.isRequired() && !ad.isTimestamp())
                {
                    // Reached when the column is left out of SET, meaning not batch, not changed
                    // and not OCA. A required attribute with no state at all is still rejected.
                    throw new ORMException("Required attribute '" + ad.getAttributeName() + "' for persistent class '" + ad.getClassDescription().getPersistentClass().getName()
                        + "' is null.");
                }
            }
        }

        // set primary key values
        List<AttributeMapping> pkMappings = classMapping.getPrimaryKeyMappings();
        // Primary key values are read straight from their states, so every key attribute must have
        // a state before an UPDATE.
        int k = pkMappings.size();
        for (int i = 0; i < k; ++i)
        {
            AttributeMappingImpl pkMapping = (AttributeMappingImpl) pkMappings.get(i);
            AttributeState as = instanceState.getAttributeState(pkMapping.getAttributeDescription());
            Object value = as.getValue();
            AttributeHandler handler = pkMapping.getAttributeDescription().getAttributeHandler();
            bindValues.add(value);
            handler.setAttributeValue(ps, j++, value);
        }

        // set OCA value
        if (classMapping.getOCAMapping() != null)
        {
            bindValues.add(oca);
            // The last placeholder takes the version before it was incremented. It is bound with
            // setInt because the loop already holds it as an int.
            ps.setInt(j, oca);
        }
    }

    /**
     * Create the query string for updating an object.
     */
    private String createUpdateQueryString(ObjectState instanceState, ClassMapping classMapping)
    {
        StringBuilder buf = new StringBuilder();
        // Example, with mappings in this order: a changed NAME, OCA column VER and key ID give
        // UPDATE T SET NAME=?, VER=? WHERE ID=? AND VER=?. This matches the bind order of
        // bindUpdateValues.
        buf.append("UPDATE ");
        buf.append(classMapping.getTableDescription().getTableName());
        buf.append(" SET ");
        boolean first = true;
        for (int i = 0; i < classMapping.getAttributeMappings().size(); ++i)
        {
            AttributeMapping attMapping = classMapping.getAttributeMappings().get(i);
            AttributeDescription ad = attMapping.getAttributeDescription();
            if (ad.isPrimaryKey())
            {
                // ignore PK columns
                continue;
            }
            if (ad.isTimestamp())
            {
                if (!first)
                {
                    buf.append(", ");
                }
                first = false;
                buf.append(attMapping.getColumnDescription().getColumnName());
                // A timestamp column is always placed in SET and clears first, so a class that has
                // one never gets a null result.
                buf.append('=').append(getTimeStampFunction());
            }
            else
            {
                AttributeState as = instanceState.getAttributeState(ad);
                if (doUpdate(as, ad))
                {
                    if (!first)
                    {
                        buf.append(", ");
                    }
                    first = false;
                    buf.append(attMapping.getColumnDescription().getColumnName());
                    buf.append("=?");
                }
            }
        }
        // No SET entry means there is nothing to write, and the null tells createDMLStatement to
        // skip the statement. Since doUpdate is true for the OCA attribute, a class with a non-key
        // OCA or timestamp column always gets SQL.
        if (first)
        {
            return null;
        }
        buf.append(" WHERE ");
        // set primary key values
        List<AttributeMapping> pkMappings = classMapping.getPrimaryKeyMappings();
        int k = pkMappings.size();
        for (int i = 0; i < k; ++i)
        {
            AttributeMapping pkMapping = pkMappings.get(i);
            buf.append(pkMapping.getColumnDescription().getColumnName());
            buf.append("=?");
            if (i < k - 1)
            {
                buf.append(" AND ");
            }
        }
        // write OCA value
        if (classMapping.getOCAMapping() != null)
        {
            // The version check follows the key conditions, and bindUpdateValues binds the old
            // version last to match.
            buf.append(" AND ");
            buf.append(classMapping.getOCAMapping().getColumnDescription().getColumnName());
            buf.append("=?");
        }

        return buf.toString();
    }

    /**
     * True for every column in batch mode, because a cached statement is reused across objects and
     * its column set cannot depend on one object's changes. Also true for a changed attribute, and
     * always for the OCA attribute so the version rises on each update.
     */
    private boolean doUpdate(AttributeState as, AttributeDescription ad)
    {
        return isBatchProcessing() || (as != null && as.isStatus(AttributeState.ATTRIBUTE_CHANGED)) || ad.isOCA();
        // When batch processing is set we always update, because we don't
        // know if the attributes are set, otherwise we will never change an Attribute
        // to NULL.
        // For example this will only work for instances created in batch mode.
    }

    /**
     * Propagate instance data to a prepared statement prepared using
     * createDeleteQueryString. Note that the order in which values are bound must be
     * consistent with the column order defined in the DELETE statement
     * generated by createDeleteQueryString.
     */
    private void bindDeleteValues(ObjectState instanceState, ClassMapping classMapping, PreparedStatement ps, Collection<Object> bindValues) throws SQLException
    {
        // Binds exactly the placeholders of createDeleteQueryString: primary keys in mapping
        // order, then the version as currently held.
        int j = 1;
        // set primary key values
        List<AttributeMapping> pkMappings = classMapping.getPrimaryKeyMappings();
        int k = pkMappings.size();
        for (int i = 0; i < k; ++i)
        {
            AttributeMappingImpl pkMapping = (AttributeMappingImpl) pkMappings.get(i);
            AttributeState as = instanceState.getAttributeState(pkMapping.getAttributeDescription());
            // Each primary key attribute must have a state at this point.
            Object value = as.getValue();
            AttributeHandler handler = pkMapping.getAttributeDescription().getAttributeHandler();
            bindValues.add(value);
            handler.setAttributeValue(ps, j++, value);
        }
        // bind OCA value
        AttributeMappingImpl ocaMapping = (AttributeMappingImpl) classMapping.getOCAMapping();
        if (ocaMapping != null)
        {
            AttributeState as = instanceState.getAttributeState(ocaMapping.getAttributeDescription());
            // The version is bound as read, not incremented. The DELETE therefore matches only an
            // unchanged row, and zero rows leads to OCAException in createDMLStatement.
            Object value = as.getValue();
            AttributeHandler handler = ocaMapping.getAttributeDescription().getAttributeHandler();
            bindValues.add(value);
            handler.setAttributeValue(ps, j++, value);
        }
    }

    /**
     * Create the query string for deleting an object.
     */
    private String createDeleteQueryString(ObjectState instanceState, ClassMapping classMapping)
    {
        // Example: key ID with version column VER gives DELETE FROM T WHERE ID=? AND VER=?.
        StringBuilder buf = new StringBuilder();
        buf.append("DELETE FROM ");
        buf.append(classMapping.getTableDescription().getTableName());
        buf.append(" WHERE ");
        // write primary key values
        List<AttributeMapping> pkMappings = classMapping.getPrimaryKeyMappings();
        int k = pkMappings.size();
        for (int i = 0; i < k; ++i)
        {
            AttributeMapping pkMapping = pkMappings.get(i);
            buf.append(pkMapping.getColumnDescription().getColumnName());
            buf.append("=?");
            if (i < k - 1)
            {
                buf.append(" AND ");
            }
        }
        // write OCA value
        AttributeMappingImpl ocaMapping = (AttributeMappingImpl) classMapping.getOCAMapping();
        if (ocaMapping != null)
        {
            buf.append(" AND ");
            buf.append(ocaMapping.getColumnDescription().getColumnName());
            buf.append("=?");
        }

        return buf.toString();
    }

    /**
     * Create a findByPrimaryKey SQL statement for the specified primary key.
     * 
     * @param timeout wait time in ms when using FOR UPDATE in select statement;
     *        0 means nowait, > 0 means wait (converted to seconds).
     */
    @Override
    public PreparedStatement createFindByPrimaryKeyStatement(ORMObjectKey key, ClassMapping classMapping, LockMode lockMode, long timeout, boolean includeAllLazyAttributes)
        throws SQLException
    {
        StringBuilder buf = new StringBuilder();
        buf.append("SELECT ");
        List<AttributeMapping> attMappings = classMapping.getAttributeMappings();
        boolean first = true;
        for (int i = 0; i < attMappings.size(); ++i)
        {
            AttributeMapping attMapping = attMappings.get(i);
            // Lazy columns are skipped unless the caller asks for all of them or the connection
            // suppresses lazy loading. The key columns in WHERE are not affected.
            if (!includeAllLazyAttributes && attMapping.getAttributeDescription().isLazy() && !isLazyLoadingSuppressed())
            {
                continue;
            }
            if (!first)
            {
                buf.append(", ");
            }
            buf.append(attMapping.getColumnDescription().getColumnName());
            first = false;
        }
        buf.append(" FROM ");
        buf.append(classMapping.getTableDescription().getTableName());
        buf.append(" WHERE ");
        List<AttributeMapping> pkMappings = classMapping.getPrimaryKeyMappings();
        // k is reused below, so the bind loop walks exactly the key columns written into WHERE.
        int k = pkMappings.size();
        for (int i = 0; i < k; ++i)
        {
            AttributeMapping pkMapping = pkMappings.get(i);
            buf.append(pkMapping.getColumnDescription().getColumnName());
            buf.append("=?");
            if (i < k - 1)
            {
                buf.append(" AND ");
            }
        }
        // Only pessimistic mode adds a row lock. A timeout of 0 gives FOR UPDATE NOWAIT and 2500
        // gives WAIT 2; integer division drops the remainder, so 999 gives WAIT 0. A negative
        // value leaves a plain FOR UPDATE.
        if (lockMode == LockMode.PESSIMISTIC)
        {
            buf.append(" FOR UPDATE");

            if (timeout == 0)
            {
                buf.append(" NOWAIT");
            }
            else if (timeout > 0)
            {
                buf.append(" WAIT ");
                buf.append(String.valueOf(timeout / 1000));
            }
        }
        String sql = buf.toString();
        Connection conn = getEngine().getJDBCManager().getCurrentConnection();
        PreparedStatement ps = conn.prepareStatement(sql);
        int j = 1;
        for (int i = 0; i < k; ++i)
        {
            AttributeMappingImpl pkMapping = (AttributeMappingImpl) pkMappings.get(i);
            AttributeDescriptionImpl ad = (AttributeDescriptionImpl) pkMapping.getAttributeDescription();
            KeyAttributeGetter getter = ad.getKeyAttributeGetter();
            // The attribute's own KeyAttributeGetter pulls this column's part out of the
            // ORMObjectKey, which is then bound with the attribute's handler.
            Object value = getter.getValue(key);
            AttributeHandler handler = pkMapping.getAttributeDescription().getAttributeHandler();
            handler.setAttributeValue(ps, j++, value);
            // Values are appended to buf only after the SQL was prepared, so they change the trace
            // text and not the statement.
            if (logger.isTraceEnabled())
            {
                buf.append("; ");
                buf.append(value);
            }
        }

        if (logger.isTraceEnabled())
        {
            logger.trace(buf.toString());
        }

        return ps;
    }

    @Override
    public PreparedStatement createFindByAlternateKeyStatement(ORMObjectAlternateKey key, ClassMapping classMapping, LockMode lockMode, long timeout) throws SQLException
    {
        StringBuilder buf = new StringBuilder();
        buf.append("SELECT ");
        boolean first = true;
        // Unlike the primary key lookup, this method has no flag to include lazy columns; only
        // suppressed lazy loading brings them in.
        for (AttributeMapping attMapping : classMapping.getAttributeMappings())
        {
            if (attMapping.getAttributeDescription().isLazy() && !isLazyLoadingSuppressed())
            {
                continue;
            }
            if (!first)
            {
                buf.append(", ");
            }
            buf.append(attMapping.getColumnDescription().getColumnName());
            first = false;
        }
        buf.append(" FROM ");
        buf.append(classMapping.getTableDescription().getTableName());
        buf.append(" WHERE ");
        List<AttributeMapping> akMappings = classMapping.getAlternateKeyMappings();
        // Holds only the non-null key values, keyed by mapping in insertion order. The bind loop
        // below therefore assigns indexes in the order the "=?" marks were written.
        Map<AttributeMapping, Object> bindings = new LinkedHashMap<AttributeMapping, Object>();

        int k = akMappings.size();
        for (AttributeMapping akMapping : akMappings)
        {
            AttributeDescriptionImpl ad = (AttributeDescriptionImpl) akMapping.getAttributeDescription();
            KeyAttributeGetter getter = ad.getAlternateKeyAttributeGetter(classMapping.getClassDescription());
            Object value = getter.getValue(key);
            buf.append(akMapping.getColumnDescription().getColumnName());
            // A null key part becomes IS NULL with no placeholder, because "=" against a null
            // parameter matches no row. Example: parts A=null and B=7 give WHERE A IS NULL AND
            // B=?, with 7 bound at index 1.
            if (value == null)
            {
                buf.append(" IS NULL");
            }
            else
            {
                buf.append("=?");
                bindings.put(akMapping, value);
            }
            // k counts down the remaining key parts, so AND is written only between parts,
            // including after IS NULL terms.
            if (--k > 0)
            {
                buf.append(" AND ");
            }
        }
        if (lockMode == LockMode.PESSIMISTIC)
        {
            buf.append(" FOR UPDATE");

            if (timeout == 0)
            {
                buf.append(" NOWAIT");
            }
            else if (timeout > 0)
            {
                buf.append(" WAIT ");
                buf.append(String.valueOf(timeout / 1000));
            }
        }
        String sql = buf.toString();
        Connection conn = getEngine().getJDBCManager().getCurrentConnection();
        PreparedStatement ps = conn.prepareStatement(sql);
        int j = 1;
        for (AttributeMapping binding : bindings.keySet())
        {
            // Binds with the attribute's own handler rather than one chosen from the value's
            // class.
            AttributeHandler handler = binding.getAttributeDescription().getAttributeHandler();
            handler.setAttributeValue(ps, j++, bindings.get(binding));
            if (logger.isTraceEnabled())
            {
                buf.append("; ");
                buf.append(bindings.get(binding));
            }
        }

        if (logger.isTraceEnabled())
        {
            logger.trace(buf.toString());
        }

        return ps;
    }

    /**
     * Create a SQL statement for loading all persistent instances of the
     * specified persistent class.
     */
    @Override
    public PreparedStatement createFindAllInstancesStatement(ClassMapping classMapping) throws SQLException
    {
        StringBuilder buf = new StringBuilder();
        buf.append("SELECT ");
        List<AttributeMapping> attMappings = classMapping.getAttributeMappings();
        boolean first = true;
        for (int i = 0; i < attMappings.size(); ++i)
        {
            AttributeMapping attMapping = attMappings.get(i);
            if (attMapping.getAttributeDescription().isLazy() && !isLazyLoadingSuppressed())
            {
                continue;
            }
            if (!first)
            {
                buf.append(", ");
            }
            buf.append(attMapping.getColumnDescription().getColumnName());
            first = false;
        }

        // COUNT(1) OVER() counts the whole result, so every row carries the total row count in an
        // ORM_ROWCOUNT column. The leading comma relies on at least one attribute column having
        // been written before it.
        buf.append(", COUNT(1) OVER() AS ORM_ROWCOUNT FROM ");
        buf.append(classMapping.getTableDescription().getTableName());

        // The statement has no parameters, so nothing is bound.
        String sql = buf.toString();
        Connection conn = getEngine().getJDBCManager().getCurrentConnection();
        PreparedStatement ps = conn.prepareStatement(sql);
        logger.trace(sql);
        return ps;
    }

    /**
     * Create a SQL statement for loading persistent instances of the specified
     * persistent class using the given SQL where clause and arguments.
     * 
     * @param condition a SQL where clause for selecting objects.
     * @param args the arguments to use for preparing the query.
     * @param classMapping a description of the persistent class to return
     *        instances of.
     * @return a PreparedStatement suitable for executing the query.
     */
    @Override
    public PreparedStatement createFindBySQLWhereStatement(String condition, Object[] args, ClassMapping classMapping) throws SQLException
    {
        StringBuilder buf = new StringBuilder();
        buf.append("SELECT ");
        List<AttributeMapping> attMappings = classMapping.getAttributeMappings();
        boolean first = true;
        int n = attMappings.size();
        for (int i = 0; i < n; ++i)
        {
            AttributeMapping attMapping = attMappings.get(i);
            if (attMapping.getAttributeDescription().isLazy() && !isLazyLoadingSuppressed())
            {
                continue;
            }
            if (!first)
            {
                buf.append(", ");
            }
            buf.append(attMapping.getColumnDescription().getColumnName());
            first = false;
        }
        buf.append(", COUNT(1) OVER() AS ORM_ROWCOUNT FROM ");
        buf.append(classMapping.getTableDescription().getTableName());
        buf.append(" WHERE ");
        // The condition is inserted verbatim, so its "?" marks must match args in number and
        // order. Arguments are bound from index 1 in array order.
        buf.append(condition);
        String sql = buf.toString();
        Connection conn = getEngine().getJDBCManager().getCurrentConnection();
        PreparedStatement ps = conn.prepareStatement(sql);
        // A null args array means no parameters are bound at all.
        if (args != null)
        {
            int j = 1;
            for (int i = 0; i < args.length; ++i)
            {
                if (args[i] == null)
                {
                    // A null argument is bound through setObject with no SQL type, since there is
                    // no class to pick a handler from.
                    ps.setObject(j++, null);
                    if (logger.isTraceEnabled())
                    {
                        buf.append("; null");
                    }
                }
                else
                {
                    Class<?> type = args[i].getClass();
                    // A non-null argument is bound by the JDBC manager's handler for its runtime
                    // class, so an Integer argument uses the Integer handler.
                    AttributeHandler handler = getEngine().getJDBCManager().getAttributeHandler(type);
                    handler.setAttributeValue(ps, j++, args[i]);
                    if (logger.isTraceEnabled())
                    {
                        buf.append("; ");
                        buf.append(args[i]);
                    }
                }
            }

        }

        if (logger.isTraceEnabled())
        {
            logger.trace(buf.toString());
        }

        return ps;
    }

    /**
     * Create a SQL statement for loading persistent instances of the specified
     * persistent class using the given SQL join and arguments.
     * 
     * @param from a SQL from clause part (joined tables); can be null.
     * @param condition a SQL where clause for selecting objects
     * @param args the arguments to use for preparing the query
     * @param classMapping a description of the persistent class to return
     *        instances of
     * @return a PreparedStatement suitable for executing the query
     */
    @Override
    public PreparedStatement createFindBySQLJoinStatement(String from, String condition, Object[] args, ClassMapping classMapping) throws SQLException
    {
        StringBuilder buf = new StringBuilder();
        buf.append("SELECT ");
        List<AttributeMapping> attMappings = classMapping.getAttributeMappings();
        boolean first = true;
        int n = attMappings.size();
        for (int i = 0; i < n; ++i)
        {
            AttributeMapping attMapping = attMappings.get(i);
            if (attMapping.getAttributeDescription().isLazy() && !isLazyLoadingSuppressed())
            {
                continue;
            }
            if (!first)
            {
                buf.append(", ");
            }
            // Each selected column is qualified with the alias this, which the main table receives
            // below. The caller's from and condition text can then name other tables whose columns
            // share the same names.
            buf.append("this.");
            buf.append(attMapping.getColumnDescription().getColumnName());
            first = false;
        }

        buf.append(", COUNT(1) OVER() AS ORM_ROWCOUNT FROM ");
        buf.append(classMapping.getTableDescription().getTableName());
        buf.append(" this");
        // The extra tables are joined with a plain comma, so the join predicates must be in the
        // condition. A null from queries the main table alone.
        if (from != null)
        {
            buf.append(", ");
            buf.append(from);
        }
        buf.append(" WHERE ");
        buf.append(condition);
        String sql = buf.toString();
        Connection conn = getEngine().getJDBCManager().getCurrentConnection();
        PreparedStatement ps = conn.prepareStatement(sql);
        // Arguments follow the same binding rules as createFindBySQLWhereStatement: nulls through
        // setObject, others by their runtime class's handler.
        if (args != null)
        {
            int j = 1;
            for (int i = 0; i < args.length; ++i)
            {
                if (args[i] == null)
                {
                    ps.setObject(j++, null);
                    if (logger.isTraceEnabled())
                    {
                        buf.append("; ");
                        buf.append("null");
                    }
                }
                else
                {
                    Class<?> type = args[i].getClass();
                    AttributeHandler handler = getEngine().getJDBCManager().getAttributeHandler(type);
                    handler.setAttributeValue(ps, j++, args[i]);
                    if (logger.isTraceEnabled())
                    {
                        buf.append("; ");
                        buf.append(args[i]);
                    }
                }
            }
        }
        if (logger.isTraceEnabled())
        {
            logger.trace(buf.toString());
        }
        return ps;
    }

    /**
     * Create a SQL statement for loading persistent instances of the specified
     * persistent class using the given attribute value.
     * 
     * @param arg the argument that contains the value of the attribute.
     * @param am the mapping of the attribute to select by
     * @return a PreparedStatement suitable for executing the query
     */
    @Override
    public PreparedStatement createFindByAttributeStatement(Object arg, AttributeMapping am) throws SQLException
    {
        StringBuilder buf = new StringBuilder();
        buf.append("SELECT ");
        // Columns and table come from the class that owns am.
        List<AttributeMapping> attMappings = am.getClassMapping().getAttributeMappings();
        boolean first = true;
        int n = attMappings.size();
        for (int i = 0; i < n; ++i)
        {
            AttributeMapping attMapping = attMappings.get(i);
            if (attMapping.getAttributeDescription().isLazy() && !isLazyLoadingSuppressed())
            {
                continue;
            }
            if (!first)
            {
                buf.append(", ");
            }
            buf.append(attMapping.getColumnDescription().getColumnName());
            first = false;
        }

        buf.append(", COUNT(1) OVER() AS ORM_ROWCOUNT FROM ");
        buf.append(am.getClassMapping().getTableDescription().getTableName());
        buf.append(" WHERE ");
        buf.append(am.getColumnDescription().getColumnName());
        // A null arg becomes IS NULL and nothing is bound, because "=" against null matches no
        // row.
        if (arg == null)
        {
            buf.append(" IS NULL");
        }
        else
        {
            buf.append("=?");
        }
        String sql = buf.toString();
        Connection conn = getEngine().getJDBCManager().getCurrentConnection();
        PreparedStatement ps = conn.prepareStatement(sql);
        if (arg != null)
        {
            // The handler is picked from the argument's runtime class, not from am's attribute
            // handler, so arg must be of a class the JDBC manager can bind.
            AttributeHandler handler = getEngine().getJDBCManager().getAttributeHandler(arg.getClass());
            handler.setAttributeValue(ps, 1, arg);
            if (logger.isTraceEnabled())
            {
                buf.append("; ");
                buf.append(arg);
            }
        }
        if (logger.isTraceEnabled())
        {
            logger.trace(buf.toString());
        }
        return ps;
    }

    /**
     * Create a findByForeignKey SQL statement.
     */
    @Override
    public PreparedStatement createFindByForeignKeyStatement(ObjectState instanceState, RelationMapping relationMapping) throws SQLException
    {
        List<ForeignKeyMapping> fkMappings = relationMapping.getForeignKeyMappings();
        int k = fkMappings.size();
        // If one or more foreign keys are null, return null
        for (int i = 0; i < k; ++i)
        {
            ForeignKeyMapping fkMapping = fkMappings.get(i);
            AttributeMapping sourceAttMapping = fkMapping.getSourceAttributeMapping();
            AttributeState as = instanceState.getAttributeState(sourceAttMapping.getAttributeDescription());
            // Any absent or null source value ends the method with null and no statement prepared,
            // so callers must handle a null result.
            if (as == null || as.getValue() == null)
            {
                return null;
            }
        }
        StringBuilder buf = new StringBuilder();
        buf.append("SELECT ");
        // Columns and table come from the relation's target class; only the WHERE values come from
        // the source object.
        ClassMapping targetMapping = relationMapping.getTargetMapping();
        List<AttributeMapping> attMappings = targetMapping.getAttributeMappings();
        boolean first = true;

        // append attribute column names
        int n = attMappings.size();
        for (int i = 0; i < n; ++i)
        {
            AttributeMapping attMapping = attMappings.get(i);
            if (attMapping.getAttributeDescription().isLazy() && !isLazyLoadingSuppressed())
            {
                continue;
            }
            if (!first)
            {
                buf.append(", ");
            }
            buf.append(attMapping.getColumnDescription().getColumnName());
            first = false;
        }

        // Unlike the find-all and SQL-where builders, no ORM_ROWCOUNT column is added here.
        buf.append(" FROM ");
        buf.append(targetMapping.getTableDescription().getTableName());
        buf.append(" WHERE ");

        // Each target column is compared with the matching source value, and the ForeignKeyMapping
        // order fixes both the WHERE order and the bind order. Example: source DEPT_ID=12 mapped
        // to target ID gives WHERE ID=?, with 12 at index 1.
        for (int i = 0; i < k; ++i)
        {
            ForeignKeyMapping fkMapping = fkMappings.get(i);
            AttributeMapping targetAttMapping = fkMapping.getTargetAttributeMapping();
            buf.append(targetAttMapping.getColumnDescription().getColumnName());
            buf.append("=?");
            if (i < k - 1)
            {
                buf.append(" AND ");
            }
        }
        String sql = buf.toString();
        Connection conn = getEngine().getJDBCManager().getCurrentConnection();
        PreparedStatement ps = conn.prepareStatement(sql);
        int j = 1;
        for (int i = 0; i < k; ++i)
        {
            ForeignKeyMapping fkMapping = fkMappings.get(i);
            AttributeMapping sourceAttMapping = fkMapping.getSourceAttributeMapping();
            AttributeState as = instanceState.getAttributeState(sourceAttMapping.getAttributeDescription());
            // Non-null here, as the first loop already returned when any source value was missing.
            Object value = as.getValue();
            AttributeHandler handler = sourceAttMapping.getAttributeDescription().getAttributeHandler();
            handler.setAttributeValue(ps, j++, value);
            if (logger.isTraceEnabled())
            {
                buf.append("; ");
                buf.append(value);
            }
        }
        if (logger.isTraceEnabled())
        {
            logger.trace(buf.toString());
        }
        return ps;
    }

    @Override
    public PreparedStatement createFindAttributeStatement(ObjectState instanceState, AttributeMapping am) throws SQLException
    {
        // Reads one named column for a single object, found by the primary key values in the
        // object's state. Lazy settings play no part, since the column is named directly.
        StringBuilder buf = new StringBuilder();
        buf.append("SELECT ");
        ClassMapping cm = am.getClassMapping();
        buf.append(am.getColumnDescription().getColumnName());
        buf.append(" FROM ");
        buf.append(cm.getTableDescription().getTableName());
        buf.append(" WHERE ");
        List<AttributeMapping> pkMappings = cm.getPrimaryKeyMappings();
        int k = pkMappings.size();
        for (int i = 0; i < k; ++i)
        {
            AttributeMapping pkMapping = pkMappings.get(i);
            buf.append(pkMapping.getColumnDescription().getColumnName());
            buf.append("=?");
            if (i < k - 1)
            {
                buf.append(" AND ");
            }
        }
        String sql = buf.toString();
        Connection conn = getEngine().getJDBCManager().getCurrentConnection();
        PreparedStatement ps = conn.prepareStatement(sql);
        int j = 1;
        for (int i = 0; i < k; ++i)
        {
            AttributeMappingImpl pkMapping = (AttributeMappingImpl) pkMappings.get(i);
            AttributeState as = instanceState.getAttributeState(pkMapping.getAttributeDescription());
            // Each primary key attribute must have a state here.
            Object value = as.getValue();
            AttributeHandler handler = pkMapping.getAttributeDescription().getAttributeHandler();
            handler.setAttributeValue(ps, j++, value);
            if (logger.isTraceEnabled())
            {
                buf.append("; ");
                buf.append(value);
            }
        }
        if (logger.isTraceEnabled())
        {
            logger.trace(buf.toString());
        }
        return ps;
    }

    /**
     * Gets the statementCache.
     * 
     * @return the statementCache
     * @see #statementCache
     */
    @Override
    public PreparedStatementCache getStatementCache()
    {
        // Returns null until cacheDMLStatement has created this thread's cache, which happens on
        // the first batch-mode write on the thread.
        return this.statementCache.get();
    }

    /**
     * Get a cached PreparedStatement for the given instance state DML type
     * combination from the cache {@link #statementCache}.
     * 
     * @param state the ObjectState of the object to create the PreparedStatement for
     * @param dmlType the DMLOperation type to create the PreparedStatement for
     * @return a PreparedStatement object or null if no PreparedStatement for the given parameters
     *         are stored in the cache.
     */
    private PreparedStatement getCachedDMLStatement(ObjectState state, DMLOperation dmlType) throws SQLException
    {
        // A thread without a cache has no cached statements, so the lookup returns null rather
        // than creating one.
        return this.statementCache.get() == null ? null : this.statementCache.get().getStatement(state, dmlType);
    }

    /**
     * Store a PreparedStatement for the given sql, object state and DMLOperation w/o its current set of parameter values.
     * 
     * @param sql the sql string belonging to the prepared statement
     * @param state the ObjectState of the object
     * @param dmlType the DMLOperation that is to be executed on the SQL statement.
     * @param stmt the PreparedStatement
     */
    private void cacheDMLStatement(String sql, ObjectState state, DMLOperation dmlType, PreparedStatement stmt)
    {
        // The cache is created on first store, so a thread that never runs in batch mode never
        // gets one.
        PreparedStatementCache cache = this.statementCache.get();
        if (cache == null)
        {
            cache = new PreparedStatementCache();
            this.statementCache.set(cache);
        }
        // The SQL text is stored with the statement, so a later hit can report it through
        // cacheState.
        cache.addStatement(sql, state, dmlType, stmt);
    }

    /**
     * Store a state and DMLOperation combination for an object in the statement cache for later reuse.
     * 
     * @param state the ObjectState of the object
     * @param dmlType the DMLOperation that is to be executed on the SQL statement.
     * @return the sql string belonging to the prepared statement which is cached for the given state and DMLOperation.
     */
    private String cacheState(ObjectState state, DMLOperation dmlType)
    {
        // There is no null check because this runs only after getCachedDMLStatement found a
        // statement, which proves the thread's cache exists.
        return this.statementCache.get().addState(state, dmlType);
    }

    /**
     * Clear the cache and remove all buffered prepared statement from it. May fire any SQL statements to the DB.
     */
    @Override
    public void clearStatementCache()
    {
        try
        {
            // A thread with no cache has nothing to clear. An SQLException from the cache is
            // rethrown as ORMException.
            if (this.statementCache.get() != null)
            {
                this.statementCache.get().clear();
            }
        }
        catch (SQLException ex)
        {
            throw new ORMException("Error cleaning statement cache!", ex);
        }
    }

    /**
     * Execute all buffered prepared statement in the cache. May fire any SQL statements to the DB.
     */
    @Override
    public void executeBatches()
    {
        try
        {
            // Sends the batches queued by createDMLStatement. On a thread that never ran in batch
            // mode there is no cache and nothing happens.
            if (this.statementCache.get() != null)
            {
                this.statementCache.get().executeBatches();
            }
        }
        catch (SQLException ex)
        {
            throw new ORMException("Error executing batch statements!", ex);
        }
    }

    /**
     * Create a SQL DELETE FROM query for deleting all objects which are persisted in the given tableDesc TableDescription.
     * 
     * @param tableDesc the TableDescription describing the table to delete all rows from.
     * @return a PreparedStatement.
     */
    @Override
    public PreparedStatement createRemoveAllObjectsStatement(TableDescription tableDesc) throws SQLException
    {
        // Same SQL as createDeleteAllInstancesStatement, built from a table description instead of
        // a class mapping, and returned unexecuted.
        StringBuilder sql = new StringBuilder("DELETE FROM ").append(tableDesc.getTableName());
        Connection conn = getEngine().getJDBCManager().getCurrentConnection();
        PreparedStatement ps = conn.prepareStatement(sql.toString());
        if (logger.isTraceEnabled())
        {
            logger.trace(sql.toString());
        }
        return ps;
    }

    public void setToNull(RelationDescription rd)
    {
        throw new UnsupportedOperationException("Is not implemented yet!");

    }

    @Override
    public boolean isSupported(SQLFeature sqlFeature)
    {
        // Reports every SQLFeature as supported without looking at the argument; a subclass can
        // override this.
        return true;
    }

    private boolean isBatchProcessing()
    {
        // Reads the flag from the current transaction on every call, so a transaction must be
        // active. createDMLStatement asks several times and expects the same answer throughout one
        // call.
        return getEngine().getTransactionManager().getCurrentTransaction().isBatchProcessingEnabled();
    }

    protected boolean isLazyLoadingSuppressed() throws SQLException
    {
        // Requires the current connection to be a JDBCConnection. When it is true, the SELECT
        // builders include lazy columns.
        return ((JDBCConnection) getEngine().getJDBCManager().getCurrentConnection()).isLazyLoadingSuppressed();
    }

    private String toString(Collection<Object> bindValues)
    {
        // Formats the bound values as "; v1; v2" for appending to SQL in log lines; an empty list
        // gives an empty string.
        StringBuilder buf = new StringBuilder();
        for (Object obj : bindValues)
        {
            buf.append("; ").append(obj);
        }
        return buf.toString();
    }

}
