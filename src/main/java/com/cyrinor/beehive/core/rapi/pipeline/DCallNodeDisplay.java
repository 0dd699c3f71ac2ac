/*
 * Keeps an ordered list of DCustomConnector objects in a public Vector, beside what DNodeDisplay
 * holds. The two codecs in this package fill it through addToOutConnectors and read it back
 * through getOutConnectors.
 */
package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.foundation.util.Iterators;

/**
 * This class is used to define additional attributes for displaying a DCallNode
 * inside an editor.
 */
public class DCallNodeDisplay extends com.cyrinor.beehive.core.rapi.pipeline.DNodeDisplay implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	public java.util.Vector outConnectors = new java.util.Vector(1);

	/**
	 * A null list is recreated on add, and duplicates are kept; removing from a null list does
	 * nothing.
	 */
	public void addToOutConnectors( com.cyrinor.beehive.core.rapi.pipeline.DCustomConnector aValue)
	{
    	if (this.outConnectors == null)
        {
            this.outConnectors = new java.util.Vector(2);
        }

        this.outConnectors.addElement(aValue);
	}

	public void removeFromOutConnectors( com.cyrinor.beehive.core.rapi.pipeline.DCustomConnector aValue)
	{
		if (this.outConnectors != null)
        {
            this.outConnectors.removeElement(aValue);
        }
	}

	/**
	 * Returns an empty enumeration for a null list, so the XML encoder then writes no
	 * outConnectors element.
	 */
	public java.util.Enumeration getOutConnectors( )
	{
		if (this.outConnectors == null)
        {
            return Iterators.createEmptyEnumeration();
        } else {
        	return this.outConnectors.elements();
        }
	}

	public int getOutConnectorsCount()
	{
		if (this.outConnectors == null)
        {
            return 0;
        } else {
        	return this.outConnectors.size();
        }
	}

 }
