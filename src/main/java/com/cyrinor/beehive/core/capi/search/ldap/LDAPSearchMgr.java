package com.cyrinor.beehive.core.capi.search.ldap;

import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.search.ResultMapper;

import javax.naming.NamingException;

/**
 * LDAPSearchMgr is used to execute queries to LDAP and retrieving entries from
 * a LDAP server.
 */
public interface LDAPSearchMgr extends Manager
{
    /**
     * Name of this manager
     */
    public static final String REGISTRY_NAME = "LDAPSearchMgr";
    
    /**
     * Executes a query against an LDAP server. This method is passed with 
     * several parameters that have to change over time because these parameters
     * describe where the query has to be executed. Returns an iterator of 
     * search results. If the query executed a general failure occurred the 
     * method returns NULL. A data source that contains no matching records 
     * contrasted by it is an empty iterator returned. Queries are executed
     * only using a {@link LDAPConfiguration} instance. This config object 
     * provides configuration information about attributes and values. 
     * 
     * @param queryPath path to the ldap catalog
     * @param persistentObject PO to check on before accessing ldap server
     * @param resultHandler handler to resolve SearchEntrie
     * @return matching result set as PageableIterator
     * @exception NamingException if problems occurs while reading property
     */
    PageableIterator executeQuery(String queryPath, LDAPConfiguration persistentObject,
            ResultMapper resultHandler) throws NamingException;
    
    /**
     * Executes a query against an LDAP server.
     * 
     * This method is passed with several parameters that have to change over time
     * because these parameters describe where the query has to be executed.
     * Returns the number of items in search results. If a failure occurs, the 
     * method returns '-1' to indicate that fact.
     * 
     * @param queryPath path to the ldap catalog
     * @param persistentObject PO to check on before accessing ldap
     * @return the number of items in search results, else -1
     * @exception NamingException if problems occurs while reading property
     */
    int executeCountQuery(String queryPath, LDAPConfiguration persistentObject)
        throws NamingException;
}
