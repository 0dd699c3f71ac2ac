package com.cyrinor.beehive.xcs.pipelet.common;

/**
 * This class defines constants for the pipelines of the XCS.
 */
public abstract class PipelineConstants extends com.cyrinor.beehive.core.pipelet.PipelineConstants
{
    //  -- macro pipeline errors --------------------------------------------------------------- //

    public static final String ER_QUERY                         = "ERROR_Query";
    /**
     * These error names are plain string keys matched by value, so changing a literal changes the
     * key that every reader of that error must use. All of them share the "ERROR_" prefix followed
     * by the camel-cased name.
     */
    public static final String ER_PRODUCT                       = "ERROR_Product";
    /**
     * The declaration spans two lines only because of the name's length. The value still follows
     * the "ERROR_" prefix rule of the other error keys.
     */
    public static final String ER_PRODUCT_VARIATION_NOT_AVAILABLE
                                                                = "ERROR_ProductVariationNotAvailable";

    //  -- pipeline dictionary names ---------------------------------------------------------- //

    /** <b>Category</b><p>
     * Name of the category object.
     */
    public static final String DN_CATALOG_CATEGORY             = "Category";
    
    /** <b>HotDealsCategory</b><p>
     * Name of the HotDeals category object. 
     */
    public static final String DN_HOT_DEALS_CATEGORY           = "HotDealsCategory";

    /** <b>Categories</b><p>
     * Name of the category iterator object.
     */
    public static final String DN_CATALOG_CATEGORY_ITERATOR    = "Categories";

    /** <b>CategoriesPath</b><p>
     * Name of the category iterator object.
     */
    public static final String DN_CATALOG_CATEGORIES_PATH_ITERATOR
                                                     = "CategoriesPath";

    /** <b>ConTextQuery</b><p>
     * Name of the ConTextQuery object.
     */
    public static final String DN_CATALOG_QUERY                 = "ConTextQuery";
    
    
    /** <b>queryEncoderType</b><p>
     * Name of the KeyValueQueryEncoderType.
     */
    public static final String DN_QUERY_ENCODER_TYPE              = "queryEncoderType";

    /** <b>Product</b><p>
     * Name of the product object.
     */
    public static final String DN_PRODUCT                       = "Product";

    /** <b>Products</b><p>
     * Name of the product iterator object.
     */
    public static final String DN_PRODUCT_ITERATOR              = "Products";

    /** <b>ProductRef</b><p>
     * Name of the product reference object.
     */
    public static final String DN_PRODUCT_REF                   = "ProductRef";


    /** <b>ProductRefs</b><p>
     * Name of the product reference iterator object.
     */
    public static final String DN_PRODUCT_REFS_ITERATOR         = "ProductRefs";


    /** <b>ProductRefCollection</b><p>
     * Name of the product reference collection object.
     */
    public static final String DN_PRODUCT_REF_COLLECTION       = "ProductRefCollection";

    /** <b>ProductType</b><p>
     * Name of the product type object.
     */
    public static final String DN_PRODUCT_TYPE                 = "ProductType";

    /** <b>ProductTypes</b><p>
     * Name of the productType iterator object.
     */
    public static final String DN_PRODUCT_TYPES_ITERATOR        = "ProductTypes";

    /** <b>ProductTypesPath</b><p>
     * Name of the productTypes iterator object.
     */
    public static final String DN_PRODUCT_TYPES_PATH_ITERATOR
                                                    = "ProductTypesPath";


    /** <b>MasteredProduct</b><p>
     * Name of the mastered product.
     */
    public static final String DN_MASTERED_PRODUCT                 = "MasteredProduct";


    /** <b>ProductVariationValues</b><p>
     * VariationValues of the the mastered product.
     */
    public static final String DN_PRODUCT_VARIATION_VALUES                 = "ProductVariationValues";


    /** <b>VariableVariationAttributes</b><p>
     * VariableVariationAttributes of the the mastered product.
     */
    public static final String DN_VARIABLE_VARIATION_ATTRIBUTES                 = "VariableVariationAttributes";

    /** <b>SelectedProducts</b><p>
     * Name of the product iterator for the selected products.
     */
    public static final String DN_SELECTED_PRODUCTS_ITERATOR    = "SelectedProducts";

    /** <b>DeletedProductSKUs</b><p>
     * Name of the iterator for the deleted product SKUs.
     */
    public static final String DN_DELETED_PRODUCT_SKU_ITERATOR  = "DeletedProductSKUs";

    /** <b>DeletedProductDomainNames</b><p>
    * Name of the iterator for the deleted product domain names.
    */
    public static final String DN_DELETED_PRODUCT_DOMAIN_NAME_ITERATOR  = "DeletedProductDomainNames";

    /** <b>DeletedProductProductIDs</b><p>
    * Name of the iterator for the deleted product IDs.
    */
    public static final String DN_DELETED_PRODUCT_PROCUCTID_ITERATOR    = "DeletedProductProductIDs";

    /** <b>LinkedProducts</b><p>
     * Name of the iterator for the linked products.
     */
    public static final String DN_LINKED_PRODUCTS_ITERATOR      = "LinkedProducts";

    /** <b>CrossSellingCategories</b><p>
     * Name of the iterator for cross-selling categories.
     */
    public static final String DN_CROSS_SELLING_CATEGORIES_ITERATOR      = "CrossSellingCategories";

    
    /** <b>Hotdeals</b><p>
     * Name of the iterator for Hotdeals
     */
    public static final String DN_HOTDEALS_ITERATOR      = "Hotdeals";
    
    /** <b>RootCategories</b><p>
     * Name of the iterator for RootCategories
     */
    public static final String DN_ROOTCATEGORIES_ITERATOR      = "RootCategories";
    
    /** <b>Manufacturer</b><p>
     * Name of the iterator for Manufacturer
     */
    public static final String DN_MANUFACTURER      = "Manufacturer";

    /** <b>SubCategories</b><p>
     * Name of the iterator for SubCategories.
     */
    public static final String DN_SUBCATEGORY_ITERATOR          = "SubCategories";

    /** <b>Matches</b><p>
     * Name of the iterator for matches.
     */
    public static final String DN_MATCH_ITERATOR                = "Matches";

    /** <b>PriceAttributeName</b><p>
     * Name of the attribute which is defined as the price attribute.
     */
    public static final String DN_PRICE_ATTRIBUTE               = "PriceAttributeName";

    /** <b>SuggestedRetailerPrice</b><p>
     * Name of the suggested retailer price.
     */
    public static final String DN_SUGGESTED_RETAILER_PRICE      = "SuggestedRetailerPrice";

    /** <b>search_price_condition</b><p>
     * Name of the SearchCondition object for the search price range.
     */
    public static final String DN_SEARCH_PRICE_CONDITION            = "search_price_condition";

    /** <b>search_availability_condition</b><p>
     * Name of the SearchCondition object for the required availability.
     */
    public static final String DN_SEARCH_AVAILABILITY_CONDITION     = "search_availability_condition";

    /** <b>search_category_condition</b><p>
     * Name of the SearchCondition object for the internal category search.
     */
    public static final String DN_SEARCH_CATEGORY_CONDITION         = "search_category_condition";
    
    /** <b>search_condition_</b><p>
     * Prefix for the name of a SearchCondition object.
     */
    public static final String DN_SEARCH_ATTRIBUTE_CONDITION        = "search_condition_";
    
    /** <b>group_condition_</b><p>
     * Prefix for the name of a SearchCondition object for the group by
     * condition of an attribute.
     */
    public static final String DN_SEARCH_GROUP_CONDITION        = "group_condition_";
    
    /** <b>sort_condition_</b><p>
     * Prefix for the name of a SearchCondition object for the sort by condition of an 
     * attribute.
     */
    public static final String DN_SEARCH_SORT_CONDITION        = "sort_condition_";
    
    /** <b>search_modification_condition</b><p>
     * Name of the SearchCondition object for a modification date range
     */    
    public static final String DN_SEARCH_MODIFICATION_CONDITION      = "search_modification_condition";

    /** <b>search_online_condition</b><p>
     * Name of the SearchCondition object for the indication whether only product currently online should be
     * found or if product currently offline should be found as well.
     */
    public static final String DN_SEARCH_ONLINE_CONDITION            = "search_online_condition";

    /** <b>search_producttype_condition</b><p>
     * Name of the SearchCondition object for the internal product type search.
     */
    public static final String DN_SEARCH_PRODUCTTYPE_CONDITION       = "search_producttype_condition";

    /** <b>search_domain_condition</b><p>
     * Name of the SearchCondition object for the domain restriction.
     */
    public static final String DN_SEARCH_DOMAIN_CONDITION            = "search_domain_condition";

    /** <b>search_site_condition</b><p>
     * Name of the SearchCondition object for the site restriction.
     */
    public static final String DN_SEARCH_SITE_CONDITION              = "search_site_condition";

    /** <b>search_user_permission_condition</b><p>
     * Name of the SearchCondition for the user permission condition.
     */    
    public static final String DN_SEARCH_USER_PERMISSION_CONDITION
                                                            = "search_user_permission_condition";
    /** <b>search_typecode_condition</b><p>
     * Name of the SearchCondition object for
     * the type code.
     */
    public static final String DN_SEARCH_TYPECODE_CONDITION          = "search_typecode_condition";

    /** <b>ProductPrices</b><p>
     * List of product prices.
     */
    public static final String DN_PRODUCT_PRICES                     = "ProductPrices";

    /** <b>ProductPriceSelectionStrategy</b><p>
     * Name of the product price selection strategy.
     */
    public static final String DN_PRODUCT_PRICE_SELECTION_STRATEGY  = "ProductPriceSelectionStrategy";

    /** <b>BundledProduct</b><p>
     * Name of a bundled product.
     */
    public static final String DN_BUNDLEDPRODUCT                    = "BundledProduct";

    /** <b>BundledProduct1</b><p>
     * Name of a bundled product.
     */
    public static final String DN_BUNDLEDPRODUCT1                   = "BundledProduct1";

    /** <b>BundledProduct2</b><p>
     * Name of a bundled product.
     */
    public static final String DN_BUNDLEDPRODUCT2                   = "BundledProduct2";
    
    /** <b>PreviousBundledProduct</b><p>
     * Name of a PreviousBundledProduct.
     */
    public static final String DN_PREVIOUSBUNDLEDPRODUCT            = "PreviousBundledProduct";

    /** <b>NextBundledProduct</b><p>
     * Name of a NextBundledProduct.
     */
    public static final String DN_NEXTBUNDLEDPRODUCT                = "NextBundledProduct";

    /** <b>NewBundledProduct</b><p>
     * Name of a new bundled product.
     */
    public static final String DN_NEWBUNDLEDPRODUCT                 = "NewBundledProduct";

    
    /** <b>Product1</b><p>
     * Name of a product.
     */
    public static final String DN_PRODUCT1                          = "Product1";

    /** <b>Product2</b><p>
     * Name of a second product.
     */
    public static final String DN_PRODUCT2                          = "Product2";

    
    /** <b>PreviousProduct</b><p>
     * Name of a PreviousProduct.
     */
    public static final String DN_PREVIOUSPRODUCT                   = "PreviousProduct";

    /** <b>NextProduct</b><p>
     * Name of a NextProduct.
     */
    public static final String DN_NEXTPRODUCT                       = "NextProduct";

    /** <b>NewProduct</b><p>
     * Name of a NewProduct.
     */
    public static final String DN_NEWPRODUCT                        = "NewProduct";


    /** <b>VariableVariationAttribute1</b><p>
     * Name of a variable variation attribute.
     */
    public static final String DN_VVA_1                             = "VariableVariationAttribute1";


    /** <b>VariableVariationAttribute2</b><p>
     * Name of a variable variation attribute.
     */
    public static final String DN_VVA_2                             = "VariableVariationAttribute2";

    /** <b>FormValues</b><p>
     * Name of the template value.
     */
    public static final String FD_FORM_VALUES                    = "FormValues";

    // form values
    /** <b>ProductPage</b><p>
     * Number of the product page that should be viewed.
     */
    public static final String FD_PRODUCT_PAGE_NUMBER               = "ProductPage";

    /** <b>CategoryPage</b><p>
     * Number of the category page that should be viewed.
     */
    public static final String FD_CATEGORY_PAGE_NUMBER              = "CategoryPage";
    
    /** <b>HotdealsPage</b><p>
     * Number of the Hotdeals page that should be viewed. 
     */
    public static final String FD_HOTDEALS_PAGE_NUMBER              = "HotdealsPage";
    
    /** <b>RootCategoryPage</b><p>
     * Number of the RootCategories page that should be viewed.
     */
    public static final String FD_ROOTCATEGORY_PAGE_NUMBER          = "RootCategoryPage";
    
    /** <b>ManufacturerPage</b><p>
     * Number of the Manufacturer page that should be viewed.
     */
    public static final String FD_MANUFACTURER_PAGE_NUMBER          = "ManufacturerPage";

    /** <b>CategoryName</b><p>
     * Name (or unique identifier) of the category that should be viewed.
     */
    public static final String FD_CATEGORY_NAME                     = "CategoryName";

    /** <b>CategoryDomainName</b><p>
     * Domain of the category should be viewed.
     */
    public static final String FD_CATEGORY_DOMAIN_NAME              = "CategoryDomainName";

    /** <b>ProductID</b><p>
     * Name (or unique identifier) of the product that should be viewed.
     */
    public static final String FD_PRODUCT_ID                        = "ProductID";

    /** <b>ProductIDSet</b><p>
     * Name (or unique identifier) of the products for a set.
     */
    public static final String FD_PRODUCT_ID_SET                    = "ProductIDSet";

    /** <b>ProductRefSet</b><p>
     * Name (or unique identifier) of the product refs for a set.
     */
    public static final String FD_PRODUCT_REF_SET                   = "ProductRefSet";

    /** <b>ProductRef</b><p>
     * Name (or unique identifier) of the product-ref that should be viewed.
     */
    public static final String FD_PRODUCT_REF                       = "ProductRef";
    
    /** <b>CatalogCategoryID</b><p>
     * ID of the the CatalogCategory.
     */
    public static final String FD_CATALOG_CATEGORY_ID               = "CatalogCategoryID";

    /** <b>FD_TEMPLATE</b>:<br>
     * Form descriptor name of the template to be used during rendering.
     */
    public static final String FD_TEMPLATE                          = "Template";

    /**
     * Search form elements
     */


    /** <b>search_hint</b><p>
     * Hint entered by user to search for product information.
     */
    public static final String FD_SEARCH_HINT                  = "search_hint";
    
    /** <b>search_query_</b><p>
     * Prefix search values entered by user to search for product information.
     * A form can provide multiple value for a single search due to combobox
     * options.
     */
    public static final String FD_SEARCH_QUERY_PREFIX          = "search_query_";


    /** <b>search_attribute_</b><p>
     * Prefix for search attributes the user wants to search with.
     */
    public static final String FD_SEARCH_ATTRIBUTE_PREFIX      = "search_attribute_";


    /** <b>search_precision_</b><p>
     * Prefix for search precision modifier the user wants to search with.
     */
    public static final String FD_SEARCH_PRECISION_PREFIX      = "search_precision_";

    /** <b>search_type_</b><p>
     * Prefix for search type like number, text, image, ... the user wants to search with.
     */
    public static final String FD_SEARCH_TYPE_PREFIX           = "search_type_";

    /** <b>search_offeredProduct_</b><p>
     * Prefix for search product is offered the user wants to search with.
     */
    public static final String FD_SEARCH_OFFERED_PRODUCT_PREFIX = "search_offeredProduct_";


    /** <b>search_operator_</b><p>
     * Prefix for search operator like less, greater, not_equals, ... the user wants to search with.
     */
    public static final String FD_SEARCH_OPERATOR_PREFIX       = "search_operator_";

    /**<p>
     * Prefix for left search operator like less, greater, not_equals, ... the user wants to search with.
     */
    public static final String FD_SEARCH_LEFT_OPERATOR_PREFIX  = "search_left_operator_";

    /**<p>
     * Prefix for right search operator like less, greater, not_equals, ... the user wants to search with.
     */
    public static final String FD_SEARCH_RIGHT_OPERATOR_PREFIX = "search_right_operator_";

    /**<p>
     * Prefix for the upper limit in searches for domains, such as number, date, ...
     */
    public static final String FD_SEARCH_UPPERLIMIT_PREFIX     = "search_upperlimit_";

    /**<p>
     * Prefix for the lower limit in searches for domains, such as number, date, ...
     */
    public static final String FD_SEARCH_LOWERLIMIT_PREFIX     = "search_lowerlimit_";

    /** <b>search_is_interval_</b><p>
     * Prefix for flag indicating whether the criterion is an interval. 
     */
    public static final String FD_SEARCH_IS_INTERVAL_PREFIX    = "search_is_interval_";
    


    /**
     * Prefix for selection state, which describes the relationship between qualifier and predicate
     * in a logical way.
     */
    public static final String FD_SEARCH_QUERY_VALUE_SOURCE = "search_value_source_";

    /**
     * Form property identifying the selected document type for the search.
     */
    public static final String FD_SEARCH_TYPECODE = "search_typecode";

    /**
     * Form property identifying the selected product type to restrict the search.
     */
    public static final String FD_SEARCH_PRODUCTTYPE_UUID = "search_producttype_uuid";

    /**
     * Form property identifying the name of the selected product type to restrict search results.
     */
    public static final String FD_SEARCH_PRODUCTTYPE_NAME = "search_producttype_name";


    /**
     * Form property identifying whether to restrict the search to the exact product type or include subtypes.
     */
    public static final String FD_SEARCH_PRODUCTTYPE_RECURSIVE = "search_producttype_recursive";


    /**
     * Form property identifying the selected category to restrict the search.
     */
    public static final String FD_SEARCH_CATEGORY_UUID = "search_category_uuid";

    /**
     * Form property identifying the name of the selected category to restrict search results.
     */
    public static final String FD_SEARCH_CATEGORY_NAME = "search_category_name";


    /**
     * Form property identifying whether to restrict the search to the exact catalog category or include subcategories.
     */
    public static final String FD_SEARCH_CATEGORY_RECURSIVE = "search_category_recursive";


    /**
     * Form property identifying the name of the selected domain to restrict search results.
     */
    public static final String FD_SEARCH_DOMAIN_NAME = "search_domain_name";


    /**
     * Form property identifying the name of the selected site to restrict search results.
     */
    public static final String FD_SEARCH_SITE_NAME = "search_site_name";


    /**
     * Prefix for the search product availability condition if the search should be restricted to products
     * that are available according to the inventory system.
     */
    public static final String FD_SEARCH_AVAILABILITY = "search_availability";

    /**
     * Prefix for the search_online condition if the search should be restricted to products
     * that are currently online.
     */
    public static final String FD_SEARCH_ONLINE = "search_online";
    /**
     * Unlike the "search_..._" constants ending in an underscore, which are prefixes completed by
     * appending to them, this and the following range fields are complete form field names. The
     * lower bound of the modification time range is read from the field "search_modified_after",
     * so the MIN in the constant name and the "after" in the value mean the same bound. Because
     * the constant name and the field name use different words, searching templates for
     * "TIME_RANGE" will not find the field; search for the literal instead.
     */
    public static final String FD_SEARCH_TIME_RANGE_MIN = "search_modified_after";
    /**
     * This is the upper bound of the same time range, read from "search_modified_before". It must
     * be renamed together with the lower bound, or a form ends up sending one bound under the old
     * name and one under the new.
     */
    public static final String FD_SEARCH_TIME_RANGE_MAX = "search_modified_before";
    
    /**
     * This is a complete field name for the lower bound of the price range, not a prefix. The name
     * keeps the MIN/MAX wording of its constant, unlike the time range fields above. The min, max
     * and currency fields are one group, so a rename has to be applied to the whole group and to
     * every form that posts them.
     */
    public static final String FD_SEARCH_PRICE_MIN = "search_price_min";
    
    /**
     * This is the upper bound of the price range, the counterpart of "search_price_min" in the
     * same field group.
     */
    public static final String FD_SEARCH_PRICE_MAX = "search_price_max";
    
    /**
     * This complete field name belongs to the same group as the price bounds. It is not a prefix,
     * so nothing is appended to it.
     */
    public static final String FD_SEARCH_PRICE_CURRENCY = "search_price_currency";

    /**
     * Prefix for the attribute used for a sort condition
     */
    public static final String FD_SORT_ATTRIBUTE_PREFIX = "sort_attribute_";
       
    /**
     * Prefix for the attribute used for a group by condition
     */
    public static final String FD_GROUP_ATTRIBUTE_PREFIX = "group_attribute_";         
    
    /**
     * Prefix for the sort direction
     */
    public static final String FD_SORT_DIRECTION_PREFIX = "sort_direction_";
    
    /**
     * Value for the sort direction form field, if ascending was choosen.
     */
    public static final String FD_SORT_ASCENDING = "ascending";
    
    /**
     * Value for the sort direction form field, if descending was choosen.
     */
    public static final String FD_SORT_DESCENDING = "descending";
    
    /**
     * Prefix for the attribute sort type 
     */
    public static final String FD_SORT_TYPE_PREFIX = "sort_type_";
    
    /**
     * Prefix for the attribute sort type (localized?)
     */
    public static final String FD_SORT_LOCALIZED_PREFIX = "sort_localized_";



    /**
     * Prefix for the name of the query strings
     */
    public static final String SN_SEARCH_QUERYSTRINGS = "query_strings";
}
