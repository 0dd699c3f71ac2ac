package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Closes a specified JDBC connection. The possibly thrown {@link SQLException}
 * will be catched and printed to the log.
 *
 */
public class CloseJDBCConnection extends Pipelet
{
    /**
     * JDBC Connection Object - dictionary name
     */
    public static final String IO_CONNECTION_NAME = "Connection";

    /**
     * Constructor
     */
    public CloseJDBCConnection() {}

    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
     */
    public void init() throws PipelineInitializationException, SystemException {}

    /**
     * Closes specified JDBC connection and logs a {@link SQLException},
     * thrown by {@link Connection} object if any.
     *
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(PipelineDictionary)
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException, SystemException
    {
        Connection connection = (Connection) dict.get(IO_CONNECTION_NAME);
        if (connection == null)
        {
            Logger.debug(this, "Cannot close specified JDBC connection, due to it is equal to 'null'.");
            return PIPELET_NEXT;
        }
        try
        {
            connection.close();
        }
        catch (SQLException ex)
        {
            Logger.error(this,
                         "Error closing JDBC connection in pipelet {} of pipeline {}",
                         getPipeletName(),
                         getPipelineName(),
                         ex);
        }
        return PIPELET_NEXT;
    }
}
