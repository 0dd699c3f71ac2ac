package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.xcs.capi.product.Product;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Object representation for product variations and related beans.
 *
 */
public class ProductVariationModel {

    // All product variation objects currently found for the given master.
    protected List<ElementProductVariation> variations = new ArrayList<ElementProductVariation>(20);
    // All variation attribute available to define a variable variation product.
    protected List<ElementVariableVariationAttribute> variableVariationAttributes;
    // All product variation value objects currently found for the master.
    protected List<ElementProductVariationValue> productVariationValues = new ArrayList<ElementProductVariationValue>(20);
    // All assignments of values to the current attribute values.
    protected List<ElementProductVariationAssignment> variationAssignments;
    // The product variation that has been assigned as default variation.
    // Note that this field is not used to update the product variation on import persistently!
    // It is used to ensure that a variation that has been set as default variation in the master
    // product remains the default variation, i.e. if a product variation value for that product
    // variation is deleted that product variation should not become the default variation product.
    protected String defaultVariationID;
    // The master of the variation being imported.
    protected Product master;
    // This flag signals that the variation model is empty, i.e. does not
    // shall not have any variations.
    protected boolean removeFromDBFlag;

    /**
     * Constructor
     */
    public ProductVariationModel() {
        // These capacities are only size hints. The lists grow as needed.
        this.variableVariationAttributes = new ArrayList<ElementVariableVariationAttribute>(4);
        this.variationAssignments = new ArrayList<ElementProductVariationAssignment>(20);
    }

    /**
     * Clears all fields.
     */
    public void clear() {
        // The lists are emptied in place, so lists previously returned by the getters become empty
        // too. The instance can then be reused for the next master.
        this.variations.clear();
        this.productVariationValues.clear();
        this.variableVariationAttributes.clear();
        this.variationAssignments.clear();
        this.defaultVariationID = null;
        this.master = null;
        this.removeFromDBFlag = false;
    }

    /**
     * Adds a prodect variation
     * @param variation the prodect variation
     */
    public void addProductVariation(ElementProductVariation variation) {
        // There is no duplicate check. Adding the same variation twice lists it twice.
        this.variations.add(variation);
    }

    /**
     * Returns the prodect variations of this model.
     * @return the prodect variations of this model.
     */
    public List<ElementProductVariation> getProductVariations() {
        // Returns the live list, not a copy. Changes made through it affect this model.
        return variations;
    }
    /**
     * Returns a ElementProductVariation for the given variation product ID
     * @param variationProductID String the product ID of the variation product.
     * @return ElementProductVariation or null if a variation product with the given ID is not stored in this ElementProductVariation.
     * @throws NullPointerException if variationProductID is null
     */
    public ElementProductVariation getProductVariationByVariationProductID(String variationProductID) {
        // A null ID fails fast, before the loop. Entries whose own ID is null never match, and the
        // first match wins.
        Objects.requireNonNull(variationProductID, "Variation Product ID cannot be null!");

        if (variations != null) {
            for (ElementProductVariation elemPV : variations) {
                if (variationProductID.equals(elemPV.getVariationProductID())) {
                    return elemPV;
                }
            }
        }
        return null;
    }
    /**
     * Adds a prodect variation value
     * @param variationValue the prodect variation value
     */
    public void addProductVariationValue(ElementProductVariationValue variationValue) {
        this.productVariationValues.add(variationValue);
    }

    /**
     * Returns the prodect variations values of this model.
     * @return the prodect variation values of this model.
     */
    public List<ElementProductVariationValue> getProductVariationValues() {
        // Live list, same as the variations list.
        return productVariationValues;
    }

    /**
     * Adds a variable variation attribute
     * @param variableVariationAttribute the variable variation attribute
     */
    public void addVariableVariationAttribute(ElementVariableVariationAttribute variableVariationAttribute) {
        this.variableVariationAttributes.add(variableVariationAttribute);
    }

    /**
     * Returns the variable variation attributes of this model.
     * @return the variable variation attributes of this model.
     */
    public List<ElementVariableVariationAttribute> getVariableVariationAttributes() {
        return variableVariationAttributes;
    }

    /**
     * Adds a product variation assignment
     * @param variationAssignment the assignment
     */
    public void addProductVariationAssignment(ElementProductVariationAssignment variationAssignment) {
        this.variationAssignments.add(variationAssignment);
    }

    /**
     * Returns the product variation assignments of this model.
     * @return the product variation assignments of this model.
     */
    public List<ElementProductVariationAssignment> getProductVariationAssignments() {
        return variationAssignments;
    }

    /**
     * Sets the default variation product ID.
     * @param uuid the default variation product ID. This should only be set if a new value is assigned to the default attribute.
     */
    public void setDefaultVariationID(String uuid) {
        // Stored as given. clear() resets it to null.
        defaultVariationID = uuid;
    }

    /**
     * Returns the default variation ID.
     * @return the default variation ID.
     */
    public String getDefaultVariationID() {
        return defaultVariationID;
    }

    /**
     * Sets a reference to the master of a variation.
     * @param aMaster Product
     */
    public void setMasterProduct(Product aMaster) {
        master = aMaster;
    }

    /**
     * Returns a reference to the master of a variation.
     * @return a reference to the master of a variation
     */
    public Product getMasterProduct() {
        return this.master;
    }

    /**
     * Sets a flag for this variation model signalling that this model
     * should not be stored in the database, i.e. T_PRODUCT_VARIATION
     * @param removeFromDB
     */
    public void setRemoveFromDatabase(boolean removeFromDB) {
        // clear() resets this flag to false.
        this.removeFromDBFlag = removeFromDB;
    }

    /**
     * Returns a flag signalling that this model should not be stored
     * in the database, i.e. T_PRODUCT_VARIATION.
     * @return boolean Returns <code>true</code> if an empty variation model has been set.
     * Otherwise <code>false</code> is returned.
     */
    public boolean removeFromDatabase() {
        return this.removeFromDBFlag;
    }
}
