package com.cyrinor.beehive.xcs.pipelet.inventory;

import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryContextToSeverityMapper;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryRequestCtnr;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryService;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryServiceResolver;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryStatus;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.common.ProductRef;

import java.math.BigDecimal;

/**
 * This Pipelet queries the inventory service for the inventory status for a
 * product and an amount.
 * 
 * The <code>InventoryRequestContext</code> configuration value is used to create
 * the inventory request container.
 * 
 */
public class DetermineInventoryForProduct extends Pipelet
{

    /**
     * Dictionary name for the Product.
     */
    public static final String DN_PRODUCT = "Product";

    /**
     * Dictionary name for the ProductRef.
     */
    public static final String DN_PRODUCT_REF = "ProductRef";

    /**
     * Dictionary name for the Amount.
     */
    public static final String DN_AMOUNT = "Amount";

    /**
     * Dictionary name for the inventory status.
     */
    public static final String DN_INVENTORY_STATUS = "InventoryStatus";
    
    /**
     * Dictionary name for the Domain
     */
    public static final String DN_PREFERENCE_DOMAIN = "PreferenceDomain";
    
    /**
     * Dictionary name for the InventoryRequest
     */
    public static final String DN_INVENTORY_REQUEST_CTX = "InventoryRequestContext";
    

    /**
     * 
     * Query the inventory service for the inventory status of a product.
     * 
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {      
        // PreferenceDomain is checked before any component lookup because the request container
        // below is built from it. A missing domain throws an exception rather than taking the
        // ERROR exit.
        Domain prefDomain = (Domain) dict.get(DN_PREFERENCE_DOMAIN);
        
        if (null == prefDomain)
        {
            throw new PipeletExecutionException(
            "Mandatory input parameter 'PreferenceDomain' not available in pipeline dictionary.");
        }
        
        // The request context is read from the pipelet configuration, not from the dictionary.
        String invReqCtx = (String) getConfiguration().get(DN_INVENTORY_REQUEST_CTX);
        
        ComponentMgr componentMgr = NamingMgr.getManager(ComponentMgr.class);
        InventoryContextToSeverityMapper inventoryContextToSeverityMapper = 
            (InventoryContextToSeverityMapper)componentMgr.getComponent("inventoryContextToSeverityMapper");         
        InventoryRequestCtnr invReqCtnr = inventoryContextToSeverityMapper.createRequestContainer(prefDomain, invReqCtx);         
            
        // A missing resolver or service also throws. So ERROR reaches the caller only when both
        // product inputs are missing.
        InventoryServiceResolver isr =  (InventoryServiceResolver)componentMgr.getComponent("inventoryServiceResolver");
        
        if (null == isr)
        {
            throw new PipeletExecutionException(
                "Mandatory 'InventoryServiceResolver' not available from Component Framework.");
        }
        InventoryService is = isr.getInventoryService();      
        if (null == is)
        {           
            throw new PipeletExecutionException("Mandatory 'InventoryService' not available.");
        }

        BigDecimal amount = (BigDecimal) dict.get(DN_AMOUNT);
        ProductRef productRef = (ProductRef) dict.get(DN_PRODUCT_REF);
        Product product = (Product) dict.get(DN_PRODUCT);

        // is requested amount not available in dictionary continue with quantity
        // 1
        if (null == amount)
        {
            amount = BigDecimal.ONE;
        }

        // A Product takes precedence over a ProductRef. Its own ref is queried, and any ProductRef
        // also in the dictionary is ignored.
        if (null != product)
        {
            InventoryStatus status = is.getInventoryStatusForProduct(product.getProductRef(), amount, invReqCtnr);
            // store InventoryStatus in dictionary
            dict.put(DN_INVENTORY_STATUS, status);
        }
        else
        {
            if (null == productRef)
            {
                // ERROR is returned only when neither Product nor ProductRef is given.
                // InventoryStatus is then not written.
                return PIPELET_ERROR;
            }
            InventoryStatus status = is.getInventoryStatusForProduct(productRef, amount, invReqCtnr);
            // store InventoryStatus in dictionary
            dict.put(DN_INVENTORY_STATUS, status);
        }

        return PIPELET_NEXT;
    }

}
