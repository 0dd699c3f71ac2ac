package com.cyrinor.beehive.core.internal.url;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.SecurePGIDEncoder;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.internal.configuration.common.ApplicationConfigurationContextImpl;
import com.cyrinor.beehive.core.internal.template.TemplateURLComposition;
import com.cyrinor.beehive.foundation.net.NetUtils;

/**
 * Utility methods for composing URLs.
 */
public class URLUtilsImpl
{
  /**
   * Set through setURLPathProvider, or created on first use by getURLPathProvider.
   */
  private static URLPathProvider urlPathProvider;

  /**
   * Provides the URLPathProvider. If none has been set, a provider
   * based on configuration values is created.
   *
   * @return The URLPathProvider to use.
   */
  private static synchronized URLPathProvider getURLPathProvider()
  {
	  // The lazy default is created under the class lock, so concurrent first calls share one
	  // provider.
	  if (urlPathProvider == null)
	  {
		  // Use a default URLPathProvider based on configuration values
		  urlPathProvider = new ConfigurationURLPathProvider();
	  }

	  return urlPathProvider;
  }

  /**
   * Used to set the urlPathProvider.  This has to be done before the first
   * call to getURLPathProvider.
   * @param provider the provider
   */
  public static void setURLPathProvider(URLPathProvider provider)
  {
    urlPathProvider = provider;
  }

  /**
   * Creates an URL String, not having an existing
   * ServletRequest.
   * @param aProtocol a protocol string
   * @param aHost a host string
   * @param aPort a port string
   * @param aPath a path string
   * @param anAction an action
   * @param params a set of parameters
   * @param enableSessions true if PGID and session ID should be inserted
   * @return an URL as string
   */
  public static String createURLString (
  	final String            aProtocol,
  	final String            aHost,
  	final String            aPort,
  	final String            aPath,
  	final URLAction         anAction,
  	final URLParameterSet   params,
  	final boolean           enableSessions)
  {
  	final StringBuffer buffer = createURLStringPrefix (aProtocol, aHost, aPort, aPath);
  	// The flag must be set before toStringBuffer, because the action reads it while rendering.
  	anAction.setAppendPGID(enableSessions);
	anAction.toStringBuffer (buffer);
  	if (anAction instanceof URLServletAction)
  	{
  		// servlet action
  		if ((params != null) && !params.isEmpty ())
  		{
  			// The servlet action output ends in '/', so this becomes a last path segment before
  			// the query. For example, ".../G/S/parameter?a=1".
  			buffer.append ("parameter");
  			buffer.append ('?');
  			params.toStringBuffer (buffer);
  		}
  	}
  	else if (anAction instanceof URLServiceAction)
  	{
  		// service action
        if ((params != null) && !params.isEmpty ())
   		{
  			buffer.append ('?');
  			params.toStringBuffer (buffer);
  		}
  	}
  	else
  	{
  		// pipeline action

        if (enableSessions)
        {
                // Only pipeline URLs get the session ID, as a ";sid=" suffix placed before the
                // '?'. This needs a current request that has a session.
                insertSessionID(buffer, Request.getCurrent().getSession());
        }
        
 		if ((params != null) && !params.isEmpty ())
  		{
  			buffer.append ('?');
  			params.toStringBuffer (buffer);
  		}
  	}
  	return buffer.toString ();
  }

  /**
   * Creates an URL String, not having an existing
   * ServletRequest. The parameters are used to compose the host and
   * protocol of the URL.
   * @param aProtocol a protocol string
   * @param aHost a host string
   * @param aPort a port string
   * @param aPath a path string
   * @return an URL as string
   */
  public static String createURLString (
    final String            aProtocol,
    final String            aHost,
    final String            aPort,
    final String            aPath)
  {
    return createURLStringPrefix (aProtocol, aHost, aPort, aPath).toString ();
  }

  /**
   * Create the initial portion of the URL string.
   * @param aProtocol a protocol string.
   * @param aHost a host string.
   * @param aPort a port string.
   * @param aPath a path string.
   * @return a StringBuffer containing the URL portion.
   */
  private static StringBuffer createURLStringPrefix(
     final String      aProtocol,
     final String      aHost,
     final String      aPort,
     final String      aPath)
  {
    // The capacity is only an initial size; the buffer grows as needed.
    final StringBuffer buffer = new StringBuffer(512);
    // build the URL string (protocol + "://" + host + ":" + port + path)
    buffer.append (aProtocol);
    buffer.append ("://");
    buffer.append (aHost);

    // Only append the port if required. This is not required for standard ports.
    if (!( ("http".equals (aProtocol) && "80".equals (aPort)) || ("https".equals (aProtocol) && "443".equals (aPort))))
    {
        buffer.append (':');
        buffer.append (aPort);
    }
    
    // append the path
    buffer.append (aPath);
    
    return buffer;
  }


  /**
   * Insert the PersonalizationGroup and Session identifiers if enabled
   * and / or required.
   * The PGID is obtained from the given Session object.
   *
   * @param buffer The URL being constructed
   * @param session The current session (for resolving PGID and obtaining the session identifier)
   * @param insertPGID Insert the PersonalizationGroup identifier.
   * @param insertSID Insert the session identifier.
   * @return The URL String with insertions.
   */
  public static StringBuffer insertTrackingIDs(final StringBuffer buffer,
									   final Session      session,
                                       final boolean      insertPGID,
                                       final boolean 	  insertSID)
  {
      // IDs go at the end of the path, before the first '?'. For example, "/a/b?x=1" becomes
      // "/a/b;pgid=P;sid=S?x=1".
      int 	      index        = buffer.indexOf( "?" );

      // If there is a '?', mark its location so we can put anything before it later
      int 	      mark         = -1;
      StringBuffer path         = null;

      if ( index == -1 )
      {
         // Without a query the given buffer is changed in place. With a query a new buffer is
         // returned, so callers must use the return value.
         path = buffer;
      }
      else
      {
         path = new StringBuffer( buffer.substring( 0, index ) );
         mark = index;
      }

      int 	      pathsegmentIndex        = path.lastIndexOf( "/" );
        
      // a path without any segment is left unchanged
      if ( pathsegmentIndex == -1 )
      {
            return buffer;
      }
        
      // If the last segment already has ";sid=", nothing is added, not even the PGID. This
      // prevents duplicates when called twice.
      if (path.indexOf( ";sid=", pathsegmentIndex ) != -1 )
      {
         return buffer;
      }
        
	  if (insertPGID)
      {
         String signedPGID = 
            SecurePGIDEncoder.signPGID(session.getPersonalizationGroupID(), session.getSessionID());
         // When signing yields null, the pgid parameter is left out.
         if (null != signedPGID) {
	         path.append(";pgid=");
	         path.append(signedPGID);
         }
      }
        
      if (insertSID)
      {
         path.append(";sid="); //$NON-NLS-1$
         path.append(session.getSessionID());
      }
        
      // Finish off the query by appending whatever segment of buffer (after a '?') that we have marked.
      if ( mark >= 0 )
      {
         path.append( buffer.substring( mark ) );
      }
        
      return path;
  }

	/**
	 * Determines the configured WebServerURL or WebServerSecureURL depending on the given scheme.
	 * @param protocol the scheme (http or https)
	 * @return the WebServerURL, or null if the arguments scheme is neither http nor https
	 */	
	public static String getWebServerURL(String protocol)
	{
		String webServerURL = null;

		// The scheme is matched case-insensitively. Any other scheme, or null, returns null.
		if ("http".equalsIgnoreCase(protocol) || "https".equalsIgnoreCase(protocol))
		{
			AppContext      currentAppContext = AppContextUtil.getCurrentAppContext();
			Application     application  = null;

			if (currentAppContext != null)
			{
			    application = (Application)currentAppContext.getVariable("Application");
			}

			ConfigurationMgr    configMgr   = ConfigurationMgr.getInstance();
			// With an application, its site's domain-scoped configuration is used. Otherwise the
			// global configuration is used.
			Configuration config = (application == null) ? configMgr.getConfiguration() : configMgr.getConfiguration("domain", new ApplicationConfigurationContextImpl(application.getSite(), application));

			if ("http".equalsIgnoreCase(protocol))
			{
				webServerURL = config.getString("cyrinor.WebServerURL", null);
			    // A blank value counts as unset and falls back to the local host address.
			    if ((webServerURL == null) || (webServerURL.trim().length() == 0))
				{
					webServerURL = getDefaultWebServerURL();
				}
				else
				{
					// no port colon after the scheme separator
					if (webServerURL.lastIndexOf(":") < 6)
					{
						webServerURL = webServerURL.concat(":").concat("80");
					}
				}
			}
			else
			{
				webServerURL = config.getString("cyrinor.WebServerSecureURL", null);
				if ((webServerURL == null) || (webServerURL.trim().length() == 0))
				{
					webServerURL = getDefaultWebServerSecureURL();
				}
				else
				{
					// no port colon after the scheme separator
					if (webServerURL.lastIndexOf(":") < 6)
					{
						webServerURL = webServerURL.concat(":").concat("443");
					}
				}
			}
		}
		return webServerURL;
	}

	private static String getDefaultWebServerURL()
	{
		// The default always names the port explicitly, like the configured values after
		// completion.
		return "http://" + NetUtils.getLocalHostAddress() + ":" + "80";
	}

	private static String getDefaultWebServerSecureURL()
	{
		return "https://" + NetUtils.getLocalHostAddress() + ":" + "443";
	}

	/**
	 * Creates an URL from the given reference value identifying a content resource
	 * within the content management of the application.
	 * <P>
	 * In order to build the correct URL in case of the request that is assigned
	 * to the command does not carry any locale related data or the determined
	 * locale data does not reflect the associated application the application
	 * default locale will be used instead.
	 * </P> 
	 * <P>
	 * The returned URL has following format:<BR/>
	 * <code>http://&lt;host&gt;:&lt;port&gt;&lt;contentpath&gt;</code><BR/>
	 * whereas &lt;contentpath&gt; has the following format:<BR/>
	 * <code>/&lt;contextname&gt;/&lt;locale&gt;/[&lt;url identifier component&gt;]&lt;/category path component&gt;*>/&lt;name from content reference&gt;</code>
	 * <code>/&lt;contextname&gt;/&lt;locale&gt;/[&lt;url identifier component&gt;]&lt;folder path component&gt;*></code>
	 * </P>
	 * @param contentRef a content page reference as string.
	 * @return a String containing the resource URL.
	 */
	public static String createContentURL(String contentRef)
	{
		return createContentURL(contentRef,null);
	}

	/**
	 * Creates an URL from the given reference value identifying a content resource
	 * within the content management of the application.
	 * <P>
	 * In order to build the correct URL in case of the request that is assigned
	 * to the command does not carry any locale related data or the determined
	 * locale data does not reflect the associated application the application
	 * default locale will be used instead.
	 * </P> 
	 * <P>
	 * The returned URL has following format:<BR/>
	 * <code>http://&lt;host&gt;:&lt;port&gt;/&lt;contentpath&gt;</code><BR/>
	 * whereas &lt;contentpath&gt; has the following format:<BR/>
	 * <code>/&lt;contextname&gt;/&lt;locale&gt;/[&lt;url identifier component&gt;]&lt;/category path component&gt;*>/&lt;name from content reference&gt;</code>
	 * <code>/&lt;contextname&gt;/&lt;locale&gt;/[&lt;url identifier component&gt;]&lt;folder path component&gt;*></code>
	 * </P> 
	 * @param contentRef a content page reference as string.
	 * @param localeID a locale ID, may be null.
	 * @return a String containing the resource URL.
	 */	
	public static String createContentURL(String contentRef, String localeID)
	{
		// Locale fallback and path layout are decided by the template execution configuration.
		return TemplateURLComposition.getTemplateExecutionConfig().contentURL(contentRef, localeID);
	}

	/**
	 * Inserts the session ID into the URL
	 *
	 * @param buffer the buffer into which the session ID is inserted
	 * @param session the session
	 */
	private static void insertSessionID(final StringBuffer buffer,
										final Session      session)
	{
		// The ID is appended to the end of the buffer, so this must run before any query string is
		// added.
		buffer.append (";sid="); //$NON-NLS-1$
		buffer.append (session.getSessionID());
	}

	/**
	 * Returns the content path. This is equal to the standard path
	 * @return content path
	 */
	public static String getStandardPath()
	{
		// All path getters delegate to the current provider, so a provider set later changes their
		// results.
		return getURLPathProvider().getStandardPath();
	}

	/**
	 * Returns the servlet path
	 * @return servlet path
	 */
	public static String getServletPath()
	{
		return getURLPathProvider().getServletPath();
	}

	/**
	 * Returns the static file cartridge path
	 * @return static file cartridge path
	 */
	public static String getStaticPath()
	{
		return getURLPathProvider().getStaticPath();
	}

	/**
	 * Returns the distribution path
	 *
	 * @return the distribution path
	 */
	public static String getDistPath()
	{
		return getURLPathProvider().getDistPath();
	}

	/**
	 * Returns the wsrp path
	 *
	 * @return the wsrp path
	 */
	public static String getWsrpPath()
	{
		return getURLPathProvider().getWsrpPath();
	}

	/**
	 * Get the currently configured prefix to services and web component URLs.
	 * @return the prefix as String.
	 */
	public static String getConfiguredUrlPrefix()
	{
		return getURLPathProvider().getUrlPrefix();
	}
	
	/**
	 * Returns the REST path
	 *
	 * @return the REST path
	 */
	public static String getRestPath()
	{
		return getURLPathProvider().getRestPath();
	}

	/**
	 * Returns the WA statistics path
	 * @return the WA statistics path
	 */
	public static String getWaStatisticsPath()
	{
		return getURLPathProvider().getWaStatisticsPath();
	}
	
	/**
	 * Returns the WA status path
	 * @return wa status path
	 */
	public static String getWaStatusPath()
	{
		return getURLPathProvider().getWaStatusPath();
	}

}
