/*
 * Calls a stored procedure on the core cartridge connection and logs its DBMS_OUTPUT. Subclasses
 * set procedureCall and bindValues in prepare and then call executeStoredProcedureWithDbmsOutput.
 * The base prepare takes the call text from the first parameter and the remaining parameters as
 * bind values.
 */
package com.cyrinor.beehive.core.dbinit.preparer.database;

import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.jdbc.StoredProcedureCallResult;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;

import java.sql.Connection;
import java.sql.SQLException;

public class ExecuteStoredProcedurePreparer extends Preparer
{

    protected String procedureCall;

    protected Object[] bindValues;

    @Override
    public boolean prepare()
    {
        procedureCall = getParameter(0);

        // With a single parameter bindValues keeps its previous value, null unless set earlier;
        // three parameters give two bind values.
        if (getNumberOfParameters() > 1)
        {
            bindValues = new Object[getNumberOfParameters() - 1];

            for (int i = 1; i < getNumberOfParameters(); i++)
            {
                bindValues[i - 1] = getParameter(i);
            }
        }

        return executeStoredProcedureWithDbmsOutput();
    }

    protected boolean executeStoredProcedureWithDbmsOutput()
    {
        // The connection is closed by try-with-resources on every return path.
        try (Connection con = JDBCUtils.getCartridgeConnection("core"))
        {
            StoredProcedureCallResult result = JDBCUtils.executeStoredProcedureWithDbmsOutput(con,
                            procedureCall, bindValues);
            // A failed result is logged with its reason and returns false; only success reaches
            // the DBMS_OUTPUT log and true.
            if (!result.isSuccess())
            {
                JDBCUtils.logError(this, "Stored procedure call " + procedureCall + " fails!", result.getReason());
                return false;
            }
            Logger.debug(this, "DBMS_OUTPUT of {}: {}", procedureCall, result.getDbmsOutput());
        }
        catch (SQLException e)
        {
            JDBCUtils.logError(this, "Stored procedure call " + procedureCall + " fails!", e);
            return false;
        }
        return true;
    }

}
