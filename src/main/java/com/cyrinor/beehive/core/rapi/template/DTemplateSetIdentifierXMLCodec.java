/*
 * Converts DTemplateSetIdentifier objects to and from DOM-based XML: the encoder writes a root
 * element tagged with dbo.type holding id and type children, and the decoder reads those two
 * children back into a new instance. Null objects round-trip through a self-closing element marked
 * dbo.null="1".
 */
package com.cyrinor.beehive.core.rapi.template;

import com.cyrinor.beehive.foundation.xmlutil.DecodeException;
import com.cyrinor.beehive.foundation.xmlutil.EncodeException;
import com.cyrinor.beehive.foundation.xmlutil.XMLCodec;
import com.cyrinor.beehive.foundation.xmlutil.XMLReader;
import com.cyrinor.beehive.foundation.xmlutil.XMLWriter;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DTemplateSetIdentifierXMLCodec implements XMLCodec
{
	public void encodeAsElement(Object object, XMLWriter xmlwriter, boolean writeNull) throws EncodeException
	{
		encodeAsElement("DTemplateSetIdentifier", object, xmlwriter, writeNull);
	}

	public void encodeAsElement(String s, Object fObject, XMLWriter xmlwriter, boolean writeNull) throws EncodeException
	{
		if ( fObject != null )
		{
			DTemplateSetIdentifier object = (DTemplateSetIdentifier)fObject;
			xmlwriter.print('<');
			xmlwriter.print(s);
			xmlwriter.print(" dbo.type=\"com.cyrinor.beehive.core.rapi.template.DTemplateSetIdentifier\"");
			xmlwriter.println('>');

			String p1 = object.getId();
			xmlwriter.printAsElement("id",p1,false);
			// type is written from getType and read back with readPrimitiveIntAsElement, so the
			// decoder expects an integer value here.
			xmlwriter.printAsElement("type",object.getType(),false);
			xmlwriter.print('<');
			xmlwriter.print('/');
			xmlwriter.print(s);
			xmlwriter.println('>');
		} else {
			if ( writeNull )
			{
				// Nothing is written for a null object unless writeNull is set.
				xmlwriter.print("<" + s + " dbo.null=\"1\"/>");
			}
		}
	}

	public Object decodeAsElement(Element element, XMLReader xmlreader) throws DecodeException
	{
		DTemplateSetIdentifier object = null;
		String null_att = null;
		if ( element != null )
		{
			null_att = element.getAttribute("dbo.null");
			// Only a dbo.null value of exactly "1" returns null; any other or absent value builds
			// an object.
			if ( null_att.equals("1") )
			{
				return null;
			}
			object = new DTemplateSetIdentifier();
			NodeList nl = element.getElementsByTagName("id");
			if ( nl != null )
			{
				Element n = (Element)nl.item(0);
				if ( n != null )
				{
					String v = xmlreader.readStringAsElement(n);
					object.setId(v);
				}
			}
			NodeList nl1 = element.getElementsByTagName("type");
			if ( nl1 != null )
			{
				Element n = (Element)nl1.item(0);
				if ( n != null )
				{
					int v = xmlreader.readPrimitiveIntAsElement(n);
					object.setType(v);
				}
			}
			return object;
		} else {
			// A missing element is reported as an error carrying this codec's class name, unlike
			// the dbo.null marker which decodes to null.
			throw new DecodeException("com.cyrinor.beehive.core.rapi.template.DTemplateSetIdentifierXMLCodec");
		}
	}
}
