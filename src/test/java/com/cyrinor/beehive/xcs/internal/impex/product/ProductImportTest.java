/*
 * Runs an XML product import end to end through the Import pipelet on a test ORM engine, checks
 * the stored products, and then runs an update import. The test commits a domain first and puts a
 * business object context on the application. It sets up a Controller with the domain, locales,
 * import date, pipeline dictionary and a RecordingLogger. The pipelet reads the Controller and the
 * input stream from that dictionary under 'Controller' and 'ImportFile', and its classes and modes
 * from the configuration table. The logged messages serve as the failure text of each pipelet
 * assertion.
 */
package com.cyrinor.beehive.xcs.internal.impex.product;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.businessobject.internal.BusinessObjectEngineImpl;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.naming.TestNaming;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.internal.domain.DomainPO;
import com.cyrinor.beehive.core.internal.impex.orm.ORMImportMgr;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.core.pipelet.impex.Import;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;
import com.cyrinor.beehive.xcs.TestXcs;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;
import com.cyrinor.component.image.internal.ImageDefinitionBORepositoryImpl;
import com.cyrinor.component.repository.internal.RepositoryBORepositoryImpl;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Runs the product import as the Import pipelet drives it: the product content handler parses the
 * file, the product validator checks each product and the ORM product bulker writes it, through the
 * ORM import manager with its validator and bulker threads. The file holds what the parser reads.
 */
public class ProductImportTest
{
    /**
     * Two products. CAM-1 carries a localized name, an age verification description, online 1, a
     * manufacturer and a net EUR list price of 100.00. LENS-1 has only its SKU and online 0. The
     * assertions after the first run read exactly these values back, so a value changed here needs
     * its assertion changed too.
     */
    private static final String FILE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
        + "<products>\n"
        + "  <product sku=\"CAM-1\">\n"
        + "    <sku>CAM-1</sku>\n"
        + "    <name xml:lang=\"en-US\">Camera</name>\n"
        + "    <age-verification-description xml:lang=\"en-US\">Adults only</age-verification-description>\n"
        + "    <online>1</online>\n"
        + "    <manufacturer><manufacturer-name>Acme</manufacturer-name></manufacturer>\n"
        + "    <product-list-prices><product-list-price currency=\"EUR\" net-price=\"true\">100.00</product-list-price>"
        + "</product-list-prices>\n"
        + "  </product>\n"
        + "  <product sku=\"LENS-1\">\n"
        + "    <sku>LENS-1</sku>\n"
        + "    <online>0</online>\n"
        + "  </product>\n"
        + "</products>\n";

    /**
     * Keeps the messages of the import (key and arguments).
     */
    private static class RecordingLogger extends ImpexLogger
    {
        /**
         * A copy-on-write list, because entries can arrive from import threads other than the test
         * thread while the assertion suppliers read the list.
         */
        private final List<String> messages = new java.util.concurrent.CopyOnWriteArrayList<>();

        @Override
        public void logMessage(int level, String resource, Object... arguments)
        {
            // Only this overload filters by level. Each entry is the key followed by
            // Arrays.toString of the arguments, for example a key with no arguments is stored as
            // "key[]".
            if (logs(level))
            {
                messages.add(resource + java.util.Arrays.toString(arguments));
            }
        }

        @Override
        public void logMessage(int level, Exception exception, boolean printStacktrace)
        {
            // The full stack trace is recorded whatever the level or printStacktrace flag, so any
            // exception the import reports makes the final empty-list check fail with the trace in
            // view.
            java.io.StringWriter w = new java.io.StringWriter();
            exception.printStackTrace(new java.io.PrintWriter(w));
            messages.add(w.toString());
        }

        @Override
        public void logMessage(int level, String resource)
        {
            // Passing an empty array routes through the filtered overload, so the level check
            // applies and the entry ends in "[]".
            logMessage(level, resource, new Object[0]);
        }

        @Override
        protected void logMessage(String message, int level)
        {
            // The protected overloads record the text unfiltered.
            messages.add(message);
        }

        @Override
        protected void logMessage(String message, int level, Object... arguments)
        {
            // The arguments are dropped and only the message text is kept.
            messages.add(message);
        }

        /**
         * Nothing is held open, so closing does nothing.
         */
        @Override
        public void close()
        {
        }
    }

    @AfterEach
    public void reset()
    {
        // JUnit calls this after each test method, whether the test passed or failed.
        TestNaming.reset();
    }

    @Test
    public void importProductsFromXML() throws Exception
    {
        ORMEngine engine = TestXcs.start("productimport");
        Transaction tx = engine.getTransactionManager().getCurrentTransaction();
        tx.begin();
        DomainPO domain = TestXcs.domain("D-1", "shop");
        // The domain is committed before the import starts, so both the import and the lookups
        // afterwards find it.
        tx.commit();
        // The image validator looks up the image types and views of the image definition domain
        // in the repository of the business object context of the application.
        BusinessObjectEngineImpl boEngine = new BusinessObjectEngineImpl();
        boEngine.addRepositoryFactory(new RepositoryBORepositoryImpl.Factory());
        TestXcs.enterApplication().setVariable(BusinessObjectContext.NAME, new BusinessObjectContext(boEngine,
            List.of(new ImageDefinitionBORepositoryImpl.Factory()), null, null));

        Controller controller = new Controller();
        controller.setDomainName("shop");
        controller.setCurrentDomain(domain);
        // the domain of the image definitions, a setting of the site
        ConfigurationMgr.setString(domain, "ImageDefinitionDomainID", "shop");
        controller.setLeadLocaleID("en_US");
        controller.setSessionLocaleID("en_US");
        // Sets the import date of this run. It is set again before the update run.
        controller.setImportDate();
        PipelineDictionaryImpl dictionary = new PipelineDictionaryImpl();
        dictionary.put("Controller", controller);
        dictionary.put("ImportFile", new ByteArrayInputStream(FILE.getBytes(StandardCharsets.UTF_8)));
        // The dictionary is registered only after both entries are in it.
        controller.registerPipelineDictionary(dictionary);
        RecordingLogger log = new RecordingLogger();
        // The "ERROR|WARN" filter decides what the first logMessage overload keeps, so an empty
        // list after the first run means no kept error or warning.
        controller.registerLogger(log, "ERROR|WARN", "default");
        // as DetermineConfiguration sets it up for PerformAccessControl=false
        controller.getImpexAuthority().disableAuthorization();

        Import pipelet = new Import();
        Hashtable<String, String> configuration = new Hashtable<>();
        configuration.put("PipeletID", "ImportProducts");
        configuration.put("SourceID", "ImportFile");
        configuration.put("ContentHandler.Class", XMLParseContentHandlerProduct.class.getName());
        configuration.put("Validator.Class", ElementValidatorProduct.class.getName());
        configuration.put("Bulker.Class", ElementBulkerORMProduct.class.getName());
        configuration.put("ImportManager.Class", ORMImportMgr.class.getName());
        // INITIAL for the first run. The same table is switched to UPDATE for the second run.
        configuration.put("DefaultImportMode", "INITIAL");
        configuration.put("Validator.NumberThreads", "1");
        // One validator thread and one bulker thread.
        configuration.put("Bulker.NumberThreads", "1");
        pipelet.setConfiguration(configuration);
        // The supplier builds the message text only if the assertion fails, showing everything the
        // import logged.
        assertEquals(Pipelet.PIPELET_NEXT, pipelet.execute(dictionary), log.messages::toString);

        ProductMgr productMgr = NamingMgr.getManager(ProductMgr.class);
        Product camera = productMgr.getProductBySKU("CAM-1", domain);
        assertNotNull(camera);
        assertEquals("Acme", camera.getManufacturerName());
        assertEquals("Camera", camera.getName());
        // The age verification element comes back as the attribute "ageVerificationDescription",
        // read through getString.
        assertEquals("Adults only", camera.getString("ageVerificationDescription"));
        assertEquals(new Money("EUR", "100.00"), camera.getListPrice("EUR").getAmount());
        // online 0 in the file reads back as isOnline false.
        assertEquals(false, productMgr.getProductBySKU("LENS-1", domain).isOnline());
        // The first run must have recorded no message at all.
        assertEquals(List.of(), log.messages);

        // an update that names the product by its ID alone
        String update = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<products>\n"
            + "  <product refid=\"" + camera.getUUID() + "\">\n"
            + "    <manufacturer><manufacturer-name>Zeiss</manufacturer-name></manufacturer>\n"
            + "  </product>\n</products>\n";
        // The update run gets its own import date.
        controller.setImportDate();
        // A fresh dictionary and stream, because the first stream has already been read to its
        // end.
        dictionary = new PipelineDictionaryImpl();
        dictionary.put("Controller", controller);
        dictionary.put("ImportFile", new ByteArrayInputStream(update.getBytes(StandardCharsets.UTF_8)));
        controller.registerPipelineDictionary(dictionary);
        configuration.put("DefaultImportMode", "UPDATE");
        // A new pipelet instance gets the modified configuration table.
        pipelet = new Import();
        pipelet.setConfiguration(configuration);
        assertEquals(Pipelet.PIPELET_NEXT, pipelet.execute(dictionary), log.messages::toString);
        // The product named only by refid, its UUID, gets the new manufacturer name.
        assertEquals("Zeiss", productMgr.getProductBySKU("CAM-1", domain).getManufacturerName(), log.messages::toString);
        // The name, absent from the update file, keeps its value from the first import.
        assertEquals("Camera", productMgr.getProductBySKU("CAM-1", domain).getName());
    }
}
