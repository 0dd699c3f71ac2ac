package com.cyrinor.beehive.bts.capi.orderprocess;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.foundation.util.Iterators;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * LineItemSelection is a collection of selected Product and ServiceLineItems.
 * It is a simple Transient-Object and has no reflection to the database.
 */
public class LineItemSelection {
    /**
     * plis are id->quantity
     */
    private Hashtable plis;
    /**
     * slis are id->selected
     */
    private Hashtable slis;
    /**
     * domain for the selection
     */
    private com.cyrinor.beehive.core.capi.domain.Domain domain;

    /**
     * Creates a new Selection in the scope of a specific Domain.
     * 
     * @param aDomain
     *            the new scope
     * @exception SystemException
     */
    public LineItemSelection(com.cyrinor.beehive.core.capi.domain.Domain aDomain) throws SystemException {
        // The domain may be null, in which case getDebugDescription prints NULL. Both tables are
        // keyed by line item UUID, so items are looked up again on every read.
        domain = aDomain;
        plis = new Hashtable();
        slis = new Hashtable();
    }

    /**
     * Copy constructor.
     * 
     * @param selection
     *            the LineItemSelection to copy into this one.
     * @exception SystemException
     */
    public LineItemSelection(LineItemSelection selection) throws SystemException {
        // Copies the domain reference and re-adds only the entries whose UUIDs still resolve
        // through FulfillmentMgr, so the copy can hold fewer entries than the source. Quantity
        // objects are shared with the source, not copied.
        domain = selection.getDomain();
        plis = new Hashtable();
        slis = new Hashtable();

        Iterator i = selection.createSelectedProductLineItemsIterator();
        while (i.hasNext()) {
            ProductLineItem pli = (ProductLineItem) i.next();
            add(pli, selection.getQuantity(pli));
        }
        i = selection.createSelectedServiceLineItemsIterator();
        while (i.hasNext()) {
            ServiceLineItem sli = (ServiceLineItem) i.next();
            // The source returns only selected service line items, so this always amounts to
            // add(sli, true).
            add(sli, selection.isSelected(sli));
        }
    }

    /**
     * Returns an Iterator of all selected ProductLineItems.
     * 
     * @return selected plis
     * @exception com.cyrinor.beehive.core.capi.common.SystemException
     */
    public Iterator createSelectedProductLineItemsIterator() throws com.cyrinor.beehive.core.capi.common.SystemException {
        // Sized to the number of stored UUIDs. The result holds fewer items when a UUID no longer
        // resolves.
        Vector vector = new Vector(plis.size());
        _addSelectedProductLineItems(vector);

        return Iterators.createIterator(vector);
    }

    /**
     * Returns the number of all selected ProductLineItems.
     * 
     * @return number of selected plis
     * @exception com.cyrinor.beehive.core.capi.common.SystemException
     */
    public int getSelectedProductLineItemsCount() throws com.cyrinor.beehive.core.capi.common.SystemException {
        // Counts the stored UUIDs, including ones that no longer resolve, so it can exceed what
        // createSelectedProductLineItemsIterator yields.
        return plis.size();
    }

    /**
     * Returns an Iterator of all selected ServiceLineItems.
     * 
     * @return selected slis
     * @exception com.cyrinor.beehive.core.capi.common.SystemException
     */
    public Iterator createSelectedServiceLineItemsIterator() throws com.cyrinor.beehive.core.capi.common.SystemException {
        Vector vector = new Vector(slis.size());
        _addSelectedServiceLineItems(vector);

        return Iterators.createIterator(vector);
    }

    /**
     * Returns the number of all selected ServiceLineItems.
     * 
     * @return number of selected slis
     * @exception com.cyrinor.beehive.core.capi.common.SystemException
     */
    public int getSelectedServiceLineItemsCount() throws com.cyrinor.beehive.core.capi.common.SystemException {
        // Counts stored UUIDs the same way, so it can exceed what
        // createSelectedServiceLineItemsIterator yields.
        return slis.size();
    }

    /**
     * Returns an Iterator of all selected Product- and ServiceLineItems.
     * 
     * @return selected lis
     * @exception com.cyrinor.beehive.core.capi.common.SystemException
     */
    public Iterator createSelectedLineItemsIterator() throws com.cyrinor.beehive.core.capi.common.SystemException {
        // Product line items come first, then service line items. Within each kind the order
        // follows Hashtable key enumeration and is not defined.
        Vector vector = new Vector(slis.size() + plis.size());
        _addSelectedProductLineItems(vector);
        _addSelectedServiceLineItems(vector);

        return Iterators.createIterator(vector);
    }

    /**
     * Adds a ProductLineItem to the selection.
     * 
     * @param pli
     *            the plis to set
     * @param aQuantity
     *            the quantity of the pli
     * @exception com.cyrinor.beehive.core.capi.common.SystemException
     */
    public void add(ProductLineItem pli, Quantity aQuantity) throws SystemException {
        // A null line item is ignored without an error.
        if (pli == null)
            return;
        // Hashtable rejects null values, so a null quantity means deselect and removes the entry.
        // A zero Quantity is stored and stays selected. Adding the same item again replaces its
        // quantity.
        if (aQuantity == null)
            plis.remove(pli.getUUID());
        else
            plis.put(pli.getUUID(), aQuantity);
    }

    /**
     * Returns the selected Quantity of a ProductLineItem.
     * 
     * @param pli
     *            the pli
     * @return the quantity
     * @exception com.cyrinor.beehive.core.capi.common.SystemException
     */
    public Quantity getQuantity(ProductLineItem pli) throws SystemException {
        // Returns null for an item that is not selected. pli must not be null.
        return (Quantity) plis.get(pli.getUUID());
    }

    /**
     * Adds a ServiceLineItem to the selection.
     * 
     * @param sli
     *            the sli to set
     * @param isSelected
     *            if the sli is selected or not
     * @exception com.cyrinor.beehive.core.capi.common.SystemException
     */
    public void add(ServiceLineItem sli, boolean isSelected) throws SystemException {
        if (sli == null)
            return;
        // Only Boolean.TRUE is ever stored, so the presence of the key is the selection, and false
        // removes it.
        if (!isSelected)
            slis.remove(sli.getUUID());
        else
            slis.put(sli.getUUID(), Boolean.TRUE);
    }

    /**
     * Returns if a ServiceLineItem is selected or not.
     * 
     * @param sli
     *            the sli
     * @return if the sli is selected or not
     * @exception com.cyrinor.beehive.core.capi.common.SystemException
     */
    public boolean isSelected(ServiceLineItem sli) throws SystemException {
        // A missing key means not selected. sli must not be null.
        Boolean b = (Boolean) slis.get(sli.getUUID());
        return b == null ? false : b.booleanValue();
    }

    // *********************************
    // *** Domain  ***
    // *********************************
    public com.cyrinor.beehive.core.capi.domain.Domain getDomain() throws com.cyrinor.beehive.core.capi.common.SystemException {
        return domain;
    }

    // *********************************
    // *** Selected LineItems  ***
    // *********************************
    protected void _addSelectedProductLineItems(Vector vector) throws com.cyrinor.beehive.core.capi.common.SystemException {

        // The manager is looked up by name on every call. It must be an OrderProcessMgr, or the
        // cast throws ClassCastException.
        OrderProcessMgr mgr = (OrderProcessMgr) NamingMgr.getInstance().lookupManager("FulfillmentMgr");

        Iterator uuids_pli = Iterators.createIterator(plis.keys());
        while (uuids_pli.hasNext()) {
            String uuid = (String) uuids_pli.next();
            // UUIDs that do not resolve are skipped here but stay in the table.
            ProductLineItem pli = mgr.resolveProductLineItemFromID(uuid);
            if (pli != null)
                vector.add(pli);
        }
    }

    protected void _addSelectedServiceLineItems(Vector vector) throws com.cyrinor.beehive.core.capi.common.SystemException {
        OrderProcessMgr mgr = (OrderProcessMgr) NamingMgr.getInstance().lookupManager("FulfillmentMgr");

        Iterator uuids_sli = Iterators.createIterator(slis.keys());
        while (uuids_sli.hasNext()) {
            String uuid = (String) uuids_sli.next();
            // Service line items are resolved with getServiceLineItem, a different lookup from the
            // one used for product line items.
            ServiceLineItem sli = mgr.getServiceLineItem(uuid);
            if (sli != null)
                vector.add(sli);
        }
    }

    /**
     * Creates an Debug Description for the LineItemSelection.
     */
    public String getDebugDescription() throws com.cyrinor.beehive.core.capi.common.SystemException {
        // Lists the raw UUIDs from the tables without resolving them, so entries for items that no
        // longer resolve also appear.
        StringBuffer buff = new StringBuffer();

        buff.append("\n======== SelectionDomain:");
        com.cyrinor.beehive.core.capi.domain.Domain myDomain = getDomain();
        if (myDomain == null) {
            buff.append("NULL\n");
        } else {
            buff.append(myDomain.getDomainName());
            buff.append(" [");
            buff.append(myDomain.getUUID());
            buff.append("] \n");
        }

        // Product LineItems
        // =================
        Iterator pliIterator = Iterators.createIterator(plis.keys());
        while (pliIterator.hasNext()) {
            String uuid = (String) pliIterator.next();
            Quantity quantity = (Quantity) plis.get(uuid);
            if (quantity != null) {
                buff.append("PLI:");
                buff.append(" [");
                buff.append(uuid);
                buff.append("] Quantity:");
                buff.append(quantity);
                buff.append("\n");
            }
        }
        buff.append("\n");

        // Service LineItems
        // =================
        Iterator sliIterator = Iterators.createIterator(slis.keys());
        while (sliIterator.hasNext()) {
            String uuid = (String) sliIterator.next();
            Boolean selected = (Boolean) slis.get(uuid);
            if (selected != null) {
                buff.append("SLI:");
                buff.append(" [");
                buff.append(uuid);
                buff.append("] Selected:");
                buff.append(selected);
                buff.append("\n");
            }
        }
        buff.append("=====================================================\n");

        return buff.toString();
    }

    /**
     *  Returns the debug description, or an empty string if it cannot be created.
     */
    @Override
    public String toString() {
        String myResult = "";
        try {
            myResult = getDebugDescription();
        } catch (SystemException rex) {
        }
        return myResult;
    }

}
