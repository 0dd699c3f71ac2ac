/*
 * Checks that ReencryptObjectsData takes its error exit when the handler throws for an object. The
 * test starts a test ORM, injects it into the pipelet through a Guice injector that binds ORMMgr
 * to that instance, and configures the handler by class name with 10 rows per transaction. It
 * calls init and executes with an iterator over two objects. The ORM is shut down in finally
 * whatever the outcome.
 */
package com.cyrinor.beehive.core.pipelet.crypt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.core.capi.encryption.EncryptionHandler;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.internal.environment.ORMMgrImpl;
import com.cyrinor.beehive.core.internal.environment.TestORM;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.google.inject.Guice;
import com.google.inject.util.Providers;

/**
 * Re-encrypting the data of objects through the configured handler.
 */
class ReencryptObjectsDataTest
{
    /**
     * The handler named in the configuration by its class name; every call throws, so the very
     * first object, "first", already fails.
     */
    public static class FailingHandler implements EncryptionHandler
    {
        @Override
        public void reencryptData(Object data)
        {
            throw new IllegalStateException("the key of " + data + " is not available");
        }
    }

    @Test
    void aFailedObjectTakesTheErrorExit() throws Exception
    {
        ORMMgrImpl orm = TestORM.start("reencrypt", Collections.emptyMap());
        try
        {
            ReencryptObjectsData pipelet = new ReencryptObjectsData();
            // The injector fills the pipelet's members with the started ORM, so the pipelet works
            // on the test database.
            Guice.createInjector(b -> b.bind(ORMMgr.class).toProvider(Providers.of(orm))).injectMembers(pipelet);
            Hashtable<String, Object> configuration = new Hashtable<>();
            configuration.put(ReencryptObjectsData.CN_HANDLER, FailingHandler.class.getName());
            configuration.put(ReencryptObjectsData.CN_PROCESSED_ROWS_PER_TRANSACTION, "10");
            pipelet.setConfiguration(configuration);
            // init runs after setConfiguration, so it sees both the handler name and the batch
            // size.
            pipelet.init();
            PipelineDictionaryImpl dict = new PipelineDictionaryImpl();
            dict.put(ReencryptObjectsData.DN_OBJECTS, List.of("first", "second").iterator());
            assertEquals(Pipelet.PIPELET_ERROR, pipelet.execute(dict));
        }
        finally
        {
            orm.onShutdownHook();
        }
    }
}
