/*
 * Turns PipelineService calls into SOAP requests and their replies back into Java values. Each
 * method writes an element named after itself, prefixed m and bound to BODYBLOCK_NAMESPACE_URI,
 * with one child per argument in parameter order, into a StringWriter. The inherited
 * dispatchMethodCall sends that buffer under the service name PipelineService, then getPayload and
 * getResultElement unwrap the reply, and methods with a return value decode it with a fresh
 * XMLReader. Failures in coding arguments or results become SOAPException with fault code
 * SOAP-ENV:Client, while RemoteException and, where declared, PipelineModificationException from
 * getResultElement pass through unchanged. The class keeps no per-call state of its own.
 */
package com.cyrinor.beehive.core.rapi.pipeline;

/**
 * This class is the SOAP stub for the PipelineService. It wraps all methods
 * of the PipelineService as SOAP method calls.
 */
public class PipelineService_SOAPStub extends com.cyrinor.beehive.core.rapi.common.Service_SOAPStub
    implements com.cyrinor.beehive.core.rapi.pipeline.PipelineService {

    /**
     * Namespace bound to the prefix m in the opening tag of every request, so changing it changes
     * the qualified name of every call sent by this stub.
     */
    private static final String BODYBLOCK_NAMESPACE_URI = "http://enfinity.cyrinor.com/namespaces/soap/com/cyrinor/beehive/core/rapi/pipeline";


    /**
     * Hands the connection properties to Service_SOAPStub, which holds whatever the inherited
     * dispatchMethodCall needs; this class adds no fields of its own beyond the namespace
     * constant.
     */
    public PipelineService_SOAPStub(com.cyrinor.beehive.core.rapi.soap.ConnectionProperties props) {
        super(props);
    }


    /**
     * Fetches pipeline set descriptions for a domain and locale. With domainName "shop" and
     * localeId "en_US", the body becomes m:getPipelineSetInfos with child elements domainName and
     * localeId written by printAsElement, and the decoded result element is cast to
     * DPipelineSetInfo[].
     */
    @Override
    public com.cyrinor.beehive.core.rapi.pipeline.DPipelineSetInfo[] getPipelineSetInfos(java.lang.String domainName, java.lang.String localeId)
        throws java.rmi.RemoteException {

        // The whole request is assembled in memory here; the buffer of this StringWriter is what
        // dispatchMethodCall receives once the closing tag has been written.
        java.io.StringWriter xmlCall = new java.io.StringWriter();
        com.cyrinor.beehive.foundation.xmlutil.XMLWriter xmlwriter = new com.cyrinor.beehive.foundation.xmlutil.XMLWriter(new java.io.PrintWriter(xmlCall));

        // generate header of method call
        xmlwriter.write("<"); //$NON-NLS-1$
        // The prefix is written as its own piece here, again in the xmlns declaration and once
        // more in the closing tag; all three must carry the same text or the element is not well
        // formed or falls outside BODYBLOCK_NAMESPACE_URI.
        xmlwriter.write("m"); //$NON-NLS-1$
        xmlwriter.write(":getPipelineSetInfos xmlns:"); //$NON-NLS-1$
        xmlwriter.write("m"); //$NON-NLS-1$
        xmlwriter.write("=\""); //$NON-NLS-1$
        xmlwriter.write(BODYBLOCK_NAMESPACE_URI);
        xmlwriter.write("\">"); //$NON-NLS-1$

        // generate body of method call
        try {
            // Arguments become children in parameter order, each under its parameter name; if
            // either one fails to encode, the call stops before anything is dispatched.
            xmlwriter.printAsElement("domainName", domainName, true); //$NON-NLS-1$
            xmlwriter.printAsElement("localeId", localeId, true); //$NON-NLS-1$
        } catch (com.cyrinor.beehive.foundation.xmlutil.EncodeException ex) {
            // Encoding problems are reported as a client-side fault because nothing has been sent
            // yet; the original EncodeException is kept as the cause.
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("PipelineService: encoding of arguments failed", "SOAP-ENV:Client", ex); //$NON-NLS-1$ //$NON-NLS-2$
        }

        // generate outro of body block
        xmlwriter.write("</"); //$NON-NLS-1$
        xmlwriter.write("m"); //$NON-NLS-1$
        xmlwriter.write(":getPipelineSetInfos>"); //$NON-NLS-1$

        // dispatch SOAP method call and get connection to response
        java.net.URLConnection soapConnection = dispatchMethodCall("PipelineService", xmlCall.getBuffer()); //$NON-NLS-1$

        // evaluate response
        org.w3c.dom.Element payload = getPayload(soapConnection);
        // The payload is read outside any try, so whatever getPayload throws reaches the caller
        // without the sorting below; only exceptions from getResultElement go through this catch.
        org.w3c.dom.Element resultElement = null;
        try {
            resultElement = getResultElement(payload);
        } catch (Exception ex) {
            // A RemoteException is passed up with its own type so callers can catch it as
            // declared; every other exception, checked or unchecked, is wrapped as a SOAPException
            // that carries it as cause.
            if (ex instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException)ex;
            } else {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("PipelineService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        try {
            // A new XMLReader is made on each call, so decoding shares no reader between calls or
            // threads.
            com.cyrinor.beehive.foundation.xmlutil.XMLReader reader = new com.cyrinor.beehive.foundation.xmlutil.XMLReader();
            // The decoded value is cast to the declared array type; a value of another type would
            // raise ClassCastException, which the DecodeException catch does not wrap.
            return (com.cyrinor.beehive.core.rapi.pipeline.DPipelineSetInfo[])reader.readObjectAsElement(resultElement);
        } catch (com.cyrinor.beehive.foundation.xmlutil.DecodeException ex) {
            // Return-value decoding uses the same client fault code as argument encoding but a
            // different message, so the message tells which stage failed.
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("PipelineService: decoding of return value failed", "SOAP-ENV:Client", ex); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }


    /**
     * Lists pipeline descriptions for one pipeline set in a locale, following the same request,
     * dispatch and decode steps as getPipelineSetInfos, with the identifier object as the first
     * child instead of a domain name, and casts the result to DPipelineInfo[].
     */
    @Override
    public com.cyrinor.beehive.core.rapi.pipeline.DPipelineInfo[] getPipelineInfos(com.cyrinor.beehive.core.rapi.pipeline.DPipelineSetIdentifier pipelineSetIdentifier, java.lang.String localeId)
        throws java.rmi.RemoteException {

        java.io.StringWriter xmlCall = new java.io.StringWriter();
        com.cyrinor.beehive.foundation.xmlutil.XMLWriter xmlwriter = new com.cyrinor.beehive.foundation.xmlutil.XMLWriter(new java.io.PrintWriter(xmlCall));

        // generate header of method call
        xmlwriter.write("<"); //$NON-NLS-1$
        xmlwriter.write("m"); //$NON-NLS-1$
        xmlwriter.write(":getPipelineInfos xmlns:"); //$NON-NLS-1$
        xmlwriter.write("m"); //$NON-NLS-1$
        xmlwriter.write("=\""); //$NON-NLS-1$
        xmlwriter.write(BODYBLOCK_NAMESPACE_URI);
        xmlwriter.write("\">"); //$NON-NLS-1$

        // generate body of method call
        try {
            // The identifier is an object rather than a string, so printAsElement must be able to
            // encode a DPipelineSetIdentifier; if it cannot, the EncodeException turns into the
            // client fault below.
            xmlwriter.printAsElement("pipelineSetIdentifier", pipelineSetIdentifier, true); //$NON-NLS-1$
            xmlwriter.printAsElement("localeId", localeId, true); //$NON-NLS-1$
        } catch (com.cyrinor.beehive.foundation.xmlutil.EncodeException ex) {
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("PipelineService: encoding of arguments failed", "SOAP-ENV:Client", ex); //$NON-NLS-1$ //$NON-NLS-2$
        }

        // generate outro of body block
        xmlwriter.write("</"); //$NON-NLS-1$
        xmlwriter.write("m"); //$NON-NLS-1$
        xmlwriter.write(":getPipelineInfos>"); //$NON-NLS-1$

        // dispatch SOAP method call and get connection to response
        java.net.URLConnection soapConnection = dispatchMethodCall("PipelineService", xmlCall.getBuffer()); //$NON-NLS-1$

        // evaluate response
        org.w3c.dom.Element payload = getPayload(soapConnection);
        org.w3c.dom.Element resultElement = null;
        try {
            resultElement = getResultElement(payload);
        } catch (Exception ex) {
            if (ex instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException)ex;
            } else {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("PipelineService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        try {
            com.cyrinor.beehive.foundation.xmlutil.XMLReader reader = new com.cyrinor.beehive.foundation.xmlutil.XMLReader();
            return (com.cyrinor.beehive.core.rapi.pipeline.DPipelineInfo[])reader.readObjectAsElement(resultElement);
        } catch (com.cyrinor.beehive.foundation.xmlutil.DecodeException ex) {
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("PipelineService: decoding of return value failed", "SOAP-ENV:Client", ex); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }


    /**
     * Reads one pipeline definition; the request carries only the identifier child, and unlike the
     * listing methods the decoded result is cast to a single DPipeline.
     */
    @Override
    public com.cyrinor.beehive.core.rapi.pipeline.DPipeline getPipeline(com.cyrinor.beehive.core.rapi.pipeline.DPipelineIdentifier identifier)
        throws java.rmi.RemoteException {

        java.io.StringWriter xmlCall = new java.io.StringWriter();
        com.cyrinor.beehive.foundation.xmlutil.XMLWriter xmlwriter = new com.cyrinor.beehive.foundation.xmlutil.XMLWriter(new java.io.PrintWriter(xmlCall));

        // generate header of method call
        xmlwriter.write("<"); //$NON-NLS-1$
        xmlwriter.write("m"); //$NON-NLS-1$
        xmlwriter.write(":getPipeline xmlns:"); //$NON-NLS-1$
        xmlwriter.write("m"); //$NON-NLS-1$
        xmlwriter.write("=\""); //$NON-NLS-1$
        xmlwriter.write(BODYBLOCK_NAMESPACE_URI);
        xmlwriter.write("\">"); //$NON-NLS-1$

        // generate body of method call
        try {
            // getPipeline, setPipeline, deletePipeline and reloadPipeline all send their
            // DPipelineIdentifier under this same child name, identifier.
            xmlwriter.printAsElement("identifier", identifier, true); ///$NON-NLS-1$
        } catch (com.cyrinor.beehive.foundation.xmlutil.EncodeException ex) {
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("PipelineService: encoding of arguments failed", "SOAP-ENV:Client", ex); //$NON-NLS-1$ //$NON-NLS-2$
        }

        // generate outro of body block
        xmlwriter.write("</"); //$NON-NLS-1$
        xmlwriter.write("m"); //$NON-NLS-1$
        xmlwriter.write(":getPipeline>"); //$NON-NLS-1$

        // dispatch SOAP method call and get connection to response
        java.net.URLConnection soapConnection = dispatchMethodCall("PipelineService", xmlCall.getBuffer()); //$NON-NLS-1$

        // evaluate response
        org.w3c.dom.Element payload = getPayload(soapConnection);
        org.w3c.dom.Element resultElement = null;
        try {
            resultElement = getResultElement(payload);
        } catch (Exception ex) {
            if (ex instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException)ex;
            } else {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("PipelineService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        try {
            com.cyrinor.beehive.foundation.xmlutil.XMLReader reader = new com.cyrinor.beehive.foundation.xmlutil.XMLReader();
            // The only method in this class whose result is cast to a single object rather than an
            // array.
            return (com.cyrinor.beehive.core.rapi.pipeline.DPipeline)reader.readObjectAsElement(resultElement);
        } catch (com.cyrinor.beehive.foundation.xmlutil.DecodeException ex) {
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("PipelineService: decoding of return value failed", "SOAP-ENV:Client", ex); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }


    /**
     * Stores a pipeline under an identifier. Nothing is decoded from the reply, yet the reply is
     * still unwrapped so that a PipelineModificationException can reach the caller as the throws
     * clause declares.
     */
    @Override
    public void setPipeline(com.cyrinor.beehive.core.rapi.pipeline.DPipelineIdentifier identifier, com.cyrinor.beehive.core.rapi.pipeline.DPipeline pipeline)
        throws com.cyrinor.beehive.core.rapi.pipeline.PipelineModificationException,java.rmi.RemoteException {

        java.io.StringWriter xmlCall = new java.io.StringWriter();
        com.cyrinor.beehive.foundation.xmlutil.XMLWriter xmlwriter = new com.cyrinor.beehive.foundation.xmlutil.XMLWriter(new java.io.PrintWriter(xmlCall));

        // generate header of method call
        xmlwriter.write("<"); //$NON-NLS-1$
        xmlwriter.write("m"); //$NON-NLS-1$
        xmlwriter.write(":setPipeline xmlns:"); //$NON-NLS-1$
        xmlwriter.write("m"); //$NON-NLS-1$
        xmlwriter.write("=\""); //$NON-NLS-1$
        xmlwriter.write(BODYBLOCK_NAMESPACE_URI);
        xmlwriter.write("\">"); //$NON-NLS-1$

        // generate body of method call
        try {
            xmlwriter.printAsElement("identifier", identifier, true); //$NON-NLS-1$
            // The pipeline object follows the identifier as a second child named pipeline,
            // matching the parameter order.
            xmlwriter.printAsElement("pipeline", pipeline, true); //$NON-NLS-1$
        } catch (com.cyrinor.beehive.foundation.xmlutil.EncodeException ex) {
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("PipelineService: encoding of arguments failed", "SOAP-ENV:Client", ex); //$NON-NLS-1$ //$NON-NLS-2$
        }

        // generate outro of body block
        xmlwriter.write("</"); //$NON-NLS-1$
        xmlwriter.write("m"); //$NON-NLS-1$
        xmlwriter.write(":setPipeline>"); //$NON-NLS-1$

        // dispatch SOAP method call and get connection to response
        java.net.URLConnection soapConnection = dispatchMethodCall("PipelineService", xmlCall.getBuffer()); //$NON-NLS-1$

        // evaluate response
        org.w3c.dom.Element payload = getPayload(soapConnection);
        // No resultElement variable is kept here because the method returns nothing.
        try {
            // Called only for the exceptions it may raise; the returned element is discarded.
            getResultElement(payload);
        } catch (Exception ex) {
            // PipelineModificationException is tested before RemoteException, so it is rethrown
            // under its own declared type rather than handled by a later branch.
            if (ex instanceof com.cyrinor.beehive.core.rapi.pipeline.PipelineModificationException) {
                throw (com.cyrinor.beehive.core.rapi.pipeline.PipelineModificationException)ex;
            } else if (ex instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException)ex;
            } else {
                // Anything matching neither declared type, runtime exceptions included, leaves as
                // a SOAPException with the response-decoding message.
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("PipelineService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
    }


    /**
     * Deletes the pipeline named by the identifier; it sends a single identifier child and treats
     * the reply exactly as setPipeline does, rethrowing PipelineModificationException and
     * RemoteException and wrapping everything else.
     */
    @Override
    public void deletePipeline(com.cyrinor.beehive.core.rapi.pipeline.DPipelineIdentifier identifier)
        throws com.cyrinor.beehive.core.rapi.pipeline.PipelineModificationException,java.rmi.RemoteException {

        java.io.StringWriter xmlCall = new java.io.StringWriter();
        com.cyrinor.beehive.foundation.xmlutil.XMLWriter xmlwriter = new com.cyrinor.beehive.foundation.xmlutil.XMLWriter(new java.io.PrintWriter(xmlCall));

        // generate header of method call
        xmlwriter.write("<"); //$NON-NLS-1$
        xmlwriter.write("m"); //$NON-NLS-1$
        xmlwriter.write(":deletePipeline xmlns:"); //$NON-NLS-1$
        xmlwriter.write("m"); //$NON-NLS-1$
        xmlwriter.write("=\""); //$NON-NLS-1$
        xmlwriter.write(BODYBLOCK_NAMESPACE_URI);
        xmlwriter.write("\">"); //$NON-NLS-1$

        // generate body of method call
        try {
            xmlwriter.printAsElement("identifier", identifier, true); ///$NON-NLS-1$
        } catch (com.cyrinor.beehive.foundation.xmlutil.EncodeException ex) {
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("PipelineService: encoding of arguments failed", "SOAP-ENV:Client", ex); //$NON-NLS-1$ //$NON-NLS-2$
        }

        // generate outro of body block
        xmlwriter.write("</"); //$NON-NLS-1$
        xmlwriter.write("m"); //$NON-NLS-1$
        xmlwriter.write(":deletePipeline>"); //$NON-NLS-1$

        // dispatch SOAP method call and get connection to response
        java.net.URLConnection soapConnection = dispatchMethodCall("PipelineService", xmlCall.getBuffer()); //$NON-NLS-1$

        // evaluate response
        org.w3c.dom.Element payload = getPayload(soapConnection);
        try {
            // The element is fetched and dropped; only the exceptions matter here.
            getResultElement(payload);
        } catch (Exception ex) {
            if (ex instanceof com.cyrinor.beehive.core.rapi.pipeline.PipelineModificationException) {
                throw (com.cyrinor.beehive.core.rapi.pipeline.PipelineModificationException)ex;
            } else if (ex instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException)ex;
            } else {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("PipelineService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
    }


    /**
     * Asks for one pipeline to be reloaded. Its throws clause lacks PipelineModificationException,
     * so the catch has only the RemoteException branch and any other exception is wrapped as
     * SOAPException.
     */
    @Override
    public void reloadPipeline(com.cyrinor.beehive.core.rapi.pipeline.DPipelineIdentifier identifier)
        throws java.rmi.RemoteException {

        java.io.StringWriter xmlCall = new java.io.StringWriter();
        com.cyrinor.beehive.foundation.xmlutil.XMLWriter xmlwriter = new com.cyrinor.beehive.foundation.xmlutil.XMLWriter(new java.io.PrintWriter(xmlCall));

        // generate header of method call
        xmlwriter.write("<"); //$NON-NLS-1$
        xmlwriter.write("m"); //$NON-NLS-1$
        xmlwriter.write(":reloadPipeline xmlns:"); //$NON-NLS-1$
        xmlwriter.write("m"); //$NON-NLS-1$
        xmlwriter.write("=\""); //$NON-NLS-1$
        xmlwriter.write(BODYBLOCK_NAMESPACE_URI);
        xmlwriter.write("\">"); //$NON-NLS-1$

        // generate body of method call
        try {
            xmlwriter.printAsElement("identifier", identifier, true); ///$NON-NLS-1$
        } catch (com.cyrinor.beehive.foundation.xmlutil.EncodeException ex) {
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("PipelineService: encoding of arguments failed", "SOAP-ENV:Client", ex); //$NON-NLS-1$ //$NON-NLS-2$
        }

        // generate outro of body block
        xmlwriter.write("</"); //$NON-NLS-1$
        xmlwriter.write("m"); //$NON-NLS-1$
        xmlwriter.write(":reloadPipeline>"); //$NON-NLS-1$

        // dispatch SOAP method call and get connection to response
        java.net.URLConnection soapConnection = dispatchMethodCall("PipelineService", xmlCall.getBuffer()); //$NON-NLS-1$

        // evaluate response
        org.w3c.dom.Element payload = getPayload(soapConnection);
        try {
            // The returned element is ignored since the method is void; the call remains so its
            // exceptions still reach the caller.
            getResultElement(payload);
        } catch (Exception ex) {
            if (ex instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException)ex;
            } else {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("PipelineService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
    }


    /**
     * Same flow as reloadPipeline, but the single child is named setIdentifier and holds a
     * DPipelineSetIdentifier, so the request names a whole pipeline set.
     */
    @Override
    public void reloadPipelines(com.cyrinor.beehive.core.rapi.pipeline.DPipelineSetIdentifier setIdentifier)
        throws java.rmi.RemoteException {

        java.io.StringWriter xmlCall = new java.io.StringWriter();
        com.cyrinor.beehive.foundation.xmlutil.XMLWriter xmlwriter = new com.cyrinor.beehive.foundation.xmlutil.XMLWriter(new java.io.PrintWriter(xmlCall));

        // generate header of method call
        xmlwriter.write("<"); //$NON-NLS-1$
        xmlwriter.write("m"); //$NON-NLS-1$
        xmlwriter.write(":reloadPipelines xmlns:"); //$NON-NLS-1$
        xmlwriter.write("m"); //$NON-NLS-1$
        xmlwriter.write("=\""); //$NON-NLS-1$
        xmlwriter.write(BODYBLOCK_NAMESPACE_URI);
        xmlwriter.write("\">"); //$NON-NLS-1$

        // generate body of method call
        try {
            xmlwriter.printAsElement("setIdentifier", setIdentifier, true); ///$NON-NLS-1$
        } catch (com.cyrinor.beehive.foundation.xmlutil.EncodeException ex) {
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("PipelineService: encoding of arguments failed", "SOAP-ENV:Client", ex); //$NON-NLS-1$ //$NON-NLS-2$
        }

        // generate outro of body block
        xmlwriter.write("</"); //$NON-NLS-1$
        xmlwriter.write("m"); //$NON-NLS-1$
        xmlwriter.write(":reloadPipelines>"); //$NON-NLS-1$

        // dispatch SOAP method call and get connection to response
        java.net.URLConnection soapConnection = dispatchMethodCall("PipelineService", xmlCall.getBuffer()); //$NON-NLS-1$

        // evaluate response
        org.w3c.dom.Element payload = getPayload(soapConnection);
        try {
            getResultElement(payload);
        } catch (Exception ex) {
            if (ex instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException)ex;
            } else {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("PipelineService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
    }


    /**
     * Lists pipelet set descriptions for a domain; it takes no locale, so the body has only the
     * domainName child, and the result is cast to DPipeletSetInfo[].
     */
    @Override
    public com.cyrinor.beehive.core.rapi.pipeline.DPipeletSetInfo[] getPipeletSetInfos(java.lang.String domainName)
        throws java.rmi.RemoteException {

        java.io.StringWriter xmlCall = new java.io.StringWriter();
        com.cyrinor.beehive.foundation.xmlutil.XMLWriter xmlwriter = new com.cyrinor.beehive.foundation.xmlutil.XMLWriter(new java.io.PrintWriter(xmlCall));

        // generate header of method call
        xmlwriter.write("<"); //$NON-NLS-1$
        xmlwriter.write("m"); //$NON-NLS-1$
        xmlwriter.write(":getPipeletSetInfos xmlns:"); //$NON-NLS-1$
        xmlwriter.write("m"); //$NON-NLS-1$
        xmlwriter.write("=\""); //$NON-NLS-1$
        xmlwriter.write(BODYBLOCK_NAMESPACE_URI);
        xmlwriter.write("\">"); //$NON-NLS-1$

        // generate body of method call
        try {
            xmlwriter.printAsElement("domainName", domainName, true); ///$NON-NLS-1$
        } catch (com.cyrinor.beehive.foundation.xmlutil.EncodeException ex) {
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("PipelineService: encoding of arguments failed", "SOAP-ENV:Client", ex); //$NON-NLS-1$ //$NON-NLS-2$
        }

        // generate outro of body block
        xmlwriter.write("</"); //$NON-NLS-1$
        xmlwriter.write("m"); //$NON-NLS-1$
        xmlwriter.write(":getPipeletSetInfos>"); //$NON-NLS-1$

        // dispatch SOAP method call and get connection to response
        java.net.URLConnection soapConnection = dispatchMethodCall("PipelineService", xmlCall.getBuffer()); //$NON-NLS-1$

        // evaluate response
        org.w3c.dom.Element payload = getPayload(soapConnection);
        org.w3c.dom.Element resultElement = null;
        try {
            resultElement = getResultElement(payload);
        } catch (Exception ex) {
            if (ex instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException)ex;
            } else {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("PipelineService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        try {
            com.cyrinor.beehive.foundation.xmlutil.XMLReader reader = new com.cyrinor.beehive.foundation.xmlutil.XMLReader();
            // As in the other listing methods, a decoded value of another type escapes as
            // ClassCastException rather than SOAPException.
            return (com.cyrinor.beehive.core.rapi.pipeline.DPipeletSetInfo[])reader.readObjectAsElement(resultElement);
        } catch (com.cyrinor.beehive.foundation.xmlutil.DecodeException ex) {
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("PipelineService: decoding of return value failed", "SOAP-ENV:Client", ex); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }


    /**
     * Lists the pipelets of one pipelet set, sending the set identifier as the only child and
     * casting the decoded result to DPipelet[].
     */
    @Override
    public com.cyrinor.beehive.core.rapi.pipeline.DPipelet[] getPipelets(com.cyrinor.beehive.core.rapi.pipeline.DPipeletSetIdentifier pipeletSetIdentifier)
        throws java.rmi.RemoteException {

        java.io.StringWriter xmlCall = new java.io.StringWriter();
        com.cyrinor.beehive.foundation.xmlutil.XMLWriter xmlwriter = new com.cyrinor.beehive.foundation.xmlutil.XMLWriter(new java.io.PrintWriter(xmlCall));

        // generate header of method call
        xmlwriter.write("<"); //$NON-NLS-1$
        xmlwriter.write("m"); //$NON-NLS-1$
        xmlwriter.write(":getPipelets xmlns:"); //$NON-NLS-1$
        xmlwriter.write("m"); //$NON-NLS-1$
        xmlwriter.write("=\""); //$NON-NLS-1$
        xmlwriter.write(BODYBLOCK_NAMESPACE_URI);
        xmlwriter.write("\">"); //$NON-NLS-1$

        // generate body of method call
        try {
            xmlwriter.printAsElement("pipeletSetIdentifier", pipeletSetIdentifier, true); ///$NON-NLS-1$
        } catch (com.cyrinor.beehive.foundation.xmlutil.EncodeException ex) {
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("PipelineService: encoding of arguments failed", "SOAP-ENV:Client", ex); //$NON-NLS-1$ //$NON-NLS-2$
        }

        // generate outro of body block
        xmlwriter.write("</"); //$NON-NLS-1$
        xmlwriter.write("m"); //$NON-NLS-1$
        xmlwriter.write(":getPipelets>"); //$NON-NLS-1$

        // dispatch SOAP method call and get connection to response
        java.net.URLConnection soapConnection = dispatchMethodCall("PipelineService", xmlCall.getBuffer()); //$NON-NLS-1$

        // evaluate response
        org.w3c.dom.Element payload = getPayload(soapConnection);
        org.w3c.dom.Element resultElement = null;
        try {
            resultElement = getResultElement(payload);
        } catch (Exception ex) {
            if (ex instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException)ex;
            } else {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("PipelineService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        try {
            com.cyrinor.beehive.foundation.xmlutil.XMLReader reader = new com.cyrinor.beehive.foundation.xmlutil.XMLReader();
            return (com.cyrinor.beehive.core.rapi.pipeline.DPipelet[])reader.readObjectAsElement(resultElement);
        } catch (com.cyrinor.beehive.foundation.xmlutil.DecodeException ex) {
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("PipelineService: decoding of return value failed", "SOAP-ENV:Client", ex); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }


    /**
     * Takes no arguments, so only the opening and closing tags are written and the request body is
     * the empty element m:reloadPipelets in the service namespace.
     */
    @Override
    public void reloadPipelets()
        throws java.rmi.RemoteException {

        java.io.StringWriter xmlCall = new java.io.StringWriter();
        com.cyrinor.beehive.foundation.xmlutil.XMLWriter xmlwriter = new com.cyrinor.beehive.foundation.xmlutil.XMLWriter(new java.io.PrintWriter(xmlCall));

        // generate header of method call
        xmlwriter.write("<"); //$NON-NLS-1$
        xmlwriter.write("m"); //$NON-NLS-1$
        // No encoding try block follows, because without a printAsElement call nothing here can
        // raise EncodeException.
        xmlwriter.write(":reloadPipelets xmlns:"); //$NON-NLS-1$
        xmlwriter.write("m"); //$NON-NLS-1$
        xmlwriter.write("=\""); //$NON-NLS-1$
        xmlwriter.write(BODYBLOCK_NAMESPACE_URI);
        xmlwriter.write("\">"); //$NON-NLS-1$

        // generate outro of body block
        xmlwriter.write("</"); //$NON-NLS-1$
        xmlwriter.write("m"); //$NON-NLS-1$
        xmlwriter.write(":reloadPipelets>"); //$NON-NLS-1$

        // dispatch SOAP method call and get connection to response
        java.net.URLConnection soapConnection = dispatchMethodCall("PipelineService", xmlCall.getBuffer()); //$NON-NLS-1$

        // evaluate response
        org.w3c.dom.Element payload = getPayload(soapConnection);
        try {
            // The reply is unwrapped even though nothing is returned, so exceptions from
            // getResultElement still reach the caller, sorted the same way as in reloadPipeline.
            getResultElement(payload);
        } catch (Exception ex) {
            if (ex instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException)ex;
            } else {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("PipelineService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
    }


}
