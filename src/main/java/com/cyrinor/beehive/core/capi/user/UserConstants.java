package com.cyrinor.beehive.core.capi.user;

/**
 * This interface defines ALL important constants for accessing the user
 * services layer.
 * <br>
 * The following constants are especially important for Core as
 * they must be specified in the Configuration module:
 * <br>
 * <ul>
 * <li><b>USER_USECOOKIES_KEY</b><br>If the user ID information should be stored using a cookie or
 *                                  an URL parameter.</li>
 * <li><b>USER_COOKIE_MAXAGE_KEY</b><br>If user ID information is stored using cookies, this value
 *                                  specifies how long user information is held on client until the
 *                                  user data expires.</li>
 * <li><b>USERID_COOKIE_DOMAIN_KEY</b><br>If user ID information is stored using cookies, is specifies
 *                                    the domain the cookie is valid for.
 *                                    <p>To valid the cookie for all servers in *.shop.example<br>
 *                                    you should set domain as:<br>
 *                                    <code>COOKIE_DOMAIN = ".shop.example"</code></p>
 *                                    <p>The leading dot is mandatory.</p></li>
 * <li><b>USERID_COOKIE_PATH_KEY</b><br>Simple pathname for the cookie. Set to / for the cookie to match any
 *                                   pathname on the server.</li>
 * <li><b>USERID_COOKIE_SECURE_KEY</b><br>If this value is set to true, the cookie will only be set if a secure
 *                                    connection exists (https).</li>
 * </ul>
 *
 */
public interface UserConstants
{
	/**
	 * The standard admin login id that has to be created and
	 * set at system configuration time (an admin user login
	 * must be provided by the initial configuration of every
	 * shop solution). The standard init value is "admin".
	 */
	public static final String	STANDARD_ADMIN_LOGIN	    = "admin";

	/**
	 * The standard admin password that has to be created and
	 * set at system configuration time (the admin user's
	 * password must be provided by the initial configuration
	 * of every shop solution): the system property
	 * "cyrinor.user.admin.password", null where none is set.
	 */
	public static final String	STANDARD_ADMIN_PASSWORD	    = System.getProperty("cyrinor.user.admin.password");
    
	/**
	 * Stores the boolean value for the option whether the customer
	 * ID should be stored using a cookie or URL parameter.
	 * <br>If this option is set to true the customer ID is stored in a
	 * cookie. If this value is set to false it is stored in the session.
	 */
	public static final String USER_USECOOKIES_KEY = "cyrinor.user.cookie.enabled";

	/**
	 * Stores the maximum age of the cookie. If COOKIE is used, this value specifies how
	 * long user information is held on client until the user data expires.
	 */
	public static final String USER_COOKIE_MAXAGE_KEY = "cyrinor.user.cookie.maxage";
	
	/**
	 * Stores the name that is used for bookmark cookies. This cookie can hold session information that is used to reconstruct a session (e.g. the UserID).
	 */
	public static final String USER_COOKIE_NAME_KEY = "cyrinor.user.cookie.name";
	
	/**
	 * Stores the comment string that is attached to bookmark cookies.
	 */
	public static final String USER_COOKIE_COMMENT_KEY = "cyrinor.user.cookie.comment";
	
	/**
	 * Stores the flag to indicate whether the bookmark cookie should be marked as HTTP only.
	 */
	public static final String USER_COOKIE_HTTPONLY_KEY = "cyrinor.user.cookie.httpOnly";
	
	/**
	 * Stores the domain name that defines the scope of the customer ID cookie
	 * This value must start with a dot (e.g., .shop.example). If the value
	 * is set to a wrong value (one that does not match the host name) the cookie is not sent back to us.
	 */
	public static final String USERID_COOKIE_DOMAIN_KEY = "cyrinor.user.cookie.domain";
	
	/**
	 * Stores the path that can access the cookie (if set to / all Apps can access the cookie).
	 */
	public static final String USERID_COOKIE_PATH_KEY = "cyrinor.user.cookie.path";
	
	/**
	 * Stores the boolean value for the option whether data is to be sent over encrypted connections only.
	 * @deprecated This value is obsolete.
	 */
	@Deprecated
	public static final String USERID_COOKIE_SECURE_KEY = "cyrinor.user.cookie.secure";
    

}
