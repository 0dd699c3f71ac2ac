package com.cyrinor.beehive.core.internal.soap;

import com.cyrinor.beehive.core.rapi.soap.SOAPBody;
import com.cyrinor.beehive.core.rapi.soap.SOAPElement;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The <code>SOAPEnvelope</code> implements the <code>SOAPElement</code>.
 * It decodes and encodes the SOAP envelope (XML) out of an DOM structure.
 */
public class SOAPEnvelope extends SOAPElement {

    /**
     * Reference to the SOAP body
     */
    private SOAPBody body;

    /**
     * Reference to the SOAP header
     */
    private SOAPHeader header;

    /**
     * Constructor
     */
    public SOAPEnvelope() {
        super();
        // This prefixed name is what encode writes as the tag name.
        setGenericIdentifier("SOAP-ENV:Envelope");
        // Here the namespace holds the whole declaration text, because encode writes it verbatim
        // into the start tag. decode replaces it with the bare URI.
        setNamespace("xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\"");
    }

    /**
     * Sets the given body object
     *
     * @param aBody the <code>SOAPBody</code> reference.
     */
    public void setBody(SOAPBody aBody) {
        body = aBody;
    }

    /**
     * Returns the reference to the SOAP body
     *
     * @return the <code>SOAPBody</code> reference.
     */
    public SOAPBody getBody() {
        return body;
    }

    /**
     * Sets the given header object
     *
     * @param aHeader the <code>SOAPHeader</code> reference.
     */
    public void setHeader(SOAPHeader aHeader) {
        header = aHeader;
    }

    /**
     * Returns the reference to the SOAP header
     *
     * @return the <code>SOAPHeader</code> reference.
     */
    public SOAPHeader getHeader() {
        return header;
    }

    /**
     * Returns if the soap request contain a header
     *
     * @return the boolean value.
     */
    public boolean hasHeader() {
        if (header == null) {
            return false;
        }
        return true;
    }

    /**
     * Encode(marshal) the SOAP envelope object and write it out
     *
     * @param out the <code>PrintWriter</code> object.
     */
    public void encode(PrintWriter out) {
        // The xsi namespace declaration is fixed and always written.
        out.write("<" + getGenericIdentifier() + " " + getNamespace()
            + " xmlns:xsi=\""
            + "http://www.w3.org/1999/XMLSchema-instance" + "\">");

        // if soap envelope has a header, encode it and write it out
        if (hasHeader()) {
            // The header is written before the body, the child order of a SOAP envelope.
            header.encode(out);
        }
        // Encode the body and write it out
        if (body != null) {
            body.encode(out);
        }
        out.write("</" + getGenericIdentifier() + ">");
    }

    /**
     * Decode(unmarshal) the DOM structure into SOAP envelope  object
     * Identify the element enclosed by the  beginElementType and
     * endElementType tag.
     *
     * @param root the <code>Element</code> object.
     */
    public void decode(Element root) {
        if (root != null) {
            // The local name carries no prefix, so after decoding the identifier is "Envelope".
            setGenericIdentifier(root.getLocalName());
            setNamespace(root.getNamespaceURI());
            // The search uses the envelope's own namespace URI and covers all descendants, so the
            // first match in document order is taken. An empty list yields null from item(0), and
            // the header is then left unset.
            NodeList list = root.getElementsByTagNameNS(getNamespace(), "Header");
            if (list != null) {
                Element header = (Element) (list.item(0));
                if (header != null) {
                    SOAPHeader soapHeader = new SOAPHeader();
                    soapHeader.decode(header);
                    setHeader(soapHeader);
                }
            }
            list = null;
            // get body
            list = root.getElementsByTagNameNS(getNamespace(), "Body");
            if (list != null) {
                Element body = (Element) (list.item(0));
                if (body != null) {
                    // The body is always decoded as SOAPRequestBody. SOAPRequest.isRequestValid
                    // casts to this type.
                    SOAPRequestBody soapBody = new SOAPRequestBody();
                    soapBody.decode(body);
                    setBody(soapBody);
                }
            }
        }
    }

}
