package com.cyrinor.beehive.core.pipelet.request;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;

import javax.servlet.http.Cookie;

/**
 * Sets a cookie in the current http request. If the cookie should be sent over a secure connection (HTTPS)
 * only the {@link #DN_SECURE secure} parameter should be set to <code>Boolean.TRUE</code> in the pipeline dictionary or
 * as 'true' (as String) in the configuration, otherwise it doesn't need special attention.
 *
 * <b>Pipelet Parameters:</b><br/>
 * The pipelet uses the mandatory input dictionary parameters 'Name' and
 * 'Value' and the optional parameter's 'Domain' and 'Path'.
 * Those parameters are passed to a new cookie object.
 * The cookie is then added to the response instance of the current request.
 *
 * @see com.cyrinor.beehive.core.capi.request.Session
 * @see javax.servlet.http.Cookie
 *
 * @pipelet.input Name Name of the cookie.
 * @pipelet.input Value Value of the cookie value (object).
 * @pipelet.input Domain Optional: Specifies the domains for which the cookie is valid.
 * @pipelet.input Path Optional: Specifies the path for a cookie.
 * @pipelet.input Secure Optional: only when it is TRUE, and only on secure connections (HTTPS), the cookie will be sent in the request,
 *  but on non-secure connections (HTTP) the cookie will be removed from the request.<br/>
 *  If this parameter is absent, the pipelet will check the request's security: if it is secure (HTTPS) the cookie will be considered as
 *  secure, too, otherwise not.
 * @pipelet.input MaxAge Optional: The maximum age of the cookie in seconds. Defaults to <code>-1</code>, which means that
 *  the browser will treat it as a session cookie and thus remove it once the browser session has ended.
 * @pipelet.input Comment Optional: the comment for the cookie.
 * @pipelet.input IsHttpOnly Optional: if set to <code>TRUE</code> then the <code>HttpOnly</code> flag will be set on the cookie.<br/>
 * 
 * @pipelet.error AppException.ParameterMissing Occurs, if one of the input parameters
 * 'Name' or 'Value' are empty or not available in the pipeline dictionary.
 *
 */

public class SetCookie extends Pipelet {
    /**
     * Name of the cookie.
     */
    public static final String DN_NAME = "Name";

    /**
     * Value of the cookie.
     */
    public static final String DN_VALUE = "Value";

    /**
     * Domain name to be used in cookie definition
     */
    public static final String DN_DOMAIN = "Domain";

    /**
     * Path name to be used in cookie definition
     */
    public static final String DN_PATH = "Path";

    /**
     * Flag defining the security of the cookie
     * @deprecated pipelet now checks by itself whether the cookie should be sent over HTTPS
     */
    @Deprecated
    public static final String DN_SECURE = "Secure";

    /**
     * The maximum age (in seconds) of the cookie.
     */
    public static final String DN_MAX_AGE = "MaxAge";

    /**
     * Cookie comment.
     */
    public static final String DN_COMMENT = "Comment";
    
    /**
     * Indicates whether to set the <code>HttpOnly</code> flag on the cookie.
     */
    public static final String DN_IS_HTTP_ONLY = "IsHttpOnly";



    /**
     * Sets a cookie in the current http request using a dictionary parameter
     * and possibly a configuration value.
     * <p>
     * The pipelet adds a new cookie to the servlets response instance. The cookie instance
     * is initialized with the processed pipelet parameters.
     * The mandatory parameters 'Name' and 'Value' are required.
     * If one of the parameters is not available in the pipeline dictionary the
     * configuration is checked for the parameter. If no parameter could be found or the
     * parameter is empty (Strings) a PipeletExecutionException is thrown.
     * <p>
     * Additionally an optional parameter is processed:
     * If the value for the key {@link #DN_DOMAIN DN_DOMAIN} could be found, the domain
     * value is set for the new cookie.
     * If the value for the key {@link #DN_PATH DN_PATH} could be found, the path
     * value is set for the new cookie.
     * If the value for the key {@link #DN_MAX_AGE DN_MAX_AGE} could be found, the maximum age
     * value is set for the new cookie.
     * If the value for the key {@link #DN_SECURE DN_SECURE} could be found and is true, the
     * cookie will be sent only in secure connections (HTTPS), otherwise in all kinds of connections,
     * both secure (HTTPS) and non-secure (HTTP). If this parameter is absent, the pipelet will check themselves
     * whether the current request is secure: if yes (HTTPS) then the cookie will be sent only on secure
     * (HTTPS) connections, otherwise it can be sent on all kinds of connections, HTTP and HTTPS.
     * If the value for the key {@link #DN_COMMENT DN_COMMENT} could be found, the comment value
     * is set for the new cookie.
     * <p>
     * @param dict Pipeline dictionary representing the context of the request.
     * @return node 1.
     * @exception PipeletExecutionException
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException {
        // check for all (mandatory) parameters and if the configuration could be used

        String name = checkStringParameter(DN_NAME, dict, true);
        // Name and Value come from the dictionary first and from the configuration second. A
        // dictionary value is used as it is, even if empty; the blank check applies only to the
        // configured value.
        String value = checkStringParameter(DN_VALUE, dict, true);
        String domain = checkStringParameter(DN_DOMAIN, dict, false);
        String path = checkStringParameter(DN_PATH, dict, false);
        // The default path "/" makes the browser send the cookie for every path on the host.
        path = (path != null) ? path : "/";
        // Without a MaxAge the servlet default of -1 applies, so the cookie is a session cookie.
        Integer maxAge = checkIntegerParameter(DN_MAX_AGE, dict, false);
        Boolean secure = checkBooleanParameter(DN_SECURE, dict, false);
        String comment = checkStringParameter(DN_COMMENT, dict, false);
        // HttpOnly is read only from the dictionary, never from the configuration. A non-Boolean
        // value causes a ClassCastException.
        Boolean isHttpOnly = (Boolean) dict.get(DN_IS_HTTP_ONLY);

        // create and add a new cookie
        final Cookie cookie = new Cookie(name, value);

        // Without a Domain the cookie is bound to the host that set it.
        if (domain != null) {
            cookie.setDomain(domain);
        }

        cookie.setPath(path);

        if (maxAge != null) {
            cookie.setMaxAge(maxAge.intValue());
        }

        cookie.setSecure((secure != null) ? secure.booleanValue() : Request.getCurrent().isSecure());

        if (comment != null) {
            cookie.setComment(comment);
        }
        
        // HttpOnly is on unless the dictionary explicitly passes FALSE, so scripts in the page
        // cannot read the cookie by default.
        if(isHttpOnly != null) {
        	cookie.setHttpOnly(isHttpOnly.booleanValue());
        }
        else {
        	// by default, set the HttpOnly flag to true
        	cookie.setHttpOnly(true);
        }

        // The cookie is added to the response as a Set-Cookie header; the current request is not
        // changed.
        Request.getCurrent().getServletResponse().addCookie(cookie);

        Logger.debug(this, "Cookie {} will be set for {} connections. Pipelet parameter/configuration was {} and request was {}.", 
        			 name, 
        			 cookie.getSecure() ? "SECURE" : "ALL",
        			 secure,
        			 Request.getCurrent().isSecure() ? "secure (HTTPS)" : "HTTP");

        return PIPELET_NEXT;
    }


    /**
     * Checks for the parameter or configuration value
     */
    private String checkStringParameter(String key, PipelineDictionary dict, boolean required)
        throws PipeletExecutionException
    {
        // A non-String dictionary value causes a ClassCastException.
        String param = (String) dict.get(key);

        // check the configuration for a parameter
        if (param != null) {
            return param;
        }
        else {
            param = (String) getConfiguration().get(key);
            // Optional parameters return the configured value even when it is blank.
            if ((null == param || param.trim().equals("")) && required) {
                throw new PipeletExecutionException(
                    "Mandatory parameter '" + key + "' not available in pipeline dictionary or pipelet configuration.");
            }
        }

        return param;
    }

    /**
     * Checks for the parameter or configuration value
     */
    private Integer checkIntegerParameter(String key, PipelineDictionary dict, boolean required)
        throws PipeletExecutionException
    {
        Object param = dict.get(key);

        if (param != null) {
            try {
                // A dictionary value must already be an Integer; a String such as "3600" is
                // rejected here.
                return (Integer) param;
            } catch (ClassCastException cce) {
                throw new PipeletExecutionException(
                    "Parameter value for '" + key + "' must be an integer.", cce);
            }
        }

        // check the configuration for a parameter
        param = getConfiguration().get(key);

        if (param == null) {
            if (required) {
                throw new PipeletExecutionException(
                        "Mandatory parameter '" + key + "' not available in pipeline dictionary or pipelet configuration.");
            }
            else {
                return null;
            }
        }

        try {
            // Configuration values are parsed, e.g. "3600" gives 3600 seconds. Surrounding spaces
            // or non-digits fail the parse.
            return new Integer((String) param);
        } catch (NumberFormatException nfe) {
            throw new PipeletExecutionException(
                    "Configuration value for '" + key + "' must be an integer.", nfe);
        }
    }

    /**
     * Checks for the parameter or configuration value
     */
    private Boolean checkBooleanParameter(String key, PipelineDictionary dict, boolean required)
        throws PipeletExecutionException {

        // A non-Boolean dictionary value causes a ClassCastException.
        Boolean param = (Boolean) dict.get(key);

        // check the configuration for a parameter
        if (param != null)
        {
            return param;
        }
        else
        {
            param = (getConfiguration().get(key) != null) ? Boolean.valueOf((String) getConfiguration().get(key)) : null;
            if (param == null && required)
            {
                throw new PipeletExecutionException(
                    "Mandatory parameter '" + key + "' not available in pipeline dictionary or pipelet configuration.");
            }
        }

        return param;
    }
}
