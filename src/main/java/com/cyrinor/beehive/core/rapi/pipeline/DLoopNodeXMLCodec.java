/*
 * Converts DLoopNode objects to and from XML: encoding prints tags through an XMLWriter, and
 * decoding reads a parsed DOM Element through an XMLReader. The written form is a root element
 * carrying dbo.type and id attributes. It holds an optional descriptions wrapper of DDescription
 * elements, an optional display wrapper with one DNodeDisplay, then iteratorKey and elementKey
 * elements. Nested objects are handled by the writer's printAsElement and the reader's
 * readObjectAsElement. The element names are the same ones DLoopNodeSAXCodec reads.
 */
package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.core.rapi.common.DDescription;
import com.cyrinor.beehive.foundation.xmlutil.DecodeException;
import com.cyrinor.beehive.foundation.xmlutil.EncodeException;
import com.cyrinor.beehive.foundation.xmlutil.XMLCodec;
import com.cyrinor.beehive.foundation.xmlutil.XMLReader;
import com.cyrinor.beehive.foundation.xmlutil.XMLWriter;

import java.util.Enumeration;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implementation of the <CODE>XMLCodec</CODE> interface for
 * <CODE>DLoopNode</CODE> objects.
 */
public class DLoopNodeXMLCodec
    implements XMLCodec
{
    /**
     * @see XMLCodec#encodeAsElement(Object, XMLWriter, boolean)
     */
    public void encodeAsElement(Object obj, XMLWriter out, boolean isRootElement)
        throws EncodeException
    {
        // Uses DLoopNode as the element name when the caller supplies none.
        encodeAsElement("DLoopNode", obj, out, isRootElement);
    }
    
    /**
     * @see XMLCodec#encodeAsElement(String, Object, XMLWriter, boolean)
     */
    public void encodeAsElement(String elemName, Object obj, XMLWriter out, boolean isRootElement)
        throws EncodeException
    {
        if (obj != null)
        {
            DLoopNode instance = (DLoopNode) obj;

            // opening tag
            out.print('<');
            out.print(elemName);
            // The fixed dbo.type names the class; the SAX codecs append "SAXCodec" to such a value
            // to find a delegate.
            out.print(" dbo.type=\"com.cyrinor.beehive.core.rapi.pipeline.DLoopNode\"");

            // attributes
            String id  = instance.getId();
            // id is written as an attribute, so decoding reads it with readStringAsAttribute
            // rather than from a child element.
            out.printAsAttribute("id", id);
            out.println('>');

            // members
            Enumeration obj_descriptions  = instance.getDescriptions();
            // The wrapper is written only when there is at least one description; with none, no
            // descriptions element appears and decoding leaves the collection as a new DLoopNode
            // has it.
            if (obj_descriptions.hasMoreElements()) 
            {
                out.println("<descriptions>");
                while (obj_descriptions.hasMoreElements()) {
                    // Each description is written as a non-root DDescription element in
                    // enumeration order.
                    out.printAsElement("DDescription", obj_descriptions.nextElement(), false);
                }
                out.println("</descriptions>");
            }
            DNodeDisplay obj_display  = instance.getDisplay();
            // A null display produces no display wrapper at all.
            if (obj_display != null) 
            {
                out.println("<display>");
                out.printAsElement("DNodeDisplay", obj_display, false);
                out.println("</display>");
            }
            String iteratorKey  = instance.getIteratorKey();
            // Both keys are passed to printAsElement even when null, always as non-root elements.
            out.printAsElement("iteratorKey", iteratorKey, false);
            String elementKey  = instance.getElementKey();
            out.printAsElement("elementKey", elementKey, false);

            // closing tag
            out.print('<');
            out.print('/');
            out.print(elemName);
            out.println('>');
        }
        else if (isRootElement)
        {
            // A null object becomes a self-closing dbo.null="1" element only at root level; a null
            // nested value writes nothing.
            out.print("<" + elemName + " dbo.null=\"1\"/>");
        }
    }

    /**
     * @see XMLCodec#decodeAsElement(Element, XMLReader)
     */
    public Object decodeAsElement(Element enode, XMLReader reader)
        throws DecodeException
    {
        Object result = null;
        String nil = null;

        // element is present
        if (enode != null)
        {
            // nil
            nil = enode.getAttribute("dbo.null");
            // DOM getAttribute returns an empty string for an absent attribute, so nil is not null
            // here and only the exact value "1" means null.
            if (nil.equals("1"))
            {
                return null;
            }

            DLoopNode instance = new DLoopNode();
            result = instance;

            // simple members
            String id  = reader.readStringAsAttribute(enode, "id");
            instance.setId(id);

            // getElementsByTagName searches descendants at any depth in document order, and only
            // the first match is used; with no match item(0) is null and the key stays unset.
            NodeList tmp_iteratorKey = enode.getElementsByTagName("iteratorKey");
            if (tmp_iteratorKey != null) 
            {
                Element enodeInt = (Element)tmp_iteratorKey.item(0);
                if (enodeInt != null)
                {
                    String iteratorKey  = reader.readStringAsElement(enodeInt);
                    instance.setIteratorKey(iteratorKey);
                }
            }            
            NodeList tmp_elementKey = enode.getElementsByTagName("elementKey");
            if (tmp_elementKey != null) 
            {
                Element enodeInt = (Element)tmp_elementKey.item(0);
                if (enodeInt != null)
                {
                    String elementKey  = reader.readStringAsElement(enodeInt);
                    instance.setElementKey(elementKey);
                }
            }
            // reference members

            Node enode_descriptions = enode.getFirstChild();
            if (enode_descriptions != null)
            {
                // search for first Element tag "descriptions"
                while (enode_descriptions != null && !"descriptions".equals(enode_descriptions.getNodeName()))
                {
                    enode_descriptions = enode_descriptions.getNextSibling();
                }

                if (enode_descriptions != null)
                {
                    enode_descriptions = enode_descriptions.getFirstChild();
                    while (enode_descriptions != null)
                    {
                        // Only children named DDescription are decoded, each through
                        // readObjectAsElement, and added in document order; whitespace text and
                        // other nodes between them are skipped.
                        if (enode_descriptions.getNodeName().equals("DDescription"))
                            instance.addToDescriptions((DDescription)reader.readObjectAsElement((Element)enode_descriptions));
                        enode_descriptions = enode_descriptions.getNextSibling();
                    }
                }
            }
            // The search restarts from the first child, so display is found whether it comes
            // before or after descriptions.
            Node enode_display = enode.getFirstChild();
            if (enode_display != null)
            {
                // search for first Element tag "display"
                while (enode_display != null && !"display".equals(enode_display.getNodeName()))
                {
                    enode_display = enode_display.getNextSibling();
                }

                if (enode_display != null)
                {
                    enode_display = enode_display.getFirstChild();
                    // Inside display only the first DNodeDisplay child is read; any later ones are
                    // ignored.
                    while (enode_display != null && !"DNodeDisplay".equals(enode_display.getNodeName()))
                    {
                        enode_display = enode_display.getNextSibling();
                    }

                    if (enode_display != null)
                    {
                        instance.setDisplay((DNodeDisplay)reader.readObjectAsElement((Element)enode_display));
                    }
                }
            }
            
        }
        else
        {
            // A missing element is an error rather than a null value; the message is this codec's
            // class name.
            throw new DecodeException("com.cyrinor.beehive.core.rapi.pipeline.DLoopNodeXMLCodec");
        }
        return result;
    }
}
