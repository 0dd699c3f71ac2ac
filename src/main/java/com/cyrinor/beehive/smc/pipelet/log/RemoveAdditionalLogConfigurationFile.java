package com.cyrinor.beehive.smc.pipelet.log;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.security.StateChangeSafetyMgr;
import com.cyrinor.beehive.core.internal.log.LoggingEngineImpl;

import java.util.HashSet;
import java.util.Iterator;

/**
 * The pipelet <code>RemoveAdditionalLogConfigurationFile</code> removes an additional log
 * configuration file on all SMC servers in the cluster or only on the current server.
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
 *        <td valign="top">ConfigurationFile</td>
 *        <td valign="top"><code>String</code></td>
 *        <td valign="top">--</td>
 *        <td valign="top">The name of the log configuration file.</td>
 *    </tr>
 *    <tr>
 *        <td valign="top">ConfigurationFiles</td>
 *        <td valign="top"><code>Iterator over ConfigurationFile objects (Strings)</code></td>
 *        <td valign="top">--</td>
 *        <td valign="top">The list containing configuration file names.</td>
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
 *<i>There is no output.</i>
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
public class RemoveAdditionalLogConfigurationFile extends Pipelet
{
	/**
	 * The dictionary name of the input parameter <b>ConfigurationFile</b>.
	 */
	public final static String DN_CONFIGURATION_FILE = "ConfigurationFile";

	/**
	 * The configuration name of the attribute <b>Scope</b>.
	 */
	public final static String CN_SCOPE = "Scope";

	/**
	 * A flag indicating if logging information is cluster wide or not.
	 */
	private boolean clusterwide;
	
	/**
	 * The dictionary name of the optional input parameter <b>ConfigurationFiles</b>.
	 */
	public final static String DN_CONFIGURATION_FILES_ITERATOR = "ConfigurationFiles";

	/**
	 * Preliminary check at the beginning of the pipelet execution.
	 */
	public void preExecute()
	{
		// This check runs before execute, so it comes before any configuration file is removed.
		StateChangeSafetyMgr scsMgr =
			NamingMgr.getManager(StateChangeSafetyMgr.class);
		
		scsMgr.checkStateChangeAllowed();
	}
	
	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
	 */
	public int execute(PipelineDictionary dict) throws PipeletExecutionException
	{
		
		// Both inputs are optional, and either one, both or neither may be present. A value of
		// another type fails with a ClassCastException at these casts.
		String		strConfigurationFile	= (String)   dict.get(DN_CONFIGURATION_FILE);
		Iterator<?> itConfigurationFiles	= (Iterator<?>) dict.get(DN_CONFIGURATION_FILES_ITERATOR);
		
		// The set merges both inputs and drops duplicates. For example, a.xml given as
		// ConfigurationFile and again in ConfigurationFiles is passed on once.
		HashSet<String> hs = new HashSet<>();
		if(null != strConfigurationFile)
		{
			hs.add(strConfigurationFile);
		}
		
		// Reading the elements exhausts the caller's iterator. Each element is cast to String, so
		// a non-String element throws ClassCastException partway through.
		if(null != itConfigurationFiles)
		{
			while(itConfigurationFiles.hasNext())
			{
				hs.add((String) itConfigurationFiles.next());
			}
		}
		
		((LoggingEngineImpl)Logger.getLoggingEngine()).getFileConfigurator()
				.removeConfigurationFiles(clusterwide, hs);
		
		// If both inputs are absent, an empty set is passed on and the pipelet still takes the ok
		// branch.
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
		// value fails initialisation.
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
