package com.cyrinor.beehive.orm.internal.description;

import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.ForeignKeyDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

/**
 * Implementation of ForeignKeyDescription
 */
public class ForeignKeyDescriptionImpl implements ForeignKeyDescription {
    /**
     * Parent relation description
     */
    private final RelationDescription relationDescription;

    /**
     * Source attribute description
     */
    private AttributeDescription sourceAttribute;

    /**
     * Target attribute description
     */
    private AttributeDescription targetAttribute;

    /**
     * Constructor for ForeignKeyDescriptionImpl
     * 
     * @param parent Parent relation description
     */
    public ForeignKeyDescriptionImpl(final RelationDescription parent) {
        // The owning relation is fixed at construction. Source and target attributes stay null
        // until their setters are called.
        this.relationDescription = parent;
    }

    /**
     * Method getRelationDescription has no parameters. Method is declared
     * public. Method has the following return value: A reference to an object
     * of the
     * {@link com.cyrinor.beehive.orm.capi.description.RelationDescription}
     * interface.
     *
     * @return  A reference to an object of the
     *         {@link com.cyrinor.beehive.orm.capi.description.RelationDescription}
     *         interface.
     */
    public RelationDescription getRelationDescription() {
        return relationDescription;
    }

    /**
     * Method getSourceAttributeDescription has no parameters. Method is
     * declared public. Method has the following return value: A reference to an
     * object of the
     * {@link com.cyrinor.beehive.orm.capi.description.AttributeDescription}
     * interface.
     *
     * @return  A reference to an object of the
     *         {@link com.cyrinor.beehive.orm.capi.description.AttributeDescription}
     *         interface.
     */
    public AttributeDescription getSourceAttributeDescription() {
        // Null until setSourceAttributeDescription is called.
        return sourceAttribute;
    }

    /**
     * Set the source attribute description.
     * 
     * @param source Source attribute description
     */
    public void setSourceAttributeDescription(final AttributeDescription source) {
        // Stored as given; passing null clears it.
        this.sourceAttribute = source;
    }

    /**
     * Method getTargetAttributeDescription has no parameters. Method is
     * declared public. Method has the following return value: A reference to an
     * object of the
     * {@link com.cyrinor.beehive.orm.capi.description.AttributeDescription}
     * interface.
     *
     * @return  A reference to an object of the
     *         {@link com.cyrinor.beehive.orm.capi.description.AttributeDescription}
     *         interface.
     */
    public AttributeDescription getTargetAttributeDescription() {
        // Null until setTargetAttributeDescription is called.
        return targetAttribute;
    }

    /**
     * Set the target attribute description.
     * 
     * @param target Target attribute description
     */
    public void setTargetAttributeDescription(final AttributeDescription target) {
        // Stored as given; passing null clears it.
        this.targetAttribute = target;
    }

}
