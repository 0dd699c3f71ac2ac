package com.cyrinor.beehive.core.internal.modules;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectEngine;
import com.cyrinor.beehive.component.capi.common.ComponentEngine;
import com.cyrinor.beehive.component.capi.common.ComponentEngineInitializer;
import com.cyrinor.beehive.component.capi.module.ComponentEngineConfigurationModule;
import com.cyrinor.beehive.component.capi.module.ComponentModule;
import com.cyrinor.beehive.component.internal.common.ComponentEngineImpl;
import com.cyrinor.beehive.core.capi.cartridge.CartridgeMgr;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCDataSourceMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCMetaDataMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.locking.ResourceLockFactory;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.naming.TestNaming;
import com.cyrinor.beehive.core.capi.series.BasicSeriesGeneratorFactory;
import com.cyrinor.beehive.core.internal.configuration.ConfigurationMgrImpl;
import com.cyrinor.beehive.core.internal.configuration.ConfigurationModule;
import com.cyrinor.beehive.core.internal.environment.ORMMgrImpl;
import com.cyrinor.beehive.core.internal.environment.TestORM;
import com.cyrinor.beehive.core.internal.jdbc.JDBCModule;
import com.cyrinor.beehive.core.internal.opexpression.OPExpressionModule;
import com.cyrinor.beehive.core.internal.pipeline.PipelineContextFactory;
import com.cyrinor.beehive.core.internal.pipeline.PipelineFactory;
import com.cyrinor.beehive.core.internal.pipeline.PipelineSet;
import com.cyrinor.beehive.core.internal.query.QueryModule;
import com.cyrinor.beehive.core.internal.request.RequestModule;
import com.cyrinor.beehive.file.internal.modules.FileEngineModule;
import com.cyrinor.beehive.objectgraph.guice.internal.GuiceObjectGraph;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;
import com.cyrinor.beehive.pipeline.capi.PipelineEngine;
import com.cyrinor.platform.cartridge.capi.Cartridge;
import com.cyrinor.platform.cartridge.capi.CartridgeEngine;
import com.cyrinor.platform.cartridge.capi.CartridgeLayout;
import com.cyrinor.platform.objectgraph.capi.ObjectGraph;
import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Module;
import com.google.inject.util.Modules;
import com.google.inject.util.Providers;

/**
 * Test helper: the object graph of the cartridge 'core' as its objectgraph.properties lists it
 * (naming, configuration, request, object path, query, JDBC and ORM engine modules) with the file engine of
 * the cartridge 'file', on the ORM engine of {@link TestORM} with the PO factories of the
 * cartridge 'core' bound as ORMFactoriesModule binds them. The engines that other cartridges or
 * the server's start contribute (pipelines, business objects, components, the Oracle layer) are
 * bound to fakes; further modules may replace any binding, e.g. {@link #components(String...)}.
 */
public final class TestCore
{
    private TestCore()
    {
    }

    /**
     * Starts the ORM engine on the named database and installs the naming manager over the graph.
     */
    public static ORMMgrImpl install(String database, Module... overrides) throws Exception
    {
        return install(database, List.of("core"), overrides);
    }

    /**
     * As {@link #install(String, Module...)}, with the PO classes of the given cartridges deployed
     * and their factories bound.
     */
    public static ORMMgrImpl install(String database, List<String> cartridges, Module... overrides) throws Exception
    {
        Map<String, List<String>> classes = new LinkedHashMap<>();
        List<String> core = new ArrayList<>();
        for (String cartridge : cartridges)
        {
            classes.put(cartridge, TestORM.classes(cartridge));
            core.addAll(classes.get(cartridge));
        }
        ORMMgrImpl orm = TestORM.start(database, classes);
        Module test = new AbstractModule()
        {
            @Override
            @SuppressWarnings({ "unchecked", "rawtypes" })
            protected void configure()
            {
                bind(ORMMgr.class).toInstance(orm);
                for (String po : core)
                {
                    try
                    {
                        bind((Class)Class.forName(po + "Factory")).toInstance(orm.getORMEngine().getFactory(po));
                    }
                    catch (ClassNotFoundException e)
                    {
                        addError(e);
                    }
                }
                bind(CartridgeEngine.class).toInstance(new CartridgeEngine(new Properties()));
                bind(ObjectGraph.class).toInstance(new GuiceObjectGraph("none"));
                for (Class type : new Class[] { BusinessObjectEngine.class, ComponentEngine.class, PipelineEngine.class,
                    JDBCMetaDataMgr.class, JDBCDataSourceMgr.class, ResourceLockFactory.class, PipelineFactory.class,
                    PipelineSet.Factory.class, PipelineContextFactory.class, BasicSeriesGeneratorFactory.class })
                {
                    bind(type).toInstance(TestNaming.fake(type, Map.of()));
                }
            }
        };
        // without the start hooks (@PostConstruct) that GuiceObjectGraphFactory adds: the licence
        // check runs in them, and tests begin behind it
        NamingMgr.setObjectGraph(new GuiceObjectGraph("test", Modules.override(new CoreNamingModule(),
            new ConfigurationModule(), new RequestModule(), new OPExpressionModule(), new QueryModule(), new JDBCModule(),
            new ORMEngineManagersModule(), new FileEngineModule()).with(Modules.override(test).with(overrides))));
        return orm;
    }

    /**
     * Binds the component engine as the server starts it, over the components of the given
     * cartridges of the system directory of this checkout (see CartridgeComponentsTest), the
     * cartridge engine of those cartridges and a cartridge manager that names the cartridges of
     * the graph's cartridge engine.
     */
    public static Module components(String... names)
    {
        Path system = Paths.get("server", "share", "system", "cartridges").toAbsolutePath();
        List<Cartridge> cartridges = new ArrayList<>();
        for (String name : names)
        {
            Path root = system.resolve(name);
            cartridges.add(new Cartridge(name, new CartridgeLayout(root, root.resolve("release")), new Properties(),
                new Properties()));
        }
        CartridgeEngine cartridgeEngine = new CartridgeEngine(new Properties())
        {
            @Override
            public synchronized List<Cartridge> getCartridgesWithDependencies()
            {
                return cartridges;
            }

            @Override
            public synchronized List<String> getCartridgeNamesWithDependencies()
            {
                return List.of(names);
            }

            @Override
            public synchronized Cartridge getCartridge(String name)
            {
                return cartridges.stream().filter(c -> c.getName().equals(name)).findFirst().orElse(null);
            }
        };
        Injector injector = Guice.createInjector(new ComponentModule(), new ComponentEngineConfigurationModule(),
            new AbstractModule()
            {
                @Override
                protected void configure()
                {
                    bind(ObjectGraph.class).toInstance(new GuiceObjectGraph("components"));
                    bind(CartridgeEngine.class).toInstance(cartridgeEngine);
                }
            });
        ComponentEngine engine = injector.getInstance(ComponentEngine.class);
        ((ComponentEngineImpl)engine).start(injector.getInstance(ComponentEngineInitializer.class));
        return new AbstractModule()
        {
            @Override
            protected void configure()
            {
                bind(ComponentEngine.class).toProvider(Providers.of(engine));
                bind(CartridgeEngine.class).toInstance(cartridgeEngine);
                // it names the cartridges of the current graph's cartridge engine, since the query
                // module's static dummy application keeps the first cartridge manager it sees
                bind(CartridgeMgr.class).toInstance((CartridgeMgr)Proxy.newProxyInstance(CartridgeMgr.class.getClassLoader(),
                    new Class<?>[] { CartridgeMgr.class }, (proxy, method, args) -> "getCartridgeNames"
                        .equals(method.getName()) ? new ArrayList<>(NamingMgr.getObjectGraph()
                            .getInstance(CartridgeEngine.class).getCartridgeNamesWithDependencies()) : null));
            }
        };
    }

    /**
     * Runs the work in a transaction of the ORM engine and commits it, or rolls it back where the
     * work fails.
     */
    public static <T> T inTransaction(ORMMgrImpl orm, java.util.concurrent.Callable<T> work) throws Exception
    {
        Transaction tx = orm.getORMEngine().getTransactionManager().getCurrentTransaction();
        tx.begin();
        try
        {
            T result = work.call();
            tx.commit();
            return result;
        }
        finally
        {
            if (tx.isActive())
            {
                tx.rollback();
            }
        }
    }

    /**
     * The data the database preparers of the server write first: the system domain and the lead
     * locale "en_US" that attribute values are kept in.
     */
    public static void prepare(ORMMgrImpl orm) throws Exception
    {
        inTransaction(orm, () -> {
            ((DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr")).createSystemDomain();
            ((LocaleMgr)NamingMgr.getInstance().lookupManager("LocaleMgr")).createLocale("en", "US", "USD")
                .setAsLeadLocale(true);
            return null;
        });
    }

    /**
     * Points the configuration manager at the settings of the cluster, as the server reads them
     * where IS_SHARE names server/share of this checkout; closing the result restores the settings
     * the tests run with.
     */
    public static AutoCloseable shippedConfiguration() throws Exception
    {
        System.setProperty("IS_SHARE", Paths.get("server", "share").toAbsolutePath().toString());
        Field engine = ConfigurationMgr.class.getDeclaredField("engine");
        engine.setAccessible(true);
        Object testEngine = engine.get(ConfigurationMgr.getInstance());
        engine.set(ConfigurationMgr.getInstance(), engine.get(new ConfigurationMgrImpl(
            new File(System.getProperty("IS_SHARE"), "system/config/cluster/configuration.xml"))));
        return () -> {
            engine.set(ConfigurationMgr.getInstance(), testEngine);
            System.clearProperty("IS_SHARE");
        };
    }
}
