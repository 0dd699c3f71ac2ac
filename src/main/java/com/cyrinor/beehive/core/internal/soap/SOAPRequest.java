package com.cyrinor.beehive.core.internal.soap;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Element;

/**
 * The <code>SOAPRequest</code> implements the SOAPMessage and
 * inherits from it.
 */
public class SOAPRequest extends SOAPMessage {

    /**
     * The HTTP header
     */
    private SOAPHttpHeader httpHeader;

    /**
     * The service name
     */
    private String serviceName;

    /**
     * The session ID
     */
    private String sessionID;

    /**
     * The site ID
     */
    private String site;

    /**
     * The information from the Pathinfo-Header
     */
    private boolean pathInfoValid = true;

    /**
     * Sets the HTTP header object
     *
     * @param aHttpHeader The <code>SOAPHTTPHeader</code> reference
     */
    public void setHttpHeader(SOAPHttpHeader aHttpHeader) {
        this.httpHeader = aHttpHeader;
    }

    /**
     * Returns the HTTP header object
     *
     * @return the <code>SOAPHttpHeader</code> reference.
     */
    public SOAPHttpHeader getHttpHeader() {
        return this.httpHeader;
    }

    /**
     * Decode the SOAPHttpHeader fields and the DOMStructure
     * of the XML SOAP message
     *
     * @param req the <code>HttpServletRequest</code> object.
     * @param root the <code>Element</code> DOM object.
     */
    public void decode(HttpServletRequest req, Element root) {

        // These locals shadow the fields of the same name.
        SOAPHttpHeader httpHeader = null;
        SOAPEnvelope envelope = null;
        String URLpath = null;

        // With a null request the HTTP header stays null and pathInfoValid stays true.
        // isRequestValid then fails on the missing header.
        if (req != null) {
            // instantiate a SOAPHttpHeader object
            httpHeader = new SOAPHttpHeader(req);
            // store the header object
            this.setHttpHeader(httpHeader);
            // Extract all parts of the URL
            URLpath = req.getPathInfo();
            // A path of just "/" is skipped entirely. pathInfoValid stays true, but serviceName
            // stays null, so validation still fails.
            if (URLpath != null && URLpath.length() > 1) {
                // Each of '/', ';' and '?' splits the path, and empty segments are dropped.
                // "/-/OrderServiceEJB;x" yields "-", "OrderServiceEJB" and "x". Tokens after the
                // second are ignored.
                StringTokenizer st = new StringTokenizer(URLpath, "/;?");
                int tokenCount = st.countTokens();
                // at least two tokens must exist. A token count less than two is
                // not allowed
                if (tokenCount > 1) {
                    String nextToken;
                    // first token holds the site id -> beehiveid of the application
                    // context a "-" is regarded as an empty string.
                    nextToken = st.nextToken();
                    // A "-" leaves the site id unset (null).
                    if ((nextToken.length() > 0) && !("-".equals(nextToken))) {
                        // store the nextToken
                        this.setSiteID(nextToken);
                    }
                    // The second token holds the service id -> the interface name -
                    // EJB -> strip it!!!
                    nextToken = st.nextToken();
                    // "CatalogEJB" becomes "Catalog"; names without the suffix are kept as they
                    // are.
                    if (nextToken.endsWith("EJB")) {
                        nextToken = nextToken.substring(0, nextToken.length() - 3);
                    }
                    // store the service name
                    this.setServiceName(nextToken);
                    // check for session id in HTTP Header
                    String sid = req.getHeader("X-IS-SESSION_ID");
                    if (sid != null) {
                        this.setSessionID(sid);
                    }
                }
                else {
                    // at least two URL segment holding siteid and the service id -> not
                    // valid
                    this.pathInfoValid = false;
                }
            }
        }

        if (root != null) {
            // instantiate the envelope object
            envelope = new SOAPEnvelope();
            // decode root element and store the envelope
            envelope.decode(root);
            this.setEnvelope(envelope);
        }
    }

    /**
     * Checks if an SOAP Request is valid. This means, that all important
     * fields have been set. 
     *  <ul>
     *   <li>PathInfo (site and service)
     *   <li>SOAPAction header field
     *   <li>XML contentType
     *   <li>XML SOAP envelope namespace
     *   <li>XML SOAP-ENV Body stuff
     *   	<ol>
     *   		<li> Method element
     *   		<li> Method name
     *   		<li> Method namespace
     *      </ol>
     *   </ul>
     */
    public boolean isRequestValid() {
        // The checks run in order, and the first failing one returns false.
        if (this.pathInfoValid) {
            SOAPHttpHeader httpH = this.getHttpHeader();
            if (httpH == null) {
                return false;
            }
            if (httpH.getSOAPAction() == null) {
                return false;
            }
            // This is a case-sensitive prefix match, so "text/xml; charset=utf-8" passes but
            // "application/soap+xml" does not.
            if (httpH.getContentType() == null || !(httpH.getContentType().startsWith("text/xml"))) {
                return false;
            }
            SOAPEnvelope envelope = this.getEnvelope();
            if (envelope == null) {
                return false;
            }
            else {
                // SOAPEnvelope.decode stores the bare namespace URI, so this compares the URI
                // alone.
                if (!("http://schemas.xmlsoap.org/soap/envelope/"
                    .equals(envelope.getNamespace()))) {
                    return false;
                }
                if (this.serviceName == null) {
                    return false;
                }

                // The cast holds for envelopes built by decode. A different SOAPBody set via
                // setBody throws ClassCastException here.
                SOAPRequestBody  body = (SOAPRequestBody)envelope.getBody();
                if (body == null) {
                    return false;
                }
                else {
                    Element method = body.getMethod();
                    if (method == null) {
                        return false;
                    }
                    String methodName = body.getMethodName();
                    if (methodName == null) {
                        return false;
                    }
                    String methodNamespaceURI = body.getMethodNamespaceURI();
                    if (methodNamespaceURI == null) {
                        return false;
                    }
                }

            }
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Sets the name of the service
     *
     * @param aServiceName the <code>String</code> reference.
     */
    public void setServiceName(String aServiceName) {
        this.serviceName = aServiceName;
    }

    /**
     * Returns the name of the service
     *
     * @return the <code>String</code> reference.
     */
    public String getServiceName() {
        return this.serviceName;
    }

    /**
     * Sets the value of the session id
     *
     * @param aSessionID the <code>String</code> reference.
     */
    public void setSessionID(String aSessionID) {
        this.sessionID = aSessionID;
    }

    /**
     * Returns the name of the session id
     *
     * @return the <code>String</code> reference.
     */
    public String getSessionID() {
        return this.sessionID;
    }

    /**
     * Sets the value of the site id
     *
     * @param domainID the site id
     */
    public void setSiteID(String domainID) {
        this.site = domainID;
    }

    /**
     * Returns the name of the site id
     *
     * @return the <code>String</code> reference.
     */
    public String getSiteID() {
        return this.site;
    }
}
