package com.cyrinor.beehive.bts.capi.orderprocess;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.xcs.common.ProductRef;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Iterator;

/**
 * Abstraction of BasketMgr and FulfillmentMgr. This interface is intended for cases
 * where the user wants to work with an entity independent
 * of its life cycle state; this is often the case at the presenter.
 * No transaction handling is allowed and has to be done outside from the presenter.
 * Use <code>OrderProcessMgrHelper</code> to resolve the manager fitting to a given
 * <code>LineItemCtnr</code>.
 *
 */

@Deprecated
public interface OrderProcessMgr extends Manager
{

	/**
	 * Queries the default domain
	 *
	 * @param productRef Product reference that identifies a product
	 *
	 * @return default domain
	 *
	 * @throws SystemException
	 */
	public Domain getDomain(ProductRef productRef) throws SystemException;


	/**
	 * Adds a product to a LineItemCtnr. If no Dependent Product Line Item exists for the
	 * LineItemCtnr, the product defining domain/catalog of the initial call is
	 * responsible for the added product. When a parent product line item was found,
	 * the product defining domain/catalog of the parent product line item is used.
	 * <br>
	 * For the case when the ref is an offer ref a record in the catalogProductDefiningDomain
	 * context is created. This is done to make it known to the system, that there
	 * was an offer product referenced. Concluding from that e.g. the price conditions
	 * can be provided.
	 *
	 * @param prodRef Product reference that identifies a product
	 * @param addQuantity Quantity to add
	 * @param ctnr LineItemCtnr the product is to be added to
	 * @param mergeGroup the merge group set on a newly created product line item
	 * @param forceAllowRepeats Flag that specifies whether a new product line item is created
	 *        even when the product could be merged into an existing one.
	 * @exception CreateException failure while performing product line item creation
	 */
	public AddProductResult addProductWithExtendedResult(ProductRef prodRef, BigDecimal addQuantity, LineItemCtnr ctnr, int mergeGroup, boolean forceAllowRepeats) throws SystemException, CreateException;


	/**
	 * Adds a product to a LineItemCtnr. If no Dependent Product Line Item exists for the
	 * LineItemCtnr, the product defining domain/catalog of the initial call is
	 * responsible for the added product. When a parent product line item was found,
	 * the product defining domain/catalog of the parent product line item is used.
	 * <br>
	 * For the case when the ref is an offer ref a record in the catalogProductDefiningDomain
	 * context is created. This is done to make it known to the system, that there
	 * was an offer product referenced. Concluding from that e.g. the price conditions
	 * can be provided.
	 *
	 * @param prodRef Product reference that identifies a product
	 * @param addQuantity Quantity to add
	 * @param ctnr LineItemCtnr the product is to be added to
	 * @param mergeGroup the merge group set on a newly created product line item
	 * @param forceAllowRepeats Flag that specifies whether a new product line item is created
	 *        even when the product could be merged into an existing one.
	 * @exception CreateException failure while performing product line item creation
	 */
	public ProductLineItem addProduct(ProductRef prodRef, BigDecimal addQuantity, LineItemCtnr ctnr, int mergeGroup, boolean forceAllowRepeats) throws SystemException, CreateException;


	/**
	 * Adds a product to a LineItemCtnr. No bundle items will be added automatically.
	 *
	 * @param prodRef Product reference that identifies a product
	 * @param addQuantity Quantity to add
	 * @param ctnr LineItemCtnr the product is to be added to
	 * @exception CreateException failure while performing product line item creation
	 */
	public ProductLineItem addProduct(ProductRef prodRef, BigDecimal addQuantity, LineItemCtnr ctnr) throws SystemException, CreateException;


	/**
	 * Creates an independent product line item and adds it to the specified LineItemCtnr.
	 * Creates a standard independent product line item.
	 *
	 * @param prodRef Product reference that identifies a product
	 * @param addQuantity Quantity to add
	 * @param ctnr LineItemCtnr the product is to be added to
	 * @exception CreateException failure while performing product line item creation
	 */
	public ProductLineItem createIndependentProductLineItem(ProductRef prodRef, BigDecimal addQuantity, LineItemCtnr ctnr) throws SystemException, CreateException;


	/**
	 * Creates a dependent product line item for a given parent independent product line item.
	 * Dependent product line items are added to the given line item container.
	 *
	 * @param prodRef Product reference that identifies a product
	 * @param addQuantity Quantity to add
	 * @param ctnr LineItemCtnr the product is to be added to
	 * @param independentProductLineItem parent independent line item
	 * @exception CreateException failure while performing product line item creation
	 */
	public ProductLineItem createDependentProductLineItem(ProductRef prodRef, BigDecimal addQuantity, LineItemCtnr ctnr, ProductLineItem independentProductLineItem) throws SystemException, CreateException;


	/**
	 * Creates an adhoc product line item and appends it to the given LineItemCtnr.
	 *
	 * All attributes for product line item will be empty and mandatory fields
	 * need to be filled after creation time.
	 *
	 * @param ctnr LineItemCtnr the product is to be added to
	 *
	 * @exception CreateException failure while performing product line item creation
	 */
	public ProductLineItem createAdhocProductLineItem(LineItemCtnr ctnr) throws SystemException, CreateException;


	/**
	 * Helper method called from addProduct method. Creates a new product line item
	 * (either independent or dependant line item based on the given source
	 * independant line item) clones it, and adds it to the given LineItemCtnr.
	 * The case the source independent line item is part of the given container it
	 * will be added again.
	 *
	 * @param independentProductLineItem The source independent product line item to clone.
	 * @param ctnr LineItemCtnr the product is to be added to
	 * @exception CreateException failure while performing product line item creation
	 */
	public ProductLineItem addProduct(ProductLineItem independentProductLineItem, LineItemCtnr ctnr) throws SystemException, CreateException;


	/**
	 * Adds a product to a LineItemCtnr respecting the addBundleItems flag. If the
	 * parameter <code>addBundleItems</code> is false this method has the same
	 * behaviour as <code>addProduct(ProductLineItem independentProductLineItem, LineItemCtnr ctnr)</code>.
	 *
	 * @param independentProductLineItem Product line item to be added
	 * @param ctnr LineItemCtnr the product is to be added to
	 * @param addBundleItems Flag that specifies whether bundle items should be added
	 *        to the LineItemCtnr automatically.
	 * @exception CreateException failure while performing product line item creation
	 */
	public ProductLineItem addProduct(ProductLineItem independentProductLineItem, LineItemCtnr ctnr, boolean addBundleItems) throws SystemException, CreateException;


	/**
	 * Creates an independent product line item and adds it to the specified LineItemCtnr. If the
	 * source line item is independent the new product line item is created from the isolated map.
	 *
	 * @param sourceProductLineItem the source product line item to be cloned
	 * @param ctnr LineItemCtnr the product is to be added to
	 *
	 * @return ProductLineItem the created product line item
	 *
	 * @exception CreateException failure while performing product line item creation
	 */
	public ProductLineItem cloneIndependentProductLineItem(ProductLineItem sourceProductLineItem, LineItemCtnr ctnr) throws SystemException, CreateException;


	/**
	 * Creates a dependent product line item and adds it to the specified LineItemCtnr.
	 * Dependent product line items are added to the given line item container and their
	 * associated parent independent line item is removed.
	 *
	 * @param sourceProductLineItem the source product line item to be cloned
	 * @param ctnr LineItemCtnr the product is to be added to
	 * @param parentIndependentProductLineItem the associated parent independent line item
	 *
	 * @return ProductLineItem the created product line item
	 *
	 * @exception CreateException failure while performing product line item creation
	 */
	public ProductLineItem cloneDependentProductLineItem(ProductLineItem sourceProductLineItem, LineItemCtnr ctnr, ProductLineItem parentIndependentProductLineItem) throws SystemException, CreateException;


	/**
	 * Removes all given product line items out of a LineItemCtnr.
	 *
	 * @param ctnr LineItemCtnr the product line items should be removed from
	 * @param iterator containing the product line items to be removed
	 *
	 * @exception RemoveException failure while performing product line item removal
	 */
	public void removeProductLineItems(LineItemCtnr ctnr, Iterator iterator) throws SystemException, RemoveException;


	/**
	 * Removes the given product line item out of its LineItemCtnr.
	 *
	 * @param productLineItem the product line item to be removed
	 *
	 * @exception RemoveException failure while performing product line item removal
	 */
	public void removeProductLineItem(ProductLineItem productLineItem) throws SystemException, RemoveException;


	/**
	 * Remove all product line items with quantity 0.
	 *
	 * @param ctnr LineItemCtnr the product should be removed from
	 *
	 * @exception RemoveException failure while performing product line item removal
	 *
	 */
	public void removeZeroQuantityProductLineItems(LineItemCtnr ctnr) throws SystemException, RemoveException;


	/**
	 * Remove all line items for a given product reference (offer) from the basket.
	 *
	 * @param ctnr LineItemCtnr to remove line items from
	 * @param prodRef offer product reference
	 *
	 * @exception RemoveException failure while removing product line items
	 */
	public void removeProductLineItemsForOfferProductRef(LineItemCtnr ctnr, ProductRef prodRef) throws SystemException, RemoveException;


	/**
	 * Remove all line items for a given product reference (definition) from the basket.
	 *
	 * @param ctnr LineItemCtnr to remove line items from
	 * @param prodRef product definition reference
	 *
	 * @exception RemoveException failure while removing product line items
	 */
	public void removeProductLineItemsForDefinitionProductRef(LineItemCtnr ctnr, ProductRef prodRef) throws SystemException, RemoveException;


	/**
	 * Remove all line items for a given supplying domain
	 *
	 * @param ctnr LineItemCtnr to remove line items from
	 * @param domain given supplying domain
	 *
	 * @exception RemoveException failure while removing line items
	 */
	public void removeProductLineItemsForSupplyingDomain(LineItemCtnr ctnr, Domain domain) throws SystemException, RemoveException;


	/**
	 * Adjust product line item quantity to satisfy minimum order quantity and order quantity step.
	 * Quantity will be rounded UP. Note, that no quantity parameters (MinOrderQuantity, MaxOrderQuantity,
	 * StepQuantity) are checked.<br>
	 *
	 * @param productLineItem product line item to fix quantity
	 *
	 * @return boolean true if quantity was changed
	 *
	 * @throws SystemException
	 */
	public boolean adjustQuantity(ProductLineItem productLineItem) throws SystemException;


	/**
	 * Resolves a ProductLineItem using the String id.
	 *
	 * @param id String id defining the object
	 *
	 * @return ProductLineItem
	 *
	 * @exception SystemException
	 */
	public ProductLineItem resolveProductLineItemFromID(String id) throws SystemException;


	/**
	 * Creates a new BundledProductLineItem and adds it to the specified line item.
	 *
	 * @param lineItem the line item to add the bundled product line item to
	 *
	 * @return <code>BundledProductLineItem</code>
	 *
	 * @exception CreateException failure while creating bundled product line item
	 */
	public BundledProductLineItem createBundledProductLineItem(ProductLineItem lineItem) throws SystemException, CreateException;


	/**
	 * Creates a new BundledProductLineItem, clones it and adds it to the specified line item.
	 *
	 * @param sourceBundledProductLineItem
	 * @param lineItem the line item to add the bundled product line item to
	 *
	 * @return <code>BundledProductLineItem</code>
	 *
	 * @exception CreateException failure while creating bundled product line item
	 */
	public BundledProductLineItem cloneBundledProductLineItem(BundledProductLineItem sourceBundledProductLineItem, ProductLineItem lineItem) throws SystemException,
		CreateException;


	/**
	 * Creates a new BundledProductLineItem and adds it to the specified line item
	 *
	 * @param bundledLineItem the line item to add the bundled product line item to
	 *
	 * @return <code>BundledProductLineItem</code>
	 *
	 * @exception CreateException failure while creating bundled product line item
	 */
	public BundledProductLineItem createBundledProductLineItem(BundledProductLineItem bundledLineItem) throws SystemException, CreateException;


	/**
	 * Creates a new BundledProductLineItem, clones it and adds it to the specified line item
	 *
	 * @param sourceBundledProductLineItem
	 * @param bundledLineItem the line item to add the bundled product line item to
	 *
	 * @return <code>BundledProductLineItem</code>
	 *
	 * @exception CreateException failure while creating bundled product line item
	 */
	public BundledProductLineItem cloneBundledProductLineItem(BundledProductLineItem sourceBundledProductLineItem, BundledProductLineItem bundledLineItem) throws SystemException,
		CreateException;


	/**
	 * Removes the given bundled product line item from its parent product line item. The parent product line
	 * or bundle item must be defined.
	 *
	 * @param bundledProductLineItem the bundled product line item to be removed
	 *
	 * @throws RemoveException if no parent product line or bundle item is defined
	 */
	public void removeBundledProductLineItem(BundledProductLineItem bundledProductLineItem) throws SystemException, RemoveException;


	/**
	 * This method resolves a BundledProductLineItem from an id
	 *
	 * @param id
	 *
	 * @return BundledProductLineItem
	 *
	 * @exception SystemException
	 */
	public BundledProductLineItem resolveBundledProductLineItemFromID(String id) throws SystemException;


	/**
	 * Creates a new ServiceLineItem of the given name in the given LineItemCtnr
	 *
	 * @param ctnr LineItemCtnr containing the serviceLineItem
	 * @param name Name of the service
	 *
	 * @return ServiceLineItem
	 *
	 * @exception CreateException If other ServiceLineItems of the same type are already existing
	 */
	public ServiceLineItem createServiceLineItem(LineItemCtnr ctnr, String name) throws SystemException, CreateException;


	/**
	 * This method returns a ServiceLineItem for the given name from the given LineItemCtnr. The method does 
	 * not throw any exception if another ServiceLineItem of the same name already exists. The exsisting 
	 * ServiceLineItem is always returned in this case.
	 *
	 * @param ctnr LineItemCtnr containing the serviceLineItem
	 * @param name Name of the service
	 *
	 * @return ServiceLineItem
	 *
	 * @exception CreateException
	 */
	public ServiceLineItem obtainServiceLineItem(LineItemCtnr ctnr, String name) throws SystemException, CreateException;


	/**
	 * Clones the ServiceLineItem and adds it to the specified LineItemCtnr
	 *
	 * @param serviceLineItem ServiceLineItem to add
	 * @param ctnr LineItemCtnr the serviceLineItem is to be added to
	 *
	 * @return The cloned ServiceLineItem
	 *
	 * @exception CreateException Could not create the ServiceLineItem
	 */
	public ServiceLineItem cloneServiceLineItem(ServiceLineItem serviceLineItem, LineItemCtnr ctnr) throws SystemException, CreateException;


	/**
	 * Returns a ServiceLineItem of a given UUID
	 *
	 * @param uuid UUID of the ServiceLineItem
	 *
	 * @return The requested ServiceLineItem
	 *
	 * @exception SystemException
	 */
	public ServiceLineItem getServiceLineItem(String uuid) throws SystemException;


	/**
	 * This method resolves a ServiceLineItem object from an id
	 *
	 * @param id String id defining the object
	 *
	 * @return ServiceLineItem
	 *
	 * @exception SystemException
	 */
	public ServiceLineItem resolveServiceLineItemFromID(String id) throws SystemException;


	/**
	 * Removes the given ServiceLineItem from the corresponding LineItemCtnr
	 *
	 * @param serviceLineItem ServiceLineItem to remove from its container
	 *
	 * @exception RemoveException
	 */
	public void removeServiceLineItem(ServiceLineItem serviceLineItem) throws SystemException, RemoveException;


	/**
	 * Removes all ServiceLineItems of the given name from the given LineItemCtnr
	 *
	 * @param ctnr LineItemCtnr to remove ServiceLineItems from
	 * @param name Name of the ServiceLineItem
	 *
	 * @exception RemoveException
	 */
	public void removeServiceLineItems(LineItemCtnr ctnr, String name) throws SystemException, RemoveException;


	/**
	 * Creates a <code>LineItemGroup</code> for the given domain.
	 *
	 * @return LineItemGroup
	 */
	public LineItemGroup createLineItemGroup(LineItemCtnr ctnr, Domain domain) throws SystemException, CreateException;


	/**
	 * This method returns a <code>LineItemGroup</code> for the given domain. If no such
	 * <code>LineItemGroup</code> is existing then it will be created for the given
	 * <code>LineItemCtnr</code> and <code>Domain</code>.
	 *
	 * @param ctnr
	 * @param domain
	 *
	 * @return LineItemGroup
	 */
	public LineItemGroup obtainLineItemGroup(LineItemCtnr ctnr, Domain domain) throws SystemException, CreateException;


	/**
	 * Allows removing a <code>LineItemGroup</code>.
	 *
	 * @param itemGroup the group to remove
	 *
	 * @throws SystemException
	 * @throws RemoveException
	 */
	public void removeLineItemGroup(LineItemGroup itemGroup) throws SystemException, RemoveException;


	/**
	 * Allows resolving a <code>LineItemGroup</code> from an id.
	 *
	 * @return LineItemGroup
	 */
	public LineItemGroup resolveLineItemGroupFromID(String id) throws SystemException;


	/**
	 * This method creates and returns a <code>StaticAddress</code>.
	 * The <code>Address</code> data are copied into the newly created <code>StaticAddress</code>.
	 *
	 * @param address address to copy
	 * @param ctnr address container
	 *
	 * @return StaticAddress the created static address
	 *
	 * @throws CreateException
	 */
	public StaticAddress createStaticAddress(Address address, LineItemCtnr ctnr) throws SystemException, CreateException;


	/**
	 * This method returns a copy of the given address as a static address. If the parameter address is a static address
	 * already, the address is not copied, but the same address object is returned.
	 */
	public Address getOrCreateStaticAddress(Address address, LineItemCtnr lineItemCtnr);


	/**
	 * This method creates and returns a <code>StaticAddress</code>.
	 * The <code>Address</code> data is NOT copied into the newly created <code>StaticAddress</code>.
	 *
	 * @param ctnr address container
	 *
	 * @return StaticAddress the created static address
	 *
	 * @exception SystemException
	 * @exception CreateException
	 */
	public StaticAddress createStaticAddress(LineItemCtnr ctnr) throws SystemException, CreateException;


	/**
	 * Resolves a <code>StaticAddress</code> using the object's identifier.
	 *
	 * @param id String object identifier
	 *
	 * @return StaticAddress
	 *
	 * @exception SystemException
	 */
	public StaticAddress resolveStaticAddressFromID(String id) throws SystemException;


	/**
	 * Deletes the given StaticAddress.
	 *
	 * @param address the address to remove
	 *
	 * @throws RemoveException
	 */
	public void removeStaticAddress(StaticAddress address) throws SystemException, RemoveException;


	/**
	 * This method clones a given <code>LineItem</code> structure into another <code>LineItemCtnr</code>.
	 * A deep copy is performed.
	 *
	 * @param lineItem the line item to be cloned
	 * @param container the container into which the line item should be copied
	 *
	 * @return the cloned line item.
	 *
	 * @exception SystemException
	 * @exception CreateException
	 */
	public LineItem cloneLineItemStructure(LineItem lineItem, LineItemCtnr container) throws SystemException, CreateException;


	/**
	 * This method collects all line items of the hierarchy below the given line item.
	 *
	 * @param sourceLineItem the line item for which the line item hierarchy should be collected
	 *
	 * @return  a collection containing all line items of the hierarchy below the given line item.
	 *
	 * @exception SystemException
	 */
	public Collection<LineItem> getHierarchyLineItems(LineItem sourceLineItem) throws SystemException;


	/**
	 * This method copies the product line item attributes of sourcePLI to targetPLI.
	 *
	 * @param targetPLI target product line item
	 * @param sourcePLI source product line item
	 *
	 * @exception SystemException
	 * @exception CreateException
	 */
	void copyProductLineItemAttributes(ProductLineItem targetPLI, ProductLineItem sourcePLI) throws SystemException, CreateException;
}
