/*
 * Encodes and decodes a DStartParameter as a DOM element. Encoding writes the id attribute and a
 * descriptions wrapper holding each DDescription, which is omitted when there are none. It then
 * writes key, required and type as child elements. A null object becomes a dbo.null="1" element
 * only when writeNull is set. Decoding locates the scalar fields by tag name and the descriptions
 * by scanning direct children, passing each nested DDescription to the XMLReader.
 */
package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.core.rapi.common.DDescription;
import com.cyrinor.beehive.foundation.xmlutil.DecodeException;
import com.cyrinor.beehive.foundation.xmlutil.EncodeException;
import com.cyrinor.beehive.foundation.xmlutil.XMLCodec;
import com.cyrinor.beehive.foundation.xmlutil.XMLReader;
import com.cyrinor.beehive.foundation.xmlutil.XMLWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DStartParameterXMLCodec implements XMLCodec {

	public void encodeAsElement(Object object, XMLWriter xw, boolean writeNull) throws EncodeException {
		encodeAsElement("DStartParameter", object, xw, writeNull);
	}

	public void encodeAsElement(String elementName, Object object, XMLWriter xw, boolean writeNull)
			throws EncodeException {

		if (object != null) {

			DStartParameter instance = (DStartParameter) object;

			xw.print('<');
			xw.print(elementName);
			xw.print(" dbo.type=\"com.cyrinor.beehive.core.rapi.pipeline.DStartParameter\"");
			String id = instance.getId();
			xw.printAsAttribute("id",id);
			xw.println('>');

			java.util.Enumeration descriptions = instance.getDescriptions();
			if (descriptions.hasMoreElements()) {
				xw.println("<descriptions>");

				while (descriptions.hasMoreElements()) {
					xw.printAsElement("DDescription", descriptions.nextElement(), false);
				}
				xw.println("</descriptions>");
			}

			String key = instance.getKey();
			xw.printAsElement("key", key, false);

			// required is passed as a primitive boolean and read back with
			// readPrimitiveBooleanAsElement, in the same way as strict and secure in
			// DStartNodeXMLCodec.
			xw.printAsElement("required", instance.isRequired(), false);

			String type = instance.getType();
			xw.printAsElement("type", type, false);

			xw.print('<');
			xw.print('/');
			xw.print(elementName);
			xw.println('>');
		} else if (writeNull) {
			xw.print("<" + elementName + " dbo.null=\"1\"/>");
		}
	}

	public Object decodeAsElement(org.w3c.dom.Element element, XMLReader xr) throws DecodeException {

		DStartParameter instance = null;

		String attribute = null;

		Element descElement = null;
		Node node = null;

		if (element != null) {
			attribute = element.getAttribute("dbo.null");
			// An absent dbo.null attribute reads as an empty string under DOM rules, so an
			// instance is built unless the marker is exactly "1".
			if (attribute.equals("1")) {
				return null;
			}

			instance = new DStartParameter();

			String id = xr.readStringAsAttribute(element, "id");
			instance.setId(id);

			// Each lookup searches all descendants in document order and uses the first match; an
			// absent element leaves its field unset.
			org.w3c.dom.NodeList ekey = element.getElementsByTagName("key");
			if (ekey != null) {
				descElement = (Element) ekey.item(0);
				if (descElement != null) {
					String key = xr.readStringAsElement(descElement);
					instance.setKey(key);
				}
				descElement = null;
			}
			org.w3c.dom.NodeList erequired = element.getElementsByTagName("required");
			if (erequired != null) {
				descElement = (Element) erequired.item(0);
				if (descElement != null) {
					boolean required = xr.readPrimitiveBooleanAsElement(descElement);
					instance.setRequired(required);
				}
				descElement = null;
			}
			org.w3c.dom.NodeList etype = element.getElementsByTagName("type");
			if (etype != null) {
				descElement = (Element) etype.item(0);
				if (descElement != null) {
					String type = xr.readStringAsElement(descElement);
					instance.setType(type);
				}
				descElement = null;
			}

			// Scans direct children, including whitespace text nodes, until one is named
			// descriptions; when there is no wrapper, node ends up null and the description list
			// stays empty.
			node = element.getFirstChild();
			if (node != null) {
				while (!"descriptions".equals(node.getNodeName())) {
					node = node.getNextSibling();
					if (node == null) {
						break;
					}
				}
			}
			if (node != null) {
				node = node.getFirstChild();
				while (node != null) {
					// Children other than DDescription are ignored; each DDescription is decoded
					// through the XMLReader and added in document order.
					if (node.getNodeName().equals("DDescription")) {
						instance.addToDescriptions((DDescription) xr.readObjectAsElement((Element) node));
					}
					node = node.getNextSibling();
				}
				// This early return and the final one yield the same instance, whether or not
				// there are descriptions.
				return instance;
			}
		}

		else {
			// Null input throws, which is separate from the dbo.null marker that returns null.
			throw new DecodeException("com.cyrinor.beehive.core.rapi.pipeline.DStartParameterXMLCodec");
		}

		return instance;
	}
}
