package com.cyrinor.beehive.core.dbinit.preparer.search;

import com.cyrinor.beehive.core.capi.jdbc.JDBCDataSourceMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;
import com.cyrinor.beehive.core.internal.jdbc.DataSourceInfoInternal;

/**
 * Creates the storage preference for context indexes on a data source.
 * 
 * @see JDBCUtils
 */
public class PrepareStoragePrefs extends Preparer
{
    /**
     * Stored procedure name to call.
     */
    private static final String CREATE_STORAGE_PREF_STORED_PROC_NAME = "sp_createStoragePreference4CTX";

    /**
     * Stored procedure argument name.
     */
    private static final String TABLESPACE_NAME_ARGUMENT  = "TS_NAME";

    /**
     * {@inheritDoc}
     */
    public boolean checkParameters()
    {
        // Exactly one parameter is accepted: the ID of the data source on which the block is
        // executed.
        return (getNumberOfParameters() == 1);
    }

    /**
     * Prepares code through JDBC.
     * @return boolean
     */
    public boolean prepare()
    {
        try
        {
            // Retrieve data source
            String       dataSourceID  = getParameter(0);
            String       tablespaceName= "";
            StringBuffer sqlStringBuf  = new StringBuffer("");

            // Look up data source info
            JDBCDataSourceMgr mgr = (JDBCDataSourceMgr) NamingMgr.getInstance().lookupManager("JDBCDataSourceMgr");
            DataSourceInfoInternal dsinfo = (DataSourceInfoInternal)mgr.getDataSourceInfo(dataSourceID);
            // Without data source info no tablespace name can be read, so the step fails.
            if (dsinfo == null)
            {
                error("No data source named '" + dataSourceID + "' found.");
                return false;
            }
            // Get tablespace name
            tablespaceName = dsinfo.getContextIndexTablespaceName().trim();

            // Create stored procedure call within an anonymous block statement
            // - Assemble stored procedure call
            // - Create an anonymous block statement and add stored procedure call
            sqlStringBuf.append("begin ");
            sqlStringBuf.append(CREATE_STORAGE_PREF_STORED_PROC_NAME);
            sqlStringBuf.append("(");

            // - Add parameter if it exist
            if (!tablespaceName.equals(""))
            {
                // = Add tablespace
                sqlStringBuf.append(TABLESPACE_NAME_ARGUMENT + " => '" + tablespaceName + "'");
            }
            sqlStringBuf.append("); end;");

            // Execute the anonymous block on the data source
            debug("Executing stored procedure " + sqlStringBuf.toString() + "...");
            // The result of the JDBC call is the step result. Any exception is logged and turned
            // into false.
            return(JDBCUtils.sendNonSelectSQLThroughJDBC(sqlStringBuf.toString(), dataSourceID));
        }
        catch (java.lang.Exception e)
        {
            error("Couldn't execute statement. Reason: " + e.getMessage());
            return false;
        }
    }

    private void debug(String str)
    {
        Logger.debug(this, str);
    }

    private void error(String str)
    {
        Logger.error(this, str);
    }
}
