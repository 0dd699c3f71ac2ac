/*
 * Sets table monitoring through sp_table_monitoring, binding MONITORING only when
 * cyrinor.preparation.tableMonitoring is "true" in any case, and NOMONITORING otherwise, including
 * when unset.
 */
package com.cyrinor.beehive.core.dbinit.preparer.database;

public class EnableTableMonitoringPreparer extends ExecuteStoredProcedurePreparer
{
    @Override
    public boolean prepare()
    {
        String prop = System.getProperty("cyrinor.preparation.tableMonitoring");
        procedureCall = "sp_table_monitoring(?)";
        bindValues = new Object[]{"true".equalsIgnoreCase(prop) ? "MONITORING" : "NOMONITORING"};

        return executeStoredProcedureWithDbmsOutput();
    }
}
