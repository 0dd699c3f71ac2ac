/*
 * Writes a DTemplateIdentifier as XML and rebuilds it from a DOM element. The encoder emits a root
 * tag with dbo.type, then name and path, and, only when set, a templateSetIdentifier wrapper
 * holding one DTemplateSetIdentifier element written by its own codec. The decoder reads name and
 * path by tag search, finds the wrapper among the root's direct children, and decodes its first
 * DTemplateSetIdentifier child through XMLReader. A null identifier is written and read as
 * dbo.null="1".
 */
package com.cyrinor.beehive.core.rapi.template;

import com.cyrinor.beehive.foundation.xmlutil.DecodeException;
import com.cyrinor.beehive.foundation.xmlutil.EncodeException;
import com.cyrinor.beehive.foundation.xmlutil.XMLCodec;
import com.cyrinor.beehive.foundation.xmlutil.XMLReader;
import com.cyrinor.beehive.foundation.xmlutil.XMLWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class DTemplateIdentifierXMLCodec.
 */
public class DTemplateIdentifierXMLCodec
    implements XMLCodec
{
    public void encodeAsElement(Object obj, XMLWriter out, boolean xsiAttr)
        throws EncodeException
    {
        // Defaults the element name to the class name.
        encodeAsElement( "DTemplateIdentifier", obj, out, xsiAttr );
    }

    public void encodeAsElement(String elemName, Object obj, XMLWriter out, boolean xsiAttr)
        throws EncodeException
    {
        // check that we really have a object
        if (obj != null )
        {
            DTemplateIdentifier object = (DTemplateIdentifier) obj;

            out.print( '<' );
            out.print( elemName );
            // dbo.type carries the class name for the SAX decoder, which appends SAXCodec to it to
            // find its codec.
            out.print( " dbo.type=\"com.cyrinor.beehive.core.rapi.template.DTemplateIdentifier\"" );
            out.println( '>' );

            String value = object.getName();
            out.printAsElement( "name", value, false );

            String[] value2 = object.getPath();
            // The path array is passed to printAsElement whole; the decoder reads it back with
            // readObjectAsElement and a String[] cast.
            out.printAsElement( "path", value2, false );

            DTemplateSetIdentifier templateSetIdentifier = object.getTemplateSetIdentifier();
            // A null set identifier writes no wrapper, and the decoder then leaves the field
            // unset.
            if (templateSetIdentifier != null)
            {
                out.println("<templateSetIdentifier>");
                out.printAsElement("DTemplateSetIdentifier", templateSetIdentifier, false);
                out.println("</templateSetIdentifier>");
            }

            out.print( '<' );
            out.print( '/' );
            out.print( elemName );
            out.println( '>' );
        }
        else
        {
            // With xsiAttr false, a null identifier produces no output.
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
        DTemplateIdentifier instance = null;
        if ( root != null)
        {
            // An absent attribute yields an empty string, so equals is called on a non-null value.
            value = root.getAttribute( "dbo.null" );

            // check: we have a null object
            if ( value.equals( "1" ) )
            {
                return null;
            }
            // is not null, so decode it
            instance = new DTemplateIdentifier();

            // read the node for attribute name
            NodeList dummyvoidListName = root.getElementsByTagName( "name" );
            // The tag search covers all descendants in document order and takes the first match;
            // the encoder writes this identifier's name before the nested set identifier.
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
            NodeList dummyvoidListPath = root.getElementsByTagName( "path" );
            if ( dummyvoidListPath != null )
            {
                // get the element
                Element dummyvoidElementPath = (Element) dummyvoidListPath.item( 0 );

                if ( dummyvoidElementPath != null )
                {
                    // The result is cast to String[] to match the array the encoder wrote.
                    String[] objPath = (String[]) reader.readObjectAsElement( dummyvoidElementPath );
                    instance.setPath( objPath );
                }
            }
            
            
            // Only direct children are scanned here; text nodes are named #text and are skipped.
            Node dummyvoidObjectTemplateSetIdentifier = root.getFirstChild();
            if (dummyvoidObjectTemplateSetIdentifier != null)
            {
                while (!"templateSetIdentifier".equals(dummyvoidObjectTemplateSetIdentifier.getNodeName()))
                {
                    dummyvoidObjectTemplateSetIdentifier = dummyvoidObjectTemplateSetIdentifier.getNextSibling();
                    if (dummyvoidObjectTemplateSetIdentifier == null) { break; }
                }
                if (dummyvoidObjectTemplateSetIdentifier != null)
                {
                    Node dummyvoidObjectTemplateSetIdentifierElement = dummyvoidObjectTemplateSetIdentifier.getFirstChild();
                    
                    // Skips whitespace and any other nodes until the first DTemplateSetIdentifier
                    // child; if there is none, the field stays null.
                    while (dummyvoidObjectTemplateSetIdentifierElement != null && !"DTemplateSetIdentifier".equals(dummyvoidObjectTemplateSetIdentifierElement.getNodeName())) { dummyvoidObjectTemplateSetIdentifierElement = dummyvoidObjectTemplateSetIdentifierElement.getNextSibling(); }
                    if (dummyvoidObjectTemplateSetIdentifierElement != null) { instance.setTemplateSetIdentifier((DTemplateSetIdentifier) reader.readObjectAsElement( (Element) dummyvoidObjectTemplateSetIdentifierElement)); }
                }
            }
            

            return instance;
        }
        else
        {
            // A null root is rejected; the message names this codec class.
            throw new DecodeException( "com.cyrinor.beehive.core.rapi.template.DTemplateIdentifierXMLCodec" );
        }
    }
}
