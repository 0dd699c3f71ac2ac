package com.cyrinor.beehive.xcs.internal.impex.producttype;

import com.cyrinor.beehive.core.capi.impex.DTD;

/**
 * This interface contains DTD (Document Type Definition) keys for product
 * type as well as product type attributes.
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
public interface DTDProductType extends DTD
{
    /**
     * Top level tag
     */
    public static final String ELEMENT_PRODUCTTYPE                  = "product-type";

    /**
     * Top level tag
     */
    public static final String ELEMENT_PRODUCTTYPE_ATTRIBUTES       = "product-type-attributes";

    /**
     * Top level tag
     */
    public static final String ELEMENT_PRODUCTTYPE_ATTRIBUTE        = "product-type-attribute";

    /**
     * First level product type element tag
     */
    public static final String ELEMENT_PRODUCTTYPE_NAME            = "name";

    /**
     * First level product type element tag
     */
    public static final String ELEMENT_PRODUCTTYPE_DEFAULT          = "default";

    /**
     * First level product type element tag
     */

    public static final String ELEMENT_PRODUCTTYPE_PARENT           = "parent";

    /**
     * First level product type element tag
     */

    public static final String ELEMENT_PRODUCTTYPE_DISPLAYNAME      = "display-name";

    /**
     * Standard attribute refID
     */
    public static final String ATTRIBUTE_PRODUCTTYPE_REFID    = "refid";

    /**
     * Standard attribute name
     */
    public static final String ATTRIBUTE_PRODUCTTYPE_NAME     = "name";

    /**
     * Standard attribute name
     */

    public static final String ATTRIBUTE_PRODUCTTYPE_PARENTREFID    = "refid";

    /**
     * Standard attribute name
     */

    public static final String ATTRIBUTE_PRODUCTTYPE_PARENTNAME     = "name";

   /**
    * Standard attribute name
    */

   public static final String ATTRIBUTE_PRODUCTTYPE_PARENTDOMAIN = "domain";

}
