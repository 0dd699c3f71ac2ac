/*
 * Names the inventory service by group and service ID and registers InventoryServiceAdapter as the
 * implementation of InventoryService with the service manager.
 */
package com.cyrinor.beehive.xcs.internal.inventory;

import com.cyrinor.beehive.xcs.capi.inventory.InventoryService;
import com.cyrinor.component.service.capi.ServiceMgr;
import com.cyrinor.component.service.capi.service.BaseServiceImpl;

public class InventoryServiceImpl extends BaseServiceImpl {



    @Override
    public String getGroupID() {
        return "Inventory Services";
    }

    final String SERVICE_ID = "Inventory_Service";
    @Override
    public String getServiceID() {
        return SERVICE_ID;
    }

    @Override
    public void registerImplementation(ServiceMgr manager) {
        // Binds this implementation to the adapter class and the InventoryService interface it
        // serves.
        manager.registerImplementation(this,
                InventoryServiceAdapter.class,
                InventoryService.class
            );
    }

}
