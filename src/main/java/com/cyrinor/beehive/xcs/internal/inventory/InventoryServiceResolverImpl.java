/*
 * Looks up the InventoryService adapters configured for the current application and returns the
 * first one, or a new SimpleInventoryService when none is registered. The application comes from
 * the current app context's CurrentApplicationBO variable, and its service configuration
 * repository supplies the adapters.
 */
package com.cyrinor.beehive.xcs.internal.inventory;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryService;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryServiceResolver;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.service.capi.service.ServiceConfigurationBORepository;

import java.util.Collection;
import java.util.Objects;

public class InventoryServiceResolverImpl implements InventoryServiceResolver {
    public InventoryServiceResolverImpl() {
    }

    public InventoryService getInventoryService() {
        AppContext appContext = AppContextUtil.getCurrentAppContext();
        ApplicationBO applicationBO = (ApplicationBO)appContext.getVariable("CurrentApplicationBO");
        // Fails with a NullPointerException when the context holds no current application, since
        // the repository lookup below needs it.
        Objects.requireNonNull(applicationBO, "The applicationBO cannot be null!");
        ServiceConfigurationBORepository serviceConfigurationBORepository = (ServiceConfigurationBORepository)applicationBO.getRepository("ServiceConfigurationBORepository");
        Collection<InventoryService> inventoryServices = serviceConfigurationBORepository.getServiceAdapters(InventoryService.class);
        // More than one adapter is only logged; the first one the collection's iterator returns is
        // still used.
        if(inventoryServices.size() > 1) {
            Logger.error(this, "Only one adapter allowed to be executable of {}, but {} adapters found.", new Object[]{InventoryService.class.getSimpleName(), Integer.valueOf(inventoryServices.size())});
        }

        InventoryService inventoryService = null;
        if(!inventoryServices.isEmpty()) {
            inventoryService = inventoryServices.iterator().next();
        }

        // An empty collection leaves this null, so callers never get null back.
        if(inventoryService == null) {
            Logger.info(this, "Cannot find registered InventoryService for domain {}, return SimpleInventoryService", new Object[]{applicationBO.getDisplayName()});
            return new SimpleInventoryService();
        } else {
            return inventoryService;
        }
    }
}
