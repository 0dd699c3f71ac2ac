package com.cyrinor.beehive.core.capi.impex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Collects the single values of a multiple custom attribute while its elements are parsed, in
 * document order.
 */
public class AttributeValueList
{
    private final List<String> values = new ArrayList<String>();

    /**
     * Adds the next value.
     *
     * @param value the value as read from the import file
     */
    public void add(String value)
    {
        values.add(value);
    }

    /**
     * @return the values in the order they were added
     */
    public Collection<String> values()
    {
        return values;
    }
}
