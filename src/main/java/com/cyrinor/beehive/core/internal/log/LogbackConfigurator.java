package com.cyrinor.beehive.core.internal.log;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.Appender;
import ch.qos.logback.core.joran.spi.JoranException;
import ch.qos.logback.core.joran.util.ConfigurationWatchListUtil;
import ch.qos.logback.core.status.Status;
import ch.qos.logback.core.util.StatusPrinter;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.foundation.xmlutil.XMLUtils;
import com.cyrinor.beehive.runtime.CyrinorRuntimeProperties;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.slf4j.LoggerFactory;

/**
 * The main configurator for logback configuration.
 * 
 * The main configuration file, the dbinit configuration file (in DbInit mode) and the
 * configuration files of the installed cartridges are included into one generated
 * configuration, which also declares the default properties.
 * 
 */
public class LogbackConfigurator
{
	private LoggerContext loggerContext;
	/**
	 * Taken once per configurator, so cyrinor.logging.start keeps the same minute-precision
	 * value across every configuration this instance builds.
	 */
	private Date startDate = new Date();

	/**
	 * Create a configurator with the desired logger context.
	 * 
	 * @param loggerContext context to configure
	 */
	public LogbackConfigurator(LoggerContext loggerContext)
	{
		this.loggerContext = loggerContext;
	}

	/**
	 * Do the configuration.
	 * 
	 * @return An appender map which contains all appenders
	 */
	@SuppressWarnings("unchecked")
	public HashMap<String, Appender<ILoggingEvent>> doConfigure()
	{
		// Include order is the main file, then the dbinit file, then the cartridge files. Files
		// that are not found are skipped, so the list may be empty and the configuration then
		// holds only properties.
		ArrayList<File> includedFiles = new ArrayList<File>();

		// get the main config
		File mainConfig = getConfigurationFile("main");
		if (null != mainConfig)
		{
			includedFiles.add(mainConfig);
		}

		// get dbInit config in case we are in the DbInit mode
		boolean dbInitMode = System.getProperty("dbInitMode", "false").equalsIgnoreCase("true");
		if (dbInitMode)
		{
			File dbinitConfig = getConfigurationFile("dbinit");
			if (null != dbinitConfig)
			{
				includedFiles.add(dbinitConfig);
			}
		}

		// get the cartridge configs
		List<String> cartridgeFolderNames = getCartridgeNames();
		findCartridgeConfigs(includedFiles, cartridgeFolderNames, getConfigRootFolders());

		// build the cfg xml
		String config = buildConfiguration(includedFiles, null, null);
		HashMap<String, Appender<ILoggingEvent>> bag = null;
		// Statuses older than this belong to earlier configurations; they stay in the status list
		// but do not fail this one.
		long threshold = System.currentTimeMillis();
		try
		{
			JoranConfigurator configurator = new JoranConfigurator();
			configurator.setContext(loggerContext);

			// reset the previous configuration
			loggerContext.reset();

			// the configuration is read from a string, so there is no main watch URL
			ConfigurationWatchListUtil.setMainWatchURL(loggerContext, null);

			// configure logback
			configurator.doConfigure(new ByteArrayInputStream(config.getBytes("UTF-8")));
			// Joran keeps the appenders it created, by name, under the APPENDER_BAG key of its
			// object map. The unchecked cast depends on that.
			bag = (HashMap<String, Appender<ILoggingEvent>>) configurator.getInterpretationContext()
					.getObjectMap().get("APPENDER_BAG");
		}
		catch (JoranException ex)
		{
			String msg = buildInitializeErrorMessage(config);
			throw new RuntimeException(msg, ex);
		}
		catch (UnsupportedEncodingException ex)
		{
			String msg = buildInitializeErrorMessage(config);
			throw new RuntimeException(msg, ex);
		}
		finally
		{
			// even if an exception is thrown, check, if a status error exist
			boolean statusError = false;
			// Only statuses above WARN, that is ERROR, fail the configuration, even when Joran
			// itself returned normally. Warnings are tolerated.
			List<Status> statusList = loggerContext.getStatusManager().getCopyOfStatusList();
			for (Status status : statusList)
			{
				if (status.getLevel() > Status.WARN && status.getDate() >= threshold)
				{
					statusError = true;
					break;
				}
			}
			if (statusError)
			{
				String msg = buildInitializeErrorMessage(config);
				// Throwing from finally replaces any exception already leaving the catch blocks.
				// Both carry the same message.
				throw new RuntimeException(msg);
			}

			// log the resulting configuration for debugging
			LoggerFactory.getLogger(getClass()).debug("Used logging configuration:\n" + config);
		}
		return bag;
	}

	/**
	 * Get the logback configuration file.
	 * 
	 * @param shortName the short name of the file
	 * @return the File-handle
	 */
	private File getConfigurationFile(String shortName)
	{
		File cfgFile;
		String name = ConfigurationMgr.getString("cyrinor.logging.configurationfile." + shortName,
				"logback-" + shortName + ".xml");
		cfgFile = new File(name);
		// The configured name is tried as given first, either absolute or relative to the working
		// directory, and then inside the cluster configuration directory. With no setting,
		// shortName main looks for logback-main.xml. The result is null when neither location
		// holds a regular file.
		if (!cfgFile.isFile())
		{
			cfgFile = new File(FileUtils.getClusterConfigDirectory(), name);
		}
		if (cfgFile.isFile())
		{
			return cfgFile;
		}
		return null;
	}

	/**
	 * Builds the error message during initialization from logback.
	 * 
	 * @param config the used logging configuration
	 * @return the error message
	 */
	private String buildInitializeErrorMessage(String config)
	{
		try
		{
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			PrintStream out = new PrintStream(os, true, "UTF-8");
			out.println("There was an error during configuring the logging system.");
			try
			{
				// StatusPrinter's print stream is static, so it points at the buffer only for this
				// print and is then set back to System.out.
				StatusPrinter.setPrintStream(out);
				StatusPrinter.print(loggerContext);
			}
			finally
			{
				StatusPrinter.setPrintStream(System.out);
			}
			out.println("Used logging configuration:\n" + config);
			String msg = os.toString("UTF-8");
			System.out.println(msg);
			return msg;
		}
		catch (UnsupportedEncodingException ex)
		{
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Does the configuration for a single logging file.
	 * 
	 * @param target the logging configuration.
	 * @return An appender map which contains all appenders
	 */
	public HashMap<String, Appender<ILoggingEvent>> doConfigure(File target)
	{
		ArrayList<File> includedFiles = new ArrayList<File>();

		includedFiles.add(target);

		// build the cfg xml
		String config = buildConfiguration(includedFiles, null, null);

		return executeConfiguration(config);
	}

	/**
	 * Builds up an appender.
	 * 
	 * @param targetCode the logging configuration.
	 * @param properties the properties of the configuration
	 * @return An appender
	 */
	public Appender<ILoggingEvent> doConfigureAppender(String targetCode, Properties properties)
	{
		// build the cfg xml
		String config = buildConfiguration(null, targetCode, properties);

		HashMap<String, Appender<ILoggingEvent>> bag = executeConfiguration(config);

		// Exactly one appender must come out of the declaration; none or several both throw.
		if (bag.isEmpty())
		{
			throw new RuntimeException("There could no appender be instantiated with.");
		}
		else if (bag.size() > 1)
		{
			throw new RuntimeException("There are multiple appenders defined, but only one is supported.");
		}

		return bag.values().iterator().next();
	}

	/**
	 * Executes a configuration an returns a map of active appenders.
	 * 
	 * @param config the configuration
	 * @return An appender map which contains all appenders
	 */
	@SuppressWarnings("unchecked")
	private HashMap<String, Appender<ILoggingEvent>> executeConfiguration(String config)
	{
		HashMap<String, Appender<ILoggingEvent>> bag;
		try
		{
			// Unlike doConfigure(), there is no reset and no status check here. The result is
			// added to the running context, and only a JoranException fails it.
			JoranConfigurator configurator = new JoranConfigurator();
			configurator.setContext(loggerContext);

			configurator.doConfigure(new ByteArrayInputStream(config.getBytes("UTF-8")));
			bag = (HashMap<String, Appender<ILoggingEvent>>) configurator.getInterpretationContext()
					.getObjectMap().get("APPENDER_BAG");
		}
		catch (JoranException ex)
		{
			StatusPrinter.print(loggerContext);
			throw new RuntimeException("Configuring an appender failed.", ex);
		}
		catch (UnsupportedEncodingException ex)
		{
			throw new RuntimeException(ex);
		}
		finally
		{
			// log the resulting configuration for debugging
			LoggerFactory.getLogger(getClass()).debug("Used logging configuration:\n" + config);
		}
		return bag;
	}

	/**
	 * Finds for each cartridge the logback-configuration at the desired location.
	 * 
	 * @param configs the config list where to add the found configurations.
	 * @param cartridgeFolderNames the folder names of the cartridges
	 * @param configRootFolders the absolute file names to find the cartridge
	 */
	void findCartridgeConfigs(List<File> configs, List<String> cartridgeFolderNames,
			List<String> configRootFolders)
	{
		for (String cartridgeFolderName : cartridgeFolderNames)
		{
			// For example, cartridge foo gives cartridges/foo/release/logback/logback-foo.xml with
			// '/' as separator.
			String pathOfCartridgeConfig = createLogbackPath(cartridgeFolderName,
					"logback-" + cartridgeFolderName + ".xml");
			// Every root folder is checked, so a cartridge file present in both roots is included
			// twice, shared directory first.
			for (String configRootFolder : configRootFolders)
			{
				File cfgFile = new File(configRootFolder, pathOfCartridgeConfig);
				if (cfgFile.exists())
				{
					configs.add(cfgFile);
				}
			}
		}
	}

	/**
	 * Calculate the expected path of logback configuration files inside a cartridge.
	 * 
	 * @param cartridgeFolderName the folder name of a cartridge to use
	 * @param cartridgeConfigFileName the cartridge configuration file name to use
	 * @return the expected path of logback configuration files inside a cartridge.
	 */
	String createLogbackPath(String cartridgeFolderName, String cartridgeConfigFileName)
	{
		StringBuffer fileName = new StringBuffer();
		fileName.append("cartridges").append(File.separator);
		fileName.append(cartridgeFolderName).append(File.separator);
		fileName.append("release").append(File.separator);
		fileName.append("logback").append(File.separator);
		fileName.append(cartridgeConfigFileName);

		String ret = fileName.toString();

		return ret;
	}

	/**
	 * Find all installed cartridges.
	 * 
	 * @return List of names of installed cartridges.
	 */
	List<String> getCartridgeNames()
	{
		CyrinorRuntimeProperties irp = CyrinorRuntimeProperties.getInstance();
		return irp.getCartridgeNames(new String[0]);
	}

	/**
	 * Get the root folders for cartridges.
	 * 
	 * @return The roots
	 */
	List<String> getConfigRootFolders()
	{
		return Arrays.asList(FileUtils.getSystemSharedDirectory(), FileUtils.getHomeDirectory());
	}

	/**
	 * Build the final main file configuration.
	 * 
	 * @param configs an array list of configuration files to include.
	 * @param appenderDeclaration an appender declaration to add to the configuration
	 * @param properties the properties of the configuration
	 * @return the configuration XML
	 */
	private String buildConfiguration(List<File> configs, String appenderDeclaration, Properties properties)
	{
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd_HH-mm");

		StringWriter stringWriter = new StringWriter();
		PrintWriter cfg = new PrintWriter(stringWriter);

		Configuration config = ConfigurationMgr.getInstance().getConfiguration();
		String serverName = config.getString("cyrinor.ServerName", "standalone");
		String installationID = config.getString("cyrinor.InstallationID", "ESx");
		// Without a configured host name, the local host name is looked up, falling back to
		// localhost when it cannot be resolved.
		String hostName = config.getString("cyrinor.HostName");
		if (hostName == null)
		{
			hostName = getHostName();
		}

		// start configuration and add the default properties
		cfg.println("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		// Properties are declared before the appender declaration and the includes, so both can
		// refer to them as ${name}.
		cfg.println("<configuration>");
		cfg.println("<property name=\"cyrinor.logging.start\" value=\""
				+ encodeJoran(sf.format(startDate)) + "\" />");
		cfg.println("<property name=\"cyrinor.InstallationID\" value=\""
				+ encodeJoran(installationID) + "\" />");
		cfg.println("<property name=\"cyrinor.HostName\" value=\"" + encodeJoran(hostName) + "\" />");
		cfg.println("<property name=\"cyrinor.ServerName\" value=\"" + encodeJoran(serverName) + "\" />");

		// The default is the engine directory plus /tomcat/servers/<server name>/logs, for example
		// .../tomcat/servers/standalone/logs for the default server name.
		cfg.println("<property name=\"cyrinor.serverlogfile.Directory\" value=\""
				+ encodeJoran(config.getString("cyrinor.serverlogfile.Directory", FileUtils
						.getEngineDirectory()
						+ "/tomcat/servers/" + serverName + "/logs")) + "\" />");
		cfg.println("<property name=\"cyrinor.logfile.Directory\" value=\""
				+ encodeJoran(config.getString("cyrinor.logfile.Directory",
						config.getString("cyrinor.SharedDirectory") + "/system/log")) + "\" />");
		// The default postfix joins host name, installation ID and server name, for example
		// myhost-ESx-standalone with the other defaults.
		cfg.println("<property name=\"cyrinor.logfile.NamePostfix\" value=\""
				+ encodeJoran(config.getString("cyrinor.logfile.NamePostfix", hostName + "-"
						+ installationID + "-" + serverName)) + "\" />");

		// transfer all properties start with "cyrinor.logging.property." to all logback
		// configurations
		config.getKeys().forEach(k -> {
			// Keys keep their full name, prefix included, so a file refers to them as, for
			// example, ${cyrinor.logging.property.x}.
			if (k.startsWith("cyrinor.logging.property."))
			{
				cfg.print("<property name=\"");
				cfg.print(encodeJoran(k));
				cfg.print("\" value=\"");
				cfg.print(encodeJoran(config.getString(k)));
				cfg.println("\" />");
			}
		});

		// add the specific properties
		if (properties != null)
		{
			// Per-call properties are declared after the global ones.
			for (Iterator<?> iterator = properties.keySet().iterator(); iterator.hasNext();)
			{
				String propertyKey = (String) iterator.next();
				cfg.print("<property name=\"");
				cfg.print(encodeJoran(propertyKey));
				cfg.print("\" value=\"");
				cfg.print(encodeJoran(properties.getProperty(propertyKey)));
				cfg.println("\" />");
			}
		}

		// include the inner appender declaration
		if (appenderDeclaration != null)
		{
			cfg.println(appenderDeclaration);
		}

		// include all other configurations
		if (configs != null)
		{
			for (File config2 : configs)
			{
				// Absolute paths keep the includes independent of the working directory.
				cfg.println("<include file=\"" + encodeJoran(config2.getAbsolutePath()) + "\"/>");
			}
		}

		// finish configuration
		cfg.println("</configuration>");

		return stringWriter.toString();
	}

	/**
	 * Add escaping for joran for the provided value: backslashes are doubled and the
	 * result is encoded for XML.
	 * 
	 * @param value the value to encode, must not be null
	 * @return the encoded value.
	 */
	private String encodeJoran(String value)
	{
		// For example, C:\logs becomes C:\\logs before XML encoding.
		return XMLUtils.encodeXMLString(value.replace("\\", "\\\\"));
	}

	/**
	 * Get the hostname if not set. (fallback)
	 * 
	 * @return current host name or default host name
	 */
	private String getHostName()
	{
		try
		{
			return InetAddress.getLocalHost().getHostName();
		}
		catch (UnknownHostException ex)
		{
			return "localhost";
		}
	}
}
