/*
 * Looks up inventory status for a batch of products and stores the service's product-ref-to-status
 * map under InventoryStatusMap. execute first requires a preference domain, builds a request
 * container from it and the configured request context, and resolves the inventory service. A
 * missing domain, resolver or service throws. It then uses only the first input that holds data,
 * in a fixed order: product iterator, ref iterator, product-to-amount map, ref-to-amount map.
 * Product inputs are first turned into refs by the two private helpers, and PIPELET_ERROR is
 * returned when no input holds data.
 */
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * This Pipelet queries the inventory service for the inventory status for
 * several products or product refs.
 * 
 * The input can be iterators of products or product refs, or maps of
 * products or product refs to amounts.
 * 
 * The <code>InventoryRequestContext</code> configuration value is used to create
 * the inventory request container.
 * 
 */
public class DetermineInventoryForProducts extends Pipelet
{
    /**
     * Dictionary name of an Iterator of Products
     */
    public static final String DN_PRODUCTS = "Products";

    /**
     * Dictionary name of an Iterator of ProductRefs
     */
    public static final String DN_PRODUCT_REFS = "ProductRefs";

    /**
     * Dictionary name of a map of Products to amounts
     */
    public static final String DN_PRODUCTS_WITH_AMOUNT = "ProductsWithAmount";

    /**
     * Dictionary name of a map of ProductRefs to amounts
     */
    public static final String DN_PRODUCT_REFS_WITH_AMOUNT = "ProductRefsWithAmount";

    /**
     * Dictionary name of the Inventory Status Map
     */
    public static final String DN_INVENTORY_STATUS_MAP = "InventoryStatusMap";
    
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
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @SuppressWarnings("unchecked")
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        Domain prefDomain = (Domain) dict.get(DN_PREFERENCE_DOMAIN);
        
        if (null == prefDomain)
        {
            throw new PipeletExecutionException(
            "Mandatory input parameter 'PreferenceDomain' not available in pipeline dictionary.");
        }
        
        // The configured value is cast to String and passed on unchanged, null included, to
        // createRequestContainer.
        String invReqCtx = (String) getConfiguration().get(DN_INVENTORY_REQUEST_CTX);
        
        ComponentMgr componentMgr = NamingMgr.getManager(ComponentMgr.class);
        InventoryContextToSeverityMapper inventoryContextToSeverityMapper = 
            (InventoryContextToSeverityMapper)componentMgr.getComponent("inventoryContextToSeverityMapper");         
        InventoryRequestCtnr invReqCtnr = inventoryContextToSeverityMapper.createRequestContainer(prefDomain, invReqCtx);
        
        InventoryServiceResolver isr = (InventoryServiceResolver)componentMgr.getComponent("inventoryServiceResolver"); 
        if (null == isr)
        {
            throw new PipeletExecutionException("Mandatory 'InventoryServiceResolver' not available from Component Framework.");                        
        }      
        
        InventoryService is = isr.getInventoryService();
        if (null == is)
        {
            throw new PipeletExecutionException("Mandatory 'InventoryService' not available for domain "+ prefDomain.getDomainName());
        }

        Map<ProductRef, BigDecimal> productRefsWithAmount = (Map<ProductRef, BigDecimal>) dict
                .get(DN_PRODUCT_REFS_WITH_AMOUNT);
        Map<Product, BigDecimal> productsWithAmount = (Map<Product, BigDecimal>) dict.get(DN_PRODUCTS_WITH_AMOUNT);
        Iterator<ProductRef> productRefs = (Iterator<ProductRef>) dict.get(DN_PRODUCT_REFS);
        Iterator<Product> products = (Iterator<Product>) dict.get(DN_PRODUCTS);
        
        // The order of these checks sets precedence: if Products and ProductRefs both hold
        // elements, only Products is used. An iterator present but empty falls through to the next
        // input.
        if (null != products && products.hasNext())
        {
            // getProductRefIterator drains the Products iterator, so a later pipelet reading
            // Products from the dictionary finds it exhausted.
            Map<ProductRef, InventoryStatus> result = is.getInventoryStatusForProducts(getProductRefIterator(products), invReqCtnr);
            dict.put(DN_INVENTORY_STATUS_MAP, result);
        }
        else if (null != productRefs && productRefs.hasNext())
        {
            // The dictionary's iterator is handed to the service as is, not copied into a
            // collection first.
            Map<ProductRef, InventoryStatus> result = is.getInventoryStatusForProducts(productRefs, invReqCtnr);
            dict.put(DN_INVENTORY_STATUS_MAP, result);                         
        }
        else if (null != productsWithAmount && !productsWithAmount.isEmpty())
        {
            // Example: {productA=2, productB=5} becomes {refA=2, refB=5} before the service call.
            Map<ProductRef, BigDecimal> pRefs = getProductRefMap(productsWithAmount);            
            dict.put(DN_INVENTORY_STATUS_MAP, is.getInventoryStatusForProducts(pRefs, invReqCtnr));           
        }
        else if (null != productRefsWithAmount && !productRefsWithAmount.isEmpty())
        {
            dict.put(DN_INVENTORY_STATUS_MAP, is
                    .getInventoryStatusForProducts(productRefsWithAmount, invReqCtnr));            
        }
        else
        {
            // Reached only when all four inputs are null or empty; InventoryStatusMap is not
            // written in that case.
            return PIPELET_ERROR;
        }

        return PIPELET_NEXT;
    }

    /**
     * Collecting refs into a HashSet removes duplicates and drops the input order; products A, B,
     * A yield an iterator over refA and refB only, in hash order.
     */
    private Iterator<ProductRef> getProductRefIterator(Iterator<Product> products)
    {
        Set<ProductRef> result = new HashSet<ProductRef>();        
        while (products.hasNext())
        {
            Product product = products.next();
            result.add(product.getProductRef());
        }
        return result.iterator();
    }

    private Map<ProductRef, BigDecimal> getProductRefMap(Map<Product, BigDecimal> productsWithAmount)
    {
        Map<ProductRef, BigDecimal> result = new HashMap<ProductRef, BigDecimal>();       
        
        Set<Map.Entry<Product, BigDecimal>> entries = productsWithAmount.entrySet();
        
        for (Map.Entry<Product, BigDecimal> entry : entries)
        {
            // If two products return the same ref, the later entry in iteration order overwrites
            // the earlier amount; amounts are not summed, so {p1=2, p2=3} with a shared ref R
            // yields a single R entry with 2 or 3.
            result.put(entry.getKey().getProductRef(), entry.getValue());
        }
        
        return result;
    }

}
