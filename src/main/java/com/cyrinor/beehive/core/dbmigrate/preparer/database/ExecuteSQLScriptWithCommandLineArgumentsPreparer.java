/*
 * Runs a class-path SQL script through an external SQL processor and adds up to two extra
 * command-line arguments taken from parameters 3 and 4. checkParameters reads the logging and
 * break-on-error switches into inherited fields. prepare then copies the script into a temporary
 * file headed by the matching pre-command and logging command, builds the inherited command for
 * that file, appends the extra arguments and runs it. The temporary file is deleted afterwards
 * whether or not the run succeeds, and migrate simply delegates to prepare.
 */
package com.cyrinor.beehive.core.dbmigrate.preparer.database;

import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.dbinit.preparer.database.SQLScriptPreparer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Preparer to execute a SQL script with additional command line arguments
 */
public class ExecuteSQLScriptWithCommandLineArgumentsPreparer extends SQLScriptPreparer
{

    /**
     * see {@link com.cyrinor.beehive.core.dbinit.preparer.database.SQLScriptPreparer#checkParameters()}
     */
    public boolean checkParameters()
    {

        // Parameter 0 is the script; parameter 1, if given, must be enableLogging or
        // disableLogging, and logging defaults to on when it is missing, e.g. ["x.sql",
        // "disableLogging"] turns logging off and leaves breakOnError at its default of true.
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

        // Parameter 2 selects breakOnError or continueOnError; any other value fails the check
        // before the inherited checks run.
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
     * see interface documentation
     */
    public boolean prepare()
    {

        File tempSqlFile = null;
        ArrayList<String> commandList = new ArrayList<>();
        
        try
        {
            String sqlFileName = resolveFileName(getParameter(0));
            // The log path is logFilePath, then the cartridge name, a separator and the resolved
            // script name plus ".log", e.g. script sql/a.sql in cartridge core gives
            // core/sql/a.sql.log under logFilePath, so its parent directories are created first.
            String logFileName = logFilePath + getCartridge().getName() + File.separatorChar + sqlFileName + ".log";

            File logFile = new File(logFileName);
            logFile.getParentFile().mkdirs();


            File directory = getDirectory(sqlFileName);

            tempSqlFile = createTemporarySQLFile(sqlFileName);

            // The base command comes from the inherited getCommand for the temporary file and is
            // copied into a list so extra arguments can follow it.
            String[] command = getCommand(null, tempSqlFile);
            
            for (String sqlcommand : command)
            {
                commandList.add(sqlcommand);
            }

            //Adding two more command line parameter
            for(int i = 3; i <= 4; i++)
            {
                // Parameters 3 and 4 are appended only when non-null, in that order, after the
                // base command.
                if(getParameter(i)!= null)
                {
                    commandList.add(getParameter(i));
                }         
            }

            // An exit value of 0 is the only result counted as success.
            int exitValue = runSQLProcessor(commandList.toArray(new String[commandList.size()]), tempSqlFile, directory, logFile);

            return exitValue == 0;
        }
        catch (Exception e)
        {
            // This class never requires the script file, so every IOException, including the
            // FileNotFoundException for a script absent from the class path, is only warned about,
            // and prepare falls through to return true.
            if (e instanceof IOException && !isScriptFileRequired())
            {
                // missing file is okay
                Logger.warn(this, "[core] Warn", e);
            }
            else
            {
                if (e instanceof SQLException)
                {
                    // log sql exception
                    JDBCUtils.logError(this, "[core] Exception", e);
                }
                else
                {
                    Logger.error(this, "[core] Exception", e);
                }

                return false;
            }
        }
        finally
        {
            // The temporary copy is removed on every exit path, including the returns inside try.
            if (tempSqlFile != null)
            {
                tempSqlFile.delete();
            }
        }

        return true;
    }
    
   /**
     * Copies the script from the class path into a temporary file, prefixed with the
     * pre-command and logging command when enabled.
     */    
    private File createTemporarySQLFile(String aFileName) throws IOException
    {
        
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        
        try {
            // Only the part after the last '/' goes into the temporary name, e.g. sql/a.sql yields
            // a file named dbinit...-a.sql in the temp directory, which is created if absent.
            String shortFileName = aFileName.substring(aFileName.lastIndexOf('/') + 1);
            File tempDir = new File(FileUtils.getTempDirectory());
            tempDir.mkdirs();
            File tempFile = File.createTempFile("dbinit", "-" + shortFileName, tempDir);
  
            InputStream resStream = getClass().getClassLoader().getResourceAsStream(aFileName);
            if (resStream == null) {
                throw new FileNotFoundException("Can not find file in class path: " + aFileName);
            }
  
            in = new BufferedInputStream(resStream);
            out = new BufferedOutputStream(new FileOutputStream(tempFile));
  
  
  
            // The pre-command is written first and only when breakOnError is set, then the logging
            // command when enableLogging is set, so both precede the script's own statements.
            if (breakOnError) {
                out.write(scriptPreparerCommands.getPreCommand(this).getBytes(), 0, scriptPreparerCommands.getPreCommand(this).length());
            }
  
            if (enableLogging) {
                out.write(scriptPreparerCommands.getLoggingCommand(this).getBytes(), 0, scriptPreparerCommands.getLoggingCommand(this).length());
            }
  
            copySQLFileContent(in, out);
  
            out.flush();
  
            return tempFile;
        }
        finally 
        {
            // Close failures are only logged at debug level, so they neither replace the returned
            // file nor an exception already propagating.
            if (in != null) 
            {
                try {
                    in.close();
                }
                catch (IOException ioex) 
                {
                    Logger.debug(this, ioex.getMessage(), ioex);
                }
            }
            if (out != null) 
            {
                try {
                    out.close();
                }
                catch (IOException ioex) 
                {
                    Logger.debug(this, ioex.getMessage(), ioex);
                }
            }
        }
    }

    /**
     * see {@link com.cyrinor.beehive.core.dbinit.preparer.database.SQLScriptPreparer#isScriptFileRequired()}
     */
    protected boolean isScriptFileRequired()
    {
        return false;
    }
}
