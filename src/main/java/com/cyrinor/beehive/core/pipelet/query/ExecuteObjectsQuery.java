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
import com.cyrinor.beehive.core.capi.query.processor.QueryRejectedException;
import com.cyrinor.beehive.core.internal.query.QueryPipeletHelper;

import java.sql.Connection;
import java.util.Iterator;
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
 * <b>Output parameters:</b><br>
 * <table border="1">
 * <tr>
 *      <td><b>Name</b></td>
 *      <td><b>Type</b></td>
 *      <td><b>Description</b></td>
 * </tr>
 * <tr>
 *      <td>SearchResult</td>
 *      <td>Iterator</td>
 *      <td>Result of the executed query.</td>
 * </tr>
 * <tr>
 *      <td>ErrorCode</td>
 *      <td>Integer</td>
 *      <td>Error code of the execution failure. Set only if the execution failed.
 *      </td>
 * </tr>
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
public class ExecuteObjectsQuery extends Pipelet
{
    // configuration
    /**
     * configuration parameter: name of the datasource the query is executed against
     */
    public static final String CN_DATASOURCE = "Datasource";
    /**
     * Datasource name read once in init. It is null when not configured and is passed on without
     * trimming.
     */
    private String             cfg_datasource;
    
    // dictionary parameter - input
    /**
     * dictionary parameter: named paramters for the query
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
    
    // dictionary parameter - input
    /**
     * dictionary parameter: query loaded from the repository. Overrules QueryName
     * parameter if set in dictionary.
     */
    public static final String DN_QUERY             = "Query";
    
    /**
     * dictionary parameter: Query result
     */
    public static final String DN_SEARCH_RESULT_ITERATOR     = "SearchResult";
    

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
        // Configuration is read once per pipelet instance.
        this.cfg_queryName = (String)getConfiguration().get(CN_QUERY_NAME);
        // A whitespace-only name is folded into null, so it matches a missing entry.
        if(null != this.cfg_queryName && this.cfg_queryName.trim().length()==0) this.cfg_queryName=null;
        this.cfg_datasource = (String)getConfiguration().get(CN_DATASOURCE);
    }

    /**
     * Executes a dynamically loaded or provided query. The found objects are
     * returned by the query as an iterator.
     * 
     * @param dict dictionary of the current pipeline 
     * @return 1 if the query is executed successfully, 2 in case of an error during
     *         query execution  

     * @throws PipeletExecutionException something goes wrong in the pipelet
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // A Query already in the dictionary overrules the configured name. Application and domain
        // are then not consulted.
        Query query = (Query) dict.get(DN_QUERY);
        if (query == null)
        {
            // When both application and domain are set, the application decides which query is
            // loaded.
            Application app = (Application) dict.get(DN_CURRENT_APPLICATION);
            Domain domain   = (Domain) dict.get(DN_CURRENT_DOMAIN);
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
                // Thrown only when the dictionary has neither a Query nor any context, before any
                // output is written.
                throw new PipeletExecutionException(
                        "Neither 'CurrentApplication' nor 'CurrentDomain' is available in pipeline dictionary.");
            }
        }
        
        // add named parameters to query
        Map    params = (Map) dict.get(DN_PARAMETERS);
        // Gets the Parameters map, which may be null, plus the full dictionary and configuration.
        QueryPipeletHelper.setQueryParameters(query, dict, params, getConfiguration());
        
        // The connection, if present, is only handed on. Closing it stays with the invoking
        // pipeline.
        Connection conn  = (Connection) dict.get(DN_CONNECTION);
        QueryContext ctx = QueryPipeletHelper.configureQueryContext(conn, this.cfg_datasource);
        // execute query, found objects returned from the query manager
        try
        {
            // The iterator is placed in the dictionary as the query manager returns it. It is not
            // registered with a paging manager and gets no page size.
            Iterator it = this.mgr.executeObjectsQuery(query, ctx);            
            
            // SearchResult is set only on success. A rejected run leaves any earlier SearchResult
            // in place.
            dict.put(DN_SEARCH_RESULT_ITERATOR, it);
        }
        catch (QueryRejectedException e)
        {
            // ErrorCode appears only on rejection. Other exceptions propagate without setting it.
            dict.put(DN_ERROR_CODE, e.getErrorCode());
            // Exit 2 signals the rejected query to the pipeline.
            return 2;
        }
        // Exit 1 means SearchResult holds the fresh iterator.
        return 1;
    }

}
