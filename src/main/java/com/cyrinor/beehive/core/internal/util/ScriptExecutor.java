package com.cyrinor.beehive.core.internal.util;

import com.cyrinor.beehive.core.capi.log.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

/**
 * <p>
 * This class executes a script using the <code>Runtime</code>.
 * The standard streams of the started process can be mapped to given log files. 
 * </p>
 *
 */
public class ScriptExecutor {
    
    /**
     * Base directory where the command is executed.
     */
    protected File path;

    /**
     * Command to execute
     */
    protected String command;

    /**
     * Command arguments
     */
    protected String[] args;
    
    /**
     * The log file with the content of the process output stream.
     */
    protected File outputFile;

    /**
     * The stream with the content of the process output stream.
     */
    protected OutputStream out;

    /**
     * The log file with the content of the process error stream.
     */
    protected File errorFile;
    
    /**
     * The stream with the content of the process error stream.
     */
    protected OutputStream err;

    /**
     * Create a new ScriptExecutor
     * 
     * @param dir
     *            The directory where the command is executed
     * @param command
     *            The command to execute
     * @param args
     *            Command arguments
     */
    private ScriptExecutor(File dir, String command, String[] args) {
        this.path = dir;
        this.command = command;
        this.args = args;
    }

    /**
     * Create a new ScriptExecutor
     * @param dir
     *            The directory where the command is executed
     * @param command
     *            The command to execute
     * @param args
     *            Command arguments
     * @param out
     *            Stream where the process output will be written to
     * @param err
     *            Stream where the process error will be written to
     */
    public ScriptExecutor(File dir, String command, String[] args,
            OutputStream out, OutputStream err) {
        this(dir, command, args);
        this.out = out;
        this.err = err;
    }

    /**
     * Create a new ScriptExecutor
     * @param dir
     *            The directory where the command is executed
     * @param command
     *            The command to execute
     * @param args
     *            Command arguments
     * @param logFile
     *            The log file the process output will be written to
     * @param errFile
     *            The log file the process error will be written to
     */
    public ScriptExecutor(File dir, String command, String[] args, File logFile,
        File errFile) {
        this(dir, command, args);
        this.outputFile = logFile;
        this.errorFile = errFile;
    }

    /**
     * Runs Command Execution
     * @return the exit value of the process
     */
    public int run() {
        OutputStream outStream = null;
        OutputStream errStream = null;

        try {
            // A missing start directory is raised as an IOException and ends in -1 like other
            // failures.
            if (!path.exists()) {
                throw new FileNotFoundException("Error finding start path: "
                        + path.getAbsolutePath());
            }
            outStream = getOutputStream();
            errStream = getErrorStream(outStream);
            Process process = Runtime.getRuntime().exec(buildCommandLine(), null, path);

            // Blocks until the process has exited and both of its streams are fully copied.
            return new ProcessLogger(process, outStream, errStream).run();
        } catch (InterruptedException ex) {
            Logger.error(this, "[core] Exception", ex);
            // -1 signals failure, but a process that itself exits with -1 looks the same to the
            // caller.
            return -1;
        } catch (IOException ex) {
            Logger.error(this, "[core] Exception", ex);
            return -1;
        } finally {
            // The output stream is closed here, including one supplied by the caller, and so is
            // an error stream opened from the error file.
            try {
                if (outStream != null) {
                    outStream.close();
                }
                if ((errStream != null) && (errStream != err) && (errStream != outStream)) {
                    errStream.close();
                }
            } catch (IOException ex) {
                Logger.error(this, "[core] Exception", ex);
            }
        }
    }

    /**
     * Get the output stream
     * @return The output stream to write the process output log.
     * @throws IOException
     */
    private OutputStream getOutputStream() throws IOException {
        // Fallback order is the output stream, then the output file, then the error stream. With
        // only an error stream given, both outputs share it.
        if (out != null) {
            return out;
        } else if (outputFile != null) {
            // Parent directories of the log file are created before it is opened.
            outputFile.getAbsoluteFile().getParentFile().mkdirs();

            return new BufferedOutputStream(new FileOutputStream(outputFile));
        } else if (err != null) {
            return err;
        } else {
            return null;
        }
    }

    /**
     * Build the command line from the command and its arguments
     * @return The command followed by its arguments
     */
    private String[] buildCommandLine() {
        List<String> cmd = new ArrayList<String>();
        StringTokenizer st = new StringTokenizer(command);
        while (st.hasMoreTokens()) {
            cmd.add(st.nextToken());
        }
        if (args != null) {
            cmd.addAll(Arrays.asList(args));
        }
        return cmd.toArray(new String[cmd.size()]);
    }

    /**
     * Get the stream to write the process error log
     * @param outStream
     *            The stream the process output is written to
     * @return The stream to write the process error log
     * @throws IOException
     */
    private OutputStream getErrorStream(OutputStream outStream) throws IOException {
        if (err != null) {
            return err;
        } else {
            // An error file equal to the output file is not opened a second time.
            if ((errorFile != null) && !errorFile.equals(outputFile)) {
                errorFile.getAbsoluteFile().getParentFile().mkdirs();

                return new BufferedOutputStream(new FileOutputStream(errorFile));
            } else if (out != null) {
                return out;
            } else if (errorFile != null) {
                // The error file is the output file, so the error log shares the output stream.
                return outStream;
            } else {
                return null;
            }
        }
    }
}
