package com.cyrinor.beehive.xcs.internal.productvariation;

/**
 * The interface declares all Error-IDs for exceptions
 * that are related to product variation.
 */
public interface ProductVariationExceptionConstants
{
    /**
     * For the attributes of the products
     * exists already a product variation.
     * For this a new product variation
     * can not be created.
     */
    public static final String ERROR_1 = 
                "For the attributes of the products exists already a product variation";
    
    /**
     * The products have no common attributes.
     */
    public static final String ERROR_3 = "No common attributes";
    
    /**
     * If the method <code>removeProductVariation(...)</code> 
     * is called, a given product variation could not 
     * be the default product variation of the product master.
     */
    public static final String ERROR_4 = "The default product variation of a product master can not be removed";
    
    /**
     * If the method <code>createProductVariation(...)</code> 
     * is called, every element provided by a given iterator
     * must be a product.
     */
    public static final String ERROR_5 = "The given iterator provides an element which is not a product";
    
    /**
     * If the method <code>createProductVariation(...)</code> 
     * is called, a given iterator must provide at least two elements.
     * It must be possible to create a product variation with
     * the provided product. This means that there must 
     * be at least two provided products. 
     * 
     */
    public static final String ERROR_6 = "The iterator provides not enough products to build a product variation";
    
    /**
     * If the method <code>createProductVariation(...)</code> 
     * is called, every product provided through the given iterator 
     * must be mastered by the given product master. This means that 
     * a given product master must be the product master.
     * If the master product is not the product master, this 
     * exception is thrown
     */ 
    public static final String ERROR_7 = "The product item is not mastered by the given product master";
    
    /**
     * If the method <code>createProductVariation(...)</code> 
     * is called, every product provided through the given iterator 
     * must contain an attribute which is declared through the 
     * given product model as variable. If one product does not provide 
     * this variable attribute, this exceptions is thrown. 
     */
    public static final String ERROR_8 = "mastered product does not provide an attribute declared as variable for the variation";
    
    /**
     * The product master does not provide a variation model.
     */
    public static final String ERROR_9 = "The product master does not provide a variation model";
    
    /**
     * The <code>VariationType</code> object created by the user 
     * (created intent) contains no MultipleValuesConstraint, that
     * means that the user did not provide any values for the attribute 
     * declared as variable.
     */
    public static final String ERROR_10 = "The VariationType requires at least one value for the variable attribute";
    
    /**
     * If some products with the same value for the attribute
     * declared as the variable attribute, this exception 
     * is thrown.
     */
    public static final String ERROR_11 = "At least two products with the same value for the variable attribute";
    
    /**
     * If a product master is added to an other product master and both
     * of them defines a VariationType
     */
    public static final String ERROR_12 = "The ProductMaster defines already this variable variation attribute.";
    
    /**
     * If the variable attribute defined by the product master is addicted to a
     * localization and the added product contains an attribute which has not the
     * same localization this exception is thrown.
     */
    public static final String ERROR_13 = "The added product contains an attribute which has not the same localization as the variable attribute defined by the ProductMaster.";
    
    /**
     * Thrown when a new product is added and the added product is 
     * unable to provide the attribute required by variation type.
     */
    public static final String ERROR_14 = "Missing variable attribute.";

    /**
     * Thrown when a new product is added and the added product does
     * not provide a value for the attribute required by variation type.
     */
    public static final String ERROR_15 = "A product contains an empty variable attribute.";

}
