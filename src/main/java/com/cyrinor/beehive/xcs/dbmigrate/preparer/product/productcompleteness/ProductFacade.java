/*
 * Converts one product's old status into a PRODUCTCOMPLETENESS record. Construction wraps exactly
 * one ProductPO or DerivedProductPO and accepts only the statuses 0 and 1. migrateCompleteness
 * creates a record keyed by product UUID and domain with the status raised by one. For a derived
 * product it uses the base product's UUID and the derived record's domain. The two factories
 * arrive by field injection after construction, so NamingMgr.injectMembers must run before
 * migrateCompleteness is called.
 */
package com.cyrinor.beehive.xcs.dbmigrate.preparer.product.productcompleteness;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.xcs.internal.product.DerivedProductPO;
import com.cyrinor.beehive.xcs.internal.product.ProductPO;
import com.cyrinor.beehive.xcs.internal.product.ProductPOFactory;
import com.cyrinor.beehive.xcs.internal.product.ProductPOKey;
import com.cyrinor.beehive.xcs.internal.productcompleteness.ProductCompletenessPO;
import com.cyrinor.beehive.xcs.internal.productcompleteness.ProductCompletenessPOFactory;
import com.cyrinor.beehive.xcs.internal.productcompleteness.ProductCompletenessPOKey;

import javax.inject.Inject;

/**
 * The ProductFacade class is responsible for migrating the completeness status
 * of a product to the PRODUCTCOMPLETENESS table.
 */
public class ProductFacade
{

    /**
     * Exactly one of productPO and derivedProductPO is non-null, as init enforces.
     */
    private ProductPO productPO;
    private DerivedProductPO derivedProductPO;
    private int oldStatus;

    /**
     * Package-private and injected. It reads and creates completeness records.
     */
    @Inject
    ProductCompletenessPOFactory pcFactory;

    /**
     * Used only in the derived case, to load the base product.
     */
    @Inject
    ProductPOFactory pFactory;

    public ProductFacade(ProductPO productPO, int oldStatus)
    {
        init(productPO, null, oldStatus);
    }

    public ProductFacade(DerivedProductPO derivedProductPO, int oldStatus)
    {
        init(null, derivedProductPO ,oldStatus);
    }

    /**
     * All checks run before any field is set, so a rejected facade never holds partial state.
     */
    private void init(ProductPO productPO, DerivedProductPO derivedProductPO, int oldStatus)
    {
        if (productPO == null && derivedProductPO == null)
        {
            throw new IllegalArgumentException("One of the product delegates should be not null.");
        }
        if (productPO != null && derivedProductPO != null)
        {
            throw new IllegalArgumentException("One of the product delegates should be null.");
        }
        // Status 2 gets its own message because both worker queries exclude it. Any other value,
        // such as 3, names the offending PRODUCT or DERIVEDPRODUCT record.
        if (oldStatus != 1 && oldStatus != 0)
        {
            if (oldStatus == 2)
            {
                // this is a special BUG check case
                throw new IllegalArgumentException(
                    "We've received old status 2. " +
                    "This means that there is a bug in the queries that retrieve the products eligible for migration :-(" +
                    " Sorry.");
            }
            throw new IllegalArgumentException(
                "The class is able to migrate only statuses 1 or 0, " +
                "and we found a status " +
                oldStatus +
                " This means that we are not sure that the system will function correctly " +
                "after the migration. " +
                (derivedProductPO != null ?
                    "Please check the record in DERIVEDPRODUCT with BASEPRODUCTID " +
                    derivedProductPO.getBaseProductID() + " AND DOMAINID " + derivedProductPO.getDomainID() :
                    "Please check the record in PRODUCT with UUID " +
                    productPO.getUUID()
                )
            );
        }

        this.productPO = productPO;
        this.derivedProductPO = derivedProductPO;
        this.oldStatus = oldStatus;
    }

    public void migrateCompleteness()
    {
        // Because of init, only one of the two branches below ever runs.
        if (productPO != null)
        {
            migrateCompleteness(productPO, productPO.getDomainID());
        }

        if (derivedProductPO != null)
        {
            // The record is keyed by the base product's UUID with the derived product's domain,
            // matching the worker query's join on pc.productid = dp.baseproductid and the domain.
            ProductPO baseProductPO = pFactory.getObjectByPrimaryKey(
                new ProductPOKey(derivedProductPO.getBaseProductID()));

            migrateCompleteness(baseProductPO, derivedProductPO.getDomainID());
        }
    }

    private void migrateCompleteness(ProductPO productPO, String domainID)
    {
        final ProductCompletenessPOKey pcKey = new ProductCompletenessPOKey(productPO.getUUID(), domainID);
        // An existing record means the row should not have been selected. The exception thrown
        // below propagates out of the batch loop before commit, and the thread records it as its
        // failure.
        final ProductCompletenessPO pcPO = pcFactory.getObjectByPrimaryKey(pcKey);
        if (pcPO == null)
        {
            Logger.debug(this, "Migrating the completeness status of product {} from old status column from {} to {}.",
                productPO.getSKU(), oldStatus, getNewStatus());

            // The record is created inside the worker's batch transaction and is flushed every 100
            // products and committed at the end.
            pcFactory.create(domainID, getNewStatus(), productPO);
        }
        else
        {
            Logger.error(this,
                "There is a product completeness record for product {}. " +
                "This most likely means that there is a bug in the queries that choose which products " +
                "are eligible for migrate...", productPO.getSKU());
            throw new IllegalStateException(
                "Unable to migrate the completeness because there is already such a completeness record. " +
                "Check the error log for more details");
        }
    }

    /**
     * Maps old status 0 to 1 and old status 1 to 2.
     */
    private int getNewStatus()
    {
        return oldStatus + 1;
    }
}
