package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.ServletRequest;
import com.cyrinor.beehive.core.capi.request.ServletResponse;
import com.cyrinor.beehive.core.capi.template.TemplateIdentifier;
import com.cyrinor.beehive.core.capi.template.TemplateMgr;
import com.cyrinor.beehive.core.internal.template.ISMLTemplateContextFactory;
import com.cyrinor.beehive.core.internal.template.TemplateExecutionConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

import javax.inject.Inject;

/**
 * This pipelet executes a native command in an external process. The external process is executed either by the cmd.exe
 * command processor (Windows) or by the Bourne shell (/bin/sh, Unix). Depending on its configuration the pipelet may
 * dynamically generate content and pipe this content to the external process via the standard input stream. All data
 * written to the standard output and standard error streams of the
 * external process can be written to pipeline data fields. The pipelet may also return the exit code of the external
 * process in a pipeline data field.
 * The pipelet takes the following parameters:
 * <ul>
 * <li>Commands: the platform specific commands indexed by platform identifier (e.g.
 * 'Cmd-WindowsNT', 'Cmd-Linux')</li>
 * <li>CmdTimeOut: time in seconds after which the external process is killed if it does not terminate itself within
 * this time frame
 * (default is 10 seconds).</li>
 * <li>CmdInputTemplate: a template that is processed and piped to the external process via the standard input stream.
 * </li>
 * <li>CmdOutputName: name of the pipeline data field where the pipelet stores the characters that were returned to the
 * standard output stream by the external process</li>
 * <li>CmdErrorName: name of the pipeline data field where the pipelet stores the characters that were returned to the
 * standard error stream by the external process</li>
 * <li>CmdExitCodeName: name of the pipeline data field in which the pipelet stores the exit code of the external
 * process</li>
 * </ul>
 * The pipelet supports the following pipeline interface:
 * <table border="1">
 * <tr>
 * <td>field name</td>
 * <td>data type</td>
 * <td>optional</td>
 * <td>read / write</td>
 * <td>purpose</td>
 * </tr>
 * <tr>
 * <td>CmdOutputName</td>
 * <td>String</td>
 * <td>yes</td>
 * <td>w</td>
 * <td>The pipelet passes to this fields the characters written by the external process to the standard output stream.
 * </td>
 * </tr>
 * <tr>
 * <td>CmdErrorName</td>
 * <td>String</td>
 * <td>yes</td>
 * <td>w</td>
 * <td>The pipelet passes to this field the characters written by the external process to the standard error stream.</td>
 * </tr>
 * <tr>
 * <td>CmdExitCodeName</td>
 * <td>String</td>
 * <td>yes</td>
 * <td>w</td>
 * <td>The pipelet passes to this field the exit code of the external process.</td>
 * </tr>
 * </table>
 * In addition the pipelet supports the following termini:
 * <ul>
 * <li>success: The external process was started and its results were stored.</li>
 * <li>error: The input template could not be processed or the external process could not be started.</li>
 * </ul>
 */

public class ExecPipelet extends Pipelet {

    @Inject
    private TemplateMgr mgr;

    private static final int NT = 1; // Windows NT operating system
    private static final int UNIX = 2; // Unix operating system

    private static final int DEFAULT_TIMEOUT = 10; // seconds

    private int os; // The operating system.
    private String commandString; // the configured command string, parameters enclosed with '#'s

    private int CmdMaxOutputLength;
    private int CmdMaxErrorLength;
    private int CmdTimeOut;
    private String CmdInputTemplate;
    private String CmdOutputName;
    private String CmdErrorName;
    private String CmdExitCodeName;
    private boolean cmdIsScript = false;

    /**
     * Method init.
     *
     * @throws PipelineInitializationException
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
     */
    @Override
    public void init() throws PipelineInitializationException {
        Hashtable<String, String> pipeletConfiguration = getConfiguration();

        String platform = System.getProperty("cyrinor.PlatformID");
        if (platform == null) {
            throw new PipelineInitializationException("Missing Property <cyrinor.PlatformID>");
        }
        Logger.debug(this, "Detected platform with ID:'{}'", platform);

        String commandKey;

        if (platform.startsWith("Linux")) {
            commandKey = "Cmd-Linux";
        } else {
            commandKey = "Cmd-" + platform;
        }

        commandString = pipeletConfiguration.get(commandKey);
        if (commandString == null) {
            throw new PipelineInitializationException("No command string given!");
        }

        Logger.debug(this, "Command for command key {} :'{}'", commandKey, commandString);

        if (contains(true, platform, "win")) { // true means case insensitive
            os = NT;
        } else {
            os = UNIX;
        }

        String temp = pipeletConfiguration.get("CmdIsScript");
        if (null != temp && temp.equalsIgnoreCase("true")) {
            cmdIsScript = true;
            Logger.debug(this, "Use script mode (without -c) to call /bin/sh");
        }

        // Get the limit for the output
        temp = pipeletConfiguration.get("CmdMaxOutputLength");

        if (temp == null) {
            CmdMaxOutputLength = 0;
        } else {
            try {
                CmdMaxOutputLength = Integer.parseInt(temp);
            } catch (NumberFormatException exc) {
                throw new PipelineInitializationException("Invalid value for CmdMaxOutputLength.");
            }
        }

        if (CmdMaxOutputLength < 0) { // negative values are treated as 0
            CmdMaxOutputLength = 0;
        }

        temp = pipeletConfiguration.get("CmdMaxErrorLength");

        if (temp == null) {
            CmdMaxErrorLength = 0;
        } else {
            try {
                CmdMaxErrorLength = Integer.valueOf(temp);
            } catch (NumberFormatException exc) {
                throw new PipelineInitializationException("Invalid value for CmdMaxErrorLength.");
            }
        }

        if (CmdMaxErrorLength < 0) { // negative values are treated as 0
            CmdMaxErrorLength = 0;
        }

        // Get the timeout
        temp = pipeletConfiguration.get("CmdTimeOut");

        if (temp == null) {
            CmdTimeOut = DEFAULT_TIMEOUT;
        } else {
            try {
                CmdTimeOut = Integer.valueOf(temp);
            } catch (NumberFormatException exc) {
                throw new PipelineInitializationException("Invalid value for CmdTimeOut.");
            }
        }

        if (CmdTimeOut <= 0) { // timeout <= 0 silently corrected to default
            CmdTimeOut = DEFAULT_TIMEOUT;
        }

        CmdInputTemplate = pipeletConfiguration.get("CmdInputTemplate");
        CmdOutputName = pipeletConfiguration.get("CmdOutputName");
        if (CmdOutputName == null) {
            CmdOutputName = "CmdOutput";
        }
        CmdErrorName = pipeletConfiguration.get("CmdErrorName");

        if (CmdErrorName == null) {
            CmdErrorName = "CmdError";
        }

        CmdExitCodeName = pipeletConfiguration.get("CmdExitCodeName");
        if (CmdExitCodeName == null) {
            CmdExitCodeName = "CmdExitCode";
        }
    }

    /**
     * Method execute.
     *
     * @param pipelineDictionary
     * @return int
     */
    @Override
    public int execute(PipelineDictionary pipelineDictionary) {

        Runtime rt = Runtime.getRuntime();

        Process proc = null;
        byte[] ba = null;
        OutputStream out = null;

        String tmp = FileUtils.getHomeDirectory();
        if (tmp != null) {
            pipelineDictionary.put("IS_HOME", tmp);

        }

        tmp = FileUtils.getSharedDirectory();
        if (tmp != null) {
            pipelineDictionary.put("IS_SHARE", tmp);
        }

        // Enhance dynamic name e.a. in scripts
        String command = enhanceCommandString(commandString, pipelineDictionary);

        command = command.trim();

        // Pipe the template output (if specified) to the input stream of the
        // external process
        if (CmdInputTemplate != null) {
            ba = processTemplate(new TemplateIdentifier(CmdInputTemplate));
            if (ba == null) {
                Logger.error(this, "Template processing failed.");
                return PIPELET_ERROR;
            }
        }
        try {

            switch (os) {
                case NT:
                    Logger.debug(this, "Command: cmd.exe /c {}", command);
                    proc = rt.exec(new String[] { "cmd.exe", "/c", command });
                    break;
                case UNIX: {
                    String[] commandArray;
                    if (cmdIsScript) {
                        commandArray = new String[] {"/bin/sh", command};
                        Logger.debug(this, "Command: /bin/sh {}", command);
                    }
                    else {
                        commandArray = new String[] {"/bin/sh", "-c", command};
                        Logger.debug(this, "Command: /bin/sh -c {}", command);
                    }
                    proc = rt.exec(commandArray);
                    break;
                }
                default:
                    Logger.error(this, "Undefined operating system");
                    return PIPELET_ERROR;
            }
        } catch (IOException exc) {
            Logger.error(this, exc.getMessage(), exc);
            return PIPELET_ERROR;
        }

        // pick up the external process' output stream. This stream
        // allows to pipe the template output into it.
        out = proc.getOutputStream();

        // creates a thread that makes the template output stream
        // redirect to the external process
        if (ba != null) {
            OutputWriter outputWriter = new OutputWriter(out, ba);
            outputWriter.start();
        }

        // pick up of the external process' stdout, stderr streams
        InputStream in = proc.getInputStream();
        InputStream err = proc.getErrorStream();

        // copies the standard output and error streams into buffers
        // that can be put into the pipeline dictionary
        // for inspection
        ByteArrayOutputStream is = new ByteArrayOutputStream();
        ByteArrayOutputStream es = new ByteArrayOutputStream();

        // implements the copy processes in threads again
        InputReader inputReader = new InputReader(in, is, CmdMaxOutputLength);
        InputReader errorReader = new InputReader(err, es, CmdMaxErrorLength);

        inputReader.start();
        errorReader.start();

        try {
            checkTimeOut(proc, CmdTimeOut * 1000);

            inputReader.waitToDie();
            errorReader.waitToDie();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException exc) {
                Logger.debug(this, exc.getMessage(), exc);
            }

            try {
                if (err != null) {
                    err.close();
                }
            } catch (IOException exc) {
                Logger.debug(this, exc.getMessage(), exc);
            }

            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException exc) {
                Logger.debug(this, exc.getMessage(), exc);
            }
        }

        pipelineDictionary.put(CmdOutputName, is.toString());
        pipelineDictionary.put(CmdErrorName, es.toString());

        Logger.debug(this, "Command exit code: {}", proc.exitValue());

        pipelineDictionary.put(CmdExitCodeName, Integer.toString(proc.exitValue()));

        return PIPELET_NEXT;
    }

    private void checkTimeOut(Process proc, long time) {
        final int CHECK_INTERVAL = 1000;

        long now = System.currentTimeMillis();
        long timeOut = now + time;

        while (now < timeOut) {
            try {
                proc.exitValue();
                // process terminated
                return;
            } catch (IllegalThreadStateException exc) {
                // process still alive
                try {
                    Thread.sleep(CHECK_INTERVAL);
                } catch (InterruptedException e) {
                    Logger.debug(this, e.getMessage(), e);
                }
                now = System.currentTimeMillis();
            }
        }

        // a timeout happened
        proc.destroy();
        Logger.debug(this, "Command timed out: {}.", commandString);

    }

    /**
     * @param ignoreCase
     * @param aString
     * @param aSubstring
     * @return whether the string aString contains the substring aSubstring
     */
    private boolean contains(boolean ignoreCase, String aString, String aSubstring) {

        if (aSubstring.length() > aString.length()) {
            return false;
        }

        for (int i = 0; i <= aString.length() - aSubstring.length(); i++) {
            if (aString.regionMatches(ignoreCase, i, aSubstring, 0, aSubstring.length())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Enhances the command string with dynamic PipelineDictionary contents
     * Provides possibility to pass PipelineDictionary contents as parameter to a command/script.
     * Example: MyCmd.bat #myParam1# #myParam2#
     *
     * @param command
     *            - template string with parameter inclusions
     * @param pd
     *            - PipelineDictionary containing values to dynamically set
     * @return enhanced command string
     */
    private String enhanceCommandString(String command, PipelineDictionary pd) {
        char ch = '#';
        StringBuffer sb = new StringBuffer();
        int start = 0;

        while (true) {
            int begin = command.indexOf(ch, start);
            if (begin == -1) {
                break;
            }
            int end = command.indexOf(ch, begin + 1);
            if (end == -1) {
                break;
            }
            sb.append(command.substring(start, begin));

            Object replace = pd.get(command.substring(begin + 1, end));
            if (replace != null) {
                sb.append(replace.toString());
            }
            start = end + 1;
        }

        sb.append(command.substring(start, command.length()));
        return sb.toString();
    }

    /**
    * Method processTemplate.
    *
    * @param templateIdentifier
    * @return byte[]
    */
    private byte[] processTemplate(TemplateIdentifier templateIdentifier) {
        TemplateExecutionConfig execConfig = null;
        byte[] result = null;

        try {
            // prepare servlet request and servlet response and servlet context
            ServletRequest request = Request.getCurrent().getServletRequest();
            ServletResponse response = new ServletResponse();
            response.setDefaultContentType("text/html");

            // check isml context
            AppContext appContext = AppContextUtil.getCurrentAppContext();
            if (appContext.getVariable("CurrentTemplateContext") == null) {
                // currently ISMLTemplateContext is not available, try to create
                // this context
                ISMLTemplateContextFactory tcf = (ISMLTemplateContextFactory) appContext
                        .getVariable("ISMLTemplateContextFactory");
                tcf.create(appContext, request, response, request.getServletContext());
            }

            // create template execution configuration
            execConfig = new TemplateExecutionConfig(false, null);

            // now execute template
            mgr.executeTemplate(templateIdentifier, request, response, execConfig);
            result = response.getByteArray();
        }
        // catch all exceptions from servlet request and template manager
        catch (Exception e) {
            Logger.error(this, e.getMessage(), e);
        }
        return result;
    }

    /**
     * A class instance of which reads all data from an input stream. All data read is written to a given output stream.
     */
    static class InputReader extends Thread {

        private final InputStream input;
        private final OutputStream output;
        private final int maxLength;
        private boolean done = false;

        public InputReader(InputStream anIn, OutputStream anOut, int aLength) {
            input = anIn;
            output = anOut;
            maxLength = aLength;
        }

        public synchronized void waitToDie() {
            if (done) {
                return;
            }

            try {
                wait();
            } catch (InterruptedException exc) {
                Logger.debug(this, exc.getMessage(), exc);
            }
        }

        @Override
        public synchronized void run() {
            byte[] buf = new byte[1024];
            int numread = 0;
            int numwritten = 0;
            try {
                while ((numread = input.read(buf, 0, buf.length)) >= 0) {
                    if (numwritten + numread <= maxLength) {
                        // the complete buffer can be written
                        output.write(buf, 0, numread);
                    } else if (numwritten < maxLength && numwritten + numread > maxLength) {
                        // just write the number of characters left
                        output.write(buf, 0, maxLength - numwritten);
                    }
                    numwritten += numread;
                }
            } catch (IOException exc) {
                Logger.warn(this, exc.getMessage(), exc);
                return;
            } finally {
                try {
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException exc) {
                    Logger.debug(this, exc.getMessage(), exc);
                }
                notify();

                done = true;
            }
        }
    }

    /**
     * A class instance of which copies all data from an input byte array to an output stream.
     */
    static class OutputWriter extends Thread {

        private final byte[] input;
        private final OutputStream output;
        private boolean done = false;

        public OutputWriter(OutputStream anOut, byte[] aByteArray) {
            output = anOut;
            input = aByteArray;
        }

        public synchronized void waitToDie() {
            if (done) {
                return;
            }

            try {
                wait();
            } catch (InterruptedException exc) {
                Logger.debug(this, exc.getMessage(), exc);
            }
        }

        @Override
        public synchronized void run() {
            try {
                output.write(input);
            } catch (IOException exc) {
                Logger.warn(this, exc.getMessage(), exc);
                return;
            } finally {

                try {
                    if (output != null) {
                        output.close();
                    }
                } catch (IOException exc) {
                    Logger.debug(this, exc.getMessage(), exc);
                }

                notify();

                done = true;
            }
        }
    }
}
