/*
 * Converts a DNode to and from an XML element. Encoding writes the tag with a fixed dbo.type
 * attribute and the id attribute. It then writes a descriptions wrapper with one DDescription
 * element per description and a display wrapper around the DNodeDisplay, each only when it has
 * content. A null object becomes a self-closing dbo.null="1" element only when encodeNull is set.
 * Decoding reads the same shape back and hands nested objects to the XMLReader.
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

public class DNodeXMLCodec implements XMLCodec {

    public void encodeAsElement(Object obj, 
                                XMLWriter out,
                                boolean encodeNull)
           throws EncodeException 
    {
        // Uses DNode as the element name when the caller gives no tag.
        encodeAsElement("DNode",obj,out,encodeNull);
    }

    public void encodeAsElement(String tag, 
                                Object obj, 
                                XMLWriter out,
                                boolean encodeNull)
           throws EncodeException 
    {
        if (obj != null) {
            DNode object = (DNode)obj;
            out.print('<');
            out.print(tag);
                out.print(" dbo.type=\"com.cyrinor.beehive.core.rapi.pipeline.DNode\"");
            String id = object.getId();
            out.printAsAttribute("id",id);
            out.println('>');
                            Enumeration descriptions = object.getDescriptions();
            // An empty enumeration writes no descriptions wrapper, which decodes back to a node
            // without descriptions.
            if (descriptions.hasMoreElements()){
                out.println("<descriptions>");
                while (descriptions.hasMoreElements()) {
                    out.printAsElement("DDescription", descriptions.nextElement(), false);
                }
                out.println("</descriptions>");
            }
            DNodeDisplay display = object.getDisplay();
            if (display != null){
                out.println("<display>");
                out.printAsElement("DNodeDisplay", display, false);
                out.println("</display>");
            }
            out.print('<');
            out.print('/');
            out.print(tag);
            out.println('>');
        }
        else if (encodeNull){
            // This dbo.null marker is what decodeAsElement and DNodeSAXCodec check to produce null
            // instead of an instance.
            out.print("<" + tag + " dbo.null=\"1\"/>");            
        }
    }

    public Object decodeAsElement(Element root, XMLReader reader)
           throws DecodeException 
    {
        DNode instance = null;
        String rootAttribute = null;
        if (root != null) {
            // DOM getAttribute returns an empty string for a missing attribute, so only an
            // explicit value of "1" means null.
            rootAttribute = root.getAttribute("dbo.null");
            if (rootAttribute.equals("1")){
                return null;
            }
            else {
                instance = new DNode();
                String id = reader.readStringAsAttribute(root, "id");
                instance.setId(id);
                Node descriptions = root.getFirstChild();
                if ( descriptions != null ){
                    // Walks the root's direct children to the first one named descriptions;
                    // running off the end leaves the node null and skips the descriptions.
                    while (!("descriptions".equals(descriptions.getNodeName()))) {
                        descriptions = descriptions.getNextSibling();
                        if (descriptions == null)
                          break;
                    } 
                    if ( descriptions != null ){
                        // Only DDescription children are decoded, in document order; whitespace
                        // text and other nodes fail the name check and are skipped.
                        for(Node descriptionsElement = descriptions.getFirstChild(); descriptionsElement != null; descriptionsElement = descriptionsElement.getNextSibling()){
                            if (descriptionsElement.getNodeName().equals("DDescription")){
                                instance.addToDescriptions((DDescription)reader.readObjectAsElement((Element)descriptionsElement));
                            }
                        }
                    }
                }
                Node display = root.getFirstChild();
                if ( display != null ){
                    while (!("display".equals(display.getNodeName())))
                    {
                        display = display.getNextSibling();
                        if (display == null)
                          break;
                    } 
                    if ( display !=  null){
                        Node displayElement = display.getFirstChild();
                        // Only the first DNodeDisplay inside display is read; later ones are
                        // ignored.
                        while (displayElement != null && !("DNodeDisplay".equals(displayElement.getNodeName()))) {
                            displayElement = displayElement.getNextSibling();
                        } 
                        if (displayElement != null){
                            instance.setDisplay((DNodeDisplay)reader.readObjectAsElement((Element)displayElement));
                        }
                        else 
                        {
                            // Each early return hands back the node as built so far, the same
                            // value the final return would give.
                            return instance;
                        }
                    }
                    else 
                    {
                        return instance;
                    }
                }
                else 
                {
                    return instance;
                }
            }
        }
        else {
            // A null root element is an error; a null result comes only from the dbo.null marker.
            throw new DecodeException("com.cyrinor.beehive.core.rapi.pipeline.DNodeXMLCodec");
        }
        return instance;
    }
}
