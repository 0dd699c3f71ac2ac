package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.foundation.util.Iterators;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class represents an end point pipeline node, specifying the
 * termination of a process flow.
 * The top-level end node (non-strict) specifies the possible return values
 * of the VPipeline.execute method.
 */
public class DEndNode extends DNode implements Serializable {

	/**
	 * Fixed serialization version id. Changing it makes previously serialized instances
	 * unreadable.
	 */
	private static final long serialVersionUID = 1L;
	/**
     * The name specifies the termination of a flow.
     * A pipelet can return this string as its 
     * terminating node name.
     */
    private String name = null;
    
    /**
     * Marks an endNode as strict. 
     * Strictness means that all preceding outgoing pins 
     * have to return exactly those return values that 
     * are specified in this endNode. Only top-level endNodes
     * should be non-strict
     */
    private boolean strict;

    /**
     * List of DReturnValue
     */
    public Vector returnValues = new Vector(1);

    /**
     * Sets the termination name for a flow.
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the name of this end node element.
     */
    public String getName() {
        return name;
    }

    /**
     * Indicate if all preceding outgoing pins 
     * have to return exactly those return values that 
     * are specified in this endNode.
     * @param strict flag
     */
    public void setStrict(boolean strict) {
        this.strict = strict;
    }

    /**
     * @return true if all preceding outgoing transition have to have exactly
     * the same return values.
     */
    public boolean isStrict() {
        return strict;
    }

    /**
     * Adds an element to a internal collection.
     * @param returnValue
     */
    public void addToReturnValues(DReturnValue returnValue) {
        // returnValues is public and may be set to null from outside. Adding recreates the vector,
        // while the other methods treat null as empty.
        if (this.returnValues == null) {
            this.returnValues = new Vector(2);
        }
        // No duplicate or null check; values are appended in call order.
        this.returnValues.addElement(returnValue);
    }

    /**
     * Removes an element to a internal collection.
     * @param returnValue
     */
    public void removeFromReturnValues(DReturnValue returnValue) {
        if (this.returnValues != null) {
            // removeElement drops only the first element equal to the argument. Further duplicates
            // stay.
            this.returnValues.removeElement(returnValue);
        }
    }

    /**
     * Returns an Enumeration of child elements of class type DReturnValue
     */
    public Enumeration getReturnValues() {
        if (this.returnValues == null)
            return Iterators.createEmptyEnumeration();
        // The enumeration walks the live vector, not a copy.
        return this.returnValues.elements();
    }

    /**
     * The number of return values
     */
    public int getReturnValuesCount() {
        // A null vector counts as zero, matching the empty enumeration above.
        if (this.returnValues == null)
            return 0;
        return this.returnValues.size();
    }
}
