/*
 * Runs against a live test server: the TestServer.Running extension and the "server" tag mark it.
 * The test deploys a one-pipelet pipeline "Properties" at SMC and registers the Shipping group's
 * key prefix "shipping." with the AttributeValuePersistenceHandler. It then stores a
 * PropertyGroupValue through that pipeline with the site as owner and reads the value back both
 * through the property engine and as a plain attribute of the domain. A second store with a
 * wrongly typed value must leave at the Error end. The reads that follow still see the first
 * values.
 */
package com.cyrinor.beehive.core.pipelet.property;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationContext;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineProcessor;
import com.cyrinor.beehive.core.internal.environment.TestServer;
import com.cyrinor.beehive.core.internal.property.persistence.AttributeValuePersistenceHandler;
import com.cyrinor.platform.property.capi.PropertyEngine;
import com.cyrinor.platform.property.capi.PropertyGroupValue;
import com.cyrinor.platform.property.capi.annotation.PropertyGroup;
import com.cyrinor.platform.property.capi.model.PropertyGroupDescriptor;
import com.cyrinor.platform.property.capi.persistence.property.PropertyGroupMapping;

/**
 * A property group of the test's own, stored at the site SMC by the pipelet StorePropertyGroupValue (a pipeline of
 * the site) through the property engine's persistence handler of extensible objects (engines.component), and read
 * back through the engine.
 */
@Tag("server")
@ExtendWith(TestServer.Running.class)
class PropertyGroupServerTest
{
    /** The test's property group. */
    @PropertyGroup
    public interface Shipping
    {
        /**
         * The test looks this property up as "carrier".
         */
        String getCarrier();

        /**
         * The test looks this property up as "days"; the second store puts a String into it to
         * reach the error exit.
         */
        Integer getDays();
    }

    /**
     * Start node Store leads to the StorePropertyGroupValue pipelet. Its "next" successor ends at
     * Next and its "error" successor ends at Error, and the test tells the two outcomes apart by
     * these end names.
     */
    private static final String PIPELINE = """
        <?xml version="1.0" encoding="UTF-8"?>
        <pipeline:Pipeline xmi:version="2.0" xmlns:xmi="http://www.omg.org/XMI" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns:pipeline="http://www.cyrinor.de/pipeline/2010" name="Properties">
          <nodes xsi:type="pipeline:StartNode" name="Store" nodeID="Start0">
            <nodeSuccessors name="next" next="//@nodes.1"/>
          </nodes>
          <nodes xsi:type="pipeline:PipeletNode" nodeID="Pipelet0" before="//@nodes.0/@nodeSuccessors.0" cartridgeName="core" pipeletName="StorePropertyGroupValue">
            <nodeSuccessors name="next" next="//@nodes.2"/>
            <nodeSuccessors name="error" next="//@nodes.3"/>
          </nodes>
          <nodes xsi:type="pipeline:EndNode" name="Next" nodeID="End0" before="//@nodes.1/@nodeSuccessors.0"/>
          <nodes xsi:type="pipeline:EndNode" name="Error" nodeID="End1" before="//@nodes.1/@nodeSuccessors.1"/>
        </pipeline:Pipeline>
        """;

    @Test
    void propertyGroupValueIsStoredAtTheSiteAndReadBack() throws Exception
    {
        // Deploys the pipeline under site SMC with the name Properties, which both executePipeline
        // calls below rely on.
        TestServer.pipeline("SMC", "Properties", PIPELINE);
        // the group's keys, as the component file of a cartridge that defines the group adds them
        ((AttributeValuePersistenceHandler)NamingMgr.getManager(ComponentMgr.class)
            .getGlobalComponentInstance("AttributeValuePersistenceHandler"))
            .addPropertyGroup(new PropertyGroupMapping(Shipping.class.getName(), "shipping."));

        // The SMC domain is both the owner of the stored values and the source of the application
        // that runs the pipeline.
        Domain site = NamingMgr.getManager(DomainMgr.class).getDomainByName("SMC");
        Application smc = site.getDefaultApplication();
        PropertyEngine engine = NamingMgr.getObjectGraph().getInstance(PropertyEngine.class);
        PropertyGroupDescriptor group = engine.getPropertyGroupDescriptor(Shipping.class);
        PipelineProcessor processor = NamingMgr.getManager(PipelineProcessor.class);

        // A fresh value holding both properties; the Owner parameter below makes the pipelet store
        // it at the site.
        PropertyGroupValue value = new PropertyGroupValue(group);
        value.setProperty(group.getProperty("carrier"), "Post");
        value.setProperty(group.getProperty("days"), 3);
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("Owner", site);
        parameters.put("PropertyGroupValue", value);
        // A successful store must end at the node named Next.
        assertEquals("Next", processor.executePipeline(smc, "Properties", "Store", parameters, false).getEndName());

        // a value of another type than the property's: the error exit, and the stored value stays
        PropertyGroupValue wrong = new PropertyGroupValue(group);
        // A String where the property's getter returns Integer.
        wrong.setProperty(group.getProperty("days"), "three");
        parameters.put("PropertyGroupValue", wrong);
        // The parameter map is reused, so Owner is still the site and only the value differs from
        // the first store.
        assertEquals("Error", processor.executePipeline(smc, "Properties", "Store", parameters, false).getEndName());

        // The reads run inside a context forced on the SMC application, which try-with-resources
        // closes at the end.
        try (ApplicationContext context = smc.forceApplicationContext())
        {
            // Looked up again rather than reusing site, so the reads go through a domain obtained
            // after both stores.
            Domain reread = NamingMgr.getManager(DomainMgr.class).getDomainByName("SMC");
            // The engine maps the stored values onto the Shipping interface; the expected values
            // are the ones from the first, successful store.
            Shipping shipping = engine.getConfiguration(reread, Shipping.class);
            assertEquals("Post", shipping.getCarrier());
            assertEquals(3, shipping.getDays());
            // The attribute name is the registered prefix "shipping." followed by the property
            // name "carrier".
            assertEquals("Post", reread.getString("shipping.carrier"));
            // a domain that has none stored
            assertNull(engine.getConfiguration(NamingMgr.getManager(DomainMgr.class).getRootSite(), Shipping.class).getCarrier());
        }
    }
}
