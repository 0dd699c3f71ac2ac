package com.cyrinor.beehive.orm.internal.mapping;

import com.cyrinor.beehive.orm.capi.mapping.ClassMapping;
import com.cyrinor.beehive.orm.capi.mapping.MemberMapping;

/**
 * Abstract of the member mapping interface to be overridden and used by
 * attribute and relation mapping.
 */
public abstract class MemberMappingImpl
    implements MemberMapping
{
    /**
     * Parent mapping this member is a member of.
     */
    private final ClassMapping parentMapping;

    /**
     * Initializing constructor.
     * @param parentMapping     parent mapping this member is member of.
     */
    public MemberMappingImpl(ClassMapping parentMapping)
    {
        // No null check is made here. The parent stays the same for the life of the member.
        this.parentMapping = parentMapping;
    }

    /**
     * @see MemberMapping#getClassMapping()
     */
    @Override
    public ClassMapping getClassMapping()
    {
        return parentMapping;
    }
}
