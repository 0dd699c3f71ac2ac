/*
 * Converts DTemplateSetInfo objects to and from DOM-based XML: the encoder writes a
 * dbo.type-tagged root with name and readOnly children plus, when present, a templateSetIdentifier
 * wrapper around a nested DTemplateSetIdentifier element, and the decoder reads that layout back.
 * The nested identifier goes through the writer's printAsElement and the reader's
 * readObjectAsElement rather than being handled here. A null object round-trips as an element
 * marked dbo.null="1".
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

public class DTemplateSetInfoXMLCodec implements XMLCodec {

	public void encodeAsElement(Object object, XMLWriter xmlwriter, boolean writeNull) throws EncodeException {
		encodeAsElement("DTemplateSetInfo", object, xmlwriter, writeNull);
	}

	public void encodeAsElement(String s, Object fObject, XMLWriter xmlwriter, boolean writeNull) throws EncodeException {
		if ( fObject != null )
		{
			DTemplateSetInfo object = (DTemplateSetInfo)fObject;

			xmlwriter.print('<');
			xmlwriter.print(s);
			xmlwriter.print(" dbo.type=\"com.cyrinor.beehive.core.rapi.template.DTemplateSetInfo\"");
			xmlwriter.println('>');

			String p5 = object.getName();
			xmlwriter.printAsElement("name",p5,false);
			xmlwriter.printAsElement("readOnly",object.isReadOnly(),false);

			DTemplateSetIdentifier o6 = object.getTemplateSetIdentifier();
			// Omitting the wrapper for a null identifier means the decoded object never has
			// setTemplateSetIdentifier called.
			if ( o6 != null )
			{
				xmlwriter.println("<templateSetIdentifier>");
				xmlwriter.printAsElement("DTemplateSetIdentifier", o6, false);
				xmlwriter.println("</templateSetIdentifier>");
			}
			xmlwriter.print('<');
			xmlwriter.print('/');
			xmlwriter.print(s);
			xmlwriter.println('>');
		} else {
			// With writeNull false a null object leaves nothing in the output.
			if ( writeNull )
			{
				xmlwriter.print("<" + s + " dbo.null=\"1\"/>");
			}
		}
	}

	public Object decodeAsElement(Element element, XMLReader xmlreader) throws DecodeException {
		DTemplateSetInfo object = null;
		String null_att = null;
		if ( element != null )
		{
			null_att = element.getAttribute("dbo.null");
			if ( null_att.equals("1") )
			{
				return null;
			}
			object = new DTemplateSetInfo();
			// getElementsByTagName searches all descendants, and item(0) takes the first match in
			// document order; a missing element leaves the setter uncalled.
			NodeList nl = element.getElementsByTagName("name");
			if ( nl != null )
			{
				Element n = (Element)nl.item(0);
				if ( n != null )
				{
					String v = xmlreader.readStringAsElement(n);
					object.setName(v);
				}
			}
			NodeList nl1 = element.getElementsByTagName("readOnly");
			if ( nl1 != null )
			{
				Element n = (Element)nl1.item(0);
				if ( n != null )
				{
					boolean v = xmlreader.readPrimitiveBooleanAsElement(n);
					object.setReadOnly(v);
				}
			}

			Node n2 = element.getFirstChild();
			if ( n2 != null )
			{
				// Scans only direct children, passing over text nodes, until the
				// templateSetIdentifier wrapper is found; n2 is null afterwards if there is none.
				while ( ! "templateSetIdentifier".equals(n2.getNodeName()) )
				{
					if ( (n2 = n2.getNextSibling()) == null )
					{
						break;
					}
				}
				if ( n2 != null )
				{
					// Inside the wrapper, the first child named DTemplateSetIdentifier is the
					// value element handed to the reader.
					Node valueNode = n2.getFirstChild();
					while ( ! "DTemplateSetIdentifier".equals(valueNode.getNodeName()) )
					{
						valueNode = valueNode.getNextSibling();
					}
					if ( valueNode != null )
					{
						Object value = xmlreader.readObjectAsElement((Element)valueNode);
						object.setTemplateSetIdentifier((DTemplateSetIdentifier)value);
					}
				}
			}
			return object;
		} else {
			throw new DecodeException("com.cyrinor.beehive.core.rapi.template.DTemplateSetInfoXMLCodec");
		}
	}
}
