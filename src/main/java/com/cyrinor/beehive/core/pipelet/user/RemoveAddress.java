package com.cyrinor.beehive.core.pipelet.user;

import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.capi.profile.ProfileMgr;

/**
 * This class will remove an existing Address of a user.
 * 
 * The pipelet expects:
 * -  the Profile of a user  as input parameter
 * -  an Address object to be removed as dictionary parameter
 *
 * @see Address
 */
public class RemoveAddress extends Pipelet
{
	/**
	 * Implementation of the abstract pipelet execution method.
	 *
	 * @param pipelineDictionary    pipelet parameters
	 * @return                      pipelet return codenext
	 * @exception PipeletExecutionException
	 * @exception SystemException
	 */
	@Override
	public int execute(PipelineDictionary pipelineDictionary)
		throws SystemException, PipeletExecutionException
	{
		// get profile, check it is correctly set up
		Profile profile = (Profile)pipelineDictionary.get("Profile");

		if (profile == null)
			throw new PipeletExecutionException("Could not get user profile from dictionary.");

		// get address, check it is correctly set up
		Address address = (Address)pipelineDictionary.get("Address");

		if (address == null)
			throw new PipeletExecutionException("Could not get address from dictionary.");

		// get profile manager
		ProfileMgr mgr = (ProfileMgr)NamingMgr.getInstance().lookupManager("ProfileMgr");

		// delete selected Address object
		try
		{
			mgr.removeAddress(profile.getAddressBook(), address);
		}
		catch (RemoveException ex)
		{
			pipelineDictionary.put("ERROR_Address", "CannotRemoveAddress");
			return PIPELET_ERROR;
		}

		// return success
		return PIPELET_NEXT;
	}

}
