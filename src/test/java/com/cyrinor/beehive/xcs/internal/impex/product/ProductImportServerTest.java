package com.cyrinor.beehive.xcs.internal.impex.product;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.ApplicationContext;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineProcessor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserMgr;
import com.cyrinor.beehive.core.internal.environment.TestServer;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;
import com.cyrinor.component.image.capi.ImageTypeBORepository;
import com.cyrinor.component.image.capi.ImageViewBORepository;
import com.cyrinor.component.repository.capi.RepositoryBO;
import com.cyrinor.component.repository.capi.RepositoryBORepository;

/**
 * On the server begun behind the licence check, a pipeline of the test's own imports the products of
 * its file into a site, as an import pipeline does: DetermineConfiguration makes the controller of the
 * site and user, the Import pipelet parses, validates and writes the products with the xcs product
 * handler, validator and bulker.
 */
@Tag("server")
@ExtendWith(TestServer.Running.class)
class ProductImportServerTest
{
    private static final String PIPELINE = """
        <?xml version="1.0" encoding="UTF-8"?>
        <pipeline:Pipeline xmi:version="2.0" xmlns:xmi="http://www.omg.org/XMI" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns:pipeline="http://www.cyrinor.de/pipeline/2010" name="ImportProducts">
          <nodes xsi:type="pipeline:StartNode" name="Start" nodeID="Start0">
            <nodeSuccessors name="next" next="//@nodes.1"/>
          </nodes>
          <nodes xsi:type="pipeline:PipeletNode" nodeID="Pipelet0" before="//@nodes.0/@nodeSuccessors.0" cartridgeName="core" pipeletName="DetermineConfiguration">
            <nodeSuccessors name="next" next="//@nodes.2"/>
            <nodeSuccessors name="error" next="//@nodes.5"/>
            <configurationValues name="PipeletID" value="DetermineConfiguration"/>
          </nodes>
          <nodes xsi:type="pipeline:PipeletNode" nodeID="Pipelet1" before="//@nodes.1/@nodeSuccessors.0" cartridgeName="core" pipeletName="CreateLogger">
            <nodeSuccessors name="next" next="//@nodes.3"/>
            <configurationValues name="PipeletID" value="CreateLogger"/>
            <configurationValues name="Class" value="com.cyrinor.beehive.xcs.internal.impex.product.ProductImportServerTest$Messages"/>
            <configurationValues name="Level" value="ERROR|WARN"/>
          </nodes>
          <nodes xsi:type="pipeline:PipeletNode" nodeID="Pipelet2" before="//@nodes.2/@nodeSuccessors.0" cartridgeName="core" pipeletName="Import">
            <nodeSuccessors name="next" next="//@nodes.4"/>
            <nodeSuccessors name="error" next="//@nodes.5"/>
            <configurationValues name="PipeletID" value="ImportProducts"/>
            <configurationValues name="SourceID" value="ImportFile"/>
            <configurationValues name="ContentHandler.Class" value="com.cyrinor.beehive.xcs.internal.impex.product.XMLParseContentHandlerProduct"/>
            <configurationValues name="Validator.Class" value="com.cyrinor.beehive.xcs.internal.impex.product.ElementValidatorProduct"/>
            <configurationValues name="Bulker.Class" value="com.cyrinor.beehive.xcs.internal.impex.product.ElementBulkerORMProduct"/>
            <configurationValues name="ImportManager.Class" value="com.cyrinor.beehive.core.internal.impex.orm.ORMImportMgr"/>
            <configurationValues name="Validator.NumberThreads" value="1"/>
          </nodes>
          <nodes xsi:type="pipeline:EndNode" name="Done" nodeID="End0" before="//@nodes.3/@nodeSuccessors.0"/>
          <nodes xsi:type="pipeline:EndNode" name="Error" nodeID="End1" before="//@nodes.1/@nodeSuccessors.1 //@nodes.3/@nodeSuccessors.1"/>
        </pipeline:Pipeline>
        """;

    /** The logger of the import: keeps the keys and arguments of its messages. */
    public static class Messages extends ImpexLogger
    {
        static final List<String> MESSAGES = new CopyOnWriteArrayList<>();

        @Override
        public void logMessage(int level, String resource, Object... arguments)
        {
            if (logs(level))
            {
                MESSAGES.add(resource + Arrays.toString(arguments));
            }
        }

        @Override
        protected void logMessage(String message, int level)
        {
            MESSAGES.add(message);
        }

        @Override
        protected void logMessage(String message, int level, Object... arguments)
        {
            MESSAGES.add(message);
        }

        @Override
        public void close()
        {
        }
    }

    /**
     * The file: a camera and a lens; the second camera repeats the SKU, which the validator rejects.
     * Of the elements with one SKU the validator passes the first that it checks; the pipeline runs
     * one validator thread (the default is four), so that is the first in the file.
     */
    private static final String FILE = """
        <?xml version="1.0" encoding="UTF-8"?>
        <products>
          <product sku="CAM-1">
            <sku>CAM-1</sku>
            <name xml:lang="en-US">Camera</name>
            <online>1</online>
            <product-list-prices><product-list-price currency="EUR" net-price="true">100.00</product-list-price></product-list-prices>
          </product>
          <product sku="LENS-1">
            <sku>LENS-1</sku>
            <name xml:lang="en-US">Lens</name>
          </product>
          <product sku="CAM-1">
            <sku>CAM-1</sku>
            <name xml:lang="en-US">Other camera</name>
          </product>
        </products>
        """;

    private static Domain site;

    private static User user;

    /**
     * The site "shop" with an application of the cartridges core and xcs, its user and its setting of
     * the domain of its image types and views (its own).
     */
    @BeforeAll
    static void site() throws Exception
    {
        site = TestServer.site("shop", "core", "xcs");
        TestServer.inTransaction(() -> user = NamingMgr.getManager(UserMgr.class).createUser(site, "importer"));
        ConfigurationMgr.setString(site, "ImageDefinitionDomainID", "shop");
    }

    @Test
    void importsTheProductsOfTheFile() throws Exception
    {
        TestServer.pipeline("shop", "ImportProducts", PIPELINE);

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("DomainName", "shop");
        parameters.put("DefaultImportMode", "INITIAL");
        parameters.put("CurrentUser", user);
        parameters.put("ImportFile", new ByteArrayInputStream(FILE.getBytes(StandardCharsets.UTF_8)));
        PipelineResult result = NamingMgr.getManager(PipelineProcessor.class)
            .executePipeline(site.getDefaultApplication(), "ImportProducts", "Start", parameters, false);
        assertNull(result.getException());
        assertEquals("Done", result.getEndName(), Messages.MESSAGES::toString);
        // the validator rejects the element that repeats a SKU, and only that
        assertEquals(1, Messages.MESSAGES.size(), Messages.MESSAGES::toString);
        assertTrue(Messages.MESSAGES.get(0).startsWith("xcs.impex.ElementValidatorProduct_E_SKU_NU[CAM-1"));

        try (ApplicationContext context = site.getDefaultApplication().forceApplicationContext())
        {
            ProductMgr productMgr = NamingMgr.getManager(ProductMgr.class);
            Product camera = productMgr.getProductBySKU("CAM-1", site);
            assertEquals("Camera", camera.getName(NamingMgr.getManager(LocaleMgr.class).getLocaleBy("en_US")));
            assertTrue(camera.isOnline());
            assertEquals("Lens", productMgr.getProductBySKU("LENS-1", site).getName());
        }
    }

    /**
     * The repositories that the business object engine gives an application: that of a domain, by its
     * UUID, with its image types and views (none kept), and none for an ID that is no domain's.
     */
    @Test
    void repositoriesOfTheDomains() throws Exception
    {
        try (ApplicationContext context = site.getDefaultApplication().forceApplicationContext())
        {
            BusinessObjectContext boContext = context.getVariable(BusinessObjectContext.NAME);
            RepositoryBORepository repositories = boContext.getEngine()
                .getRepositoryFactory(RepositoryBORepository.class).createRepository(boContext);
            RepositoryBO repository = repositories.getRepositoryBOByID(site.getUUID());
            assertEquals(site.getUUID(), repository.getRepositoryID());
            assertNull(repository.getExtension(ImageTypeBORepository.class).getImageTypeBOByID("S"));
            assertNull(repository.getExtension(ImageViewBORepository.class).getImageViewBOByID("front"));
            assertNull(repositories.getRepositoryBOByID("no domain"));
        }
    }
}
