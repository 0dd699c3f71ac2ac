/*
 * Writes one service line item into a SQL*Loader table record. It uses the same net, tax and gross
 * price pairs as the other line item bulkers, plus the item's name, base price, flags, tax data,
 * and links to its container and line item group.
 */
package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.sqlloader.DBTableRecord;

/**
 * Subtype bulker for the service line item. The SQL*Loader feeder is used.
 */
@Deprecated
@SuppressWarnings("deprecation")
public class ElementSubBulkerSQLLDRServiceLineItem extends ElementSubBulkerSQLLDR
{
    public ElementSubBulkerSQLLDRServiceLineItem(Controller controller, ImpexLogger logger)
    {
        super(controller, logger);
    }

    public void bulk(ElementServiceLineItem serviceLineItem, String lineItemContainerID, DBTableRecord record)
    {
        record.setString("uuid", serviceLineItem.getUUID());
        record.setString("domainid", serviceLineItem.getDomainID());
        record.setTimestamp("lastmodified", getImportDate());

        record.setString("netpricepccode", serviceLineItem.getNetPricePC().getMnemonic());
        record.setString("netpricepcvalue", serviceLineItem.getNetPricePC().getValue());
        record.setString("taxpccode", serviceLineItem.getTaxPC().getMnemonic());
        record.setString("taxpcvalue", serviceLineItem.getTaxPC().getValue());
        record.setString("grosspricepccode", serviceLineItem.getGrossPricePC().getMnemonic());
        record.setString("grosspricepcvalue", serviceLineItem.getGrossPricePC().getValue());

        record.setString("name", serviceLineItem.getName());
        record.setString("taxrate", serviceLineItem.getTaxRate());
        // The base price is a separate code and value pair, so basePricePC must be non-null like
        // the other price objects.
        record.setString("basepricepccode", serviceLineItem.getBasePricePC().getMnemonic());
        record.setString("basepricepcvalue", serviceLineItem.getBasePricePC().getValue());
        // The selected, base-price-fixed and based-on-net-price flags are boolean columns, each
        // set independently of the others.
        record.setBoolean("selectedflag", serviceLineItem.getSelected());

        record.setBoolean("basepricefixedflag", serviceLineItem.getBasePriceFixed());
        record.setBoolean("basedonnetpriceflag", serviceLineItem.getBasedOnNetPrice());

        record.setString("taxclasscode", serviceLineItem.getTaxClassCode());
        // supplierdomainid takes the element's supplier domain ID as it is, because this bulker
        // does not resolve domain names itself.
        record.setString("supplierdomainid", serviceLineItem.getSupplierDomainID());

        record.setString("lineitemctnrid", lineItemContainerID);
        // The group is stored by reference ID, while the container ID comes from the caller.
        record.setString("lineitemgroupid", serviceLineItem.getLineItemGroup().getRefID());
    }
}
