package com.cyrinor.beehive.core.internal.template;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pagecache.PageCacheMgr;
import com.cyrinor.beehive.core.capi.request.SecurePGIDEncoder;
import com.cyrinor.beehive.core.capi.request.ServletResponse;
import com.cyrinor.beehive.core.capi.request.Session;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;

/**
 * Singleton that reads the keyword header limit from configuration once, when the instance is
 * first created.
 */
public class ResponseHeaderUtil {
	private int pageCacheKeywordsHeaderCharacterLimit; // the maximum numbers of
														// characters for the
														// keywords header

	private PageCacheMgr pageCacheMgr = NamingMgr.getManager(PageCacheMgr.class);

	/**
	 * The shared ResponseHeaderUtil instance.
	 */
	private static ResponseHeaderUtil instance;

	/**
	 * Synchronized so concurrent first calls create only one instance and read the configuration
	 * only once.
	 */
	public static synchronized ResponseHeaderUtil getInstance() {
		if (instance == null) {
			instance = new ResponseHeaderUtil();
		}
		return instance;
	}

	/**
	 * Creates the ResponseHeaderUtil instance and initializes the member
	 * variables
	 * 
	 */
	private ResponseHeaderUtil() {
		Configuration configuration = ConfigurationMgr.getInstance().getConfiguration();
		// Falls back to 6000 characters when cyrinor.pageCacheKeywordsHeaderCharacterLimit is
		// not configured.
		this.pageCacheKeywordsHeaderCharacterLimit = configuration.getInteger(
				"cyrinor.pageCacheKeywordsHeaderCharacterLimit", Integer.valueOf(6000));
	}

	/**
	 * Sets the header with the personalization group id signed with the
	 * session id.
	 * 
	 * @see com.cyrinor.beehive.core.capi.request.SecurePGIDEncoder#signPGID(String, String)
	 * 
	 * @param response
	 *            The HTTP servlet response
	 * @param session
	 *            The session from the current session facade
	 */
	public void setSecurePGIDHeader(ServletResponse response, Session session) {
		String pgid = session.getPersonalizationGroupID();
		// Without a personalization group ID no X-IS-SPGID header is written.
		if (null != pgid) {
			response.setHeader("X-IS-SPGID", SecurePGIDEncoder.signPGID(pgid, session.getSessionID()));
		}
	}

	/**
	 * This method checks if an Caching Time is set inside the HTTP servlet
	 * response. If so we know that we need keywords in order to make markt
	 * caches as static
	 * 
	 * @param servletResponse
	 * @return expireKeywords (true) or not expireKeywords (false)
	 */
	private boolean isKeywordExpirePossible(ServletResponse servletResponse) {
		boolean expireKeywords = false;

		try {
			Vector<?> expireHeader = servletResponse.getHeaderValues("X-IS-CACHEEXPIRE");
			if (expireHeader != null) {
				String timeString = (String) expireHeader.firstElement();
				// Long.valueOf never yields null, so the result is true exactly when the first
				// value parses as a long; a non-numeric value is logged at debug level and gives
				// false.
				Long time = Long.valueOf(timeString);
				expireKeywords = (time != null);
			}

		} catch (NumberFormatException ex) {
			Logger.debug(this, ex.getMessage(), ex);
		}
		return expireKeywords;
	}

	/**
	 * Sets the response headers for the cache key (the keywords). If there are
	 * more than 6000 (configurable with the property
	 * cyrinor.pageCacheKeywordsHeaderCharacterLimit) characters to return
	 * and keywords are allowed in the body, the keywords are added to the body
	 * of the servlet response.
	 * 
	 * @param response
	 *            The HTTP servlet response
	 * @param allowKeywordsInBody
	 *            if true, keywords are added into page body
	 */
	public void setCacheKeyHeader(ServletResponse response, boolean allowKeywordsInBody) {
		if (response.containsHeader("X-IS-CACHEEXPIRE") && isKeywordExpirePossible(response)) {
			Collection<String> keywords = this.pageCacheMgr.getKeywords();
			if (keywords != null && (!keywords.isEmpty())) {
				Iterator<String> keywordsIterator = keywords.iterator();
				StringBuilder keywordsHeader = new StringBuilder();

				while (keywordsIterator.hasNext()) {
					String keyword = keywordsIterator.next();

					// Null keywords are skipped and do not count toward the limit.
					if (keyword == null) {
						continue;
					}

					try {
						// Length is measured after URL-encoding, so the limit counts encoded
						// characters, and a ';' inside a keyword becomes %3B, keeping the
						// separator unambiguous. The +1 in the check below reserves room for a
						// separator. Example: with limit 6000, header 5990 and keyword 9,
						// 9+5990+1=6000 is not below 6000, so that keyword is not added.
						keyword = URLEncoder.encode(keyword, "UTF-8");
					} catch (UnsupportedEncodingException ex) {
						throw new RuntimeException(ex);
					}

					// prevent to overflow header limit
					if ((allowKeywordsInBody || (keyword.length() + keywordsHeader.length() + 1) < this.pageCacheKeywordsHeaderCharacterLimit)) {

						if (keywordsHeader.length() > 0) {
							keywordsHeader.append(";");
						}

						keywordsHeader.append(keyword);

					} else {
						// log no more keywords added
						Logger.warn(this, "Maximum number of {} characters for header {} reached. Remaining PageCacheKeywords will be ignored.",
								Integer.valueOf(this.pageCacheKeywordsHeaderCharacterLimit),
								"X-IS-KEYWORDS");
						// Stops at the first keyword that does not fit; later, shorter keywords
						// are not tried.
						break;
					}
				}

				// keywords must be added to body ?
				if (allowKeywordsInBody && keywordsHeader.length() >= this.pageCacheKeywordsHeaderCharacterLimit) {
					// Keywords go to the body only when that is allowed and the joined keywords
					// reached the limit; shorter lists still go into X-IS-KEYWORDS. In body mode
					// no keyword is ever dropped.
					keywordsHeader.insert(0, "<wacachekeys>"); //$NON-NLS-1$
					keywordsHeader.append("</wacachekeys>"); //$NON-NLS-1$
					response.setIntHeader("X-IS-BODY_CACHEKEYS", 1);

					try {
						response.getWriter().print(keywordsHeader.toString());
					} catch (IOException ex) {
						throw new RuntimeException(ex);
					}
				} else {
					// set HTTP response header
					response.setHeader("X-IS-KEYWORDS", keywordsHeader.toString());
				}
			}
		}
	}

	/**
	 * Sets the content security policy header for this servlet response. The
	 * map contains the directive name as the key and the value for the
	 * corresponding directive. Setting the header value is skipped if the
	 * directive value is <code>null</code> or only whitespace.
	 * 
	 * @param response
	 *            The servlet response, must not be <code>null</code>.
	 * @param contentSecurityPolicy
	 *            A map where the key is the directive name and the value is
	 *            the corresponding value for the directive.
	 * 
	 * @throws NullPointerException
	 *             If the given response is <code>null</code> or the given map
	 *             is <code>null</code>.
	 */
	public void setCSPHeader(ServletResponse response, Map<String, String> contentSecurityPolicy) {
		Objects.requireNonNull(response, "Can't set Content-Security-Policy header. The servelet response is null.");
		Objects.requireNonNull(contentSecurityPolicy,
				"The content security policy can't be null. Use an empty one instead.");

		// An empty map sets no header.
		if (contentSecurityPolicy.isEmpty()) {
			return;
		}

		StringBuilder builder = new StringBuilder();

		for (Map.Entry<String, String> entry : contentSecurityPolicy.entrySet()) {
			addCSPDirectiveValue(builder, entry.getKey(), entry.getValue());
		}

		String cspValue = builder.toString();

		// If every value is blank the builder stays empty, and no header is sent rather than an
		// empty one.
		if (!cspValue.isEmpty()) {
			response.setHeader("Content-Security-Policy", cspValue);
		}
	}

	private void addCSPDirectiveValue(StringBuilder builder, String directive, String value) {
		if (value == null || value.trim().isEmpty()) {
			return;
		}

		// Example: directive default-src with value " 'self' " gives "default-src 'self';".
		// Directives appear in the map's iteration order.
		builder.append(directive).append(" ").append(value.trim()).append(";");
	}
}
