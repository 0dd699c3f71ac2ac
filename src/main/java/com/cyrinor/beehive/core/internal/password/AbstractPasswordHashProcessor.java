package com.cyrinor.beehive.core.internal.password;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.password.PasswordHashProcessor;
import com.cyrinor.beehive.core.capi.profile.Credentials;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserMgr;

/**
 * Abstract {@link PasswordHashProcessor} implementation. It contains only
 * {@link #isRehashRequired()}, {@link #setRehashRequired(Boolean)} and
 * getXXX {@link #getUserPasswordRecord(String)}, {@link #getUserPasswordReminderRecord(String)}, {@link #getUserSecureCodeRecord(String)}
 * <code>protected</code> methods to be used by sub-classes.
 */
public abstract class AbstractPasswordHashProcessor implements PasswordHashProcessor
{
    private final UserMgr USER_MGR = (UserMgr) NamingMgr.getInstance().lookupManager(UserMgr.class.getSimpleName());
    private volatile boolean rehashRequired;

    /**
     * Default constructor
     */
    public AbstractPasswordHashProcessor()
    {
        super();
    }

    /**
     * @see PasswordHashProcessor#isRehashRequired()
     */
    @Override
    public boolean isRehashRequired()
    {
        return rehashRequired;
    }

    /**
     * Sets the rehashRequired property.
     *
     * @param rehashRequired
     */
    public void setRehashRequired(final Boolean rehashRequired)
    {
        if (rehashRequired == null)
        {
            throw new IllegalArgumentException("rehashRequired is required :-)");
        }

        this.rehashRequired = rehashRequired;
    }

    /**
     * Returns a {@link UserRecord} corresponding to password record for the user determined by <code>userId</code>.
     * @param userId the user ID.
     * @return the record found for a user with user ID <code>userId</code> or a dummy record if an error case occurs.
     * The {@link UserRecord#isDummy()} will be true if the user profile is not found or user hash is not found.
     * @see {@link UserRecord#isDummy()}
     */
    protected UserRecord getUserPasswordRecord(final String userId)
    {
        return getUserRecord(userId, UserHashField.PASSWORD);
    }

    /**
     * Returns a {@link UserRecord} corresponding to password reminder record for the user determined by <code>userId</code>.
     * @param userId the user ID.
     * @return the record found for a user with user ID <code>userId</code> or a dummy record if an error case occurs.
     * The {@link UserRecord#isDummy()} will be true if the user profile is not found or user hash is not found.
     * @see {@link UserRecord#isDummy()}
     */
    protected UserRecord getUserPasswordReminderRecord(final String userId)
    {
        return getUserRecord(userId, UserHashField.PASSWORD_REMINDER);
    }

    /**
     * Returns a {@link UserRecord} corresponding to secure code record for the user determined by <code>userId</code>.
     * @param userId the user ID.
     * @return the record found for a user with user ID <code>userId</code> or a dummy record if an error case occurs.
     * The {@link UserRecord#isDummy()} will be true if the user profile is not found or user hash is not found.
     * @see {@link UserRecord#isDummy()}
     */
    protected UserRecord getUserSecureCodeRecord(final String userId)
    {
        return getUserRecord(userId, UserHashField.SECURE_CODE);
    }

    /**
     * Returns a {@link UserRecord} corresponding to a record for the user determined by <code>userId</code>.
     * The record is determined by <code>field</code> parameter.
     * @param userId the user ID.
     * @param field the field to be considered.
     * @return the record found for a user with user ID <code>userId</code> or a dummy record if an error case occurs.
     * The {@link UserRecord#isDummy()} will be true if the user profile is not found or user hash is not found.
     * @see {@link UserRecord#isDummy()}
     */
    private UserRecord getUserRecord(final String userId, final UserHashField field)
    {
        boolean dummy = false;
        // validity will be decided later if unknown
        UserRecord.PasswordValidity validity = UserRecord.PasswordValidity.UNKNOWN;
        // get the user
        final User user = USER_MGR.resolveUserFromID(userId);
        // get the user profile
        final Profile profile = user.getProfile();
        if (profile == null)
        {
            Logger.debug(this, "No user profile available for user with ID {}", userId);
            dummy = true;
        }
        final Credentials credentials = profile != null ? profile.getCredentials() : null;
        // return dummy record
        if (credentials == null)
        {
            if (profile != null)
            {
                Logger.debug(this, "No user credentials available for user with ID {}", userId);
            }
            dummy = true;
        }
        // get login
        String login = credentials != null ? credentials.getLogin() : null;
        // if no login, don't allow to get more info
        if (login == null)
        {
            if (profile != null)
            {
                Logger.debug(this, "No login for user with ID {}", userId);
            }
            login = "dummy" + System.currentTimeMillis();
            dummy = true;
        }
        // no hash (yet)
        String ori_hash = null;
        switch (field)
        {
            case PASSWORD:
                if (credentials != null)
                {
                    if (credentials.isPasswordDisabled())
                    {
                        Logger.debug(this, "Password is disabled for user {}", userId);
                        validity = UserRecord.PasswordValidity.INVALID;
                        dummy = true;
                    }
                    else if (credentials.getPasswordNull())
                    {
                        Logger.debug(this, "No password for user {}. This is invalid.", userId);
                        validity = UserRecord.PasswordValidity.INVALID;
                        dummy = true;
                    }
                }
                ori_hash = credentials != null ? credentials.getPassword() : null;
                break;
            case PASSWORD_REMINDER:
                if (credentials != null && (credentials.getPasswordReminder() == null || credentials.getPasswordReminder().isEmpty()))
                {
                    Logger.debug(this, "No password reminder for user {}. This means that any password is OK.", userId);
                    validity = UserRecord.PasswordValidity.VALID;
                    dummy = true;
                }
                ori_hash = credentials != null ? credentials.getPasswordReminder() : null;
                break;
            case SECURE_CODE:
                if (credentials != null && (credentials.getSecureCode() == null || credentials.getSecureCode().isEmpty()))
                {
                    Logger.debug(this, "No secure code for user {}. This means that any secure code is invalid.", userId);
                    validity = UserRecord.PasswordValidity.INVALID;
                    dummy = true;
                }
                ori_hash = credentials != null ? credentials.getSecureCode() : null;
                break;
            default:
                throw new IllegalArgumentException("Unknown/unsupported field? " + field);
        }
        // if no exact field
        if (ori_hash == null)
        {
            Logger.debug(this, "No hash for user with ID {} for field {}", userId, field);
            ori_hash = "dummy" + System.currentTimeMillis();
            dummy = true;
        }
        return new UserRecord(login, ori_hash, dummy, validity);
    }

    /**
     * Equivalent to a struct in C/C++.
     */
    protected final static class UserRecord
    {
        private final String userLogin;
        private final String userHash;
        /**
         * Specifies whether the record is dummy or not.
         */
        private final boolean dummy;
        /**
         * The validity of the password.
         */
        private final PasswordValidity passwordValidity;
        /**
         * Possible password validity.
         */
        protected enum PasswordValidity
        {
            /**
             * The password in any form is valid.
             */
            VALID,
            /**
             * The password in any form is invalid.
             */
            INVALID,
            /**
             * The password validity is not known yet.
             */
            UNKNOWN
        }

        /**
         * Constructor
         * @param userLogin
         * @param userHash
         */
        private UserRecord(final String userLogin, final String userHash, final boolean dummy, final PasswordValidity passwordValidity)
        {
            this.userLogin = userLogin;
            this.userHash = userHash;
            this.dummy = dummy;
            this.passwordValidity = passwordValidity;

        }

        /**
         * @return the userLogin
         */
        public String getUserLogin()
        {
            return userLogin;
        }

        /**
         * @return the userHash
         */
        public String getUserHash()
        {
            return userHash;
        }

        /**
         * @return true if this is a dummy record, false otherwise.
         */
        public boolean isDummy()
        {
            return dummy;

        }

        /**
         * @return the passwordValidity
         */
        public PasswordValidity getPasswordValidity()
        {
            return passwordValidity;
        }
    }

    /**
     * Enum to represent the field to be used in hashing.
     */
    private enum UserHashField
    {
        PASSWORD,
        PASSWORD_REMINDER,
        SECURE_CODE
    }
}
