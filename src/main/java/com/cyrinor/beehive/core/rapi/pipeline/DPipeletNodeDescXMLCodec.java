package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.foundation.xmlutil.DecodeException;
import com.cyrinor.beehive.foundation.xmlutil.EncodeException;
import com.cyrinor.beehive.foundation.xmlutil.XMLCodec;
import com.cyrinor.beehive.foundation.xmlutil.XMLReader;
import com.cyrinor.beehive.foundation.xmlutil.XMLWriter;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This is a XMLCodec implementation for the class DPipeletNodeDesc.
 */
public class DPipeletNodeDescXMLCodec implements XMLCodec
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
        // The default tag name; decodeAsElement does not check the element's name.
        encodeAsElement("DPipeletNodeDesc", obj, out, is_nullable);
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
            // Casting before any output means a wrong type throws without leaving a partial tag in
            // the stream.
            DPipeletNodeDesc object = (DPipeletNodeDesc)obj;
            out.print( '<' );
            out.print( tag_name );
            out.print( " dbo.type=\"com.cyrinor.beehive.core.rapi.pipeline.DPipeletNodeDesc\"" );
            String id = object.getId();
            out.printAsAttribute( "id", id );
            String localeId = object.getLocaleId();
            out.printAsAttribute( "localeId", localeId );
            // The start tag is closed only after both attributes, since attributes cannot follow
            // the '>'.
            out.println( '>' );
            String description = object.getDescription();
            // Written with is_nullable false; a description whose element is absent decodes back
            // as unset.
            out.printAsElement( "description", description, false );
            String customName = object.getCustomName();
            out.printAsElement( "customName", customName, false );
            out.print( '<' );
            out.print( '/' );
            out.print( tag_name );
            out.println( '>' );
        }
        else if (is_nullable)
        {
            // For tag_name "Node" a null object becomes <Node dbo.null="1"/>; with is_nullable
            // false nothing is written at all.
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
        DPipeletNodeDesc instance = null;
        String valueDboNull = null;

        if (elem != null)
        {
            // getAttribute yields an empty string for a missing attribute, so only an explicit "1"
            // means null.
            valueDboNull = elem.getAttribute("dbo.null");
            if (valueDboNull.equals("1"))
            {
                return null;
            }

            instance = new DPipeletNodeDesc();
            String id = in.readStringAsAttribute( elem, "id" );
            instance.setId(id);
            String localeId = in.readStringAsAttribute( elem, "localeId" );
            instance.setLocaleId(localeId);

            // description
            NodeList description = elem.getElementsByTagName("description");
            // getElementsByTagName matches descendants at any depth; item(0) is the first match in
            // document order and is null when there is none.
            if (description != null)
            {
                Element element = (Element)description.item(0);
                if (element != null)
                {
                    String result = in.readStringAsElement(element);
                    instance.setDescription(result);
                }
            }

            // customName
            NodeList customName = elem.getElementsByTagName("customName");
            if (customName != null)
            {
                Element element = (Element)customName.item(0);
                if (element != null)
                {
                    String result = in.readStringAsElement(element);
                    instance.setCustomName(result);
                }
            }
        }
        else
        {
            // A missing element is an error, whereas a dbo.null marker returns null.
            throw new DecodeException("com.cyrinor.beehive.core.rapi.pipeline.DPipeletNodeDescXMLCodec");
        }
        return instance;
    }
}
