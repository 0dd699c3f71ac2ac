package com.cyrinor.beehive.core.pipelet.request;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;

import javax.servlet.http.Cookie;

/**
 * Returns the cookie specified in the configuration parameter 'Name'
 * from the current http request.
 *
 *
 * <b>Pipelet Parameters:</b><br/>
 * The pipelet uses the mandatory input dictionary parameter 'Name' and
 * expects a cookie from the servlet encapsulated by the current request instance.
 * If the named cookie is available, it will be passed via the output
 * dictionary parameter 'Cookie'.
 * If no cookie with name 'Name' is found the pipelet execution ends with node 2.
 * Otherwise it ends with node 1.
 *
 * @pipelet.input   Name Name of the cookie.
 *
 * @pipelet.output  Cookie Cookie from the servlet encapsulated by the request instance.
 *
 * @pipelet.error   AppException.ParameterMissing Occurs, if the input parameter 'Name'
 *                  is not available in the pipeline dictionary.
 *
 */

public class GetCookie extends Pipelet {
    /**
     * The output parameter of the pipelet
     */
    public static final String DN_COOKIE = "Cookie";

    /**
     * The input parameter of the pipelet
     */
    public static final String DN_NAME = "Name";

    /**
     * The configuration parameter of the pipelet
     */
    public static final String CN_NAME = "Name";

    /**
     * init overwrites this and may set it to null when no 'Name' is configured.
     */
    private String cfg_name = "";

    /**
     * Returns the cookie from the servlet request of the current http request.
     *
     * @param dict Pipeline dictionary representing the context of the request.
     * @return node 1, if the cookie is found, otherwise node 2.
     * @see com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException {
        // A dictionary 'Name' wins over the configuration. An empty string in the dictionary is
        // not null, so it is not replaced by the configured name and causes the exception below.
        String name = (String) dict.get(DN_NAME);
        // if no parameter, get the config, if no config then error
        name = (name == null) ? cfg_name : name;
        // A blank name is treated as a configuration error and throws; it does not take node 2.
        if (null == name || name.trim().equals("")) {
            throw new PipeletExecutionException(
                "Mandatory parameter 'Name' not available in pipeline dictionary or pipelet configuration."
            );
        }

        Cookie[] cookies = Request.getCurrent().getServletRequest().getCookies();
        // The servlet API returns null, not an empty array, when the request carries no cookies.
        if (cookies == null) return 2;

        for (int i = 0; i < cookies.length; i++) {
            // The name comparison is case-sensitive, and only the first matching cookie is
            // returned if the browser sent several with the same name.
            if (cookies[i].getName().equals(name)) {
                dict.put(DN_COOKIE, cookies[i]);
                return 1;
            }
        }
        return 2;
    }

    /**
     * Initialize this pipelet by reading in the configuration attributes for this pipelet
     */
     @Override
     public void init() {
        cfg_name = (String) getConfiguration().get(CN_NAME);
    }
}
