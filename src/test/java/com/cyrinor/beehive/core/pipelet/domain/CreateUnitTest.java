/*
 * Drives two steps of CreateUnit directly against a test database. setUp installs the component
 * and core cartridges into an ORM, runs the component manager's startup hook, prepares the data
 * and defines the JAASConfiguration preference in a transaction. The test configures, injects and
 * initialises the pipelet, creates a parent site, and runs createDomain and createDomainUserGroups
 * each in its own transaction. It then clears the user group cache and reads the groups back.
 * tearDown shuts the ORM down and resets naming, so the class relies on the order setUp, test,
 * tearDown.
 */
package com.cyrinor.beehive.core.pipelet.domain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Hashtable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.naming.TestNaming;
import com.cyrinor.beehive.core.capi.preference.PreferenceDefinitionMgr;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;
import com.cyrinor.beehive.core.internal.environment.ORMMgrImpl;
import com.cyrinor.beehive.core.internal.modules.TestCore;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.core.internal.user.UserGroupPO;

/**
 * The CreateUnit pipelet's steps that write to the database: the unit, then its user groups.
 */
public class CreateUnitTest
{
    /**
     * Set once in setUp and used by the test and tearDown for the whole class.
     */
    private static ORMMgrImpl orm;

    @BeforeAll
    static void setUp() throws Exception
    {
        // The startup hook runs after install and before prepare, so the components are started
        // when the data is prepared.
        orm = TestCore.install("units", TestCore.components("component", "core"));
        ((ComponentMgr)NamingMgr.getInstance().lookupManager("ComponentMgr")).onStartupHook();
        TestCore.prepare(orm);
        TestCore.inTransaction(orm, () -> {
            // a string preference (value type 3), which the pipelet sets on the unit
            ((PreferenceDefinitionMgr)NamingMgr.getInstance().lookupManager("PreferenceDefinitionMgr"))
                .createPreferenceDefinition("JAASConfiguration").setValueType(3);
            return null;
        });
    }

    @AfterAll
    static void tearDown()
    {
        orm.onShutdownHook();
        TestNaming.reset();
    }

    @Test
    void unitGetsItsNamedEveryoneGroupAndAdministrators() throws Exception
    {
        DomainMgr domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
        UserGroupMgr userGroupMgr = (UserGroupMgr)NamingMgr.getInstance().lookupManager("UserGroupMgr");
        CreateUnit pipelet = new CreateUnit();
        // An empty configuration. setConfiguration, member injection and init come in this order
        // before either step is called.
        pipelet.setConfiguration(new Hashtable<>());
        NamingMgr.injectMembers(pipelet);
        pipelet.init();
        PipelineDictionaryImpl dict = new PipelineDictionaryImpl();
        dict.put("LocaleInformation", ((LocaleMgr)NamingMgr.getInstance().lookupManager("LocaleMgr")).getLeadLocale());
        dict.put("DomainName", "shop-staff");
        // The shop site is created under a new root site in its own transaction and becomes the
        // unit's parent.
        dict.put("ParentDomain", TestCore.inTransaction(orm, () -> domainMgr.createSite("shop", domainMgr.createRootSite())));
        // Both steps are expected to return 1; the unit step finishes its transaction before the
        // groups step begins, and both read the same dictionary.
        assertEquals(1, TestCore.inTransaction(orm, () -> pipelet.createDomain(dict)));
        assertEquals(1, TestCore.inTransaction(orm, () -> pipelet.createDomainUserGroups(dict)));

        // read the groups back from the tables, through the stored join of the group information
        orm.getORMEngine().getCacheManager().clearCache(orm.getORMEngine().getDescriptionManager()
            .getClassDescription(UserGroupPO.class));
        // The unit is found through getUnitByName, by the name given as DomainName.
        Domain unit = domainMgr.getUnitByName("shop-staff");
        LocaleInformation locale = (LocaleInformation)dict.get("LocaleInformation");
        // The Everyone group's name carries the unit's name in brackets, while Administrators
        // keeps its plain name and is marked as fixed.
        assertEquals("Everyone (shop-staff)", userGroupMgr.getUserGroup("Everyone", unit).getName(locale));
        UserGroup admins = userGroupMgr.getUserGroup("Administrators", unit);
        assertEquals("Administrators", admins.getName(locale));
        assertTrue(admins.isFix());
    }
}
