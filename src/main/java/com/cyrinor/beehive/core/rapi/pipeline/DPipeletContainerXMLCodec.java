/*
 * Converts a DPipeletContainer to and from an XML element. Encoding writes the tag with a fixed
 * dbo.type attribute and, only when a pipelet is set, a pipelet wrapper around a DPipelet element.
 * A null container is written as a dbo.null="1" element only when encodeNull is set. Decoding
 * mirrors this, returning null for the marker and handing the nested DPipelet element to the
 * XMLReader.
 */
package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.foundation.xmlutil.DecodeException;
import com.cyrinor.beehive.foundation.xmlutil.EncodeException;
import com.cyrinor.beehive.foundation.xmlutil.XMLCodec;
import com.cyrinor.beehive.foundation.xmlutil.XMLReader;
import com.cyrinor.beehive.foundation.xmlutil.XMLWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DPipeletContainerXMLCodec implements XMLCodec {

    public void encodeAsElement(Object obj, 
                                XMLWriter out,
                                boolean encodeNull)
           throws EncodeException 
    {
        encodeAsElement("DPipeletContainer",obj,out,encodeNull);
    }

    public void encodeAsElement(String tag, 
                                Object obj, 
                                XMLWriter out,
                                boolean encodeNull)
           throws EncodeException 
    {
        if (obj != null) {
            DPipeletContainer object = (DPipeletContainer)obj;
            out.print('<');
            out.print(tag);
                out.print(" dbo.type=\"com.cyrinor.beehive.core.rapi.pipeline.DPipeletContainer\"");
            out.println('>');
                                DPipelet pipelet = object.getPipelet();
            // No pipelet means no wrapper, which decodes back to a container whose pipelet is
            // null.
            if (pipelet != null){
                out.println("<pipelet>");
                out.printAsElement("DPipelet", pipelet, false);
                out.println("</pipelet>");
            }
            out.print('<');
            out.print('/');
            out.print(tag);
            out.println('>');
        }
        else if (encodeNull){
            out.print("<" + tag + " dbo.null=\"1\"/>");            
        }
    }

    public Object decodeAsElement(Element root, XMLReader reader)
           throws DecodeException 
    {
        DPipeletContainer instance = null;
        String rootAttribute = null;
        if (root != null) {
            // getAttribute yields an empty string when dbo.null is absent, so the comparison is
            // false and decoding proceeds.
            rootAttribute = root.getAttribute("dbo.null");
            if (rootAttribute.equals("1")){
                return null;
            }
            else {
                instance = new DPipeletContainer();
                Node pipelet = root.getFirstChild();
                if ( pipelet != null ){
                    // Scans the root's direct children for the first node named pipelet; running
                    // off the end leaves it null, and the container is returned without a pipelet.
                    while (!("pipelet".equals(pipelet.getNodeName()))) {
                        pipelet = pipelet.getNextSibling();
                        if (pipelet == null)
                          break;
                    } 
                    if ( pipelet !=  null){
                        Node pipeletElement = pipelet.getFirstChild();
                        // Skips whitespace text and other nodes inside the wrapper to reach the
                        // first DPipelet element; later DPipelet elements are not read.
                        while (pipeletElement != null && !("DPipelet".equals(pipeletElement.getNodeName()))) {
                            pipeletElement = pipeletElement.getNextSibling();
                        } 
                        if (pipeletElement != null){
                            instance.setPipelet((DPipelet)reader.readObjectAsElement((Element)pipeletElement));
                        }
                        else 
                        {
                            // These early returns give the same container the final return would,
                            // just without a pipelet.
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
            // A null root element throws instead of returning null.
            throw new DecodeException("com.cyrinor.beehive.core.rapi.pipeline.DPipeletContainerXMLCodec");
        }
        return instance;
    }
}
