package com.cyrinor.beehive.core.internal.profile;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.core.capi.profile.AddressBook;
import com.cyrinor.beehive.core.capi.profile.Credentials;
import com.cyrinor.beehive.core.capi.profile.DataSheet;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.capi.profile.ProfileMgr;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserMgr;

import java.util.Date;
import java.util.Iterator;

import javax.inject.Inject;

/**
 * Class ProfileMgrImpl is responsible for providing values
 * and objects related to profiles.
 */
public class ProfileMgrImpl implements ProfileMgr
{

    @Inject
    private UserMgr userMgr;

    @Inject
    private BasicProfilePOFactory basicProfileHome;
    
    @Inject
    private BasicCredentialsPOFactory basicCredentialsHome;
    
    @Inject
    private BasicAddressPOFactory basicAddressHome;
    
    private boolean allowMixedCaseLogin;
    
    /**
     * Constructs the {@link ProfileMgrImpl} object.
     */
    @Inject
    public ProfileMgrImpl(PropertyMgr propertyMgr)
    {
        // Read once at construction, so a change to the property only affects new instances. Only
        // "true" in any letter case enables mixed-case logins; the default is "false".
        allowMixedCaseLogin = new Boolean(propertyMgr.getProperty("cyrinor.user.AllowMixedCaseLogin", "false")).booleanValue();
    }

    /**
     * Creates an empty {@link Profile}.
     * 
     * @param domain  Domain associated with the new {@link Profile}.
     * @return a new Profile object
     * @throws CreateException thrown if the Profile could not be created.
     */
    @Override
    public Profile createProfile(final Domain domain) throws CreateException
    {
        if (domain == null)
        {
            throw new CreateException("Domain parameter is null");
        }
        final BasicProfilePO profile = basicProfileHome.create(domain, domain.getUUID(), new Date());

        // Domain profiles get type code 1, while user profiles get 0. Unlike the user variant, a
        // domain profile always receives a default address.
        profile.setTypeCode(1);
        createAddress(profile, "Default Address");

        return profile;
    }

    /**
     * Create the {@link Profile} based upon the given User and Domain. This
     * <code>Profile</code> object will automatically contain a default empty (non-persisted)
     * {@link Address Address} in its {@link com.cyrinor.beehive.core.capi.profile.AddressBook AddressBook}.
     * You may override this behavior by going through the
     * {@link #createProfile(User, Domain, boolean)}.
     * 
     * @param user    User for which the profile will be created
     * @param domain  Domain for which the profile will be created
     * @exception CreateException thrown if the Profile could not be created
     * @return a new Profile object
     */
    @Override
    public Profile createProfile(final User user, final Domain domain) throws CreateException
    {
        return createProfile(user, domain, true);
    }

    /**
     * Create the {@link Profile} based upon the given User and Domain. This
     * <code>Profile</code> object will contain a default empty (non-persisted)
     * {@link Address Address} in its {@link com.cyrinor.beehive.core.capi.profile.AddressBook AddressBook}
     * only if <code>createDefaultAddress</code> is <code>true</code>.
     *
     * @param user    User for which the profile will be created
     * @param domain  Domain for which the profile will be created
     * @param createDefaultAddress <code>true</code> means that an additional
     *        default address is created.
     * @exception CreateException thrown if the Profile could not be created
     * @return a new Profile object
     */
    @Override
    public Profile createProfile(final User user, final Domain domain, final boolean createDefaultAddress)
                    throws CreateException
    {
        if (user == null || domain == null)
        {
            throw new CreateException("One of these parameters is null (user=" + user + ", domain=" + domain + ")");
        }
        final String userID = user.getID();
        // The user ID is passed as the profile identifier. getProfile(User) resolves by that same
        // ID, so the two must stay equal.
        final BasicProfilePO profile = basicProfileHome.create(userID, domain.getUUID(), userID, new Date());
        // Type code 0 marks profiles created for a user, as opposed to the 1 used in
        // createProfile(Domain).
        profile.setTypeCode(0);

        // When this is false, the address book starts empty and has no default address until
        // createAddress is called.
        if (createDefaultAddress)
        {
            createAddress(profile, "Default Address");
        }

        return profile;
    }

    /**
     * Creates a new {@link Address}.
     *
     * @param addressBook the {@link com.cyrinor.beehive.core.capi.profile.AddressBook AddressBook} that
     *   will contain the Address.
     * @param name name of the address
     * @return a new Address
     * @exception CreateException thrown if the operation could not be
     *   executed.
     */
    @Override
    public Address createAddress(final AddressBook addressBook, final String name) throws CreateException
    {
        /* access the basic addresses of the profile before the new address is added */
        ((BasicProfilePO)addressBook).createBasicAddressesIterator();

        final Address address = addressBook.createAddress(name);

        // Only the first address in a book that has no default yet becomes the default and takes
        // all five roles. Later addresses are returned with no roles set.
        if (addressBook.getDefaultAddress() == null)
        {
            address.setShipToAddress(true);
            address.setInvoiceToAddress(true);
            address.setShipFromAddress(true);
            address.setServiceToAddress(true);
            address.setInstallToAddress(true);
            addressBook.setDefaultAddress(address);
        }
        return address;
    }

    /**
     * Create the {@link Credentials} for the {@link User} and Login. Fails if the
     * User already has Credentials.
     * 
     * @param user   User for which the Credentials will be created
     * @param aLogin  Login for user
     * @return new Credentials
     * @exception CreateException thrown if the Credentials could not be created
     */
    @Override
    public Credentials createUserCredentials(final User user, final String aLogin) throws CreateException
    {
        String login = aLogin;
      
        final Profile profile = getProfile(user);
        
        if (profile == null)
        {
            throw new CreateException("Could not create credential object since no user profile exists.");
        }

        final Credentials credentials = profile.getCredentials();
        if (credentials != null)
        {
            throw new CreateException("Could not create credential object since their already exists one.");
        }

        // Validity is checked against the login as passed in, before any case folding.
        if (!userMgr.isAcceptableLogin(login, profile.getDomain())) {
                throw new CreateException("Could not create credential object since login " + login + " is not valid.");
        }
        
        // When mixed case is not allowed, the login is stored lowercased, e.g. "JDoe" becomes
        // "jdoe". The acceptability check above still saw the login exactly as given.
        if(!allowMixedCaseLogin) {
            login = login.toLowerCase();
        }
        
        // Credentials are created in the profile's domain, which is not necessarily a domain
        // chosen by the caller.
        final Domain domain = profile.getDomain();
        
        // The duplicate check runs on the case-folded login. When mixed case is not allowed,
        // "JDoe" and "jdoe" therefore collide within the profile's domain.
        if (userMgr.getUserByLogin(login, domain) != null) {
            throw new CreateException("Could not create credential object since login " + login + " already exists for user's the domain.");
        }

        return basicCredentialsHome.create(domain, login, (BasicProfilePO)profile);

    }

    /**
     * Removes the {@link Profile}.
     * 
     * @param aProfile  The {@link Profile} to remove
     * @throws RemoveException thrown if the operation could not be executed
     */
    @Override
    public void removeProfile(final Profile aProfile) throws RemoveException
    {
        // A null profile is a silent no-op rather than a RemoveException.
        if (aProfile == null)
        {
            return;
        }

        // Persistent profiles are removed directly. Any other Profile is looked up by its profile
        // ID, and nothing happens if no stored profile matches.
        if (aProfile instanceof BasicProfilePO)
        {
            ((BasicProfilePO)aProfile).remove();
        }
        else
        {
            final BasicProfilePO profile = resolveBasicProfileFromID(aProfile.getProfileID());
            if (profile != null)
            {
                profile.remove();
            }
        }
    }

    /**
     * Removes the {@link Profile} based upon the given {@link User}.
     * 
     * @param user  User associated with a Profile
     * @throws RemoveException thrown if the operation could not be executed
     */
    @Override
    public void removeProfile(final User user) throws RemoveException
    {
        // A null user is a silent no-op, and so is a user that has no profile.
        if (user == null)
        {
            return;
        }

        // The cast always holds, because getProfile resolves through resolveBasicProfileFromID,
        // which returns BasicProfilePO.
        final BasicProfilePO profile = (BasicProfilePO)getProfile(user);
        if (profile != null)
        {
            profile.remove();
        }
    }

    /**
     * Removes an {@link Address} from an {@link com.cyrinor.beehive.core.capi.profile.AddressBook AddressBook}.
     *
     * @param addressBook  {@link com.cyrinor.beehive.core.capi.profile.AddressBook AddressBook}
     *   containing the Address.
     * @param address The address to remove.
     * @throws RemoveException thrown if the operation could not be executed.
     */
    @Override
    public void removeAddress(final AddressBook addressBook, final Address address) throws RemoveException
    {

        /* check if address is default address */
        if (address.isDefaultAddress())
        {
            // The default is moved before any role is handed back, so the role fallbacks below
            // land on the new default and not on the address being removed. If no other address
            // exists, the default stays as it is.
            final Address nextAddress = getDifferentAddress(addressBook.createAddressIterator(), address);
            if (nextAddress != null)
            {
                addressBook.setDefaultAddress(nextAddress);
            }
        }

        /* check if address has attribute shipToAdresse */
        if (address.isShipToAddress())
        {
        	// A role passes to the default only when no other address already holds it. Each role
        	// is handled on its own, so several roles can fall back to the default in one call.
        	Address nextAddress = getDifferentAddress(addressBook.createShipToAddressIterator(), address);
            if (nextAddress == null && addressBook.getDefaultAddress() != null)
            {
                /* make the default address the shipToAddress */
                addressBook.getDefaultAddress().setShipToAddress(true);
            }
        }

        /* check if address has attribute invoiceToAddress */
        if (address.isInvoiceToAddress())
        {
        	Address nextAddress = getDifferentAddress(addressBook.createInvoiceToAddressIterator(), address);
            if (nextAddress == null && addressBook.getDefaultAddress() != null)
            {
                /* make the default address the invoiceToAddress */
                addressBook.getDefaultAddress().setInvoiceToAddress(true);
            }
        }

        /* check if address has attribute shipFromAddress */
        if (address.isShipFromAddress())
        {
        	Address nextAddress = getDifferentAddress(addressBook.createShipFromAddressIterator(), address);
            if (nextAddress == null && addressBook.getDefaultAddress() != null)
            {
                /* make the default address the shipFromAddress */
                addressBook.getDefaultAddress().setShipFromAddress(true);
            }
        }

        /* check if address has attribute serviceToAddress */
        if (address.isServiceToAddress())
        {
        	Address nextAddress = getDifferentAddress(addressBook.createServiceToAddressIterator(), address);
            if (nextAddress == null && addressBook.getDefaultAddress() != null)
            {
                /* make the default address the serviceToAddress */
                addressBook.getDefaultAddress().setServiceToAddress(true);
            }
        }

        /* check if address has attribute installToAddress */
        if (address.isInstallToAddress())
        {
        	Address nextAddress = getDifferentAddress(addressBook.createInstallToAddressIterator(), address);
            if (nextAddress == null && addressBook.getDefaultAddress() != null)
            {
                /* make the default address the installToAddress */
                addressBook.getDefaultAddress().setInstallToAddress(true);
            }
        }

        /* remove address */
        addressBook.removeAddress(address);
    }

    /**
     * Gets the {@link Profile} for the given {@link User}.
     * 
     * @param user User to retrieve the corresponding Profile for
     * @return the Profile or null if no such Profile exists
     */
    @Override
    public Profile getProfile(final User user)
    {
        return resolveProfileFromID(user.getID());
    }

    /**
     * Get the {@link Profile} for the given {@link Domain}.
     * 
     * @param aDomain the domain to get the profile for
     * @return  Profile for the domain
     */
    @Override
    public Profile getProfile(final Domain aDomain)
    {
        // A domain's profile is found through the profile ID stored on the domain, not through the
        // domain UUID.
        return resolveProfileFromID(aDomain.getProfileID());
    }

    /**
     * Gets the <code>Profile</code> for the given user <code>login</code>.
     * If there are several profiles for the given login, the first one is returned.
     * 
     * @param login login of a user to retrieve the corresponding profile for
     * @param domain domain of the user the profile belongs to
     * @return the profile for the given <code>login</code> or <code>null</code> if no such profile exists.
     */
    @Override
    public Profile getProfileByLogin(final String login, final Domain domain)
    {
        // The login is bound unchanged. When mixed case is not allowed, createUserCredentials
        // stores logins lowercased, so callers need to pass the same form. With several matches,
        // the first row returned by the query wins.
        final Iterator it =
                        basicCredentialsHome.getObjectsBySQLWhere("login=? AND domainID=?", 
                                        new String[] { login, domain.getUUID() }) .iterator();
        if (it.hasNext())
        {
            final BasicCredentialsPO credentials = (BasicCredentialsPO)it.next();
            return credentials.getBasicProfile();
        }
        return null;
    }

    /**
     * Gets the <code>Profile</code> for the given <code>businessPartnerNo</code> 
     * @param no businessPartnerNo of a user to retrieve the corresponding <code>Profile</code> for
     * @param domain domain of the user the profile belongs to
     * @return the profile for the given <code>businessPartnerNo</code>
     * or <code>null</code> if no such profile exists.
     */
    @Override
    public Profile getProfileByBusinessPartnerNo (final String no, final Domain domain)
    {
        // A null or empty number returns null without running a query.
        if (no == null || no.length() < 1)
        {
            return null;
        }
        final Iterator it =
            basicProfileHome.getObjectsBySQLWhere("businesspartnerno=? AND domainID=?",
                                                        new String[] { no, domain.getUUID() }).iterator();
        // When several profiles share the number in the domain, the first row returned wins.
        if (it.hasNext())
        {
            return (BasicProfilePO)it.next();
        }
        return null;
    }

    /**
     * Resolve <code>Address</code> object from uuid.
     * 
     * @param uuid the unique identifier
     * @return the established address
     */
    @Override
    public Address resolveAddressFromID(final String uuid)
    {
        // A null or empty ID returns null without a lookup.
        if (uuid == null || uuid.isEmpty())
        {
            return null;
        }
        return basicAddressHome.getObjectByPrimaryKey(new BasicAddressPOKey(uuid));
    }

    /**
     * Resolve <code>Credentials</code> object from uuid.
     * 
     * @param uuid the unique identifier
     * @return the established credentials
     */
    @Override
    public Credentials resolveCredentialsFromID(final String uuid)
    {
    	return basicCredentialsHome.getObjectByPrimaryKey(new BasicCredentialsPOKey(uuid));
    }

    /**
     * Resolve <code>Profile</code> object from uuid.
     * 
     * @param uuid the unique identifier
     * @return the established profile
     */
    @Override
    public Profile resolveProfileFromID(final String uuid)
    {
        return resolveBasicProfileFromID(uuid);
    }

    /**
     * Resolve <code>DataSheet</code> object from uuid.
     * 
     * @param uuid the unique identifier
     * @return the established data sheet
     */
    @Override
    public DataSheet resolveDataSheetFromID(final String uuid)
    {
        // The same persistent profile object serves as DataSheet, AddressBook and Profile. These
        // IDs are therefore profile IDs.
        return resolveBasicProfileFromID(uuid);
    }

    /**
     * Resolve <code>AddressBook</code> object from uuid.
     * 
     * @param uuid the unique identifier
     * @return the established addressbook
     */
    @Override
    public AddressBook resolveAddressBookFromID(final String uuid)
    {
        return resolveBasicProfileFromID(uuid);
    }

    /**
     * Resolve <code>BasicProfilePO</code> object from UUID
     *
     * @param uuid the UUID
     * @return the established basic profile
     */
    private BasicProfilePO resolveBasicProfileFromID(final String uuid)
    {
    	return basicProfileHome.getObjectByPrimaryKey(new BasicProfilePOKey(uuid));
    }

    /**
     * This method assures that there exists at least one address of each of the
     * address type in an address book. If one of the address types does not
     * exist, the default address is set to that type.
     *
     * @param addressBook the address book to be reviewed and possible changed.
     */
    @Override
    public void assureAddressBookConsistency(final AddressBook addressBook)
    {
        Iterator addresses;

        addresses = addressBook.createShipToAddressIterator();
        // Nothing is changed when the book has no default address. A role is only assigned if no
        // address holds it at all.
        if (!addresses.hasNext() && addressBook.getDefaultAddress() != null)
        {
            addressBook.getDefaultAddress().setShipToAddress(true);
        }

        addresses = addressBook.createInvoiceToAddressIterator();
        if (!addresses.hasNext() && addressBook.getDefaultAddress() != null)
        {
            addressBook.getDefaultAddress().setInvoiceToAddress(true);
        }

        addresses = addressBook.createShipFromAddressIterator();
        if (!addresses.hasNext() && addressBook.getDefaultAddress() != null)
        {
            addressBook.getDefaultAddress().setShipFromAddress(true);
        }
        addresses = addressBook.createServiceToAddressIterator();
        if (!addresses.hasNext() && addressBook.getDefaultAddress() != null)
        {
            addressBook.getDefaultAddress().setServiceToAddress(true);
        }
        addresses = addressBook.createInstallToAddressIterator();
        if (!addresses.hasNext() && addressBook.getDefaultAddress() != null)
        {
            addressBook.getDefaultAddress().setInstallToAddress(true);
        }
    }

    /**
     * Copies one address object into the other. The source address
     * remains unchanged. But possible attributes from the target address will
     * be overwritten.
     *
     * @param target The address that will be overwritten.
     * @param source The address that is the source.
     */
    @Override
    public void copyIntoAddress(final Address target, final Address source)
    {
        // All source values, including the attribute name iterator below, are captured before the
        // target is written.
        final String addressNr = source.getAddressNr();
        final String city = source.getCity();
        final String countryCode = source.getCountryCode();
        final String county = source.getCounty();
        final String postBox = source.getPostBox();
        final String postalCode = source.getPostalCode();
        final String prefecture = source.getPrefecture();
        final String province = source.getProvince();
        final String region = source.getRegion();
        final String state = source.getState();
        final String street = source.getStreet();
        final String street2 = source.getStreet2();
        final String street3 = source.getStreet3();
        final String streetTranscription = source.getStreetTranscription();

        final String eMail = source.getEMail();
        final String fax = source.getFax();
        final String homepage = source.getHomepage();
        final String mobile = source.getMobile();
        final String phoneBusDirect = source.getPhoneBusinessDirect();
        final String phoneBus = source.getPhoneBusiness();
        final String phoneHome = source.getPhoneHome();
        final String companyName = source.getCompanyName();
        final String companyNameTranscription = source.getCompanyNameTranscription();
        final String companyName2 = source.getCompanyName2();
        final String firstLastName = source.getFirstLastName();
        final String firstName = source.getFirstName();
        final String firstNameTranscription = source.getFirstNameTranscription();
        final String secondName = source.getSecondName();
        final String honorific = source.getHonorific();
        final String jobTitle = source.getJobTitle();
        final String lastName = source.getLastName();
        final String lastNameTranscription = source.getLastNameTranscription();
        final String secondLastName = source.getSecondLastName();
        final String suffix = source.getSuffix();
        final String title = source.getTitle();

        final Iterator attrIterator = source.createAttributeNamesIterator();

        /* address fields */
        if (addressNr != null)
        {
            // A null source field never clears the target, but an empty string does overwrite it.
            // Fields that are null in the source keep the target's current value.
            target.setAddressNr(addressNr);
        }
        if (city != null)
        {
            target.setCity(city);
        }
        if (countryCode != null)
        {
            target.setCountryCode(countryCode);
        }
        if (county != null)
        {
            target.setCounty(county);
        }
        if (postBox != null)
        {
            target.setPostBox(postBox);
        }
        if (postalCode != null)
        {
            target.setPostalCode(postalCode);
        }
        if (prefecture != null)
        {
            target.setPrefecture(prefecture);
        }
        if (province != null)
        {
            target.setProvince(province);
        }
        if (region != null)
        {
            target.setRegion(region);
        }
        if (state != null)
        {
            target.setState(state);
        }
        if (street != null)
        {
            target.setStreet(street);
        }
        if (street2 != null)
        {
            target.setStreet2(street2);
        }
        if (street3 != null)
        {
            target.setStreet3(street3);
        }
        if (streetTranscription != null)
        {
            target.setStreetTranscription(streetTranscription);
        }

        /* DataSheet fields */
        if (eMail != null)
        {
            target.setEMail(eMail);
        }
        if (fax != null)
        {
            target.setFax(fax);
        }
        if (homepage != null)
        {
            target.setHomepage(homepage);
        }
        if (mobile != null)
        {
            target.setMobile(mobile);
        }
        if (phoneBus != null)
        {
            target.setPhoneBusiness(phoneBus);
        }
        if (phoneBusDirect != null)
        {
            target.setPhoneBusinessDirect(phoneBusDirect);
        }
        if (phoneHome != null)
        {
            target.setPhoneHome(phoneHome);
        }
        if (companyName != null)
        {
            target.setCompanyName(companyName);
        }
        if (companyNameTranscription != null)
        {
            target.setCompanyNameTranscription(companyNameTranscription);
        }
        if (companyName2 != null)
        {
            target.setCompanyName2(companyName2);
        }
        if (firstLastName != null)
        {
            target.setFirstLastName(firstLastName);
        }
        if (firstName != null)
        {
            target.setFirstName(firstName);
        }
        if (firstNameTranscription != null)
        {
            target.setFirstNameTranscription(firstNameTranscription);
        }
        if (secondName != null)
        {
            target.setSecondName(secondName);
        }
        if (honorific != null)
        {
            target.setHonorific(honorific);
        }
        if (jobTitle != null)
        {
            target.setJobTitle(jobTitle);
        }
        if (lastName != null)
        {
            target.setLastName(lastName);
        }
        if (lastNameTranscription != null)
        {
            target.setLastNameTranscription(lastNameTranscription);
        }
        if (secondLastName != null)
        {
            target.setSecondLastName(secondLastName);
        }
        if (suffix != null)
        {
            target.setSuffix(suffix);
        }
        if (title != null)
        {
            target.setTitle(title);
        }

        /* type code */
        target.setTypeCode(source.getTypeCode());

        /* set extended attributes */
        while (attrIterator.hasNext())
        {
            final String attrName = (String)attrIterator.next();
            final AttributeValue attrValue = source.getAttributeValue(attrName);
            // Only attributes present on the source with a non-null value are copied. Attributes
            // that exist only on the target are left in place.
            if (attrValue != null)
            {
                target.putAttributeValue(attrName, attrValue);
            }
        }
    }

    /**
     * Copies a String and escapes single quotes.
     *
     * @param aString the String to be escaped.
     * @return the escaped String.
     */
    protected String escapeSingleQuotes(final String aString)
    {
        final StringBuffer escaped = new StringBuffer();
        for (int i = 0; i < aString.length(); i++)
        {
            if (aString.charAt(i) == '\'')
            {
                // Each single quote is doubled, e.g. "O'Neil" becomes "O''Neil". All other
                // characters are copied unchanged.
                escaped.append("'");
            }
            escaped.append(aString.charAt(i));
        }

        return escaped.toString();
    }

    /**
     * Get a Address different from the given address. Returns the first
     * address from the iterator if it is not the same. The iterator will be
     * walked through until a different address is found.
     *
     * @param addresses the iterator of addresses
     * @param address the address to compare
     * @return the first address in the iterator that is not the same as the
     *         given address, null if all addresses are the same
     */
    private Address getDifferentAddress(final Iterator addresses, final Address address)
    {
        while (addresses.hasNext())
        {
            final Address current = (Address)addresses.next();
            // Addresses are matched by address ID, not by object identity, so another instance of
            // the removed address is skipped as well.
            if (!address.getAddressID().equals(current.getAddressID()))
            {
                return current;
            }
        }

        // Returned when the iterator is empty or holds only the given address.
        return null;
    }
}
