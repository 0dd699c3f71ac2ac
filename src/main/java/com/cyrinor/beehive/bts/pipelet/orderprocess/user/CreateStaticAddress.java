package com.cyrinor.beehive.bts.pipelet.orderprocess.user;

import com.google.inject.Inject;
import com.cyrinor.beehive.bts.capi.orderprocess.LineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.orderprocess.OrderProcessMgr;
import com.cyrinor.beehive.bts.capi.orderprocess.OrderProcessMgrHelper;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.StaticAddress;
import com.cyrinor.beehive.bts.capi.shipping.MultipleShippingConfigProvider;
import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.pipelet.user.UserHandling;

import java.util.Iterator;

/**
 * This pipelet provides the ability to create a
 * {@link com.cyrinor.beehive.bts.capi.orderprocess.StaticAddress} object for a
 * {@link com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr}. This new object will be
 * assigned to the corresponding address fields of the {@link com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr}.
 */
@Deprecated
public class CreateStaticAddress extends UserHandling
{
    /**
     * AddressName
     */
    private String addressName;

    /**
     * Used when the AddressName configuration is missing or empty.
     */
    private static final String DEFAULT_ADDRESSNAME = "CheckoutAddress";

    /**
     * assignShipToAddress
     */
    private boolean assignAsShipTo;

    /**
     * assignShipFromAddress
     */
    private boolean assignAsShipFrom;

    /**
     * assignInvoiceToAddress
     */
    private boolean assignAsInvoiceTo;

    /**
     * assignInstallToAddress
     */
    private boolean assignAsInstallTo;

    /**
     * assignServiceToAddress
     */
    private boolean assignAsServiceTo;

    /**
     * preservePLIAddresses
     */
    private boolean preservePLIAddress;

    /**
     * multipleShippingConfigProvider
     */
    @Inject
    private MultipleShippingConfigProvider multipleShippingConfigProvider;

    //CHECKSTYLE:OFF
    /**
     * Input: The name of the created address, as a string configuration element.
     */
    public static final String CN_ADDRESS_NAME = "AddressName";

    /**
     * Output: The newly created address, as a StaticAddress in the DictionaryEntry.
     */
    public static final String DN_CREATED_ADDRESS = "CreatedAddress";

    /**
     * Input: Indicates if the ShipToAddress of a productLineItem has to be preserved, as a string
     * configuration element.
     */
    public static final String CN_PRESERVE_LINE_ITEM_SHIP_TO_ADDRESS = "PreserveLineItemShipToAddress";

    /**
     * Input: Indicates if the created address is assigned as ship-to address, as a string
     * configuration element.
     */
    public static final String CN_ASSIGN_AS_SHIP_TO_ADDRESS = "AssignAsShipToAddress";

    /**
     * Input: Indicates if the created address is assigned as invoice-to address, as a string
     * configuration element.
     */
    public static final String CN_ASSIGN_AS_INVOICE_TO_ADDRESS = "AssignAsInvoiceToAddress";

    /**
     * Input: The current product line item, as a ProductLineItem in the DictionaryEntry.
     */
    public static final String DN_PRODUCT_LINE_ITEM = "ProductLineItem";

    /**
     * Input: The current line item container, as a LineItemCtnr in the DictionaryEntry.
     */
    public static final String DN_LINE_ITEM_CTNR = "LineItemCtnr";

    /**
     * These three settings follow the same rule as the others: any value other than exactly
     * "false", including no value, turns the assignment on.
     */
    public static final String CN_ASSIGN_AS_SHIP_FROM = "AssignAsShipFrom";
    private String cfg_assignAsShipFrom = "";

    public static final String CN_ASSIGN_AS_SERVICE_TO = "AssignAsServiceTo";
    private String cfg_assignAsServiceTo = "";

    public static final String CN_ASSIGN_AS_INSTALL_TO = "AssignAsInstallTo";
    private String cfg_assignAsInstallTo = "";

    //CHECKSTYLE:ON

    /**
     * Inits the pipelet with the configuration values. Throws an exception if not successful.
     * 
     * @exception com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException
     *                if initializing this pipelet fails.
     */
    @Override
    public void init() throws PipelineInitializationException
    {
        // get the address name
        addressName = (String)getConfiguration().get(CN_ADDRESS_NAME);
        // An empty string counts as missing, so getAddressName never returns null or "" once init
        // has run.
        addressName = (addressName != null && addressName.length() > 0) ? addressName
                        : DEFAULT_ADDRESSNAME;

        // perserve shipping address
        String cfg_preservePLIAddress = (String)getConfiguration().get(
                        CN_PRESERVE_LINE_ITEM_SHIP_TO_ADDRESS);
        // Only the exact, case-sensitive string "false" disables a flag. A missing or misspelled
        // value leaves it true, so by default every assignment is made and existing line item
        // addresses are preserved.
        preservePLIAddress = !"false".equals(cfg_preservePLIAddress);

        // assign to invoice-to address
        String cfg_invoiceTo = (String)getConfiguration().get(CN_ASSIGN_AS_INVOICE_TO_ADDRESS);
        assignAsInvoiceTo = !"false".equals(cfg_invoiceTo);

        // assign to ship-to address
        String cfg_shipTo = (String)getConfiguration().get(CN_ASSIGN_AS_SHIP_TO_ADDRESS);
        assignAsShipTo = !"false".equals(cfg_shipTo);

        // assign as ship from address
        cfg_assignAsShipFrom = (String)getConfiguration().get(CN_ASSIGN_AS_SHIP_FROM);
        assignAsShipFrom = !"false".equals(cfg_assignAsShipFrom);

        // assign as service to address
        cfg_assignAsServiceTo = (String)getConfiguration().get(CN_ASSIGN_AS_SERVICE_TO);
        assignAsServiceTo = !"false".equals(cfg_assignAsServiceTo);

        // assign as install to address
        cfg_assignAsInstallTo = (String)getConfiguration().get(CN_ASSIGN_AS_INSTALL_TO);
        assignAsInstallTo = !"false".equals(cfg_assignAsInstallTo);
    }

    /**
     * Returns the addressName. If the initializing of this class is done correctly, the addressName
     * can not be null, so there is no need for an exception here.
     * 
     * @return the addressName
     */
    protected String getAddressName()
    {
        // Never null after init, because of the fallback to DEFAULT_ADDRESSNAME.
        return addressName;
    }

    /**
     * Returns the assignAsShipTo flag.
     * 
     * @return the assignAsShipTo
     */
    protected boolean assignAsShipToAddress()
    {
        return assignAsShipTo;
    }

    protected boolean assignAsShipFrom()
    {
        return assignAsShipFrom;
    }

    /**
     * Returns the assignAsInvoiceTo flag.
     * 
     * @return the assignAsInvoiceTo
     */
    protected boolean assignAsInvoiceToAddress()
    {
        return assignAsInvoiceTo;
    }

    protected boolean assignAsServiceToAddress()
    {
        return assignAsServiceTo;
    }

    protected boolean assignAsInstallToAddress()
    {
        return assignAsInstallTo;
    }

    /**
     * Returns the preservePLIAddress flag.
     * 
     * @return the preservePLIAddresses
     */
    protected boolean preservePLIAddresses()
    {
        return preservePLIAddress;
    }

    /**
     * Execute method of the pipelet. Creates and assigns a
     * {@link com.cyrinor.beehive.bts.capi.orderprocess.StaticAddress} object for a
     * {@link com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr}.
     * 
     * @param dict
     *            the dictionary containing the matching dictionary entry names.
     * 
     * @return the pipelet execution key
     * 
     * @exception com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException
     *                if the execution of the pipelet fails.
     * @exception com.cyrinor.beehive.core.capi.common.SystemException
     *                if an unexpected error occurs.
     */
    @Override
    public int execute(PipelineDictionary dict) throws SystemException,
                    PipeletExecutionException
    {
        // Either input may be missing, but not both. If both are present, two separate addresses
        // are created.
        ProductLineItem productLineItem = (ProductLineItem)dict.get(DN_PRODUCT_LINE_ITEM);
        LineItemCtnr lineItemCtnr = (LineItemCtnr)dict.get(DN_LINE_ITEM_CTNR);

        if (productLineItem == null && lineItemCtnr == null)
        {
            throw new PipeletExecutionException("Neither a '" + DN_LINE_ITEM_CTNR
                                                + "' nor a '" + DN_PRODUCT_LINE_ITEM
                                                + "' was found in dictionary.");
        }

        // Container branch: the address is assigned according to the configured flags.
        if (lineItemCtnr != null)
        {
            OrderProcessMgr mgr = OrderProcessMgrHelper.getOrderProcessMgr(lineItemCtnr);

            try
            {
                // A CreateException here is logged at debug level only. The pipelet still returns
                // PIPELET_NEXT, and CreatedAddress is not set by this branch.
                StaticAddress address = mgr.createStaticAddress(lineItemCtnr);
                address.setAddressName(getAddressName());

                // Fill the new address object with values from the request
                updateAddress(address, dict);

                // Assign the new address to the LineItemCtnr
                // according to the configuration.
                assignAddress(address, lineItemCtnr, dict);

                // Put new address object to dictionary
                dict.put(DN_CREATED_ADDRESS, address);
            }
            catch (CreateException cex)
            {
                Logger.debug(CreateStaticAddress.class, "bts.Exception", cex);
            }
        }

        // Line item branch: runs after the container branch, so when both inputs are given,
        // CreatedAddress ends up holding this second address.
        if (productLineItem != null)
        {
            OrderProcessMgr mgr = OrderProcessMgrHelper.getOrderProcessMgr(productLineItem.getLineItemCtnr());

            try
            {
                // Created in the line item's own container, which may differ from the LineItemCtnr
                // input.
                StaticAddress address = mgr.createStaticAddress(productLineItem.getLineItemCtnr());
                // These flags are always set here, regardless of the AssignAs configuration. The
                // container's address references are not changed in this branch.
                address.setInvoiceToAddress(true);
                address.setShipToAddress(true);
                address.setAddressName(getAddressName());

                // Fill the new address object with values from the request
                updateAddress(address, dict);
                // Overwrites any existing ship-to address of this line item; the
                // PreserveLineItemShipToAddress setting is not consulted here.
                productLineItem.setShipToAddressID(address.getAddressID());
                setDependentPLIsShipToAddressIDRecursive(productLineItem, address.getAddressID());
                // Put new address object to dictionary
                dict.put(DN_CREATED_ADDRESS, address);
            }
            catch (CreateException cex)
            {
                // Failure is swallowed as in the container branch, so callers cannot tell from the
                // exit whether an address was created.
                Logger.debug(CreateStaticAddress.class, "bts.Exception", cex);
            }
        }

        return PIPELET_NEXT;
    }

    /**
     * Assigns a specified {@link com.cyrinor.beehive.bts.capi.orderprocess.StaticAddress} object
     * to the {@link com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr} depending on the
     * pipelet configuration.
     * 
     * @param address
     *            the StaticAddress to assign.
     * @param lineItemCtnr
     *            the LineItemCtnr to assign the address with.
     * @param dict
     *            the dictionary containing the matching dictionary entry names.
     * @throws SystemException
     *             if an unexpected error occurs.
     */
    protected void assignAddress(StaticAddress address, LineItemCtnr lineItemCtnr,
                    PipelineDictionary dict) throws SystemException
    {
        // Ship-to is assigned per product line item when multiple shipping is allowed, otherwise
        // once on the container. The remaining roles are always set on the container.
        String addressID = address.getAddressID();

        if (assignAsShipToAddress())
        {
            address.setShipToAddress(true);

            if (multipleShippingConfigProvider.isMultipleShippingAllowed())
            {
                Iterator<ProductLineItem> plis = lineItemCtnr.createProductLineItemsIterator();
                while (plis.hasNext())
                {
                    ProductLineItem pli = plis.next();
                    // Assign the address to every PLIs ship-to address if its
                    // not set or if PLI addresses shouldn't be protected
                    if (pli.getShipToAddressIDNull() || !preservePLIAddresses())
                    {
                        // With preservation on (the default), line items that already have a
                        // ship-to address keep it, and only those without one get the new address.
                        pli.setShipToAddressID(addressID);
                        setDependentPLIsShipToAddressIDRecursive(pli, addressID);
                    }
                }
            }
            else
            {
                // If single shipping, assign the LineItemCtnr to the new address
                lineItemCtnr.setShipToAddressID(addressID);
            }
        }

        // Each flag is independent, so one address can take several roles at once. With the
        // default configuration it takes all of them.
        if (assignAsInvoiceToAddress())
        {
            address.setInvoiceToAddress(true);
            lineItemCtnr.setInvoiceToAddressID(addressID);
        }

        if (assignAsShipFrom())
        {
            address.setShipFromAddress(true);
            lineItemCtnr.setShipFromAddressID(addressID);
        }

        if (assignAsServiceToAddress())
        {
            address.setServiceToAddress(true);
            lineItemCtnr.setServiceToAddressID(addressID);
        }

        if (assignAsInstallToAddress())
        {
            address.setInstallToAddress(true);
            lineItemCtnr.setInstallToAddressID(addressID);
        }
    }

    /**
     * Assigns the given address ID to all dependent product line items recursive.
     * 
     * @param lineItem
     *            a line item
     * @param addressID
     *            the ID of the address to assign
     */
    private void setDependentPLIsShipToAddressIDRecursive(LineItem lineItem, String addressID)
    {
        // A dependent product line item gets the address. Every dependent line item is descended
        // into, so product line items below it are reached.
        Iterator<LineItem> deps = lineItem.createDependentLineItemsIterator();
        while (deps.hasNext())
        {
            LineItem item = deps.next();

            if (item instanceof ProductLineItem)
            {
                ((ProductLineItem)item).setShipToAddressID(addressID);
            }
            setDependentPLIsShipToAddressIDRecursive(item, addressID);
        }
    }
}
