package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.ImportMode;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductConstants;
import com.cyrinor.beehive.xcs.internal.impex.common.ImportPermissionMgr;

/**
 *
 * This class differs from the super class ElementValidatorProduct in some
 * respect that deserve special consideration:
 * 
 * - an offer is characterized by a completely missing offered product in
 * which case the product itself is to be considered. 
 *
 */
public class ElementValidatorOffer extends ElementValidatorProduct
{    
    // used to look up offered products
    private ImportProductMgr importProductMgr;

    /**
     * Checks that the current user may view a resolved offered product. It is set in prepare and
     * cleared in finish.
     */
    protected ImportPermissionMgr importPermissionMgr;

    // a flag indicating whether to copy standard attributes from the offered product to the offer
    private boolean copyOfferAttributes;
	    	    
    /**
     * The default constructor.
     */
	public ElementValidatorOffer()
	{				        	
		super();						    
	}

	/**
	 * Receives a call to prepare the import.
	 * 
	 * @param aController the Controller to use
	 * @return true if everything prepared was successful
	 */
    @Override
	public boolean prepare(Controller aController)
    {
        // Both managers and the preference are read only after the superclass prepared
        // successfully. If it fails, they stay as they were.
        if (!super.prepare(aController))
        {
            return false;
        }
        
        importProductMgr = getImportProductMgr();
        importPermissionMgr = getImportPermissionMgr();
        
        // prepare the copyOfferAttributes flag                
        try
        {
            // The preference is read once per import for the current domain. copyAttributesToOffer
            // consults this cached flag for every offer.
            copyOfferAttributes = getProductMgr().getPreferenceCopyStandardAttributesToOffer(getCurrentDomain());
            return true;
        }
        catch (SystemException e)
        {
            // A preference that cannot be read fails the whole preparation rather than falling
            // back to a default.
            logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorOffer_E_PREPARE",
            		new Object[] {e.getMessage() });
            return false;
        }
    }

    /**
     * Checks in IGNORE mode whether the current offer element can be imported (to the target offer)
     * correctly or not. This is done by simple semantic checking.
     * 
     * The method returns <code>true</code> if the element and the already existing
     * target object are suitable for the import in ignore mode.
     * The method returns <code>false</code> if the element is not suitable for import.
     * 
     * @param offer the current offer element to be imported (checked!)
     * @param offerBean the product bean resulting of the mapping of the offer. Is null if a product
     * 		with this SKU and domain name does not already exist.
     * @exception SystemException if a fatal problem occurred during the check
     * @see #checkOfferedProduct(ElementOffer)  
     */
    @Override
    protected boolean isValidForIgnoreMode(ElementProduct offer, Product offerBean)
        throws SystemException
    {
    	// Stays false when an offer with the same SKU already exists. Only a new offer is tested
    	// for self-reference.
    	boolean precondition = false;    
    	if (offerBean != null)
        {
            // skip duplicates in non-bulk-mode
            offer.setBulkFlag(false);
        }
        else // offerBean == null
        {
            // This cast, like the others here, requires every element passed to this validator to
            // be an ElementOffer.
            precondition = isOfferSelfReferencing((ElementOffer)offer);

        	// The order differs per branch. A self-referencing offer has nothing to copy from, so
        	// the superclass check runs first. Otherwise the offered product is resolved first, so
        	// its copied standard attributes are present when the superclass validates.
        	if (precondition)
            {
                // self-referencing offer: the offer is its own offered product

                // call of the check method of the super class                    
        	    if (!super.isValidForIgnoreMode(offer, null))
                {
                    return false;
                }

                // The offered product ID is set to the offer's own UUID, and only after the
                // superclass check passed.
                setOfferedProductID((ElementOffer)offer, offer.getUUID());
            }
        	else
            {
                // An unresolvable offered product rejects the offer before any superclass check
                // runs.
                if (!checkOfferedProduct((ElementOffer)offer)) return false;
                
                // call of the check method of the super class                    
        	    if (!super.isValidForIgnoreMode(offer, null))
                {
                    return false;
                }
            }
        }
        // An already existing offer is accepted here without resolving an offered product or
        // running the superclass check.
        return true;
    }

    /**
     * Checks in INITIAL mode whether the current offer element can be imported (to the target offer)
     * correctly or not. This is done by simple semantic checking.
     * 
     * The method returns <code>true</code> if the element and the already existing
     * target object are suitable for the import in initial mode.
     * The method returns <code>false</code> if the element is not suitable for import.
     * 
     * @param offer the current offer element to be imported (checked!)
     * @exception SystemException if a fatal problem occurred during the check
     * @see #checkOfferedProduct(ElementOffer)  
     */
    @Override
    protected boolean isValidForInitialMode(ElementProduct offer)
        throws SystemException
    {       
    	// INITIAL mode ignores existing offers. Every element goes through the self-reference
    	// test.
    	boolean precondition = isOfferSelfReferencing((ElementOffer)offer);
        
    	// As in IGNORE mode: self-reference runs the superclass check before setting the ID, and a
    	// foreign offered product is resolved before the check.
    	if (precondition)
        {
            // self-referencing offer: the offer is its own offered product

            // call of the check method of the super class                    
    	    if (!super.isValidForInitialMode(offer))
            {
                return false;
            }

            setOfferedProductID((ElementOffer)offer, offer.getUUID());
        }
        else
        {
            if (!checkOfferedProduct((ElementOffer)offer)) return false;
            
            // call of the check method of the super class                    
    	    if (!super.isValidForInitialMode(offer))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks in REPLACE mode whether the current offer element can be imported (to the target offer)
     * correctly or not. This is done by simple semantic checking.
     * 
     * The method returns <code>true</code> if the element and the already existing
     * target object are suitable for the import in replace mode.
     * The method returns <code>false</code> if the element is not suitable for import.
     * 
     * @param offer the current offer element to be imported (checked!)
     * @param offerBean the existing offer bean with the same SKU, or null
     * @exception SystemException if a fatal problem occurred during the check
     * @see #checkOfferedProduct(ElementOffer)  
     */
    @Override
    protected boolean isValidForReplaceMode(ElementProduct offer, Product offerBean)
        throws SystemException
    {
    	boolean precondition = false;    

    	// For an existing offer the superclass check runs first. In that path, attributes copied
    	// from the offered product are not yet on the element during the check.
    	if (offerBean != null)
        {
            // call of the check method of the super class                    
    	    if (!super.isValidForReplaceMode(offer, offerBean)) return false;
   
            // Without a specified offered product the offered product of the existing offer
            // is taken; otherwise the specified offered product is checked.
            if (((ElementOffer)offer).getOfferedProduct() == null)
            {
                // An omitted offered product inherits the existing offer's one. No standard
                // attributes are copied in this path.
                setOfferedProductID((ElementOffer)offer, offerBean);
            }
            else
            {
                // An explicitly given offered product replaces the existing one and may fill empty
                // standard attributes.
                if (!checkOfferedProduct((ElementOffer)offer)) return false;	        
            }
        }
        else // offerBean == null
        {
            precondition = isOfferSelfReferencing((ElementOffer)offer);

        	if (precondition)
            {
                // self-referencing offer: the offer is its own offered product

                // call of the check method of the super class                    
        	    if (!super.isValidForReplaceMode(offer, null))
                {
                    return false;
                }

                setOfferedProductID((ElementOffer)offer, offer.getUUID());
            }
        	else
            {
                if (!checkOfferedProduct((ElementOffer)offer)) return false;
                
                // call of the check method of the super class                    
        	    if (!super.isValidForReplaceMode(offer, null))
                {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Checks if the current offer element can be imported (to the target offer) correctly or not.
     * This is done by simple semantic checking. Checks the preconditions for update and
     * update enhanced mode.
     * 
     * The method returns <code>true</code> if the element and the already existing
     * target object are suitable for the import in update or enhanced mode.
     * The method returns <code>false</code> if the element is not suitable for import.
     * 
     * The method throws a <code>NumberFormatException</code> if there is a problem with
     * setting the default value mask flag.
     *
     * @param offer the offer element to be imported (checked!)
     * @param offerBean the offer bean owned by the target domain which has the same SKU
     * @exception SystemException if a fatal problem occurred during the check
     * @exception NumberFormatException if there is no default flag or it cannot be converted
     * @see #checkOfferedProduct(ElementOffer)  
     */      
    @Override
    protected boolean isValidForUpdateMode(ElementProduct offer, Product offerBean)
        throws SystemException, NumberFormatException
    {
    	boolean precondition = false;    

    	// Same rules as REPLACE mode for an existing offer.
    	if (offerBean != null)
        {
            // call of the check method of the super class                    
    	    if (!super.isValidForUpdateMode(offer, offerBean)) return false;
   
            // Without a specified offered product the offered product of the existing offer
            // is taken; otherwise the specified offered product is checked.
            ElementOfferedProduct offeredProduct = ((ElementOffer)offer).getOfferedProduct();
            if (offeredProduct == null)
            {
                setOfferedProductID((ElementOffer)offer, offerBean);
            }
            else
            {
                if (!checkOfferedProduct((ElementOffer)offer)) return false;	        
            }
        }
        else // offerBean == null
        {
        	// IGNORE NEW ON UPDATE
        	if(ignoreNewOnUpdate){
        		// A new offer in this mode is accepted without checks. Its bulk flag is cleared
        		// and no offered product is resolved.
        		offer.setBulkFlag(false);
        		return true;
        	}
        	
            precondition = isOfferSelfReferencing((ElementOffer)offer);

        	if (precondition)
            {
                // self-referencing offer: the offer is its own offered product

                // call of the check method of the super class                    
        	    if (!super.isValidForUpdateMode(offer, null))
                {
                    return false;
                }

                setOfferedProductID((ElementOffer)offer, offer.getUUID());
            }
        	else
            {
                if (!checkOfferedProduct((ElementOffer)offer)) return false;
                
                // call of the check method of the super class                    
        	    if (!super.isValidForUpdateMode(offer, null))
                {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Checks if the offered product specified at the current offer can be found. If it is found,
     * its ID is set at the offer and its standard attributes are copied to the offer.
     *  
     * @param offer the offer element to be imported (checked!)
     * @return <code>true</code> if this element has a working offered product reference 
     * 			<code>false</code> if this element has not a working offered product reference
     * @exception SystemException if a fatal problem occurred during the check
     */
    protected boolean checkOfferedProduct(ElementOffer offer) throws SystemException
    {
        // resolve the specified offered product
        Product offeredProductBean = getOfferedProduct(offer, offer.getOfferedProduct());        

        // getOfferedProduct has already logged the reason, so the offer is only rejected here.
        if (offeredProductBean == null) return false;

        // The ID is always set, even when copyAttributesToOffer skips copying for delete mode or
        // the preference.
        setOfferedProductID(offer, offeredProductBean.getUUID());

        copyAttributesToOffer(offer, offeredProductBean);

        return true;
    }

    /**
     * Sets the offered product of the offer element to the offered product of the existing
     * offer bean, or to null if the existing offer has none or it cannot be found.
     * 
     * @param offer the offer to manipulated
     * @param offerBean the existing offer bean
     * @exception SystemException if a fatal problem occurred during the check
     */
    private void setOfferedProductID(ElementOffer offer, Product offerBean) throws SystemException
    {
    	// The existing offered product ID is re-resolved. If it no longer resolves, the element
    	// gets null instead of a dangling ID.
    	if (!offerBean.getOfferedProductIDNull())
        {
            String offeredProductID = offerBean.getOfferedProductID();
            // The lookup uses the existing offer's domain, not the current import domain.
            Product offeredProduct = importProductMgr.getProductByUUID(offeredProductID, offerBean.getDomain());
            if (offeredProduct == null)
            {
                setOfferedProductID(offer, (String)null);
            }
            else
            {
                setOfferedProductID(offer, offeredProductID);
            }
        }
        else // (offerBean.getOfferedProductIDNull())
        {
        	setOfferedProductID(offer, (String)null);
        }
    }

    /**
     * Sets the offered product to the specified value or to null.
     * @param offer the offer to set the offered product at
     * @param offeredProductID the id of the offered product to set
     */
    private void setOfferedProductID(ElementOffer offer, String offeredProductID)
    {
		// Single place where the element's offered product ID is written. null is a valid value.
		offer.setOfferedProductID(offeredProductID);
	}

	/**
     * Resolves the offered product described by the specified element.
     * The product is looked up by SKU first and then by UUID within the referenced domain,
     * and the current user must have view permissions on it.
     * 
     * @return the offered product or null if no legal product is found 
     * @exception SystemException if the resolution of import objects produced any errors
     * @param offer the current offer that owns this element
     * @param offeredProduct the element describing the offered product 
     * @see ElementProduct
     */
    protected Product getOfferedProduct(ElementOffer offer, ElementOfferedProduct offeredProduct)
        throws SystemException
    {
    	// A missing element logs the same message as one with neither UUID nor SKU.
    	if (offeredProduct == null)
        {
        	logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorOffer_OfferedProductNoSpec",
            		new Object[] {offer.getID(), offer.getRefSKU() });
            return null;
        }
        
        Product productBean = null;

        String uuid = offeredProduct.getID();
        String refSku = offeredProduct.getRefSku();
        
        // At least one of UUID or SKU is required to find the offered product.
        if (uuid == null && refSku == null)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorOffer_OfferedProductNoSpec",
            		new Object[] {offer.getID(), offer.getRefSKU() });
            return null;
        }

        Domain refDomain = getDomainByName(offeredProduct.getRefDomainName());
        
        // An unknown domain name rejects the offer. The SKU is logged even when only a UUID was
        // given.
        if (refDomain == null)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorIllegalDomainName",
            		new Object[] { "offered product", refSku, offeredProduct.getRefDomainName() });
            return null;
        }
        
        // try to get the product using SKU in first place (most often used)
        // Then use the UUID.
        if (refSku != null)
        {
        	// SKU wins. The UUID is only a fallback when no SKU is given or the SKU lookup found
        	// nothing, so a SKU and UUID naming different products resolve to the SKU's product.
        	productBean = importProductMgr.getProductBySKU(refSku, refDomain);
        }
        if ((productBean == null) && (uuid != null))
        {
        	productBean = importProductMgr.getProductByUUID(uuid, refDomain);
        }

        // evaluate whether the offered product was found
        if (productBean != null)
        {
        	// check for existing permissions on the offered product
        	if (!importPermissionMgr.userHasViewPermissions(productBean) )
            {
                // A product that exists but may not be viewed is treated like a missing one. It is
                // logged at level 1, while "not found" is logged at level 2.
                logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementValidatorProductRelation_E_OFFER_DENIED",
                    new Object[] { uuid, refSku, refDomain.getDomainName() });
                return null;
            }
            return productBean;
        }
        else
        {
            logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.ElementValidatorOffer_IllegalOfferedProduct",
            		new Object[] { uuid, refSku, refDomain.getDomainName() });
            return null;
        }

    }   

    /**
     * Checks whether the offered product and the current product reference the same product object.
     * An offer without offered product is considered self-referencing.
     * 
     * @param offer the current offer that owns the offered product reference
     * @return true if the offer is self-referencing
     * @exception SystemException if a fatal problem occurred during the check
     */ 
    private boolean isOfferSelfReferencing(ElementOffer offer)
        throws SystemException
    {
    	// An omitted offered product means the offer is its own offered product.
    	ElementOfferedProduct offeredProduct = offer.getOfferedProduct();
                
        if (offeredProduct == null) // product is considered as "offered product"
        {
            return true;
        }
        
        String offerRefID = offer.getID();
        String offerRefSKU = offer.getRefSKU();
        
        // The offer's domain is always the current import domain.
        String offerDomainName = currentDomain.getDomainName();
            
        String offeredRefID  = offeredProduct.getID();
        String offeredRefSKU = offeredProduct.getRefSku();
        String offeredDomainName = offeredProduct.getRefDomainName();
        
        
        // Matching IDs count as self-reference regardless of the offered product's domain name.
        if (offerRefID != null && offeredRefID != null && offerRefID.equals(offeredRefID)) // we have found an UUID-based self-reference
        {
            return true;
        }
        // Matching SKUs count only within the same domain. For example, SKU "A" against offered
        // SKU "A" in another domain is a real offered product.
        if (offerRefSKU != null && offeredRefSKU != null && offerRefSKU.equals(offeredRefSKU)) // we have found a SKU-based self-reference
        {
            // An omitted domain name is taken to be the offer's own domain.
            if (offeredDomainName == null) return true; // domain name not specified => identical domain name assumed
            
            if (offeredDomainName.equals(offerDomainName)) return true; // domain names identical BUT SKUs
        }
        return false;
    }
    
    /**
     * Copies the standard attributes of the offered product to the offer if necessary.
     * Nothing is copied in delete mode or if copying is switched off by preference.
     * The following product attributes are copied to the offer if not already set:
     * <ul>
     * <li>template</li>
     * <li>taxClassId</li>
     * <li>supplier name</li>
     * <li>supplier SKU</li>
     * <li>manufacturer name</li>
     * <li>manufacturer SKU</li>
     * <li>quantity unit</li>
     * <li>min order, price and step quantity</li>
     * <li>product type</li>
     * <li>original product</li>
     * </ul> 
     * 
     * @param offer the offer currently read (inserted at parsing-time)
     * @param offeredProduct the offered product
     */
    protected void copyAttributesToOffer(ElementOffer offer, Product offeredProduct)
        throws SystemException
    {

        // import mode 16: delete
        if (offer.getImportMode() == ImportMode.REPLACE || !copyOfferAttributes ||
            offeredProduct == null)
        {
            // Delete mode (16), the preference switched off, or no offered product leave the
            // element untouched.
            return;
        }
        
        // Each attribute is copied only if the element left it null and the offered product has a
        // value. Values from the import file always win.
        if (offer.getTemplate() == null && !offeredProduct.getTemplateNull())
        {
            offer.setTemplate(offeredProduct.getTemplate());
        }
        if (offer.getTaxClassID() == null && !offeredProduct.getTaxClassIDNull())
        {
            offer.setTaxClassID(offeredProduct.getTaxClassID());
        }
        if (offer.getSupplierName() == null && !offeredProduct.getSupplierNameNull())
        {
            offer.setSupplierName(offeredProduct.getSupplierName());
        }
        if (offer.getSupplierSKU() == null && !offeredProduct.getSupplierSKUNull())
        {
            offer.setSupplierSKU(offeredProduct.getSupplierSKU());
        }
        if (offer.getManufacturerName() == null && !offeredProduct.getManufacturerNameNull())
        {
            offer.setManufacturerName(offeredProduct.getManufacturerName());
        }
        if (offer.getManufacturerSKU() == null && !offeredProduct.getManufacturerSKUNull())
        {
            offer.setManufacturerSKU(offeredProduct.getManufacturerSKU());
        }
        if (offer.getQuantityUnit() == null && !offeredProduct.getUnitNull())
        {
            offer.setQuantityUnit(offeredProduct.getUnit());
        }        
        if (offer.getMinOrderQuantity() == null && !offeredProduct.getMinOrderQuantityValueNull())
        {
            // Quantities are copied as strings, because the element holds them in that form.
            offer.setMinOrderQuantity(offeredProduct.getMinOrderQuantityValue().toString());
        }        
        // Price quantity uses an availability check instead of a null flag.
        if (offer.getPriceQuantity() == null && offeredProduct.isPriceQuantityAvailable())
        {
            offer.setPriceQuantity(offeredProduct.getPriceQuantityValue().toString());
        }        
        if (offer.getStepQuantity() == null && !offeredProduct.getStepQuantityValueNull())
        {
            offer.setStepQuantity(offeredProduct.getStepQuantityValue().toString());
        }
        // The product type is copied only if the element names neither a type ID nor a type name,
        // since either one already determines the type.
        if (offer.getProductTypeID() == null && offer.getProductTypeName() == null && !offeredProduct.getProductTypeIDNull())
        {
            offer.setProductTypeID(offeredProduct.getProductTypeID());
        }
        if (offer.getOrgProductId() == null && !offeredProduct.getOriginalProductUUIDNull())
        {
            offer.setOrgProductId(offeredProduct.getOriginalProductUUID());
        }
    }
    
    @Override
    protected boolean getSetProductsToOffers() throws SystemException
    {
        // Offers always answer false here.
        return false;
    }
    
    @Override
    protected void setProductTypeCode(ElementProduct product)
    {
        // A type code given by the source is kept unchanged.
        if(!product.typeCodeDefinedBySource)
        {
            int typeCode = product.getTypeCode();

            // -666: undefined type code, import mode 16: delete
            if (typeCode != ElementProduct.TYPECODE_NONE && product.getImportMode() != ImportMode.REPLACE)
            {
                // Sets bit 1 on the parsed code and keeps the other bits. For example, 4 becomes
                // 5, and 5 stays 5.
                product.setTypeCode(typeCode | ProductConstants.OFFER);
            }
            else
            {
                // An undefined code (-666) or delete mode (16) always yields 3, even when a code
                // was parsed.
                product.setTypeCode(3);
            }
        }
    }

	/**
	 * Called by the ElementHandler to finish the operation. 
     * 
     * @return true, if the operation finished without errors 
     */
    @Override
    public boolean finish()
    {
        // References are released only if the superclass finished successfully. prepare must run
        // again before the next validation.
        if (!super.finish())
        {
            return false;
        }
        importProductMgr = null;
        importPermissionMgr = null;
        return true;
    }
    
 
}
