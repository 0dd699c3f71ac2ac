package com.cyrinor.beehive.core.capi.domain;

/**
 * These are compile-time int constants, so callers copy the values into their own class files;
 * changing a value needs every user recompiled. The list types (4 to 6 and 15 to 18) do not form
 * one range, so a bounds check cannot tell single from list types. List values are joined with
 * MULTIPLE_ATTR_DELIMITER, e.g. "1\t2\t3", so a single value must not itself contain a tab.
 */
public interface AttributeDefinitionConstants {
	/**
	 * Constant for the type of a attribute - none defined
	 */
	public static final int	ATTRIBUTE_TYPE_NONE		    	=   0;
	/**
	 * Constant for the type of a attribute - integer
	 */
	public static final int	ATTRIBUTE_TYPE_INT         		=   1;
	/**
	 * Constant for the type of a attribute - double
	 */
	public static final int	ATTRIBUTE_TYPE_DOUBLE	    	=   2;
	/**
	 * Constant for the type of a attribute - String
	 */
	public static final int	ATTRIBUTE_TYPE_STRING      		=   3;
	/**
	 * Constant for the type of a attribute - List of integer
	 */
	public static final int ATTRIBUTE_TYPE_MULTIPLE_INT 	=   4;
	/**
	 * Constant for the type of a attribute - List of double
	 */
	public static final int ATTRIBUTE_TYPE_MULTIPLE_DOUBLE 	=   5;
	/**
	 * Constant for the type of a attribute - List of String
	 */
	public static final int ATTRIBUTE_TYPE_MULTIPLE_STRING 	=   6;
	/**
	 * Constant for the type of a attribute - Object
	 */
	public static final int	ATTRIBUTE_TYPE_OBJECT           =   7;
	/**
	 * Constant for the type of a attribute - Long
	 */
	public static final int	ATTRIBUTE_TYPE_LONG           	=   8;
	
	/**
	 * Constant for the type of a attribute - Boolean
	 */
	public static final int	ATTRIBUTE_TYPE_BOOLEAN          =   9;
	/**
	 * Constant for the type of a attribute - Date
	 */
	public static final int	ATTRIBUTE_TYPE_DATE             =   10;
	/**
	 * Constant for the type of a attribute - Decimal
	 */
	public static final int	ATTRIBUTE_TYPE_DECIMAL          =   11;
	/**
	 * Constant for the type of a attribute - Money
	 */
	public static final int	ATTRIBUTE_TYPE_MONEY            =   12;
	/**
	 * Constant for the type of a attribute - Quantity
	 */
	public static final int	ATTRIBUTE_TYPE_QUANTITY         =   13;
	/**
	 * Constant for the type of a attribute - Text.
	 */
	public static final int	ATTRIBUTE_TYPE_TEXT             =   14;
	/**
	 * Constant for the type of a attribute - List of Long
	 */
	public static final int	ATTRIBUTE_TYPE_MULTIPLE_LONG    	=   15;
	/**
	 * Constant for the type of a attribute - Boolean multiple
	 */
	public static final int	ATTRIBUTE_TYPE_MULTIPLE_BOOLEAN    	=  16;
	/**
	 * Constant for the type of a attribute - Date multiple
	 */
	public static final int	ATTRIBUTE_TYPE_MULTIPLE_DATE    	=  17;
	/**
	 * Constant for the type of a attribute - Decimal multiple
	 */
	public static final int	ATTRIBUTE_TYPE_MULTIPLE_DECIMAL    	=  18;
	
	/**
	 * Constant for the multiple attribute value delimiter
	 */
	public static final String MULTIPLE_ATTR_DELIMITER    			= "\t";
}
