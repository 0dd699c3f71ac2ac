package com.cyrinor.beehive.core.capi.user;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.staging.webservice.ExtensibleObjectWOProvider;
import com.cyrinor.beehive.core.capi.staging.webservice.WebObject;
import com.cyrinor.beehive.core.internal.profile.BasicCredentialsPO;
import com.cyrinor.beehive.core.internal.profile.BasicProfilePO;
import com.cyrinor.beehive.core.internal.user.UserGroupUserAssignmentPO;
import com.cyrinor.beehive.core.internal.user.UserGroupUserAssignmentPOFactory;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

/**
 * Extensible object Web Object Provider for <code>UserPO</code>
 */

public class UserWOProvider extends ExtensibleObjectWOProvider
{
    /**
     * Looked up once when the provider is created, so the naming manager must already hold this
     * factory at that time.
     */
    private UserGroupUserAssignmentPOFactory factory =
      (UserGroupUserAssignmentPOFactory) NamingMgr.getInstance().
          lookupFactory(UserGroupUserAssignmentPO.class);

    /**
     * Creates WebObject with
     * 
     * @param orm
     *            InternalORM object for which a WebObject should be created.
     * @param wsParams
     *            additional parameters to be added to the created webObject.
     * @return value of the ORM to be export to external systems via
     *         webservice, or null if provider is not capable of creating a WO
     *         for the specified ORM.
     */
    @Override
    public WebObject create(Object orm, Map<String, Object> wsParams)
    {
        // handle invalid null orm for this provider
        if (null == orm)
        {
            // Any non-null input must be a User whose profile is a BasicProfilePO, otherwise the
            // casts below throw ClassCastException.
            return null;
        }
        
        // cast to user
        User user = (User)orm;
        // get profile
        BasicProfilePO profile = (BasicProfilePO)user.getProfile();

        // extract profile and credentials
        WebObject parent =  super.create(profile, wsParams);

        // export credentials
        BasicCredentialsPO credentials = (BasicCredentialsPO)profile.getCredentials();        
        // The single credentials object is wrapped in a one-element list so it goes through the
        // same iterator-based call as the addresses and assignments. The returned parent web
        // object is built from the profile, not from the user.
        createAndAddDependentWebObjects(parent, Arrays.asList(credentials).iterator(), wsParams);                
        // handle all customer addresses
        createAndAddDependentWebObjects(parent, profile.createAddressIterator(), wsParams);
        // get user group user assignments
        Collection userGroupUserAssignments = factory.getObjectsByUserID(user.getID()); 
        // handle user group user assignments
        createAndAddDependentWebObjects(parent, userGroupUserAssignments.iterator(), wsParams);  
        // return profile object
        return parent;
    }
}
