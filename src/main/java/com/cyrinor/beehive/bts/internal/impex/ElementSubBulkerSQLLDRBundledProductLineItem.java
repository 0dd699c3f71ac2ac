/*
 * Writes one bundled product line item into a SQL*Loader table record. Product references are
 * flattened into pairs of SKU and domain-name columns. The owning product line item and the parent
 * bundle are stored by their reference IDs.
 */
package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.sqlloader.DBTableRecord;

/**
 * Subtype bulker for the bundled product line item. The SQL*Loader feeder is used.
 */
@Deprecated
@SuppressWarnings("deprecation")
public class ElementSubBulkerSQLLDRBundledProductLineItem extends ElementSubBulkerSQLLDR
{
    public ElementSubBulkerSQLLDRBundledProductLineItem(Controller controller, ImpexLogger logger)
    {
        super(controller, logger);
    }

    public void bulk(ElementBundledProductLineItem bundledProductLineItem, DBTableRecord record)
    {
        record.setString("uuid", bundledProductLineItem.getUUID());
        record.setString("domainid", bundledProductLineItem.getDomainID());
        record.setTimestamp("lastmodified", getImportDate());
        // The offer and definition product references must be non-null objects, because each is
        // read through directly and split into a SKU column and a domain name column.
        record.setString("offerproductrefproductsku", bundledProductLineItem.getOfferProductReference()
                        .getProductSKU());
        record.setString("offerproductrefdomainname", bundledProductLineItem.getOfferProductReference()
                        .getDomainName());
        record.setString("definitionproductrefproductsku", bundledProductLineItem
                        .getDefinitionProductReference().getProductSKU());
        record.setString("definitionproductrefdomainname", bundledProductLineItem
                        .getDefinitionProductReference().getDomainName());

        record.setString("productname", bundledProductLineItem.getProductName());
        record.setString("productshortdescription", bundledProductLineItem.getProductShortDescription());
        record.setString("productthumbnail", bundledProductLineItem.getProductThumbnail());
        record.setString("quantityunit", bundledProductLineItem.getQuantityUnit());
        // Quantity is written as a string. The bundled product line item validator only checks
        // that it parses as a BigDecimal, and it treats null as valid.
        record.setString("quantityvalue", bundledProductLineItem.getQuantity());

        // When the supplier domain name resolves to a domain, the validator sets supplierDomainID
        // to that domain's UUID; otherwise this is whatever the element already held.
        record.setString("supplierdomainid", bundledProductLineItem.getSupplierDomainID());

        // Either ID may be null, because the validator only requires that at least one of the
        // product line item and parent reference IDs is set.
        record.setString("productlineitemid", bundledProductLineItem.getProductLineItem().getRefID());
        record.setString("parentid", bundledProductLineItem.getParent().getRefID());
    }
}
