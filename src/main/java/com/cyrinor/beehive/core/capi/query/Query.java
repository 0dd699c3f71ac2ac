package com.cyrinor.beehive.core.capi.query;

import java.util.Map;
import java.util.Set;

/**
 * The query is a representative object of a query statement and its parameter (bindings). A query can be created by
 * <ul>
 * <li> manually contructing a Query object by using the method {@link QueryExecutor#initQuery(java.lang.String, java.util.Map)}.
 * <li> loading a query, which has been configured in a query configuration file by a query name using the method
 * {@link QueryMgr#loadQuery(java.lang.String)}. Since the same query 
 * can be used for different JDBC databases this approach is
 * the recommended approach.
 * </ul>
 * 
 * @see QueryExecutor
 */
public interface Query {
    
    /**
     * Sets a parameter of that query which is used during query execution to replace the configured 
     * parameter with the provided value. By using this method a parameter with the same parameter definition 
     * is overwritten or a new one is added.
     * @param name the name of the parameter substitution
     * @param value the value of the parameter
     */
    
    public void setParameter(String name, Object value);
    
    /**
     * Sets all parameters of that query which is used during query execution to replace the configured 
     * parameter with the provided value. By using this method all parameters with the same parameter definition 
     * is overwritten or a new one is added.
     * @param parameters a map of the parameter names to their values
     * @param extensions a set of query extensions
     */
    public void setParameters(Map<String, Object> parameters, Set<String> extensions);
}
