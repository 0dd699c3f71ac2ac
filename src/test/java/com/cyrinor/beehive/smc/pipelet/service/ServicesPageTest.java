package com.cyrinor.beehive.smc.pipelet.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.bts.TestBts;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.TestNaming;
import com.cyrinor.beehive.core.capi.performance.PerformanceMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;
import com.cyrinor.beehive.smc.capi.services.ServiceConfigurationVOMonitoringOverview;
import com.cyrinor.component.service.capi.monitoring.MonitorServiceMgr;
import com.cyrinor.component.service.internal.monitoring.MonitorServiceMgrImpl;
import com.cyrinor.component.service.internal.service.ServiceConfigurationPO;
import com.cyrinor.component.service.internal.service.ServiceConfigurationPOKey;

/**
 * The console's services page through its pipelets and the monitor manager, over the service
 * configurations of the database: the list by filter, one service by its UUID, and switching
 * services hard off.
 */
class ServicesPageTest
{
    @AfterEach
    void stop()
    {
        TestBts.stop();
    }

    @Test
    void servicesAreListedShownAndSwitchedHardOff() throws Exception
    {
        // the domain manager the page reads the domain of a service from
        DomainMgr domainMgr = (DomainMgr)Proxy.newProxyInstance(DomainMgr.class.getClassLoader(),
            new Class<?>[] { DomainMgr.class }, (proxy, method, args) -> "getDomainByUUID".equals(method.getName())
                && "SHOP".equals(args[0]) ? TestBts.shop : null);
        TestBts.start("servicespage", Map.of(MonitorServiceMgr.class, new MonitorServiceMgrImpl(), DomainMgr.class, domainMgr,
            PerformanceMgr.class, TestNaming.fake(PerformanceMgr.class, Map.of())), Map.of());
        Transaction tx = TestBts.engine.getTransactionManager().getCurrentTransaction();
        tx.begin();
        configuration("S-1", "stock", "Stock service", "Inventory");
        configuration("S-2", "cards", "", "Payment");
        tx.commit();

        List<String> all = names(determine(Map.of("DomainID", "SHOP")));
        all.sort(null);
        assertEquals(List.of("Stock service", "cards"), all);
        assertEquals(List.of("Stock service"), names(determine(Map.of("DomainID", "SHOP", "ServiceDefinitionKey", "Inventory"))));
        // no request went through a service: all are unused
        assertEquals(2, determine(Map.of("serviceStatus", "notused", "Duration", "1h")).size());
        assertEquals(0, determine(Map.of("serviceStatus", "ok")).size());

        PipelineDictionaryImpl dict = new PipelineDictionaryImpl();
        dict.put("newStatus", "true");
        dict.put("ServiceConfigurationUUIDs", List.of("S-2").iterator());
        Pipelet hardOff = new SetServiceStatusHardOff();
        hardOff.init();
        tx = TestBts.engine.getTransactionManager().getCurrentTransaction();
        tx.begin();
        assertEquals(Pipelet.PIPELET_NEXT, hardOff.execute(dict));
        tx.commit();

        assertEquals(List.of("cards"), names(determine(Map.of("ActivationStatus", "hardoff"))));
        assertEquals(List.of("Stock service"), names(determine(Map.of("ActivationStatus", "active"))));
        Pipelet byUUID = new GetServiceConfigurationVOByUUID();
        byUUID.init();
        dict.put("configurationUUID", "S-2");
        assertEquals(Pipelet.PIPELET_NEXT, byUUID.execute(dict));
        ServiceConfigurationVOMonitoringOverview service = (ServiceConfigurationVOMonitoringOverview)dict.get("Service");
        assertTrue(service.isHardOff());
        assertFalse(service.isDeleted());
        assertEquals("GRAY", service.getDurationStatus(null).name());
    }

    private static Collection<ServiceConfigurationVOMonitoringOverview> determine(Map<String, String> filter)
    {
        PipelineDictionaryImpl dict = new PipelineDictionaryImpl();
        filter.forEach(dict::put);
        assertEquals(Pipelet.PIPELET_NEXT, new DetermineServiceConfigurationsByFilter().execute(dict));
        return dict.get("ServiceConfigurationVOs");
    }

    private static List<String> names(Collection<ServiceConfigurationVOMonitoringOverview> services)
    {
        List<String> names = new ArrayList<>();
        services.forEach(s -> names.add(s.getName()));
        return names;
    }

    private static void configuration(String uuid, String name, String displayName, String definition)
    {
        ClassDescription description = TestBts.engine.getDescriptionManager().getClassDescription(ServiceConfigurationPO.class);
        ServiceConfigurationPO configuration = (ServiceConfigurationPO)TestBts.engine.getPersistenceManager()
            .createObject(new ServiceConfigurationPOKey(uuid), description);
        configuration.setAttributeValue(description.getAttributeDescription("domainID"), "SHOP");
        configuration.setAttributeValue(description.getAttributeDescription("name"), name);
        configuration.setAttributeValue(description.getAttributeDescription("displayName"), displayName);
        configuration.setAttributeValue(description.getAttributeDescription("serviceDefinitionKeyID"), definition);
    }
}
