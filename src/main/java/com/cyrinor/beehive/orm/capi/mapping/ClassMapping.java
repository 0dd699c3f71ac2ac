package com.cyrinor.beehive.orm.capi.mapping;

import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.description.TableDescription;

import java.util.List;

/**
 * The <code>ClassMapping</code> interface defines a mapping of a
 * <code>ClassDescription</code> to a <code>TableDescription</code>.
 */
public interface ClassMapping
{
    /**
     * @return the <code>ClassDescription</code>
     */
    ClassDescription getClassDescription();

    /**
     * @return the <code>TableDescription</code>
     */
    TableDescription getTableDescription();

    /**
     * @return a List of <code>AttributeMapping</code>
     */
    List<AttributeMapping> getAttributeMappings();

    /**
     * @param aName an attribute name
     * @return the <code>AttributeMapping</code> with the given name
     */
    AttributeMapping getAttributeMapping(String aName);

    /**
     * @return a List of all <code>RelationMapping</code>
     */
    List<RelationMapping> getRelationMappings();

    /**
     * @param aName a member description name
     * @return a List of <code>RelationMapping</code> with the given name
     */
    List<RelationMapping> getRelationMappings(String aName);

    /**
     * @return a List of <code>AttributeMappings</code> representing the primary key
     */
    List<AttributeMapping> getPrimaryKeyMappings();

    /**
     * @return a List of <code>AttributeMappings</code> representing an alternate key
     */
    List<AttributeMapping> getAlternateKeyMappings();

    /**
     * @return the <code>AttributeMapping</code> representing the OCA
     */
    AttributeMapping getOCAMapping();
}
