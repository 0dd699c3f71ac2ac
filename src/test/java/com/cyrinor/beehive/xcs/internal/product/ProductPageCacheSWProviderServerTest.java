/*
 * On a running server, makes two products in one site and runs the DeterminePageCacheSearchWords
 * pipelet on them inside the same transaction. The pipelet takes the products as an iterator under
 * "Objects" and leaves a map of string arrays under "SearchWords". The test reads the array stored
 * under the site's name and checks it holds both SKUs.
 */
package com.cyrinor.beehive.xcs.internal.product;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.internal.environment.TestServer;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.core.pipelet.pagecache.DeterminePageCacheSearchWords;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;

/**
 * On the server begun behind the licence check: the page cache search words of products of one site.
 */
@Tag("server")
@ExtendWith(TestServer.Running.class)
class ProductPageCacheSWProviderServerTest
{
    @Test
    void theSearchWordsOfEveryProductOfASiteAreKept() throws Exception
    {
        ProductMgr productMgr = NamingMgr.getManager(ProductMgr.class);
        Domain site = TestServer.site("searchwords");
        PipelineDictionaryImpl dict = new PipelineDictionaryImpl();
        TestServer.inTransaction(() -> {
            Product shirt = productMgr.createProductItem(site);
            shirt.setSKU("SHIRT");
            shirt.setName("Shirt");
            Product cap = productMgr.createProductItem(site);
            cap.setSKU("CAP");
            cap.setName("Cap");
            // An iterator, not a list, is placed under "Objects".
            dict.put("Objects", List.of(shirt, cap).iterator());
            Pipelet determine = new DeterminePageCacheSearchWords();
            // Members are injected before execute runs.
            NamingMgr.injectMembers(determine);
            assertEquals(Pipelet.PIPELET_NEXT, determine.execute(dict));
        });
        // The array under "searchwords", the name the site was made with, becomes a set.
        Set<String> words = new HashSet<>(List.of(((Map<String, String[]>)dict.get("SearchWords")).get("searchwords")));
        // Only containment is checked, so extra words don't fail the test. The set itself is the
        // failure text.
        assertTrue(words.containsAll(Set.of("SHIRT", "CAP")), words.toString());
    }
}
