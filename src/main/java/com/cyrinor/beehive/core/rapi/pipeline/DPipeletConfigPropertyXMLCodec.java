/*
 * Converts a DPipeletConfigProperty to and from an XML element whose key and value child elements
 * hold strings. Encoding writes the tag with a fixed dbo.type attribute and both children. A null
 * object is written as a dbo.null="1" element only when encodeNull is set. Decoding returns null
 * for that marker, throws DecodeException for a null root element, and otherwise fills key and
 * value from the first matching elements.
 */
package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.foundation.xmlutil.DecodeException;
import com.cyrinor.beehive.foundation.xmlutil.EncodeException;
import com.cyrinor.beehive.foundation.xmlutil.XMLCodec;
import com.cyrinor.beehive.foundation.xmlutil.XMLReader;
import com.cyrinor.beehive.foundation.xmlutil.XMLWriter;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DPipeletConfigPropertyXMLCodec implements XMLCodec {

    public void encodeAsElement(Object obj, 
                                XMLWriter out,
                                boolean encodeNull)
           throws EncodeException 
    {
        // Defaults the element name to DPipeletConfigProperty when no tag is given.
        encodeAsElement("DPipeletConfigProperty",obj,out,encodeNull);
    }

    public void encodeAsElement(String tag, 
                                Object obj, 
                                XMLWriter out,
                                boolean encodeNull)
           throws EncodeException 
    {
        if (obj != null) {
            DPipeletConfigProperty object = (DPipeletConfigProperty)obj;
            out.print('<');
            out.print(tag);
                out.print(" dbo.type=\"com.cyrinor.beehive.core.rapi.pipeline.DPipeletConfigProperty\"");
            out.println('>');
                                            String key = object.getKey();
            out.printAsElement("key",key, false);
                                            String value = object.getValue();
            out.printAsElement("value",value, false);
            out.print('<');
            out.print('/');
            out.print(tag);
            out.println('>');
        }
        else if (encodeNull){
            // The dbo.null attribute written here is what both decoders recognize as a null
            // object.
            out.print("<" + tag + " dbo.null=\"1\"/>");            
        }
    }

    public Object decodeAsElement(Element root, XMLReader reader)
           throws DecodeException 
    {
        DPipeletConfigProperty instance = null;
        String  rootAttribute = null;
        if (root != null) {
            rootAttribute = root.getAttribute("dbo.null");
            if (rootAttribute.equals("1")){
                return null;
            }
            else {
                instance = new DPipeletConfigProperty();
                // getElementsByTagName searches all descendants in document order, not only direct
                // children; item(0) is null when nothing matches, which leaves the key unset.
                NodeList key = root.getElementsByTagName("key");
                if (key != null) {
                    Element kElement = (Element) key.item(0);
                    if (kElement != null) {
                        String kValue = reader.readStringAsElement(kElement);
                        instance.setKey(kValue);
                    }
                }
                NodeList value = root.getElementsByTagName("value");
                if (value != null) {
                    // As with the key, only the first value element found is used; any later ones
                    // are ignored.
                    Element vElement = (Element) value.item(0);
                    if (vElement != null) {
                        String vValue = reader.readStringAsElement(vElement);
                        instance.setValue(vValue);
                    }
                }
            }
        }
        else {
            // A missing root element is an error; null is returned only for the dbo.null marker.
            throw new DecodeException("com.cyrinor.beehive.core.rapi.pipeline.DPipeletConfigPropertyXMLCodec");
        }
        return instance;
    }
}
