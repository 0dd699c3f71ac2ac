package com.cyrinor.beehive.orm.capi.description;

/**
 * This class provides a type-safe enumeration of the possible delet actions 
 * that a relation can have.
 * 
 */
public final class DeleteAction {
    /** Propagate when a delete is called on the container object */
    public static final DeleteAction PROPAGATE = new DeleteAction("propagate");
    /** Remove the relation to the object and do not delete the object */
    public static final DeleteAction REMOVE = new DeleteAction("remove");
    /* Disallow the delete of the container */
    public static final DeleteAction BLOCK = new DeleteAction("block");
    /**
     * Only the three constants exist, since the constructor is private, so instances can be
     * compared with ==.
     */
    private final String name;
    
    /**
     * Constructor.
     * 
     * @param name
     */
    private DeleteAction(String name) {
        this.name = name;
    }

    /**
     * Returns the DeleteAction instance associated with the given name.
     * 
     * @param name A String which is the name of the DeleteAction instance to
     *             be returned.
     *             
     * @return the DeleteAction instance associated with the given name
     */
    public static DeleteAction getDeleteAction(String name) {
        // Names are matched exactly and case-sensitively; null or any other name returns null
        // rather than throwing.
        if ("propagate".equals(name)) {
            return DeleteAction.PROPAGATE;
        } else if ("remove".equals(name)) {
            return DeleteAction.REMOVE;
        } else if ("block".equals(name)) {
            return DeleteAction.BLOCK;
        } else {
            return null;
        }
    }

    /**
     * Returns the name as its string representation.
     * 
     * @return the name as its string represenation
     */
    @Override
    public String toString() {
        // Returns the name getDeleteAction accepts, so an action round-trips through its string,
        // e.g. "block".
        return this.name;
    }
}
