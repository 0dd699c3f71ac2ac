package com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.orderprocess.ServiceLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedServiceLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.items.ComputedServiceLineItemImpl;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;
import com.cyrinor.component.spreadsheet.capi.ComputedItem;
import com.cyrinor.component.spreadsheet.capi.Output;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * This rule creates service items for all service line items contained in an
 * {@link com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr}. Without parameters, a target
 * group is created for all service line items. If the rule is also given a name prefix, it creates
 * a target group only for the service line items with that name prefix.
 */
public class CreateInitialServiceItemsRule extends CalculationRule<ComputedServiceLineItem, ComputedItem, LineItemCtnr> {

    /**
     * The same name is set on the target in both constructors and used to look the group up in
     * execute, so the two must stay in step.
     */
    private static final String TARGET = "target"; //$NON-NLS-1$

    private String namePrefix;
    /**
     * Only the constructor that takes a prefix sets this, so the one-argument form never filters.
     */
    private boolean filterForName = false;

    /**
     * Creates a rule creating a target group for all service items of an
     * {@link com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr}.
     * 
     * @param target
     *            the group to create
     */
    public CreateInitialServiceItemsRule(GroupOut<ComputedServiceLineItem> target) {
        super(target.setName(TARGET));
    }
    
    /**
     * Creates a rule creating a target group for all service items of an
     * {@link com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr} with a name starting with
     * given namePrefix.
     * 
     * @param target
     *            the group to create
     * @param namePrefix
     *            the prefix the service line item names must start with
     */

    public CreateInitialServiceItemsRule(GroupOut<ComputedServiceLineItem> target, String namePrefix) {
        super(target.setName(TARGET));
        this.namePrefix = namePrefix;
        filterForName = true;
    }

    @Override
    public void execute(Output output, Input input, Context context) {
        CellSelector.Group<ComputedServiceLineItem> t = output.getGroup(TARGET);
        // IDs are counted only over items that pass the filter and follow the sorted order, so
        // they stay dense. Example: with three items and the second filtered out, the IDs are "0"
        // and "1".
        int id = 0;
        for (ServiceLineItem sli : getOrderServiceLineItems(context.getCalculationBaseObject())) {
            if (filterForName && !sli.getName().startsWith(namePrefix))
                continue;

            ComputedServiceLineItemImpl r = new ComputedServiceLineItemImpl(t.getGroup(), String.valueOf(id++));
            r.setServiceLineItemUUID(sli.getUUID());
            output.addComputedItem(r);
        }
    }
    
    /**
     * Returns the service line items of the line item container sorted by
     * name and, for equal names, by UUID.
     *
     * @return a collection of {@link ServiceLineItem}
     */
    private Collection<ServiceLineItem> getOrderServiceLineItems(LineItemCtnr order) {
        // A TreeSet treats items that compare as 0 as duplicates, so the UUID tie-break keeps
        // items that share a name. Only items with equal name and equal UUID collapse into one.
        // Names and UUIDs must be non-null, or equals/compareTo throws.
        Comparator<ServiceLineItem> comparator = new Comparator<ServiceLineItem>() {
            public int compare(ServiceLineItem first, ServiceLineItem second) {
                // order by name, then by UUID
                String va = first.getName();
                String vb = second.getName();

                if (va.equals(vb)) {
                    va = first.getUUID();
                    vb = second.getUUID();
                }

                return va.compareTo(vb);
            }
        };

        // The sorted set, not the container's iterator order, fixes which item gets which ID.
        TreeSet<ServiceLineItem> slis = new TreeSet<ServiceLineItem>(comparator);

        Iterator<ServiceLineItem> iter = order.createServiceLineItemsIterator();
        while (iter.hasNext())
            slis.add(iter.next());
        return slis;
    }
}
