package com.cyrinor.beehive.core.internal.search.ldap;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.search.ResultMapper;
import com.cyrinor.beehive.core.capi.search.ldap.LDAPConfiguration;
import com.cyrinor.beehive.core.capi.search.ldap.LDAPSearchMgr;

import java.io.IOException;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Control;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.PagedResultsControl;
import javax.naming.ldap.PagedResultsResponseControl;

/**
 * The LDAPSearchMgr implementation. 
 */
public class LDAPSearchMgrImpl implements LDAPSearchMgr
{
    /**
     * @see com.cyrinor.beehive.core.capi.search.ldap.LDAPSearchMgr#executeCountQuery(String, LDAPConfiguration)
     */
    public int executeCountQuery(String            anLDAPFilter,
                                 LDAPConfiguration aConfiguration) throws NamingException
    {
        // -1 means the count is unknown.
        int result = -1;
        Logger.debug(this, "LDAPSearchMgr: Executing LDAP count query with filter '{}'.", anLDAPFilter);  
        // TODO if controls cannot be used fall back to Resultset COUNT?
        // with possible unpredictable performance results for large result sets
        // and without implementing paging on top of that? For now returns -1 if
        // control is not available.
        //
        // If fallback can be used be sure to set the counters iteration state 
        // nicely, without doing the search query twice.
        if (LDAPConnectionTools.isControlSupported(aConfiguration, PagedResultsControl.OID))
        {
            // The root DSE is queried first. If it cannot be read or does not list the
            // paged-results OID, -1 is returned and no search runs.
            result = executeCountQueryUsingPagedResults(aConfiguration,anLDAPFilter);
        }
        return result;
    }
    
    /**
     * This is an internal support method. Do not use it in your code.
     * 
     * Execute LDAP count query with the help of LDAPv3 extended controls PagedResultsRequest.   
     * Returns -1 if PagedResultsResponse control is not present in server response.
     * @param aConfiguration
     * @param  anLDAPFilter   query to execute
     * @return int        count of elements in the ResultSet
     * @throws NamingException
     */
    protected int executeCountQueryUsingPagedResults(LDAPConfiguration aConfiguration, String anLDAPFilter) throws NamingException
    {
        int                       i;
        Control[]                 respControls   = null;
        InitialLdapContext        ctx            = null;
        NamingEnumeration<SearchResult>         en             = null;
        PagedResultsControl       pagedResControl = null;
        
        try
        {
            // The page size is 1. Criticality false lets a server that ignores the control still
            // answer the search.
            pagedResControl = new PagedResultsControl(1, false); 
            // prepare control, just retrieve 1 entry in each block, as
            // we are just interested in the resultset count.
            
            ctx = LDAPConnectionTools.getInitialLdapContext(aConfiguration);
            // Request controls must be set before search() so that they are sent with it.
            ctx.setRequestControls(new Control[] {pagedResControl});
            en  = ctx.search(aConfiguration.getSearchBaseDN(), anLDAPFilter, new SearchControls());

            // Only the first page of at most one entry is returned, but the enumeration must be
            // drained before response controls can be read.
            while (en.hasMoreElements())
            {
                en.nextElement();
            }
            
            // Response controls arrive with the end of the search result, so they are only
            // available after draining.
            respControls = ctx.getResponseControls();
            
            for(i = 0; respControls != null && i < respControls.length; i++)
            {
                if (respControls[i] instanceof PagedResultsResponseControl)
                {
                    // The result size is the server's estimate and may be 0 if the server does not
                    // provide one.
                    return((PagedResultsResponseControl)respControls[i]).getResultSize();
                }
            }
            // TODO throw error if response control is not in response 
            // or assume error value (-1)
            return -1;
        }
        catch(IOException ioe)
        {
            // Swallow and try to continue work - Return error indicator...
            Logger.error(this,
                         "LDAPSearchMgr: There was a problem creating an LDAP v3 extended control. Exception:",
                         ioe);
        }
        finally
        {
            try
            {
                if (en != null)
                {
                    en.close();
                }
            }
            finally
            {
                if (ctx != null)
                {
                    ctx.close();
                }
            }
        }
        // Reached after an IOException while encoding the paged-results control.
        return -1;
    }

    
    /**
     * @see com.cyrinor.beehive.core.capi.search.ldap.LDAPSearchMgr#executeQuery(String, LDAPConfiguration, ResultMapper)
     */
    public PageableIterator executeQuery(String            anLDAPFilter,
                                         LDAPConfiguration aConfiguration,
                                         ResultMapper      aMapper) throws NamingException
    {
        InitialDirContext         ctx            = null;
        NamingEnumeration<SearchResult>         namingEnum     = null;
        long                      time;

        Logger.debug(this, "LDAPSearchMgr: Executing LDAP query with filter '{}'.", anLDAPFilter);      
        time = System.currentTimeMillis();
        
        ctx = LDAPConnectionTools.getInitialDirContext(aConfiguration);
        try
        {
            // Default SearchControls mean one-level scope, all attributes, and no count or time limit.
            namingEnum = ctx.search(aConfiguration.getSearchBaseDN(), anLDAPFilter, new SearchControls());
        }
        finally
        {
            // The connection stays open for the enumeration, until it is exhausted or closed.
            ctx.close();
        }
        
        // This measures only context creation and starting the search. The entries are read lazily
        // by LDAPNativePageable.
        time = System.currentTimeMillis() - time;
                    
        Logger.debug(this,
                     "LDAPSearchMgr: Executing LDAP query with filter '{}' took {} ms.", anLDAPFilter,String.valueOf(time));
        
        return new LDAPNativePageable(namingEnum, aMapper);

        
    }
}
