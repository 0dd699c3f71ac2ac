package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.core.capi.impex.ElementBusinessObject;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.xcs.capi.productvariation.VariableVariationAttribute;

/**
 * ElementValue represents the repository independent variant of a
 * Variable Variation Attribute.
 */
public class ElementVariableVariationAttribute extends ElementBusinessObject implements POProxy {

    /**
     * The type ID is primitive and reads 0 when unset or cleared.
     */
    private String masterID;
    private String name;
    private int typeid;
    /**
     * Null means the flag was never set or was cleared. setLocalized only produces TRUE or FALSE.
     */
    private Boolean isLocalized;
    /**
     * The position is kept as the raw input string. getPositionDouble parses it on each call.
     */
    private String position;
    private String presentationOption;
    private String presentationProductAttributeName;

    /**
     * This is the persistent object bound through POProxy. It is null until setPOObject is called
     * and again after clear.
     */
    private VariableVariationAttribute ejbInstance;
    private static final String CLASSNAME = VariableVariationAttribute.class.getName();

    /**
     * This method resets all members in the data object to their initial
     * state.
     */
    @Override
    public void clear() {
        // The superclass state is reset first, then this element's fields, so a reused instance
        // carries nothing from the previous record.
        super.clear();
        masterID = null;
        name = null;
        isLocalized = null;
        position = null;
        presentationOption = null;
        presentationProductAttributeName = null;
        typeid = 0;
        ejbInstance = null;
    }

    /**
     * Sets ID of the master category where this attribute is assigned to the given productvariation group.
     *  
     * @param aMasterID The ID of the Master Category,
     */
    public void setMasterID(String aMasterID) {
        this.masterID = aMasterID;
    }

    /**
     * Returns the ID of the category where this attribute is assigned to the given productvariation group.
     * 
     * @return Category ID 
     */
    public String getMasterID() {
         return masterID;
    }

    /**
     * Sets the name of the Variable Variation attribute 
     * 
     * @param aName The name of the Variable Variation attribute 
     */
    public void setName(String aName) {
        this.name = aName;
    }
    
    /**
     * Returns the name of the Variable Variation attribute
     * 
     * @return name The name of the Variable Variation attribute 
     */
    public String getName() {
        return name;
    }

	/**
     * @return Returns the position.
     */
    public String getPosition() {
        return position;
    }

    /**
     * @param position The position to set.
     */
    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * Set the value type for this Variable Variation attribute.
     * 
     * @param typeid The type of the Variable Variation attribute
     */
    public void setType(int typeid) {
        this.typeid = typeid;
    }
    
    /**
     * @return Returns the typeid.
     */
    public int getType() {        
        return typeid;
    }

    /**
     * This flag defines if this attribute has different values depending on the locale
     *  
     * @param isLocalizedFlag <code>true</code> if the value could be different depending on the locale
     */
    public void setLocalized(boolean isLocalizedFlag) {
        this.isLocalized = isLocalizedFlag ? Boolean.TRUE : Boolean.FALSE;
    }

    /**
     * This flag defines if this attribute has different values depending on the locale
     *  
     * @return <code>true</code> if the value could be different depending on the locale
     */
    public Boolean getLocalizedFlag() {
        return this.isLocalized;
    }

    /**
     * Set the presentation option for this Variable Variation attribute.
     *
     * @param aPresentationOption the presentation option
     */
    public void setPresentationOption(String aPresentationOption) {
            this.presentationOption = aPresentationOption;
    }

    /**
     * Get the presentation option for this Variable Variation attribute.
     *
     * @return the presentation option
     */
    public String getPresentationOption() {
            return this.presentationOption;
    }

    /**
     * Set the product attribute name for the presentation value.
     *
     * @param aPresentationProductAttributeName the product attribute name
     */
    public void setPresentationProductAttributeName(String aPresentationProductAttributeName) {
            this.presentationProductAttributeName = aPresentationProductAttributeName;
    }

    /**
     * Get the product attribute name for the presentation value.
     *
     * @return the product attribute name
     */
    public String getPresentationProductAttributeName() {
            return this.presentationProductAttributeName;
    }

    /**
     * @return The position as <code>Double</code>
     */
    public Double getPositionDouble() {
        // Returns null both for an absent position and for one that does not parse, so callers
        // cannot tell the two apart. For example, "3" gives 3.0 and "first" gives null, with the
        // failure logged only at debug level.
        if (position != null) {
            try {
	        return new Double(position);
            } catch (NumberFormatException nfe) {
                Logger.logDebug("xcs", this, "Illegal Position For Variable Variation Attribute:" + position);
                Logger.logDebug("xcs", this, nfe);
                return null; 
	    }
        }
        return null;
    }
    
    @Override
    public void setPOObject(Object ejb) {
        // Anything other than a VariableVariationAttribute fails here with a ClassCastException.
        ejbInstance = (VariableVariationAttribute) ejb;
    }
    
    @Override
    public Object getPOObject() {
        return ejbInstance;
    }
    
    /**
     * Reports the persistent class name rather than this element's class name.
     */
    public String getClassName() {
        return CLASSNAME;
    }
    
}
