/*
 * Reads the resource bundle named by the single parameter and, on an editing staging system only,
 * adds users to the StagingAdministrators or StagingManagers user group of a domain.
 * prepareStaging walks the bundle keys and picks the group domain and the group from each key.
 * assignUser2UserGroup then resolves each login:domain pair in the key's value and adds the user.
 * A domain, user or group that cannot be found is logged and skipped. A SystemException stops the
 * run with false.
 */
package com.cyrinor.beehive.core.dbinit.preparer.staging;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.staging.StagingConstants;
import com.cyrinor.beehive.core.capi.staging.StagingMgr;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;
import com.cyrinor.beehive.core.capi.user.UserMgr;

import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.inject.Inject;

/**
 * This class is used to prepare the staging environment for a user.
 */
public class StagingUserPreparer extends StagingPreparer
{
    @Inject
    private DomainMgr domainMgr;
    
    @Inject
    private UserGroupMgr userGroupMgr;
    
    @Inject
  	private UserMgr userMgr;

    @Inject
    private StagingMgr stagingMgr;
    
    @Override
    public boolean checkParameters() {
        
        boolean success = true;
        // Exactly one parameter is accepted: the bundle name that prepareStaging reads through
        // getParameter(0).
        if (getNumberOfParameters() != 1)
        {
            success = false;
        }

        return success;
    }

    @Override
    protected boolean prepareStaging()
    {
        // Load the resource bundle.
        ResourceBundle bundle = getCachedResourceBundle(getParameter(0));

        //Make sure that no NullPointerException can occur
        if (bundle == null)
        {
            return false;
        }
        
        try
        {
            // Any system type other than "EDITING" skips all assignments but still reports
            // success.
            if (!stagingMgr.getStagingSystemType().equals("EDITING"))
            {
                // Only an editing system needs the staging users
                Logger.log(StagingConstants.LOG_SCOPE,
                           "core",
                           this,
                           "ISH-CORE-1375");
                return true;
            }
            
            String nextKey;
        
            // Loop over all keys; a prefix before the first '.' names the group domain, the value lists login:domain pairs.
            for(Enumeration en = bundle.getKeys(); en.hasMoreElements(); )
            {
            	// The domain is reset for each key. Keys with no '.' fall back to "root", and so
            	// does a key starting with '.', because indexOf returns 0 and fails the i > 0
            	// test. For example, "Shop.StagingManagers" gives domain "Shop".
            	String domain = "root";
                nextKey = (String)en.nextElement();
                int i = nextKey.indexOf('.');
                if (i > 0) {
                	domain = nextKey.substring(0, i);
                }

                // Keys ending in neither suffix are ignored. The boolean returned by
                // assignUser2UserGroup is not checked.
                if (nextKey.endsWith("StagingAdministrators"))
                {
                    String propertyStr = bundle.getString(nextKey);
                   
                    assignUser2UserGroup("StagingAdministrators", domain, propertyStr);
                }
                else if (nextKey.endsWith("StagingManagers"))
                {
                    assignUser2UserGroup("StagingManagers", domain, bundle.getString(nextKey));
                }
            }
        }
        catch (SystemException ex)
        {
            // Keys not yet reached when the exception is thrown are not processed.
            Logger.log(LogScope.ERROR,
                "core",
                this,
                "ISH-CORE-1373",
                ex);
            return false;
        }
        
        return true;
    }
    
    protected boolean assignUser2UserGroup(String userGroupID, String userGroupDomainName, String propertyStr) throws SystemException
    {
        // The group domain is looked up once per value. If it is null, every pair in the value is
        // logged and skipped at the group check below.
        Domain userGroupDomain = this.domainMgr.getDomainByName(userGroupDomainName);

        // StringTokenizer drops empty tokens, so "jdoe:Ops::asmith:Ops" still yields two pairs.
        // The token count must be even: a trailing login with no domain makes the second nextToken
        // throw NoSuchElementException, which this method does not catch.
        StringTokenizer tk = new StringTokenizer(propertyStr, ":");
        while(tk.hasMoreElements()) {
            String login = tk.nextToken();
            String domainName = tk.nextToken();
            
            Logger.log(StagingConstants.LOG_SCOPE,
                       "core",
                       this,
                       "ISH-CORE-1376",
                       login + "@" + domainName,
                       userGroupID + "@" + userGroupDomainName);

            Domain domain = this.domainMgr.getDomainByName(domainName);
            if (domain == null)
            {
                Logger.log(LogScope.ERROR,
                       "core",
                       this,
                       "ISH-CORE-1944",
                       domainName);
                continue;
            }
            
            User user = this.userMgr.getUserByLogin(login, domain);
            if (user == null)
            {
                Logger.log(LogScope.ERROR,
                       "core",
                       this,
                       "ISH-CORE-1945",
                       login);
                continue;
            }
            
            // The null check on the group domain avoids calling getUserGroup with a missing
            // domain. The group is fetched again for every pair.
            UserGroup ug = (userGroupDomain == null) ? null : this.userGroupMgr.getUserGroup(userGroupID,userGroupDomain);
            if (ug == null)
            {
                Logger.log(LogScope.ERROR,
                       "core",
                       this,
                       "ISH-CORE-1946",
                       userGroupID);
                continue;
            }

            this.userGroupMgr.addUserToUserGroup(user, ug);
        }

        // Always true: failures for a single pair are only logged, and SystemException propagates
        // to the caller.
        return true;
    }
    
    @Override
    public boolean isDDL()
    {
        // no ddl inside
        return false;
    }

}
