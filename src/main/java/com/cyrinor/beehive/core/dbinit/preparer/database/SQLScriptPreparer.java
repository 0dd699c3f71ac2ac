package com.cyrinor.beehive.core.dbinit.preparer.database;

import com.google.common.base.Strings;
import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.file.FileTools;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.impex.sqlloader.SQLPlusConstants;
import com.cyrinor.beehive.core.capi.jdbc.JDBCDataSourceMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;
import com.cyrinor.beehive.core.dbmigrate.preparer.database.SQLScriptPreparerCommands;
import com.cyrinor.beehive.core.internal.jdbc.DBOutputStatementExecutionListener;
import com.cyrinor.beehive.core.internal.jdbc.DBScriptExecutor;
import com.cyrinor.beehive.core.internal.jdbc.DataSourceInfoInternal;
import com.cyrinor.beehive.core.internal.util.DBToolStarter;
import com.cyrinor.platform.cartridge.capi.CartridgeEngine;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.stream.Collectors;

import javax.inject.Inject;

/**
 * Runs a class-path SQL script. The script is copied to a temp file with optional leading
 * commands, then run either through SQL*Plus or in-process, depending on cyrinor.jdbc.sqlplus.
 */
public class SQLScriptPreparer extends Preparer
{
    @Inject
    protected SQLScriptPreparerCommands scriptPreparerCommands;

    /**
     * Holds the path to the log-files
     */
    protected String logFilePath =
                    FileTools.adjustSeparator(PropertyMgr.getInstance()
                                    .getProperty("cyrinor.logfile.Directory")
                                    + File.separator
                                    + PropertyMgr.getInstance().getProperty("cyrinor.ServerName")
                                    + "-sql/")
                                    + File.separator;
    /**
     * Enables or disables logging while scripts are processed
     */
    protected boolean enableLogging = false;

    /**
     * Specifies if the execution of a script should be stopped when an error occurs
     */
    protected boolean breakOnError = false;

    @Inject
    protected CartridgeEngine cartridgeEngine;

    @Inject
    protected DBScriptExecutor dbScriptExecutor;

    @Inject
    protected JDBCDataSourceMgr dataSrcMgr;

    @Override
    public boolean checkParameters()
    {
        // Needs at least the script name. prepare only uses the first parameter.
        return getNumberOfParameters() >= 1;
    }

    protected String[] getCommand(String aDataSourceID, File sqlFile) throws Exception
    {
        JDBCDataSourceMgr mgr =
                        (JDBCDataSourceMgr) NamingMgr.getInstance().lookupManager("JDBCDataSourceMgr");
        DataSourceInfoInternal dsInfo = (DataSourceInfoInternal) mgr.getDataSourceInfo();
        if (dsInfo == null)
        {
            throw new IllegalArgumentException("No data source information found.");
        }
        String[] command = null;
        // The last argument joins version and build, e.g. "7.10" and "3" give "7.10.3". An empty
        // build gives just "7.10".
        command =
                        new String[] {
                                        SQLPlusConstants.SQLPLUS_COMMAND,
                                        "-S",
                                        "-L",
                                        dsInfo.getConnectStringWithoutPassword(),
                                        new StringBuilder().append("@").append(sqlFile).toString(),
                                        getCartridge().getVersion()
                                                        + (getCartridge().getBuild().isEmpty() ? ""
                                                                        : "." + getCartridge().getBuild())};

        return command;
    }

    /**
     * Returns the directory for the file
     *
     * @param aFileName
     * @return
     */
    protected File getDirectory(String aFileName)
    {
        // Gives the script's directory, used as the working directory. Returns null when the
        // resource is missing or its URL does not map to an existing file.
        URL resource = getClass().getClassLoader().getResource(aFileName);
        if (null != resource)
        {
            File file = new File(resource.getFile());
            return file.exists() ? file.getParentFile() : null;
        }
        return null;
    }

    /**
     * Creates a temporary file, with some basic SQL*Plus command appended to take care for ending the script
     *
     * @param aFileName
     * @return
     * @throws IOException
     */
    private File createTemporarySQLFile(String aFileName)
                    throws IOException
    {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try
        {
            // Keeps the text after the last '/', e.g. "sql/x.sql" gives "x.sql". A name without
            // '/' is kept whole, since lastIndexOf returns -1.
            String shortFileName =
                            aFileName.substring(aFileName.lastIndexOf('/') + 1);
            File tempDir = new File(FileUtils.getTempDirectory());
            // The temp directory is created first so createTempFile does not fail when it is
            // missing.
            tempDir.mkdirs();
            File tempFile = File.createTempFile("dbinit", "-" + shortFileName, tempDir);

            // get script file from classpath
            ClassLoader classLoader = getClass().getClassLoader();
            InputStream resStream = classLoader.getResourceAsStream(aFileName);
            // This FileNotFoundException is an IOException, so process treats it as skippable when
            // the script is not required.
            if (resStream == null)
            {
                throw new FileNotFoundException("Can not find file in class path: " + aFileName);
            }
            in = new BufferedInputStream(resStream);
            out = new BufferedOutputStream(new FileOutputStream(tempFile));

            // write pre command if breakOnError
            if (breakOnError)
            {
                out.write(scriptPreparerCommands.getPreCommand(this).getBytes(), 0, scriptPreparerCommands.getPreCommand(this).length());
            }

            // write pre command for logging
            if (enableLogging)
            {
                out.write(scriptPreparerCommands.getLoggingCommand(this).getBytes(), 0, scriptPreparerCommands.getLoggingCommand(this).length());
            }

            // copy file content
            copySQLFileContent(in, out);
            // The copy is flushed here; the streams are closed in finally before anything reads
            // the file.
            out.flush();
            return tempFile;
        }
        finally
        {
            // Each stream is closed on its own, so a failed close of the input still closes the
            // output. Close errors are only logged at debug level.
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException ioex)
                {
                    Logger.debug(this, ioex.getMessage(), ioex);
                }
            }
            if (out != null)
            {
                try
                {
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
     * Copies a SQL input stream, e.g. an sql file located in resources (cartridge folder) to a line buffered output
     * stream, e.g. a temporary sql file in OS default temp folder.
     *
     * @param in The input stream.
     * @param out The line buffered output stream.
     * @throws IOException if an error occurs.
     */
    protected void copySQLFileContent(BufferedInputStream in, BufferedOutputStream out) throws IOException
    {
        // We read a block of 4K bytes (suits large file reading).
        byte[] buffer = new byte[4096];
        int bytesRead = 0;

        // We read the input stream until to EOF. The total read bytes are
        // returned by input.read(buffer), while each buffer[i] holds a
        // corresponding read byte.
        // The out.write(buffer,0,bytesRead) method writes the bytesRead bytes
        // starting at buffer[0].

        while ((bytesRead = in.read(buffer)) >= 0)
        {
            out.write(buffer, 0, bytesRead);
        }

        // The stream is flushed but left open; the caller closes it.
        out.flush();
    }

    @Override
    public boolean prepare()
    {
        // by default n issue in file will not stop executing

        return process(getParameter(0));
    }

    /**
     * Resolves the dialect-specific name first. Execution runs on the temp copy, and the log file
     * is named after the resolved script path.
     */
    protected boolean process(String sqlFileName)
    {
        File tempSqlFile = null;
        try
        {
            String unresolvedFileName = sqlFileName;
            sqlFileName = resolveFileName(sqlFileName);
            // A null name fails the step when the script is required; otherwise the script is
            // skipped and the step succeeds.
            if (null == sqlFileName)
            {
                if (isScriptFileRequired())
                {
                    Logger.error(this, "Could not resolve script {}", unresolvedFileName);
                    return false;
                }
                Logger.info(this, "Ignore script {}", unresolvedFileName);
                return true;
            }
            // The log file mirrors the script path under the cartridge name, e.g. "sql/x.sql" ends
            // in <cartridge>/sql/x.sql.log.
            String logFileName = logFilePath +
                            getCartridge().getName() +
                            File.separatorChar +
                            sqlFileName +
                            ".log";
            File logFile = new File(logFileName);
            // Parent directories are created so nested script paths get their log subdirectories.
            logFile.getParentFile().mkdirs();
            File directory = getDirectory(sqlFileName);
            tempSqlFile = createTemporarySQLFile(sqlFileName);
            // The temp copy is run, not the class-path resource, so the leading commands take
            // effect.
            String[] command = getCommand(null, tempSqlFile);
            int exitValue = runSQLProcessor(command, tempSqlFile, directory, logFile);

            if (exitValue != 0)
            {
                Logger.error(this, "SQL script error code: ORA-{}, see logfile {}", exitValue, logFile);
            }
            return exitValue == 0;
        }
        catch (Exception ex)
        {
            // if file does not exist and is not required, just log a warning and skip the execution
            if ((ex instanceof IOException) && !isScriptFileRequired())
            {
                Logger.warn(this, "[core] Warn", ex);
                return true;
            }
            JDBCUtils.logError(this, "[core] Exception", ex);
            return false;
        }
        finally
        {
            // remove the temp file
            if (tempSqlFile != null)
            {
                tempSqlFile.delete();
            }
        }
    }

    /**
     * Returns if the script is required to get a success result.
     *
     * @return
     */
    protected boolean isScriptFileRequired()
    {
        // this script is required
        return true;
    }

    /**
     * Executes a sqlplus based process and returns the exitValue of the spawned process.
     *
     * @param aCommand The command to be executed
     * @param sqlFile The file containing the sql commands
     * @param aStartDirectory the directory where to execute the command
     * @param aLogFile the log file to use for the process logging.
     * @return the exitValue
     * @throws SQLException if a database error occurs
     * @throws IOException if an I/O error occurs
     * @throws InterruptedException if the process is interrupted
     */
    protected int runSQLProcessor(String[] aCommand, File sqlFile, File aStartDirectory, File aLogFile)
                    throws SQLException, IOException, InterruptedException
    {

        // Unless the property is exactly "true" (case-sensitive), the script runs in-process.
        // Arguments start at index 5, so a six-element command passes one argument, the version
        // string.
        if (!"true".equals(PropertyMgr.getInstance().getProperty("cyrinor.jdbc.sqlplus")))
        {
            // pass the arguments following the script file to the script executor
            String[] args = new String[aCommand.length - 5];
            System.arraycopy(aCommand, 5, args, 0, aCommand.length - 5);
            return executeScript(aStartDirectory, sqlFile, aLogFile, args);
        }

        OutputStream logStream = null;
        Logger.debug(this, "Executing command '{}' in directory '{}'.", Arrays.stream(aCommand).collect(Collectors.joining(" ")), aStartDirectory);
        try
        {
            // Append mode keeps earlier runs in the same log. The tool's standard output and error
            // both go to this stream.
            logStream = new FileOutputStream(aLogFile, true);
            Logger.debug(this, "Log is written to '{}'.", aLogFile);
            DBToolStarter starter = new DBToolStarter();
            return starter.executeTool(aCommand, null, aStartDirectory, logStream, logStream);
        }
        finally
        {
            try
            {
                if (logStream != null)
                {
                    logStream.close();
                }
            }
            catch (IOException ioex)
            {
                Logger.debug(this, ioex.getMessage(), ioex);
            }
        }

    }

    protected int executeScript(File aStartDirectory, File sqlFile, File aLogFile, String[] args)
                    throws SQLException,
                    IOException
    {
        // Runs on a "core" connection and commits once after the whole script. Returns 0 whenever
        // it returns; failures surface only as exceptions.
        try (Connection connection = JDBCUtils.getCartridgeConnection("core"))
        {
            DBOutputStatementExecutionListener.DBOutputStatementExecutionListenerFactory factory = NamingMgr.getObjectGraph()
                    .getInstance(DBOutputStatementExecutionListener.DBOutputStatementExecutionListenerFactory.class);
            DBOutputStatementExecutionListener outputListener = factory.create((s) -> {
                    writeIntoLogFile(aLogFile, s);
            });
            // The script bytes are decoded with the platform default charset.
            dbScriptExecutor.executeScript(aStartDirectory, connection, outputListener, new String(Files.readAllBytes(sqlFile.toPath())), args);
            connection.commit();
        }
        return 0;
    }

    /**
     * Writes string into log file
     *
     * @param aLogFile log file
     * @param s log message
     */
    protected void writeIntoLogFile(File aLogFile, String s)
    {
        // A null log file or a null or empty message writes nothing.
        if (null == aLogFile
               || Strings.isNullOrEmpty(s))
        {
            return;
        }

        try
        {
            Logger.debug(this, "Log is written to '{}'.", aLogFile);
            // Each call appends the message plus a line separator. CREATE makes the file if it
            // does not exist yet.
            Files.write(aLogFile.toPath(), Collections.singleton(s), StandardOpenOption.APPEND, StandardOpenOption.CREATE, StandardOpenOption.WRITE);
        }
        catch (IOException e)
        {
            Logger.error(this, "An error occurred writing into log file " + aLogFile + ".", e);
        }
    }

    /**
     * Resolves the file name by adding the sql dialect to the file name.
     *
     * @param fileName The file name.
     * @return The resolved file name.
     */
    protected String resolveFileName(String fileName)
    {
        // Inserts the dialect directory before the last path segment. With dialect "Oracle",
        // "sql/x.sql" becomes "sql/oracle/x.sql" and "x.sql" becomes "oracle/x.sql".
        String sqlDialect = getSQLDialectPathPart();
        String[] path = fileName.split("/");
        StringBuilder dialectFileName = new StringBuilder();

        for (int i = 0; i < path.length - 1; i++)
        {
            dialectFileName.append(path[i]);
            dialectFileName.append('/');
        }
        dialectFileName.append(sqlDialect + '/');
        dialectFileName.append(path[path.length - 1]);

        // check sql dialect specific
        if (null != getClass().getClassLoader().getResource(dialectFileName.toString()))
        {
            Logger.debug(this, "Resolved {} database specific to {}", fileName, dialectFileName);
            return dialectFileName.toString();
        }

        // fall back to the non-specific file name
        Logger.debug(this, "Resolved {} database non-specific", fileName);
        // When no dialect-specific resource exists, the name comes back unchanged, so this method
        // never returns null.
        return fileName;
    }

    protected String getSQLDialectPathPart()
    {
        // Lowercased, so the directory name matches whatever case the dialect is reported in.
        return dataSrcMgr.getSqlDialect().toLowerCase();
    }

    @Override
    public boolean isDDL()
    {
        return true;
    }
}
