/*
 * Runs a configured operating-system command and stores its standard output, standard error and
 * exit code in the pipeline dictionary. init reads the configuration once: the command for the
 * platform named by a system property, the shell style, the byte limits and the timeout. execute
 * fills #KEY# placeholders from the dictionary and can render a template whose bytes go to the
 * command's standard input through an OutputWriter thread. It drains output and error through two
 * InputReader threads, while checkTimeOut polls the process until it exits or the deadline passes,
 * then destroys it.
 */
package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.log.LogScope;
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
 * A pipelet that calls system command for an operating system platform.
 *
 */
@SuppressWarnings("serial")
public class ExecPipelet extends Pipelet
{
    @Inject
	private TemplateMgr mgr;
	/**
	 * Values for os; init picks one of them from whether the platform ID contains "win".
	 */
	private static final int NT = 1;
	private static final int UNIX = 2;
	/**
	 * Seconds used when CmdTimeOut is unset, zero or negative.
	 */
	private static final int DEFAULT_TIMEOUT = 10;
	private int os;
	private String commandString;
	/**
	 * Maximum bytes kept from standard output; 0, which is also used when the value is unset or
	 * negative, keeps nothing, though the stream is still read to its end.
	 */
	private int CmdMaxOutputLength;
	private int CmdMaxErrorLength;
	private int CmdTimeOut;
	/**
	 * Template whose rendered bytes are written to the command's standard input; null means
	 * nothing is written.
	 */
	private String CmdInputTemplate;
	private String CmdOutputName;
	private String CmdErrorName;
	private String CmdExitCodeName;
	/**
	 * When true, /bin/sh gets the command as a script argument instead of through -c; it has no
	 * effect on NT.
	 */
	private boolean cmdIsScript = false;

	/**
	 * Retrieves the command name from the operating system platform lookup
	 * table.
	 *
	 */
	public void init() throws PipelineInitializationException
	{
		Hashtable pipeletConfiguration = getConfiguration();
		String platform = System.getProperty("cyrinor.PlatformID");
		if (null == platform)
		{
			throw new PipelineInitializationException("Missing Property <cyrinor.PlatformID>");
		}
		Logger.log(LogScope.DEBUG, "core", this, "core.StdInfo1", "Detected platform with ID:'" + platform + "'");
		String commandKey;

		// Every Linux platform ID shares the same command key.
		if (platform.startsWith("Linux"))
		{
			commandKey = "Cmd-Linux";
		}
		else
		{
			// Other platform IDs map directly, e.g. an ID "X" looks up the key "Cmd-X".
			commandKey = "Cmd-" + platform;
		}
		this.commandString = (String) pipeletConfiguration.get(commandKey);
		if (null == commandString)
		{
			throw new PipelineInitializationException("No command string given!");
		}
		Logger.log(LogScope.DEBUG, "core", this, "core.StdInfo1", "Command for command key " + commandKey + " :'" + this.commandString + "'");

		// determine operating system
		if (contains(true, platform, "win"))
		{
			// The search ignores case and matches "win" anywhere in the ID, so any such ID runs
			// through cmd.exe and every other ID through /bin/sh.
			this.os = NT;
		}
		else
		{
			this.os = UNIX;
		}
		String temp = (String) pipeletConfiguration.get("CmdIsScript");
		if ((null != temp) && temp.equalsIgnoreCase("true"))
		{
			this.cmdIsScript = true;
			Logger.log(LogScope.DEBUG, "core", this, "core.StdInfo1", "Use script mode (without -c) to call /bin/sh");
		}
		temp =  (String)pipeletConfiguration.get("CmdMaxOutputLength");
		if(null == temp)
		{
			this.CmdMaxOutputLength = 0;
		}
		else
		{
			try
			{
				// A non-numeric value fails init instead of falling back to a default; a negative
				// number is raised to 0 below.
				this.CmdMaxOutputLength = (Integer.valueOf(temp)).intValue();
			}
			catch (NumberFormatException exc)
			{
				throw new PipelineInitializationException("Invalid value for CmdMaxOutputLength.");
			}
		}
		if (this.CmdMaxOutputLength < 0)
		{
			this.CmdMaxOutputLength = 0;
		}
		temp =  (String)pipeletConfiguration.get("CmdMaxErrorLength");
		if(null == temp)
		{
			this.CmdMaxErrorLength = 0;
		}
		else
		{
			try
			{
				this.CmdMaxErrorLength = (Integer.valueOf(temp)).intValue();
			}
			catch (NumberFormatException exc)
			{
				throw new PipelineInitializationException("Invalid value for CmdMaxErrorLength.");
			}
		}
		if (this.CmdMaxErrorLength < 0)
		{
			this.CmdMaxErrorLength = 0;
		}
		temp =  (String)pipeletConfiguration.get("CmdTimeOut");
		if(null == temp)
		{
			this.CmdTimeOut = DEFAULT_TIMEOUT;
		}
		else
		{
			try
			{
				// Given in seconds; execute multiplies it by 1000 for checkTimeOut.
				this.CmdTimeOut = (Integer.valueOf(temp)).intValue();
			}
			catch (NumberFormatException exc)
			{
				throw new PipelineInitializationException("Invalid value for CmdTimeOut.");
			}
		}
		if (this.CmdTimeOut <= 0)
		{
			this.CmdTimeOut = DEFAULT_TIMEOUT;
		}
		// These keys choose where execute writes its results, defaulting to CmdOutput, CmdError
		// and CmdExitCode.
		this.CmdInputTemplate = (String) pipeletConfiguration.get("CmdInputTemplate");
		this.CmdOutputName = (String) pipeletConfiguration.get("CmdOutputName");
		if (null == this.CmdOutputName)
		{
			this.CmdOutputName = "CmdOutput";
		}
		this.CmdErrorName = (String) pipeletConfiguration.get("CmdErrorName");
		if (null == this.CmdErrorName)
		{
			this.CmdErrorName = "CmdError";
		}
		this.CmdExitCodeName = (String) pipeletConfiguration.get("CmdExitCodeName");
		if (null == this.CmdExitCodeName)
		{
			this.CmdExitCodeName = "CmdExitCode";
		}
	}

	/**
	 * Enhances command with parameter borrowed from the pipelet dictionary, and
	 * executes this command. The exit code of the command will be stored in the
	 * provided output parameter.
	 *
	 * @param pipelineDictionary
	 *            a pipeline dictionary that is used as a parameter store
	 */
	public int execute(PipelineDictionary pipelineDictionary)
	{
		Runtime rt = Runtime.getRuntime();
		Process proc = null;
		byte[] ba = null;
		OutputStream out = null;
		// Both directories are put into the dictionary before substitution, so the command string
		// can use #IS_HOME# and #IS_SHARE#.
		String tmp = FileUtils.getHomeDirectory();
		if (null != tmp)
		{
			pipelineDictionary.put("IS_HOME", tmp);
		}
		tmp = FileUtils.getSharedDirectory();
		if (null != tmp)
		{
			pipelineDictionary.put("IS_SHARE", tmp);
		}
		String command = enhanceCommandString(this.commandString, pipelineDictionary);
		command = command.trim();

		if (null != this.CmdInputTemplate)
		{
			// A failed render returns before any process starts.
			ba = processTemplate(new TemplateIdentifier(this.CmdInputTemplate));
			if (null == ba)
			{
				Logger.log(LogScope.ERROR, "core", this, "core.StdInfo1", "Template processing failed.");
				return PIPELET_ERROR;
			}
		}
		try
		{
			switch (this.os)
			{
			case NT:
				Logger.log(LogScope.DEBUG, "core", this, "core.StdInfo1", "Command: cmd.exe /c " + command);
				// The whole command is one argument after /c, so cmd.exe, not Runtime.exec, splits
				// it into words.
				proc = rt.exec(new String[]
				{ "cmd.exe", "/c", command });
				break;
			case UNIX:
				String[] commandArray;
				if (this.cmdIsScript)
				{
					commandArray = new String[]
					{ "/bin/sh", command };
					Logger.log(LogScope.DEBUG, "core", this, "core.StdInfo1", "Command: /bin/sh " + command);
				}
				else
				{
					commandArray = new String[]
					{ "/bin/sh", "-c", command };
					Logger.log(LogScope.DEBUG, "core", this, "core.StdInfo1", "Command: /bin/sh -c " + command);
				}
				// If exec throws IOException, it is logged and execute returns PIPELET_ERROR.
				proc = rt.exec(commandArray);
				break;
			default:
				Logger.log(LogScope.ERROR, "core", this, "core.StdInfo1", "Undefined operating system");
				return PIPELET_ERROR;
			}
		}
		catch (IOException exc)
		{
			Logger.log(LogScope.ERROR, "core", this, "core.StdInfo1", exc.getMessage());
			return PIPELET_ERROR;
		}
		out = proc.getOutputStream();
		if (null != ba)
		{
			// Writing on a separate thread keeps a large input from blocking this thread before
			// the readers start draining output; the writer closes standard input afterwards,
			// which gives the command end of input.
			OutputWriter outputWriter = new OutputWriter(out, ba);
			outputWriter.start();
		}
		InputStream in = proc.getInputStream();
		InputStream err = proc.getErrorStream();
		ByteArrayOutputStream is = new ByteArrayOutputStream();
		ByteArrayOutputStream es = new ByteArrayOutputStream();
		// Both streams are drained at the same time, because a pipe left unread can fill up and
		// stall the process.
		InputReader inputReader = new InputReader(in, is, this.CmdMaxOutputLength);
		InputReader errorReader = new InputReader(err, es, this.CmdMaxErrorLength);
		inputReader.start();
		errorReader.start();
		try
		{
			// Blocks for at most CmdTimeOut seconds, e.g. 10 becomes 10000 ms, before the readers
			// are awaited.
			checkTimeOut(proc, (long) (this.CmdTimeOut * 1000));
			inputReader.waitToDie();
			errorReader.waitToDie();
		}
		finally
		{
			// Each stream is closed in its own try, so one failed close does not skip the others.
			try
			{
				if (null != in)
				{
				    in.close();
				}
			}
			catch (IOException exc)
			{
				Logger.debug(this, exc.getMessage(),exc);
			}
			try
			{
				if (null != err)
				{
				    err.close();
				}
			}
			catch (IOException exc)
			{
				Logger.debug(this, exc.getMessage(),exc);
			}
			try
			{
				if (null != out)
				{
				    out.close();
				}
			}
			catch (IOException exc)
			{
				Logger.debug(this, exc.getMessage(),exc);
			}
		}
		// ByteArrayOutputStream.toString decodes the bytes with the platform default charset.
		pipelineDictionary.put(this.CmdOutputName, is.toString());
		pipelineDictionary.put(this.CmdErrorName, es.toString());
		Logger.log(LogScope.DEBUG, "core", this, "core.StdInfo1", "Command exit code: " + proc.exitValue());
		// The exit code is stored as a decimal string, not an Integer.
		pipelineDictionary.put(this.CmdExitCodeName, new Integer(proc.exitValue()).toString());
		return PIPELET_NEXT;
	}

	/**
	 * exitValue throws IllegalThreadStateException while the process is still running, so a return
	 * from it means the process has finished. The deadline is checked only after each one-second
	 * sleep, so the process can outlive the timeout by up to one interval before destroy.
	 */
	private void checkTimeOut(Process proc, long time)
	{
		final int CHECK_INTERVAL = 1000;
		long now = System.currentTimeMillis();
		long timeOut = now + time;
		while (now < timeOut)
		{
			try
			{
				proc.exitValue();
				return;
			}
			catch (IllegalThreadStateException exc)
			{
				try
				{
					Thread.sleep(CHECK_INTERVAL);
				}
				catch (InterruptedException e)
				{
					Logger.debug(this, e.getMessage(),e);
				}
				now = System.currentTimeMillis();
			}
		}
		// Reached only when the deadline passed and the process was still running.
		proc.destroy();
		Logger.log(LogScope.DEBUG, "core", this, "core.ExecPipeletTimeOutInfo", this.commandString);
	}

	/**
	 * Class used to read from the input stream of a command execute process
	 * asynchronously.
	 *
	 */
	static class InputReader extends Thread
	{
		private final InputStream input;
		private final OutputStream output;
		/**
		 * Byte cap; e.g. 1500 with 1024-byte reads keeps all of the first chunk, 476 bytes of the
		 * second, and nothing after that.
		 */
		private final int maxLength;
		private boolean done = false;

		public InputReader(InputStream anIn, OutputStream anOut, int aLength)
		{
			this.input = anIn;
			this.output = anOut;
			this.maxLength = aLength;
		}

		/**
		 * Returns at once if done is already set, otherwise waits on this object's monitor for the
		 * notify from run.
		 */
		public synchronized void waitToDie()
		{
			if (done)
			{
				return;
			}
			try
			{
				wait();
			}
			catch (InterruptedException exc)
			{
				Logger.debug(this, exc.getMessage(),exc);
			}
		}

		public synchronized void run()
		{
			byte[] buf = new byte[1024];
			int numread = 0;
			int counter = 0;

			try
			{
				// Reading goes on past the limit so the process is never stalled by a full pipe;
				// only the stored bytes are capped.
				while ((numread = this.input.read(buf, 0, buf.length)) >= 0)
				{
					if ((counter + numread) <= this.maxLength)
					{
						this.output.write(buf, 0, numread);
					}
					else
					{
						// Keeps only the part of this chunk that fits under the limit; once
						// counter reaches the limit, later chunks are dropped.
						if ((counter < this.maxLength) && ((counter + numread) > this.maxLength))
						{
							this.output.write(buf, 0, (this.maxLength - counter));
						}
					}
					// counter counts every byte read, including bytes that were not kept.
					counter += numread;
				}
			}
			catch (IOException exc)
			{
				Logger.warn(this, exc.getMessage(),exc);
				return;
			}
			finally
			{
				try
				{
					if (this.input != null)
					{
					    this.input.close();
					}
				}
				catch (IOException exc)
				{
					Logger.debug(this, exc.getMessage(),exc);
				}
				// Sits in finally, so a waiter is woken after an IOException as well as after end
				// of stream.
				notify();
				done = true;
			}
		}
	}

	/**
	 * Class used to write to the output stream of a command execute process
	 * asynchronously.
	 *
	 */
	static class OutputWriter extends Thread
	{
		/**
		 * The whole rendered template, written in a single call.
		 */
		private final byte[] input;
		private final OutputStream output;
		private boolean done = false;

		public OutputWriter(OutputStream anOut, byte[] aByteArray)
		{
			this.output = anOut;
			this.input = aByteArray;
		}

		public synchronized void waitToDie()
		{
			if (done)
			{
				return;
			}
			try
			{
				wait();
			}
			catch (InterruptedException exc)
			{
				Logger.debug(this, exc.getMessage(),exc);
			}
		}

		public synchronized void run()
		{
			try
			{
				this.output.write(this.input);
			}
			catch (IOException exc)
			{
				Logger.warn(this, exc.getMessage(),exc);
				return;
			}
			finally
			{
				try
				{
					// Closing standard input lets a command that reads to end of input finish.
					if (this.output != null)
					{
					    this.output.close();
					}
				}
				catch (IOException exc)
				{
					Logger.debug(this, exc.getMessage(),exc);
				}
				notify();
				done = true;
			}
		}
	}
	
	/**
	 * Checks for substring.
	 *
	 * @param ignoreCase
	 *            rule for case sensitivity
	 * @param aString
	 *            string to be checked
	 * @param aSubstring
	 *            substring to be searched
	 */
	private boolean contains(boolean ignoreCase, String aString, String aSubstring)
	{
		// A substring longer than the string cannot match.
		if (aSubstring.length() > aString.length())
		{
			return false;
		}
		// Tries each start offset; e.g. "abwin" with "win" checks offsets 0 to 2 and matches at 2.
		for (int i = 0; i <= aString.length() - aSubstring.length(); i++)
		{
			if (!aString.regionMatches(ignoreCase, i, aSubstring, 0, aSubstring.length()))
			{
				continue;
			}
			return true;
		}
		return false;
	}

	/**
	 * Replaces placeholder (e.g. #KEY#) in a string by the corresponding value
	 * stored in a pipeline dictionary.
	 *
	 * @param command
	 *            String in which the placeholder should be replaced
	 * @param pd
	 *            PipelineDictionary that supplies the values
	 * @return String in which all placeholders are replaced by matching pd
	 *         values
	 */
	private String enhanceCommandString(String command, PipelineDictionary pd)
	{
		char ch = '#';
		int begin, end, start;
		Object replace;
		StringBuffer sb = new StringBuffer();
		start = 0;
		for (;;)
		{
			// Each pair of # marks encloses a key; e.g. "ls #DIR# -l" with DIR=/tmp becomes "ls
			// /tmp -l".
			begin = command.indexOf(ch, start);
			if (begin == -1)
			{
				break;
			}
			end = command.indexOf(ch, begin + 1);
			// An unpaired # and all text after it are copied unchanged by the final append.
			if (end == -1)
			{
				break;
			}
			sb.append(command.substring(start, begin));
			replace = pd.get(command.substring(begin + 1, end));
			// A key that is not in the dictionary removes the placeholder together with its #
			// marks.
			if (null != replace)
			{
				sb.append(replace.toString());
			}
			start = end + 1;
		}
		sb.append(command.substring(start, command.length()));
		return sb.toString();
	}
	
	/**
	 * Executes the specified template against a new response whose default
	 * content type is text/html. Exceptions are logged.
	 *
	 * @param templateIdentifier
	 *            Identifier of the template to process.
	 *
	 * @return always null; the template output is not captured.
	 */
	private byte[] processTemplate(TemplateIdentifier templateIdentifier)
	{
		TemplateExecutionConfig execConfig = null;
		byte[] result = null;
		try
		{
			ServletRequest request = Request.getCurrent().getServletRequest();
			ServletResponse response = new ServletResponse();
			response.setDefaultContentType("text/html");
			AppContext appContext = AppContextUtil.getCurrentAppContext();
			// A template context is created through the factory only when the application context
			// has none yet.
			if (appContext.getVariable("CurrentTemplateContext") == null)
			{
				ISMLTemplateContextFactory tcf = (ISMLTemplateContextFactory) appContext
						.getVariable("ISMLTemplateContextFactory");
				tcf.create(appContext, request, response, request.getServletContext());
			}
			execConfig = new TemplateExecutionConfig(false, null);
			mgr.executeTemplate(templateIdentifier, request, response, execConfig);
			result = response.getByteArray();
		}
		catch (Exception e)
		{
			// Any exception is logged and null is returned, which execute treats as a failed
			// render.
			Logger.log(LogScope.ERROR, "core", this, "core.Exception", e);
		}

		return result;
	}

}
