package com.cyrinor.beehive.core.pipelet.user;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.profile.Credentials;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.capi.profile.ProfileMgr;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.ServletRequest;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.security.AuthorizationMgr;
import com.cyrinor.beehive.core.capi.security.Permission;
import com.cyrinor.beehive.core.capi.security.PermissionIdentifier;
import com.cyrinor.beehive.core.capi.security.PermissionMgr;
import com.cyrinor.beehive.core.capi.user.User;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

/**
 * This pipelet tests a HTTP request to check whether it can be executed or
 * not. The following checks can be specified in the configuration:
 * <ul>
 *  <li> that a request was from HTTPs
 *  <li> that the client IP address is from a specified range
 *  <li> that the user IP address is from a specified range
 *  <li> that a user has a specific permission
 *  <li> that the request was executed on the corresponding server group
 *  <li> that the request is from the current session user
 * </ul>
 * <b>Configuration:</b>
 * <ul>
 *  <li><b>RequireHTTPS</b> - 
 *      Determines if the AccessControl pipelet only allows HTTPs requests for
 *      pipeline execution requests (TRUE) or also HTTP requests (FALSE). Default
 *      is TRUE.</li>
 *  <li><b>PerformAccessControl</b> 
 *      If this is set to TRUE, then access control will be performed for
 *      the current user.</li>
 *  <li><b>AccessControlPermission</b> 
 *      Specifies the permission that must be granted to the current user in
 *      order to execute the pipelet.</li>
 *  <li><b>PerformIPRangeCheck</b> 
 *      If this parameter is set to TRUE, then the request IP address is
 *      checked against the IP range of the current user's credentials.</li>
 *  <li><b>PerformClientIPRangeCheck</b> 
 *      If this parameter is set to TRUE, then an IP range check is performed
 *      based on the request IP address.</li>
 *  <li><b>ClientIPRangeToCheck</b> 
 *      The IP range to check.</li>
 *  <li><b>PerformUserLoginCheck</b> 
 *      If this is set to TRUE, then it is checked whether the
 *      executing user is the same as the session user and is logged in the
 *      session.</li>
 *  </ul>
 */
public class AccessControl extends Pipelet 
{
	// ip address masks
	private static long[] IP_MASK = 
	{
		0x00000000L, 0x80000000L, 0xC0000000L, 0xE0000000L,
		0xF0000000L, 0xF8000000L, 0xFC000000L, 0xFE000000L,
		0xFF000000L, 0xFF800000L, 0xFFC00000L, 0xFFE00000L,
		0xFFF00000L, 0xFFF80000L, 0xFFFC0000L, 0xFFFE0000L,
		0xFFFF0000L, 0xFFFF8000L, 0xFFFFC000L, 0xFFFFE000L,
		0xFFFFF000L, 0xFFFFF800L, 0xFFFFFC00L, 0xFFFFFE00L,
		0xFFFFFF00L, 0xFFFFFF80L, 0xFFFFFFC0L, 0xFFFFFFE0L,
		0xFFFFFFF0L, 0xFFFFFFF8L, 0xFFFFFFFCL, 0xFFFFFFFEL,
		0xFFFFFFFFL
	};
	
	private static final String AUTHORIZATION_OBJECT_ID = "AuthorizationObjectID";
	
    /**
	 * Configuration key for specification of requiring https requests
	 */
	public final static String REQUIRE_HTTPS = "RequireHTTPS";

	/**
	 * Configuration key for specification of performing access control
	 */
	public final static String PERFORM_ACCESS_CONTROL = "PerformAccessControl";

	/**
	 * Configuration key for specification of performing IP range check
	 */
	public final static String PERFORM_IP_RANGE_CHECK = "PerformIPRangeCheck";
	
	/**
	 * Configuration key for specification of performing IP range check based
	 * on the request IP address.
	 */
	public final static String PERFORM_CLIENT_IP_RANGE_CHECK = "PerformClientIPRangeCheck";

	/**
	 * Configuration key for the IP range check based on the request IP address.
	 */
	public final static String IP_RANGE_TO_CHECK = "ClientIPRangeToCheck";
	
	/**
	 * Configuration key for specification of performing server type check
	 */
	public final static String PERFORM_SERVER_GROUP_CHECK = "PerformServerGroupCheck";
	
	/**
	 * Configuration key for the server type to check.
	 */
	public final static String SERVER_GROUP_TO_CHECK = "ServerGroupToCheck";
	
	/**
	 * Configuration key for specification of performing the user login check.
	 */
	public final static String PERFORM_USER_LOGIN_CHECK = "PerformUserLoginCheck";

	/**
	 * Configuration key for specification of the access control permission
	 */
	public final static String ACCESS_CONTROL_PERMISSION = "AccessControlPermission";

	// instance data	
	private boolean requireHTTPS = false;
	private boolean performAccessControl = true;
	private PermissionIdentifier accessControlPermission = null;
	private boolean performIPRangeCheck = false;
	private boolean performClientIPRangeCheck = false;
	private String ipRangeToCheck = null;
	private boolean performServerTypeCheck = false;
	private String serverTypeToCheck = null;
	private boolean performUserLoginCheck = true;
	
	private static final String HTTPS = "https";
	private static final String REMOTE_ADDR = "X-IS-REMOTE_ADDR";
	
	// managers
	private AuthorizationMgr authMgr = null;
	private DomainMgr domainMgr = null;
	private ProfileMgr profileMgr = null;
	private boolean isSystemPermission = false;

	/**
	 * Initialization
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
	 */
	public void init() throws SystemException, PipelineInitializationException 
	{
		String config = null;
		authMgr = (AuthorizationMgr) NamingMgr.getInstance().lookupManager("AuthorizationMgr");
		domainMgr = (DomainMgr) NamingMgr.getInstance().lookupManager("DomainMgr");
		profileMgr = (ProfileMgr) NamingMgr.getInstance().lookupManager("ProfileMgr");
		PermissionMgr permMgr = (PermissionMgr) NamingMgr.getInstance().lookupManager("PermissionMgr");

		config = (String) getConfiguration().get(REQUIRE_HTTPS);
		if (config == null)
		{
			requireHTTPS = true;
		} 
		else
		{
			requireHTTPS = (new Boolean(config)).booleanValue();
		}

		config = (String) getConfiguration().get(PERFORM_ACCESS_CONTROL);
		performAccessControl = (new Boolean(config)).booleanValue();

		config = (String) getConfiguration().get(PERFORM_IP_RANGE_CHECK);
		performIPRangeCheck = (new Boolean(config)).booleanValue();
		
		config = (String) getConfiguration().get(PERFORM_USER_LOGIN_CHECK);
		performUserLoginCheck = (new Boolean(config)).booleanValue();

		accessControlPermission = null;
		String perm = (String) getConfiguration().get(ACCESS_CONTROL_PERMISSION);
		if (perm != null)
		{
			Permission permission = permMgr.getPermission(perm);
			if (permission == null)
			{
				throw new PipelineInitializationException("Could not find permission with permission identifier " + perm + ".");
			}
			accessControlPermission = new PermissionIdentifier(perm);
			isSystemPermission = permission.getPermissionTypeID().equals("SYSTEM");
		}

		config = (String) getConfiguration().get(PERFORM_CLIENT_IP_RANGE_CHECK);
		performClientIPRangeCheck = "TRUE".equalsIgnoreCase(config);
		if (performClientIPRangeCheck)
		{
			ipRangeToCheck = (String) getConfiguration().get(IP_RANGE_TO_CHECK);
		}
		
		config = (String) getConfiguration().get(PERFORM_SERVER_GROUP_CHECK);
		performServerTypeCheck = "TRUE".equalsIgnoreCase(config);
		if (performServerTypeCheck)
		{
			serverTypeToCheck = (String) getConfiguration().get(SERVER_GROUP_TO_CHECK);
			if (null == serverTypeToCheck)
			{
				throw new PipelineInitializationException("Could not find server group to check.");
			}
		}
		
	}

	/**
	 * Pipelet execution
	 * @See com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(PipelineDictionary)
	 * @return PIPELET_NEXT if all checks pass
	 * @return PIPELET_ERROR otherwise 
	 */
	public int execute(PipelineDictionary aPipelineDictionary)
			throws SystemException, PipeletExecutionException 
	{
		String aoID = null;
		Domain authorizationDomain = null;
		String msg = null;
		String userName = null;
		
		Request request = Request.getCurrent();
		ServletRequest servletRequest = request.getServletRequest();

		User currentUser = (User) aPipelineDictionary.get("CurrentUser");
		if (currentUser == null)
		{
			throw new PipeletExecutionException("Could not get current user from dictionary.");
		}
		if (!isSystemPermission)
		{
			aoID = (String) request.getObject(AUTHORIZATION_OBJECT_ID);
			if (aoID != null)
			{
				authorizationDomain = domainMgr.getDomainByUUID(aoID);
			}
			if (authorizationDomain == null)
			{
				authorizationDomain = (Domain) aPipelineDictionary.get("CurrentDomain");
				if (authorizationDomain == null)
				{
					throw new PipeletExecutionException("Could not get current domain from dictionary.");
				}
			}
		}
		else
		{
			authorizationDomain = domainMgr.getSystemDomain();
		}
		//User is trying to execute a pipeline in another user's name
		if (performUserLoginCheck) 
		{
			Session currentSession = request.getSession();
			User sessionUser = currentSession.getUser();
			if (!currentUser.equals(sessionUser)) 
			{
				userName = getUserName(currentUser, authorizationDomain);
				msg = "Pipeline execution denied: Checked user (" + userName + ") is not the Session user.";
				aPipelineDictionary.put("ErrorMessage", msg);
				Logger.debug(this, "ISH-CORE-1643: {}", msg);
				return PIPELET_ERROR;
			}
			//User is not logged in
			if (!currentSession.isLoggedIn()) 
			{
				userName = getUserName(currentUser, authorizationDomain);
				msg = "Pipeline execution denied: Checked user (" + userName + ") is not logged in into the Session.";
				aPipelineDictionary.put("ErrorMessage", msg);
				Logger.debug(this, "ISH-CORE-1644: {}", msg);
				return PIPELET_ERROR;
			}
		}
		// check for https requirements
		if (servletRequest != null	&& servletRequest.isHTTPRequest() && requireHTTPS) 
		{
			String scheme = (String) request.getObject("_SCHEME");
			if (!HTTPS.equals(scheme)) 
			{
				msg = "Pipeline execution denied: only HTTPs requests allowed.";
				aPipelineDictionary.put("ErrorMessage", msg);
				Logger.debug(this, "ISH-CORE-1645: {}", msg);
				return PIPELET_ERROR;
			}
		}
		if (performClientIPRangeCheck) 
		{
			if (ipRangeToCheck == null) 
			{
				msg = "No IP range defined";
				aPipelineDictionary.put("ErrorMessage", msg);
				Logger.debug(this, "ISH-CORE-1838: {}", msg);
				return PIPELET_ERROR;
			}
			if (!checkIPRange(request, ipRangeToCheck)) 
			{
				msg = "Pipeline execution denied: request IP does not match range (" + ipRangeToCheck + ").";
				aPipelineDictionary.put("ErrorMessage", msg);
				Logger.debug(this, "ISH-CORE-1838: {}", msg);
				return PIPELET_ERROR;
			}
		}
		if (performIPRangeCheck) 
		{
			if (!checkIPRange(request, currentUser)) 
			{
				userName = getUserName(currentUser, authorizationDomain);
				msg = "Pipeline execution denied: user (" + userName + ") IP range does not match.";
				aPipelineDictionary.put("ErrorMessage", msg);
				Logger.debug(this, "ISH-CORE-1646: {}", msg);
				return PIPELET_ERROR;
			}
		}
		if (performAccessControl) 
		{
			if (!checkUserPermission(currentUser, authorizationDomain)) 
			{
				userName = getUserName(currentUser, authorizationDomain);
				msg = "Pipeline execution denied: user (" + userName + ") has not the required permission.";
				aPipelineDictionary.put("ErrorMessage", msg);
				Logger.debug(this, "ISH-CORE-1647: {}", msg);
				return PIPELET_ERROR;
			}
		}
		if (performServerTypeCheck) 
		{
			String serverType = (String) request.getObject("cyrinor.serverGroup");
			if (null == serverType || !serverType.equals(serverTypeToCheck)) 
			{
				msg = "Pipeline execution denied: Server group (" + serverType +") is not allowed";
				aPipelineDictionary.put("ErrorMessage", msg);
				Logger.debug(this, "ISH-CORE-1839: {}", msg);

				return PIPELET_ERROR;
			}
		}
		return PIPELET_NEXT;
	}
	
	/**
	 * Checks if a users defined IP range matches.
	 */
	private boolean checkIPRange(Request request, User user) throws SystemException
	{
		boolean matches = false;
		String range = null;
		Profile profile = null;
		Credentials credentials = null;

		profile = profileMgr.getProfile(user);
		if (profile == null)
		{
			return false;
		}
		credentials = profile.getCredentials();
		if (credentials == null)
		{
			return false;
		}
		range = credentials.getIPRange();
		if (range == null)
		{
			return false;
		}
		
		matches = checkIPRange(request, range);
		return matches;
	}

	/**
	 * Checks if the request IP address matches a specific IP range.
	 */
	private boolean checkIPRange(Request request, String range)
	{
		String client = null;
		byte[] clientAddress = null;
		int slash = 0;
		int bits = 0;
		String host = null;
		byte[] patternAddress = null;
		long clientValue = 0L;
		long patternValue = 0L;
		long mask = 0L;
		ServletRequest servletRequest = request.getServletRequest();
		if (servletRequest == null)
		{
			return false;
		}
		// check against remote address (before that against forwarding address (load balancing))
		client = servletRequest.getHeader(REMOTE_ADDR);
		if (client == null)
		{
			client = servletRequest.getRemoteAddr();
		}
		
		try
		{
			clientAddress = InetAddress.getByName(client).getAddress();
		}
		catch (UnknownHostException uh)
		{
			return false;
		}

		// check multiple patterns (separated by ;)
		StringTokenizer tokenizer = new StringTokenizer(range, ";");					
		while (tokenizer.hasMoreTokens())
		{
			String pattern = tokenizer.nextToken();
							
			slash = pattern.indexOf('/');
			if ((slash >= 0) && (slash != (pattern.length()-1)))
			{
				bits = 0;
				try 
				{
					bits = Integer.parseInt(pattern.substring(slash + 1));
				}
				catch (NumberFormatException ne) 
				{
					continue;
				}

				if (bits == 0) 
				{
					return true;
				}

				host = pattern.substring(0, slash);

				try 
				{
					patternAddress = InetAddress.getByName(host).getAddress();
				}
				catch (UnknownHostException uh)
				{
					continue;
				}

				clientValue = 0;
				for (int i = 0; i < 4; i++) 
				{
					clientValue = clientValue << 8 | clientAddress[i] & 0xff;
				}

				patternValue = 0;
				for (int i = 0; i < 4; i++) 
				{
					patternValue = patternValue << 8 | patternAddress[i] & 0xff;
				}

				// network mask for the prefix length, clamped to 0..32
				mask = IP_MASK[Math.max(0, Math.min(bits, 32))];

				if ((clientValue & mask) == (patternValue & mask)) 
				{
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Checks if a user has a specific permission
	 */
	private boolean checkUserPermission(User user, Domain domain) throws SystemException
	{
		if (accessControlPermission == null)
		{
			return false;
		}
		else
		{
			return authMgr.checkRequiredPermission(user, accessControlPermission, domain);
		}
	}
	
	/**
	 * Determines the name of a user for the error message.
	 */
	private String getUserName(User user, Domain domain) throws SystemException
	{
		Credentials credentials = null;
		StringBuffer buffer = new StringBuffer(200);
		Profile profile = user.getProfile();
		if (profile != null)
		{
			credentials = profile.getCredentials();
			if (credentials != null)
			{
				buffer.append(credentials.getLogin());
			}
			else
			{
				buffer.append("Anonymous");
			}
		}
		else
		{
			buffer.append("Anonymous");
		}
		buffer.append('@');
		buffer.append(domain.getDisplayName());
		buffer.append(" with id '");
		buffer.append(user.getID());
		buffer.append('\'');
		return buffer.toString();
	}
}
