package com.cyrinor.beehive.core.internal.user.impex;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.impex.ElementBusinessObject;
import com.cyrinor.beehive.core.capi.impex.ElementValidator;
import com.cyrinor.beehive.core.capi.impex.ImpexAuthority;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.ImportException;
import com.cyrinor.beehive.core.capi.impex.ImportMode;
import com.cyrinor.beehive.core.capi.impex.XMLLocalizedElement;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.core.capi.profile.AddressBook;
import com.cyrinor.beehive.core.capi.profile.DataSheet;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.capi.profile.ProfileMgr;
import com.cyrinor.beehive.core.capi.security.PermissionIdentifier;
import com.cyrinor.beehive.core.capi.user.PasswordValidationResult;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserMgr;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;
import com.cyrinor.beehive.core.internal.impex.ElementValidatorCustomAttributes;
import com.cyrinor.beehive.core.internal.profile.BasicAddressPO;
import com.cyrinor.beehive.core.internal.profile.BasicAddressPOFactory;
import com.cyrinor.beehive.core.internal.profile.BasicCredentialsPO;
import com.cyrinor.beehive.core.internal.profile.BasicProfilePO;
import com.cyrinor.beehive.core.internal.user.UserGroupPO;
import com.cyrinor.beehive.core.internal.user.UserGroupPOFactory;
import com.cyrinor.beehive.core.internal.user.UserGroupPOKey;
import com.cyrinor.beehive.core.internal.user.UserGroupUserAssignmentPO;
import com.cyrinor.beehive.core.internal.user.UserGroupUserAssignmentPOFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * ElementValidator for BasicUserPO.
 */
public class ElementValidatorUser extends ElementValidator
{
    /**
     * User manager looked up in prepare; used for login and business partner number lookups and
     * for checking and encrypting passwords and password reminders.
     */
    protected UserMgr userMgr;

    /** The profile manager */
    protected ProfileMgr profileMgr;

    /** The importing domain */
    protected Domain domain;

    /** The address persistent object factory */
    protected BasicAddressPOFactory addressHome;

    /** The user group user assignment persistent object factory */
    protected UserGroupUserAssignmentPOFactory uguAssignmentHome;

    /** The user group persistent object factory */
    protected UserGroupPOFactory ugHome;

    /** The element validator for custom attributes */
    protected ElementValidatorCustomAttributes elementValidatorCustomAttributes =
        new ElementValidatorCustomAttributes();

    /**
     * A collection for all business partner numbers.
     */
    private Set businessPartnerNumbers;

    /**
     * A collection for all refIDs for initial mode.
     */
    private Set<String> refIDs;

    /**
     * A collection for all logins.
     */
    private Set logins;

    /**
     * A collection for all user group IDs which the current user has permission to edit
     */
    private Set accessibleUserGroupIDs;
    
    /** the authority */
    protected ImpexAuthority authority = null;
    
    /** the id of the current user */
    protected String _userID = null;
    
    /** the current user profile */
    protected Profile _userProfile = null;

	/**
	 * Source of fresh UUID strings for credentials that have no persisted counterpart.
	 */
	private UUIDMgr uuidMgr;

	/**
	 * Read from the "UpdateIgnoreNew" preference (default false); when true, update mode accepts
	 * elements with no matching user without creating them.
	 */
	private boolean ignoreNewOnUpdate;

    /**
     * Called to prepare the validator.
     *
     * @see  com.cyrinor.beehive.core.capi.impex.ElementValidator#prepare
     */
    public boolean prepare(Controller controller)
    {
        // The base class preparation must succeed first; it is what makes the inherited controller
        // and logger usable here.
        if(!super.prepare(controller))
        {
            return false;
        }
        try
        {
            // Factories give direct access to address, group assignment and user group persistent
            // objects; managers are looked up by their simple class name.
            NamingMgr registry = NamingMgr.getInstance();
            addressHome = (BasicAddressPOFactory)registry.lookupFactory(BasicAddressPO.class);
            uguAssignmentHome =
                (UserGroupUserAssignmentPOFactory)registry.lookupFactory(UserGroupUserAssignmentPO.class);
            ugHome = (UserGroupPOFactory)registry.lookupFactory(UserGroupPO.class);
            
            userMgr = (UserMgr)registry.lookupManager(UserMgr.class.getSimpleName());
            profileMgr = (ProfileMgr)registry.lookupManager(ProfileMgr.class.getSimpleName());
            
            DomainMgr domainMgr = (DomainMgr)registry.lookupManager(DomainMgr.class.getSimpleName());

            // The importing domain comes from the controller's domain ID; every business partner
            // number and login lookup later runs against it.
            domain = domainMgr.getDomainByUUID(controller.getDomainID());

            // Without a domain no later check can work, so prepare fails with a NoDomain error.
            if ( domain == null )
            {
                logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.user.NoDomain");
                return false;
            }

            uuidMgr = UUIDMgr.getInstance();
            
            // The importing user's ID and profile are kept so equalsCurrentUser can stop an import
            // from deleting or re-creating that user.
            _userID = controller.getUser().getID();
            _userProfile = profileMgr.getProfile(controller.getUser());
            
        }
        catch (SystemException e)
        {
            // Any lookup failure is logged and makes prepare fail before the shared sets are
            // created.
            logger.logMessage(ImpexLogger.LOG_ERROR, e, false);
            return false;
        }
        // Sets are created with large initial capacities (1,000,000 entries for numbers and
        // logins, 10,000 for group IDs) to limit rehashing on big imports; the synchronized
        // wrappers make each single contains or add call atomic.
        businessPartnerNumbers = Collections.synchronizedSet(new HashSet(1000000));
        refIDs = Collections.synchronizedSet(new HashSet<String>());
        logins = Collections.synchronizedSet(new HashSet(1000000));
        accessibleUserGroupIDs = Collections.synchronizedSet(new HashSet(10000));
        
        authority =  controller.getImpexAuthority();
        // Defaults to false when the preference is absent.
        ignoreNewOnUpdate = controller.getPreferences().getPreferenceAsBoolean("UpdateIgnoreNew", Boolean.FALSE); 

        // The custom attribute validator is prepared with the same controller so
        // checkElementAttributes can use it.
        elementValidatorCustomAttributes.prepare(controller);

        return true;
    }

    /**
     * Check if the given element is valid.
     *
     * @param element the element to check.
     */
    public boolean isValid(Element element)
    {
        // The cast happens before the try block, so an element of another type throws a
        // ClassCastException instead of being logged and rejected.
        ElementUser user = (ElementUser)element;

        try
        {
            // Every mode path is called with skipEmailCheck set to true, so through this entry
            // point a missing email never rejects an element.
            int importMode = user.getImportMode();
            if ( importMode == ImportMode.IGNORE )
            {
                return isValidForIgnoreMode(user, true);
            }
            
            if ( importMode == ImportMode.INITIAL )
            {
                return isValidForInitialMode(user, true);
            }
            
            if ( importMode == ImportMode.REPLACE )
            {
                return isValidForReplaceMode(user, true);
            }
            
            if ( importMode == ImportMode.UPDATE )
            {
                return isValidForUpdateMode(user, true);
            }
                        
            if ( importMode == ImportMode.OMIT )
            {
                // OMIT elements are accepted without any lookup or check.
                return true;
            }
            
            if (importMode == ImportMode.DELETE)
            {
            	return isValidForDeleteMode(user);
            }
            
            // unknown import mode
            logger.logMessage(ImpexLogger.LOG_ERROR,
                "core.impex.user.IllegalImportMode",
                String.valueOf(importMode));
        }
        catch (Exception e)
        {
            // Any exception from a mode check, including UserNotUniqueException and
            // UserImportException from lookupUniqueProfile, is logged with its stack and turns
            // into a rejection.
            logger.logMessage(ImpexLogger.LOG_ERROR, e, true);
        }
        // Reached for an unknown import mode or after a caught exception.
        return false;
    }

    /**
     * Check if the import of the given element is valid in delete mode
     * 
     * @param user User element
     */
    protected boolean isValidForDeleteMode(ElementUser user)
    	throws UserImportException
    {
    	// The importing user may not delete themselves; the match is by user ID or by business
    	// partner number in the same domain.
    	if (equalsCurrentUser(user))
    	{
    		// The message names the importer's business partner number when their profile is
    		// known, otherwise their user ID.
    		logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.user.NoImportCurrentUser", _userProfile != null ? _userProfile.getDataSheet().getBusinessPartnerNo() : _userID);
            return false;
    	}
    	
    	// The persisted user is found by refID first and, failing that, by the business partner
    	// number ID in the importing domain.
    	User u = lookupUserByUUID(user.getRefID());
    	if (u == null)
    	{
    		u = lookupUserByBusinessPartnerNo(user.getBusinessPartnerNoID(), getDomain());
    	}
    	// Only a found user gets its ID, the domain and the removal flag; an element that matches
    	// no user still passes validation without those settings.
    	if (u != null)
    	{
    		user.setProfileID(u.getID());
    		user.setDomainID(getDomain().getUUID());
    		user.setRemoveFromDatabase(true);
    	}
    	
    	return true;
    }

    /**
     * Checks whether the given element denotes the importing user.
     *
     * @param user the element to check.
     * @return true if the element matches the importing user by id or business partner number.
     */
    protected boolean equalsCurrentUser(ElementUser user) throws SystemException, UserImportException
    {
    	// same uuid?
    	if (_userID.equals(user.getRefID()))
    	{
    		// A null refID never matches, since equals on null returns false.
    		return true;
    	}
    	
    	// same bpno? ensure matching domains
    	if (_userProfile != null)
    	{
    		// domain check
    		if (!_userProfile.getDomain().equals(getDomain()))
    		{
    			// Business partner numbers are only unique per domain, so a number match counts
    			// only when the importer's profile belongs to the importing domain.
    			return false;
    		}
    		
    		// The importer's number is compared with both the element's business partner number ID
    		// and its business partner number; either match identifies the current user.
    		String bpno = _userProfile.getDataSheet().getBusinessPartnerNo();

    		if (bpno.equals(user.getBusinessPartnerNoID()))
    		{
    			return true;
    		}
    		
    		if (bpno.equals(user.getBusinessPartnerNo()))
    		{
    			return true;
    		}
    	}
    	
    	// No match by user ID, and either no profile for the importer or no number match in the
    	// same domain.
    	return false;
    }

    /**
     * Check if the import of the given element is valid in ignore mode.
     *
     * @param user the element to check.
     */
    protected boolean isValidForIgnoreMode(ElementUser user, boolean skipEmailCheck)
        throws SystemException, UserImportException
    {
        // Uniqueness against persisted users is not enforced here (false), but a number or refID
        // already seen in this run still throws from checkIsUserRegistered.
        BasicProfilePO profilePO = lookupUniqueProfile(user, false);
        if (profilePO != null)
        {
            // An existing user is left as it is: the element is accepted with its bulk flag
            // cleared and nothing from it is validated.
            user.setBulkFlag(false);
            return true;
        }
        // not found
        return validateNewUser(user, skipEmailCheck);
    }

    /**
     * Check if the import of the given element is valid in replace mode.
     *
     * @param user the element to check.
     */
    protected boolean isValidForReplaceMode(ElementUser user, boolean skipEmailCheck)
        throws SystemException, UserImportException
    {
        // No matching user means replace behaves like a creation and runs the full new-user
        // validation.
        BasicProfilePO profilePO = lookupUniqueProfile(user, false);
        if (profilePO == null)
        {
            return validateNewUser(user, skipEmailCheck);
        }
        else
        {
            // A replaced user must carry a profile in the element; without one the element is
            // rejected.
            ElementProfile profile = user.getProfile();
            if (profile == null)
            {
                logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.user.NoProfile", user.getBusinessPartnerNo());
                return false;
            }

            // replace
            user.setRemoveFromDatabase(true);

            // Profile
            profile.setProfile(profilePO);
            // Fax and mail confirmation flags are folded into the confirmation bits before the
            // persisted object's attributes are merged in.
            mapProfileConfirmationAttributes(profile);
            // Unlike update mode, no data sheet fields are copied from the persisted profile, so
            // the replaced profile holds only what the element supplies.
            complementPersistentObjectAttributes(profile, profilePO);

            // Replace mode creates a default address when the element lists none, otherwise it
            // matches element addresses to persisted ones by name.
            if (!validateAddressesForReplace(profile))
            {
                return false;
            }

            // The profile ID is read after the persisted attributes were merged, so it is the
            // persisted profile's UUID when the element had none.
            user.setProfileID(profile.getUUID());

            // user group assignments
            checkUserGroupAssignments(user);

            // credentials
            ElementCredentials credentials = profile.getCredentials();

            if (credentials != null)
            {
                // Existing credentials are bound to the element and flagged for removal so the
                // imported ones replace them.
                BasicCredentialsPO bc = (BasicCredentialsPO)profilePO.getCredentials();
                if (bc != null)
                {
                    credentials.setCredentials(bc);
                    credentials.setRemoveFromDatabase(true);
                }
                // Fills UUID, domain, incremented OCA and, if missing, the login from the
                // persisted credentials, or new values when there are none.
                complementBasicCredentialsAttributes(credentials, bc);

                // The login is read after the merge above, so an element without a login still
                // passes when the persisted credentials have one.
                String login = credentials.getLogin();
                if (login == null)
                {
                    logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.user.LoginNeeded", user.getBusinessPartnerNo());
                    return false;
                }
                // The uniqueness check is skipped only when the login is unchanged; e.g. persisted
                // login "a" with element login "a" skips it, element login "b" must be unused in
                // this run and in the domain.
                if ((bc == null) || !login.equals(bc.getLogin()))
                {
                    if (!isLoginUnique(login))
                    {
                        return false;
                    }
                }

                // Validates and encrypts the password and reminder and registers the login for
                // this run.
                if (!checkCredentialsConstraints(credentials, user))
                {
                    return false;
                }
            }

            // A business partner number is required; the merges above do not fill it in this mode.
            if (!checkUser(user))
            {
                return false;
            }

            // First and last name are required; the email check only runs when skipEmailCheck is
            // false.
            if (!checkUserProfile(profile))
            {
                logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.user.NoName", user.getBusinessPartnerNo());
                return false;
            } else if (!skipEmailCheck && !(checkUserProfileEmail(profile)))
            {
                logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.user.NoEmail", user.getBusinessPartnerNo());
                return false;
            }

            // Custom attributes are checked against the persisted profile, which may already hold
            // definitions the element refers to.
            if (!checkElementAttributes(profile, profilePO))
            {
                return false;
            }

            // Registering the number and refID last means a later element with the same values in
            // this run is rejected.
            return registerBusinessPartnerNumberAndRefID(user.getBusinessPartnerNo(), user.getRefID());
        }
    }

    /**
     * Check if the import of the given element is valid in update mode.
     *
     * @param user the element to check.
     */
    protected boolean isValidForUpdateMode(ElementUser user, boolean skipEmailCheck)
        throws SystemException, UserImportException, ImportException
    {
        // With validateUniqueness false, UserNotUniqueException can only come from
        // checkIsUserRegistered, meaning the element's number or refID was already registered in
        // this run; it is then handled like an unknown user.
        BasicProfilePO profilePO = null;
        try
        {
            profilePO = lookupUniqueProfile(user, false);
        }
        catch(UserNotUniqueException e)
        {
            // user does not exists
            Logger.debug(this, "User does not exist", e);
        }

        // No matching user was found, or the lookup above threw.
        if (profilePO == null)
        {
			// Update mode should create new user when option
			// "Ignore user that is not currently in the database" is not set 
			if (ignoreNewOnUpdate)
			{
				// Unknown users are accepted with the bulk flag cleared and nothing else
				// validated.
				user.setBulkFlag(false);
				return true;
			}
			else
			{
				// Creation path; a number or refID already registered in this run is rejected
				// there when registerBusinessPartnerNumberAndRefID runs.
				return validateNewUser(user, skipEmailCheck);
			}
        }
        else
        {
            // update forces replacement of list attributes
            // replace user group user assignments
            user.setRemoveFromDatabase(true);
            // Missing business partner number and profile ID are taken from the persisted profile,
            // so later checks see the stored values.
            complementBasicUserAttributes(user, profilePO);
            complementUserAttributes(user, profilePO);

            // Element assignments equal to ones already stored are dropped first, so the
            // permission checks below only run for assignments that are new.
            removeExistingUsergroupUserAssignments(user.getUserGroupAssignments(),
                                                   getUserGroupUserAssignmentsFromDatabase(user));
            checkUserGroupAssignments(user);

            // Profile
            ElementProfile profile = user.getProfile();
            // An element that carries a profile is bound to the persisted one and has its
            // confirmation flags mapped.
            if (profile != null)
            {
                profile.setProfile(profilePO);
                mapProfileConfirmationAttributes(profile);
            }
            else
            {
                // mustn't be null as a user needs a profile
                user.createProfile();
                profile = user.getProfile();
                profile.setProfile(profilePO);
            }

            // Three merges fill the profile: persistent object attributes, data sheet fields, and
            // extensible object attributes via the profile table description.
            complementPersistentObjectAttributes(profile, profile.getProfile());
            complementProfileAttributes(profile, profile.getProfile());
            complementEOAttributes(profile, profile.getProfile(), DBTableProfile.getInstance());

            // Update keeps persisted addresses not named in the element and merges the named ones.
            if (!validateAddressesForUpdate(profile))
            {
                return false;
            }

            // The profile ID comes from the profile UUID after the merge.
            user.setProfileID(profile.getUUID());

            // credentials
            ElementCredentials credentials = profile.getCredentials();
            if (credentials != null)
            {
                // Same credentials binding as in replace mode: existing credentials are reused and
                // flagged for removal.
                BasicCredentialsPO bc = (BasicCredentialsPO)profilePO.getCredentials();
                if (bc != null)
                {
                    credentials.setCredentials(bc);
                    credentials.setRemoveFromDatabase(true);
                }
                // Fills UUID, domain, incremented OCA and login before the login presence check.
                complementBasicCredentialsAttributes(credentials, bc);

                String login = credentials.getLogin();
                if (login == null)
                {
                    logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.user.LoginNeeded", user.getBusinessPartnerNo());
                    return false;
                }
                // Only a changed login, or the first login for a user without credentials, must be
                // unique.
                if ((bc == null) || !login.equals(bc.getLogin()))
                {
                    if (!isLoginUnique(login))
                    {
                        return false;
                    }
                }
                // Only update mode fills password, reminder, reminder email, IP range, security
                // question, enabled flag and last login from the database, so an element without a
                // password keeps the stored encrypted one.
                complementCredentialsAttributes(credentials, bc);
                // A password taken over from the database arrives through setCryptedPassword and
                // is not validated again as plain text.
                if (!checkCredentialsConstraints(credentials, user))
                {
                    return false;
                }
            }

            // The name check sees the merged profile, so names missing from the element but stored
            // in the database pass.
            if (!checkUserProfile(profile))
            {
                logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.user.NoName", user.getBusinessPartnerNo());
                return false;
            } else if (!skipEmailCheck && !checkUserProfileEmail(profile))
            {
                logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.user.NoEmail", user.getBusinessPartnerNo());
                return false;
            }

            // Custom attributes are validated against the persisted profile.
            if (!checkElementAttributes(profile, profilePO))
            {
                return false;
            }

            // In update mode the business partner number was filled from the database above, so
            // this fails only when neither source has one.
            if(!checkUser(user))
                return false;

            // Registration makes a second element for the same user in this run fail.
            return registerBusinessPartnerNumberAndRefID(user.getBusinessPartnerNo(), user.getRefID());
        }
    }

    /**
     * Check if the import of the given element is valid in initial mode.
     *
     * @param user the element to check.
     */

    protected boolean isValidForInitialMode(ElementUser user, boolean skipEmailCheck)
            throws SystemException, UserImportException
    {
    	// Current user check for initial mode
    	if (equalsCurrentUser(user))
    	{
    		// Initial mode may not re-create the importing user.
    		logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.user.NoImportCurrentUser", _userProfile != null ? _userProfile.getDataSheet().getBusinessPartnerNo() : _userID);
            return false;
    	}

        // Short-circuit order: the refID check runs first and the business partner number check
        // only when it passed.
        if (!validateRefIdForInitialMode(user) || !validateBusinessPartnerNoForInitialMode(user))
        {
            return false;
        }
        else
        {
            // refid and businesspartner no. are unique
            checkIsUserRegistered(user);
            // checkIsUserRegistered throws UserNotUniqueException when any of the element's
            // identifiers is already in this run's sets; the caller's catch turns that into a
            // rejection.
            return validateNewUser(user, skipEmailCheck);
        }
    }

    /**
     * This method checks if the refId is unique.
     *
     * @param user the user to check.
     * @return true if the refId is unique.
     */
    private boolean validateRefIdForInitialMode(ElementUser user)
    {
        // The check uses the profile ID, not the refID; an element without a profile ID always
        // passes it.
        if (user.getProfileID() != null)
        {
            // check if the refid is unique
            if (getProfileMgr().getProfile(new User(user.getProfileID())) != null)
            {
                // refid is not unique
                logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.user.RefIdNotUnique", user.getProfileID());
                // A profile already stored under this ID means the element would collide with an
                // existing user.
                return false;
            }
        }
        return true;
    }

    /**
     * This method checks if the business partner number is unique.
     *
     * @param user the user to check.
     * @return true if the business partner number is unique.
     */
    private boolean validateBusinessPartnerNoForInitialMode(ElementUser user)
    {
        // Initial mode needs the business partner number ID to identify the new user.
        if (user.getBusinessPartnerNoID() == null)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR,
                              "core.impex.user.NoBusinessPartnerNumber");
            return false;
        }
        else if (user.getBusinessPartnerNo() != null && !user.getBusinessPartnerNo().isEmpty() && !user.getBusinessPartnerNoID().equals(user.getBusinessPartnerNo()))
        {
            // When both number fields are given they must match; e.g. ID "A1" with number "A2"
            // fails, while a null or empty number passes.
            logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.user.BusinessPartnerNumberInitialCheck", user.getBusinessPartnerNoID());
            return false;
        }
        else if (isBusinessPartnerNoUnique(user.getBusinessPartnerNoID()) && isRefIDUnique(user.getRefID()))
        {
            // Both values must be unused in this run and in the database; a null refID passes
            // because the set holds no null and lookupUserByUUID returns null for it.
            return true;
        }

        // Reached when either uniqueness check failed; that check has already logged the reason.
        return false;
    }

    /**
     * Validation of all properties until persisting of a new user.
     *
     * @param user the user to check.
     * @param skipEmailCheck whether the email check is skipped
     * @return true if the action succeeded, otherwise false.
     * @throws SystemException
     * @throws UserImportException
     */
    protected boolean validateNewUser(ElementUser user, boolean skipEmailCheck)
        throws SystemException, UserImportException
    {
        // Profile
        ElementProfile profile = user.getProfile();
        // A new user must come with a profile.
        if (profile == null)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.user.NoProfile", user.getBusinessPartnerNo());
            return false;
        }
        // With no persisted object, custom attributes are validated against their definitions
        // alone.
        if (!checkElementAttributes(profile, null))
        {
            return false;
        }

        // Confirmation bits are mapped and IDs assigned before the profile ID is copied to the
        // user.
        mapProfileConfirmationAttributes(profile);
        complementPersistentObjectAttributes(profile, null);

        // Read after the merge above, so it holds the profile UUID assigned there when the element
        // had none.
        user.setProfileID(profile.getUUID());

        // address
        if (!validateAddressesForNewUser(profile))
        {
            // An address that fails its custom attribute check or a default address without a name
            // rejects the whole user.
            return false;
        }

        // user group assignments
        checkUserGroupAssignments(user);

        // credentials
        ElementCredentials credentials = profile.getCredentials();
        // Credentials are optional; a user without them is created without a login.
        if (credentials != null)
        {
            String login = credentials.getLogin();
            if (login == null)
            {
                // Unlike the update path, nothing can fill a missing login here, so the element
                // must supply it.
                logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.user.LoginNeeded", user.getBusinessPartnerNo());
                return false;
            }
            // A new user's login must be unused in this run and in the domain.
            if (!isLoginUnique(login))
            {
                return false;
            }

            // No persisted credentials exist, so a new UUID, the controller's domain and OCA 0 are
            // assigned.
            complementBasicCredentialsAttributes(credentials, null);
            if (!checkCredentialsConstraints(credentials, user))
            {
                return false;
            }
        }
        // A business partner number is required for every new user.
        if (!checkUser(user))
            return false;

        if (!checkUserProfile(profile))
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.user.NoName", user.getBusinessPartnerNo());
            return false;
        } else if (!skipEmailCheck && !checkUserProfileEmail(profile))
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.user.NoEmail", user.getBusinessPartnerNo());
            return false;
        }

        // Final step; on success the number and refID block any later element of this run that
        // uses them.
        return registerBusinessPartnerNumberAndRefID(user.getBusinessPartnerNo(), user.getRefID());
    }

    /**
     * Validation of all addresses for a new user.
     *
     * @param profile the user profile to check the addresses.
     * @return true if the action succeeded, otherwise false.
     * @throws SystemException
     * @throws UserImportException
     */
    protected boolean validateAddressesForNewUser(ElementProfile profile)
        throws SystemException, UserImportException
    {
        // An empty list skips both the per-address checks and default selection.
        List <? extends ElementBasicAddress> addresses =  profile.getAddresses();
        if (addresses.size() > 0)
        {
            int l = addresses.size();
            for (int i = 0; i < l; ++i)
            {
                ElementBasicAddress address = addresses.get(i);
                // Each address gets its persistent object attributes before its custom attributes
                // are checked.
                complementPersistentObjectAttributes(address, null);
                if (!checkElementAttributes(address, null))
                {
                    return false;
                }
            }

            // With no persisted addresses, the first address becomes default when none is flagged
            // and it has a name.
            if (!setDefaultAddress(profile, false))
            {
                return false;
            }
        }

        // The default address takes any ship-from, ship-to or invoice-to role no other address
        // holds.
        assureAddressBookConsistency(profile);

        return true;
    }

    /**
     * Validation of all addresses of a user in replace mode.
     *
     * @param profile the user profile to check the addresses.
     * @return true if the action succeeded, otherwise false.
     * @throws SystemException
     * @throws UserImportException
     */
    protected boolean validateAddressesForReplace(ElementProfile profile)
        throws SystemException, UserImportException
    {
        List <? extends ElementBasicAddress> addresses =  profile.getAddresses();
        // A replaced profile without addresses gets a generated default address holding all roles.
        if (addresses.size() == 0 )
        {
            createEmptyDefaultAddress(profile);
        }
        else
        {
            // Persisted addresses keyed by address name; element addresses are matched via
            // getAddressNameId.
            Map<String,BasicAddressPO> addressPOs = getUserAddresses(profile);

            int l = addresses.size();
            for (int i = 0; i < l; ++i)
            {
                ElementBasicAddress address = addresses.get(i);
                // The same matched persisted address, or null, feeds both the attribute merge and
                // the custom attribute check.
                complementPersistentObjectAttributes(address, addressPOs.get(address.getAddressNameId()));

                if (!checkElementAttributes(address, addressPOs.get(address.getAddressNameId())))
                {
                    return false;
                }
            }

            // hasPersistentAddress is false here, so the first named address becomes default when
            // none is flagged.
            if (!setDefaultAddress(profile, false))
            {
                return false;
            }
        }

        // Runs in both branches; after the empty case the generated address already holds every
        // role.
        assureAddressBookConsistency(profile);

        return true;
    }

    /**
     * Merges element addresses into the persisted ones by name: matching addresses are replaced
     * and completed, unmatched ones are new, and persisted addresses not named in the element are
     * left in place. Only when neither side has any address is a default address generated.
     */
    protected boolean validateAddressesForUpdate(ElementProfile profile)
        throws SystemException, UserImportException
    {
        // Loaded first because both the empty check and the per-address matching need it.
        Map<String,BasicAddressPO> addressPOs = getUserAddresses(profile);
        List <? extends ElementBasicAddress> addresses =  profile.getAddresses();

        // e.g. no element addresses but two persisted ones: nothing is generated and the persisted
        // addresses stay.
        if((addresses.size() == 0) && (addressPOs.size() == 0) )
        {
            createEmptyDefaultAddress(profile);
        }
        else
        {
            int l = addresses.size();
            for (int i = 0; i < l; ++i)
            {
                ElementBasicAddress address = addresses.get(i);
                // An element address whose name matches a persisted one updates it; otherwise the
                // lookup gives null and it is treated as new.
                BasicAddressPO addressPO = addressPOs.get(address.getAddressNameId());

                complementPersistentObjectAttributes(address, addressPO);

                // A matched address is flagged for removal and then filled field by field and with
                // extensible object attributes from the stored one.
                if (addressPO != null)
                {
                    address.setRemoveFromDatabase(true);
                    complementAddressAttributes(address, addressPO);
                    complementEOAttributes(address, addressPO, DBTableAddress.getInstance());
                }

                if (!checkElementAttributes(address, addressPO))
                {
                    return false;
                }
            }
            // When persisted addresses exist and no element address is flagged default, no new
            // default is chosen, so the stored default remains.
            if (!setDefaultAddress(profile, addressPOs.size() > 0))
            {
                return false;
            }
        }

        // Role consistency is only enforced for users without persisted addresses, where no stored
        // roles exist.
        if (addressPOs.size() == 0)
            assureAddressBookConsistency(profile);

        return true;
    }

    /**
     * Return a map with the user addresses.
     *
     * @param profile the user profile to get the addresses
     * @return the persistent addresses of the profile, keyed by address name.
     * @throws SystemException
     */
    protected Map<String,BasicAddressPO> getUserAddresses(ElementProfile profile) throws SystemException
    {
        // Returns an empty map when the profile is not bound to a persisted object.
        Map<String,BasicAddressPO> addresses = new HashMap<String,BasicAddressPO>();

        BasicProfilePO profilePO = profile.getProfile();
        // Only profiles bound to a persisted object have stored addresses to load.
        if (profilePO != null)
        {
            // All addresses stored for the profile UUID are loaded with one query.
            Iterator<BasicAddressPO> result =
                addressHome.getObjectsBySQLWhere("profileid=?",
                        new String[]{profilePO.getUUID()}).iterator();
            while (result.hasNext())
            {
                BasicAddressPO address = result.next();
                // Keys are address names; two stored addresses with the same name leave only the
                // later one in the map.
                addresses.put(address.getAddressName(), address);
            }
        }
        return addresses;
    }

    /**
     * Return a list with the persistent user group user assignments of the user.
     *
     * @param user the user to get the user group user assignments
     * @return list with the user group user assignments
     * @throws SystemException
     */
    protected List getUserGroupUserAssignmentsFromDatabase(ElementUser user)
        throws SystemException
    {
        // The returned list is a new mutable list holding the query result, keyed by the element's
        // profile ID.
        List assignments = new ArrayList(20);

        // Requires the profile ID to be set; update mode calls this only after
        // complementUserAttributes.
        Collection uguAssignments =
            uguAssignmentHome.getObjectsBySQLWhere("userid=?",
                    new String[]{user.getProfileID()});

        assignments.addAll(uguAssignments);
        return assignments;
    }

    /**
     * Get the BasicProfilePO for the given element.
     *
     * @param user
     * @param validateUniqueness
     *
     * @return the BasicProfilePO for the given element.
     */
    protected BasicProfilePO lookupUniqueProfile(ElementUser user, Boolean validateUniqueness)
        throws SystemException, UserImportException, UserNotUniqueException
    {
        // check if user is unique in current instance for
        // businessPartnerNoId,  businessPartnerNo or id
        checkIsUserRegistered(user);

        // Matching order is refID, then business partner number ID, then business partner number,
        // each stopping once a user is found.
        User u = null;
        Profile p = null;
        // The business partner number ID and number are read here once and used by every later
        // lookup.
        String id = user.getRefID();
        String businessPartnerNoId = user.getBusinessPartnerNoID();
        String businessPartnerNo = user.getBusinessPartnerNo();

        // A missing refID skips the UUID lookup.
        if (id != null)
        {
            u = lookupUserByUUID(id);
        }

        if (u == null)
        {
            // The ID lookup is limited to the importing domain.
            if (businessPartnerNoId != null)
            {
                u = lookupUserByBusinessPartnerNo(businessPartnerNoId, getDomain());
            }
        }

        if (u == null)
        {
            // Nothing matched by refID or number ID and no number is available, so the element
            // cannot identify a user and is rejected by exception.
            if (businessPartnerNo == null)
            {
                throw new UserImportException("User without business partner number.");
            }

            // The number lookup is skipped when it equals the ID, since that value was already
            // looked up; a null ID never equals it.
            if (!businessPartnerNo.equals(businessPartnerNoId))
            {
                u = lookupUserByBusinessPartnerNo(businessPartnerNo, getDomain());
            }

            // When validateUniqueness is true, a match found by business partner number is
            // reported as not unique; callers here pass false. The flag is a Boolean and must not
            // be null, since the if statement unboxes it.
            if (u != null)
            {
                if (validateUniqueness)
                {
                    throw new UserNotUniqueException("User not unique: business partner no "
                            + businessPartnerNo);
                }
            }
            // No user matched any identifier, so callers treat the element as new.
            if (u == null)
            {

                // user not found
                return null;
            }
        }

        // The profile of the matched user is what gets returned.
        p = getProfileMgr().getProfile(u);

        // When the element's number differs from the stored one, another user with the element's
        // number is looked up; e.g. stored "B1" and element "B2" looks up "B2". That lookup only
        // matters for the uniqueness exception; the profile returned stays the one found first.
        if (businessPartnerNo != null
                && !businessPartnerNo.equals(p.getDataSheet().getBusinessPartnerNo()))
        {
            u = lookupUserByBusinessPartnerNo(businessPartnerNo, getDomain());
            if (u != null)
            {
                if (validateUniqueness)
                {
                    throw new UserNotUniqueException("User not unique: business partner no "
                            + businessPartnerNo);
                }
            }
        }

        // The profile manager's result is cast to the persistent profile class the callers work
        // with.
        return (BasicProfilePO)p;
    }

    /**
     * Gets the business partner no and refID for the user and checks if there is
     * already a user with the same business partner no. If yes an exception would be thrown.
     *
     * @throws UserNotUniqueException The exception thrown if the user is registered
     */
    protected void checkIsUserRegistered(ElementUser user)
        throws UserNotUniqueException
    {
        // All three identifiers are tested against this run's sets; any hit throws.
        String businessPartnerNoId = user.getBusinessPartnerNoID();
        String businessPartnerNo = user.getBusinessPartnerNo();
        String refID = user.getRefID();

        if ((businessPartnerNoId != null && businessPartnerNumbers.contains(businessPartnerNoId))
                || (businessPartnerNo != null && businessPartnerNumbers.contains(businessPartnerNo))
                || (refID != null && refIDs.contains(refID)))
        {
            // The message falls back to the number ID when no number is given.
            if (businessPartnerNo == null)
            {
                businessPartnerNo = businessPartnerNoId;
            }
            throw new UserNotUniqueException("User not unique: business partner no "
                + businessPartnerNo
                + " RefID "
                + refID);
        }
    }

    /** Set attributes in BasicUserPO from source.
      * Specifically : businessPartnerNo. */
    protected void complementBasicUserAttributes(ElementUser user,
                                                 Profile source)
        throws SystemException
    {

        // Only a missing business partner number is filled; an element value always wins.
        if (source != null)
        {
            DataSheet ds = source.getDataSheet();
            if (user.getBusinessPartnerNo() == null &&
                    ds.getBusinessPartnerNo() != null)
            {
                // The element now carries the stored number, so checkUser passes and registration
                // uses it.
                user.setBusinessPartnerNo(ds.getBusinessPartnerNo());
            }
        }
    }

    /** Set attributes in BasicUserPO from source.
      * Specifically : profileID and the persistent object attributes of the profile. */
    protected void complementUserAttributes(ElementUser user,
                                            Profile source)
        throws SystemException
    {
        // Nothing to merge without a persisted profile.
        if (source == null)
        {
            return;
        } else
        {
            // Only an element without a profile ID takes the stored one, together with the
            // profile's persistent object attributes.
            if (user.getProfileID() == null)
            {
                // The profile ID comes from the persisted profile before its persistent object
                // attributes are merged into the element profile.
                user.setProfileID(source.getProfileID());

                complementPersistentObjectAttributes(user.getProfile(), (BasicProfilePO)source);
            }
        }
    }

    /** Map ElementProfile's mailConfirmation, faxConfirmation into DataSheet.Confirmation. */
    protected void mapProfileConfirmationAttributes(ElementProfile profile)
    {
        // Bit 1 stands for mail and bit 2 for fax; e.g. starting at 0 with both flags "1" gives 3.
        // Only the string "1" sets a bit and no bit is ever cleared.
        int confirmation = profile.getConfirmation();

        if ("1".equals(profile.getFaxConfirmation()))
        {
            confirmation = confirmation | 2;
        }
        if ("1".equals(profile.getMailConfirmation()))
        {
            confirmation = confirmation | 1;
        }
        profile.setConfirmation(confirmation);
    }

    /**
      * Check data of the given user.
      */
    protected boolean checkUser(ElementUser user)
        throws SystemException
    {
        // A null number fails; an empty string passes.
        if(user.getBusinessPartnerNo() == null)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR,
                              "core.impex.user.NoBusinessPartnerNumber");
            return false;
        }
        return true;
    }


    /**
     * Check conditions for the given user profile.
     */
    protected boolean checkUserProfile(ElementProfile profile)
        throws SystemException
    {
        // Names are trimmed first, so a name of only spaces fails.
        if (profile.getFirstName() == null ||
                (profile.getFirstName().trim().length() == 0))
        {
            return false;
        }
        if (profile.getLastName() == null ||
                (profile.getLastName().trim().length() == 0))
        {
            return false;
        }
        return true;
    }

    /**
     * Check conditions for the user profile email.
     */
    protected boolean checkUserProfileEmail(ElementProfile profile)
        throws SystemException
    {
        // Not trimmed, so an email of only spaces passes.
        if (profile.getEmail() == null || profile.getEmail().isEmpty())
        {
            return false;
        }
        return true;
    }

    /**
      * Completes attributes of a ElementProfile
      * with the DataSheet attributes of the given Profile.
      */
    protected void complementProfileAttributes(ElementProfile profile,
                                               Profile source)
        throws SystemException
    {
        // Every data sheet field is copied only where the element field is null; an empty string
        // from the import is kept.
        if (source != null)
        {
            DataSheet ds = source.getDataSheet();
            // A confirmation of 0, 1 or 2 is replaced by the stored value, so only other values
            // such as 3 survive; e.g. element 1 with stored 2 ends up as 2.
            if (profile.getConfirmation() == 0 || (profile.getConfirmation() == 1)
                    || (profile.getConfirmation() == 2))
            {

                profile.setConfirmation(ds.getConfirmation());
            }

            // Each field below follows the same null-only rule.
            if (profile.getAnniversary() == null)
            {
                profile.setAnniversary(ds.getAnniversary());
            }

            if (profile.getBirthday() == null)
            {
                profile.setBirthday(ds.getBirthday());
            }

            if (profile.getCreationDate() == null)
            {
                profile.setCreationDate(ds.getCreationDate());
            }

            if (profile.getDepartment() == null)
            {
                profile.setDepartment(ds.getDepartment());
            }

            if (profile.getPhoneHome() == null)
            {
                profile.setPhoneHome(ds.getPhoneHome());
            }

            if (profile.getPhoneBusiness() == null)
            {
                profile.setPhoneBusiness(ds.getPhoneBusiness());
            }

            if (profile.getPhoneMobile() == null)
            {
                profile.setPhoneMobile(ds.getPhoneMobile());
            }

            if (profile.getFax() == null)
            {
                profile.setFax(ds.getFax());
            }

            if (profile.getEmail() == null)
            {
                profile.setEmail(ds.getEmail());
            }

            // The stored birthday date is not copied when the element marks the birthday date as
            // empty, so an import can clear it.
            if (profile.getBirthdayDate() == null && !profile.isBirtdayDateEmpty())
            {
                profile.setBirthdayDate(ds.getBirthdayDate());
            }

            if (profile.getCompanyName() == null)
            {
                profile.setCompanyName(ds.getCompanyName());
            }

            if (profile.getCompanyNameTranscription() == null)
            {
                profile.setCompanyNameTranscription(ds.getCompanyNameTranscription());
            }

            if (profile.getDescription() == null)
            {
                profile.setDescription(ds.getDescription());
            }

            if (profile.getFirstNameTranscription() == null)
            {
                profile.setFirstNameTranscription(ds.getFirstNameTranscription());
            }

            if (profile.getGender() == null)
            {
                profile.setGender(ds.getGender());
            }

            if (profile.getHobbies() == null)
            {
                profile.setHobbies(ds.getHobbies());
            }

            if (profile.getHonorific() == null)
            {
                profile.setHonorific(ds.getHonorific());
            }

            if (profile.getJobTitle() == null)
            {
                profile.setJobTitle(ds.getJobTitle());
            }

            if (profile.getKeywords() == null)
            {
                profile.setKeywords(ds.getKeywords());
            }

            if (profile.getLastName() == null)
            {
                profile.setLastName(ds.getLastName());
            }

            if (profile.getLastNameTranscription() == null)
            {
                profile.setLastNameTranscription(ds.getLastNameTranscription());
            }

            if (profile.getNickName() == null)
            {
                profile.setNickName(ds.getNickName());
            }

            if (profile.getPreferredCurrency() == null)
            {
                profile.setPreferredCurrency(ds.getPreferredCurrency());
            }

            if (profile.getPreferredLanguage() == null)
            {
                profile.setPreferredLanguage(ds.getPreferredLanguage());
            }

            if (profile.getPreferredLocale() == null)
            {
                profile.setPreferredLocale(ds.getPreferredLocale());
            }

            if (profile.getPreferredTimeZoneID() == null)
            {
                profile.setPreferredTimeZoneID(ds.getPreferredTimeZoneID());
            }

            if (profile.getProfession() == null)
            {
                profile.setProfession(ds.getProfession());
            }

            if (profile.getSuffix() == null)
            {
                profile.setSuffix(ds.getSuffix());
            }

            if (profile.getFirstName() == null)
            {
                profile.setFirstName(ds.getFirstName());
            }

            if (profile.getSecondName() == null)
            {
                profile.setSecondName(ds.getSecondName());
            }

            if (profile.getSecondLastName() == null)
            {
                profile.setSecondLastName(ds.getSecondLastName());
            }

            if (profile.getTitle() == null)
            {
                profile.setTitle(ds.getTitle());
            }

            if (profile.getDescription() == null)
            {
                profile.setDescription(ds.getDescription());
            }
            // The default address ID comes from the stored address book only when the element
            // names none; a book without a default leaves it null.
            if (profile.getDefaultAddressID() == null)
            {
                // defaultAddress
                AddressBook ab = source.getAddressBook();
                Address da = ab.getDefaultAddress();
                if (da != null)
                {
                    profile.setDefaultAddressID(da.getAddressID());
                }
            }
        }
    }

    /** Completes attributes of a ElementAddress
      * with the attributes of the given Address.
      */
    protected void complementAddressAttributes(ElementBasicAddress address, Address source)
        throws SystemException
    {

        // Same null-only rule as for profiles: stored address values fill only missing element
        // fields.
        if (source != null)
        {
            // Filling the address name matters, since setDefaultAddress rejects a flagged default
            // without a name.
            if (address.getAddressName() == null)
            {
                address.setAddressName(source.getAddressName());
            }

            if (address.getAddressNr() == null)
            {
                address.setAddressNr(source.getAddressNr());
            }

            if (address.getCity() == null)
            {
                address.setCity(source.getCity());
            }

            if (address.getCountryCode() == null)
            {
                address.setCountryCode(source.getCountryCode());
            }

            if (address.getCounty() == null)
            {
                address.setCounty(source.getCounty());
            }

            if (address.getPostBox() == null)
            {
                address.setPostBox(source.getPostBox());
            }

            if (address.getPostalCode() == null)
            {
                address.setPostalCode(source.getPostalCode());
            }

            if (address.getPrefecture() == null)
            {
                address.setPrefecture(source.getPrefecture());
            }

            if (address.getProvince() == null)
            {
                address.setProvince(source.getProvince());
            }

            if (address.getRegion() == null)
            {
                address.setRegion(source.getRegion());
            }

            if (address.getState() == null)
            {
                address.setState(source.getState());
            }

            if (address.getStreetTranscription() == null)
            {
                address.setStreetTranscription(source.getStreetTranscription());
            }

            if (address.getHomepage() == null)
            {
                address.setHomepage(source.getHomepage());
            }

            if (address.getMobile() == null)
            {
                address.setMobile(source.getMobile());
            }

            if (address.getPhoneHome() == null)
            {
                address.setPhoneHome(source.getPhoneHome());
            }

            if (address.getPhoneBusiness() == null)
            {
                address.setPhoneBusiness(source.getPhoneBusiness());
            }

            if (address.getPhoneBusinessDirect() == null)
            {
                address.setPhoneBusinessDirect(source.getPhoneBusinessDirect());
            }

            if (address.getCompanyName() == null)
            {
                address.setCompanyName(source.getCompanyName());
            }

            if (address.getCompanyNameTranscription() == null)
            {
                address.setCompanyNameTranscription(source.getCompanyNameTranscription());
            }

            if (address.getCompanyName2() == null)
            {
                address.setCompanyName2(source.getCompanyName2());
            }

            if (address.getHonorific() == null)
            {
                address.setHonorific(source.getHonorific());
            }

            if (address.getTitle() == null)
            {
                address.setTitle(source.getTitle());
            }

            if (address.getJobTitle() == null)
            {
                address.setJobTitle(source.getJobTitle());
            }

            if (address.getSuffix() == null)
            {
                address.setSuffix(source.getSuffix());
            }

            if (address.getFirstNameTranscription() == null)
            {
                address.setFirstNameTranscription(source.getFirstNameTranscription());
            }

            if (address.getLastName() == null)
            {
                address.setLastName(source.getLastName());
            }

            if (address.getLastNameTranscription() == null)
            {
                address.setLastNameTranscription(source.getLastNameTranscription());
            }

            if (address.getFirstName() == null)
            {
                address.setFirstName(source.getFirstName());
            }

            if (address.getSecondName() == null)
            {
                address.setSecondName(source.getSecondName());
            }

            if (address.getSecondLastName() == null)
            {
                address.setSecondLastName(source.getSecondLastName());
            }

            if (address.getStreet() == null)
            {
                address.setStreet(source.getStreet());
            }

            if (address.getStreet2() == null)
            {
                address.setStreet2(source.getStreet2());
            }

            if (address.getStreet3() == null)
            {
                address.setStreet3(source.getStreet3());
            }

            if (address.getEmail() == null)
            {
                address.setEmail(source.getEMail());
            }

            if (address.getFax() == null)
            {
                address.setFax(source.getFax());
            }

            // Role flags are Boolean objects where null means unset, so stored roles are kept
            // unless the element states them.
            if (address.getShipFromAddress() == null)
            {
                address.setShipFromAddress(source.isShipFromAddress());
            }

            if (address.getShipToAddress() == null)
            {
                address.setShipToAddress(source.isShipToAddress());
            }

            if (address.getInvoiceToAddress() == null)
            {
                address.setInvoiceToAddress(source.isInvoiceToAddress());
            }

            if (address.getDefaultAddress() == null)
            {
                // A stored default flag carries over, so setDefaultAddress can pick this address
                // again.
                address.setDefaultAddress(source.isDefaultAddress());
            }
        }
    }


    /**
      * Check if the default address is correctly set.
      */
    protected boolean setDefaultAddress(ElementProfile profile, boolean hasPersistentAddress)
    {
        // The first address flagged as default wins and ends the search.
        List<? extends ElementBasicAddress> addresses =  profile.getAddresses();
        if (addresses.size() == 0)
        {
            return true;
        } else
        {
            int l = addresses.size();
            for (int i = 0; i < l; ++i)
            {
                ElementBasicAddress address = addresses.get(i);
                if (Boolean.TRUE.equals(address.getDefaultAddress()))
                {
                    // The default address ID is set before the name check, so it stays set even
                    // when the check fails.
                    profile.setDefaultAddressID(address.getUUID());
                    if (null == address.getAddressName())
                    {
                        // A default address must have a name; the message carries the profile's
                        // last name.
                        logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.user.NoAddressName", profile.last_name);
                        return false;
                    } else
                    {

                        // if addressname given, but persistent object already exists, then
                        // the persistent defaultaddress has to be replaced
                        profile.setDefaultAddress(address);
                        // Persisted addresses were matched by name, so a named default replaces
                        // the stored default address.
                        return true;
                    }
                }
            }

            // No address is flagged: without persisted addresses the first one becomes default,
            // but only if it has a name; otherwise the profile has no default and still passes.
            if (!hasPersistentAddress)
            {

                ElementBasicAddress address = addresses.get(0);
                if (null == address.getAddressName())
                {
                    return true;
                }

                profile.setDefaultAddress(address);
            }
            // With persisted addresses and no flagged default, the stored default stays unchanged.
            return true;
        }
    }


    /**
     * Hands each role no address holds to the default address; e.g. with no ship-to address, the
     * default is marked ship-to. Does nothing when the profile has no default address.
     */
    protected void assureAddressBookConsistency(ElementProfile profile)
    {
        ElementBasicAddress defaultAddress = profile.getDefaultAddress();
        if (defaultAddress != null)
        {
            if (!profile.hasShipFromAddress())
            {
                defaultAddress.setShipFromAddress(true);
            }
            if (!profile.hasShipToAddress())
            {
                defaultAddress.setShipToAddress(true);
            }
            if (!profile.hasInvoiceToAddress())
            {
                defaultAddress.setInvoiceToAddress(true);
            }
        }
    }

    protected void createEmptyDefaultAddress(ElementProfile profile)
        throws SystemException
    {
        // The address gets its persistent object attributes before any role is set.
        ElementBasicAddress address = profile.createAddress();
        complementPersistentObjectAttributes(address, null);

        // Named so setDefaultAddress and name matching can handle it like any imported address.
        address.setAddressName("Default Address");
        address.setDefaultAddress(true);
        address.setInvoiceToAddress(true);
        address.setShipFromAddress(true);
        address.setShipToAddress(true);

        // Added to the profile after all its fields are set.
        profile.addAddress(address);

    }

    /** Completes attributes of a Element
      * with the attributes of the given Profile.
      */
    protected void complementCredentialsAttributes(ElementCredentials credentials,
                                                   BasicCredentialsPO source)
        throws SystemException
    {
        // Without persisted credentials there is nothing to merge.
        if (source == null)
        {
            return;
        }

        if (credentials.getLogin() == null)
        {
            credentials.setLogin(source.getLogin());
        }

        // The null flags on the stored credentials tell whether a column is empty; stored
        // passwords and reminders are copied as encrypted values, so they are not encrypted again.
        if (credentials.getPassword() == null && !source.getPasswordNull())
        {
            credentials.setCryptedPassword(source.getPassword());
        }

        if (credentials.getPasswordReminder() == null && !source.getPasswordReminderNull())
        {
            credentials.setCryptedPasswordReminder(source.getPasswordReminder());
        }

        if (credentials.getReminderEmail() == null && !source.getReminderEmailNull())
        {
            credentials.setReminderEmail(source.getReminderEmail());
        }

        if (credentials.getIPRange() == null && !source.getIPRangeNull())
        {
            credentials.setIPRange(source.getIPRange());
        }

        if (credentials.getSecurityQuestion() == null && !source.getSecurityQuestionNull())
        {
            credentials.setSecurityQuestion(source.getSecurityQuestion());
        }

        if (credentials.getEnabled() == null)
        {
            // Stored state is inverted: a disabled account gives enabled false.
            credentials.setEnabled(!source.isDisabled());
        }

        if (credentials.getLastLoggedIn() == null)
        {
            credentials.setLastLoggedIn(source.getLastLoggedIn());
        }
        
        if (credentials.getPasswordCreationDate() == null)
        {
        	// A missing password creation date becomes the current time.
        	credentials.setPasswordCreationDate(new Date());
        }
    }


    /** Set non-optional attributes in Element from source.
      * Specifically : uuid, domain, oca, login. */
    protected void complementBasicCredentialsAttributes(ElementCredentials credentials,
                                                        BasicCredentialsPO source) throws SystemException, UserImportException
    {
        // Defaults for new credentials: OCA 0 and no login.
        String uuid = null;
        int oca = 0;
        String login = null;
        String domainID = null;

        if (source != null)
        {
            uuid = source.getUUID();
            // The OCA is the stored value plus one; e.g. stored 4 gives 5.
            oca = source.getOca() + 1;
            login = source.getLogin();
            domainID = source.getDomainID();
        } else
        {
            // New credentials get a fresh UUID and the controller's domain.
            uuid = uuidMgr.createUUIDString();
            domainID = controller.getDomainID();
        }
        
        // A stored object without UUID or domain cannot be written back, so the import is stopped
        // by exception.
        if (uuid == null)
        {
            throw new UserImportException("Illegal uuid for credentials.");
        }
        
        if (domainID == null)
        {
        	throw new UserImportException("DomainID not set.");
        }

        // Values supplied by the element are never overwritten.
        if (credentials.getUUID() == null)
        {
            credentials.setUUID(uuid);
        }
        
        if (credentials.getDomainID() == null)
        {
        	credentials.setDomainID(domainID);
        }

        // -1 marks an OCA the element did not supply.
        if (credentials.getOCA() == -1)
        {
            credentials.setOCA(oca);
        }

        // The stored login only fills a missing element login.
        if (credentials.getLogin() == null && login != null)
        {
            credentials.setLogin(login);
        }
        
        if (credentials.getPasswordCreationDate() == null)
        {
        	credentials.setPasswordCreationDate(new Date());
        }
    }


    /** Check constraints for login, password and password reminder. */

    protected boolean checkCredentialsConstraints(ElementCredentials credentials,
                                                  ElementUser user)
        throws SystemException, UserImportException
    {

        // Order matters: the login must be valid before it is used to check and encrypt the
        // password and reminder.
        String login = credentials.getLogin();
        if (login == null)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.user.NoLogin", user.getBusinessPartnerNo());
            return false;
        }
        // Login rules come from the user manager for the importing domain.
        if (!getUserMgr().isAcceptableLogin(login, domain))
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.user.IllegalLogin", login);
            return false;
        }

        // A missing or empty password is accepted and only logged at info level, and stored as an
        // unencrypted value.
        String password = credentials.getPassword();
        if ( password==null || password.length()==0 )
        {
        	credentials.setUncryptedPassword(password);
        	logger.logMessage(ImpexLogger.LOG_INFO, "core.impex.user.NoPasswordForUser", login);
        } else if (!credentials.isPasswordCrypted())
        {
            // Only plain passwords are checked against the domain's password rules and then
            // encrypted with the login.
            PasswordValidationResult result = getUserMgr().validatePassword(password, login, domain);
            if (!result.isValid())
            {
                logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.user.IllegalPassword", login);
                return false;
            } else
            {
                password = getUserMgr().encryptPassword(login, password);
                credentials.setCryptedPassword(password);
            }
        }

        // The reminder follows the same pattern as the password: empty is allowed, plain text is
        // checked and then encrypted.
        String passwordReminder = credentials.getPasswordReminder();
        if ( passwordReminder==null || passwordReminder.length()==0 )
        {
        	credentials.setUncryptedPasswordReminder(passwordReminder);
        	logger.logMessage(ImpexLogger.LOG_INFO, "core.impex.user.NoPasswordReminderForUser", login);
        } else if (!credentials.isPasswordReminderCrypted())
        {
            if (!getUserMgr().isAcceptablePasswordReminder(passwordReminder))
            {
                logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.user.IllegalPasswordReminder", login);
                return false;
            } else
            {
                passwordReminder = getUserMgr().encryptPasswordReminder(login, passwordReminder);
                credentials.setCryptedPasswordReminder(passwordReminder);
            }
        }

        // The synchronized register step repeats the contains check and adds in one step, so two
        // elements with the same login processed concurrently cannot both pass.
        return registerLogin(login);
    }

    /** Checks that the user group of the given assignment exists and that the
     *  importing user may assign it. Accessible user groups are cached.
     */
     protected boolean checkUserGroupAssignment(
     		ElementUserGroupUserAssignment uguAssignment, ElementUser user) throws SystemException
     {
     	// The group is identified by ID and domain ID; the domain name is used for messages and
     	// the permission decision.
     	String userGroupID = uguAssignment.getUserGroupID();
     	String domainID = uguAssignment.getUserGroupDomainID();
     	String domainName = uguAssignment.getUserGroupDomainName();
        UserGroup userGroup = null;

     	// A group in an unresolved domain cannot be looked up.
     	if (domainID == null)
     	{
     		logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.user.IllegalDomain", domainName);
     		return false;
     	}
     	
     	// Cache key is group ID followed by domain ID with no separator; e.g. "G1" and "D2" give
     	// "G1D2".
     	StringBuffer ugIdentifier = new StringBuffer(60);
     	ugIdentifier.append(userGroupID).append(domainID);
     	String ugIdentifierString = ugIdentifier.toString();
     	// Groups already cleared in this run skip the database read and the permission check.
     	if (!accessibleUserGroupIDs.contains(ugIdentifierString))
     	{
     		// The group must exist under exactly this ID and domain.
     		userGroup = (UserGroup)ugHome.getObjectByPrimaryKey(new UserGroupPOKey(userGroupID, domainID));
     		if (userGroup == null)
     		{
                logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.user.IllegalUserGroup", userGroupID, domainName);
                return false;
     		}
     		
     		/* check permission only, for user group in other domains */
     		if(domainName.equals(controller.getDomainName()) || checkUserPermission(userGroup))
     		{
     			// Only accessible groups are cached, so a group that failed the permission check
     			// is looked up again for each element.
     			accessibleUserGroupIDs.add(ugIdentifierString);
     		}
     		else
     		{
                logger.logMessage(ImpexLogger.LOG_ERROR,
                    "core.impex.user.NoPermissionForUserGroup",
                    user.getBusinessPartnerNo(),
                    userGroupID,
                    domainName);
                // The assignment is rejected; checkUserGroupAssignments then drops it without
                // rejecting the user.
                return false;
     		}
     	}
     	// Reached for cached groups and for groups that passed the checks above.
     	return true;
     }
    /**
     * Asks the import authority whether the importing user holds EDIT_USERGROUP on the group; a
     * SystemException counts as no permission.
     */
    protected boolean checkUserPermission(UserGroup userGroup)
    {
        try
        {
            // The permission is checked against the given group itself.
            return getImpexAuthority().checkUserPermission(new PermissionIdentifier("EDIT_USERGROUP"), userGroup);
        }
        catch(SystemException ex)
        {
            Logger.debug(this, ex.getMessage(), ex);
            return false;
        }
    }

    /**
     * Checks the custom attribute of an element.
     * @param   element The Element used to validate custom attributes.
     *          exObject extensible object whose custom attribues are used to validate the element.
     * @return  <br>true if the check of custom attributes was successful (no errors)</br>
     *          <br>false if one or more attributes could not be found</br>
     */
    protected boolean checkElementAttributes(ElementBusinessObject element, ExtensibleObject exObject)
    {
        // Passes the element's custom attributes and the persisted object, or null for new
        // objects, to the custom attribute validator.
        Iterator<Map.Entry<String, XMLLocalizedElement>> attributesIterator =
                element.getCustomAttributes().entrySet().iterator();

        return elementValidatorCustomAttributes.isValid(attributesIterator, exObject);
    }

    protected ImpexAuthority getImpexAuthority()
    {
    	return authority;
	}

    /**
     * Assignments that fail their check are removed from the element's own list, so the user is
     * still imported without them.
     */
    protected void checkUserGroupAssignments(ElementUser user)
        throws SystemException
    {
        Iterator assignments = user.getUserGroupAssignments().iterator();
        while (assignments.hasNext())
        {
            ElementUserGroupUserAssignment assignment  = (ElementUserGroupUserAssignment)assignments.next();
            if (!checkUserGroupAssignment(assignment, user))
            {
                // Removal goes through the iterator so the list can be changed during the loop.
                assignments.remove();
            }
        }
    }

    /**
     * A login is unique when this run has not registered it and the importing domain has no user
     * with it.
     */
    protected boolean isLoginUnique(String login)
        throws SystemException
    {
        // The set check comes first so a login used earlier in this run is rejected without a
        // database call.
        if (logins.contains(login) || getUserMgr().getUserByLogin(login, getDomain()) != null)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.user.LoginNotUnique", login);
            return false;
        }
        return true;

    }

    /**
     * Same two-level check as for logins, against the number set and the importing domain.
     */
    private boolean isBusinessPartnerNoUnique(String businessPartnerNo)
        throws SystemException
    {
        if (businessPartnerNumbers.contains(businessPartnerNo) || lookupUserByBusinessPartnerNo(businessPartnerNo, getDomain()) != null)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.user.BusinessPartnerNumberNotUnique", businessPartnerNo);
            return false;
        }
        return true;
    }

    /**
     * A refID is unique when this run has not registered it and no stored profile has that user
     * ID.
     */
    private boolean isRefIDUnique(String refID)
            throws SystemException
    {
        if (refIDs.contains(refID) || lookupUserByUUID(refID) != null)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.user.RefIdNotUnique", refID);
            return false;
        }
        return true;
    }

    protected UserMgr getUserMgr()
    {
        return userMgr;
    }

    protected ProfileMgr getProfileMgr()
    {
        return profileMgr;
    }

    protected Domain getDomain()
    {
        return domain;
    }

    /**
     * A user counts as existing only when the profile manager returns a profile for the ID; a null
     * ID gives null.
     */
    protected User lookupUserByUUID(String uuid)
        throws SystemException
    {
        if (uuid != null)
        {
            // A user object is built from the ID so the profile manager can be queried with it.
            User u = new User(uuid);
            Profile p = profileMgr.getProfile(u);
            if (p != null)
            {
                return u;
            }
        }
        return null;
    }

    /**
     * A null number or domain gives null without a lookup.
     */
    protected User lookupUserByBusinessPartnerNo(String businessPartnerNo, Domain domain) throws SystemException
    {
        if (businessPartnerNo != null && domain != null)
        {
            return userMgr.getUserByBusinessPartnerNo(businessPartnerNo, domain);
        }
        return null;
    }

    /**
     * Synchronized so checking and adding the number and refID happen together for concurrent
     * elements.
     */
    private synchronized boolean registerBusinessPartnerNumberAndRefID(String businessPartnerNumber, String refID)
    {
        if (businessPartnerNumbers.contains(businessPartnerNumber))
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.user.BusinessPartnerNumberNotUnique", businessPartnerNumber);
            return false;
        }
        // The number is added before the refID is checked, so when the refID is a duplicate the
        // number stays registered.
        businessPartnerNumbers.add(businessPartnerNumber);

        // Elements without a refID register only their number.
        if (refID != null)
        {
            if (refIDs.contains(refID))
            {
                logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.user.RefIdNotUnique", refID);
                return false;
            }
            refIDs.add(refID);
        }
        return true;
    }

    /**
     * Synchronized check-and-add so only one element per login can pass in a run.
     */
    private synchronized boolean registerLogin(String login)
    {
        if (logins.contains(login))
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.user.LoginNotUnique", login);
            return false;
        }
        logins.add(login);
        return true;
    }

    /**
     * Clears and drops the number, login and group caches; the validator needs prepare again
     * before more elements are checked.
     */
    public boolean finish()
    {
        businessPartnerNumbers.clear();
        logins.clear();
        accessibleUserGroupIDs.clear();

        businessPartnerNumbers = null;
        logins = null;
        accessibleUserGroupIDs = null;

        return true;
    }

    /**
     * Removes from source every element assignment equal to a stored one and returns how many were
     * removed; e.g. three element assignments with two already stored leave one and return 2.
     */
    private int removeExistingUsergroupUserAssignments(List source, List database)
        throws SystemException
    {
        int removed = 0;
        Iterator databaseAssignments = database.iterator();
        while ( databaseAssignments.hasNext() )
        {
            UserGroupUserAssignmentPO databaseAssignment = (UserGroupUserAssignmentPO)databaseAssignments.next();
            // The source list is scanned again for each stored assignment, so the cost grows with
            // the product of both list sizes.
            Iterator sourceAssignments = source.iterator();
            while ( sourceAssignments.hasNext() )
            {
                ElementUserGroupUserAssignment sourceAssignment = (ElementUserGroupUserAssignment) sourceAssignments.next();
                if ( sourceAssignment.equals(databaseAssignment) )
                {
                    // Removal goes through the iterator so the source list can be changed while it
                    // is scanned.
                    sourceAssignments.remove();
                    removed++;
                }
            }
        }
        return removed;
    }

}
