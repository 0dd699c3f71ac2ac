package com.cyrinor.beehive.bts.internal.orderprocess.calculation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.btc.capi.tax.BasicTaxRateProviderImpl;
import com.cyrinor.beehive.bts.capi.tax.TaxMgr;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.environment.TestServer;
import com.cyrinor.beehive.xcs.capi.product.ProductLink;
import com.cyrinor.beehive.xcs.capi.product.ProductLinkConstants;
import com.cyrinor.component.foundation.capi.typecode.TypeCodeRegistry;
import com.cyrinor.component.shipping_data.capi.shippingmethod.ShippingMethodRepository;

/**
 * The server begun behind the licence check on the shipped settings joins what the basket
 * calculation and the product links look up: the tax manager takes its rates from the btc provider
 * the settings name, the component files give the rule set "BasketRuleSet" and the shipping method
 * repository, and the link type codes come from the registry the xcs naming module binds.
 */
@Tag("server")
class BasketCalculationServerTest
{
    private static Domain domain;

    @BeforeAll
    static void start() throws Exception
    {
        TestServer.start();
        // made by the database initialisation
        domain = ((DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr")).getSystemDomain();
    }

    @AfterAll
    static void stop()
    {
        TestServer.stop();
    }

    @Test
    void taxRatesRuleSetShippingMethodsAndLinkTypesAreJoined() throws Exception
    {
        assertTrue(NamingMgr.getManager(TaxMgr.class).getTaxRateProvider(domain) instanceof BasicTaxRateProviderImpl);
        ComponentMgr componentMgr = NamingMgr.getManager(ComponentMgr.class);
        assertTrue(componentMgr.getComponent("BasketRuleSet") instanceof BasketRuleSet);
        assertTrue(componentMgr.getGlobalComponentInstance("shippingMethodRepository") instanceof ShippingMethodRepository);
        TypeCodeRegistry typeCodes = NamingMgr.getManager(TypeCodeRegistry.class);
        int accessory = typeCodes.getTypeCodeDefinition(ProductLinkConstants.ACCESSORY, ProductLink.TypeCodeDefinitionGroup)
            .getTypeCode();
        assertEquals(ProductLinkConstants.ACCESSORY,
            typeCodes.getTypeCodeDefinition(accessory, ProductLink.TypeCodeDefinitionGroup).getName());
    }
}
