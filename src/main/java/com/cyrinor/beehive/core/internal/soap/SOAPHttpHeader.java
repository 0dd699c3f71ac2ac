package com.cyrinor.beehive.core.internal.soap;

import javax.servlet.http.HttpServletRequest;

/**
 * The <code>SOAPHttpHeader</code> object holds the HTTP header fields
 * which are used for a SOAP request.
 */
public class SOAPHttpHeader {

    /**
     * The HTTP method
     */
    private String method;

    /**
   * The content type string
   */
    private String contentType;

    /**
     * The content length value
     */
    private int contentLength;

    /**
         * The SOAP action string
         */
    private String  soapAction;

    /**
         * The IS domain string
         */
    private String  userDomain;

    /**
    * the EMC-AUTHORIZATION Header field
    */
    private String authorization;

    /**
     * Constructor
     */
    public SOAPHttpHeader(HttpServletRequest req) {
        // Per the servlet API the content type and missing headers come back as null. The content
        // length is -1 when unknown.
        this.setMethod(req.getMethod());
        this.setContentType(req.getContentType());
        // get the length of the content
        this.setContentLength(req.getContentLength());

        // EMC Headers
        // get the SOAP action
        this.setSOAPAction(req.getHeader("SOAPAction"));
        // get the user domain
        this.setUserDomain(req.getHeader("UserDomain"));
        // Try to get the EMC-AUTHORIZATION field
        this.setAuthorization(req.getHeader("EMC-AUTHORIZATION"));
    }

    /**
     * Sets the HTTP method
     *
     * @param aMethod the <code>method</code> reference.
     */
    public void setMethod(String aMethod) {
        this.method = aMethod;
    }

    /**
     * Returns the method
     *
     * @return the <code>String</code> reference.
     */
    public String getMethod() {
        return this.method;
    }

    /**
     * Sets the content type
     *
     * @param aContentType the <code>String</code> reference.
     */
    public void setContentType(String aContentType) {
        this.contentType = aContentType;
    }

    /**
     * Returns the content type
     *
     * @return the <code>String</code> reference.
     */
    public String getContentType() {
        return this.contentType;
    }

    /**
     * Sets the SOAP action
     *
     * @param aSOAPAction the <code>String</code> reference.
     */
    public void setSOAPAction(String aSOAPAction) {
        this.soapAction = aSOAPAction;
    }

    /**
     * Returns the SOAP action string
     *
     * @return the <code>String</code> reference.
     */
    public String getSOAPAction() {
        return this.soapAction;
    }

    /**
     * Sets the content length
     *
     * @param aContentLength the <code>int</code> value.
     */
    public void setContentLength(int aContentLength) {
        // -1 means the client did not send a length.
        this.contentLength = aContentLength;
    }

    /**
     * Returns the content length
     *
     * @return the <code>int</code> value.
     */
    public int getContentLength() {
        return this.contentLength;
    }

    /**
         * Sets the user domain
         *
         * @param aDomain the <code>String</code> value.
         */
        public void setUserDomain(String aDomain) {
                // Holds the raw UserDomain header, or null when it is absent.
                this.userDomain = aDomain;
        }

    /**
         * Returns the user domain
         *
         * @return the <code>String</code> reference.
         */
        public String getUserDomain() {
                return this.userDomain;
        }

     /**
      * Sets the authorization field value.
      *
      * @param authorization the <code>String</code> reference.
      */
    public void setAuthorization(String authorization) {
        // Null when the EMC-AUTHORIZATION header is absent.
        this.authorization = authorization;
    }

     /**
       * Returns the authorization field value.
       *
       * @return the <code>String</code> reference.
       */
    public String getAuthorization() {
        return this.authorization;
    }

}
