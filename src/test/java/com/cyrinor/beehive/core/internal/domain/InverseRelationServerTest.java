/*
 * Runs everything in one transaction, so each read has to see objects made moments before. A sub
 * category is made under a root, and four authorization objects each get a role of the permission
 * type named beside them, assigned to the everyone group and read back from the object. A profile
 * gets an address, and a job gets the "Database" resource as a requirement.
 */
package com.cyrinor.beehive.core.internal.domain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.job.JobConfiguration;
import com.cyrinor.beehive.core.capi.job.JobMgr;
import com.cyrinor.beehive.core.capi.locking.Resource;
import com.cyrinor.beehive.core.capi.locking.ResourceMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.capi.profile.ProfileMgr;
import com.cyrinor.beehive.core.capi.security.AuthorizationObject;
import com.cyrinor.beehive.core.capi.security.PermissionMgr;
import com.cyrinor.beehive.core.capi.security.Role;
import com.cyrinor.beehive.core.capi.security.RoleMgr;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;
import com.cyrinor.beehive.core.internal.environment.TestServer;
import com.cyrinor.beehive.core.internal.security.PermissionMgrImpl;
import com.cyrinor.beehive.core.internal.security.PermissionTypePO;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;

/**
 * Objects made through the object that holds the foreign key are seen from the other side later in the same
 * transaction: a sub category from its parent, a role assignment from its object, an address from its address
 * book and a job's required resource from the job.
 */
@Tag("server")
@ExtendWith(TestServer.Running.class)
class InverseRelationServerTest
{
    @Test
    void madeObjectIsSeenFromTheOtherSideInTheSameTransaction() throws Exception
    {
        DomainMgr domainMgr = NamingMgr.getManager(DomainMgr.class);
        CatalogMgr catalogMgr = NamingMgr.getManager(CatalogMgr.class);
        RoleMgr roleMgr = NamingMgr.getManager(RoleMgr.class);
        PermissionMgrImpl permissionMgr = (PermissionMgrImpl)NamingMgr.getManager(PermissionMgr.class);
        TestServer.inTransaction(() -> {
            Domain shop = domainMgr.createSite("inverse", domainMgr.getRootSite());
            CatalogCategory root = catalogMgr.createRootCatalogCategory(shop);
            CatalogCategory sub = catalogMgr.createCatalogCategory(shop, root);
            // The sub category is made through createCatalogCategory with root and is listed from
            // root's side before any commit.
            assertEquals(List.of(sub), list(root.createSubCategoriesIterator()));

            UserGroup everyone = NamingMgr.getManager(UserGroupMgr.class).getEveryoneUserGroup();
            // Each row pairs an authorization object with a permission type name; the product is
            // created inline as the fourth.
            for (Object[] object : new Object[][] { { shop, "DOMAIN" }, { everyone, "USERGROUP" },
                { sub, "CATEGORY" }, { NamingMgr.getManager(ProductMgr.class).createProductItem(shop), "PRODUCT" } })
            {
                AuthorizationObject ao = (AuthorizationObject)object[0];
                // USERGROUP is one of the types that the database initialisation makes
                PermissionTypePO type = permissionMgr.getPermissionType((String)object[1]);
                Role role = roleMgr.createRole("Inverse" + object[1],
                                type != null ? type : permissionMgr.createPermissionType((String)object[1]), "Inverse" + object[1]);
                // The assignment is made from the group's side and read from the object's side;
                // the type name in the message tells which row failed.
                roleMgr.assignRoleToUserGroup(everyone, role, ao);
                // Each role is new, so exactly that one role is expected for each object.
                assertEquals(List.of(role), list(roleMgr.createAssignedRolesIterator(ao)), (String)object[1]);
            }

            Profile profile = NamingMgr.getManager(ProfileMgr.class).createProfile(shop);
            Address address = NamingMgr.getManager(ProfileMgr.class).createAddress(profile.getAddressBook(), "home");
            // the profile comes with its default address
            assertTrue(list(profile.getAddressBook().createAddressIterator()).contains(address));

            JobConfiguration job = NamingMgr.getManager(JobMgr.class).createJobConfiguration(shop);
            Resource database = NamingMgr.getManager(ResourceMgr.class).getResource("Database");
            // The list that is set must come back equal from the getter in the same transaction.
            job.setRequiredResources(List.of(database));
            assertEquals(List.of(database), job.getRequiredResources());
        });
    }

    /**
     * Drains the iterator in its order for comparison with List.of.
     */
    private static List<Object> list(Iterator<?> it)
    {
        List<Object> list = new ArrayList<>();
        it.forEachRemaining(list::add);
        return list;
    }
}
