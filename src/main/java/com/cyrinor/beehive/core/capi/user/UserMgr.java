package com.cyrinor.beehive.core.capi.user;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.preference.PreferenceNotFoundException;
import com.cyrinor.beehive.core.capi.preference.ValueTypeViolationException;

import java.util.Iterator;

public interface UserMgr extends Manager {
    /**
     * Reference id of this manager in the naming context.
     */
    String REGISTRY_NAME = "UserMgr";

    /**
     * Retrieves a user using the business partner no
     * as the search key.
     *
     * @param businessPartnerNo business partner no to identify the user
     * @param domain the domain of the user
     * @return the user or <code>null</code> if none is found
     */
    User getUserByBusinessPartnerNo(String businessPartnerNo, Domain domain);

    /**
     * Retrieves a user using the login name
     * as the search key.
     *
     * @param login
     * @param domain
     * @return the user or <code>null</code> if none is found
     */
    User getUserByLogin(String login, Domain domain);

    /**
     * Resolves a user from its identifier.
     * This might result in an lookup of the user based
     * on the identifier. This might be the user ID or the
     * login.
     *
     * @param sUserIdentifier               the user identifier
     * @return                              the user with the
     *                                      specified identification credentials
     *                                      or <code>null</code>
     */
    User resolveUserFromID(String sUserIdentifier);

    /**
     * Disables a user.
     * This will prohibit a user from beeing
     * authenticated. There will be no way to change the user
     * status to enabled except of using {@link #enableUser(User)}.
     *
     * @param user                          the user to disable
     */
    void disableUser(User user);

    /**
     * Enables a user.
     * Removes the disable from a user.
     *
     * @param user                          the user
     */
    void enableUser(User user);

    /**
     * Determines, if the user is disabled.
     *
     * @param user                          the user to check
     * @return                              <code>true</code> if the user is disabled,
     *                                      otherwise <code>false</code>
     */
    boolean isDisabledUser(User user);

    /**
     * Checks if the specified user object is the anonymous user.
     * <P>Why not using isCurrent(anonymousUser)? If an organization is simulated
     * the current user is in some way the anonymous user. Asking currentUser.isCurrent(anonymousUser)
     * evaluates to true in such cases.
     *
     * @param user                          the user to check
     * @return                              <code>true</code> if the user is an anonymous user,
     *                                      otherwise <code>false</code>
     */
    boolean isAnonymousUser(User user);

    /**
     * Removes a user. The user and all it's preferences and profiles will be
     * removed without any further check.<br>
     * This will invoke the removal of the user group assignments.
     *
     * @param user                          the user to remove
     * @throws RemoveException
     */
    void removeUser(User user) throws RemoveException;

    /**
     * Creates a new user with the specified login. Locks and registers the user. 
     * A user created with this method can be deleted with {@link #removeUser(User)}.
     * 
     * @param domain                        the domain the user is created in
     * @param login                         the login of the user to create
     * @return                              the new user
     * @throws CreateException
     */
    User createUser(Domain domain, String login) throws CreateException;

    /**
     * Creates a new user with the specified login. Locks the user, if lock parameter 
     * <code>true</code>, otherwise don't locks the user. The user will be registered.
     * 
     * @param domain                        the domain the user is created in
     * @param login                         the login of the user to create
     * @param lock                          lock the user when <code>true</code>
     * @return                              the new user
     * @throws CreateException
     */
    User createUser(Domain domain, String login, boolean lock) throws CreateException;

    /**
     * Returns the domain that the user was created and registered in or the new domain to which the user 
     * is transferred to.
     * If the domain id is not set in the user, the user's current domain is returned.
     * 
     * @param user                          the user
     * @return                              the domain the user was registered in
     */
    Domain getUserRegistrationDomain(User user);

    /**
     * Determines, if the specified password is valid.
     *
     * @param password                      the password to check
     * @param domain
     * @return                              <code>true</code> if the password is valid,
     *                                      otherwise <code>false</code>
     *
     * @deprecated this method uses the default locale, use {@link UserMgr#validatePassword(String, String, Domain)} instead 
     */
    @Deprecated
    boolean isAcceptablePassword(String password, Domain domain);
    
    /**
     * Returns the password rules description, according to the password rules defined in domain preferences
     *
     * @param domain the domain for which the password rules description is requested
     * @param locale the locale to be used to get translation of the password rules description  
     * @return the password rules description
     */
    String getPasswordRuleDescription(Domain domain, LocaleInformation locale);

    /**
     * Determines, if the specified password reminder is valid.
     *
     * @param reminder the password reminder to check
     * @return                              <code>true</code> if the password reminder is valid,
     *                                      otherwise <code>false</code>
     */
    boolean isAcceptablePasswordReminder(String reminder);

    /**
     * Determines, if the specified login is valid.
     *
     * @param login the login to check
     * @param domain the domain for user preferences
     * @return <code>true</code> if the login is valid, otherwise <code>false</code>
     */
    boolean isAcceptableLogin(String login, Domain domain);
    
    /**
     * Returns the login rules description, according to the login rules defined in domain preferences
     *
     * @param domain the domain for which the login rules description is requested
     * @param locale the locale to be used to get translation of the login rules description  
     * @return the login rules description
     */    
    String getLoginRuleDescription(Domain domain, LocaleInformation locale);

    /**
     * Changes the login.
     *
     * @param user                          the user which login should be changed
     * @param login                         the login to set
     * @throws AuthenticationException
     */
    void setLogin(User user, String login) throws AuthenticationException;

    /**
     * Changes the password.
     *
     * @param user                          the user which password should be changed
     * @param oldPassword                   the current password
     * @param newPassword                   the new password
     * @throws AuthenticationException
     */
    void setPassword(User user, String oldPassword, String newPassword) throws AuthenticationException;

    /**
     * Changes the password.
     *
     * @param user the user which password should be changed
     * @param password
     * @throws AuthenticationException
     */
    void setPassword(User user, String password) throws AuthenticationException;

    /**
     * Encrypt the password.
     *
     * @param password                      the password to encrypt
     * @param iteration                     the number of times the encryption should be done
     * @return                              the encrypted password
     */
    String encryptPassword(String password, String iteration);

    /**
     * Validates the specified password for a user.
     *
     * @param user                          the user to check
     * @param password                      the password to validate
     * @return                              <code>true</code> if the password is valid,
     *                                      otherwise <code>false</code>
     */
    boolean isValidPassword(User user, String password);

    /**
     * Changes the password reminder.
     *
     * @param user the user which password reminder should be changed
     * @param oldReminder
     * @param newReminder
     * @throws AuthenticationException
     */
    void setPasswordReminder(User user, String oldReminder, String newReminder) throws AuthenticationException;

    /**
     * Changes the password reminder.
     *
     * @param user the user which password reminder should be changed
     * @param reminder
     * @throws AuthenticationException
     */
    void setPasswordReminder(User user, String reminder) throws AuthenticationException;

    /**
     * Encrypt the password reminder.
     *
     * @param reminder the password reminder to encrypt
     * @param iteration the number of times the encryption should be done
     * @return                              the encrypted reminder
     */
    String encryptPasswordReminder(String reminder, String iteration);

    /**
     * Validates the specified password reminder for a user.
     *
     * @param user                          the user to check
     * @param reminder                      the password reminder to validate
     * @return                              <code>true</code> if the password reminder is valid,
     *                                      otherwise <code>false</code>
     */
    boolean isValidPasswordReminder(User user, String reminder);

    /**
     * Checks, if the specified user is registered in the specified domain.
     *
     * @param user                          the user to check
     * @param domain                        the domain to check out
     * @return                              <code>true</code> if the user is registered,
     *                                      otherwise <code>false</code>
     */
    boolean isUserRegisteredInDomain(User user, Domain domain);

    /**
     * Removes the user cookie.
     *
     * @param user                          the user
     * @param domain                        the domain in that the user is registered
     */
    void removeUserCookie(User user, Domain domain);

    /**
     * Sets the user cookie.
     *
     * @param user
     * @param domain                        the domain in that the user is registered
     */
    void setUserCookie(User user, Domain domain);

    /**
     * Obtains the user from the cookie. Returns
     * <code>null</code> if there is no user cookie
     * stored for <code>domain</code>.
     *
     * @param domain                        the domain in that the user is registered
     * @return                              the user with the specified identification credentials
     *                                      or <code>null</code>
     */
    User getUserFromCookie(Domain domain);

    /**
     * <p>Creates a PageableIterator containing all users in a definable user group.</p><p>The PageableIterator will be invalid
     * as soon as the specified UserGroup is deleted.</p>
     *
     * @param userGroup                     the user group
     * @return                              the pageable iterator
     */
    PageableIterator createUsersPageable(UserGroup userGroup);

    /**
     * <p>Creates a PageableIterator containing all users in a definable user iterator.</p>
     *
     * @param users                         the iterator
     * @return                              the pageable iterator
     */
    PageableIterator createUsersPageable(Iterator users);

    /**
     * Validates password and it's confirmation with respect of domain-specific password rules.
     * 
     * @param password - password to validate.
     * @param passwordConfirmation - password's confirmation.
     * @return PasswordValidationResult
     * */
    PasswordValidationResult validatePassword(String password, String passwordConfirmation, Domain domain);

    /**
     * Autogenerate password in the given domain.
     * 
     * @param domain - the domain used for password generation 
     * @return password
     * */
    String generatePassword(Domain domain) throws PreferenceNotFoundException, ValueTypeViolationException;
    
    /**
     * Validates the specified secure code for a user.
     *
     * @param user                          the user to check
     * @param secureCode                    the secure code to validate
     * @return                              <code>true</code> if the password is valid,
     *                                      otherwise <code>false</code> or if user is <code>null</code> or secure code does not match its pattern rule 
     */
    boolean isValidSecureCode(User user, String secureCode);
    
    /**
     * Changes the secure code.
     *
     * @param user                          the user to update
     * @param newSecureCode                 the new secure code
     */    
    void setSecureCode(User user, String newSecureCode);
}
