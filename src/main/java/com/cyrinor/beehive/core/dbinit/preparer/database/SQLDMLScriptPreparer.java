package com.cyrinor.beehive.core.dbinit.preparer.database;

/**
 * Executes a script that contains DML (DataManipulationLanguage) statements.
 */
public class SQLDMLScriptPreparer extends SQLScriptPreparer
{
    /**
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#isDDL()
     */
    @Override
    public boolean isDDL()
    {
        // Runs scripts exactly like the parent class; only the result of isDDL differs.
        return false;
    }
}
