package com.cyrinor.beehive.core.pipelet.locking;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.locking.Process;
import com.cyrinor.beehive.core.capi.locking.ProcessMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.SessionMgr;
import com.cyrinor.beehive.core.capi.user.User;

import javax.inject.Inject;

/** Creates a process.
 *
 *
 *	@pipelet.input CurrentDomain {@link Domain} The current domain.
 *
 *	@pipelet.input ProcessName {@link String} Name of process to be created.
 *
 *	@pipelet.input ProcessDescription {@link String} Localized description of process to be created.
 *
 *	@pipelet.input InitialState {@link String} Initial state of process to be created.
 *
 *	@pipelet.input Type {@link String} Optional Type of the process.
 *	
 *  @pipelet.input User {@link User} optional
 *                The user performing the locking.If not set, the user associated
 *                with the current session is used
 *
 *	@pipelet.output Process {@link Process} The newly create process.
 *
 *	 <dl>
 *      <dt><b>Execution outcomes</b></dt>
 *      <dd><table>
 *          <tr><td valign="top"><b>next</b></td><td>Ok.</td></tr>
 *           <tr><td valign="top"><b>error</b></td><td>Could not create process.</td></tr>
 *          </table></dd>
 * </dl>
 */
public class CreateProcess extends Locking
{
	@Inject
	private ProcessMgr processMgr;
	
	@Inject
	private LocaleMgr localeMgr;
	
	@Inject
	private SessionMgr sessionMgr;

	/**
	 * Execute the pipelet implementation.
	 * 
	 * @param PipelineDictionary
	 *            dict
	 * @return int return code
	 * @exception PipeletExecutionException
	 * @exception SystemException
	 */
	@Override
	public int execute(final PipelineDictionary dict) throws PipeletExecutionException,SystemException
    {
		Process process = null;
		final Domain currentDomain = (Domain)getRequiredInputParameter("CurrentDomain", dict, DICTIONARY_ONLY);
		final String processName = (String)getRequiredInputParameter("ProcessName", dict, DICTIONARY_THEN_CONFIG);
		final String processDescr = (String)getRequiredInputParameter("ProcessDescription", dict, DICTIONARY_THEN_CONFIG);
		final String processState = (String)getOptionalInputParameter("InitialState", dict, DICTIONARY_THEN_CONFIG);
		final String processType = (String)getOptionalInputParameter("Type", dict, DICTIONARY_THEN_CONFIG);
		// User is read from the dictionary only, never from the pipelet configuration, unlike the
		// other inputs.
		User processUser = (User)dict.get("User");

		if (processUser == null)
		{
			// Without a User input the process belongs to the user of the current session.
			processUser = sessionMgr.getCurrentSession().getUser();
		}
		
		try
		{
			process = this.processMgr.createProcess(currentDomain, processName);
			// The process is started with InitialState before user, description and type are set.
			// InitialState is optional and may be null here.
			this.processMgr.startProcess(process, processState);
			process.setUser(processUser);
			process.setDescription(processDescr, localeMgr.getLeadLocale());
			// Type is optional, so it may be set to null.
			process.setType(processType);

			dict.put("Process", process);

			return PIPELET_NEXT;

		}
		catch (final CreateException ce)
		{
			// Only a CreateException yields the error outcome. Missing required inputs raise a
			// PipeletExecutionException instead.
			Logger.error(this, "Error creating process '" + processName + "'.", ce);

			return PIPELET_ERROR;
		}
    }
}
