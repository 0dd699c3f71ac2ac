package com.cyrinor.beehive.orm.capi.mapping;

import com.cyrinor.beehive.orm.capi.description.ForeignKeyDescription;

/**
 * The <code>ForeignKeyMapping</code> interface defines a mapping of a
 * <code>ForeignKeyDescription</code> to two <code>AttributeMapping</code>s.
 */
public interface ForeignKeyMapping
{
    /**
     * @return the <code>RelationMapping</code>
     */
    RelationMapping getRelationMapping();

    /**
     * @return the <code>ForeignKeyDescription</code>
     */
    ForeignKeyDescription getForeignKeyDescription();

    /**
     * @return the source <code>AttributeMapping</code>
     */
    AttributeMapping getSourceAttributeMapping();

    /**
     * @return the target <code>AttributeMapping</code>
     */
    AttributeMapping getTargetAttributeMapping();
}
