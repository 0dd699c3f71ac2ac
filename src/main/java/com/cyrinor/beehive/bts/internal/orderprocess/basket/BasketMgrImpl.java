package com.cyrinor.beehive.bts.internal.orderprocess.basket;

import com.cyrinor.beehive.bts.capi.orderprocess.AddProductResult;
import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.orderprocess.LineItemGroup;
import com.cyrinor.beehive.bts.capi.orderprocess.LineItemSelection;
import com.cyrinor.beehive.bts.capi.orderprocess.LineItemSelectionHandler;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItemCreateException;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItemUpdateException;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItemUpdateProvider;
import com.cyrinor.beehive.bts.capi.orderprocess.ServiceLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.TargetedLineItemSelectionHandler;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.BasketConstants;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.BasketMgr;
import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.bts.internal.orderprocess.OrderProcessMgrImpl;
import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.request.SessionObserver;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.foundation.quantity.QuantityException;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;
import com.cyrinor.beehive.xcs.common.ProductRef;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import org.apache.commons.collections.MapIterator;
import org.apache.commons.collections.map.HashedMap;

/**
 * Acts as a SessionObserver so that the open session baskets of a terminated session are moved to
 * history or detached.
 */
@Deprecated
public class BasketMgrImpl extends OrderProcessMgrImpl implements
		BasketMgr, BasketConstants, SessionObserver {

	private static final long serialVersionUID = 1L;

	/** BasketPO factory */
	private BasketPOFactory basketFactory = null;

	/** ORMMgr used for transactional processing */
	ORMMgr ormMgr = null;
	
	/** configuration manager */
	private ConfigurationMgr configMgr = null;
	
	/**
	 * Constructor.
	 */
	public BasketMgrImpl() {
		// Factory and manager lookups happen once, at construction. The query manager and the
		// currency manager are looked up on every call instead.
		basketFactory = (BasketPOFactory) NamingMgr.getInstance()
				.lookupFactory(BasketPO.class);
		ormMgr = (ORMMgr) NamingMgr.getInstance().lookupManager("ORMMgr");
		configMgr = ConfigurationMgr.getInstance();
	}

	/**
	 * Returns an instance of the basket query mgr implementation.
	 * 
	 * @return BasketQueryMgrImpl
	 */
	protected BasketQueryMgrImpl getBasketQueryMgrImpl() {
		return (BasketQueryMgrImpl) NamingMgr.getInstance().lookupManager(
				"BasketQueryMgr");
	}

	/** {@inheritDoc} */
	@Override
    protected void preAddProduct(ProductRef aProductRef, BigDecimal anAmount, LineItemCtnr aLineItemCtnr)
            throws CreateException {
        // check domain
        Domain productDomain = this.getDomain(aProductRef);
        if (productDomain == null) {
            throw new ProductLineItemCreateException("Product:" + aProductRef + " Domain not found",
                    "ProductNotFound");
        }
        Domain basketDomain = aLineItemCtnr.getDomain();
        // check that basket contains products from one site only,
        // except isForeignProductAdditionAllowed is true
        if (!isForeignProductAdditionAllowed(basketDomain)) {
            Domain basketSite = basketDomain.getSite();
            Domain productSite = productDomain.getSite();
            // Sites are compared by UUID, not by object identity.
            if (!productSite.getUUID().equals(basketSite.getUUID())) {
                throw new ProductLineItemCreateException("Illegal attempt to add Product:" + aProductRef + " from Site "
                        + productSite.getDomainName() + " to the Basket from Site " + basketSite.getDomainName(),
                        "ProductFromForeignSite");
            }
        }

        //Are we potentially exceeding the configured max number of line items in the basket
        int maxSize = getMaxBasketItemSize(basketDomain);
        // The check runs before the new item exists, hence >=. With the default limit of 50, a
        // basket already holding 50 independent items rejects the add. Dependent items are not
        // counted.
        if (aLineItemCtnr.getIndependentProductLineItemsCount() >= maxSize) {
            throw new ProductLineItemCreateException("Adding Product:" + aProductRef
                    + " would overstep max item size (configured basket max item size preference=" + maxSize + ")",
                    "MaxItemQuantityExceeded");
        }
        
        ProductLineItemUpdateProvider pliinfo = this.getProductLineItemUpdateProvider();
        
        try {
            // Acceptable item status is set with the BasketAcceptedItemStatus preference
            String acceptedStatus = getBasketAcceptedItemStatus(basketDomain);
            // if accepted status is OnlineOnly, offline products are rejected
            if (acceptedStatus.equals("OnlineOnly")
                    && !pliinfo.isOnline(aProductRef)) {
                throw new ProductLineItemCreateException("Product:" + aProductRef + " is offline (basket preference="
                        + "OnlineOnly" + ")", "ProductNotOnline");
            }

            // Acceptable item type is set with the BasketAcceptedItemType preference
            String acceptedType = getBasketAcceptedItemType(basketDomain);
            // Only "OfferOnly" and "ProductOnly" restrict the item type. Any other value accepts
            // both offers and products.
            if (acceptedType.equals("OfferOnly")) {
                if (!pliinfo.isOffer(aProductRef)) {
                    throw new ProductLineItemCreateException("Product:" + aProductRef
                            + " is not an offer (basket preference=" + "OfferOnly" + ")",
                            "ProductWrongType");
                }
            } else if (acceptedType.equals("ProductOnly")) {
                if (pliinfo.isOffer(aProductRef)) {
                    throw new ProductLineItemCreateException("Product:" + aProductRef
                            + " is not a product (basket preference=" + "ProductOnly" + ")",
                            "ProductWrongType");
                }
            }
            // no problems, also applies to any other accepted type
        } catch (ProductLineItemUpdateException plix) {
            // Lookup failures from the update provider are reported with the same
            // "ProductNotFound" code as a missing domain.
            throw new ProductLineItemCreateException(plix.getMessage(), "ProductNotFound");
        }
    }

	/** {@inheritDoc} */
	@SuppressWarnings("unchecked")
	@Override
	protected AddProductResult handleAddProduct(ProductRef aProductRef,
			BigDecimal anAmount, LineItemCtnr aLineItemCtnr,
			int mergeGroup) {

		AddProductResult result = new AddProductResult();
		Domain domain = aLineItemCtnr.getDomain();
		String behaviour = getBasketAddProductBehaviour(domain);

		// just return if no controls should be raised
		if (behaviour.equals("NoControls")) {
			// Returns with no line item and no result code set, exactly as when no match is found.
			return result;
		}

		// Only the first matching non-computed item decides the outcome. Later items are not
		// inspected.
		Iterator iterator = aLineItemCtnr.createIndependentProductLineItemsIterator();
		while (iterator.hasNext()) {
			ProductLineItem pli = (ProductLineItem) iterator.next();

			// skip computed lineitems
			if (pli.isComputed()) {
				continue;
			}

			// check if a productLI with the same productRef and merge group
			// exists
			if (aProductRef.equals(pli.getOfferProductRef())
					&& mergeGroup == pli.getMergeGroup()) {
				if (behaviour.equals("DisallowRepeats")) {
					result.setProductLineItem(pli);
					// Result code 2 reports a disallowed repeat and carries the existing item.
					// Code 1 below reports a merge.
					result.setResultCode(AddProductResult.PRODUCT_ALREADY_IN_CART_ERROR);
					return result;
				} else if (behaviour.equals("MergeQuantities")) {
					// merge quantities
					try {
						Quantity old = pli.getQuantity();
						// The added amount is taken in the existing item's unit, for example 2
						// pieces plus 3 gives 5 pieces.
						Quantity newQuant = getQuantityCalculator().add(old, 
								new Quantity(anAmount, old.getUnit()));
						pli.setQuantity(newQuant);
						// The merged quantity goes through the same adjustment that postAddProduct
						// applies to newly added items.
						adjustQuantity(pli);
					} catch (QuantityException qex) {
						// Quantity errors are rethrown unchecked, so callers do not get a
						// CreateException for them.
						throw new RuntimeException(qex);
					}
					result.setProductLineItem(pli);
					result.setResultCode(AddProductResult.PRODUCT_ADDED_TO_EXISTING_LINE_ITEM);
					return result;
				} else {
					// An unrecognised behaviour is logged only when a matching item exists. It
					// then acts like no match.
					Logger.log(LogScope.ERROR, "bts", this, "bts.Debug",
							"Unknown basket behavior setting:" + behaviour);
					return result;
				}
			}
		}
		return result;
	}

	/** {@inheritDoc} */
	@Override
	protected void postAddProduct(ProductLineItem pli) {
		adjustQuantity(pli);
	}

	/** {@inheritDoc} */
	@Override
	protected boolean isBundledItemCreationOnAddProductRequired(ProductRef offerRef) {
		// The preference is read from the product's domain, not the basket's. Only "Preserve",
		// which is also the default, requires bundled items.
		String prefValue = getStringPreference("BundledItemsOnAddProductToBasket", this.getDomain(offerRef),
			"Preserve");
		return ("Preserve".equals(prefValue));
	}								  

	/** {@inheritDoc} */
	@Override
	protected boolean isPositionReassignmentRequired(Domain domain) {
		String prefValue = getStringPreference("BasketLineItemPositionHandling", domain, "AssignAndReassign");
		// Only "AssignAndReassign", the default, enables reassignment.
		return ("AssignAndReassign".equals(prefValue));
	}
	
	/** {@inheritDoc} */
	@Override
	protected boolean isPositionAssignmentRequired(Domain domain) {
		String prefValue = getStringPreference("BasketLineItemPositionHandling", domain, "AssignAndReassign");
		// Every value except "None" assigns positions, so any other value assigns without
		// reassigning.
		return (!"None".equals(prefValue));
	}

	/**
	 * Creates a basket with the specified type and session state flag.
	 */
	@Override
	public Basket createBasket(User aUser, Domain aDomain, int aType, String currencyCode) {
		Basket basket = (Basket) this.basketFactory.create(aDomain, aType);
		initializeBasket(basket, aUser, aDomain, aType);
		basket.setStatus(BasketConstants.BASKET_OPEN);
		// Every expiration type other than "Time", compared ignoring case, makes the basket
		// session based.
		basket.setSessionBased(isSessionBasketUsed(aDomain));
		// A null currency code falls back to the lead currency and logs an error.
		assignCurrencies(basket, currencyCode);
		return basket;
	}

	/** {@inheritDoc} */
	@Override
	public Basket createBasket(Basket basket) throws CreateException {
		LineItemSelection empty = new LineItemSelection(basket.getDomain());
		Basket clone = (Basket) basketFactory.create(basket.getDomain(), basket.getType());
		// The empty selection keeps copyIntoBasket from copying any line items. Line items are
		// cloned one by one below so that groups and parent links can be rebuilt against the
		// clone.
		copyIntoBasket(clone, basket, empty);

        // Maps each original product line item to its clone. Service line items are not recorded
        // because only product line items get parent links rebuilt.
        HashedMap cloneMap = new HashedMap();
		Iterator it = basket.createProductLineItemsIterator();
		ProductLineItem pli;
		while (it.hasNext()) {
			pli = (ProductLineItem) it.next();
			// The first pass clones only ungrouped items. Grouped items are cloned in the group
			// loop so that each one can be attached to its cloned group.
			if (pli.getLineItemGroupIDNull()) {
                Logger.debug(this, "Cloning: {} without lineitemgroup ",
                        pli.getOfferProductRef().toString());

				ProductLineItem pliClone = cloneIndependentProductLineItem(
						pli, clone);
                cloneMap.put(pli,pliClone);
            }
		}

		it = basket.createServiceLineItemsIterator();
		ServiceLineItem sli;
		while (it.hasNext()) {
			sli = (ServiceLineItem) it.next();
			if (sli.getLineItemGroupIDNull()) {
                cloneServiceLineItem(sli, clone);
            }
		}

		// now take care for line item groups
		LineItemGroup group;
		it = basket.createLineItemGroupsIterator();
		while (it.hasNext()) {
			group = (LineItemGroup) it.next();
			LineItemGroup gClone = createLineItemGroup(clone, group.getDomain());
			copyIntoLineItemGroup(gClone, group);
			copyIntoExtensibleObject(gClone, group);
			// Every group rescans all product and service line items, so the work grows with
			// groups times line items.
			Iterator pliIt = basket.createProductLineItemsIterator();
			while (pliIt.hasNext()) {
				pli = (ProductLineItem) pliIt.next();
				if (group.getUUID().equals(pli.getLineItemGroupID())) {
					ProductLineItem pliClone = cloneIndependentProductLineItem(
							pli, clone);
					pliClone.setLineItemGroup(gClone);
                    cloneMap.put(pli,pliClone);
				}
			}
			Iterator sliIt = basket.createServiceLineItemsIterator();
			while (sliIt.hasNext()) {
				sli = (ServiceLineItem) sliIt.next();
				if (group.getUUID().equals(sli.getLineItemGroupID())) {
					ServiceLineItem sliClone = cloneServiceLineItem(sli, clone);
					sliClone.setLineItemGroup(gClone);
				}
			}
		}

        //handle dependent items
        MapIterator pliCloneIt = cloneMap.mapIterator();
        while(pliCloneIt.hasNext()) {
            ProductLineItem pli_orig = (ProductLineItem)pliCloneIt.next();
            if (pli_orig.getParentLineItemIDNull()) continue;
            ProductLineItem pliClone = (ProductLineItem) pliCloneIt.getValue();
            pliClone.setParentProductLineItem((ProductLineItem)cloneMap.get(pli_orig.getParentProductLineItem()));
        }

        clone.setLastTouched(new Date());
		return clone;
	}

	/**
	 * Creates baskets by splitting a source basket using a basket line item
	 * selection handler.
	 * 
	 * <p>
	 * <b>Implementation</b><br>
	 * Using the basket line item selection handler, new baskets will be
	 * created. They will consist of line item selections as handed back by the
	 * specified line item selection handler. Which line items within a given
	 * line item selection are selected is only determined by this handler. In
	 * particular each line item may appear in only one of these line item
	 * selections and therefore only in only one of the returned baskets. Only
	 * the line item selection returned and the source basket are used to
	 * populate the returned baskets. All other information or attributes of the
	 * returned Basket have default values or has been determined otherwise.
	 * </p>
	 * 
	 * @param basket         Basket
	 * @param basketType     int
	 * @param selectionHandler LineItemSelectionHandler
	 * 
	 * @return Iterator
	 */
	@Override
	public Iterator createBaskets(Basket basket, int basketType,
			LineItemSelectionHandler selectionHandler) throws CreateException {
		Vector vector = new Vector();
		Domain domain;
		Basket newBasket;
		while (selectionHandler.hasMoreSelections()) {
			LineItemSelection selection = selectionHandler.nextSelection();
			domain = selection.getDomain();
			// Each selection becomes one new basket in the selection's domain, which need not be
			// the source basket's domain. With no selections, an empty iterator is returned.
			newBasket = (Basket) basketFactory.create(domain, basketType);
			// copyIntoBasket then sets the new basket's type to the source basket's type and its
			// status to 0.
			copyIntoBasket(newBasket, basket, selection);
			newBasket.setLastTouched(new Date());
			vector.add(newBasket);
		}

		return Iterators.createIterator(vector);
	}

	/**
	 * Consolidates parts of the original order into a specified number of new
	 * shipment baskets by using a targeted line item selection handler.
	 * 
	 * <p>
	 * <b>Preconditions</b><br>
	 * <ul>
	 * <li>The count of targeted line item selections matches the number of
	 * target baskets specified.</li>
	 * <li>The shipping method of the line items in the targeted line item
	 * selections match the shipping method of their respective target baskets.</li>
	 * <li>No line item is part of more than one targeted selection.</li>
	 * </ul>
	 * </p>
	 * <p>
	 * <b>Implementation</b><br>
	 * Using the basket line item selection handler and Baskets, existing
	 * baskets will be filled. It may be necessary to use existing baskets as
	 * target instead of creating new ones, in order to represent partial
	 * shipments on the basis of shipment automation mechanisms. Each
	 * LineItemSelection is used exclusively to populate ONE target basket. The
	 * rule is that one shipping method leads to one shipment basket. Which line
	 * items within a given line item selection are selected is determined only
	 * by this handler. Target baskets are cleared prior to consolidation.
	 * </p>
	 * 
	 * @param selectionHandler TargetedLineItemSelectionHandler
	 * 
	 * @return Iterator
	 */
	@Override
	public Iterator consolidateBaskets(TargetedLineItemSelectionHandler selectionHandler)
			throws CreateException {
		return consolidateLineItemCtnrs(selectionHandler);
	}

	/**
	 * Returns the requested basket. The search is ID based.
	 * 
	 * <p>
	 * If no basket exists with the specified ID or the found basket is not
	 * open, this method returns null.
	 * </p>
	 * 
	 * @param basketID
	 *            ID of the requested basket
	 * @return Basket or null if no open basket found with this ID
	 */
	@Override
	public Basket getOpenBasket(String basketID) {
		Basket basket = null;

		// A null ID returns null without any lookup.
		if (basketID != null) {
			basket = (Basket) basketFactory.getObjectByPrimaryKey(new BasketPOKey(
					basketID));

			if (basket != null) {
				// only open baskets are returned
				if (basket.getStatus() != BasketConstants.BASKET_OPEN)
						basket = null;
			} else {
				Logger.log(
						LogScope.DEBUG,
						"bts",
						this,
						"bts.Debug",
						"BasketMgrImpl::getOpenBasket - no Basket found with ID '"
								+ basketID + "'");
			}
		}
		return basket;
	}

	/**
	 * Returns the history or basket document referenced with the given UUID.
	 * 
	 * @param uuid the UUID of the history or basket document to retrieve
	 * @return the history or basket document with the given ID
	 */
	@Override
	public Basket resolveBasketFromID(String uuid) {
		// Unlike getOpenBasket, this returns the basket whatever its status, including history
		// baskets.
		return (Basket) basketFactory.getObjectByPrimaryKey(new BasketPOKey(uuid));
	}

	
	/** {@inheritDoc} */
	@Override
	public Iterator getHistoryBaskets(User aUser, Domain aDomain, int aType) {
		return getBasketQueryMgrImpl().queryForBaskets(aUser, aDomain, aType,
				2,
				1,
				1);
	}

	/** {@inheritDoc} */
	@Override
	public void removeBasket(Basket aBasket) {
		Logger.log(LogScope.DEBUG, "bts", this, "bts.Debug",
				"BasketMgrImpl::removeBasket:" + aBasket.getUUID());
		((BasketPO) aBasket).remove();
	}

	/**
	 * Removes basket data for the specified user from the system. This is
	 * triggered, for example, by removing the user from the system.
	 */
	@Override
	public void removeAllBaskets(User aUser) {
		Logger.log(LogScope.DEBUG, "bts", this, "bts.Debug",
				"BasketMgrImpl::removeAllBaskets");
		Iterator basketsIt = getBasketQueryMgrImpl().queryForBaskets(aUser, -1);
		while (basketsIt.hasNext()) {
			Basket basket = (Basket) basketsIt.next();
			// Removal goes through removeBasket, so each basket is logged individually.
			removeBasket(basket);
		}
	}

	/**
	 * Verification of the basket history repository.<br>
	 * Removes history baskets older than the history basket lifetime
	 * (preference <code>BasketInHistoryLifetime</code>), at most as many as
	 * returned by <code>getMaxBasketsRemovedPerCleanup</code>.
	 */
	@Override
	public void verifyHistoryBaskets(Domain aDomain, int aType) {

		long historyBasketLifetime = getHistoryBasketLifetimeMilliseconds(aDomain);

		long currentTime = System.currentTimeMillis();

		// The cutoff is the current time minus the history lifetime. With the default of 240 hours
		// that is 864,000,000 ms, that is 10 days back.
		Date date = new Date(currentTime - historyBasketLifetime);
		Iterator baskets = getBasketQueryMgrImpl().queryForBaskets(null,
				aDomain, aType, 2,
				1,
				null, null,
				null, null, date,
				-1);

		int cnt = getMaxBasketsRemovedPerCleanup(aDomain);

		// hasNext is evaluated before the counter, and the counter bounds the number of removals.
		// With a limit of 3, at most three baskets are removed. With 0 or less, none are removed.
		while (baskets.hasNext() && cnt-- > 0) {
			Basket basket = (Basket) baskets.next();
			removeBasket(basket);
		}
	}

	/** {@inheritDoc} */
	@Override
	public long getBasketLifetimeMilliseconds(Domain aDomain) {
		// Minutes to milliseconds, in long arithmetic. The default of 240 minutes gives 14,400,000
		// ms, that is 4 hours.
		return getBasketLifetime(aDomain) * 60 * 1000;
	}

	/**
	 * Returns the lifetime of unmodified baskets in System or Site preferences.
	 * 
	 * <p>
	 * The preference name is <code>BasketLifetime</code>.
	 * </p>
	 * 
	 * @return Basket lifetime in minutes
	 */
	public long getBasketLifetime(Domain aDomain) {
		return getLongPreference("BasketLifetime", aDomain, 240);
	}

	/** {@inheritDoc} */
	@Override
	public long getHistoryBasketLifetimeMilliseconds(Domain aDomain) {
		// Hours to milliseconds. The first operand is long, so the whole product is computed in
		// long and cannot overflow int.
		return getHistoryBasketLifetime(aDomain) * 1000 * 60 * 60;
	}

	/**
	 * Returns the lifetime of unmodified baskets in the history.
	 * 
	 * <p>
	 * The preference name is <code>BasketInHistoryLifetime</code>.
	 * </p>
	 * 
	 * @return Basket history lifetime in hours
	 */
	public long getHistoryBasketLifetime(Domain aDomain) {
		return getLongPreference("BasketInHistoryLifetime", aDomain, 240);
	}

	/** {@inheritDoc} */
	@Override
	public int getMaxBasketHistorySize(Domain aDomain) {
		return getIntPreference("BasketMaxHistorySize", aDomain, 10);
	}

	/** {@inheritDoc} */
	@Override
	public int getMaxBasketItemSize(Domain aDomain) {
		return getIntPreference("BasketMaxItemSize", aDomain, 50);
	}

	/** {@inheritDoc} */
	@Override
	public int getMaxBasketsRemovedPerCleanup(Domain aDomain) {
		return getIntPreference("MaxBasketsRemovedPerCleanup", aDomain, 0);
	}

	/** {@inheritDoc} */	
	@Override
	public int getMaxBasketsMovedToBasketHistoryPerCleanup(Domain aDomain) {
		return getIntPreference("MaxBasketsMovedToHistoryPerCleanup",
				aDomain, 100);
	}
	
	/** {@inheritDoc} */
	@Override
	public boolean isSessionBasketUsed(Domain aDomain) {
		String expirationType = getBasketExpirationType(aDomain);
	
		// isSessionBasketUsed and isTimeBasketUsed always return opposite values for the same
		// domain.
		if (expirationType.equalsIgnoreCase("Time")) {
			return false;
		} else {
			return true;
		}
	}


	/**
	 * @param aDomain The domain to check against
	 * @return True if time based baskets are used
	 */
	@Override
	public boolean isTimeBasketUsed(Domain aDomain) {
		String expirationType = getBasketExpirationType(aDomain);
		
		if (expirationType.equalsIgnoreCase("Time")) {
			return true;
		} else {
			return false;
		}

	}
	
	@Override
	public boolean isUseCookies(Domain aDomain) {
		Configuration conf = configMgr.getConfiguration(aDomain);
		// Only "true", ignoring case, enables cookies. A missing or any other value yields false.
		return (new Boolean(conf.getString("cyrinor.user.cookie.enabled"))).booleanValue();	

	}

	@Override
	public String getBasketExpirationType(Domain aDomain) {
		return getStringPreference("BasketExpirationType", aDomain,
				"Session");
	}

	public boolean isForeignProductAdditionAllowed(Domain aDomain) {
		// Compared ignoring case. The default "Disallowed" restricts baskets to products of their
		// own site.
		return "Allowed".equalsIgnoreCase(getBasketForeignProductAddition(aDomain));
	}
	
	public String getBasketForeignProductAddition(Domain aDomain) {
		return getStringPreference("BasketForeignProductAddition", aDomain, "Disallowed");
	}

	/** {@inheritDoc} */
	@Override
	public String getBasketAddProductBehaviour(Domain aDomain) {
		return getStringPreference("BasketAddProductBehaviour", aDomain, "MergeQuantities");
	}

	/** {@inheritDoc} */
	@Override
	public String getBasketAcceptedItemStatus(Domain aDomain) {
		return getStringPreference("BasketAcceptedItemStatus", aDomain, "OnlineOnly");
	}

	/** {@inheritDoc} */
	@Override
	public String getBasketAcceptedItemType(Domain aDomain) {
		return getStringPreference("BasketAcceptedItemType", aDomain, "OfferOnly");
	}

	/**
	 * Returns the name of the cart cookie which is configured in the
	 * preferences.
	 * 
	 * @return cookie name
	 */
	@Override
	public String getCartCookieName(Domain aDomain) {
		// There is no fallback name. The result is null when the preference is not set.
		return getStringPreference("cyrinor.user.cookie.cartCookieName", aDomain, null);
	}

	/**
	 * Check whether basket is expired or not.
	 * 
	 * <p>
	 * <b>Preconditions</b><br>
	 * <ul>
	 * <li>aBasket must be not null.</li>
	 * </ul>
	 * </p>
	 * 
	 * @param basket
	 *            Basket that will be checked for expiration.
	 * @return boolean true, if basket is expired.
	 */
	@Override
	public boolean isBasketExpired(Basket basket) {

		// Get last touched date.
		Date lastTouched = basket.getLastTouched();

		// Just in case a basket has not been properly cleaned up.
		if (lastTouched == null) {
			// A basket with no last-touched date never expires.
			return false;
		}

		// Get preference to check for expiration.
		long configuredBasketLifetime = getBasketLifetimeMilliseconds(basket
				.getDomain());

		// Get date as total milliseconds.
		long lastTouchedMSec = lastTouched.getTime();
		long currentDateMSec = (new Date()).getTime();

		// The comparison is strict, so a basket idle for exactly the lifetime is not yet expired.
		return currentDateMSec - lastTouchedMSec > configuredBasketLifetime;
	}

	/**
	 * Assigns lead and purchase currency code to given basket.
	 * @param basket The basket to assign the currencies for.
	 * @param purchaseCurrencyCode The mnemonic of the purchase currency.
	 */
	@Override
	public void assignCurrencies(Basket basket, String purchaseCurrencyCode) {

		String lc = null;
		String ptc = null;

		CurrencyMgr cMgr = (CurrencyMgr) NamingMgr.getInstance()
				.lookupManager("CurrencyMgr");
		lc = cMgr.getLeadCurrencyMnemonic();
		if (purchaseCurrencyCode != null) {
			basket.setPurchaseCurrencyCode(purchaseCurrencyCode);
		} else {
			Logger.log(LogScope.ERROR, "bts", this, "bts.Debug",
					"BasketMgrImpl:assignCurrencies - No purchase currency code provided, assigning lead currency");
			basket.setPurchaseCurrencyCode(lc);
		}

		basket.setLeadCurrencyCode(lc);
	}

	/** {@inheritDoc} */
	@Override
	public void sessionCreated(Session aSession) {
	}

	/** {@inheritDoc} */
	@Override
	public void sessionTerminated(Session aSession) {

		// Sessions with mode 0 are ignored entirely.
		if (aSession.getMode() != 0) {
			String sessionID = aSession.getSessionID();
			String domainID = aSession.getDomainID();
			// select the open, session based baskets of the terminated session
			Collection baskets = basketFactory.getObjectsBySQLWhere(
					"sessionid=? AND domainid=? AND sessionbasedflag=? AND status=?",
					new Object[] { sessionID, domainID, 1 /* true */, Integer.valueOf(BasketConstants.BASKET_OPEN) });
			Logger
					.debug(
							this,
							"BasketMgr::sessionTerminated : Found {} baskets for sessionID {} and domainID {}",
							Integer.valueOf(baskets.size()), sessionID,
							domainID);
			// A transaction is begun only when there is something to change.
			if (baskets.size() > 0) {
				Transaction transaction = ormMgr.getORMEngine().getTransactionManager().getCurrentTransaction();
				try {
					transaction.begin();
					Iterator basketIterator = baskets.iterator();
					while (basketIterator.hasNext()) {
						Basket basket = (Basket) basketIterator.next();
						// Baskets of type 11 are not moved to history. They only lose their
						// session binding, so they outlive the session.
						if (basket.getType() == BasketConstants.BASKETTYPE_RECURRING) {
							basket.setSessionBased(false);
							continue;
						}
						if (basket.getStatus() == 11) {
							basket.setSessionBased(false);
							continue;
						}
						// Every other matched basket is moved to history with status 4, stamped
						// with the termination time.
						basket.setHistoryDate(new Date());
						basket.setStatus(4);
						Logger.debug(
										this,
										"BasketMgr::sessionTerminated : Baskets {} invalidated",
										basket.getUUID());
					}
					// After a successful commit the reference is cleared, so the catch block only
					// rolls back a transaction that failed before or during commit.
					transaction.commit();
					transaction = null;
				} catch (Exception e) {
					Logger.warn(this, "BasketMgr::sessionTerminated failed with exception ",
									e);
					if (null != transaction) {
						transaction.rollback();
					}
				}
			}
		}
	}

	/**
	 * Initializes the new created basket PO with the given parameters.
	 * 
	 * @param aBasket
	 *            basketPO object to initalize
	 * @param aUser
	 *            user associated to this object
	 * @param aDomain
	 *            domain associated to this object
	 * @param aType
	 *            type of the Order.
	 */
	protected void initializeBasket(Basket aBasket, User aUser, Domain aDomain,
			int aType) {
		initializeLineItemCtnr(aBasket, aUser, aDomain);
		aBasket.setStatus(BasketConstants.BASKET_OPEN);
		aBasket.setType(aType);
		aBasket.setDocumentNo("-");
		aBasket.setLastTouched(new Date());
		aBasket.setSplitShipmentAllowed(true);
	}

	/**
	 * Copies the selected line items and the payment instrument infos of the
	 * source basket into the target basket.
	 *
	 * @param aTarget Basket
	 * @param aSource Basket
	 * @param selection LineItemSelection
	 */
	protected void copyIntoBasket(Basket aTarget, Basket aSource, LineItemSelection selection) {
		copyIntoLineItemCtnr(aTarget, aSource, selection, true);
		Iterator infos = aSource.createPaymentInstrumentInfoIterator();
		while (infos.hasNext()) {
			PaymentInstrumentInfo instrumentInfo = (PaymentInstrumentInfo) infos.next();
			// Each payment instrument info is added as a clone produced by
			// clonePaymentInstrumentInfo, not as the source instance.
			aTarget.addToPaymentInstrumentInfo(instrumentInfo.clonePaymentInstrumentInfo());
		}
		// set always basket type
		aTarget.setType(aSource.getType());

		// Copies always start open with the placeholder document number, whatever the source's
		// status and number.
		aTarget.setStatus(BasketConstants.BASKET_OPEN);
		aTarget.setDocumentNo("-");
	}
}
