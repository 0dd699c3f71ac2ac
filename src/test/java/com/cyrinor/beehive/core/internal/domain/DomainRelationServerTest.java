/*
 * The first test creates two sites in one transaction. In a second transaction it sets, reads and
 * removes relations through DomainMgr by definition name and role number, for the 1:n
 * USER_CREDENTIAL and the m:n REPOSITORY. The second test registers a pipeline for the site
 * "events" and makes a site "shop", a user and a pipeline info for the event on the provider. It
 * then triggers the event on shop, which fails until a BUSINESS_EVENT relation links shop to the
 * provider.
 */
package com.cyrinor.beehive.core.internal.domain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.cyrinor.beehive.bts.capi.orderprocess.basket.BasketEvent;
import com.cyrinor.beehive.core.capi.businessevent.BusinessEventException;
import com.cyrinor.beehive.core.capi.businessevent.BusinessEventMgr;
import com.cyrinor.beehive.core.capi.businessevent.BusinessEventPipelineInfo;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserMgr;
import com.cyrinor.beehive.core.internal.environment.TestServer;

/**
 * Domain relations of the relation definitions that the database initialisation makes: a relation made in a
 * transaction is found from both of its domains later in the same transaction, and one removed is gone; a
 * site related to a providing domain by BUSINESS_EVENT runs the providing domain's event pipeline.
 */
@Tag("server")
@ExtendWith(TestServer.Running.class)
class DomainRelationServerTest
{
    @Test
    void relationIsSeenFromBothDomainsInTheTransactionThatMakesIt() throws Exception
    {
        DomainMgr domainMgr = NamingMgr.getManager(DomainMgr.class);
        TestServer.inTransaction(() -> {
            // The sites are made in their own transaction, so the next one finds them by name.
            domainMgr.createSite("provider", domainMgr.getRootSite());
            domainMgr.createSite("channel", domainMgr.getRootSite());
        });
        TestServer.inTransaction(() -> {
            Domain provider = domainMgr.getDomainByName("provider");
            Domain channel = domainMgr.getDomainByName("channel");
            // 1:n, the channel takes the user credential rules of the provider
            assertNull(domainMgr.getRelatedDomain("USER_CREDENTIAL", 1, channel));
            // With provider given before channel under role 1, the lookup from channel with role 1
            // gives provider, and the listing from provider with role 2 gives channel.
            domainMgr.setRelatedDomain("USER_CREDENTIAL", 1, provider, channel);
            assertSame(provider, domainMgr.getRelatedDomain("USER_CREDENTIAL", 1, channel));
            assertEquals(List.of(channel), related("USER_CREDENTIAL", 2, provider));
            // m:n, made and removed
            domainMgr.addToRelatedDomains("REPOSITORY", 1, provider, channel);
            assertEquals(List.of(provider), related("REPOSITORY", 1, channel));
            assertEquals(List.of(channel), related("REPOSITORY", 2, provider));
            // The removal is seen at once from both sides in the same transaction: both lists are
            // empty.
            domainMgr.removeFromRelatedDomains("REPOSITORY", 1, provider, channel);
            assertEquals(List.of(), related("REPOSITORY", 1, channel));
            assertEquals(List.of(), related("REPOSITORY", 2, provider));
        });
    }

    @Test
    void eventOfASiteWithoutItsOwnPipelineInfoRunsThatOfTheProvidingDomain() throws Exception
    {
        DomainMgr domainMgr = NamingMgr.getManager(DomainMgr.class);
        BusinessEventMgr eventMgr = NamingMgr.getManager(BusinessEventMgr.class);
        Domain provider = TestServer.site("events", "core");
        TestServer.pipeline("events", "BasketEvents", """
            <?xml version="1.0" encoding="UTF-8"?>
            <pipeline:Pipeline xmi:version="2.0" xmlns:xmi="http://www.omg.org/XMI" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns:pipeline="http://www.cyrinor.de/pipeline/2010" name="BasketEvents">
              <nodes xsi:type="pipeline:StartNode" name="Abandoned" nodeID="Start0">
                <nodeSuccessors name="next" next="//@nodes.1"/>
              </nodes>
              <nodes xsi:type="pipeline:EndNode" name="Handled" nodeID="End0" before="//@nodes.0/@nodeSuccessors.0"/>
            </pipeline:Pipeline>
            """);
        // The event class is "Basket" and the event name "Abandoned", matching the definition and
        // the start node below.
        BasketEvent event = new BasketEvent("Basket", "Abandoned", null);
        // A one-element array lets the lambda hand the created user out, since lambdas capture
        // only effectively final locals.
        User[] user = new User[1];
        TestServer.inTransaction(() -> {
            Domain shop = domainMgr.createSite("shop", domainMgr.getRootSite());
            user[0] = NamingMgr.getManager(UserMgr.class).createUser(shop, "buyer");
            // The pipeline info belongs to the provider, not to shop.
            BusinessEventPipelineInfo info = eventMgr.createBusinessEventPipelineInfo(provider,
                eventMgr.createBusinessEventDefinition(event.getEventClass(), "Basket", "Abandoned"));
            info.setPipelineName("BasketEvents");
            info.setStartNode("Abandoned");
        });
        Domain shop = domainMgr.getDomainByName("shop");
        // Without a relation, shop finds no pipeline info and triggering throws.
        assertThrows(BusinessEventException.class, () -> eventMgr.triggerBusinessEvent(shop, event, user[0], null));

        // BUSINESS_EVENT with role 2 and provider given before shop is what makes shop use the
        // provider's pipeline info.
        TestServer.inTransaction(() -> domainMgr.setRelatedDomain("BUSINESS_EVENT", 2, provider, shop));
        assertEquals("Handled", eventMgr.triggerBusinessEvent(shop, event, user[0], null).getEndName());
    }

    /**
     * Collects the related domains in iteration order; an element that is not a Domain would throw
     * ClassCastException.
     */
    private static List<Domain> related(String relationDefinitionName, int role, Domain domain) throws Exception
    {
        List<Domain> domains = new ArrayList<>();
        for (Iterator<?> it = NamingMgr.getManager(DomainMgr.class).createRelatedDomainsIterator(relationDefinitionName, role, domain); it.hasNext();)
        {
            domains.add((Domain)it.next());
        }
        return domains;
    }
}
