package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.foundation.xmlutil.DecodeException;
import com.cyrinor.beehive.foundation.xmlutil.EncodeException;
import com.cyrinor.beehive.foundation.xmlutil.XMLCodec;
import com.cyrinor.beehive.foundation.xmlutil.XMLReader;
import com.cyrinor.beehive.foundation.xmlutil.XMLWriter;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This is a XMLCodec implementation for the class DPipeletDesc.
 */
public class DPipeletDescXMLCodec implements XMLCodec
{

    /**
     * Encode the object to the XML stream and indicate whether a null elements
     * should be written to the stream when the object is null.
     *
     * @param out The XML writer stream to which the encoded object should be
     *     written.
     * @param is_nullable If this parameter is true a null element will be
     *     written in the case that obj == null. If the parameter is false
     *     nothing will be written to the stream in the case that obj == null.
     */
    public void encodeAsElement( Object obj, XMLWriter out, boolean is_nullable )
        throws EncodeException
    {
        // The decoder is handed the element itself and never checks its tag name, so this default
        // name only matters to whatever locates the element.
        encodeAsElement("DPipeletDesc", obj, out, is_nullable);
    }

    /**
     * Encode the object to the XML stream using the specified tag name and
     * indicate whether a null elements should be written to the stream when
     * the object is null.
     *
     * @param tag_name The name of the XML tag.
     * @param out The XML writer stream to which the encoded object should be
     *     written.
     * @param is_nullable If this parameter is true a null element will be
     *     written in the case that obj == null. If the parameter is false
     *     nothing will be written to the stream in the case that obj == null.
     */
    public void encodeAsElement( String tag_name, Object obj, XMLWriter out,
        boolean is_nullable) throws EncodeException
    {
        if (obj != null)
        {
            // A non-DPipeletDesc argument throws ClassCastException here, before anything is
            // written to the stream.
            DPipeletDesc object = (DPipeletDesc)obj;
            out.print( '<' );
            out.print( tag_name );
            // dbo.type records the concrete class; the SAX codecs in this package append
            // "SAXCodec" to it to choose a codec.
            out.print( " dbo.type=\"com.cyrinor.beehive.core.rapi.pipeline.DPipeletDesc\"" );
            String id = object.getId();
            out.printAsAttribute( "id", id );
            String localeId = object.getLocaleId();
            out.printAsAttribute( "localeId", localeId );
            // All attributes must be printed before this bracket closes the start tag.
            out.println( '>' );
            String group = object.getGroup();
            // Child elements are written with is_nullable false, and decodeAsElement leaves a
            // field unset when its element is absent.
            out.printAsElement( "group", group, false );
            String description = object.getDescription();
            out.printAsElement( "description", description, false );
            String displayName = object.getDisplayName();
            out.printAsElement( "displayName", displayName, false );
            out.print( '<' );
            out.print( '/' );
            out.print( tag_name );
            out.println( '>' );
        }
        else if (is_nullable)
        {
            // For tag_name "Pipelet" this writes <Pipelet dbo.null="1"/>, which decodeAsElement
            // turns back into null.
            out.print( "<" + tag_name + " dbo.null=\"1\"/>" );
        }
    }

    /**
     * Decodes the element passed in as arguement to an object.
     *
     * @param elem The DOM element from which the object will be decoded.
     * @param in The XML reader stream that should be used during decode.
     */
    public Object decodeAsElement( Element elem, XMLReader in )
        throws DecodeException
    {
        DPipeletDesc instance = null;
        String valueDboNull = null;

        if (elem != null)
        {
            // DOM getAttribute returns an empty string, not null, for a missing attribute, so
            // equals needs no null check and only an explicit "1" means null.
            valueDboNull = elem.getAttribute("dbo.null");
            if (valueDboNull.equals("1"))
            {
                return null;
            }

            instance = new DPipeletDesc();
            String id = in.readStringAsAttribute( elem, "id" );
            instance.setId(id);
            String localeId = in.readStringAsAttribute( elem, "localeId" );
            instance.setLocaleId(localeId);

            // group
            NodeList group = elem.getElementsByTagName("group");
            // getElementsByTagName matches descendants at any depth, so the first "group" element
            // in document order is used, even a nested one.
            if (group != null)
            {
                Element element = (Element)group.item(0);
                if (element != null)
                {
                    String result = in.readStringAsElement(element);
                    instance.setGroup(result);
                }
            }

            // description
            NodeList description = elem.getElementsByTagName("description");
            if (description != null)
            {
                Element element = (Element)description.item(0);
                if (element != null)
                {
                    String result = in.readStringAsElement(element);
                    instance.setDescription(result);
                }
            }

            // displayName
            NodeList displayName = elem.getElementsByTagName("displayName");
            if (displayName != null)
            {
                Element element = (Element)displayName.item(0);
                if (element != null)
                {
                    String result = in.readStringAsElement(element);
                    instance.setDisplayName(result);
                }
            }
        }
        else
        {
            // A null element is an error here, whereas a dbo.null marker decodes to null.
            throw new DecodeException("com.cyrinor.beehive.core.rapi.pipeline.DPipeletDescXMLCodec");
        }
        return instance;
    }
}
