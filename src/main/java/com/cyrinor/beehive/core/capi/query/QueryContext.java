package com.cyrinor.beehive.core.capi.query;

import java.sql.Connection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The QueryContext class represents an encapsulation for passing additional optional configuration
 * parameters to the query API and the database.
 */
public class QueryContext {

    private Connection connection;
    /**
     * Entries are keyed by name; adding a name that already exists replaces its earlier value.
     */
    private Map<String, Object> configuration = new HashMap<String, Object>();

    /**
     * Default Constructor.
     */
    public  QueryContext() {
        super();
    }
    
    /**
     * Returns the JDBC connection which should be used to execute queries.
     * @return JDBC connection object.
     */
    public Connection getJDBCConnection() {
        return connection;
    }
    
    
    /**
     * Sets the JDBC connection which should be used to execute queries.
     * @param conn the connection for executing queries.
     */
    public void setJDBCConnection(Connection conn) {
        this.connection = conn;
    }
    
    /**
     * Returns the configuration parameters of the request context.
     * @return unmodifieable hashmap with configuration parameters.
     */
    public Map<String, Object>getConfiguration() {
        // Callers get a read-only view, so changes must go through addConfiguration; later
        // additions still show in a view already handed out.
        return Collections.unmodifiableMap(this.configuration);
    }
    
    /**
     * Adds a set of configuration parameters to this query context.
     * 
     * @param _configuration the map with the parameters.
     */
    public void addConfiguration(Map<String, Object> _configuration) {
        // Copies every entry and overwrites existing names; passing a null map throws
        // NullPointerException.
        this.configuration.putAll(_configuration);
    }

    /**
     * Adds a configuration parameter to this query context.
     * 
     * @param name the name of the parameter
     * @param value the value of the parameter
     */
    public void addConfiguration(String name, Object value) {
        this.configuration.put(name,value);
    }
}
