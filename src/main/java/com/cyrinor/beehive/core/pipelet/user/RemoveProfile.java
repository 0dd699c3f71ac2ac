package com.cyrinor.beehive.core.pipelet.user;

import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.capi.profile.ProfileMgr;

/**
 * This class can be used to delete the profile of a user.
 * The object will be deleted in the persistence layer.
 * 
 * This pipelet doesn't return to the deleted object.
 *
 * <b>DictionaryInput:</b>
 * <ul>
 * <li> Profile
 * </ul>
 *
 */
public class RemoveProfile extends Pipelet
{
	/**
     * reference to the profile manager 
     */
    private ProfileMgr profileMgr = null;
    
    /**
     * the name of the input parameter holding the user profile
     */
    public static final String DN_PROFILE = "Profile";

	/**
	 * Implementation of the abstract initialization method.
	 * 
	 */
	@Override
	public void init()
	{
        this.profileMgr = (ProfileMgr) NamingMgr.getInstance().lookupManager("ProfileMgr");
	}
	
	/**
	 * Implementation of the abstract pipelet execution method.
	 *
	 * @param   dict    the current pipeline directory
     * @return success
	 */
	@Override
	public int execute(PipelineDictionary dict)
	{
		Profile profile = (Profile)dict.getRequired(DN_PROFILE);

   		try
        {
            profileMgr.removeProfile(profile);
            return PIPELET_NEXT;
        }
        catch (RemoveException ex)
        {
            Logger.error(this, "Profile could not be removed", ex);
            return PIPELET_ERROR;
    }
}
}
