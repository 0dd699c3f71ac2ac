package com.cyrinor.beehive.core.internal.impex;

import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.util.StringTokenizer;

/**
 * Utility class which encapsulates the exec of a shell command.
 *
 */
public class ExecuteCommand
{
    /**
     * Returned both when the command cannot be started and when waiting for it is interrupted, so
     * callers get the same code for every failure on this side.
     */
    public static final int EXIT_OK = 0;
    public static final int EXIT_FAIL = -1;

    protected String[] cmdArray;
    protected String[] env;

    protected ImpexLogger logger;

    protected String commandLogString;

    /**
     * Creates a new instance of this class according to the specified parameters.
     *
     * @param cmdArray the command to execute and its parameters
     * @param logger the logger receiving the messages, may be null
     * @param env the environment settings for the process, may be null
     */
    public ExecuteCommand(String[] cmdArray, ImpexLogger logger, String[] env)
    {
        this.cmdArray = cmdArray;
        this.logger = logger;
        this.env = env;
        setCommandLogString();
    }

    /**
     * Creates a new instance of this class according to the specified parameters.
     *
     * @param cmdArray the command to execute and its parameters
     * @param logger the logger receiving the messages, may be null
     */
    public ExecuteCommand(String[] cmdArray, ImpexLogger logger)
    {
        this.cmdArray = cmdArray;
        this.logger = logger;
        this.env = null;
        setCommandLogString();
    }


    /**
     * Creates a new instance of this class according to the specified parameters.
     *
     * @param command the command to execute and its parameters
     * @param logger the logger receiving the messages, may be null
     * @param env the environment settings for the process, may be null
     */
    public ExecuteCommand(String command, ImpexLogger logger, String[] env)
    {
        this.cmdArray = splitCommand(command);
        this.logger = logger;
        this.env = env;
        setCommandLogString();
    }

    /**
     * Creates a new instance of this class according to the specified parameters.
     *
     * @param command the command to execute and its parameters
     * @param logger the logger receiving the messages, may be null
     */
    public ExecuteCommand(String command, ImpexLogger logger)
    {
        this.cmdArray = splitCommand(command);
        this.logger = logger;
        this.env = null;
        setCommandLogString();
    }

    /**
     * Splits the command string at whitespace into the program and its parameters.
     */
    private static String[] splitCommand(String command)
    {
        if (command == null)
        {
            return new String[] {command};
        }
        StringTokenizer t = new StringTokenizer(command);
        if (t.countTokens() == 0)
        {
            return new String[] {command};
        }
        String[] result = new String[t.countTokens()];
        for (int i = 0; t.hasMoreTokens(); i++)
        {
            result[i] = t.nextToken();
        }
        return result;
    }

    /**
     * helper-function to create the command-String
     */
    protected void setCommandLogString()
    {
        // Joins the elements with single spaces, e.g. {"ls", "-l", "/tmp"} becomes "ls -l /tmp".
        // The stored string is unmasked; masking happens only when it is read or logged.
        commandLogString = "";
        for (int i = 0, l = cmdArray.length; i < l; i++)
        {
            if (i > 0)
            {
                commandLogString+=" ";
            }
            commandLogString+=(cmdArray[i]);
        }
    }

    /**
     * Get the command-string as logged.
     *
     * @return the command-string as logged
     */
    public String getCommandLogString()
    {
        // Masks credentials on every read, so callers never receive the raw string kept in
        // commandLogString.
        return replaceDBAccount(commandLogString);
    }

    /**
     * Start the process with the command specified in the constructor,
     * processes the output acquired by the command line tool,
     * waits for program termination, and finally returns the
     * exit code from the process.
     *
     * @return the exit code from the process
     */
    public int execute()
    {
        String processedCommand;

        // A null or empty first element is rejected without starting anything; cmdArray itself
        // must hold at least one element, or this index access throws.
        if ((cmdArray[0] == null) || (cmdArray[0].length() == 0))
        {
            return EXIT_FAIL;
        }

        if (logger != null)
        {
            processedCommand = commandLogString;
            logger.logMessage(ImpexLogger.MSG_LEVEL_DEBUG, "core.impex.ExecuteCommand_T_EXECUTE", replaceDBAccount(processedCommand));
        }

        // execute the command
        Process nativeProcess = null;

        try
        {
            nativeProcess = Runtime.getRuntime().exec(cmdArray, env);
        }
        catch (IOException ioe)
        {
            if (logger != null)
            {
                logger.logMessage(ImpexLogger.MSG_LEVEL_ERROR,  "core.impex.ExecuteCommand_E_IO", replaceDBAccount(commandLogString), ioe.getMessage());
            }

            return EXIT_FAIL;
        }

        // Get the output directly from the subprocess, it might contain some warnings/errors
        InputStream errStream = nativeProcess.getErrorStream();
        InputStream outStream = nativeProcess.getInputStream();
        OutputStream inStream = nativeProcess.getOutputStream();
        // one reader thread for the error stream and one for the output stream
        ProcessOutputReader errorReader = new ProcessOutputReader(errStream, logger, ImpexLogger.MSG_LEVEL_ERROR);
        ProcessOutputReader outputReader = new ProcessOutputReader(outStream, logger, ImpexLogger.MSG_LEVEL_TRACE);
        errorReader.start();
        outputReader.start();

        int processReturnCode;

        try
        {
            // An interrupted wait yields EXIT_FAIL in place of the real exit code.
            processReturnCode = nativeProcess.waitFor();
        }
        catch (InterruptedException ie)
        {
            processReturnCode = EXIT_FAIL;
        }

        try
        {
            // Joining makes sure every output line is logged before the streams are closed and the
            // method returns.
            errorReader.join();
            outputReader.join();
        }
        catch (InterruptedException joinInterrupted)
        {
            // log for debugging
            Logger.debug(this, joinInterrupted.getMessage(), joinInterrupted);
        }

        // release the process and close its streams
        nativeProcess.destroy();

        // Each stream is closed in its own try, so a failure on one still closes the others.
        try
        {
            errStream.close();
        }
        catch (IOException ex)
        {
            if (logger != null)
            {
                logger.logMessage(ImpexLogger.MSG_LEVEL_ERROR, ex, true);
            }
        }

        try
        {
            inStream.close();
        }
        catch (IOException ex)
        {
            if (logger != null)
            {
                logger.logMessage(ImpexLogger.MSG_LEVEL_ERROR, ex, true);
            }
        }

        try
        {
            outStream.close();
        }
        catch (IOException ex)
        {
            if (logger != null)
            {
                logger.logMessage(ImpexLogger.MSG_LEVEL_ERROR, ex, true);
            }
        }

        return processReturnCode;
    }


    /**
     * @param s contains String to replace the replaceDBAccount
     * @return string with blanked db-account
     */
    private String replaceDBAccount(String s)
    {
        if(s != null)
        {
            StringBuffer b = new StringBuffer(s.length());
            StringTokenizer t = new StringTokenizer(s," ",true);
            while(t.hasMoreTokens())
            {
                String st = t.nextToken();
                if(  st.indexOf('/') > 0 && st.indexOf('@') > 0 && st.indexOf('/') < st.indexOf('@'))
                {
                    b.append("*****/*****").append(st.substring(st.indexOf('@')));
                }
                else
                {
                    b.append(st);
                }
            }

            return b.toString();
        }

        return s;
    }


    /**
     * Reads the output of the process and writes it to Impex Logger.
     */
    static class ProcessOutputReader extends Thread
    {
        protected InputStream inputStream;
        protected InputStreamReader inputStreamReader;
        protected LineNumberReader lineNumberReader;
        protected ImpexLogger logger;
        protected int logLevel;

        public ProcessOutputReader(InputStream inputStream, ImpexLogger logger, int logLevel)
        {
            super();
            // A null stream is rejected here, so run never has to check it.
            if (inputStream == null)
            {
                throw new IllegalArgumentException();
            }
            this.logger = logger;
            this.logLevel = logLevel;
            this.inputStream = inputStream;
            // Decodes the process output with the platform default charset.
            inputStreamReader = new InputStreamReader(inputStream);
            lineNumberReader = new LineNumberReader (inputStreamReader);
        }

        @Override
         public void run()
        {
            String aLine;

            // An IOException ends the reading quietly; it is only written to the debug log.
            try
            {
                // Reads until end of stream, where readLine returns null. Lines are consumed even
                // without a logger, which keeps the child from blocking on a full pipe.
                while (true)
                {
                    aLine = lineNumberReader.readLine ();
                    if ((logger != null) && (aLine != null))
                    {
                        logger.logMessage(logLevel, "core.impex.ProcessOutput", aLine);
                    }
                    if (aLine == null)
                    {
                        break;
                    }
                }
            }
            catch (IOException ioe)
            {
                // can be ignored
                // log for debugging
                Logger.debug(this, ioe.getMessage(), ioe);
            }
        }
    }
}
