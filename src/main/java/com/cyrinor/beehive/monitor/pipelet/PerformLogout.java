/*
 * Logs the user out on every application server. For each registration of type "AppServer" it
 * sends a request to that server's local logout pipeline, reusing PerformLogin's helpers to
 * forward X-IS- headers and cookies so the request runs in the caller's session. Each logout's
 * result is ignored, failures are only logged, and execute returns PIPELET_NEXT in every case.
 */
package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.RequestInformation;
import com.cyrinor.beehive.core.capi.request.ServletRequest;
import com.cyrinor.beehive.core.internal.registration.ServerInformation;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Performs a logout on all registered application servers.
 */
public class PerformLogout extends Pipelet
{

    /**
     * Each get() returns the current request's information, which supplies the domain, language
     * and currency segments of the logout URL.
     */
    @Inject
    private Provider<RequestInformation> requestInformationProvider;

    /**
     * Performs a logout on every registered application server.
     */
    @SuppressWarnings("resource")
    @Override
    public int execute(PipelineDictionary dictionary) throws PipeletExecutionException
    {
        //get required dictionary values
        Iterator<?> serverInfos = (Iterator<?>) dictionary.getRequired(PipelineConstants.DN_SERVER_REGISTRATIONS);

        //process every given server
        while(serverInfos.hasNext())
        {
            // Registrations of any other type are skipped.
            ServerInformation serverInfo = (ServerInformation) serverInfos.next();
            if(serverInfo.getType().equals("AppServer"))
            {
                // The boolean result is discarded; a failed server does not stop the loop or
                // change the outcome.
                logout(serverInfo);
            }
        }

        // Returned even if every logout failed.
        return PIPELET_NEXT;
    }

    /**
     * Perform a logout for the given server.
     *
     * @return true if the logout request could be sent
     */
    @SuppressWarnings("resource")
    private boolean logout(ServerInformation serverInfo)
    {
        // Any exception, such as a bad URL, a refused connection or an error status, is logged and
        // turned into false.
        try
        {
            ServletRequest servletRequest = Request.getCurrent().getServletRequest();
            RequestInformation requestInfo = requestInformationProvider.get();

            //build url
            StringBuffer buffer = new StringBuffer();
            buffer.append(serverInfo.getProtocol());
            buffer.append("://");
            buffer.append( serverInfo.getHost());
            buffer.append(':');
            buffer.append(serverInfo.getPort());
            buffer.append(serverInfo.getPath());
            buffer.append('/');
            buffer.append("WFS");
            buffer.append('/');
            buffer.append(requestInfo.getDomainName());
            buffer.append('/');
            buffer.append(requestInfo.getLanguage());
            buffer.append("/-/");
            buffer.append(requestInfo.getCurrency());
            buffer.append('/');
            buffer.append("PerformLogout-LocalLogout");

            URL url = new URL(buffer.toString());

            //prepare connection
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            //set headers and cookies
            PerformLogin.copyWebAdapterHeadersIntoConnection(servletRequest, conn);
            // Headers and cookies are set before getInputStream sends the request.
            PerformLogin.copyCookiesIntoConnection(servletRequest, conn);

            // No method or body is set, so the request goes out as a GET when getInputStream is
            // called. An error status makes that call throw into the catch block.
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()));

            //read response
            in.readLine();
            // At most two lines are read and discarded; their content does not affect the result.
            in.readLine();

            //close connection
            in.close();
            // The reader is closed, then the connection is released.
            conn.disconnect();

            // true only means the request was sent and the reply read without an exception; the
            // reply is not checked for a confirmation.
            return true;
        }
        catch (Exception ex)
        {
            // The exception is logged without a user name.
            Logger.error(this, "Failed to log out user.", ex);
            return false;
        }
    }
}
