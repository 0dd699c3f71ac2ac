package com.cyrinor.beehive.bts.pipelet.orderprocess.basket;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Iterator;

@Deprecated
public class UpdateLineItemAddressSelection extends Pipelet
{
    /**
     * Dictionary name for the product line item
     */
    public static final String DN_PRODUCT_LINE_ITEM = "ProductLineItem";
    
    /**
     * Dictionary name for the shipping address id
     */
    public static final String DN_SHIP_TO_ADDRESS_ID = "ShipToAddressID";

    /**
     * This is the default method that is called when the pipeline
     * containing this pipelet is invoked.
     * This implementation execute the pipelet and returns 1, if the
     * pipelet execution was successful.
     *
     * @param dict the pipeline dictionary currently valid
     * @return 1, if pipelet ends successfully
     * @exception com.cyrinor.beehive.core.capi.common.SystemException
     *            pipelet execution failed
     * @exception com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException
     *            pipelet execution parameter is missing 
     */
    public int execute(PipelineDictionary dict)
        throws SystemException, PipeletExecutionException
    {
        ProductLineItem pli = (ProductLineItem)dict.get(DN_PRODUCT_LINE_ITEM);
        if (pli == null)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" 
                + DN_PRODUCT_LINE_ITEM
                +"' not available in pipeline dictionary.");
        }
        String addressID = (String)dict.get(DN_SHIP_TO_ADDRESS_ID);
        if (addressID == null)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" 
                + DN_SHIP_TO_ADDRESS_ID
                +"' not available in pipeline dictionary.");
        }
        // set the shipping address
        pli.setShipToAddressID(addressID);
        // set the shipping address for all dependent line items
        setDependentPLIsShipToAddressIDRecursive(pli, addressID);
        return 1;
    }

    /**
     * Utility method to set ship-to address ID of a line item and of all
     * its dependent line items(recursively, if necessary).
     *
     * @param lineItem the instance of LineItem to update
     * @param addressID the new address ID to set
     */
    private void setDependentPLIsShipToAddressIDRecursive(LineItem lineItem, String addressID)
    {
        Iterator<LineItem> deps = lineItem.createDependentLineItemsIterator();
        while (deps.hasNext())
        {
            LineItem item = deps.next();
            if (item instanceof ProductLineItem)
              ((ProductLineItem)item).setShipToAddressID(addressID);
            setDependentPLIsShipToAddressIDRecursive(item, addressID);
        }
    }

}
