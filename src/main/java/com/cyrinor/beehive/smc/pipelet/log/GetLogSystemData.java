package com.cyrinor.beehive.smc.pipelet.log;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

/**
 * The pipelet <code>GetLogSystemData</code> retrieves the LogSystemData of the current SMC server 
 * or of the whole cluster.
 *===============================================================================================
 *
 *<b>Input Parameters:</b>
 *
 *<br>
 *<i>There is no input.<i>
 *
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
 *        <td valign="top">LogSystemData</td>
 *        <td valign="top"><code>LogSystemData</code></td>
 *        <td valign="top">--</td>
 *        <td valign="top">
 *            The current LogSystemData object of the SMC server or the whole SMC cluster.
 *        </td>
 *    </tr>
 *</table>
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
public class GetLogSystemData extends Pipelet
{
	/**
	 * The dictionary name of the output parameter <b>LogSystemData</b>.
	 */
	public final static String DN_LOG_SYSTEM_DATA = "LogSystemData";

	/**
	 * The configuration name of the attribute <b>Scope</b>.
	 */
	public final static String CN_SCOPE = "Scope";

	/**
	 * A flag indicating if logging information is cluster wide or not.
	 */
	private boolean clusterwide;
	
	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
	 */
	public int execute(PipelineDictionary dict)
	{
		// Unlike the modifying pipelets, this one uses only the logging engine interface, with no
		// cast to LoggingEngineImpl. The object the engine returns is put into the dictionary
		// directly.
		if(clusterwide)
		{
			dict.put(DN_LOG_SYSTEM_DATA, Logger.getLoggingEngine().getClusterLogSystemData());
		}
		else
		{
			dict.put(DN_LOG_SYSTEM_DATA, Logger.getLoggingEngine().getServerLogSystemData());
		}
		
		// There is no error branch. The ok branch is taken even if the engine returns null for the
		// requested data.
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
		
		// The comparison is case sensitive. Values other than the two exact strings fail
		// initialisation instead of choosing a default.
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
