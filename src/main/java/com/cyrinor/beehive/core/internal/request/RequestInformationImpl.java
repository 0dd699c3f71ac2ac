package com.cyrinor.beehive.core.internal.request;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.request.RequestInformation;
import com.cyrinor.beehive.core.internal.url.URLPathInformationImpl;

import java.io.ByteArrayInputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * The RequestInformationImpl is a class for reading the URL request and extract
 * the URL parameter like domain, server group, language, currency, start node, etc.
 * Additionally it parses the head of the HTTP request.
 */

public class RequestInformationImpl implements RequestInformation
{
    /**
     * Header value marking a secure request.
     */
    static final String SECURE_REQUEST = "1";

    private static final String NON_SECURE_REQUEST = "0";

    private static final String CERTIFICATE_NEWLINE = "\n";

    private static final String CERTIFICATE_BEGIN = "-----BEGIN CERTIFICATE-----" + CERTIFICATE_NEWLINE;

    private static final String CERTIFICATE_END = "-----END CERTIFICATE-----" + CERTIFICATE_NEWLINE;

    private static final int CERTIFICATE_BLOCK_LINE_LENGTH = 64;

    private URLPathInformationImpl pathInfo;

    private String sessionID;

    private Hashtable<String, Object> parameters = new Hashtable<String, Object>();

    private static final ThreadLocal<RequestInformationImpl> requestInfo = new ThreadLocal<RequestInformationImpl>();
    
    static RequestInformation from(HttpServletRequest request)
    {
        Preconditions.checkNotNull(request);
   
        HttpServletRequest r = new HttpServletRequestWrapper(request)
        {

            private boolean isComputed = false;
            private String pathInfo;
              
            @Override
            public String getPathInfo()
            {
                if (isComputed)
                {
                    return pathInfo;
                }
                String s = getRequestURI().substring(getContextPath().length()).replaceAll("[/]{2,}", "/");
                pathInfo = s.replaceFirst("^/servlet/[^/]*", "");
                return pathInfo;
            }
        };
        
        requestInfo.set(new RequestInformationImpl(r));
        return requestInfo.get();
    }
    
    static RequestInformationImpl get()
    {
        return requestInfo.get();
    }
    
    static void cleanup()
    {
        requestInfo.remove();
    }
    
    public static class Provider implements com.google.inject.Provider<RequestInformation>
    {
        @Override
        public RequestInformationImpl get()
        {
            return RequestInformationImpl.get();
        }
    }

    /**
     * Constructor parses the request URL for extracting the URL parameter
     * domain, server group, language currency, start node, etc. Additionally it    
     * parses the head of the HTTP request.
     * 
     * @param request    Servlet request with HTTP Header
     */
    public RequestInformationImpl(HttpServletRequest request)
    {
        parameters.put("_REQUESTED_LOCALE", "-");
        parameters.put("_REQUESTED_CURRENCY", "-");
        parseURL(request);
        String localServerGroup = getServerGroup();
        if (null != localServerGroup)
        {
            parameters.put("cyrinor.serverGroup", localServerGroup);
        }
        getHeaderInfos(request);
    }

    /**
     * This method returns the server group of the URL.
     */
    @Override
    public String getServerGroup()
    {
        return pathInfo.getServerGroup();
    }

    /**
     * This method returns the domain name of the URL.
     */
    @Override
    public String getDomainName()
    {
        return pathInfo.getDomainName();
    }

    /**
     * This method returns the language ID of the URL, or <code>NULL</code> if none is available.
     */
    @Override
    public String getLanguage()
    {
        return pathInfo.getLangID();
    }

    /**
     * This method returns the template ID of the URL.
     */
    @Override
    public String getAppID()
    {
        return pathInfo.getTemplateSet();
    }

    /**
     * This method returns the currency ID of the URL.
     */
    @Override
    public String getCurrency()
    {
        return pathInfo.getCurrency();
    }

    /**
     * This method returns the ID of an pipeline.
     */
    @Override
    public String getPipeline()
    {
        return pathInfo.getPipeline();
    }

    /**
     * This method returns the name of an pipeline. This is the start node.
     */
    @Override
    public String getStartNode()
    {
        return pathInfo.getStartNode();
    }

    /**
     * This method returns all parameters of the head of a HTTP request.
     */
    @Override
    public Hashtable<String, Object> getHeaderParameters()
    {
        return parameters;
    }

    /**
     * This method returns the ID of the session.
     */
    @Override
    public String getSessionID()
    {
        return sessionID;
    }

    /**
     * This method returns the ID of the pipelineDictionary.
     */
    @Override
    public int getPipelineDictionaryID()
    {
        return pathInfo.getPipelineDictionaryID();
    }

    /**
     * This method returns this class as a string representation.
     */
    @Override
    public String toString()
    {
        return new StringBuilder() //
                        .append("[RequestInformation]\n") //
                        .append("server group:        ").append(pathInfo.getServerGroup()).append('\n') //
                        .append("domain name:         ").append(pathInfo.getDomainName()).append('\n') //
                        .append("language:            ").append(pathInfo.getLangID()).append('\n') //
                        .append("template:            ").append(pathInfo.getTemplateSet()).append('\n') //
                        .append("currency:            ").append(pathInfo.getCurrency()).append('\n') //
                        .append("pipeline:            ").append(pathInfo.getPipeline()).append('\n') //
                        .append("start node:          ").append(pathInfo.getStartNode()).append('\n') //
                        .append("pipeline dictionary: ").append(pathInfo.getPipelineDictionaryID()).append('\n') //
                        .append("session id:          ").append(sessionID).append('\n').toString();
    }

    /**
     * This method parses the request URL and extract the URL information
     * in the given instances.
     * 
     * @param request    the servlet request
     */
    private void parseURL(HttpServletRequest request)
    {
        pathInfo = new URLPathInformationImpl(request);
        parameters.put("_REQUESTED_LOCALE", pathInfo.getLangID());
        parameters.put("_REQUESTED_CURRENCY", pathInfo.getCurrency());
    }

    /**
     * This methode analyze the header and parse all parameters in the given
     * hash table.
     * 
     * @param request            servlet request with the HTTP head
     */
    private void getHeaderInfos(HttpServletRequest request)
    {

        Enumeration<String> names = request.getHeaderNames();

        if (names != null)
        {
            final String remotePrefix = "X-IS-";
            StringBuilder buffer = new StringBuilder();
            buffer.append('_');

            while (names.hasMoreElements())
            {
                String name = names.nextElement();
                if (name.toUpperCase().startsWith(remotePrefix))
                {

                    // Get value of header
                    String value = request.getHeader(name);

                    // Remove the header for the parameter hashtable
                    name = name.substring(remotePrefix.length(), name.length());

                    // Build key
                    buffer.append(name.toUpperCase());

                    // Store the information as parameters
                    parameters.put(buffer.toString(), value);

                    buffer.setLength(1);
                }
            }
        }

        // get session ID
        this.sessionID = (String)parameters.get("_SESSION_ID");

        // Sets _SCHEME and the default port, if the secure header is present
        String isSecureHeader = (String)parameters.get("_SERVER_PORT_SECURE");
        String defaultPort = "80";
        if (null != isSecureHeader)
        {
            if (NON_SECURE_REQUEST.equals(isSecureHeader))
            {
                parameters.put("_SCHEME", "http");
            }
            else
            {
                parameters.put("_SCHEME", "https");
                defaultPort = "443";
            }
        }

        // Overrides _SERVER_PORT with information from _HOST.
        String host = (String)parameters.get("_HOST");
        if (host != null)
        {
            int pos = host.indexOf(':');

            if (pos != -1)
            {
                parameters.put("_HOST", host.substring(0, pos));
                parameters.put("_SERVER_PORT", host.substring(pos + 1));
            }
            else
            {
                parameters.put("_SERVER_PORT", defaultPort);
            }
        }

        // transform client certificate provided via the supply header
        String certificateHeader = request.getHeader("X-IS-SSL_CLIENT_CERT");
        if (!Strings.isNullOrEmpty(certificateHeader))
        {
            StringBuilder convertedCertificate = new StringBuilder();

            convertedCertificate.append(CERTIFICATE_BEGIN);

            certificateHeader = certificateHeader.trim();

            int dataLength = certificateHeader.length();
            int position;

            for (position = 0; position + CERTIFICATE_BLOCK_LINE_LENGTH <= dataLength; position +=
                            CERTIFICATE_BLOCK_LINE_LENGTH)
            {
                convertedCertificate.append(certificateHeader.substring(position, position
                                + CERTIFICATE_BLOCK_LINE_LENGTH));
                convertedCertificate.append(CERTIFICATE_NEWLINE);
            }
            if (position < dataLength)
            {
                convertedCertificate.append(certificateHeader.substring(position));
                convertedCertificate.append(CERTIFICATE_NEWLINE);
            }

            convertedCertificate.append(CERTIFICATE_END);

            try
            {
                String certBlock = convertedCertificate.toString();

                CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
                Certificate clientCert = certFactory.generateCertificate(new ByteArrayInputStream(certBlock
                                .getBytes(), 0, certBlock.length()));

                parameters.put("_REQUEST_CLIENT_CERTIFICATE", clientCert);
            }
            catch (CertificateException | IllegalArgumentException ex)
            {
                Logger.debug(this, ex.getMessage(), ex);
            }
        }
        
        // make sure web server parameters are defined, e.g. when running w/o proxy.
        if (!parameters.containsKey("_SERVER_PORT"))
        {
            parameters.put("_SERVER_PORT", String.valueOf(request.getServerPort()));
        }
        if (!parameters.containsKey("_SERVER_PROTOCOL"))
        {
            parameters.put("_SERVER_PROTOCOL", request.getProtocol());
        }
        if (!parameters.containsKey("_SCHEME"))
        {
            parameters.put("_SCHEME", request.getScheme());
        }
        if (!parameters.containsKey("_HOST"))
        {
            parameters.put("_HOST", request.getServerName());
        }
        if (!parameters.containsKey("_SCRIPT_NAME"))
        {
            if (null != request.getServletPath())
            {
                parameters.put("_SCRIPT_NAME", request.getServletPath());
            }
            else
            {
                parameters.put("_SCRIPT_NAME", "");
            }
        }
    }
}
