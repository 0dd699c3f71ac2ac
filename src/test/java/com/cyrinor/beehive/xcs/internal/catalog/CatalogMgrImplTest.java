/*
 * Builds an ORM engine for the core and xcs cartridges by wiring Oracle JDBC, SQL and type-mapping
 * classes through Guice, creates every described table, then builds a CatalogMgrImpl from the
 * engine's factories with a second injector. The test writes a category tree in one transaction
 * and clears the category cache so later reads load from the database. It then checks lookups,
 * loop detection on bind, the path iterator and the unassigned categories. Finally it removes a
 * subtree in a second transaction. Each cartridge's ORM class list is read from its orm.resource
 * on the class path.
 */
package com.cyrinor.beehive.xcs.internal.catalog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyrinor.beehive.core.capi.common.LoopException;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.paging.PagingMgr;
import com.cyrinor.beehive.core.internal.domain.DomainPO;
import com.cyrinor.beehive.core.internal.domain.DomainPOFactory;
import com.cyrinor.beehive.core.internal.domain.DomainPOPersistenceTest;
import com.cyrinor.beehive.core.internal.environment.TestORM;
import com.cyrinor.beehive.orm.oracle.internal.jdbc.OracleTypeMapping;
import com.cyrinor.beehive.core.internal.environment.ORMClassNames;
import com.cyrinor.beehive.core.internal.environment.ORMMgrImpl;
import com.cyrinor.beehive.core.internal.paging.PagingMgrImpl;
import com.cyrinor.beehive.orm.capi.description.TableDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;
import com.cyrinor.beehive.orm.capi.engine.ORMObjectVisibilityVerifier;
import com.cyrinor.beehive.orm.capi.jdbc.TypeMapping;
import com.cyrinor.beehive.orm.capi.monitoring.ConnectionMonitor;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;
import com.cyrinor.beehive.orm.internal.jdbc.JDBCManagerInternal;
import com.cyrinor.beehive.orm.internal.jdbc.JDBCStatementStringHandler;
import com.cyrinor.beehive.orm.internal.modules.ORMModule;
import com.cyrinor.beehive.orm.internal.query.SQLManagerInternal;
import com.cyrinor.beehive.orm.oracle.internal.jdbc.OracleJDBCManagerImpl;
import com.cyrinor.beehive.orm.oracle.internal.jdbc.OracleJDBCStatementStringHandler;
import com.cyrinor.beehive.orm.oracle.internal.jdbc.OracleSQLManagerImpl;
import com.cyrinor.beehive.orm.oracle.internal.monitoring.OracleConnectionMonitorImpl;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr;
import com.cyrinor.beehive.xcs.internal.image.ImageCategoryAssignmentPO;
import com.cyrinor.beehive.xcs.internal.image.ImageCategoryAssignmentPOFactory;
import com.cyrinor.beehive.xcs.internal.image.ImageSetDefinitionCategoryAssignmentPO;
import com.cyrinor.beehive.xcs.internal.image.ImageSetDefinitionCategoryAssignmentPOFactory;
import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.TypeLiteral;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Runs a catalog job through the catalog manager on the ORM engine of the cartridges 'core' and
 * 'xcs', built on H2 as {@link DomainPOPersistenceTest} builds it: a root category with a tree of
 * subcategories, a move that would make a loop, the path of a category, the unassigned categories
 * of the domain and the recursive removal of a subtree.
 */
public class CatalogMgrImplTest
{
    @Test
    public void buildMoveAndRemoveCategoryTree() throws Exception
    {
        // A LinkedHashMap keeps the cartridges in insertion order, core before xcs, when the map
        // is handed to the engine.
        Map<String, List<String>> ormClassesByCartridge = new LinkedHashMap<>();
        ormClassesByCartridge.put("core", readORMClasses("core"));
        ormClassesByCartridge.put("xcs", readORMClasses("xcs"));
        ORMMgrImpl ormMgr = Guice.createInjector(new ORMModule(), new AbstractModule()
        {
            @Override
            protected void configure()
            {
                bind(TypeMapping.class).to(OracleTypeMapping.class);
                bind(JDBCManagerInternal.class).to(OracleJDBCManagerImpl.class);
                bind(SQLManagerInternal.class).to(OracleSQLManagerImpl.class);
                bind(JDBCStatementStringHandler.class).to(OracleJDBCStatementStringHandler.class);
                bind(ConnectionMonitor.class).to(OracleConnectionMonitorImpl.class);
                // The verifier accepts every object, so visibility never hides an ORM object in
                // this test.
                bind(ORMObjectVisibilityVerifier.class).toInstance(object -> true);
                // The anonymous TypeLiteral keeps the full generic type Map<String, List<String>>,
                // which erasure would lose. This lets Guice match the injection point annotated
                // with ORMClassNames.
                bind(new TypeLiteral<Map<String, List<String>>>() {}).annotatedWith(ORMClassNames.class)
                    .toInstance(ormClassesByCartridge);
            }
        }).getInstance(ORMMgrImpl.class);
        // The database name must be set before the engine is built. The finally block clears it
        // even when getORMEngine throws.
        TestORM.useDatabase("catalogmgr");
        ORMEngine engine;
        try
        {
            engine = ormMgr.getORMEngine();
        }
        finally
        {
            TestORM.useDatabase(null);
        }
        // One create-table query per table description; without these tables, the inserts at the
        // first commit would have nothing to write to.
        for (TableDescription table : engine.getDescriptionManager().getTableDescriptions())
        {
            engine.getQueryManager().executeCreateTableQuery(table);
        }

        // the manager as the object graph makes it, with the factories of the engine
        CatalogMgr catalogMgr = Guice.createInjector(new AbstractModule()
        {
            @Override
            protected void configure()
            {
                // Each factory is the engine's own instance cast to its concrete type. A
                // mismatched mapping fails here with a ClassCastException.
                bind(CatalogCategoryPOFactory.class).toInstance((CatalogCategoryPOFactory)engine.getFactory(CatalogCategoryPO.class));
                bind(CatalogCategoryLinkPOFactory.class).toInstance((CatalogCategoryLinkPOFactory)engine.getFactory(CatalogCategoryLinkPO.class));
                bind(ProductCategoryAssignmentPOFactory.class).toInstance((ProductCategoryAssignmentPOFactory)engine.getFactory(ProductCategoryAssignmentPO.class));
                bind(TypedProductCategoryAssignmentPOFactory.class).toInstance((TypedProductCategoryAssignmentPOFactory)engine.getFactory(TypedProductCategoryAssignmentPO.class));
                bind(ImageCategoryAssignmentPOFactory.class).toInstance((ImageCategoryAssignmentPOFactory)engine.getFactory(ImageCategoryAssignmentPO.class));
                bind(CatalogCategoryPORoleAssignmentPOFactory.class).toInstance((CatalogCategoryPORoleAssignmentPOFactory)engine.getFactory(CatalogCategoryPORoleAssignmentPO.class));
                bind(ImageSetDefinitionCategoryAssignmentPOFactory.class).toInstance((ImageSetDefinitionCategoryAssignmentPOFactory)engine.getFactory(ImageSetDefinitionCategoryAssignmentPO.class));
                // Needed because createUnassignedCategoriesPageable hands back a PageableIterator.
                bind(PagingMgr.class).to(PagingMgrImpl.class);
            }
        }).getInstance(CatalogMgrImpl.class);

        // All creations below happen inside this transaction and are written only at commit.
        Transaction tx = engine.getTransactionManager().getCurrentTransaction();
        tx.begin();
        DomainPO domain = ((DomainPOFactory)engine.getFactory(DomainPO.class)).create("D-1", "site-1", 3);
        CatalogCategory root = catalogMgr.createRootCatalogCategory(domain);
        root.setName("Root");
        CatalogCategory cameras = catalogMgr.createCatalogCategory(domain, root);
        cameras.setName("Cameras");
        CatalogCategory lenses = catalogMgr.createCatalogCategory(domain, cameras);
        lenses.setName("Lenses");
        // Created with a domain but no parent, so Loose sits outside the root's tree; it is later
        // the only unassigned category.
        catalogMgr.createCatalogCategory(domain).setName("Loose");
        // The UUIDs are kept because the objects read after the cache clear are fresh instances,
        // so only the IDs can be compared.
        String rootID = root.getUUID();
        String camerasID = cameras.getUUID();
        String lensesID = lenses.getUUID();
        tx.commit();

        // Emptying the category cache makes the following lookups read what was committed rather
        // than the objects still in memory.
        engine.getCacheManager().clearCache(engine.getDescriptionManager().getClassDescription(CatalogCategoryPO.class));
        assertEquals(rootID, catalogMgr.getCatalogRoot(domain).getUUID());
        CatalogCategory found = catalogMgr.getCatalogCategoryByName("Lenses", domain);
        assertEquals(lensesID, found.getUUID());
        assertEquals(camerasID, found.getParentCategoryID());

        // a category can't become a subcategory of its own subtree
        CatalogCategory foundCameras = catalogMgr.resolveCatalogCategoryFromID(camerasID);
        // Lenses is already below Cameras, so placing Cameras below Lenses would close a cycle,
        // and the manager refuses it.
        assertThrows(LoopException.class, () -> catalogMgr.bind(found, foundCameras));
        // The path runs from the root down to the category itself, so Lenses yields Root, Cameras,
        // Lenses.
        assertEquals(List.of("Root", "Cameras", "Lenses"), names(catalogMgr.createCatalogCategoriesPathIterator(found)));

        PageableIterator unassigned = catalogMgr.createUnassignedCategoriesPageable(domain);
        // Root, Cameras and Lenses all belong to the root's tree, so only Loose is listed.
        assertEquals(List.of("Loose"), names(unassigned));

        // A new current transaction is fetched because the first one was already committed.
        tx = engine.getTransactionManager().getCurrentTransaction();
        tx.begin();
        // Removes Cameras together with its subcategory Lenses.
        catalogMgr.removeRecursively(foundCameras);
        tx.commit();
        // Both the removed category and its child no longer resolve, and the name lookup finds
        // nothing either.
        assertNull(catalogMgr.resolveCatalogCategoryFromID(camerasID));
        assertNull(catalogMgr.resolveCatalogCategoryFromID(lensesID));
        assertNull(catalogMgr.getCatalogCategoryByName("Lenses", domain));
        CatalogCategory foundRoot = catalogMgr.getCatalogRoot(domain);
        // The root fetched by domain and by ID is the same instance, so both lookups share one
        // cached object.
        assertSame(foundRoot, catalogMgr.resolveCatalogCategoryFromID(rootID));
        // The root lost its only child, so the link to Cameras went with the removal.
        assertFalse(foundRoot.hasSubCategories());
        assertTrue(foundRoot.isRootCategory());
        // Shuts the ORM manager down at the end of the test.
        ormMgr.onShutdownHook();
    }

    /**
     * Reads the cartridge's orm.resource as UTF-8, one class name per line, and trims each line.
     * Blank lines and lines starting with '#' are skipped, so "  # x" is dropped and "  a.B  "
     * becomes "a.B". If the resource is missing, the null stream makes the reader constructor
     * throw.
     */
    private List<String> readORMClasses(String cartridge) throws Exception
    {
        List<String> classNames = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(getClass().getClassLoader()
                        .getResourceAsStream("resources/" + cartridge + "/orm/orm.resource"), StandardCharsets.UTF_8)))
        {
            for (String line = in.readLine(); line != null; line = in.readLine())
            {
                line = line.trim();
                if (line.length() > 0 && line.charAt(0) != '#')
                {
                    classNames.add(line);
                }
            }
        }
        return classNames;
    }

    /**
     * Collects the names in the order the raw iterator gives them. Every element is cast to
     * CatalogCategory, so any other element type throws a ClassCastException.
     */
    private static List<String> names(Iterator categories)
    {
        List<String> names = new ArrayList<>();
        while (categories.hasNext())
        {
            names.add(((CatalogCategory)categories.next()).getName());
        }
        return names;
    }
}
