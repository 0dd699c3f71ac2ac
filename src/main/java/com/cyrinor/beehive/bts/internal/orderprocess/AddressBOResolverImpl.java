package com.cyrinor.beehive.bts.internal.orderprocess;

import com.cyrinor.beehive.bts.internal.orderprocess.basket.BasketAddressPO;
import com.cyrinor.beehive.bts.internal.orderprocess.basket.BasketAddressPOFactory;
import com.cyrinor.beehive.bts.internal.orderprocess.basket.BasketAddressPOKey;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.core.internal.profile.BasicAddressPO;
import com.cyrinor.beehive.core.internal.profile.BasicAddressPOFactory;
import com.cyrinor.beehive.core.internal.profile.BasicAddressPOKey;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.address.capi.resolver.AddressBOResolver;

/**
 * Resolves an address URN, which is the address ID and so the UUID of the address, to the business
 * object of a static address of a line item container, a basket address or a profile address, in
 * this order. The business object context is the "BOContext" of the current application context.
 */
public class AddressBOResolverImpl implements AddressBOResolver
{
    /**
     * Name of the business object context in the application context.
     */
    private static final String BO_CONTEXT = "BOContext";

    @Override
    public AddressBO resolve(String urn)
    {
        if (urn == null || urn.isEmpty())
        {
            return null;
        }
        Address address = findAddress(urn);
        if (address == null)
        {
            return null;
        }
        BusinessObjectContext context = (BusinessObjectContext)AppContextUtil.getCurrentAppContext().getVariable(BO_CONTEXT);
        return new AddressBOImpl(address, context);
    }

    private Address findAddress(String uuid)
    {
        NamingMgr namingMgr = NamingMgr.getInstance();
        Address address = ((StaticAddressPOFactory)namingMgr.lookupFactory(StaticAddressPO.class))
                        .getObjectByPrimaryKey(new StaticAddressPOKey(uuid));
        if (address == null)
        {
            address = (Address)((BasketAddressPOFactory)namingMgr.lookupFactory(BasketAddressPO.class))
                            .getObjectByPrimaryKey(new BasketAddressPOKey(uuid));
        }
        if (address == null)
        {
            address = ((BasicAddressPOFactory)namingMgr.lookupFactory(BasicAddressPO.class))
                            .getObjectByPrimaryKey(new BasicAddressPOKey(uuid));
        }
        return address;
    }
}
