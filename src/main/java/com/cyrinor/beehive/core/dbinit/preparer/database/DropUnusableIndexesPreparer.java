/*
 * Runs the unusable-index check procedure, choosing its arguments from the
 * cyrinor.preparation.dropUselessIndexes system property.
 */
package com.cyrinor.beehive.core.dbinit.preparer.database;

import com.cyrinor.beehive.core.capi.log.Logger;

public class DropUnusableIndexesPreparer extends ExecuteStoredProcedurePreparer
{

    @Override
    public boolean prepare()
    {
        // Only an explicit "false" in any case selects the two-argument call; an unset property or
        // any other value passes TRUE.
        if ("false".equalsIgnoreCase(System.getProperty("cyrinor.preparation.dropUselessIndexes")))
        {
            Logger.logDebug("dbinit", this, "Do not drop useless indexes.");
            procedureCall = "sp_check4NotUsableIndexes(FALSE, FALSE)";
        }
        else
        {
            procedureCall = "sp_check4NotUsableIndexes(TRUE)";
        }
        return executeStoredProcedureWithDbmsOutput();
    }

}
