package com.cyrinor.beehive.core.internal.impex;

import com.cyrinor.beehive.core.capi.impex.DBTableColumn;
import com.cyrinor.beehive.core.capi.impex.XMLElement;
import com.cyrinor.beehive.core.capi.impex.XMLLocalizedElement;

import java.util.List;
import java.util.Map;

/**
 * Stateless static helpers used by the bulkers.
 */
public class BulkerUtils 
{

    /**
     * marks all custom attributes that are stored in the given columns as direct custom attributes.
     * 
     * @param dcaColumns all columns related to this tablename
     * @param customAttributes the custom attributes to mark
     * @param locale the locale for the attribute
     */
    public static void markDirectCustomAttributes(List dcaColumns, Map customAttributes, String locale)
    {
        // Expects DBTableColumn entries and a map from attribute name to XMLLocalizedElement.
        // Other element types throw ClassCastException.
        int l = dcaColumns.size();
        DBTableColumn column;
        for (int i = 0; i < l; i++)
        {
            column = (DBTableColumn) dcaColumns.get(i);
            XMLLocalizedElement attributes = ((XMLLocalizedElement) customAttributes.get(column.getAttributeName()));
            if (attributes != null)
            {
                XMLElement attribute = attributes.get(locale);
                if (attribute != null)
                {
                    int type = attribute.getType();
                    // Only types 3, 1 and 2 are marked. Attributes without a value for this
                    // locale, or of other types, are left unchanged.
                    if (type == 3 || type == 1 || type == 2)
                    {
                        attribute.setDirectCustomAttribute(true);
                        attribute.setDirectCustomAttributeColumnName(column.getName());
                    }
                }
            }
        }
    }
}
