/*
 * Logs a user in on every registered application server by posting the credentials over HTTP to
 * each server's local login pipeline, and succeeds if at least one server answers with the success
 * marker. execute requires the current request to use https and creates one token that every
 * server receives. It then calls login for each registration of type "AppServer". login builds the
 * target URL from the registration and the current request's domain, language and currency, and
 * forwards X-IS- headers and cookies through the two static helpers, which PerformLogout also
 * uses. It then posts the form and scans the reply. init must run first because it sets
 * csrfTokenProvider.
 */
package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.RequestInformation;
import com.cyrinor.beehive.core.capi.request.ServletRequest;
import com.cyrinor.beehive.core.capi.security.CSRFTokenProvider;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;
import com.cyrinor.beehive.core.internal.registration.ServerInformation;
import com.cyrinor.beehive.foundation.crypt.MD5;
import com.cyrinor.beehive.foundation.url.HTTPUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Performs a login of the given user on all registered application servers.
 */
public class PerformLogin extends Pipelet
{
    /**
     * Set once in init and read by every login call; before init it is null, and login then ends
     * in its catch block returning false.
     */
    private CSRFTokenProvider csrfTokenProvider;

    /**
     * Each get() returns the current request's information, which supplies the domain, language
     * and currency path segments of the target URL.
     */
    @Inject
    private Provider<RequestInformation> requestInformationProvider;

    @Override
    public void init() throws PipelineInitializationException
    {
        super.init();
        // Looked up by name from the global component manager and cast, so a component of another
        // type fails init with a ClassCastException.
        csrfTokenProvider = (CSRFTokenProvider) NamingMgr.getManager(ComponentMgr.class).getGlobalComponentInstance("CSRFTokenProvider");
    }

    /**
     * Performs a login on every registered application server.
     */
    @Override
    public int execute(PipelineDictionary dictionary) throws SystemException, PipeletExecutionException
    {
        //obtain required dictionary values
        Iterator<?> serverInfos = (Iterator<?>) dictionary.getRequired(PipelineConstants.DN_SERVER_REGISTRATIONS);
        // This is the scheme of the incoming request, not of the target servers. Comparing from
        // the literal means a null scheme also fails the check instead of throwing.
        String protocol = (String) Request.getCurrent().getObject("_SCHEME");

        //abort if protocol is not secured
        if (!"https".equals(protocol))
        {
            // Thrown before any server is contacted, so no credentials are posted when the check
            // fails.
            throw new PipeletExecutionException("Authentication requires a secure connnection.");
        }

        //obtain other dictionary values
        String login = (String) dictionary.get("Login");
        String password = (String) dictionary.get("Password");

        //generate token
        final String token = MD5.hash(UUIDMgr.getInstance().createUUIDString());

        // Counts only servers whose reply contained the success marker; the token above is a hash
        // of a fresh UUID, created once per execute and shared by all servers.
        int okServers = 0;

        //go through all server infos
        while(serverInfos.hasNext())
        {
            ServerInformation serverInfo = (ServerInformation) serverInfos.next();
            // Registrations of any other type are skipped and never counted.
            if(serverInfo.getType().equals("AppServer"))
            {
                // login catches every exception, so one unreachable server does not stop the loop
                // over the rest.
                boolean ok = login(serverInfo, login, password, token);
                if(ok)
                {
                    okServers++;
                }
            }
        }

        // With three app servers where two fail and one succeeds, okServers is 1 and the pipelet
        // continues; an iterator with no app servers leaves 0 and takes the error branch.
        if (okServers > 0)
        {
            return PIPELET_NEXT;
        }
        else
        {
            // Sets the error key for the error branch.
            dictionary.put("ERROR_User", "LoginFailed");
            return PIPELET_ERROR;
        }
    }

    /**
     * Perform a login for a given server.
     *
     * @return true if the server reported a successful login
     */
    private boolean login(ServerInformation serverInfo, String login, String password, String token)
    {
        // Any failure, from URL building to reading the reply, is logged in the catch block and
        // reported as false.
        try
        {
            //obtain information on the current request
            Request request = Request.getCurrent();
            ServletRequest servletRequest = request.getServletRequest();
            RequestInformation requestInfo = requestInformationProvider.get();
            // The caller's session token is sent as CSRFGuardToken together with the caller's
            // cookies, so the target handles the post in that session.
            String csrfGuardToken = this.csrfTokenProvider.getSessionToken(request.getSession());

            //build url
            StringBuilder strBuilder = new StringBuilder();
            strBuilder.append(serverInfo.getProtocol());
            strBuilder.append("://");
            strBuilder.append( serverInfo.getHost());
            strBuilder.append(':');
            strBuilder.append(serverInfo.getPort());
            strBuilder.append(serverInfo.getPath());
            strBuilder.append('/');
            strBuilder.append("WFS");
            strBuilder.append('/');
            strBuilder.append(requestInfo.getDomainName());
            strBuilder.append('/');
            strBuilder.append(requestInfo.getLanguage());
            strBuilder.append("/-/");
            strBuilder.append(requestInfo.getCurrency());
            strBuilder.append('/');
            strBuilder.append("PerformLogin-LocalLogin");
            URL url = new URL(strBuilder.toString());

            //generate parameter string
            strBuilder = new StringBuilder();
            strBuilder.append("LoginForm:Login:Value=");
            // Login and password are form-encoded; the token and the CSRF token are appended as
            // they are.
            strBuilder.append(HTTPUtils.encodeFormParameter(login));
            strBuilder.append("&LoginForm:Password:Value=");
            strBuilder.append(HTTPUtils.encodeFormParameter(password));
            strBuilder.append("&Token=");
            strBuilder.append(token);
            strBuilder.append("&").append("CSRFGuardToken").append("=").append(csrfGuardToken);
            String params = strBuilder.toString();

            // Stays null unless the read loop below stops on the marker line.
            String response = null;

            //perform http connection
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            //set headers and cookies
            copyWebAdapterHeadersIntoConnection(servletRequest, conn);
            // Both helpers must run before the connection is opened for output, because request
            // properties cannot be set once the request is sent.
            copyCookiesIntoConnection(servletRequest, conn);

            //set parameters
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The length is taken from the same params string that is written below.
            conn.setRequestProperty("Content-Length", Integer.toString(params.getBytes().length));

            conn.setUseCaches(false);
            // Output must be enabled before getOutputStream is called, or the POST body cannot be
            // written.
            conn.setDoOutput(true);
            conn.setDoInput(true);

            //send request
            DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
            // The body is written and closed before getInputStream, which completes the request.
            // An error status makes getInputStream throw, and the catch turns that into false.
            wr.writeBytes(params);
            wr.flush();
            wr.close();
            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));

            //evaluate response - search for indicator for a successful login
            while( (response = in.readLine()) != null && !response.equals("UserLoggedIn"))
            {
                //nothing
            }

            //close request
            in.close();
            // The reader is closed, then the connection is released.
            conn.disconnect();

            // response is non-null only if a line equal to exactly "UserLoggedIn" was found. If
            // the stream reaches its end first, readLine has returned null and the login counts as
            // failed.
            if(response != null)
            {
                Logger.debug(this, "User '{}' logged in.", login);
                return true;
            }
            else
            {
                Logger.debug(this, "Failed to log in user: '{}'.", login);
                return false;
            }
        }
        catch (Exception ex)
        {
            // Only the login name goes into the message, not the password.
            String msg = String.format("Failed to login user: '%s'.",login);
            Logger.error(this, msg, ex);
            return false;
        }
    }

    /**
     * Copy webadapter headers.
     */
    static void copyWebAdapterHeadersIntoConnection(ServletRequest servletRequest, HttpURLConnection conn)
    {
        // Walks every incoming header name.
        Enumeration<?> headers = servletRequest.getHeaderNames();
        while (headers.hasMoreElements())
        {
            String header = (String) headers.nextElement();
            // The upper-cased name is used both to read the value and to set the outgoing
            // property, so "x-is-foo" is sent as "X-IS-FOO".
            header = header.toUpperCase();

            // Only headers with the X-IS- prefix are forwarded.
            if (header.startsWith("X-IS-"))
            {
                conn.setRequestProperty(header, servletRequest.getHeader(header));
            }
        }
    }

    /**
     * Copy cookies into connection.
     */
    static void copyCookiesIntoConnection(ServletRequest servletRequest, HttpURLConnection conn)
    {
        // Joins all incoming Cookie headers into one outgoing header.
        StringBuilder cookies = new StringBuilder();
        Enumeration<?> e = servletRequest.getHeaders("Cookie");

        while (e.hasMoreElements())
        {
            if (cookies.length() > 0)
            {
                // A separator is added only if the text so far does not end in ';'. For example,
                // "a=1" and "b=2" give "a=1; b=2", while "a=1;" and "b=2" give "a=1;b=2".
                if (cookies.charAt(cookies.length() - 1) != ';')
                {
                    cookies.append("; ");
                }
            }
            cookies.append((String) e.nextElement());
        }
        // With no Cookie headers, no Cookie property is set at all.
        if (cookies.length() > 0)
        {
            conn.setRequestProperty("Cookie", cookies.toString());
        }
    }
}
