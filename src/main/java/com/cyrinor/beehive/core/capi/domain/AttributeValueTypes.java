package com.cyrinor.beehive.core.capi.domain;

/**
 * This enumeration is used to identify the type of an AttributeValue.
 */
public enum AttributeValueTypes
{
    /**
     * int value
     */
    Integer(1, "int", false), 

    /**
     * double value
     */
    Double(2, "double", false), 

    /**
     * string value
     */
    String(3, "string", false), 

    /**
     * PersistentObject value
     */
    Object(7, "object", false), 

    /**
     * Long value
     */
    Long(8, "long", false), 

    /**
     * Boolean value
     */
    Boolean(9, "boolean", false), 

    /**
     * Date value
     */
    Date(10, "date", false), 

    /**
     * Decimal value
     */
    Decimal(11, "decimal", false), 

    /**
     * Money value
     */
    Money(12, "money", false), 

    /**
     * Quantity value
     */
    Quantity(13, "quantity", false), 

    /**
     * Text value
     */
    Text(14, "text", false), 

    /**
     * multiple int values
     */
    MultipleIntegers(4, "int", true), 

    /**
     * multiple double values
     */
    MultipleDoubles(5, "double", true), 

    /**
     * multiple string values
     */
    MultipleStrings(6, "string", true), 

    /**
     * multiple Long values
     */
    MultipleLongs(15, "long", true), 

    /**
     * multiple Boolean values
     */
    MultipleBooleans(16, "boolean", true),

    /**
     * multiple Date values
     */
    MultipleDates(17, "date", true),

    /**
     * multiple Decimal values
     */
    MultipleDecimals(18, "decimal", true);
    
    /** integer value of the AttributeValueTypes */
    private int value;
    
    /** name of the AttributeValueTypes */
    private String name;
    
    /**
     * Set for codes 4, 5, 6 and 15 to 18, which hold tab-separated lists in the string column.
     */
    private boolean multiple;

    /**
     * Constructor for an AttributeValueTypes.
     * 
     * @param value integer value to be stored. 
     * @param name string representation to be stored. 
     * @param multiple whether the type holds multiple values.
     */
    private AttributeValueTypes(int value, String name, boolean multiple)
    {
        this.value = value;
        this.name = name;
        this.multiple = multiple;
    }
    
    public boolean isMultiple()
    {
        // A multiple type shares its name with its single counterpart, for example "int" for both
        // 1 and 4. Pair getName with this flag to tell them apart.
        return multiple;
    }

    /**
     * 
     * @return name of this AttributeValueTypes
     */
    public String getName()
    {
        return this.name;
    }
    
    /**
     * 
     * @return value of this AttributeValueTypes
     */
    public int getValue()
    {
        // The stored type code. Declaration order does not follow the codes, since 4, 5 and 6 come
        // after 14, so ordinal() cannot stand in for this.
        return this.value;
    }

    /**
     * Returns the <tt>AttributeValueTypes</tt> which is related to the <tt>int</tt> value.
     * 
     * @param value int value for which an AttributeValueTypes shall be returned
     * @return as AttributeValueTypes
     * @throws RuntimeException in case that the provided <tt>int</tt> does not match to an element 
     */
    public static AttributeValueTypes valueOf(int value)
    {
        // An overload of the generated valueOf(String). It scans linearly by code.
        for(AttributeValueTypes type : values())
        {
            if(type.getValue() == value)
            {
                return type;
            }
        }
        
        // Unknown codes throw here, whereas AttributeValuePO.getObject returns null for them.
        throw new RuntimeException("Unsupported attribute value type '" + value
                        + "'.");
    }
}
