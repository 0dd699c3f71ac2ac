/*
 * Describes the productvariationvalu_av table as a shared DBTableAttributeValue that adds a
 * domainid column and reports direct load as unavailable.
 */
package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.core.capi.impex.DBTableAttributeValue;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;

public class DBTableProductVariationValueAttributeValue extends DBTableAttributeValue
{
    private static DBTableProductVariationValueAttributeValue table = new DBTableProductVariationValueAttributeValue();

    private DBTableProductVariationValueAttributeValue()
    {
        super("productvariationvalu_av");
        // domainid is appended after whatever the DBTableAttributeValue constructor sets up for
        // this table name.
        this.addColumn(new DBTableColumn("domainid"));
    }

    /**
     * @brief DirectLoad not Available for this Class instance!!!
     * @return false
     */
    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.impex.DBTableAttributeValue#isDirectLoadAvailable()
     */
    public boolean isDirectLoadAvailable()
    {
        // Overrides the superclass answer with a constant false, so every caller is told direct
        // load is unavailable for this table.
        return false;
    }

    static public DBTableProductVariationValueAttributeValue getInstance()
    {
        return DBTableProductVariationValueAttributeValue.table;
    }
}
