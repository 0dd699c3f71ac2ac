/*
 * Drops context indexes by calling the stored procedure staging_ddl.drop_ctx_indexes with the one
 * configured parameter. A failed call is logged with its DBMS output and reason and reported as
 * false rather than thrown.
 */
package com.cyrinor.beehive.core.dbinit.preparer.search;

import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.jdbc.StoredProcedureCallResult;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;

/**
 * Drops context indexes.
 */
public class DropContextIndexesPreparer extends Preparer
{
    @Override
    public boolean checkParameters()
    {
        // Exactly one parameter is accepted, because prepare binds only getParameter(0).
        return getParameters().length == 1;
    }

    @Override
    public boolean prepare()
    {
        StoredProcedureCallResult result = JDBCUtils.executeStoredProcedure(
            "staging_ddl.drop_ctx_indexes(?)",
            getParameter(0)
        );

        if (!result.isSuccess())
        {
            Logger.error(this, result.getDbmsOutput(), result.getReason());
        }

        return result.isSuccess();
    }
}
