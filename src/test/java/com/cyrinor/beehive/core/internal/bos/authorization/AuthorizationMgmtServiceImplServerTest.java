/*
 * Sets up, in one transaction, two users in a unit attached to the site "granted". Each user is in
 * a group of their own, and one role carries a single permission. The role is assigned to the
 * managers group on the granted site and to the operators group on the system domain. Then, inside
 * an application context of the granted site, the test asks the authorization service by user ID
 * and permission name which sites permit the user. It compares the returned UUID arrays as sets,
 * so their order does not matter.
 */
package com.cyrinor.beehive.core.internal.bos.authorization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.cyrinor.beehive.core.capi.domain.ApplicationContext;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.profile.ProfileMgr;
import com.cyrinor.beehive.core.capi.security.Permission;
import com.cyrinor.beehive.core.capi.security.PermissionMgr;
import com.cyrinor.beehive.core.capi.security.Role;
import com.cyrinor.beehive.core.capi.security.RoleMgr;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;
import com.cyrinor.beehive.core.internal.environment.TestServer;

/**
 * On the server begun behind the licence check: the sites that the authorization service names as permitted
 * for a user's permission.
 */
@Tag("server")
@ExtendWith(TestServer.Running.class)
class AuthorizationMgmtServiceImplServerTest
{
    @Test
    void permittedDomainsAreTheSitesWhereTheUserHoldsThePermission() throws Exception
    {
        DomainMgr domainMgr = NamingMgr.getManager(DomainMgr.class);
        UserGroupMgr userGroupMgr = NamingMgr.getManager(UserGroupMgr.class);
        RoleMgr roleMgr = NamingMgr.getManager(RoleMgr.class);
        // The site "other" receives no role assignment; it appears only in the expectation for the
        // system-domain user.
        Domain granted = TestServer.site("granted", "core");
        Domain other = TestServer.site("other", "core");
        // The User objects are made outside the transaction so that the lambda and the later
        // assertions share them; they get their profiles in the unit below.
        User siteUser = new User();
        User systemUser = new User();
        TestServer.inTransaction(() -> {
            Domain unit = domainMgr.createAttachedUnit("granted-staff", granted);
            NamingMgr.getManager(ProfileMgr.class).createProfile(siteUser, unit);
            NamingMgr.getManager(ProfileMgr.class).createProfile(systemUser, unit);
            UserGroup managers = userGroupMgr.createUserGroup("Managers", unit);
            userGroupMgr.addUserToUserGroup(siteUser, managers);
            UserGroup operators = userGroupMgr.createUserGroup("Operators", unit);
            userGroupMgr.addUserToUserGroup(systemUser, operators);
            Permission manageReports = NamingMgr.getManager(PermissionMgr.class).createPermission("TEST_MANAGE_REPORTS");
            Role role = roleMgr.createRole("ReportManager");
            roleMgr.addPermissionToRole(manageReports, role);
            // The same role is scoped to the granted site for one group and to the system domain
            // for the other; the assertions below tell these two scopes apart.
            roleMgr.assignRoleToUserGroup(managers, role, granted);
            roleMgr.assignRoleToUserGroup(operators, role, domainMgr.getSystemDomain());
        });

        AuthorizationMgmtService service = NamingMgr.getService(AuthorizationMgmtService.class);
        // The try-with-resources closes the forced context once the checks are done.
        try (ApplicationContext context = granted.getDefaultApplication().forceApplicationContext())
        {
            // Set.of throws IllegalArgumentException on duplicate elements, so this also requires
            // the service to name each site at most once.
            Set<String> sites = Set.of(service.getPermittedDomains(siteUser.getID(), "TEST_MANAGE_REPORTS"));
            assertEquals(Set.of(granted.getUUID()), sites);
            // the permission held in the system domain holds in every site
            sites = Set.of(service.getPermittedDomains(systemUser.getID(), "TEST_MANAGE_REPORTS"));
            // containsAll rather than equals, because the server may hold more sites than these
            // two; the message shows the actual set when the check fails.
            assertTrue(sites.containsAll(Set.of(granted.getUUID(), other.getUUID())), sites.toString());
            // An unknown permission name must give an empty array; reading length on a null result
            // would throw instead.
            assertEquals(0, service.getPermittedDomains(siteUser.getID(), "TEST_NO_SUCH_PERMISSION").length);
        }
    }
}
