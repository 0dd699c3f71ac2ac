package com.cyrinor.beehive.core.internal.soap;

import com.cyrinor.beehive.core.rapi.soap.SOAPBody;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The <code>SOAPRequestBody</code> extends the <code>SOAPBody</code>.
 * It decodes the SOAP request body out of an DOM structure.
 */
public class SOAPRequestBody extends SOAPBody {

    /**
     * This attribute is only valid for the SOAP request body.
     */
    private Element method;

    /**
     * This attribute is only valid for the SOAP request body.
     */
    private String methodName;

    /**
     * This attribute is only valid for the SOAP request body.
     */
    private String methodNamespaceURI;

    /**
     * Constructor
     */
    public SOAPRequestBody() {
        super();
    }

    /**
     * Set from the first body element during decode. It stays null if there is none or it has no
     * namespace.
     */
    public void setMethodNamespaceURI(String aMethodNS) {
        this.methodNamespaceURI = aMethodNS;
    }

    public String getMethodNamespaceURI() {
        return this.methodNamespaceURI;
    }

    public void setMethod(Element aMethod) {
        this.method = aMethod;
    }

    /**
     * Returns the reference to the method element
     *
     * @return the <code>Element</code> reference.
     */
    public Element getMethod() {
        return this.method;
    }

    /**
     * Holds the local name without a prefix, e.g. "getItem" for "m:getItem".
     */
    public void setMethodName(String aMethodName) {
        this.methodName = aMethodName;
    }

    public String getMethodName() {
        return this.methodName;
    }

    /**
     * Encoding a request body is not supported.
     *
     * @param out the <code>PrintWriter</code> object.
     */
    @Override
    public void encode(PrintWriter out) {
        // Request bodies are only read, so encoding always throws.
        throw new UnsupportedOperationException();
    }

    /**
     * Decode(unmarshal) the DOM structure into SOAP body object
     * Identify the <code>element</code> enclosed by the <code>BeginElementType</code>
     * and the <code>EndElementType</code> tag (if it exists)
     *
     * @param root the <code>Element</code> object.
     */
    @Override
    public void decode(Element root) {
        if (root != null) {

            setGenericIdentifier(root.getLocalName());
            // The bare namespace URI of the Body element is stored, not a declaration.
            setNamespace(root.getNamespaceURI());

            // Only the first element child is taken as the method; leading text and whitespace are
            // skipped and later siblings are ignored. With no element child all three method
            // fields stay null.
            Node node = root.getFirstChild();
            // only the first body element is used
            if (node != null) {
                // forward to the first node of type Element
                while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
                    node = node.getNextSibling();
                }
                if (node != null) {
                    setMethod((Element) node);
                    // Per DOM, a node not created in a namespace-aware way returns null for its
                    // namespace URI and local name, which isRequestValid rejects.
                    setMethodNamespaceURI(node.getNamespaceURI());
                    setMethodName(node.getLocalName());
                }
            }

        }
    }
}
