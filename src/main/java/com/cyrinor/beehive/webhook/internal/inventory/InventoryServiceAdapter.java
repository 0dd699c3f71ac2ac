/*
 * Checks stock for channel products against a remote inventory REST service, serving both the
 * InventoryService and StoreInventoryService contracts on top of a MultiOperationAdapter. Each
 * supported lookup turns ProductRefs into ItemROs tagged with the warehouse id read from the
 * channel configuration, serializes them with the injected jsonMapper and posts them through
 * getInventoryResponse, which builds the web target, checks the HTTP status and parses the reply.
 * Reply items are matched back to the requested references by exact SKU, and the requested amount
 * decides whether a stored status carries the reported quantity or zero. bookInventory reuses the
 * two-argument multi-product lookup to derive a booking outcome. Some other interface methods
 * throw UnsupportedOperationException.
 */
package com.cyrinor.beehive.webhook.internal.inventory;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyrinor.api.remote.resource.object.common.base.v1.QuantityRO;
import com.cyrinor.api.remote.resource.object.inventory.common.v1.ItemRO;
import com.cyrinor.api.remote.resource.object.inventory.common.v1.ProductRO;
import com.cyrinor.api.remote.resource.object.inventory.quote.v1.InventoryQuoteRO;
import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.webhook.capi.config.InventoryServiceConfiguration;
import com.cyrinor.beehive.webhook.capi.inventory.StoreInventoryService;
import com.cyrinor.beehive.xcs.capi.inventory.BookingStatus;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryRequestCtnr;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryService;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryStatus;
import com.cyrinor.beehive.xcs.common.ProductRef;
import com.cyrinor.beehive.xcs.internal.inventory.BookingStatusImpl;
import com.cyrinor.beehive.xcs.internal.inventory.InventoryStatusImpl;
import com.cyrinor.common.webinterface.capi.ServiceFailedException;
import com.cyrinor.common.webinterface.capi.ServiceNotAvailableException;
import com.cyrinor.common.webinterface.capi.WebTargetFactory;
import com.cyrinor.component.service.capi.chain.adapter.MultiOperationAdapter;
import com.cyrinor.component.service.capi.service.ServiceConfigurationBO;
import com.cyrinor.component.store.capi.StoreBO;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.inject.Named;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.Response;

public class InventoryServiceAdapter extends MultiOperationAdapter implements InventoryService, StoreInventoryService
{
    /**
     * Service configuration reference
     */
    private ServiceConfigurationBO serviceConfigurationBO;
    /**
     * Channel configuration taken from the adapter base class at construction; every lookup reads
     * the warehouse id from it at call time, so configuration changes seen by that object apply to
     * later calls.
     */
    private Configuration configuration;
    /**
     * Configuration key whose string value is set as the warehouse id on every request item.
     */
    private static final String WAREHOUSE_ID = "inventoryservice.basic.service.warehouseid";
    /**
     * Empty map handed to BookingStatusImpl when every returned status is in stock; being static,
     * one instance is shared by all adapters.
     */
    private static final HashMap<ProductRef, BigDecimal> EMPTY_BOOKINGMAP = new HashMap<ProductRef, BigDecimal>(0);

    /**
     * Builds the WebTarget for each request URI in getInventoryResponse; a null target from it is
     * turned into ServiceNotAvailableException there.
     */
    @Inject
    private WebTargetFactory webTargetFactory;
    
    /**
     * The mapper, which is responsible for converting objects to JSON and vice versa.
     */
    @Inject
    @Named("API.REST.Inventory.V1")
    private ObjectMapper jsonMapper;
    
    /**
     * Supplies the base service URI to which each lookup appends its inventory endpoint path.
     */
    @Inject
    private InventoryServiceConfiguration inventoryConfig;
    
    /**
     * @param serviceConfiguration - the configuration of the service
     * @param serviceInterface - the interface of the service
     */
    public InventoryServiceAdapter(ServiceConfigurationBO serviceConfiguration, Class<?> serviceInterface)
    {
        super(serviceConfiguration, (Class)serviceInterface);
        this.serviceConfigurationBO = serviceConfiguration;
        // Field injection assigns the @Inject fields only after the constructor returns, so only
        // base-class state such as getConfiguration() can be used here.
        this.configuration = getConfiguration();
    }

	public InventoryStatus getInventoryStatusForProduct(ProductRef pRef, InventoryRequestCtnr pInvReqCtnr) {
		return null;
	}

	public InventoryStatus getInventoryStatusForProduct(ProductRef pRef, BigDecimal amount,
			InventoryRequestCtnr pInvReqCtnr) {
		throw new UnsupportedOperationException();
	}

	public Map<ProductRef, InventoryStatus> getInventoryStatusForProducts(Iterator<ProductRef> pRefs,
			InventoryRequestCtnr pInvReqCtnr) {
		throw new UnsupportedOperationException();
	}

	 /**
	  * Builds one request item per key of pRefMappings, posts them all to the list endpoint with
	  * useCache true, and returns a status only for requested products that appear in the reply
	  * under a SKU matching exactly one request; products missing from the reply get no entry. The
	  * request container is not read.
	  */
	 @Override
    public Map<ProductRef, InventoryStatus> getInventoryStatusForProducts(Map<ProductRef, BigDecimal> pRefMappings, InventoryRequestCtnr pInvReqCtnr)
     {
        // A null map fails with NullPointerException before any remote call; an empty map still
        // posts a request with an empty item list and yields an empty result.
        Objects.requireNonNull(pRefMappings);
      Map<ProductRef, InventoryStatus> mapping = new HashMap<>();

      // retrieve warehouse configured at channel side. Inventory service uses this warehouse id
      // for inventory data retrieval.
      String warehouseId = configuration.getString(WAREHOUSE_ID);

      InventoryQuoteRO inventoryRequest = new InventoryQuoteRO();
      List<ItemRO> items = new ArrayList<>();
      String json = null;
      String productSku = null;
      String productId = null;
      String[] productSkus = null;
      ProductRO productRO = null;
      // fill request items
      for (ProductRef pRef : pRefMappings.keySet())
      {
          productSku = pRef.getProductSKU();
          // The trimmed part before the first colon becomes the product id while the full SKU is
          // kept as sku, e.g. 'A100: blue' gives id 'A100' and sku 'A100: blue'.
          productSkus = productSku.split(":");
          if (productSkus.length > 0)
          {
             productId = productSkus[0].trim();
          }
          productRO = new ProductRO(productId,productSku);
          ItemRO inventoryRO = new ItemRO(productRO);
          // Every item carries the same warehouse id, so the whole query targets one warehouse.
          inventoryRO.setWarehouseId(warehouseId);
          items.add(inventoryRO);
      }
      inventoryRequest.setItems(items);
      try
      {
          json = jsonMapper.writeValueAsString(inventoryRequest);
      }
      catch (JsonProcessingException ex)
      {
          // The whole request is serialized at once, so the SKU in this message is only the last
          // one added by the loop.
          Logger.error(this, "Error while serializing inventory '{}' to JSON.", productSku, ex);
      }
      
      String requestUri = inventoryConfig.getServiceUri() + "/inventory/v1/inventoryListByIds";
      InventoryQuoteRO responseRO = null;
      try {
          // The last SKU is passed only for log and exception messages; an IOException is printed
          // and leaves responseRO null, which yields an empty result map.
          responseRO = getInventoryResponse(requestUri, json, productSku,true);
      } catch (IOException e) {
          e.printStackTrace();
      }
      // get the product references contained in the request
      final Set<ProductRef> pRefs = pRefMappings.keySet();
      QuantityRO responseQuantity = null;
      BigDecimal amount = null;
      ProductRef pRef = null;
      if (responseRO != null)
      {
          List<ItemRO> responseItems = responseRO.getItems();
          if(responseItems != null)
          {
              for (ItemRO inventoryItemRO : responseItems)
              {
                  
                  responseQuantity = inventoryItemRO.getQuantity();

                  // on a valid response for inventory service the module amount value is set
                  amount = responseQuantity.getValue();
                  if (amount == null)
                  {
                      amount = BigDecimal.ZERO;
                  }
                  
                  String sku = inventoryItemRO.getProduct().getSku();
                  // check request stream to identify the related product reference object
                  // a reference is only used if exactly one matches
                  List<ProductRef> result = pRefs.stream().filter(p -> p.getProductSKU().equals(sku)).collect(Collectors.toList());
                  pRef = null;
                  // If two requested references share SKU 'A100', result holds both, pRef stays
                  // null and the reply item is skipped, so neither gets a status.
                  if (result.size() == 1)
                  {
                      pRef = result.get(0);   
                  }
                  if (pRef == null)
                  {
                      continue;
                  }
                  // in stock if the requested amount is available
                  if (pRefMappings.get(pRef).intValue() <= amount.intValue())
                  {
                      mapping.put(pRef, new InventoryStatusImpl(pRef, amount));
                  }
                  else
                  {
                      mapping.put(pRef, new InventoryStatusImpl(pRef, BigDecimal.ZERO));
                  }
              }
          }
      }
      return mapping;
      
     }
    
    
    
    /**
     * Same request and matching flow as the two-argument variant, except that the caller's
     * useCache flag chooses the Cache-Control header and a missing reply or item list is folded
     * into one null check.
     */
    @Override
    public Map<ProductRef, InventoryStatus> getInventoryStatusForProducts(Map<ProductRef, BigDecimal> pRefMappings, InventoryRequestCtnr pInvReqCtnr, boolean useCache)
    {
       Map<ProductRef, InventoryStatus> mapping = new HashMap<>();
       
       // The result map is created first, but a null pRefMappings still throws before any request
       // is built or sent.
       Objects.requireNonNull(pRefMappings);
       
       // retrieve warehouse configured at channel side. Inventory service uses this warehouse id
       // for inventory data retrieval.
       String warehouseId = configuration.getString(WAREHOUSE_ID);
       
       InventoryQuoteRO inventoryRequest = new InventoryQuoteRO();
       List<ItemRO> items = new ArrayList<>();
       String json = null;
       String productSku = null;
       String productId = null;
       String[] productSkus = null;
       ProductRO productRO = null;
       // fill request items
       for (ProductRef pRef : pRefMappings.keySet())
       {
           productSku = pRef.getProductSKU();
           productSkus = productSku.split(":");
           if (productSkus.length > 0)
           {
              productId = productSkus[0].trim();
           }
           productRO = new ProductRO(productId,productSku);
           ItemRO inventoryRO = new ItemRO(productRO);
           inventoryRO.setWarehouseId(warehouseId);
           items.add(inventoryRO);
       }
       inventoryRequest.setItems(items);
       try
       {
           json = jsonMapper.writeValueAsString(inventoryRequest);
       }
       catch (JsonProcessingException ex)
       {
           Logger.error(this, "Error while serializing inventory '{}' to JSON.", productSku, ex);
       }
       
      String requestUri = inventoryConfig.getServiceUri() + "/inventory/v1/inventoryListByIds";
      InventoryQuoteRO responseRO = null;
      try {
          // useCache true sends Cache-Control no-transform and false sends no-cache, see
          // getInventoryResponse.
          responseRO = getInventoryResponse(requestUri, json, productSku,useCache);
      } catch (IOException e) {
          e.printStackTrace();
      }
      // get the product references contained in the request
      final Set<ProductRef> pRefs = pRefMappings.keySet();
      QuantityRO responseQuantity = null;
      BigDecimal amount = null;
      ProductRef pRef = null;
      // A reply whose call failed with IOException, or that has no item list, leaves responseItems
      // null and returns the empty map.
      List<ItemRO> responseItems = responseRO != null ? responseRO.getItems() : null;
      if(responseItems != null)
      {
          for (ItemRO inventoryItemRO : responseItems)
          {
              responseQuantity = inventoryItemRO.getQuantity();
              // A null quantity value is read as zero, which can then satisfy only a request whose
              // int value is zero or less.
              amount = responseQuantity.getValue();
              if (amount == null)
              {
                  amount = BigDecimal.ZERO;
              }
              String sku = inventoryItemRO.getProduct().getSku();
              // check request stream to identify the related product reference object
              // a reference is only used if exactly one matches
              List<ProductRef> result = pRefs.stream().filter(p -> p.getProductSKU().equals(sku)).collect(Collectors.toList());
              pRef = null;
              if (result.size() == 1)
              {
                  pRef = result.get(0);   
              }
              if (pRef == null)
              {
                  continue;
              }
              // in stock if the requested amount is available
              if (pRefMappings.get(pRef).intValue() <= amount.intValue())
              {
                  mapping.put(pRef, new InventoryStatusImpl(pRef, amount));
              }
              else
              {
                  mapping.put(pRef, new InventoryStatusImpl(pRef, BigDecimal.ZERO));
              }
          }
      }
      return mapping;
    }

	/**
	 * Checks stock through the two-argument multi-product lookup with a null container; no other
	 * remote call is made here.
	 */
	public BookingStatus bookInventory(Map<ProductRef, BigDecimal> items) {
		final Collection<InventoryStatus> inventoryStatus = getInventoryStatusForProducts(items, null).values();
        boolean completeBooked = true;
        for (InventoryStatus productStatus : inventoryStatus)
        {
            // Stops at the first status that is not in stock; products absent from the reply have
            // no status and so cannot prevent a complete booking.
            if (!productStatus.isInStock())
            {
                completeBooked = false;
                break;
            }                
        }
        // A complete booking is reported with the shared empty map; otherwise every returned
        // status, in stock or not, is handed to the booking status.
        return completeBooked ? new BookingStatusImpl(EMPTY_BOOKINGMAP) : new BookingStatusImpl(inventoryStatus);
    }

	public void rollbackBooking(Map<ProductRef, BigDecimal> items) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Declares checked exceptions, but an IOException from the remote call is caught and printed
	 * here; posts to the list endpoint with useCache true and returns the empty map early when
	 * there is no reply or no item list.
	 */
	@Override
    public Map<ProductRef, InventoryStatus> getInventoryStatusForProductInWarehouse(Map<ProductRef, BigDecimal> pRefMappings)
            throws CancellationException, IOException, InterruptedException, ExecutionException
    {
        Map<ProductRef, InventoryStatus> mapping = new HashMap<>();
        // A null map throws NullPointerException before the warehouse id is read or any request is
        // built.
        Objects.requireNonNull(pRefMappings);
      
      // retrieve warehouse configured at channel side. Inventory service uses this warehouse id
      // for inventory data retrieval.
      String warehouseId = configuration.getString(WAREHOUSE_ID);
      
      InventoryQuoteRO inventoryRequest = new InventoryQuoteRO();
      List<ItemRO> items = new ArrayList<>();
      String json = null;
      String productSku = null;
      ProductRO productRO = null;
      String productId = null;
      // fill request items
      for (ProductRef pRef : pRefMappings.keySet())
      {
          productSku = pRef.getProductSKU();
          String[] productSkus = productSku.split(":");
          if(productSkus.length > 0)
          {
              productId = productSkus[0].trim();
          }
          productRO = new ProductRO(productId,productSku);
          ItemRO inventoryRO = new ItemRO(productRO);
          inventoryRO.setWarehouseId(warehouseId);
          items.add(inventoryRO);
      }
      inventoryRequest.setItems(items);
      try
      {
          json = jsonMapper.writeValueAsString(inventoryRequest);
      }
      catch (JsonProcessingException ex)
      {
          Logger.error(this, "Error while serializing inventory '{}' to JSON.", productSku, ex);
      }
      String requestUri = inventoryConfig.getServiceUri() + "/inventory/v1/inventoryListByIds";
      InventoryQuoteRO responseRO = null;
      try {
          // Caching stays allowed here; the caller cannot choose the Cache-Control header for this
          // lookup.
          responseRO = getInventoryResponse(requestUri, json, productSku,true);
      } catch (IOException e) {
          e.printStackTrace();
      }
      // get the product references contained in the request
      final Set<ProductRef> pRefs = pRefMappings.keySet();
      QuantityRO responseQuantity = null;
      BigDecimal amount = null;
      ProductRef pRef = null;
      List<ItemRO> responseItems = responseRO != null ? responseRO.getItems() : null;
      if (responseItems == null)
      {
          return mapping;
      }
      for (ItemRO inventoryItemRO : responseItems)
      {
          responseQuantity = inventoryItemRO.getQuantity();
          amount = responseQuantity.getValue();
          if (amount == null)
          {
              amount = BigDecimal.ZERO;
          }
          String sku = inventoryItemRO.getProduct().getSku();
          // check request stream to identify the related product reference object
          // a reference is only used if exactly one matches
          List<ProductRef> result = pRefs.stream().filter(p -> p.getProductSKU().equals(sku)).collect(Collectors.toList());
          pRef = null;
          if (result.size() == 1)
          {
              pRef = result.get(0);   
          }
          if (pRef == null)
          {
              continue;
          }
          // in stock if the requested amount is available
          if (pRefMappings.get(pRef).intValue() <= amount.intValue())
          {
              mapping.put(pRef, new InventoryStatusImpl(pRef, amount));
          }
          else
          {
              mapping.put(pRef, new InventoryStatusImpl(pRef, BigDecimal.ZERO));
          }
      }
      
      return mapping;
     }

    
    /**
     * Queries the single-item inventoryById endpoint for one product; amount may be null, in which
     * case any reported quantity of at least one whole unit counts as available. Returns a status
     * with ZERO when no reply item qualifies, the reply has no items or the call fails with
     * IOException.
     */
    @Override
    public InventoryStatus getInventoryStatusForProductInWarehouse(ProductRef pRef, BigDecimal amount)
    {
        // value starts as the requested amount but each reply item overwrites it before it is
        // checked, so it is never returned unchanged.
        BigDecimal value = amount;
        Objects.requireNonNull(pRef);
        // retrieve warehouse configured at channel side. Inventory service uses this warehouse id
        // for inventory data retrieval.
        String warehouseId = configuration.getString(WAREHOUSE_ID);
       
        String productSku = pRef.getProductSKU();
        InventoryQuoteRO inventory = new InventoryQuoteRO();
        ProductRO productRO = null;
        String productId = null;
        // Same id derivation as the multi-product lookups: the trimmed text before the first colon
        // is the product id.
        String[] productSkus = productSku.split(":");
        if(productSkus.length > 0)
        {
              productId = productSkus[0].trim();
        }
        productRO = new ProductRO(productId,productSku);
        ItemRO itemRO = new ItemRO(productRO);
        itemRO.setWarehouseId(warehouseId);
       List<ItemRO> items = new ArrayList<>();
       items.add(itemRO);
       inventory.setItems(items);
       
       String json = "";
       try
       {
           json = jsonMapper.writeValueAsString(inventory);
       }
       catch (JsonProcessingException ex)
       {
           Logger.error(this, "Error while serializing inventory '{}' to JSON.", productSku, ex);
       }
       
       // Unlike the map-based lookups, this posts a one-item list to the inventoryById endpoint.
       String requestUri = inventoryConfig.getServiceUri() + "/inventory/v1/inventoryById";
       InventoryQuoteRO responseRO = null;
       try {
           responseRO = getInventoryResponse(requestUri, json, productSku,true);
       } catch (IOException e) {
           e.printStackTrace();
       }
       
       // on a valid response for inventory service the module amount value is set
      if(responseRO != null)
      {
          Collection<ItemRO> responseItems = responseRO.getItems();
          QuantityRO responseQuantity = null;
          if(responseItems != null)
          {
              for (ItemRO inventoryItemRO : responseItems)
              {
                responseQuantity = inventoryItemRO.getQuantity();
                // With amount 2, an item reporting 1.5 truncates to 1 and fails the check, while
                // an item reporting 3 returns a status carrying 3.
                value = responseQuantity.getValue();
                if(value == null) {
                    value = BigDecimal.ZERO;
                }
                // The first item whose quantity is at least one whole unit and covers the requested
                // amount, if one is given, wins; 0.7 truncates to 0 and is skipped.
                if(value.intValue()>0 && (amount == null || amount.intValue() <= value.intValue())) {
                    return new InventoryStatusImpl(pRef, value);
                }
              }
          }
      }
      // Reached when the reply is missing, has no items, or no item meets the threshold; values
      // checked in the loop are not carried over.
      return new InventoryStatusImpl(pRef, BigDecimal.ZERO);
     }

    @Override
    public InventoryStatus getInventoryStatusForProductInWarehouse(ProductRef pRef, StoreBO storeBO,
            InventoryRequestCtnr pInvReqCtnr)
    {
        throw new UnsupportedOperationException();
    }


    @Override
    public boolean isEnabled()
    {
        // Enabled state comes straight from the service configuration passed to the constructor.
        return serviceConfigurationBO.isEnabled();
    }
    /**
     * Posts the JSON to the given URI and parses the reply as an InventoryQuoteRO. A missing web
     * target raises ServiceNotAvailableException, and any exception from the transport call, as
     * well as a reply that is not successful, raises ServiceFailedException.
     */
    private InventoryQuoteRO getInventoryResponse(final String requestUri, String json, String productSku, boolean useCache)
        throws IOException
   {
       // identify suitable target
       final WebTarget webTarget = webTargetFactory.createWebTarget(requestUri);
       // The URI is the configured service URI plus an endpoint path, so a factory that cannot
       // resolve it makes every lookup fail here.
       if (webTarget == null)
       {
           throw new ServiceNotAvailableException("Could not create webResource for URI " + requestUri);
       }

       // identify remote call response for the inventory request
       Response response = null;
       try
       {
           // Asks for an application/json reply; useCache true sends Cache-Control no-transform
           // and false sends no-cache.
           response = webTarget.request("application/json")
                               .header("Cache-Control", useCache ? "no-transform" : "no-cache").post(Entity.json(json));
       }
       // CHECKSTYLE:OFF
       catch (Exception e)
       {
           // CHECKSTYLE:ON
           Logger.error(this, "JSON request: " + json);
           // Any exception from building or sending the request is wrapped, with the last SKU in
           // the message and the cause kept.
           throw new ServiceFailedException("Inventory Transport Service has not been accepted order " + productSku, e);
       }

       // The request JSON is logged at error level on every path.
       if (response != null && response.getStatusInfo().getFamily().equals(Response.Status.Family.SUCCESSFUL))
       {
           Logger.error(this, "JSON request: " + json);
           Logger.debug(this, "Inventory '{}' has been accepted by Transport Service.", productSku);
       }
       else
       {
           // Reached for a null response as well as for any status outside the 2xx family, e.g.
           // 404 or 503; the thrown exception carries no cause.
           Logger.error(this, "JSON request: " + json);
           Logger.error(this, "Inventory '{}' has not been accepted by Transport Service.", productSku);
           throw new ServiceFailedException("Inventory Transport Service has not been accepted order " + productSku, null);
       }
       // Reads the whole body as a String and maps it with the same jsonMapper used for the
       // request; a parse failure surfaces as an IOException from Jackson, which every caller in
       // this class catches and prints.
       return jsonMapper.readValue(response.readEntity(String.class), InventoryQuoteRO.class);
   }
}
