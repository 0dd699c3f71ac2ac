package com.cyrinor.beehive.bts.capi.orderprocess;

import com.cyrinor.beehive.core.capi.common.Provider;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.xcs.common.ProductRef;

import java.util.Iterator;

/**
 * Each ECP implementation must register an implementator object handling the
 * product specific ProductLineItem updating for the ProductLineItemMgr object
 * and the ProductPriceMgr object.
 *
 * It provides method which will be invoked by the ProductLineItemMgr
 * or ProductPriceMgr during ProductLineItem update and creation.
 *
 */
public interface ProductLineItemUpdateProvider
	extends Provider
{
	/**
	 * Name under which the implementation is registered and looked up. Every method declares both
	 * SystemException and ProductLineItemUpdateException, so callers must handle both.
	 * createBundledProductRefsIterator returns a raw Iterator whose elements are documented as
	 * ProductRefs, so callers cast each element. updateBundledProductLineItem takes the bundle's
	 * reference first and the bundled product's reference second; both have the same type, so the
	 * compiler does not catch swapped arguments. getGenuineProductRef is meant to be applied
	 * before a line item is created, so that context not kept in attributes is resolved first.
	 */
	public static final String REGISTRY_NAME = "ProductLineItemUpdateProvider";


	/**
	 * This method returns true in case the product represented by the given
	 * product reference is an bundle.
	 *
	 * @result boolean
	 * @exception SystemException thrown in ECP specific product line update code
	 * @exception ProductLineItemUpdateException thrown in ECP specific product line update code
	 */
	public boolean isBundle(ProductRef product) throws SystemException, ProductLineItemUpdateException;


	/**
	 * This method returns true in case the product represented by the given
	 * product reference is an offer
	 *
	 * @result boolean
	 * @exception SystemException thrown in ECP specific product line update code
	 * @exception ProductLineItemUpdateException thrown in ECP specific product line update code
	 */
	public boolean isOffer(ProductRef product) throws SystemException, ProductLineItemUpdateException;


	/**
	 * This method returns true in case the product represented by the given
	 * product reference is available online
	 *
	 * @result boolean
	 * @exception SystemException thrown in ECP specific product line update code
	 * @exception ProductLineItemUpdateException thrown in ECP specific product line update code
	 */
	public boolean isOnline(ProductRef product) throws SystemException, ProductLineItemUpdateException;


	/**
	 * This method fills the information as for example available quantity, price quantity ...
	 * according to the given product reference
	 * @param productRef productref of the product
	 * @param pli ProductLineItem which ist to be updated
	 * @exception SystemException thrown in ECP specific product line update code
	 * @exception ProductLineItemUpdateException thrown in ECP specific product line update code
	 */
	public void updateProductLineItem(ProductRef productRef, ProductLineItem pli) throws SystemException, ProductLineItemUpdateException;


	/**
	 * This method returns an iterator with parameters for creating bundled product line items.
	 * @param productRef productref of the product
	 *
	 * @result Iterator<ProductRef> containing ProductRefs of bundled products
	 * @exception SystemException thrown in ECP specific product line update code
	 * @exception ProductLineItemUpdateException thrown in ECP specific product line update code
	 */
	public Iterator createBundledProductRefsIterator(ProductRef productRef) throws SystemException, ProductLineItemUpdateException;


	/**
	 * This method updates an BundledProductLineItem with the product specific information according to
	 * the given product reference and fill the information as for example available
	 * quantity, price quantity ...
	 * @param productRef ProductReference of the product which is to be added (template argument)
	 * @param bundledProductRef ProductReference of the bundled Product (not the template argument!)
	 * @param bli BundledProductLineItem
	 * @exception SystemException thrown in ECP specific product line update code
	 * @exception ProductLineItemUpdateException thrown in ECP specific product line update code
	 */
	public void updateBundledProductLineItem(ProductRef productRef, ProductRef bundledProductRef, BundledProductLineItem bli) throws SystemException, ProductLineItemUpdateException;


	/**
	 * This method returns a genuine product reference from a (deprecated) product reference.
	 * E.g. for pli creation it is necessary to resolve the product instance first
	 * to get rid off the context which is not stored in attribute.
	 *
	 * @param productRef
	 *
	 * @exception SystemException thrown in ECP specific product line update code
	 * @exception ProductLineItemUpdateException thrown in ECP specific product line update code
	 */
	public ProductRef getGenuineProductRef(ProductRef productRef) throws SystemException, ProductLineItemUpdateException;
}
