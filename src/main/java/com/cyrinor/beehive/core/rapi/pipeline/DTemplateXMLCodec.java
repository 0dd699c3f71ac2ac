package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.foundation.xmlutil.DecodeException;
import com.cyrinor.beehive.foundation.xmlutil.EncodeException;
import com.cyrinor.beehive.foundation.xmlutil.XMLCodec;
import com.cyrinor.beehive.foundation.xmlutil.XMLReader;
import com.cyrinor.beehive.foundation.xmlutil.XMLWriter;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * DTemplateXMLCodec converts between XML DOM Elements to instances of <b>DTemplate</b>.
 */
public class DTemplateXMLCodec implements XMLCodec
{
    /**
     * Encodes the supplied object to the XMLWriter as an element named
     * <code>DTemplate</code>.
     *
     * @param	obj The object to print.
     * @param	out A stream to write the object to.
     * @param   acceptNull Whether or not a null value is allowed to be output.
     */
	@Override
    public void encodeAsElement(Object obj, XMLWriter out, boolean acceptNull)
        throws EncodeException
    {
        encodeAsElement("DTemplate", obj, out, acceptNull);
    }

    /**
     * Encodes the supplied object to the XMLWriter as an element
     *
     * @param	name The name of the XML element to output.
     * @param	obj The object to print.
     * @param	out A stream to write the object to.
     * @param   acceptNull Whether or not a null value is allowed to be output.
     */
	@Override
    public void encodeAsElement(String name, Object obj, XMLWriter out, boolean acceptNull)
        throws EncodeException
    {
        // check null
        if ( obj != null )
        {
            DTemplate object = ( DTemplate )obj;

            // print opening tag including the type
            out.print('<');
            out.print(name);

            // The SAX codecs read this class name to pick the delegate codec for the element.
            out.print(" dbo.type=\"com.cyrinor.beehive.core.rapi.pipeline.DTemplate\"");

            out.println('>');

            // write member variables
            String templateName = object.getTemplateName();
            out.printAsElement("templateName", templateName, false);

            String templateNameKey = object.getTemplateNameKey();
            out.printAsElement("templateNameKey", templateNameKey, false);

			// Both flags are always written, even when false. A decoded template therefore gets
			// explicit values for them.
			out.printAsElement("dynamic", object.isDynamic(), false);

			out.printAsElement("buffered", object.isBuffered(), false);

            // print closing tag
            out.print('<');
            out.print('/');
            out.print(name);
            out.println('>');
        }
        else
        {
            if ( acceptNull )
            {
                // With acceptNull false, a null object produces no output at all.
                out.print("<" + name + " dbo.null=\"1\"/>");
            }
        }
    }

    /**
     * Decodes the supplied DOM node.
     *
     * @return	The decoded instance.
     */
	@Override
    public Object decodeAsElement(Element element, XMLReader in)
        throws DecodeException
    {
		DTemplate instance = null;

        String  nil = null;

        if ( element != null )
        {
            // check null
            nil = element.getAttribute("dbo.null");

            // dbo.null="1" decodes to null rather than to an empty instance.
            if ( nil.equals("1") )
            {
                instance = null;

                return instance;
            }
            else
            {
                // create new instance
                instance = new DTemplate();

				// Tag names match exactly, so "templateName" does not pick up "templateNameKey".
				// The first matching descendant in document order wins.
				NodeList children = element.getElementsByTagName("templateName");

				if ( children != null )
				{
					Element child = (Element)children.item(0);

					if ( child != null )
					{
						String tmpname = in.readStringAsElement(child);
						instance.setTemplateName(tmpname);
					}
				}

				children = element.getElementsByTagName("templateNameKey");

				if ( children != null )
				{
					Element child = (Element)children.item(0);

					if ( child != null )
					{
						String tmpname = in.readStringAsElement(child);
						instance.setTemplateNameKey(tmpname);
					}
				}

				children = element.getElementsByTagName("dynamic");

				if ( children != null )
				{
					Element child = (Element)children.item(0);

					if ( child != null )
					{
						// An absent dynamic element leaves the flag at its default of false.
						boolean tmpname = in.readPrimitiveBooleanAsElement(child);
						instance.setDynamic(tmpname);
					}
				}

				children = element.getElementsByTagName("buffered");

				if ( children != null )
				{
					Element child = (Element)children.item(0);

					if ( child != null )
					{
						boolean tmpname = in.readPrimitiveBooleanAsElement(child);
						instance.setBuffered(tmpname);
					}
				}
			}
        }
        else
        {
            // A missing element is an error here, unlike dbo.null, which yields a null result.
            throw new DecodeException("com.cyrinor.beehive.core.rapi.pipeline.DTemplateXMLCodec");
        }

        return instance;
    }
}
