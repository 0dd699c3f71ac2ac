/*
 * Builds, for each root computed product item, computed child items for the product line items
 * that depend on its service line items with one of the configured names. The children are
 * collected in a TreeSet ordered by UUID and numbered from 0 within the root's own child subgroup.
 * Each created child depends on its root.
 */
package com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.ServiceLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.items.ComputedProductLineItemImpl;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;
import com.cyrinor.component.spreadsheet.capi.Output;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

/**
 * This rule creates a sub item for each ProductLineItem that depends on a service line item with one of the given
 * names of the root item and connects all sub items with the root item.
 */
public class CreateChildProductItemsRule extends AbstractProductItemsCreationRule<LineItemCtnr>
{
    /**
     * Orders product line items by UUID so that child numbering follows UUID order rather than
     * iteration order.
     */
    private static class ProductLineItemComparator implements Comparator<ProductLineItem>
    {
        /**
         * Stateless, so one shared instance is used by every TreeSet.
         */
        private static final ProductLineItemComparator INSTANCE = new ProductLineItemComparator();

        @Override
        public int compare(ProductLineItem item0, ProductLineItem item1)
        {
            return item0.getUUID().compareTo(item1.getUUID());
        }
    }

    private final CellSelector.SubGroup<ComputedProductLineItem, ComputedProductLineItem> sChildItem;
    private final CellSelector.Group<ComputedProductLineItem> sRootItem;
    /**
     * Matched with equals against each service line item's name; if no names are passed, no
     * children are created.
     */
    private final List<String> serviceLineItemNames;

    public CreateChildProductItemsRule(CalculationRule.SubGroupOut<ComputedProductLineItem, ComputedProductLineItem> childItem,
            CalculationRule.GroupIn<ComputedProductLineItem> rootItem, String... serviceLineItemNames)
    {
        super(childItem, rootItem);
        this.sChildItem = childItem.getSelector();
        this.sRootItem = rootItem.getSelector();
        // Arrays.asList is backed by the varargs array passed in.
        this.serviceLineItemNames = Arrays.asList(serviceLineItemNames);
    }

    @Override
    public void execute(Output output, Input input, Context context)
    {
        Collection<ComputedProductLineItem> rootItems = input.getItems(sRootItem);
        for (ComputedProductLineItem rootItem : rootItems)
        {
            // A new set per root. Products reached through several matching service items have the
            // same UUID, so the TreeSet keeps only one of them.
            Collection<ProductLineItem> children = new TreeSet<ProductLineItem>(ProductLineItemComparator.INSTANCE);
            // The child subgroup is derived from the root item, so children of different roots
            // land in different groups.
            String childItemGroup = sChildItem.getGroup(rootItem);
            Iterator<ServiceLineItem> slis = rootItem.getProductLineItem().createDependentServiceLineItemsIterator();
            while (slis.hasNext())
            {
                ServiceLineItem sli = slis.next();
                if (serviceLineItemNames.contains(sli.getName()))
                {
                    Iterator<ProductLineItem> products = sli.createDependentProductLineItemsIterator();
                    while (products.hasNext())
                    {
                        ProductLineItem product = products.next();
                        children.add(product);
                    }
                }
            }
            // IDs restart at 0 for each root; for example, children with UUIDs b and a become "1"
            // and "0" respectively.
            int id = 0;
            for (ProductLineItem child : children)
            {
                ComputedProductLineItemImpl pli = createComputedProductLineItem(output, childItemGroup,
                        String.valueOf(id++), child);
                // Links each child to its root as a dependency.
                pli.addDependsOn(rootItem);
            }
        }
    }
}
