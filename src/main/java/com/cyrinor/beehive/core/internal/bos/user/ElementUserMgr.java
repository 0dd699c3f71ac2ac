package com.cyrinor.beehive.core.internal.bos.user;

import com.cyrinor.beehive.core.bos.common.AddressCtnr;
import com.cyrinor.beehive.core.bos.common.AddressMgr;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.search.ResultMapper;
import com.cyrinor.beehive.core.internal.user.impex.ElementBasicAddress;
import com.cyrinor.beehive.core.internal.user.impex.ElementCredentials;
import com.cyrinor.beehive.core.internal.user.impex.ElementProfile;
import com.cyrinor.beehive.core.internal.user.impex.ElementUser;

import java.util.NoSuchElementException;

/**
 * The class contains helper methods.
 */
public class ElementUserMgr implements ResultMapper
{
    /**
     * the prefix for ldap dn as uuid
     */
    private static final String LDAP_UUID_PREFIX = "ldap-uuid-dn:";

    /**
     * the singleton holder (initialized at launch time)
     */
    private static class SingletonHolder
    {
        /**
         * Built on the first getInstance call through class initialization, which makes it
         * thread-safe. If the constructor throws, later getInstance calls fail as well.
         */
        private static final ElementUserMgr INSTANCE = new ElementUserMgr();
    }

    /**
     * AddressMgr used for address access
     */
    private final AddressMgr addressMgr;

    /**
     * Returns the singleton instance of <code>ElementUserMgr</code>.
     * 
     * @return the singleton instance
     */
    public static ElementUserMgr getInstance()
    {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Default constructor. Looks up the address manager.
     * 
     * @throws SystemException if the lookup fails for some reason
     */
    private ElementUserMgr()
        throws SystemException
    {
        this.addressMgr = AddressMgr.getInstance();
    }

    /**
     * Creates the base container object from the given ElementUser object.
     * 
     * @param aUser the ElementUser user object
     * @return container base object with core user info
     */
    private UserBaseCtnr createUserBaseCtnr(ElementUser aUser)
    {
        UserBaseCtnr ctnr = null;
        ElementCredentials credentials = null;
        ElementProfile profile = null;

        ctnr = new UserBaseCtnr();
        // The UUID is the DN with the ldap prefix, e.g. DN "cn=a" gives "ldap-uuid-dn:cn=a".
        // getDNFromUUID reverses this.
        ctnr.setUUID(getUUIDFromDN(aUser.getRefID()));
        ctnr.setBusinessPartnerNo(aUser.getBusinessPartnerNo());

        profile = aUser.getProfile();
        if (profile != null)
        {
            ctnr.setFirstName(profile.getFirstName());
            ctnr.setLastName(profile.getLastName());
            ctnr.setPreferredLocale(profile.getPreferredLocale());

            credentials = profile.getCredentials();
            if (credentials != null)
            {
                Boolean enabled = credentials.getEnabled();
                // A null flag counts as disabled, so only a set, non-false flag enables the user.
                if (enabled != null && enabled != Boolean.FALSE)
                {
                    ctnr.setDisabled(false);
                }
                else
                {
                    ctnr.setDisabled(true);
                }
            }
        }

        return ctnr;
    }

    /**
     * Creates the user container from the given class with ElementUser data structure..
     * 
     * @param aUser the external user reference
     * @return user the container object with all data
     */
    public UserCtnr createUserCtnr(ElementUser aUser)
    {
        ElementBasicAddress address = null;
        ElementCredentials credentials = null;
        ElementProfile profile = null;
        UserCtnr ctnr = null;

        ctnr = new UserCtnr();
        ctnr.setUUID(getUUIDFromDN(aUser.getRefID()));
        ctnr.setBusinessPartnerNo(aUser.getBusinessPartnerNo());

        profile = aUser.getProfile();
        if (profile != null)
        {
            // copyProfile does not set the business partner number, mail confirmation or last
            // modified; the business partner number comes from the user above.
            copyProfile(profile, ctnr);
            
            credentials = profile.getCredentials();
            if (credentials != null)
            {
                copyCredentials(credentials, ctnr);
            }
    
            // Only the default address is taken, and it becomes the container's single address.
            address = profile.getDefaultAddress();
            if (address != null)
            {
                copyAddress(address, ctnr);
            }
        }

        return ctnr;
    }

    /**
     * Sets the given address as the only address of a user container.
     * 
     * @param anAddress the address to copy
     * @param aUserCtnr the user container, must not be <i>null</i>
     */
    private void copyAddress(ElementBasicAddress anAddress, UserCtnr aUserCtnr)
    {
        AddressCtnr addressCtnr = this.addressMgr.createAddressContainer(anAddress);
        aUserCtnr.setAddresses(new AddressCtnr[] {addressCtnr});
    }

    /**
     * Copies all persistent settings from a set of user credentials to a user container.
     * 
     * @param credentials the credentials object, can be <i>null</i>
     * @param aUserCtnr the user container, must not be <i>null</i>
     */
    private void copyCredentials(ElementCredentials credentials, UserCtnr aUserCtnr)
    {
        CredentialsCtnr credentialsCtnr = null;

        if (credentials == null)
        {
            return;
        }
        // A null flag counts as disabled, as in the base container.
        aUserCtnr.setDisabled(!Boolean.TRUE.equals(credentials.getEnabled()));
        credentialsCtnr = aUserCtnr.getCredentials();
        // A container without a credentials object is tolerated and simply receives no
        // credentials.
        if (credentialsCtnr == null)
        {
            return;
        }
        credentialsCtnr.setLogin(credentials.getLogin());
        // Unlike the profile-based copy, the password is carried over, so writing this container
        // back through updateCredentials sets it when it is non-empty.
        credentialsCtnr.setPassword(credentials.getPassword());
        credentialsCtnr.setPasswordReminder(credentials.getPasswordReminder());
        credentialsCtnr.setReminderEmail(credentials.getReminderEmail());
    }

    /**
     * Copies the profile data to a user container.
     * 
     * @param aProfile the profile object, can be <i>null</i>
     * @param aUserCtnr the user container, must not be <i>null</i>
     */
    private void copyProfile(ElementProfile aProfile, UserCtnr aUserCtnr)
    {
        if (aProfile == null)
        {
            return;
        }
        aUserCtnr.setBirthday(aProfile.getBirthday());
        aUserCtnr.setCompanyName(aProfile.getCompanyName());
        aUserCtnr.setFirstName(aProfile.getFirstName());
        aUserCtnr.setFirstNameTranscription(aProfile.getFirstNameTranscription());
        aUserCtnr.setHonorific(aProfile.getHonorific());
        aUserCtnr.setLastName(aProfile.getLastName());
        aUserCtnr.setLastNameTranscription(aProfile.getLastNameTranscription());
        aUserCtnr.setPreferredLocale(aProfile.getPreferredLocale());
        aUserCtnr.setSecondLastName(aProfile.getSecondLastName());
        aUserCtnr.setSecondName(aProfile.getSecondName());
        aUserCtnr.setSuffix(aProfile.getSuffix());
        aUserCtnr.setTitle(aProfile.getTitle());
    }

    /**
     * Returns the distinguished name of the ldap object for the given UUID.
     * 
     * @param aUUID the uuid
     * @return the appropriate distinguished name
     */
    public String getDNFromUUID(String aUUID)
    {
        // Strips the prefix, e.g. "ldap-uuid-dn:cn=a" gives "cn=a". A value without the prefix,
        // such as "abc", is returned unchanged, and null stays null.
        if (aUUID != null && aUUID.startsWith(LDAP_UUID_PREFIX))
        {
            return aUUID.substring(LDAP_UUID_PREFIX.length());
        }
        else
        {
            // can not be right, but let´s give the result back...
            return aUUID;
        }
    }

    /**
     * Returns the UUID for the given distinguished name of an ldap object.
     * 
     * @param aDN the distinguished name
     * @return the appropriate uuid
     */
    public String getUUIDFromDN(String aDN)
    {
        // Null stays null rather than becoming the bare prefix, so
        // getDNFromUUID(getUUIDFromDN(dn)) returns dn for every input. A DN that already starts
        // with the prefix gets it a second time.
        if (aDN == null)
        {
            return aDN;
        }
        else
        {
            return LDAP_UUID_PREFIX + aDN;
        }
    }

    /**
     * Checks the UUID if it is really a ldap uuid.
     * 
     * @param aUUID the uuid
     * @return whether the uuid is a ldap uuid
     */
    public boolean isLDAPUUID(String aUUID)
    {
        // Null is never an ldap UUID.
        if (aUUID != null)
        {
            return aUUID.startsWith(LDAP_UUID_PREFIX);
        }
        return false;
    }

    @Override
    public Object resolve(Object aSource)
        throws NoSuchElementException
    {
        if (aSource instanceof ElementUser)
        {
            // Only the base container is built here. Any other type, including null, gives
            // NoSuchElementException.
            return createUserBaseCtnr((ElementUser) aSource);
        }
        else
        {
            throw new NoSuchElementException();
        }
    }
}
