package com.cyrinor.api.data.common.v1;

/**
 * The types of attribute values of the API, one for each kind of changeable attribute.
 */
public enum EnumAttributeTypes
{
    STRING, BOOLEAN, INTEGER, LONG, DOUBLE, DECIMAL, DATE, MONEY, QUANTITY
}
