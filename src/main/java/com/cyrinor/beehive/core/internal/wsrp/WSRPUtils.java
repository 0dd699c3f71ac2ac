package com.cyrinor.beehive.core.internal.wsrp;

import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.internal.url.URLAction;
import com.cyrinor.beehive.core.internal.url.URLParameterSet;
import com.cyrinor.beehive.core.internal.url.URLServletAction;
import com.cyrinor.beehive.foundation.url.HTTPUtils;

/*************************************************************************

	Class WSRPUtils - providing helper service for WSRP based portals

 *************************************************************************/
public class WSRPUtils
{

// **********************************************************************
// Constants
// ======================================================================

/** BEGIN_TOKEN - see WSRP spec */
public static final String BEGIN_TOKEN = "wsrp_rewrite?";
/** END_TOKEN - see WSRP spec */
public static final String END_TOKEN = "/wsrp_rewrite";

/** parameter prefix defining the WSRP format specifier */
public static final String URL_TYPE = "wsrp-urlType=";
/** parameter prefix defining the WSRP URL definer */
public static final String URL_KEY = "wsrp-url=";
/** parameter prefix defining the WSRP navigational state */
public static final String NAVIGATIONAL_STATE = "wsrp-navigationalState=";

/** URL Type specifier for a blocking action */
public static final String URL_TYPE_BLOCKING_ACTION = "blockingAction";
/** URL Type specifier for a rendering action */
public static final String URL_TYPE_RENDER = "render";
/** URL Type specifier for a resource action */
public static final String URL_TYPE_RESOURCE = "resource";

/** Separator token for get parameters */
public static final String PARAM_SEPARATOR = "&";
/** Session id get parameter marker */
public static final String SESSION_ID_MARKER = ";sid=";

/** Prefix used by CyrinorHttpServlet based parameters */
public static final String SERVLET_PARAM_PREFIX = "parameter";

// **********************************************************************
// Constructors
// ======================================================================

private WSRPUtils()
{
} // private WSRPUtils()


// **********************************************************************
// Public Methods
// ======================================================================

// -----------------------------------------------------------------------
/**
 * Gets the URL encoded ACTION string for the given action.
 * @param p_action      required action
 * @param p_params      list holding additional parameters
 * @param sessionIDFlag in case this is set to true and the action
 *                      is not a servlet based action, the session id
 *                      is appended along with any parameters
 *                      (if given).
 */
public static String createActionString( URLAction p_action, 
										 URLParameterSet p_params, 
										 boolean sessionIDFlag )
{
	// A missing action yields an empty string instead of an exception.
	if ( p_action == null )
	{
		return "";
	}

	// define everything via the URLAction object.
	StringBuffer sb = new StringBuffer();

	// initiate action on the URL
	p_action.setAppendPGID( sessionIDFlag );
	// The session flag is set on the action before it writes itself into the buffer.
	p_action.toStringBuffer( sb );

	// in case of a servlet based action, append the parameter prefix
	// and the parameters
	// otherwise append optional parameters.
	if ( p_action instanceof URLServletAction )
	{
		// For servlet actions the session ID is never inserted here. The "parameter?" prefix is
		// written only when parameters are given.
		if ( p_params != null )
		{
			sb.append( SERVLET_PARAM_PREFIX ).append( '?' );
			p_params.toStringBuffer( sb );
		}
	}
	else
	{
		// append the session id if requested
		if ( sessionIDFlag )
		{
			// Needs a current request with a session. The ";sid=" marker goes before '?', so it
			// stays in the path part ahead of the query.
			insertSessionID( sb, Request.getCurrent().getSession() );
		}
		if ( p_params != null )
		{
			// A set built from name/value pairs starts with the separator, giving a query like
			// "?&a=1".
			sb.append( '?' );
			p_params.toStringBuffer( sb );
		}
	}

	// get the string for and encode for URL character escaping
	StringBuffer encodeBuffer = new StringBuffer();
	// Encoding runs once, on the finished string, so the '?', '&', '=' and ';' added above are
	// passed to the encoder as well.
	HTTPUtils.encodeFormParameter( sb.toString(), encodeBuffer, "UTF8" );

	return encodeBuffer.toString();
} // createActionString(URLAction,URLParameterSet,boolean)

// **********************************************************************
// Private Methods
// ======================================================================

// -----------------------------------------------------------------------
/**
 * Appends the Session.getSessionID if applicable.
 */
private static void insertSessionID( StringBuffer b, Session s )
{
	// The session is not checked, and a null session throws NullPointerException.
	b.append( SESSION_ID_MARKER ).append( s.getSessionID() );
} // insertSessionID(StringBuffer,Session)

} // class WSRPUtils
