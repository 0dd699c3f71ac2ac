package com.cyrinor.beehive.orm.capi.mapping;

import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.util.List;

/**
 * The <code>RelationMapping</code> interface defines a mapping of a
 * <code>RelationDescription</code> to <code>ForeignKeyDescription</code>s.
 */
public interface RelationMapping extends MemberMapping
{
    /**
     * @return the <code>RelationDescription</code>
     */
    RelationDescription getRelationDescription();

    /**
     * @return the target <code>ClassMapping</code>
     */
    ClassMapping getTargetMapping();

    /**
     * @return a List of <code>ForeignKeyMappings</code>
     */
    List<ForeignKeyMapping> getForeignKeyMappings();
}
