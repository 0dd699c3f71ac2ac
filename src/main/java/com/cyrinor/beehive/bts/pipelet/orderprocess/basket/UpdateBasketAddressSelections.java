package com.cyrinor.beehive.bts.pipelet.orderprocess.basket;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.core.capi.profile.AddressBook;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.capi.profile.ProfileMgr;

import java.util.Iterator;

@Deprecated
public class UpdateBasketAddressSelections extends Pipelet
{
    private ProfileMgr profileMgr;
    
    /**
     * Dictionary name for the incoming basket.
     */
    public static final String DN_BASKET = "Basket";

    /**
     * Dictionary name for the incoming invoice to address ID.
     */
    public static final String DN_INVOICE_TO_ADDRESS_ID = "InvoiceToAddressID";
    
    /**
     * Dictionary name for the incoming ship to address ID.
     */
    public static final String DN_SHIP_TO_ADDRESS_ID = "ShipToAddressID";

    /**
     * Prefix of the dictionary names for the incoming ship to address IDs per line item.
     */
    public static final String DN_SHIPPING_ADDRESS = "ShippingAddress_";
    
    /**
     * Dictionary name for the incoming service to address ID.
     */
    
    public static final String DN_SERVICE_TO_ADDRESS_ID = "ServiceToAddressID";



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
        throws SystemException,PipeletExecutionException
    {
        String serviceToAddressID = dict.getFormValue(DN_SERVICE_TO_ADDRESS_ID);
        String shipToAddressID = dict.getFormValue(DN_SHIP_TO_ADDRESS_ID);
        String invoiceToAddressID = dict.getFormValue(DN_INVOICE_TO_ADDRESS_ID);
        Basket basket = (Basket)dict.getRequired(DN_BASKET);
        
        Profile profile = profileMgr.getProfile(basket.getUser());
        AddressBook addressBook = (profile != null) ? profile.getAddressBook() : null;
                
        // determine the invoice-to address ID coming from the request or the address book
        if (invoiceToAddressID != null)
        {
            
            // if the parameter is supplied update the basket
            basket.setInvoiceToAddressID(invoiceToAddressID);
        }
        else 
        {
        	// add, when no invoice address is set 
        	if( null != addressBook && null == basket.getInvoiceToAddress() )	{
        		
            	Address defaultAddress = addressBook.getDefaultAddress();
            	if (defaultAddress.isInvoiceToAddress()) {
            	
            	    // use default address
            		basket.setInvoiceToAddressID(defaultAddress.getAddressID());
            	} else {
        		  
            	    // parameter is not supplied, take the first invoice-to address of the address book
            	    Iterator addresses = addressBook.createInvoiceToAddressIterator();
            	    if (addresses.hasNext())
            	    {
            	        // take the default when no basket setting exists
            	        Address address = (Address)addresses.next();
                        basket.setInvoiceToAddressID(address.getAddressID());	
            	    }
            	}
        	}
        }
        
        // determine the service-to address ID coming from the request or the address book
        if (serviceToAddressID != null)
        {
            // if the parameter is supplied update the basket
            basket.setServiceToAddressID(serviceToAddressID);
        } 
        else 
        {    
        	// add, when no service address is set 
        	if( null != addressBook && null == basket.getServiceToAddress() )	{
        	
            	Address defaultAddress = addressBook.getDefaultAddress();
            	if (defaultAddress.isServiceToAddress()) {
            	    // use default address
            		basket.setServiceToAddressID(defaultAddress.getAddressID());
            	} else {
        	
        	        // parameter is not supplied, take the first service-to address of the address book
        	        Iterator addresses = addressBook.createServiceToAddressIterator();
                    if (addresses.hasNext())
        	        {
                        // take the default when no basket setting exists
        	            Address tempAddress = (Address)addresses.next();
                        basket.setServiceToAddressID(tempAddress.getAddressID());   
        	        }
        	    }
        	}
        }
        
        // determine the ship-to address ID coming from the request or the address book
        if (shipToAddressID == null)
        {
            // parameter is not supplied, take the default of the address book
            if (addressBook != null)
            {
                Address defaultAddress = addressBook.getDefaultShipToAddress();
                if (defaultAddress.isShipToAddress()) {
                    // use default address
                    shipToAddressID = defaultAddress.getAddressID();
                } else {
                    Iterator addresses = addressBook.createShipToAddressIterator();
                    if (addresses.hasNext())
                    {
                        // take the default when no basket setting exists
                        Address address = (Address)addresses.next();
                        shipToAddressID = address.getAddressID();
                    }
                }
            }
        }
        // loop all line items and update the ship-to address
        Iterator pliIterator = basket.createProductLineItemsIterator();                                       // iterator over the item of the basket
        while (pliIterator.hasNext())
        {
            ProductLineItem nextPLI = (ProductLineItem)pliIterator.next();

            // create lookup key [ShippingAddress_<line item UUID>]
            String lookUpKey = DN_SHIPPING_ADDRESS + nextPLI.getUUID();
            String nextShipToAddressID = dict.getFormValue(lookUpKey);

            if (nextShipToAddressID == null)
            {
                // not add shipping address, when it is already set
            	if ( nextPLI.getShipToAddress() != null ) {
            		continue;
            	}
                nextShipToAddressID = shipToAddressID;
            }
            
            // set ship to address
            nextPLI.setShipToAddressID(nextShipToAddressID);
            // this also applies to all dependent line items
            setDependentPLIsShipToAddressIDRecursive(nextPLI, nextShipToAddressID);
        }
        return 1;
    }

    /**
     * This is the method is developed to init the pipelet environment.
     *
     * @throws com.cyrinor.beehive.core.capi.common.SystemException
     */
    public void init()
        throws PipelineInitializationException, SystemException
    {
        super.init();
        profileMgr = (ProfileMgr)NamingMgr.getInstance().lookupManager("ProfileMgr");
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
