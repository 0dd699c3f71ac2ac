/*
 * Brings up the ORM engine, the naming graph and the component and query managers in one static
 * start call. It keeps the engine, the system domain, the application proxy and the component
 * engine in static fields that the other methods read. start runs in a fixed order: first the
 * tables and the system domain, then the map of fake and real managers with the caller's map
 * applied last, then the naming install. Only after that come the component manager, the query
 * executor, the extra product columns and the basic product type, because those steps look things
 * up through the installed graph. Proxies made before the install hand out values filled in later
 * through one-element arrays or static fields, so calls on them before start finishes give null.
 */
package com.cyrinor.beehive.xcs;

import com.cyrinor.beehive.core.capi.cartridge.CartridgeMgr;
import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.domain.CurrentApplicationProvider;
import com.cyrinor.beehive.core.capi.domain.DirectCustomAttributesMgr;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.event.EventMgr;
import com.cyrinor.beehive.core.capi.domain.XMLCustomAttributeMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCDataSourceMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCMetaDataMgr;
import com.cyrinor.beehive.core.internal.domain.XMLCustomAttributeMgrImpl;
import com.cyrinor.beehive.xcs.internal.product.DerivedProductPO;
import com.cyrinor.beehive.xcs.internal.product.ProductPO;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.mbean.MBeanMgr;
import com.cyrinor.beehive.core.capi.naming.TestNaming;
import com.cyrinor.beehive.core.capi.paging.PagingMgr;
import com.cyrinor.beehive.core.capi.partition.PartitionMgr;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.core.capi.domain.ApplicationTypeImpl;
import com.cyrinor.beehive.core.capi.localization.LocalizationProvider;
import com.cyrinor.beehive.core.internal.domain.AppContextStack;
import com.cyrinor.beehive.core.internal.domain.ApplicationContextFactoryImpl;
import com.cyrinor.beehive.core.internal.domain.ApplicationQueryExecutor;
import com.cyrinor.beehive.messaging.capi.MessengerProvider;
import com.cyrinor.beehive.pipeline.capi.PipelineEngine;
import com.cyrinor.beehive.core.capi.process.ProcessChainMgr;
import com.cyrinor.beehive.core.capi.query.QueryExecutor;
import com.cyrinor.beehive.core.capi.util.UUIDGenerator;
import com.cyrinor.beehive.core.capi.impex.BulkerResultHandler;
import com.cyrinor.beehive.core.internal.impex.BulkerResultHandlerImpl;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;
import com.cyrinor.beehive.core.internal.util.UUIDGeneratorImpl;
import com.cyrinor.beehive.core.internal.modules.ORMEngineManagersModule;
import com.cyrinor.beehive.core.internal.opexpression.OPExpressionModule;
import com.cyrinor.beehive.core.internal.query.QueryModule;
import com.cyrinor.beehive.core.internal.query.definition.loader.ApplicationResourceCache;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;
import com.cyrinor.beehive.core.internal.configuration.ConfigurationModule;
import com.cyrinor.beehive.core.internal.domain.DirectCustomAttributesMgrImpl;
import com.cyrinor.beehive.core.internal.domain.DomainInformationPO;
import com.cyrinor.beehive.core.internal.domain.DomainInformationPOFactory;
import com.cyrinor.beehive.core.internal.domain.DomainInformationPOKey;
import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.security.RoleMgr;
import com.cyrinor.beehive.core.internal.domain.DomainPO;
import com.cyrinor.beehive.core.internal.domain.DomainPOFactory;
import com.cyrinor.beehive.core.internal.domain.DomainPOKey;
import com.cyrinor.beehive.core.internal.environment.ORMMgrImpl;
import com.cyrinor.beehive.core.internal.environment.TestORM;
import com.cyrinor.beehive.orm.oracle.internal.jdbc.OracleTypeMapping;
import com.cyrinor.beehive.core.internal.paging.PagingMgrImpl;
import com.cyrinor.beehive.orm.capi.description.ColumnDescription;
import com.cyrinor.beehive.orm.capi.description.TableDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;
import com.cyrinor.beehive.orm.capi.jdbc.TypeMapping;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;
import com.cyrinor.beehive.xcs.dbinit.preparer.producttype.PrepareBasicProductType;
import com.cyrinor.beehive.xcs.internal.modules.XcsAdditionalModule;
import com.cyrinor.beehive.xcs.internal.modules.XcsNamingModule;
import com.cyrinor.platform.cartridge.capi.CartridgeEngine;
import com.cyrinor.beehive.component.capi.common.ComponentEngine;
import com.cyrinor.beehive.component.capi.common.ComponentEngineInitializer;
import com.cyrinor.beehive.component.capi.module.ComponentEngineConfigurationModule;
import com.cyrinor.beehive.component.capi.module.ComponentModule;
import com.cyrinor.beehive.component.internal.common.ComponentEngineImpl;
import com.cyrinor.beehive.core.capi.performance.PerformanceMgr;
import com.cyrinor.beehive.core.internal.component.ComponentMgrImpl;
import com.cyrinor.beehive.objectgraph.guice.internal.GuiceObjectGraph;
import com.cyrinor.platform.cartridge.capi.Cartridge;
import com.cyrinor.platform.cartridge.capi.CartridgeLayout;
import com.cyrinor.platform.objectgraph.capi.ObjectGraph;
import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.util.Providers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Test helper: the ORM engine of the cartridges 'core' and 'xcs' on H2 (see TestORM), with the XML
 * attribute columns the cartridge adds to the product tables, a system domain with the basic product
 * type its database preparer makes, and the naming manager with the core query, OP expression and
 * configuration modules, the xcs naming modules and a factory binding for each deployed class, as the
 * program's ORM factories module makes them. The component manager runs over the components and the
 * query manager over the queries of the cartridges of this checkout (server/share/system/cartridges);
 * the core managers the xcs managers only pass through are fakes.
 */
public final class TestXcs
{
    /**
     * Used three ways: as the names CartridgeMgr reports, as the cartridges of the cartridge
     * engine, and as the default cartridge list of enterApplication.
     */
    private static final List<String> CARTRIDGES = List.of("component", "core", "orm_oracle", "xcs");

    /**
     * Set by start; domain and the domain manager proxy read it on every call, so neither works
     * before start.
     */
    public static ORMEngine engine;

    /**
     * Set by componentMgr; the ComponentEngine provider bound in start reads it at injection time,
     * so it is null until start reaches the component manager.
     */
    private static ComponentEngine componentEngine;

    /**
     * Proxy whose getQueryExecutor returns the executor start sets after the naming install; every
     * other method returns null.
     */
    private static Application application;

    /**
     * Made in the first transaction of start, before the domain manager fake that captures it is
     * created.
     */
    public static DomainPO systemDomain;

    private TestXcs()
    {
    }

    /**
     * The caller's managers go in with putAll after the defaults, so an entry for the same class
     * replaces the default; for example, a LocaleMgr passed in replaces the fake one.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static ORMEngine start(String database, Map<Class<? extends Manager>, Manager> managers) throws Exception
    {
        // Core comes before xcs; the same map later drives the factory bindings, one per class
        // name.
        Map<String, List<String>> classes = new LinkedHashMap<>();
        classes.put("core", TestORM.classes("core"));
        classes.put("xcs", TestORM.classes("xcs"));
        ORMMgrImpl ormMgr = TestORM.start(database, classes);
        engine = ormMgr.getORMEngine();
        // Creating the domain needs an open transaction, which is begun here and committed before
        // any manager is set up.
        Transaction tx = engine.getTransactionManager().getCurrentTransaction();
        tx.begin();
        systemDomain = domain("SYS", "system");
        tx.commit();

        // A fake locale whose getLocaleID is en_US, used as the lead locale and as the only locale
        // of the locale manager.
        LocaleInformation lead = TestNaming.fake(LocaleInformation.class, Map.of("getLocaleID", "en_US"));
        Map<Class<? extends Manager>, Manager> all = new LinkedHashMap<>();
        // A one-element array lets the application proxy's lambda capture it, while the executor
        // itself is made only after the install.
        QueryExecutor[] queryExecutor = new QueryExecutor[1];
        all.put(ORMMgr.class, ormMgr);
        all.put(PagingMgr.class, new PagingMgrImpl());
        all.put(DirectCustomAttributesMgr.class, new DirectCustomAttributesMgrImpl());
        all.put(LocaleMgr.class, TestNaming.fake(LocaleMgr.class,
            Map.of("getLeadLocale", lead, "getLocales", List.of(lead), "getLocaleBy", lead,
                "createLocaleIterator", Collections.emptyIterator())));
        // Must follow the domain creation: Map.of inside domainMgr rejects a null value, so a null
        // systemDomain would throw there.
        all.put(DomainMgr.class, domainMgr());
        all.put(PartitionMgr.class, TestNaming.fake(PartitionMgr.class, Map.of()));
        all.put(UserGroupMgr.class, TestNaming.fake(UserGroupMgr.class, Map.of("getEveryoneUserGroup",
            TestNaming.fake(UserGroup.class, Map.of("getID", "Everyone", "getDomainID", "SYS")))));
        XCSCartridge xcs = new XCSCartridge();
        // Any getCartridge call returns the one XCSCartridge whatever the name, getCartridgeNames
        // returns a fresh copy of the list, and every other method returns null.
        CartridgeMgr cartridgeMgr = (CartridgeMgr)Proxy.newProxyInstance(CartridgeMgr.class.getClassLoader(),
            new Class<?>[] { CartridgeMgr.class }, (proxy, method, args) -> "getCartridge".equals(method.getName()) ? xcs
                : "getCartridgeNames".equals(method.getName()) ? new ArrayList<>(CARTRIDGES) : null);
        CartridgeEngine cartridgeEngine = cartridgeEngine(CARTRIDGES);
        all.put(CartridgeMgr.class, cartridgeMgr);
        // the component manager over the naming graph, made once that stands
        ComponentMgr[] componentMgr = new ComponentMgr[1];
        // Forwards each call to componentMgr[0], which is set only after the install, so a call
        // before then fails. The cause of an InvocationTargetException is rethrown so callers see
        // the manager's own exception.
        all.put(ComponentMgr.class, (ComponentMgr)Proxy.newProxyInstance(ComponentMgr.class.getClassLoader(),
            new Class<?>[] { ComponentMgr.class }, (proxy, method, args) -> {
                try
                {
                    return method.invoke(componentMgr[0], args);
                }
                catch (InvocationTargetException e)
                {
                    throw e.getCause();
                }
            }));
        all.put(EventMgr.class, TestNaming.fake(EventMgr.class, Map.of()));
        all.put(MBeanMgr.class, TestNaming.fake(MBeanMgr.class, Map.of()));
        // the database's meta data (the Oracle one can't read H2): XML attributes in CLOBs, a locale table
        all.put(JDBCMetaDataMgr.class, TestNaming.fake(JDBCMetaDataMgr.class,
            Map.of("getXMLCustomAttributeType", "CLOB", "getObjectType", "TABLE")));
        all.put(XMLCustomAttributeMgr.class, new XMLCustomAttributeMgrImpl());
        all.put(RoleMgr.class, TestNaming.fake(RoleMgr.class, Map.of()));
        Currency euro = TestNaming.fake(Currency.class, Map.of("getMnemonic", "EUR"));
        // Only createCurrencyIterator answers, with a single EUR currency; every other method
        // returns null.
        all.put(CurrencyMgr.class, (CurrencyMgr)Proxy.newProxyInstance(CurrencyMgr.class.getClassLoader(),
            new Class<?>[] { CurrencyMgr.class }, (proxy, method, args) -> "createCurrencyIterator".equals(method.getName())
                ? List.of(euro).iterator() : null));
        all.put(ProcessChainMgr.class, TestNaming.fake(ProcessChainMgr.class, Map.of()));
        all.put(PerformanceMgr.class, TestNaming.fake(PerformanceMgr.class, Map.of()));
        all.putAll(managers);
        application = (Application)Proxy.newProxyInstance(Application.class.getClassLoader(),
            new Class<?>[] { Application.class }, (proxy, method, args) -> "getQueryExecutor".equals(method.getName())
                ? queryExecutor[0] : null);
        // Installs the naming graph from the manager map, three direct instances and the listed
        // modules; the current application provider's get returns the application proxy.
        TestNaming.install(all, Map.of(CurrentApplicationProvider.class,
            TestNaming.fake(CurrentApplicationProvider.class, Map.of("get", application)), CartridgeEngine.class,
            cartridgeEngine, ORMEngine.class, engine), new ConfigurationModule(), new QueryModule(),
            new OPExpressionModule(), new ORMEngineManagersModule(), new XcsNamingModule(), new XcsAdditionalModule(),
            new AbstractModule()
            {
                @Override
                protected void configure()
                {
                    // A provider, so each injection gets the graph NamingMgr holds at that moment
                    // rather than at binding time.
                    bind(ObjectGraph.class).toProvider((com.google.inject.Provider<ObjectGraph>)NamingMgr::getObjectGraph);
                    bind(BulkerResultHandler.class).to(BulkerResultHandlerImpl.class);
                    bind(UUIDGenerator.class).to(UUIDGeneratorImpl.class);
                    bind(UUIDMgr.class).toProvider(Providers.of(UUIDMgr.getInstance()));
                    bind(PipelineEngine.class).toProvider(Providers.of(TestNaming.fake(PipelineEngine.class, Map.of())));
                    bind(LocalizationProvider.class).toProvider(Providers.of(TestNaming.fake(LocalizationProvider.class, Map.of())));
                    // Read at injection time; componentEngine stays null until componentMgr runs
                    // after the install.
                    bind(ComponentEngine.class).toProvider((com.google.inject.Provider<ComponentEngine>)() -> componentEngine);
                    bind(JDBCDataSourceMgr.class).toProvider(Providers.of(TestNaming.fake(JDBCDataSourceMgr.class, Map.of())));
                    // Each deployed class name gets its factory bound: the name plus Factory, so
                    // ProductPO gives ProductPOFactory, bound to the engine's factory for that
                    // name.
                    for (List<String> names : classes.values())
                    {
                        for (String name : names)
                        {
                            try
                            {
                                // The raw Class lets the factory instance be bound without knowing
                                // its type parameter.
                                bind((Class)Class.forName(name + "Factory")).toInstance(engine.getFactory(name));
                            }
                            catch (ClassNotFoundException e)
                            {
                                // A class with no factory class is recorded as a module error, so
                                // the install fails with all such classes listed rather than only
                                // the first.
                                addError(e);
                            }
                        }
                    }
                }
            });

        // componentMgr reads NamingMgr.getObjectGraph once, so it must come after the install; the
        // result also fills the array the ComponentMgr proxy forwards to.
        componentMgr[0] = componentMgr(cartridgeEngine, cartridgeMgr);
        // one server alone: the cache clear messages go nowhere
        if (MessengerProvider.getInstance().getMessenger("cache") == null)
        {
            MessengerProvider.getInstance().createNoOpMessenger("cache");
        }

        // the query executor of the application, over the queries of the cartridges
        queryExecutor[0] = NamingMgr.inject(new ApplicationQueryExecutor(ApplicationResourceCache.DUMMY_APPLICATION));

        // the XML attribute columns of the products, as the cartridge adds them, in their tables
        // (added here to the tables made already, without the Oracle storage clauses)
        new XCSCartridge().initDynamicAttributeClasses();
        // Maps each column's ORM type to a database type name for the ALTER TABLE statements.
        TypeMapping types = new OracleTypeMapping();
        // The table description of each class is taken after initDynamicAttributeClasses has run.
        for (Class<?> po : List.of(ProductPO.class, DerivedProductPO.class))
        {
            TableDescription table = engine.getMappingManager()
                .getClassMapping(engine.getDescriptionManager().getClassDescription(po)).getTableDescription();
            // The statement is closed after each table; the connection is the engine's current one
            // and stays open.
            try (Statement statement = engine.getJDBCManager().getCurrentConnection().createStatement())
            {
                for (ColumnDescription column : table.getColumnDescriptions())
                {
                    // IF NOT EXISTS lets the loop send every column of the table: columns that
                    // already exist are skipped and only new ones are added, also when start runs
                    // twice on one database.
                    statement.execute("ALTER TABLE " + table.getTableName() + " ADD COLUMN IF NOT EXISTS "
                        + column.getColumnName() + " " + types.getDatabaseType(column.getColumnType()).getType());
                }
            }
        }

        // the database preparer of the basic product type
        tx = engine.getTransactionManager().getCurrentTransaction();
        // The preparer runs in its own transaction, after the columns exist.
        tx.begin();
        new PrepareBasicProductType().prepare();
        tx.commit();
        return engine;
    }

    /**
     * The component manager over the component engine of the cartridges of this checkout, as
     * CartridgeComponentsTest starts it.
     */
    public static ComponentMgr componentMgr(CartridgeEngine cartridgeEngine, CartridgeMgr cartridgeMgr)
    {
        // A separate injector from the naming graph: the graph is handed in as an instance taken
        // now, so naming must already be installed.
        Injector injector = Guice.createInjector(new ComponentModule(), new ComponentEngineConfigurationModule(),
                        new AbstractModule()
                        {
                            @Override
                            protected void configure()
                            {
                                bind(ObjectGraph.class).toProvider(Providers.of(NamingMgr.getObjectGraph()));
                                bind(CartridgeEngine.class).toInstance(cartridgeEngine);
                                bind(CartridgeMgr.class).toInstance(cartridgeMgr);
                                bind(PerformanceMgr.class).toInstance(TestNaming.fake(PerformanceMgr.class, Map.of()));
                            }
                        });
        // Sets the static field that the ComponentEngine provider of start reads.
        componentEngine = injector.getInstance(ComponentEngine.class);
        ((ComponentEngineImpl)componentEngine).start(injector.getInstance(ComponentEngineInitializer.class));
        ComponentMgrImpl componentMgr = injector.getInstance(ComponentMgrImpl.class);
        componentMgr.onStartupHook();
        return componentMgr;
    }

    /**
     * The given cartridges of the system directory of this checkout, in the layout the cartridge
     * engine gives them there.
     */
    public static CartridgeEngine cartridgeEngine(List<String> names)
    {
        // Resolved against the working directory, so callers must run from the checkout root.
        Path system = Paths.get("server", "share", "system", "cartridges").toAbsolutePath();
        Map<String, Cartridge> cartridges = new LinkedHashMap<>();
        for (String name : names)
        {
            Path root = system.resolve(name);
            // Each cartridge is rooted at its own directory, with a release subdirectory and empty
            // properties.
            cartridges.put(name, new Cartridge(name, new CartridgeLayout(root, root.resolve("release")),
                new Properties(), new Properties()));
        }
        // The three lookups answer from the map: an unknown name gives null, and the lists are new
        // copies on each call.
        return new CartridgeEngine(new Properties())
        {
            @Override
            public synchronized List<Cartridge> getCartridgesWithDependencies()
            {
                return new ArrayList<>(cartridges.values());
            }

            @Override
            public synchronized List<String> getCartridgeNamesWithDependencies()
            {
                return new ArrayList<>(cartridges.keySet());
            }

            @Override
            public synchronized Cartridge getCartridge(String name)
            {
                return cartridges.get(name);
            }
        };
    }

    /**
     * A domain manager that finds the domains of the engine by their UUID.
     */
    private static DomainMgr domainMgr()
    {
        // Answers getSystemDomain with the domain captured at this point; every call not handled
        // below falls back to this fake.
        DomainMgr fake = TestNaming.fake(DomainMgr.class, Map.of("getSystemDomain", systemDomain));
        return (DomainMgr)Proxy.newProxyInstance(DomainMgr.class.getClassLoader(), new Class<?>[] { DomainMgr.class },
            (proxy, method, args) -> {
                if ("createSitesIterator".equals(method.getName()))
                {
                    return Collections.emptyIterator();
                }
                // Names resolve through the domain information record keyed by name, as domain
                // writes it; an unknown name gives null.
                if ("getDomainByName".equals(method.getName()) && args[0] instanceof String)
                {
                    DomainInformationPO info = ((DomainInformationPOFactory)engine.getFactory(DomainInformationPO.class))
                        .getObjectByPrimaryKey(new DomainInformationPOKey((String)args[0]));
                    return info == null ? null : info.getDomain();
                }
                // matches needs the whole method name to match, so only these two methods apply;
                // getDomainByUUID("SYS") returns the system domain by its primary key.
                if (method.getName().matches("resolveDomainFromID|getDomainByUUID") && args[0] instanceof String)
                {
                    return ((DomainPOFactory)engine.getFactory(DomainPO.class)).getObjectByPrimaryKey(new DomainPOKey((String)args[0]));
                }
                // Everything else, including these methods called with a non-String first
                // argument, goes to the base fake.
                return method.invoke(fake, args);
            });
    }

    /**
     * Makes an application context of an application type over the cartridges of the test the current
     * one of this thread (and of the threads it starts), as the application context factory does: the
     * impex parts look up the application and its extensions there.
     */
    public static AppContext enterApplication()
    {
        return enterApplication(CARTRIDGES);
    }

    /**
     * As {@link #enterApplication()}, for an application type over the given cartridges.
     */
    public static AppContext enterApplication(List<String> cartridges)
    {
        ApplicationContextFactoryImpl factory = NamingMgr.inject(new ApplicationContextFactoryImpl());
        factory.init();
        // The type's cartridge list provider returns a new copy of the given names on each call.
        ApplicationTypeImpl type = new ApplicationTypeImpl();
        type.setID("test");
        type.setCartridgeListProvider(() -> new ArrayList<>(cartridges));
        AppContext context = new AppContext(type);
        // The Application variable is the proxy from start, so its query executor exists only once
        // start has run.
        context.setVariable("Application", application);
        new AppContextStack().push(context);
        return context;
    }

    /**
     * Creates a domain with its name, in the current transaction.
     */
    public static DomainPO domain(String uuid, String name)
    {
        // The UUID fills both of the first two arguments. The information record made next ties
        // the name to the domain, which is how the domain manager's getDomainByName finds it. An
        // open transaction is needed.
        DomainPO domain = ((DomainPOFactory)engine.getFactory(DomainPO.class)).create(uuid, uuid, 3);
        ((DomainInformationPOFactory)engine.getFactory(DomainInformationPO.class)).create(name, domain);
        return domain;
    }

    public static ORMEngine start(String database) throws Exception
    {
        // No managers to override, so every default of start stays.
        return start(database, Map.of());
    }
}
