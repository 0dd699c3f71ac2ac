/*
 * Marks a single column unused through a stored procedure during migration: checkParameters splits
 * one TABLE.COLUMN parameter into the two fields that migrate binds, so it must run first.
 */
package com.cyrinor.beehive.core.dbmigrate.preparer.database;

import com.cyrinor.beehive.core.capi.environment.PropertyMgr;

/**
 * Preparer sets a table column unused, given as parameter in the form TABLE.COLUMN
 */
public class SetTableColumnUnusedPreparer extends ExecuteStoredProcedurePreparer

{

    private String tableName;
    private String columnName;

    /**
     * see interface documentation
     */
    public boolean checkParameters()
    {

        if (getNumberOfParameters() != 1)
        {
            return false;
        }

        // The split pattern is a literal dot, e.g. SHOP.NAME gives SHOP and NAME, while A.B.C or a
        // name without a dot fails the length check.
        String[] param = getParameter(0).split("[.]");

        if (param.length != 2)
        {
            return false;
        }

        tableName = param[0];
        columnName = param[1];

        return true;
    }

    /**
     * see interface documentation
     */

    public boolean prepare()
    {

        return false;
    }

    /**
     * see interface documentation
     */
    public boolean migrate()
    {

      // The property defaults to true and is compared ignoring case; otherwise nothing runs and
      // true is returned.
      if ("true".equalsIgnoreCase(PropertyMgr.getInstance().getProperty("cyrinor.migration.SetTableColumnsUnused", "true")))
        {

            procedureCall = "staging_ddl.alter_table(?, ?, ?)";
            bindValues = new Object[] { tableName, "SET UNUSED (" + columnName + ")", "-904" };

            return executeStoredProcedureWithDbmsOutput();
        }

        return true;
    }
}
