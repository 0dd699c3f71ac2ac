/*
 * Writes a DTemplateDirectory as XML text and rebuilds one from a DOM element. Encoding emits a
 * root tag carrying dbo.type, then the name element, then templateInfos and subdirectories
 * wrappers holding one element per entry, each written through XMLWriter.printAsElement. Decoding
 * reverses this: it reads the name, finds the two wrappers among the root's direct children, and
 * decodes each entry through XMLReader.readObjectAsElement, which is also how nested directories
 * are rebuilt. A null object is marked by dbo.null="1" on both sides.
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
import org.w3c.dom.NodeList;

/**
 * Class DTemplateDirectoryXMLCodec.
 */
public class DTemplateDirectoryXMLCodec
    implements XMLCodec
{
    public void encodeAsElement(Object obj, XMLWriter out, boolean xsiAttr)
        throws EncodeException
    {
        // Uses the class name as the element name; the other overload lets a caller pick a
        // different tag.
        encodeAsElement( "DTemplateDirectory", obj, out, xsiAttr );
    }

    public void encodeAsElement(String elemName, Object obj, XMLWriter out, boolean xsiAttr)
        throws EncodeException
    {
        // check that we really have a object
        if (obj != null )
        {
            DTemplateDirectory object = (DTemplateDirectory) obj;

            out.print( '<' );
            out.print( elemName );
            // The fully qualified class in dbo.type is what the SAX decoder uses to find the
            // codec, by appending SAXCodec to it.
            out.print( " dbo.type=\"com.cyrinor.beehive.core.rapi.template.DTemplateDirectory\"" );
            out.println( '>' );

            String value = object.getName();
            out.printAsElement( "name", value, false );

            Enumeration templateInfos = object.getTemplateInfos();
            
            // An empty list writes no wrapper at all, and the decoder reads a missing wrapper back
            // as an empty list.
            if (templateInfos.hasMoreElements())
            {
                out.println("<templateInfos>");
                while (templateInfos.hasMoreElements())
                {
                    out.printAsElement("DTemplateInfo", templateInfos.nextElement(), false);
                }
                out.println("</templateInfos>");
            }
            Enumeration subdirectories = object.getSubdirectories();
            
            if (subdirectories.hasMoreElements())
            {
                out.println("<subdirectories>");
                while (subdirectories.hasMoreElements())
                {
                    // Each subdirectory goes back through printAsElement, so the whole tree is
                    // written depth first.
                    out.printAsElement("DTemplateDirectory", subdirectories.nextElement(), false);
                }
                out.println("</subdirectories>");
            }

            out.print( '<' );
            out.print( '/' );
            out.print( elemName );
            out.println( '>' );
        }
        else
        {
            // With xsiAttr false, a null directory writes nothing, so the enclosing element simply
            // lacks it.
            if ( xsiAttr )
            {
                out.print( "<" + elemName + " dbo.null=\"1\"/>" );
            }
        }
    }

    public Object decodeAsElement(Element root, XMLReader reader)
        throws DecodeException
    {
        String value = null;
        DTemplateDirectory instance = null;
        if ( root != null)
        {
            // getAttribute returns an empty string when the attribute is absent, so the equals
            // test below is made on a non-null value.
            value = root.getAttribute( "dbo.null" );

            // check: we have a null object
            if ( value.equals( "1" ) )
            {
                return null;
            }
            // is not null, so decode it
            instance = new DTemplateDirectory();

            // read the node for attribute name
            NodeList dummyvoidListName = root.getElementsByTagName( "name" );
            // getElementsByTagName searches all descendants in document order, so item(0) is the
            // first name element anywhere below root; the encoder writes this directory's name
            // before any nested lists.
            if ( dummyvoidListName != null )
            {
                // get the element
                Element dummyvoidElementName = (Element) dummyvoidListName.item( 0 );

                if ( dummyvoidElementName != null )
                {
                    value = reader.readStringAsElement( dummyvoidElementName );
                    instance.setName( value );
                }
            }
            
            // Only direct children are scanned, so templateInfos wrappers of nested subdirectories
            // are not mixed in; text nodes are named #text and are passed over.
            Node dummyvoidGroup = root.getFirstChild();
            if (dummyvoidGroup != null)
            {
                while (!"templateInfos".equals(dummyvoidGroup.getNodeName()))
                {
                    dummyvoidGroup = dummyvoidGroup.getNextSibling();
                    // Reaching the end of the children leaves the node null, so a directory
                    // without templateInfos keeps an empty list.
                    if (dummyvoidGroup == null) { break; }
                }
                if (dummyvoidGroup != null)
                {
                    for (Node dummyvoidGroupElement = dummyvoidGroup.getFirstChild(); dummyvoidGroupElement != null; dummyvoidGroupElement = dummyvoidGroupElement.getNextSibling())
                    {
                        // Only DTemplateInfo children are decoded; whitespace text nodes between
                        // them fail this name test and are skipped.
                        if (dummyvoidGroupElement.getNodeName().equals("DTemplateInfo"))
                        {
                            instance.addToTemplateInfos( (DTemplateInfo) reader.readObjectAsElement( (Element) dummyvoidGroupElement ));
                        }
                    }
                }
            }
            
            Node dummyvoidGroupListElement = root.getFirstChild();
            if (dummyvoidGroupListElement != null)
            {
                while (!"subdirectories".equals(dummyvoidGroupListElement.getNodeName()))
                {
                    dummyvoidGroupListElement = dummyvoidGroupListElement.getNextSibling();
                    if (dummyvoidGroupListElement == null) { break; }
                }
                if (dummyvoidGroupListElement != null)
                {
                    for (Node dummyvoidGroupListElementElement = dummyvoidGroupListElement.getFirstChild(); dummyvoidGroupListElementElement != null; dummyvoidGroupListElementElement = dummyvoidGroupListElementElement.getNextSibling())
                    {
                        if (dummyvoidGroupListElementElement.getNodeName().equals("DTemplateDirectory"))
                        {
                            // readObjectAsElement is called for each subdirectory element, so
                            // nested directories are decoded recursively.
                            instance.addToSubdirectories( (DTemplateDirectory) reader.readObjectAsElement( (Element) dummyvoidGroupListElementElement ));
                        }
                    }
                }
            }
            

            return instance;
        }
        else
        {
            // A null root is an error rather than a null result; the message carries this codec's
            // class name.
            throw new DecodeException( "com.cyrinor.beehive.core.rapi.template.DTemplateDirectoryXMLCodec" );
        }
    }
}
