package com.cyrinor.beehive.core.pipelet.user;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.profile.Credentials;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.capi.user.User;

/**
 * This class is used for register a ({@link User} into
 * a {@link Domain}. It is used for the anonymous shopping cart but
 * can also used for logged in users.
 *
 * The pipelet expects a current user object in the pipeline dictionary.
 *
 * DEPRECATED
 */
@Deprecated
public class RegisterUser extends UserHandling
{
    /**
     * Implementation of the abstract pipelet
     * execution method.
     *
     * @param dictionary pipelet dictionary
     * @return int return value
     * @exception PipeletExecutionException execution exception
     * @exception SystemException system exception
     */
    @Override
    public int execute(PipelineDictionary dictionary)
      throws SystemException, PipeletExecutionException
    {
        // get domain, check it is correctly set up
        Domain domain = (Domain)dictionary.get("CurrentDomain");
        if (domain == null)
          throw new PipeletExecutionException("Could not get domain from dictionary.");

        // get user, check it is correctly set up
        User user = (User)dictionary.get("CurrentUser");
        if (user == null)
          throw new PipeletExecutionException("Could not get user from pipepline dictionary.");

        // validate URL input data (contained in the form data)
        if (!validateProfileCredentialsAttributes(domain, dictionary)) return PIPELET_ERROR;

        // if the user is already registered it will get a new user object in order to
        // avoid unwanted changes to other domains coming from the cart/order domain
        if (!userMgr.isAnonymousUser(user))
        {
          user = new User();
        }

        // create user profile
        Profile profile = createUserProfile(user, domain, dictionary);
        if (profile == null) return PIPELET_ERROR;

        // create user credentials
        Credentials credentials = createUserCredentials(user, dictionary);
        if (credentials == null) return PIPELET_ERROR;

        // set user profile credentials data
        if (!setProfileCredentialsAttributes(user, dictionary)) return PIPELET_ERROR;

        // set user profile's personal data attributes from HTTP parameters
        if (!setProfileAttributes(user, dictionary)) return PIPELET_ERROR;

        // put user in dictionary as special user
        dictionary.put("RegisteredUser", user);

        // return success
        return PIPELET_NEXT;
    }
}
