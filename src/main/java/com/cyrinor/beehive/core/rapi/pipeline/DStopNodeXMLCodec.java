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
import org.w3c.dom.NodeList;

/**
 * DStopNodeXMLCodec converts between XML DOM Elements to instances of <b>DStopNode</b>.
 */
public class DStopNodeXMLCodec implements XMLCodec
{
    /**
     * Encodes the supplied object to the XMLWriter as an element named
     * <code>DStopNode</code>.
     *
     * @param	obj The object to print.
     * @param	out A stream to write the object to.
     * @param   acceptNull Whether or not a null value is allowed to be output.
     */
	@Override
    public void encodeAsElement(Object obj, XMLWriter out, boolean acceptNull)
        throws EncodeException
    {
        encodeAsElement("DStopNode", obj, out, acceptNull);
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
            DStopNode object = ( DStopNode )obj;

            // print opening tag including the type
            out.print('<');
            out.print(name);

            // The SAX codecs read this class name to pick the delegate codec for the element.
            out.print(" dbo.type=\"com.cyrinor.beehive.core.rapi.pipeline.DStopNode\"");

            // write attributes
            String id = object.getId();
            out.printAsAttribute("id", id);

            out.println('>');

            // write member variables
			Enumeration descriptions = object.getDescriptions();

			// The descriptions wrapper is written only when at least one description exists. The
			// decoder treats a missing wrapper as an empty list.
			if (descriptions.hasMoreElements())
			{
				out.println("<descriptions>");

				while (descriptions.hasMoreElements())
				{
					out.printAsElement("DDescription", descriptions.nextElement(), false);
				}

				out.println("</descriptions>");
			}

            DNodeDisplay display = object.getDisplay();

            // Likewise, display is omitted entirely when null, and decoding then leaves it null.
            if (display != null)
            {
				out.println("<display>");

					out.printAsElement("DNodeDisplay", display, false);

				out.println("</display>");
            }

            String name2 = object.getName();
            // Neither decoder depends on element order; both match children by tag name.
            out.printAsElement("name", name2, false);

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
		DStopNode instance = null;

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
                instance = new DStopNode();

                String  id = in.readStringAsAttribute(element, "id");
                instance.setId(id);

				// getElementsByTagName searches all descendants in document order. The first
				// "name" element anywhere below this element is taken.
				NodeList children = element.getElementsByTagName("name");

				if ( children != null )
				{
					Element child = (Element)children.item(0);

					if ( child != null )
					{
						String tmpname = in.readStringAsElement(child);
						instance.setName(tmpname);
					}
				}

				Node parentNode = element.getFirstChild();

				if (parentNode != null)
				{
					// Only direct children are scanned for the wrapper. If none is found,
					// parentNode ends as null and no descriptions are added.
					while (!"descriptions".equals(parentNode.getNodeName()))
					{
						parentNode = parentNode.getNextSibling();

						if (parentNode == null)
						{
							break;
						}
					}

					if (parentNode != null)
					{
						Node descriptionsNode = parentNode.getFirstChild();

						while (descriptionsNode != null)
						{
							// Whitespace text nodes between elements fail this name check and are
							// skipped.
							if (descriptionsNode.getNodeName().equals("DDescription"))
							{
								instance.addToDescriptions((DDescription) in.readObjectAsElement((Element)descriptionsNode ));
							}

							descriptionsNode = descriptionsNode.getNextSibling();
						}
					}
				}

				parentNode = element.getFirstChild();

				if (parentNode != null)
				{
					while (!"display".equals(parentNode.getNodeName()))
					{
						parentNode = parentNode.getNextSibling();

						if (parentNode == null)
						{
							break;
						}
					}

					if (parentNode != null)
					{
						Node displayNode = parentNode.getFirstChild();

						// Only the first DNodeDisplay inside display is used; any later ones are
						// ignored.
						while (displayNode != null && !"DNodeDisplay".equals(displayNode.getNodeName()))
						{
							displayNode = displayNode.getNextSibling();
						}

						if (displayNode != null)
						{
							instance.setDisplay((DNodeDisplay) in.readObjectAsElement((Element)displayNode));
						}
					}
				}
			}
        }
        else
        {
            // A missing element is an error here, unlike dbo.null, which yields a null result.
            throw new DecodeException("com.cyrinor.beehive.core.rapi.pipeline.DStopNodeXMLCodec");
        }

        return instance;
    }
}
