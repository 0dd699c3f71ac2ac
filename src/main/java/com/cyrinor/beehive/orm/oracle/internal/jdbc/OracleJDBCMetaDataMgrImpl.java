package com.cyrinor.beehive.orm.oracle.internal.jdbc;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.event.EventHandler;
import com.cyrinor.beehive.core.capi.jdbc.Constraint;
import com.cyrinor.beehive.core.capi.jdbc.ForeignKey;
import com.cyrinor.beehive.core.capi.jdbc.Index;
import com.cyrinor.beehive.core.capi.jdbc.IndexNameConverter;
import com.cyrinor.beehive.core.capi.jdbc.JDBCDataSourceMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCMetaDataMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.jdbc.StoredProcedureCallResult;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.environment.ServerEnvironment;
import com.cyrinor.beehive.core.internal.jdbc.BaseJDBCMetaDataMgrImpl;
import com.cyrinor.beehive.core.internal.jdbc.DataSourceInfoInternal;
import com.cyrinor.beehive.orm.capi.description.ColumnDescription;
import com.cyrinor.beehive.orm.capi.description.ColumnType;
import com.cyrinor.beehive.orm.capi.description.TableDescription;
import com.cyrinor.beehive.orm.capi.jdbc.TypeMapping;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.inject.Inject;

public class OracleJDBCMetaDataMgrImpl extends BaseJDBCMetaDataMgrImpl implements JDBCMetaDataMgr, EventHandler {
    /**
     * Columns come in column_id order, which gives callers the table's definition order.
     */
    private static final String COLUMN_NAMES_STMT = new StringBuffer().append("SELECT column_name ")
            .append("FROM user_tab_columns ").append("WHERE table_name = ? ").append("ORDER BY column_id").toString();

    private static final String COLUMN_NAMES_OF_SYNONYM_STMT = new StringBuffer().append("SELECT utc.column_name ")
            .append("FROM user_tab_columns utc, user_synonyms us ")
            .append("WHERE us.table_name = utc.table_name AND ").append("      us.synonym_name = ? ")
            .append("ORDER BY utc.column_id").toString();

    /**
     * Primary key columns are returned in key position order.
     */
    private static final String PRIMARY_KEY_STMT = new StringBuffer().append("SELECT c1.column_name, c1.table_name ")
            .append("FROM user_cons_columns c1, user_constraints c2 ")
            .append("WHERE c1.table_name = ? AND c1.constraint_name=c2.constraint_name ")
            .append("      AND c2.constraint_type='P' ").append("ORDER BY c1.position").toString();

    private static final String PRIMARY_KEY_OF_SYNONYM_STMT = new StringBuffer()
            .append("SELECT c1.column_name, c1.table_name ")
            .append("FROM user_cons_columns c1, user_constraints c2, user_synonyms s ")
            .append("WHERE c1.table_name = s.table_name AND").append("      s.synonym_name = ? AND")
            .append("      c1.constraint_name=c2.constraint_name AND").append("      c2.constraint_type='P' ")
            .append("ORDER BY c1.position").toString();

    protected static final String INDEXES_STMT = new StringBuffer()
            .append("SELECT s.synonym_name, i.table_name, i.index_name FROM user_indexes i, user_synonyms s ")
            .append("WHERE s.table_name(+)=i.table_name AND i.index_type<>'DOMAIN' ")
            .append("ORDER BY i.table_name").toString();

    /**
     * Tables still in the recycle bin are left out. The _OLD variant is used when the recycle bin
     * view does not exist.
     */
    protected static final String CONSTRAINTS_STMT = new StringBuffer()
            .append("SELECT cons.TABLE_NAME, cons.CONSTRAINT_NAME, cons.CONSTRAINT_TYPE, cons.SEARCH_CONDITION, ")
            .append("col.COLUMN_NAME, cons.R_CONSTRAINT_NAME ").append("FROM user_cons_columns col ")
            .append("JOIN user_constraints cons ON (cons.constraint_name=col.constraint_name) ")
            .append("WHERE cons.table_name NOT IN (SELECT object_name FROM user_recyclebin) ")
            .append("ORDER BY cons.CONSTRAINT_NAME, col.POSITION").toString();
    
    protected static final String CONSTRAINTS_STMT_OLD = new StringBuffer()
            .append("SELECT cons.TABLE_NAME, cons.CONSTRAINT_NAME, cons.CONSTRAINT_TYPE, cons.SEARCH_CONDITION, ")
            .append("col.COLUMN_NAME, cons.R_CONSTRAINT_NAME ").append("FROM user_cons_columns col, user_constraints cons ")
            .append("WHERE cons.constraint_name=col.constraint_name ")
            .append("ORDER BY cons.CONSTRAINT_NAME, col.POSITION").toString();
    
    protected static final String INDEX_STMT = new StringBuffer()
        .append("SELECT uic.index_name, uic.table_name, uic.column_name, ui.uniqueness, ui.tablespace_name, ui.index_type ")
        .append("FROM user_ind_columns uic ")
        .append("JOIN user_indexes ui ON (uic.index_name=ui.index_name) ")
        .append("WHERE ui.table_name NOT IN (SELECT object_name FROM user_recyclebin) ")
        .append("AND ui.index_name NOT IN (SELECT object_name FROM user_recyclebin) ")
        .append("ORDER BY uic.table_name, uic.index_name, uic.column_position").toString();

    protected static final String INDEX_STMT_OLD = new StringBuffer()
            .append("SELECT uic.index_name, uic.table_name, uic.column_name, ui.uniqueness, ui.tablespace_name, ui.index_type ")
            .append("FROM user_ind_columns uic ").append("JOIN user_indexes ui ON (uic.index_name=ui.index_name) ")
            .append("ORDER BY uic.table_name, uic.index_name, uic.column_position").toString();
    
    /**
     * Values the Oracle implementation reports as default sizes for these types. Types not listed
     * yield null.
     */
    protected static final Map<String, Integer> DEFAULT_TYPE_SIZES = Collections.unmodifiableMap(
            Stream.of(
                    new AbstractMap.SimpleEntry<>("CLOB", -1), 
                    new AbstractMap.SimpleEntry<>("BLOB", -1),
                    new AbstractMap.SimpleEntry<>("NUMBER", 38),
                    new AbstractMap.SimpleEntry<>("DATE", 7)
                    )
                .collect(Collectors.toMap(e -> e.getKey(), e -> e.getValue())));

    @Inject
    private JDBCDataSourceMgr dataSourceMgr;
    
    /**
     * Keys are upper-case table or synonym names. Only non-empty results are stored here.
     */
    private Map<String, Vector<String>> columnNames = new ConcurrentHashMap<>();

    /**
     * Map with table names as keys. Value are vectors containing primary key
     * names.
     */
    private Map primaryKeys = new ConcurrentHashMap();

    /**
     * Map<String, List<String>> holding all index names per table (synonym).
     */
    private Map indexNames = new ConcurrentHashMap();

    /**
     * Map with table names as keys. Value are maps containing index names
     * as keys (and Index objects as values).
     */
    private static Map indexes = new ConcurrentHashMap();

    /**
     * Map with table names as keys. Value are maps containing constraint names
     * as keys (and Constraint objects as values).
     */
    private static Map constraints = new ConcurrentHashMap();

    /**
     * Map holding all tables with changed records counts
     */
    private Map<String, AnalyzeDataHolder> autoAnalyzeTables = new ConcurrentHashMap<String, AnalyzeDataHolder>();

    /**
     * The constructor is private, so instances come only from injection.
     */
    @Inject
    private OracleJDBCMetaDataMgrImpl() {
        super();
    }

    public boolean isSynonym(String objectName) {
        // True only for exactly one matching synonym. The name is compared as given, without case
        // change, on a connection of the "core" data source.
        return 1 == JDBCUtils.getSingleIntThroughJDBC("SELECT count(*) FROM user_synonyms WHERE synonym_name=?",
                JDBCUtils.getDataSourceName("core"), new Object[] { objectName });
    }

    public java.util.Vector getColumnNames(Connection con, String name) throws SQLException {
        Vector names = null;
        
        // only clone the vector before returning the result. so there's no sync needed
        // against column columnNames modification.
        synchronized (columnNames) {
            // A null name yields a new empty Vector and is never cached.
            if (name == null) {
                names = new Vector();
            } else {
                names = columnNames.get(name.toUpperCase());
                if (names == null) {
                    names = new Vector();

                    PreparedStatement stmt = con.prepareStatement(COLUMN_NAMES_STMT);

                    stmt.setString(1, name.toUpperCase());

                    ResultSet rs = stmt.executeQuery();

                    while (rs.next()) {
                        names.addElement(rs.getString(1));
                    }

                    rs.close();
                    stmt.close();

                    // If no table has this name, it is tried as a synonym and the columns of the
                    // table it points to are read. The order follows column_id in both cases.
                    if (names.size() == 0) {
                        stmt = con.prepareStatement(COLUMN_NAMES_OF_SYNONYM_STMT);

                        stmt.setString(1, name.toUpperCase());

                        rs = stmt.executeQuery();

                        while (rs.next()) {
                            names.addElement(rs.getString(1));
                        }

                        rs.close();
                        stmt.close();
                    }

                    /*
                     * Do not store the column names if the table or view does
                     * not exist.
                     */
                    if (names.size() > 0) {
                        columnNames.put(name.toUpperCase(), names);
                    }
                }
            }
        }

        /*
         * To ensure that clients can modify they vector without modifying our
         * cached names vector but also without taking a performance hit by
         * synchronizing on it we return a clone.
         */
        Vector result = (Vector) names.clone();

        return result;
    }

    /**
     * The name is compared as given. Returns the first object type found, or null if there is
     * none.
     */
    public String getObjectType(Connection con, String objectName) {
        Iterator it = JDBCUtils
                .getCollectionThroughJDBC(con, "SELECT object_type FROM user_objects WHERE object_name=?",
                        new Object[] { objectName })
                .iterator();
        return it.hasNext() ? (String) it.next() : null;
    }

    public java.util.Vector getPrimaryKey(Connection con, String name) throws SQLException {
        // Lookup and fill run under the cache lock, so concurrent callers do not both query the
        // same name.
        synchronized (primaryKeys) {
            Vector primaryKey = null;

            if (name == null) {
                primaryKey = new Vector();
            } else {
                primaryKey = (Vector) primaryKeys.get(name.toUpperCase());

                if (primaryKey == null) {
                    primaryKey = new Vector();
                    // SQL statement for getting - the fields of a primary key
                    // for a given table.
                    PreparedStatement stmt = con.prepareStatement(PRIMARY_KEY_STMT);

                    stmt.setString(1, name.toUpperCase());

                    ResultSet rs = stmt.executeQuery();

                    while (rs.next()) {
                        primaryKey.addElement(rs.getString(1));
                    }

                    rs.close();
                    stmt.close();

                    if (primaryKey.size() == 0) {
                        stmt = con.prepareStatement(PRIMARY_KEY_OF_SYNONYM_STMT);

                        stmt.setString(1, name.toUpperCase());

                        rs = stmt.executeQuery();

                        while (rs.next()) {
                            primaryKey.addElement(rs.getString(1));
                        }

                        rs.close();
                        stmt.close();
                    }

                    // Unlike column names, an empty result is cached too, and the cached Vector
                    // itself is returned, not a copy.
                    primaryKeys.put(name.toUpperCase(), primaryKey);
                }
            }

            return primaryKey;
        }
    }

    /**
     * Returns the constraints of a given table. Returns an empty map if the
     * table has no constraints. The method returns an Map of
     * {@link OracleConstraint}
     * objects with the constraint name as the key.
     * 
     * @param con
     *            the database connection
     * @param tableName
     *            the name of the table for which the constraint information should
     *            be read
     * @return a map with {@link OracleConstraint}
     *         values
     */
    public Map getConstraintsOfTable(Connection con, String tableName) throws SQLException {
        if (tableName == null) {
            throw new IllegalArgumentException("No table name was specified.");
        }

        // The static constraint cache is filled for the whole schema on first use and after each
        // clear. If the schema has no constraints at all, the cache stays empty and every call
        // reads the database again.
        if (constraints.isEmpty()) {
            initializeAllConstraints(con);
        }

        // Keys are the upper-case table names from the data dictionary. A name with no constraints
        // gets a fresh empty map that is not stored in the cache.
        Map cons = (Map) constraints.get(tableName.toUpperCase());

        if (cons == null) {
            cons = new HashMap();
        }

        return cons;
    }

    /**
     * Returns the indexes of a given table. Returns an empty map if the table
     * has no indexes. The method returns an Map of
     * {@link Index}
     * objects with the index name as the key.
     * 
     * @param con
     *            the database connection
     * @param tableName
     *            the name of the table for which the index information should
     *            be read
     * @return a map with {@link Index}
     *         values
     */
    @Override
    @SuppressWarnings("unchecked")
    public Map getIndexesOfTable(Connection con, String tableName) throws SQLException {
        return super.getIndexesOfTable(con, tableName);
    }

    /**
     * Reads index names from database.
     * 
     * @param con
     *            Connection used for reading index names.
     */
    private void readIndexNamesFromDB(Connection con) throws SQLException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        
        try {
            stmt = con.prepareStatement(INDEXES_STMT);
            rs = stmt.executeQuery();

            while (rs.next()) {
                String synonym = rs.getString(1);
                String table = rs.getString(2);
                String index = rs.getString(3);

                List indexes = (List) indexNames.get(table);
                if (indexes == null) {
                    indexes = new ArrayList();
                    indexNames.put(table, indexes);
                }
                indexes.add(index);

                indexes = (List) indexNames.get(synonym);
                if (indexes == null) {
                    indexes = new ArrayList();
                    indexNames.put(synonym, indexes);
                }
                indexes.add(index);
            }
        } catch (SQLException ex) {
            Logger.error(this, "Error reading index names from database.", ex);
        }
        finally {
            JDBCUtils.close(rs);
            JDBCUtils.close(stmt);
        }
    }

    /**
     * Reads all constraints from database and stores them in the
     * constraint cache.
     *
     * @param con Connection used for reading constraints.
     */
    public void initializeAllConstraints(Connection con) throws SQLException {
        // The shared static cache is cleared before reading. Other callers may see it empty or
        // partly filled until the loop completes.
        constraints.clear();

        long start = System.currentTimeMillis();
        PreparedStatement stmt = null;
        Map consByConstraintName = new HashMap();
        
        try {
            // The recycle bin check runs on every initialization. With the view present, the query
            // skips tables that are in the recycle bin.
            stmt = con.prepareStatement(isOracleRecycleBin() ? CONSTRAINTS_STMT : CONSTRAINTS_STMT_OLD);
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                String tableName = rs.getString(1);
                String constraintName = rs.getString(2);
                // Only the first character of CONSTRAINT_TYPE is used. The switch below handles C,
                // U, P and R.
                char type = rs.getString(3).charAt(0);
                byte[] searchConditionBytes = rs.getBytes(4);
                String columnName = rs.getString(5);
                String refName = rs.getString(6);

                Map tableConstraints = (Map)constraints.get(tableName);
                if (tableConstraints == null) {
                    tableConstraints = new HashMap();
                    constraints.put(tableName, tableConstraints);
                }

                OracleConstraint constraint = (OracleConstraint)tableConstraints.get(constraintName);
                if (constraint == null) {
                    switch(type) {
                        case 'C':
                        case 'U':
                        case 'P':
                            constraint = new OracleConstraint();
                            constraint.setName(constraintName);
                            constraint.setTableName(tableName);
                            constraint.setType(type);
                            if (searchConditionBytes != null) {
                                // The search condition is read as raw bytes and decoded with the
                                // platform default charset.
                                constraint.setSearchCondition(new String(searchConditionBytes));
                            }
                            break;
                        case  'R':
                            OracleForeignKey fk = new OracleForeignKey();
                            fk.setName(constraintName);
                            fk.setTableName(tableName);
                            fk.setType(type);
                            fk.setRefName(refName);
                            constraint = fk;
                            break;
                        default:
                            // With an unknown type, constraint stays null. This logs once for each
                            // column row of that constraint, and nothing is cached for it.
                            Logger.error(this, "Unknown constraint type '{}'. Ignore it!", new Object[] { type });
                            break;
                    }

                    if (constraint != null) {
                        tableConstraints.put(constraintName, constraint);
                        consByConstraintName.put(constraintName, constraint);
                    }
                }

                // Rows are ordered by constraint name and then column position, so each
                // constraint's column list follows its column position order.
                if (constraint != null) {
                    constraint.getColumnNames().add(columnName);
                }
            }
            // The result set is closed only on success. The statement is always closed in the
            // finally block.
            rs.close();

            // Now add the referenced constraints to all the foreign keys
            Iterator cons = consByConstraintName.values().iterator();
            while (cons.hasNext()) {
                Constraint c = (Constraint)cons.next();
                if (c instanceof OracleForeignKey) {
                    OracleForeignKey fk = (OracleForeignKey)c;
                    Constraint refCons = (Constraint)consByConstraintName.get(fk.getRefName());
                    fk.setRefConstraint(refCons);
                }
            }

            Logger.info(this, "<JDBCMetaDataMgr> Found {} constraints: {} ms", new Object[] { constraints.entrySet().size(), System.currentTimeMillis()-start });
        } catch (SQLException ex) {
            // Any SQL failure is rethrown unchecked, and the cache keeps whatever was read before
            // the failure.
            throw new RuntimeException("Error getting constraints from database!",ex);
        }
        finally {
            JDBCUtils.close(stmt);
        }
    }

    /**
     * Reads all indexes from DB. The indexes are stored in the private
     * static collection indexes.
     */
    public void initializeAllIndexes(Connection con) throws SQLException {
        indexes.clear();

        long start = System.currentTimeMillis();
        
        PreparedStatement stmt = null;
        try {
            // With the recycle bin view present, indexes and tables in the recycle bin are left
            // out.
            String query = isOracleRecycleBin() ? INDEX_STMT: INDEX_STMT_OLD;
            Logger.debug(this, "Initialize all indexes: {}", new Object[] { query });
            stmt = con.prepareStatement(query);

            ResultSet rs = stmt.executeQuery();
            // Rows are ordered by table, index and column position, so each index's column list is
            // in position order. Uniqueness, tablespace and type come from the first row of each
            // index.
            while (rs.next()) {
                String indexName = rs.getString(1);
                String tableName = rs.getString(2);

                Map tableIndexes = (Map)indexes.get(tableName);
                if (tableIndexes == null) {
                    tableIndexes = new HashMap();
                    indexes.put(tableName, tableIndexes);
                }

                OracleIndex index = (OracleIndex)tableIndexes.get(indexName);
                if (index == null) {
                    index = new OracleIndex();
                    index.setName(indexName);
                    index.setTableName(tableName);
                    index.setUnique("UNIQUE".equals(rs.getString(4)));
                    index.setTablespaceName(rs.getString(5));
                    if (tableName.startsWith("JDBCM")) {
                        Logger.debug(this, "Create index '{}' on table '{}' with table space '{}'", 
                                     new Object[] { index.getName(), index.getTableName(), index.getTablespaceName()});
                    }
                    index.setType(rs.getString(6));
                    tableIndexes.put(indexName, index);
                }

                String columnName = rs.getString(3);
                index.getColumnNames().add(columnName);
            }

        } catch (SQLException ex) {
            // Read errors are only logged. The cache then holds the indexes read so far, and no
            // exception reaches the caller.
            Logger.error(this, "Error reading indexes from database.", ex);
        }
        finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException ex) {
                    Logger.debug(this, ex.getMessage(), ex);
                }
            }
            // The logged count is the number of tables in the index cache.
            Logger.info(this, "<JDBCMetaDataMgr> Found {} indexes: {} ms",new Object[]{indexes.keySet().size(), System.currentTimeMillis()-start});
        }
    }

    /**
     * This method recompiles all DB objects with INVALID status. Typically
     * triggers eventually end up in INVALID status after copying some data, so
     * we have to recompile them before activating them.
     * 
     * @param con
     *            the database connection
     */
    public void recompileInvalidDBObjects(Connection con) throws SQLException {
        executeUpdate(con, "BEGIN sp_compile_invalid_objects; END;");
    }

    /**
     * Returns the table name for a given synonym name. If the given name is not
     * a synonym then <code>null</code> is returned
     * 
     * @param con
     *            a database connection
     * @param synonymName
     *            the synonym name
     * @return the table name
     */
    public String getTableNameForSynonym(Connection con, String synonymName) throws SQLException {
        PreparedStatement stmt = null;
        String result = null;
        
        try {
            stmt = con.prepareStatement("SELECT table_name FROM user_synonyms WHERE synonym_name=?");
            // The synonym name is upper-cased before the lookup. Read errors are logged and result
            // in null.
            stmt.setString(1, synonymName.toUpperCase());

            ResultSet rs = stmt.executeQuery();
            if (rs.next()) {
                 result = rs.getString(1);
            }

            rs.close();

        } catch (SQLException ex) {
            Logger.error(this, "Error getting table name for synonym '{}'.", new Object[] {synonymName, ex});
        }
        finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException ex) {
                    Logger.debug(this, ex.getMessage(), ex);
                }
            }
        }

        return result;
    }
    
    /**
     * Enables a trigger with the given name.
     * 
     * @param con
     *            the database connection
     * @param name
     *            the trigger name
     * @param enable
     *            <code>true</code> to enable the trigger ad <code>false</code>
     *            to disable it
     * @deprecated use the variant with the table name
     */
    @Deprecated
    public void enableTrigger(Connection con, String name, boolean enable) throws SQLException {
        enableTrigger(con, name, null, enable);
    }

    /**
     * Enables a trigger with the given name.
     * 
     * @param con The database connection
     * @param name The trigger name
     * @param tableName The name of the table where the trigger is defined.
     * @param enable <code>true</code> to enable the trigger ad <code>false</code> to disable
     *            it
     */
    public void enableTrigger(Connection con, String name, String tableName, boolean enable) throws SQLException {
        executeUpdate(con, "ALTER TRIGGER " + name + (enable ? " ENABLE " : " DISABLE"));
    }
    
    /**
     * Copies the table structure defined by <code>srcTableName</code> to a new table with the
     * name <code>destTableName</code>. Indexes and constraints are not copied, only column
     * names, types and sizes.
     * 
     * @param con a database connection
     * @param srcTableName the name of the source table
     * @param destTableName the name of the destination table
     */
    public void copyTableStructure(Connection con, String srcTableName, String destTableName) throws SQLException {
        try {
            StringBuffer buf = new StringBuffer();
            buf.append("CREATE TABLE ").append(destTableName)
                    .append(" AS (SELECT * FROM ").append(srcTableName)
                    .append(" WHERE rownum<0)");
            executeUpdate(con,buf.toString());
        }
        catch (SQLException ex) {
            Logger.error(this, "Error copying table structure from table '{}' to table '{}'.", new Object[] { srcTableName,destTableName,ex });
            throw ex;
        }
    }

    /**
     * Copies the constraints of the table <code>srcTableName</code> to a new table with the
     * name <code>destTableName</code>.
     * 
     * @param con a database connection
     * @param srcTableName the name of the source table
     * @param destTableName the name of the destination table
     */
    public void copyConstraints(Connection con, String srcTableName, String destTableName) throws SQLException {
        // Constraints come from the cached map, so their order is not fixed. An exception stops
        // the copy, and constraints added before it stay in place.
        Iterator tableConstraints = getConstraintsOfTable(con, srcTableName).values().iterator();
        Constraint constraint = null;
        StringBuffer buf = null;

        while (tableConstraints.hasNext()) {
            constraint = (Constraint)tableConstraints.next();
            buf = new StringBuffer();

            switch (constraint.getType()) {
                case 'C':
                    // Check constraints based on the search condition;
                    // 'NOT NULL' check constraints are skipped
                    if (constraint.getSearchCondition() != null && constraint.getSearchCondition().indexOf("IS NOT NULL") < 0) {
                        if (constraint.getSearchCondition().trim().length() > 0 ) {
                            buf.append("ALTER TABLE ").append(destTableName).append(" ADD CHECK (")
                                    .append(constraint.getSearchCondition()).append(")");
                        }
                    } else {
                        // ignore the 'NOT NULL' constraints
                        continue;
                    }
                    break;

                case 'P':
                    // Primary key constraints
                    buf.append("ALTER TABLE ").append(destTableName)
                            .append(" ADD PRIMARY KEY (")
                            .append(getCommaSeparatedString(constraint.getColumnNames().iterator()))
                            .append(")");
                    break;

                case 'R':
                    // Foreign key constraints
                    ForeignKey fk = (ForeignKey)constraint;
                    // The foreign key points to the same referenced table and columns as the
                    // source constraint.
                    buf.append("ALTER TABLE ").append(destTableName)
                            .append(" ADD FOREIGN KEY (")
                            .append(getCommaSeparatedString(fk.getColumnNames().iterator()))
                            .append(") REFERENCES ").append(fk.getRefTableName()).append("(")
                            .append(getCommaSeparatedString(fk.getRefColumnNames().iterator()))
                            .append(")");
                    break;

                case 'U':
                    // Unique constraints
                    buf.append("ALTER TABLE ").append(destTableName)
                            .append(" ADD UNIQUE (").append(getCommaSeparatedString(constraint.getColumnNames().iterator()))
                            .append(")");
                    break;

                default:
                    Logger.error(this, "Foreign key '{}' in table '{}' is not supported!", new Object[] { constraint.getName(), srcTableName });
                    break;
            }

            try {
                 executeUpdate(con,buf.toString());
            } catch (SQLException ex) {
                 Logger.error(this, "Error copying constraint '{}': {}", new Object[] { constraint.getName(), buf.toString() });
                 Logger.error(this, "Error copying constraints from table '{}' to table '{}'.", new Object[] { srcTableName,destTableName,ex });
                 throw ex;
            }
        }
    }

    /**
     * Copies the indexes of a source table<code>srcTableName</code> to a target table
     * <code>destTableName</code>.
     * This method does not copy any automatically created indexes based on constraints.
     * 
     * @param con a database connection
     * @param srcTableName the name of the source table
     * @param destTableName the name of the destination table
     * @param conv object mapping index names to new names
     */
    public void copyIndexes(Connection con, String srcTableName, String destTableName, IndexNameConverter conv) throws SQLException {
        Index index = null;
        String indexName = null;

        Map tableConstraints = getConstraintsOfTable(con, srcTableName);

        Iterator it = getIndexesOfTable(con, srcTableName).values().iterator();
        int i = 0;
        while (it.hasNext()) {
            index = (Index)it.next();

            // skip indexes backing constraints and system generated indexes,
            // only "normal" indexes are supported
            if (!tableConstraints.containsKey(index.getName()) && !index.getName().startsWith("SYS_")) {
                // Any other index type aborts the copy. Indexes created before it stay in place.
                if (!index.getType().equals("NORMAL")) {
                    throw new UnsupportedOperationException("Copying indexes of type " + index.getType()
                        + " is not supported.");
                }

                // Source index names whose last underscore is followed by exactly five characters
                // are passed to the converter with the destination table name; all others get the
                // source table name. For example, "IDX_ABC_12345" has length 13 and its last '_'
                // at position 7, which equals 13 - 6.
                if (index.getName().lastIndexOf('_') == index.getName().length() - 6) {
                    indexName = conv.determineIndexName(index.getName(), destTableName);
                } else {
                    indexName = conv.determineIndexName(index.getName(), srcTableName);
                }
                // If the converter returns null, the source index name is used unchanged.
                if (indexName == null) {
                    indexName = index.getName();
                }

                StringBuffer buf = new StringBuffer();
                buf.append("CREATE ");
                if (index.isUnique()) {
                    buf.append("UNIQUE ");
                }
                buf.append("INDEX ").append(indexName).append(" ").append("ON ")
                        .append(destTableName).append("(")
                        .append(getCommaSeparatedString(index.getColumnNames().iterator()))
                        .append(")")
                        .append(" TABLESPACE ").append(index.getTablespaceName());

                try {
                    executeUpdate(con,buf.toString());
                } catch (SQLException ex) {
                    Logger.error(this, "Error copying indexes from table '{}' to table '{}'.",
                                 new Object[] { srcTableName,destTableName,ex });
                    throw ex;
                }
            }

            i += 1;
        }
    }
    
    /**
     * Creates partitions for the partition table <code>partitionTableName</code>.
     * 
     * @param con a database connection
     * @param partitionTableName the name of the table to be partitioned
     * @param partitionAttribute the name of the column to be used as a partition key
     * @param partitionTargets the mapping from partition names to vectors of partition key values
     */
    public void createPartition(Connection con, String partitionTableName, String templateTableName, String dataSourceName, String partitionAttribute, Hashtable partitionTargets, boolean setUserTableSpaceName) throws SQLException, SystemException {
        StringBuilder buf = null;

        try {
            buf = new StringBuilder();
            buf.append("CREATE TABLE ").append(partitionTableName)
                    .append(" PARTITION BY LIST(").append(partitionAttribute).append(") (");

            // Partitions appear in the Hashtable's enumeration order.
            Enumeration partitionNames = partitionTargets.keys();
    
            while(partitionNames.hasMoreElements()) {
                String partitionName = (String)partitionNames.nextElement();
                buf.append("PARTITION ").append(partitionName).append(" VALUES (");
    
                Vector values = (Vector)partitionTargets.get(partitionName);
                
                for (Iterator valuesIt = values.iterator(); valuesIt.hasNext(); ) {
                    Object value = valuesIt.next();
                    // Strings are quoted as SQL literals, except "DEFAULT" and "NULL", which are
                    // written unquoted as keywords. For example, the values ["DE", 5, "DEFAULT"]
                    // become 'DE',5,DEFAULT.
                    if (value instanceof String && !value.equals("DEFAULT") && !value.equals("NULL")) {
                        buf.append('\'').append(value).append('\'');
                    } else {
                        buf.append(value);
                    }
    
                    if (valuesIt.hasNext()) {
                        buf.append(',');
                    }
                }
    
                if (partitionNames.hasMoreElements()) {
                    buf.append("),");
                }
            }
            buf.append(")");
            // The tablespace name is appended only when requested. It is read once and then kept.
            if (setUserTableSpaceName) {
                buf.append(" TABLESPACE ").append(getUserTableSpaceName(dataSourceName));
            }
            // The new table is filled with all rows of the template table.
            buf.append(" ) ").append("AS (SELECT * FROM ").append(templateTableName).append(")");
    
            executeUpdate(con,buf.toString()); 
        }
        catch (SQLException ex) {
            Logger.error(this, "Creation of partition failed: {}",  new Object[] { buf.toString(), ex });
            throw ex;
        }
    }

    /**
     * Adds a new partition.
     * 
     * @param partitionTableName the name of the partitioned table
     * @param newPartitionName the name of the new partition
     * @param newPartitionValues the value of the LIST partition key
     */
    public void addPartition(Connection con, String partitionTableName, String newPartitionName, Vector newPartitionValues) throws SQLException, SystemException  {
        StringBuilder buf = null;

        try {
            buf = new StringBuilder();
            buf.append("ALTER TABLE ").append(partitionTableName)
                    .append(" ADD PARTITION ").append(newPartitionName).append(" VALUES (");
    
            for (Iterator valuesIt = newPartitionValues.iterator(); valuesIt.hasNext(); ) {
                Object value = valuesIt.next();
                // Unlike createPartition, every String is quoted here, including "DEFAULT" and
                // "NULL".
                if (value instanceof String) {
                    buf.append('\'').append(value).append('\'');
                }
                else {
                    buf.append(value);
                }
    
                if (valuesIt.hasNext()) {
                    buf.append(',');
                }
            }
            buf.append(')');
    
            executeUpdate(con,buf.toString());
        }
        catch (SQLException ex) {
            Logger.error(this, "Add a partition failed: {}",  new Object[] { buf.toString(), ex });
            throw ex;
        }
    }

    /**
     * Splits a partition into two partitions according to new new a value.
     * 
     * @param partitionTableName the partitioned table name
     * @param oldPartitionName the name of the original partition to be split
     * @param newPartitionName the name of the new partition
     * @param remainingPartitionName the name of the remaining partition
     * @param newPartitionValues the value of the new partition
     */
    public void splitPartition(Connection con, String partitionTableName, String oldPartitionName, String newPartitionName, String remainingPartitionName, Vector newPartitionValues, boolean updateGlobalIndexes) throws SQLException, SystemException {
        StringBuilder buf = null;

        try {
            buf = new StringBuilder();
            buf.append("ALTER TABLE ").append(partitionTableName)
               .append(" SPLIT PARTITION ").append(oldPartitionName).append(" VALUES (");
    
            for (Iterator valuesIt = newPartitionValues.iterator(); valuesIt.hasNext(); ) {
                Object value = valuesIt.next();
                // Every String value is quoted. Numbers and other objects are written with their
                // toString form.
                if (value instanceof String) {
                    buf.append('\'').append(value).append('\'');
                }
                else {
                    buf.append(value);
                }
    
                if (valuesIt.hasNext()) {
                    buf.append(',');
                }
            }
            buf
              .append(')')
              .append(" INTO (PARTITION ").append(newPartitionName)
              .append(", PARTITION ").append(remainingPartitionName)
              .append(')');
    
            if (updateGlobalIndexes) {
                buf.append(" UPDATE GLOBAL INDEXES");
            }
    
            executeUpdate(con,buf.toString());
        }
        catch (SQLException ex) {
            Logger.error(this, "Split of partition failed: {}",  new Object[] { buf.toString(), ex });
            throw ex;
        }
    }

    /**
     * Truncates a partition.
     * 
     * @param con the JDBC connection
     * @param partitionTableName the name of the table
     * @param partitionName the name of partition to truncate
     * @param updateGlobalIndexes whether global indexes are updated
     */
    public void truncatePartition(Connection con, String partitionTableName, String partitionName, boolean updateGlobalIndexes) throws SQLException, SystemException {
        StringBuilder buf = null;

        try {
            buf = new StringBuilder();
            buf
                .append("ALTER TABLE ").append(partitionTableName)
                .append(" TRUNCATE PARTITION ").append(partitionName);
    
            if (updateGlobalIndexes) {
                buf.append(" UPDATE GLOBAL INDEXES");
            }
    
            executeUpdate(con,buf.toString());
        }
        catch (SQLException ex) {
            Logger.error(this, "Truncate of partition failed: {}",  new Object[] { buf.toString(), ex });
            throw ex;
        }
    }

    /**
     * Drops a partition.
     * 
     * @param partitionTableName the name of the partition table
     * @param partitionName the name of partition to drop
     */
    public void dropPartition(Connection con, String partitionTableName, String partitionName, boolean updateGlobalIndexes) throws SQLException, SystemException {
        StringBuilder buf = null;

        try {
            buf = new StringBuilder();
            buf
                .append("ALTER TABLE ").append(partitionTableName)
                .append(" DROP PARTITION ").append(partitionName);

            if (updateGlobalIndexes) {
                buf.append(" UPDATE GLOBAL INDEXES");
            }

            executeUpdate(con, buf.toString());
        }
        catch (SQLException ex) {
            Logger.error(this, "Dropping partition failed: {}",  new Object[] { buf.toString(), ex });
            throw ex;
        }
    }

    private String userTableSpaceName = null;

    private String getUserTableSpaceName(String dataSourceName) throws SystemException {
        // The first result is kept for the lifetime of this manager, whatever dataSourceName later
        // calls pass.
        if (userTableSpaceName == null) {
            DataSourceInfoInternal dsi = (DataSourceInfoInternal) dataSourceMgr.getDataSourceInfo();
            userTableSpaceName = dsi.getUserTablespaceName();
        }

        return userTableSpaceName;
    }

    /**
     * Converts the given iterator of strings into a string with a comma
     * separated list of result objects of the iterator. Each entry of the
     * iterator is separated by a comma.
     * 
     * @param columns
     *            an iterator with strings
     * @return a comma separated string with the string contents
     */
    private String getCommaSeparatedString(Iterator columns) {
        StringBuffer buf = new StringBuffer();
        String columnName = null;
        while (columns.hasNext()) {
            columnName = (String)columns.next();
            buf.append(columnName);

            if (columns.hasNext()) {
                buf.append(',');
            }
        }

        return buf.toString();
    }
    
    /**
     * Adds the given change count for a database table and, once the configured threshold
     * is reached, starts an SQL analyze of the table in the background and returns immediately.
     * 
     * @param tableName the name of the table to be analyzed
     * @param changeCount the calculated number of records which have changed (create, update, delete)
     */
    public void autoAnalyzeTable(String tableName, int changeCount) {
        boolean runAnalyze = false;
        Integer autoAnalyzeThreshold =
        getConfiguration().getInteger("cyrinor.database.autoAnalyzeThreshold", 10000);

        final AnalyzeDataHolder dataHolder;

        // initialize the change count data holder
        AnalyzeDataHolder dataHolderTmp = autoAnalyzeTables.get(tableName);
        // The holder is created on first use and kept for the table's lifetime in this manager.
        // The thread reference stays in it after the thread ends.
        if (null == dataHolderTmp) {
            dataHolderTmp = new AnalyzeDataHolder();
            autoAnalyzeTables.put(tableName, dataHolderTmp);
        }

        dataHolder = dataHolderTmp;

        // analyze the table, if the threshold of records has been reached and no analyze execution is
        // already running
        final int existingCount = dataHolder.getChangeCount();
        // Counts add up across calls until an analyze starts. With the default threshold 10000, a
        // stored 9500 plus a change of 800 gives 10300, which starts an analyze and resets the
        // count to 0.
        final int newCount = existingCount + changeCount;

        if (newCount >= autoAnalyzeThreshold) {
            runAnalyze = true;
        }

        dataHolder.setChangeCount(newCount);

        // While an analyze thread for this table is still alive, the count keeps growing and no
        // second thread starts. The next call past the threshold checks again.
        if (runAnalyze && !dataHolder.isAnalyzing()) {
            Thread analyzeThread = new Thread() {

                @Override
                public void run() {
                    long startTime = System.currentTimeMillis();

                    Logger.debug(this, "Automatically analyzing table '{}'.", new Object[] { tableName });
                    StoredProcedureCallResult[] result = gatherDatabaseTableStatistics(tableName);
                    
                    if (!result[0].isSuccess()) {
                        Logger.error(this, "Error during analyzing table '{}'.", new Object[] { tableName, result[0].getReason() });
                    }

                    Logger.info(this, "Finished table '{}' analyze after {} ms (success: {}).", new Object[] {
                            tableName, Long.valueOf(System.currentTimeMillis() - startTime), Boolean.valueOf(result[0].isSuccess()) });
                }
            };
            analyzeThread.setName("AnalyzeTable_" + tableName + "_" + System.currentTimeMillis());
            // As a daemon, the analyze thread does not keep the JVM alive. waitForBackgroundTasks
            // is the only place that joins it.
            analyzeThread.setDaemon(true);
            dataHolder.setAnalyzeThread(analyzeThread);
            // The count is reset before the thread starts, so changes reported while it runs count
            // toward the next analyze.
            dataHolder.setChangeCount(0);
            analyzeThread.start();
        }
    }
    
    /**
     * Returns null when maintenance of this kind is disabled. The procedure can be replaced under
     * the configuration key "cyrinor.database.optimizeAllTextIndexes.Procedure".
     */
    public StoredProcedureCallResult optimizeAllTextIndexes() {
        String maintainType = "optimizeAllTextIndexes";
        
        if (!isTextIndexesMaintainEnabled(maintainType)) {
            return null;
        }
        
        String optimizeTextIndexesProcedure = getConfiguration().getString(
              "cyrinor.database." + maintainType + ".Procedure", "core.optimize_all_ctx_indexes()");
        
        return JDBCUtils.executeStoredProcedureWithDbmsOutput(optimizeTextIndexesProcedure, (Object[])null);
    }

    /**
     * Returns null when maintenance of this kind is disabled. The procedure can be replaced under
     * the configuration key "cyrinor.database.synchronizeAllTextIndexes.Procedure".
     */
    public StoredProcedureCallResult synchronizeAllTextIndexes() {
        String maintainType = "synchronizeAllTextIndexes";
        
        if (!isTextIndexesMaintainEnabled(maintainType)) {
            return null;
        }
        
        String synchronizeTextIndexesProcedure = getConfiguration().getString("cyrinor.database." + maintainType
                        + ".Procedure", "core.sync_all_ctx_indexes()");
        
        return JDBCUtils.executeStoredProcedureWithDbmsOutput(synchronizeTextIndexesProcedure, (Object[])null);
    }

   /**
     * Executes an SQL analyze on all existing tables of a given schema.
     */
    public StoredProcedureCallResult gatherDatabaseSchemaStatistics() {
        // Returns null without touching the database when statistics gathering is disabled.
        if (!isGatheringStatisticsEnabled()) {
            return null;
        }
        
        // When enabled, old schema statistics are deleted first. If that fails, its result is
        // returned and no new statistics are gathered.
        if (getConfiguration().getBoolean("cyrinor.database.gatherStatistics.deleteOldStatisticsBefore", false)) {
            StoredProcedureCallResult r = deleteDatabaseSchemaStatistics();

            if (!r.isSuccess()) {
                return r;
            }
        }
        String gatherSchemaStatsProcedure = getConfiguration().getString("cyrinor.database.gatherSchemaStatsProcedure",
                        "GATHER_SCHEMA_STATS()");
        return JDBCUtils.executeStoredProcedureWithDbmsOutput(gatherSchemaStatsProcedure, (Object[])null);
    }

    /**
     * Deletes the statistics of the database schema.
     */
    public StoredProcedureCallResult deleteDatabaseSchemaStatistics() {
        if (!isGatheringStatisticsEnabled()) {
            return null;
        }
        
        Configuration configuration = getConfiguration();
        String deleteSchemaStatsProcedure = configuration.getString("cyrinor.database.deleteSchemaStatsProcedure",
                        "DBMS_STATS.DELETE_SCHEMA_STATS (ownname => UPPER(user))");
        return JDBCUtils.executeStoredProcedureWithDbmsOutput(deleteSchemaStatsProcedure, (Object[])null);
    }
    
    /**
     * Executes an SQL statistics gathering on a given database tableNames.
     * 
     * @param connection The database connection to be used for the statistics gathering.
     * @param tableNames The names of the tables for statistics gathering.
     */
    public StoredProcedureCallResult[] gatherDatabaseTableStatistics(Connection connection, String... tableNames) {
        if (!isGatheringStatisticsEnabled()) {
            return null;
        }

        String gatherSchemaStatsProcedure =  getConfiguration().getString("cyrinor.database.gatherTableStatsProcedure", 
                        "GATHER_TABLE_STATS(table_name => ?)");

        StoredProcedureCallResult[] r = new StoredProcedureCallResult[tableNames.length];

        for (int i = 0; i < tableNames.length; i++) {
            r[i] = JDBCUtils.executeStoredProcedureWithDbmsOutput(connection, gatherSchemaStatsProcedure, tableNames[i]);
        }
        
        return r;
    }

    /*
     * Utility class, for holding the current change count and the thread for analyzing the table for every table.
     */
    static final class AnalyzeDataHolder {
        int changeCount = 0;
        Thread analyzeThread = null;

        public int getChangeCount() {
            return changeCount;
        }

        public void setChangeCount(int changeCount) {
            this.changeCount = changeCount;
        }

        public void setAnalyzeThread(Thread analyzeThread) {
            this.analyzeThread = analyzeThread;
        }

        /**
         * True only while the last started thread is still running. Before the first analyze and
         * after it ends, this is false.
         */
        public boolean isAnalyzing() {
            return analyzeThread != null && analyzeThread.isAlive();
        }

        /**
         * Blocks until the current analyze thread ends. An interrupt ends the wait early and is
         * only logged.
         */
        void waitForFinish() {
            try {
                if (null != analyzeThread && analyzeThread.isAlive()) {
                    analyzeThread.join();
                }
            }
            catch (InterruptedException e) {
                Logger.warn(this, "Wait for finished analyze thread interrupted.", e);
            }
        }
    }

    /**
     * Migrates the columns of the requested database table.
     * Missing columns are added, columns with changed types are modified.
     *
     * @param  con         the connection
     * @param  tableName   the table name
     * @param  td          the table description
     *
     * @throws SQLException if the action fails
     */
    public void migrateColumns(Connection con, String tableName, TableDescription td)
                        throws SQLException {
        TypeMapping tm = NamingMgr.getObjectGraph().getInstance(TypeMapping.class);

        // Columns present in the database but absent from the table description are never dropped
        // or changed.
        Map<?, ?> columns = getColumnTypes(con, tableName);

        Iterator<?> it = td.getColumnDescriptions().iterator();

        while (it.hasNext()) {
            String alterTableSQL = null;
            ColumnDescription colDesc = (ColumnDescription)it.next();
            ColumnType ormColType = tm.getDatabaseType(colDesc.getColumnType());
            // Database column names are looked up in upper case, so a description name in any case
            // matches.
            String dbColType = (String)columns.get(colDesc.getColumnName().toUpperCase());
            String ormColTypeName = ormColType.getType();
            // Only the comparison uses the type with " CHAR" removed, e.g. "VARCHAR2(256 CHAR)"
            // becomes "VARCHAR2(256)". The ADD and MODIFY statements still use the full ORM type.
            ormColTypeName = ormColTypeName.replace(" CHAR", "");

            // the column is not defined in the database
            if (dbColType == null) {
                // add column
                JDBCUtils.execute(con, "ALTER TABLE " + tableName + " ADD ("
                            + colDesc.getColumnName() + " "
                            + ormColType.getType() + ")"
                            + JDBCUtils.getLOBStorageClause(td, colDesc));
            }
            // the column is present in the database, but the types differ
            else {
                if (!dbColType.equals(ormColTypeName)) {
                    try {
                        // modify column type
                        alterTableSQL = "ALTER TABLE " + tableName + " MODIFY ("
                            + colDesc.getColumnName() + " "
                            + ormColType.getType() + ")"
                            + JDBCUtils.getLOBStorageClause(td, colDesc);

                        JDBCUtils.execute(con, alterTableSQL);
                    }
                    catch (SQLException ex) {
                        // The error code's sign is ignored. For this code the column is left
                        // unchanged, a warning is logged, and migration goes on with the next
                        // column.
                        if (Math.abs(ex.getErrorCode()) == 30082) {
                            Logger.warn(this, "Skip alter table modify for sql: {}. Modifiy old datatype '{}' to new datatype '{}' not possible, error: '{}'.",
                                         new Object[] { alterTableSQL, dbColType, ormColTypeName, ex.getMessage() });
                        }
                        else {
                            // For this code the change is retried through the
                            // ddl.migrate_table_column procedure, using the stripped type name. If
                            // the procedure also fails, only an error is logged. Any other code is
                            // rethrown and stops the migration.
                            if (Math.abs(ex.getErrorCode()) == 22858) {
                                StoredProcedureCallResult r = JDBCUtils.executeStoredProcedure(
                                                "ddl.migrate_table_column(table_name=>?, column_name=>?, data_type=>?)", tableName, colDesc.getColumnName(), ormColTypeName);
                                if (!r.isSuccess()) {
                                    Logger.error(this, "Cannot alter table: {}, column {}. Modifiy old datatype '{}' to new datatype '{}' not possible, error: '{}', reason: '{}'.",
                                                 new Object[] { tableName, colDesc.getColumnName(), dbColType, ormColTypeName, ex.getMessage(), r.getReason() });
                                }
                            }
                            else {
                                throw ex;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears the cached meta data to force reloading of the data from a table
     */
    public void doClearDBMetaDataCaches() {
        primaryKeys.clear();
        columnNames.clear();
        indexNames.clear();
        indexes.clear();
        constraints.clear();
    }

    /**
     * Returns the DROP statement for an element of the given type.
     *
     * @return the drop statement
     */
    @Override
    protected String getDropElementStatement(String elementType, String name) {
        // For tables, CASCADE CONSTRAINTS also drops foreign keys in other tables that reference
        // the dropped table.
        return "TABLE".equals(elementType) ? "DROP TABLE " + name + " CASCADE CONSTRAINTS" : super.getDropElementStatement(elementType, name);
    }

    @Override
    protected boolean isDropElementError(SQLException e) {
        if (e.getErrorCode() == 942) { // java.sql.SQLException: ORA-00942: table or view does not exist
            return false;
        }
        if (e.getErrorCode() == 4080) { // java.sql.SQLException: ORA-04080: trigger does not exist
            return false;
        }
        if (e.getErrorCode() == 1434) { // java.sql.SQLException: ORA-01434: private synonym to be dropped does not exist
            return false;
        }
        return super.isDropElementError(e);
    }

    /**
     *  Is oracle recyclebin feature active/enabled
     */
    protected boolean isOracleRecycleBin() {
        return 1 == JDBCUtils.getSingleIntThroughJDBC("SELECT COUNT(*) AS cnt FROM dictionary WHERE table_name = 'USER_RECYCLEBIN'", JDBCUtils.getDataSourceName("core"), null);
    }

    protected Integer getDefaultTypeSize(String type) {
        return DEFAULT_TYPE_SIZES.get(type);
    }

    public String getXMLCustomAttributeType() {
        return "CLOB";
    }

    /**
     * wait for running background tasks
     * the following tasks are running in background:
     * - auto analyze
     */
    public void waitForBackgroundTasks() {
        // wait for background tasks only in db init mode
        if (ServerEnvironment.getInstance().isDBInitMode()) {
            int threadCounter = 0;

            // do not finish until all auto analyze threads are finished
            Logger.debug(this, "Wait for running background tasks.", new Object[] {});

            for (AnalyzeDataHolder dataHolder : autoAnalyzeTables.values()) {
                if (dataHolder.isAnalyzing()) {

                    // if thread is alive, wait for finish
                    dataHolder.waitForFinish();

                    threadCounter++;
                }
            }

            Logger.debug(this, "Threads finished: {}", new Object[] { Integer.valueOf(threadCounter) });
        }
    }
    
    protected String getDatabaseSchemaName() {
        // Upper case, to match how the Oracle dictionary stores unquoted names.
        String schema = ConfigurationMgr.getString("cyrinor.jdbc.user", null);
        return schema == null ? null : schema.toUpperCase();
    }
}
