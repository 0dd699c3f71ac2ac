package com.cyrinor.beehive.core.pipelet.user;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.capi.user.UserMgr;

/**
 * Sets the BusinessPartnerNo in CustomerDataSheet of this users profile.
 * The BusinessPartnerNo will be the SeriesNumber taken from the pipeline
 * dictionary. If there is already a user with this BusinessPartnerNo, then
 * the PREFIX_CHAR is prepended and the whole process starts again. If the
 * number exceeds the maximum length, the ProfileID is used instead.
 */
public class SetUserBusinessPartnerNo extends Pipelet {

    /* The constant string used to prefix a BusinessPartnerNo */
    private static final char PREFIX_CHAR = '!';

    /* The maximum length of SeriesNumber */
    private static final char MAX_LENGTH = 256;

    /* The UserMgr used to find if a User with a given number is already existing. */
    protected UserMgr userMgr = null;

    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
     */
    @Override
    public void init() throws PipelineInitializationException, SystemException {
        super.init();
        // The manager is looked up once at init, and execute relies on it being set.
        userMgr = (UserMgr) NamingMgr.getInstance().lookupManager("UserMgr");
    }

    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @Override
    public int execute(PipelineDictionary pipelineDictionary) throws SystemException, PipeletExecutionException {
        int tReturnValue = PIPELET_NEXT;

        Profile profile = (Profile) pipelineDictionary.get("Profile");

        if (profile == null) {
            throw new PipeletExecutionException("Could not get profile from dictionary.");
        }

        String number = (String) pipelineDictionary.get("SeriesNumber");

        if (number == null) {
            throw new PipeletExecutionException("Could not get series number from dictionary.");
        }

        // The buffer keeps the growing number. Each loop inserts one PREFIX_CHAR at the front,
        // e.g. "1001", then "!1001", then "!!1001".
        StringBuffer numberBuffer = new StringBuffer(number);

        // Uniqueness is checked only within the profile's domain, so the same number may exist in
        // other domains.
        while (userMgr.getUserByBusinessPartnerNo(number, profile.getDomain()) != null) {
            Logger.log(LogScope.DEBUG, "core", this, "core.StdInfo1", "Could not set businesspartner no " + number
                            + " as it is already issued...trying again");
            numberBuffer.insert(0, PREFIX_CHAR);
            number = numberBuffer.toString();

            // The length is checked only after a prefix is added. An unused SeriesNumber is stored
            // as is, whatever its length. MAX_LENGTH is a char holding 256 and is compared as an
            // int.
            if (number.length() > MAX_LENGTH) {
                Logger.log(LogScope.DEBUG, "core", this, "core.StdInfo1",
                                "Businesspartner reached maximum length, using ProfileID as last option");
                // The ProfileID is not checked for uniqueness. The break ends the search.
                number = profile.getProfileID();
                break;
            }

        }
        profile.getDataSheet().setBusinessPartnerNo(number);
        return tReturnValue;

    }

}
