/*
 * Describes the variationtype_av attribute value table as a single shared instance. It adds a
 * domainid column to the columns its superclass defines and turns off direct loading.
 */
package com.cyrinor.beehive.xcs.internal.impex.variationtype;

import com.cyrinor.beehive.core.capi.impex.DBTableAttributeValue;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;

public class DBTableVariationTypeAttributeValue extends DBTableAttributeValue
{

    /**
     * Created once at class load and returned by getInstance.
     */
    private static DBTableVariationTypeAttributeValue table = new DBTableVariationTypeAttributeValue();

    private DBTableVariationTypeAttributeValue()
    {
        super("variationtype_av");

        addColumn(new DBTableColumn("domainid"));
    }

    /**
    * Definiert, ob der direkte Ladevorgang der Daten für dieses DBTable erlaubt
    * ist.
    */
    public boolean isDirectLoadAvailable()
    {
        return false;
    }

    public static DBTableVariationTypeAttributeValue getInstance()
    {
        return table;
    }
}
