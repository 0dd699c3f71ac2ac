package com.cyrinor.beehive.core.pipelet.staging;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.staging.StagingConstants;
import com.cyrinor.beehive.core.capi.staging.StagingTable;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * The Class CreateContextIndexes is able to create a context index for a database table.
 */
public class CreateContextIndexes extends DropContextIndexes
{
    @Deprecated
    public static final String CN_ACTIVATED = "Activated";

    /** The Constant PLACEHOLDER: placeholder within the template. */
    public static final String PLACEHOLDER = "$";

    /** The Constant PLACEHOLDER_BODY: token that indicates that inserted block is dynamic and has to be generated. */
    public static final String PLACEHOLDER_BODY = "body";

    /** The Constant PLACEHOLDER_INDEXNAME: token that indicates replacement of the index name in template. */
    public static final String PLACEHOLDER_INDEXNAME = "indexName";

    /** The Constant PLACEHOLDER_TABLE: token that indicates replacement of the table name in template. */
    public static final String PLACEHOLDER_TABLE = "table";

    /** The Constant INDEX_STATEMENT: checks if the index already exists. */
    public static final String INDEX_STATEMENT = "SELECT index_name, table_name FROM user_indexes WHERE index_name = ?";

    /** The context index name. Is mandatory. */
    protected String ctxIndexName = null;

    /** The context index properties (i.e. language). Is optional */
    protected String ctxIndexProperties;

    /** The context search environment. Is optional */
    protected String ctxSearchEnvironment;

    /** The SQL template used to create the statement of the context index. */
    protected String sqlTemplate;

    /** The body of the template used to create the statement of the context index. */
    protected String body;

    /** The Constant DN_STAGING_PROCESS. */
    public static final String DN_STAGING_PROCESS = "StagingProcess";


    /**
     * Gets called during pipelet initialization time.
     *
     * @throws PipelineInitializationException either mandatory attribute 'ContextIndexName' is missing in the pipelet configuration or
     *             the resource bundle key 'sql.createContextIndexTemplate' is missing,
     * @throws SystemException the system exception
     */
    @Override
    public void init() throws PipelineInitializationException, SystemException
    {

        super.init();
        this.ctxIndexName = (String) getConfiguration().get("ContextIndexName");
        // A missing index name fails init; every created index name is built from it.
        if ( null == this.ctxIndexName )
        {
            throw new PipelineInitializationException("Mandatory attribute 'ContextIndexName' not found in pipelet configuration.");
        }

        String pathTemplateBundle = (String) getConfiguration().get("TemplateResourceBundlePath");
        ResourceBundle templateBundle = loadResourceBundle(pathTemplateBundle);

        if ( templateBundle == null )
        {
            throw new PipelineInitializationException("Could not find resource bundle " + pathTemplateBundle);
        }

        sqlTemplate = templateBundle.getString("sql.createContextIndexTemplate");
        body = templateBundle.getString("sql.createContextIndex");

        if ( sqlTemplate == null )
        {
            throw new PipelineInitializationException("Could not find key sql.createContextIndexTemplate in resource bundle " + pathTemplateBundle);
        }
        if ( body == null )
        {
            throw new PipelineInitializationException("Could not find key sql.createContextIndex in resource bundle " + pathTemplateBundle);
        }
    }

    /**
     * Loads a resource bundle from the given from the given path.
     *
     * @param path  --used for load the resource bundle
     * @return ResourceBundle from the given path.
     * @throws PipelineInitializationException when no resource bundle is found in the given path
     */
    protected ResourceBundle loadResourceBundle(String path) throws PipelineInitializationException
    {
        try
        {
            return ResourceBundle.getBundle(path);
        }
        catch ( MissingResourceException mre )
        {
            Logger.log(LogScope.ERROR, "core", this, "ISH-CORE-1497", mre, path);
            throw new PipelineInitializationException("Could not find resource bundle " + path);
        }
    }

    /**
     * Handle a <code>StagingTable</code> context indexes for the live, shadow or both tables depending on the
     * <code>staging table type</code> specified in the pipelet configuration.
     *
     * @param dict the PipelineDictionary that contains the input parameters for the pipelet
     * @param table the <code>StagingTable</code> for which a context index will be created
     * @return int the return code, ignored here
     * @throws PipeletExecutionException the pipelet execution exception is thrown if an error occurs during execution
     * @throws SystemException when an error occurs during execution delegated from this pipelet
     */
    @Override
    public int handleContextIndexes(PipelineDictionary dict, StagingTable table) throws PipeletExecutionException, SystemException
    {
        // The connection comes from the table's own cartridge and is closed when the block ends.
        try
        (
            Connection con = JDBCUtils.getCartridgeConnection(table.getCartridgeName())
        )
        {
            // A table that is not prepared is indexed under its own name with no suffix. A
            // prepared table is indexed by the configured type; any value other than LIVE, SHADOW
            // or BOTH creates nothing.
            if ( !table.isPrepared() )
            {
                // Path for SourceTable
                createContextIndex(con, table.getTableName(), "");
            }
            else
            {
                if ( "LIVE".equals(cfg_stagingTableType) )
                {
                    createContextIndex(con, table.getLiveTableName(), table.getLiveTableNameSuffix());
                }
                else if ( "SHADOW".equals(cfg_stagingTableType) )
                {
                    createContextIndex(con, table.getShadowTableName(), table.getDestinationTableNameSuffix());
                }
                else if ( "BOTH".equals(cfg_stagingTableType) )
                {
                    createContextIndex(con, table.getLiveTableName(), table.getLiveTableNameSuffix());
                    createContextIndex(con, table.getShadowTableName(), table.getDestinationTableNameSuffix());
                }
            }
        }
        catch ( SQLException ex )
        {
            Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "core.Exception", ex);
            // SQL errors are logged and then rethrown, so a failed index stops the pipelet.
            throw new PipeletExecutionException("Error creating context index: " + ex.getMessage(), ex);
        }

        return PIPELET_NEXT;
    }

    /**
     * Creates the context index but first checks if the specified one exists.
     *
     * @param con          the database connection
     * @param tableName    the table for which the index will be created
     * @param suffix       the index property
     * @throws SQLException when an error occurs during statement execution
     * @throws PipeletExecutionException when an error occurs during the pipelet execution
     * @see #doesContextIndexExists(Connection, String)
     */
    private void createContextIndex(Connection con, String tableName, String suffix) throws SQLException,
                    PipeletExecutionException
    {
        // The index name is the configured name plus the table suffix, e.g. "PRODUCT_CTX" + "_L"
        // gives "PRODUCT_CTX_L".
        String indexName = this.ctxIndexName + suffix;
        // test if the context index already exists
        if ( doesContextIndexExists(con, indexName) )
        {
            Logger.log(StagingConstants.LOG_SCOPE, "core", this, "ISH-CORE-2154", tableName);
            return;
        }

        Logger.log(StagingConstants.LOG_SCOPE, "core", this, "ISH-CORE-2152", tableName);

        String template = replacePlaceholder(tableName, indexName, this.sqlTemplate);

        // The body must split on "$" into exactly three tokens: text before, the placeholder name,
        // and text after. The middle token is dropped and the filled template is put in its place.
        // E.g. "BEGIN $body$ END" gives "BEGIN " + template + " END".
        StringTokenizer bodyTok = new StringTokenizer(this.body, PLACEHOLDER);
        StringBuffer createContextIndexStmt = new StringBuffer();

        // StringTokenizer drops empty tokens, so a body that starts or ends with "$" yields fewer
        // than three tokens and is rejected.
        if ( bodyTok.countTokens() == 3 )
        {
            createContextIndexStmt.append(bodyTok.nextToken());
            createContextIndexStmt.append(template);
            bodyTok.nextToken();
            createContextIndexStmt.append(bodyTok.nextToken());
        }
        else
        {
            Logger.log(StagingConstants.LOG_SCOPE, "core", this, "ISH-CORE-1499");
            throw new PipeletExecutionException("The create context index template contains invalid number of tokens:" + this.body);
        }
        Logger.log(StagingConstants.LOG_SCOPE, "core", this, "ISH-CORE-1503", indexName, tableName);
        JDBCUtils.execute(con, createContextIndexStmt.toString());
        Logger.log(StagingConstants.LOG_SCOPE, "core", this, "ISH-CORE-2153", tableName);
    }

    /**
     * Check if the index already exists in the the database.
     *
     * @param con  the database connection
     * @param indexName  name of the index to be checked for existence
     * @return true, if the context index exists in the database
     * @throws SQLException when an error occurs during statement execution
     * @see  #INDEX_STATEMENT
     */
    private boolean doesContextIndexExists(Connection con, String indexName) throws SQLException
    {
        PreparedStatement stmt = null;

        try
        {
            // The index name is bound as a parameter and matched exactly.
            stmt = con.prepareStatement(INDEX_STATEMENT);
            stmt.setString(1, indexName);

            ResultSet result = stmt.executeQuery();
            if ( result.next() )
            {
                Logger.log(StagingConstants.LOG_SCOPE, "core", this, "ISH-CORE-1501", this.ctxIndexName);
                return true;
            }
            return false;
        }
        finally
        {
            // Closing the statement also closes its result set.
            JDBCUtils.close(stmt);
        }
    }

    /**
     * Replaces the placeholders in the SQL template.
     *
     * @param table  the table to be replaced
     * @param indexName  the index to be replaced
     * @param sql  the sql template in which the placeholders $table$ and $indexName$ must be present to be replaced
     * @return the string with placeholder replaced
     */
    protected String replacePlaceholder(String table, String indexName, String sql)
    {
        StringBuffer replaced = new StringBuffer();
        StringTokenizer tok = new StringTokenizer(sql, PLACEHOLDER);

        while ( tok.hasMoreTokens() )
        {
            replaced.append(tok.nextToken());

            if ( tok.hasMoreTokens() )
            {
                String placeholder = tok.nextToken();

                if ( placeholder.equals(PLACEHOLDER_TABLE) )
                {
                    replaced.append(table);
                }
                else if ( placeholder.equals(PLACEHOLDER_INDEXNAME) )
                {
                    replaced.append(indexName);
                }
            }
        }
        return replaced.toString();
    }
}
