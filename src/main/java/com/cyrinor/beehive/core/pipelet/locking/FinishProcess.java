package com.cyrinor.beehive.core.pipelet.locking;

import com.cyrinor.beehive.core.capi.locking.Process;
import com.cyrinor.beehive.core.capi.locking.ProcessMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/** Finishes a process.
 *
 *
 *	@pipelet.input Process {@link Process} The process to be finished.
 *
 *	Configuration EndState {@link String} End State of process (optional. Default is "finished").
 *
 *	@pipelet.output None.
 *
 *	 <dl>
 *      <dt><b>Execution outcomes</b></dt>
 *      <dd><table>
 *          <tr><td valign="top"><b>next</b></td><td>Ok.</td></tr>
 *          </table></dd>
 * </dl>
 */
public class FinishProcess extends Pipelet
{
	/**
	 * The configuration name for pipelet configuration, used for Localization.
	 */
	public static final String	CN_END_STATE = "EndState";

	/** End state of process (optional. Default "finished").
	* (See {@link #CN_END_STATE}) */
	private String				cfg_endState;

	/**
	 * The dictionary name for input parameter, used for Localization.
	 */
	public static final String	DN_PROCESS	= "Process";

	/**
	 * execute the pipelet implementation.
	 * 
	 * @param PipelineDictionary
	 *            dict
	 * @return int Return code
	 * @throws PipeletExecutionException
	 */
	@Override
	public int execute(final PipelineDictionary dict) throws PipeletExecutionException
	{
		Process process = (Process) dict.get(DN_PROCESS);
		ProcessMgr processMgr = null;

		if (null == process)
		{
			throw new PipeletExecutionException("Mandatory input parameter 'Process' not available in pipeline dictionary.");
		}

		// The manager is looked up on every execution rather than once in init.
		processMgr = (ProcessMgr) NamingMgr.getInstance().lookupManager("ProcessMgr");

		// Without an EndState configuration the process is ended with the state "finished".
		processMgr.endProcess(process, (cfg_endState == null ? "finished" : cfg_endState));

		return PIPELET_NEXT;
	}

	@Override
	public void init()
	{
		// Read once at initialisation and reused for every execution of this pipelet instance.
		cfg_endState = (String) getConfiguration().get(CN_END_STATE);
	}
}
