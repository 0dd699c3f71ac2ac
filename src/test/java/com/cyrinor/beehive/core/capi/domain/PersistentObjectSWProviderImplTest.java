/*
 * PersistentObjectSWProviderImpl collects search words per site: each object's UUID goes into the
 * map under the name of its domain's site. Proxies build the chain from object to domain to site
 * to name, and a second call for the same site adds to the first call's array.
 */
package com.cyrinor.beehive.core.capi.domain;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class PersistentObjectSWProviderImplTest
{
    @Test
    void theUUIDsOfObjectsOfOneSiteAreAllSearchWordsOfThatSite()
    {
        Domain site = proxy(Domain.class, "getDomainName", "shop");
        // Only getSite answers, so the name is reached through the site and not through this
        // domain.
        Domain domain = proxy(Domain.class, "getSite", site);
        Map<String, String[]> searchWords = new HashMap<>();
        PersistentObjectSWProviderImpl provider = new PersistentObjectSWProviderImpl();
        provider.addSearchWordsFor(searchWords, object("uuid-1", domain));
        provider.addSearchWordsFor(searchWords, object("uuid-2", domain));
        // Both UUIDs, in the order added, confirm that the second call appended to the existing
        // entry.
        assertArrayEquals(new String[] { "uuid-1", "uuid-2" }, searchWords.get("shop"));
    }

    private static PersistentObject object(String uuid, Domain domain)
    {
        return (PersistentObject)Proxy.newProxyInstance(PersistentObject.class.getClassLoader(),
                        new Class<?>[] { PersistentObject.class },
                        (p, m, a) -> m.getName().equals("getUUID") ? uuid : m.getName().equals("getDomain") ? domain : null);
    }

    /**
     * A one-method proxy: it returns value for the named method and null for every other.
     */
    private static <T> T proxy(Class<T> type, String method, Object value)
    {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
                        (p, m, a) -> m.getName().equals(method) ? value : null));
    }
}
