package com.cyrinor.beehive.emf.core.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/**
 * The resource set id of a qualified name holds no dash or pipe, wherever they stand.
 */
class ResourceSetIdentifiableHelperTest
{
    @Test
    void aPrefixWithADashOrPipeIsNoResourceSetId()
    {
        ResourceSetIdentifiableHelper helper = ResourceSetIdentifiableHelper.INSTANCE;
        assertEquals("shop", helper.getResourceSetId("shop:Catalog"));
        assertNull(helper.getResourceSetId("a-b:Catalog"));
        assertNull(helper.getResourceSetId("-b:Catalog"));
        assertNull(helper.getResourceSetId("|b:Catalog"));
        assertEquals("-b:Catalog", helper.removeResourceSetId("-b:Catalog"));
    }
}
