package com.cyrinor.beehive.bts.pipelet.orderprocess.basket;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.orderprocess.OrderProcessMgr;
import com.cyrinor.beehive.bts.capi.orderprocess.OrderProcessMgrHelper;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.SessionMgr;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.foundation.quantity.QuantityException;
import com.cyrinor.beehive.foundation.quantity.StaticQuantityFormat;
import com.cyrinor.beehive.foundation.util.Iterators;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * This pipelet adjusts product line item quantities in the basket to values 
 * coming from input parameters and removes all product line items that have 
 * a non-positive quantity entered.
 * <p>
 * <b>Input dictionary parameters:</b>
 * <table border="1" cellspacing="0" cellpadding="1" width="100%"><tr>
 * <td align="left" width="25%"><b>Name</b></td>
 * <td align="left" width="20%"><b>Scope</b></td>
 * <td align="left" width="10%"><b>Type</b></td>
 * <td align="left" width="45%"><b>Description</b></td></tr>
 * <tr><td align="left" width="25%">Basket</td>
 * <td align="left" width="20%">In</td>
 * <td align="left" width="10%">LineItemCtnr</td>
 * <td align="left" width="45%">Basket to update.</td></tr>
 * <tr><td align="left" width="25%">Quantity_<i>UUID</i></td>
 * <td align="left" width="20%">In</td>
 * <td align="left" width="10%">String</td>
 * <td align="left" width="45%"><i>UUID</i> is the UUID of the product
 * line item in the basket to be considered for update
 * operation.</td></tr></table>
 * <p>
 * <b>Output dictionary parameters:</b>
 * <table border="1" cellspacing="0" cellpadding="1" width="100%"><tr>
 * <td align="left" width="25%"><b>Name</b></td>
 * <td align="left" width="20%"><b>Scope</b></td>
 * <td align="left" width="10%"><b>Type</b></td>
 * <td align="left" width="45%"><b>Description</b></td></tr>
 * <tr><td align="left" width="25%">AdjustedItems</td>
 * <td align="left" width="20%">Out</td>
 * <td align="left" width="10%">Map</td>
 * <td align="left" width="45%">Map&lt;String,List&lt;String&gt;&gt;
 * carrying pair &lt;UUID, error key[] &gt; of all adjusted 
 * lineitems. Error key is the key for retrieval of the
 * explaining message in a further pipeline step.</td></tr>
 * <tr><td align="left" width="25%">RejectedItems</td>
 * <td align="left" width="20%">Out</td>
 * <td align="left" width="10%">Map</td>
 * <td align="left" width="45%">Map&lt;String,List&lt;String&gt;&gt;
 * carrying pair &lt;UUID, error key[] &gt; of all rejected
 * lineitems.</td></tr></table>
 * <p>
 * <b>Configuration parameters:</b>
 * <table border="1" cellspacing="0" cellpadding="1" width="100%"><tr>
 * <td align="left" width="25%"><b>Name</b></td>
 * <td align="left" width="10%"><b>Type</b></td>
 * <td align="left" width="65%"><b>Description</b></td></tr>
 * <tr><td align="left" width="25%">RemoveNonPositiveQuantityItems</td>
 * <td align="left" width="10%">String</td>
 * <td align="left" width="65%">Should non-positive items be removed?</td></tr>
 * <tr><td align="left" width="25%">UpdateMode</td>
 * <td align="left" width="10%">String</td>
 * <td align="left" width="65%">Which quantity(s) to update.<br>Valid values
 * are:<ul><li><b>Quantity:</b> Update only the <code>Quantity</code> at line
 * item level</li><li><b>SelectedQuantity:</b> Update only the
 * <code>Selected<br>Quantity</code> at line item level</li><li><b>Both:</b>
 * Update both <code>Quantity</code> and <code>SelectedQuantity</code> at
 * line item level</li></ul></td></tr>
 * <tr><td align="left" width="25%">AdjustQuantities</td>
 * <td align="left" width="10%">String</td>
 * <td align="left" width="65%">Should quantities be adjusted?</td></tr>
 * </table>
 * <p>
 * <b>Further specifics:</b>
 * The value for quantity will be in the format defined for the
 * current request locale.
 * In case of the <code>AdjustedItems</code> and <code>RejectedItems</code>
 * the UUID of the line item is stored as key.
 */

@Deprecated
public class UpdateBasketQuantities extends Pipelet
{
    private static final String LOOKUP_PREFIX = "Quantity_";
    protected boolean removeNonPositiveConfigured = true;
    protected boolean updateQuantityConfigured = true;
    protected boolean updateSelectedQuantityConfigured = false;
    protected SessionMgr sessionMgr = null;

    /**
     * Dictionary name for the all adjusted line items.
     */ 
    public static final String DN_ADJUSTED_ITEMS = "AdjustedItems";

    /**
     * Dictionary name for the all rejected line items.
     */ 
    public static final String DN_REJECTED_ITEMS = "RejectedItems";

    /**
     * Configuration setting to control if quantities should be adjusted.
     */
    public static final String CN_ADJUST_QUANTITIES = "AdjustQuantities";
    private String cfg_adjustQuantities = "";
    protected boolean adjustQuantities = true;

    /**
     * This is the method developed to init the pipelet environment.
     *
     * @exception com.cyrinor.beehive.core.capi.common.SystemException
     *            pipelet initialization failed
     */
    public void init()
        throws PipelineInitializationException, SystemException
    {

        Hashtable configuration = getConfiguration();
        // Read first configuration parameter 
        cfg_adjustQuantities = (String)getConfiguration().get(CN_ADJUST_QUANTITIES);
        if (cfg_adjustQuantities == null)
          { removeNonPositiveConfigured = true;
            adjustQuantities = true;
          }
        else
          adjustQuantities = cfg_adjustQuantities.equalsIgnoreCase("true");

        //Boolean parameter to remove nonpositive items
        String remove = (String)configuration.get("RemoveNonPositiveQuantityItems");
        if (remove == null)
        {
            Logger.log(LogScope.DEBUG, "bts", this,
            "bts.PipeletConfigurationNotFound_1", "RemoveNonPositiveQuantityItems",
            "true");
            removeNonPositiveConfigured = true;
        }    
        else
        {
	    removeNonPositiveConfigured = remove.equalsIgnoreCase("true");
        }

        // Which type of quantity to consider 
        String updateMode = (String)configuration.get("UpdateMode");
        if ("SelectedQuantity".equals(updateMode))
        {
            updateSelectedQuantityConfigured = true;
            updateQuantityConfigured = false;
        } 
        else if ("Both".equals(updateMode))
        {
            updateQuantityConfigured = true;
            updateSelectedQuantityConfigured = true;
        } 
        else 
        {
            updateSelectedQuantityConfigured = false;
            updateQuantityConfigured = true;
        }

        sessionMgr = (SessionMgr)NamingMgr.getInstance().lookupManager("SessionMgr");
    }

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
     */
    public int execute(PipelineDictionary dict)
        throws SystemException, PipeletExecutionException
    {
        // get the instance of the modifiable line item container concrete
        // type from the input dictionary
        LineItemCtnr updateTarget = getUpdateTarget(dict);
        OrderProcessMgr mgr = OrderProcessMgrHelper.getOrderProcessMgr(updateTarget);
        
        // get quantity format from current locale
        StaticQuantityFormat qm = Request.getCurrent().getLocale().getQuantityFormat();

        // the list of positions to need to be removed
        Vector pliRemovesVector = null;

	// traverse the product line items
        Iterator pliIterator = updateTarget.createProductLineItemsIterator();
        Map<String, List<String>> adjustedItems = new HashMap<String, List<String>>(updateTarget.getProductLineItemsCount());
			 				 					
        // The list for rejected items
        Map<String, List<String>> rejectedItems = new HashMap<String, List<String>>(updateTarget.getProductLineItemsCount());
        
        while (pliIterator.hasNext())
        {
            // the current handled position
            ProductLineItem pli = (ProductLineItem)pliIterator.next();                       
            
            // the unit of the current position
            String unit = (pli.getQuantityNull()) ? "" : pli.getQuantity().getUnit();

            // lookup key for the current position
            String quantityLookupKey = LOOKUP_PREFIX + pli.getUUID();

            // lookup key quantity for the current position
            String unparsedQuantity = (String)dict.get(quantityLookupKey);

            if (unparsedQuantity == null || unparsedQuantity.length() == 0 )
            {
                Logger.log(LogScope.DEBUG, "bts", this, "bts.Debug", "Quantity not found: " + quantityLookupKey);
                continue;
            }

            if (unparsedQuantity.length() > 30)
            {
		Logger.log(LogScope.DEBUG, "bts", this, "bts.Debug", "Quantity to large: " + unparsedQuantity);
		continue;
            }

            Quantity parsedQuantity;
            try
            {
                //  parse the given value of the quantity and use the unit of
                //  the position to form the quantity                       
		parsedQuantity = qm.parse(unparsedQuantity, unit);
	    }
	    catch (ParseException ex)
            {
		Logger.log(LogScope.DEBUG, "bts", this, "bts.Debug", "Unable to parse Quantity: " + unparsedQuantity);
		continue;
	    }

            try
            {
              // In case of improper quantity add an error message for the
              // pli to the rejectedItems Map.
              if (isQuantityInvalid(parsedQuantity, pli) && !adjustQuantities)
                {
                  List<String> reasons = new ArrayList<String>(1);
                  reasons.add("InvalidQuantity");
                  rejectedItems.put(pli.getUUID(), reasons);
                  // a rejected quantity is not set on the line
                  continue;
                }
            }
            catch (QuantityException qe)
              {
                Logger.log(LogScope.DEBUG, "bts", this, "bts.Debug", "QuantityException quantity for pli with quantity:" + pli.getQuantity() +
                           " minorder:" + pli.getMinOrderQuantity() + " step:" + pli.getStepQuantity());
                continue;
              }

            // remove the product line item for zero or negative quantity values  
	    if (removeNonPositiveConfigured && !parsedQuantity.isPositive())
            {
                if (pliRemovesVector == null)
                {
                    pliRemovesVector = new Vector(16);  
		}
                pliRemovesVector.add(pli);
            }
            else 
            {  
              // set the new quantity to the product line item,if config option
              //`QUANTITY` is set or both options are set                      
              if (updateQuantityConfigured)
              {
                pli.setQuantity(parsedQuantity);
                // try to adjust the quantity, in case the previous one is
                // invalid and adjustments should automatically occur
                if (adjustQuantities && mgr.adjustQuantity(pli))
                  {
                    // If the quantity is adjusted put an error message for the
                    //  adjusted pli to a map.
                    List<String> reasons = new ArrayList<String>(1);
                    reasons.add("InvalidQuantity");
                    adjustedItems.put(pli.getUUID(), reasons);
                  }
              }
              // if `SELECTED_QUANTITY` is configured or both options are set   
              if (updateSelectedQuantityConfigured)
              {
                  pli.setSelectedQuantity(parsedQuantity);
              }  
           }
		   
        } // of product line items loop

        // remove the marked product line items from the basket
        if (pliRemovesVector != null)
        {
    	    try
            {
		mgr.removeProductLineItems(updateTarget,Iterators.createIterator(pliRemovesVector));
	    }
	    catch (RemoveException rex)
            {
		Logger.log(LogScope.ERROR, "bts", this, "bts.Exception", rex);
	    }
	}
												
        // if any item was adjusted add the map with adjusted lineitems to dictionary
        if (!adjustedItems.isEmpty())
          dict.put(DN_ADJUSTED_ITEMS, adjustedItems);

        // in case of invalid quantities add the map with the rejected items
        // to the dictionary
        if (!rejectedItems.isEmpty())
          dict.put(DN_REJECTED_ITEMS, rejectedItems);
        return 1;
    } 

    private boolean isQuantityInvalid(Quantity adjust, ProductLineItem pli)
      throws QuantityException
    {
      // check that the quantity has the same unit as the step and minimal order quantity
      if (adjust.isOfSameUnit(pli.getMinOrderQuantity()) &&
        adjust.isOfSameUnit(pli.getStepQuantity()))
        // ignore quantities that are equal 0 or less than 0 if they
        // are configured to be removed
        {
          BigDecimal adjustValue = adjust.getValue();
          BigDecimal minValue = pli.getMinOrderQuantity().getValue();
          BigDecimal stepValue = pli.getStepQuantity().getValue();
          if (adjustValue.compareTo(new BigDecimal("0.0")) <= 0 && this.removeNonPositiveConfigured)
            return false;

          // if the quantity is less than the min order quantity then mark it as invalid
          if (minValue.compareTo(adjustValue) == 1)
            return true;

          // else calculate if the quantity is invalid based on minQuantities and stepQuantity
          BigDecimal over = adjustValue.subtract(minValue);
          int highestScale = (over.scale() > stepValue.scale()) ? over.scale() : stepValue.scale();
          BigDecimal scaledOver = over.movePointRight(highestScale);
          BigDecimal scaledStep = stepValue.movePointRight(highestScale);
          BigInteger scaledRem = scaledOver.unscaledValue().remainder(scaledStep.unscaledValue());
          BigDecimal remainder = new BigDecimal(scaledRem).movePointLeft(highestScale);
          if (remainder.compareTo(new BigDecimal("0.0")) != 0)
          return true;
          
          // else the quantity seems to be valid
          return false;
        }
      else
        {
          throw new QuantityException("Quantities not of same unit.");
        }
    }

    /**
     * retrieves the updateTarget from the input dictionary and validates it.
     * If the updateTarget is not available, will throw a PipeletExecutionException
     *
     * @param dict the dictionary instance currently used
     * @return the instance of the modifiable line item container concrete type from
     *         the input dictionary
     * @exception com.cyrinor.beehive.core.capi.common.SystemException
     *            fetching of the parameter failed
     * @exception com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException
     *            pipelet execution parameter is missing 
     */
    protected LineItemCtnr getUpdateTarget(PipelineDictionary dict)
       throws SystemException, PipeletExecutionException
    {
	LineItemCtnr basket = (LineItemCtnr)dict.get("Basket");

	if (basket==null)
        {
	    throw new PipeletExecutionException("Could not get basket from dictionary.");
	}

	return basket;
    }
}
