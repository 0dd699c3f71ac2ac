package com.cyrinor.beehive.core.rapi.pipeline;

import java.io.Serializable;

/**
 * Carries only the inherited node state. Its codec reads id, descriptions and display.
 */
public class DTextNode extends DNode
	implements Serializable
{
	private static final long serialVersionUID = 1L; 
	
	/**
	 * Creates a new instance of <code>DTextNode</code>.
	 */
	public DTextNode()
	{
		super();
	}
}
