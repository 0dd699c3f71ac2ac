package com.cyrinor.beehive.core.capi.impex;

/**
 * XML attributes used by the export import manager.
 */
public interface DTD
{
    /** XML-CONST: tag definitions */
    public static final String XML_MINOR        = "0";
    /** XML-CONST: tag definitions */
    public static final String XML_FAMILY       = "enfinity";
    /** XML-CONST: tag definitions */
    public static final String XML_BRANCH       = "enterprise";
    /** XML-CONST: tag definitions */
    public static final String ATTRIBUTE_IMPORTMODE     = "import-mode";
    /** XML-CONST: tag definitions */
    public static final String XML_ROOTTAG      = "enfinity";
    /** XML-CONST: tag definitions */
    public static final String ELEMENT_CUSTOM_ATTRIBUTES= "custom-attributes";
    /** XML-CONST: tag definitions */
    public static final String ELEMENT_CUSTOM_ATTRIBUTE = "custom-attribute";
    /** XML-CONST: tag definitions */
    public static final String ELEMENT_CUSTOM_DATA = "custom-data";
    /** XML-CONST: tag definitions */
    public static final String ELEMENT_DOMAIN   = "domain";
    /** XML-CONST: tag definitions */
    public static final String ELEMENT_UUID     = "uuid";
    /** XML-CONST: tag definitions */
    public static final String ELEMENT_VALUE    = "value";
    /** XML-CONST: tag definitions */
    public static final String ATTRIBUTE_LANG   = "xml:lang";
    /** XML-CONST: tag definitions */
    public static final String ATTRIBUTE_DT     = "dt";
    /** XML-CONST: tag definitions */
    public static final String ATTRIBUTE_NAME   = "name";
    /** XML-CONST: tag definitions */
    public static final String ATTRIBUTE_REFID  = "refid";
    /** XML-CONST: tag definitions */
    public static final String ATTRIBUTE_TYPE_NONE = "";
    /** XML-CONST: tag definitions */
    public static final String ATTRIBUTE_TYPE_INT = "int";
    /** XML-CONST: tag definitions */
    public static final String ATTRIBUTE_TYPE_DOUBLE = "double";
    /** XML-CONST: tag definitions */
    public static final String ATTRIBUTE_TYPE_STRING = "string";
    /** XML-CONST: tag definitions */
    public static final String ATTRIBUTE_TYPE_LONG = "long";
    /** XML-CONST: tag definitions */
    public static final String ATTRIBUTE_TYPE_BOOLEAN = "boolean";
    /** XML-CONST: tag definitions */
    public static final String ATTRIBUTE_TYPE_DATE = "date";
    /** XML-CONST: tag definitions */
    public static final String ATTRIBUTE_TYPE_DECIMAL = "decimal";
    /** XML-CONST: tag definitions */
    public static final String ATTRIBUTE_TYPE_MONEY = "money";
    /** XML-CONST: tag definitions */
    public static final String ATTRIBUTE_TYPE_QUANTITY = "quantity";
    /** XML-CONST: tag definitions */
    public static final String ATTRIBUTE_TYPE_TEXT = "text";
    /** XML-CONST: tag definitions */
    public static final String VERSION_MAJOR    = "major";
    /** XML-CONST: tag definitions */
    public static final String VERSION_MINOR    = "minor";
    /** XML-CONST: tag definitions */
    public static final String VERSION_FAMILY   = "family";
    /** XML-CONST: tag definitions */
    public static final String VERSION_BRANCH   = "branch";
    /** XML-CONST: tag definitions */
    public static final String VERSION_BUILD    = "build";
    /** XML-CONST: tag definitions */
    public static final String XSD_NAMESPACE = "xsi";
    /** XML-CONST: tag definitions */
    public static final String XSD_SCHEMA_LOCATION = "schemaLocation";
    /** XML-CONST: tag definitions */
    public static final String XSD_SCHEMA_LOCATION_NNS = "noNamespaceSchemaLocation";
    /** XML-CONST: tag definitions */
    public static final String NAMESPACE_URI_DT = "http://www.cyrinor.com/xml/ns/enfinity/6.5/core/impex-dt";
    /** XML-CONST: tag definitions */
    public static final String NAMESPACE_URI_XML = "http://www.w3.org/XML/1998/namespace";

    // Shared XML-attributes which can be import arguments.
    /** XML-CONST: tag definitions */
    public static final String[] ATTRIBUTE_TYPES = new String[] {
        "", "int", "double", "string", "int", "double", "string" };
    /**
     * Flag values kept as strings: a numeric pair and a word pair.
     */
    public static final String ZERO = "0";
    public static final String ONE = "1";
    public static final String TRUE = "true";
    public static final String FALSE = "false";
    
    /** ONX-CONST: date pattern for importing xml documents inside ImportMgr*/
    public final static String DEFAULT_DATE_INPUT_FORMAT = "dd/MM/yyyy HH:mm:ss";
}
