package com.cyrinor.beehive.core.internal.bos.authorization;

import java.io.Serializable;
import java.util.Vector;

/**
 *
 * Type : AuthorizationCtnr
 *
 * Serializable container object .
 */
public class AuthorizationCtnr implements Serializable
{
	/** list of permissions */
	public Vector permissions=null;
	/** Domain Id*/
	public String domainID;
}
