/*
 * Calls the URI check pipelet directly, without a pipeline, and compares its exit codes. check
 * fills a fresh dictionary with an organization, an optional channel and a URI, and returns what
 * execute gives back. The test makes two sites whose names share a prefix and attaches an
 * organization unit to the first one inside a transaction. It then builds one file path under each
 * site's active base directory and checks them with and without a channel, and with no URI at all.
 */
package com.cyrinor.beehive.core.pipelet.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.internal.environment.TestServer;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;

/**
 * On the server begun behind the licence check: the pipelet CheckPermissionForURI passes a URI below the active
 * directory of the organization's site, or of the channel, and no other.
 */
@Tag("server")
@ExtendWith(TestServer.Running.class)
class CheckPermissionForURIServerTest
{
    /**
     * Each call builds a new pipelet and a new dictionary, so no state carries over from one check
     * to the next; the channel may be null, as most calls pass it.
     */
    private static int check(Domain organization, Domain channel, String uri) throws Exception
    {
        PipelineDictionaryImpl dict = new PipelineDictionaryImpl();
        dict.put("Organization", organization);
        dict.put("ChannelDomain", channel);
        dict.put("URI", uri);
        return new CheckPermissionForURI().execute(dict);
    }

    @Test
    void passesTheURIsBelowTheSiteOfTheOrganizationOrTheChannelOnly() throws Exception
    {
        Domain shop = TestServer.site("shop", "core");
        Domain shopping = TestServer.site("shopping", "core");
        // A one-element array lets the lambda run in the transaction hand the created unit back
        // out to the test.
        Domain[] organization = new Domain[1];
        TestServer.inTransaction(() -> organization[0] = NamingMgr.getManager(DomainMgr.class).createAttachedUnit("shop-orga", shop));
        // Both files are impex/a.xml below their own site, and "shopping" begins with "shop", so
        // the two paths differ only after that shared prefix.
        String shopFile = FileUtils.getActiveSiteBaseDirectory("shop") + File.separator + "impex" + File.separator + "a.xml";
        String shoppingFile = FileUtils.getActiveSiteBaseDirectory("shopping") + File.separator + "impex" + File.separator + "a.xml";

        assertEquals(Pipelet.PIPELET_NEXT, check(organization[0], null, shopFile));
        // Given the channel shopping, the file below the channel's site passes even though the
        // organization belongs to shop.
        assertEquals(Pipelet.PIPELET_NEXT, check(organization[0], shopping, shoppingFile));
        // the file of another site, whose name begins with the name of the organization's site
        assertEquals(Pipelet.PIPELET_ERROR, check(organization[0], null, shoppingFile));
        // A missing URI does not reach the error exit: execute throws instead.
        assertThrows(IllegalArgumentException.class, () -> check(organization[0], null, null));
    }
}
