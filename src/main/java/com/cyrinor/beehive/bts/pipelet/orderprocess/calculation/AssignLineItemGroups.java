package com.cyrinor.beehive.bts.pipelet.orderprocess.calculation;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.orderprocess.LineItemGroup;
import com.cyrinor.beehive.bts.capi.orderprocess.LineItemSelection;
import com.cyrinor.beehive.bts.capi.orderprocess.LineItemSelectionHandlerImpl;
import com.cyrinor.beehive.bts.capi.orderprocess.OrderProcessMgr;
import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * This pipelet assign ProductLineItems and ServiceLineItems to LineItemGroups depending on the 
 * configuration. ProductLineItems and ServiceLineItems are associated with a Domain. They should 
 * be assigned to one LineItemGroup if they belong to the same Domain. Alternatively 
 * ProductLineItems and ServiceLineItems can be assigned to the same LineItemGroup if they are 
 * ordered by the same SellingContext.
 * 
 * @pipelet.properties 
 * @pipelet.properties.input pipelineDictionary PipelineDictionary The dictionary the LineItemCtnr,
 * from which the Currency is requested, is passed in.
 * @pipelet.properties.input.text LineItemCtnr Basket, Quotation or Order.
 * @pipelet.properties.input key= DN_LINEITEMCTNR
 * @pipelet.properties.input.text a text string defining how line items are to be
 * grouped. Supported values are:
 *  <pre>
 *  "Auto"          assign by lig modes of Fulfillment Order and Order
 *  "Seller"        assign to one lig per LineItemCtnr 
 *  "Supplier"      assign to multiple LineItemGroups per LineItemCtnr, one LineItemGroup 
 *                  for every supplier. 
 *  "NoGroups"      do not assign PLIs/SLIs to lig
 *  </pre>   
 * @pipelet.properties.input.key key= KEY_GROUP_BY
 * @pipelet.properties.input.default default= &quot;Auto&quot;
 * 
 * @pipelet.properties.output none
 * @pipelet.properties.output.accessor slot=accessors
 * 
 * @pipelet.properties.output.exception exception = none
 * 
 */
@Deprecated
public class AssignLineItemGroups extends CalculationStep
{
    //==========================================================================
    //== constants
    //==========================================================================
    private String groupBy = CONFIG_AUTO;
    
    /**
     * GroupBy values are compared case-sensitively. Any value not listed here, including a missing
     * entry, leaves the pipelet in Auto mode.
     */
    private static final String KEY_GROUP_BY = "GroupBy";
    private static final String CONFIG_AUTO = "Auto";
    private static final String CONFIG_SELLER = "Seller";
    private static final String CONFIG_SUPPLIER = "Supplier";
    private static final String CONFIG_NO_GROUPS = "NoGroups";

    /**
     * 
     * @throws PipelineInitializationException
     * @throws SystemException
     * @see com.cyrinor.beehive.core.capi.pipeline.AbstractPipelet#init()
     */
    @Override
    public void init() 
        throws PipelineInitializationException, SystemException
    {
        super.init();
        Hashtable config = getConfiguration();
        String configuredGroupBy = (String)config.get(KEY_GROUP_BY);
        // Reset before matching, so a repeated init never keeps a mode from an earlier
        // configuration. The three checks compare against distinct constants, so at most one of
        // them applies.
        groupBy = CONFIG_AUTO;
        if (CONFIG_SELLER.equals(configuredGroupBy))
        {
            groupBy = CONFIG_SELLER;
        }
        if (CONFIG_SUPPLIER.equals(configuredGroupBy))
        {
            groupBy = CONFIG_SUPPLIER;
        }
        if (CONFIG_NO_GROUPS.equals(configuredGroupBy))
        {
            groupBy = CONFIG_NO_GROUPS;
        }
    }
    
    
    /**
     * The execute method of this pipelet splits a LineItemCtnr into LineItemGroups.
     * @see com.cyrinor.beehive.core.capi.pipeline.AbstractPipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @Override
    public int executeTarget(PipelineDictionary pipelineDictionary, LineItemCtnr aTarget)
        throws SystemException
    {
        OrderProcessMgr orderProcessMgr = getOrderProcessMgr(aTarget);
        
        // the following vector will contain the uuids of all remaining line item groups.
        // used to remove line item groups afterwards, which are not used any longer.
        Vector ligUUIDs = new java.util.Vector();
        
        // get splitMode of LineItemCtnr (0 = no split)
        int groupMode = getSplitMode(aTarget);
        // With mode 0 no UUID is collected, so the removal loop below deletes every existing
        // LineItemGroup of the container.
        if (groupMode != 0)
        {   
            // create LineItemSelectionHandler and iterate over LineItemSelections
            LineItemSelectionHandlerImpl handler = new LineItemSelectionHandlerImpl(aTarget, groupMode, 0);
            
            while (handler.hasMoreSelections())
            {
                // get next selection of PLis and SLis to be assigned to a different LineItemGroup.
                LineItemSelection selection = handler.nextSelection();
                // domain
                Domain domain = selection.getDomain();
                
                try
                {
                    // One group is used per selection domain. A CreateException skips only this
                    // selection, and no group UUID is recorded for it.
                    LineItemGroup lig = orderProcessMgr.obtainLineItemGroup(aTarget,domain);
                    // These counts are read before this selection's items are moved, so the debug
                    // line shows what the group already held.
                    int pliCount = lig.getProductLineItemsCount();
                    int sliCount = lig.getServiceLineItemsCount();
                    Logger.log(LogScope.DEBUG, "bts", this, "bts.Debug", "Assigning "+pliCount+" ProductLineItems and "+sliCount+" ServiceLineItems to LineItemGroup of domain:"+domain.getDomainName());
                    // Recorded before the items are moved, so the group survives the removal pass
                    // even when the selection holds no items.
                    ligUUIDs.add(lig.getUUID());
                    // and iterate over PLIs and SLIs of this selection
                    Iterator lineItems = selection.createSelectedLineItemsIterator();
                    while (lineItems.hasNext())
                    {
                        LineItem lineItem = (LineItem)lineItems.next();
                        lineItem.setLineItemGroup(lig);
                    }
                }
                catch (CreateException cex)
                {
                    Logger.log(LogScope.ERROR, "bts", this, "bts.Exception", cex); 
                }
            }
        }
        // if available, remove existing line item groups, which are not used any longer
        // since aTarget was changed caused by re-assignment of some PLIs and SLIs to other
        // line item groups for another domain.
        Iterator lineItemGroups = aTarget.createLineItemGroupsIterator();
        while (lineItemGroups.hasNext())
        {
            LineItemGroup lig = (LineItemGroup)lineItemGroups.next();
            // Groups not obtained for any selection in this run are removed. A RemoveException is
            // logged and the loop continues.
            if (!ligUUIDs.contains(lig.getUUID()))
            {
                try
                {
                    Logger.log(LogScope.DEBUG, "bts", this, "bts.Debug", "Removing LineItemGroup of domain:" + lig.getDomain().getDomainName());
                    orderProcessMgr.removeLineItemGroup(lig);
                }
                catch (RemoveException rex)
                {
                    Logger.log(LogScope.ERROR, "bts", this, "bts.Exception", rex); 
                }
            }
        }
        return PIPELET_NEXT;
    } 
    
    
    /**
     * Maps GroupBy to the split mode passed to LineItemSelectionHandlerImpl. Seller gives 4,
     * Supplier 5 and NoGroups 0. Auto gives 4 for container type 0, 5 for type 2 with order type
     * 0, and 0 otherwise. init stores only the four known values, so the final return is reached
     * only for Supplier.
     */
    protected int getSplitMode(LineItemCtnr aTarget)
        throws SystemException
    {
        if (CONFIG_AUTO.equals(groupBy))
        {
            // the mode can be selected on basic of the type of the LineItemCtnr:
            switch (aTarget.getLineItemCtnrType())
            {
            case 0:
                return 4;
    
            // split mode depends on the type of the order:
            case 2:
                // Container type 2 is treated as an Order, and this cast depends on that type
                // code.
                Order order = (Order) aTarget;
                if (order.getOrderType() == 0)
                {
                    return 5;
                }
                
            // Order types other than 0 fall through from case 2 to here and get 0, so they are not
            // grouped.
            default:
                return 0;
            }
        }
        
        if (CONFIG_SELLER.equals(groupBy))
        {
            return 4;
        }
        
        if (CONFIG_NO_GROUPS.equals(groupBy))
        {
            return 0;
        }

        // CONFIG_SUPPLIER is default!
        return 5;
    }

}
