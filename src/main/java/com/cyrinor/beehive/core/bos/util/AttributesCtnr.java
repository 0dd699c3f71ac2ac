package com.cyrinor.beehive.core.bos.util;

import java.io.Serializable;

/**
 * Manages arrays of strings for attribute names and values together with the attribute types. Provides methods to get
 * the attribute names, values and types.
 *
 */
public class AttributesCtnr implements Serializable
{
    private static final long serialVersionUID = -3359735396611896306L;

    /**
     * Same numeric codes as AttributeCtnr: 1 int, 2 double, 3 string.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_INT = 1;
    public static final int TYPE_DOUBLE = 2;
    public static final int TYPE_STRING = 3;

    private String[] attributeNames;
    private String[] attributeValues;
    private int[] attributeTypes;

    /**
     * Keeps the three arrays as given, without copies or length checks, so they may differ in
     * length.
     */
    public AttributesCtnr(String[] names, String[] values, int[] types)
    {
        this.attributeNames = names;
        this.attributeValues = values;
        this.attributeTypes = types;
    }

    public String[] getAttributeNames()
    {
        return this.attributeNames;
    }

    public int[] getAttributeTypes()
    {
        return this.attributeTypes;
    }

    public String[] getAttributeValues()
    {
        return this.attributeValues;
    }

}
