package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.RequestInformation;
import com.cyrinor.beehive.core.capi.request.ServletRequest;
import com.cyrinor.beehive.core.capi.security.CSRFTokenProvider;
import com.cyrinor.beehive.core.internal.registration.ServerInformation;
import com.cyrinor.beehive.foundation.url.HTTPUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

/**
 * RedirectRequest is to forward the current request to another
 * server to process it. The target server ID is specified by the
 * form parameter 'TargetServerID'.
 */
public class RedirectRequest extends Pipelet
{
   @Inject
   private Provider<RequestInformation> requestInformationProvider;
   
    /**
     * Executor method for the pipelet.
     *
     * @param dict The pipeline dictionary to access the global data of a pipeline thread.
     * @return The return value of the pipelet. The value is either PIPELET_NEXT or PIPELET_ERROR.
     * @throws PipeletExecutionException
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // TargetServerID is mandatory. A missing form value throws, while an unknown ID takes the
        // PIPELET_ERROR exit further down.
        String targetServerID = dict.getFormValue("TargetServerID");
        if (targetServerID == null)
        {
            throw new PipeletExecutionException("Parameter 'TargetServerID' not found.");
        }

        // ServerRegistrations must be an Iterator of ServerInformation. The loop below consumes
        // it, so the same iterator cannot be walked again later in the pipeline.
        Iterator servers = (Iterator)dict.get("ServerRegistrations");
        if (servers == null)
        {
            throw new PipeletExecutionException("Object 'ServerRegistrations' not found.");
        }

        // Determine target server information
        ServerInformation serverInfo = null;
        // The first registration whose ID matches wins. The search stops there and leaves the rest
        // of the iterator unread.
        while (servers.hasNext())
        {
            ServerInformation s = (ServerInformation)servers.next();
            if (s.getServerID().equals(targetServerID))
            {
                serverInfo = s;
                break;
            }
        }

        // Server information not found
        if (serverInfo == null)
        {
            // An unknown server is a soft failure. The message goes to ErrorMessage and the error
            // exit is taken instead of throwing.
            dict.put("ErrorMessage", "Target server information not found.");
            return PIPELET_ERROR;
        }

        Request        request        = Request.getCurrent();
        ServletRequest servletRequest = request.getServletRequest();
        // System request information for the current request
        RequestInformation requestInfo = requestInformationProvider.get();

        // Compose redirect URL
        StringBuffer buffer = new StringBuffer();

        buffer.append(serverInfo.getProtocol());
        buffer.append("://");
        buffer.append(serverInfo.getHost());
        buffer.append(':');
        buffer.append(serverInfo.getPort());
        buffer.append('/');

        buffer.append("servlet");
        buffer.append('/');

        buffer.append("Beehive");
        buffer.append('/');

        buffer.append(requestInfo.getServerGroup());
        buffer.append('/');
        buffer.append(requestInfo.getDomainName());
        buffer.append('/');
        buffer.append(requestInfo.getLanguage());

        buffer.append("/-/");
        buffer.append(requestInfo.getCurrency());

        buffer.append('/');
        buffer.append(requestInfo.getPipeline());
        buffer.append('-');
        buffer.append(requestInfo.getStartNode());

        // Add parameters from pipeline dictionary
        Iterator keys = dict.createFormKeyIterator();
        // A '?' is only added when at least one form key exists.
        if (keys.hasNext())
        {
            buffer.append('?');
            boolean firstElement = true;
            while (keys.hasNext())
            {
                String key = (String)keys.next();
                // Use the form value array for complete redirection
                String[] values = dict.getFormValues(key);
                // A multi-valued key is repeated once per value, e.g. a=1&a=2. Only the value is
                // form-encoded; the key is appended as is.
                for (String value: values)
                {
                    // firstElement spans all keys, so '&' separates every pair but never precedes
                    // the first.
                    if (!firstElement)
                    {
                        buffer.append('&');
                    }
                    else
                    {
                        firstElement = false;
                    }
                    buffer.append(key);
                    buffer.append('=');
                    buffer.append(HTTPUtils.encodeFormParameter(value));
                }
            }
        }

        HttpURLConnection conn = null;
        try
        {
            // Open connection to the target server.
            URL url = new URL( buffer.toString() );
            // No request is sent yet. Headers must be set before getInputStream below triggers the
            // call.
            conn = (HttpURLConnection)url.openConnection();
            // Copy all X-IS- request headers
            Enumeration headers = servletRequest.getHeaderNames();
            while (headers.hasMoreElements())
            {
                String header = (String)headers.nextElement();
                // Names are upper-cased before lookup and forwarding. Servlet header lookup
                // ignores case, so the value is still found.
                header = header.toUpperCase();
                if (header.startsWith("X-IS-"))
                {
                    conn.setRequestProperty(header, servletRequest.getHeader(header));
                }
            }
            // Add cookies
            Cookie[] cookies = servletRequest.getCookies();
            if (cookies != null)
            {
                // The URL string is already built, so the buffer is reused for the Cookie header.
                // Only name=value pairs are joined with "; ", and cookie attributes are dropped.
                buffer = new StringBuffer();
                for (int i=0; i<cookies.length; i++)
                {
                    Cookie cookie = cookies[i];
                    if (i > 0)
                    {
                        buffer.append("; ");
                    }
                    buffer.append(cookie.getName());
                    buffer.append('=');
                    buffer.append(cookie.getValue());
                }
                conn.setRequestProperty("Cookie", buffer.toString()); 
            }
            
            // set the X-IS-PLACEHOLDER_CSRF response header if it is not yet present
            if (!Request.getCurrent().getServletResponse().containsHeader("X-IS-PLACEHOLDER_CSRF"))
            {
                // This is set on the outgoing response of the current request, and only once.
                Request.getCurrent().getServletResponse().setHeader("X-IS-PLACEHOLDER_CSRF", "1");
            }
           
            //add csrf token to request
            CSRFTokenProvider csrfTokenProvider = (CSRFTokenProvider)(NamingMgr.getManager(ComponentMgr.class)).getGlobalComponentInstance("CSRFTokenProvider");
            // The token goes out as the SynchronizerToken request header, and only when the
            // provider returns one.
            String csrfGuardToken = csrfTokenProvider.getRequestToken(request);
            if (csrfGuardToken != null)
            {
                conn.setRequestProperty("SynchronizerToken", csrfGuardToken);
            }

            // Get response
            InputStream in = conn.getInputStream();

            // If the response is marked as binary, send it to the response stream
            // of the current request as binary stream.
            if ("1".equals(conn.getHeaderField("X-IS-BINARY")))
            {
                // In the binary path the target's body is streamed straight to the client.
                // ServerResponse is not set in this case.
                HttpServletResponse response = Request.getCurrent().getServletResponse();
                response.setContentType(conn.getContentType());
                if (conn.getHeaderField("Content-Disposition") != null)
                {
                    response.setHeader("Content-Disposition", conn.getHeaderField("Content-Disposition"));
                }
                response.setContentLength(conn.getContentLength());
                OutputStream out = response.getOutputStream();
                byte[] buf = new byte[1024];
                int data;
                for (;;)
                {
                    data = in.read(buf, 0, buf.length);
                    // read returns -1 at end of stream. It returns 0 only for a zero-length
                    // buffer, which never happens here.
                    if (data <= 0)
                    {
                        // Done, buffer processed.
                        break;
                    }

                    out.write(buf, 0, data);
                }
                out.flush();
                return PIPELET_NEXT;
            }

            // The default character set to decode the response
            String charsetName = ServletRequest.getDefaultDecodingCharset();

            // Try to determine a special character decoding
            String contentType = conn.getContentType();
            // The name runs from "charset=" to the next ';', e.g. "text/html; charset=UTF-8"
            // gives "UTF-8". Without it, the default decoding charset stays.
            if (contentType != null)
            {
                int p = contentType.toLowerCase().indexOf("charset="); 
                if (p != -1)
                {
                    charsetName = contentType.substring(p+"charset=".length()).split(";")[0].trim();
                }
            }

            // Read the response stream and store the response string
            // in pipeline dictionary so it can be processed by display
            // templates.
            StringWriter text = new StringWriter();
            // An unknown charset name throws UnsupportedEncodingException, an IOException, so it
            // lands in the error exit.
            InputStreamReader reader = new InputStreamReader(in, charsetName);
            char[] buf = new char[1024];
            int data = 0;
            for (;;)
            {
                data = reader.read(buf, 0, buf.length);
                if (data <= 0)
                {
                    break;
                }

                text.write(buf, 0, data);
            }

            // The whole decoded body is held in memory as one String for the display templates.
            dict.put("ServerResponse", text.toString());

            return PIPELET_NEXT;
        }
        catch (IOException io)
        {
            // This also covers error statuses that getInputStream reports as IOException.
            dict.put("ErrorMessage", io.toString());
            return PIPELET_ERROR;
        }
        finally
        {
            // Release resources
            if (conn != null)
            {
                // Runs after both PIPELET_NEXT returns and the error return.
                conn.disconnect();
            }
        }
    }
}
