package com.cyrinor.component.shipping_data.internal.shippingmethod;

import java.util.ArrayList;
import java.util.List;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.component.shipping_data.capi.shippingmethod.ShippingMethod;
import com.cyrinor.component.shipping_data.capi.shippingmethod.ShippingMethodRepository;

/**
 * The shipping methods that the component files add to the instance "shippingMethodRepository"
 * (see the bts cartridge's shipping.component); every site offers each of them.
 */
public class ShippingMethodRepositoryImpl implements ShippingMethodRepository
{
    private final List<ShippingMethod> shippingMethods = new ArrayList<>();

    public void addShippingMethod(ShippingMethod shippingMethod)
    {
        shippingMethods.add(shippingMethod);
    }

    @Override
    public ShippingMethod get(String id, Domain site)
    {
        for (ShippingMethod shippingMethod : shippingMethods)
        {
            if (shippingMethod.getId().equals(id))
            {
                return shippingMethod;
            }
        }
        return null;
    }
}
