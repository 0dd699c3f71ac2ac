/*
 * Installs a core test environment named "dbinitrules" and runs DBInitImpl and DBMigrateImpl over
 * the cartridge "dbinittest". That cartridge's preparers are the nested classes Record and
 * CreateRootSiteAndFail. Each run is appended to the static list RUN, which clear() empties before
 * every test, and tests compare it with the order they expect. The environment is built once for
 * the class and torn down after all tests.
 */
package com.cyrinor.beehive.core.dbinit.capi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.core.capi.cartridge.Cartridge;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.naming.TestNaming;
import com.cyrinor.beehive.core.dbinit.preparer.common.PropertyCheckWrapper;
import com.cyrinor.beehive.core.internal.environment.ORMMgrImpl;
import com.cyrinor.beehive.core.internal.modules.TestCore;

/**
 * The rules of the database initialisation, on the preparers of a test cartridge
 * (resources/dbinittest/dbinit/dbinit.properties): they run in the order of their numbers, those of
 * a phase only in that phase; a preparer that fails is rolled back and ends its cartridge; one whose
 * parameters are wrong does not run. The migration runs the migration of those its own list names
 * (dbmigrate.properties) by the same rules.
 */
public class DBInitImplTest
{
    /**
     * Static because the preparers are created by the initialisation code from their class names,
     * not by the test.
     */
    static final List<String> RUN = new ArrayList<>();

    private static ORMMgrImpl orm;

    /**
     * Only its name matters: it selects the cartridge whose preparer lists are run.
     */
    private final Cartridge cartridge = new Cartridge()
    {
        @Override
        public String getName()
        {
            return "dbinittest";
        }
    };

    public static class Record extends Preparer
    {
        @Override
        public boolean checkParameters()
        {
            // Exactly one parameter is accepted. With two, as in
            // preparerWithWrongParametersDoesNotRun, the preparer must not run.
            return getNumberOfParameters() == 1;
        }

        @Override
        public boolean prepare()
        {
            RUN.add(getParameter(0));
            return true;
        }

        @Override
        public boolean migrate()
        {
            // The prefix tells a migrate run apart from a prepare run of the same parameter in
            // RUN.
            RUN.add("migrated " + getParameter(0));
            return true;
        }
    }

    public static class CreateRootSiteAndFail extends Preparer
    {
        @Override
        public boolean prepare()
        {
            ((DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr")).createRootSite();
            // Records itself after creating the root site, then fails. The test expects the root
            // site to be missing afterwards.
            RUN.add("failed");
            return false;
        }
    }

    @BeforeAll
    static void setUp() throws Exception
    {
        orm = TestCore.install("dbinitrules");
        TestCore.prepare(orm);
    }

    @AfterAll
    static void tearDown()
    {
        // Shut the ORM down first, then reset naming, so the next test class starts with no
        // managers left over.
        orm.onShutdownHook();
        TestNaming.reset();
    }

    @BeforeEach
    void clear()
    {
        RUN.clear();
    }

    @Test
    void preparersRunByNumberUntilOneFailsWhoseWorkIsRolledBack() throws Exception
    {
        DBInitImpl dbInit = new DBInitImpl(List.of("dbinittest"));
        // Returns false because CreateRootSiteAndFail fails. The entries before it run in number
        // order and nothing runs after it.
        assertFalse(dbInit.prepareCartridge(cartridge));
        assertEquals(List.of("first", "second", "tenth", "failed"), RUN);
        // No root site means the failed preparer's work was rolled back.
        assertNull(((DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr")).getDomainByName("root"));

        RUN.clear();
        // With phase "late" only that phase's preparer runs, and it succeeds.
        assertTrue(dbInit.prepareCartridge(cartridge, "late"));
        assertEquals(List.of("late"), RUN);
    }

    @Test
    void migrationRunsTheMigrationOfItsListUntilOneFails()
    {
        // The call returns false and nothing is recorded after "migrated first", so the list stops
        // at its second preparer.
        assertFalse(new DBMigrateImpl(List.of("dbinittest")).prepareCartridge(cartridge));
        assertEquals(List.of("migrated first"), RUN);
    }

    @Test
    void wrapperWhoseSettingMatchesRunsTheMigrationOfItsPreparer()
    {
        // The wrapper compares this configuration value with its second parameter.
        ConfigurationMgr.getInstance().getConfiguration().getConfigurable().setString("dbinittest.wrap", "on");
        PropertyCheckWrapper wrapper = new PropertyCheckWrapper();
        // The parameters are a property name, its required value and the wrapped preparer's class.
        // The rest, here "wrapped", becomes Record's single parameter, as the "migrated wrapped"
        // entry shows.
        wrapper.setParameters(new String[] { "dbinittest.wrap", "on", Record.class.getName(), "wrapped" });
        assertTrue(wrapper.checkParameters());
        assertTrue(wrapper.migrate());
        assertEquals(List.of("migrated wrapped"), RUN);
    }

    @Test
    void preparerWithWrongParametersDoesNotRun()
    {
        Record record = new Record();
        record.setParameters(new String[] { "one", "two" });
        // execute returns false and RUN stays empty, so prepare was never called.
        assertFalse(new DBInitImpl(List.of()).execute(record));
        assertTrue(RUN.isEmpty());
    }
}
