/*
 * Runs login and configuration lookups against the shipped configuration on a core installed once
 * for the class. setUp installs the "component" and "core" components, runs the component startup
 * hook, prepares the ORM manager and creates a root site in a transaction. It then applies the
 * shipped configuration and swaps the JVM-wide JAAS configuration for JAASConfiguration. The tests
 * create sites under that root and check JAAS logins, the user manager's login acceptance, and
 * long and decimal settings from the configuration manager. tearDown undoes the steps in reverse
 * order.
 */
package com.cyrinor.beehive.core.internal.user;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;

import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.naming.TestNaming;
import com.cyrinor.beehive.core.capi.preference.DomainPreferenceMgr;
import com.cyrinor.beehive.core.capi.preference.PreferenceDefinitionMgr;
import com.cyrinor.beehive.core.capi.user.UserMgr;
import com.cyrinor.beehive.core.internal.environment.ORMMgrImpl;
import com.cyrinor.beehive.core.internal.modules.TestCore;
import com.cyrinor.beehive.core.internal.security.JAASCallbackHandler;
import com.cyrinor.beehive.core.internal.security.JAASConfiguration;

/**
 * The login rules as the server ships them: the configuration manager runs on the shipped
 * configuration.xml of the cluster (as the server builds it where IS_SHARE names server/share), so
 * a user of a site is accepted by the cluster's rules, and a rule kept as a domain preference
 * overrides them for its domain, while a number that no domain preference holds comes from the next
 * set or the default.
 */
public class LoginRulesTest
{
    /**
     * Shared by setUp, the tests and tearDown, which shuts it down.
     */
    private static ORMMgrImpl orm;
    private static Configuration jaas;
    /**
     * Handle to the shipped configuration; closing it in tearDown ends its effect.
     */
    private static AutoCloseable settings;
    /**
     * Parent of every site the tests create.
     */
    private static Domain root;

    @BeforeAll
    static void setUp() throws Exception
    {
        orm = TestCore.install("loginrules", TestCore.components("component", "core"));
        ((ComponentMgr)NamingMgr.getInstance().lookupManager("ComponentMgr")).onStartupHook();
        TestCore.prepare(orm);
        DomainMgr domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
        // Domains are created only inside a transaction, and the lambda's result is passed back
        // out.
        root = TestCore.inTransaction(orm, () -> domainMgr.createRootSite());
        settings = TestCore.shippedConfiguration();
        // setConfiguration replaces the JAAS configuration for the whole JVM, so the previous one
        // is kept here to be put back in tearDown.
        jaas = Configuration.getConfiguration();
        Configuration.setConfiguration(new JAASConfiguration());
    }

    @AfterAll
    static void tearDown() throws Exception
    {
        // Undone in reverse order of setUp: configuration, JAAS, ORM manager, then naming.
        settings.close();
        Configuration.setConfiguration(jaas);
        orm.onShutdownHook();
        TestNaming.reset();
    }

    @Test
    void userOfASiteLogsInUnderTheShippedRules() throws Exception
    {
        DomainMgr domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
        UserMgr userMgr = (UserMgr)NamingMgr.getInstance().lookupManager("UserMgr");
        // The site, its user and the password are made in a single transaction, and the site is
        // returned for the login.
        Domain site = TestCore.inTransaction(orm, () -> {
            Domain shop = domainMgr.createSite("shop", root);
            userMgr.setPassword(userMgr.createUser(shop, "jdoe"), "s3cret!");
            return shop;
        });

        // The JAAS entry name is the site's UUID, and the handler supplies that UUID with the name
        // and password. login throws if the user is rejected, which fails the test.
        LoginContext login = new LoginContext(site.getUUID(), new JAASCallbackHandler(site.getUUID(), "jdoe", "s3cret!"));
        login.login();
        assertEquals(1, login.getSubject().getPrincipals().size());
        // the shipped maximum length holds
        assertThrows(CreateException.class, () -> TestCore.inTransaction(orm,
            () -> userMgr.createUser(site, "j".repeat(257))));
    }

    @Test
    void aRuleKeptAsDomainPreferenceOverridesTheShippedOne() throws Exception
    {
        DomainMgr domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
        UserMgr userMgr = (UserMgr)NamingMgr.getInstance().lookupManager("UserMgr");
        TestCore.inTransaction(orm, () -> {
            // a string preference (value type 3)
            ((PreferenceDefinitionMgr)NamingMgr.getInstance().lookupManager("PreferenceDefinitionMgr"))
                .createPreferenceDefinition("UserLoginExpression").setValueType(3);
            return null;
        });
        Domain[] sites = TestCore.inTransaction(orm, () -> {
            // Only b2b gets the expression "[a-z]+"; b2c is created without one.
            Domain b2b = domainMgr.createSite("b2b", root);
            ((DomainPreferenceMgr)NamingMgr.getInstance().lookupManager("DomainPreferenceMgr"))
                .setStringPreference("UserLoginExpression", "[a-z]+", b2b);
            return new Domain[] { b2b, domainMgr.createSite("b2c", root) };
        });

        // "jdoe" matches "[a-z]+" but the dot in "j.doe" does not. b2c has no preference, so it
        // falls back to the shipped rule, which accepts "j.doe".
        assertTrue(userMgr.isAcceptableLogin("jdoe", sites[0]));
        assertFalse(userMgr.isAcceptableLogin("j.doe", sites[0]));
        assertTrue(userMgr.isAcceptableLogin("j.doe", sites[1]));
    }

    @Test
    void aNumberThatNoDomainPreferenceHoldsComesFromTheDefault() throws Exception
    {
        DomainMgr domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
        Domain site = TestCore.inTransaction(orm, () -> domainMgr.createSite("numbers", root));

        // Neither key is set for the site or any level above it, so each getter returns its given
        // default, 30 and 2.5.
        var conf = ConfigurationMgr.getInstance().getConfiguration(site);
        assertEquals(30L, conf.getLong("UnsetLong", 30L));
        assertEquals(new BigDecimal("2.5"), conf.getBigDecimal("UnsetDecimal", new BigDecimal("2.5")));
    }
}
