package com.cyrinor.beehive.core.internal.soap;

/**
 * The <code>SOAPMessage</code> implements the SOAP message and is the super
 * class for a SOAP request.
 */
abstract public class SOAPMessage
{

    /**
     * Reference to a SOAP envelope
     */
    private SOAPEnvelope envelope;

    /**
     * Constructor
     */
    public SOAPMessage()
    {
        super();
    }

    /**
     * Sets the SOAP envelope object
     *
     * @param aEnvelope the <code>SOAPEnvelope</code> reference.
     */
    public void setEnvelope(SOAPEnvelope aEnvelope)
    {
        // SOAPRequest.decode sets this only when a root element is given. A null envelope makes
        // isRequestValid return false.
        this.envelope = aEnvelope;
    }

    /**
     * Returns the reference to a SOAP envelope object
     *
     * @return the <code>SOAPEnvelope</code> reference.
     */
    public SOAPEnvelope getEnvelope()
    {
        return this.envelope;
    }

   
}
