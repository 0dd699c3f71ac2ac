package com.cyrinor.beehive.core.dbinit.preparer.search;

import com.cyrinor.beehive.core.capi.jdbc.JDBCMetaDataMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.staging.StagingEntityMgr;
import com.cyrinor.beehive.core.capi.staging.StagingNamingUtil;
import com.cyrinor.beehive.core.capi.staging.StagingTable;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;

import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * Prepares the context indexes. All information needed to create the context indexes (tables, index names)
 * is read from two resource bundles; one for the context search environment and one for the context indexes to be created.
 *
 * Parameters:
 *
 * PrepareContextIndexes &lt;Environment Parameters&gt; &lt;Context Index Properties&gt; [&lt;DataSourceName&gt;]
 *
 * Environment Parameters:      The resource bundle with the SQL body ('sql.createContextIndex') and the
 *                              SQL template ('sql.createContextIndexTemplate') for each index.
 * Context Index Properties:    The resource bundle listing the tables ('TABLES', separated by ';') and
 *                              the index name for each table ('&lt;table&gt;.INDEXNAME').
 * DataSourceName:              Optional name of the data source where the context indexes are created;
 *                              the default data source is used if omitted.
 *
 * @see JDBCUtils
 */
public class PrepareContextIndexes extends Preparer
{
    // index suffix
    public static final String INDEX_SUFFIX = "_STR_VAL";

    // The prefix of all context index properties.
    public static final String PREFIX = "sql";
    // The name of the cartridge.
    public static final String CARTRIDGE = "CARTRIDGE";
    // The name of the table(s).
    public static final String TABLES = "TABLES";

    // delimiter for place-holder
    public static final String PLACEHOLDER = "$";
    // the place holders
    public static final String PLACEHOLDER_BODY = "body";
    public static final String PLACEHOLDER_INDEXNAME = "indexName";
    public static final String PLACEHOLDER_TABLE = "table";

    // the configuration parameter
    protected String ctxIndexProperties;
    protected String ctxSearchEnvironment;
    protected String dataSourceName;

    /**
     * Prepare the context indexes for the tables
     * listed in the context index properties.
     */
    public boolean prepare()
    {
        ResourceBundle cartridgeResources = null;
        ResourceBundle environmentResources = null;
        String cartridgeName = System.getProperty("cyrinor.CurrentCartridgeName");

        // load context index properties
        try
        {
            // Both bundles must resolve. If either is missing, ISH-CORE-1315 is logged and the
            // step fails before any SQL is built.
            environmentResources = ResourceBundle.getBundle(ctxSearchEnvironment);
            cartridgeResources = ResourceBundle.getBundle(ctxIndexProperties);
        }
        catch (MissingResourceException mre)
        {
            Logger.log(LogScope.ERROR, "core", this, "ISH-CORE-1315", mre);
            return false;
        }

        Logger.debug(this, "Executing sql 'createContextIndex' ... ");

        try
        {
            // create statements to create context indexes
            String sql = createSQLStatement(cartridgeResources, environmentResources, cartridgeName);
            // createSQLStatement returns null when no tables are listed, an index name is empty or
            // too long, or the body lacks its single placeholder. All of these cases end here as
            // ISH-CORE-2050.
            if ((sql == null) || sql.equals(""))
            {
                Logger.log(LogScope.ERROR, "core", this, "ISH-CORE-2050", "Couldn't create SQL statement for context indexes.");
                return false;
            }

            // fall back to the default data source
            if (dataSourceName == null)
            {
                // The fallback is stored in the field, so later calls on the same instance also
                // use "default".
                dataSourceName = "default";
                Logger.debug(this, "No data source provided in dbinit.properties. Using the default data source.");
            }

            // execute statement
            Logger.debug(this, "PrepareContextIndexes sql: {}", sql);
            JDBCUtils.sendNonSelectSQLThroughJDBC(sql, dataSourceName);
        }
        catch (Exception e)
        {
            // Missing bundle keys (MissingResourceException from getString) and JDBC failures both
            // end up here.
            Logger.log(LogScope.ERROR, "core", this, "ISH-CORE-1316", "Couldn't execute statement. Reason: " + e.getMessage());
            return false;
        }
        Logger.debug(this, "OK");
        return true;
    }

    /**
     * Check parameters. Minimum 2 parameters either include
     * environment and context index property resource. May
     * include a data source name as optional 3. parameter.
     */
    public boolean checkParameters()
    {
        int numParams = getNumberOfParameters();
        // Two or three parameters are accepted: the environment bundle, the index properties
        // bundle and an optional data source name. Any other count fails and leaves the fields
        // untouched.
        if (numParams >= 2 && numParams <= 3)
        {
            ctxSearchEnvironment = getParameter(0);
            ctxIndexProperties   = getParameter(1);

            if (numParams == 3)
            {
                dataSourceName = getParameter(2);
            }
            return true;
        }

        return false;
    }

    /**
     * Check if the length of the context index name exceeds the maximum length
     * of 25 characters (Oracle error DRG-11439) or 23 characters (problems with
     * DBMS_STATS.GATHER_SCHEMA_STATS()).
     *
     * @param indexName the index name for which the length should be checked
     * @return boolean true if ok
     */
    public boolean checkLengthOfContextIndexName(String indexName)
    {
        // The 25 check runs first, so names of 26 or more characters report DRG-11439 and names of
        // 24 or 25 report the 23 limit. Only names of at most 23 characters pass.
        if (indexName.length() > 25)
        {
            Logger.log(LogScope.ERROR, "core", this, "ISH-CORE-2051", indexName + ": context index name length exceeds maximum of 25 characters, prevent Oracle error DRG-11439, no context indexes for cartridge created.");
            return false;
        }
        else
        if (indexName.length() > 23)
        {
            Logger.log(LogScope.ERROR, "core", this, "ISH-CORE-2052", indexName + ": context index name length exceeds 23 characters, prevent Oracle errors with DBMS_STATS.GATHER_SCHEMA_STATS(), no context indexes for cartridge created.");
            return false;
        }
        return true;
    }

    /**
     * Replace the place-holder by the given parameter.
     *
     * @param table the name of the table
     * @param indexName the name of the index
     * @param sql the sql statement
     */
    private String replacePlaceholder(String table, String indexName, String sql)
    {
        StringBuffer replaced = new StringBuffer();
        // Tokens alternate between literal text and placeholder names, so the template must start
        // with literal text. For example, "create index $indexName$ on $table$ ..." with table FOO
        // and index FOO_CTX gives "create index FOO_CTX on FOO ...". Adjacent '$' characters
        // collapse and produce no empty token.
        StringTokenizer tok = new StringTokenizer(sql, PLACEHOLDER);
        String placeholder;
        while (tok.hasMoreTokens())
        {
            replaced.append(tok.nextToken());
            if (tok.hasMoreTokens())
            {
                placeholder = tok.nextToken();
                // A placeholder name other than table or indexName is left out of the result.
                if (placeholder.equals(PLACEHOLDER_TABLE))
                {
                    replaced.append(table);
                }
                else if (placeholder.equals(PLACEHOLDER_INDEXNAME))
                {
                    replaced.append(indexName);
                }
            }
        }
        return replaced.toString();
    }

    /**
     * Create sql statement for context index generation.
     *
     * @param cartridgeResources bundle for the cartridge used for the index statements.
     * @param environmentResources bundle for the environment.
     * @param cartridge the current cartridge name
     */
    private String createSQLStatement(ResourceBundle cartridgeResources, ResourceBundle environmentResources, String cartridge)
    {
        // resource variables
        String tables = null;
        String body = null;
        String sqlTemplate = null;
        String index = null;

        // generation variables
        StagingTable stagingTable = null;
        String table  = null;
        String table1 = null;
        String table2 = null;

        tables        = cartridgeResources.getString(TABLES);
        body          = environmentResources.getString(PREFIX + ".createContextIndex");
        sqlTemplate   = environmentResources.getString(PREFIX + ".createContextIndexTemplate");

        // get object manager
        StagingEntityMgr stagingEntityMgr = (StagingEntityMgr)NamingMgr.getInstance().lookupManager("StagingEntityMgr");
        JDBCMetaDataMgr jdbcMetaDataMgr = (JDBCMetaDataMgr)NamingMgr.getInstance().lookupManager("JDBCMetaDataMgr");

        // tokenizer for all specified tables
        StringTokenizer tablesTok = new StringTokenizer(tables, ";");
        // There are zero tokens when TABLES is empty or contains only ';'.
        if (tablesTok.countTokens() == 0)
        {
            Logger.debug(this, "No tables specified.");
            return null;
        }

        // create statement part for each table
        StringBuffer sqlStatements = new StringBuffer();
        while (tablesTok.hasMoreTokens())
        {
            // Each entry is used verbatim as the key prefix and as the table name, so it must not
            // have spaces around it.
            table = tablesTok.nextToken();

            // get index for this table
            index = cartridgeResources.getString(table + ".INDEXNAME");
            // Any null return aborts the whole batch, and statements already built for earlier
            // tables are discarded.
            if (index == null || index.equals(""))
            {
                Logger.debug(this, "No index for table: {} specified.", table);
                return null;
            }
            
            if (!checkLengthOfContextIndexName(index))
            {
                return null;
            }

            // a synonym gets an index on both of its staging tables
            if (jdbcMetaDataMgr.isSynonym(table))
            {
                // get name and create index names.
                stagingTable = stagingEntityMgr.getStagingTableByTableName(table);
                // The two staging table names are derived from the synonym's underlying table with
                // the suffixes $1 and $2.
                table1 = StagingNamingUtil.getTableName(stagingTable.getTableName(),"$1");
                table2 = StagingNamingUtil.getTableName(stagingTable.getTableName(),"$2");
                
                // The suffix adds two characters, so a synonym's base index name may have at most
                // 21 characters: 21 + "$1" = 23.
                if (!checkLengthOfContextIndexName(index + "$1"))
                {
                    return null;
                }
                if (!checkLengthOfContextIndexName(index + "$2"))
                {
                    return null;
                }

                // replace placeholder for each table with index name.
                sqlStatements.append(replacePlaceholder(table1, index + "$1", sqlTemplate));
                sqlStatements.append(replacePlaceholder(table2, index + "$2", sqlTemplate));
            }
            else
            {
                // replace placeholder with index name.
                sqlStatements.append(replacePlaceholder(table, index, sqlTemplate));
            }
        }

        // put statements at the correct position in body
        StringTokenizer bodyTok = new StringTokenizer(body, PLACEHOLDER);
        StringBuffer replaced = new StringBuffer();
        // The body must split into exactly three tokens: text, one placeholder name, text. The
        // placeholder name is skipped, not compared with "body". For example, "begin $body$ end;"
        // becomes "begin " + all table statements + " end;".
        if (bodyTok.countTokens() == 3)
        {
            replaced.append(bodyTok.nextToken());
            replaced.append(sqlStatements.toString());
            bodyTok.nextToken();
            replaced.append(bodyTok.nextToken());
        }
        else
        {
            return null;
        }
        return replaced.toString();
    }

    /**
     * Context Index creation is a DDL step.
     * @return always <code>true</code>
     */
    public boolean isDDL()
    {
        return true; // context index creation is DDL step
    }
}
