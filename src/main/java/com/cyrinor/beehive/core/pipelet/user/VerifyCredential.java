package com.cyrinor.beehive.core.pipelet.user;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.request.RequestMgr;
import com.cyrinor.beehive.core.capi.user.PasswordValidationResult;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserMgr;

import javax.inject.Inject;

/**
 * This pipelet checks whether the login name is acceptable and the password is valid.
 */

public class VerifyCredential extends Pipelet
{

    // mandatory nodes
    /**
     * input parameter dictionary name: the login string
     */
    public static final String DN_LOGIN = "Login";
    /**
     * input parameter dictionary name: the password
     */
    public static final String DN_PASSWORD = "Password";


    // optional nodes
    /**
     * input parameter name: domain for which the password rules are checked.
     * If not transferred, the domain is derived from the transferred user.
     */
    public static final String DN_DOMAIN = "Domain";
    /**
     * input parameter name: the locale used for the rule description
     */
    public static final String DN_CURRENT_LOCALE = "CurrentLocale";


    // output nodes
    /**
     * output parameter : The violated rule description IF AN ERRORCODE OCCURES !
     */
    public static final String IO_VIOLATED_RULE_DESCRIPTION_NAME = "ViolatedRuleDescription";
    /**
     * output parameter : The error code
     */
    public static final String IO_ERRORCODE_NAME = "ERROR_User";

    // for entire login handling
    /** Error code if login was not acceptable */
    public final String ERRORCODE_LOGIN_NOT_ACCEPTABLE = "LoginNotAcceptable";
    /** Error code if password was not valid */
    public final String ERRORCODE_PASSWORD_NOT_VALID = "PasswordNotValid";

    /**
     * Set once in init. It is true unless the "NotEmptyOnly" configuration holds a value other
     * than "true".
     */
    private boolean cfg_notEmptyOnly;
    
    public static final String DN_USER = "User";

    @Inject
    private RequestMgr requestMgr;
    
    @Inject
    private UserMgr userMgr;


    /**
     * Init method gets "NotEmptyOnly"
     *
     * @throws PipelineInitializationException a pipeline initialization exception
     */
    @Override
    public void init()
        throws PipelineInitializationException
    {
        String notEmptyOnly;

        // fetch the config parameter
        notEmptyOnly = (String) getConfiguration().get("NotEmptyOnly");
        // A missing "NotEmptyOnly" entry defaults to true, so an empty login or password skips its
        // check.
        if (notEmptyOnly == null)
        {
            notEmptyOnly = "true";
        }

        // Boolean.valueOf is true only for "true" in any letter case. Any other text, e.g. "yes",
        // turns the skipping off.
        this.cfg_notEmptyOnly = Boolean.valueOf(notEmptyOnly);
    }

    /**
     * The execute method checks whether the login name is acceptable and the password is valid.
     *
     * @return Constants.PIPELET_NEXT if the login name is acceptable and the password is valid
     *            or their verification was skipped
     * @return Constants.PIPELET_ERROR if the login name is not acceptable or the password is
     *            not valid. Returns an error code
     *            (IO_ERRORCODE_NAME), which can be used to fire an alert message
     * @throws PipeletExecutionException a pipelet exception
     */
    @Override
    public int execute(PipelineDictionary dict)
        throws PipeletExecutionException
    {
        String password;
        String login;
        String message;           // text
        User user;                // maybe empty
        Domain domain;            // maybe empty
        LocaleInformation locale; // maybe empty

        // fetch the input parameter from the dictionary
        user = (User) dict.get(DN_USER);
        // The domain and the stored login are read from the profile further down, so a user
        // without a profile is rejected before any check runs.
        if(user != null && user.getProfile() == null)
        {
            throw new PipeletExecutionException("Only registered users can be passed for the input parameter '" + DN_USER + "'.");
        }
        domain = (Domain) dict.get(DN_DOMAIN);
        // A passed domain wins over the user's profile domain. With neither, domain stays null and
        // is handed to the user manager as null.
        if (domain == null && user != null)
        {
            domain = user.getProfile().getDomain();
        }
        password = (String) dict.get(DN_PASSWORD);
        login = (String) dict.get(DN_LOGIN);
        // Login is mandatory, while a missing password only skips the password check.
        if (null == login)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_LOGIN
                            + "' not available in pipeline dictionary.");
        }
        locale = (LocaleInformation) dict.get(DN_CURRENT_LOCALE);
        // The locale is used only for the login rule description. The password rule description
        // comes from the validation result.
        if (locale == null)
        {
            locale = requestMgr.getCurrentRequest().getLocale();
        }

        // login verification
        if (this.cfg_notEmptyOnly && login.equals(""))
        {
            Logger.debug(this, "Login is empty. Verification was skipped");
        }
        else if (!userMgr.isAcceptableLogin(login, domain))
        {
            message = userMgr.getLoginRuleDescription(domain, locale);

            // Error code and rule description are set only on failure. On success neither key is
            // written.
            dict.put(VerifyCredential.IO_ERRORCODE_NAME, this.ERRORCODE_LOGIN_NOT_ACCEPTABLE);
            dict.put(VerifyCredential.IO_VIOLATED_RULE_DESCRIPTION_NAME, message);
            return PIPELET_ERROR;
        }

        // Password verification
        if (null != password && ( !this.cfg_notEmptyOnly || !password.equals("")) )
        {
            // if a user is given and its login differs from the transferred login, the user's login is used for the password check
            if (user != null && !user.getProfile().getCredentials().getLogin().equals(login))
            {
                // Only the password check uses the user's stored login. The login check above has
                // already run on the passed login.
                login = user.getProfile().getCredentials().getLogin();
            }
            // With NotEmptyOnly false an empty password is validated too.
            PasswordValidationResult result = userMgr.validatePassword(password, login, domain);
            if (!result.isValid())
            {
                dict.put(VerifyCredential.IO_VIOLATED_RULE_DESCRIPTION_NAME, result.getViolatedRuleDescription());
                dict.put(VerifyCredential.IO_ERRORCODE_NAME, this.ERRORCODE_PASSWORD_NOT_VALID);
                return PIPELET_ERROR;
            }
        }
        else // no password
        {
            // Reached when the password is null, or empty while NotEmptyOnly is true.
            Logger.debug(this, "Password is empty. Verification was skipped");
        } // End if

        return PIPELET_NEXT;
    }

}
