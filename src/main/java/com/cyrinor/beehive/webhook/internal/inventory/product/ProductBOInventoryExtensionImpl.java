/*
 * Answers inventory questions for one product by handing them to the app's inventory service, but
 * only when the resolved service is a StoreInventoryService. Every public query resolves that
 * service again from the current app context, so no service is cached; the only instance state is
 * the domain manager. Without such a service, single-product queries return a zero-quantity status
 * built here, the map query returns null, and the enabled check is false. The store-based query
 * also fetches the store from the business object repository context and builds a request
 * container from the domain that owns the product's repository.
 */
package com.cyrinor.beehive.webhook.internal.inventory.product;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.webhook.capi.inventory.StoreInventoryService;
import com.cyrinor.beehive.webhook.capi.inventory.product.ProductBOInventoryExtension;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryContextToSeverityMapper;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryRequestCtnr;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryService;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryServiceResolver;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryStatus;
import com.cyrinor.beehive.xcs.common.ProductRef;
import com.cyrinor.beehive.xcs.internal.inventory.InventoryStatusImpl;
import com.cyrinor.component.product.capi.ProductBO;
import com.cyrinor.component.repository.capi.BusinessObjectRepositoryContext;
import com.cyrinor.component.store.capi.StoreBO;
import com.cyrinor.component.store.capi.StoreBORepository;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * ProductBO inventory extension implementation
 */
public class ProductBOInventoryExtensionImpl extends AbstractBusinessObjectExtension<ProductBO>
                implements ProductBOInventoryExtension
{

    /**
     * Resolved once, when the extension instance is created.
     */
    private DomainMgr domainMgr = NamingMgr.getManager(DomainMgr.class);

    /**
     * The product given here is what getExtendedObject returns to every query below.
     */
    public ProductBOInventoryExtensionImpl(String extensionID, ProductBO extendedObject)
    {
        super(extensionID, extendedObject);
    }

    /**
     * Without a StoreInventoryService this falls back to a zero-quantity status for the product.
     * The map-based method returns null in that case instead.
     */
    @Override
    public InventoryStatus getInventoryStatus(String storeID, String inventoryRequestContext)
    {
        // Resolving per call means a different service in the current app is picked up on the next
        // request.
        StoreInventoryService is = getStoreInventoryService();
        if (is != null)
        {
            // The store and the request container are resolved only when a service exists. The
            // store must therefore be found by the repository lookup below.
            return is.getInventoryStatusForProductInWarehouse(getExtendedObject().getProductRef(), getStore(storeID),
                            getInventoryRequestCtnr(inventoryRequestContext));
        }
        return new InventoryStatusImpl(getExtendedObject().getProductRef(), BigDecimal.ZERO);
    }

    @Override
    public InventoryStatus getInventoryStatus(BigDecimal amount, String inventoryRequestContext)
    {
        StoreInventoryService is = getStoreInventoryService();
        if (is != null)
        {
            // Only the product reference and the given amount are sent on this path.
            return is.getInventoryStatusForProductInWarehouse(getExtendedObject().getProductRef(), amount);
        }
        return new InventoryStatusImpl(getExtendedObject().getProductRef(), BigDecimal.ZERO);
    }

    /**
     * Not part of the extension interface; isInventoryInStock relies on it.
     */
    public InventoryStatus isGetInventoryStatus()
    {
        StoreInventoryService is = getStoreInventoryService();
        if (is != null)
        {
            // A null amount is passed on to the service.
            BigDecimal amount = null;
            return is.getInventoryStatusForProductInWarehouse(getExtendedObject().getProductRef(), amount);
        }
        return new InventoryStatusImpl(getExtendedObject().getProductRef(), BigDecimal.ZERO);
    }

    @Override
    public boolean isServiceEnabled()
    {
        StoreInventoryService service = getStoreInventoryService();
        if (service != null)
        {
            // A resolved service still counts as disabled unless it reports itself enabled.
            return service.isEnabled();
        }
        return false;
    }

    /**
     * Returns null when no StoreInventoryService is resolved.
     */
    @Override
    public Map<ProductRef, InventoryStatus> getInventoryStatusForProductInWarehouse(
                    Map<ProductRef, BigDecimal> pRefMappings)
                    throws CancellationException, IOException, InterruptedException, ExecutionException
    {
        StoreInventoryService is = getStoreInventoryService();
        if (is != null)
        {
            // The caller's map goes to the service as given: product references as keys, requested
            // quantities as values.
            return is.getInventoryStatusForProductInWarehouse(pRefMappings);
        }
        return null;
    }

    /**
     * A resolver that returns null yields null here too, because instanceof is false for null.
     */
    private StoreInventoryService getStoreInventoryService()
    {
        App app = AppContextUtil.getCurrentAppContext().getApp();
        InventoryServiceResolver isp = app.getNamedObject("inventoryServiceResolver");
        InventoryService is = isp.getInventoryService();
        return is instanceof StoreInventoryService ? (StoreInventoryService) is : null;
    }

    /**
     * The context variable CurrentBusinessObjectRepositoryContext must be set, and it must provide
     * a repository registered as StoreBORepository.
     */
    private StoreBO getStore(String storeID)
    {
        // Both casts throw ClassCastException if the variable or the registered repository has
        // another type.
        BusinessObjectRepositoryContext repositoryContext = (BusinessObjectRepositoryContext) this.getContext()
                        .getVariable("CurrentBusinessObjectRepositoryContext");
        StoreBORepository storeBORepository = (StoreBORepository) repositoryContext
                        .getRepository("StoreBORepository");
        // The store ID is passed to the repository unchanged, and its result goes straight to the
        // service.
        return storeBORepository.getStoreBOByID(storeID);
    }

    private InventoryRequestCtnr getInventoryRequestCtnr(String inventoryRequestContext)
    {
        // The mapper is looked up by name in the current app on each call, like the inventory
        // resolver.
        App app = AppContextUtil.getCurrentAppContext().getApp();
        InventoryContextToSeverityMapper inventoryContextToSeverityMapper = app
                        .getNamedObject("inventoryContextToSeverityMapper");
        // The domain used is the one whose UUID equals the product's repository ID.
        return inventoryContextToSeverityMapper.createRequestContainer(getDomain(), inventoryRequestContext);
    }

    private Domain getDomain()
    {
        // The lookup is by UUID, so the product's repository ID must match the UUID of a domain
        // known to the DomainMgr.
        return domainMgr.getDomainByUUID(getExtendedObject().getRepository().getRepositoryID());
    }

    /**
     * Uses the null-amount lookup. Without a service, the zero-quantity fallback status decides
     * the result.
     */
    public boolean isInventoryInStock()
    {
        InventoryStatus invStatus = isGetInventoryStatus();
        // The fallback status is always a new object, so this call needs a non-null status only
        // from the service path.
        if (invStatus.isInStock())
        {
            return true;
        }
        return false;
    }

}
