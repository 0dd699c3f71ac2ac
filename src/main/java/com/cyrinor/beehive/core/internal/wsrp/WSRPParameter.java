package com.cyrinor.beehive.core.internal.wsrp;

import java.util.Vector;

/************************************************************************

	Class   WSRPParameter
	Usage:  Tool class, designed to enable easy mapping of a single
			WSRPParameter into String and URL


 ************************************************************************/


public class WSRPParameter
{

// **********************************************************************
// Constants
// ======================================================================

/** separator used in get parameter list multiple values */
private final static String GET_SEPARATOR = "&";

// **********************************************************************
// Instance Variables
// ======================================================================
/** name of the parameter */
private String name;
/** value of the parameter */
private String value;

// **********************************************************************
// Constructors
// ======================================================================

/**
 * Constructor.
 * @param aName		descibes the functional name of the parameter
 * @param aValue	name of the actual parameter value
 */
public WSRPParameter( String aName, String aValue )
{
	// Both arguments are required, so toString() never returns null.
	if ( (aName == null) || (aValue == null) )
	{
		throw new NullPointerException( "Parameter is null." );
	}

	name = aName;
	// The single-value form stores the value with its name, so toString() yields name=value.
	// The list form below yields complete name=value pairs.
	value = aName + "=" + aValue;
} // WSRPParameter

// -----------------------------------------------------------------------
/**
 * Constructor.
 * @param aName			descibes the functional name of the parameter
 * @param aValueList	name of the actual parameter value
 */
public WSRPParameter( String aName, String[] aValueList )
{
	if ( (aName == null) || (aValueList == null) )
	{
		throw new NullPointerException( "Parameter is null." );
	}

	// Example: name "a" with values {"1","2"} becomes "a=1&a=2". An empty array gives "".
	name = aName;
	StringBuffer sb = new StringBuffer();
	for ( int i=0; i<aValueList.length; i++ )
	{
		// Values are appended unencoded. A null element is written as the text "null".
		sb.append( name ).append( '=' ).append( aValueList[i] );
		// The separator goes only between values, never after the last one.
		if ( i < aValueList.length - 1 )
		{
			sb.append( GET_SEPARATOR );
		}
	}
	value = sb.toString();
} // WSRPParameter

// **********************************************************************
// Accessor Methods
// ======================================================================

/**
 * Gets the function name of the WSRP parameter
 * @return String which is the function name of the WSRP parameter
 */
public String getName()
{
	return name;
}

// **********************************************************************
// Methods
// ======================================================================

/**
 * Gets an URL get parameter represenation of the value/name of the
 * parameter
 */
@Override
public String toString()
{
	return value;
} // toString


// **********************************************************************
// Static Methods
// ======================================================================

/**
 * Converts a list of WSRP parameters
 * @return String representation of WSRP parameters including all
 *		   WSRP parameters appended with the get separation character.
 * @exception NullPointerException	if the parameter list is <CODE>null</CODE>
 */
public static String concatWSRPParameters( Vector p_params )
{
	// A null list is rejected before the buffer is created.
	if ( p_params == null )
	{
		throw new NullPointerException( "Parameter list is null." );
	}
	StringBuffer sb = new StringBuffer();
	WSRPParameter.concatWSRPParameters( p_params, sb );
	return sb.toString();

} // concatWSRPParameter(Vector)

// -----------------------------------------------------------------------

/**
 * Converts a list of WSRP parameters
 * @param p_params		A Vector full of WSRP relevant parameters
 * @param p_SB			will be filled with the WSRP parameter representation
 *						(all params separated by the get separator).
 * @exception NullPointerException	if the parameter list or the buffer is <CODE>null</CODE>
 */
public static void concatWSRPParameters( Vector p_params, StringBuffer p_SB )
{
	if ( p_params == null )
	{
		throw new NullPointerException( "Parameter list is null." );
	}
	if ( p_SB == null )
	{
		throw new NullPointerException( "StringBuffer is not set (null)." );
	}
	// The last index takes no separator, so three parameters give "x&y&z". With an empty list,
	// limit is 0, the loop never runs and nothing is appended.
	int limit = p_params.size();
	int separatorLimit = limit - 1;

	for ( int i = 0; i < limit; i++ )
	{
		// Every element must be a WSRPParameter, or the cast throws ClassCastException.
		p_SB.append( ((WSRPParameter)p_params.elementAt(i)).toString() );
		if ( i < separatorLimit  )
		{
			p_SB.append( GET_SEPARATOR );
		}
	}
} // concatWSRPParameters(Vector,StringBuffer)


} // class WSRPParameter
