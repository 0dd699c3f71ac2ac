package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.io.File;

/**
 * Determines the location of the log file for the Service Monitor logging.
 */
public class DetermineMonitorLog extends Pipelet
{

	/**
	 * Start Dictionary Parameters.
	 *
	 * <ul>
	 * <li>Input parameters:
	 * <ul><li>--- none ---</li></ul></li>
	 * <li>Output parameters:
	 * <ul><li>MonitorFilePrefix (String) - The log file prefix including the path</li></ul></li>
	 * </ul>
	 *
	 * End Dictionary Parameters.
	 */
    private static final String logPrefixProperty = "cyrinor.cartridges.monitor.backgroundMonitoring.logPrefix";

	/**
	 * The name of the parameter in the pipeline dictionary this pipelet<br>
	 * will use to place the calculated file prefix into.
	 */
	public static final String DN_MONITOR_FILE_PREFIX = "MonitorFilePrefix";

	/**
	 * Nothing is cached, so the prefix is read from the configuration on every execute.
	 */
	@Override
	public void init()
	{
		// nothing to do here
	}

	/**
	 * Retrieves the log file prefix from the configuration and<br>
	 * puts its absolute path into the dictionary.
	 */
	@Override
	public int execute(PipelineDictionary dictionary) throws PipeletExecutionException
    {
                // retrieve the log file prefix
                String logPrefix = ConfigurationMgr.getInstance()
                                                   .getConfiguration()
                                                   .getString(logPrefixProperty);

                // A relative prefix is resolved against the JVM working directory. E.g.
                // "log/monitor" with working directory "/srv" becomes "/srv/log/monitor".
                File file = new File(logPrefix);
                dictionary.put(DN_MONITOR_FILE_PREFIX, file.getAbsolutePath());

        return PIPELET_NEXT;
    }

}
