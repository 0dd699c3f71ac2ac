/*
 * Tests the user manager and the JAAS login path against a core installation that setUp builds
 * once for the class. setUp installs the store and runs the component start hook. It replaces the
 * JVM-wide JAAS Configuration, puts login rules on the system domain, and creates a unit under
 * site "shop" with three users who share one password. Every test reads managers by name from
 * NamingMgr and works on that shared static state. The login helpers run the LoginUser pipelet in
 * a transaction with a temporary request and keep its error in lastError. Because the store is
 * shared, a user disabled or locked in one test stays so afterwards, and each login test uses a
 * different user.
 */
package com.cyrinor.beehive.core.internal.user;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import javax.security.auth.login.Configuration;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.ApplicationTypeImpl;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.naming.TestNaming;
import com.cyrinor.beehive.core.capi.preference.DomainPreferenceMgr;
import com.cyrinor.beehive.core.capi.request.RequestMgr;
import com.cyrinor.beehive.core.capi.preference.PreferenceDefinitionMgr;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserMgr;
import com.cyrinor.beehive.core.internal.domain.AppContextStack;
import com.cyrinor.beehive.core.internal.domain.ApplicationContextFactoryImpl;
import com.cyrinor.beehive.core.internal.environment.ORMMgrImpl;
import com.cyrinor.beehive.core.internal.modules.TestCore;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.core.internal.security.JAASCallbackHandler;
import com.cyrinor.beehive.core.internal.security.JAASConfiguration;
import com.cyrinor.beehive.core.internal.security.JAASLoginModule;
import com.cyrinor.beehive.core.pipelet.user.LoginUser;
import com.cyrinor.beehive.core.pipelet.user.RegisterUser;

/**
 * Users through the user manager of the core object graph: a user created with credentials in a
 * unit logs in through JAAS as the LoginUser pipelet does, where the login module checks the
 * password against the hash the global PasswordHashProcessorCtnr component made; the pipelet
 * locks an account after repeated failures.
 */
public class UserMgrImplTest
{
    /**
     * The installed store. Every write below goes through TestCore.inTransaction on it, and
     * tearDown shuts it down.
     */
    private static ORMMgrImpl orm;
    /**
     * The JAAS configuration that was in force before setUp, kept so tearDown can put it back,
     * since Configuration.setConfiguration affects the whole JVM.
     */
    private static Configuration jaas;
    /**
     * The attached unit holding jdoe, jroe and jmoe. Its UUID is the LoginContext name and the
     * domain of each login below.
     */
    private static Domain unit;

    @BeforeAll
    static void setUp() throws Exception
    {
        // The returned ORM manager is needed for every transaction and for the shutdown in
        // tearDown.
        orm = TestCore.install("users", TestCore.components("component", "core"));
        // the start hook that creates the global components
        ((ComponentMgr)NamingMgr.getInstance().lookupManager("ComponentMgr")).onStartupHook();
        TestCore.prepare(orm);
        // This saves the old configuration before it is replaced. A LoginContext resolves its name
        // through Configuration.getConfiguration(), so from here a unit UUID is looked up in
        // JAASConfiguration.
        jaas = Configuration.getConfiguration();
        Configuration.setConfiguration(new JAASConfiguration());

        DomainMgr domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
        UserMgr userMgr = (UserMgr)NamingMgr.getInstance().lookupManager("UserMgr");
        // the login rules of the system domain, which holds them where no domain of the user's has
        // its own
        ConfigurationMgr.setString(domainMgr.getSystemDomain(), "UserLoginExpression", "[a-z]+");
        // With the expression [a-z]+ and lengths 3 to 20, the logins used here ("jdoe", "jroe",
        // "jmoe", "jnew") are four lowercase letters each, so they fit all three rules.
        ConfigurationMgr.setString(domainMgr.getSystemDomain(), "UserLoginMinLength", "3");
        ConfigurationMgr.setString(domainMgr.getSystemDomain(), "UserLoginMaxLength", "20");
        TestCore.inTransaction(orm, () -> {
            // a string preference (value type 3)
            ((PreferenceDefinitionMgr)NamingMgr.getInstance().lookupManager("PreferenceDefinitionMgr"))
                .createPreferenceDefinition("JAASConfiguration").setValueType(3);
            // inTransaction takes a lambda that returns a value. Here nothing is needed, so null
            // is returned and discarded.
            return null;
        });
        // The lambda's return value comes back from inTransaction, which is how the new unit
        // reaches the static field.
        unit = TestCore.inTransaction(orm, () -> {
            // A root site, the site "shop" under it, and the unit attached to that site. A later
            // test attaches a sibling unit through unit.getSite().
            Domain site = domainMgr.createSite("shop", domainMgr.createRootSite());
            Domain users = domainMgr.createAttachedUnit("shop-users", site);
            // the unit's JAAS login module, as the CreateUnit pipelet sets it
            ((DomainPreferenceMgr)NamingMgr.getInstance().lookupManager("DomainPreferenceMgr"))
                .setStringPreference("JAASConfiguration", JAASLoginModule.class.getName() + " required;", users);
            // All three users get the same password, so the tests tell them apart only by login.
            userMgr.setPassword(userMgr.createUser(users, "jdoe"), "s3cret!");
            userMgr.setPassword(userMgr.createUser(users, "jroe"), "s3cret!");
            userMgr.setPassword(userMgr.createUser(users, "jmoe"), "s3cret!");
            return users;
        });
    }

    @AfterAll
    static void tearDown()
    {
        // The JAAS configuration is restored before the store goes down.
        Configuration.setConfiguration(jaas);
        orm.onShutdownHook();
        // Clears the naming state that the by-name lookups relied on, after the store has shut
        // down.
        TestNaming.reset();
    }

    @Test
    void createdUserLogsInWithItsPasswordOnly() throws Exception
    {
        UserMgr userMgr = (UserMgr)NamingMgr.getInstance().lookupManager("UserMgr");
        // The lookup is scoped to the unit, so the same login in another unit is a different user.
        User user = userMgr.getUserByLogin("jdoe", unit);
        assertEquals("shop-users", userMgr.getUserRegistrationDomain(user).getDomainName());
        assertTrue(userMgr.isValidPassword(user, "s3cret!"));
        // A password that differs only in its last character is rejected.
        assertFalse(userMgr.isValidPassword(user, "s3cret?"));

        // The unit UUID appears twice: once as the configuration entry name, and once as the
        // domain given to the callback handler with the login and password.
        LoginContext login = new LoginContext(unit.getUUID(), new JAASCallbackHandler(unit.getUUID(), "jdoe", "s3cret!"));
        login.login();
        // A successful login puts exactly one principal, the user's, on the subject.
        assertEquals(1, login.getSubject().getPrincipals().size());
        // logging out takes the user's principal off the subject again
        login.logout();
        assertTrue(login.getSubject().getPrincipals().isEmpty());
        // A wrong password fails with the FailedLoginException subclass specifically.
        assertThrows(FailedLoginException.class, () -> new LoginContext(unit.getUUID(),
            new JAASCallbackHandler(unit.getUUID(), "jdoe", "wrong")).login());

        // Disabling writes, so it runs in a transaction. jdoe stays disabled in the shared store
        // for the rest of the class.
        TestCore.inTransaction(orm, () -> { userMgr.disableUser(user); return null; });
        // a disabled user fails for another reason than the password
        LoginException disabled = assertThrows(LoginException.class, () -> new LoginContext(unit.getUUID(),
            new JAASCallbackHandler(unit.getUUID(), "jdoe", "s3cret!")).login());
        // The check passes only for a LoginException that is not a FailedLoginException, which
        // keeps this case apart from the wrong-password case above.
        assertFalse(disabled instanceof FailedLoginException);
    }

    @Test
    void aUnitWithoutLoginModulesRefusesTheLogin() throws Exception
    {
        DomainMgr domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
        UserMgr userMgr = (UserMgr)NamingMgr.getInstance().lookupManager("UserMgr");
        // a JAAS configuration whose only module is commented out
        Domain closed = TestCore.inTransaction(orm, () -> {
            // A sibling unit under the same site as unit.
            Domain users = domainMgr.createAttachedUnit("closed-users", unit.getSite());
            ((DomainPreferenceMgr)NamingMgr.getInstance().lookupManager("DomainPreferenceMgr"))
                .setStringPreference("JAASConfiguration", "// " + JAASLoginModule.class.getName() + " required;", users);
            // A second "jdoe" with the same password, in the new unit. Only the unit's module list
            // differs from the successful login of the first test.
            userMgr.setPassword(userMgr.createUser(users, "jdoe"), "s3cret!");
            return users;
        });
        // Any LoginException subclass satisfies this assertion.
        assertThrows(LoginException.class, () -> new LoginContext(closed.getUUID(),
            new JAASCallbackHandler(closed.getUUID(), "jdoe", "s3cret!")).login());
    }

    @Test
    void repeatedFailedLoginsLockTheAccountForAWhile() throws Exception
    {
        DomainMgr domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
        UserMgr userMgr = (UserMgr)NamingMgr.getInstance().lookupManager("UserMgr");
        // two failures lock the account for ten minutes
        ConfigurationMgr.setString(domainMgr.getSystemDomain(), "LoginFailureLockoutCount", "2");
        ConfigurationMgr.setString(domainMgr.getSystemDomain(), "LoginFailureLockoutDuration", "10");
        // The pipelet is built by hand: given an empty configuration, injected from the naming
        // manager, then initialised, all before its first execute.
        LoginUser pipelet = new LoginUser();
        pipelet.setConfiguration(new Hashtable<>());
        NamingMgr.injectMembers(pipelet);
        pipelet.init();

        assertEquals(2, login(pipelet, "wrong"));
        assertEquals("IncorrectPassword", lastError);
        assertNull(userMgr.getUserByLogin("jroe", unit).getProfile().getCredentials().getDisabledUntil());
        // The second failure reaches the count of 2 set above and locks jroe.
        assertEquals(2, login(pipelet, "wrong"));
        assertEquals("AccountTemporarilyLocked", lastError);
        Date lockedUntil = userMgr.getUserByLogin("jroe", unit).getProfile().getCredentials().getDisabledUntil();
        // The lock runs for ten minutes from when it was set. Checking against now plus nine
        // minutes leaves one minute of slack between the lock and this line.
        assertTrue(lockedUntil.after(new Date(System.currentTimeMillis() + 9 * 60_000L)));
        // the right password does not help while the account is locked
        assertEquals(2, login(pipelet, "s3cret!"));
        assertEquals("AccountTemporarilyLocked", lastError);
    }

    @Test
    void loginUserLogsInWithTheRightPasswordUnderTheShippedSettings() throws Exception
    {
        // the shipped settings of the cluster, with those of the user cookie the login sets, in
        // the context of an application, where the login sets the user's locale
        NamingMgr.inject(new ApplicationContextFactoryImpl()).init();
        // The provider returns a new mutable list on each call.
        ApplicationTypeImpl type = new ApplicationTypeImpl();
        type.setID("test");
        type.setCartridgeListProvider(() -> new ArrayList<>(List.of("core")));
        AppContext context = new AppContext(type);
        // The context is pushed before the pipelet runs and released in finally, so later tests do
        // not run inside it.
        new AppContextStack().push(context);
        // Java closes the try-with-resources resource before the finally block runs, so the
        // shipped settings end before the context is released.
        try (AutoCloseable shipped = TestCore.shippedConfiguration())
        {
            LoginUser pipelet = new LoginUser();
            pipelet.setConfiguration(new Hashtable<>());
            NamingMgr.injectMembers(pipelet);
            pipelet.init();

            // Under the shipped settings one failure does not lock jmoe, as the successful login
            // right after shows.
            assertEquals(2, login(pipelet, "jmoe", "wrong"));
            assertEquals("IncorrectPassword", lastError);
            assertEquals(1, login(pipelet, "jmoe", "s3cret!"));
            // A successful run leaves no ERROR_User, so lastError is null.
            assertNull(lastError);
        }
        finally
        {
            new AppContextStack().release(context);
        }
    }

    @Test
    void registeredUserLogsInWithThePasswordOfTheForm() throws Exception
    {
        UserMgr userMgr = (UserMgr)NamingMgr.getInstance().lookupManager("UserMgr");
        RegisterUser pipelet = new RegisterUser();
        pipelet.setConfiguration(new Hashtable<>());
        NamingMgr.injectMembers(pipelet);
        pipelet.init();
        PipelineDictionaryImpl dict = new PipelineDictionaryImpl();
        dict.put("CurrentDomain", unit);
        // A fresh User object serves as the current user of the registration.
        dict.put("CurrentUser", new User());
        // "jnew" is four lowercase letters, within the login rules set in setUp.
        dict.put("Login", "jnew");
        dict.put("Password", "n3wbie!");
        dict.put("PasswordConfirmation", "n3wbie!");
        // Registration writes, so it runs in a transaction; 1 is the success exit.
        assertEquals(1, TestCore.inTransaction(orm, () -> pipelet.execute(dict)));
        assertNull(dict.get("ERROR_User"));
        User user = userMgr.getUserByLogin("jnew", unit);
        assertTrue(userMgr.isValidPassword(user, "n3wbie!"));
        // An empty string is not accepted as the password.
        assertFalse(userMgr.isValidPassword(user, ""));
    }

    /**
     * The ERROR_User value of the most recent login call, or null if the pipelet set none. The
     * tests read it right after each call.
     */
    private static String lastError;

    /** Runs the LoginUser pipelet for the user "jroe" in a request of the login form. */
    private static int login(LoginUser pipelet, String password) throws Exception
    {
        // All lockout checks go through jroe, so they do not touch the users of other tests.
        return login(pipelet, "jroe", password);
    }

    /** Runs the LoginUser pipelet for a user of the unit in a request of the login form. */
    private static int login(LoginUser pipelet, String user, String password) throws Exception
    {
        RequestMgr requestMgr = (RequestMgr)NamingMgr.getInstance().lookupManager("RequestMgr");
        PipelineDictionaryImpl dict = new PipelineDictionaryImpl();
        // The pipelet gets a request of its own, created just for this run.
        dict.put("CurrentRequest", requestMgr.createTemporaryRequest());
        dict.put("CurrentDomain", unit);
        dict.put("Login", user);
        dict.put("Password", password);
        try
        {
            // The pipelet's exit number comes back through inTransaction.
            int exit = TestCore.inTransaction(orm, () -> pipelet.execute(dict));
            lastError = (String)dict.get("ERROR_User");
            return exit;
        }
        finally
        {
            // This runs in finally, so the request is removed even when execute throws.
            requestMgr.removeCurrentRequest();
        }
    }
}
