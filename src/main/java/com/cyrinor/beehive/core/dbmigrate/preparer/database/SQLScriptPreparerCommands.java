package com.cyrinor.beehive.core.dbmigrate.preparer.database;

import com.cyrinor.beehive.core.dbinit.capi.Preparer;

/**
 * Provides database specific commands that are written in front of a SQL script, e.g. to stop on
 * errors or to enable logging.
 */
public interface SQLScriptPreparerCommands
{
    /**
     * @param preparer
     *            the preparer executing the script
     * @return The returned pre-command is executed once before the script.
     */
    public String getPreCommand(Preparer preparer);


    /**
     * @param preparer
     *            the preparer executing the script
     * @return The returned logging command is executed once before the script.
     */
    public String getLoggingCommand(Preparer preparer);
}
