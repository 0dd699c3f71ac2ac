/*
 * Converts DNodeDisplay objects to and from XML. Encoding writes an orientation element and, when
 * non-null, center and size wrappers, each holding one DPoint element. Decoding reads the first
 * orientation element, then looks for center and size among the root's direct children and reads
 * the first DPoint in each. A null object is written as a dbo.null="1" element only at root level,
 * and that marker decodes back to null.
 */
package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.core.rapi.common.DPoint;
import com.cyrinor.beehive.foundation.xmlutil.DecodeException;
import com.cyrinor.beehive.foundation.xmlutil.EncodeException;
import com.cyrinor.beehive.foundation.xmlutil.XMLCodec;
import com.cyrinor.beehive.foundation.xmlutil.XMLReader;
import com.cyrinor.beehive.foundation.xmlutil.XMLWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implementation of the <CODE>XMLCodec</CODE> interface for
 * <CODE>DNodeDisplay</CODE> objects.
 */
public class DNodeDisplayXMLCodec
    implements XMLCodec
{
    /**
     * @see XMLCodec#encodeAsElement(Object, XMLWriter, boolean)
     */
    public void encodeAsElement(Object obj, XMLWriter out, boolean isRootElement)
        throws EncodeException
    {
        // Uses DNodeDisplay as the element name when the caller supplies none.
        encodeAsElement("DNodeDisplay", obj, out, isRootElement);
    }
    
    /**
     * @see XMLCodec#encodeAsElement(String, Object, XMLWriter, boolean)
     */
    public void encodeAsElement(String elemName, Object obj, XMLWriter out, boolean isRootElement)
        throws EncodeException
    {
        if (obj != null)
        {
            DNodeDisplay instance = (DNodeDisplay) obj;

            // opening tag
            out.print('<');
            out.print(elemName);
            out.print(" dbo.type=\"com.cyrinor.beehive.core.rapi.pipeline.DNodeDisplay\"");
            // There are no attribute members, so the opening tag closes right after dbo.type.
            out.println('>');

            // members
            String orientation  = instance.getOrientation();
            // orientation is always passed to printAsElement, as a non-root element, even when
            // null.
            out.printAsElement("orientation", orientation, false);
            DPoint obj_center  = instance.getCenter();
            // A null center writes no center wrapper; decoding then leaves center unset.
            if (obj_center != null) 
            {
                out.println("<center>");
                out.printAsElement("DPoint", obj_center, false);
                out.println("</center>");
            }
            DPoint obj_size  = instance.getSize();
            if (obj_size != null) 
            {
                out.println("<size>");
                out.printAsElement("DPoint", obj_size, false);
                out.println("</size>");
            }

            // closing tag
            out.print('<');
            out.print('/');
            out.print(elemName);
            out.println('>');
        }
        else if (isRootElement)
        {
            // Only a root-level null is written out; a null nested value produces no output.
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
            // getAttribute yields an empty string when dbo.null is absent, so only "1" returns
            // null.
            if (nil.equals("1"))
            {
                return null;
            }

            DNodeDisplay instance = new DNodeDisplay();
            result = instance;

            // simple members

            NodeList tmp_orientation = enode.getElementsByTagName("orientation");
            // getElementsByTagName searches all depths, and the first orientation element in
            // document order is used.
            if (tmp_orientation != null) 
            {
                Element enodeInt = (Element)tmp_orientation.item(0);
                if (enodeInt != null)
                {
                    String orientation  = reader.readStringAsElement(enodeInt);
                    instance.setOrientation(orientation);
                }
            }

            // reference members

            Node enode_center = enode.getFirstChild();
            // Scans the direct children for the first element named center, passing over text
            // nodes and other members.
            if (enode_center != null)
            {
                // search for first Element tag "center"
                while (enode_center != null && !"center".equals(enode_center.getNodeName()))
                {
                    enode_center = enode_center.getNextSibling();
                }

                if (enode_center != null)
                {
                    enode_center = enode_center.getFirstChild();
                    // Within center only the first DPoint child is decoded, through
                    // readObjectAsElement.
                    while (enode_center != null && !"DPoint".equals(enode_center.getNodeName()))
                    {
                        enode_center = enode_center.getNextSibling();
                    }

                    if (enode_center != null)
                    {
                        instance.setCenter((DPoint)reader.readObjectAsElement((Element)enode_center));
                    }
                }
            }
            // The size search restarts from the first child, so center and size may appear in
            // either order.
            Node enode_size = enode.getFirstChild();
            if (enode_size != null)
            {
                // search for first Element tag "size"
                while (enode_size != null && !"size".equals(enode_size.getNodeName()))
                {
                    enode_size = enode_size.getNextSibling();
                }

                if (enode_size != null)
                {
                    enode_size = enode_size.getFirstChild();
                    while (enode_size != null && !"DPoint".equals(enode_size.getNodeName()))
                    {
                        enode_size = enode_size.getNextSibling();
                    }

                    if (enode_size != null)
                    {
                        instance.setSize((DPoint)reader.readObjectAsElement((Element)enode_size));
                    }
                }
            }
        }
        else
        {
            // A missing element is an error rather than a null value; the message is this codec's
            // class name.
            throw new DecodeException("com.cyrinor.beehive.core.rapi.pipeline.DNodeDisplayXMLCodec");
        }
        return result;
    }
}
