/*
 * Converts a DTemplateSet to XML and back. Encoding writes an element tagged with dbo.type, then
 * an optional directories wrapper and an optional templateInfos wrapper, and hands each entry to
 * the writer's printAsElement. Decoding checks the dbo.null marker, then scans the root's children
 * for each wrapper by name and passes the matching child elements to the reader, which rebuilds
 * the objects that are added to a new set. An empty collection writes no wrapper, and a missing
 * wrapper decodes as an empty collection.
 */
package com.cyrinor.beehive.core.rapi.template;

import com.cyrinor.beehive.foundation.xmlutil.DecodeException;
import com.cyrinor.beehive.foundation.xmlutil.EncodeException;
import com.cyrinor.beehive.foundation.xmlutil.XMLCodec;
import com.cyrinor.beehive.foundation.xmlutil.XMLReader;
import com.cyrinor.beehive.foundation.xmlutil.XMLWriter;

import java.util.Enumeration;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DTemplateSetXMLCodec implements XMLCodec
{

    /**
     * @see com.cyrinor.beehive.foundation.xmlutil.XMLCodec#encodeAsElement(java.lang.Object, com.cyrinor.beehive.foundation.xmlutil.XMLWriter, boolean)
     */
    public void encodeAsElement(Object obj, XMLWriter out, boolean cdataSupported)
        throws EncodeException
    {
        encodeAsElement("DTemplateSet",obj,out,cdataSupported);
    }

    /**
     * @see com.cyrinor.beehive.foundation.xmlutil.XMLCodec#encodeAsElement(java.lang.String, java.lang.Object, com.cyrinor.beehive.foundation.xmlutil.XMLWriter, boolean)
     */
    public void encodeAsElement(String tag, Object obj, XMLWriter out, boolean cdataSupported)
        throws EncodeException
    {
        if (obj == null)
        {
            // A null set writes the dbo.null marker element only when cdataSupported is true;
            // otherwise nothing is written for it.
            if (cdataSupported == true)
                out.print((new StringBuilder()).append("<").append(tag).append(" dbo.null=\"1\"/>").toString());
	        return;
        }

        DTemplateSet dbo = (DTemplateSet)obj;
        out.print('<');
        out.print(tag);
        
        out.print(" dbo.type=\"com.cyrinor.beehive.core.rapi.template.DTemplateSet\"");
        out.println('>');

        Enumeration element;        
        element = dbo.getDirectories();
        // The wrapper is written only for a non-empty enumeration, so the decoder must treat an
        // absent wrapper as empty.
        if (element.hasMoreElements() )
        {
            out.println("<directories>");
            
            while (element.hasMoreElements())
            {
                out.printAsElement("DTemplateDirectory", element.nextElement(),false);
            }
            out.println("</directories>");
        }
        element = dbo.getTemplateInfos();
        if (element.hasMoreElements() )
        {
            out.println("<templateInfos>");
            
            while (element.hasMoreElements())
            {
                out.printAsElement("DTemplateInfo", element.nextElement(),false);
            }
            out.println("</templateInfos>");
        }
        out.print('<');
        out.print('/');
        out.print(tag);
        out.println('>');
    }

    /**
     * @see com.cyrinor.beehive.foundation.xmlutil.XMLCodec#decodeAsElement(org.w3c.dom.Element, com.cyrinor.beehive.foundation.xmlutil.XMLReader)
     */
    public Object decodeAsElement(Element root, XMLReader reader)
        throws DecodeException
    {
        DTemplateSet instance = null;

        Node node = null;
        String attr = null;
        
        if (root == null) 
            throw new DecodeException("com.cyrinor.beehive.core.rapi.template.DTemplateSetXMLCodec");
        // The standard DOM getAttribute returns an empty string for an absent attribute, so a
        // missing marker falls through to normal decoding.
        attr = root.getAttribute("dbo.null");
        if (attr.equals("1")) {
            return null;
        }
        instance = new DTemplateSet();
        node = root.getFirstChild();
        if (node != null) {
            // Linear scan for the first sibling named directories; node ends as null when none
            // exists.
            while (!"directories".equals(node.getNodeName())) {
                node = node.getNextSibling();
                if (node == null) {
                    break;
                }
            }
            if (node != null) {
                for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
                    // Text nodes such as whitespace between elements, and any other names, are
                    // skipped, so only DTemplateDirectory elements are cast and read.
                    if (child.getNodeName().equals("DTemplateDirectory"))
                        instance.addToDirectories((DTemplateDirectory)reader.readObjectAsElement((Element)child));
                }
            }
            // The scan restarts from the first child, so the order of the two wrappers in the XML
            // does not matter.
            node = root.getFirstChild();
            if (node != null) {
                while (!"templateInfos".equals(node.getNodeName())) {
                    node = node.getNextSibling();
                    if (node == null) {
                        break;
                    }
                }
                if (node != null) {

                    for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
                        if (child.getNodeName().equals("DTemplateInfo"))
                            instance.addToTemplateInfos((DTemplateInfo)reader.readObjectAsElement((Element)child));
                        
                    }
                }
            }
        }
       
        // A root with no children yields an empty set rather than null.
        return instance;
    }

}
