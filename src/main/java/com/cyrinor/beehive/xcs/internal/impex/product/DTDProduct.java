package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.core.capi.impex.DTD;

/**
 * Interface describing the elements of an XML document defining a product.
 * 
 */
public interface DTDProduct extends DTD
{
    // ----------------------------------------------------------------------
    // PRODUCT
    // ----------------------------------------------------------------------

    /** Element "product" describes a product. */
    public static final String ELEMENT_PRODUCT = "product";

    /** Element "offer" describes an offer. */
    public static final String ELEMENT_OFFER = "offer";

    /** Attribute "refid" denotes the reference ID. */
    public static final String ATTRIBUTE_PRODUCT_REFID = "refid";

    /** Attribute "sku" denotes the SKU. */
    public static final String ATTRIBUTE_PRODUCT_SKU = "sku";

    /** Attribute "domain" denotes the domain name. */
    public static final String ATTRIBUTE_PRODUCT_DOMAIN_NAME = "domain";

    // ----------------------------------------------------------------------
    // PRODUCT.AVAILABLE
    // ----------------------------------------------------------------------

    /** Element "available" denotes if the product is available. */
    public static final String ELEMENT_AVAILABLE = "available";

    // ----------------------------------------------------------------------
    // PRODUCT.AVAILABILITYSTATUS
    // ----------------------------------------------------------------------

    /** Element "availability-status" denotes the product status. */
    public static final String ELEMENT_AVAILABILITY_STATUS = "availability-status";

    // ----------------------------------------------------------------------
    // PRODUCT.NAME
    // ----------------------------------------------------------------------

    /** Element "name" defines the product name. */
    public static final String ELEMENT_NAME = "name";

    /** Attribute "xml:lang" defines the locale to which the name belongs. */
    public static final String ATTRIBUTE_NAME_XMLLANG = "xml:lang";

    // ----------------------------------------------------------------------
    // PRODUCT.SHORTDESCRIPTION
    // ----------------------------------------------------------------------

    /** Element "short-description" defines the product short description. */
    public static final String ELEMENT_SHORTDESCRIPTION = "short-description";

    /** Attribute "xml:lang" defines the locale. */
    public static final String ATTRIBUTE_SHORTDESCRIPTION_XMLLANG = "xml:lang";

    // ----------------------------------------------------------------------
    // PRODUCT.LONGDESCRIPTION
    // ----------------------------------------------------------------------

    /** Element "long-description" defines the product long description. */
    public static final String ELEMENT_LONGDESCRIPTION = "long-description";

    /** Attribute "xml:lang" defines the locale. */
    public static final String ATTRIBUTE_LONGDESCRIPTION_XMLLANG = "xml:lang";

    // ----------------------------------------------------------------------
    // PRODUCT.ONLINE
    // ----------------------------------------------------------------------

    /** Element "online" defines if the product is online. */
    public static final String ELEMENT_ONLINE = "online";

    // ----------------------------------------------------------------------
    // PRODUCT.PRODUCTTYPE
    // ----------------------------------------------------------------------

    /** Element "product-type" defines the product type. */
    public static final String ELEMENT_PRODUCTTYPE = "product-type";

    /** Attribute "name" defines the product type name. */
    public static final String ATTRIBUTE_PRODUCTTYPE_NAME = "name";

    /** Attribute "domain" defines the domain name. */
    public static final String ATTRIBUTE_PRODUCTTYPE_DOMAIN_NAME = "domain";

    // ----------------------------------------------------------------------
    // PRODUCT.SKU
    // ----------------------------------------------------------------------

    /** Element "sku" defines the SKU value. */
    public static final String ELEMENT_SKU = "sku";

    // ----------------------------------------------------------------------
    // PRODUCT.TAXCLASS
    // ----------------------------------------------------------------------

    /** Element "tax-class" defines the product tax class. */
    public static final String ELEMENT_TAXCLASS = "tax-class";

    /** Attribute "id" defines the tax class id. */
    public static final String ATTRIBUTE_TAXCLASS_ID = "id";

    // ----------------------------------------------------------------------
    // PRODUCT.TEMPLATE
    // ----------------------------------------------------------------------

    /** Element "template" defines the product template. */
    public static final String ELEMENT_TEMPLATE = "template";

    // ----------------------------------------------------------------------
    // PRODUCT.SUPPLIER
    // ----------------------------------------------------------------------

    /** Element "supplier" defines the product Supplier. */
    public static final String ELEMENT_SUPPLIER = "supplier";

    // ----------------------------------------------------------------------
    // PRODUCT.SUPPLIERNAME
    // ----------------------------------------------------------------------

    /** Element "supplier-name" defines the product Supplier. */
    public static final String ELEMENT_SUPPLIERNAME = "supplier-name";

    // ----------------------------------------------------------------------
    // PRODUCT.SUPPLIERSKU
    // ----------------------------------------------------------------------

    /** Element "supplier-sku" defines the SKU value of the product Supplier. */
    public static final String ELEMENT_SUPPLIERSKU = "supplier-sku";

    // ----------------------------------------------------------------------
    // PRODUCT.MANUFACTURER
    // ----------------------------------------------------------------------

    /** Element "manufacturer" defines the product manufacturer. */
    public static final String ELEMENT_MANUFACTURER = "manufacturer";

    // ----------------------------------------------------------------------
    // PRODUCT.MANUFACTURERNAME
    // ----------------------------------------------------------------------

    /** Element "manufacturer-name" defines the product manufacturer. */
    public static final String ELEMENT_MANUFACTURERNAME = "manufacturer-name";

    // ----------------------------------------------------------------------
    // PRODUCT.MANUFACTURERSKU
    // ----------------------------------------------------------------------

    /** Element "manufacturer-sku" defines the SKU value of the product manufacturer. */
    public static final String ELEMENT_MANUFACTURERSKU = "manufacturer-sku";

    // ----------------------------------------------------------------------
    // PRODUCT.QUANTITY
    // ----------------------------------------------------------------------

    /** Element "quantity" defines the amount of the unit. */
    public static final String ELEMENT_QUANTITY = "quantity";

    /** Attribute "unit" defines the unit of the amount. */
    public static final String ATTRIBUTE_QUANTITY_UNIT = "unit";

    // ----------------------------------------------------------------------
    // PRODUCT.MAXORDERQUANTITY
    // ----------------------------------------------------------------------

    /** Element "max-order-quantity" defines the maximum orderable quantity. */
    public static final String ELEMENT_MAXORDERQUANTITY = "max-order-quantity";

    // ----------------------------------------------------------------------
    // PRODUCT.MINORDERQUANTITY
    // ----------------------------------------------------------------------

    /** Element "min-order-quantity" defines the minimum orderable quantity. */
    public static final String ELEMENT_MINORDERQUANTITY = "min-order-quantity";

    // ----------------------------------------------------------------------
    // PRODUCT.STEPQUANTITY
    // ----------------------------------------------------------------------

    /** Element "step-quantity" defines the step quantity. */
    public static final String ELEMENT_STEPQUANTITY = "step-quantity";

    // ----------------------------------------------------------------------
    // PRODUCT.PRICEQUANTITY
    // ----------------------------------------------------------------------

    /** Element "price-quantity" defines the price quantity. */
    public static final String ELEMENT_PRICEQUANTITY = "price-quantity";

    // ----------------------------------------------------------------------
    // PRODUCT.ORDERREQUIREDATTRIBUTES
    // ----------------------------------------------------------------------

    /** Element "order-required-attributes" defines the order required attributes. */
    public static final String ELEMENT_ORDERREQUIREDATTRIBUTES = "order-required-attributes";

    /** Element "order-required-attribute" defines one order required attribute. */
    public static final String ELEMENT_ORDERREQUIREDATTRIBUTE = "order-required-attribute";

    /** Attribute "name" defines the attribute name. */
    public static final String ATTRIBUTE_ORDERREQUIREDATTRIBUTE_NAME = "name";

    // ----------------------------------------------------------------------
    // PRODUCT.TYPECODE
    // ----------------------------------------------------------------------

    /** Element "type-code" defines the type code of the product. */
    public static final String ELEMENT_TYPECODE = "type-code";

    // ----------------------------------------------------------------------
    // PRODUCT.VALID.FROM
    // ----------------------------------------------------------------------
    /** Element "valid-from" defines the starting time of product validity in XSD data time format. */
    public static final String ELEMENT_VALID_FROM = "valid-from";

    // ----------------------------------------------------------------------
    // PRODUCT.VALID.TO
    // ----------------------------------------------------------------------
    /** Element "valid-to" defines the ending time of product validity in XSD data time format. */
    public static final String ELEMENT_VALID_TO = "valid-to";

    // ----------------------------------------------------------------------
    // PRODUCT.LAST.ORDER.DATE
    // ----------------------------------------------------------------------
    /** Element "last-order-date" defines the ending time of product sale in XSD data time format. */
    public static final String ELEMENT_LAST_ORDER_DATE = "last-order-date";

    // ----------------------------------------------------------------------
    // PRODUCT.END.OF.LIFE
    // ----------------------------------------------------------------------
    /** Element "end-of-life" defines the ending time of product life in XSD data time format. */
    public static final String ELEMENT_END_OF_LIFE = "end-of-life";

    // ----------------------------------------------------------------------
    // PRODUCT.DERIVING.DATES
    // ----------------------------------------------------------------------
    /** Element "derive-dates" defines whether the product dates are derived. */
    public static final String ELEMENT_DERIVING_DATES = "derive-dates";

    // ----------------------------------------------------------------------
    // PRODUCT.AGEVERIFICATIONDESC
    // ----------------------------------------------------------------------
    /** Element "age-verification-description" defines the age verification description of the product. */
    public static final String ELEMENT_AGE_VERIFICATION_DESCRIPTION = "age-verification-description";

    /** Attribute "xml:lang" defines the locale. */
    public static final String ATTRIBUTE_AGE_VERIFICATION_DESCRIPTION_XMLLANG = "xml:lang";
    
    // ----------------------------------------------------------------------
    // PRODUCT.REQUIREDCONSUMERMINAGE
    // ----------------------------------------------------------------------
    /** Element "required-consumer-min-age" defines the minimum age verification of the product. */
    public static final String ELEMENT_REQUIRED_CONSUMER_MIN_AGE = "required-consumer-min-age";

    // ----------------------------------------------------------------------
    // PRODUCT.CUSTOMATTRIBUTES
    // ----------------------------------------------------------------------

    /** Element "custom-attributes" defines the custom attributes. */
    public static final String ELEMENT_CUSTOMATTRIBUTES = "custom-attributes";

    /**
     * Element "custom-attribute" defines one custom attribute. The custom attribute elements value is parsed onto string and if overloaded to datatype type.
     * Datatype type is meant in XSD terms.
     */
    public static final String ELEMENT_CUSTOMATTRIBUTE = "custom-attribute";

    /** Attribute "xml:lang" defines the locale. */
    public static final String ATTRIBUTE_CUSTOMATTRIBUTE_XMLLANG = "xml:lang";

    /** Attribute "dt:dt" defines the datatype used for parsing custom attribute value. */
    public static final String ATTRIBUTE_CUSTOMATTRIBUTE_DTDT = "dt:dt";

    /** Attribute "name" defines the custom attribute name. */
    public static final String ATTRIBUTE_CUSTOMATTRIBUTE_NAME = "name";

    // ----------------------------------------------------------------------
    // PRODUCT.BUNDLEDPRODUCTS
    // ----------------------------------------------------------------------

    /** Element "bundled-products" defines the bundled product association. */
    public static final String ELEMENT_BUNDLEDPRODUCTS = "bundled-products";

    /** Element "bundled-product" defines one bundled product. */
    public static final String ELEMENT_BUNDLEDPRODUCT = "bundled-product";

    /** Attribute "refid" defines the product reference id. */
    public static final String ATTRIBUTE_BUNDLEDPRODUCT_REFID = "refid";

    /** Attribute "sku" defines the SKU value. */
    public static final String ATTRIBUTE_BUNDLEDPRODUCT_SKU = "sku";

    /** Attribute "domain" defines the domain name. */
    public static final String ATTRIBUTE_BUNDLEDPRODUCT_DOMAIN_NAME = "domain";

    /** Element "bundled-quantity" defines the quantity of the bundled product. */
    public static final String ELEMENT_BUNDLEDQUANTITY = "bundled-quantity";

    /** Attribute "unit" defines the unit of the bundled quantity. */
    public static final String ATTRIBUTE_BUNDLEDQUANTITY_UNIT = "unit";

    /** Element "position" defines the position of the bundled product. */
    public static final String ELEMENT_POSITION = "position";

    // ----------------------------------------------------------------------
    // PRODUCT.CATEGORYLINKS
    // ----------------------------------------------------------------------

    /** Element "category-links" defines the category association. */
    public static final String ELEMENT_CATEGORYLINKS = "category-links";

    /** Element "category-link" defines one category. */
    public static final String ELEMENT_CATEGORYLINK = "category-link";

    /** Attribute "default" according to this attribute the category association is default or not. */
    public static final String ATTRIBUTE_CATEGORYLINK_DEFAULT = "default";

    /** Attribute "hotdeal" defines the category as hotdeal category. */
    public static final String ATTRIBUTE_CATEGORYLINK_HOTDEAL = "hotdeal";

    /** Attribute "refid" defines the category reference id. */
    public static final String ATTRIBUTE_CATEGORYLINK_REFID = "refid";

    /** Attribute "name" defines the category name. */
    public static final String ATTRIBUTE_CATEGORYLINK_NAME = "name";

    /** Attribute "domain" defines the domain name. */
    public static final String ATTRIBUTE_CATEGORYLINK_DOMAIN_NAME = "domain";

    /**
     * Element name for a category link that also carries a type code. Element names are matched
     * literally against the XML, so renaming this value breaks existing import files that use
     * "typed-category-link".
     */
    public static final String ELEMENT_TYPEDCATEGORYLINK = "typed-category-link";

    /**
     * Has the same literal value as ELEMENT_TYPECODE, but here it names an attribute of the typed
     * category link rather than a product element. The two constants are kept separate so that
     * either can change without affecting the other.
     */
    public static final String ATTRIBUTE_TYPEDCATEGORYLINK_TYPECODE = "type-code";

    
    // ----------------------------------------------------------------------
    // PRODUCT.PRODUCTLINKS
    // ----------------------------------------------------------------------

    /** Element "product-links" defines the product link association. */
    public static final String ELEMENT_PRODUCTLINKS = "product-links";

    /** Element "product-link" defines one product. */
    public static final String ELEMENT_PRODUCTLINK = "product-link";

    /** Attribute "refid" defines the product reference id. */
    public static final String ATTRIBUTE_PRODUCTLINK_REFID = "refid";

    /** Attribute "sku" defines the SKU value. */
    public static final String ATTRIBUTE_PRODUCTLINK_SKU = "sku";

    /** Attribute "domain" defines the domain name. */
    public static final String ATTRIBUTE_PRODUCTLINK_DOMAIN_NAME = "domain";

    /**
     * Element inside a product link that names the category the link refers to. It is matched
     * literally, like every other name in this interface.
     */
    public static final String ELEMENT_PRODUCTLINKCATEGORY = "product-link-category";

    /**
     * The value "refid" is shared with the product, bundled product and product link reference
     * attributes. This constant applies only to product-link-category, so changing it does not
     * affect the others.
     */
    public static final String ATTRIBUTE_PRODUCTLINKCATEGORY_REFID = "refid";

    /**
     * The value "name" is also used by several other constants in this interface. Only code that
     * reads product-link-category should use this one.
     */
    public static final String ATTRIBUTE_PRODUCTLINKCATEGORY_NAME = "name";

    /**
     * Unlike the sibling domain constants, this name has no _NAME suffix. Its value is still the
     * same "domain" attribute that the other domain constants use.
     */
    public static final String ATTRIBUTE_PRODUCTLINKCATEGORY_DOMAIN = "domain";

    /** Attribute "incoming" denotes if the link is incoming. */
    public static final String ATTRIBUTE_PRODUCTLINK_INCOMING = "incoming";

    /** Attribute "incoming" the value to switch incoming links to "true". */
    public static final String ATTRIBUTE_PRODUCTLINK_INCOMING_TRUE = "1";

    /** Element "product-link-type" defines the link type. */
    public static final String ELEMENT_PRODUCTLINKTYPE = "product-link-type";

    /** Element "quantity" defines the quantity of the linked product. */
    public static final String ELEMENT_PRODUCTLINK_QUANTITY = "quantity";

    /** Element "unit" defines the unit of the linked subproduct quantity. */
    public static final String ELEMENT_PRODUCTLINK_UNIT = "unit";

    /** Element "description" defines the description for the product link. */
    public static final String ELEMENT_PRODUCTLINK_DESCRIPTION = "description";

    /** Element "position" defines the position of the linked product. */
    public static final String ELEMENT_PRODUCTLINK_POSITION = "position";

    // ----------------------------------------------------------------------
    // PRODUCT.PRODUCTLISTPRICES
    // ----------------------------------------------------------------------

    /** Element "product-list-prices" defines the list prices of the product. */
    public static final String ELEMENT_PRODUCTLISTPRICES = "product-list-prices";

    /** Element "product-list-price" defines the list price. */
    public static final String ELEMENT_PRODUCTLISTPRICE = "product-list-price";

    /** Attribute "currency" defines the currency of the product list price. */
    public static final String ATTRIBUTE_PRODUCTLISTPRICE_CURRENCY = "currency";

    /** Attribute "net-price" defines the net price of the product list price. */
    public static final String ATTRIBUTE_PRODUCTLISTPRICE_NETPRICE = "net-price";

    // ----------------------------------------------------------------------
    // PRODUCT.PRODUCTCOSTPRICES
    // ----------------------------------------------------------------------

    /** Element "product-cost-prices" defines the cost prices of the product. */
    public static final String ELEMENT_PRODUCTCOSTPRICES = "product-cost-prices";

    /** Element "product-cost-price" defines the cost price. */
    public static final String ELEMENT_PRODUCTCOSTPRICE = "product-cost-price";

    /** Attribute "currency" defines the currency of the product cost price. */
    public static final String ATTRIBUTE_PRODUCTCOSTPRICE_CURRENCY = "currency";

    /** Attribute "net-price" defines the net price of the product cost price. */
    public static final String ATTRIBUTE_PRODUCTCOSTPRICE_NETPRICE = "net-price";

    // ----------------------------------------------------------------------
    // PRODUCT.ROLEASSIGNMENTS
    // ----------------------------------------------------------------------

    /** Element "access-privileges" defines the role assignments. */
    public static final String ELEMENT_PRODUCT_ROLE_ASSIGNMENTS = "access-privileges";

    /** Element "access-privilege" defines one role assignment. */
    public static final String ELEMENT_PRODUCT_ROLE_ASSIGNMENT = "access-privilege";

    /** Attribute "usergroup-id" defines the user group id. */
    public static final String ATTRIBUTE_PRODUCT_RA_USERGROUP_ID = "usergroup-id";

    /** Attribute "domain" defines the domain name. */
    public static final String ATTRIBUTE_PRODUCT_RA_USERGROUP_DOMAIN = "domain";

    /** Attribute "role-id" defines the role id. */
    public static final String ATTRIBUTE_PRODUCT_RA_ROLE_ID = "role-id";

    // ----------------------------------------------------------------------
    // PRODUCT.VARIATIONS
    // ----------------------------------------------------------------------
    /** Element "variations" defines the variation information. */
    public static final String ELEMENT_VARIATIONS = "variations";

    /** Element "mastered products" derives the mastered products of a product variation master. */
    public static final String ELEMENT_MASTERED_PRODUCTS = "mastered-products";

    /** Element "mastered products" one mastered product. */
    public static final String ELEMENT_MASTERED_PRODUCT = "mastered-product";

    /** Attribute "sku" defines the SKU value. */
    public static final String ATTRIBUTE_MASTERED_PRODUCT_SKU = "sku";

    /** Attribute "domain" defines the domain name. */
    public static final String ATTRIBUTE_MASTERED_PRODUCT_DOMAIN_NAME = "domain";

    /** Element "product variation position" the position within the variationset. */
    public static final String ATTRIBUTE_MASTERED_VARIATION_POSITION = "productvariationposition";

    /** Element "product variation default" signs the default variation. */
    public static final String ATTRIBUTE_DEFAULT_VARIATION = "default";

    /** Element "variation-attributes" defines the variation attributes. */
    public static final String ELEMENT_VARIATION_ATTRIBUTES = "variation-attributes";

    /** Element "variation-attribute" defines one variation attribute. */
    public static final String ELEMENT_VARIATION_ATTRIBUTE = "variation-attribute";

    /** Element "position" the position of a variation attribute. */
    public static final String ELEMENT_VARIATION_ATTRIBUTE_POSITION = "position";

    /** Element "variation attribute name" name of the attribute. */
    public static final String ATTRIBUTE_VARIATION_ATTRIBUTE_NAME = "name";

    /** Element "variation presentation option" name of the attribute. */
    public static final String ATTRIBUTE_VARIATION_PRESENTATION_OPTION = "presentation-option";

    /** Element "variation presentation attribute name" name of the attribute. */
    public static final String ATTRIBUTE_VARIATION_PRESENTATION_ATTR_NAME = "presentation-product-attribute-name";

    /** Element "offered-product" defines an offered product. */
    public static final String ELEMENT_OFFEREDPRODUCT = "offered-product";

    /** Attribute "refid" defines the offered product reference id. */
    public static final String ATTRIBUTE_ELEMENT_OFFEREDPRODUCT_REFID = "refid";

    /* Attribute "sku" defines the offered product SKU. */
    public static final String ATTRIBUTE_OFFEREDPRODUCT_SKU = "sku";

    /* Attribute "domain" defines the domain name. */
    public static final String ATTRIBUTE_OFFEREDPRODUCT_DOMAIN_NAME = "domain";

    // ----------------------------------------------------------------------
    // PRODUCT.IMAGES
    // ----------------------------------------------------------------------

    /** Element "images" defines the image information. */
    public static final String ELEMENT_IMAGES = "images";

    /** Element "image-ref" defines the image reference. */
    public static final String ELEMENT_IMAGEREFERENCE = "image-ref";

    /** Attribute "image-type" defines the image type as needed in media file service. */
    public static final String ATTRIBUTE_IMAGEREFERENCE_IMAGETYPE = "image-type";

    /** Attribute "image-view" defines the image view type as needed in media file service. */
    public static final String ATTRIBUTE_IMAGEREFERENCE_IMAGEVIEW = "image-view";

    /** Attribute "image-width" denotes the width of the image in media file service. */
    public static final String ATTRIBUTE_IMAGEREFERENCE_IMAGEWIDTH = "image-width";

    /** Attribute "image-height" denotes the height of the image in media file service. */
    public static final String ATTRIBUTE_IMAGEREFERENCE_IMAGEHEIGHT = "image-height";

    /** Attribute "image-base-name" denotes the base name of the image in media file service. */
    public static final String ATTRIBUTE_IMAGEREFERENCE_IMAGEBASENAME = "image-base-name";

    /** Attribute "domain" denotes the domain name of the image in media file service. */
    public static final String ATTRIBUTE_IMAGEREFERENCE_DOMAINNAME = "domain";

    /** Element "primary-view" denotes if the image view represents the primary view. */
    public static final String ELEMENT_PRIMARYVIEW = "primary-view";

    /** Attribute "image-view" denotes the image view type of an images. */
    public static final String ATTRIBUTE_PRIMARYVIEW_IMAGEVIEW = "image-view";

}
