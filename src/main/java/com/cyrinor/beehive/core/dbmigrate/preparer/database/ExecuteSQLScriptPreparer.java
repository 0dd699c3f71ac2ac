package com.cyrinor.beehive.core.dbmigrate.preparer.database;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.dbinit.preparer.database.SQLScriptPreparer;

/**
 * Extended ETF standard SQLScriptPreparer, which always enabled the order of the parameters,
 * currently only enableLogging has to be defined, then the second parameter "enableLogging" has to
 * defined. The Property "cyrinor.database.scripts.enableLogging" will be ignored this property
 * enables only the logging of exception and does not enabled the write of all DML commands.
 */
public class ExecuteSQLScriptPreparer extends SQLScriptPreparer
{
    /**
     * see {@link com.cyrinor.beehive.core.dbinit.preparer.database.SQLScriptPreparer#checkParameters()}
     */
    public boolean checkParameters()
    {

        // Parameter 1 is the logging switch and parameter 2 the error switch. Both are optional
        // and default to enabled, so a script name alone logs and stops on the first error. Any
        // other value fails the check.
        if (getNumberOfParameters() > 1)
        {
            if (!"enableLogging".equals(getParameter(1)) && !"disableLogging".equals(getParameter(1)))
            {
                Logger.logDebug("dbinit", this, "Second parameter can only be 'enableLogging' or 'disableLogging', found: "+getParameter(1));
                return false;
            }

            enableLogging = "enableLogging".equals(getParameter(1));
        } 
        else
        {
            enableLogging = true;
        }

        if (getNumberOfParameters() > 2)
        {
            if (!"breakOnError".equals(getParameter(2)) && !"continueOnError".equals(getParameter(2)))
            {
                Logger.logDebug("dbinit", this, "Third parameter can only be 'breakOnError' or 'continueOnError', found: "+getParameter(2));
                return false;
            }

            breakOnError = "breakOnError".equals(getParameter(2));
        } 
        else
        {
            breakOnError = true;
        }

        return super.checkParameters();
    }

    /**
     * see interface documentation
     */
    public boolean migrate()
    {
        return prepare();
    }
    
    /**
     * see {@link com.cyrinor.beehive.core.dbinit.preparer.database.SQLScriptPreparer#isScriptFileRequired()}
     */
    @Override
    protected boolean isScriptFileRequired()
    {
        // Marks the script as optional for this preparer.
        return false;
    }
    
    /**
     * see {@link com.cyrinor.beehive.core.dbinit.preparer.database.SQLScriptPreparer#resolveFileName(String)}
     */
    protected String resolveFileName(String fileName)
    {
        String resolved = super.resolveFileName(fileName);
        // If resolution leaves the name unchanged and the class path has no resource by that name,
        // null is returned so the script counts as not found. An unchanged name that exists on the
        // class path is kept.
        if (fileName.equals(resolved) && null == getClass().getClassLoader().getResource(fileName)) {
            Logger.debug(this, "Could not resolve {}", fileName);
            return null;
        } else {
            return resolved;
        }
    }   
}
