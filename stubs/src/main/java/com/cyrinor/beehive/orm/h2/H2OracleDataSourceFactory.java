package com.cyrinor.beehive.orm.h2;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.Locale;

import javax.sql.DataSource;

import org.h2.jdbcx.JdbcDataSource;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.jdbc.JDBCDataSource;
import com.cyrinor.beehive.orm.capi.common.ORMException;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;
import com.cyrinor.beehive.orm.capi.jdbc.DataSourceFactory;

/**
 * Stand-in for the Oracle database, which cannot run here: the data source of an H2 database in Oracle
 * mode (the URL should name MODE=Oracle), named by the server settings cyrinor.jdbc.dataSourceFactory,
 * cyrinor.jdbc.url, cyrinor.jdbc.user and cyrinor.jdbc.password.
 * <p>
 * It gives H2 what the project's Oracle SQL uses and H2 lacks, so that the SQL, DDL and named queries run
 * unchanged:
 * <ul>
 * <li>the function UTCTIMESTAMP() (the current time in UTC);</li>
 * <li>the dictionary view USER_OBJECTS (OBJECT_NAME, OBJECT_TYPE) of the tables, views, indexes,
 * sequences and synonyms of the current schema;</li>
 * <li>the dynamic performance views V$INSTANCE and V$SESSION that the database status view reads ({@link H2OracleDynamicViews});</li>
 * <li>the procedures DBMS_APPLICATION_INFO.SET_CLIENT_INFO(info), SET_MODULE(module, action) and
 * SET_ACTION(action), which do nothing;</li>
 * <li>the package DBMS_OUTPUT of a session's output lines: ENABLE(buffer_size) (or ENABLE()) starts keeping
 * the lines that PUT_LINE(line) puts, DISABLE() stops it and drops the lines kept; and the function
 * SQL_UTIL.GET_LOG_OUTPUT(), with which the program reads them: the lines kept (each ended by a line feed)
 * as a CLOB, which it takes from the buffer. They live in the session's variables @DBMS_OUTPUT_ENABLED and
 * @DBMS_OUTPUT;</li>
 * <li>Oracle's named notation of a call's arguments (name =&gt; value), and its call of a procedure or
 * function without arguments by its name alone, which H2 cannot parse: each call handed to prepareCall is
 * written with its arguments alone, in the order given, and with "()" after a name alone;</li>
 * <li>Oracle's anonymous block of one call (begin call; end;), handed to a statement: it is run as that
 * call, written as above;</li>
 * <li>Oracle's answer to a call of a function ({? = call ...}): its value is the out parameter, and
 * execute() answers false (H2 answers true, for the result set of its CALL);</li>
 * <li>the plain stand-ins of Oracle Text's procedures ({@link H2OracleTextProcedures}) and the program's
 * procedure sp_updateLocaleID ({@link H2LocaleProcedures});</li>
 * <li>H2's error of a table or view not found, given with Oracle's code (942), and of a trigger not found
 * (4080);</li>
 * <li>a parameter as a column of a select list (SELECT ? AS name), which H2 cannot type: written as a
 * VARCHAR;</li>
 * <li>the primary key added to a table (ALTER TABLE ... ADD PRIMARY KEY), whose columns Oracle makes NOT NULL
 * and H2 wants so: they are set NOT NULL first;</li>
 * <li>the column type FLOAT(126), Oracle's binary double, which H2 takes up to FLOAT(53) only: each SQL
 * text handed to a connection or statement of the data source is written with FLOAT(53).</li>
 * <li>the program's own clean-up procedures sp_delete_workflow_processes, sp_deleteProcesses and
 * sp_session_cleanup ({@link H2CleanUpProcedures}), and plain stand-ins for Oracle's upkeep that the jobs call
 * ({@link H2MaintenanceProcedures}).</li>
 * </ul>
 * The tables and the other objects are kept in the schema of the user's name (cyrinor.jdbc.user, in upper
 * case), where Oracle keeps them and where the program looks for their columns.
 * <p>
 * The LOB storage clause of Oracle's DDL is left out by the setting the program reads for it
 * (cyrinor.database.oracle.lob.storageClause).
 * <p>
 * SQL_UTIL's log behaviour (SET_LOG_BEHAVIOUR, LOG_ALWAYS): {@link H2OracleSqlUtil}.
 * The program's package DDL (constraints, tables, indexes) is in {@link H2OracleDDL}; its staging packages
 * (STAGING, STAGING_DDL) and the dictionary views of staging are in {@link H2OracleStaging}.
 * A change of the columns of a table that synonyms name: {@link H2OracleSynonymTables}.
 * The staging procedures of a staging group's tables and STAGING_DDL.ALTER_TABLE are in
 * {@link H2OracleStagingGroups}, with the dictionary view USER_IND_COLUMNS; the deletion tracking triggers
 * (each SQL text of such a trigger and of its switch is written for H2) in {@link H2DeletionTracking}.
 */
public class H2OracleDataSourceFactory implements DataSourceFactory
{
    private static final String[] DEFINITIONS = {
        "CREATE ALIAS IF NOT EXISTS UTCTIMESTAMP FOR '" + H2OracleDataSourceFactory.class.getName() + ".utcTimestamp'",
        "CREATE OR REPLACE VIEW USER_OBJECTS (OBJECT_NAME, OBJECT_TYPE) AS"
            + " SELECT TABLE_NAME, CASE TABLE_TYPE WHEN 'VIEW' THEN 'VIEW' ELSE 'TABLE' END FROM INFORMATION_SCHEMA.TABLES"
            + " WHERE TABLE_SCHEMA = CURRENT_SCHEMA"
            + " UNION ALL SELECT INDEX_NAME, 'INDEX' FROM INFORMATION_SCHEMA.INDEXES WHERE INDEX_SCHEMA = CURRENT_SCHEMA"
            + " UNION ALL SELECT SEQUENCE_NAME, 'SEQUENCE' FROM INFORMATION_SCHEMA.SEQUENCES WHERE SEQUENCE_SCHEMA = CURRENT_SCHEMA"
            + " UNION ALL SELECT SYNONYM_NAME, 'SYNONYM' FROM INFORMATION_SCHEMA.SYNONYMS WHERE SYNONYM_SCHEMA = CURRENT_SCHEMA",
        "CREATE SCHEMA IF NOT EXISTS DBMS_APPLICATION_INFO",
        "CREATE ALIAS IF NOT EXISTS DBMS_APPLICATION_INFO.SET_CLIENT_INFO FOR '"
            + H2OracleDataSourceFactory.class.getName() + ".setClientInfo'",
        "CREATE ALIAS IF NOT EXISTS DBMS_APPLICATION_INFO.SET_MODULE FOR '"
            + H2OracleDataSourceFactory.class.getName() + ".setModule'",
        "CREATE ALIAS IF NOT EXISTS DBMS_APPLICATION_INFO.SET_ACTION FOR '"
            + H2OracleDataSourceFactory.class.getName() + ".setAction'",
        "CREATE SCHEMA IF NOT EXISTS DBMS_OUTPUT",
        "CREATE ALIAS IF NOT EXISTS DBMS_OUTPUT.ENABLE FOR '" + H2OracleDataSourceFactory.class.getName() + ".enableOutput'",
        "CREATE ALIAS IF NOT EXISTS DBMS_OUTPUT.DISABLE FOR '" + H2OracleDataSourceFactory.class.getName() + ".disableOutput'",
        "CREATE ALIAS IF NOT EXISTS DBMS_OUTPUT.PUT_LINE FOR '" + H2OracleDataSourceFactory.class.getName() + ".putLine'",
        "CREATE SCHEMA IF NOT EXISTS SQL_UTIL",
        "CREATE ALIAS IF NOT EXISTS SQL_UTIL.GET_LOG_OUTPUT FOR '" + H2OracleDataSourceFactory.class.getName() + ".getLogOutput'",
        "CREATE ALIAS IF NOT EXISTS SP_CREATECONTEXTINDEXPREFS FOR '" + H2OracleTextProcedures.class.getName() + ".createContextIndexPrefs'",
        "CREATE ALIAS IF NOT EXISTS SP_CREATECONTEXTINDEX FOR '" + H2OracleTextProcedures.class.getName() + ".createContextIndex'",
        "CREATE ALIAS IF NOT EXISTS SP_CREATESTORAGEPREFERENCE4CTX FOR '" + H2OracleTextProcedures.class.getName() + ".createStoragePreference'",
        "CREATE SCHEMA IF NOT EXISTS CORE",
        "CREATE ALIAS IF NOT EXISTS CORE.SYNC_ALL_CTX_INDEXES FOR '" + H2OracleTextProcedures.class.getName() + ".syncAllIndexes'",
        "CREATE SCHEMA IF NOT EXISTS CTX_DDL",
        "CREATE ALIAS IF NOT EXISTS CTX_DDL.SYNC_INDEX FOR '" + H2OracleTextProcedures.class.getName() + ".syncIndex'",
        "CREATE ALIAS IF NOT EXISTS SP_UPDATELOCALEID FOR '" + H2LocaleProcedures.class.getName() + ".updateLocaleID'",
        "CREATE CONSTANT IF NOT EXISTS SQL_UTIL.LOG_ALWAYS VALUE " + H2OracleSqlUtil.LOG_ALWAYS,
        "CREATE ALIAS IF NOT EXISTS SQL_UTIL.SET_LOG_BEHAVIOUR FOR '" + H2OracleSqlUtil.class.getName() + ".setLogBehaviour'",
        "CREATE ALIAS IF NOT EXISTS SP_DELETE_WORKFLOW_PROCESSES FOR '" + H2CleanUpProcedures.class.getName() + ".deleteWorkflowProcesses'",
        "CREATE ALIAS IF NOT EXISTS SP_DELETEPROCESSES FOR '" + H2CleanUpProcedures.class.getName() + ".deleteProcesses'",
        "CREATE ALIAS IF NOT EXISTS SP_SESSION_CLEANUP FOR '" + H2CleanUpProcedures.class.getName() + ".deleteExpiredSessions'",
        "CREATE SCHEMA IF NOT EXISTS DBMS_STATS",
        "CREATE ALIAS IF NOT EXISTS DBMS_STATS.DELETE_SCHEMA_STATS FOR '" + H2MaintenanceProcedures.class.getName() + ".withName'",
        "CREATE ALIAS IF NOT EXISTS GATHER_SCHEMA_STATS FOR '" + H2MaintenanceProcedures.class.getName() + ".gatherSchemaStats'",
        "CREATE ALIAS IF NOT EXISTS GATHER_TABLE_STATS FOR '" + H2MaintenanceProcedures.class.getName() + ".withName'",
        "CREATE ALIAS IF NOT EXISTS SP_COMPILE_INVALID_OBJECTS FOR '" + H2MaintenanceProcedures.class.getName() + ".withoutArguments'",
        "CREATE ALIAS IF NOT EXISTS SP_TABLE_MONITORING FOR '" + H2MaintenanceProcedures.class.getName() + ".withName'",
        "CREATE ALIAS IF NOT EXISTS SP_CHECK4NOTUSABLEINDEXES FOR '" + H2MaintenanceProcedures.class.getName() + ".withFlags'",
        "CREATE ALIAS IF NOT EXISTS SP_INDEXRECREATEFORTABLESPACE FOR '" + H2MaintenanceProcedures.class.getName() + ".withName'",
        "CREATE ALIAS IF NOT EXISTS SP_ENABLECARTRIDGECONSTRAINTS FOR '" + H2MaintenanceProcedures.class.getName() + ".withName'",
        H2OracleDynamicViews.V_INSTANCE,
        H2OracleDynamicViews.V_SESSION,
        "CREATE SCHEMA IF NOT EXISTS DDL",
        "CREATE ALIAS IF NOT EXISTS DDL.GET_CONSTRAINTS FOR '" + H2OracleDDL.class.getName() + ".getConstraints'",
        "CREATE ALIAS IF NOT EXISTS DDL.GET_REFERENCES FOR '" + H2OracleDDL.class.getName() + ".getReferences'",
        "CREATE ALIAS IF NOT EXISTS DDL.GET_ALL_FOREIGN_KEYS FOR '" + H2OracleDDL.class.getName() + ".getAllForeignKeys'",
        "CREATE ALIAS IF NOT EXISTS DDL.DISABLE_CONSTRAINTS FOR '" + H2OracleDDL.class.getName() + ".disableConstraints'",
        "CREATE ALIAS IF NOT EXISTS DDL.ENABLE_CONSTRAINTS FOR '" + H2OracleDDL.class.getName() + ".enableConstraints'",
        "CREATE ALIAS IF NOT EXISTS DDL.DROP_CONSTRAINTS FOR '" + H2OracleDDL.class.getName() + ".dropConstraints'",
        "CREATE ALIAS IF NOT EXISTS DDL.SET_FK_CONSTRAINT_PROPERTIES FOR '" + H2OracleDDL.class.getName() + ".setFkConstraintProperties'",
        "CREATE ALIAS IF NOT EXISTS DDL.DROP_TABLE FOR '" + H2OracleDDL.class.getName() + ".dropTable'",
        "CREATE ALIAS IF NOT EXISTS DDL.DROP_MATERIALIZED_VIEW FOR '" + H2OracleDDL.class.getName() + ".dropMaterializedView'",
        "CREATE ALIAS IF NOT EXISTS DDL.RENAME_INDEX FOR '" + H2OracleDDL.class.getName() + ".renameIndex'",
        "CREATE ALIAS IF NOT EXISTS DDL.MIGRATE_TABLE_COLUMN FOR '" + H2OracleDDL.class.getName() + ".migrateTableColumn'",
        "CREATE ALIAS IF NOT EXISTS DDL.DROP_CTX_INDEXES FOR '" + H2OracleDDL.class.getName() + ".dropContextIndexes'",
        "CREATE SCHEMA IF NOT EXISTS STAGING",
        "CREATE SCHEMA IF NOT EXISTS STAGING_DDL",
        "CREATE ALIAS IF NOT EXISTS STAGING_DDL.PREPARE_STAGING_TABLE FOR '" + H2OracleStaging.class.getName() + ".prepareStagingTable'",
        "CREATE ALIAS IF NOT EXISTS STAGING_DDL.PREPARE_STG_TABLES_CONSTRAINTS FOR '" + H2OracleStaging.class.getName() + ".prepareStagingTablesConstraints'",
        "CREATE ALIAS IF NOT EXISTS STAGING_DDL.DROP_CTX_INDEXES FOR '" + H2OracleStaging.class.getName() + ".dropContextIndexes'",
        "CREATE ALIAS IF NOT EXISTS STAGING.CREATE_SYNONYM FOR '" + H2OracleStaging.class.getName() + ".createSynonym'",
        "CREATE ALIAS IF NOT EXISTS STAGING.GET_LIVE_TABLE_NAME FOR '" + H2OracleStaging.class.getName() + ".getLiveTableName'",
        "CREATE ALIAS IF NOT EXISTS STAGING.GET_SHADOW_TABLE_CONS FOR '" + H2OracleStaging.class.getName() + ".getShadowTableConstraints'",
        "CREATE ALIAS IF NOT EXISTS STAGING.GET_SHADOW_TABLE_REFS FOR '" + H2OracleStaging.class.getName() + ".getShadowTableReferences'",
        "CREATE ALIAS IF NOT EXISTS STAGING.GET_LIVE_TABLE_CONS FOR '" + H2OracleStaging.class.getName() + ".getLiveTableConstraints'",
        "CREATE ALIAS IF NOT EXISTS DDL.DROP_VIEW FOR '" + H2OracleStaging.class.getName() + ".dropView'",
        "CREATE OR REPLACE VIEW USER_TABLES (TABLE_NAME, NUM_ROWS) AS SELECT TABLE_NAME, CAST(ROW_COUNT_ESTIMATE AS NUMBER(19))"
            + " FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = CURRENT_SCHEMA AND TABLE_TYPE = 'BASE TABLE'",
        "CREATE OR REPLACE VIEW USER_SYNONYMS (SYNONYM_NAME, TABLE_OWNER, TABLE_NAME, DB_LINK) AS SELECT SYNONYM_NAME,"
            + " SYNONYM_FOR_SCHEMA, SYNONYM_FOR, CAST(NULL AS VARCHAR) FROM INFORMATION_SCHEMA.SYNONYMS WHERE SYNONYM_SCHEMA = CURRENT_SCHEMA",
        "CREATE OR REPLACE VIEW USER_INDEXES (INDEX_NAME, TABLE_NAME, INDEX_TYPE, UNIQUENESS, TABLESPACE_NAME) AS SELECT INDEX_NAME, TABLE_NAME, 'NORMAL',"
            + " CASE WHEN INDEX_TYPE_NAME IN ('PRIMARY KEY', 'UNIQUE INDEX') THEN 'UNIQUE' ELSE 'NONUNIQUE' END,"
            + " CAST(NULL AS VARCHAR) FROM INFORMATION_SCHEMA.INDEXES WHERE INDEX_SCHEMA = CURRENT_SCHEMA",
        "CREATE OR REPLACE VIEW USER_MVIEWS (MVIEW_NAME, QUERY) AS SELECT CAST(NULL AS VARCHAR), CAST(NULL AS VARCHAR) FROM DUAL WHERE 1 = 0",
        "CREATE OR REPLACE VIEW CTX_USER_INDEXES (IDX_NAME, IDX_TABLE) AS SELECT CAST(NULL AS VARCHAR), CAST(NULL AS VARCHAR) FROM DUAL WHERE 1 = 0",
        "CREATE OR REPLACE VIEW USER_TAB_COLUMNS (TABLE_NAME, COLUMN_NAME, COLUMN_ID, DATA_TYPE) AS SELECT TABLE_NAME, COLUMN_NAME,"
            + " ORDINAL_POSITION, DATA_TYPE FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA = CURRENT_SCHEMA",
        "CREATE OR REPLACE VIEW USER_CONSTRAINTS (CONSTRAINT_NAME, CONSTRAINT_TYPE, TABLE_NAME, SEARCH_CONDITION, R_CONSTRAINT_NAME) AS"
            + " SELECT c.CONSTRAINT_NAME, CASE c.CONSTRAINT_TYPE WHEN 'PRIMARY KEY' THEN 'P' WHEN 'UNIQUE' THEN 'U'"
            + " WHEN 'FOREIGN KEY' THEN 'R' ELSE 'C' END, c.TABLE_NAME, k.CHECK_CLAUSE, r.UNIQUE_CONSTRAINT_NAME"
            + " FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS c LEFT JOIN INFORMATION_SCHEMA.CHECK_CONSTRAINTS k"
            + " ON k.CONSTRAINT_SCHEMA = c.CONSTRAINT_SCHEMA AND k.CONSTRAINT_NAME = c.CONSTRAINT_NAME"
            + " LEFT JOIN INFORMATION_SCHEMA.REFERENTIAL_CONSTRAINTS r ON r.CONSTRAINT_SCHEMA = c.CONSTRAINT_SCHEMA"
            + " AND r.CONSTRAINT_NAME = c.CONSTRAINT_NAME WHERE c.TABLE_SCHEMA = CURRENT_SCHEMA",
        "CREATE OR REPLACE VIEW USER_CONS_COLUMNS (CONSTRAINT_NAME, TABLE_NAME, COLUMN_NAME, POSITION) AS SELECT CONSTRAINT_NAME,"
            + " TABLE_NAME, COLUMN_NAME, ORDINAL_POSITION FROM INFORMATION_SCHEMA.KEY_COLUMN_USAGE WHERE TABLE_SCHEMA = CURRENT_SCHEMA",
        "CREATE ALIAS IF NOT EXISTS ALTER_TABLE_BEHIND_SYNONYMS FOR '" + H2OracleSynonymTables.class.getName() + ".alterTable'",
        "CREATE ALIAS IF NOT EXISTS STAGING.SWITCH_REFERENCES FOR '" + H2OracleStagingGroups.class.getName() + ".switchReferences'",
        "CREATE ALIAS IF NOT EXISTS SP_ENABLE_DELETION_TRACKING FOR '" + H2DeletionTracking.class.getName() + ".enableDeletionTracking'",
        "CREATE ALIAS IF NOT EXISTS H2_ENABLE_DELETION_TRIGGER FOR '" + H2DeletionTracking.class.getName() + ".enableTrigger'",
        "CREATE ALIAS IF NOT EXISTS STAGING_DDL.ALTER_TABLE FOR '" + H2OracleStagingGroups.class.getName() + ".alterTable'",
        "CREATE OR REPLACE VIEW USER_IND_COLUMNS (INDEX_NAME, TABLE_NAME, COLUMN_NAME, COLUMN_POSITION) AS SELECT INDEX_NAME,"
            + " TABLE_NAME, COLUMN_NAME, ORDINAL_POSITION FROM INFORMATION_SCHEMA.INDEX_COLUMNS WHERE INDEX_SCHEMA = CURRENT_SCHEMA" };

    @Override
    public DataSource createDataSource(ORMEngine engine)
    {
        JdbcDataSource h2 = new JdbcDataSource();
        h2.setURL(engine.getProperty("cyrinor.jdbc.url"));
        h2.setUser(engine.getProperty("cyrinor.jdbc.user", ""));
        h2.setPassword(engine.getProperty("cyrinor.jdbc.password", ""));
        // as Oracle keeps a user's objects in the schema of the user's name (in upper case)
        String schema = engine.getProperty("cyrinor.jdbc.user", "").toUpperCase(Locale.ROOT);
        try (Connection con = h2.getConnection(); Statement stmt = con.createStatement())
        {
            if (!schema.isEmpty())
            {
                stmt.execute("CREATE SCHEMA IF NOT EXISTS \"" + schema + "\"");
                stmt.execute("SET SCHEMA \"" + schema + "\"");
                h2.setURL(h2.getURL() + ";SCHEMA=\"" + schema + "\"");
            }
            for (String definition : DEFINITIONS)
            {
                stmt.execute(definition);
            }
        }
        catch (SQLException ex)
        {
            throw new ORMException(ex);
        }
        DataSource adapted = (DataSource)adapt(h2, DataSource.class);
        // as the Oracle data source factories, in the platform's wrapper, which tells the connection
        // listeners of each new connection; outside the server (no object graph, as in a test of the
        // ORM alone) the adapted data source itself
        return NamingMgr.getObjectGraph() == null ? adapted : new JDBCDataSource(adapted);
    }

    @Override
    public void closeDataSource(DataSource dataSource)
    {
    }

    /**
     * UTCTIMESTAMP(): the current time in UTC.
     */
    public static Timestamp utcTimestamp()
    {
        return Timestamp.valueOf(LocalDateTime.now(ZoneOffset.UTC));
    }

    /**
     * DBMS_APPLICATION_INFO.SET_CLIENT_INFO: H2 keeps no client information.
     */
    public static void setClientInfo(String info)
    {
    }

    /**
     * DBMS_APPLICATION_INFO.SET_MODULE: H2 keeps no module information.
     */
    public static void setModule(String module, String action)
    {
    }

    /**
     * DBMS_APPLICATION_INFO.SET_ACTION: H2 keeps no action information.
     */
    public static void setAction(String action)
    {
    }

    /**
     * DBMS_OUTPUT.ENABLE(buffer_size): the lines put from now on are kept (the buffer has no limit).
     */
    public static void enableOutput(Connection con, Integer bufferSize) throws SQLException
    {
        enableOutput(con);
    }

    /**
     * DBMS_OUTPUT.ENABLE(): as with a buffer size.
     */
    public static void enableOutput(Connection con) throws SQLException
    {
        setVariable(con, "SET @DBMS_OUTPUT_ENABLED = ?", Boolean.TRUE);
    }

    /**
     * DBMS_OUTPUT.DISABLE(): the lines put are no longer kept, and those kept are dropped.
     */
    public static void disableOutput(Connection con) throws SQLException
    {
        setVariable(con, "SET @DBMS_OUTPUT_ENABLED = ?", Boolean.FALSE);
        setVariable(con, "SET @DBMS_OUTPUT = CAST(? AS VARCHAR)", null);
    }

    /**
     * DBMS_OUTPUT.PUT_LINE(line): keeps the line while the output is enabled.
     */
    public static void putLine(Connection con, String line) throws SQLException
    {
        Object[] output = output(con);
        if (Boolean.TRUE.equals(output[0]))
        {
            setVariable(con, "SET @DBMS_OUTPUT = CAST(? AS VARCHAR)",
                (output[1] == null ? "" : output[1]) + (line == null ? "" : line) + "\n");
        }
    }

    /**
     * SQL_UTIL.GET_LOG_OUTPUT(): the lines kept, each ended by a line feed, taken from the buffer.
     */
    public static Clob getLogOutput(Connection con) throws SQLException
    {
        Object lines = output(con)[1];
        setVariable(con, "SET @DBMS_OUTPUT = CAST(? AS VARCHAR)", null);
        Clob clob = con.createClob();
        clob.setString(1, lines == null ? "" : (String)lines);
        return clob;
    }

    /** Whether the session's output is enabled, and its lines (NULL: none, as Oracle mode holds '' for NULL). */
    private static Object[] output(Connection con) throws SQLException
    {
        try (Statement stmt = con.createStatement();
            ResultSet rs = stmt.executeQuery("SELECT @DBMS_OUTPUT_ENABLED, @DBMS_OUTPUT"))
        {
            rs.next();
            return new Object[] { rs.getObject(1), rs.getString(2) };
        }
    }

    private static void setVariable(Connection con, String set, Object value) throws SQLException
    {
        try (PreparedStatement stmt = con.prepareStatement(set))
        {
            stmt.setObject(1, value);
            stmt.execute();
        }
    }

    /**
     * The object of the given interface, with each SQL text handed to it written for H2, and each
     * connection and statement it hands out adapted likewise.
     */
    private static Object adapt(Object target, Class<?> type)
    {
        return adapt(target, type, false);
    }

    private static Object adapt(Object target, Class<?> type, boolean functionCall)
    {
        InvocationHandler handler = (proxy, method, args) -> {
            if (args != null && args.length > 0 && args[0] instanceof String && method.getName().matches(
                "prepare.*|execute.*|addBatch|nativeSQL"))
            {
                args[0] = ((String)args[0]).replaceAll("(?i)\\bFLOAT\\s*\\(\\s*126\\s*\\)", "FLOAT(53)");
                args[0] = H2OracleSynonymTables.rewrite((String)args[0]);
                args[0] = H2DeletionTracking.rewrite((String)args[0]);
                // a parameter as a column of a select list (SELECT ? AS name), whose type H2 cannot tell
                args[0] = ((String)args[0]).replaceAll("(?i)(\\bSELECT\\s+|,\\s*)\\?\\s+AS\\s+(\\w+)", "$1CAST(? AS VARCHAR) AS $2");
                args[0] = primaryKeyNotNull((String)args[0]);
                // an anonymous block of one call, run as that call
                args[0] = ((String)args[0]).replaceAll(
                    "(?is)^\\s*begin\\s+([\\w.$#]+\\s*(?:\\((?:[^;']|'[^']*')*\\))?)\\s*;\\s*end\\s*;?\\s*$", "{call $1}");
                if (method.getName().equals("prepareCall") || ((String)args[0]).startsWith("{call "))
                {
                    args[0] = ((String)args[0]).replaceAll("\\b\\w+\\s*=>\\s*", "")
                        .replaceAll("(?i)(\\bcall\\s+[\\w.$#]+)\\s*(\\}|$)", "$1()$2");
                }
            }
            Object result = invoke(method, target, args);
            if (functionCall && method.getName().equals("execute") && args == null)
            {
                // the function's value is the out parameter, as in Oracle
                return false;
            }
            Class<?> returned = method.getReturnType();
            if (result != null && (returned == Connection.class || Statement.class.isAssignableFrom(returned)))
            {
                return adapt(result, returned, returned == CallableStatement.class
                    && ((String)args[0]).matches("(?s)\\s*\\{\\s*\\?\\s*=\\s*call\\b.*"));
            }
            return result;
        };
        return Proxy.newProxyInstance(H2OracleDataSourceFactory.class.getClassLoader(), new Class<?>[] { type },
            handler);
    }

    /**
     * ALTER TABLE t ADD [CONSTRAINT c] PRIMARY KEY (columns): as in Oracle, the columns become NOT NULL first
     * (H2 refuses a primary key of nullable columns).
     */
    private static String primaryKeyNotNull(String sql)
    {
        java.util.regex.Matcher key = java.util.regex.Pattern.compile(
            "(?is)^\\s*ALTER\\s+TABLE\\s+([\\w$#.\"]+)\\s+ADD\\s+(?:CONSTRAINT\\s+\\S+\\s+)?PRIMARY\\s+KEY\\s*\\(([^)]*)\\)\\s*$").matcher(sql);
        if (!key.matches())
        {
            return sql;
        }
        StringBuilder notNull = new StringBuilder();
        for (String column : key.group(2).split(","))
        {
            notNull.append("ALTER TABLE ").append(key.group(1)).append(" ALTER COLUMN ").append(column.trim()).append(" SET NOT NULL; ");
        }
        return notNull + sql;
    }

    private static Object invoke(Method method, Object target, Object[] args) throws Throwable
    {
        try
        {
            return method.invoke(target, args);
        }
        catch (InvocationTargetException ex)
        {
            throw oracleError(ex.getCause());
        }
    }

    /**
     * H2's error of a table or view not found as Oracle's (ORA-00942), and of a trigger not found (ORA-04080),
     * whose codes the program checks.
     */
    private static Throwable oracleError(Throwable ex)
    {
        int code = ex instanceof SQLException ? ((SQLException)ex).getErrorCode() : 0;
        if (code == org.h2.api.ErrorCode.TRIGGER_NOT_FOUND_1)
        {
            return new java.sql.SQLSyntaxErrorException("ORA-04080: " + ex.getMessage(), ((SQLException)ex).getSQLState(), 4080, ex);
        }
        return code == 42102 || code == 42104 || code == org.h2.api.ErrorCode.VIEW_NOT_FOUND_1
            ? new java.sql.SQLSyntaxErrorException("ORA-00942: " + ex.getMessage(), ((SQLException)ex).getSQLState(), 942, ex)
            : ex;
    }
}
