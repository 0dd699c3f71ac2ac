package com.cyrinor.beehive.xcs.internal.producttype;

import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.foundation.util.FilterCondition;

import java.util.HashSet;
import java.util.Set;

/**
 * Accepts attribute values except those whose name is one of the filtered attributes.
 */
class ProductTypeCustomAttributesFilterCondition extends FilterCondition
{
    /**
     * Shared by all instances and filled once when the class loads; names are matched by exact,
     * case-sensitive string comparison.
     */
    private static final Set filteredAttributes = new HashSet();
    
    static
    {
        filteredAttributes.add("displayName");
        filteredAttributes.add("unit");
        filteredAttributes.add("defaultValue");
        filteredAttributes.add("enumerationValues");
    }

    
  @Override
  public boolean isValid(Object o)
  {
    if (o instanceof AttributeValue)
    {
        try
        {
            // For example, a value named "color" is accepted, while one named "unit" is rejected.
            if (filteredAttributes.contains(((AttributeValue)o).getName()))
            {
                return false;
            }
            else
            {
                return true;
            }
        }
        catch (Exception e)
        {
            // On any error the object is not accepted.
            return false;
        }
    }
    else
    {
        // Any object that is not an AttributeValue is rejected, and so is null, because instanceof
        // is false for null.
        return false;
    }
   }

}
