package com.cyrinor.beehive.core.internal.template;

import java.util.Vector;

/**
 * Class for handling of parameter-lists, used
 * in the utility syntax feature.
 */
public class ParameterList
{
    /**
     * Vector that holds the parameter-list.
     */
    private final Vector params = new Vector();

    /**
     * For representation of parameters in the utility syntax.
     * Example in JSP: <isutil name="ProductBO.setBONameU:1(\"SomeParam\")"/>
     * Note: String-parameters have to be written in quotes.
     *
     * @param param a parameter-value.
     * @return this object.
     */
    public ParameterList addParameter(Object param)
    {
        params.addElement(param);
        return this;
    }

    /**
     * For representation of parameters in the utility syntax.
     * Example in JSP: <isutil name="ProductBO.setBONameU:2(\"SomeParam\"=43)"/>
     *
     * @param key a parameter-key to identify the parameter.
     * @param value a parameter-value.
     * @return this object.
     */
    public ParameterList addParameter(Object key, Object value)
    {
        // Keyed parameters go into the same list as a ParameterEntry, so toArray mixes plain
        // values and entries in insertion order.
        params.addElement(new ParameterEntry(key, value));
        return this;
    }

    /**
     * Returns the parameter-list as an array.
     *
     * @return an object array with all parameters this object holds.
     */
    public Object[] toArray()
    {
        return params.toArray();
    }

    /**
     * Returns a string-representation of the parameter-list.
     *
     * @return a string-representation of the parameter-list
     */
    @Override
    public String toString()
    {
        StringBuffer result = new StringBuffer();
        for (Object param : params)
        {
            // Every element, including the last, is followed by a comma: [a, b] gives "a,b,", and
            // an empty list gives "".
            result.append(param + ",");
        }
        return result.toString();
    }
}
