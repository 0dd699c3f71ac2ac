package com.cyrinor.beehive.orm.capi.description;

/**
 * This class provides a type-safe enumeration of the possible cardinalities
 * that a relation can have.
 * 
 */
public final class Cardinality {
    /** One or zero to many cardinalities */
    public static final Cardinality ZERO_TO_ONE = new Cardinality("0..1");
    /**
     * "0..n" is the zero-to-many cardinality.
     */
    public static final Cardinality ZERO_TO_MANY = new Cardinality("0..n");
    /** One-to-One cardinality */
    public static final Cardinality ONE = new Cardinality("1");
    private final String name;
  
    
    private Cardinality(String name) {
        this.name = name;
    }
    
    /**
     * Return the cardinality instance associated with this name.
     * 
     * @param name A String name of the cardinality instance to be returned.
     * 
     * @return the cardinality instance associated with this name
     */
    public static Cardinality getCardinality(String name) {
        // Names are matched exactly and case-sensitively; null or any other name yields null, so
        // callers must check the result.
        if ("1".equals(name)) {
            return Cardinality.ONE;
        } else if ("0..1".equals(name)) {
            return Cardinality.ZERO_TO_ONE;
        } else if ("0..n".equals(name)) {
            return Cardinality.ZERO_TO_MANY;
        } else {
            return null;
        }
    }
    
    
    /**
     * Returns the String value of this Cardinality instance.
     * 
     * @return the String value of this Cardinality instance
     */
    @Override
    public String toString() {
        // Returns the same string getCardinality accepts, so a cardinality round-trips through its
        // name, e.g. "0..n".
        return this.name;
    } 
}
