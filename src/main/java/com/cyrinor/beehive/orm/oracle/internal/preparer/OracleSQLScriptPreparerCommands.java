package com.cyrinor.beehive.orm.oracle.internal.preparer;

import com.cyrinor.beehive.core.dbinit.capi.Preparer;
import com.cyrinor.beehive.core.dbmigrate.preparer.database.SQLScriptPreparerCommands;

/**
 * This class implements {@link SQLScriptPreparerCommands} and defines the pre command and the logger
 * command as the Oracle specific commands.
 */
public class OracleSQLScriptPreparerCommands implements SQLScriptPreparerCommands {

    /**
     * @see com.cyrinor.beehive.core.dbmigrate.preparer.database.SQLScriptPreparerCommands#getPreCommand(Preparer)
     */
    @Override
    public String getPreCommand(Preparer preparer) {
        // The same header is returned for every preparer. The argument is ignored.
        return PRE_COMMAND;
    }

    /**
     * @see com.cyrinor.beehive.core.dbmigrate.preparer.database.SQLScriptPreparerCommands#getLoggingCommand(Preparer)
     */
    @Override
    public String getLoggingCommand(Preparer preparer) {
        return LOGGING_COMMAND;
    }

    /**
     * These SQL*Plus settings make a script stop at its first error and exit with that error's
     * code. They also print all DBMS_OUTPUT and echo each statement.
     */
    private static final String PRE_COMMAND = 
       "WHENEVER SQLERROR EXIT SQL.SQLCODE\n" + 
       "SET SERVEROUTPUT ON SIZE UNLIMITED\n" +
       "SET ECHO ON\n";
    
    private static final String LOGGING_COMMAND = "EXEC sql_util.set_log_behaviour(sql_util.LOG_ALWAYS);\n";
    
}
