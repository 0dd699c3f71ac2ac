package com.cyrinor.beehive.core.pipelet.query;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.paging.PagingMgr;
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
 *      <td>PageableIterator</td>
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
public class ExecutePageableQuery extends Pipelet
{
    // configuration
    /**
     * configuration parameter: name of the datasource the query is executed against
     */
    public static final String CN_DATASOURCE = "Datasource";
    /**
     * Datasource name read once in init. It is null when not configured and is not trimmed.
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
     * Null when QueryName is absent or whitespace-only. It is consulted only without a Query in
     * the dictionary.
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
     * dictionary parameter: Number of objects that is returned per call
     */
    public static final String DN_PAGE_SIZE = "PageSize";

    /**
     * default page size configuration
     */
    public static final String CN_DEFAULT_PAGE_SIZE = "DefaultPageSize";
    
    /**
     * Stays 0 when DefaultPageSize is not configured. Zero or a negative value later means a
     * single page holding every element.
     */
    private int  cfg_defaultPageSize = 0;
   
    /**
     * Query manager retrieved from the component framework
     */
    @Inject
    private QueryMgr mgr;
    
    /**
     * Paging mangager retrieved from the component framework
     */
    @Inject
    private PagingMgr pagingMgr;
    
    /**
     * Initializes the pipelet with the query name from the pipelet configuration,
     * the name of the datasource and the default page size.
     * 
     * @throws PipelineInitializationException something goes wrong during initialization
     */
    @Override
    public void init() throws PipelineInitializationException
    {
        // A whitespace-only QueryName below is turned into null, like a missing one.
        this.cfg_queryName = (String)getConfiguration().get(CN_QUERY_NAME);
        if(null != this.cfg_queryName && this.cfg_queryName.trim().length()==0) this.cfg_queryName=null;
        this.cfg_datasource = (String)getConfiguration().get(CN_DATASOURCE);
        // A bad DefaultPageSize fails init, not each request. For example, "abc" or " 20"
        // (Integer.valueOf does not trim) both throw. "-5" is accepted and later acts like 0.
        try
        {
            String defPageSize = (String)getConfiguration().get(CN_DEFAULT_PAGE_SIZE);
            if (defPageSize != null)
                this.cfg_defaultPageSize = Integer.valueOf(defPageSize);
        }
        catch (NumberFormatException e)
        {
            // Only the message of the NumberFormatException is carried into the initialization
            // exception.
            throw new PipelineInitializationException(e.getMessage());
        }
    }

    /**
     * Executes a dynamically loaded or provided query. The result is returned
     * as a registered pageable iterator.
     * 
     * @param dict dictionary of the current pipeline 
     * @return 1 if the query is executed successfully, 2 in case of an error during
     *         query execution  

     * @throws PipeletExecutionException something goes wrong in the pipelet
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // A Query in the dictionary wins. Application, domain and the configured name are then
        // skipped.
        Query query = (Query) dict.get(DN_QUERY);
        if (query == null)
        {
            // The application takes priority over the domain when both are set.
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
                // Thrown before any output is written when the dictionary has no Query and no
                // context.
                throw new PipeletExecutionException(
                        "Neither 'CurrentApplication' nor 'CurrentDomain' is available in pipeline dictionary.");
            }
        }
        
        // add named parameters to query
        Map    params = (Map) dict.get(DN_PARAMETERS);
        // Gets the Parameters map, which may be null, the whole dictionary and the configuration.
        QueryPipeletHelper.setQueryParameters(query, dict, params, getConfiguration());
        
        // The connection is only passed on and is never closed here.
        Connection conn  = (Connection) dict.get(DN_CONNECTION);
        QueryContext ctx = QueryPipeletHelper.configureQueryContext(conn, this.cfg_datasource);
        // execute query, pageable result returned from the query manager
        try
        {
            // The query runs before PageSize is checked. A bad PageSize therefore fails only after
            // execution, and its exception is not caught below.
            PageableIterator pageIterator = this.mgr.executePageableQuery(query, ctx);            
            
            // PageSize may be an Integer or a numeric String. Any other type fails the cast with a
            // ClassCastException.
            Object dictPageSize = dict.get(DN_PAGE_SIZE);
            if (dictPageSize instanceof String)
            {
                // "25" becomes 25. A non-numeric string throws NumberFormatException out of
                // execute.
                dictPageSize = new Integer((String) dictPageSize);
            }
            
            // A dictionary value overrides the configured default. For example, with no PageSize
            // and DefaultPageSize "20" the page size is 20, and a PageSize of "0" gives one page.
            int pageSize =  (dictPageSize == null) ? 
                             this.cfg_defaultPageSize : 
                             ((Integer)dictPageSize).intValue();
            
            // a non-positive page size puts all elements on a single page
            pageSize = (pageSize > 0) ? pageSize : pageIterator.getElementCount();
            // Example: 45 elements and page size 0 give one page of 45. An empty result passes 0
            // here.
            pageIterator.setPageSize(pageSize);
            // The page size is set before registering, so the registered iterator already carries
            // its final size. The key is the iterator's own ID.
            this.pagingMgr.registerPageable(pageIterator.getID(), pageIterator);
            // SearchResult is written only on success, after registration.
            dict.put(DN_SEARCH_RESULT_ITERATOR, pageIterator);
        }
        catch (QueryRejectedException e)
        {
            // ErrorCode is written only for a rejected query. A success does not clear an older
            // one.
            dict.put(DN_ERROR_CODE, e.getErrorCode());
            // Exit 2 reports the rejection. SearchResult is not set and nothing is registered.
            return 2;
        }
        // Exit 1 means the iterator is sized, registered and stored.
        return 1;
    }

}
