package com.cyrinor.beehive.core.pipelet.query;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.query.Query;
import com.cyrinor.beehive.core.capi.query.QueryMgr;

import javax.inject.Inject;

/**
 * Loads a query from the query manager for the current application or
 * domain.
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
 *      <td>Is the 'current' domain. Is used when no appliction is set as
 *          input parameter.
 *      </td>
 * </tr>
 * <tr>
 *      <td>QueryName</td>
 *      <td>String</td>
 *      <td>Name of the query to be loaded. This parameter overrules the
 *          value set in the pipelet configuration.
 *      </td>
 * </tr>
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
 *      <td>Query</td>
 *      <td>Query</td>
 *      <td>Query with the given name loaded from the query manager.</td>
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
 *      <td>no</td>
 *      <td>Name of a query. The query with the given name is
 *          loaded from the current repository using the current application.
 *          Required if no 'QueryName' is given in the dictionary.
 *      </td>
 * </tr>
 * </table>
 */
public class LoadQuery extends Pipelet
{
    /**
     * dictionary parameter: Current application; used globally
     */
    public static final String DN_CURRENT_APPLICATION = "CurrentApplication";
    
    /**
     * dictionary parameter: Current domain, only used when no application is set
     */
    public static final String DN_CURRENT_DOMAIN = "CurrentDomain";
    
    /**
     * The query is written under this key on success.
     */
    public static final String DN_QUERY      = "Query";
    /**
     * The dictionary key and the configuration key share the text "QueryName".
     */
    public static final String DN_QUERY_NAME = "QueryName";
    public static final String CN_QUERY_NAME = "QueryName";
    
    /**
     * Set in init. It stays null when the configuration has no name or only whitespace.
     */
    private String cfg_queryName = null;
    
    /**
     * Query Manager used to load the query
     */
    @Inject
    private QueryMgr mgr;

    /**
     * Executes the pipelet. A query is loaded for the current application or
     * domain.
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        Application app = (Application) dict.get(DN_CURRENT_APPLICATION);
        Domain      domain   = (Domain) dict.get(DN_CURRENT_DOMAIN);
        // A name in the dictionary overrides the configured one. It is not trimmed, so a blank
        // dictionary value is used as it stands.
        String queryName = (String)dict.get(DN_QUERY_NAME);
        if(null == queryName) 
        {
            queryName = this.cfg_queryName;
        }
        
        // The name is checked before the context, so a missing name is reported even when no
        // application or domain is present.
        if(null == queryName) 
        {
            throw new PipeletExecutionException(
                    String.format(
                            "Mandatory parameter '%s' not available in pipelet configuration and pipeline dictionary.",
                            DN_QUERY_NAME));
        }
        
        Query query;
        
        // The application takes priority over the domain when both are set.
        if (app != null)
        {
            // load query from repository
            query = this.mgr.loadQuery(app, queryName);
        }
        else if (domain != null)
        {
            // no application available, use global/branch query
            query = this.mgr.loadQuery(domain, queryName);
        }
        else
        {
            // Nothing is written to the dictionary on this path.
            throw new PipeletExecutionException("Neither 'CurrentApplication' nor 'CurrentDomain' is available in pipeline dictionary.");
        }
        // This replaces any Query already in the dictionary.
        dict.put(DN_QUERY, query);
        return 1;
    }

    /**
     * Reads the configured name once. A whitespace-only value is stored as null, so it counts as
     * missing.
     */
    public void init() throws PipelineInitializationException
    {
        this.cfg_queryName = (String)getConfiguration().get(CN_QUERY_NAME);
        if(null != this.cfg_queryName && this.cfg_queryName.trim().length()==0) this.cfg_queryName=null;
    }
}
