package com.cyrinor.beehive.core.pipelet.query;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.query.Query;
import com.cyrinor.beehive.core.capi.query.QueryContext;
import com.cyrinor.beehive.core.capi.query.QueryMgr;
import com.cyrinor.beehive.core.internal.query.QueryPipeletHelper;

import java.sql.Connection;
import java.util.Map;

import javax.inject.Inject;

/**
 * Executes a load query. The query can either be given in the pipelet
 * configuration or as an input query object in the pipeline dictionary.
 * The following table lists all dictionary parameters that are evaluated by this
 * pipelet.
 * <p>
 * <b>Input parameters:</b><br>
 * <table border="1">
 * <tr>
 *      <td><b>Name</b></td>
 *      <td><b>Type</b></td>
 *      <td><b>Description</b></td>
 * </tr>
 * <tr>
 *      <td>CurrentApplication</td>
 *      <td>Application</td>
 *      <td>Is the 'current' application. The application is used 
 *          to load the query if one is available.</td>
 * </tr>
 * <tr>
 *      <td>CurrentDomain</td>
 *      <td>Domain</td>
 *      <td>Is the 'current' domain and gets used if no 'CurrentApplication'
 *          is given.
 *      </td>
 * </tr>
 * <tr>
 *      <td>Query</td>
 *      <td>Query</td>
 *      <td>Query object that is used to execute the query</td>
 * </tr>
 * <tr>
 *      <td>Parameters</td>
 *      <td>java.util.Map</td>
 *      <td>Named parameters are set as they are in this map.</td>
 * </tr>
 * <tr><td>Connection</td><td>java.SQL.Connection</td>
 *      <td>An open database connection. Has to be closed by the invoking
 *          pipeline.
 *      </td>
 *      </tr>
 * </table>
 * <p>
 * <b>Pipelet Configuration parameters:</b><br>
 * <table border="1">
 * <tr>
 *      <td><b>Name</b></td>
 *      <td><b>Type</b></td>
 *      <td><b>Mandatory</b></td>
 *      <td><b>Description</b></td>
 * </tr>
 * <tr>
 *      <td>QueryName</td>
 *      <td>String</td>
 *      <td>nein</td>
 *      <td>Name of a load query. The query with the given name is
 *          loaded from the current repository using the current application.
 *      </td>
 * </tr>
 * <tr>
 *      <td>Datasource</td>
 *      <td>String</td>
 *      <td>nein</td>
 *      <td>Name of the datasource where the query is executed against.
 *          If none is given the default datasource is used.
 *      </td>
 * </tr>
 * </table>
 */
public class ExecuteUpdateQuery extends Pipelet
{
    // configuration
    /**
     * configuration parameter: name of the datasource the query is executed against
     */
    public static final String CN_DATASOURCE = "Datasource";
    /**
     * Datasource name read once in init. It is null when not configured and is passed on
     * untrimmed.
     */
    private String             cfg_datasource;
    
    // dictionary parameter - input
    /**
     * dictionary parameter: named parameters for the query
     */
    public static final String DN_PARAMETERS = "Parameters";
    /**
     * dicitonary parameter: an open connection for the query execution. the connection
     * is closed from the invoking pipeline.
     */
    public static final String DN_CONNECTION = "Connection";
    /**
     * dictionary parameter: Current application; used globally
     */
    public static final String DN_CURRENT_APPLICATION = "CurrentApplication";
    /**
     * dictionary parameter: Current domain, only used when no application is set
     */
    public static final String DN_CURRENT_DOMAIN = "CurrentDomain";
    
    
    // dictionary parameter - output
    /**
     * dictionary parameter: Number of objects found
     */
    public static final String DN_COUNT = "Count";
    /**
     * dictionary parameter: Errorcode in case of a query execution failure
     */
    public static final String DN_ERROR_CODE = "ErrorCode";
    /**
     * configuration parameter: name of a load query
     */
    public static final String CN_QUERY_NAME = "QueryName";
    /**
     * Null when QueryName is absent or only whitespace. It is used only when the dictionary holds
     * no Query.
     */
    private String cfg_queryName;

    /**
     * dictionary parameter: query loaded from the repository. Overrules QueryName
     * parameter if set in dictionary.
     */
    public static final String DN_QUERY = "Query";

    /**
     * Query manager retrieved from the component framework
     */
    @Inject
    private QueryMgr mgr;

    /**
     * Initializes the pipelet with the query name from the pipelet configuration
     * and the name of the datasource.
     * 
     * @throws PipelineInitializationException something goes wrong during initialization
     */
    @Override
    public void init() throws PipelineInitializationException
    {
        // Configuration is read once per instance.
        this.cfg_queryName = (String)getConfiguration().get(CN_QUERY_NAME);
        // A blank name is stored as null, matching a missing one.
        if(null != this.cfg_queryName && this.cfg_queryName.trim().length()==0) this.cfg_queryName=null;
        this.cfg_datasource = (String)getConfiguration().get(CN_DATASOURCE);
    }

    /**
     * Executes a dynamically loaded or provided update query.
     * 
     * @param dict dictionary of the current pipeline 
     * @return 1 if query was executed successfully
     * @throws PipeletExecutionException something goes wrong in the pipelet
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // A Query in the dictionary overrules the configured name. Application and domain are not
        // read then.
        Query query = (Query) dict.get(DN_QUERY);
        if (query == null)
        {
            // load query from application information if necessary
            Application app = (Application) dict.get(DN_CURRENT_APPLICATION);
            // The domain is used only when no application is present.
            Domain domain   = (Domain) dict.get(DN_CURRENT_DOMAIN);
            // When both are present, the application selects the query.
            if (app != null)
            {
                // load query from query manager
                query = this.mgr.loadQuery(app, this.cfg_queryName);
            }
            else if (domain != null)
            {
                // no application available, use global/branch query
                query = this.mgr.loadQuery(domain, this.cfg_queryName);
            }
            else
            {
                // Thrown when the dictionary has no Query and no context. The update is then never
                // executed.
                throw new PipeletExecutionException(
                        "Neither 'CurrentApplication' nor 'CurrentDomain' is available in pipeline dictionary.");
            }
        }
        
        // add named parameters to query
        Map    params = (Map) dict.get(DN_PARAMETERS);
        // Gets the Parameters map, which may be null, together with the whole dictionary and
        // configuration.
        QueryPipeletHelper.setQueryParameters(query, dict, params, getConfiguration());
        
        // The connection is only handed on. Ending it stays with the invoking pipeline.
        Connection conn    = (Connection) dict.get(DN_CONNECTION);
        // The context is built after the parameters are set, right before execution.
        QueryContext ctx = QueryPipeletHelper.configureQueryContext(conn, this.cfg_datasource);
        // execute update query
        this.mgr.executeUpdateQuery(query, ctx);
            
        // This is the only exit. No exception is caught here, so any failure of the update leaves
        // execute instead of returning 2.
        return 1;
    }

}
