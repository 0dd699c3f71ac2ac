/*
 * Holds an extension point ID and an ordered list of DDictionaryKeyBinding return bindings for a
 * call node, on top of what DJumpNode holds. The bindings live in a public Vector that callers can
 * set to null, so each accessor checks for null first: adding creates a new list, removing does
 * nothing, and reading gives an empty enumeration or a count of zero.
 */
package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.foundation.util.Iterators;

public class DCallNode extends com.cyrinor.beehive.core.rapi.pipeline.DJumpNode implements java.io.Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Only a string specifying the extension point's ID (may be empty)
	 */
	private String extensionPointID;

	public void setExtensionPointID( String aValue)
	{
		this.extensionPointID = aValue;
	}

	public String getExtensionPointID( )
	{
		return this.extensionPointID;
	}

	/**
	 * A collection of DDictionaryKeyBinding .See DDictionaryKeyBinding for an explanation
	 */
	public java.util.Vector returnBindings = new java.util.Vector(1);

	/**
	 * Appends to the end, so bindings keep the order they were added in, and duplicates are kept;
	 * a null list is replaced by a new one with room for two.
	 */
	public void addToReturnBindings( com.cyrinor.beehive.core.rapi.pipeline.DDictionaryKeyBinding aValue)
	{
    	if (this.returnBindings == null)
        {
            this.returnBindings = new java.util.Vector(2);
        }

        this.returnBindings.addElement(aValue);
	}

	/**
	 * Removes only the first element equal to aValue.
	 */
	public void removeFromReturnBindings( com.cyrinor.beehive.core.rapi.pipeline.DDictionaryKeyBinding aValue)
	{
		if (this.returnBindings != null)
        {
            this.returnBindings.removeElement(aValue);
        }
	}

	/**
	 * The enumeration walks the Vector itself, not a copy.
	 */
	public java.util.Enumeration getReturnBindings( )
	{
		if (this.returnBindings == null)
        {
            return Iterators.createEmptyEnumeration();
        } else {
        	return this.returnBindings.elements();
        }
	}

	public int getReturnBindingsCount()
	{
		if (this.returnBindings == null)
        {
            return 0;
        } else {
        	return this.returnBindings.size();
        }
	}

 }
