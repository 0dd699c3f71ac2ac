package com.cyrinor.beehive.core.internal.bos.user;

import com.cyrinor.beehive.core.bos.common.AddressMgr;
import com.cyrinor.beehive.core.bos.usergroup.UserGroupRefCtnr;
import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.profile.AddressBook;
import com.cyrinor.beehive.core.capi.profile.Credentials;
import com.cyrinor.beehive.core.capi.profile.DataSheet;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.capi.profile.ProfileMgr;
import com.cyrinor.beehive.core.capi.search.ResultMapper;
import com.cyrinor.beehive.core.capi.user.AuthenticationException;
import com.cyrinor.beehive.core.capi.user.InvalidLoginException;
import com.cyrinor.beehive.core.capi.user.InvalidPasswordException;
import com.cyrinor.beehive.core.capi.user.LoginNotUniqueException;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;
import com.cyrinor.beehive.core.capi.user.UserMgr;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * The class contains helper methods to create and update the user specific
 * containers.
 * 
 */
public class BasicProfileMgr implements ResultMapper
{
    /**
     * the singleton holder (initialized at launch time)
     */
    private static class SingletonHolder
    {
        /**
         * Built on the first getInstance call, because the JVM initializes this holder class only
         * then, and class initialization makes the creation thread-safe. If the constructor
         * throws, the holder class stays uninitialized and every later getInstance call fails as
         * well.
         */
        private static final BasicProfileMgr INSTANCE = new BasicProfileMgr();
    }

    /**
     * AddressMgr used for address access
     */
    private final AddressMgr addressMgr;

    /**
     * DomainMgr used for Domain finder access
     */
    private final DomainMgr domainMgr;

    /**
     * ProfileMgr used for Profile finder access
     */
    private final ProfileMgr profileMgr;

    /**
     * UserGroupMgr used for UserGroup finder access
     */
    private final UserGroupMgr userGroupMgr;

    /**
     * UserMgr used for User finder access
     */
    private final UserMgr userMgr;

    /**
     * Returns the singleton instance of <code>BasicProfileMgr</code>.
     * 
     * @return the singleton instance
     */
    public static BasicProfileMgr getInstance()
    {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Default constructor. Looks up all managers.
     * 
     * @throws SystemException
     *             if the lookup fails for some reason
     */
    private BasicProfileMgr()
        throws SystemException
    {
        // All managers are looked up once here and kept for the lifetime of the singleton. Each
        // cast assumes the registry returns the matching manager type for that name, otherwise a
        // ClassCastException ends construction.
        NamingMgr registry = NamingMgr.getInstance();

        this.addressMgr = AddressMgr.getInstance();
        this.domainMgr = (DomainMgr) registry.lookupManager("DomainMgr");
        this.profileMgr = (ProfileMgr) registry.lookupManager("ProfileMgr");
        this.userGroupMgr = (UserGroupMgr) registry.lookupManager("UserGroupMgr");
        this.userMgr = (UserMgr) registry.lookupManager("UserMgr");
    }

    /**
     * Copies all addresses from an address book to a user container.
     * 
     * @param anAddressBook the address book, can be <i>null</i>
     * @param aUserCtnr the user container, must not be <i>null</i>
     * @throws SystemException
     */
    private void copyAddresses(AddressBook anAddressBook, UserCtnr aUserCtnr)
        throws SystemException
    {
        // A profile without an address book leaves the container's addresses unchanged.
        if (anAddressBook == null)
        {
            return;
        }

        aUserCtnr.setAddresses(addressMgr.getAddresses(anAddressBook));
    }

    /**
     * Copies all persistent settings from a set of user credentials to a user container.
     * 
     * @param credentials the credentials object, can be <i>null</i>
     * @param aUserCtnr the user container, must not be <i>null</i>
     * @throws SystemException
     *             in case of exceptional errors
     */
    private void copyCredentials(Credentials credentials, UserCtnr aUserCtnr)
        throws SystemException
    {
        CredentialsCtnr aCredentialsCtnr = null;

        if (credentials == null)
        {
            return;
        }
        // Writes into the credentials object the user container already holds, so that object must
        // not be null. The password is not copied. updateCredentials only sets a password when the
        // container holds a non-empty one, so a read and write-back round trip keeps the stored
        // password.
        aCredentialsCtnr = aUserCtnr.getCredentials();
        aCredentialsCtnr.setLogin(credentials.getLogin());
        aCredentialsCtnr.setDisabled(credentials.isDisabled());
        aCredentialsCtnr.setPasswordDisabled(credentials.isPasswordDisabled());
        aCredentialsCtnr.setPasswordReminder(credentials.getPasswordReminder());
        aCredentialsCtnr.setReminderEmail(credentials.getReminderEmail());
        aCredentialsCtnr.setIPRange(credentials.getIPRange());
    }

    /**
     * Copies all persistent settings from a data sheet to a user container.
     * 
     * @param aDataSheet the data sheet, can be <i>null</i>
     * @param aUserCtnr the user container, must not be <i>null</i>
     * @throws SystemException in case of exceptional errors
     */
    private void copyDataSheet(DataSheet aDataSheet, UserCtnr aUserCtnr)
        throws SystemException
    {
        if (aDataSheet == null)
        {
            return;
        }

        aUserCtnr.setBirthday(aDataSheet.getBirthday());
        aUserCtnr.setBusinessPartnerNo(aDataSheet.getBusinessPartnerNo());
        aUserCtnr.setCompanyName(aDataSheet.getCompanyName());
        aUserCtnr.setFirstName(aDataSheet.getFirstName());
        aUserCtnr.setFirstNameTranscription(aDataSheet.getFirstNameTranscription());
        aUserCtnr.setHonorific(aDataSheet.getHonorific());
        aUserCtnr.setLastName(aDataSheet.getLastName());
        aUserCtnr.setLastNameTranscription(aDataSheet.getLastNameTranscription());
        aUserCtnr.setMailConfirmation(aDataSheet.isMailConfirmation());
        aUserCtnr.setPreferredLocale(aDataSheet.getPreferredLocale());
        aUserCtnr.setSecondLastName(aDataSheet.getSecondLastName());
        aUserCtnr.setSecondName(aDataSheet.getSecondName());
        aUserCtnr.setSuffix(aDataSheet.getSuffix());
        aUserCtnr.setTitle(aDataSheet.getTitle());
        aUserCtnr.setLastModified(aDataSheet.getLastModified());
    }

    /**
     * Copies all persistent user defined attributes from a data sheet to a user container.
     * 
     * @param aDataSheet the data sheet, can be <i>null</i>
     * @param aUserCtnr the user container, must not be <i>null</i>
     * @throws SystemException
     *             in case of exceptional errors
     */
    private void copyUserDefinedAttributes(DataSheet aDataSheet, UserCtnr aUserCtnr)
        throws SystemException
    {
        Hashtable ctnrAttributes = null;
        Iterator names = null;
        String name = null;
        String value = null;

        if (aDataSheet == null)
        {
            return;
        }

        // Clearing first makes the container's table mirror the data sheet, so entries from an
        // earlier copy that are no longer on the sheet are dropped.
        ctnrAttributes = aUserCtnr.getAttributes();
        ctnrAttributes.clear();

        names = aDataSheet.createAttributeNamesIterator();

        while (names.hasNext())
        {
            name = (String) names.next();

            value = null;

            try
            {
                // attribute types: 1 = integer, 2 = double, 3 = string
                int aAttributeType = aDataSheet.getAttributeType(name);

                if (aAttributeType == 1)
                {
                    // Numeric attributes are kept in the container as text, e.g. integer 42
                    // becomes "42" and double 2.5 becomes "2.5". updateUserDefinedAttributes
                    // parses them back by the type stored on the sheet.
                    value = aDataSheet.getInteger(name).toString();
                }
                else if (aAttributeType == 2)
                {
                    value = aDataSheet.getDouble(name).toString();
                }
                else if (aAttributeType == 3)
                {
                    value = aDataSheet.getString(name);
                }
            }
            catch (FinderException ex)
            {
                Logger.error(this, "Could error get AttributeType {}", name);
            }

            if (value != null)
            {
                ctnrAttributes.put(name, value);
            }
        }
    }

    /**
     * Copies all persistent user group assignments from a user object to a user container.
     * 
     * @param aUser the user object, must not be <i>null</i>
     * @param aUserCtnr the user container, must not be <i>null</i>
     * @throws SystemException in case of exceptional errors
     */
    private void copyUserGroupAssignments(User aUser, UserCtnr aUserCtnr)
        throws SystemException
    {
        Iterator userGroups = null;
        UserGroup userGroup = null;
        UserGroupRefCtnr userGroupRefCtnr = null;
        UserGroupRefCtnr[] userGroupRefCtnrs = null;
        Vector userGroupRefCtnrVector = null;

        userGroups = this.userGroupMgr.createUserGroupsIterator(aUser, 0);

        userGroupRefCtnrVector = new Vector();

        while (userGroups.hasNext())
        {
            userGroup = (UserGroup) userGroups.next();

            // Each reference carries only ID and domain ID, a snapshot of the memberships at the
            // time of the copy.
            userGroupRefCtnr = new UserGroupRefCtnr();
            userGroupRefCtnr.setDomainID(userGroup.getDomainID());
            userGroupRefCtnr.setID(userGroup.getID());

            userGroupRefCtnrVector.addElement(userGroupRefCtnr);
        }

        // Sized from the vector, so a user in no group gets an empty array, never null.
        userGroupRefCtnrs = new UserGroupRefCtnr[userGroupRefCtnrVector.size()];
        userGroupRefCtnrVector.copyInto(userGroupRefCtnrs);

        aUserCtnr.setUserGroups(userGroupRefCtnrs);
    }

    /**
     * Creates the container object from the given profile object.
     * 
     * @param aProfile the profile object, must not be <i>null</i>
     * @return container base object with core user info
     * @throws SystemException
     *             if the creation fails for some reason
     */
    public UserBaseCtnr createUserBaseCtnr(Profile aProfile)
        throws SystemException
    {
        Credentials credentials = null;
        DataSheet dataSheet = null;
        Domain domain = null;
        UserBaseCtnr ctnr = null;

        // Summary container for result lists (see resolve). Only the fields below are filled, and
        // a missing domain, credentials or data sheet just leaves its fields unset.
        ctnr = new UserBaseCtnr();
        ctnr.setUUID(aProfile.getProfileID());

        domain = aProfile.getDomain();

        if (domain != null)
        {
            ctnr.setDomainID(domain.getUUID());
        }

        credentials = aProfile.getCredentials();

        if (credentials != null)
        {
            ctnr.setDisabled(credentials.isDisabled());
        }

        dataSheet = aProfile.getDataSheet();

        if (dataSheet != null)
        {
            ctnr.setBusinessPartnerNo(dataSheet.getBusinessPartnerNo());
            ctnr.setFirstName(dataSheet.getFirstName());
            ctnr.setLastName(dataSheet.getLastName());
            ctnr.setPreferredLocale(dataSheet.getPreferredLocale());
        }

        return ctnr;
    }

    /**
     * Creates the container from the given user and its profile and domain.
     * 
     * @param aProfile the profile object whose user is in its domain
     * @return user the container object with all data
     * @throws SystemException
     *             if the creation fails for some reason
     */
    public UserCtnr createUserCtnr(Profile aProfile)
        throws SystemException
    {
        UserCtnr ctnr = null;
        Domain domain = null;

        ctnr = new UserCtnr();
        ctnr.setUUID(aProfile.getProfileID());

        domain = aProfile.getDomain();

        if (domain != null)
        {
            ctnr.setDomainID(domain.getUUID());
        }

        // The User for the group lookup is built from the profile ID, which this code treats as
        // the user's ID.
        copyAddresses(aProfile.getAddressBook(), ctnr);
        copyCredentials(aProfile.getCredentials(), ctnr);
        copyDataSheet(aProfile.getDataSheet(), ctnr);
        copyUserDefinedAttributes(aProfile.getDataSheet(), ctnr);
        copyUserGroupAssignments(new User(aProfile.getProfileID()), ctnr);

        return ctnr;
    }

    /**
     * Updates the addresses in the given address book with the addresses in the given
     * container object.
     * 
     * @param addressBook the address book object to update
     * @param aUserCtnr the container holding the new addresses
     * @return error incidents that happen while writing addresses
     * @throws SystemException
     *             if the creation fails for some reason
     */
    private int updateAddresses(AddressBook addressBook, UserCtnr aUserCtnr)
        throws SystemException
    {
        // Returns 0 on success. Each caught failure type has its own code, which updateUser passes
        // back unchanged; a SystemException propagates.
        try
        {
            this.addressMgr.updateAddresses(addressBook, aUserCtnr.getAddresses());
            return 0;
        }
        catch (CreateException ce)
        {
            return 9;
        }
        catch (RemoveException re)
        {
            return 10;
        }
    }

    /**
     * Updates persistent credentials settings of the passed profile with the settings of the
     * passed credentials container.
     * 
     * @param aUser the user object, must not be <i>null</i>
     * @param aDomain the domain owning the user, must not be <i>null</i>
     * @param credentials the profile's credentials, can be <i>null</i>
     * @param aUserCtnr the user container, must not be <i>null</i>
     * @returns error incidents that happen while writing credentials
     * @throws SystemException
     *             if type of error can not be determined
     */
    private int updateCredentials(User aUser, Domain aDomain, Credentials credentials,
                                     UserCtnr aUserCtnr)
        throws com.cyrinor.beehive.core.capi.common.SystemException
    {
        CredentialsCtnr aCredentialsCtnr = null;

        aCredentialsCtnr = aUserCtnr.getCredentials();

        try
        {
            // With no credentials yet, creating them sets the login from the container; otherwise
            // the existing login is changed in place. CreateException and LoginNotUniqueException
            // both map to 2.
            if (credentials == null)
            {
                // No credentials exist yet, so let's create them.
                credentials = this.profileMgr.createUserCredentials(aUser, aUserCtnr.getCredentials()
                    .getLogin());
            }
            else
            {
                // The user already has credentials, so set the expected login
                this.userMgr.setLogin(aUser, aCredentialsCtnr.getLogin());
            }

            // Now handle the password
            String password = aCredentialsCtnr.getPassword();
            // A null or empty password means the current one is kept.
            if (password != null && password.length() > 0)
            {
                this.userMgr.setPassword(aUser, password);
            }
        }
        catch (CreateException ce)
        {
            return 2;
        }
        catch (LoginNotUniqueException lnue)
        {
            return 2;
        }
        catch (InvalidLoginException ile)
        {
            return 7;
        }
        catch (InvalidPasswordException ipe)
        {
            return 3;
        }
        catch (AuthenticationException ae)
        {
            return 7;
        }

        // The flags are written only after the login and password steps succeeded, so any early
        // return leaves the stored flags untouched. If there were no credentials before, this
        // writes to the object created above.
        credentials.setDisabled(aCredentialsCtnr.isDisabled());
        credentials.setPasswordReminder(aCredentialsCtnr.getPasswordReminder());
        credentials.setReminderEmail(aCredentialsCtnr.getReminderEmail());
        credentials.setPasswordDisabled(aCredentialsCtnr.isPasswordDisabled());
        credentials.setIPRange(aCredentialsCtnr.getIPRange());

        return 0;
    }

    /**
     * Updates the given data sheet according to the given user element.
     * 
     * @param aDomain the user's domain
     * @param dataSheet will be updatet 
     * @param aUserCtnr container, holding profile data
     * @return error incidents that happen while writing data sheet data
     * @throws SystemException
     *             if type of error can not be determined
     */
    private int updateDataSheet(Domain aDomain, DataSheet dataSheet, UserCtnr aUserCtnr)
        throws com.cyrinor.beehive.core.capi.common.SystemException
    {
        String newBpNo = null;
        String oldBpNo = null;

        newBpNo = aUserCtnr.getBusinessPartnerNo();
        oldBpNo = dataSheet.getBusinessPartnerNo();

        // The uniqueness lookup runs only when the number changes, so saving an unchanged profile
        // does not find itself as a duplicate. The container's number must not be null.
        if (!newBpNo.equals(oldBpNo))
        {
            // The business partner no has changed, so we need to check if the new one is already used.
            if (this.userMgr.getUserByBusinessPartnerNo(newBpNo, aDomain) != null)
            {
                // Returning here skips every other data sheet write, and updateUser then stops
                // before credentials, addresses and groups.
                return 4;
            }
            else
            {
                dataSheet.setBusinessPartnerNo(newBpNo);
            }
        }

        dataSheet.setBirthday(aUserCtnr.getBirthday());
        dataSheet.setCompanyName(aUserCtnr.getCompanyName());
        dataSheet.setFirstName(aUserCtnr.getFirstName());
        dataSheet.setFirstNameTranscription(aUserCtnr.getFirstNameTranscription());
        dataSheet.setHonorific(aUserCtnr.getHonorific());
        dataSheet.setLastName(aUserCtnr.getLastName());
        dataSheet.setLastNameTranscription(aUserCtnr.getLastNameTranscription());
        dataSheet.setMailConfirmation(aUserCtnr.isMailConfirmation());
        dataSheet.setPreferredLocale(aUserCtnr.getPreferredLocale());
        dataSheet.setSecondLastName(aUserCtnr.getSecondLastName());
        dataSheet.setSecondName(aUserCtnr.getSecondName());
        dataSheet.setSuffix(aUserCtnr.getSuffix());
        dataSheet.setTitle(aUserCtnr.getTitle());
        // Stores the container's timestamp, read as milliseconds since the epoch, rather than the
        // current time.
        dataSheet.setLastModified(new Date(aUserCtnr.getLastModified()));

        return 0;
    }

    /**
     * Updates the given profile and its user according to the given user container.
     * 
     * @param aUser the user object, must not be <i>null</i>
     * @param aDomain the domain owning the user
     * @param aProfile will be updated according to given container
     * @param aUserCtnr container, holding user's business data
     * @return the error incident that happened during the update of the profile, 0 on success.
     * @throws SystemException
     *             if type of error can not be determined
     */
    public int updateUser(User aUser, Domain aDomain, Profile aProfile, UserCtnr aUserCtnr)
        throws com.cyrinor.beehive.core.capi.common.SystemException
    {
        // Steps run in a fixed order and stop at the first nonzero code. Earlier steps are not
        // undone, so a failure in a later step leaves the data sheet, and possibly credentials and
        // addresses, already changed. The data sheet goes first, so a taken business partner
        // number is reported before anything else is written.
        int result = 0;

        // Update DataSheet with the values in the UserCtnr object
        result = updateDataSheet(aDomain, aProfile.getDataSheet(), aUserCtnr);
        if (result != 0)
        {
            return result;
        }

        // Update Credentials
        result = updateCredentials(aUser, aDomain, aProfile.getCredentials(), aUserCtnr);
        if (result != 0)
        {
            return result;
        }

        // Update Addresses
        result = updateAddresses(aProfile.getAddressBook(), aUserCtnr);
        if (result != 0)
        {
            return result;
        }

        // Update User-UserGroup-Assoiciations
        result = updateUserGroupAssignments(aUser, aUserCtnr.getUserGroups());
        if (result != 0)
        {
            return result;
        }

        // Update User defined attributes
        result = updateUserDefinedAttributes(aProfile.getDataSheet(), aUserCtnr);
        return result;
    }

    /**
     * Updates the user defined attributes in the data sheet <code>aDataSheet</code> from
     * the attributes hashtable in the <code>UserCtnr</code> object.
     * 
     * @param aDataSheet the data sheet with all attributes
     * @param aUserCtnr the corresponding container
     * @return error values that are the result of the update.
     * @throws SystemException
     *             if type of error can not be determined
     */
    private int updateUserDefinedAttributes(DataSheet aDataSheet, UserCtnr aUserCtnr)
        throws com.cyrinor.beehive.core.capi.common.SystemException
    {
        Hashtable attributes = null;
        Enumeration nameEnum = null;
        Iterator names = null;
        String name = null;
        String value = null;

        // copy the attributes from the container
        attributes = aUserCtnr.getAttributes();
        // The first pass walks the names already on the sheet. Names missing from the container
        // are removed from the sheet, and the rest are rewritten with their stored type. Each
        // handled name is removed from the container's own table, so afterwards that table holds
        // only names that were new to the sheet.
        names = aDataSheet.createAttributeNamesIterator();

        while (names.hasNext())
        {
            name = (String) names.next();
            value = (String) attributes.get(name);

            // Check if the attribute value is null, and if yes remove the attribute from the
            // data sheet
            if (value == null)
            {
                aDataSheet.removeAttribute(name);
                continue;
            }

            // Check the type of the attribute (1 = integer, 2 = double, 3 = string) and
            // store the value with that type
            try
            {
                int aAttributeType = aDataSheet.getAttributeType(name);
                if (aAttributeType == 1)
                {
                    // Parses the text produced by copyUserDefinedAttributes, e.g. "42" for an
                    // integer attribute or "2.5" for a double. Text that does not parse throws
                    // NumberFormatException out of this method.
                    aDataSheet.putInteger(name, Integer.valueOf(value));
                }
                else if (aAttributeType == 2)
                {
                    aDataSheet.putDouble(name, Double.valueOf(value));
                }
                else if (aAttributeType == 3)
                {
                    aDataSheet.putString(name, value);
                }
            }
            catch (FinderException ex)
            {
                Logger.error(this, "Could error get AttributeType {}", name);
            }

            attributes.remove(name);
        }

        // Add the new attributes for the user. At this point they are all type string
        nameEnum = attributes.keys();

        while (nameEnum.hasMoreElements())
        {
            name = (String) nameEnum.nextElement();
            aDataSheet.putString(name, (String) attributes.get(name));
        }

        return 0;
    }

    /**
     * Updates the assignements of user to user groups according to the given user group
     * container.
     * 
     * @param aUser user to get the assignments for
     * @param userGroupRefCtnrs the user group container from which to get the assigments
     * @return error values indicating the type of result that could be returned.
     * @throws SystemException
     *             if an error occurs while acessing the user groups
     */
    private int updateUserGroupAssignments(User aUser, UserGroupRefCtnr[] userGroupRefCtnrs)
        throws com.cyrinor.beehive.core.capi.common.SystemException
    {
        Enumeration keys = null;
        Hashtable childUserGroups = null;
        Iterator userGroups = null;
        String key = null;
        UserGroup userGroup = null;
        UserGroupRefCtnr userGroupRefCtnr = null;

        childUserGroups = new Hashtable();

        // Builds the wanted set keyed by ID followed by domain ID, e.g. ID "Buyers" in domain "D1"
        // gives "BuyersD1". Duplicate references collapse into one entry, entries with ID Everyone
        // are left out, and the array must not be null.
        for (int i = 0; i < userGroupRefCtnrs.length; i++)
        {
            String id = userGroupRefCtnrs[i].getID();

            if (!id.equals("Everyone"))
            {
                key = id + userGroupRefCtnrs[i].getDomainID();
                childUserGroups.put(key, userGroupRefCtnrs[i]);
            }
        }

        // Compares the wanted set with the current memberships. Groups that are not wanted are
        // removed, and groups already held are struck from the set, so the loop below adds only
        // missing ones.
        userGroups = this.userGroupMgr.createUserGroupsIterator(aUser, 0);

        while (userGroups.hasNext())
        {
            userGroup = (UserGroup) userGroups.next();

            key = userGroup.getID() + userGroup.getDomainID();

            if (!childUserGroups.containsKey(key))
            {
                this.userGroupMgr.removeUserFromUserGroup(aUser, userGroup);
            }
            else
            {
                childUserGroups.remove(key);
            }
        }

        keys = childUserGroups.keys();

        while (keys.hasMoreElements())
        {
            key = (String) keys.nextElement();

            userGroupRefCtnr = (UserGroupRefCtnr) childUserGroups.get(key);
            userGroup = this.userGroupMgr.getUserGroup(userGroupRefCtnr.getID(),
                                                       this.domainMgr
                                                           .getDomainByUUID(userGroupRefCtnr
                                                               .getDomainID()));

            // A reference whose group cannot be found is logged and skipped, and the method still
            // returns 0.
            if (userGroup != null)
            {
                this.userGroupMgr.addUserToUserGroup(aUser, userGroup);
            }
            else
            {
                Logger.error(this, "User group not found: {}", userGroupRefCtnr.getID());
            }
        }

        return 0;
    }

    @Override
    public Object resolve(Object aSource)
        throws NoSuchElementException
    {
        // Every failure is reported as NoSuchElementException, with the cause only logged.
        if (aSource instanceof User)
        {
            try
            {
                return createUserBaseCtnr(this.profileMgr.getProfile((User) aSource));
            }
            catch (SystemException re)
            {
                Logger.error(this, "BasicProfileMgr: UserBaseCtnr creation failed. Exception caught:", re);
                throw new NoSuchElementException();

            }
        }
        else
        {
            Logger.error(this, "BasicProfileMgr: Argument passed is not a User. Type passed: '{}'", aSource
                .getClass().getName());
            throw new NoSuchElementException();
        }
    }

}
