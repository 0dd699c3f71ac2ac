package com.cyrinor.beehive.orm.internal.mapping;

import com.cyrinor.beehive.orm.capi.description.ForeignKeyDescription;
import com.cyrinor.beehive.orm.capi.mapping.AttributeMapping;
import com.cyrinor.beehive.orm.capi.mapping.ForeignKeyMapping;
import com.cyrinor.beehive.orm.capi.mapping.RelationMapping;

/**
 * Implementation of the foreign key mapping interface.
 */
public class ForeignKeyMappingImpl
    implements ForeignKeyMapping
{

    /**
     * Description of the mapped foreign key constraint.
     */
    private ForeignKeyDescription foreignKeyDescription;

    /**
     * Mapping of the foreign key attribute.
     */
    private AttributeMapping sourceAttributeMapping;

    /**
     * Mapping for the id attribute of the persistent object referenced by the foreign key attribute.
     */
    private AttributeMapping targetAttributeMapping;

    /**
     * Parent mapping this foreign key is a child of.
     */
    private final RelationMapping parentMapping;

    /**
     * Initializing constructor.
     * @param parent    parent mapping this foreign key is a child of.
     */
    public ForeignKeyMappingImpl(RelationMapping parent)
    {
        // The owning relation is fixed at construction. The description and both attribute
        // mappings stay null until their setters are called.
        parentMapping = parent;
    }

    /**
     * @see ForeignKeyMapping#getRelationMapping()
     */
    @Override
    public RelationMapping getRelationMapping()
    {
        return parentMapping;
    }

    /**
     * Set the description of the mapped foreign key.
     * @param desc  foreign key description to set.
     */
    public void setForeignKeyDescription(ForeignKeyDescription desc)
    {
        foreignKeyDescription = desc;
    }

    /**
     * @see ForeignKeyMapping#getForeignKeyDescription()
     */
    @Override
    public ForeignKeyDescription getForeignKeyDescription()
    {
        return foreignKeyDescription;
    }

    /**
     * @see ForeignKeyMapping#getSourceAttributeMapping()
     */
    @Override
    public AttributeMapping getSourceAttributeMapping()
    {
        return sourceAttributeMapping;
    }

    /**
     * Set the source attribute mapping for this foreign key mapping.
     * @param mapping   attribute mapping.
     */
    public void setSourceAttributeMapping(AttributeMapping mapping)
    {
        // The source is the foreign key attribute in the owning class.
        sourceAttributeMapping = mapping;
    }

    /**
     * @see ForeignKeyMapping#getTargetAttributeMapping()
     */
    @Override
    public AttributeMapping getTargetAttributeMapping()
    {
        return targetAttributeMapping;
    }

    /**
     * Set the target attribute mapping for this foreign key mapping.
     * @param mapping   attribute mapping.
     */
    public void setTargetAttributeMapping(AttributeMapping mapping)
    {
        // The target is the id attribute of the referenced persistent object, as described for the
        // field above.
        targetAttributeMapping = mapping;
    }
}
