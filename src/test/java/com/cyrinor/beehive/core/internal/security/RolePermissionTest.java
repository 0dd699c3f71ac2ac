package com.cyrinor.beehive.core.internal.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.domain.ApplicationContext;
import com.cyrinor.beehive.core.capi.domain.ApplicationTypeImpl;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.naming.TestNaming;
import com.cyrinor.beehive.core.capi.profile.ProfileMgr;
import com.cyrinor.beehive.core.capi.security.AuthorizationMgr;
import com.cyrinor.beehive.core.capi.security.Permission;
import com.cyrinor.beehive.core.capi.security.PermissionIdentifier;
import com.cyrinor.beehive.core.capi.security.PermissionMgr;
import com.cyrinor.beehive.core.capi.security.Role;
import com.cyrinor.beehive.core.capi.security.RoleMgr;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;
import com.cyrinor.beehive.core.internal.app.AppEngineImpl;
import com.cyrinor.beehive.core.internal.app.SiteAppProviderImpl;
import com.cyrinor.beehive.core.internal.environment.ORMMgrImpl;
import com.cyrinor.beehive.core.internal.modules.TestCore;

/**
 * Roles and permissions through the managers of the core object graph: a role holding a
 * permission is assigned on a site to a user group whose child group holds a user, and the
 * permission is checked for users as the CheckUserPermission pipelet checks the permission IDs of
 * a pipeline's ACL entry, through the cartridge's queries of group memberships.
 */
public class RolePermissionTest
{
    private static ORMMgrImpl orm;

    @BeforeAll
    static void setUp() throws Exception
    {
        orm = TestCore.install("roles", TestCore.components("component", "core"));
        // the start hook that creates the global components (the caches of group memberships)
        ((ComponentMgr)manager("ComponentMgr")).onStartupHook();
        TestCore.prepare(orm);
        // the standard permission type that the database preparers create
        TestCore.inTransaction(orm, () -> ((PermissionMgrImpl)manager("PermissionMgr"))
            .createPermissionType(PermissionMgr.PERMISSION_TYPE_UNTYPED));
    }

    @AfterAll
    static void tearDown()
    {
        orm.onShutdownHook();
        TestNaming.reset();
    }

    @SuppressWarnings("unchecked")
    private static <T> T manager(String name)
    {
        return (T)NamingMgr.getInstance().lookupManager(name);
    }

    @Test
    void roleOfAGroupGrantsItsPermissionsOnTheSiteToTheMembersOfItsGroupsOnly() throws Exception
    {
        DomainMgr domainMgr = manager("DomainMgr");
        UserGroupMgr userGroupMgr = manager("UserGroupMgr");
        RoleMgr roleMgr = manager("RoleMgr");
        PermissionMgr permissionMgr = manager("PermissionMgr");
        ProfileMgr profileMgr = manager("ProfileMgr");
        User[] users = { new User(), new User() };
        ComponentMgr componentMgr = manager("ComponentMgr");
        ApplicationTypeImpl backoffice = new ApplicationTypeImpl();
        backoffice.setID("shop.backoffice");
        backoffice.setCartridgeListProvider(() -> List.of("core"));
        ((AppEngineImpl)componentMgr.getGlobalComponentInstance("AppEngine")).addApp(backoffice);
        TestCore.inTransaction(orm, () -> {
            Domain site = domainMgr.createSite("shop", domainMgr.createRootSite());
            ((SiteAppProviderImpl)componentMgr.getGlobalComponentInstance("SiteAppProvider"))
                .registerApp(site, site, backoffice, "backoffice");
            Domain unit = domainMgr.createAttachedUnit("shop-staff", site);
            profileMgr.createProfile(users[0], unit);
            profileMgr.createProfile(users[1], unit);
            UserGroup managers = userGroupMgr.createUserGroup("Managers", unit);
            userGroupMgr.addUserToUserGroup(users[0], managers);
            UserGroup staff = userGroupMgr.createUserGroup("Staff", unit);
            userGroupMgr.addUserGroupToUserGroup(managers, staff);
            Permission manageCatalogs = permissionMgr.createPermission("SLD_MANAGE_CATALOGS");
            permissionMgr.createPermission("SLD_MANAGE_ORDERS");
            Role role = roleMgr.createRole("CatalogManager");
            roleMgr.addPermissionToRole(manageCatalogs, role);
            // the members of the group's child groups hold the role too
            roleMgr.assignRoleToUserGroup(staff, role, site);
            return null;
        });

        AuthorizationMgr authorizationMgr = manager("AuthorizationMgr");
        Domain site = domainMgr.getSiteByName("shop");
        // the check runs in a request of the site's application, which finds the membership
        // queries in the application's cartridges
        try (ApplicationContext context = site.getDefaultApplication().forceApplicationContext())
        {
        PermissionIdentifier manageCatalogs = new PermissionIdentifier("SLD_MANAGE_CATALOGS");
        assertTrue(userGroupMgr.isUserInUserGroup(users[0], userGroupMgr.getUserGroup("Staff", domainMgr.getUnitByName("shop-staff"))));
        assertTrue(authorizationMgr.checkRequiredPermission(users[0], manageCatalogs, site));
        assertFalse(authorizationMgr.checkRequiredPermission(users[0], new PermissionIdentifier("SLD_MANAGE_ORDERS"), site));
        assertFalse(authorizationMgr.checkRequiredPermission(users[1], manageCatalogs, site));
        // the role is assigned on the site only
        assertFalse(authorizationMgr.checkRequiredPermission(users[0], manageCatalogs, domainMgr.getUnitByName("shop-staff")));

        Set<String> granted = new HashSet<>();
        for (Iterator<?> it = authorizationMgr.createUserPermissionsIterator(users[0], site); it.hasNext();)
        {
            granted.add(((Permission)it.next()).getID());
        }
        assertEquals(Set.of("SLD_MANAGE_CATALOGS"), granted);
        }
    }
}
