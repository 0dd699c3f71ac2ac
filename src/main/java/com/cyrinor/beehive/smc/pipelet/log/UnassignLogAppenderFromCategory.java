package com.cyrinor.beehive.smc.pipelet.log;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.security.StateChangeSafetyMgr;
import com.cyrinor.beehive.core.internal.log.LoggingEngineImpl;

/**
 * The pipelet <code>UnassignLogAppenderFromCategory</code> unassigns a log appender from a
 * certain category on all SMC servers in the cluster or only on the current SMC server.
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
 *        <td valign="top">CategoryName</td>
 *        <td valign="top"><code>String</code></td>
 *        <td valign="top">--</td>
 *        <td valign="top">The name of the category.</td>
 *    </tr>
 *    <tr>
 *        <td valign="top">AppenderName</td>
 *        <td valign="top"><code>String</code></td>
 *        <td valign="top">--</td>
 *        <td valign="top">The name of the appender to remove.</td>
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
public class UnassignLogAppenderFromCategory extends Pipelet 
{
	/**
	 * The dictionary name of the input parameter <b>CategoryName</b>.
	 */
	public final static String DN_CATEGORY_NAME = "CategoryName";
	
	/**
	 * The dictionary name of the input parameter <b>AppenderName</b>.
	 */
	public final static String DN_APPENDER_NAME = "AppenderName";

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
		// This check runs before execute, so it comes before any appender is unassigned.
		StateChangeSafetyMgr scsMgr =
			NamingMgr.getManager(StateChangeSafetyMgr.class);
		
		scsMgr.checkStateChangeAllowed();
	}
	
	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
	 */
	public int execute(PipelineDictionary dict) throws PipeletExecutionException
	{
		// Both names are mandatory. AppenderName is checked before CategoryName, so when both are
		// missing the exception names AppenderName.
		String strAppenderName = (String) dict.get(DN_APPENDER_NAME);
		if(null == strAppenderName)
		{
			throw new PipeletExecutionException(
					"Mandatory input parameter '" 
						+ DN_APPENDER_NAME + "' not available in pipeline dictionary.");
		}

		String strCategoryName = (String) dict.get(DN_CATEGORY_NAME);
		if(null == strCategoryName)
		{
			throw new PipeletExecutionException(
					"Mandatory input parameter '"
						+ DN_CATEGORY_NAME + "' not available in pipeline dictionary.");
		}
		
		((LoggingEngineImpl)Logger.getLoggingEngine()).getConfigurator()
				.unassignAppenderFromCategory(clusterwide, strAppenderName, strCategoryName);
		
		// There is no error branch. Any exception thrown by the configurator, for example for an
		// unknown appender or category, propagates out of execute.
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
		
		// Only the exact strings ClusterConfiguration and CurrentServer are accepted. Any other
		// value, including a different case, fails initialisation.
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
