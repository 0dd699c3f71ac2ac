package com.cyrinor.beehive.orm.capi.description;

/**
 * The ReferenceType is a more type-safe way to describe the 
 * reference types of Class Descriptions and Relation Descriptions.
 * 
 * It tells the PM how instances of the given objects
 * will be referenced in memory.
 *
 */
public class ReferenceType {
    /**
     * None reference type.
     * <P>
     * using no reference type
     */
    
    public static final ReferenceType NONE = new ReferenceType("none");
    /**
     * Weak reference type.
     * <P>
     * using weak reference
     */
    public static final ReferenceType WEAK = new ReferenceType("weak");
    /**
     * Soft reference type.
     * <P>
     * using soft reference
     */
    public static final ReferenceType SOFT = new ReferenceType("soft");
    /**
     * Strong reference type.
     * <P>
     * using strong reference
     */
    public static final ReferenceType STRONG = new ReferenceType("strong");
    
    /**
     * The constructor is private and getReferenceType returns only the four constants, so
     * instances can be compared with ==.
     */
    private final String name;

    /**
     * Constrctor.
     * 
     * @param name name of reference type
     */
    private ReferenceType(String name) {
        this.name = name;
    }

    /**
     * Get a ReferenceType by name.  "strong", "soft", "weak", "none"
     * are valid arguments.
     *
      @param name name of the ReferenceType to retrieve
     * @return ReferenceType .
     */
    public static ReferenceType getReferenceType(String name) {
        // Only the exact lower-case names match; "Strong", null or any other value returns null,
        // so callers must check the result before use.
        if ("strong".equals(name)) {
            return ReferenceType.STRONG;
        } else if ("soft".equals(name)) {
            return ReferenceType.SOFT;
        } else if ("weak".equals(name)) {
            return ReferenceType.WEAK;
        } else if ("none".equals(name)) {
            return ReferenceType.NONE;
        } else {
            return null;
        }
    }

    /** 
     * Returns the stlring name for this ReferenceType.
     *
     * @return Strting representation of this field
     */
    @Override
    public String toString() {
        // Returns the name getReferenceType accepts, so a reference type round-trips through its
        // string, e.g. "soft".
        return this.name;
    }
}
