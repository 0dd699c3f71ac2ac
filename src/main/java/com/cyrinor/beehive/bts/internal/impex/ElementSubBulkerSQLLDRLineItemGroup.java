/*
 * Writes one line item group into a SQL*Loader table record: its identity, the import date, three
 * price amounts and the ID of the owning container.
 */
package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.sqlloader.DBTableRecord;

/**
 * Subtype bulker for the line item group. The SQL*Loader feeder is used.
 */
@Deprecated
@SuppressWarnings("deprecation")
public class ElementSubBulkerSQLLDRLineItemGroup extends ElementSubBulkerSQLLDR
{
    public ElementSubBulkerSQLLDRLineItemGroup(Controller controller, ImpexLogger logger)
    {
        super(controller, logger);
    }

    public void bulk(ElementLineItemGroup lineItemGroup, String lineItemContainerID, DBTableRecord record)
    {
        record.setString("uuid", lineItemGroup.getUUID());
        // Unlike the other bulkers here, this one reads the domain column from getRefDomainID, not
        // getDomainID.
        record.setString("domainid", lineItemGroup.getRefDomainID());
        record.setTimestamp("lastmodified", getImportDate());

        // Each price is stored as two columns, the currency mnemonic in the code column and the
        // amount string in the value column. All three price objects must be non-null.
        record.setString("netpricepccode", lineItemGroup.getNetPricePC().getMnemonic());
        record.setString("netpricepcvalue", lineItemGroup.getNetPricePC().getValue());
        record.setString("taxpccode", lineItemGroup.getTaxPC().getMnemonic());
        record.setString("taxpcvalue", lineItemGroup.getTaxPC().getValue());
        record.setString("grosspricepccode", lineItemGroup.getGrossPricePC().getMnemonic());
        record.setString("grosspricepcvalue", lineItemGroup.getGrossPricePC().getValue());
        record.setString("lineitemctnrid", lineItemContainerID);
    }
}
