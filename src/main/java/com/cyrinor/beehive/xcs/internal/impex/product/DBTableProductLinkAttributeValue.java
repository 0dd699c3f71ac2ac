package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.core.capi.impex.DBTableAttributeValue;

/**
 * @brief Class definition as Singleton Pattern!!!
 */
public class DBTableProductLinkAttributeValue extends DBTableAttributeValue
{
    /**
     * Single instance created at class initialization.
     */
    private static DBTableProductLinkAttributeValue table = new DBTableProductLinkAttributeValue();
    /**
     * Constructor definition!!!
     */
    private DBTableProductLinkAttributeValue()
    {
        // No columns are added here, unlike most table classes; any columns come from the
        // DBTableAttributeValue constructor.
        super("productlink_av");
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
        // Overrides the base class answer, so callers see this table as not available for direct
        // load.
        return false;
    }
    /**
     * @brief Accessor for single Class instance
     * @return Reference to Singleton instance
     */
    static public DBTableProductLinkAttributeValue getInstance()
    {
        return DBTableProductLinkAttributeValue.table;
    }
}
