package com.cyrinor.beehive.core.internal.security;

import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.security.CSRFAlertException;
import com.cyrinor.beehive.core.capi.security.CSRFAlertRecoveryHandler;
import com.cyrinor.beehive.core.capi.security.CSRFTokenProvider;
import com.cyrinor.beehive.core.capi.security.CrossSiteRequestForgeryGuard;
import com.cyrinor.beehive.core.capi.security.StateChangeSafetyMgr;

import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

/**
 * This class protects requests against Cross-Site Request Forgery (CSRF or XSRF).
 * Once the guard has been enabled through {@link #enable()}, {@link #checkStateChangeAllowed()}
 * validates the request before an unsafe state change and throws a {@link CSRFAlertException}
 * if the validation fails. {@link #recoverFromAlert()} can then be used to handle the alert.
 * 
 * The check compares the session attribute "SynchronizerToken" with the "SynchronizerToken"
 * sent with the request. If no token is stored in the session, the Origin and Referer HTTP
 * headers are matched against the whitelist pattern configured through
 * "cyrinor.CSRFGuard.whitelist".
 */
public class CrossSiteRequestForgeryGuardImpl implements CrossSiteRequestForgeryGuard
{
	public static final String GLOBALLY_ENABLED_PROPERTY = "cyrinor.CSRFGuard.enabled";
	public static final String ALLOW_RECOVERY_FROM_ALERT_PROPERTY = "cyrinor.CSRFGuard.allowRecovery";
	public static final String WHITELIST_PROPERTY = "cyrinor.CSRFGuard.whitelist";

	private Request request;
	private boolean enabled;
	/**
	 * checkPassed makes the token check run at most once per request. checkFailed keeps
	 * terminate() from logging after a check has run.
	 */
	private boolean checkPassed;
	private boolean checkFailed;
	private String checkFailureReason;
	private CSRFTokenProvider csrfTokenProvider;
	@Inject private CSRFAlertRecoveryHandler alertRecoveryHandler;

	/**
	  * @param request the request guarded by this instance
	  */
	 public CrossSiteRequestForgeryGuardImpl(Request request)
	 {
		 this.request = request;
		 this.enabled = false;
		 this.checkPassed = false;
		 this.checkFailed = false;
		 
		 // This fills alertRecoveryHandler, which recoverFromAlert() depends on.
		 NamingMgr.injectMembers(this);
		 
		 this.csrfTokenProvider = (CSRFTokenProvider) NamingMgr.getManager(ComponentMgr.class).getGlobalComponentInstance("CSRFTokenProvider");
	 }
	 
	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.security.CrossSiteRequestForgeryGuard#enable()
	 */
	@Override
	public void enable()
	{
		// The guard is on by default. Any configured value other than "true" (ignoring case)
		// leaves it disabled.
		boolean globallyEnabled = Boolean.valueOf(ConfigurationMgr.getString(GLOBALLY_ENABLED_PROPERTY, "true")).booleanValue();
		
		if(globallyEnabled)
		{
			this.enabled = true;
			
			NamingMgr.getManager(StateChangeSafetyMgr.class).ensureAllSafeBlocksAreClosed();
		}
	}

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.security.CrossSiteRequestForgeryGuard#getSessionSynchronizerToken()
	 */
	@Override
	public String getSessionSynchronizerToken()
	{
		// If the session has no token yet, this call creates and stores one.
		return csrfTokenProvider.getSessionToken(request.getSession());
	}

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.security.CrossSiteRequestForgeryGuard#getRequestSynchronizerToken()
	 */
	@Override
	public String getRequestSynchronizerToken()
	{
		return csrfTokenProvider.getRequestToken(request);
	}
	
	private boolean validateSynchronizerToken()
	{
		String submittedToken, storedToken;
		
		submittedToken = getRequestSynchronizerToken();
		
		// A submitted token is required even for the header fallback. A request without one fails
		// before the whitelist is consulted.
		if(submittedToken == null)
		{
			checkFailureReason = "Synchronizer token is missing from request parameters.";
			return false;
		}
			
		// The session is read directly, not through getSessionToken, so validation never creates a
		// token.
		storedToken = (String) request.getSession().getObject("SynchronizerToken");
		
		if(storedToken == null)
		{
			// no token in the session, fall back to checking the HTTP headers against the whitelist
			
			if(validateHTTPHeaders())
				return true;
			
			checkFailureReason = "No CSRF token stored in session and fallback HTTP headers did not match whitelist.";
			return false;
		}
		
		// The comparison is exact and case-sensitive.
		if(!submittedToken.equals(storedToken))
		{
			this.checkFailed = true;
			checkFailureReason = MessageFormat.format("Mismatching synchronizer tokens. Received: ''{0}''", submittedToken);
			return false;
		}
		
		return true;
	}

	private boolean validateHTTPHeaders()
	{
		String whitelist;
		
		whitelist = ConfigurationMgr.getString(WHITELIST_PROPERTY, "");
		
		// An empty whitelist turns the fallback off, so a session without a token always fails.
		if(whitelist.isEmpty())
			return false;
		
		Pattern whitelistPattern;
		
		// The pattern is compiled on every call. An invalid expression makes Pattern.compile throw
		// PatternSyntaxException.
		whitelistPattern = Pattern.compile(whitelist);
		
		// Origin is tried first, then Referer. A match on either is enough.
		if(validateHTTPHeader("Origin", whitelistPattern))
			return true;	
		
		if(validateHTTPHeader("Referer", whitelistPattern))
			return true;		
		
		return false;
	}

	private boolean validateHTTPHeader(String headerName, Pattern whitelist)
	{
		String header;
		Matcher m;
		
		header = request.getServletRequest().getHeader(headerName);
		
		if(header == null)
			return false;

		m = whitelist.matcher(header);
		
		// matches() needs the whole header value to match, so a Referer pattern must also cover
		// its path.
		return m.matches();
	}
	
	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.security.CrossSiteRequestForgeryGuard#checkStateChangeAllowed()
	 */
	@Override
	public void checkStateChangeAllowed() throws SecurityException
	{
		if(!enabled)
			return;
		
		// Once a check has passed, later unsafe changes in the same request are not checked again.
		if(checkPassed)
			return;
		
		// Include requests are only logged. They leave checkPassed unset, so a later top-level
		// check still runs.
		if(!request.isTopLevelRequest())
		{
			Logger.warn(this, "An unsafe change occured inside a web adapter include request.");
			return;
		}
		
		boolean validated = validateSynchronizerToken();
		
		if(validated)
		{
			Logger.debug(this, "Synchronizer token of request successfully validated.");
			
			this.checkPassed = true;

			return;
		}
		
		String message;
		CSRFAlertException exception;
		
		message = "CSRF attack alert. Aborting request, because it could be a cross-site request forgery attempt.";
		
		if(checkFailureReason != null)
			message += " Reason: " + checkFailureReason;
		
		exception = new CSRFAlertException(message);
		
		Logger.debug(this, "CSRF attack alert: ", exception);
		
		this.checkFailed = true;

		throw exception;
	}
	
	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.security.CrossSiteRequestForgeryGuard#terminate()
	 */
	@Override
	public void terminate() 
	{	
		if(this.checkPassed || this.checkFailed)
			return;
		
		if(enabled)
			Logger.debug(this, "Synchronizer token of request not validated, because no unsafe state change occured.");
		else
			Logger.debug(this, "Synchronizer token of request not validated, because CSRF guard was not enabled.");
	}
		
	public boolean allowRecoveryFromAlert()
	{
		return Boolean.valueOf(ConfigurationMgr.getString(ALLOW_RECOVERY_FROM_ALERT_PROPERTY, "true")).booleanValue();
	}

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.security.CrossSiteRequestForgeryGuard#recoverFromAlert()
	 */
	@Override
	public PipelineResult recoverFromAlert() 
	{
		// This uses the thread's current request, not the request this guard was built with.
		Request request = Request.getCurrent();
		
		// recovery needs a current request
		if(request == null)
			return null;
		
		// Recovery is allowed unless the property is set to something other than "true".
		if(!allowRecoveryFromAlert())
			return null;
		
		return this.alertRecoveryHandler.handle(request);
	}
}
