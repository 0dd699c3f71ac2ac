/*
 * Drives the services page pipelets against a running test server, in a fixed order. First, two
 * service configuration rows are committed in one transaction. Next,
 * DetermineServiceConfigurationsByFilter runs with several filters, and a registered pipeline runs
 * SetServiceStatusHardOff on one row. Finally, GetServiceConfigurationVOByUUID reads that row
 * back. Every pipelet call gets a fresh PipelineDictionaryImpl, so results depend only on the
 * database rows. The activation-status filters and the by-UUID checks expect S-2 to be hard off,
 * so they must run after the pipeline.
 */
package com.cyrinor.beehive.smc.pipelet.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineProcessor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.internal.environment.TestServer;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;
import com.cyrinor.beehive.smc.capi.services.ServiceConfigurationVOMonitoringOverview;
import com.cyrinor.component.service.internal.service.ServiceConfigurationPO;
import com.cyrinor.component.service.internal.service.ServiceConfigurationPOKey;

/**
 * On the server begun behind the licence check, the console's services page through its pipelets
 * and the monitor manager the smc cartridge binds, over the service configurations of the
 * database: the list by filter, one service by its UUID, and switching services hard off (through
 * the pipeline engine, in a pipeline that opens no transaction: the pipelet's descriptor asks for one).
 */
@Tag("server")
@ExtendWith(TestServer.Running.class)
class ServicesPageTest
{
    private static final String PIPELINE = """
        <?xml version="1.0" encoding="UTF-8"?>
        <pipeline:Pipeline xmi:version="2.0" xmlns:xmi="http://www.omg.org/XMI" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns:pipeline="http://www.cyrinor.de/pipeline/2010" name="Services">
          <nodes xsi:type="pipeline:StartNode" name="HardOff" nodeID="Start0">
            <nodeSuccessors name="next" next="//@nodes.1"/>
          </nodes>
          <nodes xsi:type="pipeline:PipeletNode" nodeID="Pipelet0" before="//@nodes.0/@nodeSuccessors.0" cartridgeName="smc" pipeletName="SetServiceStatusHardOff">
            <nodeSuccessors name="next" next="//@nodes.2"/>
          </nodes>
          <nodes xsi:type="pipeline:EndNode" name="Next" nodeID="End0" before="//@nodes.1/@nodeSuccessors.0"/>
        </pipeline:Pipeline>
        """;

    @Test
    void servicesAreListedShownAndSwitchedHardOff() throws Exception
    {
        // outside a request, in the root site's default application that the database initialisation makes
        String site = NamingMgr.getManager(DomainMgr.class).getRootSite().getUUID();
        // S-2 gets an empty display name. The assertions below expect it listed by its name cards,
        // while S-1 is listed by its display name Stock service.
        TestServer.inTransaction(() -> {
            configuration("S-1", site, "stock", "Stock service", "Inventory");
            configuration("S-2", site, "cards", "", "Payment");
        });

        List<String> all = names(determine(Map.of("DomainID", site)));
        // Sorting keeps the check independent of the filter's result order. Natural String order
        // puts the capital S before the lowercase c.
        all.sort(null);
        assertEquals(List.of("Stock service", "cards"), all);
        // Adding ServiceDefinitionKey Inventory keeps only S-1, the one row created with that
        // definition key.
        assertEquals(List.of("Stock service"), names(determine(Map.of("DomainID", site, "ServiceDefinitionKey", "Inventory"))));
        // no request went through a service: all are unused
        assertEquals(2, determine(Map.of("serviceStatus", "notused", "Duration", "1h")).size());
        assertEquals(0, determine(Map.of("serviceStatus", "ok")).size());

        // switched hard off by the pipelet in a pipeline of the root site that opens no transaction
        Domain root = NamingMgr.getManager(DomainMgr.class).getRootSite();
        // The pipeline must be registered in the root site's domain before it can be executed by
        // the name Services.
        TestServer.pipeline(root.getDomainName(), "Services", PIPELINE);
        // The UUIDs to switch are handed over as an iterator over a list, together with newStatus
        // true.
        PipelineResult result = NamingMgr.getManager(PipelineProcessor.class).executePipeline(root.getDefaultApplication(),
            "Services", "HardOff", Map.of("newStatus", "true", "ServiceConfigurationUUIDs", List.of("S-2").iterator()), false);
        // No exception and the end name Next show the pipelet took its next successor.
        assertNull(result.getException());
        assertEquals("Next", result.getEndName());

        // After the switch, the activation filter splits the rows: cards (S-2) is hard off and
        // Stock service (S-1) stays active.
        assertEquals(List.of("cards"), names(determine(Map.of("ActivationStatus", "hardoff"))));
        assertEquals(List.of("Stock service"), names(determine(Map.of("ActivationStatus", "active"))));
        // This pipelet is created directly and init() runs before execute, whereas determine
        // executes its pipelet without init.
        Pipelet byUUID = new GetServiceConfigurationVOByUUID();
        byUUID.init();
        PipelineDictionaryImpl dict = new PipelineDictionaryImpl();
        dict.put("configurationUUID", "S-2");
        assertEquals(Pipelet.PIPELET_NEXT, byUUID.execute(dict));
        ServiceConfigurationVOMonitoringOverview service = (ServiceConfigurationVOMonitoringOverview)dict.get("Service");
        // S-2 reads as hard off but not deleted, and with no monitored requests its duration
        // status for a null argument is GRAY.
        assertTrue(service.isHardOff());
        assertFalse(service.isDeleted());
        assertEquals("GRAY", service.getDurationStatus(null).name());
    }

    /**
     * Puts only the given filter entries into a new dictionary and asserts the pipelet returns
     * next. It then returns whatever the pipelet stored under ServiceConfigurationVOs.
     */
    private static Collection<ServiceConfigurationVOMonitoringOverview> determine(Map<String, String> filter)
    {
        PipelineDictionaryImpl dict = new PipelineDictionaryImpl();
        filter.forEach(dict::put);
        assertEquals(Pipelet.PIPELET_NEXT, new DetermineServiceConfigurationsByFilter().execute(dict));
        return dict.get("ServiceConfigurationVOs");
    }

    /**
     * Keeps the collection's iteration order and returns a mutable ArrayList, so the caller may
     * sort it.
     */
    private static List<String> names(Collection<ServiceConfigurationVOMonitoringOverview> services)
    {
        List<String> names = new ArrayList<>();
        services.forEach(s -> names.add(s.getName()));
        return names;
    }

    /**
     * Creates the row under the given key through the ORM persistence manager, then sets each
     * attribute through its attribute description. The test calls this inside
     * TestServer.inTransaction, so both rows are committed together.
     */
    private static void configuration(String uuid, String domainID, String name, String displayName, String definition)
    {
        ORMEngine engine = ((ORMMgr)NamingMgr.getInstance().lookupManager("ORMMgr")).getORMEngine();
        ClassDescription description = engine.getDescriptionManager().getClassDescription(ServiceConfigurationPO.class);
        ServiceConfigurationPO configuration = (ServiceConfigurationPO)engine.getPersistenceManager()
            .createObject(new ServiceConfigurationPOKey(uuid), description);
        configuration.setAttributeValue(description.getAttributeDescription("domainID"), domainID);
        configuration.setAttributeValue(description.getAttributeDescription("name"), name);
        configuration.setAttributeValue(description.getAttributeDescription("displayName"), displayName);
        configuration.setAttributeValue(description.getAttributeDescription("serviceDefinitionKeyID"), definition);
    }
}
