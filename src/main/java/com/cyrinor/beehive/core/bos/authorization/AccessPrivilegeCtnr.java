/*
 * Serializable public-field holder pairing one identity, by ID and domain, with the role IDs it
 * holds.
 */
package com.cyrinor.beehive.core.bos.authorization;

import java.io.Serializable;
import java.util.Hashtable;

public class AccessPrivilegeCtnr implements Serializable {

	public String			  	  authorizationObjectID	   = null;
	public String				  identityDomainID = null;
	public String				  identityID	   = null;
	public Hashtable			  roleIDs		   = null;

}
