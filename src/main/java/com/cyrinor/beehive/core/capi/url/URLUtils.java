package com.cyrinor.beehive.core.capi.url;

import com.google.common.base.Strings;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.internal.url.URLAction;
import com.cyrinor.beehive.core.internal.url.URLInformationImpl;
import com.cyrinor.beehive.core.internal.url.URLParameterSet;
import com.cyrinor.beehive.core.internal.url.URLUtilsImpl;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility class for all URL related topics.
 */
public final class URLUtils
{
	/**
	 * @deprecated please use {@link URLUtils#getStandardPath()}
	 */
	@Deprecated
	public static final String STANDARD_PATH = "/is-bin/CYRINOR.enfinity";

	/**
	 * @deprecated please use {@link URLUtils#getServletPath()}
	 */
	@Deprecated
	public static final String SERVLET_PATH = "/is-bin/CYRINOR.servlet";

	/**
	 * @deprecated please use {@link URLUtils#getStaticPath()}
	 */
	@Deprecated
	public static final String STATIC_PATH = "/is-bin/CYRINOR.static";
	public static final String PATH_SEPARATOR = "/";
	public static final String HTTP_PORT = "80";
	public static final String HTTPS_PORT = "443";
	public static final String HTTP = "http";
	public static final String HTTPS = "https";
	public static final String PROTOCOL_SUFFIX = "://";
	public static final String SESSION_ID_MARKER = ";sid=";
	public static final String PERSONALIZATION_GROUP_ID_MARKER = ";pgid=";
	public static final String SERVLET_PARAM_PREFIX = "parameter";
	public static final String QUERY_MARKER = "?";
	private static final Pattern REPLACE_DEFAULTPORT_PATTERN = Pattern.compile("^(.*)\\:(80|443)(|/.*)$");

	/**
	 * Constructor for URL utility class methods.
	 */
	private URLUtils()
	{
		// private default constructor as all methods are static
	}

	/**
	 * Returns the formatted URL as a String.
	 * 
	 * @param aProtocol
	 *            The protocol of the URL.
	 * @param aHost
	 *            The host's name.
	 * @param aPort
	 *            The host's port.
	 * @param aPath
	 *            The path of the URL.
	 * @return The formatted URL as a String.
	 */
	public static String createURLString(String aProtocol, String aHost, String aPort, String aPath)
	{
		return URLUtilsImpl.createURLString(aProtocol, aHost, aPort, aPath);
	}

	/**
	 * Returns the formatted URL as a String.
	 * 
	 * @param aProtocol
	 *            The protocol of the URL.
	 * @param aHost
	 *            The host's name.
	 * @param aPort
	 *            The host's port.
	 * @param aPath
	 *            The path of the URL.
	 * @param anAction
	 *            The action of the URL.
	 * @param params
	 *            The url parameters.
	 * @param enableSessions
	 *            enable session tracking (PGID/SID).
	 * @return The formatted URL as a String.
	 */
	public static String createURLString(String aProtocol, String aHost, String aPort, String aPath, URLAction anAction, URLParameterSet params, boolean enableSessions)
	{
		return URLUtilsImpl.createURLString(aProtocol, aHost, aPort, aPath, anAction, params, enableSessions);
	}

	/**
	 * Adds the tracking IDs to a StringBuffer containing a system path. If tracking IDs are given and enabled for the markets and units configured inside URL
	 * parameter set of <code>session</code>'s current system URL they are appended to the <code>StringBuffer</code> <code>sb</code> . If the Session scope tracking
	 * was not established because there were no valid configurations, or if the <code>session</code> is <code>null</code>, nothing is appended. The string in the
	 * buffer must be a system path already (URLAction is appended to the <code>buf</code> which is appended to the returned StringBuffer).
	 * 
	 * @param buffer
	 *            String representation of the system URL without tracking parameters.
	 * @param session
	 *            The current Session object.
	 * @param insertPGID
	 *            if <code>true</code> the PGID is used to create the string
	 * @param insertSID
	 *            if <code>true</code> the SID is used to create the string
	 */
	public static StringBuffer insertTrackingIDs(StringBuffer buffer, Session session, boolean insertPGID, boolean insertSID)
	{
		return URLUtilsImpl.insertTrackingIDs(buffer, session, insertPGID, insertSID);
	}

	/**
	 * Gets the web server's base URL. The base URL consists of the protocol, the host and the port of the web server.
	 */
	public static String getWebServerURL()
	{
		// This uses the plain HTTP base URL. Use getWebServerSecureURL for the HTTPS one.
		return URLUtilsImpl.getWebServerURL(HTTP);
	}

	/**
	 * Gets the web server's base URL. The base URL consists of the protocol, the host and the port (without default port) of the web server.
	 */
	public static String getFilteredWebServerURL()
	{
		// The port is stripped only when it is 80 or 443. See removeDefaultPort.
		return removeDefaultPort(getWebServerURL());
	}

	/**
	 * Gets the web server's secure base URL.
	 */
	public static String getWebServerSecureURL()
	{
		return URLUtilsImpl.getWebServerURL(HTTPS);
	}

	/**
	 * Gets the web server's secure base URL. The base URL consists of the protocol, the host and the port (without default port) of the web server.
	 */
	public static String getFilteredWebServerSecureURL()
	{
		return removeDefaultPort(getWebServerSecureURL());
	}

	/**
	 * Gets the web server's specific base URL. The base URL consists of the protocol, the host and the port of the web server.
	 */
	public static String getWebServerURL(final String protocol)
	{
		return URLUtilsImpl.getWebServerURL(protocol);
	}

	/**
	 * Gets the web server's specific base URL. The base URL consists of the protocol, the host and the port (without default port) of the web server.
	 */
	public static String getFilteredWebServerURL(final String protocol)
	{
		return removeDefaultPort(getWebServerURL(protocol));
	}

	/**
	 * Creates a static content URL based on the current locale and the current session.
	 * <p>
	 * For example:
	 * <p>
	 * http://www.site.example/is-bin/CYRINOR.static/WFS/SiteSiteSiteName-Site /SiteSiteGenericName-en_US/picture.jpg
	 */
	public static String createContentURL(String contentRef)
	{
		return URLUtilsImpl.createContentURL(contentRef);
	}

	/**
	 * Creates a static content URL based on the given locale and the current session.
	 * <p>
	 * For example:
	 * <p>
	 * http://www.site.example/is-bin/CYRINOR.static/WFS/SiteSiteSiteName-Site /SiteSiteGenericName-en_US/picture.jpg
	 */
	public static String createContentURL(String contentRef, String localeID)
	{
		return URLUtilsImpl.createContentURL(contentRef, localeID);
	}

	/**
	 * @see URLUtils#STANDARD_PATH
	 */
	public static String getStandardPath()
	{
		return URLUtilsImpl.getStandardPath();
	}

	/**
	 * @see URLUtils#SERVLET_PATH
	 */
	public static String getServletPath()
	{
		return URLUtilsImpl.getServletPath();
	}

	/**
	 * Returns the configured path to the resolver component for distributed URLs.
	 */
	public static String getDistPath()
	{
		return URLUtilsImpl.getDistPath();
	}

	/**
	 * Returns the configured path to the WSRP proxy servlet.
	 */
	public static String getWsrpPath()
	{
		return URLUtilsImpl.getWsrpPath();
	}

	/**
	 * Returns the configured path to a static file on WA side.
	 */
	public static String getStaticPath()
	{
		return URLUtilsImpl.getStaticPath();
	}
	
	/**
	 * Returns the configured URL prefix.
	 */
	public static String getConfiguredUrlPrefix()
	{
		return URLUtilsImpl.getConfiguredUrlPrefix();
	}

	/**
	 * Returns the configured REST path.
	 */
	public static String getRestPath()
	{
		return URLUtilsImpl.getRestPath();
	}

	/**
	 * Returns the configured WA statistics path.
	 */
	public static String getWaStatisticsPath()
	{
		return URLUtilsImpl.getWaStatisticsPath();
	}

	/**
	 * Returns the configured WA status path.
	 */
	public static String getWaStatusPath()
	{
		return URLUtilsImpl.getWaStatusPath();
	}

	/**
	 * Resolve absolute to relative URL by stripping off protocol, host and port information.
	 * 
	 * @param url
	 *            Absolute URL that will be transformed to a relative one (Example: http://www.shop.example/path/to/content-foo)
	 * @return If successful relative URL, <code>null</code> otherwise (Example: /path/to/content-foo)
	 */
	public static String absoluteToRelativeURL(final String url)
	{
		String resolvedURL = null;
		try
		{
			URL relativeURL = new URL(url);
			resolvedURL = url.replaceFirst(Pattern.quote(relativeURL.getProtocol() + PROTOCOL_SUFFIX), "");
			resolvedURL = resolvedURL.replaceFirst(Pattern.quote(relativeURL.getHost()), "");
			// getPort() returns -1 when the URL has no explicit port; then there is none to strip.
			if (relativeURL.getPort() != -1)
			{
				resolvedURL = resolvedURL.replaceFirst(Pattern.quote(":" + Integer.toString(relativeURL.getPort())), "");
			}
		}
		catch (MalformedURLException mue)
		{
			Logger.debug(URLUtils.class, "Compression to relative URL failed due to invalid absolute URL: {}. Error message: {}", url, mue.getMessage());
			// A string that java.net.URL cannot parse yields null instead of an exception.
			return null;
		}
		return resolvedURL;
	}

	/**
	 * Expand relative to absolute URL by using given context information.
	 * 
	 * @param path
	 *            Relative URL that will be transformed to an absolute one (Example: /path/to/content-foo)
	 * @param contextURL
	 *            Context URL which provides protocol, host and port information (Example: http://www.shop.example/context)
	 * @return If successful absolute URL, <code>null</code> otherwise (Example: http://www.shop.example/path/to/content-foo)
	 */
	public static String relativeToAbsoluteURL(final String path, final String contextURL)
	{
		String resolvedURL = null;
		try
		{
			URL context = new URL(contextURL);

			String protocol = context.getProtocol() + PROTOCOL_SUFFIX;
			String host = context.getHost();
			String port = "";

			if ((context.getPort() != -1) && (context.getDefaultPort() != context.getPort()))
			{
				port = ":" + context.getPort();
			}

			// The path is appended verbatim, so it needs its own leading "/" to form a valid URL.
			resolvedURL = protocol + host + port + path;
		}
		catch (MalformedURLException mue)
		{
			Logger.debug(URLUtils.class, "Expansion to absolute URL failed due to invalid context URL: {}", contextURL, mue);
			return null;
		}

		return resolvedURL;
	}

	/**
	 * Resolve URL placeholder by replacing them with their actual values. Placeholders look like <code>${PLACEHOLDERKEY}</code>.
	 * 
	 * @param url
	 *            The URL containing URL placeholders
	 * @return If successful URL, <code>null</code> otherwise (e.g. if a placeholder could not be resolved)
	 */
	public static String resolveFromPlaceholder(final String url)
	{
		String resolvedURL = url;
		// The reluctant ".*?" makes "${A}/${B}" yield two placeholders instead of one match
		// spanning from "${A" to "B}".
		Pattern placeholderPattern = Pattern.compile("(\\$\\{.*?\\})");
		Matcher m = placeholderPattern.matcher(resolvedURL);
		// The matcher scans the original string. Each replace works on the separate resolvedURL
		// copy and replaces every occurrence of that placeholder, so a repeated placeholder is
		// resolved on its first find.
		while (m.find())
		{
			String placeholder = m.group();
			String placeholderKey = placeholder.replace("${", "").replace("}", "");
			String placeholderValue = null;

			if (placeholderKey.equals("StandardPath"))
			{
				placeholderValue = getStandardPath();
			}
			else if (placeholderKey.equals("StaticPath"))
			{
				placeholderValue = getStaticPath();
			}
			else if (placeholderKey.equals("ServletPath"))
			{
				placeholderValue = getServletPath();
			}
			else if (placeholderKey.equals("WsrpPath"))
			{
				placeholderValue = getWsrpPath();
			}
			else if (placeholderKey.equals("RestPath"))
			{
				placeholderValue = getRestPath();
			}
			else if (placeholderKey.equals("DistPath"))
			{
				placeholderValue = getDistPath();
			}
			else if (placeholderKey.equals("WaStatusPath"))
			{
				placeholderValue = getWaStatusPath();
			}
			else if (placeholderKey.equals("WaStatisticsPath"))
			{
				placeholderValue = getWaStatisticsPath();
			}

			// An unknown key, or a known key whose configured path is null, makes the whole result
			// null. In that case a partially resolved URL is never returned.
			if (placeholderValue == null)
			{
				return null;
			}
			// Only the exact placeholder text found by the matcher is replaced, with all of its
			// occurrences.
			resolvedURL = resolvedURL.replace(placeholder, placeholderValue);
		}

		return resolvedURL;
	}

	/**
	 * Resolve a placeholder from a specific URL (with real path values) by replacement with the known placeholders.
	 * We are only searching for the partial path value (e.g. <code>/foo/bar</code>) we replace the corresponding part of the
	 * URL while keeping the protocol, host and port information intact.
	 * 
	 * @param url
	 *            A fully qualified URL containing URL paths
	 * @return If successful URL containing placeholders instead of actual URL paths, <code>null</code> otherwise (e.g. if the
	 *         placeholder cannot be determined due to missing path parts)
	 */
	public static String resolveToPlaceholder(final String url)
	{
		String resolvedURL = url;
		String placeholderKey = null;
		String placeholderValue = null;

		// The first configured path found in the URL wins. Only that one kind of placeholder is
		// substituted, so the order of these checks decides the result when several paths occur.
		if (url.contains(getStandardPath()))
		{
			placeholderKey = "StandardPath";
			placeholderValue = getStandardPath();
		}
		else if (url.contains(getStaticPath()))
		{
			placeholderKey = "StaticPath";
			placeholderValue = getStaticPath();
		}
		else if (url.contains(getServletPath()))
		{
			placeholderKey = "ServletPath";
			placeholderValue = getServletPath();
		}
		else if (url.contains(getWsrpPath()))
		{
			placeholderKey = "WsrpPath";
			placeholderValue = getWsrpPath();
		}
		else if (url.contains(getRestPath()))
		{
			placeholderKey = "RestPath";
			placeholderValue = getRestPath();
		}
		else if (url.contains(getDistPath()))
		{
			placeholderKey = "DistPath";
			placeholderValue = getDistPath();
		}
		else if (url.contains(getWaStatusPath()))
		{
			placeholderKey = "WaStatusPath";
			placeholderValue = getWaStatusPath();
		}
		else if (url.contains(getWaStatisticsPath()))
		{
			placeholderKey = "WaStatisticsPath";
			placeholderValue = getWaStatisticsPath();
		}

		if (placeholderKey == null || placeholderValue == null)
		{
			// Placeholder unknown or not derivable from path parts
			return null;
		}
		String placeholder = "${" + placeholderKey + "}";
		// Every occurrence of the matched path value is replaced, not just the first.
		resolvedURL = resolvedURL.replace(placeholderValue, placeholder);

		return resolvedURL;
	}

	/**
	 * Returns an <code>URLInformation</code> which wraps <code>java.net.URL</code> and replaces the dynamic parts of a URL with known placeholders (placeholders
	 * look like <code>${PLACEHOLDERKEY}</code>).
	 * 
	 * @param url
	 *            The URL which shall be wrapped
	 * @return The wrapper object, which supports all methods of java.net.URL but returns the placeholders when querying for a URL
	 */
	public static URLInformation getUrlInformation(URL url)
	{
		return new URLInformationImpl(url);
	}
	
	/**
	 * Resolves content Ref from given URL or null if the given path is invalid.
	 * @param contentURL complete content URL
	 * @return content Ref or null.
	 */
	public static String resolveContentRefFromContentURL(String contentURL)
	{
		final String staticPath = getStaticPath();
		// The input must begin with the static path itself, not with protocol and host. The layout
		// expected after it is /serverGroup/site/appUrlId/unit/locale/rest.
		if (!contentURL.startsWith(staticPath))
		{
			Logger.debug(URLUtils.class, "Invalid path: {}", contentURL);
			return null;
		}
		int endOfStaticPathindex = staticPath.length();

		// The search starts one past the static path so that the "/" directly following it is
		// skipped.
		int endOfServerGroupIndex = contentURL.indexOf(PATH_SEPARATOR, endOfStaticPathindex + 1);
		if (endOfServerGroupIndex == -1)
		{
			Logger.debug(URLUtils.class, "Invalid path: {}", contentURL);
			return null;
		}

		int endOfSiteIndex = contentURL.indexOf(PATH_SEPARATOR, endOfServerGroupIndex + 1);
		if (endOfSiteIndex == -1)
		{
			Logger.debug(URLUtils.class, "Invalid path: {}", contentURL);
			return null;
		}

		// skip App URL identifier
		int endOfAppUrlId = contentURL.indexOf(PATH_SEPARATOR, endOfSiteIndex + 1);
		if (endOfAppUrlId == -1)
		{
			Logger.debug(URLUtils.class, "Invalid path (missing App URL identifier): {}", contentURL);
			return null;
		}

		// pick up unit name
		int endOfUnitIndex = contentURL.indexOf(PATH_SEPARATOR, endOfAppUrlId + 1);
		if (endOfUnitIndex == -1)
		{
			Logger.debug(URLUtils.class, "Invalid path (missing unit name): {}", contentURL);
			return null;
		}
		String unitName = contentURL.substring(endOfAppUrlId + 1, endOfUnitIndex);

		// skip locale (alias)
		int endOfLanguageIndex = contentURL.indexOf(PATH_SEPARATOR, endOfUnitIndex + 1);
		if (endOfLanguageIndex == -1)
		{
			Logger.debug(URLUtils.class, "Invalid path: {}", contentURL);
			return null;
		}

		// The remaining path keeps its leading "/". Example:
		// "<static>/WFS/Site/app/Unit/en_US/img/a.jpg" gives the unit "Unit" and the path
		// "/img/a.jpg", hence "Unit:/img/a.jpg".
		String path = contentURL.substring(endOfLanguageIndex);

		return unitName + ":" + path;
	}


	/**
	 * If a URL contains the default port 80/443, this method removes the port from this URL. Any other port will not be omitted.
	 * 
	 * @param aURL
	 *            a URL string
	 * @return the filtered URL string
	 */
	public static String removeDefaultPort(String aURL)
	{
		// Null and empty input are returned unchanged.
		if (Strings.isNullOrEmpty(aURL))
		{
			return aURL;
		}

		Matcher matcher = REPLACE_DEFAULTPORT_PATTERN.matcher(aURL);
		return matcher.replaceAll("$1$3");
	}
}
