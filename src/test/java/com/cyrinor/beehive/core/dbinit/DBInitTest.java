/*
 * Starts a full test server once for the class, capturing what is logged while it starts. It then
 * checks that the database initialisation left the schema and data the managers read: a table per
 * ORM description, the system domain and root site, lead locale, currencies, preferences, and
 * relation and state definitions. Other tests build their own applications, sites, relations and
 * jobs, mostly inside TestServer.inTransaction, then check lookups derived from them. Those
 * lookups cover localization repositories, display names, tax-providing domains, a view preparer's
 * error log and a scheduled job that must run within the wait. Managers are reached through
 * NamingMgr once the server is up; it is stopped after all tests.
 */
package com.cyrinor.beehive.core.dbinit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.classic.spi.ThrowableProxyUtil;
import ch.qos.logback.core.read.ListAppender;

import com.cyrinor.beehive.btc.capi.tax.BasicTaxRateProviderImpl;
import com.cyrinor.beehive.bts.capi.state.StateDefinitionMgr;
import com.cyrinor.beehive.bts.capi.tax.TaxMgr;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.domain.ApplicationTypeImpl;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.job.JobConfiguration;
import com.cyrinor.beehive.core.capi.job.JobMgr;
import com.cyrinor.beehive.core.dbinit.preparer.database.DatabaseViewPreparer;
import com.cyrinor.beehive.core.dbinit.preparer.domain.CreateApplicationPreparer;
import com.cyrinor.beehive.core.internal.app.AppEngineImpl;
import com.cyrinor.beehive.core.internal.app.SiteAppProviderImpl;
import com.cyrinor.beehive.core.internal.cartridge.SystemCartridgeListProviderImpl;
import com.cyrinor.beehive.emf.core.resource.BeehiveResourceSet;
import com.cyrinor.beehive.emf.core.resource.CoreXMIResource;
import com.cyrinor.beehive.emf.pipeline.CallModes;
import com.cyrinor.beehive.emf.pipeline.EndNode;
import com.cyrinor.beehive.emf.pipeline.NodeSuccessor;
import com.cyrinor.beehive.emf.pipeline.Pipeline;
import com.cyrinor.beehive.emf.pipeline.PipelineFactory;
import com.cyrinor.beehive.emf.pipeline.PipelinePackage;
import com.cyrinor.beehive.emf.pipeline.SessionModes;
import com.cyrinor.beehive.emf.pipeline.StartNode;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;
import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.domain.RelationDefinition;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCMetaDataMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.localization.LocalizationRepositoryMgr;
import com.cyrinor.beehive.core.capi.locking.ResourceMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.preference.PreferenceDefinitionMgr;
import com.cyrinor.beehive.core.internal.environment.ServerEnvironment;
import com.cyrinor.beehive.core.internal.environment.TestServer;
import com.cyrinor.beehive.core.internal.localization.hook.LocalizationApplicationLifecycleHook;
import com.cyrinor.beehive.orm.capi.description.TableDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * The database initialisation, begun behind the licence check: the server starting on an empty stand-in
 * database (TestServer) runs the preparers of the dbinit cartridges, which make the tables and the data
 * the code reads; the server then runs.
 */
@Tag("server")
class DBInitTest
{
    private static ServerEnvironment env;

    /** What the server logged from the start of its cartridges, the database initialisation among it. */
    private static final ListAppender<ILoggingEvent> LOG = new ListAppender<>();

    @BeforeAll
    static void start() throws Exception
    {
        // The callback attaches the appender before the cartridges start, so the dbinit messages
        // checked in initialisationLogsNoErrorOfTheDataItReads are captured. The appender is
        // detached once start returns.
        env = TestServer.start(() -> {
            // A logback ListAppender that is not started drops every event.
            LOG.start();
            ((Logger)LoggerFactory.getLogger(org.slf4j.Logger.ROOT_LOGGER_NAME)).addAppender(LOG);
        });
        ((Logger)LoggerFactory.getLogger(org.slf4j.Logger.ROOT_LOGGER_NAME)).detachAppender(LOG);
    }

    @AfterAll
    static void stop()
    {
        TestServer.stop();
    }

    @Test
    void emptyDatabaseGetsTablesAndDataAndTheServerRuns() throws Exception
    {
        // Startup, with its preparers, has finished: the environment reports running.
        assertEquals("running", env.getServerStatus());
        ORMEngine engine = ((ORMMgr)NamingMgr.getInstance().lookupManager("ORMMgr")).getORMEngine();
        JDBCMetaDataMgr metaData = NamingMgr.getObjectGraph().getInstance(JDBCMetaDataMgr.class);
        // Connection from the engine's own data source, closed by try-with-resources after the
        // check.
        try (Connection con = engine.getJDBCManager().getDataSource().getConnection())
        {
            for (TableDescription table : engine.getDescriptionManager().getTableDescriptions())
            {
                // Each table the ORM engine describes must exist as an object of type TABLE; the
                // table name is the failure message.
                assertEquals("TABLE", metaData.getObjectType(con, table.getTableName()), table.getTableName());
            }
        }

        DomainMgr domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
        assertNotNull(domainMgr.getSystemDomain());
        assertNotNull(domainMgr.getRootSite());
        assertEquals("en_US", ((LocaleMgr)NamingMgr.getInstance().lookupManager("LocaleMgr")).getLeadLocale().getLocaleID());

        ResourceMgr resourceMgr = (ResourceMgr)NamingMgr.getInstance().lookupManager("ResourceMgr");
        // Resource Schedules hangs below Cluster in the lock resource tree.
        assertEquals("Cluster", resourceMgr.getResource("Schedules").getParentResource().getName());

        CurrencyMgr currencyMgr = (CurrencyMgr)NamingMgr.getInstance().lookupManager("CurrencyMgr");
        assertEquals("USD", currencyMgr.getLeadCurrencyMnemonic());
        List<String> active = new ArrayList<>();
        currencyMgr.createActiveCurrenciesIterator().forEachRemaining(c -> active.add(((Currency)c).getMnemonic()));
        // Sorted before comparing, so the order the iterator returns does not matter.
        assertEquals(List.of("EUR", "USD"), active.stream().sorted().toList());
        assertEquals("\u00a3", currencyMgr.getCurrency("GBP").getCurrencySymbol());
        // GBP exists with its pound sign yet is not active in the system domain.
        assertFalse(currencyMgr.isActiveCurrency("GBP", domainMgr.getSystemDomain()));

        PreferenceDefinitionMgr preferences = (PreferenceDefinitionMgr)NamingMgr.getInstance()
            .lookupManager("PreferenceDefinitionMgr");
        for (String name : new String[] { "LeadCurrencyMnemonic", "ActiveCurrencies", "JAASConfiguration" })
        {
            // Each named preference definition must carry value type 3; the name is the failure
            // message.
            assertEquals(3, preferences.getPreferenceDefinition(name).getValueType(), name);
        }

        RelationDefinition repository = domainMgr.getRelationDefinition("LOCALIZATION_REPOSITORY");
        assertEquals(2, repository.getCardinalities());
        // The display name is resolved for the lead locale.
        assertEquals("Localization repository", repository.getRelationDefinitionInformation()
            .getDisplayName(((LocaleMgr)NamingMgr.getInstance().lookupManager("LocaleMgr")).getLeadLocale()));
        assertNotNull(domainMgr.getRelationDefinition("REPOSITORY"));
        assertEquals(2, domainMgr.getRelationDefinition("USER_CREDENTIAL").getCardinalities());

        StateDefinitionMgr states = (StateDefinitionMgr)NamingMgr.getInstance().lookupManager("StateDefinitionMgr");
        // States are looked up both ways: by name NEW gives ID 3, by ID 0 gives name SELLER.
        assertEquals(3, states.getStateDefinition("OrderStatus", "NEW").getStateId());
        assertTrue(states.getStateDefinition("OrderType", 0).getStateName().equals("SELLER"));
    }

    @Test
    void initialisationLogsNoErrorOfTheDataItReads()
    {
        // Proves the capture worked: without this, an empty log would pass the loop below.
        assertTrue(LOG.list.stream().anyMatch(e -> e.getFormattedMessage().startsWith("Preparing btc: RelationDefinitionPreparer")));
        for (ILoggingEvent event : LOG.list)
        {
            // Message plus stack trace, so an error text buried in an exception's trace is caught
            // as well.
            String text = event.getFormattedMessage()
                + (event.getThrowableProxy() == null ? "" : ThrowableProxyUtil.asString(event.getThrowableProxy()));
            for (String error : new String[] { "DBMS_OUTPUT", "Relation definition", "CardinalityViolationException",
                "No preference definition found", "crawler configuration",
                "Database object type is NULL" })
            {
                // The offending log text is the failure message.
                assertFalse(text.contains(error), text);
            }
        }
    }

    @Test
    void localizationRepositoryOfASiteLooksUpInThatOfItsOrganization() throws Exception
    {
        // the test's app, whose applications get localization repositories, an organization and its site
        ApplicationTypeImpl app = new ApplicationTypeImpl();
        app.setID("test.loc");
        app.setCartridgeListProvider(() -> List.of("core"));
        app.addApplicationLifecycleListener(new LocalizationApplicationLifecycleHook());
        ComponentMgr componentMgr = (ComponentMgr)NamingMgr.getInstance().lookupManager("ComponentMgr");
        ((AppEngineImpl)componentMgr.getGlobalComponentInstance("AppEngine")).addApp(app);
        DomainMgr domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
        // Sites, the relation and the app registration are made in one transaction before the
        // lookup below.
        TestServer.inTransaction(() -> {
            Domain organization = domainMgr.createSite("organization", domainMgr.getRootSite());
            Domain site = domainMgr.createSite("loc", domainMgr.getRootSite());
            // Relates organization and site under REPOSITORY with 1: the link the lookup follows
            // from the site to its organization.
            domainMgr.addToRelatedDomains("REPOSITORY", 1, organization, site);
            ((SiteAppProviderImpl)componentMgr.getGlobalComponentInstance("SiteAppProvider")).registerApp(site, site, app, "loc");
        });

        // The site's localization domain is named site, app ID with "." turned into "_", then
        // Localization; the lookup must reach the organization's domain of the same form.
        Domain lookup = NamingMgr.getManager(LocalizationRepositoryMgr.class)
            .getLookupLocalizationDomain(domainMgr.getDomainByName("loc-test_loc-Localization"));
        assertNotNull(lookup);
        assertEquals("organization-test_loc-Localization", lookup.getDomainName());
    }

    @Test
    void viewFileThatIsNotThereIsLoggedAsAnError()
    {
        Logger logger = (Logger)LoggerFactory.getLogger(DatabaseViewPreparer.class);
        ListAppender<ILoggingEvent> log = new ListAppender<>();
        log.start();
        logger.addAppender(log);
        // DEBUG makes sure the preparer's progress lines reach the appender.
        logger.setLevel(Level.DEBUG);
        try
        {
            DatabaseViewPreparer preparer = new DatabaseViewPreparer();
            preparer.setParameters(new String[] { "default" });
            // A missing view file does not fail the preparer; it only logs the error checked
            // below.
            assertTrue(preparer.prepare());
        }
        finally
        {
            logger.detachAppender(log);
            // A null level makes the logger inherit its level again, undoing setLevel(DEBUG).
            logger.setLevel(null);
        }
        assertTrue(log.list.stream().anyMatch(e -> e.getFormattedMessage().equals("Process view file missing.sql...error")));
    }

    @Test
    void applicationGetsTheDisplayNameOfABundleThatHasNoDescription() throws Exception
    {
        ApplicationTypeImpl app = new ApplicationTypeImpl();
        app.setID("test.named");
        app.setCartridgeListProvider(() -> List.of("core"));
        ComponentMgr componentMgr = (ComponentMgr)NamingMgr.getInstance().lookupManager("ComponentMgr");
        ((AppEngineImpl)componentMgr.getGlobalComponentInstance("AppEngine")).addApp(app);
        DomainMgr domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
        CreateApplicationPreparer preparer = new CreateApplicationPreparer();
        // The last parameter names the resource bundle the display name is read from.
        preparer.setParameters(new String[] { "root", "named", "test.named", "named", "true", "true",
            "resources.dbinittest.dbinit.application" });
        TestServer.inTransaction(() -> {
            // The site is made first, in the same transaction as the preparer's check and run.
            domainMgr.createSite("named", domainMgr.getRootSite());
            assertTrue(preparer.checkParameters());
            assertTrue(preparer.prepare());
        });

        // Display name for the lead locale, taken from the bundle.
        assertEquals("Named shop", domainMgr.getSiteByName("named").getApplication("named")
            .getDisplayName(((LocaleMgr)NamingMgr.getInstance().lookupManager("LocaleMgr")).getLeadLocale()));
    }

    @Test
    void taxLookupsOfAChannelFindTheDomainThatProvidesItsTaxClassesAndJurisdictions() throws Exception
    {
        DomainMgr domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
        TaxMgr taxMgr = NamingMgr.getManager(TaxMgr.class);
        // An array, because a lambda cannot assign captured locals but can fill array slots.
        Domain[] domains = new Domain[2];
        TestServer.inTransaction(() -> {
            domains[0] = domainMgr.createSite("taxes", domainMgr.getRootSite());
            domains[1] = domainMgr.createSite("channel", domainMgr.getRootSite());
            // as PrepareTaxDataSet relates a channel to the domain that provides its tax data
            domainMgr.setRelatedDomain("TAX_CLASS", 2, domains[0], domains[1]);
            domainMgr.setRelatedDomain("TAX_JURISDICTION", 2, domains[0], domains[1]);
            // Asked through the channel, obtainTaxClass and obtainTaxJurisdiction create FULL and
            // DE where the relations point.
            BasicTaxRateProviderImpl provider = (BasicTaxRateProviderImpl)taxMgr.getTaxRateProvider(domains[1]);
            provider.obtainTaxClass(domains[1], "FULL");
            provider.obtainTaxJurisdiction(domains[1], "DE");
        });

        BasicTaxRateProviderImpl provider = (BasicTaxRateProviderImpl)taxMgr.getTaxRateProvider(domains[1]);
        assertEquals("taxes", taxMgr.getTaxClassProvidingDomain(domains[1]).getDomainName());
        assertEquals("taxes", provider.getTaxJurisdictionProvidingDomain(domains[1]).getDomainName());
        // made at the providing domain, found from the channel
        assertEquals("taxes", provider.getTaxClass(domains[1], "FULL").getDomain().getDomainName());
        // DE is found both at the taxes domain itself and through the channel.
        assertNotNull(provider.getTaxJurisdiction(domains[0], "DE"));
        assertNotNull(provider.getTaxJurisdiction(domains[1], "DE"));
    }

    @Test
    void scheduledJobOfTheTestRuns() throws Exception
    {
        // the test's own app, site "jobs" and its pipeline Tick (Start, End)
        ComponentMgr componentMgr = (ComponentMgr)NamingMgr.getInstance().lookupManager("ComponentMgr");
        ApplicationTypeImpl app = new ApplicationTypeImpl();
        app.setID("test.jobs");
        // This app gets the system's cartridge list, not the single core cartridge of the other
        // tests.
        app.setCartridgeListProvider(new SystemCartridgeListProviderImpl());
        ((AppEngineImpl)componentMgr.getGlobalComponentInstance("AppEngine")).addApp(app);
        SiteAppProviderImpl apps = componentMgr.getGlobalComponentInstance("SiteAppProvider");
        // Builds Tick in memory: a volatile, private Start node linked by successor next to End0.
        PipelineFactory f = PipelineFactory.eINSTANCE;
        EndNode end = f.createEndNode();
        end.setNodeID("End0");
        StartNode start = f.createStartNode();
        start.setSessionMode(SessionModes.VOLATILE);
        start.setCallMode(CallModes.PRIVATE);
        start.setName("Start");
        start.setNodeID("Start0");
        Pipeline pipeline = f.createPipeline();
        pipeline.setName("Tick");
        NodeSuccessor next = f.createNodeSuccessor();
        next.setName("next");
        next.setNext(end);
        start.getNodeSuccessors().add(next);
        pipeline.getNodes().add(start);
        pipeline.getNodes().add(end);
        // Touching eINSTANCE initialises and registers the EMF pipeline package before the
        // resource is created and saved.
        PipelinePackage.eINSTANCE.getClass();
        ResourceSet set = new BeehiveResourceSet();
        // Files ending in .pipeline are written as CoreXMIResource.
        set.getResourceFactoryRegistry().getExtensionToFactoryMap().put("pipeline", (Resource.Factory)CoreXMIResource::new);
        // Saved into the pipeline directory of site jobs, where the job's pipeline Tick is
        // expected.
        Resource resource = set.createResource(
            URI.createFileURI(new File(FileUtils.getSitePipelineDirectory("jobs"), "Tick.pipeline").getAbsolutePath()));
        resource.getContents().add(pipeline);
        resource.save(null);

        // the job: every minute from now on, as a user schedules it
        DomainMgr domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
        JobMgr jobMgr = (JobMgr)NamingMgr.getInstance().lookupManager("JobMgr");
        Transaction tx = ((ORMMgr)NamingMgr.getInstance().lookupManager("ORMMgr")).getORMEngine().getTransactionManager()
            .getCurrentTransaction();
        // The site, app registration and job configuration are committed together before the
        // polling starts.
        tx.begin();
        Domain site = domainMgr.createSite("jobs", domainMgr.getRootSite());
        apps.registerApp(site, site, app, "jobs");
        JobConfiguration job = jobMgr.createJobConfiguration(site);
        job.setName("Tick");
        job.setPipelineName("Tick");
        job.setStartNodeName("Start");
        job.setEnabled(true);
        job.setJobCondition(jobMgr.createJobIntermittentTimeCondition(site, new Date(), 1, 1));
        tx.commit();

        // the timer ticks once a minute
        long until = System.currentTimeMillis() + 150_000;
        JobConfiguration ran = jobMgr.getJobConfigurationByName("Tick", site);
        // Polls until a process exists and reports finished, re-reading the configuration each
        // round to see the newest process state.
        while (ran.getCurrentProcess() == null || !"finished".equals(ran.getCurrentProcess().getState()))
        {
            // Fails the test once the deadline passes instead of looping on.
            assertTrue(System.currentTimeMillis() < until, "the job did not run");
            Thread.sleep(1000);
            ran = jobMgr.getJobConfigurationByName("Tick", site);
        }
        assertNotNull(ran.getLastExecutionTime());
    }
}
