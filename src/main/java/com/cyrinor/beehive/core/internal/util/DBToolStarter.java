package com.cyrinor.beehive.core.internal.util;

import com.google.inject.Guice;
import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.internal.modules.EncryptionUtilsModule;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Map;

/**
 * Utility that starts a database tool script and passes the database password
 * to it via its standard input.
 */
public class DBToolStarter {
    
    private static final String PASSWORD_PROP_OPTION = "-p";
    private static final String DEFAULT_PASSWORD_PROP_NAME =
        "cyrinor.jdbc.password";
    private static final String SHARED_DIRECTORY_PROP_OPTION = "-is.share";
    
    private File isShare = null;

    public static void main(String[] args) {
        new DBToolStarter().run(args);
    }

    /**
     * Accepts at most two leading option pairs, -p and -is.share, in either order. They are
     * followed by the tool command, which is passed on unchanged.
     */
    private void run(String[] args) {
        if (args.length == 0) {
            printUsageInformation();
            System.exit(-1);
        }

        // An option at position 0 needs its value and at least one tool argument, so three
        // arguments is the minimum. "-p name" alone prints usage and exits with -1.
        if ((args.length > 1) && args[0].equals(PASSWORD_PROP_OPTION)) {
            if (args.length <= 2) {
                printUsageInformation();
                System.exit(-1);
            }
        }
    
        // The same rule applies to a second option at position 2, so two option pairs need at
        // least five arguments.
        if (args.length > 3 && args[2].equals(PASSWORD_PROP_OPTION)) {
            if (args.length <= 4) {
                printUsageInformation();
                System.exit(-1);
            }
        }
        
        if ((args.length > 1) && args[0].equals(SHARED_DIRECTORY_PROP_OPTION)) {
            if (args.length <= 2) {
                printUsageInformation();
                System.exit(-1);
            }
        }
    
        if (args.length > 3 && args[2].equals(SHARED_DIRECTORY_PROP_OPTION)) {
            if (args.length <= 4) {
                printUsageInformation();
                System.exit(-1);
            }
        }
        

        String passwordProperty = DEFAULT_PASSWORD_PROP_NAME;

        String[] arguments = args;

        // Each pass strips one leading option pair. Once the head is not an option, the remaining
        // passes change nothing. A repeated -p keeps the last value.
        for (int i = 0; i < args.length; i++) {

            if (arguments[0].equals(PASSWORD_PROP_OPTION)) {
                passwordProperty = arguments[1];
                arguments = removeCmdArgs(arguments, 2);
            } else if (arguments[0].equals(SHARED_DIRECTORY_PROP_OPTION)) {
                isShare = new File(arguments[1]);
                
                // These exceptions are raised before the try block, so they end the program
                // without going through the -1 exit path below.
                if (!isShare.exists()) {
                    throw new SystemException("The shared directory " + isShare + " does not exists!");
                }
                
                if (!isShare.isDirectory()) {
                    throw new SystemException("The given parameter is.share is not an directory: " + isShare);
                }
                
                arguments = removeCmdArgs(arguments, 2);
            }
        }
        
        final Configuration config = ConfigurationMgr.getInstance().getServerConfiguration();
        // The flag name is derived from the password property, e.g.
        // "cyrinor.jdbc.password.encrypted", and defaults to false. The injector is built only
        // when the flag is true, and its return value is not kept.
        Boolean passwordEncrypted = config.getBoolean(passwordProperty + ".encrypted", Boolean.valueOf(false));
        if (passwordEncrypted) {
            Guice.createInjector(new EncryptionUtilsModule());
        }
        
        try {
            // Null environment and working directory mean the tool inherits this process's
            // environment and current directory.
            int result = executeTool(arguments, null, null, System.out,
                System.err, passwordProperty);

            System.exit(result);
        } catch (Exception ex) {
            // Reports the original arguments, including the option pairs stripped above.
            String commandString = buildCommandString(args);

            System.err.println("Failed to execute database command: " +
                commandString);
            ex.printStackTrace();
            System.exit(-1);
        }

    }

    /**
     * Returns a copy without the first amount elements, e.g. five arguments with amount 2 leave
     * three. The input array is not changed.
     */
    private String [] removeCmdArgs(String[] args, int amount) {
        String[] newArgs = new String[args.length - amount];

        System.arraycopy(args, amount, newArgs, 0, newArgs.length);
        args = newArgs;

        return args;
    }
    
    /**
     * Executes the given database tool program.
     *
     * @param commandArgs
     *            The command to execute (e.g. bin/dbtool cmd arg1 arg2)
     * @param environmentVars
     *            Additional environment variables which should be
     *            set for the sub process. This may be <tt>null</tt>.
     * @param workingDir
     *            The working dir for the command. This may be
     *            <tt>null</tt>, which makes the command run in the
     *            current working directory.
     * @param out
     *            The stream to write the sub-process standard
     *            output to.
     * @param err
     *            The stream to write the sub-process error
     *            output to.
     *
     * @return The exit code of the sub-process.
     *
     * @exception IOException
     * @exception InterruptedException
     */
    public int executeTool(String[] commandArgs, Map<String, String> environmentVars,
        File workingDir, OutputStream out, OutputStream err)
        throws IOException, InterruptedException {
        return executeTool(commandArgs, environmentVars, workingDir, out, err,
            DEFAULT_PASSWORD_PROP_NAME);
    }

    private int executeTool(String[] commandArgs, Map<String, String> environment,
        File workingDir, OutputStream out, OutputStream err,
        String passwordProperty)
        throws IOException, InterruptedException {
        // The password is read first, so a missing or empty password fails before any process is
        // started.
        String password = getPassword(passwordProperty);
        
        // check if isShare is set 
        // could be set via command line or derived from ConfigurationMgr
        if (isShare == null) {
            // Without -is.share, the shared directory comes from the server configuration and
            // stays in the field for later calls.
            final Configuration config = ConfigurationMgr.getInstance().getServerConfiguration();
            isShare = new File(config.getString("cyrinor.SharedDirectory"));
        }

        ProcessBuilder processBuilder = new ProcessBuilder(commandArgs);
        processBuilder.directory(workingDir);
        // Caller variables are applied first and TNS_ADMIN afterwards, so it always overrides an
        // entry from the map. For example, /opt/share gives /opt/share/system/config/oracle.
        Map<String, String> env = processBuilder.environment();
        if (environment != null && !environment.isEmpty()) {
            for (String key : environment.keySet()) {
                env.put(key, environment.get(key));
            }
        }
        
        // Explicitly set TNS_ADMIN for this process only
        env.put("TNS_ADMIN",
            isShare.getAbsolutePath() + File.separator +  
            "system" + File.separator + 
            "config" + File.separator + 
            "oracle");
        Logger.debug(this, "Setting TNS_ADMIN enviornment: {}", 
            env.get("TNS_ADMIN"));    

        Process p = processBuilder.start();

        InputStream errStream = p.getErrorStream();
        InputStream outStream = p.getInputStream();
        OutputStream inStream = p.getOutputStream();

        // start stream consumption for std-out and std-err streams.
        StreamPump stdout = new StreamPump(outStream, out);
        // Both pumps start before the password is written, so a tool that prints before reading
        // stdin cannot block on a full pipe.
        stdout.start();

        StreamPump stderr = new StreamPump(errStream, err);
        stderr.start();

        // provide password input
        PrintStream stdin = new PrintStream(inStream);
        stdin.println(password);
        stdin.flush();

        // Closing stdin gives the tool end-of-file right after the single password line.
        stdin.close();

        // wait for output consumption and process termination
        stdout.join();
        // Joining both pumps before waitFor ensures all output is copied before the exit code is
        // returned.
        stderr.join();
        
        int result = p.waitFor();
        
        // stop and close all streams connected with the process
        p.destroy();
        // The process has already terminated here; the pipe streams are closed to release them.
        errStream.close();
        inStream.close();
        outStream.close();

        return result;
    }

    private String getPassword(String propertyName) throws IOException {
        // Reads from getConfiguration(), not from the server configuration used for the flag. A
        // null or empty value throws a RuntimeException naming the property.
        Configuration config = ConfigurationMgr.getInstance().getConfiguration();

        String password = config.getString(propertyName);

        if ((password == null) || (password.length() == 0)) {
            throw new RuntimeException("Database password property '" +
                propertyName + "' not found or empty");
        }

        return password;
    }

    private void printUsageInformation() {
        StringBuilder usage = new StringBuilder();

        usage.append("\nusage: java ").append(getClass().getName()).append(
            " [-p <passwordPropertyName> ]  [-is.share <sharedDirectory>] ")
             .append("<dbTool> ...\n\n")
             .append("  options:\n")
             .append("    -p <passwordPropertyName> ... specifies the Enfinity property to read\n")
             .append("      the database password from (defaults to 'cyrinor.jdbc.password')\n")
             .append("    -is.share <sharedDirectory> ... specifies the Enfinity shared directory\n");

        System.err.println(usage);
    }

    private String buildCommandString(String[] args) {
        StringBuilder buf = new StringBuilder();

        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                buf.append(' ');
            }

            buf.append(args[i]);
        }

        return buf.toString();
    }

    /**
     * A thread that pumps data between input and output streams.
     */
    private static class StreamPump extends Thread {
        private BufferedInputStream in;
        private BufferedOutputStream out;
        private OutputStream aOutputStream;

        public StreamPump(InputStream anInputStream, OutputStream anOutputStream) {
            in = new BufferedInputStream(anInputStream);
            // The raw target stream serves as the lock, so pumps sharing one target do not
            // interleave within a chunk.
            out = new BufferedOutputStream(anOutputStream);
            this.aOutputStream = anOutputStream;
        }

        /**
         * Executes the Thread
         */
        @Override
        public void run() {
            // Copies until end of stream and flushes after every chunk. Errors are printed, not
            // rethrown, and the target is never closed.
            try {
                int bytesRead = 0;
                byte[] buffer = new byte[4096];

                while ((bytesRead = in.read(buffer)) >= 0) {
                    synchronized (this.aOutputStream) {
                        out.write(buffer, 0, bytesRead);
                        out.flush();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }
}
