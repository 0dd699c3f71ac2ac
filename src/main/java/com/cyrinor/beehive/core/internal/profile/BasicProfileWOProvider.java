package com.cyrinor.beehive.core.internal.profile;

import com.google.inject.Inject;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.staging.webservice.ExtensibleObjectWOProvider;
import com.cyrinor.beehive.core.capi.staging.webservice.WebObject;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.internal.user.UserGroupUserAssignmentPO;
import com.cyrinor.beehive.core.internal.user.UserGroupUserAssignmentPOFactory;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

/**
 * Provides custom logic for <code>BasicProfile</code> web object.
 */
public class BasicProfileWOProvider extends ExtensibleObjectWOProvider
{

	/**
	 * Looked up once per provider instance, at construction, not on every create call.
	 */
	private UserGroupUserAssignmentPOFactory factory = (UserGroupUserAssignmentPOFactory) NamingMgr
			.getInstance()
			.lookupFactory(UserGroupUserAssignmentPO.class);

	/**
	 * Must be injected before validate is called, since the domain check dereferences it.
	 */
	@Inject
	private DomainMgr domainMgr;

	/**
	 * Performs validation logic. Besides the validation of the super class, the verification on
	 * the target system requires that the domain of the incoming (source) web object exists.
	 * 
	 * @param wo
	 *        The source entity to validate.
	 * @return The descriptive string of the validation result.
	 * @see com.cyrinor.beehive.core.capi.staging.webservice.ExtensibleObjectWOProvider#validate(com.cyrinor.beehive.core.capi.staging.webservice.WebObject)
	 */
	@Override
	public String validate(WebObject wo)
	{
		String superStatus = super.validate(wo);
		// A failure from the super class is returned unchanged, so the domain check runs only on
		// objects that already passed.
		if (!"valid".equals(superStatus))
		{
			return superStatus;
		}

		// validate
		String domainid = getWebAttributeValue(
				BasicProfilePO.domainIDAttribute.getAttributeName(),
				wo);
		// A missing domainID and an unknown domain both fail. In the message, a missing domainID
		// shows as "null".
		if (domainid != null && domainMgr.getDomainByUUID(domainid) != null)
		{
			return "valid";
		}
		else
		{
			return this.getClass() + ": domain of User with UUID (" + domainid
					+ ") does not exist at target system";
		}
	}

	/**
	 * Create a new <code>WebObject</code> for web service synchronization. Add the credentials,
	 * all addresses and user-group assignments to the <code>WebObject</code>.
	 */
	@Override
	public WebObject create(Object orm, Map<String, Object> parameters)
	{
		// A null source yields a null web object rather than an exception.
		if (null == orm)
		{
			return null;
		}

		BasicProfilePO profile = (BasicProfilePO) orm;

		WebObject webObject = super.create(profile, parameters);

		User user = new User(profile.getUUID());
		// Dependent objects are added in a fixed order: credentials first, then addresses, then
		// user-group assignments.
		BasicCredentialsPO credentials = (BasicCredentialsPO) profile.getCredentials();

		createAndAddDependentWebObjects(
				webObject,
				Arrays.asList(credentials).iterator(),
				parameters);
		createAndAddDependentWebObjects(webObject, profile.createAddressIterator(), parameters);

		// The profile UUID serves as the user ID for the assignment lookup.
		Collection userGroupUserAssignments = this.factory.getObjectsByUserID(user.getID());

		createAndAddDependentWebObjects(
				webObject,
				userGroupUserAssignments.iterator(),
				parameters);

		return webObject;
	}

}
