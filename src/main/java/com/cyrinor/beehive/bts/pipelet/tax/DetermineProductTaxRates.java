/*
 * Gathers the products found in the dictionary under "Product", "Products" and "Hotdeals" into one
 * TaxCodeTaxRateMapping, with one entry per product built from its tax class ID and domain name.
 * It then asks the TaxMgr to fill in rates for the current user and domain, and stores the result
 * as "TaxRates". init must run before execute: it resolves both managers and reads the "LookupBy"
 * configuration. That setting decides whether rates are looked up by the dictionary's Address or
 * by its "TaxJurisdictionCode" string. createEntry replaces a product master with its default
 * variation's product when default-variation fallback is enabled.
 */
package com.cyrinor.beehive.bts.pipelet.tax;

import com.cyrinor.beehive.bts.capi.tax.TaxCodeRef;
import com.cyrinor.beehive.bts.capi.tax.TaxCodeTaxRateMapping;
import com.cyrinor.beehive.bts.capi.tax.TaxMgr;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.productvariation.ProductVariation;
import com.cyrinor.beehive.xcs.capi.productvariation.ProductVariationMgr;

import java.util.Iterator;

/**
 * This pipelet gets the tax rates for a product profile.
 *
 */
public class DetermineProductTaxRates extends Pipelet
{

	private com.cyrinor.beehive.bts.capi.tax.TaxMgr taxMgr;
	/**
	 * Picks which lookupTaxRates overload execute calls; it is set once in init and otherwise
	 * stays on address lookup.
	 */
	private boolean lookupByAddress = true;
	private ProductVariationMgr pvMgr;
	
	/**
	 * 
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
	 * @throws PipelineInitializationException
	 * @throws SystemException
	 */
	public void init() throws PipelineInitializationException,
					SystemException
	{

		super.init();

		// get TaxMgr
		taxMgr = (TaxMgr) NamingMgr.getInstance().lookupManager("TaxMgr");

		// Only the exact value "TaxJurisdictionCode" switches to jurisdiction-code lookup; a
		// missing or different value keeps address lookup.
		if ("TaxJurisdictionCode".equals(getConfiguration().get("LookupBy")))
		{
			lookupByAddress = false;
		}

        pvMgr = (ProductVariationMgr)NamingMgr.getInstance().lookupManager("ProductVariationMgr");

	}

	/**
	 * This method gets the tax rates for a product profile.
	 * 
	 * @param dict The PipelineDictionary
     * 
	 * @return int
     * 
     * @exception SystemException
     * @exception PipeletExecutionException 
     * 
	 */
	public int execute(PipelineDictionary dict) throws SystemException,
					PipeletExecutionException
	{
		// current user
		User user = (User) dict.get("CurrentUser");
		// User and domain are both passed to the rate lookup, so a missing one fails the pipelet
		// before any mapping is built.
		if (user == null)
		{
			throw new PipeletExecutionException("User not found in dictionary.");
		}

		// get current domain
		Domain currentDomain = (Domain) dict.get("CurrentDomain");
		if (currentDomain == null)
		{
			throw new PipeletExecutionException(
						"CurrentDomain not found in dictionary.");
		}

		Address address = (Address) dict.get("Address");
		String jurCode = (String) dict.get("TaxJurisdictionCode");
		Product product = (Product) dict.get("Product");
		// Products and Hotdeals are iterators, so the loops below exhaust them and later pipeline
		// steps cannot read them again.
		Iterator prodIt = (Iterator) dict.get("Products");
		Iterator hotdealsIt = (Iterator) dict.get("Hotdeals");

		// create TaxCodeTaxRateMapping
		TaxCodeTaxRateMapping taxCodeTaxRateMapping = new TaxCodeTaxRateMapping();
		boolean oneOrMoreProducts = false;
		
		if (product != null)
        {
            // add profile
            this.createEntry(taxCodeTaxRateMapping, product);
            oneOrMoreProducts = true;
        }

		if (prodIt != null)
		{
			while (prodIt.hasNext())
			{

				// add profile
				this.createEntry(taxCodeTaxRateMapping, (Product) prodIt.next());
                oneOrMoreProducts = true;
			}
		}
		if (hotdealsIt != null)
		{
			while (hotdealsIt.hasNext())
			{
				// add profile
				this.createEntry(taxCodeTaxRateMapping, (Product) hotdealsIt.next());
                oneOrMoreProducts = true;
			}
		}
		// With no products, the lookup still runs on an empty mapping; the case is only logged at
		// debug level.
		if (oneOrMoreProducts == false)
		{
		    Logger.log(LogScope.DEBUG, "bts", this, "ISH-BTS-85"); //$NON-NLS-1$
		}
		
		// lookup tax rates
		TaxCodeTaxRateMapping result = null;

		// Only the key matching the configured mode is used; if it is absent, null is handed to
		// TaxMgr as is.
		if (lookupByAddress)
		{
			result = taxMgr.lookupTaxRates(user, currentDomain,
							taxCodeTaxRateMapping, address);
		}
		else
		{
			result = taxMgr.lookupTaxRates(user, currentDomain,
							taxCodeTaxRateMapping, jurCode);
		}

		// add TaxCodeTaxRateMapping to pipelineDictionary
		dict.put("TaxRates", result);

		return PIPELET_NEXT;
	}

	/**
	 * This method creates an entry in TaxRateMapping.
	 * 
	 * @param taxRateMapping The TaxCodeTaxRateMapping
	 * @param product The product
     * 
     * @exception SystemException
     * 
	 */
	private void createEntry(TaxCodeTaxRateMapping taxRateMapping,
					Product product) throws SystemException
	{
        //In case of product master pick the default variation's product
        if (product.isProductMaster() && pvMgr.isDefaultVariationFallbackEnabled())
        {
            // A master with no default variation, or whose variation has no mastered product, adds
            // no entry, so it gets no tax rate.
            ProductVariation defaultPV = product.getDefaultProductVariation();
            if (defaultPV == null)
            {
                return;
            }
            product = defaultPV.getMasteredProduct();
            if (product == null)
            {
                return;
            }
        }

		Domain domain = product.getDomain();

		// A product without a domain is skipped, because the tax code reference is built from the
		// domain name.
		if (domain != null)
		{
			// create taxCodeRef
			TaxCodeRef taxCodeRef = new TaxCodeRef(product.getTaxClassID(),
							domain.getDomainName());

			// create entry
			taxRateMapping.createEntry(taxCodeRef);
		}
	}
}
