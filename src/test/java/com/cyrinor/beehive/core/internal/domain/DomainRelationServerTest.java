package com.cyrinor.beehive.core.internal.domain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.environment.TestServer;

/**
 * Domain relations of the relation definitions that the database initialisation makes: a relation made in a
 * transaction is found from both of its domains later in the same transaction, and one removed is gone.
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
            domainMgr.createSite("provider", domainMgr.getRootSite());
            domainMgr.createSite("channel", domainMgr.getRootSite());
        });
        TestServer.inTransaction(() -> {
            Domain provider = domainMgr.getDomainByName("provider");
            Domain channel = domainMgr.getDomainByName("channel");
            // 1:n, the channel takes the user credential rules of the provider
            assertNull(domainMgr.getRelatedDomain("USER_CREDENTIAL", 1, channel));
            domainMgr.setRelatedDomain("USER_CREDENTIAL", 1, provider, channel);
            assertSame(provider, domainMgr.getRelatedDomain("USER_CREDENTIAL", 1, channel));
            assertEquals(List.of(channel), related("USER_CREDENTIAL", 2, provider));
            // m:n, made and removed
            domainMgr.addToRelatedDomains("REPOSITORY", 1, provider, channel);
            assertEquals(List.of(provider), related("REPOSITORY", 1, channel));
            assertEquals(List.of(channel), related("REPOSITORY", 2, provider));
            domainMgr.removeFromRelatedDomains("REPOSITORY", 1, provider, channel);
            assertEquals(List.of(), related("REPOSITORY", 1, channel));
            assertEquals(List.of(), related("REPOSITORY", 2, provider));
        });
    }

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
