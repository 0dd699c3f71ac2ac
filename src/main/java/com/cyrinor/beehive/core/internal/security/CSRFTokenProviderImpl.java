/*
 * Issues and reads the per-session CSRF synchronizer token. getSessionToken returns the token
 * already stored in the session under "SynchronizerToken", or creates one from configured random
 * bytes, hex-encodes it, stores it and moves the session out of mode 0. getRequestToken looks for
 * the submitted token as a request parameter, then a header, then an attribute, and finally by
 * peeking at a multipart body. A token found by peeking is cached as a request attribute, so later
 * calls stop at the attribute step.
 */
package com.cyrinor.beehive.core.internal.security;

import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.ServletRequest;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.security.CSRFTokenProvider;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;
import com.cyrinor.beehive.core.internal.request.PeekingMultipartParser;
import com.cyrinor.beehive.core.internal.request.PeekingServletInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import org.apache.commons.codec.binary.Hex;

public class CSRFTokenProviderImpl implements CSRFTokenProvider 
{
	/**
	 * Names the SecureRandom algorithm; when the key is unset, DEFAULT_PRNG is used.
	 */
	public static final String PRNG_PROPERTY = "cyrinor.CSRFGuard.PRNG";
	public static final String DEFAULT_PRNG = "SHA1PRNG";
	public static final String TOKEN_LENGTH_PROPERTY = "cyrinor.CSRFGuard.tokenLength";
	/**
	 * Counts random bytes, not characters; hex encoding doubles it, so the default of 32 gives a
	 * 64-character token.
	 */
	public static final int DEFAULT_TOKEN_LENGTH = 32;
	
	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.security.CSRFTokenProvider#getSessionToken(com.cyrinor.beehive.core.capi.request.Session)
	 */
	@Override
	public String getSessionToken(Session session)
	{
		if(session == null)
		{
			Logger.error(this, "Parameter 'session' must not be null.");
			return null;
		}

		String token;

		token = (String) session.getObject("SynchronizerToken");
		
		// An existing token is reused, so every request in the session is compared against the
		// same value for the session's lifetime.
		if(token != null)
			return token;

		String prng = ConfigurationMgr.getString(PRNG_PROPERTY, DEFAULT_PRNG);
		
		int length;

		// The length comes from the server configuration, not from the string lookup used for the
		// PRNG; for example, 16 yields 16 bytes and a 32-character token.
		length = ConfigurationMgr.getInstance()
									.getServerConfiguration()
									.getInteger(TOKEN_LENGTH_PROPERTY, Integer.valueOf(DEFAULT_TOKEN_LENGTH)).intValue();
		
		try
		{
			byte[] tokenBytes = new byte[length];
			SecureRandom secureRandom;

			// An unknown algorithm name throws here, before any bytes are drawn, and so ends up in
			// the catch below.
			secureRandom = SecureRandom.getInstance(prng);
			secureRandom.nextBytes(tokenBytes);
			
			token = Hex.encodeHexString(tokenBytes);
		}
		catch(NoSuchAlgorithmException e)
		{
			Logger.error(this, "Invalid PRNG specified through '" + PRNG_PROPERTY + "': " + prng, e);
			// Falls back to a UUID string, so a token is still stored and returned.
			token = UUIDMgr.getInstance().createUUIDString();
		}

		Logger.debug(this, "Generated new CSRF token for this session.");
		
		// Once stored, the early return above serves this same value on every later call.
		session.putObject("SynchronizerToken", token);
		
		// switch the session from mode 0 to mode 1 once a CSRF token is stored
		if(0 == session.getMode())
			session.setMode(1);

		return token;
	}

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.security.CSRFTokenProvider#getRequestToken(com.cyrinor.beehive.core.capi.request.Request)
	 */
	@Override
	public String getRequestToken(Request request)
	{
		if(request == null)
		{
			Logger.error(this, "Parameter 'request' must not be null.");
			return null;
		}

		String token;
		ServletRequest servletRequest;

		servletRequest = request.getServletRequest();
		
		// try parameter
		token = servletRequest.getParameter("SynchronizerToken");
		
		// try servlet header
		if(token == null)
			token = servletRequest.getHeader("SynchronizerToken");

		// try servlet attribute
		if(token == null)
			token = (String) servletRequest.getAttribute("SynchronizerToken");
		
		// try multipart form data
		if(token == null)
		{
			// Reached only when the parameter, header and attribute lookups all return null;
			// caching the result spares a second parse of the body.
			token = peekForMultipartSynchronizerToken(servletRequest);
			
			if(token != null)
				servletRequest.setAttribute("SynchronizerToken", token);
		}
		
		return token;
	}

	private String peekForMultipartSynchronizerToken(ServletRequest servletRequest)
	{
		String contentType;
		
		contentType = servletRequest.getContentType();
		
		// Non-multipart requests return null without the input stream being opened.
		if(!PeekingMultipartParser.isMultipart(contentType))
			return null;
		
		try
		{
			InputStream inputStream;
			
			inputStream = servletRequest.getInputStream();
			
			// Only a PeekingServletInputStream is handed to the parser; any other stream type
			// yields null.
			if(!(inputStream instanceof PeekingServletInputStream))
			{
				Logger.warn(this, "Could not peek for CSRF token of multipart request.");
				return null;
			}
			
			PeekingMultipartParser parser;
			String token;
			String encoding = "UTF-8"; // TODO: is there an easy way to get the encoding used for this entity?

			parser = new PeekingMultipartParser(contentType, (PeekingServletInputStream) inputStream, encoding);
			
			token = parser.peekForFormField("SynchronizerToken");
			
			if(token == null)
				Logger.warn(this, "Received multipart request without a CSRF token. (Or the synchronizer token was not the first parameter.)");

			return token;
		}
		catch(IOException e)
		{		
			Logger.warn(this, "Could not peek for CSRF token of multipart request.", e);
			return null;
		}	
	}
}
