package com.cyrinor.beehive.core.internal.query;

import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.query.Query;
import com.cyrinor.beehive.core.capi.query.QueryContext;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class takes care of the basic configuration required by all query pipelets.
 */
public class QueryPipeletHelper {

    /** The pipelet parameter name for the name of the query parameter. */
    public static final String CN_PARAMETER_NAME = "ParameterName";
    /** The pipelet parameter name for the value of the query parameter. */
    public static final String DN_PARAMETER_VALUE = "ParameterValue";
    /** Pipelet configuration value to specify the data source **/
    public static final String DATASOURCE_CURRENTORM = "current ORM connection";
    
    /**
     * Copies all pipelet parameters to the given query. If the given map of
     * parameters already contains one of the defined parameters then no overwrite
     * is done.
     * @param query the query where the parameters are to be copied
     * @param pdict the pipeline dictionary taken as the source of the pipelet parameters
     * @param parameters if not null, a map of default values for the query parameters
     * @param configuration the pipelet configuration to be checked for parameters definitions
     */
    public static void setQueryParameters(Query query, PipelineDictionary pdict, Map<String, Object> parameters, Map<String, Object> configuration) {
        // Defaults are applied first with the pipelet parameter names as the second argument. The
        // pipelet parameters are applied last with an empty set.
        Map<String, Object> pipeletParameters = getPipeletParameters(pdict, configuration);
        if (parameters != null) {
            query.setParameters(parameters, pipeletParameters.keySet());
        }
        query.setParameters(pipeletParameters, Collections.<String> emptySet());
    }

    /**
     * Collect parameters from the pipelet configuration and PDict according to the following rules:
     * 
     * <li>A pipelet parameter consists of a configuration entry named ParameterName&lt;suffix&gt; and
     *     a Pipeline Dictionary entry named ParameterValue&lt;suffix&gt;.</li>
     * <li>If the name entry refers to a null or empty value then the parameter is not
     *     returned.</li>
     * <li>The parameter value is taken from the Pipeline Dictionary entry specified by the value key.</li>
     * 
     * @param dict the Pipeline Dictionary to be queried
     * @param configuration the collected pipelet parameters
     * @return a map from a parameter name to a parameter value
     */
    private static Map<String, Object> getPipeletParameters(PipelineDictionary dict, Map<String, Object> configuration) {
        HashMap<String, Object> r = new HashMap<String, Object>();
        for (Iterator<String> i = configuration.keySet().iterator(); i.hasNext(); ) {
            String configKey = i.next();
            // Example: config key "ParameterName_2" with value "SKU" reads the PDict entry
            // "ParameterValue_2" and stores it as "SKU". If two suffixes name the same parameter,
            // one overwrites the other. A missing PDict entry gives a null value.
            if (configKey.startsWith(CN_PARAMETER_NAME)) {
                String paramName = (String)configuration.get(configKey);
                if (paramName != null && (paramName.trim().length() != 0)) {
                    // only copy parameters with a valid parameter name
                    String dictKey = DN_PARAMETER_VALUE + configKey.substring(CN_PARAMETER_NAME.length());
                    r.put(paramName.trim(), dict.get(dictKey));
                }
            }
        }
        
        return r;
    }
    
    /**
     * This method configures the query context based on the paramters passed to the calling method.
     * Configuration entry cfg_datasource is ignored if a connection is passed.
     * 
     * @param connection  connection to be used for executing query
     * @param cfg_datasource  for obtaining a connection
     * @return Query context object to be used for running queries.
     * @throws PipeletExecutionException  if the current ORM connection cannot be obtained
     */
    public static QueryContext configureQueryContext(Connection connection, String cfg_datasource) throws PipeletExecutionException
    {
        QueryContext context = new QueryContext();

        // A passed connection takes precedence and cfg_datasource is ignored. If both are null,
        // the context has neither.
        if (connection != null) {
            context.setJDBCConnection(connection);
        } else if (cfg_datasource != null) {
            // This special value uses the connection of the current ORM engine instead of a named
            // data source.
            if(DATASOURCE_CURRENTORM.equals(cfg_datasource)){
                ORMMgr ormMgr;
                try {
                    ormMgr = (ORMMgr)NamingMgr.getInstance().lookupManager(ORMMgr.class.getSimpleName());
                    context.setJDBCConnection(ormMgr.getORMEngine().getJDBCManager().getCurrentConnection());
                } catch (SQLException ex) {
                    throw new PipeletExecutionException(ex);
                }
            }else{
                // Any other value is taken as a data source name.
                context.addConfiguration("dataSourceName", cfg_datasource);
            }
        } // else: the context is returned without connection or data source
        
        return context;
    }
}
