/*
 * Collects WSRP query parameters in one of two forms: WSRPParameter objects kept in a Vector, or
 * raw name/value pairs appended to a buffer. When rendering, the raw buffer wins as soon as any
 * raw pair exists, and the objects are then ignored. Otherwise the objects are joined with "&" by
 * WSRPParameter.concatWSRPParameters. Both add methods return this, so calls can be chained.
 */
package com.cyrinor.beehive.core.internal.wsrp;

import java.util.Vector;

/************************************************************************

	Class   WSRPParameterSet
	Usage:  Tool class, designed to enable easy creation of a WSRP
			parameter set.


 ************************************************************************/


public class WSRPParameterSet
{
// **********************************************************************
// Instance Variables
// ======================================================================

private Vector params = null;

private StringBuffer paramBuf = null;

private static final String PARAM_SEPARATOR = "&";
private static final String PARAM_EQUALS = "=";


// **********************************************************************
// Public Methods
// ======================================================================
public WSRPParameterSet addWSRPParameter( WSRPParameter p_param )
{
	if ( p_param == null )
	{
		throw new NullPointerException( "WSRP parameter is null." );
	}
	// The Vector is created lazily, so it stays null until the first object is added.
	if ( params == null )
	{
		params = new Vector();
	}
	params.addElement( p_param );
	return this;
} // addWSRPParameter


// -----------------------------------------------------------------------
public WSRPParameterSet addWSRPParameter( String p_name, String p_value )
{
	if ( paramBuf == null )
	{
		paramBuf = new StringBuffer();
	}
	// Every pair is prefixed with the separator, so the result starts with "&": adding ("a","1")
	// then ("b","2") gives "&a=1&b=2".
	paramBuf.append( PARAM_SEPARATOR ).append( p_name ).append( PARAM_EQUALS ).append( p_value );
	return this;
} // addWSRPParameter


// -----------------------------------------------------------------------
public WSRPParameter[] toArray()
{
	if ( params != null )
	{
		WSRPParameter[] result = new WSRPParameter[params.size()];
		params.copyInto( result );

		return result;
	}
	else
	{
		// Only object-form parameters are returned, so raw pairs never appear here.
		return new WSRPParameter[0];
	}
} // toArray

// -----------------------------------------------------------------------
/**
 * Gets String representation of an WSRP conform StringBuffer.
 */
@Override
public String toString()
{
	if ( paramBuf != null )
	{
		return paramBuf.toString();
	}
	else
	{
		// With no parameters of either kind the result is the empty string.
		return ( params == null ) ? "" : WSRPParameter.concatWSRPParameters( params );
	}
}

// -----------------------------------------------------------------------
/**
 * Adds a WSRP conform representation of the parameter set to a String buffer
 */
public void toStringBuffer( StringBuffer p_SB )
{
	// As in toString, the raw buffer takes precedence, and nothing is appended when neither form
	// was used.
	if ( paramBuf != null )
	{
		p_SB.append( paramBuf );
	}
	else if ( params != null )
	{
		WSRPParameter.concatWSRPParameters( params, p_SB );
	}
}
} // class WSRPParameterSet
