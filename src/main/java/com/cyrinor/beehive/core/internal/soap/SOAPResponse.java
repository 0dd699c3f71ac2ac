package com.cyrinor.beehive.core.internal.soap;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.request.SessionMgr;
import com.cyrinor.beehive.core.rapi.soap.SOAPFault;
import com.cyrinor.beehive.core.rapi.soap.SOAPFaultBody;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

/**
 * This class represents the http response for a SOAP-Call
 */
public class SOAPResponse extends SOAPMessage
{

    /**
     * The character encoding for the response.
     */
    public static final String CHARACTER_ENCODING = "UTF8";

    /**
     * Constructor
     * Constructs the Message with a reference to its request and a StringBuffer,
     * result, containing the result of the called method.    
     */
    public SOAPResponse(SOAPRequest request, StringBuffer result, SOAPHeader header)
    {
        setEnvelope(new SOAPEnvelope());
        SOAPResponseBody body = new SOAPResponseBody((SOAPRequestBody)request.getEnvelope().getBody(), result);
        SOAPEnvelope envelope = getEnvelope();
        envelope.setBody(body);
        envelope.setHeader(header);
        
        this.addSessionIDHeader();
    }

    /**
     * Constructor
     * Constructs the Message with the given new parameters.
     * @param methodName,result,uri
     */
    public SOAPResponse(String methodName, String uri, StringBuffer result, SOAPHeader header)
    {
        setEnvelope(new SOAPEnvelope());
        SOAPResponseBody body = new SOAPResponseBody(methodName, uri, result);
        SOAPEnvelope envelope = getEnvelope();
        envelope.setBody(body);
        envelope.setHeader(header);
        
        this.addSessionIDHeader();
    }
    
    /**
     * Constructor
     * Constructs the SOAPMessages with an corresponding SOAPFaultRequest  
     */
    public SOAPResponse(SOAPFault fault, SOAPHeader header)
    {
        setEnvelope(new SOAPEnvelope());
        SOAPFaultBody body = new SOAPFaultBody(fault);
        SOAPEnvelope envelope = getEnvelope();
        envelope.setBody(body);
        envelope.setHeader(header);
        this.addSessionIDHeader();
    }
    
    /**
     * This method encodes all set objects in class SOAPResponse. 
     * It creates a new OutputStreamWriter with the HttpServletResponses 
     * OutputStream as paramter. 
     * Then the <code>encode</code> method is called for each set object and
     * finally the HttpServletResponse and the OutputStream is closed.   
     */
    public void encode(HttpServletResponse res) throws IOException
    {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(res.getOutputStream(), CHARACTER_ENCODING));
        
        SOAPEnvelope responseEnvelope = getEnvelope();

        if (responseEnvelope != null)
        {
            responseEnvelope.encode(writer);
        }
        
        // closes all output streams
        writer.flush();
        writer.close();
    }
    
    /**
     * This method is used by the SOAPServlet to encode the HttpServletResponse. 
     * It uses a PrintWriter as parameter.
     * In this method the objects are encoded.
     */
    public void encode(PrintWriter writer) throws IOException
    {
        // gets Envelope and Header to be set at the top
        SOAPEnvelope responseEnvelope = getEnvelope();

        if (responseEnvelope != null)
        {
            responseEnvelope.encode(writer);
        }
        writer.flush();
        writer.close();
    }
    
    /**
     * Inserts a new entry in the soap header. If a session exists, the session
     * id of this session will be added
     */
    private void addSessionIDHeader()
    {
        SOAPHeader header = this.getEnvelope().getHeader();
        if (header == null)
        {
            header = new SOAPHeader();
            this.getEnvelope().setHeader(header);
        }

        Session session = null;
        try
        {
            session = ((SessionMgr)NamingMgr.getInstance().lookupManager("SessionMgr")).getCurrentSession();
        }
        catch (SystemException rex)
        {
            session = null;
            Logger.error(this, "Unable to get Session Manager", rex);            
        }
        
        if (session != null)
        {
            SessionHeaderEntry sidHeader = new SessionHeaderEntry(session.getSessionID());
            SOAPHeaderEntry first = header.getFirstHeaderEntry();
            if (first != null)
            {
                sidHeader.setNextHeaderEntry(first);
            }
            header.setFirstHeaderEntry(sidHeader);
        }        
    }
}
