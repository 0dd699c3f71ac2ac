package com.cyrinor.beehive.core.pipelet.user;

import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.ServletRequest;
import com.cyrinor.beehive.foundation.util.Base64;

/**
 * This pipelet will determine the authentication header from a HTTP
 * request. The information is saved in the pipeline dictionary. Please
 * note that this currently works only for BASIC-Authentication.
 * The following return codes are supported:
 * <ul>
 * <li>PIPELET_NEXT: No separate return code.</li>
 * </ul>
 */
public class DetermineBasicAuthentication extends Pipelet
{
    /**
     * Main method of this pipelet.
     *
     * @param pipelineDictionary The currently processed dictionary
     * @return the result of this pipelet execution
     */
    @Override
    public int execute(PipelineDictionary pipelineDictionary)
    {
        String         authField = null;
        String         type = null;
        String         user = null;
        String         pass = null;
        int            sepInd = -1;
        // This needs a current request with a servlet request behind it.
        ServletRequest servletRequest = Request.getCurrent().getServletRequest();

        /*
         * First, check whether the current request contains HTTP
         * authentication information.
         */
        authField = servletRequest.getHeader("Authorization");

        if (authField != null)
            {
                authField = authField.trim();
                // The scheme must be non-empty and followed by a space. A header such as "Basic"
                // with no space is logged as undeterminable.
                sepInd    = authField.indexOf(' ');
                if (sepInd > 0)
                    {
                        /*
                         * Determine type and make sure that we currently
                         * only support BASIC authentication.
                         */
                        type = authField.substring(0, sepInd).trim().toUpperCase();
                        // The scheme was upper-cased, so "basic" and "Basic" both match.
                        if ("BASIC".equals(type))
                            {
                                /*
                                 * BASIC authentication uses a Base64-encoded
                                 * string to specify the user name (part up
                                 * to the first ':') and the password (part
                                 * after the first ':'). This is just what
                                 * we are looking for.
                                 */
                                authField = new String(Base64.decode(authField.substring(sepInd+1).trim()));
                                // The split is at the first colon, so the password may itself
                                // contain colons. For example, "alice:a:b" gives user "alice" and
                                // password "a:b". A colon at index 0, meaning an empty user name,
                                // is rejected.
                                sepInd = authField.indexOf(':');
                                if (sepInd > 0)
                                    {
                                        user = authField.substring(0, sepInd).trim();
                                        // Both parts are trimmed, so leading and trailing spaces
                                        // in the credentials are dropped.
                                        pass = authField.substring(sepInd+1).trim();

                                        pipelineDictionary.put("HTTPUsername", user);
                                        pipelineDictionary.put("HTTPPassword", pass);
                                    }
                                else
                                    {
                                        // Every failure path only logs. HTTPUsername and
                                        // HTTPPassword then stay unset.
                                        Logger.log(LogScope.ERROR, "core", this, "core.StdInfo1", "Username and password could not be determined for the current request.");
                                    }
                            }
                        else
                            {
                                Logger.log(LogScope.ERROR, "core", this, "core.StdInfo1", "The current request uses an authentication type other than BASIC: " + type);
                            }
                    }
                else
                    {
                        Logger.log(LogScope.ERROR, "core", this, "core.StdInfo1", "The authentication type for the current request could not be determined.");
                    }
            }
        else
            {
                Logger.log(LogScope.DEBUG, "core", this, "core.StdInfo1", "The current request does not contain authentication information.");
            }
        // This always returns 1. Callers tell success from failure by whether HTTPUsername and
        // HTTPPassword were put.
        return 1;
    }
}
