/*
 * Converts DTemplateInfo objects to and from DOM-based XML. The encoder writes a root element
 * tagged with dbo.type, then name, size, lastModified and readOnly children and, when present, a
 * templateIdentifier wrapper around a nested DTemplateIdentifier element; the decoder reads that
 * same layout back into a new instance. The nested identifier is passed to the writer's
 * printAsElement and the reader's readObjectAsElement rather than handled here. A null object
 * round-trips as a self-closing element marked dbo.null="1".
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

public class DTemplateInfoXMLCodec implements XMLCodec {

	public void encodeAsElement(Object object, XMLWriter xmlwriter, boolean writeNull) throws EncodeException {
		encodeAsElement("DTemplateInfo", object, xmlwriter, writeNull);
	}

	public void encodeAsElement(String s, Object fObject, XMLWriter xmlwriter, boolean writeNull) throws EncodeException {
		if ( fObject != null )
		{
			DTemplateInfo object = (DTemplateInfo)fObject;

			xmlwriter.print('<');
			xmlwriter.print(s);
			// The class name in dbo.type lets readers such as the SAX codecs in this package load
			// a matching codec by appending SAXCodec to it.
			xmlwriter.print(" dbo.type=\"com.cyrinor.beehive.core.rapi.template.DTemplateInfo\"");
			xmlwriter.println('>');

			String p5 = object.getName();
			xmlwriter.printAsElement("name",p5,false);
			xmlwriter.printAsElement("size",object.getSize(),false);
			xmlwriter.printAsElement("lastModified",object.getLastModified(),false);
			xmlwriter.printAsElement("readOnly",object.isReadOnly(),false);

			DTemplateIdentifier o10 = object.getTemplateIdentifier();
			// The wrapper is written only for a non-null identifier, so decoding must cope with
			// its absence.
			if ( o10 != null )
			{
				xmlwriter.println("<templateIdentifier>");
				xmlwriter.printAsElement("DTemplateIdentifier", o10, false);
				xmlwriter.println("</templateIdentifier>");
			}
			xmlwriter.print('<');
			xmlwriter.print('/');
			xmlwriter.print(s);
			xmlwriter.println('>');
		} else {
			if ( writeNull )
			{
				xmlwriter.print("<" + s + " dbo.null=\"1\"/>");
			}
		}
	}

	public Object decodeAsElement(Element element, XMLReader xmlreader) throws DecodeException {
		DTemplateInfo object = null;
		String null_att = null;
		if ( element != null )
		{
			null_att = element.getAttribute("dbo.null");
			// Only a dbo.null value of exactly "1" yields null; an absent attribute falls through
			// to building an object.
			if ( null_att.equals("1") )
			{
				return null;
			}
			object = new DTemplateInfo();
			// item(0) takes the first matching descendant in document order; if none exists the
			// setter is not called.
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
			NodeList nl1 = element.getElementsByTagName("size");
			if ( nl1 != null )
			{
				Element n = (Element)nl1.item(0);
				if ( n != null )
				{
					long v = xmlreader.readPrimitiveLongAsElement(n);
					object.setSize(v);
				}
			}
			NodeList nl2 = element.getElementsByTagName("lastModified");
			if ( nl2 != null )
			{
				Element n = (Element)nl2.item(0);
				if ( n != null )
				{
					long v = xmlreader.readPrimitiveLongAsElement(n);
					object.setLastModified(v);
				}
			}
			NodeList nl3 = element.getElementsByTagName("readOnly");
			if ( nl3 != null )
			{
				Element n = (Element)nl3.item(0);
				if ( n != null )
				{
					boolean v = xmlreader.readPrimitiveBooleanAsElement(n);
					object.setReadOnly(v);
				}
			}

			Node n6 = element.getFirstChild();
			if ( n6 != null )
			{
				// Steps through direct children, passing over text nodes left by the encoder's
				// line breaks, until templateIdentifier is found or n6 becomes null.
				while ( ! "templateIdentifier".equals(n6.getNodeName()) )
				{
					if ( (n6 = n6.getNextSibling()) == null )
					{
						break;
					}
				}
				if ( n6 != null )
				{
					Node valueNode = n6.getFirstChild();
					while ( ! "DTemplateIdentifier".equals(valueNode.getNodeName()) )
					{
						valueNode = valueNode.getNextSibling();
					}
					if ( valueNode != null )
					{
						Object value = xmlreader.readObjectAsElement((Element)valueNode);
						object.setTemplateIdentifier((DTemplateIdentifier)value);
					}
				}
			}
			return object;
		} else {
			throw new DecodeException("com.cyrinor.beehive.core.rapi.template.DTemplateInfoXMLCodec");
		}
	}
}
