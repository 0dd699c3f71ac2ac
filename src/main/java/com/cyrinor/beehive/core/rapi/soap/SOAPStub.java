package com.cyrinor.beehive.core.rapi.soap;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Base class of the SOAP client stubs. A stub writes the body block of a call; this class wraps it
 * into a SOAP envelope, posts it to the service URL of its connection properties, reads the
 * response payload and turns a SOAP fault back into an exception. The session ID that the server
 * reports in a response is kept in the connection properties and named in the later calls.
 */
public abstract class SOAPStub
{
    /**
     * Namespace of the SOAP envelope
     */
    public static final String ENVELOPE_NAMESPACE_URI = "http://schemas.xmlsoap.org/soap/envelope/";

    /**
     * Namespace of the schema instance attributes (xsi:type) used in body blocks
     */
    public static final String XSI_NAMESPACE_URI = "http://www.w3.org/1999/XMLSchema-instance";

    /**
     * The connection properties of this stub
     */
    private final ConnectionProperties connectionProperties;

    /**
     * Constructor
     *
     * @param props the connection properties.
     */
    public SOAPStub(ConnectionProperties props)
    {
        connectionProperties = props;
    }

    /**
     * Returns the connection properties of this stub.
     */
    public ConnectionProperties getConnectionProperties()
    {
        return connectionProperties;
    }

    /**
     * Sends a method call to the given service.
     *
     * @param serviceName the name of the service.
     * @param bodyBlock the method element of the call.
     * @return the connection, from which the response can be read.
     * @throws SOAPException if the server cannot be reached.
     */
    protected URLConnection dispatchMethodCall(String serviceName, StringBuffer bodyBlock)
        throws SOAPException
    {
        String url = connectionProperties.getServiceURL(serviceName);
        try
        {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + serviceName + "\"");
            // the session of the connection, once the server has reported it
            Object sessionID = connectionProperties.get(ConnectionProperties.SESSION_ID);
            if (sessionID != null)
            {
                connection.setRequestProperty("X-IS-SESSION_ID", sessionID.toString());
            }

            try (Writer out = new OutputStreamWriter(connection.getOutputStream(), StandardCharsets.UTF_8))
            {
                out.write("<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"" + ENVELOPE_NAMESPACE_URI + "\" xmlns:xsi=\""
                    + XSI_NAMESPACE_URI + "\">");
                out.write("<SOAP-ENV:Body>");
                out.write(bodyBlock.toString());
                out.write("</SOAP-ENV:Body>");
                out.write("</SOAP-ENV:Envelope>");
            }
            return connection;
        }
        catch (IOException | ClassCastException ex)
        {
            throw new ConnectException("SOAPStub: cannot send the call to " + url, ex);
        }
    }

    /**
     * Reads the response of a call and returns the first element of its SOAP body: the method
     * response element or a Fault element.
     *
     * @param connection the connection returned by {@link #dispatchMethodCall(String, StringBuffer)}.
     * @return the payload element.
     * @throws SOAPException if the response cannot be read or holds no body element.
     */
    protected Element getPayload(URLConnection connection)
        throws SOAPException
    {
        Document document;
        try
        {
            InputStream in;
            if (connection instanceof HttpURLConnection
                && ((HttpURLConnection) connection).getResponseCode() >= HttpURLConnection.HTTP_BAD_REQUEST
                && ((HttpURLConnection) connection).getErrorStream() != null)
            {
                in = ((HttpURLConnection) connection).getErrorStream();
            }
            else
            {
                in = connection.getInputStream();
            }
            try
            {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                dbf.setNamespaceAware(true);
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                dbf.setExpandEntityReferences(false);
                DocumentBuilder db = dbf.newDocumentBuilder();
                document = db.parse(in);
            }
            finally
            {
                in.close();
            }
        }
        catch (IOException ex)
        {
            throw new ConnectException("SOAPStub: cannot read the response of " + connection.getURL(), ex);
        }
        catch (Exception ex)
        {
            throw new SOAPException("SOAPStub: response is not wellformed", "SOAP-ENV:Client", ex);
        }

        Element envelope = document.getDocumentElement();
        // the server reports the ID of the call's session in the header; later calls name it
        Element header = envelope == null ? null : firstChildElement(envelope, "Header");
        Element session = header == null ? null : firstChildElement(header, "SessionID");
        if (session != null && session.hasAttribute("value"))
        {
            connectionProperties.put(ConnectionProperties.SESSION_ID, session.getAttribute("value"));
        }
        Element body = envelope == null ? null : firstChildElement(envelope, "Body");
        Element payload = body == null ? null : firstChildElement(body, null);
        if (payload == null)
        {
            throw new SOAPException("SOAPStub: malformed SOAP response message", "SOAP-ENV:Client");
        }
        return payload;
    }

    /**
     * Returns the result element of a method response, or null if the response holds none. If the
     * payload is a SOAP fault, the exception it reports is thrown: an exception of the class named
     * in the fault detail where that class can be made with a message, else a
     * <code>SOAPException</code>.
     *
     * @param payload the payload returned by {@link #getPayload(URLConnection)}.
     * @return the result element.
     * @throws Exception the exception reported by the server.
     */
    protected Element getResultElement(Element payload)
        throws Exception
    {
        if (payload == null)
        {
            throw new SOAPException("SOAPStub: malformed SOAP response message", "SOAP-ENV:Client");
        }
        if ("Fault".equals(payload.getLocalName()) && ENVELOPE_NAMESPACE_URI.equals(payload.getNamespaceURI()))
        {
            throw toException(SOAPFault.decode(payload));
        }
        return firstChildElement(payload, null);
    }

    /**
     * Makes the exception reported by a fault.
     */
    private Exception toException(SOAPFault fault)
    {
        SOAPFaultDetail detail = fault.getDetail();
        String type = detail == null ? null : detail.getType();
        if (type != null)
        {
            try
            {
                Class<?> cl = Class.forName(type, false, getClass().getClassLoader());
                if (SOAPException.class.isAssignableFrom(cl))
                {
                    Constructor<?> c = cl.getConstructor(String.class, String.class, SOAPFaultDetail.class);
                    return (Exception) c.newInstance(fault.getFaultstring(), fault.getFaultcode(), detail);
                }
                if (Exception.class.isAssignableFrom(cl))
                {
                    Constructor<?> c = cl.getConstructor(String.class);
                    return (Exception) c.newInstance(detail.getMessage());
                }
            }
            catch (Exception ex)
            {
                // the class is unknown here or has no such constructor: report a SOAPException
            }
        }
        return new SOAPException(fault.getFaultstring(), fault.getFaultcode(), detail);
    }

    /**
     * Returns the first child element with the given local name (any name if null).
     */
    private static Element firstChildElement(Element parent, String localName)
    {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling())
        {
            if (node.getNodeType() == Node.ELEMENT_NODE
                && (localName == null || localName.equals(node.getLocalName())))
            {
                return (Element) node;
            }
        }
        return null;
    }
}
