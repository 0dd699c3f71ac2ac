/*
 * Resolves one product and optionally a set of products from the pipeline dictionary's form
 * values, stores them under "Product" and "Products", and returns 1 on success or 2 when a
 * requested product cannot be found. For the single product a non-blank ProductID wins over
 * ProductRef. For the set, the keys of a "FormValues" hashtable replace ProductIDSet, and UUIDs
 * win over ProductRefSet. Both lookup paths send product masters through determineMasteredProduct,
 * which picks a variation from form values keyed by each variable variation attribute's UUID. The
 * managers are looked up once in the constructor.
 */
package com.cyrinor.beehive.xcs.pipelet.product;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.paging.PagingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;
import com.cyrinor.beehive.xcs.capi.productvariation.ProductVariation;
import com.cyrinor.beehive.xcs.capi.productvariation.ProductVariationMgr;
import com.cyrinor.beehive.xcs.capi.productvariation.ProductVariationValue;
import com.cyrinor.beehive.xcs.capi.productvariation.VariableVariationAttribute;
import com.cyrinor.beehive.xcs.common.IllegalProductRefFormatException;
import com.cyrinor.beehive.xcs.common.ProductRef;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * This pipelet determines a product and places it in the pipeline dictionary.
 */
public class DetermineProduct extends Pipelet
{
    /**
     * Manager of Product domain.
     */
	private ProductMgr productMgr = null;

    /**
     * Manager of ProductVariationDomain.
     */
    private static ProductVariationMgr productVariationMgr = null;
	
	/**
	 * Name for the domain for the product lookup.
	 */
	public static final String DN_PRODUCT_DOMAIN = "ProductDomain";

	/**
	 * Constructor called by application server
	 */
	public DetermineProduct() {
		// Lookup failures are only logged, so the pipelet is still built and the manager fields
		// stay null.
		try {
			productMgr = (ProductMgr)NamingMgr.getInstance().lookupManager("ProductMgr");
			productVariationMgr = (ProductVariationMgr)NamingMgr.getInstance().lookupManager("ProductVariationMgr");
		} catch (SystemException re) {
			Logger.log(LogScope.ERROR, "xcs",
            		this, "xcs.Error", re.getMessage());			
		}
		// Each manager is checked on its own, so a null returned by the lookup is logged as well
		// as a thrown exception.
		if (productMgr == null) {
			Logger.log(LogScope.ERROR, "xcs",
					this, "xcs.Error",
					"<DetermineProduct> No ProductMgr found for pipelet DetermineProduct");
		}
		if (productVariationMgr == null) {
			Logger.log(LogScope.ERROR, "xcs",
					this, "xcs.Error",
					"<DetermineProduct> No ProductVariationMgr found for pipelet DetermineProduct");
		}
	}

	/**
	 * Executes the Pipelet.
     *
	 * @param pipelineDictionary PipelineDictionary
	 */
	public int execute(final PipelineDictionary pipelineDictionary)
		throws SystemException, PipeletExecutionException {

		Product product = null;
		String productUUID = null;
        String productRef = null;
        
		// -------------------------- Single Product -----------------------------
		productUUID = pipelineDictionary.getFormValue("ProductID");
        productRef = pipelineDictionary.getFormValue("ProductRef");
		
        // Blank or whitespace-only values count as absent, so ProductRef is consulted only when
        // ProductID is missing or blank.
        if (productUUID != null && productUUID.trim().length() > 0) {
            product = determineProductByUUID(productUUID, pipelineDictionary);
            if (product == null) {
                Logger.log(LogScope.DEBUG, "xcs",
                		this, "xcs.Debug",
				"<DetermineProduct> No product found for UUID: " + productUUID);
                // The early return means the product set below is not processed when the single
                // lookup fails.
                return 2;
            }
        } else {
            if (productRef != null && productRef.trim().length() > 0) {
                product = determineProductByProductRef(productRef, pipelineDictionary);
                if (product == null) {
                    Logger.log(LogScope.DEBUG, "xcs",
                    		this, "xcs.Debug",
					"<DetermineProduct> No product found for ProductRef: " + productRef);
                    return 2;
                }
            }
        }
        // Product is still null here only when neither ProductID nor ProductRef was given, and
        // then "Product" is left untouched.
        if (product != null) {
			pipelineDictionary.put("Product", (Object)product);
		}
		
		// -------------------------- multiple products --------------------------
        // get the ids of the product set from the pipeline dictionary
        String[] productUUIDArray =     pipelineDictionary.getFormValues("ProductIDSet");
        // When both sets are given, the UUID array takes precedence and the references are
        // ignored.
        String[] productRefArray  =     pipelineDictionary.getFormValues("ProductRefSet");
           
        // if FormValues are available, the product UUID array is filled
        // from their keys
		Hashtable productUUIDDict = (Hashtable)pipelineDictionary.get("FormValues");
		
        // A present FormValues hashtable replaces ProductIDSet even when it is empty. An empty one
        // gives a zero-length array, and the method then returns 2 even if a single product was
        // found.
        if (productUUIDDict != null) {
			Iterator productUUIDs = Iterators.createIterator(productUUIDDict.keys());
			// The keys come in the hashtable's enumeration order, and each key is cast to String,
			// so every key must be a String.
			int productsCount = productUUIDDict.size();
			productUUIDArray = new String[productsCount];
			for (int i = 0; i < productsCount; i++) {
				productUUID = (String)productUUIDs.next();
				productUUIDArray[i] = productUUID;
			}
		}
		
		Vector products = new Vector();
		if (productUUIDArray != null) {
			// Resolve the product UUIDs
			for (int nr = 0; nr < productUUIDArray.length; nr++) {
				// One unresolvable UUID ends the pipelet with 2, and nothing is put under
				// "Products", although "Product" may already have been set above.
				product = determineProductByUUID(productUUIDArray[nr], pipelineDictionary);
				if (product == null) {
					return 2;
				} else {
					products.addElement(product);
				}
			}
			// This is reached only for a zero-length array, because any failed lookup has already
			// returned.
			if (products.isEmpty()){
				return 2;
			}
		} else {
			if (productRefArray != null) {
				// Resolve the product references
				for (int nr = 0; nr < productRefArray.length; nr++) {
					product = determineProductByProductRef(productRefArray[nr], pipelineDictionary);
					if (product == null) {
						return 2;
					} else {
						products.addElement(product);
					}
				}
				if (products.isEmpty()){
					return 2;
				}
			}
		}
		if (!products.isEmpty()){
			// Create a pageable from the vector and return the pageable
			// as product set
			PagingMgr pagingMgr = (PagingMgr)NamingMgr.getInstance().lookupManager("PagingMgr");
			// The pageable is built over the vector's elements with the element count as its size.
			PageableIterator productsPageable = pagingMgr.createPageable(products.elements(), products.size());
			pipelineDictionary.put("Products",productsPageable);
		}
		// Reaching here with no products means neither set was given, so the result depends only
		// on the single lookup. For example, a request with none of the four inputs returns 2.
		if (product == null  &&  products.isEmpty()){
			return 2;
		} else {
			return 1;
		}
	}


	/**
	 * This method determines the sold product if as many product variation
	 * values are selected as this product attribute matrix has variations.
	 *
	 */
	private Product determineMasteredProduct(Product aProductMaster, PipelineDictionary pipelineDictionary) throws SystemException {
		// Each collected value is one selected variation value, in attribute order. This vector is
		// matched against the master's variations.
		Vector productVariationValues = new Vector();
		Iterator it = null;

		it = aProductMaster.createVariableVariationAttributesIterator();

		// offers share their variation attributes and mastered product
		if (!it.hasNext() && aProductMaster.isOffer()) {
			// An offer without its own variable attributes uses those of the product it offers.
			Product offeredProductMaster = aProductMaster.getOfferedProduct();
			it = offeredProductMaster.createVariableVariationAttributesIterator();
		}
		
		// For each attribute, the form value under the attribute's UUID is the UUID of the
		// selected variation value.
		while ( it.hasNext() ) 
		{
			VariableVariationAttribute vva = (VariableVariationAttribute)it.next();
			String vvaUUID = vva.getUUID();
			String selectedPVV_UUID = pipelineDictionary.getFormValue(vvaUUID);
			//This code checks if no ProductVariationValue was selected by the
			//customer in the form.
			//In this case the mastered product of the default variation is used.
			if ( (selectedPVV_UUID == null) || 
				 (selectedPVV_UUID.trim().length()==0)) 
			{
				// A single missing selection short-circuits to the default variation's mastered
				// product. This can be null when there is no default variation.
				ProductVariation variation = aProductMaster.getDefaultProductVariation();
                return (variation == null) ? null : variation.getMasteredProduct();
			}
			ProductVariationValue selectedPVV = determineProductVariationValueByUUID(selectedPVV_UUID);
			productVariationValues.addElement(selectedPVV);
		}
		// The manager looks for a variation of the master whose values match the collected
		// selection.
		ProductVariation variation = productVariationMgr.getProductVariation(aProductMaster,productVariationValues);
		// An unmatched selection is reported under "ERROR_Product" and falls back to the default
		// variation.
		if ( variation == null ) {
			setErrorMessage( pipelineDictionary,
							 "ERROR_ProductVariationNotAvailable" );
			variation = aProductMaster.getDefaultProductVariation();
		}
		if (variation == null)
		{
			// Having neither a matching nor a default variation is a hard failure, not a null
			// result.
			throw new SystemException("Product variation not found for master with ProductRef:" + aProductMaster.getProductRef().toString());
		}
		Product product = variation.getMasteredProduct();
		// A variation without a mastered product gets the same error entry and falls back to the
		// default variation's product.
		if ( product == null ) {
			setErrorMessage( pipelineDictionary,
							 "ERROR_ProductVariationNotAvailable" );
			variation = aProductMaster.getDefaultProductVariation();
			product = variation.getMasteredProduct();
		}
		return product;

	}

	/**
	 * Method determineProductByUUID.
     * 
	 * @param uuidString
	 * @param pipelineDictionary
	 * @return Product
	 * @throws PipeletExecutionException
	 */
	private Product determineProductByUUID(final String uuidString, final PipelineDictionary pipelineDictionary)
		throws PipeletExecutionException {
		Product product = null;
		
		// The domain is mandatory for UUID lookups, so a missing one throws instead of making
		// execute return 2.
		Domain productDomain = (Domain)pipelineDictionary.get(DN_PRODUCT_DOMAIN);
		if (productDomain == null) {
			throw new PipeletExecutionException("Parameter 'ProductDomain' not available in pipeline dictionary. "
					                            + "It is mandatory when trying a lookup by UUID.");
		}
		product = productMgr.resolveProductFromID(uuidString, productDomain);
		if (product != null) {
				// A master is replaced by the concrete product chosen from the form selection.
				if (product.isProductMaster()) {
			product = determineMasteredProduct(product, pipelineDictionary);
			if (product == null) {
				Logger.log(LogScope.DEBUG, "xcs",
						this, "xcs.Info",
						"<DetermineProduct> No product provided by product master with UUID:" + uuidString);
			}
		}
		} else {
			Logger.log(LogScope.DEBUG, "xcs",
					this, "xcs.Debug",
					"<DetermineProduct> No product found for UUID:" + uuidString);
		}
		// Null means the product was not found or its master gave no product, and callers turn
		// this into result 2.
		return product;
	}

	/**
	 * Method determineProductByProductRef.
     * 
	 * @param aSerializedProductRef
	 * @param pipelineDictionary
	 * @return Product
	 * @throws SystemException
	 */
	private Product determineProductByProductRef(final String aSerializedProductRef, final PipelineDictionary pipelineDictionary)
		throws SystemException
	{
		Product product = null;
		ProductRef aProductRef;
		try {
			// A malformed reference is handled like a missing product: it is logged and null is
			// returned, so execute returns 2.
			aProductRef = ProductRef.fromString(aSerializedProductRef);
		} catch (IllegalProductRefFormatException ex) {
			Logger.log(LogScope.DEBUG, "xcs",
					this, "xcs.Debug",
					"<DetermineProduct> Illegal ProductRef format:" + aSerializedProductRef);
			return null;
		}
		// Lookup by reference needs no domain, unlike lookup by UUID.
		product = productMgr.getProductByProductRef(aProductRef);
		if (product != null) {
			if (product.isProductMaster()) {
				product = determineMasteredProduct(product, pipelineDictionary);
				if (product == null) {
					Logger.log(LogScope.DEBUG, "xcs",
							this, "xcs.Debug",
							"<DetermineProduct> No mastered Product provided by ProductMaster for ProductRef:" + aSerializedProductRef);
				}
			}
		} else {
			Logger.log(LogScope.DEBUG, "xcs",
					this, "xcs.Debug",
					"<DetermineProduct> No Product found for ProductRef:" + aSerializedProductRef);
		}
		return product;
	}

    /**
     * Method determineProductVariationValueByUUID.
     *
     */
    private ProductVariationValue determineProductVariationValueByUUID(final String uuidString)
        throws SystemException {
        ProductVariationValue productVariationValue = null;
        productVariationValue = productVariationMgr.resolveProductVariationValueFromID(uuidString);
        return productVariationValue;
    }

	/**
	 * Stores the message under the fixed key "ERROR_Product", overwriting any earlier one. A null
	 * message leaves the dictionary unchanged.
	 */
	private void setErrorMessage (PipelineDictionary pd, String message)
	{
		if (message != null) {
			pd.put("ERROR_Product", message);
		}
	}
}
