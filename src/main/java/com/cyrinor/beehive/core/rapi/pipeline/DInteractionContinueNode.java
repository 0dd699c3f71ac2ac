/*
 * Holds a start name, a session mode and an ordered list of start parameters on top of what the
 * parent node keeps. The list is a public field that outside code can set to null, so each list
 * method below checks for null first.
 */
package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.foundation.util.Iterators;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * @see com.cyrinor.beehive.core.rapi.pipeline.DInteractionContinueNodeSAXCodec
 */
public class DInteractionContinueNode extends DInteractionNode implements Serializable
{

	private static final long serialVersionUID = 1L;
	private String startName;
	private String sessionMode;
	public Vector startParameters;

	public DInteractionContinueNode()
	{
		super();
		this.startParameters = new Vector(1);
	}

	public void setStartName(String startName)
	{
		this.startName = startName;
	}

	public String getStartName()
	{
		return this.startName;
	}

	public void setSessionMode(String sessionMode)
	{
		this.sessionMode = sessionMode;
	}

	public String getSessionMode()
	{
		return this.sessionMode;
	}

	public void addToStartParameters(DStartParameter value)
	{
		// Recreates the list if it was set to null, so adding never fails on a null field.
		if (this.startParameters == null)
			this.startParameters = new Vector(2);
		this.startParameters.addElement(value);
	}

	public void removeFromStartParameters( DStartParameter value)
	{
		// Removes only the first equal element; a null list is left as it is.
		if (this.startParameters != null)
			this.startParameters.removeElement(value);
	}

	public Enumeration getStartParameters()
	{
		// Gives an empty enumeration instead of null, so callers can loop without a check.
		if (this.startParameters == null)
			return Iterators.createEmptyEnumeration();
		return startParameters.elements();
	}

	public int getStartParametersCount()
	{
		if (this.startParameters == null)
			return 0;
		return this.startParameters.size();
	}

}
