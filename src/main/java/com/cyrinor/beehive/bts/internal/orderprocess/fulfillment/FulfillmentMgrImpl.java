/*
 * Creates, splits, consolidates, finds and removes orders on top of the line item container logic
 * of OrderProcessMgrImpl. Most orders come from the protected createOrder, which takes a source
 * container (a basket or another order) and a LineItemSelection. It creates the persistent order
 * in the selection's domain, initializes its total, copies in the selected items, sets the type
 * and records the basket ID. A whole-basket order selects every product item in its quantity and
 * every service item, while the handler-driven methods create one order per selection. Persistence
 * goes through an OrderPOFactory that is looked up on first use and then reused.
 */
package com.cyrinor.beehive.bts.internal.orderprocess.fulfillment;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemSelection;
import com.cyrinor.beehive.bts.capi.orderprocess.LineItemSelectionHandler;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.ServiceLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.TargetedLineItemSelectionHandler;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.FulfillmentMgr;
import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.OrderConstants;
import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.OrderRef;
import com.cyrinor.beehive.bts.capi.state.StateDefinition;
import com.cyrinor.beehive.bts.internal.orderprocess.OrderProcessMgrImpl;
import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.foundation.util.Iterators;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * The fulfillment manager: creates orders from baskets, whole or split into the line item
 * selections of a handler, splits orders into child orders, consolidates orders, and finds and
 * removes orders.
 */
public class FulfillmentMgrImpl extends OrderProcessMgrImpl implements FulfillmentMgr, OrderConstants
{
    /**
     * Stays null until getOrderHome looks it up; go through that method rather than reading this
     * field.
     */
    private OrderPOFactory orderPOHome = null;

    protected OrderPOFactory getOrderHome() throws SystemException
    {
        if (orderPOHome == null)
        {
            orderPOHome = (OrderPOFactory)NamingMgr.getInstance().lookupFactory(OrderPO.class);
        }
        return orderPOHome;
    }

    @Override
    protected boolean isBundledItemCreationOnOrderCreationRequired(Domain domain) throws SystemException
    {
        // A domain without this preference counts as "Preserve", so by default bundled items are
        // created with the order.
        return "Preserve".equals(getStringPreference(BUNDLED_ITEM_HANDLING_ON_ORDERCREATION, domain, "Preserve"));
    }

    /**
     * Line items of orders are numbered by the preference that numbers those of baskets.
     */
    @Override
    protected boolean isPositionReassignmentRequired(Domain domain) throws SystemException
    {
        // Only "AssignAndReassign" requires reassignment, and it is also the default, so a domain
        // without the preference reassigns positions.
        return "AssignAndReassign".equals(getStringPreference("BasketLineItemPositionHandling", domain,
                        "AssignAndReassign"));
    }

    @Override
    protected boolean isPositionAssignmentRequired(Domain domain) throws SystemException
    {
        // Any value other than "None", the default included, requires positions to be assigned.
        return !"None".equals(getStringPreference("BasketLineItemPositionHandling", domain, "AssignAndReassign"));
    }

    @Override
    public Order createOrder(Domain domain, User user, int orderType) throws SystemException, CreateException
    {
        // Yields an empty order, set up for the user and domain, with no line items and no basket
        // ID.
        OrderPO order = getOrderHome().create(domain);
        initializeLineItemCtnr(order, user, domain);
        order.setOrderType(orderType);
        return order;
    }

    /**
     * Creates an order holding all line items of the basket in their quantities.
     */
    @Override
    public Order createOrder(Basket basket, int orderType) throws SystemException, CreateException
    {
        // The selection carries the basket's domain, and the protected createOrder later creates
        // the order in that domain.
        LineItemSelection selection = new LineItemSelection(basket.getDomain());
        Iterator plis = basket.createProductLineItemsIterator();
        while (plis.hasNext())
        {
            ProductLineItem pli = (ProductLineItem)plis.next();
            // Each product item is taken in its full quantity; the service items below are each
            // added with the flag true.
            selection.add(pli, pli.getQuantity());
        }
        Iterator slis = basket.createServiceLineItemsIterator();
        while (slis.hasNext())
        {
            selection.add((ServiceLineItem)slis.next(), true);
        }
        // The basket's UUID becomes the new order's basket ID.
        return createOrder(basket, basket.getUUID(), selection, orderType);
    }

    @Override
    public Iterator createOrders(Basket basket, int orderType, LineItemSelectionHandler handler)
                    throws SystemException, CreateException
    {
        Vector<Order> orders = new Vector<Order>();
        // Without a handler, the whole basket becomes one order. With a handler, each selection
        // becomes its own order, and a handler with no selections yields an empty iterator.
        if (handler == null)
        {
            orders.add(createOrder(basket, orderType));
        }
        else
        {
            while (handler.hasMoreSelections())
            {
                orders.add(createOrder(basket, basket.getUUID(), handler.nextSelection(), orderType));
            }
        }
        return Iterators.createIterator(orders);
    }

    /**
     * Splits an order: each selection of the handler becomes a child order of the given order.
     */
    @Override
    public Iterator createOrders(Order origOrder, int orderType, LineItemSelectionHandler handler)
                    throws SystemException, CreateException
    {
        Vector<Order> orders = new Vector<Order>();
        // Without a handler no order is created, and the iterator yields only the original order
        // itself.
        if (handler == null)
        {
            orders.add(origOrder);
            return Iterators.createIterator(orders);
        }
        while (handler.hasMoreSelections())
        {
            // A child order takes the parent's basket ID, not the parent's own ID; if the parent
            // has no basket ID, the child's stays unset.
            Order order = createOrder(origOrder, origOrder.getBasketID(), handler.nextSelection(), orderType);
            origOrder.addToChildOrders(order);
            orders.add(order);
        }
        return Iterators.createIterator(orders);
    }

    @Override
    public Iterator consolidateOrders(TargetedLineItemSelectionHandler consHandler)
                    throws SystemException, CreateException
    {
        return consolidateLineItemCtnrs(consHandler);
    }

    /**
     * An order in the selection's domain with the selected line items of the source, related to
     * the basket it comes from.
     */
    protected Order createOrder(com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr source, String basketID,
                    LineItemSelection selection, int orderType) throws SystemException, CreateException
    {
        OrderPO order = getOrderHome().create(selection.getDomain());
        initializeTotal(order);
        copyIntoLineItemCtnr(order, source, selection, true);
        order.setOrderType(orderType);
        // A null basketID leaves the order's basket ID as the factory created it.
        if (basketID != null)
        {
            order.setBasketID(basketID);
        }
        return order;
    }

    @Override
    public Order resolveOrderFromID(String orderID) throws SystemException
    {
        // A null ID returns null without looking anything up.
        return orderID == null ? null : getOrderHome().getObjectByPrimaryKey(new OrderPOKey(orderID));
    }

    /**
     * The order of the reference's document number, order type (by its state name) and domain.
     */
    @Override
    public Order getOrder(OrderRef orderRef) throws SystemException
    {
        // The reference names its domain and order type by name; if either name is unknown, the
        // method returns null rather than throwing.
        Domain domain = getDomainMgr().getDomainByName(orderRef.getDomainName());
        StateDefinition orderType = getStateDefinitionMgr().getStateDefinition(STATEGROUP_ORDERTYPE,
                        orderRef.getOrderTypeName());
        if (domain == null || orderType == null)
        {
            return null;
        }
        return getOrder(orderRef.getDocumentNo(), orderType.getStateId(), domain);
    }

    @Override
    public Order getOrder(String orderId, int orderType, Domain domain) throws SystemException
    {
        // Document number, type and domain UUID are bound as query parameters. If several orders
        // match, the first one returned is taken, and the query sets no ordering.
        Collection orders = getOrderHome().getObjectsBySQLWhere("documentNo=? AND orderType=? AND domainID=?",
                        new Object[] { orderId, Integer.valueOf(orderType), domain.getUUID() });
        return orders.isEmpty() ? null : (Order)orders.iterator().next();
    }

    @Override
    public void removeOrder(Order order) throws SystemException
    {
        ((OrderPO)order).remove();
    }
}
