/*
 * Gathers the attribute values of one product variation value during import, alongside the ID and
 * name of its variable variation attribute. Each value passed to addAttributeValue is kept in a
 * list and also handed to the superclass as a custom attribute in string form, so both views are
 * filled together. clear() empties the ID, the name and the list so the instance can be reused.
 */
package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.impex.ElementBusinessObject;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.xcs.capi.productvariation.ProductVariationValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Element for product variation values
 */

public class ElementProductVariationValue extends ElementBusinessObject {
    private List                attributeValues;
    private String              variableVariationAttributeID;
    private String              variableVariationAttributeName;

    private static final String CLASSNAME         = ProductVariationValue.class.getName();

    /**
     * Constructor
     */
    public ElementProductVariationValue() {
        super();
        // Created once here and never replaced; clear() empties it in place.
        this.attributeValues = new ArrayList(10);
    }

    @Override
    public void clear() {
        super.clear();

        this.variableVariationAttributeID = null;
        this.variableVariationAttributeName = null;
        // Emptied in place, so a list obtained earlier from getAttributeValues is emptied too.
        this.attributeValues.clear();
    }

    public void setVariableVariationAttributeName(String variableVariationAttributeName) {
        this.variableVariationAttributeName = variableVariationAttributeName;
    }

    public String getVariableVariationAttributeName() {
        return this.variableVariationAttributeName;
    }

    public void setVariableVariationAttributeID(String variableVariationAttributeID) {
        this.variableVariationAttributeID = variableVariationAttributeID;
    }

    public String getVariableVariationAttributeID() {
        return this.variableVariationAttributeID;
    }

    /**
     * Adds an attribute value for the import.
     */
    public void addAttributeValue(AttributeValue attributeValue) throws SystemException {
        this.attributeValues.add(attributeValue);

        // store attribute by super class to have all necessary information for
        // an updating of an attribute
        String attributeValueVal = null;
        // A quantity with value 3 and unit kg becomes "3 kg"; every other type is stored through
        // its object's toString.
        if (attributeValue.getType() == AttributeValue.QUANTITY) {
            // quantity values are stored as "value unit"
            Quantity quantity = (Quantity) attributeValue.getObject();
            attributeValueVal = quantity.getValue() + " " + quantity.getUnit();
        } else {
            attributeValueVal = attributeValue.getObject().toString();
        }

        // Name, locale, localized flag and type are passed through unchanged, so only the value
        // itself is converted to a string.
        super.setCustomAttribute(attributeValue.getName(), attributeValue.getLocaleID(),
                attributeValue.isLocalized(), attributeValue.getType(), attributeValueVal);
    }

    /**
     * Returns the list itself, not a copy, so later additions and clear() show through to callers.
     * It is a raw List holding the added AttributeValue objects.
     */
    public List getAttributeValues() {
        return this.attributeValues;
    }

    public String getClassName() {
        return CLASSNAME;
    }

}
