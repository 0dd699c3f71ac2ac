package com.cyrinor.beehive.orm.capi.mapping;

/**
 * The <code>MemberMapping</code> interface defines a base interface
 * for all member mappings, e.g. <code>AttributeMapping</code> and <code>RelationMapping</code>.
 *
 * @see AttributeMapping
 * @see RelationMapping
 */
public interface MemberMapping
{
    /**
     * @return the <code>ClassMapping</code>
     */
    ClassMapping getClassMapping();
}
