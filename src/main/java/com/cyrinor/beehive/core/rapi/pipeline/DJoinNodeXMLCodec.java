/*
 * Writes a DJoinNode to XML through an XMLWriter and rebuilds one from a DOM element through an
 * XMLReader. The encoder emits an opening tag with the dbo.type marker and id attribute, then an
 * optional descriptions section, then an optional display section, then the closing tag, and the
 * decoder reads that same layout back. Nested DDescription and DNodeDisplay values are handed to
 * the writer and reader rather than laid out here. A null node is written and read back as a
 * self-closing tag whose dbo.null attribute is "1".
 */
package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.core.rapi.common.DDescription;
import com.cyrinor.beehive.foundation.xmlutil.DecodeException;
import com.cyrinor.beehive.foundation.xmlutil.EncodeException;
import com.cyrinor.beehive.foundation.xmlutil.XMLCodec;
import com.cyrinor.beehive.foundation.xmlutil.XMLReader;
import com.cyrinor.beehive.foundation.xmlutil.XMLWriter;

import java.util.Enumeration;

/**
 * encode and decode
 */
public class DJoinNodeXMLCodec implements XMLCodec
{
    /**
     * Encodes the object with the default tag "DJoinNode".
     */
    @Override
    public void encodeAsElement(Object object, XMLWriter out, 
            boolean allowNullObject)
            throws EncodeException
    {
        encodeAsElement("DJoinNode", object, out, allowNullObject);
    }
    
    /**
     * @see com.cyrinor.beehive.foundation.xmlutil.XMLCodec#encodeAsElement(java.lang.String, Object, XMLWriter, boolean)
     */
    @Override
    public void encodeAsElement(String nodeName, Object object, XMLWriter out, 
            boolean allowNullObject)
            throws EncodeException
    {
        // A non-null node is written in full; a null node produces output only when
        // allowNullObject is true, and otherwise nothing reaches the writer.
        if (object != null)
        {
            DJoinNode instance = (DJoinNode) object;
            out.print('<');
            out.print(nodeName);
            // The recorded type is the DJoinNode class name whatever nodeName is passed, so the
            // tag name and the stored type are independent.
            out.print(" dbo.type=\"com.cyrinor.beehive.core.rapi.pipeline.DJoinNode\"");
            String id = instance.getId();
            out.printAsAttribute("id", id);
            out.println('>');
            Enumeration enumeration = instance.getDescriptions();
            // The descriptions wrapper appears only when there is at least one description, so an
            // empty list writes nothing for this section.
            if(enumeration.hasMoreElements())
            {
                out.println("<descriptions>");
                while(enumeration.hasMoreElements())
                {
                    out.printAsElement("DDescription", enumeration.nextElement(), false);
                }
                out.println("</descriptions>");
            }
            DNodeDisplay display = instance.getDisplay();
            if(display!=null)
            {
                out.println("<display>");
                out.printAsElement("DNodeDisplay", display, false);
                out.println("</display>");
            }
        
            out.print('<');
            out.print('/');
            out.print(nodeName);
            out.println('>');
        }
        else if (allowNullObject)
        {
            // This marker is what decodeAsElement recognises through dbo.null="1" and turns back
            // into null.
            out.print("<" + nodeName + " dbo.null=\"1\"/>");
        }
    }

    /**
     * @see com.cyrinor.beehive.foundation.xmlutil.XMLCodec#decodeAsElement(org.w3c.dom.Element, XMLReader)
     */
    @Override
    public Object decodeAsElement(org.w3c.dom.Element element, XMLReader reader)
            throws DecodeException
    {
        DJoinNode instance = null;
        String dboNullAttribute = null;
        if (element != null)
        {
            // DOM getAttribute gives an empty string for an absent attribute, so this comparison
            // never sees null and only the exact value "1" means a null node.
            dboNullAttribute = element.getAttribute("dbo.null");
            if (dboNullAttribute.equals("1"))
            {
                return null;
            }
            instance = new DJoinNode();

            String id = reader.readStringAsAttribute(element, "id");
            instance.setId(id);
            
            
            // Walks the direct children up to the first one named descriptions, skipping text
            // nodes such as the line breaks println writes. Each section search restarts from the
            // first child, so the order of sections in the XML does not matter.
            org.w3c.dom.Node sibling = element.getFirstChild();
            if(sibling!=null)
            {
                while(!"descriptions".equals(sibling.getNodeName()))
                {
                    sibling = sibling.getNextSibling();
                    if(sibling == null)
                    {
                        break;
                    }
                }
                if(sibling != null)
                {
                    org.w3c.dom.Node child = sibling.getFirstChild();
                    
                    while(child != null )
                    {
                        // Only DDescription children are decoded; other nodes between them are
                        // passed over, and each decoded value is appended in document order.
                        if (child.getNodeName().equals("DDescription"))
                        {
                            instance.addToDescriptions((DDescription) reader.readObjectAsElement((org.w3c.dom.Element) child));
                        } 
                        child = child.getNextSibling();
                    }
                }
            }
                
             
            sibling = element.getFirstChild();
            if(sibling!=null)
            {
                while(!"display".equals(sibling.getNodeName()))
                {
                    sibling = sibling.getNextSibling();
                    if(sibling == null)
                    {
                        break;
                    }
                }
                if(sibling != null)
                {
                    // display holds a single DNodeDisplay element
                    org.w3c.dom.Node child = sibling.getFirstChild();
                    // Only the first DNodeDisplay inside the display wrapper is used; a wrapper
                    // without one leaves the display unset.
                    while(child != null && ! "DNodeDisplay".equals(child.getNodeName()))
                    {
                        child = child.getNextSibling();
                    }
                    
                    if(child != null)
                    {
                        instance.setDisplay((DNodeDisplay)reader.readObjectAsElement((org.w3c.dom.Element) child));
                    }
                }
            }
        }
        else
        {
            // A null element is an error rather than a null result, because null values are
            // carried by the dbo.null marker.
            throw new DecodeException("com.cyrinor.beehive.core.rapi.pipeline.DJoinNodeXMLCodec");
        }
        return instance;
    }
}
