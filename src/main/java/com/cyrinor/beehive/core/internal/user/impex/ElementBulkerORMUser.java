/*
 * Writes imported user elements into persistent User objects: bulk resolves any existing User for
 * the element, then, depending on the import mode, creates, prepares, fills or deletes it,
 * optionally inside its own transaction. Filling runs credentials, data sheet, addresses and user
 * group assignments in that order, and every one of these reads the User that getUser or
 * createUser stored on the element via setUser, so resolution or creation has to happen first.
 * Each written or deleted element raises the inherited element counter. bulkAddressData maps an
 * address element onto the division and address-line fields of an Address, falling back between
 * newer and older attribute names.
 */
package com.cyrinor.beehive.core.internal.user.impex;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.impex.ImportException;
import com.cyrinor.beehive.core.capi.impex.ImportMode;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.core.capi.profile.AddressBook;
import com.cyrinor.beehive.core.capi.profile.Credentials;
import com.cyrinor.beehive.core.capi.profile.DataSheet;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.capi.profile.ProfileMgr;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;
import com.cyrinor.beehive.core.capi.user.UserMgr;
import com.cyrinor.beehive.core.internal.impex.orm.ElementBulkerORM;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * ElementBulker which persists ElementUser objects into the database using ORM.
 */
public class ElementBulkerORMUser extends ElementBulkerORM
{

    /**
     * Imports a user element into the database
     */
    @Override
    public boolean bulk(final Element e)
    {
        // Passes true so each element is committed or rolled back in its own transaction; the
        // two-argument form lets a caller that already holds a transaction pass false instead.
        return bulkUser(e, true);
    }

    /**
     * Imports a user element into the database, optionally within its own transaction.
     */
    protected boolean bulkUser(final Element e, boolean txnControl)
    {
    	// import mode 1 writes nothing to the database
    	if (!e.getBulkFlag() || e.getImportMode() == ImportMode.OMIT) 
    	{
    		// Skipped elements still report success, but the element counter is not raised for
    		// them.
    		return true;
    	}
        // The cast assumes the element is an ElementUser; any other type raises ClassCastException
        // here, which this method does not catch.
        ElementUser pe = (ElementUser)e;
        
        if (pe.getProfile() == null)
        {
            // Thrown outside both try blocks, so it reaches the caller instead of producing a
            // false return.
            throw new RuntimeException("Cannot import user without profile");
        }
       
        try
        {
        	// The lookup runs before any transaction is begun, so a lookup failure is logged and
        	// returns false without touching transaction state.
        	User userPO = getUser(pe); 
        	if(userPO != null)
        	{
        		// A null result leaves the element's current user unchanged, and the switch below
        		// then treats it as a new user when that is null.
        		pe.setUser(userPO);
        	}
        	
        }
        catch (ImportException e1)
        {
            Logger.error(this, "Error occured in ORMBulker while importing user " + pe.getBusinessPartnerNoID(), e1);
            return false;
        }
        
        try 
        {
        	if(txnControl)
        	{
        		beginTransaction();
        	}
        	
        	// A mode that matches no case writes nothing, yet the transaction is still committed
        	// and true is returned.
        	switch (e.getImportMode()) 
            { 
        	    // replace: drop addresses that are not part of the import
        	    case ImportMode.REPLACE:
        	    {
        	        if (pe.getUser() == null)
        	        {
        	        	// createUser stores the new User on the element, which bulkUser(pe) needs,
        	        	// because every fill step dereferences pe.getUser().
        	        	createUser(pe);
        	        }
        	        else
        	        {
        	        	// Existing addresses that the element no longer lists are removed before
        	        	// the fill, so the address book ends up with exactly the element's
        	        	// addresses plus any new ones.
        	        	prepareForReplace(pe);
        	        }
        	        
        	        bulkUser(pe);
        	        incElementCounter();
        	    }
        	    break;
        	    
        	    // create only users that do not exist yet
        	    case ImportMode.IGNORE:
        	    {
    	            if (pe.getUser() == null)
    	            {
    	            	// Only a newly created user is filled and counted; an existing user is
    	            	// left untouched and is only logged at debug level.
    	            	createUser(pe);
                        bulkUser(pe);
                        incElementCounter();
    	            }
    	            else
    	            {
    	                Logger.debug(this, "Ignore user {}", pe.getBusinessPartnerNoID());
    	            }
        	    }
        	    break;
        	    
        	    // create missing users and write all users
        	    case ImportMode.INITIAL:
        	    {
        	        if (pe.getUser() == null)
        	        {
        	        	createUser(pe);
        	        }
        	        
        	        bulkUser(pe);
        	        incElementCounter();
        	    }
        	    break;
        	    
            	// update
            	case ImportMode.UPDATE:
            	{
            	    if (pe.getUser() == null)
                    {
                    	createUser(pe);
                    }
                    else
                    {
                    	// Only an existing user goes through prepareForUpdate; the fill below then
                    	// overwrites the mapped fields while keeping addresses the element does
                    	// not list.
                    	prepareForUpdate(pe);
                    }
                    
                    bulkUser(pe);
                    incElementCounter();
            	}
            	break;
            	
            	// delete
            	case ImportMode.DELETE:
            	{
            	    // Deleting a user that was not found is a no-op: nothing is logged, and the
            	    // counter is not raised.
            	    if (pe.getUser() != null)
            	    {
                	    if (deleteUser(pe))
                	    {
                	        incElementCounter();
                	    }
                	    else
                	    {
                	        Logger.warn(this, "Cannot remove user {}. User not found in database", pe.getBusinessPartnerNoID());
                	    }
            	    }
            	}
            	break;
            } 
        	if(txnControl)
        	{
        		// Reached only when every step above succeeded, so a user is never committed
        		// half-filled.
        		commitTransaction();
        	}
            
        }
        catch (Exception ex) 
        {
            Logger.error(this, "Error occured in ORMBulker while importing user " + pe.getBusinessPartnerNoID(), ex);
            // Any exception from creation or filling, including an ImportException from
            // createUser, ends here; the current transaction is rolled back, and the element
            // reports false.
            rollbackTransaction();
            return false;
        }      
        
        return true;  
    }
    
    /**
     * Prepares an existing user for an update import.
     */
    protected boolean prepareForUpdate(ElementUser pe)
    {
    	// nothing to do for now...
    	if (pe.getUser() == null)
    	{
    	    return true;
    	}
    	
    	return true;
    }
    
    /**
     * Prepares an existing user for a replace import.
     * Removes all addresses from the AddressBook which are not contained in the imported element.
     */
    protected boolean prepareForReplace(ElementUser pe)
    {
        // With no resolved user there is no address book to prune.
        if (pe.getUser() == null)
        {
            return true;
        }
        
    	AddressBook abPO = getAddressBook(pe);
        Iterator<? extends Address> this_it = abPO.createAddressIterator();
        
        while (this_it.hasNext())
        {
        	Address addrPO = this_it.next();
        	
        	// Re-read on each outer pass, and matched only by address name, never by other fields.
        	List<? extends ElementBasicAddress> this_addrPE = pe.getProfile().getAddresses();
        	boolean bFound = false;
        	Iterator<? extends ElementBasicAddress> other_it = this_addrPE.iterator();
        	
        	while (other_it.hasNext())
        	{
        		ElementBasicAddress other_addrPE = other_it.next();
        		// Matching is exact and case-sensitive: if the book holds "home" and "work" and
        		// the element lists only "home", then "work" is removed.
        		if (other_addrPE.getAddressName().equals(addrPO.getAddressName())) 
        		{
        			bFound = true;
            		break;
            	}
        	}
        	
        	if (!bFound)
        	{
        		abPO.removeAddress(addrPO);
        	}
        }
        
        return true;
    }
    
    /**
     * Returns the addressbook of the imported user
     */
    protected AddressBook getAddressBook(ElementUser pe)
    {
        if (pe.getUser() != null)
        {
        	// The address book is reached through the user's profile, so it belongs to the
        	// resolved or newly created User.
        	return pe.getUser().getProfile().getAddressBook();
        }
        return null;
    }
    
    
    /**
     * Returns the User object described by the element.
     * If the element has a ProfileID, the user is found through this ID.
     * Otherwise it looks up the user by domain ID and login if the credentials
     * contain a login, or else by domain ID and BusinessPartnerNo.
     */
    protected User getUser(ElementUser pe) throws ImportException 
    {
        UserMgr userMgr = NamingMgr.getManager(UserMgr.class);
    	// A profile ID takes precedence: when it is set, neither the domain nor the login nor the
    	// business partner number is consulted.
    	if (pe.getProfileID() != null)
    	{
    	    return userMgr.resolveUserFromID(pe.getProfileID());   
    	}
    	
    	// A null here makes bulk treat the element as a new user in every mode except DELETE.
    	if (pe.getProfile().getDomainID() == null) {
    		// without a domain ID the user cannot be looked up
    		return null;
    	}
    	
        DomainMgr dMgr = NamingMgr.getManager(DomainMgr.class);
    	// The domain is resolved by UUID and then scopes both the login lookup and the business
    	// partner number lookup.
    	Domain userDomain = dMgr.getDomainByUUID(pe.getProfile().getDomainID());
    	// A login is used only when credentials exist and carry one; otherwise the business
    	// partner number identifies the user in that domain.
    	if (pe.getProfile().getCredentials() != null && pe.getProfile().getCredentials().getLogin() != null){
            return userMgr.getUserByLogin(pe.getProfile().getCredentials().getLogin(),userDomain);
        } else {
            return userMgr.getUserByBusinessPartnerNo(pe.getBusinessPartnerNo(), userDomain);
        }
    }
    
    /**
     * Creates a new user representation in the database.
     * Looks into the given element for attributes like ID, DomainID and login
     * which are needed for the user creation.
     */
    protected boolean createUser(ElementUser pe) throws ImportException
    {
        // Returns false and changes nothing when a user is already attached; bulkUser only calls
        // this when none is attached.
        if (pe.getUser() != null)
        {
            return false;
        }
        
        DomainMgr dMgr = NamingMgr.getManager(DomainMgr.class);
        ProfileMgr pm = NamingMgr.getManager(ProfileMgr.class);
        Domain userDomain = dMgr.getDomainByUUID(pe.getProfile().getDomainID());
        
        // Two creation paths: without credentials, the User id comes from the RefID; with
        // credentials, it comes from the ProfileID, and a login is required.
        if (pe.getProfile().getCredentials() == null)
        {
            User u = null; 
            // A null, empty or whitespace-only RefID falls back to the no-argument User
            // constructor.
            if (pe.getRefID() != null && !pe.getRefID().trim().isEmpty()) {
            	u = new User(pe.getRefID());
            } else {
            	u = new User();
            }
            
            // A null profile is turned into an ImportException, so bulk rolls back and returns
            // false.
            Profile p = NamingMgr.getManager(ProfileMgr.class).createProfile(u, userDomain, false);
            if (p == null) {
                throw new ImportException("Creation of user "
                                          + pe.getBusinessPartnerNoID()
                                          + " failed.");
            }
            
            pe.setUser(u);
            return true;
        }
        else
        {
            // Checked before any object is created, so a missing login leaves nothing behind in
            // this path.
            if (pe.getProfile().getCredentials().getLogin() == null)
            {
                throw new ImportException("Cannot create user without login.");
            }

            User userPO = null;
            
            if(pe.getProfileID() != null && !pe.getProfileID().trim().isEmpty()){                
            	userPO = new User(pe.getProfileID());
            }else{
            	userPO = new User();
            }
            
            Profile profile = pm.createProfile(userPO, userDomain, false);
            
            if (profile == null) {
                throw new ImportException("Creation of user "
                                        + pe.getBusinessPartnerNoID()
                                        + " failed.");
            }
            
            // Credentials are created with the login only; bulkUserCredentials later copies the
            // password and the remaining fields.
            pm.createUserCredentials(userPO, pe.getProfile().getCredentials().getLogin());
            
            pe.setUser(userPO);
            return true;
        }
    }
    
    /**
     * Removes the user from the database. 
     */
    protected boolean deleteUser(ElementUser pe)
    {
        if (pe.getUser() != null)
        {
        	UserMgr pm = NamingMgr.getManager(UserMgr.class);
        	pm.removeUser(pe.getUser());
        	// Cleared so the element no longer refers to the removed User.
        	pe.setUser(null);
        	return true;
        }
        return false;
    }
    
    /**
     * Imports a ElementUser object. Dispatches to protected methods responsible for the import of specific 
     * elements like addresses or the credentials.
     */
    protected boolean bulkUser(ElementUser userPE)
    {    	
        // The order matters only in that all four steps read userPE.getUser(); none of them checks
        // the individual boolean results, and the method always returns true.
        bulkUserCredentials(userPE);
        bulkDataSheet(userPE);
        bulkUserAddresses(userPE);
        bulkUserGroupAssignments(userPE);
        return true;
    }
    
    
    /**
     * Imports the credentials of an ElementUser into the credentials of the user.
     */
    protected boolean bulkUserCredentials(ElementUser userPE)
    {
        if (userPE.getProfile().getCredentials() == null)
        {
            // Without credentials in the element, the stored credentials stay exactly as they
            // were.
            return true;
        }
        
        ElementCredentials cred = userPE.getProfile().getCredentials();

        Credentials credentials = userPE.getUser().getProfile().getCredentials();
        
    	credentials.setLogin(cred.getLogin());
    	// Only an explicit TRUE enables the login: enabled = null or false gives disabled = true.
    	credentials.setDisabled(!Boolean.TRUE.equals(cred.getEnabled()));
    	credentials.setPassword(cred.getPassword());
    	// Always cleared on import, whatever the stored value was before.
    	credentials.setPasswordDisabled(false);
    	credentials.setPasswordReminder(cred.getPasswordReminder());
    	credentials.setReminderEmail(cred.getReminderEmail());
    	credentials.setIPRange(cred.getIPRange());
    	credentials.setSecurityQuestion(cred.getSecurityQuestion());
    	credentials.setLastLoggedIn(cred.getLastLoggedIn());
    	credentials.setPasswordCreationDate(cred.getPasswordCreationDate());
    	
        return true;
    }
    
    /**
     * Imports the profile data of an ElementUser to the data sheet of the user.
     */
    protected boolean bulkDataSheet(ElementUser userPE)
    {
		ElementProfile datasheetPE = userPE.getProfile();
        // The profile element takes over the user element's import mode before its fields are
        // copied.
        datasheetPE.setImportMode(userPE.getImportMode());
        
        DataSheet datasheetPO = userPE.getUser().getProfile().getDataSheet();
        
		datasheetPO.setDomainID(datasheetPE.getDomainID());
		datasheetPO.setAnniversary(datasheetPE.getAnniversary());
		datasheetPO.setBirthday(datasheetPE.getBirthday());
		
		Date birthday = datasheetPE.getBirthdayDate();
		
		datasheetPO.setBirthdayDate(birthday);
		
		// The current time is set only when the stored sheet has no creation date yet.
		if (datasheetPO.getCreationDate() == null)
		{
		    datasheetPO.setCreationDate(new Date());
		}
		
		// An imported creation date overrides both a stored one and the fallback just set: a new
		// user with an imported date ends up with the imported date, and one without it ends up
		// with the import time.
		if (userPE.getProfile().getCreationDate() != null)
		{
		    datasheetPO.setCreationDate(userPE.getProfile().getCreationDate());
		}
		
		datasheetPO.setDepartment(datasheetPE.getDepartment());
		datasheetPO.setPhoneHome(datasheetPE.getPhoneHome());
		datasheetPO.setPhoneBusiness(datasheetPE.getPhoneBusiness());
		datasheetPO.setPhoneMobile(datasheetPE.getPhoneMobile());
		datasheetPO.setFax(datasheetPE.getFax());
		datasheetPO.setEmail(datasheetPE.getEmail());
		datasheetPO.setCompanyName(datasheetPE.getCompanyName());
		datasheetPO.setDescription(datasheetPE.getDescription());
		datasheetPO.setFirstName(datasheetPE.getFirstName());
		datasheetPO.setCompanyNameTranscription(datasheetPE.getCompanyNameTranscription());
		datasheetPO.setFirstNameTranscription(datasheetPE.getFirstNameTranscription());
		datasheetPO.setGender(datasheetPE.getGender());
		datasheetPO.setHobbies(datasheetPE.getHobbies());
		datasheetPO.setHonorific(datasheetPE.getHonorific());
		datasheetPO.setJobTitle(datasheetPE.getJobTitle());
		datasheetPO.setKeywords(datasheetPE.getKeywords());
		datasheetPO.setLastName(datasheetPE.getLastName());
		datasheetPO.setLastNameTranscription(datasheetPE.getLastNameTranscription());
		datasheetPO.setNickName(datasheetPE.getNickName());
		datasheetPO.setPreferredLocale(datasheetPE.getPreferredLocale());

		datasheetPO.setPreferredCurrency(datasheetPE.getPreferredCurrency());
		datasheetPO.setPreferredLanguage(datasheetPE.getPreferredLanguage());
		
		// Unlike most fields, a null or empty time zone does not overwrite the stored one; the
		// other fields are copied even when null.
		if (datasheetPE.getPreferredTimeZoneID() != null && !datasheetPE.getPreferredTimeZoneID().equals(""))
		{
			datasheetPO.setPreferredTimeZoneID(datasheetPE.getPreferredTimeZoneID());
		}

		datasheetPO.setProfession(datasheetPE.getProfession());
		datasheetPO.setSecondLastName(datasheetPE.getSecondLastName());
		datasheetPO.setSecondName(datasheetPE.getSecondName());
		datasheetPO.setSuffix(datasheetPE.getSuffix());
		datasheetPO.setTitle(datasheetPE.getTitle());
		datasheetPO.setConfirmation(datasheetPE.getConfirmation());
		// Taken from the user element rather than the profile element.
		datasheetPO.setBusinessPartnerNo(userPE.getBusinessPartnerNo());
		
        // Custom attributes are copied by the inherited helper after all the fixed fields.
        bulkCustomAttributes(datasheetPE, datasheetPO);
		
		return true;
    }
    
    /**
     * Imports Addresses represented by ProfileElements to UserAddresses.
     */
    protected boolean bulkUserAddresses(ElementUser userPE)
    {
    	// In REPLACE mode prepareForReplace has already pruned this book, so every address handled
    	// here is either kept or new.
    	AddressBook abPO = getAddressBook(userPE);
    	Address defaultaddrPO = null;
        
    	List<? extends ElementBasicAddress> this_addrPE = userPE.getProfile().getAddresses();
    	
    	Iterator<? extends ElementBasicAddress> it = this_addrPE.iterator();
    	while (it.hasNext())
    	{
    		ElementBasicAddress addrPE = it.next();
    		String sAddressName = addrPE.getAddressName();
    		addrPE.setImportMode(userPE.getImportMode());
    		Address addrPO = null;
    		
    		// if the address book already has this address, use it.
    		if (sAddressName != null)
            {
    		    // An address without a name is never looked up, so it always creates a new entry
    		    // in the book.
    		    addrPO = abPO.getAddressByName(sAddressName);
              }
    		
    		if (addrPO == null)
        	{
    		    // A new address is created under the element's name, which can be null when the
    		    // element has no name.
    		    addrPO = abPO.createAddress(addrPE.getAddressName());
        	}
    		
    		// The default address is recognised by name only; an element address with no name can
    		// never become the default.
    		if (userPE.getProfile().getDefaultAddress() != null &&
                	    addrPE.getAddressName() != null && addrPE.getAddressName().equals(userPE.getProfile().getDefaultAddress().getAddressName()))
    		{
    			defaultaddrPO = addrPO;
    		}
    		
            addrPO.setDomainID(addrPE.getDomainID());
            addrPO.setTypeCode(addrPE.getTypeCode());
            addrPO.setAddressName(addrPE.getAddressName());
            addrPO.setAddressNr(addrPE.getAddressNr());
            addrPO.setCity(addrPE.getCity());
            addrPO.setCountryCode(addrPE.getCountryCode());
            addrPO.setCounty(addrPE.getCounty());
            addrPO.setPostBox(addrPE.getPostBox());
            addrPO.setPostalCode(addrPE.getPostalCode());
            addrPO.setPrefecture(addrPE.getPrefecture());
            addrPO.setProvince(addrPE.getProvince());
            addrPO.setRegion(addrPE.getRegion());
            addrPO.setState(addrPE.getState());
            addrPO.setStreet(addrPE.getStreet());
            addrPO.setStreet2(addrPE.getStreet2());
            addrPO.setStreet3(addrPE.getStreet3());
            addrPO.setStreetTranscription(addrPE.getStreetTranscription());
            addrPO.setEMail(addrPE.getEmail());
            addrPO.setFax(addrPE.getFax());
            addrPO.setHomepage(addrPE.getHomepage());
            addrPO.setMobile(addrPE.getMobile());
            addrPO.setPhoneHome(addrPE.getPhoneHome());
            addrPO.setPhoneBusiness(addrPE.getPhoneBusiness());
            addrPO.setPhoneBusinessDirect(addrPE.getPhoneBusinessDirect());
            addrPO.setCompanyName(addrPE.getCompanyName());
            addrPO.setCompanyNameTranscription(addrPE.getCompanyNameTranscription());
            addrPO.setCompanyName2(addrPE.getCompanyName2());
            addrPO.setFirstName(addrPE.getFirstName());
            addrPO.setFirstNameTranscription(addrPE.getFirstNameTranscription());
            addrPO.setSecondName(addrPE.getSecondName());
            addrPO.setHonorific(addrPE.getHonorific());
            addrPO.setJobTitle(addrPE.getJobTitle());
            addrPO.setLastName(addrPE.getLastName());
            addrPO.setLastNameTranscription(addrPE.getLastNameTranscription());
            addrPO.setSecondLastName(addrPE.getSecondLastName());
            addrPO.setSuffix(addrPE.getSuffix());
            addrPO.setTitle(addrPE.getTitle());
            
            bulkCustomAttributes(addrPE, addrPO);
    	} 
    	
    	if (defaultaddrPO != null)
    	{
            // When no element address matched the profile's default, the book's existing default
            // is left unchanged.
            abPO.setDefaultAddress(defaultaddrPO);
    	}
    	return true;
    }
    
    /**
     * Imports UserGroupAssignments and inserts the user into all user groups found. The user group id and the 
     * user group domain id of each assignment are needed for this process.
     */
    protected boolean bulkUserGroupAssignments(ElementUser userPE)
    {
        UserGroupMgr ugm = NamingMgr.getManager(UserGroupMgr.class);
        List<? extends ElementUserGroupUserAssignment> usrgrpAssignments = userPE.getUserGroupAssignments();
        
        Iterator<? extends ElementUserGroupUserAssignment> it = usrgrpAssignments.iterator();
        
        while (it.hasNext())
        {
            ElementUserGroupUserAssignment assignment = it.next();
            
            // A group is identified by its ID together with its domain ID; a missing group only
            // logs a warning and skips that assignment.
            UserGroup ug = ugm.getUserGroup(assignment.getUserGroupID(), assignment.getUserGroupDomainID());
            if (ug == null)
            {
                Logger.warn(this, "Could not insert user {} in user group with id {}. User Group not found",
                            userPE.getBusinessPartnerNoID(), assignment.getUserGroupID());
                continue;
            }
            
            // Each found group gets the user added; the method does not look for groups the user
            // already belongs to.
            ugm.addUserToUserGroup(userPE.getUser(), ug);
        }
        return true;
    }
    
    
    /**
     * Nothing to finish for this bulker.
     */
    @Override
    public boolean finish()
    {
        // Each element is committed in bulk, so there is no batch left to flush at the end.
        return true;
    }

    /**
     * Fill address PO with data.
     * 
     * @param addressPO
     * @param addressPE
     * @return <code>true</code>, if bulk successfully else <code>false</code>
     */
    protected boolean bulkAddressData(Address addressPO, ElementBasicAddress addressPE)
    {
        // The element's type code is stored as the address usage.
        addressPO.setUsage(addressPE.getTypeCode());
        addressPO.setAddressName(addressPE.getAddressName());
        addressPO.setCity(addressPE.getCity());
        addressPO.setCountryCode(addressPE.getCountryCode());
        addressPO.setPostBox(addressPE.getPostBox());
        addressPO.setPostalCode(addressPE.getPostalCode());
        
        // set subdivision
        if (addressPE.getSubDivision() != null) 
        { 
            // Precedence is sub-division, then county, then prefecture; when all three are null,
            // the stored sub-division is left unchanged.
            addressPO.setSubDivision(addressPE.getSubDivision());
        } // support also old attributes
        else if (addressPE.getCounty() != null) 
        { 
            addressPO.setSubDivision(addressPE.getCounty());
        }
        else if (addressPE.getPrefecture() != null)
        { 
            addressPO.setSubDivision(addressPE.getPrefecture());
        }
        
        // set main division 
        if (addressPE.getMainDivision() != null) 
        { 
            addressPO.setMainDivision(addressPE.getMainDivision());
        }
        // support also old attributes
        if (addressPE.getProvince() != null)
        { 
            // Province and state are checked after main division, so they replace it: mainDivision
            // "A" with province "B" ends as "B".
            addressPO.setMainDivision(addressPE.getProvince());
        }
        else if (addressPE.getState() != null)
        { 
            addressPO.setMainDivision(addressPE.getState());
        } 
        
        // set address line 1
        if (addressPE.getStreet() != null)
        {
            addressPO.setAddressLine1(addressPE.getStreet());
        }
        else
        {
            addressPO.setAddressLine1(addressPE.getAddressLine1());
        }
        
        // set address line 2
        if (addressPE.getStreet2() != null)
        {
            addressPO.setAddressLine2(addressPE.getStreet2());
        }
        else
        {
            addressPO.setAddressLine2(addressPE.getAddressLine2());
        }
        
        // set address line 3
        if (addressPE.getStreet3() != null)
        {
            addressPO.setAddressLine3(addressPE.getStreet3());
        }
        else
        {
            addressPO.setAddressLine3(addressPE.getAddressLine3());
        }
        
        addressPO.setEMail(addressPE.getEmail());
        addressPO.setFax(addressPE.getFax());
        
        // set mobile phone
        if (addressPE.getMobile() != null)
        {
            // The mobile attribute is preferred over phoneMobile, and either value, even null, is
            // written.
            addressPO.setPhoneMobile(addressPE.getMobile());
        }
        else
        {
            addressPO.setPhoneMobile(addressPE.getPhoneMobile());
        }
        
        addressPO.setPhoneHome(addressPE.getPhoneHome());
        addressPO.setPhoneBusiness(addressPE.getPhoneBusiness());
        addressPO.setPhoneBusinessDirect(addressPE.getPhoneBusinessDirect());
        
        // set company name 1
        if (addressPE.getCompanyName() != null)
        {
            // companyName is preferred over companyName1, following the same write-even-if-null
            // rule.
            addressPO.setCompanyName1(addressPE.getCompanyName());
        }
        else
        {
            addressPO.setCompanyName1(addressPE.getCompanyName1());
        }
        
        addressPO.setCompanyName2(addressPE.getCompanyName2());
        addressPO.setFirstName(addressPE.getFirstName());
        addressPO.setSecondName(addressPE.getSecondName());
        addressPO.setHonorific(addressPE.getHonorific());
        addressPO.setAristocraticTitle(addressPE.getAristocraticTitle());
        addressPO.setJobTitle(addressPE.getJobTitle());
        
        addressPO.setLastName(addressPE.getLastName());
        addressPO.setSecondLastName(addressPE.getSecondLastName());
        addressPO.setTitle(addressPE.getTitle());

        // Custom attributes are copied last, after all the fixed address fields, through the same
        // inherited helper used for the data sheet.
        bulkCustomAttributes(addressPE, addressPO);
        
        return true;
    }
  
}
