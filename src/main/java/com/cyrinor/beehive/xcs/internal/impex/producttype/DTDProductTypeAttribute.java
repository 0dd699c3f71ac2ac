package com.cyrinor.beehive.xcs.internal.impex.producttype;

import com.cyrinor.beehive.core.capi.impex.DTD;

/**
 * This interface contains DTD keys for product type attributes only
 * It is the base for DTD classes in this package
 * The DTD :
 * <PRODUCTTYPE-IMPORT>
 *   <PRODUCT-TYPE-DEFINITION>
 *
 *      <PRODUCT-TYPE refID="id_specified_in_XML" domain="domainName" name="productTypeName">
 *              <NAME id=""></NAME> <!-- optional in update mode-->
 *              <DEFAULT id=""></DEFAULT>  <!-- optional in update mode-->
 *              <PARENT refID="id_specified_in_XML" domain="domainName"
 *                  name="productTypeName".../>  <!-- optional in update mode
 *              do NOT use at the same time-->
 *
 *      </PRODUCT-TYPE>
 *      <PRODUCT-TYPE-ATTRIBUTES>
 *      .... [0..n]
 *          <PRODUCT-TYPE-ATTRIBUTE name="myName"
 *              default="myDefault" dt="String"
 *              multiple="false|true">
 *              <DISPLAY-NAME id=""/> <!-- optional -->
 *              <VALUE id="" value=""/> <!-- optional -->
 *              <LOCALIZABLE id="true|false"/> <!-- optional in update mode -->
 *              <ORDER-REQUIRED id="true|false"/> <!-- optional in update mode -->
 *              <UNIT id="" value=""/> <!-- optional -->
 *          </PRODUCT-TYPE-ATTRIBUTE>
 *      .... [0..m]
 *      </PRODUCT-TYPE-ATTRIBUTES>
 * <PRODUCT-TYPE-DEFINITION>
 * </PRODUCT-TYPE-IMPORT>
 *
 */
public interface DTDProductTypeAttribute extends DTD
{
    /**
     * Top level tag
     */
    public static final String ELEMENT_PRODUCTTYPE_ATTRIBUTE        = "product-type-attribute";

    /**
     * First level product type attribute element tag
     */
    public static final String ELEMENT_PRODUCTTYPEATTRIBUTE_DISPLAYNAME      = "display-name";

    /**
     * First level product type attribute element tag
     */
    public static final String ELEMENT_PRODUCTTYPEATTRIBUTE_VALUE            = "value";

    /**
     * First level product type attribute element tag
     */
    public static final String ELEMENT_PRODUCTTYPEATTRIBUTE_LOCALIZABLE      = "localizable";

    /**
     * First level product type attribute element tag
     */
    public static final String ELEMENT_PRODUCTTYPEATTRIBUTE_ORDERREQUIRED    = "order-required";

    /**
     * First level product type attribute element tag
     */
    public static final String ELEMENT_PRODUCTTYPEATTRIBUTE_UNIT             = "unit";

    /**
     * Standard attribute name
     */
    public static final String ATTRIBUTE_PRODUCTTYPEATTRIBUTE_NAME           = "name";

    /**
     * Standard attribute default
     */
    public static final String ATTRIBUTE_PRODUCTTYPEATTRIBUTE_DEFAULT        = "default";

    /**
     * Standard attribute dt
     */
    public static final String ATTRIBUTE_PRODUCTTYPEATTRIBUTE_DT             = "dt";

    /**
     * Standard attribute multiple
     */
    public static final String ATTRIBUTE_PRODUCTTYPEATTRIBUTE_MULTIPLE       = "multiple";
}
