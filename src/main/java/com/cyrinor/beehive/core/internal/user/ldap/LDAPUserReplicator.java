/*
 * Builds ElementUser import objects from LDAP directory entries, either by reading one entry by
 * RDN below the configured search base or by resolving SearchResult objects passed in through the
 * ResultMapper interface. updateUser gives the user a profile with one all-purpose address and
 * empty credentials. It then walks the union of the configuration's mapping and default keys,
 * taking each value from the mapped LDAP attribute or else from the defaults. Each value is routed
 * by key prefix to a setter method for that section. Domain names for user group assignments are
 * turned into UUIDs through DomainMgr and cached in a static table shared by every instance.
 */
package com.cyrinor.beehive.core.internal.user.ldap;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.search.ResultMapper;
import com.cyrinor.beehive.core.capi.search.ldap.LDAPConfiguration;
import com.cyrinor.beehive.core.internal.search.ldap.LDAPConnectionTools;
import com.cyrinor.beehive.core.internal.user.impex.ElementBasicAddress;
import com.cyrinor.beehive.core.internal.user.impex.ElementCredentials;
import com.cyrinor.beehive.core.internal.user.impex.ElementProfile;
import com.cyrinor.beehive.core.internal.user.impex.ElementUser;
import com.cyrinor.beehive.core.internal.user.impex.ElementUserGroupUserAssignment;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.NoSuchElementException;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchResult;

/**
 * Utility class for building elements from LDAP search
 * results. The LDAPUserReplicator creates a ElementUser 
 * based on LDAP attributes read from LDAP and mapped according
 * the configuration.
 */

public class LDAPUserReplicator implements ResultMapper  
{

    // Map of domainName -> domainIDs
    private static Hashtable domainIDs = new Hashtable();
    /**
     * Looked up in both constructors and used only by getDomainID to resolve domain names the
     * cache does not yet hold.
     */
    private DomainMgr domainMgr         = null;
    /**
     * Domain name given to a newly created user group assignment; it may be null, in which case
     * getDomainID returns null without a lookup.
     */
    private String domainName           = null;
    /**
     * Supplies the connection settings, the search base DN, and the mapping and defaults tables
     * that updateUser iterates over.
     */
    private LDAPConfiguration ldapConfig = null;

    /**
     * Creates a new LDAPUserReplicator.
     * 
     * @param anLDAPConfig
     *            LDAP configuration
     * @param aDomain
     *            Domain for the downloaded users
     * @throws SystemException
     *             Throw exception if DomainMgr couldn't be loaded.
     */
    public LDAPUserReplicator(LDAPConfiguration anLDAPConfig, Domain aDomain)
                    throws SystemException {
        
        // A null domain leaves domainName null, so group assignments later get neither a domain
        // name nor an ID unless a usergroup.domain key supplies one.
        this.ldapConfig = anLDAPConfig;
        if (aDomain != null) {
            domainName = aDomain.getDomainName();
        } else {
            domainName = null;
        }
        // The manager is fetched by name from the NamingMgr singleton; a failure surfaces as the
        // declared SystemException, so no replicator exists without this lookup having completed.
        domainMgr = (DomainMgr) NamingMgr.getInstance().lookupManager("DomainMgr");
    }

    /**
     * Creates a new LDAPUserReplicator.
     * 
     * @param anLDAPConfig
     *            LDAP configuration
     * @param aDomainName
     *            Domain name for the downloaded users
     * @throws SystemException
     *             Throw exception if DomainMgr couldn't be loaded.
     */
    public LDAPUserReplicator(LDAPConfiguration anLDAPConfig, String aDomainName)
                    throws SystemException {

        this.ldapConfig = anLDAPConfig;
        this.domainName = aDomainName;
        // Same manager lookup as the Domain-based constructor; here the name is stored as given,
        // null included.
        domainMgr = (DomainMgr) NamingMgr.getInstance().lookupManager("DomainMgr");
    }

    /**
     * Gets the domain UUID for the domain name.
     * 
     * @param domainName - the domain name whose ID is desired.
     * @return String - the ID from the domain.  Null if no domain found.
     */
    protected String getDomainID(String domainName) {

        Domain domain = null;
        String domainID = null;

        // the cache cannot hold null keys
        if (domainName == null) {
            // Hashtable rejects null keys, so a null name would throw on get without this early
            // return.
            return null;
        }

        // A cache hit skips DomainMgr entirely; because the table is static, an ID found by one
        // replicator serves all others. Concurrent misses for the same name may each query
        // DomainMgr, and the later put stores the same result again.
        domainID = (String) domainIDs.get(domainName);
        if (domainID == null) {
            try {
                domain = domainMgr.getDomainByName(domainName);
                // An unknown domain is not cached, so each later call repeats the lookup and again
                // returns null.
                if (domain != null) {
                    domainID = domain.getUUID();
                    domainIDs.put(domainName, domainID);
                }

            }
            catch (SystemException re) {
                // A lookup failure is logged and reported as null, the same result as an unknown
                // domain, so callers cannot tell the two apart.
                Logger.error(this, "[core] StackTrace", re);
                return null;
            }            
        }
        
        return domainID;
        
    }


    /**
     * Opens a new context on every call, resolves the configured search base, and reads all
     * attributes of the entry named by aRDN relative to that base. Any NamingException from these
     * steps reaches the caller.
     */
    public ElementUser getElementUser(String aRDN)
    throws NamingException 
    {

        Attributes attributes = null;
        DirContext dirCtx = null;
        InitialDirContext ctx = null;
        
        // Get an LDAP context

        try {
            ctx = LDAPConnectionTools.getInitialDirContext(ldapConfig);
            dirCtx = (DirContext) ctx.lookup(ldapConfig.getSearchBaseDN());
            
            attributes = dirCtx.getAttributes(aRDN);
            // The finally blocks run after the user has been fully built from the attributes, so
            // nothing reads the contexts after they are closed.
            return getElementUser(attributes, aRDN);
        } finally {
            // Nested finally blocks close the looked-up context first and the initial context
            // second, so the initial context is still closed even if the first close throws.
            try {
                if (dirCtx != null) {
                    dirCtx.close();
                }
            } finally {
                if (ctx != null) {
                    ctx.close();
                }
            }
        }
    }
    
    /**
     * Builds a user element based on LDAP attributes.
     * 
     * @param attributes
     *            User attributes from LDAP attributes.
     * @param aRDN
     *            The relative distinguished name of the user.
     * @return ElementUser - the new instance of an ElementUser
     */
    protected ElementUser getElementUser(Attributes attributes, String aRDN)
                    throws NamingException {

        ElementUser user = null;

        // Each call yields a new user that updateUser fills in place.
        user = new ElementUser();
        
        updateUser(user, attributes, aRDN);

        return user;
    }
    
    /**
     * Returns a new instance of an ElementUser from a given SearchResult.
     * @param aSource A SearchResult object to be resolved.
     * @return Object a new ElementUser instance
     * @exception NoSuchElementException Thrown if element cannot be created.
     */
    public Object resolve(Object aSource)
    throws NoSuchElementException
    {
        // Any source other than a SearchResult fails this cast with ClassCastException; only
        // NamingException is converted below.
        SearchResult searchResult = (SearchResult) aSource;
        
        try 
        {
            // The result's name serves as the RDN, which updateUser stores as the user's reference
            // ID.
            return this.getElementUser(searchResult.getAttributes(), searchResult.getName());
        } 
        catch (NamingException ne) 
        {
            Logger.error(this, "Could not resolve SearchResult.", ne);
            // The logged cause is not attached to the thrown exception, so callers see only
            // NoSuchElementException.
            throw new NoSuchElementException();
        }                
    }

    /**
     * Matches the full key, prefix included, against fixed names and calls the one matching
     * setter. An unrecognised address key changes nothing. Example: key address.postalCode with
     * value 12345 calls setPostalCode with 12345.
     */
    protected void updateBasicAddress(ElementBasicAddress anAddress, String aKey, String aValue) {
        
        if (aKey.equals("address.addressName")) {
            anAddress.setAddressName(aValue);
        } else if (aKey.equals("address.addressNr")) {
            anAddress.setAddressNr(aValue);
        } else if (aKey.equals("address.city")) {
            anAddress.setCity(aValue);
        } else if (aKey.equals("address.companyName")) {
            anAddress.setCompanyName(aValue);
        } else if (aKey.equals("address.companyNameTranscription")) {
            anAddress.setCompanyNameTranscription(aValue);
        } else if (aKey.equals("address.countryCode")) {
            anAddress.setCountryCode(aValue);
        } else if (aKey.equals("address.county")) {
            anAddress.setCounty(aValue);
        } else if (aKey.equals("address.eMail")) {
            anAddress.setEmail(aValue);
        } else if (aKey.equals("address.fax")) {
            anAddress.setFax(aValue);
        } else if (aKey.equals("address.firstName")) {
            anAddress.setFirstName(aValue);
        } else if (aKey.equals("address.firstNameTranscription")) {
            anAddress.setFirstNameTranscription(aValue);
        } else if (aKey.equals("address.homepage")) {
            anAddress.setHomepage(aValue);
        } else if (aKey.equals("address.honorific")) {
            anAddress.setHonorific(aValue);
        } else if (aKey.equals("address.jobTitle")) {
            anAddress.setJobTitle(aValue);
        } else if (aKey.equals("address.lastName")) {
            anAddress.setLastName(aValue);
        } else if (aKey.equals("address.lastNameTranscription")) {
            anAddress.setLastNameTranscription(aValue);
        } else if (aKey.equals("address.mobile")) {
            anAddress.setMobile(aValue);
        } else if (aKey.equals("address.phoneBusiness")) {
            anAddress.setPhoneBusiness(aValue);        
        } else if (aKey.equals("address.phoneBusinessDirect")) {
            anAddress.setPhoneBusinessDirect(aValue);
        } else if (aKey.equals("address.phoneHome")) {
            anAddress.setPhoneHome(aValue);
        } else if (aKey.equals("address.postalCode")) {
            anAddress.setPostalCode(aValue);
        } else if (aKey.equals("address.postBox")) {
            anAddress.setPostBox(aValue);
        } else if (aKey.equals("address.prefecture")) {
            anAddress.setPrefecture(aValue);
        } else if (aKey.equals("address.province")) {
            anAddress.setProvince(aValue);
        } else if (aKey.equals("address.region")) {
            anAddress.setRegion(aValue);
        } else if (aKey.equals("address.secondLastName")) {
            anAddress.setSecondLastName(aValue);
        } else if (aKey.equals("address.secondName")) {
            anAddress.setSecondName(aValue);
        } else if (aKey.equals("address.state")) {
            anAddress.setState(aValue);
        } else if (aKey.equals("address.street")) {
            anAddress.setStreet(aValue);
        } else if (aKey.equals("address.street2")) {
            anAddress.setStreet2(aValue);
        } else if (aKey.equals("address.street3")) {
            anAddress.setStreet3(aValue);
        } else if (aKey.equals("address.streetTranscription")) {
            anAddress.setStreetTranscription(aValue);
        } else if (aKey.equals("address.suffix")) {
            anAddress.setSuffix(aValue);
        } else if (aKey.equals("address.title")) {
            anAddress.setTitle(aValue);
        }

    }
    
    /**
     * The password and reminder values go to the uncrypted setters, so text from LDAP or the
     * defaults is passed on unchanged; other credentials keys are ignored.
     */
    protected void updateCredentials(ElementCredentials credentials, String aKey, String aValue) {
        
        if (aKey.equals("credentials.login")) {
            credentials.setLogin(aValue);
        } else if (aKey.equals("credentials.password")) {
            credentials.setUncryptedPassword(aValue);
        } else if (aKey.equals("credentials.passwordReminder")) {
            credentials.setUncryptedPasswordReminder(aValue);
        } else if (aKey.equals("credentials.reminderEmail")) {
            credentials.setReminderEmail(aValue);
        }
        
    }    
    
    /**
     * The two business partner keys never reach this method, because updateUser matches them
     * before testing the datasheet prefix; unknown datasheet keys are ignored.
     */
    protected void updateDataSheet(ElementProfile aProfile, String aKey, String aValue) {

        if (aKey.equals("datasheet.anniversary")) {
            aProfile.setAnniversary(aValue);
        } else if (aKey.equals("datasheet.birthday")) {
            aProfile.setBirthday(aValue);
        } else if (aKey.equals("datasheet.companyName")) {
            aProfile.setCompanyName(aValue);
        } else if (aKey.equals("datasheet.companyNameTranscription")) {
            aProfile.setCompanyNameTranscription(aValue);
        } else if (aKey.equals("datasheet.description")) {
            aProfile.setDescription(aValue);
        } else if (aKey.equals("datasheet.firstName")) {
            aProfile.setFirstName(aValue);
        } else if (aKey.equals("datasheet.firstNameTranscription")) {
            aProfile.setFirstNameTranscription(aValue);
        } else if (aKey.equals("datasheet.gender")) {
            aProfile.setGender(aValue);
        } else if (aKey.equals("datasheet.hobbies")) {
            aProfile.setHobbies(aValue);
        } else if (aKey.equals("datasheet.honorific")) {
            aProfile.setHonorific(aValue);
        } else if (aKey.equals("datasheet.jobTitle")) {
            aProfile.setJobTitle(aValue);
        } else if (aKey.equals("datasheet.keywords")) {
            aProfile.setKeywords(aValue);
        } else if (aKey.equals("datasheet.lastName")) {
            aProfile.setLastName(aValue);
        } else if (aKey.equals("datasheet.lastNameTranscription")) {
            aProfile.setLastNameTranscription(aValue);
        } else if (aKey.equals("datasheet.nickName")) {
            aProfile.setNickName(aValue);
        } else if (aKey.equals("datasheet.preferredCurrency")) {
            aProfile.setPreferredCurrency(aValue);
        } else if (aKey.equals("datasheet.preferredLocale")) {
            aProfile.setPreferredLocale(aValue);
        } else if (aKey.equals("datasheet.preferredTimeZoneID")) {
            aProfile.setPreferredTimeZoneID(aValue);
        } else if (aKey.equals("datasheet.profession")) {
            aProfile.setProfession(aValue);
        } else if (aKey.equals("datasheet.secondLastName")) {
            aProfile.setSecondLastName(aValue);
        } else if (aKey.equals("datasheet.secondName")) {
            aProfile.setSecondName(aValue);
        } else if (aKey.equals("datasheet.suffix")) {
            aProfile.setSuffix(aValue);
        } else if (aKey.equals("datasheet.title")) {
            aProfile.setTitle(aValue);
        }
        
    }
    
    /**
     * Fills aUser from one entry's attributes: creates profile, address and credentials, sets the
     * reference ID, then applies each configured key. NamingException can come from reading an
     * attribute value.
     */
    public void updateUser(ElementUser aUser, Attributes attributes, String aRDN)
    throws NamingException {
    
        Attribute attribute = null;
        ElementBasicAddress address = null;
        ElementCredentials credentials = null;
        ElementProfile profile = null;
        ElementUserGroupUserAssignment userGroup = null;
        HashSet keys  = null;
        String key = null;
        String value = null;
        HashMap defaults = null;
        HashMap mapping = null;

        aUser.createProfile();
        profile = aUser.getProfile();
        
        // Create a default address used for all purposes
        address = profile.createAddress();
        // One address carries all four roles and is both set as default and added to the list, so
        // every address key lands on this single address.
        address.setDefaultAddress(true);
        address.setInvoiceToAddress(true);
        address.setShipFromAddress(true);
        address.setShipToAddress(true);
        profile.setDefaultAddress(address);
        profile.addAddress(address);
        // The credentials start empty and are filled only by credentials keys met in the loop.
        credentials = profile.createCredentials();
        profile.setCredentials(credentials);

        // We use the RDN from LDAP as the reference ID
        aUser.setRefID(aRDN);

        // Fill up the user object

        mapping = ldapConfig.getMapping();
        defaults = ldapConfig.getDefaults();
        // The union visits each key once even when it appears in both tables. HashSet has no fixed
        // order, so the order of setter calls varies.
        keys = new HashSet();
        keys.addAll(mapping.keySet());
        keys.addAll(defaults.keySet());
        Iterator keyIter = keys.iterator();

        while (keyIter.hasNext()) {

            key = (String) keyIter.next();

            // A mapped key never falls back to its default: if the attribute is missing or not a
            // String, the key is skipped. Example: datasheet.lastName mapped to sn with default X,
            // on an entry without sn, leaves the last name unset rather than X.
            if (mapping.containsKey(key)) {
                value = (String) mapping.get(key);
                // Mapping values name LDAP attributes; surrounding whitespace is trimmed before
                // the lookup.
                attribute = attributes.get(value.trim());
                if (attribute != null) {
                    // Attribute.get returns only the first value of a multi-valued attribute;
                    // non-String values such as byte arrays are logged and skipped.
                    Object valueObject = attribute.get();
                    if (valueObject instanceof String) {
                        value = (String) valueObject;
                    }
                    else {
                        Logger.warn(this, "LDAP search: Ignore user attribute '{}'. Attribute not supported.", value);
                        continue;
                    }
                } else {
                    continue;
                }
            } else if (defaults.containsKey(key)) {
                value = (String) defaults.get(key);                
            } else {
                continue;
            }

            // The exact business partner keys are tested before the datasheet prefix, so they set
            // fields on the user itself rather than on the profile.
            if (key.equals("datasheet.businessPartnerNo")) {
                aUser.setBusinessPartnerNo(value);
            } else if (key.equals("datasheet.businessPartnerNoRef")) {
                aUser.setBusinessPartnerNoID(value);
            } else if (key.startsWith("address.")) {
                updateBasicAddress(address, key, value);
            } else if (key.startsWith("credentials.")) {
                updateCredentials(credentials, key, value);
            } else if (key.startsWith("custom.")) {
                // custom keys are ignored
                continue;
            } else if (key.startsWith("datasheet.")) {
                updateDataSheet(profile, key, value);
            } else if (key.startsWith("usergroup.")) {
                // The assignment is created on the first usergroup key only, so users without such
                // keys get none, and at most one is built per user. It starts with this
                // replicator's domain; a usergroup.domain key overrides it whether visited before
                // or after creation.
                if (userGroup == null) {
                    userGroup = aUser.createUserGroupAssignment();
                    userGroup.setUserGroupDomainName(this.domainName);
                    userGroup.setUserGroupDomainID(this.getDomainID(this.domainName));
                }
                updateUserGroupUserAssignment(userGroup, key, value);
            }

        }
    }
    
    protected void updateUserGroupUserAssignment(ElementUserGroupUserAssignment aUserGroup, String aKey, String aValue) {
        
        // Sets the name and its resolved UUID together; an unknown or unresolvable domain leaves a
        // null ID beside the given name.
        if (aKey.equals("usergroup.domain")) {
            aUserGroup.setUserGroupDomainName(aValue);
            aUserGroup.setUserGroupDomainID(this.getDomainID(aValue));
        } else if (aKey.equals("usergroup.id")) {
            // Any usergroup key other than domain or id leaves the assignment unchanged.
            aUserGroup.setUserGroupID(aValue);
        }
        
    }

}
