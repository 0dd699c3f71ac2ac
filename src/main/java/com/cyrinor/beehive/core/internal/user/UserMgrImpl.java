package com.cyrinor.beehive.core.internal.user;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.CurrentApplicationProvider;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCQueryMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCRow;
import com.cyrinor.beehive.core.capi.jdbc.JDBCStatement;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocalizationProvider;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.paging.PagingMgr;
import com.cyrinor.beehive.core.capi.password.PasswordHashProcessorCtnr;
import com.cyrinor.beehive.core.capi.password.PasswordHashValidationResult;
import com.cyrinor.beehive.core.capi.preference.PreferenceNotFoundException;
import com.cyrinor.beehive.core.capi.preference.ValueTypeViolationException;
import com.cyrinor.beehive.core.capi.profile.Credentials;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.capi.profile.ProfileMgr;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.RequestMgr;
import com.cyrinor.beehive.core.capi.request.ServletRequest;
import com.cyrinor.beehive.core.capi.request.ServletResponse;
import com.cyrinor.beehive.core.capi.search.QueryException;
import com.cyrinor.beehive.core.capi.search.ResultMapper;
import com.cyrinor.beehive.core.capi.user.AuthenticationException;
import com.cyrinor.beehive.core.capi.user.InvalidLoginException;
import com.cyrinor.beehive.core.capi.user.InvalidPasswordException;
import com.cyrinor.beehive.core.capi.user.InvalidPasswordReminderException;
import com.cyrinor.beehive.core.capi.user.LoginNotUniqueException;
import com.cyrinor.beehive.core.capi.user.PasswordValidationResult;
import com.cyrinor.beehive.core.capi.user.PasswordValidator;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;
import com.cyrinor.beehive.core.capi.user.UserMgr;
import com.cyrinor.beehive.core.internal.search.MappingPageable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.PatternSyntaxException;

import javax.inject.Inject;
import javax.servlet.http.Cookie;

/**
 * User Manager implementation.
 */
public class UserMgrImpl implements UserMgr
{
    /**
     * Handles user profiles.
     */
    @Inject
    private ProfileMgr profileMgr;

    /**
     * Manager for paging operations.
     */
    @Inject
    private PagingMgr pagingMgr;

    /**
     * Provides access to user groups.
     */
    @Inject
    private UserGroupMgr userGroupMgr;

    /**
     * Access to domain related functions.
     */
    @Inject
    private DomainMgr domainMgr;

    /**
     * Executes JDBC queries.
     */
    @Inject
    private JDBCQueryMgr jdbcQueryMgr;

    /**
     * Access to deleted user objects.
     */
    @Inject
    private DeletedUserPOFactory deletedUserHome;

    /**
     * Access to configuration.
     */
    @Inject
    private ConfigurationMgr configMgr;

    /**
     * Access to properties.
     */
    @Inject
    private PropertyMgr propertyMgr;

    /**
     * Access to the request object within a thread.
     */
    @Inject
    private RequestMgr requestMgr;

    /**
     * Provides functions to get the current domain or application.
     */
    @Inject
    private CurrentApplicationProvider currentApplicationProvider;

    /**
     * Provides managed components.
     */
    @Inject
    private ComponentMgr componentMgr;

    /**
     * Provides text resources.
     */
    @Inject
    private LocalizationProvider localizationProvider;

    /**
     * @see com.cyrinor.beehive.core.capi.user.UserMgr#getUserByBusinessPartnerNo(String,
     *      Domain)
     */
    @Override
    public User getUserByBusinessPartnerNo(String no, Domain domain) throws SystemException
    {
        Profile profile = this.profileMgr.getProfileByBusinessPartnerNo(no, domain);
        return profile != null ? new User(profile.getProfileID()) : null;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.user.UserMgr#getUserByLogin(String, Domain)
     */
    @Override
    public User getUserByLogin(String login, Domain domain) throws SystemException
    {
        if (login != null) {
            boolean allowMixedCaseLogin = Boolean.valueOf(propertyMgr
                    .getProperty("cyrinor.user.AllowMixedCaseLogin", "false"));

            if (!allowMixedCaseLogin) {
                login = login.toLowerCase();
            }

            Profile profile = this.profileMgr.getProfileByLogin(login, domain);

            if (null == profile) {
                return null;
            }
            return new User(profile.getProfileID());
        }
        return null;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.user.UserMgr#resolveUserFromID(String)
     */
    @Override
    public User resolveUserFromID(String id)
    {
        Profile profile = this.profileMgr.resolveProfileFromID(id);
        return profile == null?null:new User(profile.getProfileID());
    }

    /**
     * @see com.cyrinor.beehive.core.capi.user.UserMgr#disableUser(com.cyrinor.beehive.core.capi.user.User)
     */
    @Override
    public void disableUser(User user) throws SystemException
    {
        boolean enable = false;
        setEnableUser(user, enable);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.user.UserMgr#enableUser(com.cyrinor.beehive.core.capi.user.User)
     */
    @Override
    public void enableUser(User user) throws SystemException
    {
        boolean enable = true;
        setEnableUser(user, enable);
    }

    /**
     * Enables/disables a user.
     *
     * @param user      the user to enable or disable.
     * @param isEnabled flag to enable or disable a user.
     */
    protected void setEnableUser(User user, boolean isEnabled)
    {
        Profile profile = getUserProfile(user);
        if (profile != null) {
            Credentials credentials = profile.getCredentials();
            if (credentials == null) {
                Logger.debug(this, "UserMgrImpl.setEnableUser " + isEnabled + " - No user credentials available for user {}", user);
            }
            else {
                credentials.setDisabled(!isEnabled);
            }
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.user.UserMgr#isDisabledUser(User)
     */
    @Override
    public boolean isDisabledUser(User user) throws SystemException
    {
        Profile profile = getUserProfile(user);
        boolean isDisabled = false;
        if (profile != null) {
            Credentials credentials = profile.getCredentials();
            if (credentials == null) {
                Logger.debug(this, "UserMgrImpl.isDisabledUser - No user credentials available for user {}", user);
            }
            else {
                isDisabled = credentials.isDisabled();
            }
        }
        return isDisabled;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.user.UserMgr#isAnonymousUser(User)
     */
    @Override
    public boolean isAnonymousUser(User user) throws SystemException
    {
        return getUserProfile(user) == null;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.user.UserMgr#removeUser(com.cyrinor.beehive.core.capi.user.User)
     */
    @Override
    public void removeUser(User user) throws SystemException, RemoveException
    {
        // remove from all user groups
        this.userGroupMgr.removeUserFromAllUserGroups(user);

        // add an entry to the DeletedUser database table.
        Domain domain = getUserRegistrationDomain(user);
        if (domain == null) {
            Logger.debug(this, "Could not get the user with id '{}', because he is not registered.", user.getID());
            return;
        }
        this.deletedUserHome.create(user.getID(), domain.getUUID());

        // remove the profile
        this.profileMgr.removeProfile(user);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.user.UserMgr#getUserRegistrationDomain(com.cyrinor.beehive.core.capi.user.User)
     */
    @Override
    public Domain getUserRegistrationDomain(User user) throws SystemException
    {
        Profile profile = getUserProfile(user);
        return profile == null ? null : profile.getDomain();
    }

    /**
     * @see com.cyrinor.beehive.core.capi.user.UserMgr#isAcceptablePassword(String,
     *      com.cyrinor.beehive.core.capi.domain.Domain)
     * @deprecated Use {@link #validatePassword(String, String, Domain)}.
     */
    @Override
    @Deprecated
    public boolean isAcceptablePassword(String password, Domain domain)
    {
        if (domain == null) {
            domain = this.domainMgr.getSystemDomain();
        }
        return validatePassword(password, null, domain).isValid();
    }

    /**
     * @see com.cyrinor.beehive.core.capi.user.UserMgr#getLoginRuleDescription(com.cyrinor.beehive.core.capi.domain.Domain,
     *      com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */
    @Override
    public String getLoginRuleDescription(Domain domain, LocaleInformation locale)
    {
        if (domain == null) {
            domain = this.domainMgr.getSystemDomain();
        }

        Application application = getApplicationFromDomain(domain);
        return this.localizationProvider.getText(LocalizationContext.create(application, locale), "UserLoginDescription");
    }

    /**
     * @see com.cyrinor.beehive.core.capi.user.UserMgr#getPasswordRuleDescription(com.cyrinor.beehive.core.capi.domain.Domain,
     *      com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */
    @Override
    @Deprecated
    public String getPasswordRuleDescription(Domain domain, LocaleInformation locale)
    {
        if (domain == null) {
            domain = this.domainMgr.getSystemDomain();
        }

        Application application = getApplicationFromDomain(domain);
        return this.localizationProvider.getText(LocalizationContext.create(application, locale), "PasswordLoginDescription");
    }

    private Application getApplicationFromDomain(Domain domain)
    {
        // try to get the application from the current request
        Request request = this.requestMgr.getCurrentRequest();

        if (null != domain && (request == null || !domain.equals(request.getExecutionSite()))) {
            // try to get the application from the specified domain.
            Application application = domain.getDefaultApplication();
            if (application != null) {
                return application;
            }
            Domain site = domain.getSite();
            return site != null ? site.getDefaultApplication() : null;
        } else {
            return this.currentApplicationProvider.get();
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.user.UserMgr#isAcceptablePasswordReminder(String)
     */
    @Override
    public boolean isAcceptablePasswordReminder(String passwordReminder)
    {
        if (passwordReminder == null) {
            return false;
        }

        int minPasswordReminderLength = 1;
        int maxPasswordReminderLength = 256;
        try {
            minPasswordReminderLength = borderLengthString(
                    propertyMgr.getProperty("cyrinor.user.minPasswordReminderLength", "1"), 1, 256);
            maxPasswordReminderLength = borderLengthString(
                    propertyMgr.getProperty("cyrinor.user.maxPasswordReminderLength", "256"), 1, 256);
        }

        catch (NumberFormatException e) {
            // In case the value does not contain a number.
            Logger.error(this,
                    "Wrong number format at login, password, or passwordReminder length. Set to default value: 1");
        }

        maxPasswordReminderLength = (maxPasswordReminderLength < minPasswordReminderLength
            ) ? minPasswordReminderLength : maxPasswordReminderLength;

        String passwordReminderExpression = propertyMgr
                .getProperty("cyrinor.user.passwordReminderExpression");

        // check minimum and maximum length of the password reminder
        int length = passwordReminder.length();
        if (length >= minPasswordReminderLength && length <= maxPasswordReminderLength) {
            // no expression set -> valid passwordReminder
            if (passwordReminderExpression == null) {
                return true;
            }
            try {
                return passwordReminder.matches(passwordReminderExpression);
            }
            catch (PatternSyntaxException ex) {
                Logger.error(this, "Exception while parsing password reminder expression.", ex);
            }
        }
        return false;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.user.UserMgr#isAcceptableLogin(String,
     *      com.cyrinor.beehive.core.capi.domain.Domain)
     */
    @Override
    public boolean isAcceptableLogin(String login, Domain domain)
    {
        if (domain == null) {
            domain = this.domainMgr.getSystemDomain();
        }

        if (login == null) {
            return false;
        }

        UserCredentialPreferenceHelper prefs = new UserCredentialPreferenceHelper(domain,
                                                                                  "UserLoginExpression");
        String loginExpression = prefs.getStringPreference("UserLoginExpression");

        int minLoginLength = prefs.getIntPreference("UserLoginMinLength", 1, 256);
        int maxLoginLength = prefs.getIntPreference("UserLoginMaxLength", 1, 256);
        maxLoginLength = (maxLoginLength < minLoginLength) ? minLoginLength : maxLoginLength;

        // check minimum and maximum length of the login
        int length = login.length();
        if (length >= minLoginLength && length <= maxLoginLength) {
            // no expression set -> valid login
            if (loginExpression == null) {
                return true;
            }
            try {
                return login.matches(loginExpression);
            }
            catch (PatternSyntaxException ex) {
                Logger.error(this, "The regular expression '{}' is invalid and is ignored. ", loginExpression);
                return false;
            }
        }
        return false;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.user.UserMgr#setLogin(com.cyrinor.beehive.core.capi.user.User,
     *      String)
     */
    @Override
    public void setLogin(User user, String newLogin) throws AuthenticationException, SystemException
    {
        Profile profile = getUserProfile(user);
        if (profile == null) {
            Logger.debug(this, "UserMgrImpl.setLogin - No user profile available for user {}", user);
            return;
        }

        Credentials credentials = profile.getCredentials();

        if (credentials == null) {
            Logger.debug(this, "UserMgrImpl.setLogin - No user credentials available for user {}", user);
            return;
        }

        // validate the login against the rules of the profile domain
        Domain domain = profile.getDomain();
        if (!isAcceptableLogin(newLogin, domain)) {
            throw new InvalidLoginException("Login '" + newLogin + "' is not a valid login.");
        }

        boolean allowMixedCaseLogin = Boolean.valueOf(propertyMgr
                .getProperty("cyrinor.user.AllowMixedCaseLogin", "false"));

        if (!allowMixedCaseLogin) {
            newLogin = newLogin.toLowerCase();
        }

        String oldLogin = credentials.getLogin();
        if (!newLogin.equals(oldLogin)) {
            if (getUserByLogin(newLogin, domain) != null) {
                throw new LoginNotUniqueException("Login '" + newLogin
                        + "' is already in use in the user's registration domain.");
            }
            credentials.setLogin(newLogin);
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.user.UserMgr#setPassword(User, String, String)
     */
    @Override
    public void setPassword(User user, String oldPassword, String newPassword) throws SystemException,
            AuthenticationException
    {
        setPassword(user, oldPassword, newPassword, true);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.user.UserMgr#setPassword(User, String)
     */
    @Override
    public void setPassword(User user, String newPassword) throws SystemException,
            AuthenticationException
    {
        setPassword(user, null, newPassword, false);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.user.UserMgr#encryptPassword(String, String)
     */
    @Override
    public String encryptPassword(String login, String password)
    {
        if ((login == null) || (password == null)) {
            // Null argument(s)!
            return null;
        }
        PasswordHashProcessorCtnr hashCtnr = (PasswordHashProcessorCtnr) this.componentMgr
                .getGlobalComponentInstance("PasswordHashProcessorCtnr");
        return hashCtnr.getDefaultPasswordHashProcessor().getPasswordHash(login, password);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.user.UserMgr#isValidPassword(User, String)
     */
    @Override
    public boolean isValidPassword(User user, String password) throws SystemException
    {
        PasswordHashProcessorCtnr hashCtnr = (PasswordHashProcessorCtnr) componentMgr
                .getGlobalComponentInstance("PasswordHashProcessorCtnr");
        PasswordHashValidationResult result = hashCtnr.validate(user.getID(), password);

        // Rehash if requested.
        if (result.isValid() && result.isRehashRequired()) {
            rehashUserPassword(result, user.getID(), password);
        }
        return result.isValid();
    }

    /**
     * Reset user password with rehash processor.
     */
    private void rehashUserPassword(PasswordHashValidationResult result, String userId, String password)
    {
        Logger.debug(this, "Rehashing the user password for user with id {}. Hashing class - {}. Rehashing class - {}",
                userId, result.getValidationProcessor().getClass(), result.getRehashProcessor().getClass());
        User user = new User(userId);
        Profile profile = user.getProfile();
        if (profile == null) {
            Logger.error(this, "Unable to rehash the password of user {}. No profile was found.", userId);
            return;
        }
        Credentials credentials = profile.getCredentials();
        if (credentials == null) {
            Logger.error(this, "Unable to rehash the password of user {}. No credentials were found.", userId);
            return;
        }
        String newHash = result.getRehashProcessor().getPasswordHash(credentials.getLogin(), password);
        credentials.setPassword(newHash);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.user.UserMgr#setPasswordReminder(com.cyrinor.beehive.core.capi.user.User,
     *      String, String)
     */
    @Override
    public void setPasswordReminder(User user, String oldPasswordReminder, String newPasswordReminder)
            throws SystemException, AuthenticationException
    {
        setPasswordReminder(user, oldPasswordReminder, newPasswordReminder, true);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.user.UserMgr#setPasswordReminder(com.cyrinor.beehive.core.capi.user.User,
     *      String)
     */
    @Override
    public void setPasswordReminder(User user, String newPasswordReminder)
            throws SystemException, AuthenticationException
    {
        setPasswordReminder(user, null, newPasswordReminder, false);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.user.UserMgr#encryptPasswordReminder(String, String)
     */
    @Override
    public String encryptPasswordReminder(String login, String passwordReminder)
    {
        if ((login == null) || (passwordReminder == null)) {
            // Null argument(s)!
            return null;
        }
        PasswordHashProcessorCtnr hashCtnr = (PasswordHashProcessorCtnr) this.componentMgr
                .getGlobalComponentInstance("PasswordReminderHashProcessorCtnr");
        return hashCtnr.getDefaultPasswordHashProcessor().getPasswordHash(login, passwordReminder.toLowerCase());
    }

    /**
     * @see com.cyrinor.beehive.core.capi.user.UserMgr#isValidPasswordReminder(User,
     *      String)
     */
    @Override
    public boolean isValidPasswordReminder(User user, String passwordReminder) throws SystemException
    {
        PasswordHashProcessorCtnr hashCtnr = (PasswordHashProcessorCtnr) componentMgr
                .getGlobalComponentInstance("PasswordReminderHashProcessorCtnr");

        PasswordHashValidationResult result = hashCtnr.validate(user.getID(),
                passwordReminder != null ? passwordReminder.toLowerCase() : null);
        if (result.isValid() && result.isRehashRequired()) {
            rehashUserPasswordReminder(result, user.getID(), passwordReminder);
        }
        return result.isValid();
    }


    /**
     * Reset user password reminder with rehash processor.
     */
    private void rehashUserPasswordReminder(PasswordHashValidationResult result, String userId, String passwordReminder)
    {
        Logger.debug(this, "Rehashing the user password for user with id {}. Hashing class - {}. Rehashing class - {}",
                userId, result.getValidationProcessor().getClass(), result.getRehashProcessor().getClass());
        User user = new User(userId);
        Profile profile = user.getProfile();
        if (profile == null) {
            Logger.error(this, "Unable to rehash the password of user {}. No profile was found.", userId);
            return;
        }
        Credentials credentials = profile.getCredentials();
        if (credentials == null) {
            Logger.error(this, "Unable to rehash the password of user {}. No credentials were found.", userId);
            return;
        }
        String newHash = result.getRehashProcessor().getPasswordHash(credentials.getLogin(), passwordReminder.toLowerCase());
        credentials.setPasswordReminder(newHash);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.user.UserMgr#isUserRegisteredInDomain(com.cyrinor.beehive.core.capi.user.User,
     *      com.cyrinor.beehive.core.capi.domain.Domain)
     */
    @Override
    public boolean isUserRegisteredInDomain(User user, Domain domain) throws SystemException
    {
        // check arguments
        if (user == null) {
            throw new IllegalArgumentException("user should not be 'null'");
        }
        if (domain == null) {
            throw new IllegalArgumentException("domain should not be 'null'");
        }

        // get the registration domain of user
        Domain regDomain = getUserRegistrationDomain(user);
        // compare against domain parameter
        return domain.equals(regDomain);
    }

    private void setPassword(User user, String oldPassword, String newPassword,
                             boolean checkOldPassword) throws SystemException, AuthenticationException
    {
        Profile profile = getUserProfile(user);
        if (profile == null) {
            Logger.debug(this, "UserMgrImpl.setPassword - No user profile available for user {}", user);
            return;
        }

        Credentials credentials = profile.getCredentials();

        if (credentials == null) {
            Logger.debug(this, "UserMgrImpl.setPassword - No user credentials available for user {}", user);
            return;
        }

        if (credentials.isPasswordDisabled()) {
            throw new InvalidPasswordException("Password is disabled.");
        }

        String login = credentials.getLogin();

        if (login == null) {
            throw new InvalidLoginException("Login not assigned.");
        }

        if (checkOldPassword && !isValidPassword(user, oldPassword)) {
            throw new InvalidPasswordException("Wrong password.");
        }

        String encrypted = encryptPassword(login, newPassword);

        PasswordValidationResult result = validatePassword(encrypted, newPassword,
                                                           credentials.getLogin(), profile.getDomain());

        if (!result.isValid()) {
            throw new InvalidPasswordException("The new password is not a valid password.");
        }

        // call the passwordChangedHook method of the selected PasswordValidators to
        // handle the new password like the password history.
        passwordChangedHook(encrypted, credentials, profile.getDomain());

        // set the passwordCreationDate
        credentials.setPasswordCreationDate(new Date());

        // set the new password.
        credentials.setPassword(encrypted);
    }

    private void setPasswordReminder(User user, String oldPasswordReminder,
                                     String newPasswordReminder, boolean checkOldPasswordReminder)
                                                                                    throws SystemException,
                                                                                    AuthenticationException
    {
        Profile profile = getUserProfile(user);
        if (profile == null) {
            Logger.debug(this, "UserMgrImpl.setPasswordReminder - No user profile available for user {}", user);
            return;
        }

        Credentials credentials = profile.getCredentials();

        if (credentials == null) {
            Logger.debug(this, "UserMgrImpl.setPasswordReminder - No user credentials available for user {}", user);
            return;
        }

        if (!isAcceptablePasswordReminder(newPasswordReminder)) {
            throw new InvalidPasswordReminderException("PasswordReminder "
                    + newPasswordReminder + " is not a valid PasswordReminder.");
        }

        String login = credentials.getLogin();

        if (login == null) {
            throw new InvalidLoginException("Login not assigned.");
        }

        if (checkOldPasswordReminder && !isValidPasswordReminder(user, oldPasswordReminder)) {
            throw new InvalidPasswordReminderException("Wrong PasswordReminder.");
        }

        String encrypted = encryptPasswordReminder(login, newPasswordReminder);

        // set the new password reminder.
        credentials.setPasswordReminder(encrypted);
    }

    /**
     * Returns the user profile for the given user.
     *
     * @param user the user whose user profile is requested.
     *
     * @return the related user profile.
     *
     * @throws SystemException if the profile cannot be retrieved.
     */
    private Profile getUserProfile(User user) throws SystemException
    {
        return this.profileMgr.getProfile(user);
    }


    /**
     * Sets the user cookie if the cookie settings are enabled for the given user
     *
     * @param user the user to set the cookie for
     */
    public void setUserCookie(User user)
    {
        setUserCookie(user, null);
    }

    /**
     * Returns the user stored in the cookie or an anonymous user if no cookie is set.
     *
     * @return User
     */
    public User getUserFromCookie()
    {
        return getUserFromCookie(null);
    }

    /**
     * Removes the userCookie for the given user.<br>
     * This method requires the request and response objects to be set.
     *
     * @param user the user whose cookie is removed.
     * @param domain the users current domain
     */
    @Override
    public void removeUserCookie(User user, Domain domain)
    {
        CookieConfig cookieConfig = getUserCookieConfigValues(domain);

        if (user == null) {
            return; // Got nothing to do.
        }
        ServletResponse response = Request.getCurrent().getServletResponse();

        if (response != null && cookieConfig.isUseCookies()) {
            final String siteCookieName = getSiteCookieName(domain);
            final String serverName = Request.getCurrent().getServletRequest().getServerName();
            final String cookieDomain = cookieConfig.getCookieDomain();
            final Cookie cookie = new Cookie(siteCookieName, null);
            cookie.setMaxAge(0); // zero means: the cookie is going to be deleted.

            cookie.setPath(cookieConfig.getCookiePath());
            if (cookieDomain != null && !cookieDomain.isEmpty() && serverName.contains(cookieDomain)) {
                cookie.setDomain(cookieDomain);
            }

            response.addCookie(cookie);
            Logger.debug(this, "User cookie removed for user '{}' at domain '{}'", user.getID(),
                    domain != null ? domain.getDisplayName() : null);
        }
    }

    /**
     * Sets the user cookie if the cookie settings for the given domain are enabled for the given user
     *
     * @param user the user to set the cookie for
     * @param domain the domain for which the cookie settings should be taken
     */
    @Override
    public void setUserCookie(User user, Domain domain)
    {
        CookieConfig cookieConfig = getUserCookieConfigValues(domain);

        if (user == null) {
            return; // Got nothing to do.
        }

        ServletResponse response = Request.getCurrent().getServletResponse();
        if (response != null && cookieConfig.isUseCookies() && !isAnonymousUser(user)) {
            final String siteCookieName = getSiteCookieName(domain);
            final String cookieDomain = cookieConfig.getCookieDomain();
            final String serverName = Request.getCurrent().getServletRequest().getServerName();
            final Cookie cookie = new Cookie(siteCookieName, user.getID());
            cookie.setComment(cookieConfig.getCookieComment());
            cookie.setMaxAge((int) (cookieConfig.getCookieMaxAge() / 1000L));
            cookie.setPath(cookieConfig.getCookiePath());
            cookie.setSecure(cookieConfig.isCookieSecure());
            cookie.setHttpOnly(cookieConfig.isHttpOnly());
            if (cookieDomain != null && !cookieDomain.isEmpty() && serverName.contains(cookieDomain)) {
                cookie.setDomain(cookieDomain);
            }
            response.addCookie(cookie);
            Logger.debug(this, "User cookie set for user '{}' at domain '{}'", user.getID(),
                    domain != null ? domain.getDisplayName() : null);
        }
    }

    /**
     * Returns the user id stored into the cookie for the current domain or an anonymous
     * user if no cookie is set.
     *
     * @param domain the domain which cookie settings should be used
     * @return user instance read from the cookie
     */
    @Override
    public User getUserFromCookie(Domain domain)
    {
        CookieConfig cookieConfig = getUserCookieConfigValues(domain);

        String userID = null;

        ServletRequest request = Request.getCurrent().getServletRequest();
        if (request != null && cookieConfig.isUseCookies()) {
            String siteCookieName = getSiteCookieName(domain);

            Cookie[] cookies = request.getCookies();
            if (cookies != null) {
                // iterate through the cookies of the current request
                for (Cookie cooky : cookies) {
                    if (siteCookieName.equals(cooky.getName())) {
                        userID = cooky.getValue();
                        break;
                    }
                }
            }
        }

        if (userID != null) {
            User user = new User(userID);
            if (!isAnonymousUser(user)) {
                Logger.debug(this, "User cookie set for {} at domain {}", user, domain);
                return user;
            }
        }
        Logger.debug(this, "Don't use cookies, no user cookies found or no valid user id.");
        return new User();
    }

    /**
     * Creates a pageable object that provides an iterator for all users which belong to a
     * specific user group.
     *
     * @param userGroup the user group.
     * @return a pageable iterator of @link{User} elements.
     */
    @Override
    public PageableIterator createUsersPageable(UserGroup userGroup) throws SystemException
    {
        List<UserGroup> userGroups = new ArrayList<UserGroup>(1);
        userGroups.add(userGroup);
        return createUsersPageable(userGroups.iterator());
    }

    /**
     * Creates a pageable object that provides an iterator for all users which belong to a
     * set of user groups.
     *
     * @param userGroups an iterator of user group objects.
     * @return a pageable iterator of @link{User} elements.
     */
    @Override
    public PageableIterator createUsersPageable(Iterator userGroups) throws SystemException
    {
        if (!userGroups.hasNext()) {
            return pagingMgr.createEmptyPageable();
        }
        // Create a Map of UserGroups
        // The Key is the domainID, the Value a List of the UserGroup IDs.
        // Group also the Everyone Group by colleting it's domain ids.
        // The Everyone Group must be treated differently, as not all the
        // users are 'directly' added to it.

        // Set for the 'Everyone' Usergroup
        Set<String> everyoneDomains = new HashSet<String>();
        // Map for all other usergroups.
        Map<String, List<String>> usergroupStrings = new HashMap<String, List<String>>();

        while (userGroups.hasNext()) {
            UserGroup userGroup = (UserGroup)userGroups.next();
            String userGroupID = userGroup.getID();
            String userGroupDomainID = userGroup.getDomainID();
            if ("Everyone".equals(userGroupID)) {
                everyoneDomains.add(userGroupDomainID);
            }
            else {
                // Get the UserGroup List for the UserGroup domain ID.
                List<String> nameList = usergroupStrings.get(userGroupDomainID);
                if (nameList == null) {
                    // A List for this domain does not yet exist. Create one.
                    nameList = new ArrayList<String>();
                    usergroupStrings.put(userGroupDomainID, nameList);
                }
                nameList.add(userGroupID);
            }
        }

        // Remove all map entries for which a Everyone entry exists.
        if (!everyoneDomains.isEmpty()) {
            for (Iterator<String> domains = everyoneDomains.iterator(); domains.hasNext();) {
                usergroupStrings.remove(domains.next());
            }
        }

        // Build the final Select statement.
        Vector<String> parameters = new Vector<String>(100);
        StringBuffer userGroupsStatement = new StringBuffer();

        if (!usergroupStrings.isEmpty()) {
            userGroupsStatement.append("SELECT ");
            if (everyoneDomains.isEmpty()) {
                // Without an Everyone statement there is no UNION to remove duplicates.
                userGroupsStatement.append("DISTINCT ");
            }
            userGroupsStatement.append("UserID FROM usergroupuserassignment ugua \nWHERE ");

            Iterator<String> domainIDs = usergroupStrings.keySet().iterator();
            while (domainIDs.hasNext()) {
                String domainID = domainIDs.next();
                List<String> nameList = usergroupStrings.get(domainID);
                userGroupsStatement.append("(ugua.UserGroupDomainID = ? AND ugua.UserGroupID IN (");
                parameters.add(domainID);
                userGroupsStatement.append("?");
                parameters.add(nameList.get(0));
                for (int i = 1; i < nameList.size(); i++) {
                    userGroupsStatement.append(",?");
                    parameters.add(nameList.get(i));
                }
                userGroupsStatement.append("))");
                if (domainIDs.hasNext()) {
                    userGroupsStatement.append("\nOR ");
                }
            }
            userGroupsStatement.append('\n');
        }

        if (!everyoneDomains.isEmpty()) {
            if (!usergroupStrings.isEmpty()) {
                userGroupsStatement.append("UNION\nSELECT ");
            }
            else {
                userGroupsStatement.append("SELECT DISTINCT ");
            }
            userGroupsStatement.append("uuid UserID FROM BasicProfile WHERE DomainID IN (");
            Iterator<String> domainIDs = everyoneDomains.iterator();
            while (domainIDs.hasNext()) {
                String domainID = domainIDs.next();
                userGroupsStatement.append('?');
                parameters.add(domainID);
                if (domainIDs.hasNext()) {
                    userGroupsStatement.append(',');
                }
            }
            userGroupsStatement.append(")\n AND TypeCode = ");
            userGroupsStatement.append(0);
            userGroupsStatement.append('\n');
        }

        // Exemplary query which is built here:
        //
        // SELECT UserID FROM usergroupuserassignment ugua
        // WHERE (ugua.UserGroupDomainID = ? AND ugua.UserGroupID IN (?,..))
        // OR (ugua.UserGroupDomainID = ? AND ugua.UserGroupID IN (?,..))
        //
        // UNION
        // SELECT uuid UserID FROM BasicProfile WHERE DomainID IN (?,...) AND TypeCode = ...

        // Count query which is built for getting the total result hits of the query.
        StringBuffer countUGStatement = new StringBuffer("SELECT count(1) FROM (");
        countUGStatement.append(userGroupsStatement);
        countUGStatement.append(")a");

        ResultMapper mapper = new JDBCUserMapper();

        JDBCStatement stmt = new JDBCStatement(userGroupsStatement.toString(), parameters);
        JDBCStatement countStmt = new JDBCStatement(countUGStatement.toString(), parameters);

        PageableIterator result;
        // Execute the basic query and the count query.
        try {
            Logger.debug(this, "Statement: {}\nParameters: {}", stmt.getStatement(), stmt.getParameters());
            result = jdbcQueryMgr.executeQuery(countStmt, stmt, "default");
        }
        catch (QueryException qex) {
            // log the error and return an empty pageable
            Logger.error(this, "ISH-CORE-1128: error while querying for user groups", qex);
            return pagingMgr.createEmptyPageable();
        }

        // Map the JDBC rows to User objects.
        return new MappingPageable(result, mapper);
    }

    /**
     * Read settings from property for cookies.
     *
     * @param domain the domain whose configuration is read
     * @return the cookie configuration
     */
    private CookieConfig getUserCookieConfigValues(Domain domain)
    {
        Configuration conf = this.configMgr.getConfiguration(domain);

        CookieConfig cf = new CookieConfig();
        cf.setUseCookies(Boolean.valueOf(conf.getString(CookieConfig.CONFIG_USE_COOKIES)));
        cf.setCookieMaxAge(Long.valueOf(conf.getString(CookieConfig.CONFIG_COOKIE_TIMEOUT)));
        cf.setCookieComment(conf.getString(CookieConfig.CONFIG_COOKIE_COMMENT));
        cf.setCookieName(conf.getString(CookieConfig.CONFIG_COOKIE_NAME));
        cf.setHttpOnly(conf.getBoolean(CookieConfig.CONFIG_HTTP_ONLY, Boolean.TRUE));
        cf.setCookieDomain(conf.getString(CookieConfig.CONFIG_COOKIE_DOMAIN));
        cf.setCookiePath(conf.getString(CookieConfig.CONFIG_COOKIE_PATH, "/"));
        cf.setCookieSecure(conf.getBoolean(CookieConfig.CONFIG_COOKIE_SECURE, Request.getCurrent().isSecure()));
        Logger.debug(
                this,
                "User cookie will be set for {} connections. It was configured as {} and request was {}.",
                cf.isCookieSecure() ? "SECURE" : "ALL",
                conf.getBoolean(CookieConfig.CONFIG_COOKIE_SECURE),
                Request.getCurrent().isSecure() ? "secure (HTTPS)" : "HTTP");

        return cf;
    }

    /**
     * Create a cookie name for the domains site.
     *
     * @param domain domain to get site from
     * @return cookie name site related
     */
    private String getSiteCookieName(Domain domain)
    {
        // Cookie name differs between sites!
        final CookieConfig cf = getUserCookieConfigValues(domain);
        final StringBuffer buffer = new StringBuffer(cf.getCookieName());

        if (domain != null) {
            // ask for the cookie name site related
            domain = domain.getSite();
        }
        if (domain != null) {
            buffer.append('-');
            buffer.append(domain.getUUID());
        }
        else {
            buffer.append("-NoSiteID");
        }
        return buffer.toString();
    }

    private static class JDBCUserMapper implements ResultMapper
    {
        @Override
        public Object resolve(Object source) throws NoSuchElementException
        {
            JDBCRow row = (JDBCRow) source;
            String userID = (String) row.getObject("UserID");
            return new User(userID);
        }
    }



    /**
     * @see com.cyrinor.beehive.core.capi.user.UserMgr#validatePassword(String, String,
     *      Domain)
     */
    @Override
    public PasswordValidationResult validatePassword(String password, String login, Domain domain)
    {
        if (domain == null) {
            domain = this.domainMgr.getSystemDomain();
        }
        // the PasswordValidators get both the hashed and the plain password.
        String encryptedPassword = encryptPassword(login, password);

        return validatePassword(encryptedPassword, password, login, domain);
    }

    /**
     * Determines whether a password is acceptable. The method will call the
     * validatePassword method on all preference defined passwordValidators until one of
     * them says that this password is invalid.
     *
     * @return the first failing validation result, or a valid result
     */
    private PasswordValidationResult validatePassword(String encryptedPassword, String password, String login,
            Domain domain)
    {
        UserCredentialPreferenceHelper prefs = new UserCredentialPreferenceHelper(domain, "PasswordValidators");

        String passwordValidators = prefs.getStringPreference("PasswordValidators");

        // we only need to call the passwordValidators if some are set as preference
        if (passwordValidators.length() != 0) {
            StringTokenizer tokenizer = new StringTokenizer(passwordValidators, ",");

            // call the passwordValidators in correct order
            while (tokenizer.hasMoreElements()) {
                String validatorName = tokenizer.nextToken();
                PasswordValidator validator = (PasswordValidator)NamingMgr.getInstance().lookupProvider(validatorName);
                if (validator == null) {
                    throw new RuntimeException("PasswordValidator with name '" + validatorName + "' not found.");
                }
                PasswordValidationResult result = validator.validatePassword(
                                                                             encryptedPassword, password,
                                                                             login, domain);
                if (!result.isValid()) {
                    return result;
                }
            }
        }
        return new PasswordValidationResultImpl();
    }

    /**
     * Called from <code>setPassword</code> once the new password is accepted. The method
     * will call the passwordChangedHook method on all preference defined PasswordValidators.
     * They may use this method to update their information.
     */
    private void passwordChangedHook(String newEncryptedPassword, Credentials credentials, Domain domain)
    {
        UserCredentialPreferenceHelper prefs = new UserCredentialPreferenceHelper(
                domain, "PasswordValidators");

        String passwordValidators = prefs.getStringPreference("PasswordValidators");

        // we only need to call the passwordValidators if some are set as preference
        if (passwordValidators.length() != 0) {
            StringTokenizer tokenizer = new StringTokenizer(passwordValidators, ",");

            // call the passwordValidators in correct order
            while (tokenizer.hasMoreElements()) {
                String validatorName = tokenizer.nextToken();
                PasswordValidator validator = (PasswordValidator)
                        NamingMgr.getInstance().lookupProvider(validatorName);
                if (validator == null) {
                    throw new RuntimeException("PasswordValidator with name '"+validatorName+"' not found.");
                }
                validator.passwordChangedHook(newEncryptedPassword, credentials);
            }
        }
    }

    /**
     * Returns the border of the string. If the string is null, 1 is returned.
     * If the string < minLength, the minLength is returned. If the string > maxLength, the
     * maxLength is returned
     *
     * @param lengthString the string to be analyzed
     * @param minLength min. result
     * @param maxLength max. result
     * @return length of the string within min and max
     */
    public static int borderLengthString(String lengthString, int minLength, int maxLength)
    {
        int length = 1;

        if (lengthString != null) {
            length = Integer.parseInt(lengthString);
            if (length < minLength) {
                length = minLength;
            }
            else if (length > maxLength) {
                length = maxLength;
            }
        }
        return length;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.user.UserMgr#generatePassword(Domain)
     */
    @Override
    public String generatePassword(Domain domain) throws PreferenceNotFoundException,
            ValueTypeViolationException
    {
        Configuration conf = null;

        // get Generator class name from preferences
        conf = configMgr.getConfiguration(domain);
        String pwGen_preference = conf.getString("PasswordGenerator", "");

        if (pwGen_preference == null || pwGen_preference.trim().length() == 0) {
            conf = configMgr.getConfiguration(domainMgr.getDomainByName("root"));
            pwGen_preference = conf.getString("PasswordGenerator", "");
        }

        PasswordGenerator pwGen = (PasswordGenerator)NamingMgr.getInstance().lookupProvider(pwGen_preference);
        if (pwGen == null) {
            Logger.error(this, "PasswordGenerator '{}' does not exist", pwGen_preference);
            throw new ValueTypeViolationException("PasswordGenerator " + pwGen_preference + " does not exist");
        }

        // get default password length
        conf = configMgr.getConfiguration(domain);
        int pwLength_preference = conf.getInteger("PasswordGenerator.length", 0).intValue();

        if (pwLength_preference <= 0) {
            conf = configMgr.getConfiguration(domainMgr.getDomainByName("root"));
            pwLength_preference = conf.getInteger("PasswordGenerator.length", 0).intValue();
        }

        if (pwLength_preference <= 0) {
            Logger.warn(this, "PasswordGenerator.length preference is <=0, using default: 8");
            pwLength_preference = 8; // default, remove this if you want to switch off this behaviour!!
        }

        return pwGen.generatePassword(pwLength_preference);
    }

    /**
     * Creates a user profile with basic information and user credentials for the specified
     * domain.
     *
     * @param domain The domain in which the user profile is to be created.
     * @param login  The login to be used as user credentials.
     * @return The created user.
     */
    @Override
    public User createUser(Domain domain, String login) throws CreateException
    {
        return createUser(domain, login, true);
    }

    /**
     * Creates a user profile with basic information and user credentials for the specified
     * domain.
     *
     * @param domain               The domain in which the user profile is to be created.
     * @param login                The login to be used as user credentials.
     * @param createDefaultAddress Whether a default address should be created as well.
     * @return The created user.
     */
    @Override
    public User createUser(Domain domain, String login, boolean createDefaultAddress) throws CreateException
    {
        // create default user object
        User user = new User();

        // create user profile/basic information
        profileMgr.createProfile(user, domain, createDefaultAddress);

        // create user credentials
        profileMgr.createUserCredentials(user, login);

        return user;
    }


    /**
     * Internal helper object.
     */
    public static class CookieConfig
    {
        private boolean useCookies;
        private String cookieName;
        private String cookieComment;
        private long cookieMaxAge;
        private String cookiePath;
        private boolean cookieSecure;

        /**
         * use cookies flag
         *
         * @return boolean
         */
        public boolean isUseCookies()
        {
            return useCookies;
        }

        public void setUseCookies(boolean useCookies)
        {
            this.useCookies = useCookies;
        }

        /**
         * cookie name
         *
         * @return String name of cookie
         */
        public String getCookieName()
        {
            return this.cookieName;
        }

        public void setCookieName(String cookieName)
        {
            this.cookieName = cookieName;
        }

        /**
         * cookie comment
         *
         * @return String
         */
        public String getCookieComment()
        {
            return this.cookieComment;
        }

        public void setCookieComment(String cookieComment)
        {
            this.cookieComment = cookieComment;
        }

        /**
         * cookie max age
         *
         * @return long
         */
        public long getCookieMaxAge()
        {
            return this.cookieMaxAge;
        }

        public void setCookieMaxAge(long cookieMaxAge)
        {
            this.cookieMaxAge = cookieMaxAge;
        }

        /**
         * path the cookie should belong to
         */
        public void setCookiePath(String path)
        {
            cookiePath = path;
        }

        /**
         * the cookie path
         *
         * @return String
         */
        public String getCookiePath()
        {
            return cookiePath;
        }

        /**
         * set the cookie secure
         */
        public void setCookieSecure(boolean secure)
        {
            this.cookieSecure = secure;
        }

        /**
         * @return boolean if only use secure connections.
         */
        public boolean isCookieSecure()
        {
            return this.cookieSecure;
        }

        // Configuration keys for the user cookie.

        /**
         * indicates the name of the cookie for the beehive service.
         */
        private static final String CONFIG_COOKIE_NAME = "cyrinor.user.cookie.name";

        /**
         * indicates the comment of the cookie for the beehive service.
         */
        private static final String CONFIG_COOKIE_COMMENT = "cyrinor.user.cookie.comment";

        /**
         * indicates the path of the cookie for the beehive service.
         */
        private static final String CONFIG_COOKIE_PATH = "cyrinor.user.cookie.path";
        /**
         * Domain attribute of the cookie.
         */
        private static final String CONFIG_COOKIE_DOMAIN = "cyrinor.user.cookie.domain";


        /**
         * indicates the maxage of the cookie for the beehive service.
         */
        private static final String CONFIG_COOKIE_TIMEOUT = "cyrinor.user.cookie.maxage";

        /**
         * indicates if the cookie should be used at all
         */
        private static final String CONFIG_USE_COOKIES = "cyrinor.user.cookie.enabled";

        /**
         * Shall the cookies be marked as secure?
         */
        private static final String CONFIG_COOKIE_SECURE = "cyrinor.user.cookie.secure";

        /**
         * Shall the cookies be marked as HttpOnly?
         */
        private static final java.lang.String CONFIG_HTTP_ONLY = "cyrinor.user.cookie.httpOnly";

        private boolean isHttpOnly = true;
        private String cookieDomain;

        /**
         *
         * @return Whether or not the HTTPOnly flag should be set for the user cookie.
         *
         */
        public boolean isHttpOnly()
        {
            return isHttpOnly;
        }

        /**
         *
         * @param useHttpOnlyCookies Whether or not the HTTPOnly flag should be set for the user cookie.
         */
        public void setHttpOnly(boolean useHttpOnlyCookies)
        {
            isHttpOnly = useHttpOnlyCookies;
        }

        /**
         *
         * @return Domain of the user cookie, if any.
         */
        public String getCookieDomain()
        {
            return cookieDomain;
        }

        /**
         * Sets the domain attribute of the user cookie. If null or empty, the generated cookie will not contain any
         * domain attribute.
         *
         * @param cookieDomain Domain to be set for the cookie.
         */
        public void setCookieDomain(String cookieDomain)
        {
            if (cookieDomain == null || cookieDomain.isEmpty()) {
                this.cookieDomain = null;
            }
            else {
                this.cookieDomain = cookieDomain;
            }
        }
    }

    /**
     * Checks if the passed secure code matches the hashed one stored in the backend
     * @param user The user to check the secure code for
     * @param secureCode The secure code string to be checked
     * @return true if the codes match
     * @throws SystemException
     */
    @Override
    public boolean isValidSecureCode(User user, String secureCode) throws SystemException {
        Objects.requireNonNull(secureCode, "SecureCode must not be null !!!");

        Profile profile = getUserProfile(user);
        if (profile == null) {
            Logger.debug(this, "UserMgrImpl.isValidSecureCode - No user profile available for user {}", user);
            return false;
        }

        Credentials credentials = profile.getCredentials();

        if (credentials == null) {
            Logger.debug(this, "UserMgrImpl.isValidSecureCode - No user credentials available for user {}", user);
            return false;
        }

        PasswordHashProcessorCtnr hashCtnr = (PasswordHashProcessorCtnr) this.componentMgr.getGlobalComponentInstance("SecureCodeHashProcessorCtnr");
        PasswordHashValidationResult result = hashCtnr.validate(user.getID(), secureCode);

        return result.isValid();
    }

    /**
     * Sets a new secureCode (or null to delete the SecureCode)
     * @param user The user to set the secure code for
     * @param newSecureCode the new secure code to be set
     */
    @Override
    public void setSecureCode(User user, String newSecureCode)
    {
        Profile profile = getUserProfile(user);
        if (profile == null) {
            Logger.debug(this, "UserMgrImpl.setSecureCode - No user profile available for user {}", user.getID());
            return;
        }

        Credentials credentials = profile.getCredentials();
        if (credentials == null) {
            Logger.debug(this, "UserMgrImpl.setSecureCode - No user credentials available for user {}", user.getID());
            return;
        }

        if(newSecureCode == null) {
            credentials.setSecureCode(null);
            return;
        }

        String login = credentials.getLogin();
        if (login == null) {
            Logger.debug(this, "UserMgrImpl.setSecureCode - No login available for user {}", user.getID());
            return;
        }

        PasswordHashProcessorCtnr hashCtnr = (PasswordHashProcessorCtnr) this.componentMgr.getGlobalComponentInstance("SecureCodeHashProcessorCtnr");
        String hashedSecureCode = hashCtnr.getDefaultPasswordHashProcessor().getPasswordHash(login, newSecureCode);

        credentials.setSecureCode(hashedSecureCode);
    }
}
