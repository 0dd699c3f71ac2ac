/*
 * Runs CreateSite through the pipeline processor in the site SMC, then reads back what it made.
 * The inline pipeline is registered on SMC and executed from its Create start node with the new
 * site's name, the root site as parent and the lead locale. The roles assigned to each
 * administrative group of the new site are then collected by ID and compared. The test also
 * checks, in the lead locale, the name and permission type of a role and the names of a permission
 * type and a permission. A second run with the same name must end at Error with an error code.
 */
package com.cyrinor.beehive.core.pipelet.domain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineProcessor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.capi.security.PermissionMgr;
import com.cyrinor.beehive.core.capi.security.Role;
import com.cyrinor.beehive.core.capi.security.RoleMgr;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;
import com.cyrinor.beehive.core.internal.environment.TestServer;
import com.cyrinor.beehive.core.internal.security.PermissionMgrImpl;

/**
 * On the server begun behind the licence check, with the roles and permission types that the database
 * initialisation makes (PreparePermissionTypes, PreparePermissions, PrepareRoles): the pipelet CreateSite,
 * run in a pipeline of the site SMC, makes a site whose administrative user groups hold the roles it names.
 */
@Tag("server")
@ExtendWith(TestServer.Running.class)
class CreateSiteServerTest
{
    /** The test's own pipeline: the pipelet, with no admin user, and an end for each of its exits. */
    private static final String PIPELINE = """
        <?xml version="1.0" encoding="UTF-8"?>
        <pipeline:Pipeline xmi:version="2.0" xmlns:xmi="http://www.omg.org/XMI" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns:pipeline="http://www.cyrinor.de/pipeline/2010" name="Sites">
          <nodes xsi:type="pipeline:StartNode" name="Create" nodeID="Start0">
            <nodeSuccessors name="next" next="//@nodes.1"/>
          </nodes>
          <nodes xsi:type="pipeline:PipeletNode" nodeID="Pipelet0" before="//@nodes.0/@nodeSuccessors.0" cartridgeName="core" pipeletName="CreateSite">
            <configurationValues name="CreateAdminUser" value="false"/>
            <nodeSuccessors name="next" next="//@nodes.2"/>
            <nodeSuccessors name="error" next="//@nodes.3"/>
          </nodes>
          <nodes xsi:type="pipeline:EndNode" name="Next" nodeID="End0" before="//@nodes.1/@nodeSuccessors.0"/>
          <nodes xsi:type="pipeline:EndNode" name="Error" nodeID="End1" before="//@nodes.1/@nodeSuccessors.1"/>
        </pipeline:Pipeline>
        """;

    @Test
    void newSiteAdministratorsHoldTheRolesThatTheDatabaseInitialisationMade() throws Exception
    {
        DomainMgr domainMgr = NamingMgr.getManager(DomainMgr.class);
        RoleMgr roleMgr = NamingMgr.getManager(RoleMgr.class);
        UserGroupMgr userGroupMgr = NamingMgr.getManager(UserGroupMgr.class);
        LocaleInformation locale = NamingMgr.getManager(LocaleMgr.class).getLeadLocale();
        TestServer.pipeline("SMC", "Sites", PIPELINE);
        // The processor is looked up by its registered name and cast, and executePipeline is
        // called on it directly; both runs pass true as its last argument.
        PipelineProcessor processor = (PipelineProcessor)NamingMgr.getInstance().lookupManager("PipelineProcessor");

        // DomainName, ParentDomain and LocaleInformation go in as the pipeline's parameters, with
        // the root site as parent.
        PipelineResult result = processor.executePipeline(domainMgr.getDomainByName("SMC").getDefaultApplication(),
            "Sites", "Create", Map.of("DomainName", "shop", "ParentDomain", domainMgr.getRootSite(),
                "LocaleInformation", locale), true);
        assertEquals("Next", result.getEndName());

        Domain site = domainMgr.getDomainByName("shop");
        // Each group is looked up in the new site and its roles are read in the context of that
        // site; comparing whole sets fails on a missing role as well as on an extra one.
        assertEquals(Set.of("BACKOFFICE_USER"), roles(roleMgr.createAssignedRolesIterator(site,
            userGroupMgr.getUserGroup("Administrators", site))));
        assertEquals(Set.of("SITE_ADMIN"), roles(roleMgr.createAssignedRolesIterator(site,
            userGroupMgr.getUserGroup("SiteAdministrators", site))));
        assertEquals(Set.of("UNIT_ADMIN"), roles(roleMgr.createAssignedRolesIterator(site,
            userGroupMgr.getUserGroup("UnitAdministrators", site))));
        // SystemAdministrators is a group of the new site, but its role is read with the system
        // domain as the context, unlike the three groups above.
        assertEquals(Set.of("SYSTEM_ADMIN"), roles(roleMgr.createAssignedRolesIterator(domainMgr.getSystemDomain(),
            userGroupMgr.getUserGroup("SystemAdministrators", site))));

        // the names of the bundles beside the preparers; a role is of the type of its permissions
        Role siteAdmin = roleMgr.getRole("SITE_ADMIN");
        // The name is read in the lead locale, so the expected text is that locale's wording.
        assertEquals("Site administrator", siteAdmin.getName(locale));
        assertEquals("SITE", siteAdmin.getPermissionTypeID());
        // Cast to the implementation, since getPermissionType and getPermission are called on it.
        PermissionMgrImpl permissionMgr = (PermissionMgrImpl)NamingMgr.getManager(PermissionMgr.class);
        assertEquals("Untyped", permissionMgr.getPermissionType("UNTYPED").getPermissionTypeInformation().getName(locale));
        assertNotNull(permissionMgr.getPermissionType("USERGROUP"));
        assertEquals("Edit user group", permissionMgr.getPermission("EDIT_USERGROUP").getName(locale));

        // a site's name is unique: the error exit
        result = processor.executePipeline(domainMgr.getDomainByName("SMC").getDefaultApplication(), "Sites", "Create",
            Map.of("DomainName", "shop", "ParentDomain", domainMgr.getRootSite(), "LocaleInformation", locale), true);
        // The result's dictionary keeps the code that the error exit set.
        assertEquals("Error", result.getEndName());
        assertEquals("SiteNameNotUnique", result.getPipelineDictionary().get("ErrorCode"));
    }

    /**
     * Gathers role IDs into a TreeSet, so duplicates fold into one and the comparison with Set.of
     * ignores order; an empty iterator gives an empty set, and an element that is not a Role
     * throws ClassCastException.
     */
    private static Set<String> roles(Iterator<?> roles)
    {
        Set<String> ids = new TreeSet<>();
        roles.forEachRemaining(role -> ids.add(((Role)role).getID()));
        return ids;
    }
}
