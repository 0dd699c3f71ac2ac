/*
 * Writes one product line item into a SQL*Loader table record; it is the widest mapping among
 * these bulkers. Prices are written as pairs of currency mnemonic and value, quantities as pairs
 * of unit and value strings, flags as booleans, and status fields as integers. Related objects
 * such as addresses, the shipping method, the parent line item and the line item group are reduced
 * to their IDs. The container ID is passed in by the caller.
 */
package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.sqlloader.DBTableRecord;

/**
 * Subtype bulker for the product line item. The SQL*Loader feeder is used.
 */
@Deprecated
@SuppressWarnings("deprecation")
public class ElementSubBulkerSQLLDRProductLineItem extends ElementSubBulkerSQLLDR
{
    public ElementSubBulkerSQLLDRProductLineItem(Controller controller, ImpexLogger logger)
    {
        super(controller, logger);
    }

    /**
     * Every nested object read here must be non-null, because each is dereferenced without a
     * check. This covers the price objects, product references, addresses, shipping method, parent
     * and group.
     */
    public void bulk(ElementProductLineItem productLineItem, String lineItemContainerID, DBTableRecord record)
    {
        record.setString("uuid", productLineItem.getUUID());
        record.setString("domainid", productLineItem.getDomainID());
        record.setTimestamp("lastmodified", getImportDate());

        // The PC-suffixed prices fill the code and value column pairs. Net, tax and gross come
        // first, the same as in the line item group and service line item bulkers.
        record.setString("netpricepccode", productLineItem.getNetPricePC().getMnemonic());
        record.setString("netpricepcvalue", productLineItem.getNetPricePC().getValue());
        record.setString("taxpccode", productLineItem.getTaxPC().getMnemonic());
        record.setString("taxpcvalue", productLineItem.getTaxPC().getValue());
        record.setString("grosspricepccode", productLineItem.getGrossPricePC().getMnemonic());
        record.setString("grosspricepcvalue", productLineItem.getGrossPricePC().getValue());

        record.setString("productname", productLineItem.getProductName());
        record.setString("productshortdescription", productLineItem.getProductShortDescription());
        record.setString("productthumbnail", productLineItem.getProductThumbnail());
        record.setString("quantityunit", productLineItem.getQuantityUnit());
        record.setString("quantityvalue", productLineItem.getQuantity());
        // The selected, minimum order and step quantities each get their own unit and value
        // columns alongside the plain quantity. Position and tax rate are also written as strings.
        record.setString("selectedquantityunit", productLineItem.getSelectedQuantityUnit());
        record.setString("selectedquantityvalue", productLineItem.getSelectedQuantity());
        record.setString("minorderquantityunit", productLineItem.getMinOrderQuantityUnit());
        record.setString("minorderquantityvalue", productLineItem.getMinOrderQuantity());
        record.setString("stepquantityunit", productLineItem.getStepQuantityUnit());
        record.setString("stepquantityvalue", productLineItem.getStepQuantity());
        record.setString("position", productLineItem.getPosition());
        record.setString("taxrate", productLineItem.getTaxRate());

        // Of the four flags, adhoc is read through isAdhoc while the others use get-prefixed
        // getters. All four go to boolean columns.
        record.setBoolean("basepricefixedflag", productLineItem.getBasePriceFixed());
        record.setBoolean("basedonnetpriceflag", productLineItem.getBasedOnNetPrice());
        record.setBoolean("bundleflag", productLineItem.getBundle());
        record.setBoolean("adhocflag", productLineItem.isAdhoc());

        record.setString("singlebasepricepccode", productLineItem.getSingleBasePricePC().getMnemonic());
        record.setString("singlebasepricepcvalue", productLineItem.getSingleBasePricePC().getValue());
        record.setString("singlepricepccode", productLineItem.getSinglePricePC().getMnemonic());
        record.setString("singlepricepcvalue", productLineItem.getSinglePricePC().getValue());

        // The net price is the only LC variant written here, in its own netpricelc code and value
        // columns.
        record.setString("netpricelccode", productLineItem.getNetPriceLC().getMnemonic());
        record.setString("netpricelcvalue", productLineItem.getNetPriceLC().getValue());

        record.setString("originid", productLineItem.getOriginID());
        // Both product references are split into a SKU column and a domain name column, the same
        // as in the bundled product line item bulker.
        record.setString("offerproductrefproductsku", productLineItem.getOfferProductReference()
                        .getProductSKU());
        record.setString("offerproductrefdomainname", productLineItem.getOfferProductReference()
                        .getDomainName());
        record.setString("definitionproductrefproductsku", productLineItem
                        .getDefinitionProductReference().getProductSKU());
        record.setString("definitionproductrefdomainname", productLineItem.getDefinitionProductReference()
                        .getDomainName());
        record.setString("taxclasscode", productLineItem.getTaxClassCode());
        record.setString("supplierdomainid", productLineItem.getSupplierDomainID());

        // The addresses are stored by getID in columns named with urn, while the shipping method,
        // parent and group are stored by getRefID.
        record.setString("shiptoaddressurn", productLineItem.getShipToAddress().getID());
        record.setString("shipfromaddressurn", productLineItem.getShipFromAddress().getID());
        record.setString("shippingmethodid", productLineItem.getShippingMethod().getRefID());

        record.setString("parentlineitemid", productLineItem.getParent().getRefID());
        record.setString("lineitemctnrid", lineItemContainerID);
        record.setString("lineitemgroupid", productLineItem.getLineItemGroup().getRefID());

        record.setString("pricequantityvalue", productLineItem.getPriceQuantityValue());
        
        // status, status2 and the OCA value are written with setInt, so they go to the record as
        // integers rather than strings.
        record.setInt("status", productLineItem.getStatus());
        record.setInt("status2", productLineItem.getStatus2());
        
        record.setInt("oca", productLineItem.getOCA());
        
    }
}
