/*
 * Recreates indexes in the index tablespace through sp_indexRecreateForTablespace, but only when
 * cyrinor.preparation.moveIndexes is "true" in any case.
 */
package com.cyrinor.beehive.core.dbinit.preparer.database;

import com.cyrinor.beehive.core.capi.jdbc.JDBCDataSourceMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.jdbc.DataSourceInfoInternal;

public class MoveIndexes2IndexTablespacePreparer extends ExecuteStoredProcedurePreparer
{
    @Override
    public boolean prepare()
    {
        String prop = System.getProperty("cyrinor.preparation.moveIndexes");

        if ("true".equalsIgnoreCase(prop))
        {
            procedureCall = "sp_indexRecreateForTablespace(?)";

            // The tablespace name comes from the data source info of the JDBCDataSourceMgr looked
            // up by name.
            JDBCDataSourceMgr mgr = (JDBCDataSourceMgr) NamingMgr.getInstance().lookupManager("JDBCDataSourceMgr");
            DataSourceInfoInternal dsinfo = (DataSourceInfoInternal) mgr.getDataSourceInfo();
            String tablespaceName = dsinfo.getIndexTablespaceName();
            if (tablespaceName != null)
            {
                tablespaceName = tablespaceName.trim();
            }

            bindValues = new Object[]{tablespaceName};

            // A null or blank name skips the call and still returns true, so a missing index
            // tablespace does not fail preparation.
            return tablespaceName != null && tablespaceName.length() > 0 ? executeStoredProcedureWithDbmsOutput()
                            : true;
        }
        else
        {
            Logger.logDebug("dbinit", this, "Do not move indexes to index tablespace.");
            // A disabled move counts as success.
            return true;
        }
    }
}
