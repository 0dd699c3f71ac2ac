/*
 * Creates the context index preferences by calling sp_createContextIndexPrefs with the tablespace
 * named by the property cyrinor.jdbc.tablespaces.contextIndex, and marks itself as a DDL step. A
 * failed call throws a RuntimeException carrying the reason, so prepare returns only when the call
 * succeeded.
 */
package com.cyrinor.beehive.core.dbinit.preparer.search;

import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.jdbc.StoredProcedureCallResult;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;

/**
 * Creates the context index preferences.
 */
public class PrepareContextIndexPrefs extends Preparer
{
    @Override
    public boolean prepare()
    {
        PropertyMgr pmgr = PropertyMgr.getInstance();

        // The tablespace is read from the property cyrinor.jdbc.tablespaces.contextIndex and
        // passed as the first procedure argument.
        String ctxTableSpace = pmgr.getProperty("cyrinor.jdbc.tablespaces.contextIndex");

        // Only the tablespace is bound; the second procedure argument is fixed to true in the call
        // string.
        StoredProcedureCallResult result = JDBCUtils.executeStoredProcedure(
            "sp_createContextIndexPrefs(?, true)",
            ctxTableSpace
        );

        if (result.isSuccess())
        {
            Logger.debug(this, "{}", result.getDbmsOutput());
        }
        else
        {
            throw new RuntimeException(result.getReason());
        }

        // This is reached only on success, because failure leaves through the exception above.
        return true;
    }

    @Override
    public boolean isDDL()
    {
        return true;
    }
}
