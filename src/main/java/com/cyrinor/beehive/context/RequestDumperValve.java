/*
 * Passes each request on to the next valve, writing log lines before that call and after it
 * returns. This means the response lines show what the rest of the pipeline set. If the next valve
 * throws, the response lines are not written.
 */
package com.cyrinor.beehive.context;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.ServletException;
import javax.servlet.http.Cookie;

import org.apache.catalina.connector.Request;
import org.apache.catalina.connector.Response;
import org.apache.catalina.valves.ValveBase;
import org.apache.juli.logging.Log;
import org.apache.juli.logging.LogFactory;

/**
 * Valve that logs every request passing it, and the response to it, at level INFO: request line,
 * client, headers and cookies, then status, content type and headers of the response. The request
 * body is not read, so form parameters stay available to the application.
 */
public class RequestDumperValve extends ValveBase
{
    private static final Log log = LogFactory.getLog(RequestDumperValve.class);

    public RequestDumperValve()
    {
        // Passing true to the base constructor marks the valve as supporting asynchronous
        // requests.
        super(true);
    }

    @Override
    public void invoke(Request request, Response response) throws IOException, ServletException
    {
        // With INFO disabled, the request goes straight through and no log strings are built.
        if (!log.isInfoEnabled())
        {
            getNext().invoke(request, response);
            return;
        }

        // The thread name lets lines from concurrent requests be told apart in a shared log.
        String prefix = Thread.currentThread().getName() + " ";
        log.info(prefix + "request: " + request.getMethod() + " " + request.getRequestURI()
                        + (request.getQueryString() != null ? "?" + request.getQueryString() : "") + " "
                        + request.getProtocol());
        log.info(prefix + "  client: " + request.getRemoteAddr() + ", scheme: " + request.getScheme() + ", secure: "
                        + request.isSecure() + ", local port: " + request.getLocalPort());
        log.info(prefix + "  content type: " + request.getContentType() + ", length: " + request.getContentLength()
                        + ", encoding: " + request.getCharacterEncoding());
        log.info(prefix + "  auth type: " + request.getAuthType() + ", remote user: " + request.getRemoteUser()
                        + ", requested session: " + request.getRequestedSessionId());
        Enumeration<String> names = request.getHeaderNames();
        while (names.hasMoreElements())
        {
            String name = names.nextElement();
            Enumeration<String> values = request.getHeaders(name);
            while (values.hasMoreElements())
            {
                log.info(prefix + "  header: " + name + "=" + values.nextElement());
            }
        }
        // The container returns null rather than an empty array when the request carries no
        // cookies.
        Cookie[] cookies = request.getCookies();
        if (cookies != null)
        {
            for (Cookie cookie : cookies)
            {
                log.info(prefix + "  cookie: " + cookie.getName() + "=" + cookie.getValue());
            }
        }

        getNext().invoke(request, response);

        // Runs only after the next valve returns normally, so it shows the final status and
        // headers of the response.
        log.info(prefix + "response: " + request.getRequestURI() + " status: " + response.getStatus()
                        + ", content type: " + response.getContentType() + ", length: "
                        + response.getContentLength());
        for (String name : response.getHeaderNames())
        {
            for (String value : response.getHeaders(name))
            {
                log.info(prefix + "  header: " + name + "=" + value);
            }
        }
    }
}
