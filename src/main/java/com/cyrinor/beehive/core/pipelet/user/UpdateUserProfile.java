package com.cyrinor.beehive.core.pipelet.user;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.capi.user.User;

/**
 * Use this pipelet to update the profile of the current user. The
 * pipeline dictionary must contain the current user.
 *
 * Everything else is included from HttpForm.
 *
 *
 */
public class UpdateUserProfile extends UserHandling {

    /** Configuration name for update session locale. */
    public static final String CN_UPDATE_SESSION_LOCALE = "updateSessionLocale";

    /** Holds the update session locale configuration. */
    private boolean cfg_update_session_locale;

    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
     */
    @Override
    public void init() throws PipelineInitializationException, SystemException {
        super.init();

        // The default is true, so the session locale is updated unless the configuration says
        // otherwise.
        cfg_update_session_locale = true;

        String update_session_locale = (String) this.getConfiguration().get(CN_UPDATE_SESSION_LOCALE);

        if (update_session_locale != null) {
            // Only "true", ignoring case, gives true. Any other text, including a misspelling,
            // disables the locale update.
            cfg_update_session_locale = new Boolean(update_session_locale);
        }
    }

    /**
     * @param dictionary
     * @return Returns the result code.
     * @exception PipeletExecutionException
     *                Thrown if mandatory dictionary entries could not be retrieved
     *                from the pipeline dictionary.
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @Override
    public int execute(PipelineDictionary dictionary) throws SystemException, PipeletExecutionException {

        User user = (User) dictionary.get("CurrentUser");

        if (user == null) {
            throw new PipeletExecutionException("Could not get user from dictionary.");
        }

        unsetErrorMessage(dictionary);

        // Set profile attributes
        setProfileAttributes(user, dictionary);

        // Set profile credentials attributes
        if (!updateProfileCredentialsAttributes(user, dictionary)) {
            // setProfileAttributes has already run by this point. Those changes are not reverted
            // here.
            return PIPELET_ERROR;
        }

        // The profile is fetched after the updates. A null profile skips the locale update without
        // an error.
        Profile profile = profileMgr.getProfile(user);

        // Update session locale
        if (cfg_update_session_locale && (profile != null)) {
            String preferredLocaleID = profile.getDataSheet().getPreferredLocale();

            // Only a stored preferred locale triggers the session update.
            if (preferredLocaleID != null) {
                updateSessionLocale(preferredLocaleID);
            }
        }

        return PIPELET_NEXT;
    }
}
