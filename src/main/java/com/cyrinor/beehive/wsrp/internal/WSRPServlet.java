package com.cyrinor.beehive.wsrp.internal;

import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.internal.request.BufferedHttpServletResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.regex.Matcher;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.axis.AxisFault;
import org.apache.axis.transport.http.AxisServlet;

/**
 * Servlet for handling WSRP service requests.
 */
public class WSRPServlet extends AxisServlet
{
    
    /**
     * Initializes the servlet (calls getEngine).
     * Overwrites the AxisServlet.init method to ensure the engine
     * has been initialized.
     */
    @Override
    public void init() throws ServletException
    {
        // The engine is created at startup instead of on the first request. A failure is only
        // logged, and init still completes.
        super.init();

        // make sure the engine is initialized
        try
        {
            getEngine();
        }
        catch (AxisFault e)
        {
            Logger.log(LogScope.ERROR, "wsrp", this, "ISH-WSRP-10", e);
        }
    }


    /**
     * Performs security checks to avoid unauthorized access to web service
     * operations, wsdl and xsd files.
     */
    @Override
    public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException,
                    IOException
    {
        String pathInfo = request.getPathInfo();

        // Empty path info is answered with 404 before any other check.
        if ((pathInfo == null) || (pathInfo.length() == 0))
        {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        // This runs before every branch that reads resources or dispatches to Axis, and it refuses
        // only "/../" as a path segment.
        if (pathInfo.indexOf("/../") != -1)
        {
            Logger.log(LogScope.DEBUG, "wsrp", this, "wsrp.StdInfo1", "Attempt to use '..' in URI: " + pathInfo);
            response.sendError(HttpServletResponse.SC_FORBIDDEN);
            return;
        }

        // Paths ending in "Producer" only serve the generated WSDL and are never dispatched as
        // SOAP. The "wsdl" name matches case-insensitively and its value is ignored; without it
        // the answer is 404.
        if (pathInfo.endsWith("Producer"))
        {
            // The request must contain a parameter named wsdl,
            // otherwise return 404.
            Enumeration en = request.getParameterNames();
            boolean isWSDLRequest = false;

            while (en.hasMoreElements())
            {
                String name = (String) en.nextElement();
                if (name.equalsIgnoreCase("wsdl"))
                {
                    isWSDLRequest = true;
                }
            }

            if (!isWSDLRequest)
            {
                response.sendError(HttpServletResponse.SC_NOT_FOUND);
                return;
            }
            writeWSDLtoResponse(request, response);
            return;
        }

        // support direct WSDL access
        if (pathInfo.endsWith(".wsdl") || pathInfo.endsWith(".xsd"))
        {
            // Only the last path segment names the file, so the resource name under
            // resources/wsdl/ contains no '/' taken from the request.
            int index = pathInfo.lastIndexOf('/');
            if (index != -1)
            {
                // write WSDL to response.
                ClassLoader cl = getClass().getClassLoader();
                InputStream in = cl.getResourceAsStream("resources/wsdl/" + pathInfo.substring(index + 1));
                if (in == null)
                {
                    response.sendError(HttpServletResponse.SC_NOT_FOUND);
                    return;
                }

                // The file is copied line by line with the platform default charset, and line ends
                // become the writer's separator.
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                PrintWriter writer = response.getWriter();
                String line = null;
                while ((line = reader.readLine()) != null)
                {
                    writer.println(line);
                }
            }
            else
            {
                response.sendError(HttpServletResponse.SC_NOT_FOUND);
            }

            return;
        }
        // The SOAP response is buffered and sent only after super.service has returned.
        BufferedHttpServletResponse bufferedResp = new BufferedHttpServletResponse(response);
        super.service(request, bufferedResp);
        bufferedResp.sendResponse();
    }

    
    /**
     * writes the file 'resources/wsdl/wsrp_service.wsdl' replacing the
     * placeholders by actual values.
     * @param request the servlet request
     * @param response the servlet response where the content should be written to 
     * @throws IOException If an error while reading or writing data occurs
     */
    private void writeWSDLtoResponse(HttpServletRequest request, HttpServletResponse response)
        throws IOException
    {

        // write the internal wsdl file to response
        ClassLoader cl = getClass().getClassLoader();
        InputStream in = cl.getResourceAsStream("resources/wsdl/wsrp_service.wsdl");
        if (in == null)
        {
            // Normally this shouldn't happen!
            // This can only happen if the WAR does not contain the wsrp_service.wsdl anymore.
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }

        StringBuffer buffer = new StringBuffer();
        String line = null;
        BufferedReader buffReader = new BufferedReader(new InputStreamReader(in));

        while ((line = buffReader.readLine()) != null)
        {
            buffer.append(line);
            buffer.append('\n');
        }

        
        // get the protocol for creating the correct service URL (http/https)
        PropertyMgr propMgr = PropertyMgr.getInstance();
        String wsrpProtocol = "http";

        // Only "true", in any case, selects https; any other value or a missing property means
        // http.
        boolean useSecureUrl = Boolean.valueOf(propMgr.getProperty("cyrinor.wsrp.secureURL", "false"));

        if (useSecureUrl)
        {
            wsrpProtocol = "https";
        }
        
        // get the server group
        String wsrpServerGroup = propMgr.getProperty("cyrinor.wsrp.serverGroup", "BOS");

        // get the current host name
        String headerKey = "X-IS-" + "_HOST".substring(1);
        // Host and port come from request headers, not from the container. A port suffix in the
        // host header is cut off because the port is filled in from its own header.
        String waHostName = request.getHeader(headerKey.toLowerCase());

        // remove port from hostname
        int pos = waHostName.indexOf(':');
        if (pos != -1)
        {
            waHostName = waHostName.substring(0, pos);
        }
        
        // get the current host port
        headerKey = "X-IS-" + "_SERVER_PORT".substring(1);
        String waHostPort = request.getHeader(headerKey.toLowerCase());

        // replace the placeholders in the WSDL definition for the hostname, port, and server group
        String fileContent = buffer.toString();
        // The placeholders are regex patterns whose '.' also matches itself. Values are
        // XML-escaped and then quoted, so '$' and '\' in them are inserted literally.
        fileContent = fileContent.replaceAll("<@IS.WSRP.PROTOCOL@>", Matcher.quoteReplacement(wsrpProtocol));
        fileContent = fileContent.replaceAll("<@IS.WS.HOST.NAME@>", Matcher.quoteReplacement(escapeXml(waHostName)));
        fileContent = fileContent.replaceAll("<@IS.WS.HOST.PORT@>", Matcher.quoteReplacement(escapeXml(waHostPort)));
        fileContent = fileContent.replaceAll("<@IS.WSRP.SERVER.GROUP@>", Matcher.quoteReplacement(escapeXml(wsrpServerGroup)));

        // inform the client about the length of the message body
        if (fileContent.length() < Integer.MAX_VALUE)
        {
            response.setContentLength(fileContent.length());
        }

        // set the default content type to xml
        response.setContentType("text/xml");

        // return the manipulated WSDL file
        PrintWriter printWriter = response.getWriter();
        printWriter.write(fileContent.toCharArray(), 0, fileContent.length());
    }

    /**
     * Encodes the XML special characters of a plain text value.
     * @param value the text value
     * @return the encoded value
     */
    private static String escapeXml(String value)
    {
        // The five predefined XML entities are escaped, so a value can sit in text or in a quoted
        // attribute. A null value throws.
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray())
        {
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

}
