package com.cyrinor.beehive.smc.pipelet.log;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.security.StateChangeSafetyMgr;
import com.cyrinor.beehive.core.internal.log.LoggingEngineImpl;

/**
 * The pipelet <code>SetLogConfigurationScope</code> switches between the cluster wide and the server
 * specific logging configuration of the current SMC server.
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
 *        <td valign="top">UseServerSpecificConfiguration</td>
 *        <td valign="top"><code>Boolean</code></td>
 *        <td valign="top">--</td>
 *        <td valign="top">The switch for cluster wide or server specific configuration.</td>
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
 *        <td valign="top">
 *            The pipelet reached the final implemented node in the control flow.
 *            
 *        </td>
 *    </tr>
 *</table>
 *<br>
 *<br>
 *===============================================================================================
 */
public class SetLogConfigurationScope extends Pipelet 
{
	/**
	 * The dictionary name of the input parameter <b>UseServerSpecificConfiguration</b>.
	 */
	public final static String DN_USE_SERVER_SPECIFIC_CONFIGURATION = "UseServerSpecificConfiguration";

	/**
	 * Preliminary check at the beginning of the pipelet execution.
	 */
	public void preExecute()
	{
		// This check runs before execute, so it comes before the scope is switched.
		StateChangeSafetyMgr scsMgr =
			NamingMgr.getManager(StateChangeSafetyMgr.class);
		
		scsMgr.checkStateChangeAllowed();
	}

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
	 */
	public int execute(PipelineDictionary dict) throws PipeletExecutionException 
	{
		// This pipelet has no Scope attribute; each call takes the choice from the dictionary. The
		// value is mandatory, and a non-Boolean value fails with a ClassCastException at this
		// cast.
		Boolean boolStatus = (Boolean) dict.get(DN_USE_SERVER_SPECIFIC_CONFIGURATION);
		if(null == boolStatus)
		{
			throw new PipeletExecutionException(
					"Mandatory input parameter '" 
						+ DN_USE_SERVER_SPECIFIC_CONFIGURATION + "' not available in pipeline dictionary.");
		}
		
		((LoggingEngineImpl)Logger.getLoggingEngine()).switchScope(boolStatus);
		
		// There is no error branch. Any exception thrown by switchScope propagates out of execute.
		return PIPELET_NEXT;
	}
}
