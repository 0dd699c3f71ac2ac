package com.cyrinor.beehive.bts.capi.orderprocess.fulfillment;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemSelectionHandler;
import com.cyrinor.beehive.bts.capi.orderprocess.OrderProcessMgr;
import com.cyrinor.beehive.bts.capi.orderprocess.TargetedLineItemSelectionHandler;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.user.User;

import java.util.Iterator;

/**
 * The FulfillmentMgr interface declares all operations provided by the FulfillmentMgr
 * component.
 * <p>
 * The fulfillment management component controls the processing of orders created from
 * baskets.
 * <p>
 * This interface provides methods to create, split, consolidate, and remove
 * orders.<br>
 *
 */
@Deprecated
public interface FulfillmentMgr extends OrderProcessMgr
{
    /**
     * Key under which this manager is registered. The whole interface is deprecated.
     */
    public static final String REGISTRY_NAME = "FulfillmentMgr";

    
    /**
     * creates a new order without relation to a basket.
     * Note that if creating the order is in any way related to a basket, calling createOrder(Basket, int) is strongly preferred.
     * In particular, createOrders(Order, int, LineItemSelectionHandler) should not be used on the results of this method
     * to achieve splitting.
     * In order to properly support splitting and relating orders and carts via TargetedLineItemSelectionHandler,
     * splittable orders always need to be produced from their originaling basket.
     * 
     * @param domain the current orders domain.
     * @param user the user that fulfills the basket.
     * @param orderType the orders order type.
     */
	public Order createOrder(Domain domain, User user, int orderType) throws SystemException, CreateException;
	
	/**
	 * Creates an order from a basket. Following the note on createOrder(Domain, User, int), use
	 * this form whenever a basket is involved. Only orders produced from their originating basket
	 * can later be split with createOrders(Order, int, LineItemSelectionHandler) or related to the
	 * basket through TargetedLineItemSelectionHandler. Pass BTSConstants.ORDERTYPE_ORDER if the
	 * orders are to be consolidated, since cart orders stay in place.
	 */
	public Order createOrder(Basket basket, int orderType) throws SystemException, CreateException;

	/**
	 * creates orders from a given basket.
	 * 
	 * @param basket the basket.
	 * @param orderType the orders order type.
	 * @param handler the split handler that defines the way the basket is split. If this is null,
	 * there will be no splitting at all, just an order will be returned.
	 * @return a collection of orders, depending on the handler.
	 */
	public Iterator createOrders(Basket basket, int orderType, LineItemSelectionHandler handler) throws SystemException, CreateException;
	
    /**
     * Creates orders from a given order.
     * 
     * @param origOrder the initial order.
     * @param orderType the orders order type.
     * @param handler the split handler that defines the way the order is split. If this is null,
     * there will be no splitting at all, just an order will be returned.
     * @return a collection of orders, depending on the handler.
     */
	public Iterator createOrders(Order origOrder, int orderType, LineItemSelectionHandler handler) throws SystemException, CreateException;

	/**
	 * Consolidates orders, depending on a given consolidation handler.
	 * For this operation to work, the createOrder/createOrders methods must be called with an
	 * orderType of BTSConstants.ORDERTYPE_ORDER, because BTSConstants.ORDERTYPE_CART orders must stay
	 * "in place".
	 * 
	 * @param consHandler a consolidation handler, that defines the way orders are "recombined".
	 * @return a collection of the consolidated orders.
	 */
	public Iterator consolidateOrders(TargetedLineItemSelectionHandler consHandler) throws SystemException, CreateException;
	
    
    
    /**
     * Resolves a given orderID into an Order object.
     * The orderID is expected to be in the format "n" (server name ID), followed
     * by the ':1:' constant, followed by the order's UUID. Example: '1:1:sgfhdfjasdhfjasfl...'
     */
    public Order resolveOrderFromID(String orderID) throws SystemException;
    
    /**
     * Acquires an Order object reference by a given order reference.
     */
    public Order getOrder(OrderRef orderRef) throws SystemException;

    /**
     * Acquires an order by a given orderID, order type and domain.
     */
    public Order getOrder(String orderId, int orderType, Domain domain) throws SystemException;
    
    /**
     * Removes an Order from the repository.
     * <p>
     * Only an Order can be removed, which is not referenced by any BasketLineItem.
     * Otherwise exception will occur during removal.
     * </p>
     * 
     * @param order the object to be removed.
     * @exception SystemException
     * @exception RemoveException
     */
    public void removeOrder(Order order) throws SystemException, RemoveException;

}
