package com.cyrinor.beehive.core.internal.user;

import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.password.PasswordHashProcessorCtnr;
import com.cyrinor.beehive.core.capi.profile.Credentials;
import com.cyrinor.beehive.core.capi.profile.DataSheet;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.capi.profile.ProfileMgr;
import com.cyrinor.beehive.core.capi.user.PasswordValidationResult;
import com.cyrinor.beehive.core.capi.user.PasswordValidator;
import com.cyrinor.beehive.core.internal.profile.BasicCredentialsPO;

import java.util.Iterator;
import java.util.TreeMap;

import javax.inject.Inject;

/**
 * The PasswordHistoryValidator performs password history checks. If a new password was recently used, an appropriate
 * validation result will be returned. When a password changed event occurs, a new old password is stored in the history.
 * This also includes removing of outdated passwords.
 */
public class PasswordHistoryValidator implements PasswordValidator
{
    /**
     * Key for accessing error code that is passed with the {@link PasswordValidationResult}, when the password was
     * recently used.
     */
    public static final String PASSWORD_RECENTLY_USED = "PasswordRecentlyUsed";

    /**
     * Entry names are this prefix plus the password creation time in milliseconds. getPasswordAVs
     * parses that suffix back into a long to order the history.
     */
    private static final String PASSWORD_ATTRIBUTE_NAME = "historypassword_";

    @Inject
    private ProfileMgr profileMgr;

    @Inject
    private ComponentMgr componentMgr;

    /**
     * Stores the current password of the credentials in the password history and removes outdated passwords.
     *
     * @param newEncryptedPassword The encrypted version of the password.
     * @param credentials The credentials of the user.
     */
    @Override
    public void passwordChangedHook(String newEncryptedPassword, Credentials credentials)
    {
        // Only BasicCredentialsPO carries the creation date and the basic profile used here. Any
        // other Credentials implementation fails with a ClassCastException.
        BasicCredentialsPO creds = (BasicCredentialsPO)credentials;
        Domain domain = creds.getDomain();
        UserCredentialPreferenceHelper prefs = new UserCredentialPreferenceHelper(domain,
                        UserCredentialConstants.PASSWORD_REPEAT_PREVENTION_COUNT);

        int historySize = prefs.getIntPreference(UserCredentialConstants.PASSWORD_REPEAT_PREVENTION_COUNT);
        // An unset preference reads as -1, so an empty setting disables the history just like 0
        // does.
        if (historySize < 1)
        {
            Logger.debug(this, "Password history is disabled for domain '{}'.", domain.getDomainName());
            return;
        }

        Profile profile = creds.getBasicProfile();
        DataSheet sheet = profile.getDataSheet();

        // This trims the history to historySize - 1 entries to leave room for the one added below.
        // For example, with historySize 3 and 5 stored entries, the 3 oldest are removed and 2
        // remain.
        removeOutdated(sheet, historySize);

        // With historySize 1, removeOutdated has already emptied the history and nothing is
        // stored. Only the current password in the credentials is then compared.
        if (historySize > 1 && !creds.getPasswordCreationDateNull() && !creds.getPasswordNull())
        {
            // The stored value is the credentials' current password hash, keyed by when that
            // password was created.
            sheet.putString(PASSWORD_ATTRIBUTE_NAME + creds.getPasswordCreationDate().getTime(), creds.getPassword());
        }
    }

    /**
     * Performs a password history check. If the password was recently used, the returned
     * {@link PasswordValidationResult} contains the errorCode {@link #PASSWORD_RECENTLY_USED} and the name of the
     * rule description preference.
     *
     * @param encryptedPassword The password that should be validated in encrypted form.
     * @param password The password, unencrypted form.
     * @param username The user name of the user.
     * @param domain The domain in which the user resides in.
     *
     * @return The result of the validation
     */
    @Override
    public PasswordValidationResult validatePassword(String encryptedPassword, String password, String username, Domain domain)
    {
        // Null passwords are a caller error and are rejected before any lookup.
        if ((encryptedPassword == null) || (password == null))
        {
            throw new IllegalArgumentException("Password must not be null.");
        }
        if (domain == null)
        {
            throw new IllegalArgumentException("Domain must not be null.");
        }

        // Without a user name there is no profile to compare against, so the password passes.
        if (username == null)
        {
            return new PasswordValidationResultImpl();
        }

        Profile profile = this.profileMgr.getProfileByLogin(username, domain);
        if (profile == null)
        {
            return new PasswordValidationResultImpl();
        }

        UserCredentialPreferenceHelper prefs = new UserCredentialPreferenceHelper(domain,
                        UserCredentialConstants.PASSWORD_REPEAT_PREVENTION_COUNT);

        int historySize = prefs.getIntPreference(UserCredentialConstants.PASSWORD_REPEAT_PREVENTION_COUNT);
        // Same -1/0 rule as in passwordChangedHook: the check is skipped entirely.
        if (historySize < 1)
        {
            Logger.debug(this, "Password history is disabled for domain '{}'.", domain.getDomainName());
            return new PasswordValidationResultImpl();
        }

        // The hash processor is looked up by component name on every call. Hashes are compared
        // through it with the user name, never by string equality.
        PasswordHashProcessorCtnr hashCtnr = (PasswordHashProcessorCtnr)this.componentMgr
            .getGlobalComponentInstance("PasswordHashProcessorCtnr");

        // validate current password
        if (hashCtnr.isValidHash(username, password, profile.getCredentials().getPassword()))
        {
            return new PasswordValidationResultImpl(PASSWORD_RECENTLY_USED, prefs,
                            UserCredentialConstants.PASSWORD_REPEAT_PREVENTION_DESCRIPTION);
        }

        // validate the old passwords, newest first
        TreeMap<Long, AttributeValue> map = getPasswordAVs(profile.getDataSheet(), false);

        // Keys were negated by getPasswordAVs, so ascending map order yields the newest entry
        // first.
        Iterator<AttributeValue> iter = map.values().iterator();
        int pos = 0;
        // At most historySize stored entries are compared, beyond the current password checked
        // above.
        while ((pos < historySize) && (iter.hasNext()))
        {
            AttributeValue av = iter.next();
            String passwordHash = av.getStringValue();

            if (hashCtnr.isValidHash(username, password, passwordHash))
            {
                return new PasswordValidationResultImpl(PASSWORD_RECENTLY_USED, prefs,
                                UserCredentialConstants.PASSWORD_REPEAT_PREVENTION_DESCRIPTION);
            }
            pos++;
        }
        return new PasswordValidationResultImpl();
    }

    /**
     * Removes passwords from the password history that are not valid anymore, e.g. because the entries exceeds
     * the limit of the configurable history size.
     *
     * @param sheet The data sheet that contains all relevant data for the password history. While objects from this
     *            sheet are removed, it is not explicitly persisted.
     * @param historySize The maximum count of passwords that are stored in the history.
     */
    private void removeOutdated(DataSheet sheet, int historySize)
    {
        // oldest entries first
        TreeMap<Long, AttributeValue> map = getPasswordAVs(sheet, true);
        Iterator<AttributeValue> iterator = map.values().iterator();
        int pos = 0;
        // Bound is size - historySize + 1. For example, size 5 and historySize 3 remove 3 entries.
        // When size is below historySize the bound is 0 or less and nothing is removed.
        while ((pos < map.size() - historySize + 1) && iterator.hasNext())
        {
            AttributeValue av = iterator.next();
            sheet.removeAttribute(av.getName());
            pos++;
        }
    }

    /**
     * Reads all password attributes from the data sheet and sorts them in a map by the time contained in their names.
     *
     * @param sheet The data sheet that contains all relevant data for the password history.
     * @param ascending If set to true, the attributes are sorted from the oldest to the newest. Otherwise the newest
     *            are first in the list.
     *
     * @return A Map of attributes, sorted after the time of the last change of the password.
     */
    private TreeMap<Long, AttributeValue> getPasswordAVs(DataSheet sheet, boolean ascending)
    {
        TreeMap<Long, AttributeValue> treeMap = new TreeMap<Long, AttributeValue>();
        Iterator<AttributeValue> i = sheet.createCustomAttributesIterator();
        while (i.hasNext())
        {
            AttributeValue av = i.next();
            // Names with the prefix but a non-numeric suffix are logged and skipped. They are then
            // never checked or removed.
            if (av.getName().startsWith(PASSWORD_ATTRIBUTE_NAME))
            {
                try
                {
                    String timeString = av.getName().substring(PASSWORD_ATTRIBUTE_NAME.length());
                    Long time = Long.valueOf(timeString);
                    // Negating the time reverses the TreeMap's natural order. Two entries with the
                    // same time share one key, so only the later one read is kept.
                    treeMap.put(time.longValue() * (ascending ? 1 : -1), av);
                }
                catch (NumberFormatException ex)
                {
                    Logger.debug(this, ex.getMessage(), ex);
                }
            }

        }
        return treeMap;
    }
}
