package com.cyrinor.beehive.orm.capi.description;

/**
 * This is a descriptor for a member field of persistent object which can
 * be accessed get and set.
 * 
 */
public interface MemberDescription {
    /**
     * Returns the ClassDescription for this MemberDescription.
     * 
     * @return the ClassDescription for this MemberDescription
     */
    public ClassDescription getClassDescription();

    
    /**
     * Returns the ReferenceType for this MemberDescription instance.
     * 
     * @return the ReferenceType for this MemberDescription instance
     */
    public ReferenceType getReferenceType();


    /**
     * Indicates if this MemberDescription is of the specified ReferenceType.
     * 
     * @param refType The ReferenceType to check.
     * 
     * @return true if this MemberDescription is of the specified 
     *         ReferenceType, false otherwise
     */
    public boolean isReferenceType(ReferenceType refType);
    
    
    /**
     * Returns true if this member should be lazy read or false if this 
     * member should be loaded when the object it belongs to is loaded.
     * 
     * @return true if this member should be lazy read, false if this 
     *         member should be loaded when the object it belongs to is loaded.
     */
    public boolean isLazy();
}
