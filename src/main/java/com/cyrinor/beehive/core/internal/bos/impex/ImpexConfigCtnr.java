package com.cyrinor.beehive.core.internal.bos.impex;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * The Class ImpexConfigCtnr provides a container for the properties and the comments.
 */
@SuppressWarnings("serial")
public class ImpexConfigCtnr implements Serializable
{
	/** The comments at the head of the configuration file. */
	public String[] comments = null;
	
	/** The properties to be stored in the configuration file. */
	public Hashtable properties = null;
}
