package com.cyrinor.beehive.smc.pipelet.log;

import com.cyrinor.beehive.core.capi.log.LogLevel;
import com.cyrinor.beehive.core.capi.log.LogLevelFilterType;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.security.StateChangeSafetyMgr;
import com.cyrinor.beehive.core.internal.log.LoggingEngineImpl;

/**
 * The pipelet <code>UpdateLogAppenderLevel</code> updates the log level settings of an log 
 * appender on all SMC servers in the cluster or only on the current server.
 *===============================================================================================
 *
 *<b>Input Parameters:</b>
 *
 *<table border="1">
 *    <col width="15%">
 *    <col width="20%">
 *    <col width="20%">
 *    <col width="45%">
 *
 *    <tr>
 *        <td bgcolor="#CCCCFF"><b>Name</b></td>
 *        <td bgcolor="#CCCCFF"><b>Type</b></td>
 *        <td bgcolor="#CCCCFF"><b>Default</b></td>
 *        <td bgcolor="#CCCCFF"><b>Description</b></td>
 *    </tr>
 *    <tr>
 *        <td valign="top">AppenderName</td>
 *        <td valign="top"><code>String</code></td>
 *        <td valign="top">--</td>
 *        <td valign="top">The name of the <code>Appender</code> to update.</td>
 *    </tr>
 *    <tr>
 *        <td valign="top">LevelType</td>
 *        <td valign="top"><code>String</code></td>
 *        <td valign="top">--</td>
 *        <td valign="top">
 *             The type of the <code>Filter</code> which should be updated. This can be either
 *             <code>max</code> or <code>min</code>.
 *        </td>
 *    </tr>
 *    <tr>
 *        <td valign="top">Level</td>
 *        <td valign="top"><code>String</code></td>
 *        <td valign="top">--</td>
 *        <td valign="top">
 *            The log level. This can <code>Debug</code>, <code>Info</code>, <code>Warn</code>, or 
 *            <code>Error</code>.
 *        </td>
 *    </tr>
 *</table>
 *<br>
 *<br>
 *===============================================================================================
 *
 *<b>Pipelet Configuration:</b>
 *
 *<table border="1">
 *    <col width="15%">
 *    <col width="20%">
 *    <col width="20%">
 *    <col width="45%">
 *
 *    <tr>
 *        <td bgcolor="#CCCCFF"><b>Name</b></td>
 *        <td bgcolor="#CCCCFF"><b>Type</b></td>
 *        <td bgcolor="#CCCCFF"><b>Default</b></td>
 *        <td bgcolor="#CCCCFF"><b>Description</b></td>
 *    </tr>
 *    <tr>
 *        <td valign="top">Scope</td>
 *        <td valign="top"><code>String</code></td>
 *        <td valign="top">--</td>
 *        <td valign="top">
 *            The scope of the pipelet. This can be either <code>CurrentServer</code> or 
 *            <code>ClusterConfiguration</code>.
 *        </td>
 *    </tr>
 *</table>
 *<br>
 *<br>
 *===============================================================================================
 *
 *<b>Output Parameters:</b>
 *
 *<br>
 *<i>There is no output.<i>
 *
 *<br>
 *<br>
 *===============================================================================================
 *
 *<b>Branch Codes:</b>
 *
 *<table border="1">
 *    <col width="15%">
 *    <col width="85%">
 *
 *    <tr>
 *        <td bgcolor="#CCCCFF"><b>Name</b></td>
 *        <td bgcolor="#CCCCFF"><b>Description</b></td>
 *    </tr>
 *    <tr>
 *        <td valign="top">ok</td>
 *        <td valign="top">The pipelet reached the final implemented node in the control flow.</td>
 *    </tr>
 *</table>
 *<br>
 *<br>
 *===============================================================================================
 */
public class UpdateLogAppenderLevel extends Pipelet 
{
	/**
	 * The dictionary name of the input parameter <b>AppenderName</b>.
	 */
	public final static String DN_APPENDER_NAME = "AppenderName";
	
	/**
	 * The dictionary name of the input parameter <b>LevelType</b>.
	 */
	public final static String DN_LEVEL_TYPE = "LevelType";
	
	/**
	 * The dictionary name of the input parameter <b>Level</b>.
	 */
	public final static String DN_LEVEL = "Level";

	/**
	 * The configuration name of the attribute <b>Scope</b>.
	 */
	public final static String CN_SCOPE = "Scope";

	/**
	 * A flag indicating if logging information is cluster wide or not.
	 */
	private boolean clusterwide;
	
	/**
	 * Preliminary check at the beginning of the pipelet execution.
	 */
	public void preExecute()
	{
		// This check runs before execute, so it comes before any level changes.
		StateChangeSafetyMgr scsMgr =
			NamingMgr.getManager(StateChangeSafetyMgr.class);
		
		scsMgr.checkStateChangeAllowed();
	}
	
	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
	 */
	public int execute(PipelineDictionary dict) throws PipeletExecutionException 
	{
		
		// All three inputs are checked before any conversion. A missing value throws
		// PipeletExecutionException before a bad value can fail in valueOf.
		String strAppenderName = (String) dict.get(DN_APPENDER_NAME);
		if(null == strAppenderName)
		{
			throw new PipeletExecutionException(
					"Mandatory input parameter '" 
						+ DN_APPENDER_NAME + "' not available in pipeline dictionary.");
		}

		// The value is upper-cased before LogLevelFilterType.valueOf, so max, Max and MAX all give
		// the same constant. A name with no matching constant throws IllegalArgumentException,
		// which propagates out of execute.
		String strLevelType = (String) dict.get(DN_LEVEL_TYPE);
		if(null == strLevelType)
		{
			throw new PipeletExecutionException(
					"Mandatory input parameter '"
						+ DN_LEVEL_TYPE + "' not available in pipeline dictionary.");
		}
		
		// The value is upper-cased before LogLevel.valueOf. For example, Debug becomes DEBUG. Any
		// other spelling with no matching constant throws IllegalArgumentException.
		String strLevel = (String) dict.get(DN_LEVEL);
		if(null == strLevel)
		{
			throw new PipeletExecutionException(
					"Mandatory input parameter '"
						+ DN_LEVEL + "' not available in pipeline dictionary.");
		}

		((LoggingEngineImpl)Logger.getLoggingEngine()).getConfigurator()
				.setAppenderLevel(clusterwide, strAppenderName, 
						LogLevelFilterType.valueOf(strLevelType.toUpperCase()), 
						LogLevel.valueOf(strLevel.toUpperCase()));
		
		// There is no error branch. Conversion failures and any exception from the configurator
		// propagate out of execute.
		return PIPELET_NEXT;
	}
	
	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
	 */
	@Override
	public void init() throws PipelineInitializationException {
		
		// Check the mandatory attribute Scope.
		String cfg_scope = (String) getConfiguration().get(CN_SCOPE);
		
		// Scope is read once during init, so clusterwide stays fixed for the lifetime of this
		// pipelet instance.
		if (null == cfg_scope)
		{
			throw new PipelineInitializationException(
					"Mandatory attribute '" + CN_SCOPE + "' not found in pipelet configuration.");
		}
		
		// The comparison is case sensitive. Values other than ClusterConfiguration and
		// CurrentServer fail initialisation instead of choosing a default.
		if (cfg_scope.equals("ClusterConfiguration"))
		{
			this.clusterwide = true;
		}
		else if (cfg_scope.equals("CurrentServer"))
		{
			this.clusterwide = false;
		}
		else
		{
			throw new PipelineInitializationException(
					"Illegal value for attribute '" + CN_SCOPE + "': '" + cfg_scope + "'.");
		}
	}
}
