package com.cyrinor.beehive.orm.internal.description;

import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.description.MemberDescription;
import com.cyrinor.beehive.orm.capi.description.ReferenceType;

/**
 * Implementation of MemberDescription
 */
public abstract class MemberDescriptionImpl implements MemberDescription {
    /**
     * Parent class description
     */

    protected final ClassDescriptionImpl parent;

    /**
     * Default reference type
     */
    private ReferenceType cachingPolicy;

    /**
     * Default lazy setting
     */
    private boolean lazy;

    /**
     * Constructor for MemberDescriptionImpl
     *
     * @param parent Parent class description
     */
    public MemberDescriptionImpl(final ClassDescriptionImpl parent) {
        // Subclasses read this field directly, and it cannot change after construction.
        this.parent = parent;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.cyrinor.beehive.orm.capi.description.MemberDescription#getClassDescription
     * ()
     */

    public ClassDescription getClassDescription() {
        return parent;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.cyrinor.beehive.orm.capi.description.MemberDescription#getReferenceType
     * ()
     */

    public ReferenceType getReferenceType() {
        // Null until setCachingPolicy is called. The parent class's caching policy is not
        // consulted.
        return cachingPolicy;
    }

    /**
     * Set the caching policy.
     * 
     * @param policy caching policy
     */
    public void setCachingPolicy(final ReferenceType policy) {
        this.cachingPolicy = policy;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.cyrinor.beehive.orm.capi.description.MemberDescription#isReferenceType
     * (ReferenceType)
     */

    public boolean isReferenceType(final ReferenceType policy) {
        // Compared by identity, so null matches an unset policy.
        return cachingPolicy == policy;
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.orm.capi.description.MemberDescription#isLazy()
     */

    public boolean isLazy() {
        // Defaults to false here, whereas RelationElement treats a missing lazy attribute as true.
        return lazy;
    }

    /**
     * Set the lazy flag
     * 
     * @param lazy is Lazy or not
     */
    public void setLazy(final boolean lazy) {
        this.lazy = lazy;
    }

}
